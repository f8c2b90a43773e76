/*
 * Sets a clip region on the canvas from a clip-region record. A region object fetched by the
 * masked object id is converted into a vector path. That path goes to the canvas together with the
 * record's masked justification value.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert.RegionConverter;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.paint.VectorPath;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.objects.RegionObject;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.ClipRegionRecord;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;

public class SetTextFontOp implements RecordHandler
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        ClipRegionRecord op = (ClipRegionRecord)record;



        // The low 8 bits pick a slot in 0..255. An object other than a region fails the cast with
        // ClassCastException.
        VectorPath path = RegionConverter.convert((RegionObject) processor.getObject(op.getObjectId() & 0xFF));
        // The justification is masked to 0..255 and not interpreted here; the canvas decides what
        // each value does.
        int justification = op.getJustification() & 0xFF;
        processor.getCanvas().setClipRegion(path, justification);
    }
}
