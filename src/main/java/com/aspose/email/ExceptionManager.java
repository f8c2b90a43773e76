package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.support.text.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Ignore exception manager implements callbacks and methods for exceptions view
 * */
public class ExceptionManager {
	private static IgnoreExceptionsCallback ignoreExceptionsCallback;

	public static IgnoreExceptionsCallback getIgnoreExceptionsCallback() {
		return ignoreExceptionsCallback;
	}

	private static IgnoreExceptionsLogCallback ignoreExceptionsLogCallback;

	public static IgnoreExceptionsLogCallback getIgnoreExceptionsLogCallback() {
		return ignoreExceptionsLogCallback;
	}

	private static boolean ignoreAllExceptions;

	/**
	 * Gets a value indicating whether ignore all exceptions. All exceptions will be
	 * ignored if the property to <c>true</c>
	 * 
	 * @return the IgnoreAllExceptions
	 */
	public static boolean isIgnoreAllExceptions() {
		return ignoreAllExceptions;
	}

	private static final List<String> ignoredMessages = new ArrayList<String>();

	public static List<String> getIgnoredMessages() {
		return ignoredMessages;
	}

	static boolean isIgnoredException(AsposeException exception, String exceptionText) {
		for (String ignoredMessage : getIgnoredMessages()) {
			if (StringHelper.isNullOrEmpty(ignoredMessage))
				continue;

			if (StringHelper.matches(exceptionText, ignoredMessage, (short) 5))
				return true;
		}

		if (isIgnoreAllExceptions()) {
			return true;
		}

		return false;
	}
}
