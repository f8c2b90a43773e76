/*
 * Writes raster frames as a still or animated WebP. beginExport keeps the WebPOptions; the first
 * writeFrame creates the encoder, writes a header sized to that frame and records the canvas size.
 * Each frame is composited onto the previous canvas, encoded, and the canvas is kept for the next
 * frame while the canvas size grows to cover the frame's extent. endExport releases the last
 * canvas, rewrites the header if the canvas grew, and finalizes the size.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.shaded.lib.imaging.fileformats.webp.WebPImage;
import com.belvovio.search.internal.shaded.lib.imaging.imageoptions.WebPOptions;
import com.belvovio.search.internal.shaded.lib.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.lib.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.shaded.lib.imaging.internal.buffers.CanvasBuffer;
import com.belvovio.search.internal.shaded.lib.imaging.internal.bytes.FrameDrawer;
import com.belvovio.search.internal.frames.FrameCompositor;
import com.belvovio.search.internal.webp.WebpFrameState;
import com.belvovio.search.internal.webp.WebpWriter;
import com.belvovio.search.internal.shaded.lib.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.shaded.lib.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.GifFrame;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.shaded.lib.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;

public class WebPHandler extends RasterExporter
{
	/**
	 * Canvas size at the first frame, which endExport compares against.
	 */
	private final Rectangle2 initialCanvas = new Rectangle2();
	/**
	 * Grows frame by frame to the largest extent seen.
	 */
	private Rectangle2 canvasBounds = new Rectangle2();
	/**
	 * Null until the first frame; set back to null when a WebP frame is saved directly.
	 */
	private WebpWriter encoder;
	private WebPOptions webPOptions;
	/**
	 * Canvas carried from one frame to the next and closed in endExport.
	 */
	private CanvasBuffer previousFrame;

	@Override
	protected String getFormatName()
	{
		return "WebP";
	}

	@Override
	protected boolean canRender(DisposableItem image, ImageOptionsBase options)
	{
		return false;
	}

	@Override
	protected boolean isSingleFrame()
	{
		return false;
	}

	@Override
	protected void writeSource(DisposableItem image, Stream stream, ImageOptionsBase options, Rectangle2 savedRegion)
	{
		throw new NotSupportedException2();
	}

	@Override
	protected void beginExport(DisposableItem image, Stream stream, ImageOptionsBase options, BasePageRenderer renderer, Rectangle2 savedRegion, boolean hasAlpha)
	{
		// Non-WebP options fail here; createEncoderOptions reads this field later.
		this.webPOptions = TypeUtils.asType(options, WebPOptions.class);
		if (this.webPOptions == null)
			throw new InvalidArgumentException("Expected WebPOptions.", "optionsBase");
	}

	@Override
	protected void endExport(boolean disposeSourceSource, BasePageRenderer renderer)
	{
		// Releases the canvas kept from the last frame.
		if (previousFrame != null)
		{
			previousFrame.close();
			previousFrame = null;
		}

		// Skipped entirely on the direct-save path, where encoder was cleared.
		if (encoder != null)
		{
			// the canvas grew beyond the first frame, so the header is rewritten
			if (canvasBounds.getWidth() > initialCanvas.getWidth() || canvasBounds.getHeight() > initialCanvas.getHeight())
			{
				this.encoder.updateOptions(createEncoderOptions(canvasBounds, renderer));
				this.encoder.writeHeader();
			}
			this.encoder.finalizeSize();
		}
	}

	@Override
	protected void writeFrame(BasePageRenderer renderer, RasterImage image, Stream stream, ImageOptionsBase options, Rectangle2 savedRegion)
	{
		// a single WebP frame taken from another source is saved as it is
		if (renderer.getFrameCount() == 1 && TypeUtils.isInstanceOf(image, WebPImage.class) && !TypeUtils.isInstanceOf(getSourceImage(), WebPImage.class))
		{
			// The image is written from offset zero by its own save, bypassing the encoder.
			stream.seek(0L, 0);
			image.save(stream);
			this.encoder = null;
			return;
		}
		// Only the first frame creates the encoder and header; later frames reuse them.
		if (renderer.getFrameIndex() == 0)
		{
			WebpFrameState frameState = createEncoderOptions(savedRegion, renderer);
			this.encoder = new WebpWriter(stream, frameState, getSourceImage().getSettings());
			encoder.writeHeader();
			// Both bounds start equal, so endExport rewrites the header only if a later frame
			// widens the canvas.
			savedRegion.copyTo(initialCanvas);
			savedRegion.copyTo(canvasBounds);
		}

		// A null result means the frame is not a GifFrame.
		GifFrame gif = TypeUtils.asType(image, GifFrame.class);
		FrameCompositor frameCompositor = new FrameCompositor(encoder.getPixelCodec());
		try
		{
			// The first frame starts with a null canvas because previousFrame has not been set
			// yet.
			frameCompositor.setCanvas(previousFrame);
			frameCompositor.decodeFrame(image, renderer.getFrameCount() == 1);
			// Clears after the frame when it is not a GifFrame or its disposal method equals 1.
			frameCompositor.setClearAfterFrame(gif == null || gif.getDisposalMethod() == 1);
			FrameDrawer.drawFrame(image, frameCompositor.getCanvas(), savedRegion);
			encoder.writeFrame(frameCompositor);
			// The canvas is kept for the next frame and detached before the compositor is closed.
			previousFrame = frameCompositor.getCanvas();
			frameCompositor.setCanvas(null);
		}
		finally
		{
			frameCompositor.close();
		}

		// Example: canvas 100x80 and a 50x40 GifFrame at left 70, top 10 give extent 120x50, so
		// the canvas becomes max(100,120) by max(80,50), i.e. 120x80.
		int width = savedRegion.getWidth();
		int height = savedRegion.getHeight();
		if (gif != null)
		{
			width += gif.getFrameLeft();
			height += gif.getFrameTop();
		}
		canvasBounds = new Rectangle2(canvasBounds.getX(), canvasBounds.getY(),
				MathUtil.max(canvasBounds.getWidth(), width),
				MathUtil.max(canvasBounds.getHeight(), height));
	}

	/**
	 * Encoder settings come from the stored WebPOptions and the given region's size. Animation is
	 * set only when there is more than one frame.
	 */
	private WebpFrameState createEncoderOptions(Rectangle2 savedRegion, BasePageRenderer renderer)
	{
		WebpFrameState frameState = new WebpFrameState();
		frameState.setLossless(webPOptions.getLossless());
		frameState.setAnimated(renderer.getFrameCount() > 1);
		frameState.setWidth(savedRegion.getWidth());
		frameState.setHeight(savedRegion.getHeight());
		frameState.setBackgroundColor((int) webPOptions.getAnimBackgroundColor());
		frameState.setLoopCount((short) webPOptions.getAnimLoopCount());
		frameState.setFormatTag(1448097880);
		frameState.setQuality(webPOptions.getQuality());
		frameState.setAlphaSize(webPOptions.getAlphaSize());
		frameState.setAlphaData(webPOptions.getAlphaData());
		frameState.setIcc(webPOptions.getAlphaSize() > 0);
		return frameState;
	}
}
