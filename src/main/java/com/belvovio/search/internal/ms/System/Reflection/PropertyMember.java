package com.belvovio.search.internal.ms.System.Reflection;

import com.belvovio.search.internal.common.port.ms.System.StringOps;
import com.belvovio.search.internal.common.port.ms.System.TypeBase;

class PropertyMember extends PropertyBase
{
	private MethodMember getter;

	private MethodMember setter;

	private String name;

	private final int bindingFlags;

	/**
	 * At least one of getter and setter must be non-null. The name drops the first four characters
	 * of the accessor name, so "get_Size" gives "Size".
	 */
	public PropertyMember(MethodMember getter, MethodMember setter, int bindingFlags)
	{
		this.getter = getter;
		this.setter = setter;
		this.bindingFlags = bindingFlags;

		if (getter != null)
			this.name = StringOps.substringFrom(getter.getName(), 4); // "get_"
		else
			this.name = StringOps.substringFrom(setter.getName(), 4); // "set_"
	}

	public int getBindingFlags()
	{
		return bindingFlags;
	}

	/**
	 * @return The Type of this property, excluding index parameters.
	 */
	@Override
	public TypeBase getPropertyType()
	{
		if (this.getter != null)
		{
			return this.getter.getReturnType();
		} else
		{
			// This is a property without a getter - use the parameter type
			// of the setter's last parameter.
			ParameterInfo[] parameters = setter.getParameters();
			if (parameters.length > 0)
			{
				// The last setter parameter carries the assigned value; any earlier parameters are
				// index parameters.
				return parameters[parameters.length - 1].getParameterType();
			} else
			{
				// The setter has no parameters: fall back to its return type.
				return setter.getReturnType();
			}
		}
	}

	/**
	 * Get the getter for this property, or <c>null</c> if it doesn't exist.
	 */
	@Override
	public MethodBase getGetter(boolean nonPublic)
	{
		// The nonPublic argument is ignored, so the stored getter is returned whatever its
		// visibility.
		return this.getter;
	}

	/**
	 * @return The getter's parameters, or the setter's if there is no getter.
	 */
	@Override
	public ParameterInfo[] getIndexParameters()
	{
		if (this.getter != null)
			return this.getter.getParameters();
		else
			return this.setter.getParameters();
	}

	/**
	 * Get the setter for this property, or <c>null</c> if it doesn't exist.
	 */
	@Override
	public MethodBase getSetter(boolean nonPublic)
	{
		// The nonPublic argument is ignored here too.
		return this.setter;
	}

	@Override
	public TypeBase getDeclaringType()
	{
		// Falls back to the setter, relying on the constructor's rule that one of the two is
		// present.
		if (this.getter != null)
			return this.getter.getDeclaringType();
		else
			return this.setter.getDeclaringType();
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
	public TypeBase getReflectedType()
	{
		return null;
	}

}
