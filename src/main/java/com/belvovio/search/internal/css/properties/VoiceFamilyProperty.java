/*
 * Parses the voice-family property into a list of values. parseValue detaches the child nodes of
 * the given node and walks them in order. Type-0 nodes are skipped. Type-35 and type-36 nodes
 * become either the predefined value for male, female or child, or a new keyword built from their
 * text. A type-12 node ends parsing with a list that holds only the empty value, and any other
 * node type throws the error from unexpectedType.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.primitives.CssKeyword;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.thirdparty.html.engine.internal.parser.CssNodeHelper;
import com.belvovio.search.internal.thirdparty.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.thirdparty.html.engine.system.collections.Generic.GenericEnumerable;
import com.belvovio.search.internal.thirdparty.html.engine.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;
import java.util.Iterator;

/**
 * Implements the voice-family property.
 */
public class VoiceFamilyProperty extends CssKeywordProperty
{
    /**
     * Final and static; the static block fills it once, and parseValue and getKeywords both read
     * this same map.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("male", PredefinedValues.male);
        keywords.add("female", PredefinedValues.female);
        keywords.add("child", PredefinedValues.child);
    } 
    
    @Override
    public String getName()
    {
        return "voice-family";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.voiceFamily;
    }
    
    @Override
    public CssValue parseValue(CssNode node, CssContext context)
    {
        GenericEnumerable nodes = CssNodeHelper.detachAll(node);
        ObjectList<CssValue> values = new ObjectList<CssValue>();
        Iterator iterator = nodes.iterator();
        while (iterator.hasNext())
        {
            CssNode cssNode = (CssNode)iterator.next();
            switch (cssNode.getType())
            {
                case 0:
                    continue;
                case 12:
                    // This node replaces everything collected so far
                    if (!values.isEmpty())
                    {
                        values.clear();
                    }
                    // The result is then a one-element list. For example, male followed by a
                    // type-12 node gives just the empty value, and any nodes after it are never
                    // read.
                    values.addItem(PredefinedValues.emptyValue);
                    return new CssValueList(values);
                case 35:
                case 36:
                    {
                        // The lookup uses the node string as given. A name that is not one of the
                        // three keywords is kept as its own keyword rather than rejected, so
                        // female and an unknown name both survive, in order.
                        CssValue value = keywords.get(cssNode.getString());
                        if (value == null)
                        {
                            value = CssKeyword.of(cssNode.getString());
                        }
                        values.addItem(value);
                    }
                    break;
                default:
                    throw unexpectedType(cssNode.getType());
            }
        }
        return new CssValueList(values);
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
