/*
 * Base for a dictionary kept in one file. It holds a loaded flag and has three events: loaded,
 * unloaded and error. The initializer of each event object stores a dispatching handler in a
 * private field of the enclosing dictionary. setLoaded and onError call those handlers, which pass
 * the call on to every handler in the event's invocation list. Subclasses supply save and may
 * override releaseData.
 */
package com.belvovio.search;

import com.belvovio.search.events.EventHandler;

import com.belvovio.search.events.EventArgs;

import java.util.Iterator;

public abstract class DictionaryBase {

    /**
     * Set once by the constructor to the path this dictionary was created for.
     */
    private final String fileName;
    final String getFileName() {
        return fileName;
    }

    private boolean loaded;
    final boolean isLoaded() {
        return loaded;
    }

    /**
     * An event is raised only when the value really changes. false to true calls the loaded
     * handler, true to false calls the unloaded handler, and setting the current value again does
     * nothing. The handler is copied to a local before the null check.
     */
    final void setLoaded(boolean value) {
        if (loaded != value) {
            loaded = value;
            if (value) {
                EventHandler handler = loadedHandler;
                if (handler != null)
                    handler.invoke(this, EventArgs.Empty);
            } else {
                EventHandler handler = unloadedHandler;
                if (handler != null)
                    handler.invoke(this, EventArgs.Empty);
            }
        }
    }

    abstract void save();

    /** Releases the dictionary's data; subclasses that hold data override it. */
    void releaseData() {
    }

    final boolean isModified() {
        return isLoaded();
    }

    final void setModified(boolean value) {
        setLoaded(value);
    }

    final void setChanged(boolean value) {
        setLoaded(value);
    }

    /**
     * raiseError and reportError both pass straight to onError, so either one reaches the same
     * error handlers.
     */
    final void raiseError(RuntimeException exception) {
        onError(exception);
    }

    final void reportError(RuntimeException exception) {
        onError(exception);
    }

    DictionaryBase(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The anonymous subclass's instance initializer runs while this field is initialized, which is
     * before the constructor body sets fileName. It assigns errorHandler of the enclosing
     * dictionary. errorHandler is declared below without an initializer, so the assignment stays;
     * giving that field an initializer would overwrite the handler set here.
     */
    final Event<EventHandler<DictionaryErrorEventArgs>> errorEvent = new Event<EventHandler<DictionaryErrorEventArgs>>() {
        {
            errorHandler = new EventHandler() {
                public void handle(Object sender, DictionaryErrorEventArgs e) {
                    for (Iterator iterator = invocationList.iterator(); iterator.hasNext();) {
                        EventHandler handler = (EventHandler) iterator.next();
                        handler.invoke(sender, e);
                    }
                }

                @Override
                public void invoke(Object sender, EventArgs e) {
                    // Any EventArgs other than DictionaryErrorEventArgs fails this cast.
                    handle(sender, (DictionaryErrorEventArgs) e);
                }
            };
        }
    };

    private EventHandler<DictionaryErrorEventArgs> errorHandler;
    /**
     * Wraps the exception in DictionaryErrorEventArgs, with this dictionary as sender. When no
     * handler is set, the error goes nowhere.
     */
    final void onError(RuntimeException runtimeException) {
        EventHandler<DictionaryErrorEventArgs> handler = errorHandler;
        if (handler != null)
            handler.invoke(this, new DictionaryErrorEventArgs(runtimeException));
    }

    /**
     * Same pattern as errorEvent: fills loadedHandler, which setLoaded(true) calls. It passes
     * sender and args unchanged to each listed handler in list order.
     */
    final Event<EventHandler> loadedEvent = new Event<EventHandler>() {
        {
            loadedHandler = new EventHandler() {
                @Override
                public void invoke(Object sender, EventArgs e) {
                    for (Iterator iterator = invocationList.iterator(); iterator.hasNext();) {
                        EventHandler handler = (EventHandler) iterator.next();
                        handler.invoke(sender, e);
                    }
                }
            };
        }
    };

    private EventHandler loadedHandler;

    /**
     * Mirror of loadedEvent; fills unloadedHandler, which setLoaded(false) calls.
     */
    final Event<EventHandler> unloadedEvent = new Event<EventHandler>() {
        {
            unloadedHandler = new EventHandler() {
                @Override
                public void invoke(Object sender, EventArgs e) {
                    for (Iterator iterator = invocationList.iterator(); iterator.hasNext();) {
                        EventHandler handler = (EventHandler) iterator.next();
                        handler.invoke(sender, e);
                    }
                }
            };
        }
    };

    private EventHandler unloadedHandler;
}
