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
 * An HTMLIFrameElement object represents an inline frame (<iframe> element). It inherits properties and methods from the HTMLElement interface.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLIFrameElement")
public class HTMLIFrameElement extends HTMLElement
{
    /**
     * Caches the loaded content document. It stays null until a fetch succeeds, so a skipped or
     * failed load is tried again on each call to getContentDocument.
     */
    private HtmlDocument document;

    /**
     * Constructs a specialized element node.
     *
     * @param name     The name of the element.
     * @param document The owner document.
     */
    public HTMLIFrameElement(ElementName name, Document document)
    {
        super(name, document);
    }

    /**
     * Reflects the align HTML attribute. Alignment of this element with respect to its surrounding context.
     */
    @DOMNameAttribute(name = "align")
    public String getAlign()
    {
        // A missing align reads as NullValue.EMPTY rather than null. Every string getter in this
        // class uses that default.
        return getAttributeOrDefault("align", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "align")
    public void setAlign(String value)
    {
        setAttribute("align", value);
    }

    /**
     * Reflects the frameborder HTML attribute. A border is drawn if the value is 1.
     */
    @DOMNameAttribute(name = "frameBorder")
    public String getFrameBorder()
    {
        // Returned as the raw string. A value of "1" is not turned into a boolean here.
        return getAttributeOrDefault("frameborder", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "frameBorder")
    public void setFrameBorder(String value)
    {
        setAttribute("frameborder", value);
    }

    /**
     * Reflects the height HTML attribute. Explicit height for the element's frame in CSS pixels.
     */
    @DOMNameAttribute(name = "height")
    public String getHeight()
    {
        // height keeps its raw form, with no numeric parsing, so "100" and "50%" come back
        // unchanged.
        return getAttributeOrDefault("height", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "height")
    public void setHeight(String value)
    {
        setAttribute("height", value);
    }

    /**
     * Reflects the longdesc HTML attribute. URI of a description of the frame.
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
     * Reflects the marginheight HTML attribute. Top and bottom margins inside the frame.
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
     * Reflects the marginwidth HTML attribute. Left and right margins inside the frame.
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
     * Reflects the name HTML attribute. A name for the frame in a frameset.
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
     * Reflects the scrolling HTML attribute. Set to yes if the frame has scrollbars.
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
     * Reflects the src HTML attribute. URI of a resource to be displayed in the frame.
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
     * Reflects the width HTML attribute. Explicit width for an IFrame's frame in CSS pixels.
     */
    @DOMNameAttribute(name = "width")
    public String getWidth()
    {
        // width keeps its raw form, with no numeric parsing or range check.
        return getAttributeOrDefault("width", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "width")
    public void setWidth(String value)
    {
        setAttribute("width", value);
    }

    /**
     * Returns the Document object associated with the frame.
     */
    @DOMNameAttribute(name = "contentDocument")
    public HtmlDocument getContentDocument()
    {
        // Fetches lazily on first access. Later calls return the cached document without any
        // network traffic.
        if (document == null)
        {
            // With no src there is nothing to fetch. Null is returned without caching, so a src
            // set later can still be loaded.
            if (NullValue.isNullOrEmpty(getSrc())) return null;
            // A relative src is resolved against the owner document's base URI, using the resolver
            // of the context's network service.
            final Url url = getOwnerDocument().getContext().getService(INetworkService.class).getUrlResolver().resolve(getOwnerDocument().getBaseURI(), getSrc());
            final RequestMessage request = new RequestMessage(url);
            try
            {
                // The request is sent through the owner document's context, so the frame shares
                // the network setup of the page that holds it.
                final ResponseMessage response = getOwnerDocument().getContext().getNetwork().send(request);
                try
                {
                    // Only a successful response is loaded. On any other status the field stays
                    // null and null is returned.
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
