package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;

import java.util.Iterator;

/**
 * Provides support of English language word forms for query string generation
 */
@Deprecated
public class EnglishWordFormsProvider implements IWordFormsProvider
{
    // Initial forms and forms mapping into initial forms
    private com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]> initialFormToForms = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]>();
    /**
     * Maps each listed form to every initial form whose group contains it. A form shared by
     * several groups holds several initial forms, in the order their groups were added.
     */
    private com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]> formToInitialForms = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]>();

    // Forms expander
    private aJ expander;

    // Reusable form collections
    private final com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, Boolean> forms = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, Boolean>();
    /**
     * These collections hold per-call state, so one instance can serve only one getWordForms call
     * at a time. The result map starts with room for 40 entries.
     */
    private final com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, Boolean> result = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, Boolean>(40);

    /**
     * Initializes a new instance of the {@link EnglishWordFormsProvider} class.
     */
    public EnglishWordFormsProvider()
    {
        // In each group the first entry is the initial form. If an initial form appears in more
        // than one of these tables, add throws and construction fails.
        addRange( cs.rx );
        addRange( ct.rx );
        addRange( cu.rx );
        addRange( cv.rx );

        // Create forms expander
        this.expander = new aJ();
    }

    /**
     * Gets all forms that correspond passed original word form in case of English language.
     *
     * @param originalForm Initial word form.
     * @return Word forms.
     */
    @Override
    public final String[] getWordForms( String originalForm )
    {
        // Clear reusable collections
        forms.clear();
        // Both collections are cleared at the start as well as at the end, so data left by an
        // earlier call that threw is never reused.
        result.clear();

        // Add initial form to the result set
        forms.addItem( originalForm, false );

        // Get forms by original form
        if ( formToInitialForms.containsKey( originalForm ) )
        {
            // The word is a listed form, so the initial forms of its groups are added. For
            // example, with the group {"go", "went", "gone"}, "went" brings in "go".
            String[] initialFormForms = formToInitialForms.get_Item( originalForm );
            for ( int i = 0; i < initialFormForms.length; i++ )
            {
                forms.set_Item( initialFormForms[i], false );
            }
        }

        // Run forms expander
        this.expander.b( originalForm, forms );

        // Expand result set
        Iterator formsIterator = forms.keySnapshot().iterator();
        // First pass: copy every collected form into the result set.
        try
        {
            while ( formsIterator.hasNext() )
            {
                String form = (String) formsIterator.next();
                result.addItem( form, false );
            }
        }
        finally
        {
            // The iterator is disposed only when it is of type Q; other iterators need no release.
            if ( com.belvovio.search.internal.c.a.ms.c.TypeConversions.is( formsIterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class ) )
            {
                ( (com.belvovio.search.internal.c.a.ms.d.IDisposable) formsIterator ).dispose();
            }
        }

        // Expand result set with forms of forms
        Iterator formsOfFormsIterator = forms.keySnapshot().iterator();
        // Second pass: each collected form adds its own group members. This reaches siblings of
        // the original word, so "went" gives "go" and then "gone". It reads forms while writing
        // only to result, so the loop never changes the collection it iterates.
        try
        {
            while ( formsOfFormsIterator.hasNext() )
            {
                String form = (String) formsOfFormsIterator.next();

                // Get word form by form
                if ( this.initialFormToForms.containsKey( form ) )
                {
                    String[] initialFormForms = initialFormToForms.get_Item( form );
                    for ( int i = 0; i < initialFormForms.length; i++ )
                    {
                        result.set_Item( initialFormForms[i], false );
                    }
                }

                // Run forms expander
                this.expander.c( form, result );
            }
        }
        finally
        {
            if ( com.belvovio.search.internal.c.a.ms.c.TypeConversions.is( formsOfFormsIterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class ) )
            {
                ( (com.belvovio.search.internal.c.a.ms.d.IDisposable) formsOfFormsIterator ).dispose();
            }
        }

        // Remove initial form from the result
        result.removeItemByKey( originalForm );

        // Clear reusable collections
        forms.clear();

        // Get result
        String[] returnResult = new String[result.size()];
        // The original word was removed just above, so the returned array never contains it. The
        // array is empty when no forms were found.
        result.keySnapshot().copyToTArray( returnResult, 0 );

        // Clear reusable collections
        result.clear();

        // Return result
        return returnResult;
    }

    /**
     * A null table throws e_2 named "groups".
     */
    private void addRange( String[][] groups )
    {
        if ( groups == null )
        {
            throw new ArgumentNullException( "groups" );
        }
        for ( int i = 0; i < groups.length; i++ )
        {
            this.add( groups[i] );
        }
    }

    private void add( String[] group )
    {
        if ( group == null )
        {
            throw new ArgumentNullException( "group" );
        }
        // A group needs an initial form plus at least one other form. A group of a single word is
        // rejected.
        if ( group.length < 2 )
        {
            throw new ArgumentException( com.belvovio.search.internal.c.a.ms.d.au.concat( new String[]{"The number of word forms can not be less than ",
                    com.belvovio.search.internal.c.a.ms.d.Int32.toString( 2 ), "."} ), "group" );
        }

        // Get original form
        String originalForm = group[0];
        // The duplicate check runs before either map is touched, so a rejected group leaves both
        // maps unchanged.
        if ( this.initialFormToForms.containsKey( originalForm ) )
        {
            throw new com.belvovio.search.internal.c.a.ms.d.InvalidOperationException( com.belvovio.search.internal.c.a.ms.d.au.concat( new String[]{"Initial form ",
                    originalForm, " is already contained."} ) );
        }

        // Get word forms
        String[] wordForms = new String[group.length - 1];
        for ( int i = 1; i < group.length; i++ )
        {
            wordForms[i - 1] = group[i];
        }

        // Add initial form to initial form to forms dictionary
        this.initialFormToForms.addItem( originalForm, wordForms );

        // Add forms to forms to initial forms dictionary
        for ( int i = 1; i < group.length; i++ )
        {
            String wordForm = group[i];
            // The array cannot grow in place, so it is copied with one extra slot and the new
            // initial form is placed last.
            if ( this.formToInitialForms.containsKey( wordForm ) )
            {
                String[] initialForms = formToInitialForms.get_Item( wordForm );
                String[] updatedInitialForms = new String[initialForms.length + 1];
                for ( int j = 0; j < initialForms.length; j++ )
                {
                    updatedInitialForms[j] = initialForms[j];
                }
                updatedInitialForms[initialForms.length] = originalForm;
                this.formToInitialForms.set_Item( wordForm, updatedInitialForms );
            }
            else
            {
                this.formToInitialForms.addItem( wordForm, new String[]{originalForm} );
            }
        }
    }


}
