/*
 * Sets the canvas line cap from a record, mapping two cases to cap 4 and passing any other value
 * through.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.SetLineCapRecord;

public class SetLineCapHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        SetLineCapRecord setLineCapCommand = (SetLineCapRecord) wmfCommand;
        // A fixed record gives cap 4 whatever its stored value. Otherwise a stored 5 is also
        // turned into 4, while a stored 2 reaches setLineCap as 2.
        if (setLineCapCommand.isFixed()) {
            renderContext.getCanvas().setLineCap(4);
        } else if (setLineCapCommand.getLineCap() == 5) {
            renderContext.getCanvas().setLineCap(4);
        } else {
            renderContext.getCanvas().setLineCap(setLineCapCommand.getLineCap());
        }
    }
}
