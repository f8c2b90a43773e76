/*
 * Represents a comment node whose node value and text content both read and write the character
 * data, with an extra bogus flag that is only stored and read back here.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * Represents comment nodes.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "Comment")
public class Comment extends CharacterData {
    public Comment(String data, Document doc) {
        super(data, doc);
    }

    @Override
    public String getNodeName() {
        return nodeDocument.strCommentName;
    }

    /**
     * 8 is the DOM node type number for comments.
     */
    @Override
    public int getNodeType() {
        return 8;
    }

    @Override
    public String getNodeValue() {
        return getData();
    }

    @Override
    public void setNodeValue(String value) {
        // Null becomes the empty string, and replaceData then swaps the whole current range from 0
        // to getLength. So setting null on a comment of length 5 leaves it empty rather than
        // failing.
        String normalizedValue = value == null ? NullValue.EMPTY : value;
        replaceData(0, getLength(), normalizedValue);
    }

    @Override
    public String getTextContent() {
        return getData();
    }

    @Override
    public void setTextContent(String value) {
        // Same whole-range replacement as setNodeValue, so both setters handle null the same way.
        String normalizedValue = value == null ? NullValue.EMPTY : value;
        replaceData(0, getLength(), normalizedValue);
    }

    /**
     * Gets whether this comment is a bogus comment.
     */
    public boolean getBogus() {
        return auto_Bogus;
    }

    /**
     * Sets whether this comment is a bogus comment.
     */
    public void setBogus(boolean value) {
        auto_Bogus = value;
    }

    private boolean auto_Bogus;
}
