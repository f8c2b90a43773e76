/*
 * A fixed table of seven groups holding each pronoun's lowercase forms; groups hold three to five
 * forms, and only the first form of each group has a fixed role.
 */
package com.belvovio.search;

/**
 * Word form groups of the English personal pronouns: subject form first, then the object and
 * possessive forms.
 */
final class PersonalPronounForms {
    private PersonalPronounForms() {
    }

    static final String[][] groups = {
        {"i", "me", "my", "mine", "myself"},
        {"you", "your", "yours", "yourself", "yourselves"},
        {"he", "him", "his", "himself"},
        {"she", "her", "hers", "herself"},
        {"it", "its", "itself"},
        {"we", "us", "our", "ours", "ourselves"},
        {"they", "them", "their", "theirs", "themselves"},
    };
}
