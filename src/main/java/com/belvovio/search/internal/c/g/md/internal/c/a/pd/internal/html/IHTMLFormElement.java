package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;

/**
 HTML form element.
 */
public interface IHTMLFormElement
{
	/**
	 Returns form controls.
	 @return Form controls collection.
	 */
	HTMLCollection getElements();
}
