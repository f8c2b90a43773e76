/*
 * Models a form element: string properties read and write form attributes with per-attribute
 * fallbacks, and the elements and length properties find the form's controls by tag name.
 * getElements builds a new ElementCollection filtered by the FormElements tag list on each call,
 * and getLength asks that new collection for its size, so neither keeps results across calls. The
 * DOM property acceptCharset is stored under the hyphenated attribute name accept-charset.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.TagNameArrayFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/// <summary>
/// Represents an HTMLFormElement
/// </summary>
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLFormElement")
public class HTMLFormElement extends HTMLElement implements IHTMLFormElement {

    /**
     * Upper-case tag names of the elements that count as form controls. getElements hands this one
     * shared array to every TagNameArrayFilter it creates, so changing its contents changes what
     * every form reports.
     */
    private volatile static String[] FormElements
            = new String[]{"BUTTON", "FIELDSET", "KEYGEN", "OUTPUT", "SELECT", "TEXTAREA", "INPUT", "OBJECT"};

    /// <summary>
    /// Initializes a new instance of the <see cref="HTMLFormElement" /> class.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="doc">The document.</param>
    public HTMLFormElement(ElementName name, Document doc) {
        super(name, doc);
    }

    /// <summary>
    /// Gets the elements.
    /// </summary>
    /// <value>
    /// The elements.
    /// </value>
    @DOMNameAttribute(name = "elements")
    @Override
    public HTMLCollection getElements() {
        // A new collection is made per call, so two calls return distinct objects. What it
        // contains is decided by ElementCollection together with the tag filter.
        return new ElementCollection(this, new TagNameArrayFilter(FormElements));
    }

    /// <summary>
    /// Gets the length.
    /// </summary>
    /// <value>
    /// The length.
    /// </value>
    @DOMNameAttribute(name = "length")
    public int getLength() {
        // Builds a whole collection just to read its length. For example, a form whose collection
        // matches two INPUT elements and one SELECT reports 3.
        return getElements().getLength();
    }

    /// <summary>
    /// Gets or sets the name.
    /// </summary>
    /// <value>
    /// The name.
    /// </value>
    @DOMNameAttribute(name = "name")
    public String getName() {
        // An absent name reads as NullValue.EMPTY rather than being looked up anywhere else.
        return getAttributeOrDefault("name", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "name")
    public void setName(String value) {
        setAttribute("name", value);
    }

    @DOMNameAttribute(name = "acceptCharset")
    public String getAcceptCharset() {
        // Without an accept-charset attribute the literal "UNKNOWN" is returned, not an empty
        // value.
        return getAttributeOrDefault("accept-charset", "UNKNOWN");
    }

    @DOMNameAttribute(name = "acceptCharset")
    public void setAcceptCharset(String value) {
        setAttribute("accept-charset", value);
    }

    @DOMNameAttribute(name = "action")
    public String getAction() {
        return getAttributeOrDefault("action", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "action")
    public void setAction(String value) {
        setAttribute("action", value);
    }

    @DOMNameAttribute(name = "enctype")
    public String getEnctype() {
        // A missing enctype falls back to application/x-www-form-urlencoded, while a present value
        // is returned as stored, unchecked.
        return getAttributeOrDefault("enctype", "application/x-www-form-urlencoded");
    }

    @DOMNameAttribute(name = "enctype")
    public void setEnctype(String value) {
        setAttribute("enctype", value);
    }

    @DOMNameAttribute(name = "method")
    public String getMethod() {
        // A missing method reads as NullValue.EMPTY, and a stored value is not normalised to get
        // or post.
        return getAttributeOrDefault("method", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "method")
    public void setMethod(String value) {
        setAttribute("method", value);
    }

    @DOMNameAttribute(name = "target")
    public String getTarget() {
        return getAttributeOrDefault("target", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "target")
    public void setTarget(String value) {
        setAttribute("target", value);
    }

    @DOMNameAttribute(name = "submit")
    public void submit() {
    }

    @DOMNameAttribute(name = "reset")
    public void reset() {
    }
}
