/*
 * Classifies single characters for text handling as one of three kinds: a fixed set of bracket and
 * non-ASCII punctuation marks, characters in the listed CJK-related ranges, or plain ASCII
 * letters. Each test is a standalone static predicate with no shared state.
 */
package com.belvovio.border;

import com.belvovio.internal.core.render.chart.border.compat.system.text.regex.RegexMatcher;

class CharTypes
{
    /**
     * Only the listed characters match: the eight ASCII brackets and a fixed set of non-ASCII code
     * points. Any other character returns false, including ASCII punctuation such as '.' or ','.
     */
    static boolean isPunctuation(char c) {
        switch (c) {
            case '(':
            case ')':
            case '<':
            case '>':
            case '[':
            case ']':
            case '{':
            case '}':
            case '\u2010':
            case '\u2015':
            case '\u2190':
            case '\u2191':
            case '\u2192':
            case '\u2193':
            case '\u25e6':
            case '\u3002':
            case '\u300a':
            case '\u300b':
            case '\u30fc':
            case '\uff08':
            case '\uff09':
            case '\uff5e':
            case '\uff70':
                return true;
            default:
                return false;
        }
    }

    // CJK radicals through unified ideographs, compatibility ideographs and full/half-width forms
    static boolean isCjkCharacter(char c) {
        RegexMatcher regex = new RegexMatcher("^[\\u2E80-\\u9FFF\\uF900-\\uFAFF\\uFF00-\\uFFEF]$");
        if (regex.isMatch(Character.toString(c)))
        {
            return true;
        }
        return false;
    }

    /**
     * Only unaccented A-Z and a-z count; digits and accented letters return false.
     */
    static boolean isAsciiLetter(char c) {
        if (('A' <= c && c <= 'Z')
                || ('a' <= c && c <= 'z')) {
            return true;
        }
        return false;
    }
}
