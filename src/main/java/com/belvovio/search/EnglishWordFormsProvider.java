/*
 * Expands an English word into related forms for search by combining fixed irregular-form tables
 * with rule-based inflection from EnglishInflectionRules. The constructor loads four tables of
 * groups into two maps that point in opposite directions. Each group is an initial form followed
 * by its variants. getWordForms first gathers base candidates into forms: the word itself, any
 * initials it belongs to, and rule-derived base forms. It then expands every candidate into result
 * through the table groups and the rules, and returns result without the input word. Both working
 * dictionaries are instance fields that are cleared on entry and exit, so every call on one
 * instance shares them.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;

import java.util.Iterator;

/**
 * Provides English word forms.
 */
public class EnglishWordFormsProvider implements IWordFormsProvider {
    private EnglishInflectionRules expander;
    /**
     * Scratch set of base candidates for one getWordForms call; only the keys matter, and every
     * value stored is false.
     */
    private final com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, Boolean> forms = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, Boolean>();
    /**
     * Scratch set that accumulates the answer for one call, created with an initial capacity of
     * 40.
     */
    private final com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, Boolean> result = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, Boolean>(40);
    /**
     * Maps an initial form to the rest of its group; a group {"go", "went", "gone"} would be
     * stored as "go" → ["went", "gone"].
     */
    private com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]> formsByInitial = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]>();
    /**
     * Maps each non-initial form to every initial whose group lists it, so a form that appears in
     * several groups collects several initials.
     */
    private com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]> initialsByForm = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]>();

    /**
     * Constructor.
     */
    public EnglishWordFormsProvider() {
        addRange(IrregularVerbForms.groups);
        addRange(IrregularNounForms.groups);
        addRange(IrregularComparisonForms.groups);
        addRange(PersonalPronounForms.groups);

        this.expander = new EnglishInflectionRules();
    }

    @Override
    public final String[] getWordForms(String word) {
        forms.clear();
        result.clear();

        forms.addItem(word, false);

        // If the word is a listed variant, its initials become base candidates too; with the "go"
        // group above, "went" adds "go".
        if (initialsByForm.containsKey(word)) {
            String[] initials = initialsByForm.get_Item(word);
            for (int i = 0; i < initials.length; i++) {
                forms.set_Item(initials[i], false);
            }
        }

        // Rule-derived base forms go into the same set, after the table lookups.
        expander.addBaseForms(word, forms);

        // First pass: every base candidate is itself part of the answer.
        Iterator formsIterator = forms.keyList().iterator();
        try {
            while (formsIterator.hasNext()) {
                String form = (String) formsIterator.next();
                result.addItem(form, false);
            }
        } finally {
            if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(formsIterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
                ((com.belvovio.search.internal.c.a.ms.d.IDisposable) formsIterator).dispose();
            }
        }

        // Second pass over the same candidates: any candidate that is an initial contributes its
        // whole group, and each candidate is passed to the rules for its inflections. Tracing
        // "went" with the "go" group, result gets went and go from the first pass, then went and
        // gone here.
        Iterator formsIterator2 = forms.keyList().iterator();
        try {
            while (formsIterator2.hasNext()) {
                String form = (String) formsIterator2.next();
                if (formsByInitial.containsKey(form)) {
                    String[] group = formsByInitial.get_Item(form);
                    for (int i = 0; i < group.length; i++) {
                        result.set_Item(group[i], false);
                    }
                }
                expander.addInflectedForms(form, result);
            }
        } finally {
            if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(formsIterator2, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
                ((com.belvovio.search.internal.c.a.ms.d.IDisposable) formsIterator2).dispose();
            }
        }

        // Drops the input word, so "went" yields go and gone plus any rule output, but not itself.
        result.removeItemByKey(word);
        forms.clear();


        // The keys are copied out before result is cleared, because the returned array is filled
        // from it.
        String[] resArr = new String[result.size()];
        result.keyList().copyToTArray(resArr, 0);
        result.clear();
        return resArr;
    }

    private void addRange(String[][] groups) {
        if (groups == null) {
            throw new ArgumentNullException("groups");
        }

        for (int i = 0; i < groups.length; i++) {
            add(groups[i]);
        }
    }

    private void add(String[] group) {
        if (group == null) {
            throw new ArgumentNullException("group");
        }
        // A group needs an initial form plus at least one variant.
        if (group.length < 2) {
            throw new ArgumentException(com.belvovio.search.internal.c.a.ms.d.au.concat(new String[]{"The number of word forms can not be less than ",
                    com.belvovio.search.internal.c.a.ms.d.Int32.toString(2), "."}), "group");
        }

        String initialForm = group[0];
        // Each initial may start only one group across all four tables; a repeat throws
        // InvalidOperationException, which aborts the constructor.
        if (formsByInitial.containsKey(initialForm)) {
            throw new com.belvovio.search.internal.c.a.ms.d.InvalidOperationException(com.belvovio.search.internal.c.a.ms.d.au.concat(new String[]{"Initial form ",
                    initialForm, " is already contained."}));
        }

        String[] array = new String[group.length - 1];
        for (int i = 1; i < group.length; i++) {
            array[i - 1] = group[i];
        }

        formsByInitial.addItem(initialForm, array);
        // Indexes each variant back to this initial; an existing entry is replaced by a copy one
        // element longer, with the new initial appended at the end.
        for (int i = 1; i < group.length; i++) {
            String form = group[i];
            if (initialsByForm.containsKey(form)) {
                String[] initials = initialsByForm.get_Item(form);
                String[] array2 = new String[initials.length + 1];
                for (int j = 0; j < initials.length; j++) {
                    array2[j] = initials[j];
                }
                array2[initials.length] = initialForm;
                initialsByForm.set_Item(form, array2);
            } else {
                initialsByForm.addItem(form, new String[]{initialForm});
            }
        }
    }


}
