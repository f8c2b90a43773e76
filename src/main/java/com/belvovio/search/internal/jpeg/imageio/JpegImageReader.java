/*
 * Implements an ImageIO reader that parses the stream once in setInput into a ColorPalette, then
 * delegates queries to either a reflectively loaded native reader or a JpegCodecReader over the
 * same stream. The choice depends on the palette's source profile and compression type. It falls
 * back to the codec reader when the native one cannot be created, reports a different color type,
 * or throws during read. Native results get DPI properties added here, as the codec reader's read
 * adds them itself.
 */
package com.belvovio.search.internal.jpeg.imageio;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.IO.ImageReadException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.jpeg.codec2.JpegCodecReader;
import com.belvovio.search.internal.c.a.i.internal.codec2.ResourceSchema;
import com.belvovio.search.internal.c.a.i.internal.helpers.ImagingHelper;
import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;
import com.belvovio.search.internal.c.a.i.internal.jpeg.ColorPalette;
import com.belvovio.search.internal.c.a.i.internal.tiff.TiffReader;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

public class JpegImageReader extends ImageReader {

    private Stream stream;
    private ColorPalette jpegImage;
    /**
     * Receives all queries; replaced by a codec reader when a native read fails.
     */
    private ImageReader delegate;

    public JpegImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input) {
        if (input instanceof Stream)
            this.stream = (Stream) input;
        else if (input instanceof ImageInputStream)
            try {
                this.stream = ImagingHelper.toStream((ImageInputStream) input);
            } catch (IOException e) {
                this.stream = null;
            }

        if (this.stream == null) {
            throw new IllegalArgumentException("Incorrect input type!");
        }

        // Parsing is eager, so an unreadable stream or unsupported compression type fails here
        // rather than in later queries.
        initialize();
    }

    private void initialize() {
        // The same seek precedes each hand-off to a delegate, since all readers share one stream.
        stream.seek(0, 0);

        IccProfile iccProfile = new IccProfile(stream);
        jpegImage = (ColorPalette)
                new TiffReader().read(iccProfile, null);

        if (jpegImage == null) {
            throw new ImageReadException("Unable to read jpeg Image");
        }

        // The codec reader parses its own palette again and sets the same quality on it.
        jpegImage.getCompressionOptions().setQuality(100);
        delegate = selectDelegate(jpegImage);
    }

    private ImageReader selectDelegate(ColorPalette jpegImage) {
        // A palette with a source profile always goes to the codec reader. Otherwise types 0, 2
        // and 3 do too, while 1 and 4 try the native reader first, and any other type throws from
        // setInput.
        if (jpegImage.getSourceProfile() != null) {
            return createFallbackReader();
        }

        switch (jpegImage.getCompressionOptions().getCompressionType()) {
            case 0:
            case 2:
            case 3:
                return createFallbackReader();
            case 1:
            case 4:
                return createNativeDelegate();
            default:
                throw new InvalidArgumentException(StringHelper.format("Jpeg Compression {0} is not supported",
                        new Object[]{Integer.valueOf(jpegImage.getCompressionOptions().getCompressionType())}));
        }
    }

    /**
     * Each checked failure, and a missing class definition, from loading, constructing or probing
     * the native reader yields the codec reader instead.
     */
    private ImageReader createNativeDelegate() {
        try {
            return createNativeReader();
        } catch (IOException e) {
            return createFallbackReader();
        } catch (NoClassDefFoundError e) {
            return createFallbackReader();
        } catch (ClassNotFoundException e) {
            return createFallbackReader();
        } catch (InstantiationException e) {
            return createFallbackReader();
        } catch (IllegalAccessException e) {
            return createFallbackReader();
        } catch (NoSuchMethodException e) {
            return createFallbackReader();
        } catch (InvocationTargetException e) {
            return createFallbackReader();
        }
    }

    private ImageReader createNativeReader()
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, IOException
    {
        // The native reader is loaded reflectively so that its absence falls back to the codec reader
        Class readerClass = Class.forName("com.belvovio.search.internal.c.a.i.internal.ns.a");
        ImageReader reader = (ImageReader)
                readerClass.getConstructor(ImageReaderSpi.class)
                        .newInstance(originatingProvider);
        // Width and metadata are requested here so a stream the native reader cannot parse throws
        // during selection and leads to the fallback.
        stream.seek(0, 0);
        reader.setInput(new MemoryCacheImageInputStream(stream.toInputStream()));
        reader.getWidth(0);
        reader.getImageMetadata(0);

        // The native reader is asked about the compression type of the palette parsed here; a
        // false answer means the codec reader is used.
        boolean isValid = (Boolean)
                readerClass.getMethod("isTheSameColorType", int.class)
                        .invoke(reader,
                                jpegImage.getCompressionOptions().getCompressionType());
        if (!isValid) {
            return createFallbackReader();
        }

        return reader;
    }

    /**
     * Each call builds a fresh codec reader, which parses the stream itself on first use.
     */
    private JpegCodecReader createFallbackReader() {
        JpegCodecReader reader = new JpegCodecReader(originatingProvider);
        stream.seek(0, 0);
        reader.setInput(stream);
        return reader;
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        return delegate.getNumImages(allowSearch);
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        return delegate.getWidth(imageIndex);
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        return delegate.getHeight(imageIndex);
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        return delegate.getImageTypes(imageIndex);
    }

    @Override
    public IIOMetadata getStreamMetadata() throws IOException {
        return delegate.getStreamMetadata();
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
        // The codec reader builds metadata from its own parsed palette, always for index 0. With a
        // native delegate, the palette parsed in initialize is wrapped, so native metadata is
        // never returned.
        if (delegate instanceof JpegCodecReader) {
            return delegate.getImageMetadata(0);
        } else {
            return new ResourceSchema(jpegImage);
        }
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        try {
            BufferedImage image = delegate.read(imageIndex, param);
            // Only native results get DPI and pixel format properties here.
            if (!(delegate instanceof JpegCodecReader)) {
                image = JpegResolutionApplier.applyResolution(image, jpegImage);
            }
            return image;
        } catch (Exception e) {
            // Any exception from a native read swaps in the codec reader for this call and all
            // later ones and retries once; a codec reader failure is wrapped in IOException.
            if (!(delegate instanceof JpegCodecReader)) {
                delegate = createFallbackReader();
                return delegate.read(imageIndex, param);
            } else {
                throw new IOException(e);
            }
        }
    }
}
