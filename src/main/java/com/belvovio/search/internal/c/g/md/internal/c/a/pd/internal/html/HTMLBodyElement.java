/*
 * Body element that registers the load event type when it is built, in addition to the usual
 * attribute-backed properties. Each colour or background property maps a camelCase DOM name to a
 * lowercase attribute key, for example aLink to alink and bgColor to bgcolor, and defaults to
 * NullValue.EMPTY when unset.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.EventTypes;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLBodyElement")
public class HTMLBodyElement extends HTMLElement {
    public HTMLBodyElement(ElementName name, Document doc) {
        super(name, doc);
        // Adds LOAD to the EventMap inherited from the superclass; this runs after super has
        // finished, so the load event type is added for each body element as it is constructed.
        EventMap.add(EventTypes.LOAD);
    }

    @DOMNameAttribute(name = "aLink")
    public String getALink() { return getAttributeOrDefault("alink", NullValue.EMPTY); }

    @DOMNameAttribute(name = "aLink")
    public void setALink(String value) { setAttribute("alink", value); }

    @DOMNameAttribute(name = "background")
    public String getBackground() { return getAttributeOrDefault("background", NullValue.EMPTY); }

    @DOMNameAttribute(name = "background")
    public void setBackground(String value) { setAttribute("background", value); }

    @DOMNameAttribute(name = "bgColor")
    public String getBgColor() { return getAttributeOrDefault("bgcolor", NullValue.EMPTY); }

    @DOMNameAttribute(name = "bgColor")
    public void setBgColor(String value) { setAttribute("bgcolor", value); }

    @DOMNameAttribute(name = "link")
    public String getLink() { return getAttributeOrDefault("link", NullValue.EMPTY); }

    @DOMNameAttribute(name = "link")
    public void setLink(String value) { setAttribute("link", value); }

    /**
     * The text property is the body's text attribute, read by key, not the element's text content.
     */
    @DOMNameAttribute(name = "text")
    public String getText() { return getAttributeOrDefault("text", NullValue.EMPTY); }

    @DOMNameAttribute(name = "text")
    public void setText(String value) { setAttribute("text", value); }

    @DOMNameAttribute(name = "vLink")
    public String getVLink() { return getAttributeOrDefault("vlink", NullValue.EMPTY); }

    @DOMNameAttribute(name = "vLink")
    public void setVLink(String value) { setAttribute("vlink", value); }
}
