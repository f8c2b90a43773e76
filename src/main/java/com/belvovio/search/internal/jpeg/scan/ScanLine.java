/*
 * Holds one line as a filter type, a byte array and a sample array, with shallow copying, cloning
 * and value equality over those three fields.
 */
package com.belvovio.search.internal.jpeg.scan;

import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.core.api.imaging.internal.lang.BaseObject;

public class ScanLine extends BaseObject
{
    private int filterType;
    private byte[] data;
    private short[] samples;

    public int getFilterType( )
    {
        return filterType;
    }

    public void setFilterType( int filterType )
    {
        this.filterType = filterType;
    }

    public byte[] getData( )
    {
        return data;
    }

    public void setData( byte[] data )
    {
        this.data = data;
    }

    public short[] getSamples( )
    {
        return samples;
    }

    public void setSamples( short[] samples )
    {
        this.samples = samples;
    }

    public void copyTo( ScanLine scanLine )
    {
        // Array references are assigned rather than duplicated, so the source and target share
        // data and samples.
        scanLine.filterType = filterType;
        scanLine.data = data;
        scanLine.samples = samples;
    }

    public ScanLine copy( )
    {
        ScanLine copy = new ScanLine( );
        copyTo( copy );
        return copy;
    }

    private boolean isSameAs( ScanLine scanLine )
    {
        // The arrays are compared through TypeHelper.arrayEquals rather than by reference.
        return scanLine.filterType == filterType && TypeHelper.arrayEquals( scanLine.data, data ) && TypeHelper.arrayEquals( scanLine.samples, samples );
    }

    @Override
    public boolean equals( Object obj )
    {
        // null gives false and the same reference gives true before any field is compared.
        if( TypeHelper.referenceEquals( null, obj ) )
        {
            return false;
        }
        if( TypeHelper.referenceEquals( this, obj ) )
        {
            return true;
        }
        if( !( obj instanceof ScanLine ) )
        {
            return false;
        }
        return isSameAs( (ScanLine) obj );
    }

    @Override
    public int hashCode( )
    {
        // Only the filter type is hashed; this agrees with equals, since equal lines share it, but
        // lines that differ only in their arrays collide.
        return filterType;
    }

    @Override
    public Object Clone( )
    {
        // The clone is shallow, the same as copy.
        return copy( );
    }

    @Override
    public void CloneTo( Object clone )
    {
        // The cast throws ClassCastException for anything that is not a ScanLine.
        copyTo( (ScanLine) clone );
    }
}
