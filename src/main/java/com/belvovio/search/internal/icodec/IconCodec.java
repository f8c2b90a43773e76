/*
 * Converts between icon directory entries and image objects. readImages reads each entry's bytes
 * from the icon stream, and loadImage turns them into a PNG image or a BMP image. For BMP it
 * rebuilds the 14-byte file header and attaches the decoded transparency mask through a
 * CacheHandle. toIconEntry and extractEntries go the other way: they drop the file header, double
 * the stored height and append the mask. fixEntryOffsets then lays the entries out one after
 * another behind the directory.
 */
package com.belvovio.search.internal.icodec;

import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.fileformats.bmp.BmpImage;
import com.belvovio.search.internal.fileformats.ico.IcoImage;
import com.belvovio.search.internal.bundled.lib.imaging.imageoptions.ImageOptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.bundled.lib.imaging.internal.cache.CacheHandle;
import com.belvovio.search.internal.bundled.lib.imaging.internal.conversion.EndianConverter;
import com.belvovio.search.internal.bundled.lib.imaging.internal.file.BinaryWriter;
import com.belvovio.search.internal.bundled.lib.imaging.internal.icon.IconEntry;
import com.belvovio.search.internal.bundled.lib.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.bundled.lib.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.bundled.lib.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.bundled.lib.imaging.system.io.ByteStream;

public final class IconCodec {
    /**
     * Each call returns a new options object with full loading enabled, so loads share no options
     * state.
     */
    private static LoadOptions createLoadOptions() {
        LoadOptions opts = new LoadOptions();
        opts.setFullLoad(true);
        return opts;
    }

    public static ObjectList<DisposableItem> readImages(IcoImage image) {
        ObjectList<DisposableItem> images = new ObjectList<DisposableItem>();
        // With no entries the result is an empty list rather than null.
        if (image.getEntries() == null) {
            return images;
        }

        WrappedStream stream = image.getStream();
        for (IconEntry entry : image.getEntries()) {
            int dataSize = entry.getDataSize();
            if (dataSize < 0) {
                throw new IllegalArgumentException("Invalid icon entry data size.");
            }
            byte[] data = new byte[dataSize];
            // Seeking and reading happen under the stream's sync root, so another user holding the
            // same lock cannot move the position between them.
            synchronized (stream.getSyncRoot()) {
                stream.setPosition(entry.getDataOffset());
                stream.read(data);
            }
            // Images are added in entry order, so index i matches the i-th entry.
            images.addItem(loadImage(data, entry.getBitsPerPixel()));
        }
        return images;
    }

    public static DisposableItem loadImage(byte[] data, int bitsPerPixel) {
        long format = getFormatCode(data);
        // PNG data is loaded as is. Everything else is read as a 40-byte bitmap info header
        // followed by pixels and mask.
        if (format == 16L) {
            return DisposableItem.load(new ByteStream(data), 0L, createLoadOptions());
        }

        if (data.length < 40) {
            throw new IllegalArgumentException("Icon image data is too short.");
        }

        int width = BitConverter.toInt32(data, 4);
        // The stored height covers both bitmap and mask, so it is halved: a field of 64 gives a
        // height of 32.
        int height = BitConverter.toInt32(data, 8) / 2;
        // maskLength uses long arithmetic, so huge dimensions are rejected instead of overflowing.
        if (width <= 0 || height <= 0 || maskLength(width, height) > data.length) {
            throw new IllegalArgumentException("Invalid icon image dimensions.");
        }
        // Writes the halved height back into the caller's array, so data is changed in place.
        EndianConverter.littleEndian.writeInt(height, data, 8);

        // Depth 4 gives a 16-entry palette; depths above 8 have none.
        int paletteSize = bitsPerPixel <= 8 ? TypeUtils.toInt(MathUtil.pow(2.0, bitsPerPixel)) : 0;
        EndianConverter.littleEndian.writeInt(paletteSize, data, 32); // 'Colors used' field
        EndianConverter.littleEndian.writeInt(paletteSize, data, 36); // 'Important colors' field

        int alphaMaskLen = BmpPixelCodec.rowBytes(width, height);
        // The mask sits at the end of data. With width 32 and height 32 it is 128 bytes, and
        // bmpLen is everything before it.
        int bmpLen = data.length - alphaMaskLen;
        byte[] bmpHeader = buildBmpHeader(bmpLen, bitsPerPixel);

        byte[] bmpData = new byte[bmpHeader.length + data.length];
        System.arraycopy(bmpHeader, 0, bmpData, 0, bmpHeader.length);
        // Only bmpLen bytes follow the header, so the last alphaMaskLen bytes of bmpData stay
        // zero.
        System.arraycopy(data, 0, bmpData, bmpHeader.length, bmpLen);

        BmpImage bmp = TypeUtils.cast(DisposableItem.load(new ByteStream(bmpData), 0L, createLoadOptions()), BmpImage.class);
        CacheHandle handle = new CacheHandle();
        handle.setSize(new ImageSize(width, height));
        // data still ends with the mask, so decodePixels reads it from there. It yields width *
        // height booleans, top row first, true where the pixel is transparent.
        handle.setData(BmpPixelCodec.decodePixels(data, width, height));
        bmp.setCacheHandle(handle);
        return bmp;
    }


    public static ByteStream toIconEntry(DisposableItem source, ImageOptions exportOptions) {
        ByteStream itemStream = new ByteStream();
        source.save(itemStream, exportOptions.createFor(source), Rectangle2.empty());

        if (exportOptions.getFormat() == 2L) {
            // Offset 22 is the height field, 14 bytes of file header plus 8 into the info header.
            // It is set to twice the height so that it covers the mask.
            itemStream.setPosition(22);
            itemStream.write(BitConverter.getBytes(source.getHeight() * 2), 0, TypeUtils.sizeOf(9));

            // The mask built from the source's ARGB pixels is appended after the saved bitmap.
            byte[] encodedPixels = BmpPixelCodec.encodePixels(TypeUtils.cast(source, RasterImage.class).readArgbPixels(source.getBounds()), source.getWidth(), source.getHeight());

            itemStream.setPosition(itemStream.getLength());
            itemStream.write(encodedPixels, 0, encodedPixels.length);

            try {
                // The returned stream starts after the 14-byte file header. The original stream is
                // disposed even if the copy throws.
                return new ByteStream(itemStream.toArray(), 14, (int) (itemStream.getLength() - 14));
            } finally {
                itemStream.dispose();
            }
        }

        // Output in other formats is returned exactly as saved.
        return itemStream;
    }

    public static Dictionary2<IconEntry, ByteStream> extractEntries(IcoImage image) {
        DisposableItem[] subimages = image.getPages();

        ObjectList<IconEntry> headers = new ObjectList<IconEntry>();
        ObjectList<ByteStream> data = new ObjectList<ByteStream>();

        for (DisposableItem subimage : subimages) {
            ByteStream iStream = new ByteStream();
            subimage.save(iStream);

            int imageDataLen = (int) iStream.getLength();

            // A BMP page loses its file header and gains the mask; other pages are stored exactly
            // as saved.
            if (TypeUtils.isInstance(subimage, BmpImage.class)) {
                BmpImage bmp = TypeUtils.cast(subimage, BmpImage.class);

                // The entry size is the saved length minus the file header plus the mask, e.g.
                // 4150 - 14 + 128 = 4264 for a 32 by 32 page.
                imageDataLen = imageDataLen - 14 + BmpPixelCodec.rowBytes(bmp.getWidth(), bmp.getHeight());
                byte[] encodedPixels = BmpPixelCodec.encodePixels(bmp.readArgbPixels(bmp.getBounds()), bmp.getWidth(), bmp.getHeight());

                iStream.setPosition(iStream.getLength());
                iStream.write(encodedPixels, 0, encodedPixels.length);

                try {
                    ByteStream icStream = new ByteStream(iStream.toArray(), 14, imageDataLen);
                    // Without the file header, the height field is at offset 8.
                    icStream.setPosition(8);
                    icStream.write(BitConverter.getBytes(bmp.getHeight() * 2), 0, TypeUtils.sizeOf(9));
                    data.addItem(icStream);
                } finally {
                    iStream.dispose();
                }
            } else {
                data.addItem(iStream);
            }

            // A page without a palette records 0 colours.
            int paletteSize = subimage.getPalette() == null ? 0 : subimage.getPalette().getEntriesCount();
            IconEntry header = new IconEntry(subimage.getWidth(), subimage.getHeight(), paletteSize, subimage.getBitsPerPixel());
            header.setDataSize(imageDataLen);
            headers.addItem(header);
        }

        Dictionary2<IconEntry, ByteStream> map = new Dictionary2<IconEntry, ByteStream>();
        // headers and data grow in step, so the same index pairs an entry with its bytes.
        for (int i = 0; i < data.size(); i++) {
            map.addItem(headers.get_Item(i), data.get_Item(i));
        }

        fixEntryOffsets(map);
        return map;
    }

    public static void fixEntryOffsets(Dictionary2<IconEntry, ByteStream> icons) {
        if (icons == null || icons.size() == 0) {
            return;
        }

        // Offsets follow the order in which getKeys yields the entries.
        ObjectList<IconEntry> entries = new ObjectList<IconEntry>(icons.getKeys());
        IconEntry masterEntry = entries.get_Item(0);

        // Directory header size + one 16-byte directory entry per image
        masterEntry.setDataOffset(6 + 16 * icons.size());

        // Each later entry starts where the previous one ends. With the first two sizes 100 and
        // 200, the second starts at 154 and the third at 354.
        int ndo = masterEntry.getDataOffset() + masterEntry.getDataSize();
        for (int i = 1; i < entries.size(); i++) {
            IconEntry entry = entries.get_Item(i);
            entry.setDataOffset(ndo);
            ndo += entry.getDataSize();
        }
    }

    // Returns 16 for PNG data, 2 otherwise
    private static long getFormatCode(byte[] data) {
        // The fixed eight-byte PNG file signature.
        byte[] pngSign = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10};
        // Data shorter than the signature cannot be PNG.
        if (data.length < pngSign.length) {
            return 2L;
        }

        boolean isPng = true;
        for (int i = 0; i < pngSign.length; i++) {
            // Both sides are masked to 0 to 255, so signed bytes compare by their unsigned value.
            if ((data[i] & 0xFF) != (pngSign[i] & 0xFF)) {
                isPng = false;
                break;
            }
        }

        return isPng ? 16L : 2L;
    }

    private static long maskLength(int width, int height) {
        // Rounds width up to a multiple of 32 like alignTo32, but without recursion. Width 33
        // becomes 64, and with height 16 the mask is 128 bytes.
        long alignedWidth = ((long) width + 31) / 32 * 32;
        return alignedWidth * height / 8;
    }

    private static byte[] buildBmpHeader(int dataLen, int depth) {
        // Builds the 14-byte file header that loadImage puts in front of the bitmap data. Pixel
        // data starts after this header, the 40-byte info header and 4 bytes per palette entry,
        // e.g. 1078 for depth 8.
        ByteStream bmpHeaderStream = new ByteStream(14);
        try {
            BinaryWriter wr = new BinaryWriter(bmpHeaderStream);
            try {
                // "BM" header
                wr.writeShort((short) 0x4D42);
                // BMP length
                wr.writeInt(14 + dataLen);
                // Reserved
                wr.writeInt(0);
                // Pixel data offset
                wr.writeInt(14 + 40 + (depth <= 8 ? TypeUtils.toInt(MathUtil.pow(2.0, depth)) * 4 : 0));
                return bmpHeaderStream.toArray();
            } finally {
                // The writer and the stream are disposed after the bytes are copied out, also on
                // failure.
                wr.dispose();
            }
        } finally {
            bmpHeaderStream.dispose();
        }
    }
}
