/*
 * Turns cell values into display text by following spreadsheet-style number and date format codes.
 * formatValue sends each value by its runtime type. Booleans become TRUE or FALSE, strings pass
 * through unchanged, doubles and integers go to formatNumber, and DateTime values go through
 * formatWithSections to formatDate. Number formats then flow from formatConditional, which picks a
 * ';' section by a bracketed condition or by sign, into formatNumberSection. That method rewrites
 * the section with convertToDotNetDate and resolves quoted text, currency brackets, dates,
 * fractions and thousands scaling before DoubleFormatter or DateTime produces the text. The static
 * state is the builtInFormats list, filled by the static block at class load, plus two constant
 * tables.
 */
package com.belvovio.internal.core.engine.common.spreadsheet;

import com.belvovio.internal.core.engine.common.spreadsheet.collections.generic.ItemList;
import com.belvovio.internal.core.engine.common.spreadsheet.framework.diagnostics.ExceptionHandler;
import com.belvovio.internal.core.engine.common.spreadsheet.framework.globalization.FormatProviders;
import com.belvovio.internal.core.engine.common.spreadsheet.framework.globalization.Locale2;
import com.belvovio.internal.core.engine.common.spreadsheet.framework.lang.CloneableObject;
import com.belvovio.internal.core.engine.common.spreadsheet.framework.lang.Operators;
import com.belvovio.internal.core.engine.common.spreadsheet.framework.lang.StringSwitchMap;
import com.belvovio.internal.core.engine.common.spreadsheet.framework.regex.Regex;
import com.belvovio.internal.core.engine.common.spreadsheet.framework.regex.RegexMatch;
import com.belvovio.internal.core.engine.common.spreadsheet.framework.regex.RegexMatchCollection;
import com.belvovio.internal.core.engine.common.spreadsheet.framework.text.TextBuilder;
import com.belvovio.internal.core.engine.common.spreadsheet.framework.threading.CultureInfo;
import com.belvovio.internal.core.engine.common.spreadsheet.runtime.system.CharUtils;
import com.belvovio.arrays2.Converter;
import com.belvovio.internal.core.engine.common.spreadsheet.runtime.system.DateTime;
import com.belvovio.internal.core.engine.common.spreadsheet.runtime.system.Decimal;
import com.belvovio.arrays2.Disposable;
import com.belvovio.internal.core.engine.common.spreadsheet.runtime.system.DoubleFormatter;
import com.belvovio.internal.core.engine.common.spreadsheet.runtime.system.IntegerUtils;
import com.belvovio.internal.core.engine.common.spreadsheet.runtime.system.MathUtils;
import com.belvovio.internal.core.engine.common.spreadsheet.runtime.system.ObjectUtils;
import com.belvovio.internal.core.engine.common.spreadsheet.runtime.system.StringExtensions;

import java.util.Iterator;

/**
 * Declares no instance fields. All formatting is done by the static methods, and instances serve
 * only the copy, clone and equals members at the end.
 */
class ConnectorRenderer extends CloneableObject {
    /**
     * formatNumberSection matches this alternation against a section whose double-quoted text has
     * been stripped; any hit makes the number render as a date. The "^D$" branch catches a section
     * that is a bare D. In the Java literal "D\\\\" reaches the regex as D\\, which matches D
     * followed by a backslash.
     */
    static final String dateTokenPattern = StringExtensions.concat("MMM|DD|YYYY|M/|/M|D/|D\\\\|/D|Y/|/Y|-M|M-|-D|D-|-Y|Y-|MM|M/D|D/M|",
            "M-D|D-M|^D$|\\[H\\]|H:MM|MM:SS|m:ss|",
            "\u0414\u043a|\u0424\u0412|\u0418\u0425|\u041a\u00b1|\u00b7\u0426|\u0413\u043b");
    /**
     * formatNumber and normalizeDateFormat look a format up in this list and treat a match as "use
     * the default rendering". It has no initializer here; the static block at the end of the class
     * creates and fills it.
     */
    static ItemList<String> builtInFormats;
    /**
     * compareByOperator switches on the position of the operator in this map: "=" is 0, "<" 1, ">"
     * 2, "<=" 3, ">=" 4, "<>" 5. Reordering these entries would remap every case there.
     */
    private static final StringSwitchMap comparisonOperators = new StringSwitchMap("=", "<", ">", "<=", ">=", "<>");

    public ConnectorRenderer() {
    }

    /**
     * The type checks run in a fixed order: Boolean, String, Double, Integer, DateTime, then
     * anything else through toString. A null value gives null rather than an empty string.
     * use1904DateSystem only affects the DateTime path.
     */
    static String formatValue(Object objValue, String format, boolean use1904DateSystem) {
        if (objValue == null) {
            return null;
        }
        if (Operators.is(objValue, Boolean.class)) {
            return (Operators.unbox(objValue, boolean.class)) ? "TRUE" : "FALSE";
        }
        if (Operators.is(objValue, String.class)) {
            return (String) objValue;
        }
        try {
            if (Operators.is(objValue, Double.class)) {
                return formatNumber(format, Operators.unbox(objValue, double.class));
            }

            if (Operators.is(objValue, Integer.class)) {
                // The Integer is unboxed and widened to double by the formatNumber(String, double)
                // signature, so integer and double cells share one formatting path.
                return formatNumber(format, (Integer) objValue);
            }

            if (Operators.is(objValue, DateTime.class)) {
                // The DateTime is cloned before formatting, so the caller's boxed value is never
                // handed on.
                return formatWithSections(format, Operators.unbox(objValue, DateTime.class).cloneValue(), use1904DateSystem);
            }

            return objValue.toString();
        } catch (RuntimeException exception) {
            // A RuntimeException from any formatter reaches ExceptionHandler.handle. If that call
            // returns, control falls through to the toString fallback below.
            ExceptionHandler.handle(exception);
        }

        return objValue.toString();
    }

    /**
     * formatDate calls this after lowercasing the format, so only lowercase letters are tested. A
     * run of 'm' is emitted as minutes ('m') when the character before or after the run is h, s or
     * ':', and as months ('M') otherwise. Each 'h' becomes 'H'. For example, "hh:mm:ss" becomes
     * "HH:mm:ss" and "mm/dd" becomes "MM/dd". The neighbour test reads the input string, so an 'h'
     * still counts as a separator after it has been rewritten to 'H' in the output.
     */
    private static String normalizeDateFormat(String dateFormat) {
        int len = dateFormat.length();
        TextBuilder result = new TextBuilder(len);
        int i = 0;
        while (i < len) {
            if (dateFormat.charAt(i) == 'm') {
                int count;
                int pos = i + 1;
                // Advances pos to the first character that is not 'm', so pos - i is the length of
                // the run.
                while (true) {
                    if (pos < len && dateFormat.charAt(pos) == 'm') {
                        ++pos;
                        continue;
                    }
                    break;
                }
                count = pos - i;
                result.appendRepeated(((i > 0 && isTimeSeparator(dateFormat.charAt(i - 1)))
                                || (pos < len && isTimeSeparator(dateFormat.charAt(pos)))) ? 'm'
                        : 'M', count);
                i = pos;
                continue;
            } else if (dateFormat.charAt(i) == '_') {
                if (i != len - 1) {
                    i++;
                }
            } else if (dateFormat.charAt(i) == '*') {
            } else if (dateFormat.charAt(i) == 'h') {
                result.appendChar('H');
            } else {
                result.appendChar(dateFormat.charAt(i));
            }

            ++i;
        }
        // A normalized format equal to a built-in name yields "", which formatDate then hands to
        // DateTime.toString as the pattern.
        if (builtInFormats.containsItem(result.toString())) {
            return "";
        }

        return result.toString();
    }

    /**
     * Only lowercase 'h', 's' and ':' count. convertToDotNetDate reuses this check against its own
     * input, so an uppercase 'H' next to 'm' does not make the run minutes.
     */
    private static boolean isTimeSeparator(char ch) {
        return ch == 'h' || ch == 's' || ch == ':';
    }

    /**
     * Only the first ';'-separated section is used for dates. A format with no ';' reaches
     * formatDate unchanged, so the sign-based section choice that numbers get does not apply here.
     */
    private static String formatWithSections(String format, DateTime date, boolean use1904) {
        String[] sections = StringExtensions.split(format, ';');
        if (sections.length == 1) {
            return formatDate(format, date.cloneValue(), use1904);
        }

        return formatDate(sections[0], date.cloneValue(), use1904);
    }

    /**
     * With no format the date uses its default text, with FormatProviders.getDefault() when
     * use1904 is set. Otherwise the code lowercases the format, normalizes it, and turns "[HH]"
     * into "HH". It then removes the first bracketed block before rendering.
     */
    private static String formatDate(String dateFormat, DateTime date, boolean use1904) {
        if (dateFormat == null || "".equals(dateFormat)) {
            if (use1904) {
                return date.toString(FormatProviders.getDefault());
            }

            return date.toString();
        }

        // Lowercasing first lets normalizeDateFormat see 'm' and 'h' in any input case. It also
        // turns Y and D into the lowercase y and d that the DateTime pattern uses; for example
        // "YYYY" becomes "yyyy".
        String dotnetFormat = StringExtensions.toLower(dateFormat);
        dotnetFormat = normalizeDateFormat(dotnetFormat);

        // normalizeDateFormat has already turned "[hh]" into "[HH]", so this line keeps
        // elapsed-hours brackets as plain hours instead of having them cut below.
        dotnetFormat = StringExtensions.replace(dotnetFormat, "[HH]", "HH");

        // cut the standard elapsed days part, e.g. [$-21000]
        int posOfLeftBracket = StringExtensions.indexOf(dotnetFormat, "[");
        // With no '[' the whole pattern goes straight to DateTime.toString.
        if (posOfLeftBracket == -1) {
            return use1904 ? date.toString(dotnetFormat, FormatProviders.getDefault()) : date.toString(dotnetFormat);
        }

        int posOfRightBracket = StringExtensions.indexOf(dotnetFormat, "]");
        // A '[' with no ']' anywhere drops the pattern and returns the default text, even when
        // use1904 is set.
        if (posOfRightBracket == -1) {
            return date.toString();
        }

        // Holds the pattern with the first '[' ... ']' block (both brackets included) removed. For
        // "[$-x]yyyy" the start is 0 and the length is 5, leaving "yyyy".
        String partToRemove = StringExtensions.remove(dotnetFormat, posOfLeftBracket,
                (posOfRightBracket - posOfLeftBracket + 1));
        String result;
        if (use1904) {
            result = date.toString(partToRemove, FormatProviders.getDefault());
        } else {
            result = date.toString(partToRemove);
            // Five month letters render the full month name, which is then cut to its first
            // character. This only happens on the non-1904 branch of a format that had a bracket.
            if ("MMMMM".equals(partToRemove)) {
                result = StringExtensions.substring(result, 0, 1);
            }
        }

        return result;
    }

    /**
     * Chooses one of three paths. An empty or built-in format gets a general rendering. A format
     * containing "General" gets a prefixed rendering. Any other format is sent to
     * formatConditional.
     */
    private static String formatNumber(String format, double number) {
        if (StringExtensions.isNullOrEmpty(format) || (builtInFormats.containsItem(format))) {
            final int defaultPrecision = 9;
            // The pattern "0." followed by 339 '#' prints the plain digits of the number with all
            // its fraction digits.
            String amounts = DoubleFormatter.format(number,
                    StringExtensions.concat("0.", StringExtensions.repeat('#', 339)));
            // Longer than 9 characters triggers rounding, but only when the integer part is
            // non-zero and its text fits in 9 characters. bitCount keeps the output near 9
            // characters. For an integer part whose text has 3 characters, bitCount = 9 - (3 + 1)
            // = 5 decimal places. A value such as 0.123456789012 keeps all its digits because
            // preDecimal is 0.
            if (amounts.length() > defaultPrecision) {
                double frac, preDecimal;
                preDecimal = MathUtils.truncate(number);
                frac = number - preDecimal;

                if (preDecimal != 0 && DoubleFormatter.toString(preDecimal).length() <= defaultPrecision) {
                    int bitCount = defaultPrecision - (DoubleFormatter.toString(preDecimal).length() + 1);
                    amounts = DoubleFormatter.toString(MathUtils.round(number, bitCount));
                }
            }
            return amounts;
        } else if (StringExtensions.contains(format, "General")) {
            // The backslashes are replaced, and then everything from index 7 on is kept as a
            // suffix. This assumes "General" sits at the start: for the format General\x the
            // suffix is "x", appended after the number's default text.
            String prefix = StringExtensions.replace(format, "\\", null);
            String suffix = StringExtensions.substringFrom(prefix, 7);
            String mainPart = DoubleFormatter.toString(number);
            return StringExtensions.concat(mainPart, suffix);
        }
        return formatConditional(format, number, false);
    }

    /**
     * A single section goes straight to formatNumberSection. With several sections, a leading "[op
     * value]" condition is tried first, and the sign-based choice below is the fallback.
     */
    private static String formatConditional(String format, double number, boolean fractionPart) {
        String[] sections = StringExtensions.split(format, ';');
        if (sections.length == 1) {
            return formatNumberSection(format, number, fractionPart);
        }

        // length > 2 guarantees that charAt(1) and charAt(2) exist for the two-character operator
        // checks.
        if ((format.length() > 2) && (format.charAt(0) == '[')) {
            String comparisonOperator = null;
            // Two-character operators are told apart by the third character. "<=" and "<>" are
            // read as '<' followed by '=' or '>', and ">=" as '>' followed by '='. A different
            // character after '[' leaves the operator null.
            switch (format.charAt(1)) {
                case '=':
                    comparisonOperator = "=";
                    break;
                case '<':
                    switch (format.charAt(2)) {
                        case '=':
                            comparisonOperator = "<=";
                            break;
                        case '>':
                            comparisonOperator = "<>";
                            break;
                        default:
                            comparisonOperator = "<";
                            break;
                    }
                    break;
                case '>':
                    if (format.charAt(2) == '=') {
                        comparisonOperator = ">=";
                    } else {
                        comparisonOperator = ">";
                    }
                    break;
            }
            if (comparisonOperator != null) {
                int endIndexOfRightBracket = StringExtensions.indexOfChar(format, ']');
                // Derives the literal between the operator and ']'. Example "[>=100]0.0;0": ']' is
                // at 6, so length = 6 - (2 + 1) = 3. The substring from 3 with that length is
                // "100".
                int length = endIndexOfRightBracket - (comparisonOperator.length() + 1);
                String strNumber = StringExtensions.substring(format, comparisonOperator.length() + 1, length);
                // A literal that isNumericLiteral rejects, or a parse or compare that throws,
                // skips the condition and falls to the sign rule below.
                if (isNumericLiteral((strNumber))) {
                    try {
                        boolean result = compareByOperator(number,
                                Converter.doubleFromString(strNumber, Locale2.getInvariantCulture()), comparisonOperator);
                        if (result) {
                            // The chosen section still carries its "[>=100]" prefix.
                            // formatNumberSection removes that bracket along with other
                            // non-currency brackets.
                            return formatNumberSection(sections[0], number, fractionPart);
                        } else {
                            // On a false condition the first section is dropped and the rest are
                            // re-joined and tried again. "[>=100]0.0;0" with 5 recurses on "0",
                            // which has a single section and is formatted directly.
                            if (sections.length > 1) {
                                String[] newSections = new String[sections.length - 1];
                                System.arraycopy(sections, 1, newSections, 0, newSections.length);
                                return formatConditional(StringExtensions.join(";", newSections), number, fractionPart);
                            } else {
                                return StringExtensions.EMPTY;
                            }
                        }
                    } catch (RuntimeException exception) {
                        ExceptionHandler.handle(exception);
                    }
                }
            }
        }
        // Sign rule: positive values use the first section; negative values use the second with
        // the absolute value, so any minus sign must come from that section's own text. Zero uses
        // the third section when one exists, otherwise the first. NaN fails both comparisons and
        // takes the zero path.
        if (number > (double) 0) {
            return formatNumberSection(sections[0], number, fractionPart);
        }
        if (number < (double) 0) {
            return formatNumberSection(sections[1], MathUtils.abs(number), fractionPart);
        }
        if (sections.length < 3) {
            return formatNumberSection(sections[0], number, fractionPart);
        }
        return formatNumberSection(sections[2], number, fractionPart);
    }

    /// <param name="numberSection"> - a part of number format string </param>
    /// <param name="value"> - double number value, which should be formated according to the numberSection</param>
    /// <returns>formatted string</returns>
    private static String formatNumberSection(String numberSection, double value, boolean fractionPart) {
        // Empty input gives "". Next, pure '?' sections are handled. The section is then cleaned
        // and converted, and the code branches on whether it holds a '[': without one it deals
        // with dates, General, quoted text and scaling. With one it handles currency blocks at the
        // start, parenthesized forms, embedded [$...-...] tokens, or strips a non-currency block
        // and looks again.
        if (numberSection == null || "".equals(numberSection)) {
            return "";
        }

        String result;
        // Group 1 matches a run of '?' only, which renders as a whole number through the "0"
        // pattern. Group 2 matches "?/?" forms, which go to DoubleFormatter unchanged.
        RegexMatch m = Regex.findMatch(numberSection, "(^\\?+$)|(^\\?+/\\?+$)");
        if (m.isSuccess()) {
            if (m.getGroups().get(1).isSuccess()) {
                result = DoubleFormatter.format(value, "0");
            } else {
                result = DoubleFormatter.format(value, numberSection);
            }

            return result;
        }

        // "_(" padding is removed and "G/" becomes "/". The culture value 1 passed to
        // convertToDotNetDate matches none of its culture-specific cases, so only its common
        // rewrites apply.
        String tmpString = StringExtensions.replace(numberSection, "_(", null);
        tmpString = StringExtensions.replace(tmpString, "G/", "/");
        tmpString = convertToDotNetDate(tmpString, 1);

        // cut the standard elapsed days, e.g. [$-21000], [hh], etc
        int posOfLeftBracket = StringExtensions.indexOf(tmpString, "[");
        // This branch handles sections that have no '[' at all.
        if (posOfLeftBracket == -1) {
            // At zero every '?' placeholder is removed, so no padding is printed for a zero value.
            if (value == 0) {
                tmpString = StringExtensions.replace(tmpString, "?", null);
            }

            String tmp5 = stripQuotedText(tmpString);
            // Quoted text is stripped only for the test, so literal words inside quotes cannot
            // make a number look like a date. The unstripped pattern is then used to render the
            // date.
            if (Regex.isMatch(tmp5, dateTokenPattern, 66)) {
                return toDateValue(value, false).cloneValue().toString(tmpString);
            } else if ("GENERAL".equals(StringExtensions.toUpper(tmpString)) || ("@".equals(tmpString))) {
                return DoubleFormatter.toString(value);
            }
            // if number contains " or ' symbols - then take chars between this symbols(included) as is without any formatting!
            int posOfQuote = StringExtensions.indexOf(tmpString, "\"'");
            // The pair quote-apostrophe is what convertToDotNetDate emits for an apostrophe
            // literal. A section holding it goes to DoubleFormatter whole, without splitting on
            // quotes.
            if (posOfQuote != -1) {
                return DoubleFormatter.format(value, tmpString);
            }
            posOfQuote = StringExtensions.indexOf(tmpString, "\"");
            // Splits the pattern at double quotes. Each unquoted piece is formatted through
            // scaleByThousands, and quoted text is copied without its quotes. For the pattern 0.0"
            // kg" the piece "0.0" is formatted, then " kg" is appended, and prev ends at the
            // pattern length, so there is no tail.
            if (posOfQuote != -1) {
                TextBuilder res = new TextBuilder();
                int prev = 0;
                for (int i = 0; i < tmpString.length(); i++) {
                    if (tmpString.charAt(i) == '"') {
                        if (prev < i) {
                            String tmp = StringExtensions.substring(tmpString, prev, (i - prev));
                            tmp = scaleByThousands(tmp, value);
                            res.append(tmp);
                        }
                        // Steps past the opening quote. When the inner loop breaks, i rests on the
                        // closing quote, and the for-loop increment moves it beyond.
                        i++;
                        while (i < tmpString.length()) {
                            if (tmpString.charAt(i) == '"') {
                                prev = (i + 1);
                                break;
                            } else {
                                res.appendChar(tmpString.charAt(i));
                            }
                            i++;
                        }
                    }
                }
                if (prev < tmpString.length()) {
                    // For a negative value the tail after the last quote is formatted with the
                    // positive value, and a '-' goes in front of everything built so far. Pieces
                    // before the first quote were formatted with the signed value.
                    if (value < (double) 0) {
                        res.insert(0, '-');
                        String tmp = StringExtensions.substringFrom(tmpString, prev);
                        tmp = scaleByThousands(tmp, -value);
                        res.append(tmp);
                    } else {
                        String tmp = StringExtensions.substringFrom(tmpString, prev);
                        tmp = scaleByThousands(tmp, value);
                        res.append(tmp);
                    }
                }
                return res.toString();
            }
            // With no quotes the whole pattern goes through thousands scaling and then the
            // fraction, exponent and letter handling in scaleByThousands.
            return scaleByThousands(tmpString, value);
        }

        // A '[' without any ']' gives up on the pattern and prints the default number text.
        int posOfRightBracket = StringExtensions.indexOf(tmpString, "]");
        if (posOfRightBracket == -1) {
            return DoubleFormatter.toString(value);
        }

        // cut the currency code
        if (tmpString.charAt(posOfLeftBracket + 1) == '$') {
            // A currency block at the very start: the code is the text after "[$" up to ']', cut
            // at the first '-'. For "[$EUR]0.00", ']' is at 5, so the substring from 2 with length
            // 3 gives "EUR". The rest, "0.00", is converted, its '?' removed, scaled, formatted,
            // and put after "EUR".
            if (posOfLeftBracket == 0) {
                String currencyCode = StringExtensions.substring(tmpString, 2, (posOfRightBracket - 2));
                int pos = StringExtensions.indexOf(currencyCode, "-");
                if (pos != -1) {
                    currencyCode = StringExtensions.substring(currencyCode, 0, pos);
                }
                String remains = StringExtensions.substringFrom(tmpString, (posOfRightBracket + 1));
                if ("general".equals(StringExtensions.toLower(remains))) {
                    return DoubleFormatter.toString(value);
                }
                // Culture 0 also matches none of convertToDotNetDate's culture-specific cases.
                remains = convertToDotNetDate(remains, 0);
                String roundingFormat = StringExtensions.replace(remains, "?", "");
                // The divisor is 1 or a power of 1000 taken from trailing commas. The value is
                // only divided when there is at least one such comma.
                int divisor = countThousandsSeparators(roundingFormat, ',');
                if (divisor > 1) {
                    value /= divisor;
                }
                String value2 = DoubleFormatter.format(value, roundingFormat);
                String ret = StringExtensions.concat(currencyCode, value2);

                return ret;
            }

            // Handles a section wrapped in parentheses that contains a [$...-...] token. The regex
            // groups are the token, the spaces after it, and the remaining text before ')'.
            if ((tmpString.charAt(0) == '(')
                    && (tmpString.charAt(tmpString.length() - 1) == ')')) {
                Regex reg = new Regex("([[]\\$\\S*-\\S*[]])([ ]*)(\\S+)\\)", 66);
                RegexMatchCollection regColl = reg.match(tmpString).getGroups();
                // With a single group entry, the text inside the parentheses (first and last
                // characters removed) is used as the pattern and the result is re-wrapped.
                if (regColl.getCount() == 1) {
                    String roundingFormat = StringExtensions.substring(tmpString, 1, (tmpString.length() - 2));
                    String tmpStr = DoubleFormatter.format(value, roundingFormat);
                    String result2 = StringExtensions.concat("(", tmpStr, ")");
                    return result2;
                }
                String res = "";
                for (int i = 1; i < regColl.getCount(); i++) {
                    String code = regColl.get(i).getValue();
                    // In the first group, "[$" followed by one character and then '-' contributes
                    // only that character as the currency symbol. Blank groups are kept as
                    // spacing, and any other group is formatted as a number pattern.
                    if ((i == 1) && (code.charAt(1) == '$')) {
                        if (code.length() > 3 && code.charAt(3) == '-') {
                            char tmp = code.charAt(2);
                            res = StringExtensions.addChar(res, tmp);
                        }
                    } else if ("".equals(StringExtensions.replace(code, " ", null))) {
                        res = StringExtensions.add(res, code);
                    } else {
                        String formattedValue = DoubleFormatter.format(value, code);
                        res = StringExtensions.add(res, formattedValue);
                    }
                }
                res = StringExtensions.concat("(", res, ")");
                return res;
            }
            // Otherwise the code walks every [$...-...] token in the section. Text before a token
            // is copied, the characters after "[$" up to the '-' are copied as the symbol, and
            // prev moves to the end of the token.
            TextBuilder strBuilder = new TextBuilder();
            int prev = 0;
            String pattStr = "[[]\\$\\S*-\\S*[]]";
            Iterator pos = Regex.matches(tmpString, pattStr, 66).iterator();
            try {
                while (pos.hasNext()) {
                    RegexMatch r = (RegexMatch) pos.next();
                    if (r.isSuccess()) {
                        int startInd = r.getIndex();
                        int endInd = startInd + r.getLength();
                        String tmp = StringExtensions.substring(tmpString, prev, startInd);
                        strBuilder.append(tmp);
                        // Starts at startInd + 2 to skip "[$". The copy stops at '-' or at the end
                        // of the match.
                        for (int i = (startInd + 2); i < endInd; i++) // we start from "(startInd + 2)" because of skipping chars: [ $
                        {
                            if (tmpString.charAt(i) == '-') {
                                break;
                            }
                            strBuilder.appendChar(tmpString.charAt(i));
                        }
                        prev = endInd;
                    }
                }
            } finally {
                // The match iterator is disposed only when it implements Disposable.
                if (Operators.isAssignable(pos, Disposable.class)) {
                    ((Disposable) pos).dispose();
                }
            }

            // After the last token, a '*' fill marker right after it is skipped unless it is the
            // final character. lastGoodChar is the length of the tail, reduced by 2 to drop a
            // trailing "_-". With a pattern of 20 characters and prev at 8, that length is 12, or
            // 10 when the pattern ends with "_-".
            if (prev != 0) {
                if ((prev < (tmpString.length() - 1))
                        && tmpString.charAt(prev) == '*') {
                    prev++;
                }
                int lastGoodChar = tmpString.length() - prev;
                if (StringExtensions.endsWith(tmpString, "_-")) {
                    lastGoodChar -= 2;
                }
                String tmp = StringExtensions.substring(tmpString, prev, lastGoodChar);
                strBuilder.append(tmp);
            }
            // When any token or tail text was gathered, the assembled text is formatted as one
            // pattern.
            if (strBuilder.length() != 0) {
                tmpString = strBuilder.toString();
                tmpString = DoubleFormatter.format(value, tmpString);
                return tmpString;
            }
            // No "[$...-...]" token matched, for example "0.00[$EUR]". The text before '[' is the
            // pattern, and the text after "[$" up to ']' is appended as it is. Here '[' is at 4
            // and ']' at 9, so the substring from 6 with length 9 - 4 - 2 = 3 gives "EUR".
            String format = StringExtensions.substring(tmpString, 0, posOfLeftBracket);
            String roundingFormat = StringExtensions.substring(tmpString, posOfLeftBracket + 2, posOfRightBracket - posOfLeftBracket - 2);
            String tmpstr2 = DoubleFormatter.format(value, format);
            tmpString = StringExtensions.concat(tmpstr2, roundingFormat);

            return tmpString;
        } else {
            // A leading block that is not a currency block, such as a colour or elapsed-time
            // bracket, is removed. The trimmed rest is searched again. "[Red][$EUR]0.00" thus
            // becomes "[$EUR]0.00" and follows the currency path below.
            tmpString = StringExtensions.remove(tmpString, posOfLeftBracket, posOfRightBracket - posOfLeftBracket + 1);
            tmpString = StringExtensions.trim(tmpString);
            posOfLeftBracket = StringExtensions.indexOf(tmpString, "[");
            posOfRightBracket = StringExtensions.indexOf(tmpString, "]");
            if (posOfLeftBracket != -1 && (tmpString.charAt(posOfLeftBracket + 1) == '$')) {
                if (posOfLeftBracket == 0) {
                    String currencyCode = StringExtensions.substring(tmpString, 2, (posOfRightBracket - 2));
                    int pos = StringExtensions.indexOf(currencyCode, "-");
                    if (pos != -1) {
                        currencyCode = StringExtensions.substring(currencyCode, 0, pos);
                    }
                    String remains = StringExtensions.substringFrom(tmpString, (posOfRightBracket + 1));

                    // A '*' fill marker right after the currency block is dropped with the spaces
                    // around it, and a trailing '_' is cut.
                    if (remains.charAt(0) == '*') {
                        remains = StringExtensions.substringFrom(remains, 1);
                        remains = StringExtensions.trim(remains);
                    }
                    if (StringExtensions.endsWith(remains, "_")) {
                        remains = StringExtensions.substring(remains, 0, remains.length() - 1);
                    }

                    // A remaining pattern of "M" in either case prints the month of the value read
                    // as a date serial. With "[DBNum1]" in the original section, each month number
                    // maps to one fixed string. Any other month falls back to the month number's
                    // text.
                    if (StringExtensions.compare("M", remains, true) == 0) {
                        DateTime dt = toDateValue(value, false);

                        if (StringExtensions.contains(numberSection, "[DBNum1]")) {
                            switch (dt.getMonth()) {
                                case 1:
                                    return "\u0422\u00bb";
                                case 2:
                                    return "\u00b6\u044e";
                                case 3:
                                    return "\u0418\u044d";
                                case 4:
                                    return "\u041b\u0414";
                                case 5:
                                    return "\u041e\u0435";
                                case 6:
                                    return "\u0411\u0449";
                                case 7:
                                    return "\u0416\u042f";
                                case 8:
                                    return "\u00b0\u041b";
                                case 9:
                                    return "\u0455\u0415";
                                case (byte) 0x0a:
                                    return "\u041a\u00ae";
                                case 11:
                                    return "\u041a\u00ae\u0422\u00bb";
                                case 12:
                                    return "\u041a\u00ae\u00b6\u044e";
                                default:
                                    break;
                            }

                        }

                        return IntegerUtils.toString((dt.getMonth()));
                    }

                    remains = DoubleFormatter.format(value, remains);
                    // A trailing "_)" padding pair is cut from the formatted text before the
                    // currency code is put in front.
                    if (StringExtensions.endsWith(remains, "_)")) {
                        remains = StringExtensions.substring(remains, 0, remains.length() - 2);
                    }

                    String ret = StringExtensions.concat(currencyCode, remains);

                    return ret;
                }

                if ((tmpString.charAt(0) == '(')
                        && (tmpString.charAt(tmpString.length() - 1) == ')')) {
                    Regex reg = new Regex("([[]\\$\\S*-\\S*[]])([ ]*)(\\S+)\\)", 66);
                    RegexMatchCollection regColl = reg.match(tmpString)
                            .getGroups();
                    if (regColl.getCount() == 1) {
                        String roundingFormat = StringExtensions.substring(tmpString, 1, (tmpString.length() - 2));
                        String tmpStr = DoubleFormatter.format(value, roundingFormat);
                        String result2 = StringExtensions.concat("(", tmpStr, ")");
                        return result2;
                    }
                    String res = "";
                    for (int i = 1; i < regColl.getCount(); i++) {
                        String code = regColl.get(i).getValue();

                        // In this variant any group containing '$' contributes a symbol. A group
                        // of exactly 3 characters, or one whose third character is '-', adds a
                        // literal "$"; otherwise that third character is added.
                        if ((StringExtensions.indexOf(code, "$")) != -1) {
                            if (code.length() == 3 || code.charAt(2) == '-') {
                                res = StringExtensions.add(res, "$");
                            } else {
                                char tmp = code.charAt(2);
                                res = StringExtensions.addChar(res, tmp);
                            }
                        } else if ("".equals(StringExtensions.replace(code, " ", null))) {
                            res = StringExtensions.add(res, code);
                        } else {
                            String formattedValue = DoubleFormatter.format(value, code);
                            res = StringExtensions.add(res, formattedValue);
                        }
                    }
                    res = StringExtensions.concat("(", res, ")");
                    return res;
                }
                // Same fallback as the first-bracket case: the text before '[' is formatted, and
                // the bracket's text after "[$" is appended verbatim.
                String format = StringExtensions.substring(tmpString, 0, posOfLeftBracket);
                String roundingFormat = StringExtensions.substring(tmpString, posOfLeftBracket + 2,
                        posOfRightBracket - posOfLeftBracket - 2);

                format = DoubleFormatter.format(value, format);
                tmpString = StringExtensions.concat(format, roundingFormat);

                return tmpString;
            } else {
                // No currency block remains. Any other bracket still in the text is passed to
                // DoubleFormatter as part of the pattern.
                result = tmpString;
            }
            // Trailing commas scale the value down by 1000 each before the final format.
            int divisor = countThousandsSeparators(result, ',');
            if (divisor > 1) {
                value /= divisor;
            }

            return DoubleFormatter.format(value, result);
        }
    }

    /**
     * Copies the string without its double-quoted spans, quotes included. An unclosed quote drops
     * everything to the end. Example: 0" d" becomes 0.
     */
    private static String stripQuotedText(String str) {
        int len = str.length();
        TextBuilder result = new TextBuilder(len);
        int i = 0;
        while (i < len) {
            switch (str.charAt(i)) {
                case '"':
                    i++;
                    while (i < len) {
                        if (str.charAt(i) == '"') {
                            break;
                        }

                        i++;
                    }
                    break;
                default:
                    result.appendChar(str.charAt(i));
                    break;
            }
            i++;
        }
        return result.toString();
    }

    /**
     * Scans from the right for a run of thousands separators that follows the last digit
     * placeholder. Reaching '0' or '#' before any comma gives 1. A run ending at a placeholder
     * gives 1000 per comma, so "0.0,," gives 1,000,000. A run followed by some other character
     * resets the divisor to 1 and rescans from that character, so "0 ," gives 1.
     */
    private static int countThousandsSeparators(String format, char thousandsSeparator) {
        int divisor = 1;
        int len = format.length();

        for (int i = (len - 1); i >= 0; i--) {
            char symbl = format.charAt(i);
            switch (symbl) {
                case '0':
                case '#':
                    return 1;
                // Skips a double-quoted span backwards so that commas inside literal text are not
                // counted.
                case '"':
                    for (--i; i >= 0; --i) {
                        if (format.charAt(i) == '"') {
                            break;
                        }
                    }
                    break;
                default: {
                    if (symbl == thousandsSeparator) {
                        divisor = 1000;
                        --i;
                        boolean end = false;
                        // Extends the run leftwards, multiplying by 1000 per extra comma. If the
                        // start of the string is reached inside a run, the divisor built so far is
                        // returned; "," alone gives 1000.
                        while (i >= 0) {
                            char symbl2 = format.charAt(i);
                            switch (symbl2) {
                                case '0':
                                case '#':
                                    return divisor;
                                default: {
                                    boolean notFound = true;
                                    if (symbl2 == thousandsSeparator) {
                                        notFound = false;
                                        divisor *= 1000;
                                    }
                                    if (notFound) {
                                        end = true;
                                    }
                                }
                                break;
                            }

                            if (end) {
                                break;
                            }
                            --i;
                        }

                        // a character other than a separator or digit placeholder: rescan it
                        if (end) {
                            // The rescan starts at the character that broke the run, because the
                            // outer loop decrements i next.
                            ++i;
                            divisor = 1;
                        }
                    }
                    break;
                }
            }
        }
        return divisor;
    }

    /**
     * Rewrites a spreadsheet format section into a pattern for DateTime and DoubleFormatter. The
     * culture argument changes a few letters only for 0x0027 and 0x0031. This class calls it only
     * with 1 and 0, so those branches do not run from here.
     */
    private static String convertToDotNetDate(String numberSection, int culture) {
        int len = numberSection.length();
        TextBuilder result = new TextBuilder(len);

        int i = 0;
        while (i < len) {
            switch (numberSection.charAt(i)) {
                // Double-quoted text is copied with its quotes. An unclosed quote copies
                // everything to the end.
                case '"': {
                    result.appendChar(numberSection.charAt(i));
                    ++i;
                    while (i < len) {
                        result.appendChar(numberSection.charAt(i));
                        if (numberSection.charAt(i) == '"') {
                            break;
                        }
                        ++i;
                    }
                    break;
                }
                // An apostrophe starts a quoted run. The output opens with a quote followed by the
                // apostrophe, then gathers further apostrophes and backslash-escaped characters,
                // and closes with a quote at the first other character. The input 'x is emitted as
                // a quote, an apostrophe, x and a quote. The --i makes the outer ++i land on the
                // character that ended the run.
                case '\'': {
                    result.append("\"'");
                    ++i;
                    while (i < len) {
                        if (numberSection.charAt(i) == '\'') {
                            result.appendChar('\'');
                        } else if (numberSection.charAt(i) == '\\') {
                            result.appendChar(numberSection.charAt(i + 1));
                            ++i;
                        } else {
                            --i;
                            break;
                        }
                        ++i;
                    }
                    result.appendChar('"');
                    ++i;
                    continue;
                }
                // A backslash before '/', '-', an apostrophe or a space is dropped and the next
                // character is handled on the next pass. Before any other character the backslash
                // is kept. A backslash at the very end is dropped.
                case '\\': {
                    if (i + 1 < len) {
                        switch (numberSection.charAt(i + 1)) {
                            case '/':
                            case '-':
                            case '\'':
                            case ' ':
                                break;
                            default:
                                result.appendChar(numberSection.charAt(i));
                                break;
                        }
                    }
                    break;
                }
                // As in normalizeDateFormat, an underscore is dropped together with the character
                // after it, and a lone '*' is dropped.
                case '_': {
                    if (i != len - 1) {
                        ++i;
                    }
                    break;
                }
                case '*':
                    break;
                // Only lowercase 'm' extends the run, although the run may start with 'M'. The
                // output case follows the same separator rule as normalizeDateFormat; for example
                // "mm:ss" stays minutes.
                case 'm':
                case 'M': {
                    int pos = i + 1;
                    while (pos < len) {
                        if (numberSection.charAt(pos) != 'm') {
                            break;
                        }
                        ++pos;
                    }

                    int count = pos - i;
                    result.appendRepeated(((i > 0 && isTimeSeparator(numberSection.charAt(i - 1)))
                                    || (pos < len && isTimeSeparator(numberSection.charAt(pos)))) ? 'm'
                            : 'M', count);
                    i = pos;
                    continue;
                }
                case 'h':
                case 'H': {
                    // Evaluates as (i == 0) || (previous char is not 'h') || (next char is ':'). A
                    // repeated 'h' therefore collapses unless a ':' follows it: "hh" gives "H",
                    // "hh:mm" gives "HH:mm", and "hhh" gives "H".
                    if ((i == 0) || (numberSection.charAt(i - 1) != 'h')
                            || (i < numberSection.length() - 1)
                            && (numberSection.charAt(i + 1) == ':')) {
                        result.appendChar('H');
                        break;
                    }

                    break;
                }
                case 'G':
                case 'g': {
                    switch (culture) {
                        case 0x0027:
                            result.appendChar('d');
                            break;
                        default:
                            result.appendChar(numberSection.charAt(i));
                            break;
                    }
                    break;
                }
                case 'Y':
                case 'y': {
                    result.appendChar('y');
                    break;
                }
                case 'T': {
                    switch (culture) {
                        case 0x0031:
                            result.appendChar('d');
                            break;
                        default:
                            result.appendChar('T');
                            break;
                    }
                    break;
                }
                case 'J': {
                    if (culture == 0x0031) {
                        result.appendChar('y');
                    } else {
                        result.appendChar('J');
                    }
                    break;
                }
                case 'd':
                case 'D': {
                    result.appendChar('d');
                    break;
                }
                case 'A':
                case 'a': {
                    // Counts every lowercase 'a' after position i, not only adjacent ones,
                    // starting from 1 for the current letter. Three gives "ddd" and four or more
                    // gives "dddd", and i skips j - 1 further characters. "aaaa" becomes "dddd".
                    if ((numberSection.length() - i) >= 3) {
                        int j = 1;
                        for (int k = i + 1; k < numberSection.length(); k++) {
                            char ch = numberSection.charAt(k);
                            if ('a' == ch) {
                                j++;
                            }
                        }
                        if (j >= 3) {
                            if (j == 3) {
                                result.append("ddd");
                            } else {
                                result.append("dddd");
                            }
                            i += j - 1;
                            break;
                        }
                    }

                    // An "AM/PM" marker (index i + 4 must exist) emits "tt" and switches every 'H'
                    // already emitted to 'h' for 12-hour time. For culture 0x0031 this is skipped
                    // when the section contains "[$-F400]". The marker's last four characters are
                    // then skipped.
                    if (numberSection.length() > (i + 4)
                            && ((numberSection.charAt(i + 1) == 'M'))
                            && ((numberSection.charAt(i + 2) == '/'))
                            && ((numberSection.charAt(i + 3) == 'P'))
                            && ((numberSection.charAt(i + 4) == 'M'))) {
                        switch (culture) {
                            case 0x0031:
                                if (!StringExtensions.contains(numberSection, "[$-F400]")) {
                                    result.append("tt");
                                    result.replace('H', 'h');
                                }
                                break;
                            default:
                                result.append("tt");
                                result.replace('H', 'h');
                                break;
                        }
                        i += 4;
                    } else {
                        switch (culture) {
                            case 0x0027:
                                result.appendChar('y');
                                break;
                            default:
                                result.appendChar(numberSection.charAt(i));
                                break;
                        }
                    }
                    break;
                }
                default: {
                    result.appendChar(numberSection.charAt(i));
                    break;
                }
            }

            ++i;
        }

        String tmp = result.toString();

        // A post-pass for culture 0x0031 that reorders a month-day pattern when "[$-F800]" is
        // present.
        switch (culture) {
            case 0x0031:
                if (StringExtensions.contains(tmp, "[$-F800]")) {
                    tmp = StringExtensions.replace(tmp, "MMMM\\ dd\\,", "dd. MMMM");
                }
                break;
        }

        return tmp;
    }

    /**
     * Checks a trimmed string for an optional leading sign, digits, at most one decimal separator
     * and an exponent written "E+" or "E-". Group separators are checked by spacing. It returns
     * true only if at least one digit was seen, so "-", "." and "" all fail.
     */
    private static boolean isNumericLiteral(String expression) {
        if ((expression == null) || "".equals(expression)) {
            return false;
        }
        String tmp = StringExtensions.trim(expression);

        if (tmp.length() == 0) {
            return false;
        }

        boolean digitEncountered = false;
        // minusEncountered counts decimal separators; dotEncountered counts exponent markers. Each
        // may reach at most 1.
        int minusEncountered = 0;
        int dotEncountered = 0;
        // The decimal separator comes from the current thread culture, and '.' is accepted as
        // well. The group separator below is read from Locale2.getCurrent().
        char dot = CultureInfo.currentThread()
                .getCurrentCulture().getNumberFormat().getNumberDecimalSeparator().charAt(0);
        int lastDotPos = -1;

        for (int i = 0; i < tmp.length(); i++) {
            if ((tmp.charAt(i) >= '0') && (tmp.charAt(i) <= '9')) {
                digitEncountered = true;
            } else if ((tmp.charAt(i) == dot) || (tmp.charAt(i) == '.')) {
                if (++minusEncountered > 1) {
                    return false;
                }

                if (tmp.length() == 1) {
                    return false;
                }
            } else {
                switch (tmp.charAt(i)) {
                    case '+':
                    case '-':
                        // A sign is allowed only as the first character, and not as the whole
                        // string.
                        if (i == 0 && tmp.length() != 1) {
                        } else {
                            return false;
                        }
                        break;
                    case 'E':

                        // 'E' must not be first, and at least two characters must follow it, the
                        // first a sign. The sign is consumed with ++i. "1E+5" passes and "1E5"
                        // fails. Lowercase 'e' falls into the default case and fails.
                        if (tmp.length() != 1 && i != 0 && i <= (tmp.length() - 3)) {
                            if ((tmp.charAt(i + 1) == '+') || (tmp.charAt(i + 1) == '-')) {
                                if (++dotEncountered > 1) {
                                    return false;
                                }

                                ++i;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }

                        break;
                    default:

                        // Any other character is rejected once a decimal separator has been seen.
                        // Before that only the group separator is allowed.
                        if (minusEncountered != 0) {
                            return false;
                        }

                        if (tmp.charAt(i) == Locale2.getCurrent().getNumberFormat().getNumberGroupSeparator().charAt(0)) {
                            // A group separator must come more than 3 positions after the previous
                            // one and must be followed by at least 3 characters. "1,234" passes,
                            // with ',' at 1 and 1 + 3 < 5, while "1,23" fails.
                            if ((lastDotPos != -1) && ((i - lastDotPos) <= 3)) {
                                return false;
                            }

                            lastDotPos = i;

                            if (((i + 3) >= tmp.length())) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                        break;
                }
            }
        }

        return digitEncountered;
    }

    /**
     * Applies the operator parsed by formatConditional with a small tolerance. "=" holds when
     * nearlyEqual holds or the gap is at most 1e-16. "<" and ">" are false for nearly equal values
     * and strict otherwise. "<=" and ">=" accept a gap of 1e-16 but do not consult nearlyEqual.
     * "<>" is false only for a gap no larger than Double.MIN_VALUE. An unknown operator gives
     * false.
     */
    private static boolean compareByOperator(double v1, double v2, String operator) {
        switch (comparisonOperators.indexOf(operator)) {
            case 0:

                if (nearlyEqual(v1, v2)) {
                    return true;
                }

                if (MathUtils.abs(v1 - v2) <= (double) 1e-16) {
                    return true;
                }

                return false;

            case 1:

                if (nearlyEqual(v1, v2)) {
                    return false;
                }

                if (v1 < v2) {
                    return true;
                }

                return false;

            case 2:

                if (nearlyEqual(v1, v2)) {
                    return false;
                }

                if (v1 > v2) {
                    return true;
                }

                return false;

            case 3:

                if ((v1 < v2) || (MathUtils.abs(v1 - v2) <= (double) 1e-16)) {
                    return true;
                }

                return false;

            case 4:

                if ((v1 > v2) || (MathUtils.abs(v1 - v2) <= (double) 1e-16)) {
                    return true;
                }

                return false;

            case 5:

                if (MathUtils.abs(v1 - v2) <= Double.MIN_VALUE) {
                    return false;
                }

                return true;
            default:
                return false;

        }
    }

    /**
     * Three tiers. A gap below Double.MIN_VALUE, which for a non-negative gap means exactly zero,
     * is equal. A gap below 1e-4, with |a| under the Decimal maximum, compares both values after
     * conversion to Decimal. Anything else uses plain ==. A NaN gap fails both comparisons and
     * ends at a == b.
     */
    private static boolean nearlyEqual(double a, double b) {
        final double MIN_NORMAL = Double.MIN_VALUE;
        final double MIN_VALUE = (double) 1e-4;
        // The Decimal maximum is the bound for the middle tier, and values beyond it skip the
        // Decimal conversion.
        final double MAX_VALUE = Operators.castToDouble(Decimal.MAX_VALUE, 15);

        final double absA = MathUtils.abs(a);
        double diff = MathUtils.abs(a - b);

        if (diff < MIN_NORMAL) {
            return true;
        } else if ((diff < MIN_VALUE) && (absA < MAX_VALUE)) {
            return Decimal.areEqual(Operators.castToDecimal(Double.valueOf(a), 14),
                    Operators.castToDecimal(Double.valueOf(b), 14));
        } else {
            return a == b;
        }
    }

    /**
     * Turns a spreadsheet serial number into a DateTime. Serials above 2958465.99 clamp to
     * DateTime.MAX_VALUE. With use1900 the serial is shifted up by 1462 days, which never happens
     * here because both callers pass false. Serials below 60 are moved up one day, so 1.0 is read
     * as 2.0 while 60.0 is unchanged, before DateTime.fromOADate converts them.
     */
    private static DateTime toDateValue(double serialNumber, boolean use1900) {
        DateTime result;

        final double maxDays = 2958465.99;

        if (serialNumber > maxDays) {
            result = DateTime.MAX_VALUE;
        } else {
            if (use1900) {
                serialNumber += 1462;
            }

            if (serialNumber < (1.000 + 59)) {
                serialNumber = (double) (serialNumber + 1);
            }

            result = DateTime.fromOADate(serialNumber);
        }

        return result;
    }

    /**
     * The string parameter is the pattern and currentValue is the number. Trailing commas divide
     * the number by 1000 each and are removed. What remains is routed to fraction, exponent or
     * quoted formatting, or split into leading letters, a numeric core and trailing letters.
     */
    private static String scaleByThousands(String value, double currentValue) {
        int divisor = 0;
        // Pattern ends with commas, optionally before ')'. For "0.0,," with 2500000, two commas
        // are counted and the value becomes 2.5. remove at 4 - 2 + 1 = 3 with length 2 leaves
        // "0.0"; "0,)" becomes "0)".
        if (StringExtensions.endsWith(value, ",") || (StringExtensions.endsWith(value, ",)"))) {
            int endOfNumber = value.length() - 1;
            if (value.charAt(endOfNumber) == ')') {
                endOfNumber--;
            }

            for (int i = endOfNumber; i >= 0; i--) {
                if (value.charAt(i) != ',') {
                    break;
                }

                ++divisor;
            }
            currentValue /= MathUtils.pow((double) 1000, divisor);

            value = StringExtensions.remove(value, (endOfNumber - divisor + 1), divisor);
        } else {
            // checking value with allowed commas
            int endOfNumber = value.length() - 1;
            int i;
            // Otherwise the scan runs back to the last digit, '#' or '.', counting commas among
            // the trailing characters. "0,K" counts 1 comma with i stopping at 0, so the value is
            // divided by 1000 and one character removed at index 1 gives "0K". If no digit is
            // found, the first divisor characters are removed instead.
            for (i = endOfNumber; i >= 0; i--) {
                char c = value.charAt(i);
                if (CharUtils.isDigit(c)) {
                    break;
                } else if (c == '#') {
                    break;
                } else if (c == '.') {
                    break;
                } else {
                    if (c == ',') {
                        ++divisor;
                    }
                }
            }
            if (divisor > 0) {
                currentValue /= MathUtils.pow((double) 1000,
                        (double) divisor);
                if (i < 0) {
                    value = StringExtensions.substringFrom(value, divisor);
                } else {
                    value = StringExtensions.remove(value, (i + 1), divisor);
                }
            }
        }

        // A "/?" or "?/" pair marks a fraction pattern and hands the scaled value to
        // formatFraction.
        if ((StringExtensions.indexOf(value, "/?") != -1) || (StringExtensions.indexOf(value, "?/") != -1)) {
            return formatFraction(value, currentValue);
        }

        // Patterns that still hold quotes, or an exponent letter, go to DoubleFormatter unchanged.
        if (StringExtensions.indexOfChar(value, '"') != -1) {
            return DoubleFormatter.format(currentValue, value);
        }
        if ((StringExtensions.indexOfChar(value, 'E') != -1) || (StringExtensions.indexOfChar(value, 'e') != -1)) {
            return DoubleFormatter.format(currentValue, value);
        }

        if (StringExtensions.contains(value, "\\")) {
            value = StringExtensions.replace(value, "\\", null);
        }

        // Group 1 takes leading letters or '(', group 2 a run of non-letters, and group 3 trailing
        // letters or ')'. Inside the classes '|' is a literal character. For "(0.00)" the code
        // formats "0.00" with its '?' removed and puts "(" and ")" back around it verbatim.
        Regex reg = new Regex("^([a-z|A-Z|(]*)([^a-z|A-Z]+)([a-z|A-Z|)]*)$");
        RegexMatch m = reg.match(value);

        String result;
        if (m.isSuccess()) {
            value = m.getGroups().get(2).getValue();
            value = StringExtensions.replace(value, "?", null);
            value = DoubleFormatter.format(currentValue, value);
            result = StringExtensions.concat(m.getGroups().get(1).getValue(), value,
                    m.getGroups().get(3).getValue());
        } else {
            result = DoubleFormatter.format(currentValue, value);
        }

        return result;
    }

    /**
     * Renders a value as a fraction for patterns such as "# ?/?" or "?/8". Text before the first
     * space is the whole-number pattern. The denominator after '/' is either a fixed number or '?'
     * placeholders whose count limits the search.
     */
    private static String formatFraction(String numberFormat, double currentValue) {
        String result;
        String intPartFormat = null;

        int firstSpacePos = StringExtensions.indexOfChar(numberFormat, ' ');
        double intValue = MathUtils.floor(currentValue);
        double fraction = currentValue - intValue;

        if (firstSpacePos != -1) {
            intPartFormat = StringExtensions.substring(numberFormat, 0, firstSpacePos);
            numberFormat = StringExtensions.substringFrom(numberFormat, (firstSpacePos + 1));
        }

        TextBuilder fractionStringBuilder = new TextBuilder();

        // Whole values skip the fraction and use the whole-number pattern, or "0" when there is
        // none.
        if (intValue == currentValue) {
            if (intPartFormat != null) {
                result = DoubleFormatter.format(currentValue, intPartFormat);
            } else {
                result = DoubleFormatter.format(currentValue, "0");
            }

            return result;
        }

        // With a whole-number pattern the integer part is written first, followed by a space, and
        // only the fractional remainder is left for the fraction. Without one the numerator below
        // covers the whole value.
        if (intPartFormat != null) {
            result = DoubleFormatter.format(intValue, intPartFormat);

            fractionStringBuilder.append(result);
            fractionStringBuilder.appendChar(' ');

            currentValue -= intValue;
        }

        // A pattern with no '/' returns just the whole-number text, or "" when there is none.
        String[] threeParts = StringExtensions.split(numberFormat, '/');
        if (threeParts.length == 1) {
            return fractionStringBuilder.toString();
        }

        int idealDenominator = 2;
        double maxDeviation = 1;
        // A fixed denominator uses a numerator of value × denominator + 0.5 passed through the
        // integer cast. For 0.3 with "?/8" the cast receives 2.9.
        if (StringExtensions.indexOfChar(threeParts[1], '?') == -1) // if denominator is const
        {
            int denominator = (int) IntegerUtils.parse(threeParts[1]);
            int numerator = Operators.castToInt32(currentValue * denominator + 0.5,
                    14);

            // A numerator that rounds up to the denominator returns the next whole number alone. A
            // numerator of 0 returns only the whole-number text built so far.
            if (numerator == denominator) {
                result = DoubleFormatter.format(intValue + 1, intPartFormat);
                return result;
            } else if (numerator == 0) {
                return fractionStringBuilder.toString();
            }

            fractionStringBuilder.appendInt(numerator);
            fractionStringBuilder.append("/");
            fractionStringBuilder.append(threeParts[1]);
        } else {
            // With '?' placeholders, d digits allow denominators from 2 to 10^d - 1. "?/?" tries 2
            // through 9.
            int maxDigitsAfterDot = threeParts[1].length();

            int max = Operators.castToInt32(MathUtils.pow(10.0, maxDigitsAfterDot),
                    14);

            double minDeviation = 1.0;

            // Keeps the denominator whose multiple of the fractional part lies closest to an
            // integer. Only a strictly smaller deviation replaces it, so the smallest of tied
            // denominators wins. For 0.75 the trials at 2 and 3 deviate by 0.5 and 0.25, and 4
            // gives 3.0 with deviation 0, so 4 is kept.
            for (int denominator = 2; denominator < max; denominator++) {
                double temp = fraction * denominator;
                double diff = temp - Operators.castToInt32(temp, 14);

                if (diff < 0.5) {
                    if (diff < minDeviation) {
                        minDeviation = diff;
                        idealDenominator = denominator;
                    }
                } else {
                    double inversDiff = 1 - diff;
                    if (inversDiff < minDeviation) {
                        minDeviation = inversDiff;
                        idealDenominator = denominator;
                    }
                }
            }

            // The numerator uses currentValue, which is only the fractional part when a
            // whole-number pattern was split off. The denominator search above always used the
            // fractional part.
            int idealNumerator = Operators.castToInt32(currentValue * idealDenominator + 0.5,
                    14);

            // A numerator rounded to zero returns the whole part already built, or "0" without one.
            if (idealNumerator == 0) {
                return intPartFormat != null ? fractionStringBuilder.toString() : "0";
            }

            fractionStringBuilder.appendInt(idealNumerator);
            fractionStringBuilder.append("/");
            fractionStringBuilder.appendInt(idealDenominator);
        }

        result = fractionStringBuilder.toString();
        return result;
    }

    /**
     * Empty because the class has no instance state to copy.
     */
    public void copyInto(ConnectorRenderer target) {
    }

    /**
     * copy, clone and Clone all return a new instance through copyInto.
     */
    public ConnectorRenderer copy() {
        ConnectorRenderer clone = new ConnectorRenderer();
        copyInto(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Always true, so any two instances compare equal.
     */
    private boolean isFormatEqual(ConnectorRenderer format) {
        return true;
    }

    /**
     * Equality: null gives false, the same reference gives true, any object that is not a
     * ConnectorRenderer gives false, and the rest defer to isFormatEqual.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof ConnectorRenderer)) {
            return false;
        }
        return isFormatEqual((ConnectorRenderer) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    static {
        // The list is created here at class initialization, so the static formatting methods find
        // it filled once the class is loaded.
        builtInFormats = new ItemList<String>();
        // localized names of the General format
        builtInFormats.addItem("General");
        builtInFormats.addItem("Yleinen");
        builtInFormats.addItem("Standard");
    }
}
