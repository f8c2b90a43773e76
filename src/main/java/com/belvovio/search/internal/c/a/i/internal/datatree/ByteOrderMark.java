/*
 * Guarantees that text begins with the bom character, supplying a default when the input is null
 * or empty and, in normalizeBom, first dropping a leading marker character.
 */
package com.belvovio.search.internal.c.a.i.internal.datatree;

import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

/**
 Byte order mark.
 */
public final class ByteOrderMark {
    public final static String bom = Char.fromCodePoint(65279);
    
    public final static String marker = Char.fromCodePoint(16191);
    
    public final static String bomWithCr = StringHelper.concat(new String[]{bom, "\r"});
    
    /**
    Normalize byte order mark.
    @param text Text to normalize.
    @return Text.
    */
    public static String ensureBom(String text) {
        if (StringHelper.isNullOrEmpty(text)) 
            text = bomWithCr;
        
        // Both constants come from code points below 65536, so each is one char and checking
        // charAt(0) is enough; a null or empty input was already replaced by bomWithCr, which
        // starts with bom and is returned unchanged.
        if (!StringHelper.equals(Char.charToString(text.charAt(0)), bom)) 
            text = StringHelper.concat(new String[]{bom, text});
        
        return text;
    }
    
    /**
     Normalize byte order mark.
     @param text Text to normalize.
     @return Text.
     */
    public static String normalizeBom(String text) {
        if (StringHelper.isNullOrEmpty(text)) 
            text = bom;
        
        // The marker is removed before the bom check, so marker+"abc" becomes "abc" and then
        // bom+"abc", while text already starting with bom passes through untouched.
        if (StringHelper.equals(Char.charToString(text.charAt(0)), marker)) 
            text = StringHelper.substring(text, StringHelper.length(marker));
        
        if (!StringHelper.equals(Char.charToString(text.charAt(0)), bom)) 
            text = StringHelper.concat(new String[]{bom, text});
        
        return text;
    }
}
