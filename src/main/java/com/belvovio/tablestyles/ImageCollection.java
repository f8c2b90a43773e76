/*
 * Collects the images of a slide factory and builds them from byte arrays, streams, rendered
 * pictures, drawing objects, SVG sources, local files and web addresses. Most loading paths end in
 * createImage, which strips a detected header, re-encodes a picture into bytes when no bytes were
 * given, hashes the bytes and returns a stored image with the same hash and length when one
 * exists. addFromBuffer then passes the result to addImage, which sets the owner and appends it to
 * the list. File and URL loading first asks the optional image-loading callback, whose returned
 * state picks the placeholder, caller-supplied bytes or normal path resolution. Failures go as
 * notices to the optional warning callback instead of being thrown. The placeholder, audio frame
 * and OLE template images are built from embedded resources on first use and cached in fields.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.vendor.office.slides.engine.collections.IStyleCollection;
import com.belvovio.internal.vendor.office.slides.engine.collections.generic.IStyleList;
import com.belvovio.internal.vendor.office.slides.engine.collections.generic.ItemList;
import com.belvovio.internal.vendor.office.slides.engine.collections.generic.KeyedStore;
import com.belvovio.internal.vendor.office.slides.engine.platform.EmbeddedResources;
import com.belvovio.internal.vendor.office.slides.engine.platform.data.ImageContent;
import com.belvovio.internal.vendor.office.slides.engine.platform.data.StreamUtil;
import com.belvovio.internal.vendor.office.slides.engine.platform.hashing.HashUtil;
import com.belvovio.internal.vendor.office.slides.engine.platform.fallback.FallbackDecoder;
import com.belvovio.internal.vendor.office.slides.engine.platform.drawing.Context;
import com.belvovio.internal.vendor.office.slides.engine.platform.drawing.Picture;
import com.belvovio.internal.vendor.office.slides.engine.platform.drawing.RasterPicture;
import com.belvovio.internal.vendor.office.slides.engine.platform.imaging.EncodingOptions;
import com.belvovio.internal.vendor.office.slides.engine.platform.imaging.MetafileImage;
import com.belvovio.internal.vendor.office.slides.engine.platform.io.ImageSource;
import com.belvovio.internal.vendor.office.slides.engine.platform.io.MemoryStream2;
import com.belvovio.internal.vendor.office.slides.engine.platform.io.PathHelper;
import com.belvovio.internal.vendor.office.slides.engine.platform.io.Stream;
import com.belvovio.internal.vendor.office.slides.engine.platform.streams.DecompressStream;
import com.belvovio.internal.vendor.office.slides.engine.platform.streams.DrawingSource;
import com.belvovio.internal.vendor.office.slides.engine.platform.streams.DrawingStream;
import com.belvovio.internal.vendor.office.slides.engine.platform.buffers.ByteImageSource;
import com.belvovio.internal.vendor.office.slides.engine.platform.svg.SvgRasterizer;
import com.belvovio.internal.vendor.office.slides.engine.platform.units.ResolutionHelper;
import com.belvovio.internal.vendor.office.slides.engine.platform.units.UnitConverter;
import com.belvovio.internal.vendor.office.slides.engine.platform.formats.ImageFormatDetector;
import com.belvovio.internal.vendor.office.slides.engine.platform.utils.KeywordTable;
import com.belvovio.internal.vendor.office.slides.engine.platform.utils.NumberUtil;
import com.belvovio.internal.vendor.office.slides.engine.platform.svgpath.ErrorNotice;
import com.belvovio.internal.vendor.office.slides.engine.platform.svgpath.ImageResizer;
import com.belvovio.a.c.a.a.i.c.svgpath.MiscUtils;
import com.belvovio.internal.vendor.office.slides.engine.exceptions.NullArgumentException;
import com.belvovio.internal.vendor.office.slides.engine.exceptions.UnsupportedImageException;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.arrays2.StyleGuid;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

/**
 Internal image factory and repository.
*/
public final class ImageCollection extends IndexedCollectionBase<SlideFactory> implements IImageCollection
{
	/**
	 * Every image passed to addImage, in insertion order; findImage and findImageByKey scan it
	 * linearly, and iterateImages, copyTo and size expose it.
	 */
	private final ItemList<GraphicImage> images;
	/**
	 * Cached placeholder, created on the first getNoImage call.
	 */
	private RasterImage noImage;
	/**
	 * Cached audio frame, created on the first getAudioFrame call and never added to images.
	 */
	private RasterImage audioFrame;
	/**
	 * Cached OLE template, created on the first getOleTemplate call.
	 */
	private RasterImage oleTemplate;
	/**
	 * Created empty by the constructor and handed out as a live list by getLoadingImages.
	 */
	private final ItemList<RasterImage> loadingImages;

	private static final KeywordTable supportedMimeTypes = new KeywordTable("image/bmp", "image/x-emf", "image/jpeg", "image/png", "image/x-wmf", "image/pict", "image/gif", "image/tiff");

	/**
	 Initializes a new instance of the ImageCollection class
	 
	 @param pacSlideFactory Slide factory 
	*/
	ImageCollection(final SlideFactory pacSlideFactory)
	{
		// owner, used throughout for load options, the image load mode and the content factory, is
		// inherited from the base class and not declared here.
		super(pacSlideFactory);
		this.images = new ItemList<GraphicImage>();
		this.loadingImages = new ItemList<RasterImage>();
	}

	/**
	 Finds an already added image with the hash and data length specified.
	 
	 @param data Image data.
	 @param hash Image hash.
	 @return The image found; otherwise null.
	 {@link #addImage(RasterImage)}
	*/
	final RasterImage findImage(final byte[] data, final long hash)
	{

        // The finally block disposes the iterator when it is Disposable, so it is released on the
        // early return as well.
        Iterator iterator = this.images.enumerate();

        try
        {
            while (iterator.hasNext())
            {
                // addImage only accepts RasterImage, so this cast holds for every item added
                // through it.
                RasterImage image = (RasterImage)iterator.next();
                // The first image whose hash and data length both match is returned. For example,
                // if two stored images share the hash and have lengths 100 and 200, a 200-byte
                // input skips the first one and returns the second.
                if (image.getHash() == hash)
                {
                    byte[] existing = image.getData();
                    if (existing.length != data.length)
                        continue;

                    boolean same = true;
                    for (int i = 0; i < data.length; i++)
                        if (data[i] != existing[i])
                            same = false;
                    return image;
                }
            }
        }
        finally
        {

            if (NumberUtil.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();

        }
        // Reached when nothing matches, including when the collection is empty.
        return null;
	}

	final RasterImage findImageByKey(StyleGuid key)
	{

        Iterator iterator = this.images.enumerate();

        try
        {
            while (iterator.hasNext())
            {
                RasterImage image = (RasterImage)iterator.next();
                // A null key throws NullPointerException here, because getValue is called on it
                // for every image.
                if (image.getKey().equals(key.getValue()))
                    return image;
            }
        }
        finally
        {

            if (NumberUtil.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();

        }
        return null;
	}

	/**
	 Adds the image.
	 
	 @param image image.
	 {@link RasterImage}
	 {@link #addImage(RasterImage)}
	*/
	final void addImage(RasterImage image)
	{
		// The owner is set before the item is stored. No duplicate check is made, so adding the
		// same image twice stores it twice.
		image.setOwner(owner);
		this.images.addItem(image);
	}

	/**
	 Gets the image count.
	 
	 @return The image count in the collection.
	*/
	@Override
	public final int size()
	{
		return this.images.size();
	}

	/**
	 Loads the image from the picture.
	 
	 @param image Picture.
	 @return Renderable image.
	*/
	GraphicImage loadFromRender(Picture image)
	{
		// Passing null data makes createImage take the path that re-encodes the picture into
		// bytes.
		return addFromBuffer(null, image);
	}

	/**
	 Loads the raster image from the stream.
	 
	 @param inputStream Image input stream.
	 @return Graphic image.
	 {@link GraphicImage}
	*/
	GraphicImage loadFromStream(MemoryStream2 inputStream)
	{
		// Gzip input is detected by its magic bytes and inflated before the whole stream is turned
		// into a byte array.
		return addFromBytes(StreamUtil.toByteArray(maybeDecompress(inputStream)));
	}

	/**
	 Loads the raster image from the stream.
	 
	 @param inputStream Image input stream.
	 @return {@link GraphicImage}.
	*/
	GraphicImage loadFromSource(Stream inputStream)
	{
		// The source is copied from its current position into a fresh memory stream; the source
		// itself is not disposed here.
		return loadFromStream(readToMemory(inputStream));
	}

	/**
	 Loads the image from the byte array.
	 
	 @param data Image data.
	 @return Graphic image.
	 {@link GraphicImage}
	*/
	@Override
	public final GraphicImage loadFromBytes(byte[] data)
	{
		return addFromBytes(data);
	}

	/**
	 Loads the SVG.
	 
	 @param imageData SVG image data.
	 @return Graphic image.
	 {@link GraphicImage}
	*/
	@Override
	public final GraphicImage loadSvg(SvgSource imageData)
	{
		// NaN width and height let svgToStream render at the SVG's own size. The source is
		// attached afterwards so the image keeps its vector origin.
		GraphicImage img = loadFromStream(loadSvgData(imageData));
		img.setSvgSource(imageData);
		return img;
	}

	/**
	 Loads the SVG with explicit size in pixel units.
	 
	 @param imageData SVG image data.
	 @param width Image width in pixels.
	 @param height Image height in pixels.
	 @return Graphic image.
	 {@link GraphicImage}
	*/
	final GraphicImage loadSvgScaled(SvgSource imageData, float width, float height)
	{
		// Takes the rendered-picture path instead of the byte path, so the stored bytes come from
		// re-encoding the raster.
		GraphicImage img = loadFromRender(rasterizeSvg(imageData, width, height));
		img.setSvgSource(imageData);
		return img;
	}

	/**
	 Loads the image data embedded in drawing object.
	 
	 @param drawing Drawing object.
	 @return Graphic image.
	 {@link GraphicImage}
	*/
	final GraphicImage loadFromDrawing(DrawingSource drawing)
	{
		// An empty size and 96 dpi stay in effect when the picture is a metafile, and in that case
		// no dimensions are set on the result.
		Context sizes = Context.EMPTY.copy();
		float xDpi = 96.f, yDpi = 96.f;
		DrawingStream inputStream = drawing.getDataStream();
		try
		{
			MemoryStream2 inputBytes = ImageCollection.readToMemory(inputStream);
			byte[] data = inputBytes.toArray();
			// Empty drawing data returns the shared placeholder and adds nothing.
			if (data.length == 0)
				return this.getNoImage();
			// Reuse by hash happens only in load mode 0; in any other mode, identical drawing
			// bytes still give a new image.
			if (this.owner.getImageLoadMode() == 0)
			{
				long hash = HashUtil.computeHash(data);
				RasterImage image = this.findImage(data, hash);
				if (image != null)
					return image;
			}

			try {
            // The decoded picture is only read for its size and resolution and is disposed at
            // once; the image content comes from the drawing object.
            Picture picture = Picture.load(inputBytes);
            try
            {
                if (!NumberUtil.isOfType(picture, MetafileImage.class))
                {
                    sizes = new Context(0, 0, picture.getWidth(), picture.getHeight());
                    xDpi = ResolutionHelper.getHorizontalDpi(picture);
                    yDpi = ResolutionHelper.getVerticalDpi(picture);
                }
            }
            finally
            {
                if (picture != null)
                    picture.dispose();
            }
        }
		catch (UnsupportedImageException e) {MiscUtils.ignoreException(e);
				// When the main decoder rejects the bytes, the fallback decoder reads size and
				// resolution from the same data. If it also fails, its exception propagates after
				// the drawing stream is disposed.
				FallbackDecoder fallbackImg = FallbackDecoder.decode(new MemoryStream2(data));
              try
            {
                sizes = new Context(0, 0, fallbackImg.getWidth(), fallbackImg.getHeight());
                xDpi = fallbackImg.getHorizontalResolution();
                yDpi = fallbackImg.getVerticalResolution();
            }
            finally
            {
                if (fallbackImg != null)
                    fallbackImg.dispose();
            }
		 	}
		}
		finally
		{
			if (inputStream != null)
				inputStream.dispose();
		}
		// Smoothing is requested only when the configured smoothing mode equals 1.
		boolean smoothing = this.owner.getLoadOptions().getDrawingSettings().getSmoothingMode() == 1;
		// The content is built from the drawing object itself; the data bytes only served for the
		// hash lookup and for measuring.
		ImageContent content = this.owner.getImageContentFactory().createFromDrawing(drawing, smoothing);
		RasterImage image = new RasterImage(content);
		// Dimensions are only applied when a raster size was read, so metafile drawings keep
		// whatever the content supplies.
		if (!sizes.isEmpty())
			image.setDimensions(sizes.getWidth(), sizes.getHeight(), xDpi, yDpi, false);
		this.addImage(image);
		return image;
	}

	/**
	 Adds the image from byte array.
	 
	 @param data Image data.
	 @return Graphic image.
	 {@link GraphicImage}
	*/
	final GraphicImage addFromBytes(byte[] data)
	{
		return addFromBuffer(data, null);
	}

	/**
	 Adds the image from buffer.
	 
	 @param data Image data.
	 @param image Picture.
	 @return Graphic image.
	 {@link GraphicImage}
	*/
	private GraphicImage addFromBuffer(byte[] data, Picture image)
	{
		// createImage may return an image already in the list, and addImage is still called on it.
		RasterImage graphicImage = this.createImage(data, image);
		this.addImage(graphicImage);
		return graphicImage;
	}

	/**
	 Loads audio frame image.
	 
	 @param inputStream Image input stream.
	 @return Graphic image.
	 {@link GraphicImage}
	*/
	private RasterImage loadAudioFrame(Stream inputStream)
	{
		// Builds the image through createImage but never calls addImage, so the audio frame stays
		// out of the collection.
		return this.createImage(StreamUtil.toByteArray(maybeDecompress(readToMemory(inputStream))), null);
	}

	/**
	 Creates the image object based on data received.
	 
	 @param data Input data.
	 @param image Picture.
	 @return Graphic image.
	 {@link GraphicImage}
	*/
	private RasterImage createImage(byte[] data, Picture image)
	{
		// At least one source is required; when both are given, the bytes are used and the picture
		// only supplies width and height.
		if (data == null && image == null)
			throw new ImageException("Null image adding");

		if (data != null)
		{
			boolean hasHeader;
			int skipBytes;
			{
				// One-element array used as an out parameter for the number of bytes before the
				// real image data.
				int[] out_skipBytes = new int[] {0};
				hasHeader = ImageFormatDetector.hasHeader(data, out_skipBytes);
				skipBytes = out_skipBytes[0];
			}
			if (hasHeader)
			{
				// Copies everything after the header. For example, 1000 bytes with skipBytes 512
				// become a 488-byte array that starts at the original offset 512.
				byte[] stripped = new byte[data.length - skipBytes];
				AbstractArray.copy(AbstractArray.wrap(data), skipBytes, AbstractArray.wrap(stripped), 0, stripped.length);
				data = stripped;
			}
		}

		if (data == null)
		{
			// The picture's own format is kept unless it is a metafile, which is switched to the
			// fallback format with a warning.
			EncodingOptions format = image.getRawFormat();
			if (NumberUtil.isOfType(image, MetafileImage.class))
			{
				format = EncodingOptions.getFallbackFormat();
				this.warnRasterized();
			}
			// A raster picture whose format is not the excluded one also gets the fallback format
			// if its format is the promoted or fallback one, if either flag bit is set, or if it
			// is under 16 pixels in width or height. For example, a 10 by 40 raster is re-encoded
			// because 10 is less than 16.
			if (NumberUtil.isOfType(image, RasterPicture.class) && StyleGuid.areNotEqual(format.getId(), EncodingOptions.getExcludedFormat().getId()) && (StyleGuid.areEqual(format.getId(), EncodingOptions.getPromotedFormat().getId()) || StyleGuid.areEqual(format.getId(), EncodingOptions.getFallbackFormat().getId()) || (image.getFlags() & 0x00040000) == 0x00040000 || (image.getFlags() & 0x00010000) == 0x00010000 || image.getWidth() < 16 || image.getHeight() < 16))
				format = EncodingOptions.getFallbackFormat();

			MemoryStream2 outputStream = new MemoryStream2();
			try
			{
				// The bytes are taken from the stream before it is disposed in the finally block.
				image.save(outputStream, format);
				data = outputStream.toArray();
			}
			finally
			{
				if (outputStream != null)
					outputStream.dispose();
			}
		}

		// The hash is computed over the final bytes, after header stripping or re-encoding, so
		// both input paths match stored images the same way.
		long hash = HashUtil.computeHash(data);
		RasterImage graphicImage = this.findImage(data, hash);
		// A match is reused only when it has no linked source; a linked match leads to a new image
		// built from the same bytes.
		if (graphicImage != null && graphicImage.getLinkedSource() == null)
			return graphicImage;
		else
		{
			// Byte input gets a zero size; picture input carries its width and height.
			Context sizes = new Context(0, 0, 0, 0);
			if (image != null)
				sizes = new Context(0, 0, image.getWidth(), image.getHeight());

			ImageContent content = this.owner.getImageContentFactory().createFromBytes(data);
			graphicImage = new RasterImage(content, sizes.copy(), hash);
		}
		return graphicImage;
	}

	/**
	 Loads the image by the image path.
	 
	 @param fileName Image path.
	 @param localImageSource Image data store.
	 @return Graphic image.
	 {@link GraphicImage}
	*/
	final GraphicImage loadImage(String fileName, KeyedStore<String, GraphicImage> localImageSource)
	{
		// A null or empty name returns null without calling the callback.
		if (StringHelper.isNullOrEmpty(fileName))
			return null;

		int imageState = 0;
		ImageRequest request = new ImageRequest(fileName);
		// Without a callback the state stays 0. The callback may also change the request's path or
		// data, which the cases below read back.
		if (this.owner.getLoadOptions() != null && this.owner.getLoadOptions().getImageLoadingCallback() != null)
			imageState = this.owner.getLoadOptions().getImageLoadingCallback().onImageLoading(request);

		switch (imageState)
		{
			case 1: /*User did not provided an image, use NoImage*/
				return this.getNoImage();
			case 2: /*Merged image will be loaded/ added from data */
				try
				{
					// Null or empty user data falls through to return null. A RuntimeException
					// while loading it is reported at level 1 and also ends in null.
					if (request.getData() != null && request.getData().length > 0)
						return this.loadFromBytes(request.getData());
                }catch (RuntimeException ee) {
					this.reportError(StringHelper.format("Error occured loading user provided image data. The path of replaced image: {0}", new Object[] { fileName }), 1);
					MiscUtils.ignoreException(ee);
                }
				return null;
			case 0:
			{
				// Uses the path from the request, which the callback may have replaced.
				fileName = request.getPath();
				String fileNameOnly = "";
				try
				{
					// If extracting the name fails, it stays empty, and the existence branch below
					// is skipped in favour of the URL branch.
					fileNameOnly = PathHelper.getFileName(fileName);
                }catch (RuntimeException RuntimeException) {;}

				// A bare name with no directory is resolved against the document's folder. For
				// example, "pic.png" with a document at "C:/docs/a.pptx" is combined with
				// "C:/docs".
				if (!StringHelper.isNullOrEmpty(((SlideFactory)this.owner).documentPath) && StringHelper.areEqual(fileName, fileNameOnly))
					fileName = PathHelper.combine(PathHelper.getDirectoryName(((SlideFactory)this.owner).documentPath), fileName);

				if (!StringHelper.isNullOrEmpty(fileNameOnly) && ImageSource.exists(fileName))
				{
					// The extension test ignores case; .pdf and .pict files are reported as
					// unsupported. A file already in localImageSource skips loading and is
					// returned by the lookup at the end.
					if (StringHelper.endsWith(StringHelper.toLowerInvariant(fileName), ".pdf") || StringHelper.endsWith(StringHelper.toLowerInvariant(fileName), ".pict"))
					{
						this.reportUnsupportedFormat(fileName);
						return null;
					}
					else if (localImageSource == null || !localImageSource.containsKey(fileName))
						return this.loadFileImage(fileName, localImageSource);
				}
				else
				{
					if (StringHelper.countOf(fileName, ':') < 1)
					{
						this.reportError(StringHelper.format("Error occured loading image file: {0}", new Object[] { fileName }), 1);
						return null;
					}
					try
					{
						// getResponseCode sends the request and blocks until the status line
						// arrives.
						HttpURLConnection connection = (HttpURLConnection) new URL(fileName).openConnection();
						boolean redirect = false;
						int status = connection.getResponseCode();

						if (status != HttpURLConnection.HTTP_OK)
						{
							// Only 301, 302 and 303 are followed, for one hop, and Set-Cookie is
							// passed on as Cookie. Other non-200 statuses go on to read the body,
							// and an IOException there is handled by the catch below.
							if (status == HttpURLConnection.HTTP_MOVED_TEMP
								|| status == HttpURLConnection.HTTP_MOVED_PERM
                                || status == HttpURLConnection.HTTP_SEE_OTHER)
							redirect = true;
						}

						if (redirect)
						{
							String newUrl = connection.getHeaderField("Location");
							String cookies = connection.getHeaderField("Set-Cookie");
							connection = (HttpURLConnection) new URL(newUrl).openConnection();
							connection.setRequestProperty("Cookie", cookies);
						}

						try {
						Stream stream = Stream.fromInputStream(connection.getInputStream());
						try
						{
						byte[] imageData;
						// A stream that already holds bytes is read directly, which avoids another
						// copy through readToMemory.
						if (stream instanceof ByteImageSource)
							imageData = ((ByteImageSource)stream).toArray();
						else
							imageData = readToMemory(stream).toArray();
						
						int imageFormat = ImageFormatDetector.detectFormat(imageData);
						MemoryStream2 imageStream = new MemoryStream2(imageData);

						imageData = null;
						// Detected formats 0 and 3 are refused in the same way as for local files.
						if (imageFormat == 0 || imageFormat == 3)
						{
							this.reportUnsupportedFormat(fileName);
							return null;
						}

						// Goes through loadFromStream, so gzip-compressed bytes are inflated and
						// the image is added to the collection.
						return this.loadFromStream(imageStream);
						}
						finally
						{
							if (stream != null)
								stream.dispose();
						}}finally {
							 // Closes the response stream and disconnects whether loading
							 // succeeded or not.
							 if (connection.getInputStream() != null)
							connection.getInputStream().close();

						if (connection != null)
							connection.disconnect();}
                    }catch (MalformedURLException malformedUrlException) {
						// Malformed URLs, I/O failures and runtime failures all give the same
						// level-1 notice and return null.
						this.reportError(StringHelper.format("Error occured loading online image: {0}", new Object[] { fileName }), 1);
						MiscUtils.ignoreException(malformedUrlException);
						return null;
					}catch (IOException ioException) {
						this.reportError(StringHelper.format("Error occured loading online image: {0}", new Object[] { fileName }), 1);
						MiscUtils.ignoreException(ioException);
						return null;
					}catch (RuntimeException ssrf) {
                        this.reportError(StringHelper.format("Error occured loading online image: {0}", new Object[] { fileName }), 1);
                        MiscUtils.ignoreException(ssrf);
                        return null;
                    }

				}
			}break;
		}
		// Reached by case 0 when no earlier return ran, and by any state other than 0, 1 or 2. It
		// gives the cached entry for the path, or null.
		return localImageSource != null ? localImageSource.get_Item(fileName) : null;
	}

	/**
	 * Reads the whole file, refuses formats 0 and 3, and reports any decoding exception as a GDI+
	 * error. A RuntimeException while reading is reported with its message. Successful images are
	 * cached under the resolved path.
	 */
	private GraphicImage loadFileImage(String fileName, KeyedStore<String, GraphicImage> localImageSource)
	{
		try
		{
			byte[] imageData = ImageSource.readAllBytes(fileName);
			int imageFormat = ImageFormatDetector.detectFormat(imageData);
			if (imageFormat == 0 || imageFormat == 3)
			{
				this.reportUnsupportedFormat(fileName);
				return null;
			}

			GraphicImage image;
			try
			{
				image = this.loadFromBytes(imageData);
			}
			catch (Exception e)
			{
				MiscUtils.ignoreException(e);
				this.reportGdiError(fileName);
				return null;
			}
			// Caching under the same resolved path lets a later loadImage call find the image
			// through containsKey and the final lookup instead of reading the file again.
			if (localImageSource != null)
				localImageSource.addItem(fileName, image);
			return image;
          }catch (RuntimeException e) {
			this.reportError(StringHelper.format("Error occured loading image: {0}", new Object[] { e.getMessage() }), 1);
			return null;
		}
	}

	/**
	 Loads the SVG image from raw file.
	
	 @param fileName image path.
	 @return SVG image object if possible, null otherwise.
	 {@link SvgImage}
	*/
	final SvgImage loadSvgFile(String fileName)
	{
		if (StringHelper.isNullOrEmpty(fileName))
			return null;

		int imageState = 0;
		ImageRequest request = new ImageRequest(fileName);
		if (this.owner.getLoadOptions() != null && this.owner.getLoadOptions().getImageLoadingCallback() != null)
			imageState = this.owner.getLoadOptions().getImageLoadingCallback().onImageLoading(request);
		switch (imageState)
		{
			// States 1 and 2 both give null, because SVG loading has no placeholder and no
			// user-data path.
			case 2:
			case 1:
				return null;
			case 0:
				try
				{

					SvgImage image = null;
					byte[] data = null;
					String svgFileNameOnly = getFileName(fileName);
					// A direct path must exist and end in .svg. Otherwise a bare .svg name is
					// looked up in the document's folder, and any RuntimeException while reading
					// gives null.
					if (ImageSource.exists(fileName) && StringHelper.endsWith(StringHelper.toLowerInvariant(fileName), ".svg"))
						data = ImageSource.readAllBytes(fileName);
					else if (!StringHelper.isNullOrEmpty(svgFileNameOnly) && StringHelper.endsWith(StringHelper.toLowerInvariant(svgFileNameOnly), ".svg"))
						if (!StringHelper.isNullOrEmpty(((SlideFactory)this.owner).documentPath))
							data = ImageSource.readAllBytes(PathHelper.combine(PathHelper.getDirectoryName(((SlideFactory)this.owner).documentPath), svgFileNameOnly));
					// Missing or empty data leaves image null.
					if (data != null && data.length > 0)
						image = new SvgImage(data);
					return image;
				}
				catch (RuntimeException ex)
				{
					return null;
				}
		}
		return null;
	}

	/**
	 Warning: Input Metafile image will be rasterized due to GDI+ restrictions.
	*/
	final void warnRasterized()
	{
		this.reportError("Input Metafile image will be rasterized due to GDI+ restrictions", 1);
	}

	/**
	 Report GDI+ error.
	
	 @param imagePath Image path.
	*/
	final void reportGdiError(String imagePath)
	{
		this.reportError(StringHelper.format("GDI+ error occured loading image: {0}", new Object[] { imagePath }), 1);
	}

	final void reportUnsupportedFormat(String imagePath)
	{
		this.reportError(StringHelper.format("Image format is not supported: {0}", new Object[] { imagePath }), 1);
	}

	/**
	 Reports the error.
	
	 @param message Error message.
	 @param errorLevel Error level.
	*/
	final void reportError(String message, int errorLevel)
	{
		// Notices are delivered only when a warning callback is set; otherwise they are dropped.
		// Every caller in this class passes level 1.
		if (this.owner.getLoadOptions() != null && this.owner.getLoadOptions().getWarningCallback() != null)
		{
			ErrorNotice error = new ErrorNotice(message, errorLevel);
			error.sendTo(this.owner.getLoadOptions().getWarningCallback());
			return;
		}
	}

	/**
	 Decompresses the memory stream data.
	
	 @param ms Input memory stream.
	 @return Result memory stream.
	*/
	private static MemoryStream2 maybeDecompress(MemoryStream2 ms) {
		// Detection only peeks at the first two bytes and leaves the position unchanged.
		if (isGzipped(ms)) {
			DecompressStream gs = new DecompressStream(ms, 1);
              try
            {
                // The inflated bytes go into a new memory stream rewound to 0; the compressed
                // stream passed in is not disposed.
                ms = readToMemory(gs);
            }
            finally
            {
                if (gs != null)
                    gs.dispose();
            }
        }
		return ms;
	}

	/**
	 Converts the input data into a memory stream.
	
	 @param inputStream Input input stream.
	 @return Result memory stream.
	*/
	static MemoryStream2 readToMemory(Stream inputStream) {
		MemoryStream2 outputStream = new MemoryStream2();
		StreamUtil.copyStream(inputStream, outputStream, StreamUtil.DEFAULT_BUFFER_SIZE);
		// Rewinds so callers read the copy from its first byte.
		outputStream.setPosition(0);
		return outputStream;
	}

	/**
	 Detects the binary data format.
	
	 @param ms Input memory stream.
	 @return True if memory stream was gzipped; otherwise, false.
	*/
	private static boolean isGzipped(MemoryStream2 ms) {
		// Streams shorter than two bytes are never treated as gzip.
		if (ms.getLength() >= 2) {
			int b1 = ms.readByte();
			int b2 = ms.readByte();
			// Steps back over the two bytes just read so the caller's position is unchanged.
			ms.seek(-2, 1);
			return b1 == 0x1f && b2 == 0x8b; // this is magic for gzip compression
		}
		else
			return false;
	}

	/**
	 Extracts the file name from full path.
	
	 @param pacPath Full path.
	 @return File name, or full path if no file name present.
	*/
	static String getFileName(String pacPath) {
		// Scans backward for the last backslash, slash or colon. For example, "C:\img\a.svg" gives
		// "a.svg", "a.svg" gives itself, and "dir/" gives an empty string.
		int index = pacPath.length();
		while (--index >= 0) {
			char pacChar = pacPath.charAt(index);
			if (pacChar == '\\' || pacChar == '/' || pacChar == ':')
				return StringHelper.substring(pacPath, index + 1);
		}
		return pacPath;
	}

	/**
	 Returns the placeholder image used when no image is available.
	
	 @return Placeholder image.
	 {@link GraphicImage}
	*/
	final GraphicImage getNoImage() {
		// Loaded through loadFromSource, so the placeholder is also added to the collection the
		// first time it is built.
		if (noImage == null)
			noImage = (RasterImage) loadFromSource(EmbeddedResources.getResource("NoImage.emf"));
		return noImage;
	}

	/**
	 Returns the default audio frame image.
	
	 @return Audio frame image.
	 {@link RasterImage}
	*/
	final RasterImage getAudioFrame() {
		if (audioFrame == null)
			audioFrame = loadAudioFrame(EmbeddedResources.getResource("AudioFrame.png"));
		return audioFrame;
	}

	/**
	 Returns the OLE template image.
	
	 @return Template image.
	 {@link RasterImage}
	*/
	final RasterImage getOleTemplate() {
		if (oleTemplate == null)
			oleTemplate = (RasterImage) loadFromSource(EmbeddedResources.getResource("EmbeddedOLE_template.png"));
		return oleTemplate;
	}

	/**
	 Gets the loading images collection.
	
	 @return Collection of loading images.
	*/
	final ItemList<RasterImage> getLoadingImages() {
		return loadingImages;
	}

	/**
	 Renders the SVG image and returns created render object.
	
	 @param imageData SVG image source.
	 @param width Image width in pixels.
	 @param height Image height in pixels.
	 @return Raster picture representing the SVG image.
	*/
	final RasterPicture rasterizeSvg(SvgSource imageData, float width, float height)
	{
		boolean[] vecFill_out = new boolean[] {false};
		MemoryStream2 data = this.svgToStream(imageData, width, height, vecFill_out);
		boolean vecFill = vecFill_out[0];
		RasterPicture image;
		// svgToStream always sets the flag to true, so this branch always runs. The raster size is
		// four times the size in device units, rounded; for example, 100 device units give 400.
		if (vecFill)
		{
			image = ImageResizer.createRaster(data.toArray(), NumberUtil.castTo(MathHelper.round(UnitConverter.toDeviceUnits(width) * 4.), 14), NumberUtil.castTo(MathHelper.round(UnitConverter.toDeviceUnits(height) * 4.), 14));
			data.close();
		}
		else
			image = (RasterPicture)Picture.load(data);
		return image;
	}

	private MemoryStream2 loadSvgData(SvgSource imageData)
	{
		boolean[] vecFill_out = new boolean[] {false};
		// Renders at the SVG's own size; the flag is ignored here.
		MemoryStream2 data = this.svgToStream(imageData, Float.NaN, Float.NaN, vecFill_out);
		boolean vecFill = vecFill_out[0];
		return data;
	}

	private MemoryStream2 svgToStream(SvgSource imageData, float width, float height, boolean[] vecFill)
	{
		// A null source throws NullArgumentException.
		if (imageData == null)
			throw new NullArgumentException("svgImage");

		SvgData image = null;
		MemoryStream2 output = null;

		vecFill[0] = true;
		// The source is cast to SvgImage, so any other SvgSource implementation throws
		// ClassCastException.
		image = ((SvgImage)imageData).getSvgData();
		output = new SvgRasterizer(image).render(imageData.getRenderSettings());

		return output;
	}

	/**
	 Removes the image from the collection.
	
	 @param image image.
	*/
	final void removeImage(GraphicImage image)
	{
		// Removes only list entries; the cached placeholder, audio frame and template fields keep
		// their references.
		this.images.removeItem(image);
	}

	@Override
	public final IStyleList<GraphicImage> iterateImages()
	{
		// Returns an enumeration over the list itself, not a copy.
		return this.images.enumerate();
	}

	@Override
	public final void copyTo(AbstractArray array, int startIndex)
	{
		this.images.copyTo(array, startIndex);
	}

	/**
		Gets an object that can be used to synchronize access to the
		 __System.Collections.ICollection__.
	
		 @return An object that can be used to synchronize access to the
		 __System.Collections.ICollection__.
		 
	*/
	@Override
	public final Object getSyncRoot()
	{
		// The collection itself serves as the lock object.
		return this;
	}

    @Override
    public IStyleCollection asRawIterable() {
        // Same enumeration as iterateImages, returned under the raw collection type.
        return iterateImages();
    }

    @Override
	@SuppressWarnings("unchecked")
    public Iterator iterator()  {
		// Lets the collection be used in enhanced for loops over the stored images.
		return iterateImages();
	}
}
