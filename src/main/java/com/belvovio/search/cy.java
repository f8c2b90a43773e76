package com.belvovio.search;

/**
 * The custom dictionary of an index. It takes nothing from the index folder and has no file of
 * its own, so saving it writes nothing.
 */
final class cy {
    private cy() {
    }

    /**
     * Creates an empty custom dictionary.
     */
    static cy hI() {
        return new cy();
    }

    /**
     * Nothing to write: the dictionary is bound to no file.
     */
    final void save() {
    }
}
