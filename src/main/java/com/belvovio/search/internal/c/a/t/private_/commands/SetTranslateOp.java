/*
 * Moves the drawing origin by a translate record's offsets, calling translate on the transform the
 * canvas returns.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;
import com.belvovio.search.internal.c.a.t.private_.records.TranslateRecord;

public class SetTranslateOp implements RecordHandler
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        TranslateRecord op = (TranslateRecord)record;



        // dx and dy go to translate in that order, with no scaling or unit conversion in this
        // handler.
        processor.getCanvas().getTransform().translate(op.getDx(), op.getDy());
    }
}
