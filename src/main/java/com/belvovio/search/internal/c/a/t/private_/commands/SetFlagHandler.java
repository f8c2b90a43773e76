/*
 * Copies the record's flag onto the render context rather than the canvas, passing the value
 * through with no masking or range check.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.SetFlagRecord;

public class SetFlagHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord cmd, RenderContext context, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile image) throws ImageFormatException {
        // The cast throws ClassCastException if a record of another type reaches this handler.
        SetFlagRecord cmdFlag = (SetFlagRecord) cmd;

        context.setFlag(cmdFlag.getFlag());
    }
}
