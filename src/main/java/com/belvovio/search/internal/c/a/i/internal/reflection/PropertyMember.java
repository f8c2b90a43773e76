/*
 * Represents a property formed from an optional getter and an optional setter, at least one of
 * which the constructor needs in order to take a name. The getter takes precedence for the name,
 * type, index parameters and annotations, with the setter as the fallback. Reads and writes go
 * through the Accessor invoke of the matching method, and a missing accessor raises
 * InvalidArgumentException.
 */
package com.belvovio.search.internal.c.a.i.internal.reflection;

import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.core.api.imaging.internal.types.TypeUtils;

import java.lang.annotation.Annotation;

class PropertyMember extends MemberInfo {
    private final int position;
    private final String name;
    private final RowSink getter;
    private final RowSink setter;

    public PropertyMember(RowSink getter, RowSink setter, int position)  {
        super();
        this.getter = getter;
        this.setter = setter;
        this.position = position;
        // The name is built with decorateName and the method's flags, matching the comparison used
        // in MemberCache.matchesMethod.
        if (getter != null) this.name = StringHelper.decorateName(getter.getName(), getter.flags);
        else this.name = StringHelper.decorateName(setter.getName(), setter.flags);
    }
    public int getPropertyPosition() {
        return position;
    }

    @Override
    public boolean hasGetter() {
        return getter != null;
    }



    @Override
    public SystemType getPropertyType() {
        if (getter != null) return getter.getValueType();
        // Without a getter, the type is the setter's last parameter, the value after any index
        // parameters. A setter with no parameters falls back to its value type.
        ParameterInfo[] parameters = setter.getParameters();
        if (parameters.length > 0)
            return parameters[parameters.length - 1].getParameterType();
        return setter.getValueType();
    }

    @Override
    public Accessor getGetMethod(boolean nonPublic) {
        // nonPublic is ignored; the stored getter is returned as is, possibly null.
        return getter;
    }


    @Override
    public ParameterInfo[] getIndexParameters() {
        if (getter != null)
            return getter.getParameters();
        return setter.getParameters();
    }

    @Override
    public Accessor getSetMethod(boolean nonPublic) {
        return setter;
    }

    @Override
    public SystemType getReturnType()  {
        if (getter != null)
            return getter.getReturnType();
        return setter.getReturnType();
    }

    @Override
    public String getName()  {
        return name;
    }

    @Override
    public SystemType getDeclaringType()  {
        return null;
    }



    @Override
    public boolean isAttributeDefined(SystemType attributeType, boolean inherit)
    {
        // Throws on a null type, and throws InvalidArgumentException when castType yields no
        // NestedTypeInfo for its native type; inherit is not used.
        if (attributeType == null) throw new ArgumentNullException("attributeType");

        NestedTypeInfo attributeClass = TypeUtils.castType(attributeType.getNativeType(), NestedTypeInfo.class);
        if (attributeClass == null) throw new InvalidArgumentException("Argument must be a Type", "attributeType");

        return AttributeHelper.isDefined(this, attributeClass);
    }

    @Override
    public Object[] getCustomAttributes(SystemType attributeType, boolean inherit)  {

        if (attributeType == null) throw new ArgumentNullException("attributeType");

        NestedTypeInfo attributeClass = TypeUtils.castType(attributeType.getNativeType(), NestedTypeInfo.class);
        if (attributeClass == null)
            throw new InvalidArgumentException("Type must be a type provided by the runtime.", "attributeType");

        return AttributeHelper.getAttributes(this, attributeClass);
    }

    @Override
    public Object getValue(Object target, Object[] parameters)  {
        // Delegates with fixed invoke flags 60 and no binder.
        return invokeGetter(target, 60, null, parameters, null);
    }


    public Object invokeGetter(Object target, int bindingAttr,  Binder binder, Object[] parameters, Culture culture)
    {
        Accessor getMethod = getGetMethod(true);
        if (getMethod == null)
            throw new InvalidArgumentException("Property Get method was not found.");

        return (getMethod).invoke(target, bindingAttr, binder, parameters, null);
    }

    @Override
    public void setValue(Object target, Object value, Object[] index)  {
        invokeSetter(target, value, 60, null, index, null);
    }

    public void invokeSetter(Object target, Object value, int invokeAttr, Binder binder, Object[] index, Culture culture)  {
        Accessor setMethod = this.getSetMethod(true);
        if (setMethod == null)
            throw new InvalidArgumentException("Property set method not found.");

        Object[] args=null;
        // The value is appended after the index arguments: index [3] with value "x" becomes args
        // [3, "x"]. With no index, args is just [value].
        if (index != null){
            args= new Object[index.length + 1];
            for (int count = 0; count < index.length; count++)
                args[count] = index[count];
            args[index.length] = value;
        }else
            args=new Object[]{value};
        setMethod.invoke(target, invokeAttr, binder, args, culture);
    }

    @Override
    public Annotation[] getAnnotations()  {

        if (getter != null) return getter.getAnnotations();
        return setter.getAnnotations();
    }

}
