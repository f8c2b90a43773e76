package com.belvovio.search.internal.c.g.md.core;

/** 
 Base interface for wrappers that allow using enumerations through the same interface.
 
*/
public interface IEnumValue
{
	/**
	 * getAllValues returns an Object array, so callers must cast each element back to the concrete
	 * wrapper type.
	 */
	Object[] getAllValues();
	/**
	 * Lookups are instance methods so that any wrapped enumeration can be queried through one
	 * reference.
	 */
	IEnumValue getEnumValueByRawValue(int rawValue);
	IEnumValue getEnumValueByName(String name);
	RawIntegerType getRawValueType();
	int getRawValue();
	String name();
}
