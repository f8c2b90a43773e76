package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 
 The <code>ProcessingInstruction</code> interface represents a &quot;processing instruction&quot;, used in XML as a way to
 keep processor-specific information in the text of the document.
 
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "ProcessingInstruction")
public class ProcessingInstruction extends CharacterData
{
    
    /**
     * The data is handed to CharacterData. The target is fixed here because its setter is private.
     */
    public ProcessingInstruction(String target, String data, Document doc)
    {
        super(data, doc);
        this.setTarget(target);
    }
    
    /**
     
     The target of this processing instruction. XML defines this as being the first token following the markup that
     begins the processing instruction.
     
     */
    @DOMNameAttribute(name = "target")
    public String getTarget()
    {
        return auto_Target;
    }
    
    @DOMNameAttribute(name = "target")
    private void setTarget(String value)
    {
        this.auto_Target = value;
    }
    
    private String auto_Target;
    
    /**
     * Never returns null: when there is no target the empty string is returned instead.
     */
    @Override
    public String getNodeName()
    {
        if (this.getTarget() != null)
            return this.getTarget();
        return NullValue.Empty;
    }
    
    @Override
    public int getNodeType()
    {
        // processing instruction node
        return 7;
    }

    @Override
    public String getNodeValue() {
        return getData();
    }

    /**
     * Null is stored as the empty string. The range from 0 to the current length is replaced, so
     * all old data is dropped.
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
     * Same rule as setNodeValue, since text content and node value are both the data.
     */
    @Override
    public void setTextContent(String value) {
        String tmp = (value == null) ? NullValue.Empty : value;
        replaceData(0, getLength(), tmp);
    }
}
