/*
 * Uses reflection to collect an object's public no-argument getters, then writes them sorted by
 * property name after its simple class name.
 */
package com.aspose.email;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * Describes a data object as text: its class name and the values of its public getters,
 * e.g. {@code AccessControlRule {Id=…, Role=2, Scope=…}}.
 */
class DataObjectFormatter
{
	/** The object's class name and the name and value of each public getter. */
	String format(Object value)
	{
		if (value == null)
			return "";
		// A TreeMap sorts entries by property name, so the output order does not depend on the
		// order getMethods returns.
		Map<String, Object> properties = new TreeMap<String, Object>();
		for (Method m : value.getClass().getMethods())
		{
			// Methods declared by Object are dropped, so getClass never appears.
			if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class)
				continue;
			String name = m.getName();
			String property;
			// getX gives X; isX counts only when it returns a primitive boolean; a bare get or is
			// is skipped.
			if (name.startsWith("get") && name.length() > 3)
				property = name.substring(3);
			else if (name.startsWith("is") && name.length() > 2 && m.getReturnType() == boolean.class)
				property = name.substring(2);
			else
				continue;
			try
			{
				properties.put(property, m.invoke(value));
			}
			catch (ReflectiveOperationException ex)
			{
				// A getter that fails is shown with its exception's message, and the rest of the
				// text is still built.
				properties.put(property, ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage());
			}
		}
		StringBuilder sb = new StringBuilder(value.getClass().getSimpleName()).append(" {");
		boolean first = true;
		for (Map.Entry<String, Object> e : properties.entrySet())
		{
			if (!first)
				sb.append(", ");
			first = false;
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.append('}').toString();
	}
}
