/*
 * Converts between packed int ARGB values and Color2 objects in both directions. It also widens an
 * 8-bit-per-channel ARGB int into a 16-bit-per-channel long, and keeps the ARGB values of black
 * and white, computed once when the class loads.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.core.graphics.imaging.private_.interop.TypeUtils;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;

public class ColorUtils
{
    
    public static int getBlackIndex()
    {
        return blackIndex;
    }

    
    public static int getWhiteIndex()
    {
        return whiteIndex;
    }

    
    public static Color2[] toColors( int[] arr )
    {
        if ( arr == null )
        {
            return null;
        }

        Color2[] colors = ( Color2[] ) SystemArray.unwrap( SystemArray.createInstance( TypeUtils.typeOf( Color2.class ), arr.length ) );
        for ( int i = 0; i < colors.length; i++ )
        {
            // copyTo fills the element already at colors[i], so the array from createInstance must
            // hold an instance at each index.
            Color2.fromArgb( arr[ i ] ).copyTo( colors[ i ] );
        }

        return colors;
    }

    
    public static int[] toIndices( Color2[] arr )
    {
        if ( arr == null )
        {
            return null;
        }

        int[] arr2 = new int[ arr.length ];
        for ( int i = 0; i < arr2.length; i++ )
        {
            // A null element in arr throws NullPointerException here.
            arr2[ i ] = arr[ i ].toArgb();
        }

        return arr2;
    }

    
    // Widens each 8-bit channel to 16 bits by repeating the byte.
    public static long toLongArgb( int argb )
    {
        long a = argb >> 24 & 0xff;
        long r = argb >> 16 & 0xff;
        long g = argb >> 8 & 0xff;
        long b = argb & 0xff;

        // For 0x80FF0000, alpha 0x80 becomes 0x8080 and red 0xFF becomes 0xFFFF, giving
        // 0x8080FFFF00000000.
        return ( a << 8 | a ) << 48 | ( r << 8 | r ) << 32 | ( g << 8 | g ) << 16 | ( b << 8 | b );
    }

    private static final int blackIndex = Color2.getBlack().toArgb();
    private static final int whiteIndex = Color2.getWhite().toArgb();
}
