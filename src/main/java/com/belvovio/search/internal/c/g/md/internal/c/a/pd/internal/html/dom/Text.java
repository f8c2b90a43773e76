package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 
 The Text interface inherits from CharacterData and represents the textual content (termed character data in XML) of an
 Element or Attr.
 
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "Text")
public class Text extends CharacterData
{
    
    public Text(String data, Document doc)
    {
        super(data, doc);
    }
    
    /**
     
     Breaks this node into two nodes at the specified <code>offset</code>, keeping both in the tree as siblings. After
     being broken, this node will contain all the content up to the <code>offset</code> point. A new node of the same
     type, which contains all the content at and after the <code>offset</code> point, is returned. If the original node
     had a parent node, the new node is inserted as the next sibling of the original node. When the offset is equal to
     the length of this node, the new node has no data.
     
     @param offset  The 16-bit unit offset at which to split, starting from <code>0</code>.
     @return The new node, of the same type as this node.
     
     */
    @DOMNameAttribute(name = "splitText")
    public Text splitText(int offset)
    {
        // For example, length 10 and offset 4 give a count of 6: this node keeps 4 chars and the
        // new node gets 6. An offset equal to the length gives an empty new node.
        int count = this.getLength() - offset;
        String data = this.substringData(offset, count);
        this.deleteData(offset, count);
        // The new node is created by this node's document even when it is never inserted.
        Text textNode = this.nodeDocument.createTextNode(data);
        Node parentNode = this.getParentNode();
        // A detached node still splits, and the new node is then returned without a parent.
        if (parentNode != null)
            parentNode.insertBefore(textNode, this.getNextSibling());
        return textNode;
    }
    
    /**
     
     Returns <code>true</code> if this text node contains only whitespace, otherwise <code>false</code>.
     
     */
    @DOMNameAttribute(name = "isElementContentWhitespace")
    public boolean isElementContentWhitespace()
    {
        // Empty data has no non-whitespace char, so it returns true.
        for (int i = 0; i < getData().length(); i++) {
            if (!CharUtil.isWhitespace(getData().charAt(i)))
                return false;
        }
        
        return true;
    }
    
    /**
     
     Returns the text content of this node.
     
     */
    @DOMNameAttribute(name = "wholeText")
    public String getWholeText()
    {
        return getTextContent();
    }
    
    /**
     
     Removes this node from its parent and inserts a new text node with the specified text in its place.
     
     @return The new text node, or null if the content is null or empty.
     
     */
    @DOMNameAttribute(name = "replaceWholeText")
    public Text replaceWholeText(String content)
    {
        Node nd = getFirstChild();
        while (nd != null)
        {
            Node next = nd.getNextSibling();
            removeChild(nd);
            nd = next;
        }
        // Parent and previous sibling are captured before this node is removed, because the new
        // node is placed relative to them. The node must have a parent here.
        Node parent = getParentNode();
        Node prev = getPreviousSibling();
        getParentNode().removeChild(this);
        
        // For null or empty content this node stays removed and nothing is inserted.
        if (NullValue.isNullOrEmpty(content))
            return null;
        Text n = parent.nodeDocument.createTextNode(content);
        
        if (prev != null)
            parent.insertBefore(n, prev.getNextSibling());
        else
            parent.insertBefore(n, parent.getFirstChild());
        
        return n;
    }
    
    @Override
    public String getNodeName()
    {
        return nodeDocument.strTextName;
    }
    
    @Override
    public int getNodeType()
    {
        // text node
        return 3;
    }

    @Override
    public String getNodeValue() {
        return getData();
    }

    /**
     * Null becomes the empty string, and the whole data is replaced.
     */
    @Override
    public void setNodeValue(String value) {
        String tmp = (value == null) ? NullValue.Empty : value;
        replaceData(0, getLength(), tmp);
    }

    @Override
    public String getTextContent() {
        return getData();
    }

    /**
     * Same rule as setNodeValue.
     */
    @Override
    public void setTextContent(String value) {
        String tmp = (value == null) ? NullValue.Empty : value;
        replaceData(0, getLength(), tmp);
    }
}
