/*
 * Closes the current figure on the render context's canvas. The record is cast to ClosePathRecord,
 * and its value is forwarded unchanged to the canvas closePath call.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.ClosePathRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;

public class ClosePathHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        // The cast throws ClassCastException if a record of any other type reaches this handler.
        ClosePathRecord closePathCommand = (ClosePathRecord) wmfCommand;
        renderContext.getCanvas().closePath(closePathCommand.getValue());
    }
}
