/*
 * Sets the canvas opacity from an opacity record with a single masking step.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;
import com.belvovio.search.internal.c.a.t.private_.records.OpacityRecord;

public class SetOpacityOp implements RecordHandler
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        OpacityRecord op = (OpacityRecord)record;



        // The mask reads the value as an unsigned byte: if it is a byte, -1 becomes 255 rather
        // than a negative opacity. Any wider value keeps only its low 8 bits.
        int opacity = op.getOpacity() & 0xFF;
        processor.getCanvas().setOpacity(opacity);
    }
}
