/*
 * Reads the rest of a readable stream as text, normalizes it, applies two regex replacements,
 * splits it and parses each non-blank piece into a HeaderEntry held in a LineCollection. Writing
 * goes the other way. writeLines checks its arguments, then edits the caller's collection in
 * place: it makes sure the first and last entries carry the expected names and values, and inserts
 * a format-dependent entry at index 1. It then passes the collection to the writer that
 * createLineWriter picks from the options' format type. All members are static and share no state.
 */
package com.belvovio.search.internal.items;

class LineFileHelper
{
    
    /**
     * If CharsetLookup.getDefault() returns null, readLinesWithEncoding falls back to
     * Encoding.getDefault().
     */
    public static LineCollection readLines( com.belvovio.runtime.system.io.Stream stream )
    {
        return readLinesWithEncoding( stream, CharsetLookup.getDefault() );
    }
    
    public static LineCollection readLinesWithEncoding( com.belvovio.runtime.system.io.Stream stream, com.belvovio.runtime.lang.text.Encoding encoding )
    {
        if ( stream == null )
            throw new com.belvovio.runtime.system.exceptions.ArgumentNullException( StringDecoder.decode(new byte[] {}) );
        if ( !stream.canRead() )
            throw new com.belvovio.runtime.system.exceptions.ArgumentException( StringDecoder.decode(new byte[] {}) );
        
        // A null encoding is replaced here, and that same encoding is later passed to
        // HeaderEntry.parse.
        if ( encoding == null )
            encoding = com.belvovio.runtime.lang.text.Encoding.getDefault();
        
        // The buffer covers only the bytes from the current position to the end, and the count is
        // cast to int. For example, length 100 at position 40 gives a 60-byte buffer.
        byte[] bytes = new byte[(int)(stream.getLength() - stream.getPosition())];
        stream.read( bytes, 0, bytes.length );
        String content = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.normalize(
            encoding.getString( bytes ),
            StringDecoder.decode(new byte[] {}),
            "\n"
        );
        
        // a failed replacement leaves the content unchanged
        try { content = com.belvovio.runtime.lang.regex.Regex.replace( content, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}) ); } catch (Throwable ignored) {}
        // Runs on the output of the previous replacement, so the order of the two steps matters.
        try { content = com.belvovio.runtime.lang.regex.Regex.replace( content, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}) ); } catch (Throwable ignored) {}
        
        String[] lines = com.belvovio.runtime.lang.regex.Regex.split( content, StringDecoder.decode(new byte[] {}) );
        LineCollection result = new LineCollection();
        // Pieces that StringHelper.isBlank rejects are skipped, so the result can hold fewer
        // entries than split produced.
        for ( String line : lines )
            if ( !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isBlank( line ) )
                result.addItem( HeaderEntry.parse( line, encoding ) );
        
        return result;
    }
    
    /**
     * The passed collection is changed in place. Calling this twice on one collection inserts a
     * second entry at index 1.
     */
    public static void writeLines( com.belvovio.runtime.system.io.Stream stream, LineCollection lines, FormatOptions2 formatOptions )
    {
        if ( lines == null )
            throw new com.belvovio.runtime.system.exceptions.ArgumentNullException( StringDecoder.decode(new byte[] {}) );
        if ( stream == null )
            throw new com.belvovio.runtime.system.exceptions.ArgumentNullException( StringDecoder.decode(new byte[] {}) );
        if ( formatOptions == null )
            throw new com.belvovio.runtime.system.exceptions.ArgumentNullException( StringDecoder.decode(new byte[] {}) );
        if ( !stream.canWrite() )
            throw new com.belvovio.runtime.system.exceptions.ArgumentException( StringDecoder.decode(new byte[] {}) );
        if ( !com.belvovio.runtime.system.ObjectExtensions.areEqual(com.belvovio.runtime.lang.types.TypeHelper.getFormatKey( TextFormatOptions.class ), formatOptions.getFormatType()) )
            throw new com.belvovio.runtime.system.exceptions.ArgumentException( StringDecoder.decode(new byte[] {}) );
        
        // The collection must be non-empty because item 0 is read. A non-matching first entry gets
        // a new entry inserted before it; a matching one only has its value overwritten.
        if ( !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isEqual( lines.get_Item( 0 ).getName(), StringDecoder.decode(new byte[] {}), (short)5) )
        {
            HeaderEntry newLine = new HeaderEntry();
            newLine.setName( StringDecoder.decode(new byte[] {}) );
            newLine.setDecodedValue( StringDecoder.decode(new byte[] {}) );
            lines.insertItem( 0, newLine );
        }
        else
        {
            lines.get_Item( 0 ).setDecodedValue( StringDecoder.decode(new byte[] {}));
        }
        // This check runs after the first-entry step. For example, a single non-matching entry
        // first becomes index 1 of two entries, and it is then tested here as the last entry.
        if ( !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isEqual( lines.get_Item( lines.size() - 1 ).getName(), StringDecoder.decode(new byte[] {}), (short)5) )
        {
            HeaderEntry newLine = new HeaderEntry();
            newLine.setName( StringDecoder.decode(new byte[] {}) );
            newLine.setDecodedValue( StringDecoder.decode(new byte[] {}));
            lines.addItem( newLine );
        }
        else
        {
            lines.get_Item( lines.size() - 1 ).setDecodedValue( StringDecoder.decode(new byte[] {}));
        }

        lines.setNewLine( StringDecoder.decode(new byte[] {}) );
        HeaderEntry verEntry = new HeaderEntry();
        verEntry.setName( StringDecoder.decode(new byte[] {}) );
        // Only types 0 and 1 set a value. Any other type still inserts the entry, with only its
        // name set.
        switch ( formatOptions.getFormatType() )
        {
            case 0:
                verEntry.setDecodedValue( StringDecoder.decode(new byte[] {}) );
                break;
            case 1:
                verEntry.setDecodedValue( StringDecoder.decode(new byte[] {}) );
                break;
            default:
                break;
        }
        // Index 1 falls right after the first entry guaranteed above.
        lines.insertItem( 1, verEntry );

        LineWriter lineWriter = createLineWriter( formatOptions );
        lineWriter.write( stream, lines );
    }
    
    private static LineWriter createLineWriter( FormatOptions2 formatOptions )
    {
        LineWriter lineWriter;
        // Type 1 selects UnicodeLineWriter; every other value, including 0, selects
        // DefaultLineWriter.
        switch ( formatOptions.getFormatType() )
        {
            case 1:
                lineWriter = new UnicodeLineWriter( formatOptions );
                break;
            default:
                lineWriter = new DefaultLineWriter( formatOptions );
                break;
        }
        return lineWriter;
    }
    
}
