/*
 * Paints one side of a stroke, inside (0) or outside (2), onto an ARGB raster. Each call first
 * runs a StrokeMask over the raster to get a coverage mask and bounds. It then composites a fill
 * built from the ChangeNotifier into the pixels the mask covers. process writes the result back
 * into the input array, while renderTo writes into a caller-supplied array. buildFill renders the
 * fill over a rectangle, and compositeInside and compositeOutside clip that rectangle to the
 * raster before indexing the arrays.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point;
import com.belvovio.search.internal.imaging.Rectangle;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.UnsupportedValueException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.bytes.PixelProducer;
import com.belvovio.search.internal.c.a.i.internal.color.ColorPalette;
import com.belvovio.search.internal.c.a.i.internal.errors.ArgumentException2;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ChangeNotifier;
import com.belvovio.search.internal.c.a.i.internal.fill.ColorFill;
import com.belvovio.search.internal.c.a.i.internal.fill.FillSettings;
import com.belvovio.search.internal.c.a.i.internal.fill.GradientFill;
import com.belvovio.search.internal.c.a.i.internal.fill.PatternFill;
import com.belvovio.search.internal.c.a.i.internal.fill.PatternSettings;
import com.belvovio.search.internal.c.a.i.internal.raster.ArgbBuffer;
import com.belvovio.search.internal.c.a.i.internal.raster.SolidColorSource;
import com.belvovio.search.internal.c.a.i.internal.types.StrokePosition;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.Enums;

public class StrokeRenderer implements PixelSink
{
	private final ChangeNotifier fill;
	private final short strokePosition;
	private final StrokeMask stroker;

	public StrokeRenderer(ChangeNotifier fill, short strokePosition, double width)
	{
		this.fill = fill;
		this.strokePosition = strokePosition;
		// The mask is created before this check, so position 1 is rejected by StrokeMask's own
		// exception first; other values outside 0 and 2 reach the check here.
		this.stroker = new StrokeMask(width, strokePosition);
		if (strokePosition != 0 && strokePosition != 2)
		{
			throw new ArgumentException2("Use combination of Inside and Outside stroke instead of Center Stroke");
		}
	}

	@Override
	public final void process(Rectangle rasterBounds, int[] original, Point loc, Point loc2)
	{
		// -- STEP 1
		stroker.process(rasterBounds, original, loc, loc2);

		// -- STEP 2
		switch (strokePosition)
		{
			case 0:
				// With original passed as both arrays, compositeInside also overwrites pixels
				// whose mask is zero.
				compositeInside(original, original);
				break;
			case 2:
				compositeOutside(original, original);
				break;
			case 1:
				throw new ArgumentException2("Use combination of Inside and Outside stroke instead of Center Stroke");
			default:
				throw new ArgumentException2(StringHelper.concat(new String[] { "Unsupported value of StrokePosition type: ", StrokePosition.toString(StrokePosition.class, strokePosition) }));
		}
	}

	public final void renderTo(Rectangle rasterBounds, int[] original, Point loc, Point loc2, final int[] out)
	{

		// -- STEP 1
		stroker.process(rasterBounds.copy(), original, loc.copy(), loc2.copy());

		// -- STEP 2
		switch (strokePosition)
		{
			case 0:
				compositeInside(original, out);
				break;
			case 2:
				compositeOutside(original, out);
				break;
			case 1:
				throw new ArgumentException2("Use combination of Inside and Outside stroke instead of Center Stroke");
			default:
				throw new ArgumentException2(StringHelper.concat(new String[] { "Unsupported value of StrokePosition type: ", Enums.toString(StrokePosition.class, strokePosition) }));
		}
	}

	/**
	 * Loops over the part of the fill rectangle that lies inside the raster and skips fully
	 * transparent source pixels. Where source alpha exceeds mask alpha, the fill is blended with
	 * alpha mask*source/255, e.g. mask 128 and source 255 give 128. Otherwise the fill colour is
	 * written unchanged, e.g. for source 200 under mask 255.
	 */
	private void compositeInside(int[] original, int[] out)
	{
		//--- STEP 0:Create fill
		final int[][] fillFrame = new int[][] { null };
		Rectangle source = stroker.getSourceBounds();
		Rectangle r = buildFill(source, fillFrame);

		final int[] fill = fillFrame[0];

		ColorPalette palette = new ColorPalette();

		//--- STEP 1: Place fill in requested bounds and composite it with original
		int left = r.getX();
		int top = r.getY();
		int right = r.getWidth() + left;
		int bottom = r.getHeight() + top;

		int width = source.getWidth();
		int height = source.getHeight();

		// Clipping to the raster size keeps index within original and mask; fill is indexed
		// relative to the fill rectangle's origin, which may be negative.
		bottom = Math.min(bottom, height);
		right = Math.min(right, width);
		int startx = Math.max(left, 0);
		int starty = Math.max(top, 0);

		// result = src.composite(fill x mask)
		byte[] mask = stroker.getMask();
		for (int x = startx; x < right; x++)
		{
			for (int y = starty; y < bottom; y++)
			{
				int index = y * width + x;
				int originalAlpha = (original[index] >> 24) & 0xFF;
				if (originalAlpha == 0)
				{
					continue;
				}

				int fillColor = fill[(y - top) * r.getWidth() + (x - left)];
				int maskAlpha = mask[index] & 0xFF;
				// Pixels outside the mask are left untouched when writing into a separate buffer.
				if (maskAlpha == 0 && out != original)
				{
					continue;
				}
				byte alpha;

				// -- original image has alpha channel that is composited with material color alpha

				if (originalAlpha > maskAlpha)
				{
					alpha = TypeUtils.toByte((double) maskAlpha * (double) originalAlpha / 255D);
					int src = palette.blend(0, fillColor, alpha);
					out[index] = src;
				}
				else
				{
					// skip compositing
					out[index] = fillColor;
				}
			}
		}
	}

	/**
	 * Composite exactly outer part of the stroke
	 */
	private void compositeOutside(int[] original, int[] out)
	{
		ColorPalette palette = new ColorPalette();

		// -- STEP 1: create fill and place it in requested bounds

		final int[] fill;
		final int[][] fillFrame = new int[][] { null };

		Rectangle r = stroker.getSourceBounds();
		r = buildFill(r, fillFrame);
		fill = fillFrame[0];

		int width = stroker.getSourceBounds().getWidth();
		int height = stroker.getSourceBounds().getHeight();
		int left = r.getX();
		int top = r.getY();
		int right = left + r.getWidth();
		int bottom = top + r.getHeight();
		bottom = Math.min(bottom, height);
		right = Math.min(right, width);
		int startx = Math.max(r.getX(), 0);
		int starty = Math.max(r.getY(), 0);

		// Skips pixels the mask does not cover and pixels that are already fully opaque. If the
		// mask is below the fill's alpha, the mask replaces it, e.g. fill alpha 255 with mask 100
		// gives 100. Otherwise, when the source is less opaque than the fill, the fill is blended
		// with 255 minus mask*source/255, e.g. mask 255 and source 100 give 155; else the fill is
		// written as is.
		for (int x = startx; x < right; x++)
		{
			for (int y = starty; y < bottom; y++)
			{
				int k = y * width + x;
				// maskAlpha = 0 -> out of stroke
				byte maskAlpha = stroker.getMask()[k];
				int originalAlpha = (original[k] >> 24) & 0xFF;
				if (maskAlpha == 0 || originalAlpha == 0xFF)
					continue;
				int argb = fill[(y - r.getY()) * r.getWidth() + (x - r.getX())];
				int alpha = (argb >> 24) & 0xFF;
				if ((maskAlpha & 0xFF) < alpha)
				{
					// replace the fill alpha with the mask alpha
					argb = argb & 0x00FFFFFF | (maskAlpha & 0xFF) << 24;
				}
				else
				{
					if (originalAlpha < alpha)
					{
						int srcAlpha = (maskAlpha & 0xFF) * originalAlpha / 255;
						// srcAlpha is at most 255, so the byte cast masked with 0xFF returns it
						// unchanged before the subtraction.
						argb = palette.blend(0, argb, (byte) (255 - ((byte) srcAlpha & 0xFF)));
					}
				}
				out[k] = argb;
			}
		}
	}

	/**
	 * Renders the fill into target[0] and returns the bounds the fill was rendered in.
	 */
	private Rectangle buildFill(Rectangle rasterBounds, final int[][] target)
	{

		// fillRect starts as the mask's output bounds and keeps them for notifiers that are not
		// FillSettings; a FillSettings fill chooses between output bounds and raster bounds
		// through isRelative. The frame is sized to fillRect and closed in finally, even when the
		// kind is unsupported or a renderer fails.
		int fillType = this.fill.getKind();
		Rectangle fillRect = stroker.getOutputBounds();
		FillSettings fs = TypeUtils.tryCast(this.fill, FillSettings.class);
		if (fs != null)
		{
			// relative fills use the stroke output bounds, others the raster bounds
			(fs.isRelative() ? stroker.getOutputBounds() : rasterBounds).copyTo(fillRect);
		}

		ArgbBuffer frame = new ArgbBuffer(null, fillRect.getWidth(), fillRect.getHeight());
		try
		{

			PixelProducer renderer;
			final Color2 color;
			// Kind 0 needs a ColorFill, 1 a FillSettings rendered over fillRect, and 2 a
			// PatternSettings rendered against rasterBounds; other kinds throw
			// UnsupportedValueException.
			switch (fillType)
			{
				case 0:
				{
					color = ((ColorFill) this.fill).getColor();
					renderer = new SolidColorSource(frame, color.toArgb());
				}
				break;
				case 1:
					renderer = new GradientFill(frame, fillRect, (FillSettings) this.fill);
					break;
				case 2:
					renderer = new PatternFill(frame, rasterBounds, (PatternSettings) this.fill);
					break;
				default:
					throw new UnsupportedValueException("FillSettings.FillType");
			}

			renderer.render(frame.getBuffer());
			target[0] = frame.toArray(frame.getBuffer());
		}
		finally
		{
			frame.close();
		}

		// Callers place the fill array using this rectangle's origin and width.
		return fillRect;
	}
}
