/*
 * Recognizes raw camera image headers, decodes the image data they describe, and turns the result
 * into 32-bit ARGB pixels. canLoad runs probeFormat leniently on throwaway state, while loadRaw
 * runs it strictly on the caller's state and fixes the reported size. decodeImage then allocates
 * sample buffers and runs the decoder that probeFormat chose, processImage applies corrections,
 * white balance, scaling, demosaicing and RGB conversion, and convertToPixels maps the result
 * through a gamma curve and tone map into ARGB values. The static methods share ImageContext,
 * DecoderState and DecodeSettings through single-element arrays that act as by-reference
 * parameters. Several CameraSettings fields (Focal, Rotation, WhiteBalance, Shutter, Iso) are
 * reused as dimension scratch values, so they must be called in that order.
 */
package com.belvovio.search.internal.fileformats.dng;

import com.belvovio.search.internal.imaging.CachedImage;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.lib.media.imaging.Rectangle;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.lib.media.imaging.fileformats.dng.decoder.DecoderState;
import com.belvovio.search.internal.lib.media.imaging.fileformats.dng.decoder.DngMetadata;
import com.belvovio.search.internal.lib.media.imaging.fileformats.dng.decoder.ExposureSettings;
import com.belvovio.search.internal.lib.media.imaging.imageloadoptions.DngLoadOptions;
import com.belvovio.search.internal.lib.media.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.lib.media.imaging.internal.buffers.PixelMatrix;
import com.belvovio.search.internal.lib.media.imaging.internal.buffers.ShortBufferWrapper;
import com.belvovio.search.internal.bytes.ByteArrayComparer;
import com.belvovio.search.internal.lib.media.imaging.internal.dng.DecoderHelper;
import com.belvovio.search.internal.lib.media.imaging.internal.dng.DngLoadContext;
import com.belvovio.search.internal.lib.media.imaging.internal.dng.TiffHeader;
import com.belvovio.search.internal.lib.media.imaging.internal.mathutils.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.makernote.CameraSettings;
import com.belvovio.search.internal.c.a.i.internal.makernote.ColorCorrection;
import com.belvovio.search.internal.c.a.i.internal.makernote.ColorData;
import com.belvovio.search.internal.c.a.i.internal.makernote.DecodeSettings;
import com.belvovio.search.internal.c.a.i.internal.makernote.DecoderFlags;
import com.belvovio.search.internal.c.a.i.internal.makernote.DecoderInfo;
import com.belvovio.search.internal.c.a.i.internal.makernote.DecoderKind;
import com.belvovio.search.internal.c.a.i.internal.makernote.Demosaicing;
import com.belvovio.search.internal.c.a.i.internal.makernote.ExifTags;
import com.belvovio.search.internal.c.a.i.internal.makernote.FallbackDecoder;
import com.belvovio.search.internal.c.a.i.internal.makernote.HistogramTables;
import com.belvovio.search.internal.c.a.i.internal.makernote.IfdInfo;
import com.belvovio.search.internal.c.a.i.internal.makernote.ImageContext;
import com.belvovio.search.internal.c.a.i.internal.makernote.ImageRecovery;
import com.belvovio.search.internal.c.a.i.internal.makernote.PhaseOneTags;
import com.belvovio.search.internal.c.a.i.internal.makernote.RawCorrections;
import com.belvovio.search.internal.c.a.i.internal.makernote.RawPixels;
import com.belvovio.search.internal.c.a.i.internal.makernote.RawStripLoader;
import com.belvovio.search.internal.lib.media.imaging.internal.rawio.ByteReader;
import com.belvovio.search.internal.lib.media.imaging.internal.rawio.StreamReader;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.lib.media.imaging.system.io.Stream;

/// <summary>
/// Provides API for loading and processing *.dng files.
/// </summary>
public class DngImage extends CachedImage
{
    /**
     * Canonical spellings that probeFormat uses to normalize the parsed manufacturer string. Every
     * entry is tested against the current manufacturer value, so when several entries match, the
     * last one in this order wins.
     */
    private static final String[] CAMERA_MANUFACTURERS = 
        {
            "AgfaPhoto",
            "Canon",
            "Casio",
            "Epson",
            "Fujifilm",
            "Mamiya",
            "Minolta",
            "Motorola",
            "Kodak",
            "Konica",
            "Leica",
            "Nikon",
            "Nokia",
            "Olympus",
            "Pentax",
            "Phase One",
            "Ricoh",
            "Samsung",
            "Sigma",
            "Sinar",
            "Sony"
        };

    /// <summary>
    /// Determines whether the specified stream holds raw image data that can be loaded.
    /// </summary>
    /// <param name="stream">The stream.</param>
    /// <param name="loadOptions">The load options.</param>
    /// <returns>
    ///   <see langword="true" /> if the data was recognized; otherwise <see langword="false" />.
    /// </returns>
    public static boolean canLoad(WrappedStream stream, LoadOptions loadOptions)
    {
        // Holds the stream's sync root for the whole probe, so other code locking the same root
        // can't move the shared base stream between the probe and the rewind below.
        synchronized(stream.getSyncRoot())
        {
            try
            {
                // initialize reader
                Stream baseStream = stream.getBaseStream();
                // Every object is created fresh, so probing leaves no parsed state on any image
                // instance; only the base stream position is affected.
                StreamReader reader = new StreamReader(baseStream);
                ImageContext context = new ImageContext();
                context.getReaderHolder().setStreamReader(reader);
                DecoderState decoder = new DecoderState();
                DecodeSettings settings = new DecodeSettings();
                // Non-strict mode makes probeFormat report problems as false instead of
                // DngException; the one-element arrays match the by-reference convention of the
                // other static methods.
                boolean result = probeFormat(new ImageContext[]{context}, new DecoderState[]{decoder}, new DecodeSettings[]{settings}, false);
                // Rewinds so a later loader starts at byte 0. This only runs when probeFormat
                // returns normally.
                baseStream.seek(0L, 0); 
                return result;
            }
            catch (RuntimeException ex)
            {
                // Any RuntimeException from reading or parsing is treated as unrecognized data
                // instead of propagating to the caller.
                return false;
            }
        }
    }
    
    /// <summary>
    /// Reads the raw image header and prepares the decoder state.
    /// </summary>
    public static boolean loadRaw(WrappedStream stream, LoadOptions loadOptions, ImageContext[] context, DecoderState[] decoder, DecodeSettings[] settings)
    {
        // Points the caller's context at this stream and rewinds it, because probeFormat reads the
        // byte order and first 32-bit value from the current position before it seeks anywhere.
        context[0].getReaderHolder().setStreamReader(new StreamReader(stream.getBaseStream())); 
        stream.getBaseStream().seek(0L, 0);
        // Strict mode turns most failures into DngException. The boolean result is ignored, so
        // rejection here depends on those exceptions and on the profile and raw-count checks
        // below.
        probeFormat(context, decoder, settings, true);

        // Inputs whose color data carries an embedded profile (profile length above zero) are
        // refused outright.
        if (decoder[0].getColorData().getProfileLength() > 0)
            throw new DngException("Profiles are not supported");

        DngMetadata metadata = decoder[0].getMetadata();
        // probeFormat clears the raw count for lossy JPEG compression and for sizes, bit depths or
        // channel counts outside its limits, so those files stop here.
        if (metadata.getRawCount() < 1)
            throw new DngException("Format is not supported");

        CameraSettings cameraSettings = decoder[0].getCameraSettings();
        // Focal is handled as the image height and Width as the width, as updateDimensions shows.
        // decodeImage later reads Rotation as the raw height, so this copy must happen before
        // decoding.
        cameraSettings.setRotation(cameraSettings.getFocal());
        cameraSettings.setWhiteBalance(cameraSettings.getWidth());
        // RawPixels receives references to the same parsed objects, so decoders working through it
        // see the state probeFormat filled in.
        decoder[0].getRawPixels().setColorData(decoder[0].getColorData());
        decoder[0].getRawPixels().setCameraSettings(cameraSettings);
        decoder[0].getRawPixels().setMetadata(metadata);
        decoder[0].getRawPixels().setFlags(context[0].getFlags());
        // Only the low 16 bits are kept; for example, a stored width of 0x12345 is reported as
        // 9029.
        decoder[0].setImageWidth(cameraSettings.getWidth() & 0xffff);
        decoder[0].setImageHeight(cameraSettings.getFocal() & 0xffff);
        return true;
    }

    /// <summary>
    /// Decodes image data.
    /// </summary>
    public static void decodeImage(ImageContext[] context, DecoderState[] decoder, DecodeSettings[] settings)
    {
        // probeFormat leaves the decoder unset for unknown compression codes, so decoding can't
        // proceed without one.
        if (settings[0].getDecoderInfo() == null)
            throw new DngException("Can not decode image");

        // Previous buffers are dropped first, so a repeated decode starts from empty storage
        // instead of mixing in old samples.
        if (decoder[0].getPixelMatrix() != null)
            decoder[0].setPixelMatrix((PixelMatrix)null);

        RawPixels rawPixels = decoder[0].getRawPixels();
        if (rawPixels.getImage() != null)
            rawPixels.setImage((short[])null);

        CameraSettings cameras = decoder[0].getCameraSettings();
        // raw_height comes from Rotation, which loadRaw set from Focal. top_margin is saved
        // because the non-mosaic branch below zeroes it temporarily, and it is restored after
        // decoding.
        final int raw_width = cameras.getWidth() & 0xffff;
        final int raw_height = cameras.getRotation() & 0xffff;
        final int top_margin = context[0].getFlags().getTopMargin() & 0xffff;
        // The allocation size comes from Shutter and Iso, which probeFormat raised to at least
        // Width and Focal.
        int width = cameras.getShutter() & 0xffff;
        int height = cameras.getIso() & 0xffff;

        // fix raw image size
        if ((context[0].getFlags().getFujiWidth() & 0xffff) == 0)
        {
            // Without the FujiWidth layout, the buffer must fit the raw size plus the extra
            // amounts. For example, raw_width 4000 with BitDepth 16 and Shutter 3990 gives width
            // 4016.
            if (width < raw_width + (cameras.getBitDepth() & 0xffff))
                width = raw_width + (cameras.getBitDepth() & 0xffff);

            if (height < (cameras.getFocal() & 0xffff) + (cameras.getHeight() & 0xffff))
                height = (cameras.getFocal() & 0xffff) + (cameras.getHeight() & 0xffff);
        }

        // Set to 1 when an image buffer is attached only for the decoder's use; it is detached
        // again right after decoding.
        int mode = 0;
        rawPixels.setImageBuffer((ShortBufferWrapper)null);
        rawPixels.setChannelData((int[][])null);
        rawPixels.setMatrix((PixelMatrix)null);
        final DecoderFlags flags = DecoderHelper.getDecoderFlags(context, decoder, settings);
        DngMetadata metadata = decoder[0].getMetadata(); 
        // Covers images with no mosaic filter pattern and more than one channel: the decoder
        // writes four values per pixel into a PixelMatrix instead of a flat mosaic buffer.
        if (metadata.getFilters() <= 0 && metadata.getColorsCount() != 1)
        {
            // With flag bit 0x200, Timestamp becomes width*8, for example 4016*8 = 32128, masked
            // to unsigned 32 bits.
            if((flags.getFlagBits() & 0xffffffffL & 0x200L & 0xffffffffL) > 0)
            {
                cameras.setTimestamp((long)(width * 8) & 0xffffffffL);
            }
            else
            {
                // Otherwise WhiteBalance, Rotation and the top margin are changed only for the
                // decoder. All three are put back from raw_width, raw_height and top_margin after
                // decoding.
                cameras.setWhiteBalance(raw_width);
                cameras.setRotation(cameras.getFocal());
                context[0].getFlags().setTopMargin(0);
                // Timestamp is filled only when it is still zero: width*8 with flag bit 0x400,
                // raw_width*8 without it.
                if ((cameras.getTimestamp() & 0xffffffffL) == 0)
                    cameras.setTimestamp((flags.getFlagBits() & 0xffffffffL & 0x400L) > 0 ? (long)(width * 8) & 0xffffffffL : (long)(raw_width * 8) & 0xffffffffL);
            }

            rawPixels.setImage((short[])null);
            // One PixelMatrix row per raw pixel, with four columns.
            decoder[0].setPixelMatrix(new PixelMatrix(raw_width * raw_height, 4));
            if ((flags.getFlagBits() & 0xffffffffL & 0x200L & 0xffffffffL) <= 0)
            {
                // Four shorts per pixel. The long factor keeps the final multiplication in 64-bit
                // arithmetic.
                short[] buffer = (short[])ArrayFactory.getInstance(1).create(short.class, raw_width * raw_height * 4L);
                rawPixels.setImageBuffer(new ShortBufferWrapper(buffer));
                mode = 1;
            }
        }
        else
        {
            // Mosaic or single-channel data gets width*(height+8)*2 shorts, for example
            // 4016*3008*2 = 24,160,256. The image array and its wrapper share this one array.
            short[] buffer = (short[])ArrayFactory.getInstance(1).create(short.class, width * (height + 8L) * 2L);
            rawPixels.setImage(buffer);
            rawPixels.setImageBuffer(new ShortBufferWrapper(buffer));
            // A zero Timestamp defaults to twice the low 16 bits of width, for example 8032 for
            // 4016.
            if (cameras.getTimestamp() == 0)
                cameras.setTimestamp((long)(width & 0xffff) * 2);
        }

        ByteReader byteReader = context[0].getReaderHolder().getByteReader();
        // The decoder reads from the start of the image data, whose offset probeFormat stored in
        // the TIFF header.
        byteReader.seek(context[0].getTiffHeader().getDataOffset(), 0L);

        // Captures the white level before decoding, because the decoder may change it.
        long white_1 = decoder[0].getColorData().getWhiteLevel();
        if (settings[0].getDecoderInfo().equals(DecoderKind.FULL_RANGE))
        {
            // The model string is lowercased and compared with the single literal below; only
            // other models get the 65535 override.
            String cameraMake = StringHelper.toLowerCase(metadata.getModel());
            if (!StringHelper.areEqual(cameraMake, "nikon"))
                white_1 = 65535;
        }

        // Fills either the PixelMatrix or the flat image buffer, depending on the branch chosen
        // above.
        settings[0].getDecoderInfo().decode(context, decoder, settings);
        // The temporary four-sample buffer is no longer needed once the PixelMatrix holds the
        // decoded values.
        if (mode > 0)
            rawPixels.setImageBuffer((ShortBufferWrapper)null);

        // For UNPACKED data, the white level is set back to the value captured before decoding,
        // unless the model matches the literal.
        if (settings[0].getDecoderInfo().equals(DecoderKind.UNPACKED))
        {
            String cameraMake = StringHelper.toLowerCase(metadata.getModel());
            if (!StringHelper.areEqual(cameraMake, "nikon"))
                decoder[0].getColorData().setWhiteLevel(white_1);
        }

        // Repacks the decoder's matrix into an interleaved short array and a second PixelMatrix.
        // Pixel i goes to offsets 4i through 4i+3, so pixel 2 fills offsets 8 to 11. The short
        // cast keeps only the low 16 bits of each value.
        if ((metadata.getFilters() & 0xffffffffL) <= 0 && metadata.getColorsCount() != 1)
        {
            final int count = raw_width * raw_height;
            rawPixels.setImage((short[])ArrayFactory.getInstance(1).create(short.class, count * 4L));
            int offset = 0;
            rawPixels.setMatrix(new PixelMatrix(count, 4)); 
            for (int i = 0; i < count; i++)
            {
                short[] pixels = rawPixels.getImage();
                PixelMatrix matrix = decoder[0].getPixelMatrix(); 
                int p1 = matrix.get(i, 0);
                int p2 = matrix.get(i, 1);
                int p3 = matrix.get(i, 2);
                int p4 = matrix.get(i, 3);
                pixels[offset++] = (short)p1;
                pixels[offset++] = (short)p2;
                pixels[offset++] = (short)p3;
                pixels[offset++] = (short)p4;
                PixelMatrix newMatrix = rawPixels.getMatrix(); 
                newMatrix.set(i, 0, p1);
                newMatrix.set(i, 1, p2);
                newMatrix.set(i, 2, p3);
                newMatrix.set(i, 3, p4);
            }
            // After the copy, RawPixels owns the samples and the decoder's matrix is released.
            decoder[0].setPixelMatrix((PixelMatrix)null);
        }

        // Bad pixels are removed only after the final layout exists, and only when a map was
        // parsed.
        if (rawPixels.getBadPixelMap() != null)
            DecoderHelper.removeBadPixels(context, decoder, settings);

        // Restores the dimension fields and top margin that the non-mosaic branch overwrote. Later
        // steps read Rotation as the raw height.
        cameras.setWhiteBalance(raw_width & 0xffff);
        cameras.setRotation(raw_height & 0xffff);
        context[0].getFlags().setTopMargin(top_margin & 0xffff);

        // Shift the channel levels so that the lowest one becomes zero
        long[] rgbeMul = decoder[0].getColorData().getChannelLevels();
        // Finds the smallest of the four channel levels, starting from index 3. For example,
        // {1024, 1000, 1030, 1010} gives 1000, and the loop below turns the levels into {24, 0,
        // 30, 10}.
        long brightness = rgbeMul[3];
        for (int i = 0; i < 3; i++)
        {
            // The comparison looks only at the low 16 bits of each level, but the subtraction
            // below uses the full stored value.
            if ((brightness & 0xffffL) > (rgbeMul[i] & 0xffffL))
                brightness = rgbeMul[i];
        }

        for (int i = 0; i < 4; i++)
            rgbeMul[i] = (rgbeMul[i] - brightness) & 0xffffffffL;

        // Local bit values, used by name as they stand; only their combinations reach
        // setCorrectionFlags.
        int interpolate_for_nikon = 1;
        int interpolate_bad_pixels = 2;
        int interpolate_for_pentax = 4;
        int dont_check_camera_white_balance = 8;
        int wb_from_z6 = 16;

        // Uses the canonical manufacturer name set by probeFormat. The three literals compared
        // here give correction flags 3, 5 and 17, and any other manufacturer gives 0.
        String cameraMake = StringHelper.toLowerCase(metadata.getCameraManufacturer());
        if (StringHelper.areEqual(cameraMake, "canon"))
            decoder[0].getColorData().setCorrectionFlags(interpolate_for_nikon | interpolate_bad_pixels);
        else if (StringHelper.areEqual(cameraMake, "nikon"))
            decoder[0].getColorData().setCorrectionFlags(interpolate_for_nikon | interpolate_for_pentax);
        else if (StringHelper.areEqual(cameraMake, "pentax"))
            decoder[0].getColorData().setCorrectionFlags(interpolate_for_nikon | wb_from_z6);
        else
            decoder[0].getColorData().setCorrectionFlags(0);

        // Reattaches the updated objects so the processing stages that use RawPixels see the final
        // dimensions and flags.
        rawPixels.setColorData(decoder[0].getColorData());
        rawPixels.setCameraSettings(cameras);
        rawPixels.setMetadata(metadata);
        rawPixels.setFlags(context[0].getFlags());
    }

    /**
     * Parses the header and fills the decoder state. Returns true when the input looks like a
     * decodable raw file; in strict mode most failures throw DngException instead of returning
     * false.
     */
    private static boolean probeFormat(ImageContext[] context, DecoderState[] decoder, DecodeSettings[] settings, boolean strict)
    {
        ByteReader byteReader = context[0].getReaderHolder().getByteReader();
        // Files shorter than 200 bytes are rejected before any parsing.
        if (byteReader.length() < 200)
        {
            if (strict)
                throw new DngException("Not a raw data");
            return false;
        }

        long fileSize = byteReader.length();
        // Integer.MAX_VALUE marks the flash values as not yet parsed; the end of the DNG path
        // replaces any value still holding it.
        context[0].getLimits().setDefaultFlash(Integer.MAX_VALUE);
        CameraSettings cameras = decoder[0].getCameraSettings();
        cameras.setFlash(Integer.MAX_VALUE);
        DngMetadata metadata = decoder[0].getMetadata();
        // All-ones filters mark "not set yet"; the DNG path turns this value into 0, meaning no
        // mosaic.
        metadata.setFilters(0xffffffffL);
        cameras.setExposure(1.0);
        metadata.setRawCount(1L);
        context[0].getFlags().setRawColor(1);
        ColorData colorData = decoder[0].getColorData();
        float[] premulRGBA = colorData.getPreMultipliers();
        float[] multRGBA = colorData.getMultipliers();
        float[][] cameraRGB = colorData.getCameraMatrix();
        float[][] rgbWBCorr = colorData.getRgbCorrection();
        // Defaults: pre-multipliers {0,1,0,0}, multipliers {1,1,1,0}, a zero camera matrix, and an
        // identity correction in the first three columns. The camera matrix entry [0][0] is later
        // tested against 0.125 to see whether parsing filled it.
        for (int c = 0; c < 4; c++)
        {
            premulRGBA[c] = (c == 1 ? 1f : 0f);
            multRGBA[c] = (c < 3 ? 1f : 0f);
            for (int p = 0; p < 3; p++)
            {
                cameraRGB[p][c] = 0f;
                rgbWBCorr[p][c] = (p == c ? 1f : 0f);
            }
        }
        metadata.setColorsCount(3);

        // define initial toneMap
        int[] toneMap = new int[65536];
        colorData.setToneMap(toneMap);
        for (int c = 0; c < 65536; c++)
            toneMap[c] = c;

        TiffHeader tiffHeader = context[0].getTiffHeader();
        // Reads the byte order and a 32-bit value from the current position, which callers leave
        // at the start of the file. The value is used as the data offset only in the TIFF marker
        // branch.
        tiffHeader.setByteOrder((short)DecoderHelper.readUInt16(context));
        long dataOffset = DecoderHelper.readUInt32(context);
        byte[] signatureBuffer = new byte[32];
        byteReader.seek(0L, 0L);
        // read takes a one-element holder because it may replace the array, so the buffer is taken
        // back from the holder afterwards.
        byte[][] sb = new byte[][]{signatureBuffer};
        byteReader.read(sb, 1L, 32L);
        signatureBuffer = sb[0]; 
        // Origin 2 moves the reader to the end of the file; the recovery branch later relies on
        // this same seek to learn the file end position.
        byteReader.seek(0L, 2L);
        int signatureIndex = -1;
        try
        {
            int[] byte_offset = {-1}; 
            // Either four-byte marker may appear at any searched position in the first 32 bytes;
            // the offset where it was found is passed to readTags.
            boolean isPhaseOne = findSignature(signatureBuffer, 0, Encoding.getAscii().getBytes("MMMM"), byte_offset) || findSignature(signatureBuffer, 0, Encoding.getAscii().getBytes("IIII"), byte_offset); 
            int offset = byte_offset[0];
            if (isPhaseOne)
            {
                PhaseOneTags.readTags(offset, context, decoder, settings);
                // The fallback result is applied only when parse reports a positive count.
                if (FallbackDecoder.parse(context, decoder, settings, 0) > 0)
                    FallbackDecoder.apply(context, decoder, settings);
            }
            else
            {
                IfdInfo tiff = decoder[0].getIfdInfo();
                short byteOrder = tiffHeader.getByteOrder();
                ExifTags exifTags = tiff.getExifTags();

                // 0x4949 and 0x4d4d are the TIFF little- and big-endian byte-order marks; any
                // other value is handled by this signature chain.
                if (byteOrder != 0x4949 && byteOrder != 0x4d4d)
                {
                    byte_offset[0] = offset;
                    // Requires four specific leading bytes and the ASCII "Exif" marker found at or
                    // after offset 6.
                    boolean isExif = signatureBuffer[0] == -1 && signatureBuffer[1] == -40 && signatureBuffer[2] == -1 && signatureBuffer[3] == -31
                            && findSignature(signatureBuffer, 6, Encoding.getAscii().getBytes("Exif"), byte_offset);
                    offset = byte_offset[0];
                    if (isExif)
                    {
                        byteReader.seek(4L, 0L);
                        // The data offset is 4 plus the 16-bit value at offset 4; for example, a
                        // value of 100 gives 104.
                        tiffHeader.setDataOffset(4L + DecoderHelper.readUInt16(context));
                        byteReader.seek(tiffHeader.getDataOffset(), 0L);
                        // The fallback parser runs with argument 0x0c only when the byte at the
                        // data offset is not 0xff.
                        if (byteReader.readByte() != 0xff)
                            FallbackDecoder.parse(context, decoder, settings, 0x0c);

                        context[0].getReaderHolder().setStartOffset(0L);
                    }
                    else
                    {
                        // The marker search here starts at offset 25. A match selects a
                        // fixed-offset layout in which every field below is read from an absolute
                        // position.
                        boolean contaxN = findSignature(signatureBuffer, 25, Encoding.getAscii().getBytes("ARECOYK"), byte_offset);
                        offset = byte_offset[0];
                        if (contaxN)
                        {
                            metadata.setCameraManufacturer("Contax");
                            metadata.setModel("N Digital");
                            byteReader.seek(33L, 0L);
                            DecoderHelper.readTimestamp(1, context, decoder);
                            byteReader.seek(52L, 0L);
                            ExposureSettings exposureSettings = decoder[0].getExposureSettings();
                            // The 32-bit code at offset 52 selects ISO in one-third steps, from
                            // code 7 = 25 up to code 19 = 400. Other codes leave the ISO
                            // unchanged.
                            switch ((int)DecoderHelper.readUInt32(context))
                            {
                                case 7:
                                    exposureSettings.setIsoSpeed(25f);
                                    break;
                                case 8:
                                    exposureSettings.setIsoSpeed(32f);
                                    break;
                                case 9:
                                    exposureSettings.setIsoSpeed(40f);
                                    break;
                                case 10:
                                    exposureSettings.setIsoSpeed(50f);
                                    break;
                                case 11:
                                    exposureSettings.setIsoSpeed(64f);
                                    break;
                                case 12:
                                    exposureSettings.setIsoSpeed(80f);
                                    break;
                                case 13:
                                    exposureSettings.setIsoSpeed(100f);
                                    break;
                                case 14:
                                    exposureSettings.setIsoSpeed(125f);
                                    break;
                                case 15:
                                    exposureSettings.setIsoSpeed(160f);
                                    break;
                                case 16:
                                    exposureSettings.setIsoSpeed(200f);
                                    break;
                                case 17:
                                    exposureSettings.setIsoSpeed(250f);
                                    break;
                                case 18:
                                    exposureSettings.setIsoSpeed(320f);
                                    break;
                                case 19:
                                    exposureSettings.setIsoSpeed(400f);
                                    break;
                            }
                            // Shutter and the four pre-multipliers are read one after another
                            // following the ISO code, at offsets 56 and 60 to 75. For example, a
                            // value of 64 gives 2^8/16000 = 0.016.
                            exposureSettings.setShutter(DecoderHelper.power(2.0F, DecoderHelper.readUInt32(context) / 8f) / 16000f);
                            // c ^ (c >> 1) stores the values in index order 0, 1, 3, 2, so the
                            // third and fourth values swap places.
                            for (int c = 0; c < 4; c++)
                                premulRGBA[c ^ (c >> 1)] = DecoderHelper.readUInt32(context);
                            byteReader.seek(88L, 0L);
                            // Aperture is 2^v/16; for example, v = 4 gives 1. The seeks are
                            // absolute, so the order of the reads at 88, 112, 104 and 124 does not
                            // matter.
                            exposureSettings.setAperture(DecoderHelper.power(2.0F, DecoderHelper.readUInt32(context)) / 16f);
                            byteReader.seek(112L, 0L);
                            exposureSettings.setFocalLength(DecoderHelper.readUInt32(context));
                            byteReader.seek(104L, 0L);
                            // Maximum aperture is 2^(v/16); for example, v = 32 gives 4.
                            exifTags.setMaxAperture(DecoderHelper.power(2.0F, DecoderHelper.readUInt32(context) / 16f));
                            byteReader.seek(124L, 0L);
                            byte[] buffer1 = new byte[32];
                            byte[][] bb = new byte[][]{buffer1};
                            byteReader.read(bb, 1L, 32L);
                            buffer1 = bb[0]; 
                            // All 32 bytes are decoded with the default encoding, including any
                            // trailing bytes after the name.
                            exifTags.setLensName(Encoding.getDefaultEncoding().getString(buffer1, 0, buffer1.length));
                            exifTags.setCameraMount(0x15);
                            if (exifTags.getLensName().length() > 0)
                                exifTags.setLensMount(0x15);
                        }
                        else
                        {
                            boolean pixtura = findSignature(signatureBuffer, 0, Encoding.getAscii().getBytes("PXN"), byte_offset);
                            offset = byte_offset[0];
                            if (!pixtura)
                            {
                                // Unrecognized non-TIFF headers return false without throwing,
                                // even in strict mode.
                                return false;
                            }
                            metadata.setCameraManufacturer("Logitech");
                            metadata.setModel("Fotoman Pixtura");
                        }
                    }
                }
                else
                {
                    // Compares the 8 bytes at offset 6 with the marker. On a match, the strip from
                    // dataOffset to the end of the file is loaded; for example, offset 26 in a
                    // 1,000,000-byte file gives 999,974 bytes.
                    byte[] remosaicBytes = Encoding.getAscii().getBytes("HEAPCCDR");
                    byte[] buffer1 = new byte[remosaicBytes.length];
                    System.arraycopy(signatureBuffer, 6, buffer1, 0, remosaicBytes.length);
                    if (ByteArrayComparer.areEqual(buffer1, remosaicBytes))
                    {
                        tiffHeader.setDataOffset(dataOffset);
                        exifTags.setCameraMount(99);
                        exifTags.setLensMount(99);
                        RawStripLoader.load(context, decoder, dataOffset, fileSize - dataOffset, 0);
                        settings[0].setDecoderInfo(DecoderKind.CANON_CRW);
                    }
                    else if (FallbackDecoder.parse(context, decoder, settings, 0) > 0)
                    {
                        FallbackDecoder.apply(context, decoder, settings);
                    }
                }

                // A missing manufacturer, including one that starts with a NUL character, triggers
                // the recovery parsers before the final acceptance test.
                String cameraMake = metadata.getCameraManufacturer();
                if (cameraMake == null || cameraMake.length() == 0 || cameraMake.charAt(0) == '\0')
                {
                    ImageRecovery.parseHeader(0, fileSize, context);
                    ImageRecovery.parseAt(0L, context);

                    // gpl is true only when the file reaches markerOffset and the seek there
                    // returns 0.
                    byteReader.seek(0L, 2L);
                    long fileEnd = byteReader.getPosition();
                    long markerOffset = 6404096L;
                    boolean gpl = false;
                    if (fileEnd >= markerOffset)
                        gpl = byteReader.seek(markerOffset, 0L) == 0;
                    // Reads the next 32 bytes from the reader's current position into the
                    // signature buffer for the marker test below.
                    sb[0] = signatureBuffer;
                    byteReader.read(sb, 1L, 32L);
                    signatureBuffer = sb[0]; 
                    byte_offset[0] = offset;

                    cameraMake = metadata.getModel();
                    // Clears the raw count unless the model is set, gpl holds, the model prefix
                    // test passes and the BRCMn marker is absent from the bytes just read.
                    if (!(cameraMake != null &&
                        (!StringHelper.areEqual(StringHelper.substring(cameraMake, 0, 2), "ov") || !StringHelper.areEqual(StringHelper.substring(cameraMake, 0, 4), "RP_OV")) && gpl &&
                        !findSignature(signatureBuffer, 0, Encoding.getAscii().getBytes("BRCMn"), byte_offset)))
                        metadata.setRawCount(0L);
                }
            }
        }
        catch (RuntimeException ex)
        {
            // In strict mode, parsing exceptions become DngException with the same message;
            // otherwise the probe simply fails.
            if (strict)
                throw new DngException(ex.getMessage());
            return false;
        }

        // A raw count of zero, whether from the recovery branch or from a parser, fails the probe.
        if (metadata.getRawCount() == 0)
        {
            if (strict)
                throw new DngException("Not a row data");

            return false;
        }

        if (StringHelper.isNullOrEmpty(metadata.getCameraManufacturer()))
        {
            if (strict)
                throw new DngException("Not a row data");

            return false;
        }

        // The test is substring containment in lowercase. For example, a make string holding a
        // listed name in any case plus extra words becomes exactly that listed name.
        for (String camera_string : CAMERA_MANUFACTURERS)
        {
            if (StringHelper.indexOf(StringHelper.toLowerCase(metadata.getCameraManufacturer()), StringHelper.toLowerCase(camera_string)) != -1)
            {
                metadata.setCameraManufacturer(camera_string);
            }
        }
   
        metadata.setCameraManufacturer(StringHelper.trim(metadata.getCameraManufacturer()));
        metadata.setModel(StringHelper.trim(metadata.getModel()));
        // Missing height and width fall back to the Iso and Shutter values.
        if (cameras.getFocal() == 0)
            cameras.setFocal(cameras.getIso());

        if (cameras.getWidth() == 0)
            cameras.setWidth(cameras.getShutter());

        // Only inputs with a DNG version above zero continue; all others return false here without
        // throwing.
        if (metadata.getDngVersion() > 0)
        {
            if (metadata.getFilters() == 0xffffffffL)
                metadata.setFilters(0L);

            // Mosaic images take the samples per pixel as the raw count; non-mosaic images take it
            // as the color count.
            if (metadata.getFilters() > 0)
                metadata.setRawCount(tiffHeader.getSamplesPerPixel());
            else
                metadata.setColorsCount((int)tiffHeader.getSamplesPerPixel());

            // Maps the TIFF compression code to a decoder: 0 and 1 to unpacked, 7 to lossless
            // JPEG, 34892 to lossy JPEG. Any other code leaves the decoder null.
            switch ((int)tiffHeader.getCompression())
            {
                case 0:
                case 1:
                    settings[0].setDecoderInfo(DecoderKind.UNPACKED);
                    break;
                case 7:
                    settings[0].setDecoderInfo(DecoderKind.LOSSLESS_JPEG);
                    break;
                case 34892:
                    settings[0].setDecoderInfo(DecoderKind.LOSSY_JPEG);
                    break;
                default:
                    settings[0].setDecoderInfo(null);
                    break;
            }

            DecoderInfo decoderInfo = settings[0].getDecoderInfo();
            // These limits fail the probe immediately, as false even when strict: sizes under 22,
            // more than 16 bits per sample, more than 4 samples per pixel, or a color count
            // outside 1 to 4.
            if (
                    (decoderInfo == null && cameras.getFocal() < 22) ||
                    cameras.getWidth() < 22 ||
                    tiffHeader.getBitsPerSample() > 16 ||
                    tiffHeader.getSamplesPerPixel() > 4 ||
                    metadata.getColorsCount() > 4 || metadata.getColorsCount() < 1)
            {
                metadata.setRawCount(0L);
                return false;
            }

            if (cameraRGB[0][0] > 0.125)
            {
                // Copies row references, not values, so afterwards both matrices share the same
                // row arrays. Raw-color mode is switched off because a camera matrix was parsed.
                System.arraycopy(cameraRGB, 0, rgbWBCorr, 0, cameraRGB.length);
                context[0].getFlags().setRawColor(0);
            }

            // Coefficients are applied in mode 0 while raw color is on. Otherwise they are applied
            // in mode 1 only when the parsed color matrix is still near zero.
            if (context[0].getFlags().getRawColor() > 0)
            {
                ColorCorrection.applyCameraCoefficients(metadata.getCameraManufacturer(), metadata.getModel(), 0, context, decoder);
            }
            else if ((colorData.getColorMatrix()[0][0]) < 0.01)
            {
                ColorCorrection.applyCameraCoefficients(metadata.getCameraManufacturer(), metadata.getModel(), 1, context, decoder);
            }

            if (context[0].getFlags().getFujiWidth() > 0)
            {
                // FujiWidth becomes the width, halved unless FujiLayout is positive. For example,
                // width 4000 with layout 0 gives 2000; since that is even, the second filter
                // constant is chosen.
                context[0].getFlags().setFujiWidth((decoder[0].getCameraSettings().getWidth() >> ((context[0].getTiffHeader().getFujiLayout() > 0) ? 0 : 1)) & 0xffff);
                metadata.setFilters((context[0].getFlags().getFujiWidth() & 1) > 0 ? -1802201964L : 1229539657L);
                // The + binds before the mask. Continuing the example with Focal 3000 and layout
                // 0: width becomes 3000 + 2000 = 5000, and Focal becomes 4999.
                cameras.setWidth((cameras.getFocal() >> (int)tiffHeader.getFujiLayout()) + context[0].getFlags().getFujiWidth() & 0xffff);
                cameras.setFocal((cameras.getWidth() & 0xffff) - 1 & 0xffff);
                cameras.setExposure(1.0);
            }
            else
            {
                // Allocation height and width (Iso, Shutter) are raised to at least the image
                // height and width, which decodeImage relies on.
                if (cameras.getIso() < cameras.getFocal())
                    cameras.setIso(cameras.getFocal());

                if (cameras.getShutter() < cameras.getWidth())
                    cameras.setShutter(cameras.getWidth());
            }

            // A missing bits-per-sample value defaults to 12.
            if (tiffHeader.getBitsPerSample() == 0)
                tiffHeader.setBitsPerSample(12L);

            // The default white level is 2^bits − 1, for example 4095 for 12 bits or 65535 for 16
            // bits.
            if (colorData.getWhiteLevel() == 0)
                decoder[0].getColorData().setWhiteLevel(((long)1 << (int)context[0].getTiffHeader().getBitsPerSample() & 0xffffffffL) - 1 & 0xffffffffL);

            // Unlike the first check, this one only clears the raw count and still returns true.
            // Here up to 6 samples per pixel pass, and loadRaw's raw-count check is what rejects
            // the file.
            if (settings[0].getDecoderInfo() == null ||
                (decoder[0].getCameraSettings().getFocal() & 0xffff) < 22 ||
                (decoder[0].getCameraSettings().getWidth() & 0xffff) < 22 ||
                (context[0].getTiffHeader().getBitsPerSample() & 0xffffffffL) > 16 ||
                (context[0].getTiffHeader().getSamplesPerPixel() & 0xffffffffL) > 6 ||
                metadata.getColorsCount() > 4)
            {
                metadata.setRawCount(0L);
            }

            // Lossy JPEG input is recognized but marked as having no raw image.
            if (decoderInfo == DecoderKind.LOSSY_JPEG)
                metadata.setRawCount(0L);

            if (StringHelper.isNullOrEmpty(metadata.getDescription()))
            {
                // The description defaults by color count, and the allocation sizes and flash are
                // filled only in this branch.
                metadata.setDescription(metadata.getColorsCount() == 3 ? "RGBG" : "GMCY");
                if (cameras.getIso() == 0)
                    cameras.setIso(cameras.getFocal());

                if (cameras.getShutter() == 0)
                    cameras.setShutter(cameras.getWidth());

                // For three-color mosaics, the filter pattern only gains bits, and only bits that
                // are also set in the pattern shifted left by one; existing bits are always kept.
                if (metadata.getFilters() > 999 && metadata.getColorsCount() == 3)
                    metadata.setFilters((metadata.getFilters() | ((metadata.getFilters() & 0xffffffffL) >> 2 & 0xffffffffL & 0x22222222L | ((metadata.getFilters() & 0xffffffffL) << 2 & 0x88888888L)) & ((metadata.getFilters() & 0xffffffffL) << 1)) & 0xffffffffL);

                // If neither parsing nor the context default replaced the sentinel, the flash ends
                // up as 0.
                if (cameras.getFlash() == Integer.MAX_VALUE)
                    cameras.setFlash(context[0].getLimits().getDefaultFlash());

                if (cameras.getFlash() == Integer.MAX_VALUE)
                    cameras.setFlash(0);
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    private static boolean findSignature(byte[] buffer, int pos, byte[] signature, int[] byte_offset)
    {
        // Writes -1 first, then the first match index. Start positions run from pos to
        // buffer.length − signature.length − 1; for a 32-byte buffer and a 4-byte signature that
        // is 0 to 27.
        byte_offset[0] = -1;
        for (int i = pos; i < buffer.length - signature.length; i++)
        {
            byte[] buffer2 = new byte[signature.length];
            System.arraycopy(buffer, i, buffer2, 0, signature.length);
            if (ByteArrayComparer.areEqual(buffer2, signature))
            {
                byte_offset[0] = i;
                return true;
            }
        }

        return false;
    }

    @Override
    public int getBitsPerPixel()
    {
        // Eight bits per color, for example 24 for three colors.
        return decoder.getMetadata().getColorsCount() * 8;
    }

    @Override
    public int getHeight()
    {
        // Like the other getters here, this reads the decoder field with no null check, so it
        // needs initialize first and must not run after releaseManagedResources.
        return decoder.getImageHeight();
    }

    @Override
    public int getWidth()
    {
        return decoder.getImageWidth();
    }

    @Override
    public long getFileFormat()
    {
        return 65536L;
    }

    /**
     * Instance-side state set by initialize and cleared on release. The static methods instead
     * receive their state through array holders.
     */
    private DecoderState decoder;
    public DecoderState getDecoder()
    {
        return decoder;
    }
    public void setDecoder(DecoderState value)
    {
        decoder = value;
    }
    
    private ImageContext context;
    public ImageContext getContext()
    {
        return context;
    }
    public void setContext(ImageContext value)
    {
        context = value;
    }

    private DecodeSettings settings;
    public DecodeSettings getSettings()
    {
        return settings;
    }
    public void setSettings(DecodeSettings value)
    {
        settings = value;
    }

    private boolean strict;
    public boolean isStrict()
    {
        return strict;
    }
    public void setStrict(boolean value)
    {
        strict = value;
    }

    private boolean verbose;
    public boolean isVerbose()
    {
        return verbose;
    }
    public void setVerbose(boolean value)
    {
        verbose = value;
    }

    /**
     * processImage later casts the raw data provider to DngLoadContext, so the provider in place
     * when it runs must be of that type.
     */
    public void initialize(ImageContext context, DecoderState decoder, DecodeSettings settings, ImageLoadParams loadParams)
    {
        setContext(context);
        setDecoder(decoder);
        setSettings(settings);
        setRawDataProvider(loadParams);
    }

    public static void convertToPixels(ImageContext[] context, DecoderState[] decoder, Rectangle area, int[][] pixels)
    {
        DecoderState decoder1 = decoder[0];
        CameraSettings settings = decoder1.getCameraSettings();
        // Threshold is 1% of the pixel count, for example round(4000*3000*0.01) = 120000.
        int threshold = TypeUtils.round((settings.getWidth() & 0xffff) * (settings.getFocal() & 0xffff) * 0.01f);
        int colorNumber = decoder1.getMetadata().getColorsCount();
        int[][] histogram = context[0].getHistograms().getHistogram();
        int maximum = 0;
        for (int i = 0; i < colorNumber; i++)
        {
            int[] his = histogram[i];
            // Walks each histogram down from bin 0x1fff, summing counts until they exceed the
            // threshold, and never goes below bin 32. The highest stopping bin over all colors
            // becomes the white point.
            int j = 0x2000;
            int sum = 0;
            while (--j > 32 && ((sum += his[j]) <= threshold))
        	;
        	if (maximum < j)
        		maximum = j;
        }

        double[] curves = decoder1.getHistogramTables().getGammaValues();
        // maximum << 3 scales the 0x2000-bin histogram index to the 16-bit sample range; for
        // example, bin 4096 becomes 32768.
        ColorCorrection.buildGammaCurve(curves[0], curves[1], 2, maximum << 3, decoder);
        int top_margin;

        // From here on, the local named top_margin holds the width, used as the number of columns
        // in a full row.
        settings.setRotation(settings.getFocal());
        settings.setWhiteBalance(settings.getWidth());
        top_margin = settings.getWidth() & 0xffff;
        // Bit 4 of Flash swaps Width and Focal, each masked to 16 bits.
        if ((settings.getFlash() & 4) == 4)
        {
            long temp = (long)top_margin & 0xffffffffL;
            settings.setWidth((int)((settings.getFocal() & 0xffffffffL) & 0xffffL));
            settings.setFocal((int)(temp & 0xffffL));
        }

        int offset, col_offset, row_offset, width, height;

        // The steps are derived from getPixelIndex. row_offset moves from just past the last
        // column of a full row to the first column of the next row.
        offset = DecoderHelper.getPixelIndex(0, 0, decoder[0]);
        col_offset = DecoderHelper.getPixelIndex(0, 1, decoder[0]) - offset;
        row_offset = DecoderHelper.getPixelIndex(1, 0, decoder[0]) - DecoderHelper.getPixelIndex(0, top_margin, decoder[0]);

        height = area.getHeight();

        // A fresh array of area width times area height, handed back through pixels[0].
        int[] pixs = (int[])ArrayFactory.getInstance(1).create(int.class, (long)area.getWidth() * height);
        pixels[0] = pixs;

        int colorProcess = decoder[0].getMetadata().getColorsCount();
        // Four-color data is rejected; only one or three channels produce output.
        if (colorProcess > 3)
        {
            throw new DngException("Can not process 4 component color dng images");
        }

        width = area.getWidth();
        byte[] colors = new byte[colorProcess];
        ColorData colorData = decoder[0].getColorData();
        int[] toneMap = colorData.getToneMap();
        byte color;
        int positionY, positionX; 
        PixelMatrix matrix = decoder[0].getPixelMatrix();
        int offsetY;
        for (positionY = 0; positionY < height; positionY++)
        {
            offsetY = positionY * width;
            for (positionX = 0; positionX < width; positionX++)
            {
                for (int i = 0; i < colorProcess; i++)
                {
                    int pixel = matrix.get(offset, i);
                    // Each sample goes through the tone map, and the high byte is kept; for
                    // example, 51400 becomes 200.
                    color = (byte)((toneMap[pixel] & 0xffff) >> 8);
                    colors[i] = color;
                }

                // Pixels are packed as opaque ARGB, so channel values 200, 100 and 50 give
                // 0xFFC86432. Single-channel data is copied into all three color bytes, and other
                // color counts write nothing for that pixel.
                if (colorProcess == 3)
                    pixs[offsetY + positionX] = (255 << 24) | ((colors[0] & 0xFF) << 16) | ((colors[1] & 0xFF) << 8) | (colors[2] & 0xFF);
                else if (colorProcess == 1)
                    pixs[offsetY + positionX] = (255 << 24) | ((colors[0] & 0xFF) << 16) | ((colors[0] & 0xFF) << 8) | (colors[0] & 0xFF);

                offset += col_offset;
            }

            // When the area is narrower than a full row, the unread columns are skipped. For
            // example, area width 1000 in a 4000-column row adds 3000*col_offset.
            if (positionX < top_margin)
                offset += (top_margin - positionX) * col_offset;

            offset += row_offset;
        }
    }
    
    @Override
    protected void releaseManagedResources()
    {
        // The decoder is disposed before the references are dropped and before the base class
        // releases its own resources.
        if (decoder != null)
        {
            decoder.dispose();
            decoder = null;
        }

        settings = null; 
        context = null;

        // Call base implementation
        super.releaseManagedResources();
    }

    public void processImage(ImageContext[] context, DecoderState[] decoder, DecodeSettings[] settings, Rectangle area)
    {
        // A null options object keeps the defaults: no chromatic correction and no median scaling.
        DngLoadOptions options = ((DngLoadContext)getRawDataProvider()).getLoadOptions();
        int chromaticThreshold = 0;
        boolean useMedian = false;
        if (options != null)
        {
            chromaticThreshold = options.getChromaticThreshold();
            useMedian = options.isUseMedian();
        }

        final DecoderFlags flags = DecoderHelper.getDecoderFlags(context, decoder, settings);
        DngMetadata metadata = decoder[0].getMetadata();
        int colorProcess = metadata.getColorsCount();

        boolean isFilteredImage = true;
        // Only non-mosaic images with more than one channel count as unfiltered.
        if ((metadata.getFilters() & 0xffffffffL) <= 0 && colorProcess != 1)
            isFilteredImage = false;

        // Quality is 3 when FujiWidth is zero, which selects AHD below. With FujiWidth set it is
        // 2, which throws NotSupportedException for mosaics with three or fewer colors.
        int interpolateQuality = 2;
        if ((context[0].getFlags().getFujiWidth() & 0xffff) == 0)
            interpolateQuality += 1;

        // Raw-data preparation is skipped only for unfiltered images that already have a nonzero
        // black level.
        if (isFilteredImage || (decoder[0].getColorData().getBlackLevel() & 0xffffffffL) == 0)
            RawCorrections.prepareRawData(context, decoder);

        int dontCheckCameraWhiteBalance = 0x100;
        // Flag bit 0x100 suppresses the camera white balance step.
        if ((flags.getFlagBits() & 0xffffffffL & dontCheckCameraWhiteBalance & 0xffffffffL) == 0)
            DecoderHelper.applyCameraWhiteBalance(decoder);

        // Scaling must come before pre-interpolation and demosaicing, which work on the scaled
        // samples.
        ColorCorrection.scaleColors(context, decoder, useMedian);
        Demosaicing.preInterpolate(context, decoder, settings);
        // Chromatic aberration correction and interpolation run only for mosaic data.
        if ((metadata.getFilters() & 0xffffffffL) > 0)
        {
            if (chromaticThreshold > 0 && colorProcess == 3)
            {
                RawCorrections.correctChromaticAberration(chromaticThreshold, context, decoder, settings);
            }

            if (interpolateQuality == 0)
            {
                RawCorrections.interpolateBilinear(context, decoder, settings);
            }
            else if (interpolateQuality != 1 && colorProcess <= 3)
            {
                if (interpolateQuality != 3)
                    throw new NotSupportedException(
                            StringHelper.format("Re-filtering for the presented quality '{0}' is not implemented", new Object[]{Integer.valueOf(interpolateQuality)}));
                Demosaicing.interpolateAhd(context, decoder, settings);
            }
            else
            {
                applyVariableGradients(context, decoder, settings);
            }
        }

        // Allocates 4 by 0x2000 bins when missing, the size convertToPixels walks from bin 0x1fff.
        HistogramTables histograms = this.context.getHistograms();
        if (histograms.getHistogram() == null)
            histograms.setHistogram(new int[4][0x2000]);

        ColorCorrection.convertToRgb(context, decoder);
        // Four-color data reports three colors after conversion when MixGreen is positive.
        if (colorProcess == 4 && decoder[0].getHistogramTables().getMixGreen() > 0)
            metadata.setColorsCount(3);
    }

    @Override
    protected void updateDimensions(int width, int height)
    {
        // Width and Focal (the height) are kept alongside the reported image size, all masked to
        // 16 bits; for example, 70000 becomes 4464.
        decoder.getCameraSettings().setWidth(width & 0xffff);
        decoder.getCameraSettings().setFocal(height & 0xffff);
        decoder.setImageWidth(width & 0xffff);
        decoder.setImageHeight(height & 0xffff);
    }

    @Override
    protected void save(Stream stream)
    {
        throw new NotSupportedException("Saving is not supported");
    }

    private static void applyVariableGradients(ImageContext[] context, DecoderState[] decoder, DecodeSettings[] setting)
    {
        throw new NotSupportedException("variable number of gradients is not already implemented");
    }

    @Override
    protected boolean doUseRecursion(int pageNumber)
    {
        // Returns true only for page numbers 1, 2 and 3.
        return pageNumber == 1 || pageNumber == 2 || pageNumber == 3;
    }
}
