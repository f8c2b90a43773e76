/*
 * Interprets values of a platform enum type. It reflectively calls the class's public static
 * getFirst method to get one IEnumValue, then gives that value and the preferred conversion type
 * to an EnumValueConverter. Interpretation, restoring source values and the output range all
 * delegate to that converter, while the interpreted type is always String.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ay;

/// <summary>
///     A value interpreter that implements <see cref="E:BelvoVio.Metadata.Core.IEnumValueInterpreter"/>.
/// </summary>
class PlatformEnumValueInterpreter extends ValueInterpreter implements IEnumValueInterpreter
{
    /**
     * Passed to the converter unchanged; the single-argument constructor uses Undefined.
     */
    public static enum PreferredConversionType
    {
        Undefined,
        Integer,
        Long
    }

    private final EnumValueConverter converter;
		
    PlatformEnumValueInterpreter(ay platformEnumType, PreferredConversionType preferredConversionType)
    {
        Class javaClass = platformEnumType.getJavaClass();
            
        Method method = null;
        try {
            // getMethod finds only public methods. getFirst is invoked below with a null receiver,
            // so it has to be static; PngCompressionMethod.getFirst is one such method.
            method = javaClass.getMethod("getFirst");
            
            if (method == null)
                throwInvalidEnumClass(javaClass);
        } 
        catch (NoSuchMethodException | SecurityException ex) 
        {
            throwInvalidEnumClass(javaClass);
        }
        
        IEnumValue value = null;
        
        try {
            value = (IEnumValue)method.invoke(null);
            
            if (value == null)
                throwInvalidEnumClass(javaClass);
        } 
        catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) 
        {
            // Reflection failures and a null result from getFirst all become the same
            // RuntimeException, which names the class's simple name.
            throwInvalidEnumClass(javaClass);
        }
        
        converter = new EnumValueConverter(value, preferredConversionType);               
    }
    
    /**
     * Always throws, so construction stops here.
     */
    private void throwInvalidEnumClass(Class enumClass)
    {
        throw new RuntimeException("Invalid enum class: "+enumClass.getSimpleName());
    }

    PlatformEnumValueInterpreter(ay platformEnumType)
    {
    	this(platformEnumType, PreferredConversionType.Undefined);  
    }
    
    @Override
    public MetadataPropertyType getInterpretedValueType()
    {
        return MetadataPropertyType.String;
    }
    
    @Override
    public final IReadOnlyList<String> getOutputValueRange()
    {
        return converter.getOutputValueRange();
    }

    @Override
    PropertyValue interpretValue(PropertyValue sourceValue)
    {
        return converter.interpretValue(sourceValue);
    }

    @Override
    PropertyValue restoreSourceValue(PropertyValue interpretedValue)
    {
        return converter.restoreSourceValue(interpretedValue);
    }
}
