/*
 * Paints areas with one of 53 hatch patterns, numbered 0 to 52, built from a style index, a
 * foreground color and a background color. For styles 2, 3, 5 and 23, createContext hands painting
 * to dedicated paint contexts. For every other style it renders one repeating tile with
 * createRaster, wraps the tile in a TextureBrush and returns that brush's context. buildRaster
 * sizes the tile from the style's HATCH_SIZES row, then a switch sends it to one drawPattern
 * routine. Each routine opens a Canvas on the tile, floods it with one color through fillTile,
 * draws the pattern over it and disposes the canvas. A routine returns false only from its null
 * checks, and buildRaster then disposes the tile and returns null.
 */
package com.belvovio.search.internal.external.imaging.drawing.private_.hatch;

import com.belvovio.search.internal.external.imaging.drawing.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.Pen;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.c.a.t.private_.paint.PaintBase;
import com.belvovio.search.internal.c.a.t.private_.paint.Canvas;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.ImageResource;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage2;
import com.belvovio.search.internal.c.a.t.private_.paint.TextureBrush;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Defines a brush that uses a hatch pattern, a background color and a foreground
 * color.
 */
public final class HatchBrush extends PaintBase {

    /**
     * Selects both the HATCH_SIZES row and the drawing routine. The constructor accepts any int; a
     * value outside 0 to 52 fails with ArrayIndexOutOfBoundsException only when cellSize,
     * cellHeight or lineWidth index the table.
     */
    private final int hatchStyle;
    /**
     * Owned by the brush and filled by copyTo in the constructor. getForeColor hands out this same
     * object rather than a copy, and every drawing routine reads the color through that getter
     * when a tile is built.
     */
    private final Color2 foreColor = new Color2();
    /**
     * Counterpart of foreColor, used for the base fill in most patterns; the same ownership rules
     * apply.
     */
    private final Color2 backColor = new Color2();

    /**
     * Initializes a new hatch brush.
     *
     * @param hatchStyle The hatch style index of the new brush.
     * @param foreColor  The foreground color; it is copied into the brush.
     * @param backColor  The background color; it is copied into the brush.
     */
    public HatchBrush(int hatchStyle, Color2 foreColor, Color2 backColor) {
        this.hatchStyle = hatchStyle;
        foreColor.copyTo(this.foreColor);
        backColor.copyTo(this.backColor);
    }

    /**
     * Gets the background color of this brush.
     *
     * @return The background color of this brush.
     */
    public Color2 getBackColor() {
        return backColor;
    }

    /**
     * Gets the foreground color of this brush.
     *
     * @return The foreground color of this brush.
     */
    public Color2 getForeColor() {
        return foreColor;
    }

    /**
     * Gets the hatch style of this brush.
     *
     * @return The hatch style index of this brush.
     */
    public int getHatchStyle() {
        return hatchStyle;
    }

    @Override
    public Object copy() {
        // Passes fresh colors from copyColor, and the constructor copies them again with copyTo,
        // so the new brush holds its own Color2 objects rather than this brush's.
        return new HatchBrush(hatchStyle, foreColor.copyColor(), backColor.copyColor());
    }

    @Override
    public Paint createPaint() {
        // Yields only the foreground color as a Paint; the hatch pattern itself is produced by
        // createContext.
        return foreColor.toPaint();
    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        // Some styles have dedicated paint contexts; the rest are rendered into a texture tile.
        if (getHatchStyle() == 2) return new HorizontalPaintContext(this);
        if (getHatchStyle() == 3) return new VerticalPaintContext(this);
        if (getHatchStyle() == 5) return new DiagonalPaintContext(this);
        if (getHatchStyle() == 23) return new CrossPaintContext(this);

        // Reached for every style except 2, 3, 5 and 23, whose contexts are returned above. When
        // the brush's paint transform reports itself transformed, its matrix is passed to
        // ImageTransform.apply together with xform before the tile context is built.
        if (getPaintTransform().isTransformed()) {
            ImageTransform.apply(xform, getPaintTransform().getMatrix(), 1);
        }
        // Builds a fresh tile on every call, sized from HATCH_SIZES: style 0 gives 8 by 8 pixels,
        // style 7 gives 8 by 4 and style 12 gives 2 by 2.
        RasterImage raster = createRaster();
        // The source rectangle spans the whole tile, from (0, 0) to its width and height, so the
        // complete tile is what repeats across the painted area.
        TextureBrush brush = new TextureBrush(raster, 0, new IntRect(0, 0, raster.getWidth(), raster.getHeight()));
        brush.setUseDefaultHints(false);
        // The caller's color model, bounds, transform and hints are all forwarded to the texture
        // paint's own context.
        return brush.createPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    @Override
    public int getTransparency() {
        // Reports OPAQUE once the brush is disposed and TRANSLUCENT otherwise, whatever the alpha
        // of the two colors.
        return isDisposed() ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
    }

    /**
     * Every drawing routine obtains its canvas here. smoothingMode true turns antialiasing on and
     * false turns it off; only the routines for the diagonal styles 2, 3 and 5 pass true.
     */
    static Canvas createCanvas(RasterImage raster, int rop, boolean smoothingMode) {
        Canvas canvas = Canvas.forRaster(raster);
        if (smoothingMode == false) {
            canvas.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        } else {
            canvas.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        return canvas;
    }

    static void fillTile(Canvas canvas, Color2 color, int width, int height) {
        // Draws a solid image of the color from (-1, -1), with width and height each grown by one,
        // so the fill starts one pixel outside the tile's top-left corner. For an 8 by 8 cell the
        // arguments are -1, -1, 9, 9.
        canvas.drawImage(new ImageResource(color), -1, -1, width + 1, height + 1);
    }

    /**
     * Per hatch style index: the width of a cell, the height of a cell and the width of the lines drawn inside it.
     */
    final static double[][] HATCH_SIZES = new double[][]{
            {8.0, 8.0, 1}, {8.0, 8.0, 1}, {8.0, 8.0, 1}, {8.0, 8.0, 1},
            {8.0, 8.0, 1}, {8.0, 8.0, 1}, {8.0, 8.0, 1}, {8.0, 4.0, 1},
            {4.0, 4.0, 1}, {4.0, 2.0, 1}, {4.0, 4.0, 1}, {8.0, 8.0, 1},
            {2.0, 2.0, 1}, {4.0, 4.0, 1}, {4.0, 2.0, 1}, {4.0, 4.0, 1},
            {8.0, 4.0, 1}, {8.0, 8.0, 1}, {4.0, 4.0, 1}, {4.0, 4.0, 1},
            {4.0, 4.0, 1}, {4.0, 4.0, 1}, {8.0, 8.0, 2}, {8.0, 8.0, 2},
            {4.8999999999999995, 4.8999999999999995, 1}, {4.8999999999999995, 4.8999999999999995, 1}, {2.0, 2.0, 1}, {2.0, 2.0, 1},
            {4.2, 4.2, 2}, {4.2, 4.2, 2}, {4.0, 8.0, 1}, {4.0, 8.0, 1},
            {8.0, 8.0, 1}, {8.0, 8.0, 1}, {8.0, 8.0, 1}, {8.0, 8.0, 1},
            {8.0, 4.0, 1}, {8.0, 4.5, 1}, {8.0, 8.0, 1}, {8.0, 8.0, 1},
            {8.0, 8.0, 1}, {8.0, 8.0, 1}, {8.0, 8.0, 1}, {8.0, 8.0, 1},
            {8.0, 8.0, 1}, {8.0, 8.0, 1}, {4.0, 4.0, 1}, {8.0, 8.0, 1},
            {4.2, 4.2, 1}, {4.0, 4.0, 1}, {8.0, 8.0, 1}, {8.0, 8.0, 1},
            {8.0, 8.0, 1}
    };

    /**
     * Converts the table's double to float. For example, style 24 reads 4.8999999999999995, which
     * gives 4.9f here, and buildRaster later truncates that to a 4-pixel tile.
     */
    private static float cellSize(HatchBrush brush) {
        return (float) HATCH_SIZES[brush.getHatchStyle()][0];
    }

    /**
     * Second column of the row. It differs from the width only in rows such as 7 (8 by 4), 9 (4 by
     * 2), 30 (4 by 8) and 37 (8 by 4.5), which produce non-square tiles.
     */
    private static float cellHeight(HatchBrush brush) {
        return (float) HATCH_SIZES[brush.getHatchStyle()][1];
    }

    /**
     * Third column, either 1 or 2. Only styles 22, 23, 28 and 29 hold 2, so only their pens are
     * two pixels wide.
     */
    private static float lineWidth(HatchBrush brush) {
        return (float) HATCH_SIZES[brush.getHatchStyle()][2];
    }

    /**
     * Draws one horizontal foreground line at y = lineWidth - 1 across a background tile, for
     * styles 0, 25, 27 and 29. Style 0 (cell 8, width 1) gets a line on row 0 from x 0 to 8. Style
     * 29 (cell 4.2, width 2) gets a 2-pixel pen on y 1 from x 0 to 4.2.
     */
    private static boolean drawPattern1(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        // Returning false here makes buildRaster dispose the tile and return null.
        if (canvas == null) return false;

        // The fill extent truncates the cell to whole pixels, so 4.2 becomes 4, matching the
        // raster that buildRaster allocated.
        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        canvas.drawLine(new Pen(brush.getForeColor(), lineWidth), 0, lineWidth - 1, cellSize, lineWidth - 1);
        canvas.dispose();

        return true;
    }

    /**
     * Vertical counterpart of drawPattern1 for styles 1, 24, 26 and 28: one foreground column from
     * y 0 to the cell size. The column sits at x = lineWidth - 1, which is x 0 for style 1 and x 1
     * for style 28 with its 2-pixel pen. Style 26 instead uses x = lineWidth, which is x 1.
     */
    private static boolean drawPattern2(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        if (brush.getHatchStyle() == 26) {
            canvas.drawLine(new Pen(brush.getForeColor(), lineWidth), lineWidth - 0, 0, lineWidth - 0, cellSize + 0);
        } else {
            canvas.drawLine(new Pen(brush.getForeColor(), lineWidth), lineWidth - 1, 0, lineWidth - 1, cellSize + 0);
        }
        canvas.dispose();

        return true;
    }

    /**
     * Builds the antialiased style 2 tile from three parallel lines of slope 1 on an 8-pixel cell.
     * createContext returns its own context for style 2, so this tile is built only when
     * createRaster is called directly.
     */
    private static boolean drawPattern3(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, true);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        // With cell 8 this line runs from (0, 0) to (7, 7): (int)(8 / 2) - 1 - 3 = 0, 4 + 2 + 1 =
        // 7 and 8 - 2 + 1 = 7.
        canvas.drawLine(new Pen(brush.getForeColor(), lineWidth), 0,
                (int) (cellSize / 2) - 1 - 3,
                (int) (cellSize / 2) + 2 + 1,
                (cellSize) - 2 + 1);
        // Runs from (6, -2) to (12, 4), starting above the tile and ending past its right edge.
        canvas.drawLine(new Pen(brush.getForeColor(), lineWidth),
                (int) (cellSize / 2) - 1 + 3, 0 - 2,
                (cellSize) + 4, (int) (cellSize / 2) - 1 + 1);

        int lowerRight = -Math.round(cellSize + 2);
        int upperLeft = 1;

        canvas.drawLine(new Pen(brush.getForeColor(), lineWidth),
                (int) (cellSize / 2) - 1 - 2 + lowerRight,
                0 - 2 + upperLeft,
                cellSize + 3 + lowerRight,
                (int) (cellSize / 2) + 4 + upperLeft);
        canvas.dispose();

        return true;
    }

    /**
     * Antialiased style 3 tile. An 8-pixel cell gets the anti-diagonal from (0, 7) to (7, 0) and
     * two short segments: (-1, 0) to (1, -2) at the top-left corner and (6, 9) to (8, 7) at the
     * bottom-right corner.
     */
    private static boolean drawPattern4(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        double lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, true);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        canvas.drawLine(new Pen(brush.getForeColor(), (float) lineWidth),
                0, (cellSize) - 1, cellSize - 1, 0);
        canvas.drawLine(new Pen(brush.getForeColor(), (float) lineWidth),
                -1, 0, 1, -2);
        canvas.drawLine(new Pen(brush.getForeColor(), (float) lineWidth),
                cellSize - 1 - 1, cellSize - 1 + 2,
                cellSize - 1 + 1, cellSize - 1);
        canvas.dispose();

        return true;
    }

    /**
     * Grid styles 4 and 48, plus the dotted variant 43. The plain variant strokes the top and left
     * edges of the cell, from 0 to 7 for an 8-pixel cell, so repeated tiles form a lattice.
     */
    private static boolean drawPattern5(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        double lineWidth = lineWidth(brush);
        float[] pattern = new float[]{1, 1};

        boolean dotted = brush.getHatchStyle() == 43;
        Canvas canvas = createCanvas(raster, dotted ? 0 : 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        Pen pen = new Pen(brush.getForeColor(),(float) lineWidth);
        if (dotted) {
            // Style 43 strokes four 7 by 7 rectangles whose corners step diagonally from (-1, -1)
            // to (-7, -7), two pixels at a time. The background image drawn afterwards from (1, 1)
            // then repaints the tile's interior.
            canvas.drawRectangle(pen, 0 - 1, 0 - 1, cellSize - 1, cellSize - 1);
            canvas.drawRectangle(pen, -1 - 2, -1 - 2, cellSize - 1, cellSize - 1);
            canvas.drawRectangle(pen, -1 - 4, -1 - 4, cellSize - 1, cellSize - 1);
            canvas.drawRectangle(pen, -1 - 6, -1 - 6, cellSize - 1, cellSize - 1);
            canvas.drawImage(new ImageResource(brush.getBackColor()), 1, 1, cellSize - 1, cellSize - 1);
        } else {
            canvas.drawLine(pen, 0, 0, cellSize - 1, 0);
            canvas.drawLine(pen, 0, 0, 0, cellSize - 1);
        }

        canvas.dispose();

        return true;
    }

    /**
     * Antialiased style 5 cross-diagonal tile. The main diagonal spans the full cell. The
     * anti-diagonal ends one pixel short when the truncated cell size is even, so an 8-pixel cell
     * gets (0, 0)-(8, 8) and (7, 0)-(0, 7); an odd size would use the full width.
     */
    private static boolean drawPattern6(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, true);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        canvas.drawLine(pen, 0, 0, cellSize, cellSize);
        canvas.drawLine(pen, ((int) cellSize % 2) == 0 ? cellSize - 1 : cellSize, 0,
                0, ((int) cellSize % 2) == 0 ? cellSize - 1 : cellSize);
        canvas.dispose();

        return true;
    }

    /**
     * Two-dot pattern for styles 6 to 9 and 14 to 17, with 1 by 1 squares at (0, 0) and at the
     * cell center. Styles 6 to 9 put foreground dots on background; the other styles swap the two
     * colors. For style 7 (8 by 4) the dots are at (0, 0) and (4, 2).
     */
    private static boolean drawPattern7(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float cellHeight = cellHeight(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        ImageResource fill = null;
        switch (brush.getHatchStyle()) {
            case 6:
            case 7:
            case 8:
            case 9:
                fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellHeight);
                fill = new ImageResource(brush.getForeColor());
                break;

            default:
                fillTile(canvas, brush.getForeColor(), (int) cellSize, (int) cellHeight);
                fill = new ImageResource(brush.getBackColor());
                break;
        }

        PathCommand path = new PathCommand();
        path.addRect(0, 0, 1, 1);
        path.addRect(cellSize / 2, cellHeight / 2, 1, 1);
        // Style 16 moves both dots 3 pixels right, to (3, 0) and (7, 2) on its 8 by 4 cell.
        if (brush.getHatchStyle() == 16)
            path.transform(new ImageTransform(1, 0, 0, 1, 3, 0));
        // Style 17 first moves the dots up one pixel, to (0, -1) and (4, 3), and fills them. It
        // then applies a further shift by the cell height of 8 and fills again, so the dot clipped
        // at the top is also drawn near the bottom edge.
        if (brush.getHatchStyle() == 17) {
            path.transform(new ImageTransform(1, 0, 0, 1, 0, -1));
            canvas.fillPath(fill, path);
            path.transform(new ImageTransform(1, 0, 0, 1, 0, cellHeight));
            canvas.fillPath(fill, path);
        } else
            canvas.fillPath(fill, path);

        canvas.dispose();

        return true;
    }

    /**
     * Diagonal cross styles 10, 13, 44 and 51. Style 13 swaps the colors, using foreground for the
     * base and background for the pen. width is the rounded cell size minus one: 3 for a 4-pixel
     * cell and 7 for an 8-pixel one.
     */
    private static boolean drawPattern8(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        Pen pen = null;
        if (brush.getHatchStyle() == 13) {
            fillTile(canvas, brush.getForeColor(), (int) cellSize, (int) cellSize);
            pen = new Pen(brush.getBackColor(), lineWidth);
        } else {
            fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
            pen = new Pen(brush.getForeColor(), lineWidth);
        }

        int width = Math.round(cellSize - 1);
        if ((brush.getHatchStyle() == 10) ||
                (brush.getHatchStyle() == 51)) {

            // For styles 10 and 51 with cell 8 this draws (0, 0)-(7, 7) and (0, 6)-(6, 0), so the
            // anti-diagonal is one pixel shorter than the main one.
            canvas.drawLine(pen,
                    0, 0,
                    width, width);
            canvas.drawLine(pen,
                    0, width - 1,
                    width - 1, 0);

        } else if (brush.getHatchStyle() == 13) {
            // Style 13 with its 4-pixel cell draws (0, 1)-(2, 3) and (0, 3)-(3, 0).
            canvas.drawLine(pen, 0, 1, width - 1, width);
            canvas.drawLine(pen, 0, width, width, 0);
        } else {
            // Style 44 draws both full diagonals of its 8-pixel cell. The loop below then strokes
            // background columns at x 1, 3, 5 and 7, painting over every odd column.
            canvas.drawLine(pen, 0 + 0, 0 + 0,
                    cellSize + 0, cellSize + 0);
            canvas.drawLine(pen, cellSize + 0, 0, 0,
                    cellSize + 0);

            pen = new Pen(brush.getBackColor(), lineWidth);
            for (float x = 1; x <= cellSize; x += 2) {
                canvas.drawLine(pen, x, 0, x, cellSize);
            }
        }
        canvas.dispose();

        return true;
    }

    /**
     * Style 11 on an 8-pixel cell. It draws a new style 12 brush in the same colors as an image
     * over the whole cell, then fills two single background pixels on top of it.
     */
    private static boolean drawPattern9(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float radius = (float) Math.sqrt(10.0 * cellSize * cellSize / 628.3185307179587);
        float mid = 2;

        RasterImage tile = new RasterImage2((int) mid, (int) mid);
        if (tile == null) return false;

        Canvas canvas = createCanvas(raster, 1, false);
        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        canvas.drawImage(new HatchBrush(12, brush.getForeColor(), brush.getBackColor()),
                0, 0, cellSize, cellSize);

        PathCommand path = new PathCommand();

        ImageResource staple = new ImageResource(brush.getBackColor());
        path = new PathCommand();
        path.addRect(1, cellSize - 1, 1, 1);
        // For cell 8 the second pixel lands at (5, 3), because (8 - 1) - 2 = 5 and 7 - 5 + 1 = 3;
        // the first pixel is at (1, 7).
        path.addRect((cellSize - 1) - 2, cellSize - 1 - (cellSize - 1 - 2) + 1, 1, 1);
        canvas.fillPath(staple, path);

        canvas.dispose();

        return true;
    }

    /**
     * Style 12 checkerboard on a 2 by 2 tile. Foreground squares sit at (0, 0) with size 1 and at
     * (1, 1) with extent 2, the second running past the tile. The two diagonal pixels become
     * foreground and the other two keep the background.
     */
    private static boolean drawPattern10(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);

        ImageResource color1 = new ImageResource(brush.getForeColor());
        PathCommand path = new PathCommand();
        path.addRect(0, 0, cellSize / 2, cellSize / 2);
        path.addRect(cellSize / 2, cellSize / 2, cellSize, cellSize);
        canvas.fillPath(color1, path);

        canvas.dispose();

        return true;
    }

    /**
     * Three parallel diagonals half a cell apart, for styles 18 (cell 4) and 22 (cell 8, 2-pixel
     * pen). With cell 8 they run (0, 0)-(8, 8), (4, -4)-(12, 4) and (-4, 4)-(4, 12), the outer two
     * crossing the tile edges.
     */
    private static boolean drawPattern11(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);

        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        canvas.drawLine(pen, 0, 0, cellSize, cellSize);
        canvas.drawLine(pen, cellSize / 2, -cellSize / 2,
                cellSize + cellSize / 2, cellSize - cellSize / 2);
        canvas.drawLine(pen, -cellSize / 2, cellSize / 2,
                cellSize - cellSize / 2, cellSize + cellSize / 2);

        canvas.dispose();

        return true;
    }

    /**
     * Styles 20 and 21 on a 4-pixel cell. Style 20 fills a staircase of pixel runs, each row one
     * column further right: x 0 to 1 on row 0, 1 to 2 on row 1 and 2 to 3 on row 2. Row 3 wraps
     * around into single pixels at x 0 and x 3.
     */
    private static boolean drawPattern12(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);

        ImageResource color1 = new ImageResource(brush.getForeColor());
        Pen pen = new Pen(color1);
        PathCommand path = new PathCommand();

        if (brush.getHatchStyle() == 20) {
            path.addRect(0, 0, 2, 1);
            path.addRect(1, 1, 2, 1);
            path.addRect(2, 2, 2, 1);
            path.addRect(0, 3, 1, 1);
            path.addRect(3, 3, 1, 1);
            canvas.fillPath(color1, path);
        } else {
            // Style 21 strokes a closed path with a pen made only from the color. The segments are
            // (0, 2)-(2, 0) and (0, 3)-(3, 0), then, with extra = 3, (2, 4)-(4, 2) across the
            // bottom-right corner.
            path.addLine(0, 2, 2, 0);
            path.addLine(0, 3, 3, 0);
            path.close();
            int extra = Math.round(cellSize - 1);
            path.addLine(extra - 1, extra + 1, extra + 1, extra - 1);
            path.close();
            canvas.drawPath(pen, path);
        }

        canvas.dispose();

        return true;
    }

    /**
     * Anti-diagonal segments for styles 19 (cell 4) and 23 (cell 8, 2-pixel pen). createContext
     * returns a dedicated context for style 23, so that style reaches here only through
     * createRaster.
     */
    private static boolean drawPattern13(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);

        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        if (brush.getHatchStyle() == 23) {
            int x = 0;
            int y = 0;
            int extra = Math.round(cellSize - 1);
            // Style 23 with extra = 7 draws (0, 7)-(8, -1), (-1, 1)-(1, -1), (7, 8)-(9, 6) and (1,
            // 7)-(8, 0). The two short segments cover the top-left and bottom-right corners.
            canvas.drawLine(pen, 0, extra, extra + 1, -1);
            canvas.drawLine(pen, -1, 1, 1, -1);
            canvas.drawLine(pen, extra, extra + 1, (extra) + 2, (extra - 1));
            canvas.drawLine(pen, 1, extra, (extra) + 1, 0);
        } else {
            // Style 19 with cell 4 draws (4, -1)-(0, 3) and (6, 1)-(2, 5), two parallel strokes
            // that begin or end outside the tile.
            canvas.drawLine(pen, 0 + cellSize / 2 + 1 + 1, -1, 0, cellSize / 2 + 1);
            canvas.drawLine(pen, 0 + cellSize + 1 + 1, 0 + cellSize / 2 - 1,
                    0 + cellSize / 2 + 1 - 1, 0 + cellSize + 1);

        }
        canvas.dispose();

        return true;
    }

    /**
     * Styles 30 and 31 on a 4 by 8 tile. The lines use cellSize rather than cellHeight for their
     * vertical extent, so style 31 draws (4, 1)-(0, 5) and style 30 draws (0, 2)-(4, 6).
     */
    private static boolean drawPattern14(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float cellHeight = cellHeight(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellHeight);
        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        if (brush.getHatchStyle() == 31) {
            canvas.drawLine(pen, cellSize + 0, 1, 0, 0 + cellSize + 1);
        } else {
            canvas.drawLine(pen, 0, 2, cellSize, cellSize - 0 + 2);
        }
        canvas.dispose();

        return true;
    }

    /**
     * Style 32 on an 8 by 8 cell: two short horizontal dashes with a fixed 4-pixel span, at (0,
     * 0)-(3, 0) and (4, 4)-(8, 4). The second is offset from the first by half a cell in both
     * directions, since 8 - 4 / 2 - 2 = 4.
     */
    private static boolean drawPattern15(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float cellHeight = cellHeight(brush);
        float lineWidth = lineWidth(brush);

        float midWidth = 4;
        float midHeight = 4;

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellHeight);
        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        canvas.drawLine(pen, 0,
                midHeight / 2 + 0 - 2,
                ((int) midWidth - 1),
                midHeight / 2 + 0 - 2);
        canvas.drawLine(pen, cellSize - midWidth + 0,
                cellHeight - midHeight / 2 + 0 - 2,
                cellSize,
                cellHeight - midHeight / 2 + 0 - 2);
        canvas.dispose();

        return true;
    }

    /**
     * Style 33, the vertical counterpart of drawPattern15, on an 8 by 8 cell: a dash at x 0 from y
     * 0 to 3 and one at x 4 from y 4 to 8.
     */
    private static boolean drawPattern16(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float cellHeight = cellHeight(brush);
        float lineWidth = lineWidth(brush);

        float midWidth = 4;
        float midHeight = 4;

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellHeight);
        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        canvas.drawLine(pen, midHeight / 2 + 0 - 2,
                0,
                midHeight / 2 + 0 - 2,
                midWidth - 0 - 1);
        canvas.drawLine(pen, cellSize - midHeight / 2 + 0 - 2,
                cellHeight - midWidth + 0,
                cellSize - midHeight / 2 + 0 - 2,
                cellHeight);
        canvas.dispose();

        return true;
    }

    /**
     * Scattered-dot styles 34 and 35 on an 8-pixel cell, filled in the foreground color. Style 34
     * places eight 1-pixel dots at (0, 0), (1, 2), (3, 4), (2, 6), (4, 1), (6, 3), (7, 5) and (5,
     * 7), one in every row and every column.
     */
    private static boolean drawPattern17(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);

        float dotSize = 1.0f;
        if (brush.getHatchStyle() == 35)
            dotSize = 1.5f;

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;
        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);

        ImageResource color2 = new ImageResource(brush.getForeColor());
        PathCommand path = new PathCommand();

        if (brush.getHatchStyle() == 35) {
            // Style 35 uses 1.5-pixel dots. For cell 8 they sit at (-1, -1), (-1, 7), (2, 0), (3,
            // 3), (4, 6), (7, 7), (6, 2), (0, 4) and (7, -1), several of them straddling the tile
            // edge.
            path.addRect(-cellSize / 8, -cellSize / 8, dotSize, dotSize);
            path.addRect(-cellSize / 8, cellSize - 1, dotSize, dotSize);
            path.addRect(cellSize / 4, 0, dotSize, dotSize);
            path.addRect(3 * cellSize / 8, cellSize / 2 - 1, dotSize, dotSize);
            path.addRect(cellSize / 2, 3 * cellSize / 4, dotSize, dotSize);
            path.addRect(cellSize - 1, cellSize - 1, dotSize, dotSize);
            path.addRect(3 * cellSize / 4, 3 * cellSize / 8 - 1, dotSize, dotSize);
            path.addRect(0, 5 * cellSize / 8 - 1, dotSize, dotSize);
            path.addRect(cellSize - 1, -cellSize / 8, dotSize, dotSize);
        } else {
            path.addRect(0, 0, dotSize, dotSize);
            path.addRect(cellSize / 8, cellSize / 4, dotSize, dotSize);
            path.addRect(3 * cellSize / 8, cellSize / 2, dotSize, dotSize);
            path.addRect(cellSize / 4, 3 * cellSize / 4, dotSize, dotSize);
            path.addRect(cellSize / 2, cellSize / 8, dotSize, dotSize);
            path.addRect(3 * cellSize / 4, 3 * cellSize / 8, dotSize, dotSize);
            path.addRect(7 * cellSize / 8, 5 * cellSize / 8, dotSize, dotSize);
            path.addRect(5 * cellSize / 8, 7 * cellSize / 8, dotSize, dotSize);
        }
        canvas.fillPath(color2, path);
        canvas.dispose();

        return true;
    }

    /**
     * Style 36 on an 8 by 4 tile: (0, 0)-(4, 4) and (7, 0)-(4, 3). Both strokes take cellHeight
     * for their end x, so they converge at x 4 rather than at a corner.
     */
    private static boolean drawPattern18(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float cellHeight = cellHeight(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellHeight);
        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        canvas.drawLine(pen, 0, 0, 0 + cellHeight, 0 + cellHeight);
        canvas.drawLine(pen, cellSize - 1 + 0, 0 + 0,
                0 + cellHeight, 0 + cellHeight - 1);
        canvas.dispose();

        return true;
    }

    /**
     * Style 37 zigzag on an 8 by 4.5 cell, which becomes an 8 by 4 tile. Coordinates are cast to
     * int, so cellHeight - 1 = 3.5 becomes 3 and cellHeight / 2 = 2.25 becomes 2. After a
     * translation of cellSize - 2 = 6, the first half runs (1, 1), (2, 3), (4, 2).
     */
    private static boolean drawPattern19(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float cellHeight = cellHeight(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellHeight);
        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        canvas.translate(cellSize - 2, 0);
        canvas.drawPolyline(pen, new DrawParams[]{
                new DrawParams(1, 1),
                new DrawParams((int) (cellSize / 4.0 + 0), (int) (0 + cellHeight - 1)),
                new DrawParams((int) (cellSize / 2.0 + 0), (int) (0 + cellHeight / 2.0))
        });
        // Translating by minus one cell redraws the same first half one cell to the left. The
        // second half then runs (4, 2), (6, 1), (7, 2), its last y being (int) 2.5.
        canvas.translate(-cellSize, 0);
        canvas.drawPolyline(pen, new DrawParams[]{
                new DrawParams(1, 1),
                new DrawParams((int) (cellSize / 4.0 + 0), (int) (0 + cellHeight - 1)),
                new DrawParams((int) (cellSize / 2.0 + 0), (int) (0 + cellHeight / 2.0))
        });
        canvas.drawPolyline(pen, new DrawParams[]{
                new DrawParams((int) (cellSize / 2.0 + 0), (int) (0 + cellHeight / 2.0)),
                new DrawParams((int) (3 * cellSize / 4.0 + 0), 1),
                new DrawParams((int) (0 + cellSize - 1.0), (int) (0 + cellHeight - 1.0 - 1.0))
        });
        canvas.dispose();

        return true;
    }

    /**
     * Style 38 on an 8-pixel cell: the full anti-diagonal (0, 7)-(7, 0), plus half of the main
     * diagonal, from the center (4, 4) to the corner (8, 8).
     */
    private static boolean drawPattern20(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        canvas.drawLine(pen, 0, 0 + cellSize - 1, 0 + cellSize - 1, 0);
        canvas.drawLine(pen, 0 + cellSize / 2, 0 + cellSize / 2,
                0 + cellSize, 0 + cellSize);
        canvas.dispose();

        return true;
    }

    /**
     * Style 39 brick layout on an 8-pixel cell. It draws the top edge, the left edge down to y 4,
     * a full-width line at y 4 and a vertical line at x 4 from y 4 to 8. The upright joints of the
     * two rows are therefore half a cell apart.
     */
    private static boolean drawPattern21(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        canvas.drawLine(pen, 0 + cellSize, 0, 0, 0);
        canvas.drawLine(pen, 0, 0, 0, 0 + cellSize / 2);
        canvas.drawLine(pen, 0, 0 + cellSize / 2,
                0 + cellSize, 0 + cellSize / 2);
        canvas.drawLine(pen, 0 + cellSize / 2, 0 + cellSize / 2,
                0 + cellSize / 2, 0 + cellSize);
        canvas.dispose();

        return true;
    }

    /**
     * Style 40 on an 8-pixel cell: six diagonal segments stroked with a dash array of {0.5}. Among
     * them, (0, 4)-(4, 0) and (4, 0)-(8, 4) meet at the top center.
     */
    private static boolean drawPattern22(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);
        float[] pattern = new float[]{0.5f};

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        pen.setDashPattern(pattern);
        canvas.drawLine(pen, 0, 0 + cellSize / 2,
                0 + cellSize / 2, 0);
        canvas.drawLine(pen, 0 + cellSize / 2, 0,
                0 + cellSize, 0 + cellSize / 2);
        canvas.drawLine(pen, 0 + 3 * cellSize / 4, 0 + cellSize / 4,
                0, 0 + cellSize);
        canvas.drawLine(pen, 0, 0,
                0 + cellSize / 4, 0 + cellSize / 4);
        canvas.drawLine(pen, 0 + cellSize / 4, 0 + 3 * cellSize / 4,
                0 + cellSize / 2, 0 + cellSize);
        canvas.drawLine(pen, 0 + cellSize, 0 + cellSize,
                0 + cellSize / 2, 0 + cellSize / 2);
        canvas.dispose();

        return true;
    }

    /**
     * Style 41 on an 8-pixel cell. The top half, from (0, 0) with extent 8 by 4, is filled with a
     * style 12 brush in the same colors. The bottom-left 4 by 4 quarter gets solid foreground and
     * the bottom-right quarter gets solid background.
     */
    private static boolean drawPattern23(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float mid = 2;

        RasterImage tile = null;
        tile = new RasterImage2((int) mid, (int) mid);
        if (tile == null) return false;

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) {
            tile.dispose();
            return false;
        }

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        HatchBrush tmpBrush = new HatchBrush(12, brush.getForeColor(), brush.getBackColor());

        PathCommand path = new PathCommand();
        path.addRect(0, 0, cellSize, cellSize / 2);
        canvas.fillPath(tmpBrush, path);

        ImageResource staple = new ImageResource(brush.getForeColor());
        path = new PathCommand();
        path.addRect(0, cellSize / 2, cellSize / 2, cellSize / 2);
        canvas.fillPath(staple, path);

        ImageResource staple2 = new ImageResource(brush.getBackColor());
        path = new PathCommand();
        path.addRect(cellSize / 2, cellSize / 2, cellSize / 2, cellSize / 2);
        canvas.fillPath(staple2, path);

        canvas.dispose();

        return true;
    }

    /**
     * Style 42: three-dot chevrons. offx and offy are 1 for cell 8, so before the final shift the
     * dots are (1, 1), (2, 2), (1, 3), then (-2, 7), (-3, 6), (-2, 5). The same shape appears
     * again one cell to the right, at (6, 7), (5, 6), (6, 5).
     */
    private static boolean drawPattern24(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        float offx = cellSize / 8 + 0;
        float offy = cellSize / 8 + 0;

        PathCommand path = new PathCommand();
        path.addRect(offx, offy, 1, 1);
        path.addRect(offx + 1, offy + 1, 1, 1);
        path.addRect(offx, offy + 2, 1, 1);
        path.addRect(-2, cellSize - 1, 1, 1);
        path.addRect(-2 - 1, cellSize - 1 - 1, 1, 1);
        path.addRect(-2, cellSize - 1 - 2, 1, 1);
        path.addRect(-2 + cellSize, cellSize - 1, 1, 1);
        path.addRect(-2 + cellSize - 1, cellSize - 1 - 1, 1, 1);
        path.addRect(-2 + cellSize, cellSize - 1 - 2, 1, 1);
        // Moves every dot 2 pixels right. The first chevron becomes (3, 1), (4, 2), (3, 3) and the
        // left-edge one becomes (0, 7), (-1, 6), (0, 5); its pixel outside the tile also appears
        // in the copy at (7, 6).
        path.transform(new ImageTransform(1, 0, 0, 1, 2, 0));
        // The pen is built from the foreground color, and only its color is used, for this solid
        // fill.
        canvas.fillPath(new ImageResource(pen.getColor()), path);

        canvas.dispose();

        return true;
    }

    /**
     * Style 52: a filled foreground diamond. With cell 8, dd = 3 and the corners are (0, 3), (3.5,
     * -0.5), (6.5, 3.5) and (3.5, 6.5), so the half-pixel offsets put the top vertex just above
     * the tile.
     */
    private static boolean drawPattern25(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float cellHeight = cellHeight(brush);

        Canvas canvas = createCanvas(raster, 0, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellHeight);
        ImageResource fill = new ImageResource(brush.getForeColor());

        PathCommand path = new PathCommand();
        float dd = cellSize / 2 - 1;
        path.addPolygon(new PointF[]{
                new PointF(0, dd),
                new PointF(dd + 0.5f, -0.5f),
                new PointF(2 * dd + 0.5f, dd + 0.5f),
                new PointF(dd + 0.5f, 2 * dd + 0.5f)
        });
        path.close();
        canvas.fillPath(fill, path);
        canvas.dispose();

        return true;
    }

    /**
     * Style 45 on an 8-pixel cell: four short straight segments plus an arc. The segments are (-1,
     * 0)-(2, 3), (3, 3)-(4, 4), (6, 0)-(8, 0) and (3, 3)-(6, 0).
     */
    private static boolean drawPattern26(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        Pen pen = new Pen(brush.getForeColor(), lineWidth);
        canvas.drawLine(pen, -1, 0, 0 + cellSize / 4 - 0, 0 + cellSize / 4 + 1);
        canvas.drawLine(pen, 3, 3, 0 + cellSize / 4 + 2, 0 + cellSize / 4 + 2);
        canvas.drawLine(pen, 0 + cellSize - 2, 0, 0 + cellSize, 0);
        canvas.drawLine(pen, 0 + 3 * cellSize / 4 - 3, 0 + cellSize / 4 + 1,
                0 + cellSize - 2, 0);

        // r rounds sqrt(2) * 4 = 5.66 up to 6, so the arc's bounding square starts at (-5, 2) and
        // is 12 pixels wide and tall. The two angle arguments are -45 and 45.
        float r = Math.round((float) Math.sqrt(2) * (cellSize / 2));
        canvas.drawArc(pen, 0 - r + 1, (int) (cellSize) - r, r * 2, r * 2, 0 - 45, 45);
        canvas.dispose();

        return true;
    }

    /**
     * Style 46 on a 4-pixel cell: a foreground base with two background bars, each 2 wide and 1
     * high, at (0, 1) and (2, 3).
     */
    private static boolean drawPattern27(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getForeColor(), (int) cellSize, (int) cellSize);
        ImageResource fill = new ImageResource(brush.getBackColor());

        PathCommand path = new PathCommand();
        path.addRect(0, cellSize / 4, cellSize / 2, cellSize / 4);
        path.addRect(cellSize / 2, 3 * cellSize / 4, cellSize / 2, cellSize / 4);
        // Shifting the bars one pixel left makes the first start at x -1, so it loses a pixel at
        // the edge. After the fill, a further shift by one cell fills them again, so the clipped
        // pixel is painted at the right side.
        path.transform(new ImageTransform(1, 0, 0, 1, -1, 0));
        canvas.fillPath(fill, path);
        path.transform(new ImageTransform(1, 0, 0, 1, cellSize, 0));
        canvas.fillPath(fill, path);
        canvas.dispose();

        return true;
    }

    /**
     * Style 47 on an 8-pixel cell: six calls to drawSquareBlock with w = 5, at (-1, 4), (-1, -4),
     * (3, 8), (-5, 0), (3, 0) and (-5, 8). Pairs such as (-1, 4) and (-1, -4) lie exactly one cell
     * apart, so a block that crosses an edge is drawn again where it wraps back in.
     */
    private static boolean drawPattern28(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);
        float lineWidth = lineWidth(brush);

        float lineWd = cellSize / 4 + 0.5f;
        int w = 5;
        int h = 5;
        int x = -1;
        int y = 4;

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);

        Pen pen = new Pen(brush.getForeColor());
        drawSquareBlock(canvas, pen, x, y, w);
        drawSquareBlock(canvas, pen, x, y - 2 * (h - 1), w);
        drawSquareBlock(canvas, pen, x + w - 1, y + h - 1, w);
        drawSquareBlock(canvas, pen, x - w + 1, y - h + 1, w);
        drawSquareBlock(canvas, pen, x + w - 1, y - h + 1, w);
        drawSquareBlock(canvas, pen, x - w + 1, y + h - 1, w);
        canvas.dispose();

        return true;
    }

    /**
     * Draws one block from seven lines: a top edge from x + 2 to x + w - 1, side lines at x + 1
     * and x + w, the bottom three rows and an inner column at x + w - 1. With x = -1, y = 4 and w
     * = 5, the top edge is (1, 4)-(3, 4), the sides are x 0 and x 4 from y 5 to 7, and the filled
     * rows are y 6 to 8.
     */
    private static void drawSquareBlock(Canvas canvas, Pen pen, int x, int y, int w) {
        canvas.drawLine(pen, x + 2, y, x + w - 1, y);
        canvas.drawLine(pen, x + 1, y + 1, x + 1, y + w - 2);
        canvas.drawLine(pen, x + w, y + 1, x + w, y + w - 2);
        canvas.drawLine(pen, x + 2, y + w - 1, x + w - 1, y + w - 1);
        canvas.drawLine(pen, x + 2, y + w - 2, x + w - 1, y + w - 2);
        canvas.drawLine(pen, x + 2, y + w - 3, x + w - 1, y + w - 3);
        canvas.drawLine(pen, x + w - 1, y + 1, x + w - 1, y + w - 2);
    }

    /**
     * Styles 49 (cell 4) and 50 (cell 8). Foreground squares half a cell wide go at (0, 0) and at
     * (dw, dh), making a checkerboard of 2-pixel or 4-pixel squares.
     */
    private static boolean drawPattern29(RasterImage raster, HatchBrush brush) {
        float cellSize = cellSize(brush);

        Canvas canvas = createCanvas(raster, 1, false);
        if (canvas == null) return false;

        fillTile(canvas, brush.getBackColor(), (int) cellSize, (int) cellSize);
        ImageResource tile = new ImageResource(brush.getForeColor());
        float dw = cellSize / 2;
        float dh = cellSize / 2;

        // Style 49 moves the pair up and left by one pixel. It then repeats the pair after
        // translations of one cell right, one cell down and one cell left, so pixels pushed
        // outside the tile are drawn where they wrap back in.
        if (brush.getHatchStyle() == 49)
            canvas.translate(-1, -1);
        canvas.drawImage(tile, 0, 0, dw, dh);
        canvas.drawImage(tile, dw, dh, dw, dh);
        if (brush.getHatchStyle() == 49) {
            canvas.translate(cellSize, 0);
            canvas.drawImage(tile, 0, 0, dw, dh);
            canvas.drawImage(tile, dw, dh, dw, dh);
            canvas.translate(0, cellSize);
            canvas.drawImage(tile, 0, 0, dw, dh);
            canvas.drawImage(tile, dw, dh, dw, dh);
            canvas.translate(-cellSize, 0);
            canvas.drawImage(tile, 0, 0, dw, dh);
            canvas.drawImage(tile, dw, dh, dw, dh);
        }
        canvas.dispose();

        return true;
    }

    /**
     * Allocates a new tile on each call; the result is null when the selected routine reports
     * failure.
     */
    public RasterImage createRaster() {
        return buildRaster(this);
    }

    private static RasterImage buildRaster(PaintBase material) {
        RasterImage res = null;
        boolean ok = true;

        // A null argument raises ArgumentException2. A PaintBase that is not a HatchBrush fails at
        // the cast below with ClassCastException.
        if (material == null) throw new ArgumentException2();

        RasterImage raster = null;
        HatchBrush brush = (HatchBrush) material;

        // Truncates the table sizes to whole pixels: 4.2 gives a 4 by 4 tile, and style 37 with 8
        // by 4.5 gives 8 by 4. A style outside 0 to 52 throws ArrayIndexOutOfBoundsException here,
        // before the switch is reached.
        int cellSize = (int) cellSize(brush);
        int cellHeight = (int) cellHeight(brush);
        raster = new RasterImage2(cellSize, cellHeight, 2498570);
        if (raster == null) return null;

        // Each style from 0 to 52 has a case. Several styles share one routine, which then
        // branches on the style for its variants.
        switch (brush.getHatchStyle()) {
            case 0:
            case 25:
            case 27:
            case 29:
                ok = drawPattern1(raster, brush);
                break;

            case 1:
            case 24:
            case 26:
            case 28:
                ok = drawPattern2(raster, brush);
                break;

            case 2:
                ok = drawPattern3(raster, brush);
                break;

            case 3:
                ok = drawPattern4(raster, brush);
                break;

            case 4:
            case 43:
            case 48:
                ok = drawPattern5(raster, brush);
                break;

            case 5:
                ok = drawPattern6(raster, brush);
                break;

            case 6:
            case 7:
            case 8:
            case 9:
            case 14:
            case 15:
            case 16:
            case 17:
                ok = drawPattern7(raster, brush);
                break;

            case 10:
            case 13:
            case 44:
            case 51:
                ok = drawPattern8(raster, brush);
                break;

            case 11:
                ok = drawPattern9(raster, brush);
                break;

            case 12:
                ok = drawPattern10(raster, brush);
                break;

            case 18:
            case 22:
                ok = drawPattern11(raster, brush);
                break;

            case 19:
            case 23:
                ok = drawPattern13(raster, brush);
                break;

            case 20:
            case 21:
                ok = drawPattern12(raster, brush);
                break;

            case 30:
            case 31:
                ok = drawPattern14(raster, brush);
                break;

            case 32:
                ok = drawPattern15(raster, brush);
                break;

            case 33:
                ok = drawPattern16(raster, brush);
                break;

            case 34:
            case 35:
                ok = drawPattern17(raster, brush);
                break;

            case 36:
                ok = drawPattern18(raster, brush);
                break;

            case 37:
                ok = drawPattern19(raster, brush);
                break;

            case 38:
                ok = drawPattern20(raster, brush);
                break;

            case 39:
                ok = drawPattern21(raster, brush);
                break;

            case 40:
                ok = drawPattern22(raster, brush);
                break;

            case 41:
                ok = drawPattern23(raster, brush);
                break;

            case 42:
                ok = drawPattern24(raster, brush);
                break;

            case 45:
                ok = drawPattern26(raster, brush);
                break;

            case 46:
                ok = drawPattern27(raster, brush);
                break;

            case 47:
                ok = drawPattern28(raster, brush);
                break;

            case 49:
            case 50:
                ok = drawPattern29(raster, brush);
                break;

            case 52:
                ok = drawPattern25(raster, brush);
                break;

            default:
                ok = false;
                break;
        }
        // When a routine could not draw, the partly built raster is disposed and null is returned
        // in its place.
        if (!ok) {
            raster.dispose();
            raster = null;
        }

        return raster;
    }

}
