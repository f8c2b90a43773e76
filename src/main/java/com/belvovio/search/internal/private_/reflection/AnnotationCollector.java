/*
 * Gathers Java annotations for the reflection wrappers (object types, parameters, events, fields,
 * properties, methods) and returns them in arrays typed by a requested attribute type. The
 * has-methods only test whether that array is non-empty. Each collect method builds a predicate
 * that matches annotation types against the requested class. It then feeds the member's
 * annotations through addAnnotations into a ResizableList that skips duplicates. Only type and
 * method collection can follow inheritance: they walk base types, or same-signature methods on
 * base types, and add only annotations that isInheritable accepts.
 */
package com.belvovio.search.internal.private_.reflection;

import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.ClrType;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayPredicate;
import com.belvovio.search.internal.core.runtime.system.private_.convert.Inheritable;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.core.runtime.system.private_.util.TypeUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;

class AnnotationCollector
{
	/**
	 * Returns objectType's matching annotations; when inherit is true, inheritable annotations
	 * from each base type are appended after the type's own.
	 */
	static Object[] collectAttributes(ObjectTypeInfo objectType, ClrType attributeType, boolean inherit)
	{
		// Zero-length array of attributeType's Java class, handed to toArray so the result takes
		// that component class; it is also the early return value.
		Object[] result = (Object[])Array.newInstance(attributeType.getJavaClass(), 0);
		
		// A type that has a declaring method yields no attributes, whatever inherit is.
		if(objectType.getDeclaringMethod() != null)
			return result;
		
		final ResizableList<Object> collected = new ResizableList< Object >();

		ArrayPredicate<Annotation> filter = null;
		
		// Requesting Object leaves filter null, which addAnnotations treats as accept-all; any
		// other type gets a predicate comparing each annotationType with the requested class
		// through ObjectUtil.typeMatches.
		if(attributeType != null && !attributeType.isEqual(TypeUtil.toClrType(Object.class)))
		{
			filter = new ArrayPredicate<Annotation>() {

				@Override
				public boolean test(Annotation annotation) {

					return ObjectUtil.typeMatches(annotation.annotationType(), attributeType.getJavaClass());
				}};
		}
		
		Annotation[] annotations = objectType.getAnnotations();
		// The type's own annotations go in without the inheritability check.
		addAnnotations(annotations, collected, filter);
			
		// addHierarchyAnnotations starts again at objectType itself, but its own annotations are
		// already listed, so containsItem skips them and only base-type annotations passing
		// isInheritable are new.
		if(inherit)
			addHierarchyAnnotations(objectType, collected, filter);

		return collected.toArray(result);
	}
	
	static Object[] collectParameterAttributes(ParameterInfo parameter, ClrType attributeType)
	{
		Object[] result = (Object[])Array.newInstance(attributeType.getJavaClass(), 0);
		
		final ResizableList<Object> collected = new ResizableList< Object >();

		ArrayPredicate<Annotation> filter = null;
		
		if(attributeType != null && !attributeType.isEqual(TypeUtil.toClrType(Object.class)))
		{
			filter = new ArrayPredicate<Annotation>() {

				@Override
				public boolean test(Annotation annotation) {

					return ObjectUtil.typeMatches(annotation.annotationType(), attributeType.getJavaClass());
				}};
		}
		
		Annotation[] annotations = parameter.getAnnotations();
		
		// getParameterAnnotations holds one array per declared parameter, so getPosition must be a
		// valid zero-based index: position 1 on a two-parameter method selects the second array.
		// Other member kinds keep parameter.getAnnotations().
		if(parameter.getMember() instanceof MethodInfo)
			annotations = ((MethodInfo)parameter.getMember()).getJavaMethod().getParameterAnnotations()[parameter.getPosition()];
		else if(parameter.getMember() instanceof ConstructorInfo)
			annotations = ((ConstructorInfo)parameter.getMember()).getJavaConstructor().getParameterAnnotations()[parameter.getPosition()];
		
		addAnnotations(annotations, collected, filter);

		return collected.toArray(result);
	}
	
	static Object[] collectEventAttributes(EventInfo eventInfo, ClrType attributeType)
	{
		Object[] result = (Object[])Array.newInstance(attributeType.getJavaClass(), 0);
		
		final ResizableList<Object> collected = new ResizableList< Object >();

		ArrayPredicate<Annotation> filter = null;
		
		if(attributeType != null && !attributeType.isEqual(TypeUtil.toClrType(Object.class)))
		{
			filter = new ArrayPredicate<Annotation>() {

				@Override
				public boolean test(Annotation annotation) {

					return ObjectUtil.typeMatches(annotation.annotationType(), attributeType.getJavaClass());
				}};
		}
		
		Annotation[] annotations = eventInfo.getAnnotations();
		addAnnotations(annotations, collected, filter);

		return collected.toArray(result);
	}
	
	/**
	 * Returns a fresh empty array without reading either argument, so hasEmptyAttributes is always
	 * false.
	 */
	static Object[] collectEmptyAttributes(EmptyMemberInfo emptyMember, ClrType attributeType)
	{
		return new Object[] {};
	}	
	
	static Object[] collectFieldAttributes(FieldInfo fieldInfo, ClrType attributeType)
	{
		Object[] result = (Object[])Array.newInstance(attributeType.getJavaClass(), 0);
		
		final ResizableList<Object> collected = new ResizableList< Object >();

		ArrayPredicate<Annotation> filter = null;
		
		if(attributeType != null && !attributeType.isEqual(TypeUtil.toClrType(Object.class)))
		{
			filter = new ArrayPredicate<Annotation>() {

				@Override
				public boolean test(Annotation annotation) {

					return ObjectUtil.typeMatches(annotation.annotationType(), attributeType.getJavaClass());
				}};
		}
		
		Annotation[] annotations = fieldInfo.getAnnotations();
		addAnnotations(annotations, collected, filter);

		return collected.toArray(result);
	}
	
	static Object[] collectPropertyAttributes(PropertyInfo propertyInfo, ClrType attributeType)
	{
		Object[] result = (Object[])Array.newInstance(attributeType.getJavaClass(), 0);
		
		final ResizableList<Object> collected = new ResizableList< Object >();

		ArrayPredicate<Annotation> filter = null;
		
		if(attributeType != null && !attributeType.isEqual(TypeUtil.toClrType(Object.class)))
		{
			filter = new ArrayPredicate<Annotation>() {

				@Override
				public boolean test(Annotation annotation) {

					return ObjectUtil.typeMatches(annotation.annotationType(), attributeType.getJavaClass());
				}};
		}
		
		Annotation[] annotations = propertyInfo.getAnnotations();
		addAnnotations(annotations, collected, filter);

		return collected.toArray(result);
	}	
	
	static Object[] collectMethodAttributes(MethodBase methodBase, ClrType attributeType, boolean inherit)
	{
		Object[] result = (Object[])Array.newInstance(attributeType.getJavaClass(), 0);
		
		// A constructed generic method is swapped for its generic definition, so annotations are
		// read from the definition.
		if(methodBase.isGenericMethod() && !methodBase.isGenericMethodDefinition())
			methodBase = TypeUtil.asType(methodBase.getGenericMethodDefinition(), MethodBase.class);

		final ResizableList<Object> collected = new ResizableList< Object >();

		ArrayPredicate<Annotation> filter = null;
		
		if(attributeType != null && !attributeType.isEqual(TypeUtil.toClrType(Object.class)))
		{
			filter = new ArrayPredicate<Annotation>() {

				@Override
				public boolean test(Annotation annotation) {

					return ObjectUtil.typeMatches(annotation.annotationType(), attributeType.getJavaClass());
				}};
		}
		
		Annotation[] annotations = methodBase.getAnnotations();

		addAnnotations(annotations, collected, filter);

		// Constructors never take this path; only a MethodInfo is searched in base types.
		if(inherit && methodBase instanceof MethodInfo)
		{			
			Type[] types = methodBase.getParameterTypes();

			ClrType[] cs = new ClrType[types.length];
			
			// Each parameter Type is cast to Class before conversion, so a Type that is not a
			// Class throws ClassCastException here.
			for (int i1 = 0; i1 < types.length; i1++)
				cs[i1] = TypeUtil.toClrType((Class<?>) types[i1]);

			addInheritedMethodAnnotations((MethodInfo) methodBase, cs, collected, filter);
		}

		return collected.toArray(result);		
	}
	
	/**
	 * Each has-method builds the full collect result and only tests its length.
	 */
	static boolean hasAttributes(ObjectTypeInfo objectType, ClrType attributeType, boolean inherit)
	{
		return (collectAttributes(objectType, attributeType, inherit).length > 0);
	}
	
	static boolean hasParameterAttributes(ParameterInfo parameter, ClrType attributeType)
	{
		return (collectParameterAttributes(parameter, attributeType).length > 0);
	}

	static boolean hasEventAttributes(EventInfo eventInfo, ClrType attributeType)
	{
		return (collectEventAttributes(eventInfo, attributeType).length > 0);
	}
	
	static boolean hasEmptyAttributes(EmptyMemberInfo emptyMember, ClrType attributeType)
	{
		return (collectEmptyAttributes(emptyMember, attributeType).length> 0);
	}	
	
	static boolean hasFieldAttributes(FieldInfo fieldInfo, ClrType attributeType)
	{
		return (collectFieldAttributes(fieldInfo, attributeType).length > 0);
	}

	static boolean hasMethodAttributes(MethodBase methodBase, ClrType attributeType,	boolean inherit)
	{
		return (collectMethodAttributes(methodBase, attributeType, inherit).length> 0);
	}	
	
	static boolean hasPropertyAttributes(PropertyInfo propertyInfo, ClrType attributeType)
	{
		return (collectPropertyAttributes(propertyInfo, attributeType).length > 0);
	}		

	/**
	 * Appends each annotation that passes filter (null means all) and is not yet present, keeping
	 * first-seen order; a null array adds nothing.
	 */
	static void addAnnotations(Annotation[] annotations,	ResizableList<Object> collected,	ArrayPredicate<Annotation> filter	)
	{
		if(annotations == null)
			return;
		
		for(Annotation annotation : annotations )
			if((filter== null || filter.test(annotation)))
				if(!collected.containsItem(annotation))
					collected.addItem(annotation);
	}
	
	/**
	 * Like addAnnotations plus the inheritableOnly gate, but with no null check on annotations, so
	 * both callers test for null and empty first.
	 */
	static void addFilteredAnnotations(Annotation[] annotations, ResizableList<Object> collected,
			ArrayPredicate<Annotation> filter, boolean inheritableOnly )
	{
		for(Annotation annotation : annotations )
			if((filter== null || filter.test(annotation)))
				if(!collected.containsItem(annotation))
					if (!inheritableOnly || isInheritable(annotation))
					   collected.addItem(annotation);
	}	
	
    /**
     * The method itself is re-scanned with inheritableOnly, then getMethod looks up the same name
     * and parameterTypes on the declaring type's base type; recursion stops when there is no base
     * type or no match. Example: B.run(int) over A.run(int) adds A's inheritable annotations after
     * B's.
     */
    private static void addInheritedMethodAnnotations(MethodInfo method, ClrType[] parameterTypes, ResizableList<Object>  collected,
            ArrayPredicate<Annotation>  filter) {	
        Annotation[] annotations = method.getAnnotations();
        if (annotations != null && annotations.length > 0) {
            addFilteredAnnotations(annotations, collected, filter, true);
        }

        ClrType baseType = method.getDeclaringType().getBaseType();
        if (baseType != null) {
            MethodInfo inheritedMethod = baseType.getMethod(method.getName(), parameterTypes);
            if (inheritedMethod != null) {
                addInheritedMethodAnnotations(inheritedMethod, parameterTypes, collected, filter);
            }
        }
    }

    /**
     * Recurses up getBaseType until it returns null, adding inheritable, filter-passing
     * annotations at each level.
     */
    private static void addHierarchyAnnotations(ClrType type, ResizableList<Object> collected,
            ArrayPredicate<Annotation> filter) {
        Annotation[] annotations = type.getAnnotations();
        if (annotations != null && annotations.length > 0) {
            addFilteredAnnotations(annotations, collected, filter, true);
        }

        final ClrType baseType = type.getBaseType();
        if (baseType != null) {
            addHierarchyAnnotations(baseType, collected, filter);
        }
    }   
    
    /**
     * An annotation counts as inheritable unless its annotation type carries an Inheritable
     * meta-annotation whose value() is false; the last such entry scanned decides.
     */
    private static boolean isInheritable(Annotation annotation) {
    	boolean result = true;
    	
    	final Annotation[] annotations = annotation.annotationType().getAnnotations();
    	
        for (Annotation item : annotations)
         	 if (item.annotationType().equals(Inheritable.class))
        	     result = ((Inheritable) item).value();
        return result;
    }
}
