/*
 * Exception carrying a native error code whose message is built on demand. getMessage looks up the
 * code's text in Win32Messages, and csToJavaFormat rewrites its placeholders into
 * java.util.Formatter syntax through the ordered formatRules. formatMessage then fills them from
 * the values set by setArgs. Each constructor that takes no code reads one from
 * Win32Error.getLast() at the moment the exception is created.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.ComponentModel;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.Runtime.InteropServices.ExternalException;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.interop.Win32Error;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.win32.Win32Messages;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class Win32Exception extends ExternalException
{
    private final int errorCode;
    private Object[] args;
    
    public Win32Exception()
    {
        this(Win32Error.getLast());
    }
    
    public Win32Exception(int error)
    {
        errorCode = error;
    }
    
    public Win32Exception(String message)
    {
        this(Win32Error.getLast(), message);
    }
    
    public Win32Exception(int error, String message)
    {
        super(message);
        errorCode = error;
    }
    
	public Win32Exception(String message, Throwable cause)
	{
		super(message, cause);
		errorCode = Win32Error.getLast();
	}

	@Override 
    public String getMessage()
    {
        // The result comes from the code's table text and the stored args, not from any message
        // given to a constructor.
        return formatMessage(Win32Messages.getMessage(errorCode));
    }
    
    public int getNativeErrorCode()
    {
        return errorCode;
    }
    
    public void setArgs(Object... args)
    {
        this.args = args;
    }
    
    public Object[] getArgs()
    {
        // A null array is replaced with an empty one, so the formatter always receives an array.
        // Callers must still supply one value per positional placeholder, because Formatter throws
        // when one is missing.
        if (args == null) 
        {
            args = new Object[]{};
        }
        return args;
    }
    
    String csToJavaFormat(String format)
    {
        String result = format;
        // Rules run in list order, each on the previous result. For example, "%1!s!" becomes
        // "%1$s" under the first rule, and the last catch-all rule then skips it because a "$" now
        // follows the digits.
        for (FormatRule rule : formatRules)
        {
            result = result.replaceAll(rule.getPattern(), rule.getReplacement());
        }
        return result;
    }
    
    String formatMessage(String message)
    {
        String format = csToJavaFormat(message);
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder);
        // The text is formatted with the JVM's default locale, and the formatter is closed once
        // the builder holds the result.
        formatter.format(Locale.getDefault(), format, getArgs());
        formatter.close();
        return builder.toString();
    }
    
    static class FormatRule
    {
        String pattern;
        String replacement;

        static List<FormatRule> parseRules(String ... rulesStrings)
        {
            List<FormatRule> rules = new ArrayList<FormatRule>();
            String pattern = "", replacement = "";
            // Arguments are read as pattern, replacement pairs, so the count must be even. With an
            // odd count the last pattern has no partner, and index i + 1 runs past the end.
            for (int i = 0; i < rulesStrings.length; i +=2)
            {
                pattern = rulesStrings[i];
                replacement = rulesStrings[i + 1];
                FormatRule rule = new FormatRule(pattern, replacement);
                rules.add(rule);
            }
            return rules;
        }
        
        FormatRule(String pattern, String replacement)
        {
            this.pattern = pattern;
            this.replacement = replacement;
        }

        public String getPattern()
        {
            return pattern;
        }

        public String getReplacement()
        {
            return replacement;
        }
    }
    
    // Pattern/replacement pairs that turn native message placeholders into java.util.Formatter syntax.
    static List<FormatRule> formatRules  = null;
    
    static
    {
        // Worked cases: "0x%1!8lx!" becomes "0x%1$8X", "%1]" becomes "%1$s]", "%2, " becomes
        // "%2$s, " and "%wZ" becomes "%s".
        formatRules = FormatRule.parseRules(
                "(\\%\\d+)(!s!|!hs!)", "$1\\$s",
                "(\\%\\d+)(!lx!)", "$1\\$x",
                "(\\%\\d+)(!d!|!ld!)", "$1\\$d",
                "(\\%\\d+)(]|\\))", "$1\\$s$2",
                "(\\%\\d+)(\\s|,|\\.)", "$1\\$s$2",
                "(\\%)(wZ)", "$1s",
                "(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)", "$1$2\\$$4X",
                "(\\%\\d+)([^\\$\\]\\)\\w])", "$1\\$s$2");
    }
}
