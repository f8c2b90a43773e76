/*
 * A document fragment that records its host element and its mode, one of the ShadowRootMode
 * integer constants. Both are set in the constructor through private setters and are never changed
 * afterwards. The mode is kept as a plain int with no range check, so any value passed in is
 * stored and returned unchanged by getMode.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "ShadowRoot")
public class ShadowRoot extends DocumentFragment
{
    
    /**
     
     @param mode one of the {@link ShadowRootMode} values
     
     */
    public ShadowRoot(Document ownerDocument, int mode, Element host)
    {
        super(ownerDocument);
        this.setMode(mode);
        this.setHost(host);
    }
    
    /**
     
     @see ShadowRootMode
     
     */
    @DOMNameAttribute(name = "mode")
    public int getMode()
    {
        return auto_Mode;
    }
    
    @DOMNameAttribute(name = "mode")
    private void setMode(int value)
    {
        this.auto_Mode = value;
    }
    
    private int auto_Mode;
    
    @DOMNameAttribute(name = "host")
    public Element getHost()
    {
        return auto_Host;
    }
    
    @DOMNameAttribute(name = "host")
    private void setHost(Element value)
    {
        this.auto_Host = value;
    }
    
    /**
     * Holds whatever Element the constructor received, including null.
     */
    private Element auto_Host;
    
}
