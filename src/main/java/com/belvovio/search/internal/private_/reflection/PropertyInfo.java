/*
 * Models a property as a getter and setter pair, either of which may be null. It takes its name,
 * parameters, declaring type and annotations from the getter when one exists and otherwise from
 * the setter. Writing a value calls the setter with any index arguments followed by the new value.
 * Attribute queries go to AnnotationCollector using the chosen accessor's annotations.
 */
package com.belvovio.search.internal.private_.reflection;

import com.belvovio.search.internal.core.runtime.system.exceptions.ArgumentException2;
import com.belvovio.search.internal.core.runtime.system.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.convert.ClrType;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.core.runtime.system.private_.globalization.Culture;
import com.belvovio.search.internal.core.runtime.system.private_.util.TypeUtil;

import java.lang.annotation.Annotation;

class PropertyInfo extends MemberBase
{
	private MethodBase getterMember;
	private MethodBase setterMember;
	private String name;
	private final int index;
	
	//constructor
	public PropertyInfo(MethodBase getter, MethodBase setter, int index)
	{ 
		// At least one accessor must be non-null, because the name below falls back to the
		// setter's name when there is no getter. The name keeps that accessor's name from
		// character index 3 onward.
		getterMember = getter; 
		setterMember = setter; 
		this.index = index;
		// strip the accessor prefix from the method name
		name = StringMethods.substring(getter == null ? setter.getName() : getter.getName(), 3);
	}
	
	public int getIndex() {
		return index;
	}	
	
	@Override
	public MethodInfo getGetMethod(boolean nonPublic)
	{
		return getterMember;
	}
	
	public ParameterInfo[] getParameters()
	{
		// The getter's parameter list is used when present, otherwise the setter's.
		if(getterMember != null)
			return getterMember.getParameters();
		
		return setterMember.getParameters();	
	}

	@Override
	public MethodInfo getSetMethod(boolean nonPublic)
	{
		return setterMember;
	}

	@Override
	public ClrType getDeclaringType()
	{
		if(getterMember != null)
			return getterMember.getDeclaringType();
		
	    return setterMember.getDeclaringType();
	}

	@Override
	public String getName()
	{
	    return name;
	}

	@Override
	public ClrType getOwner() 
	{ 
		return null; 
	}

	@Override
	public boolean isDefined(ClrType attributeType, boolean inherit)
	{
	    if (attributeType == null)	        
	        throw new ArgumentNullException("attributeType");
	    // As in FieldInfo, a null type is rejected, and the underlying system type must be an
	    // ObjectTypeInfo.
	    ObjectTypeInfo attrType = TypeUtil.asType(attributeType.getUnderlyingSystemType(), ObjectTypeInfo.class);
	    if (attrType == null)	        
	        throw new ArgumentException2("Argument must be a Type", "attributeType");

	    return AnnotationCollector.hasPropertyAttributes(this, attrType);
	}

	@Override
	public Object[] getCustomAttributes(ClrType attributeType, boolean inherit)
	{
	    if (attributeType == null)	        
	        throw new ArgumentNullException("attributeType");
	    ObjectTypeInfo attrType = TypeUtil.asType(attributeType.getUnderlyingSystemType(), ObjectTypeInfo.class);
	    if (attrType == null) {		        
	        throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");
	    }

	    return AnnotationCollector.collectPropertyAttributes(this, attrType);
	}
	
	@Override
	public void setValue(Object target, Object value, Object[] args) 	{        
		// Passes a fixed invokeAttr of 60, no binder and no culture, with args as the index
		// values.
		setValue(target, value, 60, null, args, null);
	}
	
	public void setValue(Object target, Object value, int invokeAttr, Binder binder, Object[] index, Culture culture) {

		MethodInfo method = getSetMethod(true);
		// A property without a setter fails here with ArgumentException2.
		if (method == null) {
			throw new ArgumentException2("Property set method not found.");
		}

		Object[] values = null;
		// Index values come first and the new value last: index {2, "a"} with value v gives {2,
		// "a", v}; a null index gives just {v}.
		if (index != null) {
			values = new Object[index.length + 1];
			for (int i = 0; i < index.length; i++) {
				values[i] = index[i];
			}
			values[index.length] = value;
		} else {
			values = new Object[] { value };
		}

		method.invoke(target, invokeAttr, binder, values, culture);
	}	
	
	@Override
	public java.lang.annotation.Annotation[] getAnnotations()
	{
		// When a getter exists, only its annotations are returned, even if a setter is present
		// too.
		if(getterMember != null)
			return getterMember.getAnnotations();
				
		return setterMember.getAnnotations();
	}
}
