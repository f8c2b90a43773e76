package com.belvovio.search.internal.border.internal;

import java.awt.Graphics2D;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Writes BufferedImages as strip-based TIFF images into a RandomAccessSource, and can link further
 * images into an existing IFD chain. nextFreePosition is the first byte after everything known to
 * be written; new IFDs and strips go there.
 */
public final class TiffWriter  
{
    private long nextFreePosition;
    private int imageWidth, imageHeight, stripWidth, rowsPerStrip, stripsAcross, stripsDown;
    private int regionX, regionY;
    private TiffWriteOptions options;
    private int xSubsampling, ySubsampling;
    private TiffCompressor compressor;
    private int[] bitDepths;
    private boolean finished;
    private long ifdOffset;
    private char[] bitsPerSample;
    private int bytesPerPixel;
    private TiffOutputStream output;
    private ByteOrder byteOrder;
    private long startPosition;
    private BufferedImage image;
    private boolean bilevel;
    private byte[] bilevelPixels;
    private int sampleBits;
    private int photometric;
    private int samplesPerPixel;
    private boolean invert;
    private boolean headerValid;
    private int predictor;
    private boolean jpegCompression;

    private RandomAccessSource source;

    private int pixelsWritten;

    public TiffWriter()
    {
        nextFreePosition = 0;
    }
    
    public final void setInput(
        RandomAccessSource input) throws Exception
    {
        readHeader(input, false);
    }

    /**
     * Compares the first four bytes with the two TIFF byte-order marks followed by 42. If they
     * match, the value from readOffset becomes the first free position; otherwise new data starts
     * where the source is now. Any failure leaves both positions at 0.
     */
    private void readHeader(RandomAccessSource input, boolean disableHeaderTiffDetection) throws Exception
    {
        headerValid = false;
      
        source = input;
        
        if (source == null)
        {
            throw new IllegalStateException("output == null!");
        }
        
        try
        {
            startPosition = source.getPosition();
            
            // Probe for an existing TIFF header
            try
            {
                byte[] header = new byte[4];
                source.read(header, 0, 4);
                if ((
                        header[0] == 73 &&
                        header[1] == 73 &&
                        header[2] == 42 &&
                        header[3] == 0
                    ) ||
                    (
                        header[0] == 77 &&
                        header[1] == 77 &&
                        header[2] == 0 &&
                        header[3] == 42
                    ))
                {
                    nextFreePosition = source.readOffset();
                }
                else
                {
                    nextFreePosition = startPosition;
                }
            }
            catch (Exception e) 
            {
                nextFreePosition = startPosition;
            }

            // The probe consumes nothing: the source returns to startPosition, so a header written
            // later lands at the same place.
            source.seekTo(startPosition);

        }
        catch (Exception e)
        {
            startPosition = 0;
            nextFreePosition = 0;
        }
    }
    
    
    /**
     * Writes one image as strips at the current output position; options must not be null. With
     * writeHeader, an 8-byte header is written first and its first-IFD pointer is set to the
     * aligned free position.
     */
    public final void write(
        TiffWriteOptions options,
        BufferedImage image, 
        boolean writeHeader) 
        throws Exception
    {
        if (image == null)
        {
            throw new IllegalArgumentException("image == null!");
        }
        
        this.options = options;

        output = new TiffOutputStream(this.options.getByteOrder(), source);
        
        this.image = image;
        
        // Compressions 2, 3 and 4 are the CCITT schemes with one bit per pixel, so the image is
        // reduced to a single gray band.
        bilevel = this.options.getCompression() == 2 ||
                this.options.getCompression() == 3 ||
                this.options.getCompression() == 4;
        
        if (bilevel) {
            // Bilevel compressions work on a single gray band
            this.image = toGrayscale(this.image);
        }

        regionX = 0;
        regionY = 0;
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        
        xSubsampling = 1;
        ySubsampling = 1;
    
        // Non-bilevel strips are sent as four bytes per pixel from extractPixels.
        bytesPerPixel = 4;

        xSubsampling = 1;
        ySubsampling = 1;
        
        // Ceiling division; with both factors fixed at 1 these equal the image size, and a zero
        // width or height is rejected here.
        int csx = (imageWidth+xSubsampling-1)/xSubsampling;
        int csy = (imageHeight+ySubsampling-1)/ySubsampling;
        
        if ( csx <=0 || csy <= 0)
        {
            throw new IllegalArgumentException("Empty source region!");
        }
        
        if (writeHeader) 
        {
            writeHeader();
            
            // Moves back to the first-IFD offset field, 4 bytes past the header start, after the
            // 2-byte order mark and the 2-byte 42.
            source.seekTo(startPosition+ 4);
            
            // Rounds up to a multiple of 4 so the IFD starts on a 4-byte boundary; 13 becomes 16
            // and 16 stays 16.
            nextFreePosition = (nextFreePosition + 3) & ~0x3;
            
            // Offsets are written as 32-bit ints, so positions are limited to the int range.
            output.writeInt((int)nextFreePosition);
        }
        
        // Must run before the compressor is used and before writeIfd, since it creates the
        // compressor and fills the option values the IFD is written from.
        configure(image, csx, csy);
            
        // Set compressor output stream
        compressor.setOptions(this.options);
        compressor.setOutput(output);

        invert = (samplesPerPixel == 1 && photometric == 0) ||
                (samplesPerPixel == 0 && photometric == 1);
        
        // Write the IFD
        long maxPosition = this.options.writeIfd(output);
            
        // save offset of next ifd pointer
        ifdOffset = source.getPosition();
        // The position just after the IFD holds this IFD's next-IFD pointer. It is remembered in
        // ifdOffset and written as 0, so the chain ends here until writeImageAt patches it.
        output.writeInt(0);
        // Strip data goes after everything writeIfd wrote, not directly after the pointer.
        source.seekTo(maxPosition);
    
        // Keep the furthest position written so far
        if (maxPosition > nextFreePosition) {
            nextFreePosition = maxPosition;
        }

        if (bilevel) {
            // Gray bytes are built once per image, and each strip packs its rows from this array.
            bilevelPixels = toGrayBytes(this.image, true, invert);
        }

        // Initialize stripByteCounts and stripOffsets positions
        long stripByteCountsPosition =
                this.options.getStripByteCountsPosition();
        // Each strip stores its offset and byte count in 4-byte slots. Both table positions
        // advance by 4 per strip, in the order strips are written.
        long stripOffsetsPosition = this.options.getStripOffsetsPosition();

        pixelsWritten = 0;

        // Iterate over strips
        for (int j = 0; j < stripsDown; j++)
        {
            for (int i = 0; i < stripsAcross; i++)
            {
                // Remember where this strip starts
                long stripOffset = output.getPosition();

                // Compute source region for strip
                Interval stripRegion =
                        new Interval(
                                0+ i*stripWidth*xSubsampling,
                                0+ j*rowsPerStrip*ySubsampling,
                                stripWidth*xSubsampling,
                                rowsPerStrip*ySubsampling);

                // Write strip
                int byteCount = 0;
                
                // The last strip may reach past the image bottom; writeRegion clips it. With
                // height 100 and 32 rows per strip, the fourth strip starts at row 96 and yields 4
                // rows.
                try {
                  byteCount = writeRegion(stripRegion, compressor);
                  if ((stripOffset + byteCount) >  nextFreePosition) {
                    nextFreePosition = stripOffset + byteCount;
                  }

                  // Counts the requested strip area, including rows beyond the image bottom.
                  pixelsWritten += stripRegion.getWidth()*stripRegion.getHeight();

                  // The table slots are patched out of order, then the position returns to the end
                  // of this strip so the next strip follows it directly.
                  long pos = output.getPosition();
                  output.seek(stripOffsetsPosition); 
                  output.writeInt((int) stripOffset);
                  stripOffsetsPosition += 4;
                  
                  output.seek(stripByteCountsPosition); 
                 
                  output.writeInt(byteCount);
                  stripByteCountsPosition += 4;

                  output.seekTo(pos);

                } catch (IOException e) {
                  throw new IOException("I/O error writing TIFF file!", e);
                }
            }
        }
      

    }
    
    /**
     * Writes image and links it into an existing IFD chain after the IFD found for imageIndex (-1
     * for the last). Relies on output and options from an earlier write call.
     */
    public final void writeImageAt(
            int imageIndex,
            BufferedImage image) throws Exception
    {
        if (source == null)
        {
            throw new IllegalStateException("Output not set!");
        }

        if (image == null)
        {
            throw new IllegalArgumentException("image == null!");
        }

        // Seek to IFD
        long[] pos = new long[1];
        long[] ifdOffset = new long[1];
        // Argument order matters: pos receives locateImage's ifdOffset output and the local
        // ifdOffset receives its nextIFDOffset output.
        locateImage(imageIndex, pos, ifdOffset);
        output.seek(pos[0]);
        
        // Pad to next DWORD
        if ((pos[0] + 4) > nextFreePosition) { 
            // New data must start past the 4-byte pointer about to be rewritten at pos[0].
            nextFreePosition = (pos[0] + 4);
        }
        
        // Aligns to a multiple of 4; 1001 becomes 1004.
        nextFreePosition = (nextFreePosition + 3) & ~0x3;
        output.writeInt((int) nextFreePosition); 
        
        output.seek(nextFreePosition);

        // Write the image at the next free position
        write(options, image, false);

        // The new image's next-IFD pointer, written as 0 by write, now takes the next offset
        // reported by locateImage, so whatever followed the patched pointer before still follows
        // the new image.
        output.seek(this.ifdOffset);
        output.writeInt((int) ifdOffset[0]); // next ifd offset
    }

    /**
     * Walks the IFD chain from the header at startPosition, with imageIndex -1 meaning the last
     * IFD. Results come back through the one-element arrays, and the position is restored before
     * each error is thrown.
     */
    private void locateImage(
        int imageIndex,
        long[] ifdOffset,
        long[] nextIFDOffset) throws Exception
    {
        // Make sure imageIndex is valid.
        if (imageIndex < -1) 
        {
            throw new IndexOutOfBoundsException("imageIndex < -1!");
        }

        long oldPosition = output.getPosition();

        output.seek(startPosition);

        byte[] b = new byte[2];
        
        source.read(b, 0, 2);
        // The two byte-order bytes are read as one big-endian value.
        int endian = (b[0] & 0xFF) << 8 | (b[1] & 0xFF);
        ByteOrder byteOrder = null;
        if (endian == 0x4d4d)
        {
            byteOrder = ByteOrder.BIG_ENDIAN;
        }
        else if (endian == 0x4949)
        {
            byteOrder = ByteOrder.LITTLE_ENDIAN;
        }
        else
        {
            output.seek(oldPosition);
            throw new IOException("Illegal byte order");
        }

        TiffIfdReader iis = new TiffIfdReader(byteOrder, source);
        int magic = iis.readUnsignedShort();
        if (magic != 42) 
        {
            output.seek(oldPosition);
            throw new IOException("Illegal magic number");
        }

        // Read offset of first image
        ifdOffset[0] = iis.readIfdOffset();
        nextIFDOffset[0] = iis.readNextIfdOffset();
        // A zero next offset ends the chain, so only index 0 or -1 can be satisfied.
        if (nextIFDOffset[0] == 0L)
        {
            // If first image absent, imageIndex must be zero
            if (imageIndex > 0)
            {
                iis.seek(oldPosition);
                throw new IndexOutOfBoundsException(
                        "imageIndex is greater than the largest available index!");
            } 
            else 
            {
                // Leave stream pointed at IFD for first image
                return;
            }
        }

        iis.seek(nextIFDOffset[0]);
        // Runs until count reaches imageIndex, or, for -1, until the chain or the stream ends.
        int count = 0;
        while (imageIndex == -1 || count < imageIndex) 
        {
            // Read number of fields in current IFD
            // Catch end-of-stream signalling there are no more IFDs.
            short numFields;
            
            try 
            {
                // An IFD is a 2-byte entry count followed by 12-byte entries, so 10 entries means
                // 120 bytes are skipped to reach the offsets. End of file ends the walk, with
                // nextIFDOffset reset to 0.
                numFields = iis.readShort();
            }
            catch (EOFException e)
            {
                iis.seek(oldPosition);
                nextIFDOffset[0] = 0;
                return;
            }

            // Skip over the IFD entries
            iis.skip(12 * numFields);
            
            // Read the offsets that follow this IFD
            ifdOffset[0] = iis.readIfdOffset();
            nextIFDOffset[0] = iis.readNextIfdOffset();
            if (nextIFDOffset[0] != 0L)
            {
                // If next offset present, seek to it and increment
                iis.seek(nextIFDOffset[0]);
                ++count;
            } 
            else 
            {
                // No next offset --- if not last image, raise error
                if (imageIndex != -1 && count < imageIndex - 1)
                {
                    // The chain may end at count imageIndex - 1 without error; ending earlier
                    // throws. For example, imageIndex 3 is accepted when the chain ends at count 2
                    // but not at count 1.
                    iis.seek(oldPosition);
                    throw new IndexOutOfBoundsException(
                    "imageIndex is greater than the largest available index!");
                }
                // Leave stream pointed at IFD for last image
                break;
            }
        }
    }
    
    /**
     * Writes the 8-byte header: byte-order mark, 42, and a zero placeholder for the first-IFD
     * offset, which write fills in afterwards. startPosition is set back 8 bytes to the header
     * start.
     */
    private void writeHeader() throws Exception
    {
        if (options != null)
        {
            this.byteOrder = this.options.getByteOrder();
        }
        else
        {
            this.byteOrder = ByteOrder.BIG_ENDIAN;
        }

        // Write byte order indication
        if (byteOrder == ByteOrder.BIG_ENDIAN)
        {
            output.writeShort(0x4d4d);
        }
        else
        {
            output.writeShort(0x4949);
        }

        // Write magic number
        output.writeShort(42);

        // Write dummy offset of first IFD
        output.writeInt(0);

        nextFreePosition = source.getPosition();
        startPosition = nextFreePosition - 8;
    }

    /**
     * Derives sample layout, compressor, resolution and strip geometry, and stores them in options
     * for writeIfd. image_width and image_height are the size after subsampling.
     */
    private void configure(BufferedImage image, int image_width, int image_height)
            throws IOException { 
        int planar;

        // reset fillOrder to 1 unless it is unset or already 1
        int fillOrder = this.options.getFillOrder();
        // Any fill order other than unset (-1) is forced to 1.
        if ((fillOrder != -1) && (fillOrder != 1)) {
            this.options.setFillOrder(1);  // fillOrder.MSBFIRST
        }

        ColorModel cm = image.getColorModel();
 
        // Non-bilevel images always use four 8-bit bands and bilevel images one 1-bit band,
        // whatever the image's own color model holds.
        this.bitDepths = new int[] { 8, 8, 8, 8 };
        if (bilevel) {
            this.bitDepths = new int[]{ 1 };
        }

        char[] extraSamples = null;
        this.photometric = -1;
        boolean setPhotometric = false;
        if (this.options.photometric != -1)
        { 
            // Set photometric interpretation if user has set the property
            photometric = this.options.photometric;
            if (photometric == 3) { // 3 = palette
                photometric = -1;  // -1 = not defined
            } else {
                setPhotometric = true;
            }
        }

        // Determine number of bands
        int numBands = this.bitDepths.length;

        // Determine whether there is an alpha channel.
        int alphaChannels = 0;
        // With more than one band, the last band moves into ExtraSamples, using 0 when the image
        // has no alpha, 1 for premultiplied and 2 for non-premultiplied alpha.
        if (numBands > 1) { // Determine if there is an alpha channel
            --numBands;
            ++alphaChannels;
            extraSamples = new char[1];
            if (!cm.hasAlpha()) {
                extraSamples[0] = 0;
            } else if (cm.isAlphaPremultiplied()) {
                extraSamples[0] = 1;
            } else {
                extraSamples[0] = 2;
            }
        }

        // Set SAMPLES_PER_PIXEL
        if (numBands == 3) 
        {
            this.samplesPerPixel = 2;  // rgb
            if (photometric == -1) {
                photometric = 2;
            }
        } 
        else if (numBands == 1) 
        {
            this.samplesPerPixel = 1; // bilevel, grayscale, palette
            if (photometric != 1 && photometric != 0) {
                // neither bilevel nor grayscale
                photometric = 1;  // 1 = grayscale
            }
        }

        // -1 means unset and defaults to 1, no compression.
        if (this.options.getCompression() == -1) 
        {
            this.options.setCompression(1);
        }

        predictor = this.options.getPredictor();
        // A predictor is only kept for 8-bit samples with value 1 or 2; anything else becomes 1.
        if (predictor != -1) 
        {
            if ((bitDepths[0] != 8) ||
                    ((predictor != 1) && (predictor != 2))) {
                predictor = 1;  // no prediction
                this.options.setPredictor(predictor);
            }
        }

        // Instantiate compressor, defaulting to no compression.
        int compression = this.options.getCompression();
        this.compressor = null;
 
        // The CCITT branches default photometric to 0 unless the caller set one.
        if (compression == 2) { // CCITT RLE
            if (this.compressor == null) {
                this.compressor = new HuffmanCompressor();
            }
            if (!setPhotometric) {
                this.photometric = 0; // 0 = white is zero
            }
        } else if (compression == 3) { // CCITT T.4
            if (this.compressor == null) {
                this.compressor = new T4Compressor();
            }
            if (!setPhotometric) {
                this.photometric = 0; // 0 = white is zero
            }
        } else if (compression == 4) { // CCITT T.6
            if (this.compressor == null) {
                this.compressor = new T6Compressor();
            }
            if (!setPhotometric) {
                this.photometric = 0; // 0 = white is zero
            }
        } else if (compression == 5) { // LZW
            this.compressor = new LzwCompressor(predictor);
        } else if (compression == 6) { // "Old JPEG"
            throw new IOException("Old JPEG compression not supported!");
        } else if (compression == 7) { // "New JPEG"
            jpegCompression = true;
            // JPEG drops any alpha band and needs 8-bit samples in 1, 3 or 4 bands.
            alphaChannels = 0;
            if (((numBands == 3) || (numBands == 4)) &&
                    (this.bitDepths[0] == 8) &&
                    (this.bitDepths[1] == 8) &&
                    (this.bitDepths[2] == 8)) {
                photometric = 6;  // YCbCr
            } else if ((numBands == 1) && (this.bitDepths[0] == 8)) {
                photometric = 1;  // BlackIsZero
            } else {
                throw new IOException("JPEG compression supported for " +
                      "1- and 3-band byte images only!");
            }
            this.compressor = new JpegCompressor();
        } else if (compression == 8) { // ZLib
            this.compressor = new DeflateCompressor();
        } else if (compression == 32773) { // PackBits
            this.compressor = new PackBitsCompressor();
        } else if (compression == 32946) { // Deflate
            this.compressor = new OldDeflateCompressor();
        } else {
            // Any other compression value writes uncompressed data; planar configuration 2 selects
            // PredictorCompressor.
            planar = this.options.getPlanarConfig();
            boolean usePredictor = planar == 2;
            if (usePredictor) {
                this.compressor = new PredictorCompressor();
            } else {
                this.compressor = new NoneCompressor();
            }
        }
 
        TiffWriteOptions temp = this.options;
        temp.photometric = photometric;

        // One entry per colour band plus one for alpha.
        this.bitsPerSample = new char[numBands+alphaChannels];
 
        // Determine max number of bits per sample.
        this.sampleBits = 0;
        // The widest band depth is rounded up to a supported size: 3 becomes 4, 5 to 7 become 8, 9
        // to 15 become 16, and anything above 16 becomes 32.
        for (int i = 0; i < numBands; ++i) 
        {
            sampleBits = Math.max(sampleBits, this.bitDepths[i]);
        }
 
        // Round sampleBits to a meaningful value.
        if (this.sampleBits == 3) { // Bits per sample is 3
            this.sampleBits = 4;
        } else if (this.sampleBits > 4 && this.sampleBits < 8) {
            this.sampleBits = 8;
        } else if (this.sampleBits > 8 && this.sampleBits < 16) {
            this.sampleBits = 16;
        } else if (this.sampleBits > 16) {
            this.sampleBits = 32;
        }
 
        // Set bits per sample array.
        for (int i = 0; i < this.bitsPerSample.length; i++) {
            this.bitsPerSample[i] = (char)this.sampleBits;
        }

        // For a single 1-bit sample, BitsPerSample is cleared when ExtraSamples metadata is
        // present and differs from [1]; otherwise it is left as is.
        if (this.bitsPerSample.length == 1 &&
            this.bitsPerSample[0] == 1) 
        {
            int[] extraSamplesMetadata = this.options.getExtraSamples();
            if (extraSamplesMetadata != null &&
                (extraSamplesMetadata.length != 1 ||
                 extraSamplesMetadata[0] != 1)) 
            {
                this.options.setBitsPerSample(null);
            }
        } 
        else 
        {
            this.options.setBitsPerSample(this.bitsPerSample);
        }
 
        int[] sampleFormatMetadata = this.options.getSampleFormat();
        // SampleFormat is only added when none is set: 16-bit samples are marked unsigned (1) and
        // 32-bit samples floating point (3).
        if (sampleFormatMetadata == null &&
            (sampleBits == 16 || sampleBits == 32)) 
        {
            // Create and set a SampleFormat field.
            char format;
            if (sampleBits == 16) {
                format = 1; // unsigned short;
            } else if (sampleBits == 32) {
                format = 3; // floating point;
            } else {
                format = 2; // signed;
            }
            char[] v = new char[this.bitsPerSample.length];
            Arrays.fill(v, format);
            this.options.setSampleFormat(v);
        }

        // TIFFTag.EXTRA_SAMPLES
        if (extraSamples != null) {
            this.options.setExtraSamples(extraSamples);
        } else {
            this.options.setExtraSamples(null);
        }

        this.options.setSamplesPerPixel(this.bitsPerSample.length);

        // With no resolution, unit or numerators set, a 1/1 resolution with unit 1 is written.
        // Otherwise the unit defaults to inch and the resolution makes the longer side span 4
        // inches.
        if (this.options.getXResolution() == -1 &&
            this.options.getYResolution() == -1)
        { 
            // Neither resolution set: choose one from the resolution unit
            long[][] res = new long[1][2];
            res[0] = new long[2];
            int resolutionUnit =
                    this.options.getResolutionUnit();
            if (resolutionUnit == -1 &&
                this.options.getXResolutionNumerator() == -1 && 
                this.options.getYResolutionNumerator() == -1) {
                res[0][0] = 1; // Numerator
                res[0][1] = 1; // Denominator
                this.options.setResolutionUnit(1);
            } else {
                int unit = resolutionUnit != -1 ? resolutionUnit : 2;
                int maxDimension = Math.max(image_width, image_height);
                switch (unit) {
                case 2:  // Inch
                    // A 1200 by 800 image gives 1200/4, that is 300 pixels per inch.
                    res[0][0] = maxDimension; // Numerator
                    res[0][1] = 4; // Denominator
                    break;
                case 3: // Centimeter
                    // 4 inches is 10.16 cm, so 1200 pixels gives 120000/1016, about 118 pixels per
                    // centimeter.
                    res[0][0] = 100L*maxDimension;
                    res[0][1] = 1016;
                    break;
                default:
                    res[0][0] = 1; // Numerator
                    res[0][1] = 1; // Denominator
                } 
            }
 
            this.options.setXResolution(res);
            this.options.setYResolution(res);
        } else if (this.options.getXResolution() == -1 &&
                this.options.getYResolution() != -1) { 
            // Set XResolution to YResolution
            this.options.setXResolutionValue(this.options.getYResolution());
        } else if (this.options.getXResolution() != -1 &&
                this.options.getYResolution() == -1) { 
            // Set YResolution to XResolution
            this.options.setYResolutionValue(this.options.getXResolution());
        }

        // TIFFTag.IMAGE_WIDTH, IMAGE_HEIGHT
        this.options.setImageWidth(image_width);
        this.options.setImageHeight(image_height);

        // Determine the strip dimensions, except RowsPerStrip.
        int rowsPerStrip;
        // -1 means compute a strip height; any other negative value means one strip for the whole
        // image.
        rowsPerStrip = this.options.getRowsPerStrip();
        if (rowsPerStrip != -1) 
        { // If not default
            if (rowsPerStrip < 0) 
            {  // Single strip
                rowsPerStrip = image_height;
            }
        }
        else 
        {
            // Compute and use strip dimensions.
            // Set rowsPerStrip to limit size to 8K
            int bytesPerRow =
                    ((numBands+alphaChannels)*sampleBits*image_width + 7)/8;
            // Aims at 8 KB per uncompressed strip but never fewer than 8 rows. Width 1000 with
            // four 8-bit bands gives 4000 bytes per row; 8192/4000 = 2, raised to 8 rows, or 32000
            // bytes.
            int bufSize = 8192; // Desired upper bound on uncompressed strip
            rowsPerStrip = Math.max(Math.max(bufSize/bytesPerRow, 1), 8);
        }

        // Reset rowsPerStrip to be no larger than the image.
        rowsPerStrip = Math.min(rowsPerStrip, image_height);

        // Store strip dimensions.
        this.stripWidth = image_width;
        // Strips always span the full width, so stripsAcross is 1.
        this.rowsPerStrip = rowsPerStrip;
 
        // Compute strip arrangment.
        this.stripsAcross = (image_width + stripWidth - 1)/stripWidth;
        // Ceiling division; height 100 with 32 rows per strip gives 4 strips.
        this.stripsDown = (image_height + this.rowsPerStrip - 1)/this.rowsPerStrip;
 
        // Ensure that JPEG strip dimensions are appropriate.
        if (compression == 7) { // JPEG
            // Determine subsampling of bands.
            int hsub, vsub;
            if (numBands == 1) 
            {
                hsub = vsub = 1;
            } 
            else 
            {
                hsub = vsub = 2;
            }
       
            // Reset tile size to be a multiple of the MCU size.
            if (rowsPerStrip < image_height) 
            {
                // Strip height is rounded to the nearest multiple of the MCU height, with at least
                // one MCU. With 2x2 subsampling the MCU is 16 rows, so 20 rows becomes 16 and 25
                // becomes 32.
                int mcuSize = 8*Math.max(vsub, hsub);
                rowsPerStrip =
                        Math.max((rowsPerStrip + mcuSize/2)/mcuSize*mcuSize, mcuSize);
                this.rowsPerStrip = rowsPerStrip;
            }
        }
 
        finished = false;

        // Set standard TIFF metadata.
        this.options.setTileWidth(-1);
        this.options.setTileHeight(-1);
        this.options.setStripOffsets(null);
        this.options.setStripByteCounts(null);
        this.options.setRowsPerStrip(this.rowsPerStrip);
        // One entry per strip, which equals stripsDown since each strip spans the full width.
        this.options.setStripOffsetsLength(this.stripsDown);
        this.options.setStripByteCountsLength(this.stripsDown);
    }
 
 
    /**
     * Writes pixels from a region of the current <code>BufferedImage</code> 
     * to the supplied <code>TiffCompressor</code>.
     * @param region    region of the image to write
     * @param compressor compressor receiving the pixel data
     * @return the value returned by the compressor, or 0 for an empty region
     */
    private int writeRegion(Interval region, TiffCompressor compressor) throws Exception { 
        // Clips the strip to the image so an overhanging last strip yields only existing rows; a
        // fully empty region writes nothing and returns 0.
        Interval clipped = Interval.intersect(region, new Interval(0, 0, image.getWidth(), image.getHeight()));

        if (clipped.isEmpty()) {
           return 0;
        }

        int xOffset = clipped.getX();
        int yOffset = clipped.getY();
        int srcWidth = clipped.getWidth();
        int srcHeight = clipped.getHeight();

        if (bilevel) {
            // One bit per pixel, rounded up to whole bytes: 10 pixels need 2 bytes.
            int scanLineStride = (srcWidth+7)/8;
            byte[] data = new byte[scanLineStride*srcHeight];
        
            writeBilevelRegion(bilevelPixels, data, clipped, scanLineStride);

            return compressor.compress(data, 0, srcWidth, srcHeight, bitDepths,
                   scanLineStride);
        }


        // Determine dimensions of region after subsampling
        int csx = (srcWidth+xSubsampling-1)/xSubsampling;
        int csy = (srcHeight+ySubsampling-1)/ySubsampling;
        
      
        if ( csx ==0 || csy == 0)
        {
            return 0;
        }
       
        if (jpegCompression)
        {
            throw new UnsupportedOperationException("JPEG Compression is not supported");
        }
        else 
        {
            // Pass the RGB(A) bytes to the compressor
            byte[] buf = extractPixels(clipped, bytesPerPixel);
            int lineLength = srcWidth*bytesPerPixel;

            return compressor.compress(buf, 0, srcWidth, srcHeight, bitDepths, lineLength);
        }
    }

    
    /**
     * Returns the region row by row, n bytes per pixel: R, G, B, then alpha when n is more than 3.
     * getRGB yields packed ARGB in the default sRGB model, so these are converted colour values,
     * not raw raster samples.
     */
    private byte[] extractPixels(Interval region, int n)
    {
        byte[] result = new byte[region.getWidth()*region.getHeight()*n];
            
        int idx = 0;

        for (int j = region.getY(); j < region.getMaxY(); j++)
        {
            for (int i = region.getX(); i < region.getMaxX(); i++)
            {
                int p = image.getRGB(i, j);
                result[idx++] = (byte)(p>>>16);
                result[idx++] = (byte)(p>>>8);
                result[idx++] = (byte)p;
                if (n > 3)
                {
                    result[idx++] = (byte)(p>>>24);
                }
            }
        }
            
        return result;
    }
    
    
    /**
     * Packs the one-byte-per-pixel samples of a region into bits.
     * 
     * @param sourceData      A <code>byte[]</code> containing the pixel data.
     * @param destinationData A <code>byte[]</code> to be filled with the
     *                        packed bits.
     * @param sourceRegion    An <code>Interval</code> describing the region
     *                        of <code>sourceData</code> that is to be used.
     * @param packedStride    Number of bytes per packed row in
     *                        <code>destinationData</code>.
     */
     private void writeBilevelRegion(byte[] sourceData,
                                    byte[] destinationData,
                                    Interval sourceRegion,
                                    int packedStride) {

        // b holds one row of gray bytes and is reused for every row.
        int w = sourceRegion.getWidth();
        int h = sourceRegion.getHeight();
        int originX = sourceRegion.getX();
        int originY = sourceRegion.getY();

        byte[] b = new byte[w];
        for (int row = originY; row < originY + h; row++) {
            // Copy the source row to b.
            copyRow(originX, row, w, b, sourceData);
            // Pack the bits in b into the destination.
            packBitRow(originX, row, w, 1,
                       b, destinationData, packedStride, sourceRegion);
        }
    }
    
    /**
     * Reads width bytes starting at startx + row*width, so data is indexed as rows of exactly
     * width bytes.
     */
    private static void copyRow(int startx, int row, int width, byte[] outbuf, byte[] data) {
        int outOffset = 0;

        // Copy data into outbuf.
        int start = startx+row*width;               // start of row
        int end = start+width;                          // end of row
        for (int i = start; i < end; i++) {
            outbuf[outOffset++] = data[i];
        }
    }
    
    /**
     * Packs rowLength unpacked samples from bit into packedData,
     * one bit per sample, most significant bit first.
     */
    private void packBitRow(int startx, int row, final int rowLength,
                            int lowBitsMask,
                            byte[] bit, byte[] packedData, int stride,
                            Interval destinationRegion) {
        // Packs one row into row (row - originY) of packedData, with each sample's low bit
        // becoming one bit. The bounds check keeps the row inside the image.
        int originX = destinationRegion.getX();
        int originY = destinationRegion.getY();

        int width = image.getWidth();
        int height = image.getHeight();

        // Bounds check
        if (startx < originX ||
            row < originY ||
            startx + rowLength > width||
            row + 1 > height) {
            throw
                new ArrayIndexOutOfBoundsException("Coordinate out of bounds!");
        }
        
            
        if (rowLength == 0) return;

        // Bit offset of the first sample within the packed row
        int off = 0 + (startx - originX);
        int inOffset = 0;
        int outOffset = (row - originY)*stride;
        // Runs exactly once.
        for (int j = 0;  j <= 0; j++) {
            int bitOffset = off;
            int i = 0;
            // Process the leading bits up to the next byte boundary.
            for (;(i < rowLength) && ((bitOffset & 0x7) != 0x0); ++bitOffset, ++i) {
                // Bits fill from the most significant end: bit offset 0 maps to bit 7 of byte 0,
                // and offset 9 to bit 6 of byte 1. Clearing the bit before setting it means the
                // array need not be zeroed.
                int shift = 7-(bitOffset&0x7);
                packedData[outOffset + (bitOffset>>3)] =
                (byte)((packedData[outOffset + (bitOffset>>3)] & ~(1 << shift)) |
                           ((bit[inOffset++] & 1) << shift));
            }

            int byteOffset = outOffset + (bitOffset>>3);

            // Process bits in chunks of 8 as long as possible.
            for (; i < rowLength - 7; i += 8) {
                // The loop test leaves at least 8 samples for each whole byte; 20 samples give two
                // whole bytes and 4 trailing bits.
                int val = (bit[inOffset++] & 1) << 7;
                val = val | (bit[inOffset++] & 1) << 6;
                val = val | (bit[inOffset++] & 1) << 5;
                val = val | (bit[inOffset++] & 1) << 4;
                val = val | (bit[inOffset++] & 1) << 3;
                val = val | (bit[inOffset++] & 1) << 2;
                val = val | (bit[inOffset++] & 1) << 1;
                val = val | (bit[inOffset++] & 1) << 0;
                packedData[byteOffset++] = (byte)val;
                bitOffset += 8;
            }

            // Process the remaining bits.
            for (; i < rowLength; ++i) {
                int shift = 7-(bitOffset&0x7);
                packedData[outOffset + (bitOffset>>3)] =
                (byte)((packedData[outOffset + (bitOffset>>3)] & ~(1 << shift)) |
                           ((bit[inOffset++] & 1) << shift));
                ++bitOffset;
            }
            // Increment outOffset by stride length.
            outOffset += stride;
        }
    }

    /**
     * Draws the image into an 8-bit gray buffer with one byte per pixel and rows of image width,
     * which copyRow's indexing depends on. With headerValid, each byte is reduced to its top bit,
     * so 128 to 255 become 1.
     */
    private static byte[] toGrayBytes(BufferedImage image, boolean headerValid,
                                      boolean invert) {
        BufferedImage grayImage =
            new BufferedImage(image.getWidth(),
                              image.getHeight(),
                              BufferedImage.TYPE_BYTE_GRAY);

        Graphics2D g2d = grayImage.createGraphics();
        g2d.drawImage(image, 0, 0, null);
        g2d.dispose();
        byte[] sourceData =
            ((DataBufferByte)grayImage.getRaster().getDataBuffer()).getData();

        byte[] data = new byte[sourceData.length];
        for (int i = 0; i < sourceData.length; i++) {
            data[i] = headerValid ? (byte)((sourceData[i] & 0x80) >> 7) : sourceData[i];
            // Flipping all bits also flips the low bit, the only one packBitRow uses.
            if (invert) {
                data[i] ^= 0xff;
            }
        }
        return data;
    }

    //convert any non gray scale BufferedImages to gray scale
    private static BufferedImage toGrayscale(BufferedImage inputImage) {
        // Returns a new single-band gray image and leaves the input unchanged.
        ColorConvertOp op = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
        //Apply the filter
        return op.filter(inputImage, null);
    }

}
