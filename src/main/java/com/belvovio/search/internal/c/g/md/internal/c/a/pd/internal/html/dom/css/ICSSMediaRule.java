/*
 * Contract for a CSS media rule: it holds a media list plus its own nested rule list, and callers
 * change that list through insertRule and deleteRule, which both take a long index.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSMediaRule")
public interface ICSSMediaRule extends ICSSRule
{
    @DOMNameAttribute(name = "media")
    IMediaList getMedia();

    @DOMNameAttribute(name = "cssRules")
    ICSSRuleList getCSSRules();

    @DOMNameAttribute(name = "insertRule")
    long insertRule(String rule, long index);

    @DOMNameAttribute(name = "deleteRule")
    void deleteRule(long index);
}
