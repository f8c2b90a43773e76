/*
 * Sets the canvas alpha from a record, forwarding the alpha value unchanged together with an
 * integer form of the record's image-resource flag.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.SetAlphaRecord;

public class SetAlphaHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        SetAlphaRecord setAlphaCommand = (SetAlphaRecord) wmfCommand;
        final boolean isImageResource = setAlphaCommand.isImageResource();
        // The flag reaches setAlpha as 1 when true and 0 when false, because this call passes an
        // int rather than a boolean.
        renderContext.getCanvas().setAlpha(setAlphaCommand.getAlpha(), isImageResource ? 1 : 0);
    }
}
