/*
 * Exception for a type that could not be loaded. When built with a class name, getMessage replaces
 * the stored default with a text naming the class and, if one is given, its assembly.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions;

import com.belvovio.search.internal.c.a.psd.internal.system.StringHelper;

public class TypeLoadException extends SystemException {
	
	private String className;
	private String assemblyName;

	public TypeLoadException() {
		super("A type load exception has occurred.");
	}

	public TypeLoadException(String message) {
		super(message);
	}

	public TypeLoadException(String message, Exception inner) {
		super(message, inner);
	}
	
	/**
	 * Package-private. this() first stores the default message, which getMessage then hides
	 * because className is set.
	 */
	TypeLoadException(String className, String assemblyName) {
		this();
		this.className = className;
		this.assemblyName = assemblyName;
	}

	@Override
	public String getMessage() {
		if (className != null) {
			if (assemblyName != null && !StringHelper.areEqual(assemblyName, StringHelper.EMPTY))
				return StringHelper.format("Could not load type '{0}' from assembly '{1}'.", new Object[] { className, assemblyName });
			else
				return StringHelper.format("Could not load type '{0}'.", new Object[] { className });
		} else
			return super.getMessage();
	}
	
	public String getTypeName() {
		if (className == null)
			return StringHelper.EMPTY;
		return className;
	}

}
