/*
 * Generates candidate word forms by suffix rules and records each one in the given dictionary with
 * the value false. addBaseForms strips plural, past and -ing endings, and passes -ed and -ing
 * stems through addStem to restore a dropped e or undo a doubled consonant. addInflectedForms goes
 * the other way, from a base to its forms. One word can yield several candidates, such as "box"
 * and "boxe" from "boxes".
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary;

/**
 * Expands English words by the regular rules of inflection: addBaseForms derives the possible base forms of
 * a word (plural -s/-es/-ies, past -ed/-ied, -ing), addInflectedForms adds the regular inflected forms of a base.
 */
final class EnglishInflectionRules {
    EnglishInflectionRules() {
    }

    /**
     * Adds to forms the base forms that word may have been inflected from.
     */
    final void addBaseForms(String word, Dictionary<String, Boolean> forms) {
        // Each of the three chains takes at most one branch, and the length limits keep short
        // words out. So "lies" (four letters) skips the -ies rule and gives "li" and "lie" through
        // the -es branch.
        int length = word.length();
        if (length > 4 && word.endsWith("ies")) {
            add(forms, word.substring(0, length - 3) + "y");
        } else if (length > 3 && word.endsWith("es")) {
            add(forms, word.substring(0, length - 2));
            add(forms, word.substring(0, length - 1));
        } else if (length > 2 && word.endsWith("s") && !word.endsWith("ss")) {
            add(forms, word.substring(0, length - 1));
        }
        if (length > 4 && word.endsWith("ied")) {
            add(forms, word.substring(0, length - 3) + "y");
        } else if (length > 3 && word.endsWith("ed")) {
            addStem(forms, word.substring(0, length - 2));
        }
        if (length > 4 && word.endsWith("ing")) {
            addStem(forms, word.substring(0, length - 3));
        }
    }

    /**
     * Adds to forms the regular inflected forms of the base word.
     */
    final void addInflectedForms(String word, Dictionary<String, Boolean> forms) {
        int length = word.length();
        if (length < 2) {
            return;
        }
        char last = word.charAt(length - 1);
        // A consonant before a final y switches to the -ies and -ied spelling and returns early:
        // "carry" gives "carries", "carried" and "carrying". "play" falls through and gives
        // "plays", "played" and "playing".
        if (last == 'y' && !isVowel(word.charAt(length - 2))) {
            String stem = word.substring(0, length - 1);
            add(forms, stem + "ies");
            add(forms, stem + "ied");
            add(forms, word + "ing");
            return;
        }
        if (word.endsWith("s") || word.endsWith("x") || word.endsWith("z") || word.endsWith("ch")
                || word.endsWith("sh") || word.endsWith("o")) {
            add(forms, word + "es");
        } else {
            add(forms, word + "s");
        }
        // A final e takes only d for the past. For -ing the e is dropped unless the word ends in
        // ee or has two letters: "bake" gives "baked" and "baking", and "free" gives "freed" and
        // "freeing".
        if (last == 'e') {
            add(forms, word + "d");
            if (length > 2 && !word.endsWith("ee")) {
                add(forms, word.substring(0, length - 1) + "ing");
            } else {
                add(forms, word + "ing");
            }
        } else {
            add(forms, word + "ed");
            add(forms, word + "ing");
        }
    }

    /**
     * A stem left by -ed or -ing: the stem itself, the stem with a final e, and the stem without
     * a doubled final consonant (stopped, stopping give stop).
     */
    private static void addStem(Dictionary<String, Boolean> forms, String stem) {
        int length = stem.length();
        if (length < 2) {
            return;
        }
        add(forms, stem);
        add(forms, stem + "e");
        // The doubled-letter rule needs at least three letters and a repeated consonant, so "runn"
        // adds "run". The stem "see" (from "seeing") drops nothing because e is a vowel.
        if (length > 2 && stem.charAt(length - 1) == stem.charAt(length - 2) && !isVowel(stem.charAt(length - 1))) {
            add(forms, stem.substring(0, length - 1));
        }
    }

    private static void add(Dictionary<String, Boolean> forms, String form) {
        // Only absent forms are added, so a form already in the dictionary keeps its existing
        // value.
        if (!forms.containsKey(form)) {
            forms.set_Item(form, false);
        }
    }

    /**
     * Only lowercase a, e, i, o and u count, so y and capitals are treated as consonants. The
     * suffix tests are lowercase too.
     */
    private static boolean isVowel(char c) {
        return c == 'a' || c == 'e' || c == 'i' || c == 'o' || c == 'u';
    }
}
