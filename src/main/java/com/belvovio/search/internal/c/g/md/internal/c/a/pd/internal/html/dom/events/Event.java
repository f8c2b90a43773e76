/*
 * Implements a DOM event and its dispatch: creation, reinitialization through initEvent,
 * cancellation, propagation control and delivery along a target's ancestor path. State lives in a
 * per-event flag set (initialized, dispatch, stop propagation, canceled) plus the public
 * attributes. dispatch builds the path with getPath and runs the capturing, at-target and bubbling
 * phases. In each phase it calls invoke, which delivers the event to one target's listeners for
 * its type, filtered by phase. Listener calls to stopPropagation, stopImmediatePropagation and
 * preventDefault set flags that dispatch and invoke check between steps.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.flags.FlagSet;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ContextDocument;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMTimeStampAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.StringSwitchMap;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Base64Converter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.SystemClock;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.DictionaryBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.DoublyLinkedList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.DoublyLinkedNode;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.ListSnapshot;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

@DOMObjectAttribute
@DOMNameAttribute(name = "Event")
public class Event extends DOMObject {
    @DOMNameAttribute(name = "NONE")
    public static final int NONE_PHASE = 0x00;
    @DOMNameAttribute(name = "CAPTURING_PHASE")
    public static final int CAPTURING_PHASE = 0x01;
    @DOMNameAttribute(name = "AT_TARGET")
    public static final int AT_TARGET_PHASE = 0x02;
    @DOMNameAttribute(name = "BUBBLING_PHASE")
    public static final int BUBBLING_PHASE = 0x03;
    /**
     * Position matters: createEventByType switches on the index of the upper-cased name in this
     * list, so inserting or reordering entries shifts every case there.
     */
    private static final StringSwitchMap gStringSwitchMap = new StringSwitchMap("CUSTOMEVENT", "EVENT", "EVENTS", "HTMLEVENTS", "KEYBOARDEVENT",
            "KEYEVENTS", "MOUSEEVENT", "MOUSEEVENTS", "UIEVENT", "UIEVENTS");
    /**
     * Per-instance flags; all instances share the flag definitions built once in EventFlags.
     */
    private EventFlags flags = new EventFlags();

    @DOMConstructorAttribute
    public Event(String type) {
        this(type, new EventInit());
    }

    @DOMConstructorAttribute
    public Event(String type, EventInit eventInitDict) {
        // Constructing through here marks the event initialized, so it can be dispatched at once;
        // createEventByType clears that flag afterwards.
        setEventPhase(NONE_PHASE);
        flags.set(EventFlags.initializedFlag);
        setType(type);
        setBubbles(eventInitDict.getBubbles2());
        setCancelable(eventInitDict.getCancelable2());
        setTrusted(eventInitDict.isTrusted2());
        // The timestamp comes from the current SystemClock ticks passed through
        // Base64Converter.toInt64, and initEvent refreshes it the same way.
        setTimeStamp(Base64Converter.toInt64(Long.valueOf(SystemClock.now().getTicks())));
    }

    public static Event createDOMContentLoadedEvent(EventInit eventInitDict) {
        return createEvent("DOMContentLoaded", eventInitDict);
    }

    public static Event createEvent(String eventType) {
        return createEvent(eventType, new EventInit());
    }

    /**
     * Marks the caller's own dictionary as trusted, so the same EventInit passed on later also
     * carries trusted true; trusted is a field, not a dictionary key.
     */
    public static Event createEvent(String eventType, EventInit eventInitDict) {
        eventInitDict.setTrusted2(true);
        return new Event(eventType, eventInitDict);
    }

    public static Event createError(Exception e) {
        return new ErrorEvent(e, new ErrorEvent.ErrorEventInit());
    }

    public static Event createEventByType(String type) {
        Event r;
        // Matching is case-insensitive: for example "MouseEvents" becomes "MOUSEEVENTS", index 7,
        // which builds a MouseEvent, while a name not in the list, such as "FocusEvent", raises
        // NotSupportedError.
        switch (gStringSwitchMap.indexOf(NullValue.toUpperInvariant(type))) {
            case 0:
                r = new CustomEvent(NullValue.EMPTY);
                break;
            case 1:
            case 2:
            case 3:
                r = new Event(NullValue.EMPTY);
                break;
            case 4:
            case 5:
                r = new KeyboardEvent(NullValue.EMPTY);
                break;
            case 6:
            case 7:
                r = new MouseEvent(NullValue.EMPTY);
                break;
            case 8:
            case 9:
                r = new UIEvent(NullValue.EMPTY);
                break;
            default:
                throw DomExceptions.notSupportedError();
        }
        // The new event has an empty type and is not initialized, so dispatch throws until
        // initEvent or a subclass init method has been called.
        r.flags.unset(EventFlags.initializedFlag);
        return r;
    }

    private boolean auto_Bubbles;

    @DOMNameAttribute(name = "bubbles")
    public boolean getBubbles() {
        return auto_Bubbles;
    }

    @DOMNameAttribute(name = "bubbles")
    private void setBubbles(boolean value) {
        auto_Bubbles = value;
    }

    private boolean auto_Cancelable;

    @DOMNameAttribute(name = "cancelable")
    public boolean getCancelable() {
        return auto_Cancelable;
    }

    @DOMNameAttribute(name = "cancelable")
    private void setCancelable(boolean value) {
        auto_Cancelable = value;
    }

    private EventTarget auto_CurrentTarget;

    @DOMNameAttribute(name = "currentTarget")
    @DOMNullableAttribute
    public EventTarget getCurrentTarget() {
        return auto_CurrentTarget;
    }

    @DOMNameAttribute(name = "currentTarget")
    @DOMNullableAttribute
    public void setCurrentTarget(EventTarget value) {
        auto_CurrentTarget = value;
    }

    private int auto_EventPhase;

    @DOMNameAttribute(name = "eventPhase")
    public int getEventPhase() {
        return auto_EventPhase;
    }

    @DOMNameAttribute(name = "eventPhase")
    public void setEventPhase(int value) {
        auto_EventPhase = value;
    }

    private EventTarget auto_Target;

    @DOMNameAttribute(name = "target")
    @DOMNullableAttribute
    public EventTarget getTarget() {
        return auto_Target;
    }

    @DOMNameAttribute(name = "target")
    @DOMNullableAttribute
    public void setTarget(EventTarget value) {
        auto_Target = value;
    }

    private long auto_TimeStamp;

    @DOMNameAttribute(name = "timeStamp")
    @DOMTimeStampAttribute
    public long getTimeStamp() {
        return auto_TimeStamp;
    }

    @DOMNameAttribute(name = "timeStamp")
    @DOMTimeStampAttribute
    private void setTimeStamp(long value) {
        auto_TimeStamp = value;
    }

    private String auto_Type;

    @DOMNameAttribute(name = "type")
    public String getType() {
        return auto_Type;
    }

    @DOMNameAttribute(name = "type")
    private void setType(String value) {
        auto_Type = value;
    }

    @DOMNameAttribute(name = "defaultPrevented")
    public boolean getDefaultPrevented() {
        // Not a stored field: it reports the canceled flag that preventDefault sets and initEvent
        // clears.
        return flags.isSet(EventFlags.canceledFlag);
    }

    private boolean auto_IsTrusted;

    @DOMNameAttribute(name = "isTrusted")
    public boolean isTrusted() {
        return auto_IsTrusted;
    }

    @DOMNameAttribute(name = "isTrusted")
    private void setTrusted(boolean value) {
        auto_IsTrusted = value;
    }

    @DOMNameAttribute(name = "initEvent")
    public void initEvent(String type, boolean bubbles, boolean cancelable) {
        // Calls made during a dispatch are ignored entirely, leaving type, flags and target
        // unchanged.
        if (flags.isSet(EventFlags.dispatchFlag))
            return;
        flags.set(EventFlags.initializedFlag);
        flags.unset(EventFlags.stopPropagationFlag);
        flags.unset(EventFlags.stopImmediatePropagationFlag);
        flags.unset(EventFlags.canceledFlag);
        // Reinitializing always drops trust and the previous target, even for an event first
        // created as trusted.
        setTrusted(false);
        setTarget(null);
        setType(type);
        setBubbles(bubbles);
        setCancelable(cancelable);
        setTimeStamp(Base64Converter.toInt64(Long.valueOf(SystemClock.now().getTicks())));
    }

    @DOMNameAttribute(name = "preventDefault")
    public void preventDefault() {
        // Has no effect on a non-cancelable event, so dispatch still returns true in that case.
        if (getCancelable() && !flags.isSet(EventFlags.inPassiveListenerFlag))
            flags.set(EventFlags.canceledFlag);
    }

    @DOMNameAttribute(name = "stopPropagation")
    public void stopPropagation() {
        // Only sets a flag; dispatch checks it between targets, so the remaining listeners on the
        // current target still run.
        flags.set(EventFlags.stopPropagationFlag);
    }

    @DOMNameAttribute(name = "stopImmediatePropagation")
    public void stopImmediatePropagation() {
        // Sets both flags: invoke stops before the next listener on this target, and dispatch
        // skips the remaining targets.
        flags.set(EventFlags.stopPropagationFlag);
        flags.set(EventFlags.stopImmediatePropagationFlag);
    }

    public boolean dispatch(EventTarget target) {
        // Rejects re-entrant dispatch of the same event and events from createEventByType that
        // were never initialized.
        if (flags.isSet(EventFlags.dispatchFlag) || !flags.isSet(EventFlags.initializedFlag)) {
            throw DomExceptions.invalidStateError();
        }
        flags.set(EventFlags.dispatchFlag);
        setTarget(target);
        // The path excludes the target itself; it holds the ancestors from the target's parent
        // upward, possibly ending with the document's window.
        DoublyLinkedList<EventTarget> path = getPath(getTarget());
        setEventPhase(CAPTURING_PHASE);
        // Capturing walks the path forward from first() and bubbling walks it backward from
        // last(), so the two phases visit the same ancestors in opposite orders; each loop
        // re-checks stopPropagation before every target.
        for (DoublyLinkedNode<EventTarget> item = path.first(); item != null && !flags.isSet(EventFlags.stopPropagationFlag); item = item.next())
            invoke(item.value());
        setEventPhase(AT_TARGET_PHASE);
        if (!flags.isSet(EventFlags.stopPropagationFlag))
            invoke(getTarget());
        if (getBubbles()) {
            DoublyLinkedNode<EventTarget> item = path.last();
            setEventPhase(BUBBLING_PHASE);
            for (; item != null && !flags.isSet(EventFlags.stopPropagationFlag); item = item.previous())
                invoke(item.value());
        }
        // Cleanup resets the phase and currentTarget but keeps target and the stop and canceled
        // flags; only initEvent clears those.
        flags.unset(EventFlags.dispatchFlag);
        setEventPhase(NONE_PHASE);
        setCurrentTarget(null);
        // Returns false exactly when a listener's preventDefault took effect on a cancelable
        // event.
        return !flags.isSet(EventFlags.canceledFlag);
    }

    /**
     * Steps from each Node to its parent, or from a document to its context's window, stopping at
     * the first null or non-Node target. For example, an element whose parent is the document d
     * yields [d, w], where w is d's window if it casts to EventTarget; the walk then ends if w is
     * not a Node.
     */
    private DoublyLinkedList<EventTarget> getPath(EventTarget target) {
        DoublyLinkedList<EventTarget> list = new DoublyLinkedList<EventTarget>();
        Node node;
        while (target != null) {
            if ((node = CastUtil.tryCast(target, Node.class)) == null)
                break;
            // node type 9 is a document: the path continues with its window
            target = (node.getNodeType() & 0xFFFF) != 9 ? node.getParentNode() : CastUtil.tryCast(((ContextDocument) node).getContext().getWindow(), EventTarget.class);
            if (target != null)
                list.add(target);
        }
        return list;
    }

    private void invoke(EventTarget target) {
        // Listeners come from a ListSnapshot of the target's EventMap entries for this event's
        // type, taken before currentTarget is set and before any listener runs.
        ListSnapshot<ListenerRegistry.ListenerEntry> events = new ListSnapshot<ListenerRegistry.ListenerEntry>(target.EventMap.getListeners(getType()));
        setCurrentTarget(target);
        Iterator<ListenerRegistry.ListenerEntry> iterator = events.iterator();
        try {
            while (iterator.hasNext()) {
                ListenerRegistry.ListenerEntry m = iterator.next();
                // Checked before each listener, so stopImmediatePropagation from one listener
                // skips all later listeners on this target; the finally block still runs.
                if (flags.isSet(EventFlags.stopImmediatePropagationFlag))
                    return;
                // Capture listeners run only in the capturing phase and non-capture listeners only
                // in bubbling; at the target phase both kinds run, in list order.
                if ((getEventPhase() == CAPTURING_PHASE && !m.isCapture()) || (getEventPhase() == BUBBLING_PHASE && m.isCapture()))
                    continue;
                // Each listener call is guarded on its own, so an exception from one listener does
                // not stop later listeners or the dispatch.
                try {
                    m.getListener().handleEvent(this);
                } catch (Exception e) {
                    // a failing listener is reported as an error event on the owning document
                    Node node = CastUtil.tryCast(target, Node.class);
                    (node != null ? node.nodeDocument : ((com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.window.WindowTarget) target).getBrowsingContext().getActiveDocument()).dispatchEvent(new ErrorEvent(e));
                }
            }
        } finally {
            // Disposes the iterator only when it implements Disposable, on every exit path
            // including the early return.
            if (CastUtil.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    /**
     * Init options dictionary: bubbles and cancelable are entries that default to false when
     * absent, while trusted is a plain field set only through setTrusted2, so it never appears
     * among the dictionary's keys.
     */
    public static class EventInit extends DictionaryBase<String, Object> {
        public boolean getBubbles2() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "bubbles", Boolean.valueOf(false)).booleanValue();
        }

        public void setBubbles2(boolean value) {
            set_Item("bubbles", value);
        }

        public boolean getCancelable2() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "cancelable", Boolean.valueOf(false)).booleanValue();
        }

        public void setCancelable2(boolean value) {
            set_Item("cancelable", value);
        }

        private boolean trusted;

        public boolean isTrusted2() {
            return trusted;
        }

        public void setTrusted2(boolean value) {
            trusted = value;
        }
    }

    /**
     * Each defineFlag call returns an int id for a named flag. The static block defines them once
     * on one FlagBuilder, and every instance is built from that shared builder, so ids mean the
     * same across all events.
     */
    private static class EventFlags extends FlagSet {
        public static final int stopPropagationFlag;
        public static final int stopImmediatePropagationFlag;
        public static final int canceledFlag;
        public static final int inPassiveListenerFlag;
        public static final int composedFlag;
        public static final int initializedFlag;
        public static final int dispatchFlag;
        private static AtomicReference<FlagBuilder> builderRef = new AtomicReference<FlagBuilder>(null);

        static {
            FlagBuilder builder = new FlagBuilder();
            stopPropagationFlag = builder.defineFlag("STOP_PROPAGATION");
            stopImmediatePropagationFlag = builder.defineFlag("STOP_IMMEDIATE_PROPAGATION");
            canceledFlag = builder.defineFlag("CANCELED");
            inPassiveListenerFlag = builder.defineFlag("IN_PASSIVE_LISTENER");
            composedFlag = builder.defineFlag("COMPOSED");
            initializedFlag = builder.defineFlag("INITIALIZED");
            dispatchFlag = builder.defineFlag("DISPATCH");
            builderRef.set(builder);
        }

        public EventFlags() {
            super(builderRef.get());
        }
    }
}
