/*
 * Stores a required, non-null MovAtom array under the key "Atoms" and reads it back as a typed
 * array.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class MovPackage extends CustomPackage {
    MovPackage(final MovAtom[] atoms) {
        super(MetadataType.Mov);
        ArgumentChecks.checkNotNull(atoms, "atoms");
        setValue("Atoms", atoms);
    }

    public MovAtom[] getAtoms() {
        return getValue("Atoms").toArray(MovAtom.class);
    }
}
