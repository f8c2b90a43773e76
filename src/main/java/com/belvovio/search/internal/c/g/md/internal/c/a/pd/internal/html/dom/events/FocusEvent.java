/*
 * Represents a focus-related UI event that also carries a related target taken from its init
 * dictionary, and adds trusted factory helpers for blur, focus, focusin and focusout. The
 * relatedTarget setter is private, so only the dictionary constructor sets the value.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.CastUtil;

@DOMObjectAttribute
@DOMNameAttribute(name = "FocusEvent")
public class FocusEvent extends UIEvent {
    /**
     * This constructor never sets relatedTarget, so getRelatedTarget returns null.
     */
    @DOMConstructorAttribute
    public FocusEvent(String type) {
        super(type);
    }

    @DOMConstructorAttribute
    public FocusEvent(String type, FocusEventInit eventInitDict) {
        super(type, eventInitDict);
        setRelatedTarget(eventInitDict.getRelatedTarget2());
    }

    public static Event createBlurEvent(UIEventInit eventInitDict) {
        // The argument is typed UIEventInit, so this call cannot bind to the FocusEventInit
        // overload below and resolves to an inherited createEvent instead; the three sibling
        // helpers below resolve the same way.
        return createEvent("blur", eventInitDict);
    }

    public static Event createFocusEvent(UIEventInit eventInitDict) {
        return createEvent("focus", eventInitDict);
    }

    public static Event createFocusInEvent(UIEventInit eventInitDict) {
        return createEvent("focusin", eventInitDict);
    }

    public static Event createFocusOutEvent(UIEventInit eventInitDict) {
        return createEvent("focusout", eventInitDict);
    }

    /**
     * Marks the caller's dictionary trusted before constructing, as Event.createEvent does, so the
     * dictionary carries trusted true into construction.
     */
    public static Event createEvent(String eventType, FocusEventInit eventInitDict) {
        eventInitDict.setTrusted2(true);
        return new FocusEvent(eventType, eventInitDict);
    }

    private EventTarget auto_RelatedTarget;

    @DOMNameAttribute(name = "relatedTarget")
    public EventTarget getRelatedTarget() {
        return auto_RelatedTarget;
    }

    @DOMNameAttribute(name = "relatedTarget")
    private void setRelatedTarget(EventTarget value) {
        auto_RelatedTarget = value;
    }

    /**
     * As a non-static inner class, an instance can only be created through an enclosing FocusEvent
     * instance.
     */
    public class FocusEventInit extends UIEventInit {
        public EventTarget getRelatedTarget2() {
            return CastUtil.tryCast(DictionaryExtensions.getValueOrDefault(String.class, Object.class, EventTarget.class, this, "relatedTarget"), EventTarget.class);
        }

        public void setRelatedTarget2(EventTarget value) {
            set_Item("relatedTarget", value);
        }
    }
}
