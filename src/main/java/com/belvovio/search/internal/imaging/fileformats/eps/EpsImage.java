/*
 * Holds an EPS image made of PostScript text with optional embedded WMF and TIFF data, and lays
 * the parts out through a binary header of 32-bit offsets and lengths. load encodes the PostScript
 * source. It then calls setData, which computes the offsets and lengths, drops any decoded
 * embedded images and rebuilds the header. The embedded WMF and TIFF images are decoded lazily
 * from their byte arrays on first access, and are disposed on release or when the data changes.
 * rasterize chooses which image to return from the render type, which a resolution option can
 * override. The constructor fills the instance with PostScript text that a pooled parser produces
 * from the instance itself.
 */
package com.belvovio.search.internal.imaging.fileformats.eps;

import com.belvovio.search.internal.bytes.RenderResult;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.eps.EpsBinaryParser;
import com.belvovio.search.internal.c.a.i.internal.eps.EpsReaderPool;
import com.belvovio.search.internal.c.a.i.internal.imageformats.BitmapExportBase;
import com.belvovio.search.internal.fileformats.tiff.MultiFrameTiffImage;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageFormatHandler;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.fileformats.jpeg.JpegImage;
import com.belvovio.search.internal.external.media.imaging.fileformats.wmf.WmfImage;
import com.belvovio.search.internal.c.a.i.imageoptions.ResolutionOptions;
import com.belvovio.search.internal.external.media.imaging.internal.binary.BinaryWriter;
import com.belvovio.search.internal.external.media.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.external.media.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.external.media.imaging.system.io.ByteStream;

public class EpsImage extends ResourceSchema {

    /**
     * Decoded embedded images, null until the matching getter runs with a non-zero length; setData
     * and releaseManagedResources dispose them.
     */
    private MultiFrameTiffImage tiffImage = null;
    private WmfImage wmfImage = null;

    private byte[] epsData;
    private String sourceName;
    private byte[] wmfData;
    private byte[] tiffData;

    /**
     * Lengths and offsets are held as longs masked to the unsigned 32-bit range, because
     * writeHeader stores them as UInt32 values.
     */
    private long headerLength;
    private long tiffOffset;
    private long wmfOffset;
    private long tiffLength;
    private long epsLength;
    private long wmfLength;

    EpsImage(boolean needDataOffset) {
        super(needDataOffset);

        // Runs during construction, so the EPS bytes, lengths and offsets are set before the
        // constructor returns.
        loadEmpty();
    }

    public static EpsImage create(boolean needDataOffset) {
        return new EpsImage(needDataOffset);
    }

    @Override
    public int getImageType() {
        return 0;
    }

    @Override
    public boolean hasEmbeddedImages() {
        return getWmfData() != null || getTiffData() != null || getJpegImage() != null;
    }

    public WmfImage getWmfImage() {
        if (this.wmfImage == null) {
            // The mask reads the length as unsigned 32-bit, and zero means there is no WMF part.
            // The decoded image is cached, so later calls return the same instance.
            if (((this.wmfLength & 0xffffffffL) > 0)) {
                LoadOptions loadOptions = new LoadOptions();
                loadOptions.setSubImageLoad(true);
                // Loaded as a sub-image from a stream over the stored WMF bytes.
                this.wmfImage = TypeUtils.cast(DisposableItem.load(new ByteStream(getWmfData()), 0L, loadOptions), WmfImage.class);
            }
        }
        return this.wmfImage;
    }

    public MultiFrameTiffImage getTiffImage() {
        if (this.tiffImage == null) {
            if (((this.tiffLength & 0xffffffffL) > 0)) {
                LoadOptions loadOptions = new LoadOptions();
                loadOptions.setSubImageLoad(true);
                // Decoded the same way as the WMF image, from the stored TIFF bytes, and cached on
                // the field.
                this.tiffImage = TypeUtils.cast(DisposableItem.load(new ByteStream(getTiffData()), 0L, loadOptions), MultiFrameTiffImage.class);
            }
        }
        return this.tiffImage;
    }

    public byte[] getEpsData() {
        return this.epsData;
    }

    public byte[] getWmfData() {
        return this.wmfData;
    }

    public byte[] getTiffData() {
        return this.tiffData;
    }

    @Override
    protected void releaseManagedResources() {
        // The embedded images are disposed before the base class releases its own resources.
        if (this.wmfImage != null)
            this.wmfImage.dispose();
        if (this.tiffImage != null)
            this.tiffImage.dispose();

        super.releaseManagedResources();
    }

    public void load(String source, byte[] wmfData, byte[] tiffData) {
        // The 32-byte header length is the base from which setData computes every embedded-data
        // offset.
        this.headerLength = 32L;
        this.sourceName = source;
        if (!StringHelper.isNullOrEmpty(source)) {
            // The source is encoded with the default encoding, and epsLength is the encoded byte
            // count, not the character count. A null or empty source gives an empty array and a
            // length of 0.
            this.epsData = Encoding.getDefaultEncoding().getBytes(source);
            this.epsLength = (getEpsData()).length & 0xffffffffL;
        } else {
            this.epsLength = 0L;
            this.epsData = new byte[0];
        }
        setData(wmfData, tiffData);
    }

    @Override
    public ObjectList<DisposableItem> getSubImages() {
        ObjectList<DisposableItem> subImages = new ObjectList<DisposableItem>();
        // Returns an empty list when there are no embedded images. Otherwise items are added in
        // the order TIFF, WMF, JPEG, and the getters decode TIFF and WMF on first use.
        if (!hasEmbeddedImages()) {
            return subImages;
        }
        if (getTiffImage() != null) {
            subImages.addItem(getTiffImage());
        }
        if (getWmfImage() != null) {
            subImages.addItem(getWmfImage());
        }
        if (getJpegImage() != null)
            subImages.addItem(getJpegImage());
        return subImages;
    }

    @Override
    protected void resize(int width, int height, int scaleOption) {
        // Only the embedded images present are resized, which decodes them if they are not decoded
        // yet; nothing happens without embedded images.
        if (!hasEmbeddedImages()) {
            return;
        }
        MultiFrameTiffImage currentTiffImage = getTiffImage();
        if (currentTiffImage != null) {
            currentTiffImage.resize(width, height, scaleOption);
        }
        WmfImage currentWmfImage = getWmfImage();
        if (currentWmfImage != null) {
            currentWmfImage.resize(width, height, scaleOption);
        }
        JpegImage currentJpegImage = getJpegImage();
        if (currentJpegImage != null)
            currentJpegImage.resize(width, height, scaleOption);
    }

    @Override
    protected DisposableItem createPage(ImageOptionsBase options, Rectangle2 selection, ImageFormatHandler loader) {
        throw new UnsupportedOperationException("Method must be not called");
    }

    @Override
    public RenderResult rasterize(ImageOptionsBase options, Rectangle2 selection, ImageFormatHandler loader) {
        // Without embedded images this instance is returned whatever the options say.
        if (!hasEmbeddedImages())
            return RenderResult.of(this);
        int renderType = getRenderType();
        if (options != null) {
            ResolutionOptions resolutionOptions = TypeUtils.cast(options.getCustomOptions(), ResolutionOptions.class);
            // A non-zero resolution in ResolutionOptions replaces the stored render type. For
            // example, resolution 2 with no WMF data makes getWmfImage return null, so
            // renderFallback is used.
            if (resolutionOptions != null && resolutionOptions.getResolution() != 0)
                renderType = resolutionOptions.getResolution();
        }
        switch (renderType) {
            case 0:
                // Render type 0 returns this instance for BitmapExportBase loaders and falls back
                // for any other loader.
                if (TypeUtils.isInstance(loader, BitmapExportBase.class))
                    return RenderResult.of(this);
                return renderFallback(options);
            case 1:
                MultiFrameTiffImage tiffImage = getTiffImage();
                if (tiffImage == null)
                    return renderFallback(options);
                return RenderResult.of(tiffImage);
            case 2:
                WmfImage wmfImage = getWmfImage();
                if (wmfImage == null)
                    return renderFallback(options);
                return RenderResult.of(wmfImage);
            case 3:
                JpegImage jpegImage = getJpegImage();
                if (jpegImage == null)
                    return renderFallback(options);
                return RenderResult.of(jpegImage);
            case 4:
                return RenderResult.of(this);
        }
        // Any render type outside 0 to 4 goes to the fallback.
        return renderFallback(options);
    }

    private void writeHeader() {
        // The layout is a 4-byte signature followed by six little-endian UInt32 values at offsets
        // 4 to 24: header length, EPS length, WMF offset, WMF length, TIFF offset and TIFF length.
        byte[] buffer = new byte[28];
        System.arraycopy(EpsBinaryParser.signature, 0, buffer, 0, 4);
        BinaryWriter.littleEndian.writeUInt32(this.headerLength, buffer, 4);
        BinaryWriter.littleEndian.writeUInt32(this.epsLength, buffer, 8);
        BinaryWriter.littleEndian.writeUInt32(this.wmfOffset, buffer, 12);
        BinaryWriter.littleEndian.writeUInt32(this.wmfLength, buffer, 16);
        BinaryWriter.littleEndian.writeUInt32(this.tiffOffset, buffer, 20);
        BinaryWriter.littleEndian.writeUInt32(this.tiffLength, buffer, 24);
        // header checksum over the first 14 bytes; the result is not stored
        int checksum = 0;
        // Steps 0, 2, ..., 12 XOR seven 16-bit words into the running value.
        for (int num = 0; num < 14; num += 2) {
            checksum = checksum & 0xffff ^ BitConverter.toUInt16(buffer, num) & 0xffff;
        }
    }

    private void setData(byte[] wmfData, byte[] tiffData) {
        this.wmfData = wmfData;
        // The size is the preview data length when there is preview data, and 0 otherwise.
        setSize(0L);
        if (getPreviewData() != null)
            setSize(((getPreviewData()).length & 0xffffffffL));
        if (wmfData != null && wmfData.length > 0) {
            this.wmfLength = (wmfData.length) & 0xffffffffL;
            // The WMF part comes right after the header, the EPS bytes and the data offset. For
            // example, with header 32, EPS length 100 and data offset 0, wmfOffset is 132. Each
            // sum is masked, so it wraps within 32 bits.
            this.wmfOffset = (((((this.headerLength & 0xffffffffL) + (this.epsLength & 0xffffffffL) & 0xffffffffL) + (getDataOffset() & 0xffffffffL)) & 0xffffffffL));
        } else {
            // Null or empty WMF data gives a zero offset and length, so getWmfImage decodes
            // nothing. The array itself is still stored.
            this.wmfOffset = 0L;
            this.wmfLength = 0L;
        }
        this.tiffData = tiffData;
        if (tiffData != null && tiffData.length > 0) {
            this.tiffLength = (tiffData.length) & 0xffffffffL;
            // The TIFF part follows the WMF part. Continuing the example, 50 WMF bytes put
            // tiffOffset at 182. With no WMF data, the TIFF part starts where WMF data would.
            this.tiffOffset = (((((((this.headerLength & 0xffffffffL) + (this.epsLength & 0xffffffffL) & 0xffffffffL) + (getDataOffset() & 0xffffffffL)) & 0xffffffffL) + (this.wmfLength & 0xffffffffL)) & 0xffffffffL));
        } else {
            this.tiffLength = 0L;
            this.tiffOffset = 0L;
        }
        // Decoded images from earlier data are disposed and cleared, so the getters decode the new
        // bytes.
        if (this.tiffImage != null) {
            this.tiffImage.dispose();
            this.tiffImage = null;
        }
        if (this.wmfImage != null) {
            this.wmfImage.dispose();
            this.wmfImage = null;
        }
        writeHeader();
    }

    private void loadEmpty() {
        // The parser comes from a pool and is returned in finally, even if the PostScript
        // conversion or load throws. The instance starts with no WMF or TIFF data.
        EpsBinaryParser parser = EpsReaderPool.acquireSubformat();
        try {
            load(parser.toPostScript(this), null, null);
        } finally {
            EpsReaderPool.releaseSubformat(parser);
        }
    }
}
