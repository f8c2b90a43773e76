/*
 * Stores the object carried by a record in the render context slot named by its object id masked
 * to 0 to 255. The draw handlers read slots with the same mask, so this command must come before
 * any draw that names the slot. Ids 0x0103 and 0x0203 both map to slot 3.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.SetFontRecord;

public class SetFontHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        SetFontRecord setFontCommand = (SetFontRecord) wmfCommand;
        renderContext.setObject(setFontCommand.getObjectId() & 0xFF, setFontCommand.getObject());
    }
}
