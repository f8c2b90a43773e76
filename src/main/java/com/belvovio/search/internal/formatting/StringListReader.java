/*
 * Fills a list by repeating each entry as many times as a one-byte count says, then hands entries
 * out by position. Only reading is supported.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BinaryReader;
import com.belvovio.search.internal.border.internal.FontStreamWriter;
import com.belvovio.search.internal.border.internal.ListUtil;

import java.util.ArrayList;

final class StringListReader extends ValueReader
{
    private ArrayList<String> strings = new ArrayList<String>();

    @Override
    protected final void readEntry( String entry, BinaryReader reader ) throws Exception
    {
        // The mask turns the byte into a count from 0 to 255, so a count byte of 0 adds nothing.
        int count = reader.readByte() & 255;

        for ( int index = 0; index < count; ++index )
            ListUtil.addItem( strings, entry );
    }

    @Override
    protected final int readCount()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final int getStride()
    {
        return 1;
    }

    @Override
    protected final void writeEntries( FontStreamWriter writer )
    {
        throw new UnsupportedOperationException();
    }

    final String getString( int index )
    {
        // A position past the end yields the empty string.
        if ( index < strings.size() )
            return strings.get( index );

        return "";
    }
}
