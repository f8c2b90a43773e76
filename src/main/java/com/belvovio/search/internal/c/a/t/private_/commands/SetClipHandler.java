/*
 * Sets the canvas clip from a region carried in the record. The region is converted by
 * ObjectConverter.convertClip and the result goes straight to setClip. The clip therefore does not
 * depend on any object stored in the render context slots.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.SetClipRecord;

public class SetClipHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        SetClipRecord setClipCommand = (SetClipRecord) wmfCommand;
        // The conversion runs on every command, and nothing is kept between records.
        renderContext.getCanvas().setClip(com.belvovio.search.internal.external.imaging.rendering.private_.converters.ObjectConverter.convertClip(setClipCommand.getRegion()));
    }
}
