package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;

/**
 Implements W3C DOM HTMLTitleElement interface
 */
public class HTMLTitleElement extends HTMLElement
{
	/**
	 Constructor
	 
	 @param name element name
	 @param doc owner document
	 */
	public HTMLTitleElement(ElementName name, Document doc)
	{
		// Declares nothing of its own, so all behaviour comes from HTMLElement.
		super(name, doc);
	}
}
