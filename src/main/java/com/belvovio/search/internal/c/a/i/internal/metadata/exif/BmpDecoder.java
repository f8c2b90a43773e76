/*
 * Loads BMP images. The headers are parsed into a BitmapFile, and the optional color palette is
 * read from between the headers and the pixel data. A row loader then supplies pixels to the
 * BmpImage, built over the stream, the palette and a BitmapFile made from the parsed one. Finally
 * the loader is pointed back at the image it feeds.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.ColorPalettes;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageReader2;
import com.belvovio.search.internal.imaging.IndexedPalette;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.fileformats.bmp.BitmapInfoHeader;
import com.belvovio.search.internal.imaging.fileformats.bmp.BmpImage;
import com.belvovio.search.internal.bmp.pixels.BitmapFile;
import com.belvovio.search.internal.bmp.pixels.BmpPixelLoader;
import com.belvovio.search.internal.bmp.pixels.RowReaderFactory;

/**
 * Provides methods for loading the bmp files
 */
public class BmpDecoder implements ImageReader2 {
    /**
     * Load an image from a stream
     *
     * @param stream      The stream with image data
     * @param loadOptions The load options
     * @return The image
     */
    @Override
    public DisposableItem load(WrappedStream stream, LoadOptions loadOptions) {
        BitmapFile file = new BitmapFile();
        file.load(stream);
        // Must run before the loader and image are created, because for 1-bit images
        // readColorTable can move the file's pixel offset past a two-entry table.
        ColorPalette palette = readColorTable(stream, file);
        BmpPixelLoader loader = RowReaderFactory.create(stream, new BitmapFile(file), IndexedPalette.wrap(palette), loadOptions);
        BmpImage bmp = BmpImage.createFrom(file, palette, loader);
        loader.setCachedImage(bmp);
        // A cache handle from the load options, when present, is passed on to the image.
        if (loadOptions != null && loadOptions.getCacheHandle() != null) {
            bmp.setCacheHandle(loadOptions.getCacheHandle());
        }
        return bmp;
    }

    private static ColorPalette readColorTable(WrappedStream stream, BitmapFile file) {
        BitmapInfoHeader infoHeader = file.getInfoHeader();
        if (infoHeader.getColorsUsed() == 0 && infoHeader.getCompression() != 827611204)// 827611204 is the DXT1 compression code
        {
            int bpp = infoHeader.getBitsPerPixel();
            // With no declared color count, a bit depth of 0 or above 8 means there is no palette,
            // so null is returned. The compression code in the condition above always proceeds to
            // the table.
            if (bpp == 0 || bpp > 8) {
                return null;
            }
        }

        ColorPalette palette = null;
        // the palette follows the 14-byte file header and the info header
        int paletteOffset = 14 + file.getFileHeader().getSize() + (int) (infoHeader.getHeaderSize() & 0xFFFFFFFFL);
        // Headers of 12 bytes store entries as 3-byte triples; larger headers use 4 bytes per
        // entry.
        int colorSize = (infoHeader.getHeaderSize() & 0xFFFFFFFFL) == 12 ? 3 : 4;
        // Entries are counted from the gap between the palette start and the pixel data. Example:
        // if getSize() gives 0 with a 40-byte info header and a pixel offset of 1078, the palette
        // starts at 54 and holds (1078 - 54) / 4 = 256 colors.
        int colorsCount = (int) (((file.getPixelOffset() & 0xFFFFFFFFL) - paletteOffset) & 0xFFFFFFFFL) / colorSize;
        if (file.getBitsPerPixel() == 1 && colorsCount <= 0) {
            //ColorsUsed is equal to 0 and can be absent, at 1 bit(ColorsUsed can be 2). But need to read 2 ColorSize.
            file.setPixelOffset(file.getPixelOffset() + 2 * colorSize);
            palette = ColorPalettes.empty();
        }

        if (colorsCount > 0) {
            // the palette cannot hold more entries than the stream has bytes for
            long availableColors = (stream.getLength() - paletteOffset) / colorSize;
            if (colorsCount > availableColors) {
                colorsCount = (int) Math.max(0L, availableColors);
            }

            int[] colors = new int[colorsCount];
            stream.seek(paletteOffset, 0);
            byte[] quad = new byte[colorSize];
            for (int i = 0; i < colorsCount; i++) {
                stream.read(quad);
                // Entries are stored blue, green, red; any fourth byte is ignored and alpha is
                // forced opaque. So bytes 10, 20, 30 hex give 0xFF302010.
                colors[i] = (255 << 24) | ((int) (quad[2] & 0xFF) << 16) | ((int) (quad[1] & 0xFF) << 8) | (int) (quad[0] & 0xFF);
            }

            palette = new IndexedPalette(colors);
        }

        return palette;
    }
}
