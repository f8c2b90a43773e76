/*
 * Supplies path, painting, clipping and text operators as Runnables, each of which pops its
 * arguments from the shared operand stack and acts on the current render state and its graphics
 * state. Points and rectangles come off the stack through a few private readers that pop in
 * reverse order, so the value pushed last is read first. Brush operators build a stroke or fill
 * brush from the stack and render it through the BrushRenderer created in setContext. The result
 * is then drawn as an image. Clip operators replace the graphics state's clip, either with a copy
 * of the current path or with a rectangle combined with the existing clip.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.brushes.Brush;
import com.belvovio.search.internal.c.a.i.internal.conversion.ValueConverter;
import com.belvovio.search.internal.c.a.i.internal.converters.ImageConverter;
import com.belvovio.search.internal.c.a.i.internal.converters.MatrixConverter;
import com.belvovio.search.internal.c.a.i.internal.execution.ProcedureExecutor;
import com.belvovio.search.internal.c.a.i.internal.fillbrushes.FillBrushFactory;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.interpreter.InterpreterContext;
import com.belvovio.search.internal.c.a.i.internal.operands.OperandStack;
import com.belvovio.search.internal.c.a.i.internal.painting.BrushRenderer;
import com.belvovio.search.internal.c.a.i.internal.painting.ResourceSchema;
import com.belvovio.search.internal.c.a.i.internal.pathbuilding.PathBuilder;
import com.belvovio.search.internal.c.a.i.internal.paths.GraphicsPath;
import com.belvovio.search.internal.imaging.internal.raster.PathConverter;
import com.belvovio.search.internal.c.a.i.internal.psobjects.PsArray;
import com.belvovio.search.internal.c.a.i.internal.psobjects.PsDictionary;
import com.belvovio.search.internal.c.a.i.internal.psobjects.PsName;
import com.belvovio.search.internal.c.a.i.internal.rendering.RenderState;
import com.belvovio.search.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.search.internal.graphics.GraphicsState;
import com.belvovio.search.internal.c.a.i.internal.strokebrushes.StrokeBrushFactory;
import com.belvovio.search.internal.c.a.i.internal.strokes.StrokeSettings;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Operators for building, painting and clipping paths and for showing text
 * 
 */
public class PathActions extends OperatorBase {
	/**
	 * Created anew each time setContext runs and null before that, so strokeWithBrush and
	 * fillWithBrush depend on a context having been set first.
	 */
	private BrushRenderer renderer;

	@Override
	public void setContext(InterpreterContext context) {

		// Runs first so the inherited context is in place before the renderer is built from the
		// same context.
		super.setContext(context);

		this.renderer = new BrushRenderer(context);

	}

	public final Runnable pushSize() {
		return new Runnable() {
			public void run() {
				// Pushes x and then y of the getAlphaState point, so y ends on top.
				PointF p = getRenderState().getGraphicsState().getAlphaState();

				getOperandStack().push(p.getX());
				getOperandStack().push(p.getY());
			}
		};
	}

	public final Runnable pushPoint() {
		return new Runnable() {
			public void run() {
				// Pops y, then x, and starts a subpath there with moveTo.
				getRenderState().moveTo(readPoint());
			}
		};
	}

	public final Runnable addPointOffset() {
		return new Runnable() {
			public void run() {
				// The popped point is shifted by the getAlphaState point before moveTo. For
				// operands 3 4 and an offset of 10 20, the move goes to 13 24. Only the fresh
				// point from readPoint is changed, never the offset.
				PointF point = readPoint();
				PointF offset = getRenderState().getGraphicsState().getAlphaState();
				point.setX(point.getX() + offset.getX());
				point.setY(point.getY() + offset.getY());

				getRenderState().moveTo(point);
			}
		};
	}

	public final Runnable appendPoint() {
		return new Runnable() {
			public void run() {
				getRenderState().lineTo(readPoint());
			}
		};
	}

	public final Runnable appendPointOffset() {
		return new Runnable() {
			public void run() {

				// Same offset rule as addPointOffset, but the shifted point ends the operator with
				// lineTo.
				PointF point = readPoint();
				PointF offset = getRenderState().getGraphicsState().getAlphaState();
				point.setX(point.getX() + offset.getX());
				point.setY(point.getY() + offset.getY());

				getRenderState().lineTo(point);

			}
		};
	}

	public final Runnable appendRect() {
		return new Runnable() {
			public void run() {
				// These two values are popped before the centre and radius, so the stack must hold
				// x y radius and then the two values passed to arc as width and height.
				double height = getOperandStack().popDouble();
				double width = getOperandStack().popDouble();

				RectangleF rect = readSquare();

				getRenderState().arc(rect, width, height);
			}
		};

	}

	public final Runnable rotatePoints() {
		return new Runnable() {
			public void run() {
				// Points are popped last-first, so p2 is the first pushed pair; curveTo gets them
				// back in pushed order.
				PointF p0 = readPoint();
				PointF p1 = readPoint();
				PointF p2 = readPoint();

				getRenderState().curveTo(p2, p1, p0);
			}
		};
	}

	public final Runnable setModeOne() {
		return new Runnable() {
			public void run() {
				// Fills the current path with fill mode 1; setModeZero is the same with 0.
				getRenderState().fill(1);
			}
		};
	}

	public final Runnable appendRectPath() {
		return new Runnable() {
			public void run() {

				// x y width height
				RectangleF rect = readRect();

				// Traces the rectangle from (x, y) through (right, y), (right, bottom) and (x,
				// bottom), then closes it and fills it with mode 1, all within this one operator.
				RenderState rs = getRenderState();
				rs.moveTo(rect.getLocation());

				rs.lineTo(new PointF(rect.getRight(), rect.getY()));
				rs.lineTo(new PointF(rect.getRight(), rect.getBottom()));
				rs.lineTo(new PointF(rect.getX(), rect.getBottom()));

				rs.closePath();

				rs.fill(1);
			}
		};
	}

	public final Runnable appendRectPathWithClip() {
		return new Runnable() {
			public void run() {

				AffineMatrix clipMatrix = null;

				// The matrix is optional and sits above the rectangle operands. It must be taken
				// off before readRect, or readRect would read it as the rectangle array. Only a
				// six-element array is a matrix; a four-element one is the rectangle itself.
				Object operand = getOperandStack().peek();
				if (operand instanceof PsArray && ((PsArray) operand).size() == 6) {
					clipMatrix = MatrixConverter.toMatrix((PsArray) operand);
					getOperandStack().pop();
				}

				RectangleF rect = readRect();

				RenderState crs = getRenderState();
				// The path object held here is put back with setPath after stroking, so the
				// rectangle is stroked without leaving it as the current path.
				GraphicsPath oldclip = crs.getGraphicsState().getPath();

				crs.newPath();

				crs.moveTo(rect.getLocation());

				crs.lineTo(new PointF(rect.getRight(), rect.getY()));
				crs.lineTo(new PointF(rect.getRight(), rect.getBottom()));
				crs.lineTo(new PointF(rect.getX(), rect.getBottom()));

				crs.closePath();

				if (clipMatrix != null) {
					// The matrix is applied only to the finished rectangle path, after closePath
					// and before stroke.
					crs.getGraphicsState().getPath().transform(clipMatrix);
				}

				crs.stroke();

				crs.getGraphicsState().setPath(oldclip);
			}
		};
	}

	private RectangleF readRect() {
		OperandStack stack = getOperandStack();
		// Accepts either one array operand or four numbers. Any other top operand, including a
		// name, raises NotSupportedException.
		Object peek = stack.peek();

		RectangleF rect;
		if (peek instanceof PsArray) {
			PsArray rectArray = (PsArray) stack.pop();
			float x = (float) ValueConverter.changeType(rectArray.get(0), Operators.typeOf(Float.class));
			float y = (float) ValueConverter.changeType(rectArray.get(1), Operators.typeOf(Float.class));
			float width = (float) ValueConverter.changeType(rectArray.get(2), Operators.typeOf(Float.class));
			float height = (float) ValueConverter.changeType(rectArray.get(3), Operators.typeOf(Float.class));

			// In the array form, a negative size is flipped so the same area gets a positive size.
			// For example, [10 20 -4 6] gives x 6 and width 4.
			if (width < 0) {
				x += width;
				width = -width;
			}

			if (height < 0) {
				y += height;
				height = -height;
			}

			rect = new RectangleF(x, y, width, height);
		}

		else {
			if (peek instanceof PsName) {
				throw new NotSupportedException();

			}
			if (peek instanceof Number) {
				// The four-number form pops height first, so operands are pushed as x y width
				// height. Here the sizes are used as popped, with no sign flipping.
				float height = stack.popFloat();

				float width = stack.popFloat();

				float y = stack.popFloat();

				float x = stack.popFloat();

				rect = new RectangleF(x, y, width, height);

			} else {
				throw new NotSupportedException();

			}
		}

		return rect;
	}

	public final Runnable setModeZero() {
		return new Runnable() {
			public void run() {
				getRenderState().fill(0);
			}
		};
	}

	public final Runnable popOperand() {

		return new Runnable() {
			public void run() {
				getOperandStack().pop();
			}
		};

	}

	public final Runnable endPath() {
		return new Runnable() {
			public void run() {
				getRenderState().stroke();
			}
		};
	}

	public final Runnable setLineWidth() {
		return new Runnable() {
			public void run() {
				float width = getOperandStack().popFloat();
				// Only the pen width changes; it applies to strokes issued afterwards.
				getRenderState().getGraphicsState().getPen().setWidth(width);

			}
		};
	}

	public final Runnable beginPath() {
		return new Runnable() {
			public void run() {
				getRenderState().newPath();
			}
		};
	}

	public final Runnable closePath() {
		return new Runnable() {
			public void run() {
				getRenderState().closePath();
			}
		};
	}

	public final Runnable unsupportedOperation() {
		return new Runnable() {
			public void run() {
				throw new NotSupportedException();
			}
		};
	}

	public final Runnable strokeWithBrush() {
		return new Runnable() {
			public void run() {

				// The stroke brush reads its operands from the stack and takes its line settings
				// from the graphics state's line style.
				Brush brush = StrokeBrushFactory.create(getOperandStack(),
						StrokeSettings.from(getRenderState().getGraphicsState().getLineStyle()));

				// The brush is rendered to a ResourceSchema and reaches the page as an image
				// through drawResource, not as a vector path.
				ResourceSchema drawing = renderer.render(brush);
				drawResource(drawing);
			}
		};
	}

	public final Runnable fillWithBrush() {
		return new Runnable() {
			public void run() {

				// Unlike strokeWithBrush, no line style is passed; the brush is built from stack
				// operands alone.
				Brush brush = FillBrushFactory.create(getOperandStack());

				ResourceSchema drawing = renderer.render(brush);
				drawResource(drawing);
			}
		};
	}

	public final Runnable ensureFontSet() {
		return new Runnable() {
			public void run() {
				// The popped operand counts only if tryCast yields a PsDictionary, and even then
				// it is not kept. Otherwise four more operands are dropped.
				PsDictionary fontName = (PsDictionary) Operators.tryCast(getOperandStack().pop(), PsDictionary.class);
				if (fontName == null) {
					getOperandStack().discard(4);
				}
			}
		};
	}

	public final Runnable showText() {
		return new Runnable() {
			public void run() {

				String text = getOperandStack().popString();
				getRenderState().showText(text);
			}
		};
	}

	public final Runnable showTextWithStyle2() {
		return new Runnable() {
			public void run() {

				String text = getOperandStack().popString();
				// The two operands beneath the string are discarded unread. showTextWithStyle3 and
				// showTextWithStyle5 differ only in dropping three and five.
				getOperandStack().discard(2);
				getRenderState().showText(text);
			}
		};
	}

	public final Runnable showTextWithStyle3() {
		return new Runnable() {
			public void run() {

				String text = getOperandStack().popString();
				getOperandStack().discard(3);
				getRenderState().showText(text);
			}
		};
	}

	public final Runnable showTextWithStyle5() {
		return new Runnable() {
			public void run() {

				String text = getOperandStack().popString();
				getOperandStack().discard(5);
				getRenderState().showText(text);
			}
		};
	}

	public final Runnable popAndShowText() {
		return new Runnable() {
			public void run() {
				// Drops the top operand and shows the string beneath it. popAndShowTextAlt and
				// popAndShowTextAltTwo run exactly these steps.
				getOperandStack().pop();
				getRenderState().showText(getOperandStack().popString());
			}
		};
	}

	public final Runnable popAndShowTextAlt() {
		return new Runnable() {
			public void run() {
				getOperandStack().pop();
				getRenderState().showText(getOperandStack().popString());
			}
		};
	}

	public final Runnable popAndShowTextAltTwo() {
		return new Runnable() {
			public void run() {
				getOperandStack().pop();
				getRenderState().showText(getOperandStack().popString());
			}
		};
	}

	public final Runnable drawGlyphs() {
		return new Runnable() {
			public void run() {

				OperandStack stack = getOperandStack();
				String text = stack.popString();
				// The array is cast directly, so a non-array operand under the string fails with
				// ClassCastException. It is not read as numbers but handed to the page store's
				// executor as the procedure to run.
				PsArray widths = (PsArray) stack.pop();

				ProcedureExecutor fontCommands = getPageStore();
				// runs the procedure once per character, with the character and a zero offset on the stack
				for (int i = 0; i < text.length(); i++) {
					char glyphId = text.charAt(i);
					// glyphId goes onto the stack boxed as a Character, followed by two Integer
					// zeros.
					stack.pushAll((Arrays.asList(new Serializable[]{glyphId, 0, 0})));
					fontCommands.execute(widths);
				}

			}
		};
	}

	public final Runnable restoreState() {
		return new Runnable() {
			public void run() {
				// The clip becomes a deep copy of the current path, so later path building leaves
				// it unchanged.
				getRenderState().getGraphicsState().setClip(getRenderState().getGraphicsState().getPath().deepClone());
			}
		};
	}

	public final Runnable clipToPath() {
		return new Runnable() {
			public void run() {
				getRenderState().clip();
			}
		};
	}

	public final Runnable applyFillOne() {
		return new Runnable() {
			public void run() {
				applyClipRule(1);
			}
		};
	}

	public final Runnable addRectPath() {
		return new Runnable() {
			public void run() {
				// Stores the rectangle as the bounding box only; nothing is drawn or clipped.
				RectangleF rect = readRectWithSize();
				getRenderState().getGraphicsState().setBoundingBox(rect);
			}
		};
	}

	public final Runnable pushRectFromState() {
		return new Runnable() {
			public void run() {
				// pushRect writes the path bounds back as two corners, the inverse of
				// readRectWithSize.
				RectangleF rect = getRenderState().getGraphicsState().getPathBounds();
				pushRect(rect);
			}
		};
	}

	public final Runnable applyFillZero() {
		return new Runnable() {
			public void run() {
				applyClipRule(0);
			}
		};
	}

	public final Runnable clipWithRect() {
		return new Runnable() {
			public void run() {
				RectangleF rect = readRect();

				PathBuilder box = new PathBuilder();

				GraphicsState state = getRenderState().getGraphicsState();

				// The rectangle is mapped by the current transform first, so it is combined with
				// the clip in transformed coordinates.
				RectangleF transformed = state.getTransform().transformRectangle(rect);

				getRenderState().prepareClip();
				GraphicsPath currentClip = state.getClip();
				// With a non-empty clip, the rectangle is added as one more figure to a path
				// holding the old clip. With an empty clip, the clip becomes the rectangle alone.
				if (currentClip.getPointCount() > 0) {
					currentClip.appendTo(box);
					box.getFigure().addRectangle(transformed);
					state.setClip(PathConverter.toGraphicsPath(box.getFigure()));
				} else {
					state.setClip(GraphicsPath.fromRectangle(transformed));
				}

				// Clears the current path, since the rectangle went straight into the clip rather
				// than through the path.
				getRenderState().newPath();
			}
		};
	}

	private PointF readPoint() {
		// Pops y before x because y was pushed last.
		float y = getOperandStack().popFloat();

		float x = getOperandStack().popFloat();

		return new PointF(x, y);
	}

	// reads x y radius and returns the square around that circle
	private RectangleF readSquare() {
		float radius = getOperandStack().popFloat();

		float y = getOperandStack().popFloat();
		float x = getOperandStack().popFloat();

		return new RectangleF(x - radius, y - radius, 2 * radius, 2 * radius);
	}

	// reads two opposite corners and returns the rectangle between them
	private RectangleF readRectWithSize() {
		float height = getOperandStack().popFloat();

		float width = getOperandStack().popFloat();

		float y = getOperandStack().popFloat();

		float x = getOperandStack().popFloat();

		// Width and height are differences of the two corners. For example, 10 20 50 80 gives x
		// 10, y 20, width 40 and height 60.
		return new RectangleF(x, y, width - x, height - y);
	}

	private void pushRect(RectangleF rect) {
		// Pushes x, y, right and bottom. A rectangle at 10 20 sized 40 by 60 pushes 10 20 50 80.
		float rx = rect.getX() + rect.getWidth();
		float ry = rect.getY() + rect.getHeight();

		getOperandStack().push(rect.getX());
		getOperandStack().push(rect.getY());
		getOperandStack().push(rx);
		getOperandStack().push(ry);
	}

	private static void addPoint(PointF dest, PointF point) {
		// Changes dest in place, which translateRunnable relies on to shift the points it has just
		// read.
		dest.setX(dest.getX() + point.getX());
		dest.setY(dest.getY() + point.getY());
	}

	private void drawResource(ResourceSchema drawing) {

		// The schema is converted to a Bitmap and then to an image before being drawn on the
		// render state.
		Bitmap bmp = ImageConverter.toBitmap(drawing);
		getRenderState().drawImage(ImageConverter.toImage(bmp));
	}

	private void applyClipRule(int rule) {
		GraphicsState state = getRenderState().getGraphicsState();
		// The clone keeps the clip apart from the current path, which later operators may change.
		// The rule is stored as the clone's fill mode.
		GraphicsPath clip = (state.getPath()).deepClone();
		clip.setFillMode(rule);
		state.setClip(clip);
	}

	public final Runnable translateRunnable = new Runnable() {
		public void run() {

			// Each control point gets this offset added. With offset 5 5, operands 0 0 1 1 2 2
			// reach curveTo as 5 5, 6 6 and 7 7.
			PointF delta = getRenderState().getGraphicsState().getAlphaState();

			PointF p2 = readPoint();
			addPoint(p2, delta);

			PointF p1 = readPoint();
			addPoint(p1, delta);

			PointF p0 = readPoint();
			addPoint(p0, delta);

			// Points were popped last-first, so passing p0, p1, p2 restores the pushed order.
			getRenderState().curveTo(p0, p1, p2);
		}
	};

	public final Runnable clearStackRunnable = new Runnable() {
		public void run() {
			// Discards exactly four operands without looking at their types.
			getOperandStack().pop();
			getOperandStack().pop();
			getOperandStack().pop();
			getOperandStack().pop();
		}
	};

}
