/*
 * Encodes component sample planes as one predictive, Huffman-coded scan. Construction picks a
 * frame layout and scan from the color type and builds encodeState, a DecodeContext that every
 * step shares for the frame header, scans, ColorOptions, table cache and counters. It also
 * allocates one short buffer per component and attaches a bit writer to the target stream. encode
 * fills the buffers for multi-component scans and replaces samples with prediction differences. It
 * then runs an analysis pass to get Huffman tables and, by mode, writes tables and/or scan header
 * and coded data into a per-scan in-memory stream, which is copied to the target at the end.
 */
package com.belvovio.search.internal.jpeg.scan;

import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.core.api.imaging.Rectangle;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.core.api.imaging.internal.arrays.ArrayFactory;
import com.belvovio.search.internal.core.api.imaging.internal.arrays.ArrayProvider;
import com.belvovio.search.internal.buffers.IInt16Collection;
import com.belvovio.search.internal.buffers.ManagedBase;
import com.belvovio.search.internal.core.api.imaging.internal.buffers.ShortBuffer;
import com.belvovio.search.internal.c.a.i.internal.kY.ByteArrayCache;
import com.belvovio.search.internal.core.api.imaging.internal.huffman.HuffmanEncoder;
import com.belvovio.search.internal.jpeg.codec.DecodeContext;
import com.belvovio.search.internal.jpeg.codec.FrameComponent;
import com.belvovio.search.internal.jpeg.codec.FrameHeader;
import com.belvovio.search.internal.jpeg.codec.HuffmanTable;
import com.belvovio.search.internal.jpeg.codec.JpegBitWriter;
import com.belvovio.search.internal.jpeg.codec.JpegInputStream;
import com.belvovio.search.internal.jpeg.codec.JpegScanHeader;
import com.belvovio.search.internal.core.api.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.core.api.imaging.internal.options.ColorOptions;
import com.belvovio.search.internal.core.api.imaging.internal.planes.ScanPlane;
import com.belvovio.search.internal.core.api.imaging.internal.planes.ScanPlaneSet;
import com.belvovio.search.internal.core.api.imaging.internal.streams.ByteStreamUtils;
import com.belvovio.search.internal.core.api.imaging.internal.streams.StreamFactory;
import com.belvovio.search.internal.core.api.imaging.internal.util.RecordHelper;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.core.api.imaging.system.io.Stream;

public class PngEncoder extends DisposableBase
{
    /**
     * Private copy of the source rectangle; initialize uses its width and height as the frame line
     * and plane counts.
     */
    private final Rectangle image = new Rectangle( );
    /**
     * Supplies both the per-component channel buffers and the per-encode difference buffers.
     */
    private final MemoryScope bufferFactory;

    /**
     * One raw-sample buffer per frame component; managedBuffers holds the very same objects and
     * exists so disposal can reach them as ManagedBase.
     */
    private IInt16Collection[] channelBuffers;
    private ManagedBase[] managedBuffers;
    private DecodeContext encodeState;
    /**
     * These four lists are indexed by scan index and each gets one entry per scan, filled in
     * createStreams and initialize.
     */
    private ObjectList<HuffmanEncoder> pixelEncoders = new ObjectList<HuffmanEncoder>( );
    private ObjectList<JpegInputStream> outputStreams = new ObjectList<JpegInputStream>( );
    private ObjectList<WrappedStream> rawStreams = new ObjectList<WrappedStream>( );
    private ObjectList<JpegBitWriter> filterStreams = new ObjectList<JpegBitWriter>( );

    public PngEncoder( Rectangle source, JpegOptions options, JpegInputStream inputStream, MemoryScope bufferFactory )
    {
        // The copy must come first because initialize, reached through configureColorType, reads
        // the image size; allocateChannelBuffers then needs the counters that initialize sets.
        source.copyTo( image );
        this.bufferFactory = bufferFactory;
        configureColorType( options );
        allocateChannelBuffers( );
        // flushOutputStreams later copies every scan's bytes into the output of this writer over
        // the caller's stream.
        encodeState.setMarkerReader( new JpegBitWriter( inputStream ) );
    }

    public DecodeContext getEncodeState( )
    {
        return encodeState;
    }

    public IInt16Collection[] getChannelBuffers( )
    {
        return channelBuffers;
    }

    public final Rectangle getImage( )
    {
        return image;
    }

    public void encode( )
    {
        // Only scan 0 is encoded, because initialize rejects more than one scan.
        encodeState.index = 0;
        JpegScanHeader scan = encodeState.getScans( ).get_Item( encodeState.index );

        boolean multiComponent = scan.componentIndices.length > 1;
        // For a single-component scan nothing is filled here, so the raw samples must already have
        // been written through getChannelBuffers.
        if( multiComponent )
            fillChannelBuffers( new ScanPlaneSet( encodeState ) );

        // Difference buffers are owned by this call and released in the finally block below.
        ShortBuffer[] buffers = applyPredictors( );
        try
        {
            IInt16Collection[] channels = new IInt16Collection[buffers.length];
            for( int i = 0; i < channels.length; i++ )
            {
                channels[ i ] = buffers[ i ].getCollection( );
            }
            // This has to run before collectFilteredRows, because it sets the strides, MCU counts
            // and coefficient entries that gatherScanRow reads.
            adjustScanSets( );

            // First pass: the scan's encoder only analyses the differences, and the returned
            // tables replace the null placeholders stored under their ids.
            HuffmanTable[] tables = collectFilteredRows( channels );
            for( HuffmanTable table : tables )
            {
                encodeState.getDataBuffer( ).put( table.getId( ), table );
            }

            JpegBitWriter filterWriter = filterStreams.get_Item( encodeState.index );
            // Mode 0 writes tables and data, mode 2 writes tables only and mode 1 writes scan
            // header and data only; any other mode writes neither, leaving only the flush.
            if( encodeState.getHuffmanTables( ).getMode( ) == 0 || encodeState.getHuffmanTables( ).getMode( ) == 2 )
            {
                for( HuffmanTable table : tables )
                {
                    HuffmanTable.write( filterWriter.getOutput( ), new HuffmanTable[] { table } );
                }
            }

            if( encodeState.getHuffmanTables( ).getMode( ) == 0 || encodeState.getHuffmanTables( ).getMode( ) == 1 )
            {
                HuffmanEncoder encoder = pixelEncoders.get_Item( encodeState.index );
                // Second pass over the same differences, this time producing coded output.
                encoder.begin( );

                JpegScanHeader.writeScanHeader( outputStreams.get_Item( encodeState.index ), encodeState.getFrameHeader( ), scan );
                FrameHeader frame = encodeState.getFrameHeader( );
                if( multiComponent )
                {
                    // Same row and column counts and the same traversal as collectFilteredRows, so
                    // blocks are coded in the order the tables were built from.
                    int rows = RecordHelper.ceilDiv( frame.getPlaneCount( ) & 0xffff, frame.getSampleCount( ) );
                    int columns = RecordHelper.ceilDiv( frame.getLineCount( ) & 0xffff, frame.getHeight( ) );
                    int index = 0;
                    ArrayProvider<Short> arrays = ArrayFactory.<Short>create( Short.TYPE, 1 );
                    int[] indexHolder = new int[1];

                    for( int row = 0; row < rows; row++ )
                    {
                        for( int column = 0; column < columns; column++ )
                        {
                            // gatherScanRow overwrites the holder with encodeState.getIndex(), so
                            // the index passed to writeBlock comes from the counter adjustScanSets
                            // left.
                            indexHolder[ 0 ] = index;
                            short[] block = gatherScanRow( column, row, channels, arrays, indexHolder );
                            index = indexHolder[ 0 ];
                            encoder.writeBlock( block, index );
                        }
                    }
                }
                else
                {
                    // A single component is written sample by sample in buffer order.
                    int length = channels[ 0 ].getLength( );
                    for( int i = 0; i < length; i++ )
                    {
                        encoder.writeSample( channels[ 0 ].getItem( i ) );
                    }
                }
                encoder.end( );
            }
        }
        finally
        {
            // Difference buffers are disposed even when encoding throws, while the flush below
            // runs only when it completes normally.
            ShortBuffer[] copy = buffers;
            for( ShortBuffer buffer : copy )
            {
                buffer.dispose( );
            }
        }
        flushOutputStreams( );
    }

    public void configureColorType( JpegOptions options )
    {
        FrameHeader frame;
        ObjectList<JpegScanHeader> scans;
        // colorOptions may be null; case 1 then falls back to the built-in three-component layout.
        ColorOptions colorOptions = TypeUtils.<ColorOptions>castTo( options, ColorOptions.class );
        // Color type 4 with a palette is handled like color type 1
        switch( options.getColorType( ) == 4 && options.getPalette( ) != null ? 1 : options.getColorType( ) )
        {
            case 0:
                frame = new FrameHeader( (byte) 0xc3, createGrayLayout( ) );
                scans = createGrayScans( );
                break;

            case 1:
                // Components supplied through ColorOptions override the built-in layout, but the
                // palette scan still lists indices 0, 1 and 2, so such a list needs at least three
                // entries.
                if( colorOptions == null || colorOptions.getComponents( ) == null )
                    frame = new FrameHeader( (byte) 0xc3, createPaletteLayout( ) );
                else
                    frame = new FrameHeader( (byte) 0xc3, colorOptions.getComponents( ) );

                scans = createPaletteScans( );
                break;

            // Color types 2 and 3 share the four-component layout and scan.
            case 2:
            case 3:
                frame = new FrameHeader( (byte) 0xc3, createRgbaLayout( ) );
                scans = createRgbaScans( );
                break;

            // Only reached for color type 4 without a palette; it uses three components like the
            // palette case.
            case 4:
                frame = new FrameHeader( (byte) 0xc3, createGrayAlphaLayout( ) );
                scans = createGrayAlphaScans( );
                break;

            default:
                // Every other color type value is rejected before any state is built.
                throw new ArgumentException2( "ColorType" );
        }
        initialize( options, frame, scans );
    }

    public void initialize( JpegOptions options, FrameHeader frame, ObjectList<JpegScanHeader> scans )
    {
        this.encodeState = new DecodeContext( );
        // The options object itself is used when it is already a ColorOptions; otherwise it is
        // wrapped in a new one.
        this.encodeState.setHuffmanTables( 
            TypeUtils.<ColorOptions>castTo( options, ColorOptions.class ) != null ? 
            TypeUtils.<ColorOptions>castTo( options, ColorOptions.class ) : 
            new ColorOptions( options ) 
        );
        this.encodeState.setFrameHeader( frame );
        this.encodeState.setScans( scans );

        int size = encodeState.getScans( ).size( );
        // Each built-in scan list holds exactly one scan, so this rejection only applies to lists
        // passed in directly.
        if( size > 1 )
            throw new NotSupportedException2( "Only one scan is supported at the moment." );

        // The table cache and the per-scan streams must exist before the encoders, because each
        // encoder is bound to its scan's filter writer.
        initializeFilterTable( );
        createStreams( size );

        for( int i = 0; i < size; i++ )
        {
            JpegBitWriter filter = filterStreams.get_Item( i );
            pixelEncoders.addItem( new HuffmanEncoder( encodeState, filter ) );
        }

        frame = encodeState.getFrameHeader( );
        // The precision set here also decides the offset that applyPredictors subtracts from the
        // very first sample.
        frame.setPrecision( encodeState.getHuffmanTables( ).getBitsPerChannel( ) );
        // The counts are masked to 16 bits; a width of 70000 would become 70000 - 65536 = 4464.
        frame.setLineCount( image.getWidth( ) & 0xffff );
        frame.setPlaneCount( image.getHeight( ) & 0xffff );
        // Raises the frame height value and sample count to the largest factors among the
        // components, and these act as the step sizes in the fill and prediction loops.
        for( FrameComponent component : frame.getComponents( ) )
        {
            if( frame.getHeight( ) < ( component.getVerticalSampling( ) & 0xff ) )
                frame.setHeightValue( component.getVerticalSampling( ) & 0xff );

            if( frame.getSampleCount( ) < ( component.getAcTableId( ) & 0xff ) )
                frame.setSampleCount( component.getAcTableId( ) & 0xff );
        }
        // With several components the row width (lastMarker) and row count (tileCount) are reduced
        // by those maxima; a single component keeps the full image width and height.
        if( frame.getComponents( ).length > 1 )
        {
            encodeState.setLastMarker( RecordHelper.ceilDivSample( frame.getLineCount( ) & 0xffff, frame.getHeight( ) ) );
            encodeState.setTileCount( RecordHelper.ceilDivSample( frame.getPlaneCount( ) & 0xffff, frame.getSampleCount( ) ) );
        }
        else
        {
            encodeState.setLastMarker( frame.getLineCount( ) & 0xffff );
            encodeState.setTileCount( frame.getPlaneCount( ) & 0xffff );
        }
    }

    @Override
    protected void releaseManagedResources( )
    {
        // Per-scan streams are disposed only if present and not yet disposed, so repeated streams
        // or partial setup do no harm here.
        int size = encodeState.getScans( ).size( );
        for( int i = 0; i < size; i++ )
        {
            JpegInputStream outputStream = outputStreams.get_Item( i );
            if( outputStream != null && !outputStream.isDisposed( ) )
            {
                outputStream.dispose( );
            }

            WrappedStream rawStream = rawStreams.get_Item( i );
            if( rawStream != null && !rawStream.isDisposed( ) )
            {
                rawStream.dispose( );
            }
        }
        // Each buffer sits in both arrays, so it is disposed once through managedBuffers and the
        // other reference is just dropped.
        int length = channelBuffers.length;
        for( int i = 0; i < length; i++ )
        {
            channelBuffers[ i ] = null;
            managedBuffers[ i ].dispose( );
            managedBuffers[ i ] = null;
        }
        // After the lists are cleared and the fields nulled, the encoder cannot be used again.
        filterStreams.clear( );
        outputStreams.clear( );
        rawStreams.clear( );
        pixelEncoders.clear( );
        this.filterStreams = null;
        this.rawStreams = null;
        this.outputStreams = null;
        this.channelBuffers = null;
        this.managedBuffers = null;
        this.encodeState = null;
        this.pixelEncoders = null;
        super.releaseManagedResources( );
    }

    /**
     * Single scan over component 0; applyPredictors reads spectralStart = 7 as the predictor for
     * interior samples.
     */
    private static ObjectList<JpegScanHeader> createGrayScans( )
    {
        JpegScanHeader scan = new JpegScanHeader( );
        scan.componentIndices = new int[] { 0 };
        scan.spectralStart = 7;
        scan.spectralEnd = 0;
        ObjectList<JpegScanHeader> scans = new ObjectList<JpegScanHeader>( );
        scans.addItem( scan );
        return scans;
    }

    /**
     * Covers components 0, 1 and 2, matching the three-entry palette layout, with the same
     * predictor value 7.
     */
    private static ObjectList<JpegScanHeader> createPaletteScans( )
    {
        JpegScanHeader scan = new JpegScanHeader( );
        scan.componentIndices = new int[] { 0, 1, 2 };
        scan.spectralStart = 7;
        scan.spectralEnd = 0;
        ObjectList<JpegScanHeader> scans = new ObjectList<JpegScanHeader>( );
        scans.addItem( scan );
        return scans;
    }

    /**
     * Identical to the palette scan: three components and predictor value 7.
     */
    private static ObjectList<JpegScanHeader> createGrayAlphaScans( )
    {
        JpegScanHeader scan = new JpegScanHeader( );
        scan.componentIndices = new int[] { 0, 1, 2 };
        scan.spectralStart = 7;
        scan.spectralEnd = 0;
        ObjectList<JpegScanHeader> scans = new ObjectList<JpegScanHeader>( );
        scans.addItem( scan );
        return scans;
    }

    /**
     * Four components, one for each entry of the four-component layout.
     */
    private static ObjectList<JpegScanHeader> createRgbaScans( )
    {
        JpegScanHeader scan = new JpegScanHeader( );
        scan.componentIndices = new int[] { 0, 1, 2, 3 };
        scan.spectralStart = 7;
        scan.spectralEnd = 0;
        ObjectList<JpegScanHeader> scans = new ObjectList<JpegScanHeader>( );
        scans.addItem( scan );
        return scans;
    }

    /**
     * The values returned by the component accessors used elsewhere come from these constructor
     * arguments.
     */
    private static FrameComponent[] createGrayLayout( )
    {
        FrameComponent[] components = new FrameComponent[1];
        components[ 0 ] = new FrameComponent( (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0 );
        return components;
    }

    /**
     * The three components differ only in their first and fifth arguments, which run 1 to 3 and 0
     * to 2.
     */
    private static FrameComponent[] createPaletteLayout( )
    {
        FrameComponent[] components = new FrameComponent[3];
        components[ 0 ] = new FrameComponent( (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0 );
        components[ 1 ] = new FrameComponent( (byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0 );
        components[ 2 ] = new FrameComponent( (byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0 );
        return components;
    }

    /**
     * Same arguments as the palette layout.
     */
    private static FrameComponent[] createGrayAlphaLayout( )
    {
        FrameComponent[] components = new FrameComponent[3];
        components[ 0 ] = new FrameComponent( (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0 );
        components[ 1 ] = new FrameComponent( (byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0 );
        components[ 2 ] = new FrameComponent( (byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0 );
        return components;
    }

    /**
     * Same pattern extended to a fourth component.
     */
    private static FrameComponent[] createRgbaLayout( )
    {
        FrameComponent[] components = new FrameComponent[4];
        components[ 0 ] = new FrameComponent( (byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0 );
        components[ 1 ] = new FrameComponent( (byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0 );
        components[ 2 ] = new FrameComponent( (byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0 );
        components[ 3 ] = new FrameComponent( (byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 3, (byte) 0 );
        return components;
    }

    // Replaces every sample by its difference to the predicted value
    private ShortBuffer[] applyPredictors( )
    {
        // For each scan component it allocates a buffer of (width/stepX)*(height/stepY) shorts and
        // walks the channel grid in steps, writing each sample minus its prediction; width and
        // height are lastMarker and tileCount.
        JpegScanHeader scan = encodeState.getScans( ).get_Item( encodeState.index );
        int width = encodeState.getLastMarker( );
        int height = encodeState.getTileCount( );
        ShortBuffer[] buffers = new ShortBuffer[scan.componentIndices.length];
        for( int c = 0; c < scan.componentIndices.length; c++ )
        {
            int componentIndex = scan.componentIndices[ c ];
            FrameHeader frame = encodeState.getFrameHeader( );
            FrameComponent component = frame.getComponents( )[ componentIndex ];
            // The steps are the frame-wide maxima divided by the component's own factors; when
            // they are equal the step is 1 and every sample is visited.
            int stepX = frame.getHeight( ) / ( component.getVerticalSampling( ) & 0xff );
            int stepY = frame.getSampleCount( ) / ( component.getAcTableId( ) & 0xff );
            // The buffer is stored at the component index, which equals position c for the
            // built-in scans since they list 0..n-1.
            buffers[ componentIndex ] = bufferFactory.allocateShortBuffer( (long) ( width / stepX ) * ( height / stepY ) );
            IInt16Collection out = buffers[ componentIndex ];
            IInt16Collection channel = channelBuffers[ componentIndex ];
            int blockRow = 0;
            for( int y = 0; y < height; y += stepY )
            {
                int outRowStart = blockRow * ( width / stepX );
                int inRowStart = y * width;
                // This points one step up; it is negative on the first row, but that row only uses
                // the left-neighbour predictor and never reads it.
                int prevRowStart = inRowStart - stepY * width;
                int x = 0;
                for( int outX = 0; x < width; outX++ )
                {
                    short sample = channel.getItem( inRowStart + x );
                    if( x == 0 && y == 0 )
                    {
                        // The subtraction binds before the shift, so at precision 8 the offset is
                        // 1 << 7 = 128 and a first sample of 200 is stored as 72.
                        out.setItem( 0, (short) ( sample - (short) ( 1 << ( frame.getPrecision( ) & 0xff ) - 1 ) ) );
                    }
                    else
                    {
                        byte predictor;
                        // The first row predicts from the left and the first column from above;
                        // every other sample uses spectralStart, which is 7 in the built-in scans.
                        if( x > 0 && y == 0 )
                            predictor = 1;
                        else if( x == 0 && y > 0 )
                            predictor = 2;
                        else
                            predictor = scan.spectralStart;

                        short prediction;
                        switch( predictor )
                        {
                            case 1:
                                // Left neighbour on the current row.
                                prediction = channel.getItem( inRowStart + ( x - stepX ) );
                                break;

                            case 2:
                                // Sample directly above.
                                prediction = channel.getItem( prevRowStart + x );
                                break;

                            case 3:
                                // Sample above and to the left.
                                prediction = channel.getItem( prevRowStart + ( x - stepX ) );
                                break;

                            case 4:
                                // Left plus above minus upper-left.
                                prediction = (short) ( channel.getItem( inRowStart + ( x - stepX ) ) + channel.getItem( prevRowStart + x ) - channel.getItem( prevRowStart + ( x - stepX ) ) );
                                break;

                            case 5:
                                // Left plus half of (above minus upper-left), with integer
                                // division.
                                prediction = (short) ( channel.getItem( inRowStart + ( x - stepX ) ) + ( channel.getItem( prevRowStart + x ) - channel.getItem( prevRowStart + ( x - stepX ) ) ) / 2 );
                                break;

                            case 6:
                            {
                                // Despite its name, upper holds the left neighbour on the current
                                // row; the result is above plus half of (left minus upper-left).
                                short upper = channel.getItem( inRowStart + ( x - stepX ) );
                                prediction = (short) ( channel.getItem( prevRowStart + x ) + ( upper - channel.getItem( prevRowStart + ( x - stepX ) ) ) / 2 );
                                break;
                            }

                            case 7:
                                // Average of left and above: left 100 and above 104 give 102, so a
                                // sample of 105 is stored as 3.
                                prediction = (short) ( ( channel.getItem( inRowStart + ( x - stepX ) ) + channel.getItem( prevRowStart + x ) ) / 2 );
                                break;

                            default:
                                throw new NotSupportedException2( "predictor" );
                        }
                        // The difference is narrowed to short, so values outside the short range
                        // wrap.
                        out.setItem( outRowStart + outX, (short) ( sample - prediction ) );
                    }
                    x += stepX;
                }
                blockRow++;
            }
        }
        return buffers;
    }

    private void flushOutputStreams( )
    {
        // The destination is the output of the writer that the constructor built over the caller's
        // stream.
        JpegInputStream output = encodeState.getMarkerReader( ).getOutput( );
        int size = encodeState.getScans( ).size( );
        for( int i = 0; i < size; i++ )
        {
            Stream stream = outputStreams.get_Item( i ).getBaseStream( );
            // Rewinding makes the copy start from the first byte written into this scan's buffer.
            stream.setPosition( 0L );
            ByteStreamUtils.copy( stream, output );
        }
    }

    private short[] gatherScanRow( int x, int y, IInt16Collection[] channels, ArrayProvider<Short> arrays, int[] holder )
    {
        // The caller's value in the holder is replaced by encodeState's index, and that value
        // selects the array from the provider.
        holder[ 0 ] = encodeState.getIndex( );
        short[] row = (short[]) arrays.get( holder[ 0 ] );
        JpegScanHeader scan = encodeState.getScans( ).get_Item( encodeState.index );
        int width = encodeState.getLastMarker( );
        int outIndex = 0;
        FrameComponent[] components = encodeState.getFrameHeader( ).getComponents( );
        int height = encodeState.getFrameHeader( ).getHeight( );
        for( int c = 0; c < scan.componentIndices.length; c++ )
        {
            int componentIndex = scan.componentIndices[ c ];
            FrameComponent component = components[ componentIndex ];
            int stride = component.getStride( );
            int columnOffset = x * stride;
            int mcuCount = component.getMcuCount( );
            // Example: with stride, MCU count, vertical sampling and frame height all 1 and a
            // width of 640, block (x=3, y=2) starts at 2*640+3 = 1283 in every component.
            int rowOffset = y * mcuCount * ( width * ( component.getVerticalSampling( ) & 0xff ) / height ) + columnOffset;
            for( int mcuRow = 0; mcuRow < mcuCount; mcuRow++ )
            {
                for( int sample = 0; sample < stride; sample++ )
                {
                    // Each component adds mcuCount runs of stride samples, so the row holds all
                    // components' samples one after another.
                    row[ outIndex++ ] = channels[ componentIndex ].getItem( rowOffset + sample );
                }
                // Moves to the same columns on the next sample row.
                rowOffset += width;
            }
        }
        return row;
    }

    private void fillChannelBuffers( ScanPlaneSet planes )
    {
        ScanPlane plane;
        JpegScanHeader scan = encodeState.getScans( ).get_Item( encodeState.index );
        for( int c = 0; c < scan.componentIndices.length; c++ )
        {
            int componentIndex = scan.componentIndices[ c ];
            FrameComponent component = encodeState.getFrameHeader( ).getComponents( )[ componentIndex ];
            IInt16Collection channel = channelBuffers[ componentIndex ];
            // The plane is looked up by component id, not by index in the component array.
            plane = planes.getPlane( component.getComponentId( ) & 0xff );
            int height = encodeState.getTileCount( );
            int width = encodeState.getLastMarker( );
            int ySpacing = encodeState.getFrameHeader( ).getSampleCount( );
            int xSpacing = encodeState.getFrameHeader( ).getHeight( );
            // The grid steps are the frame-wide maxima set in initialize, and both bounds are the
            // counters from initialize.
            for( int y = 0; y < height; y += ySpacing )
            {
                for( int x = 0; x < width; x += xSpacing )
                {
                    plane.fillFrom( channel, x, y );
                }
            }
        }
    }

    private void adjustScanSets( )
    {
        JpegScanHeader scan = encodeState.getScans( ).get_Item( encodeState.index );
        if( scan.componentIndices.length == 1 )
        {
            // Single component: the frame width is the full line count, stride and MCU count are
            // 1, and the coefficient map holds just that component.
            encodeState.getFrameHeader( ).setWidth( encodeState.getFrameHeader( ).getLineCount( ) & 0xffff );
            encodeState.setComponentCount( encodeState.getFrameHeader( ).getComponents( )[ scan.componentIndices[ 0 ] ].getAcTableId( ) & 0xff );
            encodeState.getFrameHeader( ).getComponents( )[ scan.componentIndices[ 0 ] ].setStride( 1 );
            encodeState.getFrameHeader( ).getComponents( )[ scan.componentIndices[ 0 ] ].setMcuCount( 1 );
            scan.setCoefficients( new int[1] );
            scan.getCoefficients( )[ 0 ] = scan.componentIndices[ 0 ];
            // The counter ends at the number of coefficient entries written, which is 1 here.
            encodeState.setIndex( 1 );
        }
        else
        {
            // This array is taken from the scan rather than allocated, so it must already hold at
            // least the sum of all block heights.
            int[] coefficients = scan.getCoefficients( );
            FrameHeader frame = encodeState.getFrameHeader( );
            frame.setWidth( RecordHelper.ceilDiv( frame.getLineCount( ) & 0xffff, frame.getHeight( ) ) );
            encodeState.setComponentCount( RecordHelper.ceilDiv( frame.getPlaneCount( ) & 0xffff, frame.getSampleCount( ) ) );
            encodeState.setIndex( 0 );
            for( int i = 0; i < scan.componentIndices.length; i++ )
            {
                FrameComponent component = frame.getComponents( )[ scan.componentIndices[ i ] ];
                component.setStride( component.getVerticalSampling( ) & 0xff );
                component.setMcuCount( component.getAcTableId( ) & 0xff );
                component.setBlockHeight( component.getMcuCount( ) * component.getStride( ) );
                // The post-decrement test runs the body blockHeight times, and each pass writes
                // one entry and advances the counter; three components of block height 1 give [0,
                // 1, 2] with the counter at 3.
                for( int blockHeight = component.getBlockHeight( ); blockHeight-- > 0; encodeState.setIndex( encodeState.getIndex( ) + 1 ) )
                {
                    int index = encodeState.getIndex( );
                    coefficients[ index ] = scan.componentIndices[ i ];
                }
            }
        }
    }

    private HuffmanTable[] collectFilteredRows( IInt16Collection[] channels )
    {
        HuffmanEncoder encoder = pixelEncoders.get_Item( encodeState.index );
        // Resetting keeps statistics from any earlier pass out of the tables built now.
        encoder.reset( );
        boolean multiComponent = encodeState.getCurrentScan( ).componentIndices.length > 1;
        if( multiComponent )
        {
            FrameHeader frame = encodeState.getFrameHeader( );
            int rows = RecordHelper.ceilDiv( frame.getPlaneCount( ) & 0xffff, frame.getSampleCount( ) );
            int columns = RecordHelper.ceilDiv( frame.getLineCount( ) & 0xffff, frame.getHeight( ) );
            int index = 0;
            ArrayProvider<Short> arrays = ArrayFactory.<Short>create( Short.TYPE, 1 );
            int[] indexHolder = new int[1];

            for( int row = 0; row < rows; row++ )
            {
                for( int column = 0; column < columns; column++ )
                {
                    indexHolder[ 0 ] = index;
                    short[] block = gatherScanRow( column, row, channels, arrays, indexHolder );
                    index = indexHolder[ 0 ];
                    // Blocks are only analysed here; coded output is produced in encode's second
                    // pass.
                    encoder.analyzeBlock( block );
                }
            }
        }
        else
        {
            IInt16Collection channel = channels[ 0 ];
            int length = channel.getLength( );
            for( int i = 0; i < length; i++ )
            {
                encoder.analyzeSample( channel.getItem( i ) );
            }
        }
        // The returned tables are stored in encodeState's cache under their ids.
        return encoder.getResult( );
    }

    private void allocateChannelBuffers( )
    {
        int length = encodeState.getFrameHeader( ).getComponents( ).length;
        channelBuffers = new IInt16Collection[ length ];
        managedBuffers = new ManagedBase[ length ];
        // Sized from counters that initialize sets, so it must run after initialize; a 640x480
        // single-component image gets 307200 shorts per buffer.
        int size = encodeState.getLastMarker( ) * encodeState.getTileCount( );
        for( int i = 0; i < length; i++ )
        {
            // The same buffer object goes into both arrays.
            ShortBuffer buffer = bufferFactory.allocateShortBuffer( size );
            channelBuffers[ i ] = buffer;
            managedBuffers[ i ] = buffer;
        }
    }

    private void initializeFilterTable( )
    {
        encodeState.setDataBuffer( new ByteArrayCache<HuffmanTable>( ) );
        ByteArrayCache<HuffmanTable> cache = encodeState.getDataBuffer( );
        // Ids 0 to 3 start as null placeholders, and encode overwrites them with the tables it
        // builds.
        cache.put( (byte) 0, null );
        cache.put( (byte) 1, null );
        cache.put( (byte) 2, null );
        cache.put( (byte) 3, null );
    }

    private void createStreams( int count )
    {
        for( int i = 0; i < count; i++ )
        {
            // Each scan gets its own stream, with the output stream and the bit writer layered
            // over it, so everything written for a scan lands in one place.
            WrappedStream raw = StreamFactory.create( 0L );
            rawStreams.addItem( raw );
            JpegInputStream output = new JpegInputStream( raw.getBaseStream( ) );
            outputStreams.addItem( output );
            JpegBitWriter writer = new JpegBitWriter( output );
            filterStreams.addItem( writer );
        }
    }
}
