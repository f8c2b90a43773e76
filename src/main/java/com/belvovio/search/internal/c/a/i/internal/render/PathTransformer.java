/*
 * Visits an element tree and accumulates one bounding rectangle covering every visited element.
 * CanvasNode, TextRun and ClipElement visits push a combined transform, and leaves pop it.
 * ClipElement visits also push half their pen width. Each leaf's box is grown by the top width,
 * mapped by the top transform, and unioned into path. buildPath resets the state and starts the
 * walk.
 */
package com.belvovio.search.internal.c.a.i.internal.render;

import com.belvovio.search.internal.imaging.internal.collections.Stack2;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import java.util.Iterator;

public class PathTransformer
	extends ElementVisitor {
	private BezierTransformer transform;
	private final RectangleF path;
	private final Stack2 widthStack;
	/**
	 * True once path holds a first rectangle; until then the next box replaces path instead of
	 * being unioned with it.
	 */
	private boolean first;
	private final Stack2 transformStack;
	private final PointF lastPoint;

	public PathTransformer() {
		path = new RectangleF();
		widthStack = new Stack2();
		transformStack = new Stack2();
		lastPoint = new PointF();
	}

	@Override
	public void visit(GroupElement element) {
	}

	@Override
	public void leave(GroupElement element) {
	}

	@Override
	public void visit(CanvasNode packet) {
		pushTransform((TransformedElement) packet);
	}

	/**
	 * A null matrix counts as identity. With a parent on the stack, a copy of the element's matrix
	 * has the parent appended, so the stack top always holds the fully combined transform and the
	 * element's own matrix is left unchanged.
	 */
	private void pushTransform(TransformedElement packet) {
		AffineMatrix m = packet.getMatrix();
		if (m == null) {
			m = new AffineMatrix();
		}

		if (this.transformStack.size() > 0) {
			AffineMatrix parentMatrix = (AffineMatrix) this.transformStack.peek();
			AffineMatrix currentMatrix = m.copy();
			currentMatrix.append(parentMatrix, 1);
			this.transformStack.push(currentMatrix);
		} else {
			this.transformStack.push(m);
		}
	}

	@Override
	public void leave(CanvasNode packet) {
		popTransform();
	}

	private void popTransform() {
		this.transformStack.pop();
	}

	@Override
	public void visit(TextRun textRun) {
		pushTransform(textRun);
		appendPoints(textRun.getPoints());
		popTransform();
	}

	@Override
	public void visit(ClipElement clip) {
		pushTransform(clip);
		if (clip.getPen() != null) {
			// Half the pen width is stored because a stroke extends that far on each side of the
			// path. A pen width of 4 inflates later boxes by 2. Only the innermost clip's width is
			// applied; nested widths are not summed.
			this.widthStack.push(clip.getPen().getWidth() / 2f);
		} else {
			this.widthStack.push(0f);
		}
	}

	@Override
	public void leave(ClipElement clip) {
		this.widthStack.pop();
		popTransform();
	}

	@Override
	public void visit(Figure figure) {
	}

	@Override
	public void leave(Figure figure) {
	}

	@Override
	public void visit(Polygon polygon) {
		// The iterator is disposed in finally when it is Disposable, even if appending a point
		// throws.
		Iterator iterator = polygon.getPoints().createIterator();
		try {
			while (iterator.hasNext()) {
				PointF point = (PointF) iterator.next();
				appendPoint(point);
				point.copyTo(this.lastPoint);
			}
		} finally {
			if (TypeUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	@Override
	public void visit(BezierSegment bezier) {
		// The single BezierTransformer returned by transformOf turns the segment into a rectangle,
		// and lastPoint records the curve's end.
		appendPoints(transformOf().extractPoints(bezier));
		bezier.getPoints().getEnd().copyTo(this.lastPoint);
	}

	@Override
	public void visit(BufferWriter writer) {
		appendPoints(writer.getPoints());
	}

	@Override
	public void visit(NamedPointSegment element) {
		appendPoint(element.getPosition());
	}

	@Override
	public void visit(PointSegment pointSegment) {
		appendPoint(pointSegment.getPosition());
	}

	@Override
	public void visit(TextFieldModel textField) {
		appendPoints(textField.getBounds());
	}

	@Override
	public void visit(LineElement line) {
		appendPoints(line.getBounds());
	}

	@Override
	public void visit(TextElement textElement) {
		appendPoints(textElement.getBounds());
	}

	@Override
	public void visit(RadioButtonField radioButtonField) {
		appendPoints(radioButtonField.getBounds());
	}

	@Override
	public void visit(TextSegment textSegment) {
		appendPoints(textSegment.getBounds());
	}

	@Override
	public boolean visitTransformable(TransformableElement element) {
		return true;
	}

	/**
	 * The returned rectangle is the reused path field, so a later buildPath call overwrites what
	 * an earlier call returned. A null element returns RectangleF.EMPTY without visiting anything.
	 */
	public RectangleF buildPath(Element2 element) {
		RectangleF rectangleF = RectangleF.EMPTY;
		rectangleF.copyTo(this.path);

		this.first = false;

		if (element == null) {
			return RectangleF.EMPTY;
		}

		element.accept(this);

		return this.path;
	}

	public PointF getLastPoint() {
		return this.lastPoint;
	}

	private void appendPoints(RectangleF bounds) {
		if (this.widthStack.size() > 0) {
			// Width is applied before the transform, so it is scaled along with the box.
			float width = TypeUtils.cast(this.widthStack.peek(), Float.TYPE).floatValue();
			bounds = RectangleF.inflate(bounds, width, width);
		}

		if (this.transformStack.size() > 0) {
			AffineMatrix m = (AffineMatrix) this.transformStack.peek();
			bounds = m.transformRectangle(bounds);
		}

		if (this.first) {
			RectangleF rectangleF = RectangleF.union(this.path, bounds);
			rectangleF.copyTo(this.path);
		} else {
			bounds.copyTo(this.path);

			this.first = true;
		}
	}

	private void appendPoint(PointF point) {
		PointF _point = point;
		// A single point becomes a zero-size rectangle, so it still goes through the width,
		// transform and union steps.
		RectangleF bounds = new RectangleF(_point, SizeF.Empty);
		appendPoints(bounds);
	}

	/**
	 * Created lazily on the first Bezier visit and reused afterwards.
	 */
	private BezierTransformer transformOf() {
		if (this.transform == null) {
			this.transform = new BezierTransformer();
		}

		return this.transform;
	}
}
