/*
 * Stores the record's line width on the render context rather than the canvas, with no range
 * check. Any value read, including zero or a negative number, is passed on as it is.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.SetLineWidthRecord;

public class SetLineWidthHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord cmd, RenderContext context, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile image) throws ImageFormatException {
        // The record must be a SetLineWidthRecord; any other type makes this cast throw.
        SetLineWidthRecord cmdLineWidth = (SetLineWidthRecord) cmd;

        context.setLineWidth(cmdLineWidth.getLineWidth());
    }
}
