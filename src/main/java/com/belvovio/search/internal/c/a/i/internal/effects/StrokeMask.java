/*
 * Builds a per-pixel stroke coverage mask from an ARGB raster. The constructor picks an inside or
 * outside pixel test and precomputes a circular kernel from the width. process runs the test
 * across the raster, and each test spreads the kernel into the mask around the pixels it selects.
 * Meanwhile process tracks the box of pixels with nonzero alpha and widens it by the radius.
 * StrokeRenderer reads the mask and both bounds after process has set them.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point;
import com.belvovio.search.internal.imaging.Rectangle;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.errors.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;

import java.lang.ref.WeakReference;

/**
 * Implements class which calculate mask of stroke.
 */
public class StrokeMask implements PixelSink
{
	private final double radius;
	private final double softness;
	private int[][] kernel;
	private WeakReference<PixelPredicate> pixelTest;
	/**
	 * Strong reference that keeps the predicate reachable as long as this mask is, so
	 * pixelTest.get() returns it.
	 */
	private PixelPredicate pixelTestHolder;
	private byte[] mask;
	private Rectangle sourceBounds;
	private Rectangle outputBounds;

	/**
	 * stroke 0 spreads from transparent pixels and 2 from opaque ones; 1 throws.
	 */
	public StrokeMask(double width, short stroke)
	{
		sourceBounds = new Rectangle();
		outputBounds = new Rectangle();

		this.radius = width;
		this.softness = 0;

		switch (stroke)
		{
			case 0:
				pixelTestHolder = new PixelPredicate()
				{
					@Override
					public boolean test(int[] original, int index)
					{
						return testInner(original, index);
					}
				};
				pixelTest = new WeakReference<PixelPredicate>(pixelTestHolder);
				break;
			case 2:
				pixelTestHolder = new PixelPredicate()
				{
					@Override
					public boolean test(int[] original, int index)
					{
						return testOuter(original, index);
					}
				};
				pixelTest = new WeakReference<PixelPredicate>(pixelTestHolder);
				break;
			case 1:
				throw new ArgumentException2("Use combination of Inside and Outside stroke instead of Center Stroke");
		}

		buildKernel();
	}

	public final byte[] getMask()
	{
		return this.mask;
	}

	public final Rectangle getSourceBounds()
	{
		return this.sourceBounds.copy();
	}

	public final void setSourceBounds(Rectangle value)
	{
		this.sourceBounds = value.copy();
	}

	public final Rectangle getOutputBounds()
	{
		return this.outputBounds.copy();
	}

	private void setOutputBounds(Rectangle value)
	{
		this.outputBounds = value.copy();
	}

	@Override
	public final void process(Rectangle rasterBounds, int[] original, Point loc, Point loc2)
	{
		StrokeMask.PixelPredicate test = this.pixelTest.get();
		if (test == null) return;
		if (rasterBounds.getWidth() >= 3 && rasterBounds.getHeight() >= 3)
		{
			//
			// Here we assume that original bounds has
			// fully transparent border.
			//
			Rectangle bounds = rasterBounds;

			setSourceBounds(bounds);

			// Allocated afresh on every call, with the same length and y * width + x layout as
			// original.
			this.mask = new byte[original.length];

			int x1 = Integer.MAX_VALUE;
			int x2 = Integer.MIN_VALUE;
			int y1 = Integer.MAX_VALUE;
			int y2 = Integer.MIN_VALUE;

			// Indices width+1 to width*(height-1)-2 skip the first and last rows; e.g. a 5x4
			// raster visits 6 to 13, which is row 1 columns 1 to 4 and row 2 columns 0 to 3.
			int ind0 = bounds.getWidth() + 1;
			int ind1 = bounds.getWidth() * (bounds.getHeight() - 1) - 1;
			for (int i = ind0; i < ind1; i++)
			{
				// The inner test spreads even for fully transparent pixels, for which it returns
				// false.
				if (test.test(original, i))
				{
					int y = i / bounds.getWidth(), x = i - y * bounds.getWidth();
					x1 = Math.min(x, x1);
					x2 = Math.max(x, x2);
					y1 = Math.min(y, y1);
					y2 = Math.max(y, y2);
				}
			}

			if (x1 > x2)
			{
				setOutputBounds(new Rectangle());
				return;
			}

			Rectangle outside = new Rectangle(x1, y1, (x2 - x1 + 1), (y2 - y1 + 1));

			// grow the covered area by the stroke radius on every side
			int inflate = TypeUtils.toInt(MathUtil.ceil(this.radius + 0.01d));
			// E.g. radius 2 gives inflate ceil(2.01) = 3, so a 20x20 box at (10,10) becomes 26x26
			// at (7,7); the result can start below zero.
			Rectangle r9 = new Rectangle(outside.getX() - inflate, outside.getY() - inflate, outside.getWidth() + 2 * inflate, outside.getHeight() + 2 * inflate);
			setOutputBounds(r9);
		}
		else
		{
			throw new ArgumentException2("Can not process bounds where width or height is less than 3");
		}
	}

	/**
	 * With r = ceil(radius+0.01) the kernel is 2r+1 cells square, e.g. radius 2 gives 7x7. Cells
	 * within radius+1 of the centre get 255*(radius+1-distance): 765 at the centre, 510 at
	 * distance 1, 255 at 2 and 0 at 3. spreadAlpha clamps values above 255.
	 */
	private void buildKernel()
	{
		int r = TypeUtils.toInt(MathUtil.ceil(this.radius + 0.01d));
		int size = TypeUtils.toInt(MathUtil.ceil(2d * r + 1));

		this.kernel = new int[size][];
		for (int i = 0; i < this.kernel.length; i++)
		{
			this.kernel[i] = new int[size];
		}
		double radius = (this.radius + 1D) * (this.radius + 1D);
		for (int row = -r; row <= r; row++)
		{
			for (int column = -r; column <= r; column++)
			{
				if (column * column + row * row <= radius)
				{
					this.kernel[row + r][column + r] = TypeUtils.toInt(255 * (this.radius + 1D - MathUtil.sqrt(column * column + row * row + softness)));
				}
			}
		}
	}

	/**
	 * Each kernel value loses 255 minus alpha, is clamped to 0..255 and merged by max, e.g. alpha
	 * 128 turns 255 into 128. Offsets outside the array or wrapping into another row are skipped,
	 * as are cells already at 255.
	 */
	private void spreadAlpha(int index, byte alpha)
	{
		int r = TypeUtils.toInt(MathUtil.ceil(this.radius + 0.01d));
		int w = getSourceBounds().getWidth();
		byte[] mask = getMask();
		int x = index % w;
		for (int row = -r; row <= r; row++)
		{
			for (int column = -r; column <= r; column++)
			{
				int k = index + row * w + column;
				if (k < 0 || k >= mask.length || x + column < 0 || x + column >= w)
				{
					continue;
				}
				int value = this.kernel[row + r][column + r];
				if (value == 0)
				{
					continue;
				}

				// being close to zero means having larger alpha
				int aplha1 = mask[k] & 0xFF;
				if (aplha1 < 255)
				{
					value -= 255 - (alpha & 0xFF);
					if (value < 0)
					{
						value = 0;
					}
					else if (value > 255)
					{
						value = 255;
					}

					if (aplha1 == 0)
						mask[k] = (byte) value;
					else
						mask[k] = (byte) Math.max(aplha1, value);
				}
			}
		}
	}

	/**
	 * Spreads the alpha of a non-transparent pixel into the mask; returns whether the pixel has alpha > 0
	 */
	private boolean testOuter(int[] original, int index)
	{
		int alpha = (original[index] >> 24) & 0xFF;
		if (alpha != 0)
		{
			spreadAlpha(index, (byte) alpha);
		}
		return alpha > 0;
	}

	/**
	 * Spreads the transparency of a not fully opaque pixel into the mask; returns whether the pixel has alpha > 0
	 */
	private boolean testInner(int[] original, int index)
	{
		int alpha = (original[index] >> 24) & 0xFF;
		if (alpha < 255)
		{
			spreadAlpha(index, (byte) (255 - alpha));
		}
		return alpha > 0;
	}

	private interface PixelPredicate
	{
		boolean test(int[] original, int index);
	}
}
