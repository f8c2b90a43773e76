/*
 * Presents a Java Class as a TypeBase. A primitive class is swapped for its boxed class for
 * structural queries, but the original class is still reported as the runtime class. Member and
 * nested-type lookups parse the requested name into a filter mode, wildcard and case settings, and
 * fetch candidates from a lazily built MemberCache. They then drop each candidate whose binding
 * flags are not a subset of the caller's flags, whose parameters do not fit, or whose name fails a
 * prefix match. The find methods reduce the remaining candidates to one, through a Binder or a
 * RecordHelper, or report ambiguity.
 */
package com.belvovio.search.internal.ms.System.Reflection;

import com.belvovio.search.internal.common.port.ms.System.ArgumentException;
import com.belvovio.search.internal.common.port.ms.System.ArgumentNullException;
import com.belvovio.search.internal.common.port.ms.System.ManagedArray;
import com.belvovio.search.internal.common.port.ms.System.StringOps;
import com.belvovio.search.internal.common.port.ms.System.TypeBase;
import com.belvovio.search.internal.common.port.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.internal.common.port.ms.System.Globalization.CultureInfo;
import com.belvovio.search.internal.common.port.ms.core.PrimitiveTypes;
import com.belvovio.search.internal.common.port.ms.lang.BitOps;

import java.lang.reflect.Modifier;

class TypeInfo extends TypeBase
{
	/**
	 * The class exactly as passed to the constructor, possibly primitive, and returned by
	 * getRuntimeClass.
	 */
	private final Class type;

	/**
	 * Same as type except for primitives, which are replaced by their boxed class. All structural
	 * queries read this field.
	 */
	private final Class rawClass;

	/**
	 * For a primitive this is the TypeBase of the boxed class. Otherwise it is this object.
	 */
	private final TypeBase wrapperType;

	private final TypeBase declaringType;

	private final int typeFlags;

	/**
	 * Null until getMemberCache first runs.
	 */
	private MemberCache memberCache;

	@Override
	public TypeBase getBaseType()
	{
		// Class.getSuperclass gives null for Object and for interfaces, and the result is then
		// null.
		if (rawClass.getSuperclass() != null)
			return BitOps.typeOf(rawClass.getSuperclass());
		else
			return null;
	}

	@Override
	protected boolean isArrayLike()
	{
		// True for Java arrays and also for any class assignable to ManagedArray.
		return rawClass.isArray() || ManagedArray.class.isAssignableFrom(rawClass);
	}

	@Override
	public boolean hasGenericParameters()
	{
		return rawClass.getTypeParameters().length > 0;
	}

	@Override
	public TypeBase[] getInterfaces()
	{
		return super.getInterfaces();
	}

	@Override
	public TypeBase getElementType()
	{
		// Peels one level only, so int[][] yields the TypeBase of int[].
		if (rawClass.isArray())
			return BitOps.typeOf(rawClass.getComponentType());
		else
			return null;
	}

	@Override
	public int getArrayRank()
	{
		if (this.rawClass.isArray())
		{
			int result = 0;
			// Counts nesting levels. For int[][] the loop visits int[][] and int[], then stops at
			// int, giving 2.
			for (Class itemType = this.rawClass; itemType.isArray(); itemType = itemType.getComponentType())
				result++;
			return result;
		} else
			throw new ArgumentException();
	}

	@Override
	protected int getTypeAttributes()
	{
		return this.typeFlags;
	}

	@Override
	protected boolean hasSpecialMapping()
	{
		return PrimitiveTypes.specialMappingOf(this.rawClass) != null;
	}

	@Override
	protected boolean isValueTypeOrPrimitive()
	{
		// Arrays and enums count as value-like here before the base-class test.
		if (super.isArrayType() || super.isEnumType())
			return true;
		else
			return super.isValueType();
	}

	/**
	 * Builds bits from three booleans. Static, public and virtual gives 0x10|0x02|0x48 = 0x5A.
	 * Instance, non-public and non-virtual gives 0x20|0x04 = 0x24.
	 */
	static int computeMemberAccess(boolean is_static, boolean is_public, boolean is_virtual)
	{
		int attrs = 0;
		if (is_static)
			attrs |= 16;
		else
			attrs |= 32;

		if (is_public)
		{
			attrs |= 2;

			if (is_virtual)
				attrs |= 0x48;
			else
				attrs |= 4;
		} else
		{
			if (is_virtual)
				attrs |= 8;
			else
				attrs |= 4;
		}

		return attrs;
	}

	@Override
	protected ConstructorInfo findMethod(int bindingAttr, Binder binder, int callConvention, TypeBase[] types,
			ParameterModifier[] modifiers)
	{
		// Constructors are collected with no name filter and with wildcard parsing disabled.
		ConstructorInfo[] matches = collectMethods(null, bindingAttr, 3, types, false);

		if (binder == null)
			binder = TypeBase.getDefaultBinder();

		if (matches.length == 0)
			return null;
		else if ((types.length == 0) && (matches.length == 1))
		{
			ParameterInfo[] targetParams = matches[0].getParametersInternal();
			if (targetParams == null || targetParams.length == 0)
				return matches[0];
		}

		// Flag 0x10000 routes selection through RecordHelper.selectBest instead of the binder.
		if ((bindingAttr & 0x10000) != 0)
			return BitOps.cast(RecordHelper.selectBest(matches, types, modifiers), ConstructorInfo.class);
		return BitOps.cast(binder.selectMethod(bindingAttr, matches, types, modifiers), ConstructorInfo.class);
	}

	@Override
	protected MethodBase findMethodByName(String name, int bindingAttr, Binder binder, int callConvention, TypeBase[] types, ParameterModifier[] modifiers)
	{
		MethodBase[] matches = collectMethodInfos(name, bindingAttr, callConvention, types, false);

		if (matches.length == 0)
			return null;
		else if ((types == null) || (types.length == 0))
		{
			if (matches.length == 1)
				return matches[0];
			else if (types == null)
			{
				// With null types and several candidates, each must share the first one's
				// signature, or the lookup throws AmbiguousMatchException.
				for (int i = 1; i < matches.length; ++i)
				{
					if (!RecordHelper.sameSignature(matches[i], matches[0]))
						throw new AmbiguousMatchException("Ambiguous match found.");
				}
				// All candidates share the same signature; let the helper pick one.
				return BitOps.cast(RecordHelper.unwrap(matches, matches.length), MethodBase.class);
			}
		}

		// Reached with explicit types, or with empty types and several candidates.
		if (binder == null)
			binder = TypeBase.getDefaultBinder();

		return BitOps.cast(binder.selectMethod(bindingAttr, matches, types, modifiers), MethodBase.class);
	}

	/**
	 * Gets the methods matching the binding flags.
	 */
	@Override
	public MethodBase[] getMethods(int bindingAttr)
	{
		// A null name yields filter mode 0, so every cached method is considered before the
		// binding-flag filtering.
		return this.collectMethodInfos(null, bindingAttr, 3, null, false);
	}

	/**
	 * Gets the properties matching the binding flags.
	 */
	@Override
	public PropertyBase[] getProperties(int bindingAttr)
	{
		return this.collectProperties(null, bindingAttr, null, false);
	}

	/**
	 * Results come back through one-element arrays. The filter mode is 1 for an exact name, 2 when
	 * bit 1 requests ignore-case, and 0 for a wildcard or a null name. With bit 1 set and
	 * allowWildcards true, "Get*" becomes "get", with wildcard true and filter 0.
	 */
	private static void parseNameFlags(int bindingAttr, String[] name, boolean allowWildcards, boolean[] wildcard,
			boolean[] ignoreCase, int[] memberNameFilter)
	{
		wildcard[0] = false;
		ignoreCase[0] = false;

		// Lower-casing happens before the wildcard test, so the stripped prefix is already lower
		// case.
		if (name[0] != null)
		{
			// Ignore case for the entire type name if the IgnoreCase binding
			// flag was passed.
			if ((bindingAttr & 1) != 0)
			{
				// Convert pattern we're looking for to lower case so that we
				// can just to a
				// case-sensitive comparison.
				name[0] = StringOps.toLower(name[0], CultureInfo.getInvariant());
				ignoreCase[0] = true;

				// Lookup mode for the member cache.
				memberNameFilter[0] = 2;
			} else
			{
				memberNameFilter[0] = 1;
			}

			// If needed, we'll check for a trailing wildcard to indicate that
			// we need
			// a prefix-match instead of an exact match.
			if (allowWildcards && StringOps.endsWithComparison(name[0], "*", (short) 4))
			{
				// Suffix '*' indicates wildcard mode.
				name[0] = StringOps.substring(name[0], 0, name[0].length() - 1);
				wildcard[0] = true;

				memberNameFilter[0] = 0;
			}
		} else
		{
			memberNameFilter[0] = 0;
		}
	}

	private static void parseName(int bindingAttr, String[] name, boolean[] wildcard, int[] memberNameFilter)
	{
		// Wildcards are never allowed here, so a trailing '*' stays part of the name.
		parseNameFlags(bindingAttr, name, false, new boolean[] { false }, wildcard, memberNameFilter);
	}

	private static boolean matchesType(TypeBase type, int bindingAttr, String fullName, boolean isWildcard,
			String namespace)
	{
		// Check binding flags for public/non-public, static, etc.
		boolean isValueType = (type.isStaticClass() || type.isSealedType());
		if (!matchesMember(type, bindingAttr, isValueType, type.isInterfaceType(), false, fullName, isWildcard))
			return false;

		// A null namespace skips the check. Otherwise the match must be exact and case-sensitive.
		if (namespace != null)
		{
			if (!type.getNamespace().equals(namespace))
				return false;
		}

		return true;
	}

	private static boolean matchesMember(Member member, int bindingAttr, boolean isValueType, boolean isInterface,
			boolean allowStatic, String name, boolean isWildcard)
	{
		if (isValueType)
		{
			if ((bindingAttr & 0x10) == 0)
				return false;
		} else
		{
			if ((bindingAttr & 0x20) == 0)
				return false;
		}

		// This is a reference comparison, so any pair of distinct objects counts as protected
		// here.
		boolean isProtected = member.getDeclaringType() != member.getReflectedType();

		if (((bindingAttr & 2) != 0) && isProtected)
			return false;

		// Member kinds 32 and 128 skip this gate. With allowStatic, others need bit 8, and also
		// bit 0x40 when isProtected. Without allowStatic, others need bit 4.
		if ((member.getMemberKind() != 32) && (member.getMemberKind() != 128))
		{
			if (allowStatic)
			{
				if (((bindingAttr & 0x40) == 0) && isProtected)
					return false;
				else if ((bindingAttr & 8) == 0)
					return false;
			} else
			{
				if ((bindingAttr & 4) == 0)
					return false;
			}
		}

		// Outside wildcard mode no name is compared in this method.
		if (isWildcard)
		{
			// If we want to compare names case-insensitively, use
			// ToLower() to normalize
			// to lower-case and do case-sensitive match afterwards.
			if (!matchesName(member, name, (bindingAttr & 1) != 0))
				return false;
		}

		// For protected-looking interface members with bit 2 clear, and with bits 0x20 and 4 set
		// while allowStatic is false, only virtual or abstract methods pass. Non-method members
		// fail.
		if ((bindingAttr & 2) == 0 && isProtected && isInterface)
		{
			if (((bindingAttr & 0x20) != 0) && !allowStatic && (bindingAttr & 4) != 0)
			{
				// Only virtual or abstract methods pass here.
				MethodBase mi = BitOps.cast(member, MethodBase.class);
				if (mi == null)
				{
					return false;
				}

				if (!(mi.isVirtualMethod() || mi.isAbstractMethod()))
				{
					return false;
				}
			}
		}

		return true;
	}

	private static boolean matchesParameters(MethodLike method, int bindingAttr, int callConvention, TypeBase[] cParams)
	{
		if ((callConvention & 3) == 0)
		{
			if ((callConvention & 2) != 0)
			{
				if ((method.getMemberFlags() & 2) == 0)
					return false;
			}

			if ((callConvention & 1) != 0)
			{
				if ((method.getMemberFlags() & 1) == 0)
					return false;
			}
		}

		// A null type array accepts any parameter list.
		if (cParams != null)
		{
			ParameterInfo[] mParams = method.getParametersInternal();
			if (cParams.length != mParams.length)
			{
				// A count mismatch is rejected at once unless at least one bit of 0x3300 is set.
				if ((bindingAttr & 0x3300) == 0)
					return false;

				// A count mismatch passes when match stays false. That happens when more
				// types are supplied and the member has flag bit 2, or when fewer are supplied,
				// 0x40000 is set, and the parameter at that position is a param array. When match
				// is true it passes only if at most one type is missing and the last parameter is
				// an array.
				boolean match = false;
				if (cParams.length > mParams.length)
				{
					if ((method.getMemberFlags() & 2) == 0)
						match = true;
				} else if ((bindingAttr & 0x40000) == 0)
					match = true;
				else if (!mParams[cParams.length].isParamArray())
					match = true;

				if (match)
				{
					if (mParams.length == 0)
						return false;
					// For example, three parameters and one supplied type is rejected because 1 <
					// 2. Two supplied types pass only if the last parameter's type is an array.
					if (cParams.length < (mParams.length - 1))
						return false;
					if (!mParams[mParams.length - 1].getParameterType().isArrayType())
						return false;
				}
			} else if (((bindingAttr & 0x10000) != 0) && (bindingAttr & 0x100) == 0)
			{
				for (int i = 0; i < mParams.length; ++i)
				{
					if (cParams[i] == null)
						continue;
					if (mParams[i].getParameterType() != cParams[i])
						return false;
				}
			}
		}

		return true;
	}

	private static boolean matchesName(Member component, String partialName, boolean ignoreCase)
	{
		if (ignoreCase)
		{
			// Only the member name is lower-cased here. The pattern was already lower-cased by
			// parseNameFlags, and the test is a prefix match.
			if (!StringOps.startsWithComparison(StringOps.toLower(component.getName(), CultureInfo.getInvariant()),
					partialName, (short) 4))
				return false;
		} else
		{
			if (!StringOps.startsWithComparison(component.getName(), partialName, (short) 4))
				return false;
		}
		return true;
	}

	private MemberCache getMemberCache()
	{
		// Built once from rawClass and shared by all the collect methods and by the nested-type
		// lookups.
		if (memberCache == null)
			memberCache = new MemberCache(rawClass);

		return memberCache;
	}

	private ConstructorInfo[] collectMethods(String partialName, int bindingAttr, int callConvention,
			TypeBase[] cParams, boolean doConsistencyCheck)
	{
		// Parse method name flags.
		boolean wildcard = false;
		boolean ignoreCase = false;
		String[] namePtr = new String[] { partialName };
		boolean[] wildcardPtr = new boolean[] { wildcard };
		boolean[] ignoreCasePtr = new boolean[] { ignoreCase };
		int[] nameFilterPtr = new int[] { 0 };
		// doConsistencyCheck is passed through as allowWildcards.
		parseNameFlags(bindingAttr, namePtr, doConsistencyCheck, wildcardPtr, ignoreCasePtr, nameFilterPtr);
		partialName = namePtr[0];
		wildcard = wildcardPtr[0];
		ignoreCase = ignoreCasePtr[0];
		int nameFilter = nameFilterPtr[0];

		ArrayList2<MemberCandidate> matches = new ArrayList2<MemberCandidate>();

		ArrayList2<MemberCandidate> methods = getMemberCache().findConstructors(nameFilter, partialName);

		// Toggle flag bit 2 before comparing with each member's binding flags.
		bindingAttr ^= 2;

		for (int i = 0; i < methods.size(); ++i)
		{
			MemberCandidate member = methods.get_Item(i);

			if ((bindingAttr & member.getBindingFlags()) != member.getBindingFlags())
				continue;

			// Receives the toggled flags. The parameter checks only test other bits, so the toggle
			// does not affect them.
			if (!matchesParameters(member, bindingAttr, callConvention, cParams))
				continue;

			if (wildcard)
			{
				// If we want to compare names case-insensitively, use
				// ToLower() to normalize
				// to lower-case and do case-sensitive match afterwards.
				if (!matchesName(member, partialName, ignoreCase))
					continue;
			}

			matches.addItem(member);
		}

		return (ConstructorInfo[]) matches.toArray(new ConstructorInfo[0]);
	}

	private MethodBase[] collectMethodInfos(String partialName, int bindingAttr, int callConvention,
			TypeBase[] cParams, boolean doConsistencyCheck)
	{
		// Parse method name flags.
		boolean wildcard = false;
		boolean ignoreCase = false;
		String[] namePtr = new String[] { partialName };
		boolean[] wildcardPtr = new boolean[] { wildcard };
		boolean[] ignoreCasePtr = new boolean[] { ignoreCase };
		int[] nameFilterPtr = new int[] { 0 };
		parseNameFlags(bindingAttr, namePtr, doConsistencyCheck, wildcardPtr, ignoreCasePtr, nameFilterPtr);
		partialName = namePtr[0];
		wildcard = wildcardPtr[0];
		ignoreCase = ignoreCasePtr[0];
		int nameFilter = nameFilterPtr[0];

		ArrayList2<MethodBase> matches = new ArrayList2<MethodBase>();

		// Same pipeline as collectMethods, but over methods from the cache.
		ArrayList2<MethodMember> methods = getMemberCache().findMethods(nameFilter, partialName);

		// Toggle flag bit 2 before comparing with each member's binding flags.
		bindingAttr ^= 2;

		for (int i = 0; i < methods.size(); ++i)
		{
			MethodMember member = methods.get_Item(i);

			if ((bindingAttr & member.getBindingFlags()) != member.getBindingFlags())
				continue;

			if (!matchesParameters(member, bindingAttr, callConvention, cParams))
				continue;

			if (wildcard)
			{
				// If we want to compare names case-insensitively, use
				// ToLower() to normalize
				// to lower-case and do case-sensitive match afterwards.
				if (!matchesName(member, partialName, ignoreCase))
					continue;
			}

			matches.addItem(member);
		}

		return (MethodBase[]) matches.toArray(new MethodBase[0]);
	}

	private PropertyBase[] collectProperties(String partialName, int bindingAttr, TypeBase[] cParams,
			boolean doConsistencyCheck)
	{
		// Parse method name flags.
		boolean wildcard = false;
		boolean ignoreCase = false;
		String[] namePtr = new String[] { partialName };
		boolean[] wildcardPtr = new boolean[] { wildcard };
		boolean[] ignoreCasePtr = new boolean[] { ignoreCase };
		int[] nameFilterPtr = new int[] { 0 };
		parseNameFlags(bindingAttr, namePtr, doConsistencyCheck, wildcardPtr, ignoreCasePtr, nameFilterPtr);
		partialName = namePtr[0];
		wildcard = wildcardPtr[0];
		ignoreCase = ignoreCasePtr[0];
		int nameFilter = nameFilterPtr[0];

		ArrayList2<PropertyBase> matches = new ArrayList2<PropertyBase>();

		ArrayList2<PropertyMember> properties = getMemberCache().findProperties(nameFilter, partialName);

		// Toggle flag bit 2 before comparing with each member's binding flags.
		bindingAttr ^= 2;

		for (int i = 0; i < properties.size(); ++i)
		{
			PropertyMember member = properties.get_Item(i);

			if ((bindingAttr & member.getBindingFlags()) != member.getBindingFlags())
				continue;

			if (wildcard)
			{
				// If we want to compare names case-insensitively, use
				// ToLower() to normalize
				// to lower-case and do case-sensitive match afterwards.
				if (!matchesName(member, partialName, ignoreCase))
					continue;
			}

			// When types are given, only the count of index parameters is compared, not the types.
			// getIndexParameters makes a fresh copy on each call.
			if ((cParams != null) && (member.getIndexParameters().length != cParams.length))
				continue;

			matches.addItem(member);
		}

		return (PropertyBase[]) matches.toArray(new PropertyBase[0]);
	}

	@Override
	public TypeBase findNestedType(String fullName, boolean ignoreCase)
	{
		// Get the binding flags to look for.
		String typeName = "";
		String nsName = "";
		int namespaceIndex;
		if (fullName == null)
			throw new ArgumentNullException();
		// This evaluates to 0x30, since bit 8 lies outside 0x30, and becomes 0x31 with ignoreCase.
		int bindingFlags = 0x30 & ~8;
		if (ignoreCase)
			bindingFlags = bindingFlags | 1;
		String[] namePtr = new String[] { typeName };
		String[] nsNamePtr = new String[] { nsName };
		// "a.b.C" gives namespace "a.b" and name "C". Without a dot the namespace stays null, and
		// matchesType then skips the namespace check.
		splitNamespaceAndName(fullName, namePtr, nsNamePtr);
		typeName = namePtr[0];
		nsName = nsNamePtr[0];
		int[] nameFilterPtr = new int[] { 0 };
		// This initial value is overwritten by parseName.
		boolean isWildcard = ignoreCase;
		boolean[] wildcardPtr = new boolean[] { isWildcard };
		parseName(bindingFlags, namePtr, wildcardPtr, nameFilterPtr);
		typeName = namePtr[0];
		isWildcard = wildcardPtr[0];
		int nameFilter = nameFilterPtr[0];

		// Now, iterate through the nested types of this type.
		TypeInfo result = null;
		// matchesType is called with isWildcard false, so names are narrowed only by the cache
		// filter.
		ArrayList2<TypeInfo> types = getMemberCache().findNestedTypes(nameFilter, typeName);
		for (int i = 0; i < types.size(); i++)
		{
			TypeInfo type = types.get_Item(i);
			if (!matchesType(type, bindingFlags, typeName, false, nsName))
				continue;
			// A second survivor throws AmbiguousMatchException, so the result is the single match
			// or null.
			if (result != null)
				throw new AmbiguousMatchException("Ambiguous match found.");
			result = type;
		}
		return result;
	}

	@Override
	public TypeBase[] getNestedTypes()
	{
		// Filter 0 with a null name asks the cache for every nested type, which is then copied
		// into a new array.
		ArrayList2<TypeInfo> types = getMemberCache().findNestedTypes(0, null);
		TypeBase[] result = new TypeBase[types.size()];
		for (int i = 0; i < types.size(); i++)
			result[i] = types.get_Item(i);
		return result;
	}

	public TypeInfo(Class type)
	{
		this.type = type;
		boolean isPrimitive = type.isPrimitive();
		// rawClass must be assigned before wrapperType and computeAttributes, because both read
		// it.
		this.rawClass = isPrimitive ? PrimitiveTypes.boxedClassOf(type) : type;
		this.wrapperType = isPrimitive ? BitOps.typeOf(rawClass) : this;
		this.typeFlags = computeAttributes();
		// Taken from the original class, and also returned by getReflectedType.
		this.declaringType = type.getDeclaringClass() != null ? BitOps.typeOf(type.getDeclaringClass()) : null;
	}

	private int computeAttributes()
	{
		int attributes = 0;
		int modifiers = this.rawClass.getModifiers();

		if (this.rawClass.isInterface())
			attributes |= 0x20;
		// Java marks interfaces abstract, so they are excluded to keep 0x80 for abstract classes
		// only.
		if (Modifier.isAbstract(modifiers) && !this.rawClass.isInterface())
			attributes |= 0x80;
		if (Modifier.isFinal(modifiers))
			attributes |= 0x100;
		// Nested classes get access values 2 to 5 from their modifier. Top-level classes get 1
		// when public and no access bits otherwise.
		if (this.rawClass.getDeclaringClass() != null)
		{
			if (Modifier.isPublic(modifiers))
				attributes |= 2;
			else if (Modifier.isPrivate(modifiers))
				attributes |= 3;
			else if (Modifier.isProtected(modifiers))
				attributes |= 4;
			else
				attributes |= 5;
		} else if (Modifier.isPublic(modifiers))
			attributes |= 1;

		return attributes;
	}

	@Override
	public Class getRuntimeClass()
	{
		return this.type;
	}

	@Override
	public String getFullName()
	{
		// Class.getName uses '$' for nested classes, for example "a.b.Outer$Inner".
		return getRuntimeClass().getName();
	}

	@Override
	public String getNamespace()
	{
		return getRuntimeClass().getPackage().getName();
	}

	@Override
	public String getName()
	{
		return getRuntimeClass().getSimpleName();
	}

	@Override
	public TypeBase getReflectedType()
	{
		return this.getDeclaringType();
	}

	/**
	 * Splits at the last ".", so "a.b.C" gives namespace "a.b" and name "C". A trailing dot gives
	 * an empty name. Without a dot the namespace stays null and the name is the whole string.
	 */
	private static void splitNamespaceAndName(String fullName, String[] name, String[] ns)
	{
		name[0] = null;
		ns[0] = null;

		if (fullName != null)
		{
			int namespaceIndex = fullName.lastIndexOf('.');
			if (namespaceIndex != -1)
			{
				ns[0] = StringOps.substring(fullName, 0, namespaceIndex);
				// The value is a length, not an end index. For "a.b.C": 5 - 3 - 1 = 1.
				int nameLength = fullName.length() - ns[0].length() - 1;
				// Zero when the name ends in a dot, such as "a.b.", which gives an empty name.
				if (nameLength != 0)
					name[0] = StringOps.substring(fullName, namespaceIndex + 1, nameLength);
				else
					name[0] = "";
			} else
			{
				name[0] = fullName;
			}
		}
	}

	@Override
	public TypeBase getDeclaringType()
	{
		return this.declaringType;
	}

	@Override
	public TypeBase getWrapperType()
	{
		// The boxed class's TypeBase for a primitive, otherwise this object.
		return wrapperType;
	}
}
