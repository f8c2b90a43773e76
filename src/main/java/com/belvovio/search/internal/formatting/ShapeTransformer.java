/*
 * Converts twip measures for shape layout and creates alignment nodes. Width and height both go
 * through scaleCoordinate, while transformPoint scales X with scaleExtent and Y with
 * scaleCoordinate. createNode picks a node class from the alignment code and ignores the
 * annotation argument.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.RectF;

final class ShapeTransformer extends CoordinateTransformBase
{
	@Override
	public final long transformWidth(long twips)
	{
		return scaleCoordinate(twips);
	}

	@Override
	public final long transformHeight(long twips)
	{
		return scaleCoordinate(twips);
	}

	@Override
	public final RectF transformPoint(RectF point)
	{
		return new RectF(scaleExtent(point.getX()), scaleCoordinate(point.getY()));
	}

	private static long scaleCoordinate(long twips)
	{
		return MathUtil.scaleFloat(MathUtil.toFloat(twips), Float.intBitsToFloat((int) twips));
	}

	private static long scaleExtent(long twips)
	{
		return CoordinateUtil.scaleFloat(CoordinateUtil.toFloat(twips), Float.intBitsToFloat((int) twips));
	}

	@Override
	public final AlignedNode createNode(int alignment, int annotation)
	{
		// Only 0, 1 and 2 are accepted, giving left, center and right nodes; any other value
		// throws IllegalStateException.
		switch (alignment)
		{
			case 0:
				return new LeftAlignedNode();

			case 1:
				return new CenterAlignedNode();

			case 2:
				return new RightAlignedNode();

			default:
				throw new IllegalStateException("Unexpected node alignment.");
		}
	}
}
