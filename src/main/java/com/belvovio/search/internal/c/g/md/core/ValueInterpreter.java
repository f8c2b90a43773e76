package com.belvovio.search.internal.c.g.md.core;

/**
 * Base value interpreter class used to change value presentation or value type. Can be applied to the property descriptors.
 */
// <summary>
// Base value interpreter class used to change value presentation or value type. Can be applied to the property descriptors.
// </summary>
public abstract class ValueInterpreter
{
	/**
	 * A back reference to the descriptor this interpreter is attached to, assigned by the owning
	 * descriptor code.
	 */
	private PropertyDescriptor descriptor;
	
	PropertyDescriptor getDescriptor()
	{
		return descriptor;
	}
	
	void setDescriptor(PropertyDescriptor value)
	{
		descriptor = value;
	}

    /**
     * Gets the type of the interpreted value.
     * 
     * @return The type of the interpreted value.
     */
    // <summary>
    // Gets the type of the interpreted value.
    // </summary>
    // <value>The type of the interpreted value.</value>
    public abstract MetadataPropertyType getInterpretedValueType();

    /**
     * Converts original property value to interpreted value.
     * 
     * @param originalValue The original property value.
     * 
     * @return The interpreted property value.
     */
    // <summary>
    // Converts original property value to interpreted value.
    // </summary>
    // <param name="originalValue">The original property value.</param>
    // <returns>The interpreted property value.</returns>
    public final PropertyValue toInterpretedValue(final PropertyValue originalValue)
    {
        // Null or empty input returns null without calling interpretValue, so subclasses never see
        // null or empty values.
        return (originalValue != null && !originalValue.isEmpty()) ? interpretValue(originalValue) : null;
    }

    /**
     * Converts interpreted value back to original property value.
     * 
     * @param interpretedValue The interpreted value.
     * 
     * @return The original property value with the same type as the interpreted value has.
     */
    // <summary>
    // Converts interpreted value back to original property value.
    // </summary>
    // <param name="interpretedValue">The interpreted value.</param>
    // <returns>The original property value with the same type as the interpreted value has.</returns>
    public final PropertyValue toSourceValue(final PropertyValue interpretedValue)
    {
        // Null or empty input returns null without calling restoreSourceValue.
        return (interpretedValue != null && !interpretedValue.isEmpty()) ? restoreSourceValue(interpretedValue) : null;
    }
	
    /**
     * Receives only non-null, non-empty values; toInterpretedValue guards that.
     */
    abstract PropertyValue interpretValue(PropertyValue value);
	
    /**
     * Receives only non-null, non-empty values, and should return the original type as described
     * by toSourceValue.
     */
    abstract PropertyValue restoreSourceValue(PropertyValue value);
}
