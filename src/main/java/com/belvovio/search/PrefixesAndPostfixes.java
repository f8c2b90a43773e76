/*
 * Strips affixes from a word: strip removes the longest matching prefix, then the longest matching
 * postfix of what is left, each only when at least one character would remain.
 */
package com.belvovio.search;

/**
 * Prefixes and postfixes that the spelling corrector leaves out when it compares words, so that a
 * word is corrected by its stem.
 */
final class PrefixesAndPostfixes {
    private final String[] prefixes;
    private final String[] postfixes;

    PrefixesAndPostfixes(String[] prefixes, String[] postfixes) {
        this.prefixes = prefixes;
        this.postfixes = postfixes;
    }

    /**
     * The word without its longest listed prefix and postfix.
     */
    final String strip(String word) {
        String result = word;
        String longest = "";
        for (String prefix : prefixes) {
            // Strictly longer wins, so among equal-length matches the first listed is kept; the
            // length check stops a prefix equal to the whole word from emptying it.
            if (prefix.length() > longest.length() && result.startsWith(prefix) && prefix.length() < result.length()) {
                longest = prefix;
            }
        }
        result = result.substring(longest.length());
        longest = "";
        for (String postfix : postfixes) {
            if (postfix.length() > longest.length() && result.endsWith(postfix) && postfix.length() < result.length()) {
                longest = postfix;
            }
        }
        // With prefixes {un, re} and postfixes {ing, s}, "undoing" loses "un" to give "doing",
        // then "ing" to give "do"; a word matching nothing comes back unchanged.
        return result.substring(0, result.length() - longest.length());
    }
}
