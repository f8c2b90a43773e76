/*
 * Builds an icon file by collecting frames: beginSave keeps the output stream, each writeFrame
 * call encodes one raster and stores its directory entry with the encoded bytes, and endSave hands
 * the whole set to IcoImage.writeIcon. Nothing reaches the stream until endSave, because the icon
 * directory needs every entry first. isCompatible returns false and saveImage throws, so output
 * comes only from frames.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.imaging.CellEntry;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.icons.IcoEntry;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.imageoptions.IcoOptions;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;
import com.belvovio.search.internal.c.a.i.system.io.Stream;
import com.belvovio.search.internal.fileformats.ico.IcoImage;
import com.belvovio.search.internal.icodec.IconCodec;

public class IcoSaver extends RasterExporter {
    /**
     * Maps each directory entry to its encoded image data; it is filled by writeFrame and read
     * once in endSave.
     */
    private final Dictionary2<IcoEntry, ByteStream> frames = new Dictionary2<>();
    private Stream outputStream;

    @Override
    protected String getFormatName() {
        return "Ico";
    }

    @Override
    protected boolean isCompatible(DisposableItem image, CellEntry options) {
        return false;
    }

    @Override
    protected boolean isFlatImage() {
        return false;
    }

    @Override
    protected void saveImage(DisposableItem image, Stream stream, CellEntry options, Rectangle2 bounds) {
        throw new NotSupportedException();
    }

    @Override
    protected void writeFrame(ImageExporter.RenderContext context, RasterImage raster, Stream stream, CellEntry options,
                              Rectangle2 bounds) {
        IcoOptions icoOptions = TypeUtils.cast(options, IcoOptions.class);
        ByteStream data = IconCodec.encodeImage(raster, icoOptions);
        int bitDepth = icoOptions.getBitDepth();
        // Palette size is only stored for paletted bit depths
        int colorCount = (bitDepth <= 8) ? TypeUtils.toInt(MathUtil.pow(2.0, bitDepth)) : 0;
        // Color count is 2^bitDepth for paletted depths, so 4 bits gives 16 and 32 bits gives 0.
        IcoEntry entry = new IcoEntry(raster.getWidth(), raster.getHeight(), colorCount, bitDepth);
        // The entry records the encoded byte length, truncated to int.
        entry.setDataSize((int) data.getLength());
        frames.addItem(entry,data );
    }

    @Override
    protected void beginSave(DisposableItem image, Stream stream, CellEntry options, ImageExporter.RenderContext context,
                             Rectangle2 bounds, boolean isFirst) {
        // Only the stream is kept; writing is deferred to endSave.
        this.outputStream = stream;
    }

    @Override
    protected void endSave(boolean disposing, ImageExporter.RenderContext context) {
        // Writes the directory and all collected frame data in one pass.
        IcoImage.writeIcon(outputStream, frames);
    }
}
