/*
 * Wraps one Java reflection Method as a MethodBase. The constructor fixes the member name, which
 * annotations can rewrite, and then derives attribute bits from the modifiers and that name.
 * Parameter and return-parameter objects are built lazily on first request and cached in fields.
 * getParameters hands out a copy of the cached array, while getParametersInternal hands out the
 * cached array itself.
 */
package com.belvovio.search.internal.ms.System.Reflection;

import com.belvovio.search.internal.common.port.ms.System.ManagedArray;
import com.belvovio.search.internal.common.port.ms.System.StringOps;
import com.belvovio.search.internal.common.port.ms.System.TypeBase;
import com.belvovio.search.internal.common.port.ms.lang.Alias;
import com.belvovio.search.internal.common.port.ms.lang.BitOps;
import com.belvovio.search.internal.common.port.ms.lang.ReservedName;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class MethodMember extends MethodBase
{
	final Method method;

	private String memberName;

	final int bindingFlags;

	final int attributes;

	ParameterInfo[] parameters;

	ParameterInfo returnParameter;

	MethodBase cachedInfo = null;

	// Set from the name prefix in isAccessor()
	boolean isGetter;

	boolean isSetter;

	boolean isAdder;

	boolean isRemover = false;

	MethodMember(Method method, int bindingFlags)
	{
		this.method = method;
		// The name must be computed before computeAttributes runs, because isAccessor reads it
		// through getName(); swapping these two lines would make the prefix test see a null name.
		this.memberName = computeName();
		this.bindingFlags = bindingFlags;
		this.attributes = computeAttributes();
	}

	private String computeName()
	{
		String name = method.getName();

		ReservedName reservedNameAnnotation = method.getAnnotation(ReservedName.class);
		if (reservedNameAnnotation != null)
		{
			String reservedName = reservedNameAnnotation.value();
			// Every occurrence of the reserved word gains a leading underscore, so with value
			// "default" the name "get_default" becomes "get__default".
			name = StringOps.replace(name, reservedName, "_" + reservedName);
		}

		Alias aliasAnnotation = method.getAnnotation(Alias.class);
		if (aliasAnnotation != null)
		{
			String alias = aliasAnnotation.value();
			// Keeps the first four characters, which is the accessor prefix such as "get_", and
			// appends the alias, so "get_Foo" with alias "Bar" becomes "get_Bar".
			name = StringOps.substring(name, 0, 4) + alias;
		}

		return name;
	}

	public int getBindingFlags()
	{
		return bindingFlags;
	}

	@Override
	public Method getMethod()
	{
		return method;
	}

	@Override
	Type[] getGenericParameterTypes()
	{
		return method.getGenericParameterTypes();
	}

	@Override
	Type getGenericReturnType()
	{
		return method.getGenericReturnType();
	}

	@Override
	ParameterInfo[] getParametersInternal()
	{
		loadParameters();
		return this.parameters;
	}

	@Override
	public ParameterInfo[] getParameters()
	{
		loadParameters();
		// Return a copy of the cached array.
		if (this.parameters.length == 0)
			return this.parameters;
		// The copy keeps callers from writing into the cached array. An empty array has nothing to
		// change, so it is returned shared.
		ParameterInfo[] copy = new ParameterInfo[this.parameters.length];
		ManagedArray.copy(ManagedArray.wrap(this.parameters), 0, ManagedArray.wrap(copy), 0, this.parameters.length);
		return copy;
	}

	ParameterInfo[] loadParameters()
	{
		// Built once on first use. Later calls reuse the same array, including calls from
		// getParametersInternal.
		if (this.parameters == null)
			this.parameters = ParameterInfo.createParameters(this, this);
		return this.parameters;
	}

	@Override
	public int getAttributes()
	{
		return attributes;
	}

	private int computeAttributes()
	{
		int modifiers = method.getModifiers();
		int attributes = 0;

		// Java access modifiers are mutually exclusive, so at most one of these three sets bits.
		// Package-private methods add no access bits.
		if (Modifier.isPublic(modifiers))
			attributes |= 6;
		if (Modifier.isPrivate(modifiers))
			attributes |= 1;
		if (Modifier.isProtected(modifiers))
			attributes |= 4;
		if (Modifier.isStatic(modifiers))
			attributes |= 0x10;

		if (this.isAccessor())
			attributes |= 0x800;

		if (Modifier.isFinal(modifiers))
			attributes |= 0x20;
		if (Modifier.isAbstract(modifiers))
			attributes |= 0x400;

		return attributes;
	}

	private boolean isAccessor()
	{
		String name = getName();
		// Names shorter than five characters skip prefix detection and leave every accessor flag
		// false.
		if (name.length() < 5)
			return false;
		this.isGetter = StringOps.startsWith(name, "get_");
		this.isSetter = StringOps.startsWith(name, "set_");
		this.isAdder = StringOps.startsWith(name, "add_");
		this.isRemover = StringOps.startsWith(name, "remove_");
		return this.isGetter || this.isSetter || this.isAdder || this.isRemover;
	}

	@Override
	public TypeBase getDeclaringType()
	{
		return BitOps.typeOf(method.getDeclaringClass());
	}

	@Override
	public String getName()
	{
		return memberName;
	}

	@Override
	public TypeBase getReflectedType()
	{
		return null;
	}

	@Override
	public TypeBase getReturnType()
	{
		return getReturnParameter().getParameterType();
	}

	@Override
	public ParameterInfo getReturnParameter()
	{
		loadReturnParameter();
		return returnParameter;
	}

	ParameterInfo loadReturnParameter()
	{
		if (this.returnParameter == null)
			this.returnParameter = ParameterInfo.createReturnParameter(this, this);
		return this.returnParameter;
	}

	@Override
	public int getMemberFlags()
	{
		return super.getMemberFlags();
	}

}
