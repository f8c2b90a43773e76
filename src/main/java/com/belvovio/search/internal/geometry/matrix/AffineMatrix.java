/*
 * Holds a 2D affine transform as six floats in row-vector form, so a point maps to (scaleX*x +
 * shearX*y + translateX, shearY*x + scaleY*y + translateY), plus a bit-flag state that records
 * which parts are non-trivial. Every point-mapping and composition method switches on that state
 * to skip zero or unit terms, so each mutator must leave the flags matching the fields, either by
 * setting them directly or by calling updateState. For translate, scale, rotate and append, a
 * matrixOrder of 0 puts the new operation before the existing transform and any other order puts
 * it after it. Inversion is handed to the brush Matrix class.
 */
package com.belvovio.search.internal.geometry.matrix;

import com.belvovio.search.internal.core.common.drawing.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.core.common.drawing.internal.units.AngleConverter;

/**
 * As updateState assigns it, state bit 1 means a non-zero translation, bit 2 means scale terms
 * other than 1, and bit 4 means non-zero shear. States 4 and 5 also mean both scale terms are
 * zero, which lets the point-mapping switches drop those terms.
 */
public class AffineMatrix {

	private float scaleX; // M11
	private float shearY; // M12
	private float shearX; // M21
	private float scaleY; // M22
	private float translateX; // M31
	private float translateY; // M32

	// bit flags: 1 = translation, 2 = scale, 4 = shear
	private int state;
	// 0 = identity, 1 = translation only, -1 = anything else
	private int cachedType;

	/**
	 * Identity: the unit scale terms are set here, and the zero state and cachedType come from the
	 * int defaults.
	 */
	public AffineMatrix() {
		scaleX = 1f;
		scaleY = 1f;
	}

	/**
	 * Arguments follow the M11, M12, M21, M22, M31, M32 order of toArray, and updateState derives
	 * the flags from the values given.
	 */
	public AffineMatrix(float scaleX, float shearY, float shearX, float scaleY, float translateX, float translateY) {
		this.scaleX = scaleX;
		this.shearY = shearY;
		this.shearX = shearX;
		this.scaleY = scaleY;
		this.translateX = translateX;
		this.translateY = translateY;
		updateState();
	}

	/**
	 * The same reference, including two nulls, is equal, and one null is not. Otherwise all six
	 * entries must compare == exactly, so a NaN entry makes two distinct instances unequal. The
	 * state flags are not compared.
	 */
	public static boolean areEqual(AffineMatrix first, AffineMatrix second) {
		if (TypeHelper.referenceEquals(first, second))
			return true;
		if (TypeHelper.referenceEquals(null, first))
			return false;
		if (TypeHelper.referenceEquals(null, second))
			return false;
		return first.scaleX == second.scaleX && first.shearY == second.shearY
				&& first.shearX == second.shearX && first.scaleY == second.scaleY
				&& first.translateX == second.translateX && first.translateY == second.translateY;
	}

	/*
	 * Internal methods
	 * 
	 */

	private static void throwInvalidState() {
		// Reached from the default branch of the state switches, when state lies outside 0–7.
		throw new FontFormatException("missing case in transform state switch");
	}

	/*
	 * Public methods
	 * 
	 */

	public boolean isIdentity() {
		// Tests the entries themselves, so the answer does not depend on the state flags.
		return (this.scaleX == 1f && this.shearY == 0f && this.shearX == 0f && this.scaleY == 1f && this.translateX == 0f
				&& this.translateY == 0f);
	}

	/**
	 * Same order as the constructor arguments, so passing a[0]..a[5] back to the constructor
	 * rebuilds an equal matrix.
	 */
	public float[] toArray() {
		return new float[] { scaleX, shearY, shearX, scaleY, translateX, translateY };
	}

	/**
	 * Maps points[start] through points[start+count-1] in place, with the end clamped to the array
	 * length. An oversized count stops at the array end, and a zero or negative count changes
	 * nothing. Each mapped slot is replaced by a new PointF, state 0 leaves the elements
	 * untouched, and elements must be non-null.
	 */
	public void transformPoints(PointF[] points, int start, int count) {
		// The flags are read once, so every point in the range goes through the same term-skipping
		// branch.
		int state = this.state;

		float sx, sy;
		int endIndex = start + count;
		if (endIndex > points.length)
			endIndex = points.length;
		for (int i = start; i < endIndex; i++) {
			sx = points[i].getX();
			sy = points[i].getY();
			switch (state) {
			case 0:
				break;

			case 1:
				points[i] = new PointF(this.translateX + sx, this.translateY + sy);
				break;

			case 2:
				points[i] = new PointF(this.scaleX * sx, this.scaleY * sy);
				break;

			case 3:
				points[i] = new PointF(this.scaleX * sx + this.translateX, this.scaleY * sy + this.translateY);
				break;

			// Shear-only: the scale entries are zero here, so x' depends only on y and y' only on
			// x. For example, shearX=2 and shearY=-1 map (3,4) to (8,-3).
			case 4:
				points[i] = new PointF(this.shearX * sy, this.shearY * sx);
				break;

			case 5:
				points[i] = new PointF(this.shearX * sy + this.translateX, this.shearY * sx + this.translateY);
				break;

			case 6:
				points[i] = new PointF(this.scaleX * sx + this.shearX * sy, this.shearY * sx + this.scaleY * sy);
				break;

			// Full form. For example, entries (2,0,1,3,5,6) map (1,1) to (2+1+5, 0+3+6) = (8,9).
			case 7:
				points[i] = new PointF(this.scaleX * sx + this.shearX * sy + this.translateX, this.shearY * sx + this.scaleY
						* sy + this.translateY);
				break;

			default:
				throwInvalidState();
				break;
			}
		}
	}

	/**
	 * Returns a new point and leaves the argument unmodified; in state 0 the result is a copy
	 * equal to the input.
	 */
	public PointF transformPoint(PointF point) {
		float x = point.getX();
		float y = point.getY();
		PointF newPoint = new PointF(x, y);
		int state = this.state;
		x = newPoint.getX();
		y = newPoint.getY();
		switch (state) {
		case 0:
			break;

		case 1:
			newPoint = new PointF(this.translateX + x, this.translateY + y);
			break;

		case 2:
			newPoint = new PointF(this.scaleX * x, this.scaleY * y);
			break;

		case 3:
			newPoint = new PointF(this.scaleX * x + this.translateX, this.scaleY * y + this.translateY);
			break;

		case 4:
			newPoint = new PointF(this.shearX * y, this.shearY * x);
			break;

		case 5:
			newPoint = new PointF(this.shearX * y + this.translateX, this.shearY * x + this.translateY);
			break;

		case 6:
			newPoint = new PointF(this.scaleX * x + this.shearX * y, this.shearY * x + this.scaleY * y);
			break;

		case 7:
			newPoint = new PointF(this.scaleX * x + this.shearX * y + this.translateX, this.shearY * x + this.scaleY * y
					+ this.translateY);
			break;

		default:
			throwInvalidState();
			break;
		}
		return newPoint;
	}

	public void transformAllPoints(PointF[] points) {
		transformPoints(points, 0, points.length);
	}

	/**
	 * Maps only the (left, top) and (right, bottom) corners and passes the mapped values to
	 * fromLTRB as the new left, top, right and bottom.
	 */
	public RectangleF transformRectangle(RectangleF rect) {
		PointF corner1 = transformPoint(new PointF(rect.getLeft(), rect.getTop()));
		PointF corner2 = transformPoint(new PointF(rect.getRight(), rect.getBottom()));
		return RectangleF.fromLTRB(corner1.getX(), corner1.getY(), corner2.getX(), corner2.getY());
	}

	/**
	 * A non-zero order applies the offset after the current transform: it is added to the
	 * translation terms as given, without passing through the scale or shear entries. Order 0
	 * delegates to the two-argument overload.
	 */
	public void translate(float offsetX, float offsetY, int matrixOrder) {
		int state = this.state;
		if (matrixOrder == 0) {
			this.translate(offsetX, offsetY);
			return;
		}

		switch (state) {
		case 1:
		case 3:
		case 5:
		case 7:
			this.translateX += offsetX;
			this.translateY += offsetY;
			break;

		case 0:
		case 2:
		case 4:
		case 6:
			// Without the translation bit, the old translation terms are treated as zero and
			// overwritten. The bit is then set even when both offsets are 0.
			this.translateX = offsetX;
			this.translateY = offsetY;
			// set the translation flag in the state
			this.state |= 1;
			this.cachedType |= 1;
			break;

		default:
			break;
		}
	}

	/**
	 * Applies the offset before the current transform, so it is first mapped through the linear
	 * part. For example, in state 2 with scales (2,3), an offset (1,1) stores translation (2,3)
	 * and moves to state 3. Each case clears the translation bit again when the result returns to
	 * (0,0).
	 */
	public void translate(float offsetX, float offsetY) {
		switch (this.state) {
		case 0:
			this.translateX = offsetX;
			this.translateY = offsetY;
			if (offsetX != 0f || offsetY != 0f) {
				this.state = 1;
				this.cachedType = 1;
			}
			return;

		case 1:
			this.translateX += offsetX;
			this.translateY += offsetY;
			if (this.translateX == 0f && this.translateY == 0f) {
				this.state = 0;
				this.cachedType = 0;
			}
			return;

		case 2:
			this.translateX = offsetX * this.scaleX;
			this.translateY = offsetY * this.scaleY;
			if (this.translateX != 0.0 || this.translateY != 0.0) {
				this.state = 3;
				this.cachedType |= 1;
			}
			return;

		case 3:
			this.translateX += offsetX * this.scaleX;
			this.translateY += offsetY * this.scaleY;
			if (this.translateX == 0.0 && this.translateY == 0.0) {
				this.state = 2;
				// A cachedType of -1 is kept; any other value is decremented along with the
				// cleared translation bit.
				if (this.cachedType != -1)
					--this.cachedType;
			}
			return;

		case 4:
			// Shear-only linear part: offsetX feeds through shearY and offsetY through shearX,
			// since the scale entries are zero.
			this.translateX = offsetY * this.shearX;
			this.translateY = offsetX * this.shearY;
			if (this.translateX != 0.0 || this.translateY != 0.0) {
				this.state = 5;
				this.cachedType |= 1;
			}
			return;

		case 5:
			this.translateX += offsetY * this.shearX;
			this.translateY += offsetX * this.shearY;
			if (this.translateX == 0.0 && this.translateY == 0.0) {
				this.state = 4;
				if (this.cachedType != -1)
					--this.cachedType;
			}
			return;

		case 6:
			this.translateX = offsetX * this.scaleX + offsetY * this.shearX;
			this.translateY = offsetX * this.shearY + offsetY * this.scaleY;
			if (this.translateX != 0.0 || this.translateY != 0.0) {
				this.state = 7;
				this.cachedType |= 1;
			}
			return;

		case 7:
			this.translateX += offsetX * this.scaleX + offsetY * this.shearX;
			this.translateY += offsetX * this.shearY + offsetY * this.scaleY;
			if (this.translateX == 0.0 && this.translateY == 0.0) {
				state = 6;
				if (this.cachedType != -1)
					--this.cachedType;
			}
			return;

		default:
			throwInvalidState();
			break;
		}
	}

	/**
	 * A non-zero order composes so that this transform is applied first and other afterwards;
	 * order 0 delegates to prepend. The switch on other's state takes short paths for
	 * translation-only, scale-only and shear-only other, and other states take the full product.
	 */
	public void append(AffineMatrix other, int matrixOrder) {
		if (matrixOrder == 0) {
			this.prepend(other);
			return;
		}

		float f1, f2, f3, f4, f5, f6, f;
		int state = this.state;
		int otherState = other.state;
		switch (otherState) {
		case 0:
			return;

		case 1: // translate
			switch (state) {
			case 1:
			case 3:
			case 5:
			case 7:
				this.translateX += other.translateX;
				this.translateY += other.translateY;
				break;

			case 0:
			case 2:
			case 4:
			case 6:
				this.translateX = other.translateX;
				this.translateY = other.translateY;
				this.state |= 1;
				this.cachedType |= 1;
				break;

			default:
				break;
			}
			return;

		// Same as scale with a non-zero order: every x-output term (scaleX, shearX, translateX) is
		// multiplied by other.scaleX, and every y-output term by other.scaleY.
		case 2: // scale
			if (state == 1 || state == 0)
				this.state |= 2;
			f1 = other.scaleX;
			f3 = other.scaleY;
			if ((state & 4) != 0) {
				this.shearX *= f1;
				this.shearY *= f3;
				if ((state & 2) != 0) {
					this.scaleX *= f1;
					this.scaleY *= f3;
				}
			} else {
				this.scaleX *= f1;
				this.scaleY *= f3;
			}
			if ((state & 1) != 0) {
				this.translateX *= f1;
				this.translateY *= f3;
			}
			this.cachedType = -1;
			return;

		// Other has only shear entries, so x' becomes other.shearX times the old y output, and y'
		// becomes other.shearY times the old x output. States 4 and 5 become 2 and 3, states 0–3
		// gain the shear bit, and states 6 and 7 are kept.
		case 4: // shear
			if (state == 5 || state == 4)
				this.state = (state |= 2) ^ 4;
			if (state == 1 || state == 0 || state == 3 || state == 2)
				this.state = state ^ 4;
			f4 = other.shearX;
			f2 = other.shearY;
			f5 = this.scaleX;
			this.scaleX = this.shearY * f4;
			this.shearY = f5 * f2;
			f5 = this.shearX;
			this.shearX = this.scaleY * f4;
			this.scaleY = f5 * f2;
			f5 = this.translateX;
			this.translateX = this.translateY * f4;
			this.translateY = f5 * f2;
			this.cachedType = -1;
			return;

		// Full product: the new translation is other's translation plus the old translation mapped
		// through other's linear part. For example, old translation (1,0) with other.scaleX 2 and
		// other.translateX 3 gives 3 + 1*2 = 5.
		default: // complex
			f1 = other.scaleX;
			f4 = other.shearX;
			f6 = other.translateX;
			f2 = other.shearY;
			f3 = other.scaleY;
			f5 = other.translateY;
			if ((state & 1) != 0) {
				f = this.translateX;
				float f7 = this.translateY;
				f6 = f6 + f * f1 + f7 * f4;
				f5 = f5 + f * f2 + f7 * f3;
			}
			switch (state) {
			// With no old linear part, the result's linear entries are simply other's, and the
			// flags are the union of both states.
			case 0:
			case 1:
				this.translateX = f6;
				this.translateY = f5;
				this.scaleX = f1;
				this.shearY = f2;
				this.shearX = f4;
				this.scaleY = f3;
				state |= otherState;
				this.cachedType = -1;
				this.state = state;
				return;

			case 2:
			case 3:
				this.translateX = f6;
				this.translateY = f5;
				f = this.scaleX;
				this.scaleX = f * f1;
				this.shearY = f * f2;
				f = this.scaleY;
				this.shearX = f * f4;
				this.scaleY = f * f3;
				break;

			case 4:
			case 5:
				this.translateX = f6;
				this.translateY = f5;
				f = this.shearY;
				this.scaleX = f * f4;
				this.shearY = f * f3;
				f = this.shearX;
				this.shearX = f * f1;
				this.scaleY = f * f2;
				break;

			case 6:
			case 7:
				this.translateX = f6;
				this.translateY = f5;
				f = this.scaleX;
				f6 = this.shearY;
				this.scaleX = f * f1 + f6 * f4;
				this.shearY = f * f2 + f6 * f3;
				f = this.shearX;
				f5 = this.scaleY;
				this.shearX = f * f1 + f5 * f4;
				this.scaleY = f * f2 + f5 * f3;
				break;

			default:
				throwInvalidState();
				break;
			}
			// The general product can turn entries into zero or one, so the flags are recomputed
			// from the values.
			this.updateState();
		}
	}

	/**
	 * Composes so that other is applied first and this transform afterwards. An identity this
	 * copies other's flagged entries, flags and cachedType. Translation-only and scale-only other
	 * reuse the order-0 translate and scale, shear-only other has dedicated cases, and the rest
	 * reaches the general product below.
	 */
	public void prepend(AffineMatrix other) {
		int state = this.state;
		int otherState = other.state;
		float f1, f2, f3, f4, f5, f6;
		if (state == 0) {
			if ((otherState & 2) != 0) {
				this.scaleX = other.scaleX;
				this.scaleY = other.scaleY;
			}
			// A shear-flagged other may also hold non-zero scale, so all four linear entries are
			// copied.
			if ((otherState & 4) != 0) {
				this.scaleX = other.scaleX;
				this.shearX = other.shearX;
				this.shearY = other.shearY;
				this.scaleY = other.scaleY;
			}
			if ((otherState & 1) != 0) {
				this.translateX = other.translateX;
				this.translateY = other.translateY;
			}
			this.state = otherState;
			this.cachedType = other.cachedType;
			return;

		} else
			switch (otherState) {
				case 0:
					return;
				case 1:
					translate(other.translateX, other.translateY);
					return;
				case 2:
					scale(other.scaleX, other.scaleY);
					return;

				case 4:
					switch (state) {
					// This only translates, so the result's linear part is other's shear and the
					// translation is kept, since other runs first.
					case 1:
						this.scaleX = 0f;
						this.shearX = other.shearX;
						this.shearY = other.shearY;
						this.scaleY = 0f;
						this.state = 5;
						this.cachedType = -1;
						return;

					// Each new shear entry is the other's shear times this scale of the output it
					// feeds. state^6 swaps the scale bit for the shear bit, taking 2 to 4 and 3 to
					// 5.
					case 2:
					case 3:
						this.shearX = this.scaleX * other.shearX;
						this.scaleX = 0f;
						this.shearY = this.scaleY * other.shearY;
						this.scaleY = 0f;
						this.state = state ^ 6;
						this.cachedType = -1;
						return;

					// A product of two shear-only parts has only scale entries, so state^6 takes 4
					// to 2 and 5 to 3.
					case 4:
					case 5:
						this.scaleX = this.shearX * other.shearY;
						this.shearX = 0f;
						this.scaleY = this.shearY * other.shearX;
						this.shearY = 0f;
						this.state = state ^ 6;
						this.cachedType = -1;
						return;

					// The flags are left as they are in this case.
					case 6:
					case 7:
						f6 = other.shearX;
						f5 = other.shearY;
						f3 = this.scaleX;
						this.scaleX = this.shearX * f5;
						this.shearX = f3 * f6;
						f3 = this.shearY;
						this.shearY = this.scaleY * f5;
						this.scaleY = f3 * f6;
						this.cachedType = -1;
						return;

					default:
						// other states are handled by the general case below
						break;
					}
				default:
				}

		// General product for other states 3, 5, 6 and 7: other's translation is mapped through
		// this linear part and added to this translation, and the linear part becomes other's
		// followed by this one.
		f1 = other.scaleX;
		f6 = other.shearX;
		f4 = other.translateX;
		f5 = other.shearY;
		f2 = other.scaleY;
		f3 = other.translateY;
		switch (state) {
		case 1:
			this.scaleX = f1;
			this.shearX = f6;
			this.translateX += f4;
			this.shearY = f5;
			this.scaleY = f2;
			this.translateY += f3;
			// The product's linear part is other's, so other's flags plus the translation bit
			// become the state.
			this.state = otherState | 1;
			this.cachedType = -1;
			return;

		case 2:
		case 3: {
			float oldScaleX = this.scaleX;
			this.scaleX = f1 * oldScaleX;
			this.shearX = f6 * oldScaleX;
			this.translateX += f4 * oldScaleX;
			float oldScaleY = this.scaleY;
			this.shearY = f5 * oldScaleY;
			this.scaleY = f2 * oldScaleY;
			this.translateY += f3 * oldScaleY;
			break;
		}

		case 4:
		case 5: {
			float oldShearX = this.shearX;
			this.scaleX = f5 * oldShearX;
			this.shearX = f2 * oldShearX;
			this.translateX += f3 * oldShearX;
			float oldShearY = this.shearY;
			this.shearY = f1 * oldShearY;
			this.scaleY = f6 * oldShearY;
			this.translateY += f4 * oldShearY;
			break;
		}

		case 6:
		case 7:
			// State 6 gains other's bits, and state 7 already has all three. This case returns
			// without calling updateState.
			if (state == 6)
				this.state = state | otherState;
			f3 = this.scaleX;
			f4 = this.shearX;
			this.scaleX = f3 * f1 + f5 * f4;
			this.shearX = f3 * f6 + f4 * f2;
			this.translateX = this.translateX + other.translateX * f3 + other.translateY * f4;
			f3 = this.shearY;
			f4 = this.scaleY;
			this.shearY = f3 * f1 + f4 * f5;
			this.scaleY = f3 * f6 + f4 * f2;
			this.translateY = this.translateY + other.translateX * f3 + other.translateY * f4;
			this.cachedType = -1;
			return;

		default:
			throwInvalidState();
			break;
		}
		// Scale- and shear-only branches can cancel entries to zero or one, so the flags are
		// recomputed.
		this.updateState();
	}

	/**
	 * A non-zero order scales after the current transform: every x-output term, translation
	 * included, is multiplied by scaleX, and every y-output term by scaleY. It adds the scale bit
	 * only from state 0 or 1 and never removes bits, even for factors of 1.
	 */
	public void scale(float scaleX, float scaleY, int matrixOrder) {
		if (matrixOrder == 0) {
			this.scale(scaleX, scaleY);
			return;
		}

		int state = this.state;
		if (state == 1 || state == 0)
			this.state |= 2;
		// Shear-flagged states skip the scale entries unless bit 2 is set, because states 4 and 5
		// hold zero there.
		if ((state & 4) != 0) {
			this.shearX *= scaleX;
			this.shearY *= scaleY;
			if ((state & 2) != 0) {
				this.scaleX *= scaleX;
				this.scaleY *= scaleY;
			}
		} else {
			this.scaleX *= scaleX;
			this.scaleY *= scaleY;
		}
		if ((state & 1) != 0) {
			this.translateX *= scaleX;
			this.translateY *= scaleY;
		}
		this.cachedType = -1;
	}

	/**
	 * Scales before the current transform: scaleX and shearY are multiplied by scaleX, and shearX
	 * and scaleY by scaleY. Afterwards, bits are cleared when entries return to 1 or to zero. For
	 * example, scales (2,2) in state 2 followed by scale(0.5, 0.5) give (1,1), state 0 and
	 * cachedType 0.
	 */
	public void scale(float scaleX, float scaleY) {
		int newState;
		int state = this.state;
		if ((state & 2) != 0) {
			this.scaleX *= scaleX;
			this.scaleY *= scaleY;
		}
		switch (state) {
		// Scale entries are 1 in these states, so assigning the factors equals multiplying by
		// them.
		case 0:
		case 1:
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			if (scaleX != 1f || scaleY != 1f) {
				this.state = state | 2;
				this.cachedType = -1;
			}
			return;

		case 2:
		case 3:
			if (this.scaleX == 1f && this.scaleY == 1f) {
				this.state = newState = state & 1;
				this.cachedType = newState == 0 ? 0 : 1;
			} else
				this.cachedType = -1;
			return;

		case 4:
		case 5:
		case 6:
		case 7:
			// The scale entries were already multiplied above when bit 2 is set; here the shear
			// entries are multiplied.
			this.shearX *= scaleY;
			this.shearY *= scaleX;
			if (this.shearX == 0f && this.shearY == 0f) {
				newState = state & 1;
				if (this.scaleX == 1f && this.scaleY == 1f)
					this.cachedType = newState == 0 ? 0 : 1;
				else {
					newState |= 2;
					this.cachedType = -1;
				}
				this.state = newState;
			}
			return;

		default:
			throwInvalidState();
			break;
		}
	}

	/**
	 * Angles are in degrees; 0 does nothing, and order 0 delegates to the one-argument overload. A
	 * non-zero order rotates after the current transform, so each output pair (scaleX, shearY),
	 * (shearX, scaleY) and (translateX, translateY) is rotated by x' = cos*x - sin*y, y' = sin*x +
	 * cos*y.
	 */
	public void rotate(float angle, int matrixOrder) {
		if (angle == 0f)
			return;

		if (matrixOrder == 0) {
			this.rotate(angle);
			return;
		}

		// These angles swap and negate entries instead of using sin and cos, so no rounding is
		// introduced.
		if (angle == 90f || angle == -270f)
			this.rotate90Tr();
		else if (angle == -90f || angle == 270f)
			this.rotateNeg90Tr();
		else if (angle == 180f || angle == -180f)
			this.rotate180();
		else {
			double a = AngleConverter.toRadians(angle);
			double sin = MathUtil.sin(a);
			double cos = MathUtil.cos(a);
			// If cos comes out as exactly 1.0, the matrix is left unchanged.
			if (cos != 1.0) {
				float cosScaleX = (float) (cos * this.scaleX - sin * this.shearY);
				float sinShearY = (float) (sin * this.scaleX + cos * this.shearY);
				float cosShearX = (float) (cos * this.shearX - sin * this.scaleY);
				float sinScaleY = (float) (sin * this.shearX + cos * this.scaleY);
				float cosTranslateX = (float) (cos * this.translateX - sin * this.translateY);
				float sinTranslateY = (float) (sin * this.translateX + cos * this.translateY);
				this.scaleX = cosScaleX;
				this.shearY = sinShearY;
				this.shearX = cosShearX;
				this.scaleY = sinScaleY;
				this.translateX = cosTranslateX;
				this.translateY = sinTranslateY;
				this.updateState();
			}
		}
	}

	/**
	 * Rotates before the current transform: only the linear entries change, and the translation is
	 * untouched. For example, 30 degrees from identity gives scaleX = cos30 ≈ 0.866, shearX =
	 * -0.5, shearY = 0.5 and scaleY ≈ 0.866.
	 */
	public void rotate(float angle) {
		if (angle == 0f)
			return;
		if (angle == 90f || angle == -270f)
			this.rotatePos90();
		else if (angle == -90f || angle == 270f)
			this.rotateNeg90();
		else if (angle == 180f || angle == -180f)
			this.rotate180Linear();
		else {
			double a = AngleConverter.toRadians(angle);
			double sin = MathUtil.sin(a);
			double cos = MathUtil.cos(a);
			if (cos != 1.0) {
				float cosScaleX = (float) (cos * this.scaleX + sin * this.shearX);
				float sinShearX = (float) (-sin * this.scaleX + cos * this.shearX);
				float cosShearY = (float) (cos * this.shearY + sin * this.scaleY);
				float sinScaleY = (float) (-sin * this.shearY + cos * this.scaleY);
				this.scaleX = cosScaleX;
				this.shearX = sinShearX;
				this.shearY = cosShearY;
				this.scaleY = sinScaleY;
				this.updateState();
			}
		}
	}

	/**
	 * A non-zero order moves point to the origin, rotates and moves back, with each step applied
	 * after the current transform, so the rotation is about point in output coordinates. Order 0
	 * passes a copy of the point.
	 */
	public void rotateAround(float angle, PointF point, int mathOrder) {
		if (mathOrder == 0)
			this.rotateAround(angle, point.copy());
		else {
			this.translate(-point.getX(), -point.getY(), 1);
			this.rotate(angle, 1);
			this.translate(point.getX(), point.getY(), 1);
		}
	}

	/**
	 * Each call is prepended, so points are shifted by -point, rotated, then shifted back: a
	 * rotation about point in input coordinates. Reversing the three calls would rotate about the
	 * negated point.
	 */
	public void rotateAround(float angle, PointF point) {
		this.translate(point.getX(), point.getY());
		this.rotate(angle);
		this.translate(-point.getX(), -point.getY());
	}

	/**
	 * Prepended 90-degree rotation done by swapping entries with sign changes. stateTable swaps
	 * the scale and shear bits, and a scale-only result with unit scales also drops the scale bit.
	 * For example, state 4 with shearX 1 and shearY -1 yields scaleX 1 and scaleY 1, ending in
	 * state 0.
	 */
	private void rotatePos90() {
		float sinScaleY = this.scaleX;
		this.scaleX = this.shearX;
		this.shearX = -sinScaleY;
		sinScaleY = this.shearY;
		this.shearY = this.scaleY;
		this.scaleY = -sinScaleY;
		int newState = stateTable[state];
		if ((newState & 6) == 2 && this.scaleX == 1f && this.scaleY == 1f)
			newState -= 2;
		this.state = newState;
		this.cachedType = -1;
	}

	/**
	 * Negates the scale entries, and the shear entries only when the shear bit is set. Without
	 * shear, the scale bit is recomputed, so scales of -1 negated back to 1 clear it.
	 */
	private void rotate180Linear() {
		this.scaleX = -this.scaleX;
		this.scaleY = -this.scaleY;
		int state = this.state;
		if ((state & 4) != 0) {
			this.shearX = -this.shearX;
			this.shearY = -this.shearY;
		} else if (this.scaleX == 1f && this.scaleY == 1f)
			this.state = state & ~2;
		else
			this.state = state | 2;
		this.cachedType = -1;
	}

	/**
	 * Same as rotatePos90 with the signs swapped, and the same flag handling.
	 */
	private void rotateNeg90() {
		float sinScaleY = this.scaleX;
		this.scaleX = -this.shearX;
		this.shearX = sinScaleY;
		sinScaleY = this.shearY;
		this.shearY = -this.scaleY;
		this.scaleY = sinScaleY;
		int newState = stateTable[this.state];
		if ((newState & 6) == 2 && this.scaleX == 1f && this.scaleY == 1f)
			newState -= 2;
		this.state = newState;
		this.cachedType = -1;
	}

	/**
	 * Appended 90-degree rotation: each output pair (x, y), translation included, becomes (-y, x),
	 * and updateState sets the flags.
	 */
	private void rotate90Tr() {
		float sinScaleY = this.scaleX;
		this.scaleX = -this.shearY;
		this.shearY = sinScaleY;
		sinScaleY = this.shearX;
		this.shearX = -this.scaleY;
		this.scaleY = sinScaleY;
		sinScaleY = this.translateX;
		this.translateX = -this.translateY;
		this.translateY = sinScaleY;
		this.updateState();
	}

	/**
	 * Appended 180-degree rotation: every entry is negated, translation included.
	 */
	private void rotate180() {
		this.scaleX = -this.scaleX;
		this.shearX = -this.shearX;
		this.shearY = -this.shearY;
		this.scaleY = -this.scaleY;
		this.translateX = -this.translateX;
		this.translateY = -this.translateY;
		this.updateState();
	}

	/**
	 * Appended -90-degree rotation: each output pair (x, y) becomes (y, -x).
	 */
	private void rotateNeg90Tr() {
		float f = this.scaleX;
		this.scaleX = this.shearY;
		this.shearY = -f;
		f = this.shearX;
		this.shearX = this.scaleY;
		this.scaleY = -f;
		f = this.translateX;
		this.translateX = this.translateY;
		this.translateY = -f;
		this.updateState();
	}

	/**
	 * Adds to the shear entries rather than multiplying by a shear matrix. updateState then
	 * reclassifies; for example, identity followed by skew(0.5, 0) becomes state 6, since the unit
	 * scales are not zero.
	 */
	public void skew(float skewX, float skewY) {
		this.shearX += skewX;
		this.shearY += skewY;
		this.updateState();
	}

	/**
	 * Copies the fields and flags directly, so no state is recomputed.
	 */
	public AffineMatrix copy() {
		AffineMatrix c = new AffineMatrix();
		c.scaleX = this.scaleX;
		c.shearY = this.shearY;
		c.shearX = this.shearX;
		c.scaleY = this.scaleY;
		c.translateX = this.translateX;
		c.translateY = this.translateY;
		c.state = this.state;
		c.cachedType = this.cachedType;
		return c;
	}

	/**
	 * Combines the entries with factor 31 in the order scaleX, shearX, translateX, shearY, scaleY,
	 * translateY. The 64-bit result is folded to 32 bits by XORing its halves. The flags are not
	 * hashed, as equals ignores them too.
	 */
	@Override
	public int hashCode() {
		long hash = FloatHash.hash(scaleX);
		hash = 31 * hash + FloatHash.hash(shearX);
		hash = 31 * hash + FloatHash.hash(translateX);
		hash = 31 * hash + FloatHash.hash(shearY);
		hash = 31 * hash + FloatHash.hash(scaleY);
		hash = 31 * hash + FloatHash.hash(translateY);
		return (int) hash ^ (int) (hash >> 32);
	}

	@Override
	public boolean equals(Object obj) {
		// Any argument that is not an AffineMatrix, null included, is unequal.
		if (!(obj instanceof AffineMatrix))
			return false;
		return areEqual(this, (AffineMatrix) obj);
	}

	/*
	 * Getters and setters
	 * 
	 */

	public float getScaleX() {
		return this.scaleX;
	}

	public float getShearY() {
		return this.shearY;
	}

	public float getShearX() {
		return this.shearX;
	}

	public float getScaleY() {
		return this.scaleY;
	}

	public float getTranslateX() {
		return this.translateX;
	}

	public float getTranslateY() {
		return this.translateY;
	}

	@Override
	public String toString() {
		// Entries appear in toArray order.
		return StringHelper.format("{0}, {1}, {2}, {3}, {4}, {5}", new Object[] { this.scaleX, this.shearY,
				this.shearX, this.scaleY, this.translateX, this.translateY });
	}

	/**
	 * Returns null when the brush Matrix reports the transform as not invertible. Otherwise it
	 * returns a new instance whose flags come from the constructor's updateState, and this one is
	 * unchanged.
	 */
	public final AffineMatrix invert() {
		Matrix matrix = new Matrix(scaleX, shearY, shearX, scaleY, translateX, translateY);
		if (!matrix.isInvertible())
			return null;
		matrix.invert();
		float[] values = matrix.getElements();
		return new AffineMatrix(values[0], values[1], values[2], values[3], values[4], values[5]);
	}

	/**
	 * Zero shear selects the scale family (0–3), and any shear selects the shear family (4–7),
	 * where states 4 and 5 need both scale entries exactly 0. For example, scale (2,1) with no
	 * shear or translation gives 2, and scaleX 1 with shearX 0.5 gives 6. cachedType is 0 or 1
	 * only for states 0 and 1.
	 */
	private void updateState() {
		if (this.shearX == 0f && this.shearY == 0f) {
			if (this.scaleX == 1f && this.scaleY == 1f) {
				if (this.translateX == 0f && this.translateY == 0f) {
					this.state = 0;
					this.cachedType = 0;
					// 000:
				} else {
					this.state = 1;
					this.cachedType = 1;
					// 001:
				}
			} else {
				if (this.translateX == 0f && this.translateY == 0f) {
					this.state = 2;
					// 010:
				} else {
					this.state = 3;
					// 011:
				}
				this.cachedType = -1;
			}
		} else {
			if (this.scaleX == 0f && this.scaleY == 0f) {
				if (this.translateX == 0f && this.translateY == 0f) {
					this.state = 4;
					// 100:
				} else {
					this.state = 5;
					// 101:
				}
			} else {
				if (this.translateX == 0f && this.translateY == 0f) {
					this.state = 6;
					// 110:
				} else {
					this.state = 7;
					// 111:
				}
			}
			this.cachedType = -1;
		}
	}

	/*
	 * Constants
	 * 
	 */

	// state after a 90-degree rotation of the linear part, indexed by the current state
	private static final int[] stateTable = new int[] { 4, 5, 4, 5, 2, 3, 6, 7 };
}
