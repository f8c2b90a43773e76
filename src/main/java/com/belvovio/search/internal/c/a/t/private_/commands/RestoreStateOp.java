/*
 * Returns the canvas to an earlier saved state named by a restore record, turning the record's
 * index into the canvas's state argument.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;
import com.belvovio.search.internal.c.a.t.private_.records.RestoreRecord;

public class RestoreStateOp implements RecordHandler
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        RestoreRecord op = (RestoreRecord)record;



        // The low 8 bits are taken and one is subtracted, so a stored index of 1 maps to state 0
        // and 3 to 2. An index of 0, or any multiple of 256, yields -1.
        int state = (op.getStateIndex() & 0xFF) - 1;
        processor.getCanvas().restoreState(state);
    }
}
