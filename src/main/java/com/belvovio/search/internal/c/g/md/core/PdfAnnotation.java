package com.belvovio.search.internal.c.g.md.core;

/**
 * An annotation is held as three properties of this package. Setters are package-private, so
 * outside code can only read.
 */
public class PdfAnnotation extends CustomPackage
{
	PdfAnnotation()
	{
		super(MetadataType.Pdf);
	}


	/**
	 * Gets the annotation text.
	 *
	 * @return the annotation text.
	 */
	public final String getText()
	{
		return getPropertyValue("AnnotationText").toClass(String.class);
	}

	final void setText(String value)
	{
		setValue("AnnotationText", value);
	}

	/**
	 * Gets the name.
	 *
	 * @return Returns the name.
	 */
	public final String getName()
	{
		return getPropertyValue("AnnotationName").toClass(String.class);
	}

	final void setName(String value)
	{
		setValue("AnnotationName", value);
	}

	/**
	 * Gets the page number.
	 *
	 * @return Returns the page with the annotation.
	 */
	public final int getPageNumber()
	{
		// Yields 0 when no page number has been stored.
		return getPropertyValue("AnnotationPageNumber").toInteger(0);
	}

	final void setPageNumber(int value)
	{
		setValue("AnnotationPageNumber", value);
	}
}
