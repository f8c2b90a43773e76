package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DocumentFragment;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;

/**
 * Represents a HTML <template /> element
 */
public class HTMLTemplateElement extends HTMLElement implements IDocumentFragmentElement
{	
	/**
	 * Initializes a new instance of the {@link HTMLTemplateElement}
	 */
	public HTMLTemplateElement(ElementName name, Document doc)
	{
		super(name, doc);
		
		// The content fragment comes from the owner document and is set only here, because the
		// setter is private. getContent therefore always returns this same fragment.
		this.setContent(doc.createDocumentFragment());
	}

	/**
	 * The DocumentFragment of the template's content.
	 */
	private DocumentFragment auto_Content;
    @Override
	public DocumentFragment getContent()
	{
		return auto_Content;
	}
	
	/**
	 * Sets the content.
	 * @param value The value to set the content to.
	 */
	private void setContent(DocumentFragment value)
	{
		auto_Content = value;
	}
}
