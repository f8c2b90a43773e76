package com.belvovio.search.internal.c.g.md.core;

//Represents a single field in document.
public class WordProcessingField extends CustomPackage
{
    /**
     * Initializes a new instance of the {@link WordProcessingField} class.
     */
    // <summary>
    // Initializes a new instance of the <see cref="WordProcessingField"/> class.
    // </summary>
    WordProcessingField()
	{
		// Field code and result start unset, and the package-private setters fill them.
		super(MetadataType.WordProcessing);
	}

    /**
     * Gets the field template code.
     * 
     * @return The field template code.
     */
    // <summary>
    // Gets the field template code.
    // </summary>
    // <value>The field template code.</value>
    public final String getCode()
    {
        // Read from the FieldCode property, which only setCode in this package writes.
        return getValue("FieldCode").toClass(String.class);
    }

    final void setCode(String value)
    {
    	setValue("FieldCode", value);
    }

    /**
     * Gets the field processing result.
     * 
     * @return The field processing result.
     */
    // <summary>
    // Gets the field processing result.
    // </summary>
    // <value>The field processing result.</value>
    public final String getResult()
    {
        return getValue("FieldResult").toClass(String.class);
    }

    final void setResult(String value)
    {
    	setValue("FieldResult", value);
    }



}
