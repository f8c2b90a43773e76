/*
 * Exposes an object's attributes and child elements as XmlWordAttribute and XmlWordElement arrays.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.doc.ml;

public interface IXmlWordProperties
{
	XmlWordAttribute[] getAttributes();

	XmlWordElement[] getElements();
}
