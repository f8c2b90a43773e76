/*
 * Parses text into an unsigned 32-bit value held in a long (0 to 4294967295), either in a plain
 * form (optional leading whitespace, one sign, decimal digits) or under a bit mask of style flags
 * that enable whitespace, signs, parentheses, currency, group and decimal separators, hex digits
 * and an exponent. Both worker methods report through one-element arrays: result[0] receives the
 * value and, when tryParse is false, exception[0] receives the error to raise. The two public
 * methods call the workers in that throwing mode and throw whatever was stored. Culture symbols
 * come from a NumberFormatInfo taken from the provider or the current culture, and character tests
 * and separator matching go through CharClass, StringMethods and ParseHelper.
 */
package com.belvovio.search.internal.text.private_.numbers;

import com.belvovio.search.internal.core.common.system.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.common.system.exceptions.OverflowException;
import com.belvovio.search.internal.core.common.system.private_.globalization.Culture;
import com.belvovio.search.internal.core.common.system.private_.globalization.NumberFormatInfo;
import com.belvovio.search.internal.c.a.t.private_.convert.CharClass;
import com.belvovio.search.internal.c.a.t.private_.convert.FormatProvider;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;

import java.math.BigInteger;

/**
 * Holds only static methods and no state; the workers are package-visible, and the public wrappers
 * turn a false return into a thrown exception.
 */
public final class UInt32Parser
{
    /**
     * Parses UInt32 value.
     */
    static boolean tryParseUInt32(String s, boolean tryParse, long[] result, RuntimeException[] exception)
    {
        // Both out-slots are reset first, so a failed parse leaves result[0] at 0 and, in try
        // mode, exception[0] null.
        result[0] = 0;
        exception[0] = null;
        if (s == null)
        {
            // In try mode a failure is reported only by the false return; otherwise the matching
            // exception is stored, not thrown.
            if (!tryParse)
                exception[0] = new ArgumentNullException("s");
            return false;
        }
        int len = s.length();
        int i;

        // Eat leading space chars
        for (i = 0; i < len; ++i)
            if (!CharClass.isWhiteSpace(s.charAt(i)))
                break;

        // Empty or whitespace-only input such as "   " ends here as a format error, before any
        // sign is examined.
        if (i == len)
        {
            if (!tryParse)
                exception[0] = ParseHelper.createFormatException();
            return false;
        }

        boolean signed = false;
        boolean digitExists = false;

        // At most one sign is consumed; a second sign, as in "+-1", reaches the digit loop as a
        // non-digit.
        if (s.charAt(i) == '+')
            ++i;
        else if (s.charAt(i) == '-')
        {
            ++i;
            signed = true;
        }

        long value = 0;
        while (i < len)
        {
            char c = s.charAt(i);
            // Digits accumulate into value; any other character goes to
            // ParseHelper.checkInvalidChar, and a true result lets the loop skip that character
            // without changing value.
            if (c >= '0' && c <= '9')
            {
                long digit = c - '0';
                // Overflow is caught before multiplying: 429496729 * 10 + 5 = 4294967295 is the
                // largest unsigned 32-bit value, so for "4294967296" the final 6 exceeds 5 while
                // value is 429496729 and the parse fails.
                if ((value & 0xFFFFFFFFL) > 429496729 || (value & 0xFFFFFFFFL) == 429496729 && (digit & 0xFFFFFFFFL) > 5)
                {
                    if (!tryParse)
                        exception[0] = new OverflowException("Value is too large");
                    return false;
                }
                value = (value & 0xFFFFFFFFL) * 10 + (digit & 0xFFFFFFFFL);
                digitExists = true;
            }
            else if (!ParseHelper.checkInvalidChar(tryParse, s, i, exception))
                return false;
            ++i;
        }

        // A sign with no digits, such as "-" or "+", is a format error rather than zero.
        if (!digitExists)
        {
            if (!tryParse)
                exception[0] = ParseHelper.createFormatException();
            return false;
        }

        // A minus sign is tolerated only for zero: "-0" yields 0, while "-1" fails as an overflow.
        if (signed && (value & 0xFFFFFFFFL) > 0)
        {
            if (!tryParse)
                exception[0] = new OverflowException("Negative number");
            return false;
        }

        result[0] = value;
        return true;
    }

    /**
     * Parses UInt32 value.
     */
    static boolean tryParseUInt32WithStyle(String s, int style, FormatProvider provider,
        boolean tryParse, long[] result, RuntimeException[] exception)
    {
        result[0] = 0;
        exception[0] = null;

        if (s == null)
        {
            if (!tryParse)
                exception[0] = new ArgumentNullException("s");
            return false;
        }

        // Unlike the plain parser, empty input is rejected up front; whitespace-only input is
        // handled by the later steps.
        if (s.length() == 0)
        {
            if (!tryParse)
                exception[0] = ParseHelper.createFormatException();
            return false;
        }

        // The provider's format is preferred; with no provider, or when it yields null, the
        // current culture supplies the separators and signs.
        NumberFormatInfo numberFormat = null;
        if (provider != null)
            numberFormat = NumberFormatInfo.getInstance(provider);

        if (numberFormat == null)
            numberFormat = Culture.getCurrent().getNumberFormat();

        // ParseHelper.validateStyle rejects unusable flag combinations before any character is
        // read.
        boolean isError = !ParseHelper.validateStyle(style, tryParse, exception);
        if (isError)
            return false;

        // Style flags
        boolean isCurrencyAllowed = (style & 0x100) != 0;
        // Each flag is one bit of style, e.g. style 0x7 allows leading whitespace (0x1), trailing
        // whitespace (0x2) and a leading minus (0x4), while 0x200 switches the digit loop to base
        // 16.
        boolean isHexAllowed = (style & 0x200) != 0;
        boolean isThousandDelimiterAllowed = (style & 0x40) != 0;
        boolean isDecimalDelimiterAllowed = (style & 0x20) != 0;
        boolean isParenAllowed = (style & 0x10) != 0;
        boolean isTrailingMinusAllowed = (style & 0x8) != 0;
        boolean isMinusAllowed = (style & 0x4) != 0;
        boolean isTrailingWSAllowed = (style & 0x2) != 0;
        boolean isLeadingWSAllowed = (style & 0x1) != 0;
        boolean isExponentAllowed = (style & 0x80) != 0;

        // currentIndex is a one-element array so the ParseHelper calls can advance the shared read
        // position; each step below continues from where the previous one stopped.
        int[] currentIndex = { 0 };
        int num_parensOpen = 0;
        boolean foundCurrency = false, savedSignNegative = false;
        // leadingSignEncountered_outermost records that a sign or an opening parenthesis was
        // consumed, which blocks reading any later sign; savedSignNegative holds whether that sign
        // means negative.
        boolean leadingSignEncountered_outermost = false;

        // Eat leading whitespace
        if (isLeadingWSAllowed && !ParseHelper.skipWhitespace(currentIndex, s, true, tryParse, exception))
            return false;

        // We support the case where you prepend parentheses to a negative number.
        if (isParenAllowed && s.charAt(currentIndex[0]) == '(')
        {
            // An opening parenthesis counts as a negative sign, so "(0)" parses to 0 but "(5)"
            // later fails as a negative number; a matching ')' is required after the trailing
            // whitespace.
            num_parensOpen++;
            leadingSignEncountered_outermost = true;
            savedSignNegative = true;
            ++currentIndex[0];
            if (isLeadingWSAllowed && !ParseHelper.skipWhitespace(currentIndex, s, true, tryParse, exception))
                return false;

            // An explicit sign right after the parenthesis, as in "(-5)" or "(+5)", is a format
            // error because the parenthesis already supplied the sign.
            if (StringMethods.equalsOrdinal(StringMethods.substringRange(
                s, currentIndex[0], numberFormat.getPositiveSign().length()), numberFormat.getPositiveSign()))
            {
                if (!tryParse)
                    exception[0] = ParseHelper.createFormatException();
                return false;
            }
            if (StringMethods.equalsOrdinal(StringMethods.substringRange(
                s, currentIndex[0], numberFormat.getNegativeSign().length()), numberFormat.getNegativeSign()))
            {
                if (!tryParse)
                    exception[0] = ParseHelper.createFormatException();
                return false;
            }
        }

        ///////////////////////////////////////////////////////////////////////////////////////////////////
        //   Here's where the real parsing starts...
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        // Eat all of the leading white space and sign decorations

        if (isMinusAllowed && !leadingSignEncountered_outermost)
        {
            // Pre-number leading sign
            boolean[] signFound = { leadingSignEncountered_outermost };
            // The flags are copied into arrays so parseLeadingSign can report whether a sign
            // matched and whether it was negative; the results are copied back.
            boolean[] signNegative = { savedSignNegative };
            ParseHelper.parseLeadingSign(currentIndex, s, numberFormat, signFound, signNegative);
            leadingSignEncountered_outermost = signFound[0];
            savedSignNegative = signNegative[0];
            if (leadingSignEncountered_outermost)
            {
                // Eat whitespace between sign and number
                if (isLeadingWSAllowed && !ParseHelper.skipWhitespace(currentIndex, s, true, tryParse, exception))
                    return false;

                // Allowing currency here accepts the order sign, currency, digits;
                // ParseHelper.parseNegativeSign is the call that reports the currency match, here
                // and below.
                if (isCurrencyAllowed)
                {
                    // Currency after the leading sign
                    boolean[] currencyFound = { false };
                    ParseHelper.parseNegativeSign(currentIndex, s, numberFormat, currencyFound);
                    foundCurrency = currencyFound[0];
                    // Eat whitespace between currency and number
                    if (foundCurrency && isLeadingWSAllowed
                        && !ParseHelper.skipWhitespace(currentIndex, s, true, tryParse, exception))
                        return false;
                }
            }
        }

        // When no currency followed a sign, currency may come first and a sign may follow it,
        // giving the order currency, sign, digits.
        if (isCurrencyAllowed && !foundCurrency)
        {
            // Pre-number currency
            boolean[] currencyFound = { foundCurrency };
            ParseHelper.parseNegativeSign(currentIndex, s, numberFormat, currencyFound);
            foundCurrency = currencyFound[0];
            if (foundCurrency)
            {
                // Eat whitespace between currency and number
                if (isLeadingWSAllowed && !ParseHelper.skipWhitespace(currentIndex, s, true, tryParse, exception))
                    return false;

                if (foundCurrency && !leadingSignEncountered_outermost && isMinusAllowed)
                {
                    // Leading sign after the currency
                    boolean[] signFound = { leadingSignEncountered_outermost };
                    boolean[] signNegative = { savedSignNegative };
                    ParseHelper.parseLeadingSign(currentIndex, s, numberFormat, signFound, signNegative);
                    leadingSignEncountered_outermost = signFound[0];
                    savedSignNegative = signNegative[0];
                    // Eat whitespace between sign and number
                    if (leadingSignEncountered_outermost && isLeadingWSAllowed
                        && !ParseHelper.skipWhitespace(currentIndex, s, true, tryParse, exception))
                        return false;
                }
            }
        }

        // sawDecimal limits the loop to zeros; digCount counts every digit, including zeros after
        // the separator, so "0." has one digit while "." has none and fails below.
        boolean sawDecimal = false;
        int exponent = 0;
        long value = 0;
        int digCount = 0;

        // Parse the digits.
        while (currentIndex[0] < s.length())
        {
            char ch = s.charAt(currentIndex[0]);
            // isDigitChar is given isHexAllowed, so in hex mode letters count as digits; a
            // character that is neither a digit nor a separator ends the loop and is left for the
            // trailing checks.
            if (ParseHelper.isDigitChar(ch, isHexAllowed))
            {
                if (isHexAllowed)
                {
                    // Hex number parsing
                    digCount++;
                    char hexDigit = s.charAt(currentIndex[0]++);
                    long digValue;
                    // Letter digits map by offset: 'a' or 'A' gives 10 and 'f' or 'F' gives 15, so
                    // "FF" yields 15 * 16 + 15 = 255.
                    if (CharClass.isDigit(hexDigit))
                        digValue = (hexDigit - '0');
                    else if (CharClass.isLowerHex(hexDigit))
                        digValue = (hexDigit - 'a' + 10);
                    else
                        digValue = (hexDigit - 'A' + 10);

                    // value never exceeds 0xFFFFFFFF, so value * 16 + 15 fits in a long, and a
                    // result above 0xFFFFFFFF means a ninth significant hex digit, as in
                    // "100000000".
                    if (tryParse)
                    {
                        long newValue = (value & 0xFFFFFFFFL) * 16 + (digValue & 0xFFFFFFFFL);
                        if (newValue > 0xFFFFFFFFL)
                        {
                            return false;
                        }
                        value = newValue;
                    }
                    else
                    {

                        // In throwing mode hex overflow is thrown here at once instead of being
                        // stored in exception[0], so the public wrapper never sees a false return
                        // for it.
                        BigInteger bigValue0 = BigInteger.valueOf((value & 0xFFFFFFFFL) * 16 + (digValue & 0xFFFFFFFFL));
                        BigInteger bigValue1 = BigInteger.valueOf(0xFFFFFFFFL);
                        BigInteger bigValue2 = BigInteger.valueOf(0);
                        if (bigValue0.compareTo(bigValue1) > 0 ||
                            bigValue0.compareTo(bigValue2) < 0)
                        {
                            throw new OverflowException();
                        }
                        value = bigValue0.longValue();
                    }
                }

                else if (sawDecimal)
                {
                    // Only zeros may follow the decimal separator
                    digCount++;
                    // Decimal places are accepted only as zeros: with the decimal flag, "12.00"
                    // gives 12 while "12.5" fails as out of range rather than being rounded.
                    char decDigit = s.charAt(currentIndex[0]++);
                    if (decDigit != '0')
                    {
                        if (!tryParse)
                            exception[0] = new OverflowException("Value too large or too small.");
                        return false;
                    }
                }
                else
                {
                    digCount++;
                    // Each decimal step is computed in BigInteger and compared with 0xFFFFFFFF:
                    // after 429496729 the digit 5 gives exactly 4294967295 and is accepted, while
                    // 6 fails.
                    BigInteger bigValue = BigInteger.valueOf(value).multiply(BigInteger.valueOf(10));
                    bigValue = bigValue.add(BigInteger.valueOf(s.charAt(currentIndex[0]++) - '0'));
                    if (bigValue.compareTo(BigInteger.valueOf(0xFFFFFFFFL)) > 0 ||
                        bigValue.compareTo(BigInteger.valueOf(0)) < 0)
                    {
                        if (!tryParse)
                            exception[0] = new OverflowException("Value too large or too small.");
                        return false;
                    }
                    value = bigValue.longValue();
                }
            }
            else if (isThousandDelimiterAllowed && (
                ParseHelper.matchAt(currentIndex, s, numberFormat.getGroupSeparator()) ||
                ParseHelper.matchAt(currentIndex, s, numberFormat.getGroupSeparatorAlt())))
            {
                // Group separators are skipped
            }

            else if (!sawDecimal && isDecimalDelimiterAllowed &&
                (ParseHelper.matchAt(currentIndex, s, numberFormat.getDecimalSeparator()) ||
                ParseHelper.matchAt(currentIndex, s, numberFormat.getDecimalSeparatorAlt())))
            {
                // Only the first decimal separator is taken; a second one fails this branch and
                // ends the loop. The group-separator branch above has no body, so moving past that
                // separator rests on matchAt, which receives currentIndex.
                sawDecimal = true;
            }
            else
                break;
        }

        // At least one digit is required, so decorations alone, such as "()" under the parentheses
        // flag, are format errors.
        if (digCount == 0)
        {
            if (!tryParse)
                exception[0] = ParseHelper.createFormatException();
            return false;
        }

        // Parse exponent part
        if (isExponentAllowed)
        {
            int[] exponentValue = { 0 };
            // parseExponent fills exponentValue, and the parse is abandoned only when the helper
            // returns true and has also stored an exception.
            boolean parsed = ParseHelper.parseExponent(currentIndex, s, exponentValue, tryParse, exception);
            exponent = exponentValue[0];
            if (parsed && exception[0] != null)
                return false;
        }

        // Parse trailing sign
        if (isTrailingMinusAllowed && !leadingSignEncountered_outermost)
        {
            // Post-number trailing sign
            boolean[] signFound = { leadingSignEncountered_outermost };
            // A trailing sign is looked for only if no leading sign or parenthesis was consumed,
            // so "5-" can be read as negative, but a second sign after "-5" is not; the same
            // parseLeadingSign call serves both positions.
            boolean[] signNegative = { savedSignNegative };
            ParseHelper.parseLeadingSign(currentIndex, s, numberFormat, signFound, signNegative);
            leadingSignEncountered_outermost = signFound[0];
            savedSignNegative = signNegative[0];
            if (leadingSignEncountered_outermost)
            {
                // Eat whitespace between number and sign
                if (currentIndex[0] < s.length())
                {
                    if (isTrailingWSAllowed && !ParseHelper.skipWhitespace(currentIndex, s, true, tryParse, exception))
                        return false;
                }
            }
        }

        // Trailing currency is tried only when none was found before the digits; the whitespace
        // before it is skipped with the flag false, unlike the leading skips, which pass true.
        if (isCurrencyAllowed && !foundCurrency)
        {
            // Post-number currency
            if (isTrailingWSAllowed && currentIndex[0] < s.length())
            {
                // Eat whitespace between number and currency
                if (!ParseHelper.skipWhitespace(currentIndex, s, false, tryParse, exception))
                {
                    return false;
                }
            }

            boolean[] currencyFound = { foundCurrency };
            ParseHelper.parseNegativeSign(currentIndex, s, numberFormat, currencyFound);
            if (currencyFound[0])
            {
                if (currentIndex[0] < s.length())
                {
                    // Eat whitespace after the currency
                    if (isTrailingWSAllowed && !ParseHelper.skipWhitespace(currentIndex, s, true, tryParse, exception))
                    {
                        return false;
                    }
                    // A trailing sign may follow the trailing currency, and its negativity is kept
                    // in savedSignNegative for the check below.
                    if (!leadingSignEncountered_outermost && isTrailingMinusAllowed)
                    {
                        // Trailing sign after the currency
                        boolean[] signFound = { leadingSignEncountered_outermost };
                        boolean[] signNegative = { savedSignNegative };
                        ParseHelper.parseLeadingSign(currentIndex, s, numberFormat, signFound, signNegative);
                        savedSignNegative = signNegative[0];
                    }
                }
            }
        }

        // Finally, read the trailing whitespace that follows the number
        if (isTrailingWSAllowed && currentIndex[0] < s.length())
        {
            // Trailing whitespace is consumed before the closing parenthesis is checked, so "(0 )"
            // still reaches the ')' test.
            if (!ParseHelper.skipWhitespace(currentIndex, s, false, tryParse, exception))
            {
                return false;
            }
        }

        // If parenthesis were started, make sure they are properly closed
        if (num_parensOpen > 0)
        {
            // Last paren-closing character must be a ')'
            if (currentIndex[0] >= s.length() || s.charAt(currentIndex[0]++) != ')')
            {
                // A missing or different closing character, as in "(0", is a format error.
                if (!tryParse)
                    exception[0] = ParseHelper.createFormatException();
                return false;
            }

            // Eat whitespace after the closing paren
            if (isTrailingWSAllowed && currentIndex[0] < s.length())
            {
                if (!ParseHelper.skipWhitespace(currentIndex, s, false, tryParse, exception))
                {
                    return false;
                }
            }
        }

        // Any unread character fails the parse, except that a NUL character at the current
        // position is treated as the end of the text.
        if (currentIndex[0] < s.length() && s.charAt(currentIndex[0]) != '\0')
        {
            if (!tryParse)
                exception[0] = ParseHelper.createFormatException();
            return false;
        }

        // The sign is checked only after everything is read, so a negative zero such as "-0" or
        // "(0)" is accepted and gives 0.
        if (savedSignNegative && (value & 0xFFFFFFFFL) > 0)
        {
            if (!tryParse)
                exception[0] = new OverflowException("Negative number");
            return false;
        }

        if (exponent > 0)
        {
            // A positive exponent scales the value through a double: with exponent 2, a value of 5
            // becomes 500, and any result above 4294967295 fails; a zero or negative exponent
            // leaves value unchanged.
            double temp = (double)(value & 0xFFFFFFFFL) * Math.pow(10, exponent);
            if (temp < 0 || temp > 0xFFFFFFFFL)
            {
                if (!tryParse)
                    exception[0] = new OverflowException("Value too large or too small.");
                return false;
            }
            value = (long)temp;
        }


        // On success result[0] holds a value from 0 to 4294967295 and exception[0] stays null.
        result[0] = value;
        return true;
    }

    /**
     * Parses UInt32 value.
     */
    public static long parseUInt32(String s)
    {
        // Runs the plain parser in throwing mode and throws the exception it stored; on success
        // the returned long lies between 0 and 4294967295.
        long[] result = new long[] { 0 };
        RuntimeException[] exception = new RuntimeException[] { null };
        if (!tryParseUInt32(s, false, result, exception))
        {
            throw exception[0];
        }
        return result[0];
    }

    /**
     * Parses UInt32 value.
     */
    public static long parseUInt32WithStyle(String s, int style, FormatProvider provider)
    {
        // Runs the style-driven parser in throwing mode; apart from hex overflow, which that
        // parser throws itself, each failure arrives here as a stored exception and is thrown.
        long[] result = new long[] { 0 };
        RuntimeException[] exception = new RuntimeException[] { null };
        if (!tryParseUInt32WithStyle(s, style, provider, false, result, exception))
        {
            throw exception[0];
        }
        return result[0];
    }
}
