/*
 * Moves a rectangular region of TIFF pixel data from a source to a writer. A subclass reads the
 * raw bytes, the region is converted to the target pixel format when that differs from the source,
 * and the result is written out. The same conversion check also sets the per-pixel memory
 * estimate.
 */
package com.belvovio.search.internal.raster;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.components.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.tiff.codec.RawDataConverterBase;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverter;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverterRegistry;

public abstract class AbstractRasterBuffer extends AbstractRaster
{
    protected final TiffDataReader header;
    protected final RawDataSettings sourceFormat;
    protected final RawDataSettings targetFormat;
    protected final ColorSpace2 writer;
    protected final LoadOptions transferState;
    private long bytesPerPixel;

    protected AbstractRasterBuffer(TiffDataReader header, RawDataSettings destinationFormat, ColorSpace2 writer, RawDataConverterBase stream)
    {
        super(stream.getOptions(), stream.getTiffInfo().getMemoryScope());
        this.header = header;
        this.sourceFormat = stream.getPalette();
        this.targetFormat = destinationFormat;
        this.writer = writer;
        this.transferState = stream.getDataSource();
        bytesPerPixel = sourceFormat.getPixelFormat().getBitsPerPixel() / 8;
        // This reads sourceFormat, targetFormat and transferState, so it must stay after their
        // assignments. A 1x1 probe tells whether conversion happens, which needs a second buffer;
        // for example, 24-bit to 32-bit gives 3 + 4 = 7 bytes, and integer division counts formats
        // under 8 bits as 0.
        if (createRowConverter(new Rectangle2(0, 0, 1, 1)) != null)
        {
            bytesPerPixel += targetFormat.getPixelFormat().getBitsPerPixel() / 8;
        }
    }

    public void transferRegion(Rectangle2 area)
    {
        byte[] buffer = readRegion(area);
        buffer = convertRegion(buffer, area);
        writer.write(area, buffer, area.getStride(), new Point2(area.getRight(), area.getBottom()), transferState);
    }

    public long getBytesPerPixel()
    {
        return bytesPerPixel;
    }

    protected abstract byte[] readRegion(Rectangle2 area);

    protected final byte[] convertRegion(byte[] data, Rectangle2 area)
    {
        PixelConverter converter = createRowConverter(area);
        // A null converter means there is no target format or the formats already match, so the
        // bytes that were read are written unchanged.
        if (converter == null)
        {
            return data;
        }

        byte[] convertedData = new byte[getRowBytes(area) * area.getHeight()];
        converter.convert(area, data, 0, convertedData, 0);
        return convertedData;
    }

    protected final byte[] allocateBuffer(Rectangle2 area)
    {
        // Bytes per line round up to whole bytes; for example, 12 bits per pixel and width 5 give
        // (60 + 7) / 8 = 8 bytes, which is then multiplied by the height.
        long bpl = ((long)getBuffer().bitsPerPixel * area.getWidth() + 7) / 8;
        long size = area.getHeight() * bpl;
        return (byte[])ArrayFactory.getAllocator(2).allocateArray(byte.class, size);
    }

    private int getRowBytes(Rectangle2 area)
    {
        int x1 = area.getLeft();
        int x2 = area.getRight();
        // The image width is an unsigned 32-bit value.
        if (x1 == 0 && x2 == (getBuffer().imageWidth & 0xffffffffL))
        {
            return targetFormat.getLineSize();
        }

        // A full-width region uses the target's own line size. Otherwise the count runs from the
        // byte holding pixel x1 to the byte holding the last bit before x2; for example, 4 bits
        // with x1 = 3 and x2 = 8 gives (32 + 7) / 8 - 12 / 8 = 4 - 1 = 3.
        int bits = targetFormat.getPixelFormat().getBitsPerPixel();
        int x1b = bits * x1 / 8;
        return (bits * x2 + 7) / 8 - x1b;
    }

    private PixelConverter createRowConverter(Rectangle2 area)
    {
        if (targetFormat == null)
        {
            return null;
        }

        // Palettes are compared by reference, so equal but separate palette objects still produce
        // a converter.
        if (PixelFormat.isSameFormat(sourceFormat.getPixelFormat(), targetFormat.getPixelFormat()) && sourceFormat.getPalette() == targetFormat.getPalette())
        {
            return null;
        }

        Object state = null;
        if (transferState != null)
        {
            state = transferState.getState();
        }

        // Source row bytes are rounded up to whole bytes, and target row bytes come from
        // getRowBytes, which matches the per-row size that convertRegion allocates.
        return PixelConverterRegistry.convert(
            area.getWidth(),
            area.getHeight(),
            (sourceFormat.getPixelFormat().getBitsPerPixel() * area.getWidth() + 7) / 8,
            sourceFormat.getPalette(),
            sourceFormat.getPixelFormat(),
            area,
            targetFormat.getPalette(),
            targetFormat.getPixelFormat(),
            getRowBytes(area),
            targetFormat.getDitheringMethod(),
            targetFormat.getColorModel(),
            targetFormat.getColorSpace(),
            targetFormat.getFallbackIndex(),
            state);
    }
}
