/*
 * Defines fit-position on the KeywordOrNumericProperty base, with five position keywords. It
 * overrides parse so that a chain of value nodes becomes a CssValueList: each node is parsed on
 * its own by the base parse.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.embedded.lib.imaging.internal.keywords.KeywordDictionary;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.embedded.lib.imaging.internal.parsing.CssContext;
import com.belvovio.search.internal.embedded.lib.imaging.internal.propertybase.KeywordOrNumericProperty;
import com.belvovio.search.internal.embedded.lib.imaging.internal.ids.CssPropertyId;

/**
 * Represents 'fit-position' CSS property.
 */
public class FitPositionProperty extends KeywordOrNumericProperty {
    /**
     * Static and filled once; the base parse calls getKeywordValues for each node and gets back
     * this shared table.
     */
    private static KeywordDictionary<CssValue> keywordValues = new KeywordDictionary<>();

    static {
        keywordValues.put("left", CssValues.left);
        keywordValues.put("center", CssValues.center);
        keywordValues.put("right", CssValues.right);
        keywordValues.put("top", CssValues.top);
        keywordValues.put("bottom", CssValues.bottom);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "fit-position";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FIT_POSITION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeywordDictionary<CssValue> getKeywordValues() {
        return keywordValues;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CssValue parse(CssNode mainNode, CssContext ctx) {
        // The result is always a list, even for one node. For example, a single center node gives
        // a list of one element.
        CssValueList list = new CssValueList();
        CssNode cursor = mainNode;
        // A do-while loop, so mainNode is parsed before any null check and must not be null.
        do
        {
            // Each node is parsed on its own, so keywords and numbers can be mixed. For example,
            // "left 20%" gives [left, 20%]. An exception from any node stops the loop, and no
            // partial list is returned.
            list.add(super.parse(cursor, ctx));
            cursor = cursor.getNext();
        }
        while (cursor != null);
        // Items stay in the order of the node chain.
        return list;
    }
}
