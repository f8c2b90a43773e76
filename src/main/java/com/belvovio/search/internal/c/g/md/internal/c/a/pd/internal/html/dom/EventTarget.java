package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.adapters.EventHandlerListener;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.DOMEventHandler;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.EventListenerMap;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.EventListenerOptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.IEventListener;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.IEventTarget;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

/**
 * Implements the event target.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "EventTarget")
public class EventTarget extends DOMObject implements IEventTarget, Disposable {
    
    /**
     * The event map.
     */
    public EventListenerMap EventMap;

    /**
     * Constructor.
     */
    protected EventTarget() {
        // The map is created with this object as its owner and is never null after construction.
        EventMap = new EventListenerMap(this);
    }

    /**
     * Adds a new event listener.
     * @param type The type of the event.
     * @param handler The event handler.
     * @param useCapture The flag determining whether event capturing must be used.
     */
    public void addEventListener(String type, DOMEventHandler handler, boolean useCapture) {
        // Only the capture flag is set; every other option keeps its default value.
        EventListenerOptions options = new EventListenerOptions();
        options.setUseCapture(useCapture);
        addEventListener(type, handler, options);
    }

    /**
     * Adds a new event listener.
     * @param type The type of the event.
     * @param listener The listener.
     */
    @Override
    public void addEventListener(String type, IEventListener listener) {
        // Without an explicit flag, the listener is registered for the bubbling phase, not
        // capture.
        this.addEventListener(type, listener, false);
    }

    /**
     * Adds a new event listener.
     * @param type The type of the event.
     * @param listener The listener.
     * @param useCapture The flag determining whether event capturing must be used.
     */
    @Override
    public void addEventListener(String type, IEventListener listener, boolean useCapture) {
        EventListenerOptions options = new EventListenerOptions();
        options.setUseCapture(useCapture);
        addEventListener(type, listener, options);
    }

    /**
     * Adds a new event listener.
     * @param type The type of the event.
     * @param handler The event handler.
     * @param options The options for listener.
     */
    public void addEventListener(String type, DOMEventHandler handler, EventListenerOptions options) {

        // The map stores only IEventListener, so the delegate handler is adapted before it is
        // added.
        addEventListener(type, new EventHandlerListener(handler), options);
    }

    /**
     * Adds a new event listener.
     * @param type The type of the event.
     * @param listener The listener.
     * @param options The options for listener.
     */
    private void addEventListener(String type, IEventListener listener, EventListenerOptions options) {

        // Every add overload ends here, so any rule on duplicate or null listeners lives in the
        // map.
        EventMap.add(type, listener, options);
    }

    /**
     * Removes an event listener.
     * @param type The type of the event.
     * @param handler The event handler.
     * @param useCapture The flag determining whether event capturing must be used.
     */
    public void removeEventListener(String type, DOMEventHandler handler, boolean useCapture) {
        // Wraps the handler the same way the add overload does, so both paths hand the map an
        // EventHandlerListener rather than the raw handler.
        removeEventListener(type, new EventHandlerListener(handler), useCapture);
    }

    /**
     * Removes an event listener.
     * @param type The type of the event.
     * @param listener The listener.
     */
    @Override
    public void removeEventListener(String type, IEventListener listener) {
        // Defaults to false to match the add overload, so a listener added without a flag is
        // removed without one.
        this.removeEventListener(type, listener, false);
    }

    /**
     * Removes an event listener.
     * @param type The type of the event.
     * @param listener The listener.
     * @param useCapture The flag determining whether event capturing must be used.
     */
    @Override
    public void removeEventListener(String type, IEventListener listener, boolean useCapture) {
        // Builds options the same way as the add path, since removal is matched with the options
        // given.
        EventListenerOptions options = new EventListenerOptions();
        options.setUseCapture(useCapture);
        removeEventListener(type, listener, options);
    }

    /**
     * Removes an event listener.
     * @param type The type of the event.
     * @param listener The listener.
     * @param options The options for listener.
     */
    private void removeEventListener(String type, IEventListener listener, EventListenerOptions options) {
        EventMap.remove(type, listener, options);
    }

    /**
     * Dispatches an event.
     * @param event The instance of the event to dispatch.
     * @return false if the event is null; otherwise, the result of dispatching the event.
     */
    @Override
    public boolean dispatchEvent(Event event) {
        // A null event is reported as not dispatched instead of raising an error, and no listener
        // runs.
        if (event == null) {
            return false;
        }
        
        // The event itself walks the listeners, with this object as its target.
        return event.dispatch(this);
    }
    
    /**
     * Releases the resources held by this event target.
     */
    @Override
    public void dispose() {
        dispose(true);
    }
    
    /**
     * Releases the resources held by this event target.
     * @param disposing Whether the event map should be disposed.
     */
    protected void dispose(boolean disposing) {
        // With false, the event map is left untouched, so listeners stay registered; only true
        // releases it.
        if (disposing) {
            EventMap.dispose();
        }
    }
}
