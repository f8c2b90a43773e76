/*
 * Converts between numeric culture identifiers and culture names in both directions. Each
 * direction checks a small built-in table before falling back to UnitConverter. Name lookups run
 * up to three steps, and each later step runs only when the one before it gave 127.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.border.internal.UnitConverter;

final class CultureLcidMapper
{
    private static final ControlWordTable culture =
        new ControlWordTable( "fr-029" );

    static String lcidToName( int lcid )
    {
        String name = getKnownName( lcid );

        if ( StringChecks.isNotEmpty( name ) )
            return name;

        return UnitConverter.getCultureName( lcid, true );
    }

    // 127 stands for a name that could not be resolved.
    static int nameToLcid( String name )
    {
        // The built-in table is checked first, so its mappings win: "fr-029" yields 7180 without
        // any call to UnitConverter.
        int lcid = lookupKnownLcid( name );
        if ( lcid != 127 )
            return lcid;

        lcid = UnitConverter.getLcid( name, true );
        if ( lcid == 127 )
        {
            // The last try passes the simplified name with false as the flag, and it runs only
            // when the direct lookup also gave 127.
            lcid = UnitConverter.getLcid(
                StringUtils2.simplify( name ), false );
        }

        return lcid;
    }

    private static String getKnownName( int lcid )
    {
        switch ( lcid )
        {
            case 1034:
                return "es-ES";

            case 7180:
                return "fr-029";
        }

        return "";
    }

    private static int lookupKnownLcid( String name )
    {
        name = StringUtils2.normalize( name );

        switch ( culture.indexOf( name ) )
        {
            case 0:
                return 7180;
        }

        return 127;
    }
}
