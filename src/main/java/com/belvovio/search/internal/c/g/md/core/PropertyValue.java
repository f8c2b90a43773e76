/*
 * Wraps one metadata value together with a MetadataPropertyType tag, and the tag is chosen by
 * whichever constructor overload stored the value. Typed reads go through toClass and toInstance,
 * which check with isInstance and give null on a mismatch, and through toClassOrDefault and
 * toArray. toArray tries a primitive-array conversion first, then an object-array conversion, then
 * the element-wise PropertyValueArray path in toTypedArray. fromObject turns an arbitrary object
 * into a PropertyValue: it reuses one that is already wrapped, special-cases MetadataPackage
 * arrays and Byte, and otherwise looks up this class's constructor for the value's unboxed type by
 * reflection. The setters are private and are called only from constructors, so neither field is
 * reassigned after construction.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ByteConverter;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.Type;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.globalization.InvariantCulture;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.reflection.ConstructorInfo;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ClassUtils;

import java.lang.reflect.Array;
import java.util.Date;
import java.util.UUID;

public class PropertyValue {

    private MetadataPropertyType type;
    private Object rawValue;

    public PropertyValue(int value) {
        setRawValue(value);
        setType(MetadataPropertyType.Integer);
    }

    public PropertyValue(long value) {
        setRawValue(value);
        setType(MetadataPropertyType.Long);
    }

    public PropertyValue(boolean value) {
        setRawValue(value);
        setType(MetadataPropertyType.Boolean);
    }

    public PropertyValue(double value) {
        setRawValue(value);
        setType(MetadataPropertyType.Double);
    }

    public PropertyValue(String value) {
        setRawValue(value);
        setType(MetadataPropertyType.String);
    }

    public PropertyValue(Date value) {
        setRawValue(value);
        setType(MetadataPropertyType.DateTime);
    }

    public PropertyValue(String[] values) {
        setRawValue(values);
        setType(MetadataPropertyType.StringArray);
    }

    public PropertyValue(byte[] values) {
        setRawValue(values);
        setType(MetadataPropertyType.ByteArray);
    }

    public PropertyValue(double[] values) {
        setRawValue(values);
        setType(MetadataPropertyType.DoubleArray);
    }

    public PropertyValue(int[] values) {
        setRawValue(values);
        setType(MetadataPropertyType.IntegerArray);
    }

    public PropertyValue(long[] values) {
        setRawValue(values);
        setType(MetadataPropertyType.LongArray);
    }

    /**
     * Float arrays are widened element by element to double and stored as DoubleArray, so no
     * FloatArray tag is ever produced; a null array stays null but is still tagged DoubleArray.
     */
    PropertyValue(float[] values) {
        this(toDoubleArray(values));
    }

    PropertyValue(MetadataPackage value) {
        setRawValue(value);
        setType(MetadataPropertyType.Metadata);
    }

    PropertyValue(MetadataPackage[] values) {
        setRawValue(values);
        setType(MetadataPropertyType.MetadataArray);
    }

    PropertyValue(PropertyValue[] values) {
        setRawValue(values);
        setType(MetadataPropertyType.PropertyValueArray);
    }

    PropertyValue(UUID value) {
        setRawValue(value);
        setType(MetadataPropertyType.Guid);
    }

    /**
     * Only reachable through createEmpty; the raw value is left null, so isEmpty reports true.
     */
    private PropertyValue() {
        setType(MetadataPropertyType.Empty);
    }

    public final MetadataPropertyType getType() {
        return type;
    }

    private void setType(MetadataPropertyType type) {
        this.type = type;
    }

    public final Object getRawValue() {
        return rawValue;
    }

    private void setRawValue(Object value) {
        rawValue = value;
    }

    /**
     * Tests the raw value rather than the tag, so a value built from a null String or array also
     * counts as empty even though its type is not Empty.
     */
    final boolean isEmpty() {
        return getRawValue() == null;
    }

    static PropertyValue createEmpty() {
        return new PropertyValue();
    }

    /**
     * Converts this value to array of given type
     *
     * @param elementType Type of array element
     * @return Converted array or null
     */
    public final <TElement> TElement[] toArray(Class<TElement> elementType) {
        // ClassUtils.wrapperToPrimitive maps a wrapper class such as Integer.class to int.class
        // and gives null for any other class, so this branch only runs for wrapper element types.
        Class elementClass = ClassUtils.wrapperToPrimitive(elementType);
        if (elementClass != null) {
            Object typedEmptyArray = Array.newInstance(elementClass, 0);
            Object convertedArray = TypeHelper.as(getRawValue(), typedEmptyArray.getClass());
            // If the raw value converts to the primitive array, each element is boxed through
            // Array.get into a new wrapper array, e.g. int[]{4, 7} asked as Integer gives
            // Integer[]{4, 7}.
            if (convertedArray != null) {
                int length = Array.getLength(convertedArray);
                Object[] result = (Object[]) Array.newInstance(elementType, length);
                for (int i = 0; i < length; i++) {
                    result[i] = Array.get(convertedArray, i);
                }
                return (TElement[]) result;
            }
        }
        // For reference element types the stored array is returned as is when it converts to the
        // requested array type; otherwise the PropertyValueArray path is tried, and that path
        // yields null for every other tag.
        Object[] typedEmptyArray = (Object[]) Array.newInstance(elementType, 0);
        Object[] arr = (Object[]) TypeHelper.as(getRawValue(), typedEmptyArray.getClass());
        if (arr != null) {
            return (TElement[]) arr;
        }
        return toTypedArray(elementType);
    }

    public final <T> T toClass(Class<T> type) {
        return castTo(getRawValue(), type);
    }

    final <T> T toInstance(Class<T> type) {
        return castTo(getRawValue(), type);
    }

    /**
     * defaultValue must not be null, because its runtime class selects the target type; e.g. a
     * default of 0 boxes to Integer, so a stored Long 5 gives back 0 rather than 5.
     */
    final <T> T toClassOrDefault(T defaultValue) {
        Object result = toClass(defaultValue.getClass());
        return result != null ? (T) result : defaultValue;
    }

    @Override
    public String toString() {
        return TextUtils.format(InvariantCulture.getInstance(), "{0}", getRawValue());
    }

    /**
     * Double dispatch: the acceptor receives this instance and picks its own handling, with a null
     * acceptor rejected first.
     */
    public void acceptValue(ValueAcceptor valueAcceptor) {
        Guard.argumentNotNull(valueAcceptor, "valueAcceptor");
        valueAcceptor.dispatchValue(this);
    }

    /**
     * A null input gives null, not an empty value; a PropertyValue input is returned itself rather
     * than copied.
     */
    static PropertyValue fromObject(Object value) {
        if (value == null) {
            return null;
        }
        PropertyValue propertyValue = TypeHelper.as(value, PropertyValue.class);
        if (propertyValue != null) {
            return propertyValue;
        }

        if (TypeHelper.is(value, MetadataPackage[].class)) {
            return new PropertyValue((MetadataPackage[]) value);
        }

        // Byte is converted before the reflective lookup, because no constructor of this class
        // takes a byte; the converted value's type then chooses the overload.
        if (TypeHelper.is(value, Byte.class)) {
            return new PropertyValue(ByteConverter.convert((Byte) value));
        }

        try {
            Class valueType = value.getClass();
            // Unboxing lets wrapper values reach primitive overloads, e.g. a Long 5 becomes long
            // and selects PropertyValue(long).
            Class unboxedType = ClassUtils.wrapperToPrimitive(value.getClass());
            if (unboxedType != null) {
                valueType = unboxedType;
            }

            // Look up a constructor of this class taking the (unboxed) type of the value
            ConstructorInfo ctor = TypeHelper.typeOf(PropertyValue.class).getConstructor(METHOD_FLAGS_CONSTRUCTOR, null, new Type[]{TypeHelper.typeOf(valueType)}, null);
            // Types without a matching constructor give null here, e.g. a Float, since only a
            // float[] overload exists; any exception during lookup or invocation also ends in
            // null.
            if (ctor == null) {
                return null;
            }
            propertyValue = (PropertyValue) ctor.invoke(new Object[]{value});
            return propertyValue;
        } catch (Exception e) {
            // no usable constructor: no value
        }
        return null;
    }

    private static final int METHOD_FLAGS_CONSTRUCTOR = 52;

    /**
     * A single Metadata value is wrapped in a one-element array, MetadataArray goes through
     * toArray, and every other tag gives an empty array.
     */
    final MetadataPackage[] getMetadataPackages() {
        if (getType() == MetadataPropertyType.Metadata) {
            return new MetadataPackage[] {toClass(MetadataPackage.class)};
        }
        if (getType() == MetadataPropertyType.MetadataArray) {
            return toArray(MetadataPackage.class);
        }
        return new MetadataPackage[] {};
    }

    /**
     * Builds the result element by element and gives up with null on the first null element, on a
     * raw value that is not of elementType, or on a null raw value when elementType has a non-null
     * default; e.g. [PropertyValue("a"), PropertyValue(3)] asked as String gives null.
     */
    final <T> T[] toTypedArray(Class<T> elementType) {
        if (getType() == MetadataPropertyType.PropertyValueArray) {
            PropertyValue[] values = TypeHelper.cast(getRawValue(), PropertyValue[].class);
            if (values != null) {
                Object result = Array.newInstance(elementType, values.length);
                for (int i = 0; i < values.length; i++) {
                    PropertyValue value = values[i];
                    if (value == null) {
                        return null;
                    }
                    Object innerValue = value.getRawValue();
                    if (((innerValue != null) && (!TypeHelper.is(innerValue, elementType)))
                            || ((innerValue == null) && (TypeHelper.getDefaultValue(elementType) != null))) {
                        return null;
                    }
                    ((Object[]) result)[i] = innerValue;
                }
                return (T[]) result;
            }
        }
        return null;
    }

    private static double[] toDoubleArray(float[] value) {
        if (value == null) {
            return null;
        }
        double[] result = new double[value.length];
        for (int i = 0; i < value.length; i++) {
            result[i] = value[i];
        }
        return result;
    }

    /**
     * isInstance is false for null, so a null raw value always casts to null.
     */
    private <T> T castTo(Object obj, Class<T> c) {
        return (c.isInstance(obj)) ? (T) obj : null;
    }
}
