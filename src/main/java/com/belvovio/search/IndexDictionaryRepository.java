/*
 * Wraps the dictionaries of an index folder so that any error a file dictionary raises reaches
 * every errorEvents handler as the exception's message. Saving is skipped for a temporary index.
 * Handlers are attached once, in the constructor, so only the dictionaries that
 * getFileDictionaries returns at that moment report errors.
 */
package com.belvovio.search;

import com.belvovio.search.events.EventHandler;

/**
 * The dictionary repository of an index: the dictionaries of the index folder, whose errors are
 * passed on as text to errorEvents, and which are saved with the index unless the index is
 * temporary.
 */
class IndexDictionaryRepository extends DictionaryContainerImpl {
    /**
     * Handlers receive the text of each dictionary error.
     */
    final Event<Action1> errorEvents = new Event<Action1>() {
    };

    private final boolean persistent;

    IndexDictionaryRepository(String folder, boolean persistent) {
        super(folder);
        this.persistent = persistent;
        for (DictionaryBase dictionary : getFileDictionaries()) {
            dictionary.errorEvent.add(new EventHandler<DictionaryErrorEventArgs>() {
                @Override
                public void invoke(Object sender, DictionaryErrorEventArgs e) {
                    // Only the message text travels on; the exception object and its sender are
                    // dropped.
                    raiseError(e.getException().getMessage());
                }
            });
        }
    }

    private void raiseError(String text) {
        // Handlers run in list order on the thread that raised the dictionary error, and one that
        // throws stops the handlers after it.
        for (Action1 handler : errorEvents.invocationList) {
            handler.invoke(text);
        }
    }

    /**
     * Saves every dictionary to its file, unless the index is temporary.
     */
    final void save() {
        // persistent is fixed at construction, so a temporary repository never writes its files,
        // however often save is called.
        if (persistent) {
            saveAll();
        }
    }
}
