/*
 * Replaces the clip from a clip record. The record's clip data is converted and applied through
 * the playback context itself rather than its canvas.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.c.a.t.private_.converters.EmfPlusObjectConverter;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.ClipRecord;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;

public class SetClipOp implements RecordHandler
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        ClipRecord op = (ClipRecord)record;



        // Unlike the text handler, this one saves no earlier clip, and nothing here restores the
        // previous one.
        processor.applyClip(EmfPlusObjectConverter.convertClip(op.getClipData()));
    }
}
