/*
 * Produces HTML from a render result instead of encoding pixels: only writeMetadata writes output,
 * while the direct image path is refused, with isCompatible returning false and saveImage
 * throwing.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.imaging.CellEntry;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageFormatFlags;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.html.HtmlWriter;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.render.RenderResult;
import com.belvovio.search.internal.c.a.i.imageoptions.HtmlOptions;
import com.belvovio.search.internal.c.a.i.system.EnumFormatter;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class HtmlSaver extends BitmapExportBase {
    @Override
    protected String getFormatName() {
        // The name comes from formatting the HTML format flag through the ImageFormatFlags enum,
        // so it tracks that enum's naming.
        return EnumFormatter.toString(ImageFormatFlags.class, 4194304L);
    }

    @Override
    protected void writeMetadata(ImageExporter.RenderContext context, RenderResult result, Stream stream, CellEntry options,
                                 Rectangle2 bounds) {
        // Nothing is written when there is no render result or the options are not HtmlOptions.
        if ((result != null) && TypeUtils.isInstanceOf(options, HtmlOptions.class)) {
            HtmlWriter.writeHtml(stream, result, (HtmlOptions) options);
        }
    }

    @Override
    protected boolean isCompatible(DisposableItem image, CellEntry options) {
        // Always false, so source images are never saved directly through saveImage.
        return false;
    }

    @Override
    protected boolean isFlatImage() {
        return true;
    }

    @Override
    protected void saveImage(DisposableItem image, Stream stream, CellEntry options, Rectangle2 bounds) {
        // Unreachable through the compatible path, since isCompatible never returns true.
        throw new NotSupportedException();
    }
}
