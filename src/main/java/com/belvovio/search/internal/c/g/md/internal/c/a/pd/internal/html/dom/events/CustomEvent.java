/*
 * Models an event that carries an arbitrary payload in detail, on top of the base Event lifecycle.
 * The payload comes either from the init dictionary at construction or from initCustomEvent, which
 * sets it and then reinitializes the base event. setDetail is private, so nothing else changes it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "CustomEvent")
public class CustomEvent extends Event {
    @DOMConstructorAttribute
    public CustomEvent(String type) {
        super(type);
    }

    @DOMConstructorAttribute
    public CustomEvent(String type, CustomEventInit eventInitDict) {
        super(type, eventInitDict);
        // Runs after super has stored type, bubbles, cancelable and trusted; a missing detail key
        // yields getValueOrDefault's default.
        setDetail(eventInitDict.getDetail2());
    }

    private Object auto_Detail;

    @DOMNameAttribute(name = "detail")
    public Object getDetail() {
        return auto_Detail;
    }

    @DOMNameAttribute(name = "detail")
    private void setDetail(Object value) {
        auto_Detail = value;
    }

    @DOMNameAttribute(name = "initCustomEvent")
    public void initCustomEvent(String type, boolean bubbles, boolean cancelable, Object detail) {
        // Detail is set before initEvent, so it changes even when initEvent returns early during a
        // dispatch.
        setDetail(detail);
        initEvent(type, bubbles, cancelable);
    }

    public static class CustomEventInit extends EventInit {
        public Object getDetail2() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Object.class, this, "detail");
        }

        public void setDetail2(Object value) {
            set_Item("detail", value);
        }
    }
}
