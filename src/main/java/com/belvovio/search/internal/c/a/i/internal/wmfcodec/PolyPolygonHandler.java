/*
 * Reads and writes a poly-polygon record as PolyPolygonRecord, whose PolyPolygonData holds edge
 * coordinates, flags and point sets that RowSink handles one at a time. Writing notes the stream
 * position where its fields start and leaves a placeholder word. It then emits the counts and
 * point sets, seeks back to fill the placeholder with the byte length and returns to the end.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.PolyPointSet;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.PolyPolygonData;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.PolyPolygonRecord;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class PolyPolygonHandler extends ExtendedRecordCodec {


	@Override
	public void readRecord( WmfRecord record, WmfBinaryReader reader, RecordHeader header )
	{
		final PolyPolygonRecord rec = TypeUtils.tryCast( record, PolyPolygonRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record ).getName() } ) );
		super.readRecord( record, reader, header );
		
		final PolyPolygonData data = rec.getData();
		data.setLeft(reader.readInt16());
		data.setTop(reader.readInt16());
		data.setFlags(reader.readInt32());
		data.setRight(reader.readInt16());
		data.setBottom(reader.readInt16());
		data.setExtra(reader.readInt16());
		data.setBounds( reader.readRect());
        //Polygon data
        PolyPointSet[] polys = new PolyPointSet[data.getCount()];
        data.setPointSets(polys);
        // The loop runs data.getCount() times, so the count must already be set on the data by
        // this point. Each set is filled in stream order.
        for (int i = 0; i < data.getCount(); i++)
        {
        	polys[i] = new PolyPointSet();
            RowSink.readPolyPoints(polys[i], reader);
        }
	}

	
	
	@Override
	public void writeRecord( WmfRecord record, WmfWriter writer )
	{
		final PolyPolygonRecord rec = TypeUtils.tryCast( record, PolyPolygonRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record ).getName() } ) );
	    
		final WrappedStream stream = writer.getStream();
        // This marks the start of this handler's fields, and the size patched in later is measured
        // from here.
        final long headerStartPosition = stream.getPosition();
        
        final PolyPolygonData data = rec.getData();
        
        writer.writeShort(data.getLeft());
        writer.writeShort(data.getTop());
        writer.writeInt(data.getFlags());
        
        // This is the position of the placeholder word, which is overwritten with the size once
        // the point sets are written.
        final long postionBeforeCount = stream.getPosition();
        
        writer.writeWord(data.getSpare());
        PolyPointSet[] polys = data.getPointSets();
        if (polys == null)
        {
        	writer.writeShort((short)0);
        	writer.writeShort((short)0);
        }
        else
        {
            writer.writeShort((short)polys.length);
            int maxPointCount = 0;
            for (final PolyPointSet poly : polys)
            {
            	// Only the largest set is recorded, so sets of 3, 5 and 4 points give 5. Each
            	// set's point array must be non-null.
            	maxPointCount = Math.max(maxPointCount, poly.getPoints().length);
            }
            writer.writeShort((short)maxPointCount);
        }
        
        writer.writeShort((short)data.getExtra());
        
        if (polys != null)
        {
	        for (final PolyPointSet poly : polys)
	        {
	            RowSink.writePolyPoints(poly, writer);
	        }
        }
        
        // The size covers everything from the left field onward, placeholder included: the 16
        // fixed bytes plus all point sets. The short cast keeps only the low 16 bits, so more than
        // 32767 bytes comes out negative.
        final long numOfBytes = stream.getPosition();
        //write record actual size
        final short size = ((short)(numOfBytes - headerStartPosition));
        stream.setPosition(postionBeforeCount);
        writer.writeShort(size);
        // Seeking back to the end keeps later output from overwriting the point data.
        stream.setPosition(numOfBytes);	
	}

}
