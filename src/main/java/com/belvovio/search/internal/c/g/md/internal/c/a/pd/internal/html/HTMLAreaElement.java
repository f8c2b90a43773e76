/*
 * Image-map area element whose properties delegate to the element's attributes, using one
 * lowercase attribute key for each camelCase DOM property. Strings default to NullValue.EMPTY,
 * tabIndex defaults to 0 and noHref to false, with the result type following the type of the
 * default passed to getAttributeOrDefault.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLAreaElement")
public class HTMLAreaElement extends HTMLElement {
    public HTMLAreaElement(ElementName name, Document doc) {
        super(name, doc);
    }

    /**
     * Exposed as accessKey but stored under the key accesskey.
     */
    @DOMNameAttribute(name = "accessKey")
    public String getAccessKey() { return getAttributeOrDefault("accesskey", NullValue.EMPTY); }

    @DOMNameAttribute(name = "accessKey")
    public void setAccessKey(String value) { setAttribute("accesskey", value); }

    @DOMNameAttribute(name = "alt")
    public String getAlt() { return getAttributeOrDefault("alt", NullValue.EMPTY); }

    @DOMNameAttribute(name = "alt")
    public void setAlt(String value) { setAttribute("alt", value); }

    @DOMNameAttribute(name = "coords")
    public String getCoords() { return getAttributeOrDefault("coords", NullValue.EMPTY); }

    @DOMNameAttribute(name = "coords")
    public void setCoords(String value) { setAttribute("coords", value); }

    @DOMNameAttribute(name = "href")
    public String getHref() { return getAttributeOrDefault("href", NullValue.EMPTY); }

    @DOMNameAttribute(name = "href")
    public void setHref(String value) { setAttribute("href", value); }

    /**
     * Boolean property read as a value with a false default, unlike HTMLButtonElement's disabled,
     * which only tests whether the attribute is present.
     */
    @DOMNameAttribute(name = "noHref")
    public boolean getNoHref() { return getAttributeOrDefault("nohref", false); }

    /**
     * Writes the flag through setAttribute as a value, rather than adding or removing the
     * attribute the way setDisabled on buttons does.
     */
    @DOMNameAttribute(name = "noHref")
    public void setNoHref(boolean value) { setAttribute("nohref", value); }

    @DOMNameAttribute(name = "shape")
    public String getShape() { return getAttributeOrDefault("shape", NullValue.EMPTY); }

    @DOMNameAttribute(name = "shape")
    public void setShape(String value) { setAttribute("shape", value); }

    /**
     * An area with no tabindex attribute reports 0.
     */
    @DOMNameAttribute(name = "tabIndex")
    public int getTabIndex() { return getAttributeOrDefault("tabindex", 0); }

    @DOMNameAttribute(name = "tabIndex")
    public void setTabIndex(int value) { setAttribute("tabindex", value); }

    @DOMNameAttribute(name = "target")
    public String getTarget() { return getAttributeOrDefault("target", NullValue.EMPTY); }

    @DOMNameAttribute(name = "target")
    public void setTarget(String value) { setAttribute("target", value); }
}
