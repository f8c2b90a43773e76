/*
 * Wraps a java.lang.reflect.Field as a FieldBase, reporting its name, type, declaring type and
 * annotations as ClrType values and reading or writing its value through Java reflection. Modifier
 * flags are computed once in the constructor and cached. Attribute queries go to
 * AnnotationCollector, which reads only the field's own annotations.
 */
package com.belvovio.search.internal.private_.reflection;

import com.belvovio.search.internal.core.runtime.system.exceptions.ArgumentException2;
import com.belvovio.search.internal.core.runtime.system.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.runtime.system.exceptions.FieldAccessException;
import com.belvovio.search.internal.core.runtime.system.exceptions.TargetException;
import com.belvovio.search.internal.c.a.t.private_.convert.ClrType;
import com.belvovio.search.internal.core.runtime.system.private_.globalization.Culture;
import com.belvovio.search.internal.core.runtime.system.private_.util.TypeUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class FieldInfo extends FieldBase {

	private final Field field;
	private final int index;
	/**
	 * Cached result of computeModifiers, set once in the constructor.
	 */
	private int modifiers;

	public FieldInfo(Field field, int index) {
		this.field = field;
		this.index = index;
		this.modifiers = computeModifiers();
	}

	public int getIndex() {
		return index;
	}

	@Override
	public Field getField() {
		return field;
	}

	@Override
	public int getModifiers() {
		return modifiers;
	}

	// Maps the Java modifiers of the field to field attribute flags
	private int computeModifiers() {
		// Each matching Java modifier ORs in its own flag, so flags combine: a public static field
		// yields 6 | 0x10 = 0x16, while a field with none of the four modifiers yields 0.
		int modifiers = field.getModifiers();
		int result = 0;

		if (java.lang.reflect.Modifier.isPublic(modifiers)) {
			result |= 6;
		}

		if (java.lang.reflect.Modifier.isPrivate(modifiers)) {
			result |= 1;
		}

		if (java.lang.reflect.Modifier.isProtected(modifiers)) {
			result |= 4;
		}

		if (java.lang.reflect.Modifier.isStatic(modifiers)) {
			result |= 0x10;
		}

		return result;
	}

	@Override
	public ClrType getFieldType() {
		return TypeUtil.toClrType(field.getType());
	}

	@Override
	public Object getValue(Object obj) {
		// An instance field needs a target; a static field accepts a null obj.
		if (!isStatic() && obj == null) {
			throw new TargetException("The field is non-static and obj is null");
		}

		try {
			// If the field is not already accessible, access is turned on only for this read and
			// turned off again in finally, even when get throws.
			if (field.isAccessible()) {
				return field.get(obj);
			} else {
				field.setAccessible(true);
				try {
					return field.get(obj);
				} finally {
					field.setAccessible(false);
				}
			}
		} catch (IllegalArgumentException e) {
			// IllegalArgumentException from Field.get, such as from an obj whose class lacks the
			// field, is rethrown as ArgumentException2.
			throw new ArgumentException2("The method is neither declared nor inherited by the class of obj");
		} catch (IllegalAccessException e) {
			throw new FieldAccessException("The caller does not have permission to access this field");
		}
	}


	@Override
	public void setValue(Object obj, Object value, int invokeAttr, Binder binder, Culture culture) {

		try {
			// Unlike getValue, accessibility is not changed here, so a field Java refuses to write
			// surfaces as FieldAccessException.
			field.set(obj, value);
		} catch (IllegalArgumentException e) {
			throw new ArgumentException2("");
		} catch (IllegalAccessException e) {
			throw new FieldAccessException("The caller does not have permission to access this field");
		}		
	}

	@Override
	public ClrType getDeclaringType() {
		return TypeUtil.toClrType(field.getDeclaringClass());
	}

	@Override
	public String getName() {
		return field.getName();
	}

	@Override
	public ClrType getOwner() {
		return null;
	}

	@Override
	public boolean isDefined(ClrType attributeType, boolean inherit) {
		// attributeType must be non-null and resolve through getUnderlyingSystemType to an
		// ObjectTypeInfo; otherwise ArgumentNullException or ArgumentException2 is thrown before
		// any annotation is read.
		if (attributeType == null) {
			throw new ArgumentNullException("attributeType");
		}
		ObjectTypeInfo attrType = TypeUtil.asType(attributeType.getUnderlyingSystemType(), ObjectTypeInfo.class);
		if (attrType == null) {
			throw new ArgumentException2("Argument must be a Type", "attributeType");
		}

		return AnnotationCollector.hasFieldAttributes(this, attrType);
	}

	@Override
	public Object[] getCustomAttributes(ClrType attributeType, boolean inherit) {
		if (attributeType == null) {
			throw new ArgumentNullException("attributeType");
		}

		ObjectTypeInfo attrType = TypeUtil.asType(attributeType.getUnderlyingSystemType(), ObjectTypeInfo.class);
		if (attrType == null) {
			throw new ArgumentException2("Type must be a type provided by the runtime.", "attributeType");
		}
		return AnnotationCollector.collectFieldAttributes(this, attrType);
	}

	@Override
	public java.lang.annotation.Annotation[] getAnnotations() {
		return field.getAnnotations();
	}
}
