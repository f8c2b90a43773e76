/*
 * Contract for a CSS style sheet: it extends the generic style sheet with an optional owner rule
 * and a rule list that can be edited.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSStyleSheet")
public interface ICSSStyleSheet extends IStyleSheet
{
    @DOMNameAttribute(name = "ownerRule")
    @DOMNullableAttribute
    ICSSRule getOwnerRule();

    @DOMNameAttribute(name = "cssRules")
    ICSSRuleList getCSSRules();

    /**
     * Takes an int index, whereas the media rule's insertRule takes a long; both return a long.
     */
    @DOMNameAttribute(name = "insertRule")
    long insertRule(String rule, int index);

    @DOMNameAttribute(name = "deleteRule")
    void deleteRule(int index);
}
