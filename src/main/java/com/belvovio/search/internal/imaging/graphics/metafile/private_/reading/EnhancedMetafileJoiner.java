/*
 * Collects the enhanced metafiles embedded in a sequence of WMF payloads. buildMetafiles walks the
 * payloads in order and gathers each unbroken run of escape records that have function 15 and
 * whose data passes WmfEnhancedMetafileEscape.isEnhancedMetafile. Any other payload ends the
 * current run, and so does the end of the collection. buildMetafile checks a run against the count
 * and size given in its first chunk, joins the chunk bytes, and wraps them in an EmfMetafile.
 * Metafiles come back in the order their runs appeared, and the list is empty when no run is
 * found.
 */
package com.belvovio.search.internal.imaging.graphics.metafile.private_.reading;

import com.belvovio.search.internal.imaging.graphics.metafile.private_.exceptions.ImageFormatException;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.EmfMetafile;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.RenderPayload;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.wmf.WmfEnhancedMetafileEscape;
import com.belvovio.search.internal.imaging.graphics.metafile.private_.wmf.WmfEscapeRecord;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class EnhancedMetafileJoiner
{
    public static List<EmfMetafile> buildMetafiles( Collection<RenderPayload> records )
    {
        boolean buildingEnhancedMetafile = false;

        List<WmfEnhancedMetafileEscape> metaEscapeEnhancedMetafileSequence = new ArrayList<WmfEnhancedMetafileEscape>();
        List<EmfMetafile> enhancedMetafiles = new ArrayList<EmfMetafile>();

        // A non-escape payload, an escape with a different function, or escape data that is not an
        // enhanced metafile each close an open run before being skipped; the three branches differ
        // only in their test.
        for( RenderPayload item : records )
        {
            WmfEscapeRecord metaRecord = null;
            if( item instanceof WmfEscapeRecord )
                metaRecord = (WmfEscapeRecord)item;

            if( metaRecord == null )
            {
                if( buildingEnhancedMetafile )
                {
                    // Enhanced metafile is initialized
                    EmfMetafile enhMetafile = buildMetafile( metaEscapeEnhancedMetafileSequence );
                    enhancedMetafiles.add( enhMetafile );
                    metaEscapeEnhancedMetafileSequence.clear();
                    buildingEnhancedMetafile = false;
                }
                continue;
            }

            // 15 is the escape function that carries enhanced metafile data
            if( metaRecord.getEscapeFunction() != 15 )
            {
                if( buildingEnhancedMetafile )
                {
                    // Enhanced metafile is initialized
                    EmfMetafile enhMetafile = buildMetafile( metaEscapeEnhancedMetafileSequence );
                    enhancedMetafiles.add( enhMetafile );
                    metaEscapeEnhancedMetafileSequence.clear();
                    buildingEnhancedMetafile = false;
                }
                continue;
            }

            if( !WmfEnhancedMetafileEscape.isEnhancedMetafile( metaRecord.getEscapeData() ) )
            {
                if( buildingEnhancedMetafile )
                {
                    // Enhanced metafile is initialized
                    EmfMetafile enhMetafile = buildMetafile( metaEscapeEnhancedMetafileSequence );
                    enhancedMetafiles.add( enhMetafile );
                    metaEscapeEnhancedMetafileSequence.clear();
                    buildingEnhancedMetafile = false;
                }
                continue;
            }

            WmfEnhancedMetafileEscape emf = new WmfEnhancedMetafileEscape( metaRecord.getEscapeData() );

            // A chunk that fails isValid aborts the whole call with ImageFormatException rather
            // than ending the run, so even runs already built are not returned.
            if( !emf.isValid() )
            {
                throw new ImageFormatException( "META_ESCAPE_ENHANCED_METAFILE record contains invalid data." );
            }

            metaEscapeEnhancedMetafileSequence.add( emf );
            buildingEnhancedMetafile = true;
        }

        // A run still open at the end, for example when the last payload is a chunk, is built
        // here.
        if( buildingEnhancedMetafile )
        {
            enhancedMetafiles.add( buildMetafile( metaEscapeEnhancedMetafileSequence ) );
        }

        return enhancedMetafiles;
    }

    /**
     * Only called with a non-empty list, because buildingEnhancedMetafile is true only after a
     * chunk has been added. The run must hold exactly the recordCount given by its first chunk: if
     * 3 chunks are expected and only 2 arrived, it throws.
     */
    private static EmfMetafile buildMetafile( List<WmfEnhancedMetafileEscape> metaEscapeEnhancedMetafileSequence )
    {
        WmfEnhancedMetafileEscape firstEnhancedMetafileRec = metaEscapeEnhancedMetafileSequence.get( 0 );

        if( metaEscapeEnhancedMetafileSequence.size() != firstEnhancedMetafileRec.recordCount )
        {
            throw new ImageFormatException( "Unexpected end of META_ESCAPE_ENHANCED_METAFILE records sequence." );
        }

        long availableSize = 0;
        for( WmfEnhancedMetafileEscape subRec : metaEscapeEnhancedMetafileSequence )
        {
            availableSize += Math.min( (long)subRec.chunkSize, (long)subRec.data.length );
        }

        // Together with the copy loop, this forces totalSize to equal the sum of the chunkSize
        // values, with no chunkSize larger than its data. availableSize can be no more than that
        // sum, and the copy needs the sum to fit within totalSize. The sizes are summed as a long
        // so that many chunks cannot overflow an int.
        if( firstEnhancedMetafileRec.totalSize < 0
                || firstEnhancedMetafileRec.totalSize > availableSize
                || firstEnhancedMetafileRec.totalSize > Integer.MAX_VALUE )
        {
            throw new ImageFormatException( "Invalid total size in META_ESCAPE_ENHANCED_METAFILE records sequence." );
        }

        byte[] emfBuffer = new byte[ (int)firstEnhancedMetafileRec.totalSize ];

        int position = 0;
        // Chunks are copied back to back: sizes 8192, 8192 and 100 with a totalSize of 16484 land
        // at offsets 0, 8192 and 16384, ending exactly at 16484.
        for( WmfEnhancedMetafileEscape subRec : metaEscapeEnhancedMetafileSequence )
        {
            if( position + subRec.chunkSize > emfBuffer.length || subRec.chunkSize > subRec.data.length )
            {
                throw new ImageFormatException( "Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence." );
            }

            System.arraycopy( subRec.data, 0, emfBuffer, position, (int)subRec.chunkSize );
            position += subRec.chunkSize;
        }

        return new EmfMetafile( new ByteArrayInputStream( emfBuffer ) );
    }
}
