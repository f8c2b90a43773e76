/*
 * Reflects the compact and type attributes of an unordered-list element for the DOM binding layer.
 * Each getter reads the element's attribute and each setter writes it, so no state is kept outside
 * the attribute map.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 Implements W3C DOM HTMLUListElement interface
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLUListElement")
public class HTMLUListElement extends HTMLElement
{
	/**
	 Constructor
	 
	 @param name element name
	 @param doc owner document
	 */
	public HTMLUListElement(ElementName name, Document doc)
	{
		super(name, doc);
	}

	/**
	 Reflects the compact attribute.
	 */
	@DOMNameAttribute(name = "compact")
	public boolean getCompact()
	{
		// Only the attribute's presence counts, so any value, even an empty one, reads as true.
		return hasAttribute("compact");
	}

	@DOMNameAttribute(name = "compact")
	public void setCompact(boolean value)
	{
		// True adds the attribute and false removes it, so getCompact then reports the same value.
		toggleAttribute("compact", value);
	}

	/**
	 Reflects the type attribute.
	 */
	@DOMNameAttribute(name = "type")
	public String getType()
	{
		// An absent type attribute yields NullValue.STRING.
		return getAttributeOrDefault("type", NullValue.STRING);
	}

	@DOMNameAttribute(name = "type")
	public void setType(String value)
	{
		setAttribute("type", value);
	}
}
