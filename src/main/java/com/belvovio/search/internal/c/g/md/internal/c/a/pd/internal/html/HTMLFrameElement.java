package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services.INetworkService;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.lang.CastUtil;

/**
 * The HTMLFrameElement interface provides special properties (beyond the HTMLElement interface it also has available to it by inheritance) for manipulating <frame> elements.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLFrameElement")
public class HTMLFrameElement extends HTMLElement
{
    /**
     * Caches the loaded content document. It stays null until a fetch succeeds, so a skipped or
     * failed load is tried again on the next call to getContentDocument.
     */
    private HtmlDocument document;

    /**
     * Constructs a specialized element node.
     *
     * @param name     The name of the element.
     * @param document The owner document.
     */
    public HTMLFrameElement(ElementName name, Document document)
    {
        super(name, document);
    }

    /**
     * Reflects the frameborder HTML attribute. The HTML element decides if a border should be drawn between the frames.
     */
    @DOMNameAttribute(name = "frameBorder")
    public String getFrameBorder()
    {
        // A missing frameborder attribute reads as NullValue.EMPTY rather than null. Every string
        // getter in this class uses the same default.
        return getAttributeOrDefault("frameborder", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "frameBorder")
    public void setFrameBorder(String value)
    {
        // Stores the value as given, without checking it against any set of allowed values.
        setAttribute("frameborder", value);
    }

    /**
     * Reflects the longdesc HTML attribute. The HTML element contains a link to a resource with a long description of the frame.
     */
    @DOMNameAttribute(name = "longDesc")
    public String getLongDesc()
    {
        return getAttributeOrDefault("longdesc", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "longDesc")
    public void setLongDesc(String value)
    {
        setAttribute("longdesc", value);
    }

    /**
     * Reflects the marginheight HTML attribute. The HTML element controls the height of the frame's top and bottom margins, expressed in pixels.
     */
    @DOMNameAttribute(name = "marginHeight")
    public String getMarginHeight()
    {
        return getAttributeOrDefault("marginheight", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "marginHeight")
    public void setMarginHeight(String value)
    {
        setAttribute("marginheight", value);
    }

    /**
     * Reflects the marginwidth HTML attribute. The HTML element controls the width of the frame's left and right margins, expressed in pixels.
     */
    @DOMNameAttribute(name = "marginWidth")
    public String getMarginWidth()
    {
        return getAttributeOrDefault("marginwidth", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "marginWidth")
    public void setMarginWidth(String value)
    {
        setAttribute("marginwidth", value);
    }

    /**
     * Reflects the name HTML attribute. The HTML element contains a name used in the window frames array.
     */
    @DOMNameAttribute(name = "name")
    public String getName()
    {
        return getAttributeOrDefault("name", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "name")
    public void setName(String value)
    {
        setAttribute("name", value);
    }

    /**
     * Reflects the noresize HTML attribute. The HTML element doesn't allow the frame to be resized.
     */
    @DOMNameAttribute(name = "noResize")
    public boolean getNoResize()
    {
        // noresize is a boolean attribute, so its presence alone means true, whatever value it
        // carries.
        return hasAttribute("noresize");
    }

    @DOMNameAttribute(name = "noResize")
    public void setNoResize(boolean value)
    {
        // True adds noresize and false removes it, so getNoResize then returns the argument.
        toggleAttribute("noresize", value);
    }

    /**
     * Reflects the scrolling HTML attribute.
     */
    @DOMNameAttribute(name = "scrolling")
    public String getScrolling()
    {
        return getAttributeOrDefault("scrolling", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "scrolling")
    public void setScrolling(String value)
    {
        setAttribute("scrolling", value);
    }

    /**
     * Reflects the src HTML attribute. The HTML element contains a URL to a document that the frame displays.
     */
    @DOMNameAttribute(name = "src")
    public String getSrc()
    {
        return getAttributeOrDefault("src", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "src")
    public void setSrc(String value)
    {
        // The cached content document is reset here, so getContentDocument loads the new source
        // on its next call.
        setAttribute("src", value);
        document = null;
    }

    /**
     * Returns the Document object associated with the frame.
     */
    @DOMNameAttribute(name = "contentDocument")
    public HtmlDocument getContentDocument()
    {
        // Loads lazily on first access and reuses the cached result afterwards.
        if (document == null)
        {
            // With no src there is nothing to fetch. Null is returned without caching, so setting
            // src later still allows a load.
            if (NullValue.isNullOrEmpty(getSrc()))
                return null;
            // A relative src is resolved against the owner document's base URI before any request
            // is made.
            final Url url = getOwnerDocument().getContext().getService(INetworkService.class).getUrlResolver().resolve(getOwnerDocument().getBaseURI(), getSrc());
            final RequestMessage request = new RequestMessage(url);
            try
            {
                final ResponseMessage response = getOwnerDocument().getContext().getNetwork().send(request);
                try
                {
                    // Only a successful response is loaded. Otherwise the field stays null and
                    // null is returned.
                    if (response.isSuccess())
                    {
                        // The owner's browsing-context loader parses the response, and the result
                        // is taken as an HtmlDocument.
                        document = CastUtil.cast(getOwnerDocument().getBrowsingContext().getLoader().load(response), HtmlDocument.class);
                    }
                }
                finally
                {
                    // The response is disposed before the request, in reverse order of creation,
                    // even if loading throws.
                    if (response != null) response.dispose();
                }
            }
            finally
            {
                // The request is disposed whether sending succeeds or throws.
                if (request != null) request.dispose();
            }
        }
        return document;
    }
}
