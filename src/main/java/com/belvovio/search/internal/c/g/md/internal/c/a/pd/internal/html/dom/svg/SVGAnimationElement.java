/*
 * Provides the base for SVG animation elements. Three StringListAttribute fields back the
 * ISVGTests lists, and the begin and end calls pass into their offset forms. getTargetElement
 * finds the element being animated from href, then xlink:href, then the parent node, and otherwise
 * looks up a fragment id within the same document.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.Url;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.StringListAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.utils.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimationElement")
public class SVGAnimationElement extends SVGElement implements ISVGTests
{

    private final StringListAttribute requiredFeatures = new StringListAttribute(this, "requiredFeatures");
    private final StringListAttribute requiredExtensions = new StringListAttribute(this, "requiredExtensions");
    /**
     * Only systemLanguage receives the extra argument 1; the other two lists are built from the
     * owner and a name alone.
     */
    private final StringListAttribute systemLanguage = new StringListAttribute(this, "systemLanguage",
            1);

    public SVGAnimationElement(ElementName name, Document document)
    {
        super(name, document);        
    }

    @Override
    public SVGStringList getRequiredFeatures()
    {
        return (SVGStringList) requiredFeatures.getValue();
    }

    @Override
    public SVGStringList getRequiredExtensions()
    {
        return (SVGStringList) requiredExtensions.getValue();
    }

    @Override
    public SVGStringList getSystemLanguage()
    {
        return (SVGStringList) systemLanguage.getValue();
    }

    @DOMNameAttribute(name = "beginElement")
    public void beginElement()
    {
        // Delegates with a zero offset, so beginElement and beginElementAt share one code path, as
        // endElement does with endElementAt.
        beginElementAt(0f);
    }

    @DOMNameAttribute(name = "beginElementAt")
    public void beginElementAt(float offset)
    {

    }

    @DOMNameAttribute(name = "endElement")
    public void endElement()
    {
        endElementAt(0f);
    }

    @DOMNameAttribute(name = "endElementAt")
    public void endElementAt(float offset)
    {

    }

    @DOMNameAttribute(name = "targetElement")
    public SVGElement getTargetElement()
    {
        String href = this.getAttribute("href");

        // The plain href attribute wins; xlink:href is read only when href is absent, so an
        // element that has both resolves through href.
        if (href == null)
            href = this.getAttribute("xlink:href");

        String data = href;

        // Without a reference the parent element is the target
        if (data == null)
            return CastUtil.<SVGElement>cast(getParentNode(), SVGElement.class);

        // Parses the reference against the owner document's base URI before its hash and location
        // are checked.
        Url c = new Url(data, getOwnerDocument().getBaseURI());

        // A reference whose hash equals NullValue.EMPTY names no element, so there is no target
        // and null is returned.
        if (NullValue.equals(c.getHash(), NullValue.EMPTY))
            return null;

        // The fragment is looked up locally only when the parsed URL matches the document's own
        // location (equals with true); a reference to any other document gives null. Dropping the
        // hash's first character means a hash of '#p1' looks up id 'p1'.
        if (getOwnerDocument().getLocation().equals(c, true))
            return CastUtil.<SVGElement>cast(
                    getOwnerDocument().getElementById(NullValue.substring(c.getHash(), 1)), SVGElement.class);

        return null;
    }

    @DOMNameAttribute(name = "getStartTime")
    public float getStartTime()
    {
        return 0f;
    }

    @DOMNameAttribute(name = "getCurrentTime")
    public float getCurrentTime()
    {
        return 0f;
    }

    @DOMNameAttribute(name = "getSimpleDuration")
    public float getSimpleDuration()
    {
        return 0f;
    }
}
