package com.belvovio.search;

/** 
 <p>Represents an element in a dictionary that contains an alias and its replacement value.</p>
 
 The class is deprecated.
*/
@Deprecated
public class AliasReplacementPair
{
    private final String alias;
    private final String replacement;

    /** 
     <p>Initializes a new instance of the {@link AliasReplacementPair} class.</p>
    
     @param alias An alias. It can contain characters from the ranges a-z, A-Z and 0-9.
     It is not case sensitive, and begins with the @ character, i.e. @as1 is an alias for the text <b>ASP.NET 1.1</b>.
     @param replacement A <see langword="string"/> value that will replace an alias contained in the search query.
    */
    public AliasReplacementPair(String alias, String replacement)
    {
        // No validation happens here. Null values and bad aliases are only rejected when the pair
        // reaches AliasDictionary.add, which throws on either.
        this.alias = alias;
        this.replacement = replacement;
    }

    /** 
     <p>Gets the user-defined alias.</p> 
    */
    public final String getAlias()
    {
        return alias;
    }

    /** 
     <p>Gets a <see langword="string"/> value that will replace an alias contained in the search query.</p> 
    */
    public final String getReplacement()
    {
        return replacement;
    }
}
