/*
 * Encodes images as TIFF data into a Stream. It works as a javax.imageio writer and can write
 * either a single image or a sequence of images. Each call first runs buildImage, which turns the
 * rendered image and any ResourceSchema metadata into a TiffFrame. configureTags fills in that
 * frame's tag options, and applyCompressionParameter can override its compression. openStream then
 * writes the file header, and writeImage hands the frame to TiffFrame.writeTiff. A sequence must
 * run as setOutput, then prepareWriteSequence, then writeToSequence any number of times, then
 * endWriteSequence, because the byte order and the open output stream are kept in fields between
 * those calls.
 */
package com.belvovio.search.internal.vendor.graphics.core.internal.tiffio;

import com.belvovio.search.internal.vendor.graphics.core.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong;
import com.belvovio.search.internal.vendor.graphics.core.internal.pixelconvert2.TiffFrame;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag;
import com.belvovio.search.internal.vendor.graphics.core.internal.pixels.ImageSamples;
import com.belvovio.search.internal.tiff.options.TiffOptions;
import com.belvovio.search.internal.vendor.graphics.core.internal.tiffstream.TiffStream;
import com.belvovio.search.internal.vendor.graphics.core.internal.tiffstream.TiffStreamFactory;
import com.belvovio.search.internal.vendor.graphics.core.system.io.Stream;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

/// <summary>
/// Provides Tiff image saving support.
/// </summary>
public class TiffImageWriter extends ImageWriter {

    /**
     * Set by prepareWriteSequence and cleared by endWriteSequence; writeToSequence refuses to run
     * while it is false.
     */
    private boolean sequenceActive = false;
    /**
     * Byte order shared between calls. Zero lets buildImage take the order from the image's
     * metadata header or from its new options; otherwise the value already held is kept for
     * patched images.
     */
    private int byteOrder = 0;
    /**
     * True only between prepareWriteSequence and the first writeToSequence, so the header is
     * written and the stream opened once per sequence.
     */
    private boolean firstImage = false;
    /**
     * TiffStream shared by every image of a sequence; it is opened with the first image's byte
     * order and disposed in endWriteSequence.
     */
    private TiffStream outputStream = null;
    /**
     * Carried through writeImage between sequence images and reset to null when the sequence ends.
     */
    private long[] pendingOffsets = null;

    private Stream stream;

    /**
     * Only a Stream is accepted as output. Any other object throws only when a Stream is already
     * set; otherwise it is ignored, the stream stays null, and later writes fail with "output ==
     * null!".
     */
    @Override
    public void setOutput(Object output) {
        if (output instanceof Stream)
            stream = (Stream) output;
        else if (stream != null)
            throw new IllegalArgumentException("Illegal output type!");
    }

    public TiffImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return null;
    }

    /**
     * Returns ResourceSchema metadata; buildImage recognises that type and builds the frame from
     * the frame it carries instead of from scratch.
     */
    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType,
            ImageWriteParam param) {
        return ResourceSchema.createDefaultMetadata();
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData,
            ImageWriteParam param) {
        return null;
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData,
            ImageTypeSpecifier imageType, ImageWriteParam param) {
        return null;
    }

    @Override
    public boolean canWriteSequence() {
        return true;
    }

    /**
     * Checks the output before the sequence starts and resets the byte order to zero, so the first
     * image decides the order for the whole sequence.
     */
    @Override
    public void prepareWriteSequence(IIOMetadata streamMetadata)
            throws IOException {
        if (stream == null)
            throw new FontFormatException("stream is null");
        sequenceActive = true;
        firstImage = true;
        byteOrder = 0; /// default
        outputStream = null;
    }

    /**
     * Each image is converted to a frame before the stream is opened, because the byte order used
     * for the header comes out of that conversion. Later images are written to the same stream
     * with the first image's order.
     */
    @Override
    public void writeToSequence(IIOImage image, ImageWriteParam param) throws IOException {
        if (!sequenceActive)
            throw new FontFormatException("need to call prepareWriteSequence method");
        if (stream == null)
            throw new FontFormatException("output == null!");
        if (image == null)
            throw new IllegalArgumentException("image == null!");

        // A one-element array lets buildImage hand back an updated byte order alongside the frame
        // it returns.
        int[] orderHolder = new int[]{byteOrder};
        TiffFrame frame = buildImage(image, orderHolder);
        byteOrder = orderHolder[0];
        if (firstImage) {
            outputStream = openStream(byteOrder);
            firstImage = false;
        }
        writeImage(outputStream, frame, true);
    }

    /**
     * Clears all sequence state and disposes the shared stream, so a new sequence needs
     * prepareWriteSequence again.
     */
    @Override
    public void endWriteSequence() throws IOException {
        firstImage = false;
        sequenceActive = false;
        byteOrder = 0;
        pendingOffsets = null;
        outputStream.dispose();
        outputStream = null;
    }

    /**
     * Writes one standalone image with a stream that is opened and disposed inside this call,
     * leaving the sequence fields untouched apart from byteOrder.
     */
    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image,
            ImageWriteParam param) throws IOException {
        if (stream == null)
            throw new FontFormatException("output == null!");
        if (image == null)
            throw new IllegalArgumentException("image == null!");
        // Determine the byte order ("MM", big-endian)
        byteOrder = 19789;
        // The preset big-endian order survives only when the image carries ResourceSchema
        // metadata; a frame built from scratch replaces it with the order from its new options.
        int[] orderHolder = new int[]{byteOrder};
        TiffFrame frame = buildImage(image, orderHolder);
        byteOrder = orderHolder[0];
        TiffStream outputStream = openStream(byteOrder);
        // Passing false makes writeImage hand true to TiffFrame.writeTiff, whereas sequence images
        // hand false.
        writeImage(outputStream, frame, false);
        outputStream.dispose();
    }

    /**
     * Writes the header at position 0: the byte-order marker as a short, the value 42, then the
     * offset value 8.
     */
    private TiffStream openStream(int byteOrder) {
        TiffStream stream = TiffStreamFactory.create(this.stream, byteOrder);
        // Seeking to the start makes every header begin at offset 0 of the Stream, even when the
        // Stream was positioned elsewhere.
        stream.getStream().seek(0L, 0);
        stream.writeShort((short) byteOrder);
        stream.writeShort((short) 42);
        stream.writeOffset(8L);
        return stream;
    }

    /**
     * Before writing, the frame's compression code is remapped in place, 1 to 5 and 6 to 7; all
     * other codes pass through unchanged.
     */
    private void writeImage(TiffStream stream, TiffFrame frame, boolean isPatched) {
        switch (frame.getOptions().getCompression()) {
            case 1:
                frame.getOptions().setCompression(5);
                break;
            case 6:
                frame.getOptions().setCompression(7);
                break;
        }
        // The current pendingOffsets value is wrapped in a one-element array and copied back into
        // the field after the write.
        long[][] pendingOffsetsHolder = new long[][]{pendingOffsets};
        // The frame's own options and offsets are passed back into the static writer together with
        // the target stream.
        TiffFrame.writeTiff(frame, stream,
                !isPatched, 
                frame.getOptions(), 
                frame.getOffsets());
        pendingOffsets = pendingOffsetsHolder[0];
    }

    /**
     * Returns a frame whose options describe the image and whose pixel region covers the full
     * width and height. The chosen byte order is returned through byteOrderHolder[0].
     */
    private TiffFrame buildImage(IIOImage image, int[] byteOrderHolder) {
        RenderedImage renderedImage = image.getRenderedImage();
        IIOMetadata metadata = image.getMetadata();
        TiffFrame frame = null;
        int width = renderedImage.getWidth();
        int height = renderedImage.getHeight();
        // The cast requires a BufferedImage; the extracted samples fill the frame's region in both
        // branches below.
        int[] samples = ImageSamples.extractSamples((BufferedImage) renderedImage);
        int byteOrder = byteOrderHolder[0];

        // Retrieve all metadata and data to build the TIFF file
        if (metadata != null && (metadata instanceof ResourceSchema)) {
            ResourceSchema resourceSchema = (ResourceSchema) metadata;
            // Just patch an existing image
            TiffFrame source = resourceSchema.getFrame();
            // A zero order means none has been chosen yet, so the order from the source file's
            // header is used. A nonzero order from write or from earlier sequence images is kept.
            if (byteOrder == 0)
                byteOrder = resourceSchema.getHeader().getByteOrder();
            if (frame == null) {
                // Copies the source options so the source frame is not altered, then retunes them
                // for this image. The source strip offsets are reused.
                TiffOptions options1 = new TiffOptions(source.getOptions());
                options1 = configureTags(renderedImage, options1);
                frame = new TiffFrame(options1, width, height);
                frame.setOffsets(source.getOffsets());
                frame.setRegion(new Rectangle2(0, 0, width, height), samples);
            }
        } else {
            // Write the image from scratch
            TiffOptions options1 = new TiffOptions(3);
            // The whole image goes into a single strip at first, and predictor 2 is requested.
            // configureTags may later change both.
            options1.setRowsPerStrip((long) height);
            options1.setPredictor(2);
            Object dpiX = renderedImage.getProperty("dpiX");
            Object dpiY = renderedImage.getProperty("dpiY");
            // DPI properties are stored as hundredths, for example a Float dpiX of 72.5 becomes
            // 7250/100. A property that is not a Float throws ClassCastException.
            if (dpiX != BufferedImage.UndefinedProperty)
                options1.setXResolution(new RationalLong((long) (((Float) (dpiX)).floatValue() * 100f), 100L));
            if (dpiY != BufferedImage.UndefinedProperty)
                options1.setYResolution(new RationalLong((long) (((Float) (dpiY)).floatValue() * 100f), 100L));
            options1.setResolutionUnit(2); // inch

            options1 = configureTags(renderedImage, options1);

            frame = new TiffFrame(options1, width, height);
            frame.setRegion(new Rectangle2(0, 0, width, height), samples);
            // On this path the byte order always comes from the new options, whatever value was
            // passed in.
            byteOrder = options1.getByteOrder();
        }
        byteOrderHolder[0] = byteOrder;
        return frame;
    }

    /**
     * Rewrites options in place to match the image's sample and color models and returns the same
     * object. It sets planar configuration, photometric interpretation, compression, predictor,
     * bits per sample, sample format, extra samples, color map, resolution, size and strip layout,
     * in that order.
     */
    private TiffOptions configureTags(RenderedImage image, TiffOptions options) {
        ColorModel cm = image.getColorModel();
        SampleModel sm = image.getSampleModel();

        // Planar configuration: chunky
        if (options.getPlanarConfiguration() != 1)
            options.setPlanarConfiguration(1);

        short[] extraSamples = null;
        int photometricInterpretation = -1;
        // A stored palette interpretation (3) is discarded unless the color model really is
        // indexed, so it is chosen again below.
        if (options.getTag(262) != null) { // PhotometricInterpretation
            photometricInterpretation = options.getPhotometric();
            if (photometricInterpretation == 3 && !(cm instanceof IndexColorModel))
                photometricInterpretation = -1;
        }

        int[] bitsPerSample = sm.getSampleSize();
        int numBandsAdjusted = sm.getNumBands();
        
        // Add an extra sample for alpha channel
        boolean extraAlpha = false;
      
        // Alpha is counted outside the color bands. Premultiplied alpha records extra sample value
        // 1, and plain alpha records 2.
        if (numBandsAdjusted > 1 && cm != null && cm.hasAlpha()) {
          numBandsAdjusted = numBandsAdjusted - 1;
          extraAlpha = true;
          extraSamples = new short[1]; 
          if (cm.isAlphaPremultiplied()) { 
            // Associated (premultiplied) alpha 
            extraSamples[0] = 1;
          } else {
            // Unassociated alpha
            extraSamples[0] = 2;
          } 
        }
        
        // The optional "bitspPixel" property overrides the band count. At 48 bits per pixel the
        // image is written as three bands with no alpha; at 32 it is three bands plus alpha.
        Object bitsPerPixelObj = image.getProperty("bitspPixel");
        int bitsPerPixel = 0;
        if (!bitsPerPixelObj.equals(BufferedImage.UndefinedProperty))
            bitsPerPixel = ((Integer) bitsPerPixelObj);
        if (bitsPerPixel == 48) {
            numBandsAdjusted = 3;
            extraAlpha = false;
        } else if (bitsPerPixel == 32) {
            numBandsAdjusted = 3;
            extraAlpha = true;
        } 
        
        // Three color bands default to RGB. A single indexed band is tested for bilevel, and
        // anything else falls back to a value taken from the color space type.
        if (numBandsAdjusted == 3) {
          if (photometricInterpretation == -1)
            photometricInterpretation = 2; // RGB
        } else if (sm.getNumBands() == 1 && cm instanceof IndexColorModel) {
            IndexColorModel icm = (IndexColorModel) cm;
            
            // Check to see if bilevel icm has black and white
            // or white and black entries, respectively.
            int r0 = icm.getRed(0);
            int r1 = icm.getRed(1);
            
            // The image counts as bilevel only with exactly two gray entries, one 0 and the other
            // 255. For example, entries (0,0,0) and (255,255,255) give BlackIsZero.
            if (icm.getMapSize() == 2 &&
                  (r0 == icm.getGreen(0)) &&
                  (r0 == icm.getBlue(0)) &&
                  (r1 == icm.getGreen(1)) &&
                  (r1 == icm.getBlue(1)) &&
                  (r0 == 0 || r0 == 255) &&
                  (r1 == 0 || r1 == 255) && 
                  (r0 != r1)) {
                // An existing interpretation of 0 or 1 is kept as is; otherwise the order of black
                // and white picks one of them.
                boolean blackIsZero = (r0 == 0);
                // 1 = BlackIsZero, 0 = WhiteIsZero
                if (photometricInterpretation == 1 || 
                    photometricInterpretation == 0) {
                } else photometricInterpretation = blackIsZero? 1 : 0;
            } else {
              photometricInterpretation = 3; // palette color
            }
        } else {
            // A value read from a stored tag still takes priority over this color-space default.
            int defaultPhotometric;
            if (cm != null) {
                switch (cm.getColorSpace().getType()) {
                    case 1: // ColorSpace.TYPE_Lab
                        defaultPhotometric = 8; // CIELab
                        break;
                    case 3: // ColorSpace.TYPE_YCbCr
                        defaultPhotometric = 6; // YCbCr
                        break;
                    case 9: // ColorSpace.TYPE_CMYK
                        defaultPhotometric = 5; // separated
                        break;
                    default:
                        defaultPhotometric = 1; // BlackIsZero
                        break;
                }
            } else {
                defaultPhotometric = 1;
            }
            if (photometricInterpretation == -1)
                photometricInterpretation = defaultPhotometric;
        }

        options.setPhotometric(photometricInterpretation);
        
        // The "encoderParameters" property may override the compression; see
        // applyCompressionParameter.
        Object encoderParamsObj = image.getProperty("encoderParameters");
        if (!encoderParamsObj.equals(BufferedImage.UndefinedProperty)) {
            options.setCompression(applyCompressionParameter(encoderParamsObj, options.getCompression()));
        } 

        // The predictor is kept only when it is 1 or 2 and the first sample is 8 bits wide; every
        // other case falls back to 1.
        int predictor = options.getPredictor();
        if (bitsPerSample[0] != 8 || !(predictor == 1 || predictor == 2))
            options.setPredictor(1);

        // Adjust YCbCr value if compression type is JPEG
        boolean convertYCC = (numBandsAdjusted == 3) && bitsPerSample[0] == 8 
                && bitsPerSample[1] == 8 && bitsPerSample[2] == 8
                && options.getTag(34665) != null && (options.getCompression() == 1 
                            && (photometricInterpretation == 2 
                            || photometricInterpretation == 6) 
                        ||  options.getCompression() == 6);
        // isJPEG is true only when convertYCC holds and the compression is 6. It then makes the
        // strip cover the whole image, unless the compression-7 branch below is taken first.
        boolean isJPEG = convertYCC && (options.getCompression() == 6);
        
        // Every sample gets the same width: the widest color band rounded up to 4, 8, 16 or 32
        // bits. For example, 5-6-5 RGB has a widest band of 6, which becomes 8.
        int[] adjustedBitsPerSample = new int[numBandsAdjusted + (extraAlpha?1:0)];
          int maxBits = 0;
        for(int iii = 0; iii < numBandsAdjusted; iii++) {
          maxBits = Math.max(maxBits, bitsPerSample[iii]);
        }
              
              if (maxBits == 3)
                maxBits = 4;
              else if (maxBits > 4 && maxBits < 8)
                maxBits = 8;
              else if (maxBits > 8 && maxBits < 16)
                maxBits = 16;
              else if (maxBits > 16)
                maxBits = 32;

              // With three or four samples, a 16-bit width is lowered to 8, so for example 48-bit
              // RGB is written with 8 bits per sample.
              if (adjustedBitsPerSample.length == 3 && maxBits == 16)
                maxBits = 8;
              if (adjustedBitsPerSample.length == 4 && maxBits == 16)
                maxBits = 8;

              for(int iii = 0; iii < adjustedBitsPerSample.length; iii++) {
                adjustedBitsPerSample[iii] = (short) maxBits;
              }
              
        // A grayscale layout of four 8-bit samples is collapsed into one 16-bit sample.
        if ((photometricInterpretation == 1 || photometricInterpretation == 0)
            && adjustedBitsPerSample.length == 4 && adjustedBitsPerSample[0] == 8 && adjustedBitsPerSample[1] == 8 && adjustedBitsPerSample[2] == 8 && adjustedBitsPerSample[3] == 8)
          adjustedBitsPerSample = new int[] { 16 };
        if (adjustedBitsPerSample.length == 1 && adjustedBitsPerSample[0] == 1) {
          int[] options_bitsPerSample = options.getBitsPerSample(); 
                
          if (options_bitsPerSample == null || options_bitsPerSample.length != 1 || options_bitsPerSample[0] != 1)
                options.removeTag(258); // BitsPerSample
        } else options.setBitsPerSample(adjustedBitsPerSample);

        // Check SampleFormat tag
        TiffTag sampleFormatTag = options.getTag(339);
        int[] sampleFormat = null;
        // A sample format is added only when none is stored and samples are 16 or 32 bits. 16-bit
        // USHORT data is marked unsigned, 32-bit FLOAT data is marked floating point, and
        // everything else is marked signed.
        if (sampleFormatTag == null && (maxBits == 16 || (maxBits == 32))) {
              int dataType1 = sm.getDataType();
              int dataType = 0;
              // 1 = unsigned integer, 3 = floating point, 2 = signed integer
              if (maxBits == 16 && dataType1 == DataBuffer.TYPE_USHORT)
                dataType = 1;
              else if (maxBits == 32 && dataType1 == DataBuffer.TYPE_FLOAT)
                dataType = 3;
              else dataType = 2;
              // The array length comes from the options' samples per pixel, not from
              // adjustedBitsPerSample.
              sampleFormat = new int[options.getSamplesPerPixel()];
              for(int iii = 0; iii < sampleFormat.length; iii++) {
                sampleFormat[iii] = dataType;
              }
              options.setSampleFormat(sampleFormat);
        } else sampleFormat = options.getSampleFormat();
        
        if (extraSamples != null) {
          options.setExtraSamples(extraSamples[0]);
        } else options.removeTag(338); // ExtraSamples
        
        options.setBitsPerSample(adjustedBitsPerSample);
        
        // The palette holds 3 × 2^bits entries in three blocks: all reds, then all greens, then
        // all blues. Each 8-bit value is scaled to 16 bits, so 128 becomes 128*65535/255 = 32896.
        // Entries beyond the map size stay 0.
        if ((photometricInterpretation == 3) && cm instanceof IndexColorModel) {
                
            int[] map = new int[3 * (1 << adjustedBitsPerSample[0])];
            
              IndexColorModel icm = (IndexColorModel) cm;
              int numColors = 1 << adjustedBitsPerSample[0];
              int mapSize = icm.getMapSize();
              mapSize = Math.min(numColors, mapSize);

              for(int i = 0; i < mapSize; i++) {
                map[i] = (int) (icm.getRed(i) * 65535 / 255);
                map[numColors + i] = (int) (icm.getGreen(i) * 65535 / 255);
                map[2 * numColors + i] = (int) (icm.getBlue(i) * 65535 / 255);
              }
              options.setColorMap(map);
        } else options.removeTag(320); // ColorMap
        
        TiffTag xres_ = options.getTag(282);
        TiffTag yres_ = options.getTag(283);

        // With neither tag 282 nor tag 283 set, one value is derived for both. If tags 296, 286
        // and 287 are all absent, the value is 1/1 with unit 1. Otherwise it depends on the
        // resolution unit.
        if (xres_ == null && yres_ == null) {
            TiffTag resolutionUnit = options.getTag(296);
            int dpi = 1;
            RationalLong newRes;
            
                // 286 = XPosition, 287 = YPosition
                if (resolutionUnit == null && 
                    options.getTag(286) == null && 
                    options.getTag(287) == null) 
                {
                            
                    // use default values
                    dpi = 1;
                    newRes = new RationalLong((long) dpi, 1L);
                    options.setResolutionUnit(1);
                } else {
                    int curr_dpi = options.getResolutionUnit();
                    int maxDimension = (int)Math.max(image.getWidth(), image.getHeight());
                    switch (curr_dpi) {
                        case 2: // inch
                            // Unit 2 uses the larger image dimension divided by 4. For example, a
                            // fresh 800x600 image without DPI properties gets 800/4 for both axes.
                            newRes = new RationalLong(maxDimension , 4L);
                            break;
                        case 3: // centimeter
                            // Unit 3 uses (100 × largest dimension)/1016, so a largest dimension
                            // of 508 gives 50800/1016.
                            long xNum = (int)(100 * ((long) maxDimension));
                            long xDen = (2 * 508);
                            newRes = new RationalLong(xNum, xDen);
                            break;
                        default:
                            newRes = new RationalLong((long) dpi, 1L);
                            break;
                    }
                }
            options.setXResolution(newRes);
            options.setYResolution(newRes);
        } else if (xres_ == null && yres_ != null) {
            // When only one of the two resolution tags exists, its value is copied to the other.
            options.setXResolution(options.getYResolution());
        } else if (xres_ != null && yres_ == null) { 
            options.setYResolution(options.getXResolution());
        }
        int width = image.getWidth();
        options.setImageWidth(width);
        int height = image.getHeight();
        options.setImageLength((long) height);
        long rowsPerStrip = height;  
        
        // A stored negative RowsPerStrip means a single strip covering the whole image.
        if (options.getTag(278) != null) { // RowsPerStrip
          rowsPerStrip = options.getRowsPerStrip();
          if (rowsPerStrip < 0L)
            rowsPerStrip = height;
        } else {
          int DEFAULT_STRIP_SIZE = 8192;
          // Rows per strip aim at about 8192 bytes per strip but never go below 8. For example,
          // 8-bit RGB that is 1000 wide gives (3*8*1000+7)/8 = 3000 bytes per row. 8192/3000 = 2,
          // which is raised to 8.
          int bytesPerRow = ((numBandsAdjusted + (extraAlpha?1:0)) * maxBits * width + 7) / 8;
          int rowsPerStrip_ = Math.max(DEFAULT_STRIP_SIZE / bytesPerRow, 1);
          rowsPerStrip = Math.max(rowsPerStrip_, 8);
        }

        long stripHeight = Math.min(rowsPerStrip, height);
        boolean tiled = false;
        int tileWidth = width;
        int tileHeight = (int) stripHeight;
        
        // For compression 7, multi-band images use a sampling factor of 2 and single-band images
        // use 1.
        if (options.getCompression() == 7) {
          float samplingFactorsX = numBandsAdjusted == 1 ? 1 : 2;
          float samplingFactorsY = numBandsAdjusted == 1 ? 1 : 2;
          if(tiled) {
            // default thw
            int defaultTileWidth = tileWidth;
            int defaultTileHeight = tileHeight;
    
            // Allow for v and h sampling
            int minTileWidth = (int)samplingFactorsX * 8;
            int minTileHeight = (int)samplingFactorsY * 8;

            // Rounds to the nearest multiple of the minimum tile size, for example 20 with a
            // minimum of 16 gives (20+8)/16*16 = 16.
            defaultTileWidth = (defaultTileWidth +
            minTileWidth/2)/minTileWidth*minTileWidth;
            defaultTileHeight = (defaultTileHeight +
                minTileHeight/2)/minTileHeight*minTileHeight;

            tileWidth = defaultTileWidth < minTileWidth ?
                minTileWidth : defaultTileWidth;
            tileHeight = defaultTileHeight < minTileHeight ?
             minTileHeight : defaultTileHeight; 
          } else if (stripHeight < height) {
            // When the image has more than one strip, the strip height is rounded to the nearest
            // multiple of 8 times the sampling factor, with that multiple as the minimum. For
            // example, 8 rows with s = 16 gives (8+8)/16*16 = 16.
            int s = (int)Math.max(samplingFactorsX, samplingFactorsY)*8;
            stripHeight = ((int)stripHeight + s/2)/s*s;
            if(stripHeight < s) {
             stripHeight = s;
            }
            tileHeight = (int) stripHeight;
          }
        } else if (isJPEG) {
         tileWidth = width;
         tileHeight = height;
        } else if (tiled) {
            // Ensure width is a multiple of 16
            if(tileWidth % 16 != 0)
              tileWidth = Math.max(16*((tileWidth + 8)/16), 16);
        
            // Ensure height is a multiple of 16
            if(tileHeight % 16 != 0)
            tileHeight = Math.max(16*((tileHeight + 8)/16), 16);
        } 

        int horizontalTiles = (int)((width + ((int)tileWidth) - 1) / tileWidth);
          // The number of strips is the height divided by the strip height, rounded up; for
          // example, height 100 with 16-row strips gives 7.
          int verticalTiles = (int)((height + tileHeight - 1) / tileHeight);
          
          // In strip layout the tile tags are removed, and empty offset and byte-count arrays are
          // sized to one entry per strip.
          if(!tiled) {
            // TileWidth, TileLength, TileOffsets, TileByteCounts
            options.removeTag(322);
            options.removeTag(323);
            options.removeTag(324);
            options.removeTag(325);

        options.setRowsPerStrip(stripHeight);
          options.setStripOffsets(new long[verticalTiles]);
          options.setStripByteCounts(new long[verticalTiles]);
          }
        
        return options;
    }

    /**
     * compressionParams must be an Object[] of {CodecMatcher, Integer} pairs. Only the first pair
     * whose matcher equals the fixed identifier is used. It maps 2 to 5, 3 to 3, 4 to 4 and 5 to
     * 2, and any other value keeps the current compression.
     */
    private int applyCompressionParameter(Object compressionParams, int currentCompression) {
      CodecMatcher codecImplId = new CodecMatcher("e09d739d-ccd4-44ee-8eba-3fbf8be4fc58");
      int outputComporession = currentCompression;
      for (Object command : (Object[])compressionParams) {
            CodecMatcher implId = (CodecMatcher)((Object[])command)[0];
            int appliedCompression = (Integer)((Object[])command)[1];
            // Pairs for other identifiers are skipped. If none matches, the current compression is
            // returned unchanged.
            if (!implId.equals(codecImplId))
                continue;

            switch (appliedCompression) {
            case 2:
                  outputComporession = 5;
                    break;
            case 3:
                  outputComporession = 3;
                    break;
            case 4:
                  outputComporession = 4;
                    break;
            case 5:
                  outputComporession = 2;
                    break;
            }

            // Stops after the first matching pair, so later matches are ignored.
            break;
        }

      return outputComporession;
    }
}
