/*
 * Builds a palette from the tiles of a stream region and stretches low-bit samples to the full
 * 8-bit range. encodeImage rewinds the reader's stream and has JpegParser read tiles sized to the
 * region, using the MemoryScope given through setStream. It then passes the tiles, the parser's
 * palette info and the parser's options to PaletteBuilder, records the bit depth, scales the
 * palette in place and disposes the tiles. getPalette and getBitDepth return null and 0 until
 * encodeImage has run.
 */
package com.belvovio.search.internal.jpeg.scan;

import com.belvovio.search.internal.core.api.imaging.Rectangle;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.core.api.imaging.internal.jpeg.JpegParser;
import com.belvovio.search.internal.jpeg.codec.JpegStreamReader;
import com.belvovio.search.internal.core.api.imaging.internal.jpeg.PaletteBuilder;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.core.api.imaging.internal.memory.StreamHolder;

public final class PaletteWriter extends ScanDecoderBase implements StreamHolder 
{
    private ByteBuffer2 palette;
    private int bitDepth;
    /**
     * Allocation scope handed to both JpegParser and PaletteBuilder; it is set only through
     * setStream.
     */
    private MemoryScope stream;

    public final ByteBuffer2 getPalette( ) 
    {
        return palette;
    }

    public final int getBitDepth( ) 
    {
        return bitDepth;
    }

    @Override
    public final MemoryScope getStream( )
    {
        return stream;
    }

    @Override
    public final void setStream( MemoryScope memoryScope )
    {
        stream = memoryScope;
    }

    public void encodeImage( JpegStreamReader streamReader, Rectangle region )
    {
        // This local variable hides the field of the same name, which is why the MemoryScope is
        // reached below as this.stream.
        WrappedStream stream = streamReader.getStream( );
        // Rewinding makes parsing start at the first byte, whatever earlier reads left the
        // position at.
        stream.setPosition( 0L );

        JpegParser jpegParser = new JpegParser( );
        jpegParser.setRegion( region.getSize( ) );
        jpegParser.setMemoryScope( this.stream );
        
        ByteBuffer2[] buffers = jpegParser.readTiles( stream );
        PaletteBuilder builder = new PaletteBuilder( );
        builder.setMemoryScope( this.stream );
        palette = builder.build( buffers, jpegParser.getPaletteInfo( ), jpegParser.getOptions( ) );
        bitDepth = jpegParser.getPaletteInfo( ).getBitDepth( );
        
        // The scale factor comes from the palette info's scale, not from the bit depth stored
        // above.
        scalePalette( jpegParser.getPaletteInfo( ).getScale( ) );
        // Only the built palette is kept; the tile buffers are released once it exists.
        for( ByteBuffer2 buffer2 : buffers )
            buffer2.dispose( );
    }

    // Stretches samples of fewer than 8 bits to the full 0..255 range
    private void scalePalette( int bits ) 
    {
        if( bits < 8 ) 
        {
            // Worked example: with 4 bits maxValue is 15, so byte 15 becomes 15*255/15 = 255 and
            // byte 7 becomes 1785/15 = 119; at 8 or more bits the palette is left untouched.
            int maxValue = ( 1 << bits ) - 1;
            int scale = 0xff;
            ByteSource bytes = palette.getByteBuffer( );
            int length = bytes.getLength( );
            for( int i = 0; i < length; i++ )
            {
                bytes.setByte( i, (byte) ( ( bytes.getByte( i ) & 0xff ) * scale / maxValue ) );
            }
        }
    }
}
