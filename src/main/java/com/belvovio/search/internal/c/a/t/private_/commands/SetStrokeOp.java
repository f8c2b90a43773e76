/*
 * Passes a stroke record's stroke to the playback context unchanged; nothing is converted or
 * validated here.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;
import com.belvovio.search.internal.c.a.t.private_.records.StrokeRecord;

public class SetStrokeOp implements RecordHandler 
{
	@Override
	public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
	    throws RenderException 
	{
		StrokeRecord op = (StrokeRecord) record;
		// The stroke goes to the context rather than to its canvas, the same route the clip
		// handler uses.
		processor.setStroke(op.getStroke());
	}
}
