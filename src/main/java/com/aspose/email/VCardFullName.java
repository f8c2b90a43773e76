/*
 * Holds the five parts of a structured name and produces one MapiPropertyItem whose value joins
 * them. isEmpty lets VCardIdentificationInfo skip the item when no part has content.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/**
* 
            <p>Represents VCard contact compound name.</p>
         
*/
public final  class VCardFullName
{
    private String familyName;
    private String givenName;
    private String middleName;
    private String honorificPrefix;
    private String honorificSuffix;

    /**
    
                <p>Gets family name.</p>
             
    */
    public final String getFamilyName()
    {
        return familyName;
    }

    /**
    
                <p>Gets given name.</p>
             
    */
    public final String getGivenName()
    {
        return givenName;
    }

    /**
    
                <p>Gets middle name.</p>
             
    */
    public final String getMiddleName()
    {
        return middleName;
    }

    /**
    
                <p>Gets name prefix.</p>
             
    */
    public final String getHonorificPrefix()
    {
        return honorificPrefix;
    }

    /**
    
                <p>Gets name suffix.</p>
             
    */
    public final String getHonorificSuffix()
    {
        return honorificSuffix;
    }

    /**
     * Returns true only when T.a returns true for every one of the five parts; a single part for
     * which it is false makes the name non-empty.
     */
    boolean isEmpty()
    {
        return T.a(familyName) && T.a(givenName) && T.a(middleName)
            && T.a(honorificPrefix) && T.a(honorificSuffix);
    }

    MapiPropertyItem toProperty()
    {
        MapiPropertyItem property = new MapiPropertyItem();
        property.setName("");
        // Parts are joined in the order family, given, middle, prefix, suffix, matching the
        // component order of the vCard N property.
        property.setValue(MapiPropertyItem.joinValues(new String[]{this.getFamilyName(), this.getGivenName(),
            this.getMiddleName(), this.getHonorificPrefix(), this.getHonorificSuffix()}));
        return property;
    }

}
