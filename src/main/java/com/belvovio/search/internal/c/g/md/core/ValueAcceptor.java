package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.DelegateBase;

import java.util.Date;
import java.util.UUID;

/**
 * Base property value acceptor. Used in the visitor-alike algorithms to extract full typed property value in a single call.
 */
// <summary>
// Base property value acceptor. Used in the visitor-alike algorithms to extract full typed property value in a single call.
// </summary>

public abstract class ValueAcceptor
{
	/**
	 * One handler per property type. It unboxes the raw value and calls the matching typed accept
	 * overload.
	 */
	private static abstract class AcceptorAction extends DelegateBase {
		public abstract void apply(ValueAcceptor acceptor, PropertyValue value);
	}
	
	private static final AcceptorAction[] handlers;
	
	static
	{
		// The table is indexed by MetadataPropertyType raw value, so 17 slots cover raw values 0
		// to 16. A type with a higher raw value needs a larger array, and a type without a handler
		// leaves a null slot.
		handlers = new AcceptorAction[17];
		
		// Empty values go to acceptNull without reading the raw value.
		handlers[MetadataPropertyType.Empty.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.acceptNull();
			}
		};
		
		handlers[MetadataPropertyType.String.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept((String) value.getRawValue());
			}
		};
		
		handlers[MetadataPropertyType.Boolean.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				// The raw value must be a non-null Boolean. A null raw value fails on unboxing.
				boolean rawValue = ((Boolean) value.getRawValue()).booleanValue();
				acceptor.accept(rawValue);
			}
		};
		
		handlers[MetadataPropertyType.DateTime.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept((Date) value.getRawValue());
			}
		};
		
		// TimeSpan is stored as a Double and reaches the same accept(double) as Double, so an
		// acceptor cannot tell the two apart.
		handlers[MetadataPropertyType.TimeSpan.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept(((Double) value.getRawValue()).doubleValue());
			}
		};

		// Each cast needs the exact boxed type. An Integer raw value under the Long type would
		// throw ClassCastException.
		handlers[MetadataPropertyType.Integer.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept(((Integer) value.getRawValue()).intValue());
			}
		};
		

		handlers[MetadataPropertyType.Long.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept(((Long) value.getRawValue()).longValue());
			}
		};
		
		handlers[MetadataPropertyType.Double.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept(((Double) value.getRawValue()).doubleValue());
			}
		};
		
		handlers[MetadataPropertyType.StringArray.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept((String[]) value.getRawValue());
			}
		};

		handlers[MetadataPropertyType.ByteArray.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept((byte[]) value.getRawValue());
			}
		};
		handlers[MetadataPropertyType.DoubleArray.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept((double[]) value.getRawValue());
			}
		};
		
		handlers[MetadataPropertyType.IntegerArray.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept((int[]) value.getRawValue());
			}
		};
		
		handlers[MetadataPropertyType.LongArray.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept((long[]) value.getRawValue());
			}
		};
		
		handlers[MetadataPropertyType.Metadata.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept((MetadataPackage) value.getRawValue());
			}
		};
				
		// Arrays are passed through as stored, without per-element dispatch.
		handlers[MetadataPropertyType.MetadataArray.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept((MetadataPackage[]) value.getRawValue());
			}
		};
		
		handlers[MetadataPropertyType.Guid.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept((UUID) value.getRawValue());
			}
		};

		// Used for arrays that no single typed overload can accept. The acceptor receives the
		// PropertyValue elements themselves.
		handlers[MetadataPropertyType.PropertyValueArray.getRawValue()] = new AcceptorAction() {
			@Override
			public void apply(ValueAcceptor acceptor, PropertyValue value) {
				acceptor.accept((PropertyValue[]) value.getRawValue());
			}
		};
		
	}
	
    /**
     * Accepts empty (i.e. NULL) value.
     */
    // <summary>
    // Accepts empty (i.e. <see langword="null"/>) value.
    // </summary>
    protected abstract void acceptNull();

    /**
     * Accepts string property value.
     * 
     * @param value The string property value.
     */
    // <summary>
    // Accepts string property value.
    // </summary>
    // <param name="value">The string property value.</param>
    protected abstract void accept(String value);

    /**
     * Accepts boolean property value.
     * 
     * @param value The boolean property value.
     */
    // <summary>
    // Accepts boolean property value.
    // </summary>
    // <param name="value">The boolean property value.</param>
    protected abstract void accept( boolean value);

    /**
     * Accepts date time property value.
     * 
     * @param value The date time property value.
     */
    // <summary>
    // Accepts date time property value.
    // </summary>
    // <param name="value">The date time property value.</param>
    protected abstract void accept(Date value);

    /**
     * Accepts integer property value.
     * 
     * @param value The integer property value.
     */
    // <summary>
    // Accepts integer property value.
    // </summary>
    // <param name="value">The integer property value.</param>
    protected abstract void accept( int value);

    /**
     * Accepts long property value.
     * 
     * @param value The long property value.
     */
    // <summary>
    // Accepts long property value.
    // </summary>
    // <param name="value">The long property value.</param>
    protected abstract void accept( long value);

    /**
     * Accepts double property value.
     * 
     * @param value The double property value.
     */
    // <summary>
    // Accepts double property value.
    // </summary>
    // <param name="value">The double property value.</param>
    protected abstract void accept( double value);

    /**
     * Accepts string array property value.
     * 
     * @param value The string array property value.
     */
    // <summary>
    // Accepts string array property value.
    // </summary>
    // <param name="value">The string array property value.</param>
    protected abstract void accept( String[] value);

    /**
     * Accepts byte array property value.
     * 
     * @param value The byte array property value.
     */
    // <summary>
    // Accepts byte array property value.
    // </summary>
    // <param name="value">The byte array property value.</param>
    protected abstract void accept( byte[] value);

    /**
     * Accepts double array property value.
     * 
     * @param value The double array property value.
     */
    // <summary>
    // Accepts double array property value.
    // </summary>
    // <param name="value">The double array property value.</param>
    protected abstract void accept( double[] value);

    /**
     * Accepts integer array property value.
     * 
     * @param value The integer array property value.
     */
    // <summary>
    // Accepts integer array property value.
    // </summary>
    // <param name="value">The integer array property value.</param>
    protected abstract void accept( int[] value);

    /**
     * Accepts long array property value. 63-bit nonnegative values only.
     * 
     * @param value The long array property value.
     */
    // <summary>
    // Accepts long array property value. 63-bit nonnegative values only.
    // </summary>
    // <param name="value">The long array property value.</param>
    protected abstract void accept( long[] value);

    /**
     * Accepts metadata package property value.
     * 
     * @param value The metadata package property value.
     */
    // <summary>
    // Accepts metadata package property value.
    // </summary>
    // <param name="value">The metadata package property value.</param>
    protected abstract void accept( MetadataPackage value);

    /**
     * Accepts metadata package array property value.
     * 
     * @param value The metadata package array property value.
     */
    // <summary>
    // Accepts metadata package array property value.
    // </summary>
    // <param name="value">The metadata package array property value.</param>
    protected abstract void accept( MetadataPackage[] value);

    /**
     * Accepts global unique indentifier (guid) value.
     * 
     * @param value The guid property value.
     */
    // <summary>
    // Accepts global unique indentifier (guid) value.
    // </summary>
    // <param name="value">The guid property value.</param>
    protected abstract void accept( UUID value);

    /**
     * Accepts property value array. Usually applied when internal array in the property value cannot be accepted in a single call.
     * 
     * @param value The property value array.
     */
    // <summary>
    // Accepts property value array. Usually applied when internal array in the <see cref="PropertyValue"/> cannot be accepted in a single call.
    // </summary>
    // <param name="value">The property value array.</param>
    protected abstract void accept( PropertyValue[] value);
	
    /**
     * The value must be non-null and of a type with a handler. A raw value outside 0 to 16 throws
     * ArrayIndexOutOfBoundsException, and a null slot throws NullPointerException.
     */
    final void dispatchValue(final PropertyValue value)
    {
    	handlers[value.getType().getRawValue()].apply(this, value); 
    }
}
