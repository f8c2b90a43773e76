/*
 * Anchor element whose properties are thin wrappers over the element's attributes: each getter
 * reads a lowercase attribute key through getAttributeOrDefault, and each setter writes it back
 * with setAttribute, so this class holds no state of its own. The DOMNameAttribute on each
 * accessor gives the camelCase property name, which can differ from the stored key, as with
 * accessKey and tabIndex. String properties fall back to NullValue.EMPTY when the attribute is
 * absent.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLAnchorElement")
public class HTMLAnchorElement extends HTMLElement {
    public HTMLAnchorElement(ElementName name, Document doc) {
        super(name, doc);
    }

    /**
     * The property is exposed as accessKey but read from the lowercase key accesskey; the getter
     * and setter must use the same key, or a written value would not be read back.
     */
    @DOMNameAttribute(name = "accessKey")
    public String getAccessKey() { return getAttributeOrDefault("accesskey", NullValue.EMPTY); }

    @DOMNameAttribute(name = "accessKey")
    public void setAccessKey(String value) { setAttribute("accesskey", value); }

    @DOMNameAttribute(name = "charset")
    public String getCharset() { return getAttributeOrDefault("charset", NullValue.EMPTY); }

    @DOMNameAttribute(name = "charset")
    public void setCharset(String value) { setAttribute("charset", value); }

    @DOMNameAttribute(name = "coords")
    public String getCoords() { return getAttributeOrDefault("coords", NullValue.EMPTY); }

    @DOMNameAttribute(name = "coords")
    public void setCoords(String value) { setAttribute("coords", value); }

    @DOMNameAttribute(name = "href")
    public String getHref() { return getAttributeOrDefault("href", NullValue.EMPTY); }

    @DOMNameAttribute(name = "href")
    public void setHref(String value) { setAttribute("href", value); }

    @DOMNameAttribute(name = "hreflang")
    public String getHreflang() { return getAttributeOrDefault("hreflang", NullValue.EMPTY); }

    @DOMNameAttribute(name = "hreflang")
    public void setHreflang(String value) { setAttribute("hreflang", value); }

    /**
     * Read and written under the plain key name, so a value set on the name attribute by any other
     * route is what this getter returns.
     */
    @DOMNameAttribute(name = "name")
    public String getName() { return getAttributeOrDefault("name", NullValue.EMPTY); }

    @DOMNameAttribute(name = "name")
    public void setName(String value) { setAttribute("name", value); }

    @DOMNameAttribute(name = "rel")
    public String getRel() { return getAttributeOrDefault("rel", NullValue.EMPTY); }

    @DOMNameAttribute(name = "rel")
    public void setRel(String value) { setAttribute("rel", value); }

    @DOMNameAttribute(name = "rev")
    public String getRev() { return getAttributeOrDefault("rev", NullValue.EMPTY); }

    @DOMNameAttribute(name = "rev")
    public void setRev(String value) { setAttribute("rev", value); }

    @DOMNameAttribute(name = "shape")
    public String getShape() { return getAttributeOrDefault("shape", NullValue.EMPTY); }

    @DOMNameAttribute(name = "shape")
    public void setShape(String value) { setAttribute("shape", value); }

    /**
     * Integer property: an absent tabindex attribute yields 0 rather than a string default, and
     * the paired setter hands an int to setAttribute.
     */
    @DOMNameAttribute(name = "tabIndex")
    public int getTabIndex() { return getAttributeOrDefault("tabindex", 0); }

    @DOMNameAttribute(name = "tabIndex")
    public void setTabIndex(int value) { setAttribute("tabindex", value); }

    @DOMNameAttribute(name = "target")
    public String getTarget() { return getAttributeOrDefault("target", NullValue.EMPTY); }

    @DOMNameAttribute(name = "target")
    public void setTarget(String value) { setAttribute("target", value); }

    @DOMNameAttribute(name = "type")
    public String getType() { return getAttributeOrDefault("type", NullValue.EMPTY); }

    @DOMNameAttribute(name = "type")
    public void setType(String value) { setAttribute("type", value); }

    @DOMNameAttribute(name = "blur")
    public void blur() {

    }


    @DOMNameAttribute(name = "focus")
    public void focus() {

    }
}
