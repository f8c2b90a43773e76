/*
 * Exception carrying a native error code. Its message is not the one given to a constructor but
 * the text looked up for that code, rewritten from Win32 insert syntax into java.util.Formatter
 * syntax and filled with arguments set through setArgs. The rewrite rules are parsed once in the
 * static block into replacementRules, which csToJavaFormat applies in list order. formatMessage
 * then feeds the rewritten text to a Formatter.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.ComponentModel;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.Runtime.InteropServices.ExternalException;
import com.belvovio.search.internal.c.a.psd.internal.interop.NativeErrors;
import com.belvovio.search.internal.c.a.psd.internal.errors.ErrorMessages;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class Win32Exception extends ExternalException {
	
	/**
	 * Fixed at construction; constructors without an explicit code read
	 * NativeErrors.getLastError() when the exception is built.
	 */
	private final int nativeErrorCode;
	
	private Object[] args;
	
	private static List<ReplacementRule> replacementRules = null;
	
	public Win32Exception() {
		this(NativeErrors.getLastError());
	}
	
	public Win32Exception(int error) {
		nativeErrorCode = error;
	}
	
	public Win32Exception(String message) {
		this(NativeErrors.getLastError(), message);
	}
	
	public Win32Exception(int error, String message) {
		super(message);
		this.nativeErrorCode = error;
	}
	
	public Win32Exception(String message, Throwable cause) {
		super(message, cause);
		this.nativeErrorCode = NativeErrors.getLastError();
	}
	
	@Override 
	public String getMessage() {
		return formatMessage(ErrorMessages.getMessage(nativeErrorCode));
	}
	
	public int getNativeErrorCode() {
		return nativeErrorCode;
	}
	
	public void setArgs(Object... args) {
		this.args = args;
	}
	
	/**
	 * A null args is replaced once by an empty array and kept. The stored array itself is
	 * returned, so writes into it change later messages.
	 */
	public Object[] getArgs() {
		if (args == null)
			args = new Object[0];
		return args;
	}
	
	/**
	 * Each rule is a regex applied with replaceAll to the output of the previous rule, so order
	 * matters. For example "%1!s!" becomes "%1$s", and "0x%1!8lx!" passes the first six rules
	 * unchanged and becomes "0x%1$8X" by the seventh.
	 */
	String csToJavaFormat(String s) {
		String res = s;
		for (ReplacementRule rule : replacementRules) {
			res = res.replaceAll(rule.getPattern(), rule.getReplacement());
		}
		return res;
	}
	
	String formatMessage(String message) {
		String s = csToJavaFormat(message);
		StringBuilder builder = new StringBuilder();
		Formatter formatter = new Formatter(builder);
		// Formatting uses the default locale. A template that still holds a positional specifier
		// such as %1$s while no args are set makes Formatter throw MissingFormatArgumentException.
		formatter.format(Locale.getDefault(), s, getArgs());
		formatter.close();
		return builder.toString();
	}
	
	// Pattern/replacement pairs turning Win32 message inserts into java.util.Formatter syntax.
	static {
		replacementRules = ReplacementRule.parseRules(
				"(\\%\\d+)(!s!|!hs!)", "$1\\$s", 
				"(\\%\\d+)(!lx!)", "$1\\$x", 
				"(\\%\\d+)(!d!|!ld!)", "$1\\$d", 
				"(\\%\\d+)(]|\\))", "$1\\$s$2", 
				"(\\%\\d+)(\\s|,|\\.)", "$1\\$s$2",
				"(\\%)(wZ)", "$1s", 
				"(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)", "$1$2\\$$4X",
				"(\\%\\d+)[^d^s^x^]^\\)\\w]", "$1\\$s"
				);
	}
	
	/**
	 * One regex and its replaceAll replacement, where $n refers to a captured group and \$ writes
	 * a literal dollar sign.
	 */
	static class ReplacementRule {
		
		String pattern;
		String replacement;
		
		/**
		 * Reads the strings as pattern, replacement pairs. An odd count makes strings[i + 1] throw
		 * ArrayIndexOutOfBoundsException at the last pattern.
		 */
		static List<ReplacementRule> parseRules(String ... strings) {
			List<ReplacementRule> rules = new ArrayList<Win32Exception.ReplacementRule>();
			String pattern = "";
			String replacement = "";
			for (int i = 0; i < strings.length; i += 2) {
				pattern = strings[i];
				replacement = strings[i + 1];
				rules.add(new ReplacementRule(pattern, replacement));
			}
			return rules;
		}
		
		ReplacementRule(String pattern, String replacement) {
			this.pattern = pattern;
			this.replacement = replacement;
		}
		
		public String getPattern() {
			return pattern;
		}
		
		public String getReplacement() {
			return replacement;
		}
		
	}

}
