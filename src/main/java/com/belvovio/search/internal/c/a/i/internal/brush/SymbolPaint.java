/*
 * Implements a Paint that fills shapes with one of 53 small repeating symbol patterns, drawn in a
 * foreground and a background colour and chosen by the integer type given at construction. When a
 * paint context is needed, types 2, 3, 5 and 23 go to dedicated context classes. Every other type
 * is rendered by render(), which sizes a bitmap from the type's row in sizeTable and dispatches to
 * one draw helper for that type. Each helper opens a canvas on the bitmap, floods it with
 * paintCell and then draws its shapes. Most helpers return false when createCanvas yields null.
 * The finished bitmap is wrapped in a TextureBrush, so the cell repeats across the filled area.
 */
package com.belvovio.search.internal.c.a.i.internal.brush;

import com.belvovio.search.internal.external.imaging.drawing.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.graphics.ArgbColor;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.c.a.i.internal.graphics.Point2;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.Pen;
import com.belvovio.search.internal.c.a.i.internal.graphics.SolidBrush;
import com.belvovio.search.internal.c.a.i.internal.graphics.TextureBrush;
import com.belvovio.search.internal.c.a.i.internal.graphics.TransformablePaint;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public final class SymbolPaint extends TransformablePaint {
	/**
	 * Own ArgbColor instance, created here and filled by the constructor through copyTo from the
	 * caller's colour. getForeground returns this same instance, not a new one.
	 */
	private final ArgbColor foreground = new ArgbColor();
	/**
	 * Most helpers flood the cell with this colour. The inverted variants (types 13, 14 to 17 and
	 * 46) flood with the foreground and draw their shapes in this colour instead.
	 */
	private final ArgbColor background = new ArgbColor();
	/**
	 * Row index into sizeTable and case key for renderShape. Valid values are 0 to 52, because
	 * sizeTable has 53 rows and getCellSize reads it before the switch, so any other value ends in
	 * ArrayIndexOutOfBoundsException once a cell is rendered.
	 */
	private final int type;

	/**
	 * Copies fg and bg with copyTo into this paint's own fields. idx is stored without a range
	 * check, so a bad index only surfaces when render() looks it up.
	 */
	public SymbolPaint(int idx, ArgbColor fg, ArgbColor bg) {
		type = idx;
		fg.copyTo(foreground);
		bg.copyTo(background);
	}

	public ArgbColor getBackground() {
		return background;
	}

	public ArgbColor getForeground() {
		return foreground;
	}

	public int getType() {
		return type;
	}

	/**
	 * Builds a new paint from the same type and colours. The constructor's copyTo calls give the
	 * clone its own ArgbColor instances instead of sharing these fields.
	 */
	@Override
	public Object deepClone() {
		return new SymbolPaint(type, foreground, background);
	}

	/**
	 * Returns the foreground colour's own paint, not the patterned texture; the tiled pattern
	 * comes from createTransformedContext instead.
	 */
	@Override
	public Paint getPaint() {
		return foreground.getPaint();
	}

	/**
	 * Types 2, 3, 5 and 23 get a dedicated context built on this paint and never call render()
	 * here. All other types render a fresh cell on every call and tile it, so each context
	 * creation costs one render.
	 */
	@Override
	protected PaintContext createTransformedContext(ColorModel colorModel, Rectangle bounds, Rectangle2D userBounds,
			AffineTransform usr2dev, RenderingHints hints) {
		// create a special paint context for cross texture, diagonal texture,
		// corners texture and wave texture
		if (getType() == 2) {
			return new CrossContext(this);
		}
		if (getType() == 3) {
			return new DiagonalContext(this);
		}
		if (getType() == 5) {
			return new CornerContext(this);
		}
		if (getType() == 23) {
			return new WaveContext(this);
		}
		// for other cases use a tiled texture of the rendered cell
		if (getTransform().hasTransform()) {
			// Runs before the texture context is built, so the context below is created from
			// usr2dev after Matrix.applyMatrix has been given the paint's own matrix. Paints
			// without a transform use usr2dev as passed in.
			Matrix.applyMatrix(usr2dev, getTransform().getMatrix(), 1);
		}
		// A new cell bitmap per call, sized from sizeTable. For example, type 7 gives an 8×4
		// image, and type 24 (4.9 wide) gives an image truncated to 4×4.
		ImageBase image = render();
		// The bounds cover the whole image, from (0, 0) to its width and height, so one tile is
		// exactly one rendered cell.
		Paint p = new TextureBrush(image, 0, new Bounds(0, 0, image.getWidth(), image.getHeight()))
				.getPaint();
		return p.createContext(colorModel, bounds, userBounds, usr2dev, hints);
	}

	// returns the canvas on which the brush texture can be drawn
	static Canvas createCanvas(ImageBase image, int smoothingMode, boolean antialias) {
		Canvas canvas = Canvas.create(image);

		// Only the antialias flag changes the graphics state here. Of the helpers, drawCrossMark,
		// drawDiagonalCross and drawCorners pass true; all the others pass false.
		if (antialias == false) {
			canvas.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		} else {
			canvas.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		return canvas;
	}

	// paints an empty cell over the entire canvas
	static void paintCell(Canvas canvas, ArgbColor color, int width, int height) {
		// The rectangle spans -1 to width on x and -1 to height on y, reaching one unit past the
		// top and left edges. With width 8 it starts at -1 and is 9 wide, so columns 0 to 7 are
		// covered. Callers pass the truncated int size, e.g. 4 for the 4.9-wide cells.
		canvas.fillRect(new SolidBrush(color), -1, -1, width + 1, height + 1);
	}

	// width, height and stroke of the texture cell for each symbol type
	static final double[][] sizeTable = { { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 },
			{ 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 4.0, 1.0 },
			{ 4.0, 4.0, 1.0 }, { 4.0, 2.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 2.0, 2.0, 1.0 },
			{ 4.0, 4.0, 1.0 }, { 4.0, 2.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 8.0, 4.0, 1.0 }, { 8.0, 8.0, 1.0 },
			{ 4.0, 4.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 8.0, 8.0, 2.0 },
			{ 8.0, 8.0, 2.0 }, { 4.8999999999999995, 4.8999999999999995, 1.0 },
			{ 4.8999999999999995, 4.8999999999999995, 1.0 }, { 2.0, 2.0, 1.0 }, { 2.0, 2.0, 1.0 },
			{ 4.2, 4.2, 2.0 }, { 4.2, 4.2, 2.0 }, { 4.0, 8.0, 1.0 }, { 4.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 },
			{ 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 4.0, 1.0 }, { 8.0, 4.5, 1.0 },
			{ 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 },
			{ 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 4.0, 4.0, 1.0 }, { 8.0, 8.0, 1.0 },
			{ 4.2, 4.2, 1.0 }, { 4.0, 4.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 }, { 8.0, 8.0, 1.0 } };

	/**
	 * Gets the width of the texture block in pixels. Each symbol type has its
	 * own size of texture block.
	 * 
	 * @param symbol the symbol paint
	 * @return the width of textures block in pixels
	 */
	private static float getCellSize(SymbolPaint symbol) {
		// Reads column 0 of the type's row. The float keeps fractional widths such as 4.9 or 4.2,
		// which helpers use for geometry, while renderShape truncates them for the bitmap size.
		return (float) sizeTable[symbol.getType()][0];
	}

	/**
	 * Gets the height of the texture block in pixels.
	 * 
	 * @param symbol the symbol paint
	 * @return the height of textures block in pixels
	 */
	private static float getCellHeight(SymbolPaint symbol) {
		// Column 1 of the row. It differs from the width only for rectangular cells, such as types
		// 7 and 36 (8×4), 9 and 14 (4×2), 30 and 31 (4×8) and 37 (8×4.5).
		return (float) sizeTable[symbol.getType()][1];
	}

	/**
	 * Gets the stroke of texture.
	 * 
	 * @param symbol the symbol paint
	 * @return the stroke of texture
	 */
	private static float getCellStroke(SymbolPaint symbol) {
		// Column 2 of the row, used as the pen width. It is 2 for types 22, 23, 28 and 29 and 1
		// for every other row.
		return (float) sizeTable[symbol.getType()][2];
	}

	// border
	private static boolean drawBorder(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);

		Pen line = new Pen(symbol.getForeground(), stroke);
		// One horizontal line across the top at y = stroke - 1. For type 0 (8 wide, stroke 1) that
		// is row 0 from x 0 to 8; for type 29 (4.2 wide, stroke 2) it is row 1. Tiled, this gives
		// horizontal lines one cell apart.
		canvas.drawLine(line, 0f, stroke - 1, length, stroke - 1);
		canvas.dispose();
		return true;
	}

	// inverted border
	private static boolean drawInvertedBorder(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);

		if (symbol.getType() == 26) {
			// Type 26 (a 2×2 cell with stroke 1) places the vertical line at x = 1 instead of x =
			// 0; it is the only type that does.
			canvas.drawLine(new Pen(symbol.getForeground(), stroke), stroke - 0f, 0f, stroke - 0f, length + 0f);
		} else {
			// Other types draw at x = stroke - 1, over the full cell height. Type 1 (8×8, stroke
			// 1) gets column 0, and type 28 (4.2, stroke 2) gets column 1.
			canvas.drawLine(new Pen(symbol.getForeground(), stroke), stroke - 1f, 0f, stroke - 1f, length + 0f);
		}

		canvas.dispose();
		return true;
	}

	// crossmark
	private static boolean drawCrossMark(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, true);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);

		// With type 2's 8-pixel cell, the first line runs from (0, 0) to (7, 7). The second runs
		// from (6, -2) to (12, 4), mostly outside the cell, so only its clipped part lands in the
		// bitmap.
		canvas.drawLine(new Pen(symbol.getForeground(), stroke), 0f, (int) (length / 2.0) - 1 - 3,
				(int) (length / 2.0) + 2 + 1, length - 2f + 1f);
		canvas.drawLine(new Pen(symbol.getForeground(), stroke), (int) (length / 2.0) - 1 + 3, -2f, length + 4f,
				(int) (length / 2.0) - 0);

		// For length 8, dx = -round(10) = -10, so the third line runs from (-9, -1) to (1, 9).
		// Only the end near the left edge falls inside the cell.
		int dx = -Math.round(length + 2f);
		int dy = 1;
		canvas.drawLine(new Pen(symbol.getForeground(), stroke), (int) (length / 2.0) - 1 - 2 + dx, -2 + dy,
				length + 3f + dx, (int) (length / 2.0) + 4 + dy);
		canvas.dispose();
		return true;
	}

	// diagonal cross
	private static boolean drawDiagonalCross(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		double stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, true);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);

		// For the 8-pixel type-3 cell, cacheLength is 7, so the main line lies on x + y = 7. The
		// two short segments lie on x + y = -1 and x + y = 15: the same diagonal one cell up-left
		// and one cell down-right. This draws the corner pieces of the neighbouring tiles' strokes
		// inside this cell.
		float cacheLength = length - 1;
		canvas.drawLine(new Pen(symbol.getForeground(), (float) stroke), 0f, cacheLength, cacheLength, 0f);
		canvas.drawLine(new Pen(symbol.getForeground(), (float) stroke), -1, 0, 1, -2);
		canvas.drawLine(new Pen(symbol.getForeground(), (float) stroke), cacheLength - 1, cacheLength + 2,
				cacheLength + 1, cacheLength);

		canvas.dispose();
		return true;
	}

	// various types of diamond grids
	private static boolean drawDiamondGrid(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		double stroke = getCellStroke(symbol);

		float[] dashValues = { 1.0f, 1.0f };

		// Only type 43 takes the first branch. Types 4 and 48 draw a top-edge line and a left-edge
		// line, which tile into a square grid.
		boolean isBottomUpVariant = (symbol.getType() == 43);

		Canvas canvas = createCanvas(image, isBottomUpVariant ? 0 : 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);
		Pen line = new Pen(symbol.getForeground(), (float) stroke);

		float cacheLength = length - 1;
		if (isBottomUpVariant) {
			// Four strokes, all on the diagonal y = x, start at -1, -3, -5 and -7 and end at (7,
			// 7) for an 8-pixel cell. The background fill that follows repaints columns and rows 1
			// to 7, so the remaining foreground lies in row 0 and column 0.
			int i = -1;
			canvas.drawPenLine(line, i, i, cacheLength, cacheLength);
			canvas.drawPenLine(line, i - 2, i - 2, cacheLength, cacheLength);
			canvas.drawPenLine(line, i - 4, i - 4, cacheLength, cacheLength);
			canvas.drawPenLine(line, i - 6, i - 6, cacheLength, cacheLength);
			canvas.fillRect(new SolidBrush(symbol.getBackground()), 1f, 1f, cacheLength, cacheLength);
		} else {
			canvas.drawLine(line, 0f, 0f, cacheLength, 0f);
			canvas.drawLine(line, 0f, 0f, 0f, cacheLength);
		}

		canvas.dispose();
		return true;
	}

	// diamond in corners
	private static boolean drawCorners(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, true);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);

		Pen line = new Pen(symbol.getForeground(), stroke);
		canvas.drawLine(line, 0f, 0f, length, length);
		// For an even integer length, the second diagonal starts at length - 1. Type 5's 8-pixel
		// cell gives (7, 0) to (0, 7), crossing the first line from (0, 0) to (8, 8); an odd
		// length would use length itself.
		canvas.drawLine(line, (((int) length) % 2 == 0) ? length - 1f : length, 0f, 0f,
				(((int) length) % 2 == 0) ? length - 1f : length);

		canvas.dispose();
		return true;
	}

	// drawing all slash types
	private static boolean drawSlashes(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float cacheLength = getCellHeight(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}

		SolidBrush slashBrush = null;

		switch (symbol.getType()) {
		// colour the background first
		case 6:
		case 7:
		case 8:
		case 9:
			paintCell(canvas, symbol.getBackground(), (int) length, (int) cacheLength);
			slashBrush = new SolidBrush(symbol.getForeground());
			break;
		default:
			// Types 14 to 17 invert the scheme: the cell is flooded with the foreground and the
			// squares are drawn in the background colour.
			paintCell(canvas, symbol.getForeground(), (int) length, (int) cacheLength);
			slashBrush = new SolidBrush(symbol.getBackground());
			break;
		}

		// Two 1×1 squares, one at the origin and one at the cell centre. For type 7 (8×4) they sit
		// at (0, 0) and (4, 2), giving a staggered dot grid when tiled.
		GraphicsPath slash = new GraphicsPath();
		slash.addRectangle(0f, 0f, 1f, 1f);
		slash.addRectangle(length / 2.0f, cacheLength / 2.0f, 1f, 1f);

		if (symbol.getType() == 16) {
			slash.transform(new Matrix(1f, 0f, 0f, 1f, 3f, 0f));
		}
		// Type 17 (8×8) fills the path twice, once after each of its two transforms, so it paints
		// two copies of the square pair. Every other type fills once; type 16 is transformed by
		// its own matrix first.
		if (symbol.getType() == 17) {
			slash.transform(new Matrix(1f, 0f, 0f, 1f, 0f, -1f));
			canvas.fillPath(slashBrush, slash);
			slash.transform(new Matrix(1f, 0f, 0f, 1f, 0f, cacheLength));
			canvas.fillPath(slashBrush, slash);
		} else {
			canvas.fillPath(slashBrush, slash);
		}

		canvas.dispose();
		return true;
	}

	// horizontal and vertical lines
	private static boolean drawLadder(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}

		Pen line = null;

		// Type 13 inverts the colours, flooding with the foreground and drawing its lines in the
		// background colour.
		if (symbol.getType() == 13) {
			paintCell(canvas, symbol.getForeground(), (int) length, (int) length);
			line = new Pen(symbol.getBackground(), stroke);
		} else {
			paintCell(canvas, symbol.getBackground(), (int) length, (int) length);
			line = new Pen(symbol.getForeground(), stroke);
		}

		// dx is 3 for the 4-pixel cells of types 10 and 13, and 7 for type 51's 8-pixel cell.
		int dx = Math.round(length - 1f);
		// diagonal
		if (symbol.getType() == 10 || symbol.getType() == 51) {
			// For type 10 the lines run from (0, 0) to (3, 3) and from (0, 2) to (2, 0), crossing
			// at (1, 1). For type 51 they run (0, 0) to (7, 7) and (0, 6) to (6, 0), crossing at
			// (3, 3).
			canvas.drawLine(line, 0, 0, dx, dx);
			canvas.drawLine(line, 0, dx - 1, dx - 1, 0);
		} else if (symbol.getType() == 13) {
			// Type 13 draws (0, 1) to (2, 3), a diagonal shifted down one row, and the full
			// anti-diagonal from (0, 3) to (3, 0).
			canvas.drawLine(line, 0, 1, dx - 1, dx);
			canvas.drawLine(line, 0, dx, dx, 0);
		} else {
			// The remaining type, 44 (8×8), draws a full X from corner to corner. The loop below
			// then overpaints columns 1, 3, 5 and 7 with the background, leaving the X visible
			// only in even columns.
			canvas.drawLine(line, 0f, 0f, length + 0f, length + 0f);
			canvas.drawLine(line, length + 0f, 0f, 0, length + 0f);

			// background-coloured vertical lines on every other column
			Pen backgroundLine = new Pen(symbol.getBackground(), stroke);
			for (float i = 1; i <= length; i += 2f) {
				canvas.drawLine(backgroundLine, i, 0, i, length);
			}
		}

		canvas.dispose();
		return true;
	}

	// diagnonal cross but at a different angle
	private static boolean drawSplit(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float cacheLength = 2.0f;
		float radius = (float) Math.sqrt(10.0 * length * length / 628.3185307179587);

		ImageBase divPattern = new Bitmap((int) cacheLength, (int) cacheLength);
		if (divPattern == null) {
			return false;
		}

		Canvas dp = createCanvas(image, 1, false);

		// colour the background
		paintCell(dp, symbol.getBackground(), (int) length, (int) length);
		// The type-12 paint tiles drawHalves' 2×2 cell, which has foreground at (0, 0) and (1, 1).
		// The whole 8×8 cell therefore becomes a one-pixel checkerboard over the background just
		// painted.
		dp.fillRect(new SymbolPaint(12, symbol.getForeground(), symbol.getBackground()), 0f,
				0f, length, length);

		// two background-coloured dots
		GraphicsPath circle = new GraphicsPath();
		SolidBrush circleColor = new SolidBrush(symbol.getBackground());
		circle = new GraphicsPath();
		// With borderLength 7, the two background dots land at (1, 7) and (5, 3).
		float borderLength = length - 1;
		circle.addRectangle(1f, borderLength, 1f, 1f);
		circle.addRectangle(borderLength - 2, borderLength - (borderLength - 2) + 1, 1f, 1f);
		dp.fillPath(circleColor, circle);

		dp.dispose();
		return true;
	}

	// clear cross
	private static boolean drawHalves(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);
		SolidBrush b = new SolidBrush(symbol.getForeground());

		GraphicsPath gp = new GraphicsPath();
		// In the 2×2 type-12 cell, the first square covers pixel (0, 0). The second starts at (1,
		// 1) and is 2×2, so only pixel (1, 1) lies inside the bitmap. Tiled, this gives the
		// one-pixel checkerboard that drawSplit and drawTriangles reuse.
		gp.addRectangle(0f, 0f, length / 2.0f, length / 2.0f);
		gp.addRectangle(length / 2.0f, length / 2.0f, length, length);
		canvas.fillPath(b, gp);
		canvas.dispose();
		return true;
	}

	// blocks
	private static boolean drawBlocks(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);
		Pen line = new Pen(symbol.getForeground(), stroke);
		// Three parallel 45° lines on y = x, y = x - length/2 and y = x + length/2. For type 18 (4
		// wide) the offsets are 0, -2 and +2, so the stripes repeat every 2 pixels across.
		canvas.drawLine(line, 0f, 0f, length, length);
		canvas.drawLine(line, length / 2.0f, -length / 2.0f, length + length / 2.0f, length - length / 2.0f);
		canvas.drawLine(line, -length / 2.0f, length / 2.0f, length - length / 2.0f, length + length / 2.0f);
		canvas.dispose();
		return true;
	}

	// stairs
	private static boolean drawStairs(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}

		// colour the background first
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);

		// draw the main part
		SolidBrush b = new SolidBrush(symbol.getForeground());
		Pen p = new Pen(b);
		GraphicsPath gp = new GraphicsPath();

		// Type 20 (4×4) fills five rectangles: a two-wide step on each of rows 0, 1 and 2, moving
		// right by one per row, plus single pixels at (0, 3) and (3, 3).
		if (symbol.getType() == 20) {
			gp.addRectangle(0f, 0f, 2f, 1f);
			gp.addRectangle(1f, 1f, 2f, 1f);
			gp.addRectangle(2f, 2f, 2f, 1f);
			gp.addRectangle(0f, 3f, 1f, 1f);
			gp.addRectangle(3f, 3f, 1f, 1f);
			canvas.fillPath(b, gp);
		} else {
			// Type 21 strokes rather than fills. It draws two short anti-diagonals near the
			// top-left, on x + y = 2 and x + y = 3, and one across the bottom-right corner; with
			// borderLength 3, that last one runs from (2, 4) to (4, 2).
			gp.addLine(0, 2, 2, 0);
			gp.addLine(0, 3, 3, 0);
			gp.closeFigure();
			int borderLength = Math.round(length - 1f);
			gp.addLine(borderLength - 1, borderLength + 1, borderLength + 1, borderLength - 1);
			gp.closeFigure();
			canvas.drawPath(p, gp);
		}
		canvas.dispose();
		return true;
	}

	// wave patterns
	private static boolean drawWave(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);
		Pen l = new Pen(symbol.getForeground(), stroke);

		// Type 23 is normally served by WaveContext, but a direct render() call still reaches this
		// branch.
		if (symbol.getType() == 23) {
			int startX = 0, startY = 0;

			// one wave
			int borderLength = Math.round(length - 1f);
			// For type 23's 8-pixel cell, borderLength is 7. The first line lies on x + y = 7, the
			// short top-left one on x + y = 0, the bottom-right one on x + y = 15, and the last on
			// x + y = 8.
			canvas.drawLine(l, startX, borderLength, borderLength + 1, -1);
			canvas.drawLine(l, -1, 1, 1, -1);

			canvas.drawLine(l, borderLength, borderLength + 1, borderLength + 2, borderLength - 1);
			canvas.drawLine(l, 1, borderLength, borderLength + 1, 0);
		} else {
			// double waves
			canvas.drawLine(l, length / 2.0f + 0f + 1f + 1f, -1f, 0f, length / 2.0f + 0f + 1f);
			canvas.drawLine(l, length + 0f + 1f + 1f, length / 2.0f + 0f - 1f, length / 2.0f + 0f + 1f - 1f,
					length + 0f + 1f);
		}

		canvas.dispose();
		return true;
	}

	// single diagonal line
	private static boolean drawArrows(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float cacheLength = getCellHeight(symbol);
		float stroke = getCellStroke(symbol);

		Canvas arr = createCanvas(image, 1, false);
		if (arr == null) {
			return false;
		}
		paintCell(arr, symbol.getBackground(), (int) length, (int) cacheLength);

		Pen arrPen = new Pen(symbol.getForeground(), stroke);
		// Both types have a 4×8 cell, but the lines use length (the width, 4) on both axes. Type
		// 31 runs from (4, 1) to (0, 5) and type 30 from (0, 2) to (4, 6), so neither reaches the
		// bottom rows of the 8-pixel-high cell.
		if (symbol.getType() == 31) {
			arr.drawLine(arrPen, length + 0f, 1f, 0f, length + 0f + 1f);
		} else {
			arr.drawLine(arrPen, 0, +2f, length, length - 0f + 2f);
		}
		arr.dispose();
		return true;
	}

	// dots in top left and bottom right corners
	private static boolean drawDots(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float cacheLength = getCellHeight(symbol);
		float stroke = getCellStroke(symbol);
		float xOffset = 4f, dotSize = 4f, lineSize = dotSize / 2;

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) cacheLength);

		Pen p = new Pen(symbol.getForeground(), stroke);
		// With dotSize 4 and lineSize 2, the 8×8 type-32 cell gets one segment from (0, 0) to (3,
		// 0) and another from (4, 4) to (8, 4).
		canvas.drawLine(p, 0, lineSize + 0 - 2, (int) dotSize - 1, lineSize + 0 - 2);
		canvas.drawLine(p, length - dotSize + 0, cacheLength - lineSize + 0 - 2, length, cacheLength - lineSize + 0 - 2);
		canvas.dispose();
		return true;
	}

	// dots in top right and bottom left corners
	private static boolean drawVerticalDots(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float cacheLength = getCellHeight(symbol);
		float stroke = getCellStroke(symbol);
		float yOffset = 4f, dotSize = 4f, lineSize = dotSize / 2;

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) cacheLength);

		Pen p = new Pen(symbol.getForeground(), stroke);
		// Vertical counterpart for the 8×8 type-33 cell: (0, 0) to (0, 3) and (4, 4) to (4, 8).
		canvas.drawLine(p, lineSize + 0 - 2, 0f, lineSize + 0 - 2, dotSize - 0 - 1);
		canvas.drawLine(p, length - lineSize + 0 - 2, cacheLength - dotSize + 0, length - lineSize + 0 - 2, cacheLength);
		canvas.dispose();
		return true;
	}

	// scattered dots
	private static boolean drawStripes(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = (symbol.getType() == 35) ? 1.5f : 1f;

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);

		SolidBrush cachePaint = new SolidBrush(symbol.getForeground());
		GraphicsPath gp = new GraphicsPath();
		// For type 34 the eight 1×1 squares fall at (0, 0), (1, 2), (3, 4), (2, 6), (4, 1), (6,
		// 3), (7, 5) and (5, 7). That is exactly one per row and one per column of the 8-pixel
		// cell.
		if (symbol.getType() != 35) {
			gp.addRectangle(0f, 0f, stroke, stroke);
			gp.addRectangle(length / 8.0f, length / 4.0f, stroke, stroke);
			gp.addRectangle(3.0f * length / 8.0f, length / 2.0f, stroke, stroke);
			gp.addRectangle(length / 4.0f, 3.0f * length / 4.0f, stroke, stroke);
			gp.addRectangle(length / 2.0f, length / 8.0f, stroke, stroke);
			gp.addRectangle(3.0f * length / 4.0f, 3.0f * length / 8.0f, stroke, stroke);
			gp.addRectangle(7.0f * length / 8.0f, 5.0f * length / 8.0f, stroke, stroke);
			gp.addRectangle(5.0f * length / 8.0f, 7.0f * length / 8.0f, stroke, stroke);
		} else {
			// Type 35 uses 1.5-unit squares. Those at (-1, -1), (-1, 7) and (7, -1) straddle the
			// cell edge, and only their part inside the cell is kept.
			gp.addRectangle(-length / 8.0f, -length / 8.0f, stroke, stroke);
			gp.addRectangle(-length / 8.0f, length - 1, stroke, stroke);
			gp.addRectangle(length / 4.0f, 0f, stroke, stroke);
			gp.addRectangle(3.0f * length / 8.0f, length / 2.0f - 1, stroke, stroke);
			gp.addRectangle(length / 2.0f, 3.0f * length / 4.0f, stroke, stroke);
			gp.addRectangle(length - 1, length - 1, stroke, stroke);
			gp.addRectangle(3.0f * length / 4.0f, 3.0f * length / 8.0f - 1, stroke, stroke);
			gp.addRectangle(0f, 5.0f * length / 8.0f - 1, stroke, stroke);
			gp.addRectangle(length - 1, -length / 8.0f, stroke, stroke);
		}

		canvas.fillPath(cachePaint, gp);
		canvas.dispose();
		return true;
	}

	// two diagonal lines
	private static boolean drawBars(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float cacheLength = getCellHeight(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) cacheLength);

		Pen p = new Pen(symbol.getForeground(), stroke);
		// Type 36's cell is 8×4. The lines run from (0, 0) to (4, 4) and from (7, 0) to (4, 3),
		// meeting near the middle of the bottom edge.
		canvas.drawLine(p, 0f, 0f, cacheLength + 0f, cacheLength + 0f);
		canvas.drawLine(p, length - 1f + 0f, 0, cacheLength - 0f, cacheLength + 0f - 1f);
		canvas.dispose();
		return true;
	}

	// triple dots
	private static boolean drawTriplets(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float cacheLength = getCellHeight(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) cacheLength);

		Pen p = new Pen(symbol.getForeground(), stroke);
		// Type 37's height is 4.5, so the bitmap is 4 rows high while the point maths uses 4.5. In
		// each of the first two sets, the points are (1, 1), (2, 3) and (4, 2); 3 comes from (int)
		// 3.5.
		canvas.translate(length - 2, 0f);

		// main dots
		canvas.drawPoints(p, new Point2[] { new Point2(1, 1), new Point2((int) (length / 4.0 + 0),
				(int) (cacheLength + 0f - 1f)), new Point2((int) (length / 2.0 + 0), (int) (cacheLength / 2.0 + 0)) });

		// the same dots shifted one cell to the left
		canvas.translate(-length, 0f);
		canvas.drawPoints(p, new Point2[] { new Point2(1, 1), new Point2((int) (length / 4.0 + 0),
				(int) (cacheLength + 0f - 1f)), new Point2((int) (length / 2.0 + 0), (int) (cacheLength / 2.0 + 0)) });

		// This third set is drawn at the same translation as the second, at (4, 2), (6, 1) and (7,
		// 2); the last y is (int) 2.5.
		canvas.drawPoints(p,
				new Point2[] { new Point2((int) (length / 2.0 + 0), (int) (cacheLength / 2.0 + 0)),
						new Point2((int) (3.0f * length / 4.0 + 0), 1),
						new Point2((int) (length - 1.0 + 0), (int) (cacheLength - 1.0 + 0 - 1.0)) });

		canvas.dispose();
		return true;
	}

	// slants in the middle
	private static boolean drawSlant(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		// Here cacheLength holds the stroke width from column 2 of sizeTable, not a height.
		float cacheLength = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);
		Pen l = new Pen(symbol.getForeground(), cacheLength);
		// For the 8×8 type-38 cell: an anti-diagonal from (0, 7) to (7, 0), and a diagonal from
		// the centre (4, 4) to the bottom-right corner.
		canvas.drawLine(l, 0f, length + 0f - 1f, length + 0f - 1f, 0f);
		canvas.drawLine(l, length / 2.0f + 0f, length / 2.0f + 0f, length + 0f, length + 0f);
		canvas.dispose();
		return true;
	}

	// plus patterns
	private static boolean drawPlus(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);
		Pen l = new Pen(symbol.getForeground(), stroke);

		// For the 8×8 cell the four lines are: the top edge, the left edge down to y 4, the middle
		// row, and a vertical from (4, 4) to (4, 8). Tiled, the vertical joins of the upper and
		// lower bands are half a cell apart, like brickwork.
		canvas.drawLine(l, length + 0f, 0f, 0f, 0f);
		canvas.drawLine(l, 0f, 0f, 0f, length / 2.0f + 0f);
		canvas.drawLine(l, 0f, length / 2.0f + 0f, length + 0f, length / 2.0f + 0f);
		canvas.drawLine(l, length / 2.0f + 0f, length / 2.0f + 0f, length / 2.0f + 0f, length + 0f);
		canvas.dispose();
		return true;
	}

	// block diagonal grid
	private static boolean drawBlocksGrid(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = getCellStroke(symbol);
		float[] DASH_ARRAY = new float[] { 0.5f };

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);

		Pen p = new Pen(symbol.getForeground(), stroke);
		// A single dash value of 0.5 is set on the pen. The six lines below are all at 45°: (0,
		// 4)–(4, 0), (4, 0)–(8, 4), (6, 2)–(0, 8), (0, 0)–(2, 2), (2, 6)–(4, 8) and (8, 8)–(4, 4)
		// for the 8×8 cell.
		p.setDashPattern(DASH_ARRAY);
		canvas.drawLine(p, 0f, length / 2.0f + 0f, length / 2.0f + 0f, 0f);
		canvas.drawLine(p, length / 2.0f + 0f, 0f, length + 0f, length / 2.0f + 0f);
		canvas.drawLine(p, 3.0f * length / 4.0f + 0f, length / 4.0f + 0f, 0f, length + 0f);
		canvas.drawLine(p, 0f, 0f, length / 4.0f + 0f, length / 4.0f + 0f);
		canvas.drawLine(p, length / 4.0f + 0f, 3.0f * length / 4.0f + 0f, length / 2.0f + 0f, length + 0f);
		canvas.drawLine(p, length + 0f, length + 0f, length / 2.0f + 0f, length / 2.0f + 0f);
		canvas.dispose();
		return true;
	}

	// triangles
	private static boolean drawTriangles(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float cacheLength = 2.0f;

		ImageBase divPattern = new Bitmap((int) cacheLength, (int) cacheLength);
		if (divPattern == null) {
			return false;
		}

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			divPattern.dispose();
			return false;
		}

		GraphicsPath triangle = null;
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);

		// upper half
		SymbolPaint upper = new SymbolPaint(12, symbol.getForeground(), symbol.getBackground());
		triangle = new GraphicsPath();
		triangle.addRectangle(0f, 0f, length, length / 2.0f);
		canvas.fillPath(upper, triangle);

		// lower-left quarter
		SolidBrush left = new SolidBrush(symbol.getForeground());
		triangle = new GraphicsPath();
		triangle.addRectangle(0f, length / 2.0f, length / 2.0f, length / 2.0f);
		canvas.fillPath(left, triangle);

		// lower-right quarter in the background colour
		SolidBrush mid = new SolidBrush(symbol.getBackground());
		triangle = new GraphicsPath();
		triangle.addRectangle(length / 2.0f, length / 2.0f, length / 2.0f, length / 2.0f);
		canvas.fillPath(mid, triangle);

		canvas.dispose();
		return true;
	}

	// groups of three single-pixel dots
	private static boolean drawPattern(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}

		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);
		Pen l = new Pen(symbol.getForeground(), stroke);

		// For the 8×8 type-42 cell, the first triple is at (1, 1), (2, 2) and (1, 3). The second,
		// (-2, 7), (-3, 6), (-2, 5), and the third, (6, 7), (5, 6), (6, 5), are the same triple
		// one cell width apart. Whichever of them lies inside the cell after the transform below
		// supplies that triple.
		float firstX = length / 8f + 0f;
		float firstY = length / 8f + 0f;
		GraphicsPath gp = new GraphicsPath();
		gp.addRectangle(firstX, firstY, 1f, 1f);
		gp.addRectangle(firstX + 1f, firstY + 1f, 1f, 1f);
		gp.addRectangle(firstX, firstY + 2f, 1f, 1f);
		float secondX = -2f;
		float lowerY = length - 1f;
		gp.addRectangle(secondX, lowerY, 1f, 1f);
		gp.addRectangle(secondX - 1f, lowerY - 1f, 1f, 1f);
		gp.addRectangle(secondX, lowerY - 2f, 1f, 1f);
		float thirdX = secondX + length;
		gp.addRectangle(thirdX, lowerY, 1f, 1f);
		gp.addRectangle(thirdX - 1f, lowerY - 1f, 1f, 1f);
		gp.addRectangle(thirdX, lowerY - 2f, 1f, 1f);
		gp.transform(new Matrix(1f, 0f, 0f, 1f, 2f, 0f));
		// Only the pen's colour is used; the path is filled, not stroked.
		canvas.fillPath(new SolidBrush(l.getColor()), gp);

		canvas.dispose();
		return true;
	}

	// poly
	private static boolean drawPoly(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float cacheLength = getCellHeight(symbol);

		Canvas canvas = createCanvas(image, 0, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) cacheLength);

		SolidBrush sp = new SolidBrush(symbol.getForeground());
		GraphicsPath gp = new GraphicsPath();
		// For the 8×8 type-52 cell, middle is 3, giving a diamond through (0, 3), (3.5, -0.5),
		// (6.5, 3.5) and (3.5, 6.5).
		float middle = length / 2.0f - 1f;
		gp.addPolygon(new PointF[] { new PointF(0f, middle), new PointF(middle + 0.5f, -0.5f),
				new PointF(middle * 2.0f + 0.5f, middle + 0.5f), new PointF(middle + 0.5f, middle * 2.0f + 0.5f) });
		gp.closeFigure();

		canvas.fillPath(sp, gp);
		canvas.dispose();
		return true;
	}

	// ring
	private static boolean drawRing(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		float stroke = getCellStroke(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);
		Pen p = new Pen(symbol.getForeground(), stroke);

		// Four straight segments for the 8×8 type-45 cell: (-1, 0) to (2, 3), (3, 3) to (4, 4),
		// (6, 0) to (8, 0), and (3, 3) to (6, 0).
		canvas.drawLine(p, -1f, 0f, length / 4.0f + 0f - 0f, length / 4.0f + 0f + 1f);
		canvas.drawLine(p, 3f, 3f, length / 4.0f + 0f + 2f, length / 4.0f + 0f + 2f);
		canvas.drawLine(p, length - 2f, 0f, length, 0f);
		canvas.drawLine(p, 3.0f * length / 4.0f + 0f - 3f, length / 4.0f + 0f + 1f, length + 0f - 2f, 0f);

		// large circle
		float cacheLength = Math.round((float) Math.sqrt(2.0) * (length / 2.0f));
		canvas.drawArc(p, -cacheLength + 1, (int) length - cacheLength, cacheLength * 2, cacheLength * 2, -45f, 45f);

		canvas.dispose();
		return true;
	}

	// spikes
	private static boolean drawSpikes(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		// Type 46 inverts the colours: the cell is flooded with the foreground, and the rectangles
		// are filled in the background colour.
		paintCell(canvas, symbol.getForeground(), (int) length, (int) length);
		SolidBrush cachePaint = new SolidBrush(symbol.getBackground());
		GraphicsPath gp = new GraphicsPath();

		// For the 4×4 cell these are two 2×1 bars, at (0, 1) and (2, 3). The path is filled once
		// after each of the two transforms; the second transform uses length (4), the cell width.
		gp.addRectangle(0f, length / 4.0f, length / 2.0f, length / 4.0f);
		gp.addRectangle(length / 2.0f, 3.0f * length / 4.0f, length / 2.0f, length / 4.0f);
		gp.transform(new Matrix(1f, 0f, 0f, 1f, -1f, 0f));
		canvas.fillPath(cachePaint, gp);

		gp.transform(new Matrix(1f, 0f, 0f, 1f, length, 0f));
		canvas.fillPath(cachePaint, gp);

		canvas.dispose();
		return true;
	}

	// tiles
	private static boolean drawTiles(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);
		getCellStroke(symbol);
		float boxSize = length / 4.0f + 0.5f;

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);

		// Each box is 5 pixels wide, and offsets of size - 1 = 4 place the six boxes on a diagonal
		// lattice. top is passed as the x argument and left as y, so the first box starts at x -1,
		// y 4 and the second at x -1, y -4.
		int size = 5, top = -1, left = 4;
		Pen p = new Pen(symbol.getForeground());

		drawDiagonalBox(canvas, p, top, left, size);
		drawDiagonalBox(canvas, p, top, left - 2 * (size - 1), size);
		drawDiagonalBox(canvas, p, top + size - 1, left + size - 1, size);
		drawDiagonalBox(canvas, p, top - size + 1, left - size + 1, size);
		drawDiagonalBox(canvas, p, top + size - 1, left - size + 1, size);
		drawDiagonalBox(canvas, p, top - size + 1, left + size - 1, size);

		return true;
	}

	/**
	 * For size 5 at (x, y), the top row spans x + 2 to x + 4 and the sides sit at x + 1 and x + 5.
	 * Rows y + 2 to y + 4 and column x + 4 are also stroked, so the lower-right part of the box is
	 * solid.
	 */
	private static void drawDiagonalBox(Canvas canvas, Pen pen, int x, int y, int size) {
		canvas.drawLine(pen, x + 2, y, x + size - 1, y);
		canvas.drawLine(pen, x + 1, y + 1, x + 1, y + size - 2);
		canvas.drawLine(pen, x + size, y + 1, x + size, y + size - 2);
		canvas.drawLine(pen, x + 2, y + size - 1, x + size - 1, y + size - 1);
		canvas.drawLine(pen, x + 2, y + size - 2, x + size - 1, y + size - 2);
		canvas.drawLine(pen, x + 2, y + size - 3, x + size - 1, y + size - 3);
		canvas.drawLine(pen, x + size - 1, y + 1, x + size - 1, y + size - 2);
	}

	private static boolean drawChecker(ImageBase image, SymbolPaint symbol) {
		float length = getCellSize(symbol);

		Canvas canvas = createCanvas(image, 1, false);
		if (canvas == null) {
			return false;
		}
		paintCell(canvas, symbol.getBackground(), (int) length, (int) length);

		// draw the two blocks in the upper-left corner
		SolidBrush checkBrush = new SolidBrush(symbol.getForeground());
		// Half the cell: 2 for type 49 (4×4) and 4 for type 50 (8×8). The two blocks fill the
		// top-left and bottom-right quarters, which tile into a checkerboard of squares half a
		// cell wide.
		float crossLength = length / 2.0f;

		if (symbol.getType() == 49) {
			// Type 49 shifts the block pair up-left by one, so part of it falls outside the cell.
			// The passes below redraw the same pair translated one cell right, then down, then
			// left, so the pieces crossing an edge appear at the opposite corners.
			canvas.translate(-1f, -1f);
		}
		canvas.fillRect(checkBrush, 0f, 0f, crossLength, crossLength);
		canvas.fillRect(checkBrush, crossLength, crossLength, crossLength, crossLength);

		if (symbol.getType() == 49) {
			// draw the two blocks in the upper-right corner
			canvas.translate(length, 0f);
			canvas.fillRect(checkBrush, 0f, 0f, crossLength, crossLength);
			canvas.fillRect(checkBrush, crossLength, crossLength, crossLength, crossLength);

			// draw the two blocks in the bottom-right corner
			canvas.translate(0f, length);
			canvas.fillRect(checkBrush, 0f, 0f, crossLength, crossLength);
			canvas.fillRect(checkBrush, crossLength, crossLength, crossLength, crossLength);

			// draw the two blocks in the bottom-left corner
			canvas.translate(-length, 0f);
			canvas.fillRect(checkBrush, 0f, 0f, crossLength, crossLength);
			canvas.fillRect(checkBrush, crossLength, crossLength, crossLength, crossLength);
		}

		canvas.dispose();
		return true;
	}

	/**
	 * Produces a new bitmap on each call, or null when the selected helper reports failure.
	 */
	public ImageBase render() {
		return renderShape(this);
	}

	private static ImageBase renderShape(TransformablePaint paint) {
		boolean isDrawn;

		// A null paint is rejected before any lookup. Any other TransformablePaint that is not a
		// SymbolPaint fails the cast below with ClassCastException.
		if (paint == null) {
			throw new InvalidArgumentException();
		}

		// retrieve symbol type
		SymbolPaint brush = (SymbolPaint) paint;
		// Sizes are truncated to int: type 24's width of 4.9 becomes 4, and type 37's height of
		// 4.5 becomes 4. Helpers still use the float values for their geometry.
		int length = (int) getCellSize(brush);
		int cacheLength = (int) getCellHeight(brush);

		// create the cached image (32 bpp ARGB pixel format)
		Bitmap cachedImage = new Bitmap(length, cacheLength, 2498570);
		if (cachedImage == null) {
			return null;
		}

		// Every type from 0 to 52 has a case. Several types share one helper, which branches on
		// getType() internally.
		switch (brush.getType()) {
		case 0:
		case 25:
		case 27:
		case 29:
			isDrawn = drawBorder(cachedImage, brush);
			break;

		case 1:
		case 24:
		case 26:
		case 28:
			isDrawn = drawInvertedBorder(cachedImage, brush);
			break;

		case 2:
			isDrawn = drawCrossMark(cachedImage, brush);
			break;

		case 3:
			isDrawn = drawDiagonalCross(cachedImage, brush);
			break;

		case 4:
		case 43:
		case 48:
			isDrawn = drawDiamondGrid(cachedImage, brush);
			break;

		case 5:
			isDrawn = drawCorners(cachedImage, brush);
			break;

		case 6:
		case 7:
		case 8:
		case 9:
		case 14:
		case 15:
		case 16:
		case 17:
			isDrawn = drawSlashes(cachedImage, brush);
			break;

		case 10:
		case 13:
		case 44:
		case 51:
			isDrawn = drawLadder(cachedImage, brush);
			break;

		case 11:
			isDrawn = drawSplit(cachedImage, brush);
			break;

		case 12:
			isDrawn = drawHalves(cachedImage, brush);
			break;

		case 18:
		case 22:
			isDrawn = drawBlocks(cachedImage, brush);
			break;

		case 19:
		case 23:
			isDrawn = drawWave(cachedImage, brush);
			break;

		case 20:
		case 21:
			isDrawn = drawStairs(cachedImage, brush);
			break;

		case 30:
		case 31:
			isDrawn = drawArrows(cachedImage, brush);
			break;

		case 32:
			isDrawn = drawDots(cachedImage, brush);
			break;

		case 33:
			isDrawn = drawVerticalDots(cachedImage, brush);
			break;

		case 34:
		case 35:
			isDrawn = drawStripes(cachedImage, brush);
			break;

		case 36:
			isDrawn = drawBars(cachedImage, brush);
			break;

		case 37:
			isDrawn = drawTriplets(cachedImage, brush);
			break;

		case 38:
			isDrawn = drawSlant(cachedImage, brush);
			break;

		case 39:
			isDrawn = drawPlus(cachedImage, brush);
			break;

		case 40:
			isDrawn = drawBlocksGrid(cachedImage, brush);
			break;

		case 41:
			isDrawn = drawTriangles(cachedImage, brush);
			break;

		case 42:
			isDrawn = drawPattern(cachedImage, brush);
			break;

		case 45:
			isDrawn = drawRing(cachedImage, brush);
			break;

		case 46:
			isDrawn = drawSpikes(cachedImage, brush);
			break;

		case 47:
			isDrawn = drawTiles(cachedImage, brush);
			break;

		case 49:
		case 50:
			isDrawn = drawChecker(cachedImage, brush);
			break;

		case 52:
			isDrawn = drawPoly(cachedImage, brush);
			break;

		default:
			isDrawn = false;
			break;
		}

		// return the image or null on error
		if (isDrawn == false) {
			cachedImage.dispose();
			cachedImage = null;
		}
		return cachedImage;
	}
}
