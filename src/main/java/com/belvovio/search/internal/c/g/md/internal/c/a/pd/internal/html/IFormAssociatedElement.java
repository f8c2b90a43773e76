/*
 * Lets a control expose and replace the form element it belongs to through a getter and setter
 * pair.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;

/**
 Form-associated element interface.
 */
public interface IFormAssociatedElement
{
	Element getForm();

	void setForm(Element value);
}
