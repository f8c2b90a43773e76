/*
 * Sets the canvas line cap from a line-cap record, passing the masked cap value straight through.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;
import com.belvovio.search.internal.c.a.t.private_.records.LineCapRecord;

public class SetLineCapOp implements RecordHandler
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        LineCapRecord op = (LineCapRecord)record;



        // Masking keeps the cap in 0..255, so 0x0102 becomes 2. The number is not validated here,
        // and its meaning is left to the canvas.
        int cap = op.getLineCap() & 0xFF;
        processor.getCanvas().setLineCap(cap);
    }
}
