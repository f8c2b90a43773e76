/*
 * Serializes a TgaImage to a stream in a fixed order. It writes the header bytes first, then the
 * id, color map and pixel data. Only when the image has extensions does it go on to write the
 * field collection, the developer directory and finally the extension bytes. Each section is
 * turned into bytes by its own object and written whole, one after another. The order of the write
 * calls is the file layout, so moving a call moves that section in the output.
 */
package com.belvovio.search.internal.shaded.vendor.imaging.internal.tgawriting;

import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.pixels.PixelPacker;
import com.belvovio.search.internal.c.a.i.internal.header.DocumentHeader;
import com.belvovio.search.internal.c.a.i.internal.header.Thumbnail;
import com.belvovio.search.internal.core.media.imaging.internal.tgafields.FieldCollection;
import com.belvovio.search.internal.core.media.imaging.internal.tgafields.FieldData;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.tgadata.ImageMetadata;
import com.belvovio.search.internal.shaded.vendor.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.fileformats.tga.TgaImage;

public final class TgaWriter {
    /**
     * Requires a non-null stream that supports both writing and seeking, and checks this before
     * anything is written. It calls image.register() before the header is built.
     */
    public static void write(TgaImage image, Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else if (!stream.canWrite() || !stream.canSeek()) {
            throw new NotSupportedException2("Stream writing or seeking is not available.");
        }
        image.register();
        byte[] fileHeader = image.getHeader().toBytes();
        stream.write(fileHeader, 0, fileHeader.length);
        writeImageBlocks(image, stream);
        if (image.getExtensions() != null) {
            writeColorMap(image, stream);
            writeExtensionData(image, stream);
            byte[] developerArea = image.getExtensions().toBytes();
            stream.write(developerArea, 0, developerArea.length);
        }
    }

    /**
     * The id bytes are written only when getId() returns text. The color map is written only when
     * isCompressed() is true, and in that case it must be non-null.
     */
    private static void writeImageBlocks(TgaImage image, Stream stream) {
        ImageMetadata imageData = image.getPixelData();
        if (imageData.getId() != null) {
            byte[] id = imageData.getIdBytes();
            stream.write(id, 0, id.length);
        }
        if (image.isCompressed()) {
            byte[] colorPaletteData = imageData.getColorMap();
            stream.write(colorPaletteData, 0, colorPaletteData.length);
        }
        byte imageType = image.getImageType();
        // image type 0 carries no image data
        if (imageType != 0) {
            // image types 9 to 11 are run-length encoded
            if (imageType >= 9 && imageType <= 11) {
                // Rows are packed using the image width and height before they are written. Other
                // non-zero types write the stored bytes unchanged; for example, type 2 writes
                // getImageData() as is.
                byte[] imageArray = PixelPacker.packRows(imageData.getImageData(), image.getWidth(), image.getHeight());
                stream.write(imageArray, 0, imageArray.length);
            } else {
                byte[] imageArray = imageData.getImageData();
                stream.write(imageArray, 0, imageArray.length);
            }
        }
    }

    /**
     * Writes every field's data block first, then the field count, then one table entry per field
     * holding its type, offset and data length. The table entries follow the same order as the
     * data blocks. With no field collection, nothing is written.
     */
    private static void writeColorMap(TgaImage image, Stream stream) {
        FieldCollection dataMap = image.getAlphaData();
        if (dataMap != null) {
            int count = dataMap.getCount();
            for (int i = 0; i < count; ++i) {
                byte[] data = dataMap.getItem(i).getData();
                stream.write(data, 0, data.length);
            }
            // The count is masked to its low 16 bits before conversion, so 70000 fields would be
            // recorded as 4464.
            byte[] countArray = BitConverter.getBytes(count & 65535);
            stream.write(countArray, 0, countArray.length);
            for (int i = 0; i < count; ++i) {
                FieldData field = dataMap.getItem(i);
                byte[] array = BitConverter.getBytes(field.getType());
                stream.write(array, 0, array.length);
                array = BitConverter.getBytes(field.getOffset());
                stream.write(array, 0, array.length);
                // The data length is written through getBytesLong, while the type and offset use
                // getBytes.
                array = BitConverter.getBytesLong(field.getDataLength());
                stream.write(array, 0, array.length);
            }
        }
    }

    /**
     * Writes the developer directory's own bytes, then each stored position, then the thumbnail,
     * then each index. Any of the last three parts that is null is skipped, and a null directory
     * writes nothing at all.
     */
    private static void writeExtensionData(TgaImage image, Stream stream) {
        DocumentHeader developerDirectory = image.getPalette3();
        if (developerDirectory != null) {
            byte[] data = developerDirectory.toBytes();
            stream.write(data, 0, data.length);
            long[] positions = developerDirectory.getPositions();
            if (positions != null) {
                for (long position : positions) {
                    byte[] positionArray = BitConverter.getBytes(position);
                    stream.write(positionArray, 0, positionArray.length);
                }
            }
            Thumbnail thumbnail = developerDirectory.getThumbnail();
            if (thumbnail != null) {
                byte[] data2 = thumbnail.toBytes();
                stream.write(data2, 0, data2.length);
            }
            int[] indices = developerDirectory.getIndices();
            if (indices != null) {
                for (int index : indices) {
                    byte[] indexArray = BitConverter.getBytes(index);
                    stream.write(indexArray, 0, indexArray.length);
                }
            }
        }
    }
}
