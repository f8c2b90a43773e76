/*
 * Turns an EMF+ image record into a drawable image. Raw pixel bitmaps are copied into a new
 * RasterImage2, while compressed bitmaps and metafiles are decoded from their byte content through
 * a MemoryStream. convertImage picks the path by the runtime type of the image data and throws for
 * unknown types, and convertBitmap does the same for the two bitmap data kinds. The metafile
 * result is a VectorGraphic, which the return type of convertImage requires to be a RasterImage.
 */
package com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert;

import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.BitmapPixelData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.CompressedBitmapData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.EmfPlusBitmap;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.EmfPlusImage;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.EmfPlusMetafile;
import com.belvovio.search.internal.c.a.t.private_.imaging2.RasterBuffer;
import com.belvovio.search.internal.c.a.t.private_.imaging2.VectorGraphic;
import com.belvovio.search.internal.imaging.graphics.engine.private_.io.MemoryStream;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage2;

public class EmfPlusImageConverter
{
    public static RasterImage convertImage(EmfPlusImage image) {
        if (image.getImageData() instanceof EmfPlusBitmap) {
            return convertBitmap((EmfPlusBitmap) image.getImageData());
        }

        if (image.getImageData() instanceof EmfPlusMetafile) {
            return convertMetafile((EmfPlusMetafile) image.getImageData());
        }

        throw new IllegalArgumentException("Unknown type of EMF+ Image");
    }

    private static RasterImage2 convertBitmap(EmfPlusBitmap bitmap) {
        if (bitmap.getBitmapData() instanceof BitmapPixelData) {
            final byte[] source = ((BitmapPixelData) bitmap.getBitmapData()).getPixels();
            final RasterImage2 raster = new RasterImage2(bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixelFormat());
            // The pixels are locked over the whole raster, in the raster's own pixel format, so
            // the buffer can be written directly; they are unlocked only after the copy.
            final RasterBuffer data = raster.lockPixels(new IntRect(0, 0, raster.getWidth(), raster.getHeight()), 3, raster.getPixelFormat());

            final byte[] target = (byte[]) data.getData().getStorage().getArray();
            // Only the shorter of the two lengths is copied. Extra source bytes are dropped, and a
            // short source leaves the rest of the buffer as the raster created it.
            System.arraycopy(source, 0, target, 0, Math.min(source.length, target.length));
            raster.unlockPixels(data);

            return raster;
        }

        if (bitmap.getBitmapData() instanceof CompressedBitmapData) {
            final CompressedBitmapData source = (CompressedBitmapData) bitmap.getBitmapData();
            // The compressed content is handed as bytes to the RasterImage2 stream constructor,
            // which does the decoding.
            return new RasterImage2(new MemoryStream(source.getImageContent().getBytes()));
        }

        throw new IllegalArgumentException("Unknown type of EMF+ Bitmap");
    }

    private static VectorGraphic convertMetafile(EmfPlusMetafile metafile) {
        return new VectorGraphic(new MemoryStream(metafile.getMetafileContent().getBytes()));
    }
}
