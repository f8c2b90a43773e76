/*
 * Applet element exposed to the DOM layer, with each property mapped onto one attribute of the
 * element: getters read through getAttributeOrDefault and setters write through setAttribute, and
 * no fields are kept here. Most properties are strings that default to NullValue.EMPTY; hspace and
 * vspace are integers that default to 0.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLAppletElement")
public class HTMLAppletElement extends HTMLElement {
    public HTMLAppletElement(ElementName name, Document doc) {
        super(name, doc);
    }

    @DOMNameAttribute(name = "align")
    public String getAlign() { return getAttributeOrDefault("align", NullValue.EMPTY); }

    @DOMNameAttribute(name = "align")
    public void setAlign(String value) { setAttribute("align", value); }

    @DOMNameAttribute(name = "alt")
    public String getAlt() { return getAttributeOrDefault("alt", NullValue.EMPTY); }

    @DOMNameAttribute(name = "alt")
    public void setAlt(String value) { setAttribute("alt", value); }

    @DOMNameAttribute(name = "archive")
    public String getArchive() { return getAttributeOrDefault("archive", NullValue.EMPTY); }

    @DOMNameAttribute(name = "archive")
    public void setArchive(String value) { setAttribute("archive", value); }

    @DOMNameAttribute(name = "code")
    public String getCode() { return getAttributeOrDefault("code", NullValue.EMPTY); }

    @DOMNameAttribute(name = "code")
    public void setCode(String value) { setAttribute("code", value); }

    /**
     * The camelCase property codeBase maps to the lowercase attribute key codebase; a lookup under
     * any other spelling would miss the stored value.
     */
    @DOMNameAttribute(name = "codeBase")
    public String getCodeBase() { return getAttributeOrDefault("codebase", NullValue.EMPTY); }

    @DOMNameAttribute(name = "codeBase")
    public void setCodeBase(String value) { setAttribute("codebase", value); }

    /**
     * Height is typed as String, not int, so these accessors pass values through without numeric
     * conversion, unlike hspace and vspace.
     */
    @DOMNameAttribute(name = "height")
    public String getHeight() { return getAttributeOrDefault("height", NullValue.EMPTY); }

    @DOMNameAttribute(name = "height")
    public void setHeight(String value) { setAttribute("height", value); }

    /**
     * Integer property read with a default of 0, so an applet with no hspace attribute reports 0.
     */
    @DOMNameAttribute(name = "hspace")
    public int getHspace() { return getAttributeOrDefault("hspace", 0); }

    @DOMNameAttribute(name = "hspace")
    public void setHspace(int value) { setAttribute("hspace", value); }

    @DOMNameAttribute(name = "name")
    public String getName() { return getAttributeOrDefault("name", NullValue.EMPTY); }

    @DOMNameAttribute(name = "name")
    public void setName(String value) { setAttribute("name", value); }

    @DOMNameAttribute(name = "object")
    public String getObject() { return getAttributeOrDefault("object", NullValue.EMPTY); }

    @DOMNameAttribute(name = "object")
    public void setObject(String value) { setAttribute("object", value); }

    @DOMNameAttribute(name = "vspace")
    public int getVspace() { return getAttributeOrDefault("vspace", 0); }

    /**
     * The setter takes an int and passes it to setAttribute, and the matching getter reads it back
     * through getAttributeOrDefault with an int default.
     */
    @DOMNameAttribute(name = "vspace")
    public void setVspace(int value) { setAttribute("vspace", value); }

    @DOMNameAttribute(name = "width")
    public String getWidth() { return getAttributeOrDefault("width", NullValue.EMPTY); }

    @DOMNameAttribute(name = "width")
    public void setWidth(String value) { setAttribute("width", value); }
}
