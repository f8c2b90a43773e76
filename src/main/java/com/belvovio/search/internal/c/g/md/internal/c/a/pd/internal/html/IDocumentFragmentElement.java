package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DocumentFragment;

/**
 Contains HTML document fragment.
 */
public interface IDocumentFragmentElement
{
	/**
	 Content of the element.
	 @return Document fragment with content of the element.
	 */
	DocumentFragment getContent();
}
