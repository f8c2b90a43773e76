/*
 * Argument exception for an enum value outside its allowed set. It either takes a ready message or
 * builds one from the argument name, the bad value and the enum type's name.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.ComponentModel;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.c.a.psd.internal.system.StringHelper;
import com.belvovio.search.internal.c.a.psd.internal.system.TypeInfo;

public class InvalidEnumArgumentException extends ArgumentException {

	private static final String messageFormat = "The value of argument '{0}' ({1}) is invalid for Enum '{2}'.";

	public InvalidEnumArgumentException() {
		super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
	}

	public InvalidEnumArgumentException(String message) {
		super(message);
	}

	public InvalidEnumArgumentException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * argumentName, invalidValue and the name of enumClass fill {0}, {1} and {2} of messageFormat
	 * in that order, and argumentName is also passed to the parent. enumClass must be non-null,
	 * because getName is called on it.
	 */
	public InvalidEnumArgumentException(String argumentName, int invalidValue, TypeInfo enumClass) {
		super(StringHelper.format(messageFormat, new Object[] { argumentName, invalidValue, enumClass.getName() }), argumentName);
	}

}
