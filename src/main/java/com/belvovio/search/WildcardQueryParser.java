/*
 * Parses wildcard text into a WordPattern and wraps it in a WildcardQuery. A ? on its own is a
 * one-character wildcard, ?(min~max) is a ranged wildcard, and every other character is a literal.
 * This is the same text form that toWildcardString produces.
 */
package com.belvovio.search;

import com.belvovio.search.common.WordPattern;
import com.belvovio.search.internal.core.platform.ms.System.Ints;
import com.belvovio.search.internal.core.platform.ms.System.StringOps;

class WildcardQueryParser extends QueryFactory {

    @Override
    public SearchQuery parse(QueryReader reader, QueryArgs args) {
        String pattern = args.getText();
        WordPattern wordPattern = new WordPattern();

        for (int i = 0; i < pattern.length(); ) {
            char ch = pattern.charAt(i++);
            if (ch == '?') {
                if (i < pattern.length() && pattern.charAt(i) == '(') {
                    i++; // skip '('
                    // Example: for a?(2~5)b, the numbers are cut between the ( and the ~ and
                    // between the ~ and the ), giving appendWildcard(2, 5), and parsing continues
                    // at b.
                    int pos = StringOps.indexOf(pattern, '~', i);
                    int min = Ints.parse(StringOps.substring(pattern, i, pos - i));
                    i = pos + 1; // skip '~'
                    pos = StringOps.indexOf(pattern, ')', i);
                    int max = Ints.parse(StringOps.substring(pattern, i, pos - i));
                    i = pos + 1; // skip ')'
                    wordPattern.appendWildcard(min, max);
                } else {
                    wordPattern.appendOneCharacterWildcard();
                }
            } else {
                wordPattern.appendCharacter(ch);
            }
        }

        return new WildcardQuery(wordPattern);
    }

}
