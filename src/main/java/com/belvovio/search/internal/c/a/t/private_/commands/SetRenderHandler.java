/*
 * Sets the canvas rendering options from a record. The render mode and quality pass through
 * unchanged, and the anti-alias flag is turned into an int.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.SetRenderRecord;

public class SetRenderHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        SetRenderRecord setRenderCommand = (SetRenderRecord) wmfCommand;
        final boolean shouldAntiAlias = setRenderCommand.isAntiAlias();
        // Anti-aliasing on reaches setRenderingOptions as 1 and off as 0. All three values are set
        // in one call, so a record cannot change the mode without also setting quality and
        // anti-aliasing.
        renderContext.getCanvas().setRenderingOptions(setRenderCommand.getRenderMode(), setRenderCommand.getRenderQuality(), shouldAntiAlias ? 1 : 0);
    }
}
