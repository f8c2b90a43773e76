/*
 * Implements a Canvas that paints onto one raster image through its Graphics2D. Every pen overload
 * builds a fresh PathCommand and funnels into drawPath and the PenPainter, and every brush
 * overload, including the clip(PaintBase, …) family, funnels into the BrushPainter's fillPath.
 * Text goes through a font fallback and substitution pipeline before TextMeasurer lays out runs.
 * Region clipping maps geometry through the current matrix and a unit/page-scale transform before
 * combining it with the Graphics2D clip. The matrix, the baseTransform field (kept equal to its
 * inverse after each change) and the Graphics2D rendering hints, which mirror most settings, form
 * the shared state, and save/restore uses a linked stack of GraphicsState objects.
 */
package com.belvovio.search.internal.core.api.transform.private_.imagedraw;

import com.belvovio.search.internal.core.api.transform.exceptions.ArgumentException2;
import com.belvovio.search.internal.core.api.transform.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.api.transform.exceptions.InvalidValueException;
import com.belvovio.search.internal.core.api.transform.private_.collections.Enumerator;
import com.belvovio.search.internal.core.api.transform.private_.compositing.RenderSetting;
import com.belvovio.search.internal.c.a.t.private_.convert.SingleText;
import com.belvovio.search.internal.core.api.transform.private_.drawing2d.GraphicsState;
import com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform;
import com.belvovio.search.internal.c.a.t.private_.lt.PathCommand;
import com.belvovio.search.internal.core.api.transform.private_.drawing2d.StateHandle;
import com.belvovio.search.internal.c.a.t.private_.fonts.FontUtils;
import com.belvovio.search.internal.core.api.transform.private_.geometry.ShapeUtils;
import com.belvovio.search.internal.core.api.transform.private_.globalization.Culture;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ImageEffects;
import com.belvovio.search.internal.c.a.t.private_.imaging2.VectorGraphic;
import com.belvovio.search.internal.core.api.transform.private_.logging.Logger;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.EmfMetafile;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.RenderPayload;
import com.belvovio.search.internal.c.a.t.private_.paint.Canvas;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.core.api.transform.private_.paint.FontInfo;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.paint.PaintBase;
import com.belvovio.search.internal.c.a.t.private_.paint.Pen;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage2;
import com.belvovio.search.internal.c.a.t.private_.paint.RectF;
import com.belvovio.search.internal.core.api.transform.private_.paint.TextFormat;
import com.belvovio.search.internal.core.api.transform.private_.paint.TextSize;
import com.belvovio.search.internal.c.a.t.private_.paint.VectorPath;
import com.belvovio.search.internal.core.api.transform.private_.painters.BrushPainter;
import com.belvovio.search.internal.core.api.transform.private_.painters.PenPainter;
import com.belvovio.search.internal.core.api.transform.private_.ref.Ref2;
import com.belvovio.search.internal.core.api.transform.private_.text.TextMeasurer;
import com.belvovio.search.internal.core.api.transform.private_.text.TextRun;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Canvas bound to a single RasterImage2; instances come only from create or createFromGraphics
 * because the constructor is private.
 */
public class RenderContext extends Canvas {

	/**
	 * Start as the image resolution. They drive unit conversion and the horizontal text stretch,
	 * and playRecords swaps them for a metafile's device size while records play.
	 */
	private float scaleX;
	private float scaleY;
	
	/**
	 * Boxed so isEqual compares it with equals; the value 3 matches the constructor's
	 * setInterpolation(3).
	 */
	private Integer interpolation = 3;
	private float pageScale = 1;
	private int unit = 1;
	private int compositingMode = 0;
	private DrawParams origin = new DrawParams(0, 0);
	private int smoothingMode = 0;
	private int quality = 4;
	private int textMode = 0;
	/**
	 * Live world transform. getMatrix hands out copies, while getCurrentMatrix and the private
	 * transform(AffineTransform, int) change this instance in place.
	 */
	private ImageTransform matrix;
	/**
	 * Holds the inverse of the matrix, refreshed by toAffine after every matrix change and set to
	 * identity by reset and resetMatrix; getClipPath uses it to map the device clip back to world
	 * space.
	 */
	private AffineTransform baseTransform = new AffineTransform();

	/**
	 * Package-visible so createFromGraphics can replace the Graphics2D obtained from the image.
	 */
	Graphics2D graphics;
	RasterImage2 image;

	/**
	 * Top of a singly linked stack chained through GraphicsState.getNext; null when no state is
	 * saved.
	 */
	private GraphicsState stateStack = null;

	/**
	 * The full image rectangle, returned by getBounds; clip calls never change it.
	 */
	private Rectangle clipBounds;
	/**
	 * Field initializers run before the constructor body, so both painters receive this context
	 * before graphics has been assigned; penPainter shares the same BrushPainter.
	 */
	private final BrushPainter brushPainter = new BrushPainter(this);
	private final PenPainter penPainter = new PenPainter(this, brushPainter);
	private final ImageRenderer imageRenderer = new ImageRenderer(this);
	private RenderSetting renderSetting;

	/**
	 * Validates the image, takes its Graphics2D and then applies the default settings; graphics
	 * must be assigned first because every setter below reads getGraphics().
	 */
	private RenderContext(RasterImage2 image) {
		if (image == null) {
			throw new ArgumentNullException("Value of 'image' cannot be null");
		}
		if (RasterImage.isIndexed(image.getPixelFormat())) {
			throw new RuntimeException("Cannot create graphic object from indexed image format");
		}
		// Two further pixel formats, identified only by these codes, are refused with an empty
		// message.
		if (image.getPixelFormat() == 397319 || image.getPixelFormat() == 1052676) {
			throw new InvalidValueException("");
		}
		graphics = (Graphics2D) image.getFrame().getImage().getGraphics();
		this.image = image;
		this.scaleX = this.image.getResolutionX();
		this.scaleY = this.image.getResolutionY();
		this.clipBounds = new Rectangle(this.image.getIntWidth(), this.image.getIntHeight());
		// Must exist before any alpha-mode call, since getAlphaMode and setAlphaMode delegate to
		// it.
		renderSetting = new RenderSetting(this, 0, 0);
		setInterpolation(3);
		setCompositingMode(0);
		// Mode 3 installs speed rendering with antialiasing off, even though the field's initial
		// value was 0.
		setSmoothingMode(3);
		setQuality(4);
		setTextMode(0);
		matrix = new ImageTransform();
		this.graphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		// Stores this context and both scale factors as rendering hints, so code that holds only
		// the Graphics2D can reach them.
		this.graphics.setRenderingHint(RecordHelper.HINT_CONTEXT, this);
		this.graphics.setRenderingHint(RecordHelper.HINT_SCALE_X, scaleX);
		this.graphics.setRenderingHint(RecordHelper.HINT_SCALE_Y, scaleY);

	}

	@Override
	public Graphics2D getGraphics() {
		return graphics;
	}

	@Override
	public void dispose() {
		getGraphics().dispose();
	}

	@Override
	public void fill(Color2 w1) {
		int g1 = getAlphaMode();
		try {
			if (RasterImage.hasAlpha(image.getPixelFormat()) && (w1.getAlpha() & 0xFF) < 255) {
				// Quantize the color channels to the alpha level
				int i = w1.getAlpha() & 0xFF;
				double d1 = 255.0 / i;
				// Snaps each channel to a multiple of 255/alpha. For alpha 128 the step is about
				// 1.992, so red 200 becomes round(100.39) = 100 steps, i.e. 199. Alpha 0 gives an
				// infinite step and a NaN product, which the int cast turns into 0.
				w1 = Color2.fromArgb((int) (i), (int) (Math.round((w1.getRed() & 0xFF) / d1) * d1), (int) (Math.round((w1.getGreen() & 0xFF) / d1) * d1), (int) (Math.round((w1.getBlue() & 0xFF) / d1) * d1));
				setAlphaMode(1);
			}
			// The clip shape itself is filled with the clip removed; with no clip, the shape of a
			// new VectorPath is filled instead. Paint and clip come back in the finally even if
			// fill throws.
			Shape clip = getGraphics().getClip();
			getGraphics().setClip(null);
			Area area = new Area(clip == null ? new VectorPath().getShape() : clip);
			Paint paint = getGraphics().getPaint();
			try {
				getGraphics().setPaint(w1.toPaint());
				getGraphics().fill(area);
			}
			finally {
				getGraphics().setPaint(paint);
				getGraphics().setClip(clip);
			}
		}
		finally {
			setAlphaMode(g1);
		}
	}

	@Override
	public void draw(Pen h1, RectF a1, float f1, float f2) {
		// Forwards the rectangle's four numbers and the two floats unchanged to the six-float
		// overload, which passes all six to addBezier.
		draw(h1, a1.getLeft(), a1.getTop(), a1.getWidth(), a1.getHeight(), f1, f2);
	}

	@Override
	public void draw(Pen h1, float f1, float f2, float f3, float f4, float f5, float f6) {
		PathCommand o1 = new PathCommand();
		o1.addBezier(f1, f2, f3, f4, f5, f6);
		// Every pen overload ends in drawPath, so the null checks and the PenPainter route are
		// shared.
		drawPath(h1, o1);
	}

	@Override
	public void draw(Pen h1, PointF[] cs) {
		PathCommand o1 = new PathCommand();
		o1.addPoints(cs);
		drawPath(h1, o1);
	}

	@Override
	public void draw(Pen h1, PointF[] cs, float f1, int i) {
		PathCommand o1 = new PathCommand(i);
		o1.addCurve(cs, f1);
		drawPath(h1, o1);
	}

	@Override
	public void draw(Pen h1, DrawParams[] bs) {
		// Uses a default curve tension of 0.5.
		draw(h1, bs, 0.5f);
	}

	public void draw(Pen h1, DrawParams[] bs, float f1) {
		if (bs == null) {
			throw new ArgumentNullException("Value 'points' cannot be null");
		}
		// Covers the whole array, from index 0 to length - 1; an empty array passes -1 as the last
		// index.
		draw(h1, bs, 0, bs.length - 1, f1);
	}

	public void draw(Pen h1, DrawParams[] bs, int i, int i1, float f1) {
		PathCommand o1 = new PathCommand();
		o1.addCurve(bs, i, i1, f1);
		drawPath(h1, o1);
	}

	@Override
	public void draw(Pen h1, PointF[] cs, int i, int i1, float f1) {
		PathCommand o1 = new PathCommand();
		o1.addCurve(cs, i, i1, f1);
		drawPath(h1, o1);
	}

	@Override
	public void draw(Pen h1, RectF a1) {
		drawRectAt(h1, a1.getLeft(), a1.getTop(), a1.getWidth(), a1.getHeight());
	}

	public void drawRectAt(Pen h1, float f1, float f2, float f3, float f4) {
		PathCommand o1 = new PathCommand();
		o1.addRect(f1, f2, f3, f4);
		drawPath(h1, o1);
	}

	@Override
	public void draw(RasterImage l1, DrawParams b1) {
		imageRenderer.drawImage16(l1, b1);
	}

	@Override
	public void drawImage(RasterImage l1, RectF a1, RectF a2, int i) {
		imageRenderer.drawImageRegion(l1, a1, a2, i);
	}

	@Override
	public void drawImage(RasterImage l1, PointF[] cs, RectF a1, int i) {
		imageRenderer.drawImageQuad(l1, cs, a1, i);
	}

	@Override
	public void drawImage(RasterImage l1, int i, int i1, int i2, int i3) {
		imageRenderer.drawImageRect(l1, i, i1, i2, i3);
	}

	@Override
	public void drawImage(RasterImage l1, PointF[] cs, RectF a1, int i, ImageEffects l2) {
		imageRenderer.drawImageWithEffects(l1, cs, a1, i, l2);
	}

	@Override
	public void drawLine(Pen h1, int i, int i1, int i2, int i3) {
		drawLine(h1, (float) i, (float) i1, (float) i2, (float) i3);
	}

	@Override
	public void drawLine(Pen h1, float f1, float f2, float f3, float f4) {
		// A zero-length line draws nothing and returns before any path is built.
		if (f1 == f3 && f2 == f4) {
			return;
		}
		PathCommand o1 = new PathCommand();
		o1.addLine(f1, f2, f3, f4);
		drawPath(h1, o1);
	}

	@Override
	public void drawLines(Pen h1, PointF[] cs) {
		PathCommand o1 = new PathCommand();
		o1.addPolygon(cs);
		drawPath(h1, o1);
	}

	@Override
	public void drawPath(Pen h1, PathCommand o1) {
		if (h1 == null) {
			throw new ArgumentNullException("Value of 'pen' cannot be null");
		}
		if (o1 == null) {
			throw new ArgumentNullException("Value of 'path' cannot be null");
		}
		penPainter.drawPath(h1, o1);
	}

	@Override
	public void drawLineAt(Pen h1, RectF a1, float f1, float f2) {
		drawCurveSegment(h1, a1.getLeft(), a1.getTop(), a1.getWidth(), a1.getHeight(), f1, f2);
	}

	public void drawCurveSegment(Pen h1, float f1, float f2, float f3, float f4, float f5, float f6) {
		PathCommand o1 = new PathCommand();
		o1.addCurveSegment(f1, f2, f3, f4, f5, f6);
		drawPath(h1, o1);
	}

	@Override
	public void drawEllipse(Pen h1, float f1, float f2, float f3, float f4) {
		PathCommand o1 = new PathCommand();
		o1.addEllipse(f1, f2, f3, f4);
		drawPath(h1, o1);
	}

	@Override
	public void drawRects(Pen h1, RectF[] as) {
		// Each rectangle is stroked as its own path; a null array fails on iteration.
		for (RectF a1 : as) {
			drawRectAt(h1, a1.getX(), a1.getY(), a1.getWidth(), a1.getHeight());
		}
	}

	@Override
	public void drawString(String s1, FontInfo h1, PaintBase e1, RectF a1) {
		drawTextInternal(s1, h1, e1, a1.getLeft(), a1.getTop(), a1.getWidth(), a1.getHeight(), null);
	}

	@Override
	public void drawString(String s1, FontInfo h1, PaintBase e1, PointF c1) {
		// Infinite width and height mean no wrap limit; drawTextLayout also skips the clip box
		// when the width is infinite.
		drawTextInternal(s1, h1, e1, c1.getX(), c1.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
	}

	@Override
	public void drawString(String s1, FontInfo h1, PaintBase e1, RectF a1, TextFormat q1) {
		drawTextInternal(s1, h1, e1, a1.getLeft(), a1.getTop(), a1.getWidth(), a1.getHeight(), q1);
	}

	/**
	 * Runs the font pipeline: localize digits when a format is given, map symbol codes and
	 * ellipsis, pick a fallback font for the text, maybe substitute Times New Roman, strip NULs
	 * and repeated combining marks, then resolve the font for the format and text mode. h2 keeps
	 * the caller's font from before digit localization could change it.
	 */
	private void drawTextInternal(String s1, FontInfo h1, PaintBase e1, float f1, float f2, float f3, float f4, TextFormat q1) {
		if (e1 == null) {
			throw new ArgumentNullException("brush");
		}
		if (h1 == null) {
			throw new ArgumentNullException("font");
		}
		FontInfo h2 = h1;
		if (q1 != null) {
			Ref2<FontInfo> a_ = new Ref2<FontInfo>(h1);
			s1 = localizeDigits(s1, q1, a_);
			h1 = a_.value;
		}

		String s2 = FontUtils.replaceEllipsis(h1, FontUtils.toSymbolCodes(h1.getFamily(), s1));
		FontInfo h3 = FontUtils.findFallbackFont(h1, s2);
		String s3 = h3.getFamily();
		FontInfo h4 = substituteFont(h3);
		// When substitution changed the family, the fallback search runs again with start index 1
		// on the substituted font.
		if (!s3.equalsIgnoreCase(h4.getFamily())) {
			h4 = FontUtils.findFallbackFontAt(h4, s2, 1);
		}
		String s4 = removeCombiningMarks(removeNulls(s2));
		final FontInfo h5 = FontResolver.resolveFont(h4, q1, getTextMode());

		final boolean b2 = shouldDisableAntialias(h5, q1, getTextMode());
		// Tabs with no format get a copy of the default format, so the shared default is never
		// changed, with tab stops spaced by measureTab.
		if (s4.contains("\t") && q1 == null) {
			q1 = (TextFormat) TextFormat.getDefault().copy();
			q1.setTabs(0f, FontResolver.measureTab(this, h5));
		}
		drawTextLayout(s4, h5, h2, e1, f1, f2, f3, f4, q1);
		// Reapplying the current text mode reinstalls its hints, undoing the antialias switch made
		// by shouldDisableAntialias.
		if (b2) {
			setTextMode(getTextMode());
		}
	}

	private void drawTextLayout(String s1, FontInfo h1, FontInfo h2, PaintBase e1, float f1, float f2, float f3, float f4, TextFormat q1) {
		// A zero width counts as unlimited. f5–f8 keep the original box for the clip rectangle
		// before alignment and unit conversion move the origin.
		if (f3 == 0) {
			f3 = Float.POSITIVE_INFINITY;
		}
		float f5 = f3;
		float f6 = f4;
		float f7 = f1;
		float f8 = f2;
		// Units other than 1 and 2 convert the origin by resolution over DPI.
		if (getUnit() != 1 && getUnit() != 2) {
			f1 = f1 * getScaleX() / RenderUtils.getDpiX();
			f2 = f2 * getScaleY() / RenderUtils.getDpiY();
		}

		if (q1 != null) {
			if (q1.getAlign() != 0) {
				// Measures with an effectively unbounded limit on the axis that does not wrap.
				TextSize x1 = measureTextInternal(s1, h1, q1, q1.isVertical() ? 2147483647 : f3, q1.isVertical() ? f4 : 2147483647, null);
				float f9 = f3;
				float f10 = f4;
				if (SingleText.isInfinite(f3)) {
					f10 = f9 = 0;
				}
				// The slack is the box size minus the measured size; align 1 centers with half of
				// it and other nonzero values use all of it. For a box 100 high, text 40 high and
				// align 1: slack 60, y moves down 30, height drops to 70. With infinite width the
				// box counts as 0, so the text moves up by its height, or half of it.
				float f11 = q1.isVertical() ? (f9 - x1.getWidth()) : (f10 - x1.getHeight());
				float f12 = (q1.getAlign() == 1) ? f11 / 2 : f11;
				if (q1.isVertical()) {
					if (!(q1.isJustified() && q1.getAlign() == 2)) {
						f1 += f12;
					}
					if (!SingleText.isInfinite(f3)) {
						f3 -= f12;
					}
				}
				else {
					f2 += f12;
					if (!SingleText.isInfinite(f4)) {
						f4 -= f12;
					}
				}
			}
		}

		Paint paint = getGraphics().getPaint();
		AffineTransform transform = getGraphics().getTransform();
		try {
			getGraphics().setPaint(e1);
			// getBaseTransform builds a fresh transform from matrix, unit and page scale, not the
			// baseTransform field. Translating around f1 keeps the anchor x fixed while x is
			// stretched by scaleX/scaleY, for example 96/72 ≈ 1.333.
			AffineTransform transform1 = getBaseTransform();
			transform1.translate(f1, 0);
			transform1.scale(scaleX / scaleY, 1);
			transform1.translate(-f1, 0);
			getGraphics().setTransform(transform1);

			// The clip box is used only when the width is finite, the format's isClipped flag is
			// not set and both sizes are nonzero.
			boolean m = SingleText.isInfinite(f3) || (q1 != null && q1.isClipped());
			Shape shape = null;
			if (!m && f3 != 0 && f4 != 0) {
				shape = getGraphics().getClip();
				// Uses the pre-alignment box under the stretched transform.
				getGraphics().clip(new Rectangle2D.Float(f7, f8, f5, f6));
			}

			try {
				h1 = FontResolver.resolveFont(this, h1);
				h2 = h2 == null ? h2 : FontResolver.resolveFont(this, h2);
				// The final false asks for drawing; measureTextInternal passes true.
				TextMeasurer b1 = new TextMeasurer(this, s1, h1, h2, getGraphics().getFontRenderContext(), q1, f3, f4, false);
				getGraphics().transform(b1.getTransform());
				TextRun a_ = b1.nextRun();
				while (a_ != null) {
					// Each run is drawn under a saved transform that is put back afterwards, so
					// one run's italic shear does not leak into the next.
					AffineTransform transform2 = getGraphics().getTransform();
					ImageTransform d1 = new ImageTransform();
					d1.set(ImageTransform.fromAffine(transform2));
					float f9 = 0f;
					// Synthesize italics with a shear when the font has no italic angle of its own
					if (h1.isItalic() && FontInfo.toAwtFont(h1).getItalicAngle() == 0 && !FontUtils.isSymbolFont(h1.getFontName())) {
						d1.getAffine().concatenate(AffineTransform.getShearInstance(-0.17, 0));
						getGraphics().setTransform(d1.getAffine());
						PathCommand o1 = new PathCommand();
						TextSize x1 = getTextLayout(s1, h1, new PointF(f1, f2), q1).copy();
						o1.addEllipse(f1, f2, x1.getWidth(), x1.getHeight());
						o1.transform(ImageTransform.fromAffine(AffineTransform.getShearInstance(-0.17, 0)));
						FontMetrics fontMetrics = getGraphics().getFontMetrics(FontInfo.toAwtFont(h1));
						if (o1.getPointCount() > 0) {
							f9 = f1 - (o1.getPoints()[0].getX() + (o1.getLastPoint().getX() - o1.getPoints()[0].getX()) * fontMetrics.getAscent() / fontMetrics.getHeight());
						}
					}
					a_.draw(this, f1 + f9, f2);
					getGraphics().setTransform(transform2);
					a_ = b1.nextRun();
				}

			}
			finally {
				// Clip and transform are reset only if a clip was applied; the outer finally
				// restores the caller's transform and paint in every case.
				if (!m && f3 != 0 && f4 != 0) {
					getGraphics().setTransform(getBaseTransform());
					getGraphics().setClip(shape);
				}
			}

		}
		finally {
			getGraphics().setTransform(transform);
			getGraphics().setPaint(paint);
		}
	}

	/**
	 * Fills two parallel lists with each signed integer or decimal found and its start offset. "a
	 * -12.5 b 7" yields ["-12.5", "7"] and [2, 10].
	 */
	private void collectNumbers(String s1, Ref2<List<String>> a_, Ref2<List<Integer>> a_1) {
		Matcher matcher = Pattern.compile("((-|\\+:?)?[0-9]+((,|\\.:?)[0-9]+:?)?)", 235).matcher(s1);
		matcher.reset();
		while (matcher.find()) {
			a_.value.add(matcher.group(1));
			a_1.value.add(matcher.start(1));
		}
	}

	// Replaces ASCII digits with the native digits of the format's culture
	private String localizeDigits(String s1, TextFormat q1, Ref2<FontInfo> a_)
	{
		int g1 = q1.getLcid();
		// Only a positive culture id with digit substitution 2 or 3 changes the text; otherwise it
		// is returned as given.
		if (g1 > 0 && (q1.getDigitSubst() == 3 || q1.getDigitSubst() == 2)) {
			Culture h1 = new Culture(g1);
			String s2 = s1;
			// Cultures ending in "IN" are swapped for en-IN under mode 2 and mr-IN under mode 3.
			if (h1.getName().endsWith("IN")) {
				if (q1.getDigitSubst() == 2) {
					h1 = new Culture("en-IN");
				}
				else {
					h1 = new Culture("mr-IN");
				}
			}

			Ref2<List<String>> a_1 = new Ref2<List<String>>(new ArrayList<String>());
			Ref2<List<Integer>> a_3 = new Ref2<List<Integer>>(new ArrayList<Integer>());
			collectNumbers(s2, a_1, a_3);
			List list = new ArrayList();
			if (h1.getName().startsWith("ar")) {
				// Group numbers separated only by whitespace; each group is written right to left
				int i = 0;
				int i1 = i;
				for (int i2 = 0; i2 < a_3.value.size() - 1; i2++)
				{
					String[] ss = s2.substring(a_3.value.get(i2) + a_1.value.get(i2).length(), a_3.value.get(i2 + 1)).split("[\\s]+");
					if (ss.length == 1 && ss[0].length() > 0 || ss.length > 1) {
						list.add(new int[] { i, i1 });
						i = i2 + 1;
					}
					i1 = i2 + 1;
				}
				if (!a_3.value.isEmpty()) {
					list.add(new int[] { i, i1 });
				}
				h1.getNumberFormat().setDigits(g1);
				for (int[] is : (List<int[]>)list)
				{
					String s3 = "";
					// Within a group, numbers are emitted last to first with their separating
					// text, so "12 34" becomes "34 12" in localized digits. Signs move to the end
					// only in groups holding more than one number.
					for (int i2 = 0; i2 <= is[1] - is[0]; i2++)
					{
						String s4 = a_1.value.get(is[1] - i2);
						for (int i3 = 0; i3 < 10; i3++) {
							s4 = s4.replaceAll(new Integer(i3).toString(), h1.getNumberFormat().getDigits()[i3]);
						}
						if (is[1] > is[0] && (s4.startsWith("+") || s4.startsWith("-"))) {
							s4 = s4.substring(1) + s4.charAt(0);
						}
						s3 += s4;
						if (i2 < is[1] - is[0]) {
							s3 += s2.substring(a_3.value.get(is[1] - i2 - 1) + a_1.value.get(is[1] - i2 - 1).length(), a_3.value.get(is[1] - i2));
						}
					}
					// Splices the rebuilt group over the span from its first number's start to its
					// last number's end.
					s2 = s2.substring(0, a_3.value.get(is[0])) + s3 + s2.substring(a_3.value.get(is[1]) + a_1.value.get(is[1]).length());
				}
			}
			else {
				for (int i = 0; i < a_1.value.size(); i++) {
					String s3 = a_1.value.get(i);
					for (int i1 = 0; i1 < 10; i1++) {
						// Each ASCII digit is replaced by the culture's digit at that index; the
						// digit strings form regexes that match only themselves.
						s3 = s3.replaceAll(new Integer(i1).toString(), h1.getNumberFormat().getDigits()[i1]);
					}
					s2 = s2.substring(0, a_3.value.get(i)) + s3 + s2.substring(a_3.value.get(i) + a_1.value.get(i).length());
				}
			}
			return s2;
		}
		return s1;
	}

	// Collapses repeated Cyrillic combining marks into a single mark
	private String removeCombiningMarks(String s1) {
		for (String s2 : new String[] { "\u0483\u0483", "\u0484\u0484", "\u0485\u0485", "\u0486\u0486" } ) {
			String s3;
			do {
				s3 = s1;
				s1 = s3.replaceAll(s2, s2.substring(1));
			}
			while (s1.length() != s3.length());	
		}
		return s1;
	}

	/**
	 * Only Arial in a non-plain style under text mode 2, with hinting allowed, switches text
	 * antialiasing off; returning true tells the caller to reapply the text mode afterwards.
	 */
	private boolean shouldDisableAntialias(FontInfo h1, TextFormat q1, int i) {
		if (h1.getFamily().equalsIgnoreCase("Arial") && (q1 == null || !q1.isNoHinting()) && i == 2 && h1.getStyle() != 0) {
			RenderingHints renderingHints = getGraphics().getRenderingHints();
			renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			getGraphics().setRenderingHints(renderingHints);
			return true;
		}
		return false;
	}

	private void pushState(GraphicsState axtP) {
		axtP.setNext(stateStack);
		stateStack = axtP;
	}

	/**
	 * Assumes a non-empty stack; restore(GraphicsState) calls it only after containsState has
	 * found its target.
	 */
	private GraphicsState popState() {
		GraphicsState axtP = stateStack;
		stateStack = stateStack.getNext();
		return axtP;
	}

	/**
	 * Compares by identity, walking from the top of the stack.
	 */
	private boolean containsState(GraphicsState v1) {
		GraphicsState axtP = stateStack;
		while (axtP != null) {
			if (axtP == v1) {
				return true;
			}
			axtP = axtP.getNext();
		}
		return false;
	}

	@Override
	public void restore(StateHandle s1) {
		if (s1 == null) {
			throw new ArgumentNullException("Value of 'container' cannot be null");
		}
		// Restores the GraphicsState the handle returns from getNext, not the handle itself.
		restore(s1.getNext());
	}

	@Override
	public StateHandle saveState() {
		return new StateHandle(createState(ImageTransform.IDENTITY, true));
	}

	@Override
	public StateHandle beginState(RectF a1, RectF a2, int i) {
		// Maps the source rectangle onto the destination's top-left, top-right and bottom-left
		// corners, then scales by the unit conversion factor chosen by i.
		ImageTransform d1 = new ImageTransform(a2.getRotation(), new PointF[] { new PointF(a1.getLeft(), a1.getTop()), new PointF(a1.getLeft() + a1.getWidth(), a1.getTop()), new PointF(a1.getLeft(), a1.getTop() + a1.getHeight()) });
		float f1 = (float) RenderUtils.scaleFactor(2, i, RenderUtils.scaleFactor(getUnit(), 2, 1.0));
		d1.scale(f1, f1);
		return new StateHandle(createState(d1, true));
	}

	/**
	 * Each new state is pushed, so a later restore of an older state also discards it.
	 */
	private GraphicsState createState(ImageTransform d1, boolean z) {
		GraphicsState v1 = new GraphicsState(this, d1, z);
		pushState(v1);
		return v1;
	}

	@Override
	public GraphicsState createState() {
		return createState(ImageTransform.IDENTITY, false);
	}

	@Override
	public void restore(GraphicsState v1) {
		// A state not on the stack is ignored. Otherwise everything above it is popped along with
		// it; with A, B, C pushed, restore(B) leaves only A before B's settings are applied.
		if (containsState(v1)) {
			GraphicsState v2 = popState();
			while (v2 != v1) {
				v2 = popState();
			}
			v1.restore(this);
		}	
	}

	@Override
	public void clip(PaintBase e1, PointF[] cs, int i, float f1) {
		PathCommand o1 = new PathCommand(i);
		o1.addCurve(cs, f1);
		clip(e1, o1);
	}

	@Override
	public void clip(PaintBase e1, RectF a1) {
		clip(e1, a1.getLeft(), a1.getTop(), a1.getWidth(), a1.getHeight());
	}

	public void clip(PaintBase e1, float f1, float f2, float f3, float f4) {
		PathCommand o1 = new PathCommand();
		o1.addRect(f1, f2, f3, f4);
		clip(e1, o1);
	}

	@Override
	public void clip(PaintBase e1, PathCommand o1) {
		if (e1 == null) {
			throw new ArgumentNullException("Value of 'brush' cannot be null");
		}
		if (o1 == null) {
			throw new ArgumentNullException("Value of 'path' cannot be null");
		}
		// Despite the name, every clip(PaintBase, …) overload fills the path with the brush
		// through the BrushPainter.
		brushPainter.fillPath(e1, o1);
	}

	@Override
	public void clip(PaintBase e1, float f1, float f2, float f3, float f4, float f5, float f6) {
		PathCommand o1 = new PathCommand();
		o1.addCurveSegment(f1, f2, f3, f4, f5, f6);
		clip(e1, o1);
	}

	@Override
	public void clip(PaintBase e1, PointF[] cs) {
		clip(e1, cs, 0);
	}

	public void clip(PaintBase e1, PointF[] cs, int i) {
		PathCommand o1 = new PathCommand(i);
		o1.addPolygon(cs);
		// The polygon is closed before filling, so the last point joins the first.
		o1.close();
		clip(e1, o1);
	}

	@Override
	public void fillEllipse(PaintBase e1, RectF a1) {
		fillEllipse(e1, a1.getLeft(), a1.getTop(), a1.getWidth(), a1.getHeight());
	}

	@Override
	public void clip(PaintBase e1, IntRect f1) {
		// Fills an ellipse inscribed in the integer rectangle.
		fillEllipse(e1, f1.getX(), f1.getY(), f1.getWidth(), f1.getHeight());
	}

	@Override
	public void fillEllipse(PaintBase e1, int i, int i1, int i2, int i3) {
		fillEllipse(e1, (float) i, (float) i1, (float) i2, (float) i3);
	}

	@Override
	public void fillEllipse(PaintBase e1, float f1, float f2, float f3, float f4) {
		PathCommand o1 = new PathCommand();
		o1.addEllipse(f1, f2, f3, f4);
		clip(e1, o1);
	}

	@Override
	public void clip(PaintBase e1, RectF[] as) {
		if (as == null) {
			throw new ArgumentNullException("Value of 'rects' cannot be null");
		}
		// An empty array is rejected as well as null; each rectangle is filled as a separate path.
		if (as.length == 0) {
			throw new ArgumentException2("Value of 'rects' cannot be empty");
		}
		for (RectF a1 : as) {
			PathCommand o1 = new PathCommand();
			o1.addRect(a1);
			clip(e1, o1);
		}
	}

	@Override
	public void clip(PaintBase e1, VectorPath t1) {
		clip(e1, PathCommand.fromShape(t1));
	}

	/**
	 * Ignores the point and measures with no size limit.
	 */
	public TextSize getTextLayout(String s1, FontInfo h1, PointF c1, TextFormat q1) {
		return measureTextInternal(s1, h1, q1, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
	}

	/**
	 * Sizes text with the same font pipeline as drawing. When m is given, it is zeroed first and
	 * then receives the measurer's start index and length.
	 */
	private TextSize measureTextInternal(String s1, FontInfo h1, TextFormat q1, float f1, float f2, int[] m) {
		if (s1 == null || s1.isEmpty()) {
			return TextSize.EMPTY.copy();
		}
		if (h1 == null) {
			throw new ArgumentNullException("font");
		}
		final FontInfo h2 = h1;
		// Non-positive limits mean effectively unlimited (about 2.1e9).
		if (f1 <= 0) {
			f1 = 2.1474836E09F;
		}
		if (f2 <= 0) {
			f2 = 2.1474836E09F;
		}
		if (m != null) {
			m[0] = 0;
			m[1] = 0;
		}
		final int r = getTextMode();
		try {
			String s2 = FontUtils.replaceEllipsis(h1, FontUtils.toSymbolCodes(h1.getFamily(), s1));
			FontInfo h3 = FontUtils.findFallbackFont(h1, s2);
			String s3 = h3.getFamily();
			FontInfo h4 = substituteFont(h3);
			if (!s3.equalsIgnoreCase(h4.getFamily())) {
				h4 = FontUtils.findFallbackFontAt(h4, s2, 1);
			}
			final String s4 = removeCombiningMarks(removeNulls(s2));
			FontInfo h5 = FontResolver.resolveFont(this, h4);
			FontInfo h6 = FontResolver.resolveFont(this, h2);
			h5 = FontResolver.resolveFont(h5, q1, getTextMode());
			TextMeasurer b2 = new TextMeasurer(this, s4, h5, h6, getGraphics().getFontRenderContext(), q1, f1, f2, true);
			final int e1 = b2.getStartIndex();
			final float f3 = b2.getLayoutWidth();
			final float g1 = b2.getLayoutHeight();
			float width = f3;
			float height = g1;
			// Vertical text swaps width and height, so callers always get the horizontal extent in
			// width.
			if (q1 != null && q1.isVertical()) {
				float f4 = width;
				width = height;
				height = f4;
			}
			if (m != null) {
				m[0] = e1;
				m[1] = b2.getLength();
			}
			// Unless the format's isClipped flag is set, the size is capped by the limits: text
			// 300 wide with a limit of 200 reports 200.
			if (q1 == null || !q1.isClipped()) {
				if (width > f1) {
					width = f1;
				}
				if (height > f2) {
					height = f2;
				}
			}
			return new TextSize(width, height);
		}
		finally {
			// Reinstalling the saved text mode resets the text hints whatever the font resolution
			// did.
			setTextMode(r);
		}
	}

	@Override
	public void transform(ImageTransform d1) {
		transform(d1, 0);
	}

	@Override
	public void transform(ImageTransform d1, int i) {
		if (d1 == null) {
			throw new ArgumentNullException("Value of 'matrix' cannot be null");
		}
		if (!d1.isValid()) {
			throw new ArgumentException2("Value of 'matrix' is invalid");
		}
		// Concatenates in order i into the live matrix and then refreshes baseTransform to the new
		// inverse.
		transform(d1.getAffine(), i);
		baseTransform = toAffine(getMatrix());
	}

	@Override
	public void reset() {
		// Leaves the matrix as it is; only the cached inverse and the clip are cleared.
		baseTransform = new AffineTransform();
		setClip((Shape) null);
	}

	@Override
	public void resetMatrix() {
		getCurrentMatrix().reset();
		baseTransform = new AffineTransform();
	}

	@Override
	public void rotate(float f1, int i) {
		transform(AffineTransform.getRotateInstance(Math.toRadians(f1)), i);
		baseTransform = toAffine(getMatrix());
	}

	@Override
	public void scale(float f1, float f2, int i) {
		// A zero factor would make the matrix singular, and every matrix change is followed by an
		// inversion.
		if (f1 == 0 || f2 == 0) {
			throw new ArgumentException2("Value of 'sx' or 'sy' is invalid");
		}
		transform(AffineTransform.getScaleInstance(f1, f2), i);
		baseTransform = toAffine(getMatrix());
	}

	public void clip(PathCommand o1) {
		clip(o1, 0);
	}

	public void clip(VectorPath t1) {
		clip(t1, 0);
	}

	@Override
	public void clip(RectF a1, int i) {
		clipArea(new Area(RectF.toRectangle(a1)), i);
	}

	@Override
	public void clip(VectorPath t1, int i) {
		if (t1 == null) {
			throw new ArgumentNullException("region");
		}
		// Paths that apply to this context go through the mode-specific clipRegion; others are
		// cloned first, so combining them never changes the caller's shape.
		if (t1.appliesTo(this)) {
			clipRegion(t1, i);
		}
		else {
			clipArea((Area) t1.getShape().clone(), i);
		}
	}

	@Override
	public void clip(PathCommand o1, int i) {
		if (o1 == null) {
			throw new ArgumentNullException("path");
		}
		clipArea(new Area(ShapeUtils.toShape(o1.getShape())), i);
	}

	/**
	 * Modes 0 and 2 just remove the clip; mode 1 removes it when the current clip path also
	 * applies to this context and otherwise intersects; modes 3–5 combine normally; anything else
	 * throws.
	 */
	private void clipRegion(VectorPath t1, int i) {
		Area area = (Area) t1.getShape().clone();
		boolean f1 = getClipPath().appliesTo(this);
		switch (i) {
			case 0: {
				setClip((Shape) null);
			}
			break;
			case 1: {
				if (f1) {
					setClip((Shape) null);
				}
				else {
					clipArea(area, i);
				}
			}
			break;
			case 2: {
				setClip((Shape) null);
			}
			break;
			case 3:
			case 4:
			case 5:
			{
				clipArea(area, i);
			}
			break;
			default: {
				throw new ArgumentException2();
			}
		}
	}

	// Combines the area, mapped to device space, with the current clip
	private void clipArea(Area area, int i) {
		// Maps the area through the world matrix, then through the unit and page-scale transform,
		// then simplifies it, giving device coordinates.
		Shape shape = RenderUtils.simplify(RenderUtils.applyTransform(RenderUtils.applyTransform(area, getMatrix().getAffine()), computeTransform(this)));
		if (i == 0) {
			baseTransform = toAffine(getMatrix());
			setClip(shape);
		}
		else {
			Shape clip = getGraphics().getClip();
			// With no current clip, the shape of a new VectorPath stands in for the current
			// region.
			Shape shape1 = clip == null ? new VectorPath().getShape() : clip;
			Area area1 = new Area(RenderUtils.simplify(shape1));
			Area area2 = new Area(shape);
			switch (i) {
				case 1: {
					area1.intersect(area2);
					setClip(area1);
				}
				break;
				case 2: {
					area1.add(area2);
					setClip(area1);
				}
				break;
				case 3: {
					area1.exclusiveOr(area2);
					setClip(area1);
				}
				break;
				case 4: {
					area1.subtract(area2);
					setClip(area1);
				}
				break;
				case 5: {
					// Mode 5 keeps the new area minus the current clip, the reverse of mode 4; it
					// and mode 0 also refresh the cached inverse.
					area2.subtract(area1);
					setClip(area2);
					baseTransform = toAffine(getMatrix());
				}
				break;
				default:
					throw new ArgumentException2();
			}
		}
	}

	/**
	 * Inverts a copy so the caller's matrix is left unchanged.
	 */
	private static AffineTransform toAffine(ImageTransform d1) {
		ImageTransform d2 = d1.copy();
		d2.invert();
		return d2.getAffine();
	}

	private void setClip(Shape shape) {
		if (shape == null) {
			getGraphics().setClip(null);
		}
		else {
			Shape shape1 = RenderUtils.normalizeShape(shape);
			if (shape1 instanceof Rectangle2D.Double) {
				Rectangle bounds = new VectorPath().getBounds();
				Rectangle2D.Double d1 = (Rectangle2D.Double) shape1;
				// A rectangle as wide or as tall as the bounds of a new VectorPath counts as no
				// clip at all.
				if (d1.getWidth() >= bounds.width || d1.getHeight() >= bounds.height) {
					getGraphics().setClip(null);
				}
				else {
					getGraphics().setClip(d1);
				}			
			}
			else {
				getGraphics().setClip(shape);
			}
		}
	}

	/**
	 * Builds the world-to-device scale: for non-pixel units, resolution over DPI (300 over 96
	 * gives 3.125); for units other than 1, the page scale; and always the unit's own factor.
	 */
	private static AffineTransform computeTransform(Canvas s1) {
		AffineTransform transform = new AffineTransform();
		if (!RenderUtils.isPixelUnit(s1.getUnit())) {
			AffineTransform transform1 = new AffineTransform();
			transform1.scale(s1.getScaleX() / RenderUtils.getDpiX(), s1.getScaleY() / RenderUtils.getDpiY());
			transform.concatenate(transform1);
		}
		if (s1.getUnit() != 1) {
			AffineTransform transform1 = new AffineTransform();
			transform1.scale(s1.getPageScale(), s1.getPageScale());
			transform.concatenate(transform1);
		}
		AffineTransform transform1 = new AffineTransform();
		final double a1 = RenderUtils.scaleFactor(s1.getUnit(), 1, 1.0);
		transform1.scale(a1, a1);
		transform.concatenate(transform1);
		return transform;
	}

	private static AffineTransform computeInverse(Canvas s1) {
		AffineTransform transform = computeTransform(s1);
		try {
			return transform.createInverse();
		}
		catch (NoninvertibleTransformException e1) {
			// A singular transform is logged and replaced by identity instead of propagating.
			Logger.logError(e1.getMessage());
			return new AffineTransform();
		}
	}

	@Override
	public void translate(float f1, float f2) {
		translate(f1, f2, 0);
	}

	@Override
	public void translate(float f1, float f2, int i) {
		transform(AffineTransform.getTranslateInstance(f1, f2), i);
		baseTransform = toAffine(getMatrix());
	}

	@Override
	public VectorPath getClipPath() {
		// No clip gives a new VectorPath and an empty clip a path marked empty; otherwise the
		// device clip is mapped back through the inverse device transform and then baseTransform,
		// the inverse world matrix.
		Shape clip = getGraphics().getClip();
		if (clip == null) {
			return new VectorPath();
		}
		Area area = new Area(clip);
		if (area.isEmpty()) {
			VectorPath t1 = new VectorPath();
			t1.markEmpty();
			return t1;
		}
		return toRegion(area.createTransformedArea(computeInverse(this)).createTransformedArea(baseTransform));
	}

	private VectorPath toRegion(Shape shape) {
		if (shape == null) {
			return null;
		}
		PathCommand o1 = PathCommand.fromShape(shape);
		return new VectorPath(o1);
	}

	@Override
	public int getAlphaMode() {
		return renderSetting.getValue();
	}

	@Override
	public void setAlphaMode(int i) {
		renderSetting.setValue(i);
	}

	@Override
	public int getAlphaQuality() {
		return renderSetting.getQuality();
	}

	@Override
	public void setAlphaQuality(int i) {
		renderSetting.setQuality(i);
		RenderingHints renderingHints = getGraphics().getRenderingHints();
		// Modes 0, 1 and 4 select speed and 2 and 3 quality; other values are stored but leave the
		// hint as it was.
		switch (i) {
			case 0:
			case 1:
			case 4:
			{
				renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
			}
			break;
			case 2:
			case 3: {
				renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
			}
			break;	
		}
		getGraphics().setRenderingHints(renderingHints);
	}

	@Override
	public float getScaleX() {
		return scaleX;
	}

	@Override
	public float getScaleY() {
		return scaleY;
	}

	@Override
	public int getInterpolation() {
		return interpolation;
	}

	@Override
	public void setInterpolation(int i) {
		interpolation = i;
		RenderingHints renderingHints = getGraphics().getRenderingHints();
		// Modes 0, 1, 3 and 6 map to bilinear, 2, 4 and 7 to bicubic and 5 to nearest neighbour;
		// the field is assigned before the switch checks the value.
		switch (i) {
			case 0:
			case 1:
			case 3:
			case 6:
			{
				renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			}
			break;
			case 2:
			case 4:
			case 7: {
				renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			}
			break;
			case 5: {
				renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			}
			break;
			default: {
				throw new ArgumentException2();
			}
		}
		getGraphics().setRenderingHints(renderingHints);
	}

	@Override
	public float getPageScale() {
		return pageScale;
	}

	@Override
	public void setPageScale(float h_3) {
		// Zero or negative would collapse or flip the page transform built in computeTransform.
		if (h_3 <= 0) {
			throw new ArgumentException2("PageScale property's value can not be less or equal to zero");
		}
		this.pageScale = h_3;
	}

	@Override
	public int getUnit() {
		return unit;
	}

	@Override
	public void setUnit(int i) {
		if (i == 0) {
			throw new ArgumentException2("Bad argument", "value");
		}
		this.unit = i;
	}

	@Override
	public int getCompositingMode() {
		return compositingMode;
	}

	@Override
	public void setCompositingMode(int j_3) {
		this.compositingMode = j_3;
	}

	@Override
	public DrawParams getOrigin() {
		return origin;
	}

	@Override
	public void setOrigin(DrawParams axtN) {
		if (axtN == null) {
			throw new ArgumentNullException("Argument cannot be null");
		}
		this.origin = axtN;
	}

	@Override
	public int getSmoothingMode() {
		// Read back from the hints rather than the field: antialiasing on gives 4 unless rendering
		// is set to speed, which gives 3; anything else gives 3. After setSmoothingMode(2) this
		// returns 4.
		RenderingHints renderingHints = getGraphics().getRenderingHints();
		if (renderingHints.containsKey(RenderingHints.KEY_ANTIALIASING)) {
			Object o1 = renderingHints.get(RenderingHints.KEY_ANTIALIASING);
			if (o1 == RenderingHints.VALUE_ANTIALIAS_ON) {
				if (renderingHints.containsKey(RenderingHints.KEY_RENDERING)) {
					Object o2 = renderingHints.get(RenderingHints.KEY_RENDERING);
					if (o2 == RenderingHints.VALUE_RENDER_QUALITY) {
						return 4;
					}
					if (o2 == RenderingHints.VALUE_RENDER_SPEED) {
						return 3;
					}
				}
				return 4;
			}
			if (o1 == RenderingHints.VALUE_ANTIALIAS_DEFAULT) {
				return 3;
			}
		}
		return 3;
	}

	@Override
	public void setSmoothingMode(int l_3) {
		this.smoothingMode = l_3;
		RenderingHints renderingHints = getGraphics().getRenderingHints();
		// Modes 0, 1 and 3 mean speed with antialiasing off, 2 and 4 quality with antialiasing on;
		// the field also drives isHighQualityRender.
		switch (l_3) {
			case 0:
			case 1:
			case 3: {
				renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
				renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			}
			break;
			case 2:
			case 4: {
				renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			break;
			default: {
				throw new ArgumentException2("Invalid parameter used.");
			}
		}
		getGraphics().setRenderingHints(renderingHints);
	}

	@Override
	public int getQuality() {
		return quality;
	}

	@Override
	public void setQuality(int m) {
		if (m < 0 || m > 12) {
			throw new ArgumentException2();
		}
		this.quality = m;
	}

	@Override
	public int getTextMode() {
		return textMode;
	}

	@Override
	public void setTextMode(int n) {
		this.textMode = n;
		RenderingHints renderingHints = getGraphics().getRenderingHints();
		// Values outside 0–5 are stored but leave both text hints unchanged.
		switch (n) {
			case 0: {
				renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
			}
			break;
			case 1: {
				renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
				renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
			}
			break;
			case 2: {
				renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			}
			break;
			case 3: {
				renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
				renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
			}
			break;
			case 4: {
				renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			}
			break;
			case 5: {
				renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			}
			break;
		}
		getGraphics().setRenderingHints(renderingHints);
	}

	@Override
	public ImageTransform getMatrix() {
		return getCurrentMatrix().copy();
	}

	@Override
	public void setMatrix(ImageTransform d1) {
		if (d1 == null) {
			throw new NullPointerException("Value of 'value' cannot be null");
		}
		if (!d1.isValid()) {
			throw new ArgumentException2("Value of 'value' is invalid");
		}
		// Copies into the live matrix, so later changes to the argument do not affect this
		// context.
		d1.copyTo(getCurrentMatrix());
		baseTransform = toAffine(getMatrix());
	}

	@Override
	public Shape getBounds() {
		return clipBounds;
	}

	private static String removeNulls(String s1) {
		return s1.replaceAll("\0", "");
	}

	private static FontInfo substituteFont(FontInfo h1) {
		if (FontResolver.isSubstitutable(h1)) {
			// Keeps size, style, scale, character set and pitch, changing only the family.
			return new FontInfo("Times New Roman", h1.getSize(), h1.getStyle(), h1.getScale(), h1.getCharSet(), h1.getPitch());
		}
		return h1;
	}

	public void drawVectorGraphic(VectorGraphic g1, PointF[] cs, RectF a1, int i, Canvas.RecordPlayer a_) {
		// Converts the source rectangle from unit i to unit 2 and builds the transform mapping it
		// onto the three points; an invalid mapping or a NaN determinant draws nothing.
		RectF a2 = RenderUtils.scaleRect(i, 2, a1);
		ImageTransform d1 = new ImageTransform(a2, cs);		
		if (!d1.isValid() || Double.isNaN(d1.getAffine().getDeterminant())) {
			return;
		}
		AffineTransform transform = d1.getAffine();
		AffineTransform transform1 = getGraphicTransform(g1, i);
		if (transform1 != null) {
			transform.concatenate(transform1);
		}
		VectorPath t1 = getClipPath();
		// Intersects the clip with the target parallelogram while records play; the finally puts
		// back the saved clip path through mode 0.
		clip(buildCurve(cs), 1);
		try {
			playRecords(g1, a_, transform);
		}
		finally {
			clip(t1);
		}
	}

	private void playRecords(VectorGraphic g1, Canvas.RecordPlayer a_, AffineTransform transform) {
		AffineTransform transform1 = getGraphics().getTransform();
		float c1 = scaleX;
		float d_3 = scaleY;
		try {
			// The final transform is the graphics transform, then the world matrix, then the
			// placement mapping.
			transform.preConcatenate(matrix.getAffine());
			if (transform1 != null) {
				transform.preConcatenate(transform1);
			}
			getGraphics().setTransform(transform);
			Metafile e1 = g1.getMetafile();
			int e2 = e1.getMode();
			// Metafile modes 4 and 5 are cast to EmfMetafile and use its device size as the scale
			// factors until the finally restores them.
			if (e2 == 4 || e2 == 5) {
				EmfMetafile d1 = (EmfMetafile) e1;
				scaleX = d1.getDeviceWidth();
				scaleY = d1.getDeviceHeight();
			}
			try {
				Enumerator c2 = g1.getRecords(this);
				int i = 0;
				while (c2.hasNext()) {
					i++;
					a_.play(g1, (RenderPayload) c2.next(), this, null);
				}
			}
			finally {
				// Records are released even if playback throws.
				g1.release(this);
			}
		}
		finally {
			scaleX = c1;
			scaleY = d_3;
			getGraphics().setTransform(transform1);
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Scale factors, smoothing mode and the cached inverse transform are not part of the
		// comparison.
		return isEqual(this, obj);
	}

	public static boolean isEqual(RenderContext k1, Object o1) {
		RenderContext k2 = k1;
		if (k2 == o1)
			return true;
		if (o1 == null)
			return false;
		if (!(o1 instanceof RenderContext))
			return false;
		RenderContext k3 = (RenderContext) o1;
		if (k2.getGraphics().getClip() == null) {
			if (k3.getGraphics().getClip() != null)
				return false;
		} else if (!k2.getGraphics().getClip().equals(k3.getGraphics().getClip())) {
			// Clips that are not equal objects still match when their outlines have the same point
			// arrays.
			PathCommand o2 = PathCommand.fromShape(k2.getGraphics().getClip());
			PathCommand o3 = PathCommand.fromShape(k3.getGraphics().getClip());
			if (!Arrays.equals(o2.getPoints(), o3.getPoints()))
				return false;
		}
		if (k2.getAlphaQuality() != k3.getAlphaQuality())
			return false;
		if (k2.interpolation == null) {
			if (k3.interpolation != null)
				return false;
		} else if (!k2.interpolation.equals(k3.interpolation))
			return false;
		if (k2.graphics == null) {
			if (k3.graphics != null)
				return false;
		} else if (!k2.graphics.equals(k3.graphics))
			return false;
		if (k2.stateStack == null) {
			if (k3.stateStack != null)
				return false;
		} else if (!k2.stateStack.equals(k3.stateStack))
			return false;
		// Compares bit patterns, so -0 and 0 differ while two NaN values match.
		if (Float.floatToIntBits(k2.pageScale) != Float.floatToIntBits(k3.pageScale))
			return false;
		if (k2.unit != k3.unit)
			return false;
		if (k2.compositingMode != k3.compositingMode)
			return false;
		if (k2.origin == null) {
			if (k3.origin != null)
				return false;
		} else if (!k2.origin.equals(k3.origin))
			return false;
		if (k2.quality != k3.quality)
			return false;
		if (k2.textMode != k3.textMode)
			return false;
		if (k2.matrix == null) {
			if (k3.matrix != null)
				return false;
		} else if (!k2.matrix.equals(k3.matrix))
			return false;
		if (k2.clipBounds == null) {
			if (k3.clipBounds != null)
				return false;
		} else if (!k2.clipBounds.equals(k3.clipBounds))
			return false;
		return true;
	}

	private void transform(AffineTransform transform, int i) {
		// Mutates the live matrix's affine, with i choosing the concatenation order.
		ImageTransform.concatenate(getCurrentMatrix().getAffine(), transform, i);
	}

	private AffineTransform getGraphicTransform(VectorGraphic g1, int i) {
		// Unit 2 needs no extra scaling; other units scale by resolution over the graphic's size.
		if (i != 2) {
			return AffineTransform.getScaleInstance(getScaleX() / g1.getWidth(), getScaleY() / g1.getHeight());
		}
		return null;
	}

	// Builds the parallelogram spanned by three corner points; the fourth is mirrored through the middle of the second and third
	private PathCommand buildCurve(PointF[] cs) {
		// With corners (0,0), (10,0) and (0,5), the midpoint is (5,2.5) and the fourth corner
		// (10,5).
		PointF c1 = new PointF((cs[1].getX() + cs[2].getX()) / 2, (cs[1].getY() + cs[2].getY()) / 2);
		return new PathCommand(new PointF[] { cs[0], cs[1], new PointF(2 * c1.getX() - cs[0].getX(), 2 * c1.getY() - cs[0].getY()), cs[2] }, new byte[]{ 0, 1, 1, 1 });
	}

	private ImageTransform getCurrentMatrix() {
		return matrix;
	}

	public AffineTransform getBaseTransform() {
		return RenderUtils.buildTransform(getMatrix().getAffine(), getUnit(), getPageScale());
	}

	/**
	 * Returns a copy of the matrix from before any change; when the unit is not a pixel unit and
	 * either factor is off from 1 by more than 0.001, a scaling is appended in order 1.
	 */
	public ImageTransform normalizeMatrix() {
		ImageTransform d1 = getMatrix();
		final float a1 = RenderUtils.scaleFactor(2, getUnit(), getScaleX());
		final float a2 = RenderUtils.scaleFactor(2, getUnit(), getScaleY());
		if ((Math.abs(a1 - 1) > .001 || Math.abs(a2 - 1) > .001) && !RenderUtils.isPixelUnit(getUnit())) {
			transform(new ImageTransform(a1, 0, 0, a2, 0, 0), 1);
		}
		return d1;
	}

	public boolean isTextHintingEnabled() {
		return getCompositingMode() != 4 && getCompositingMode() != 2;
	}

	/**
	 * Reads the stored field, so modes 2 and 4 both count as high quality.
	 */
	public boolean isHighQualityRender() {
		return smoothingMode == 4 || smoothingMode == 2;
	}

	public static RenderContext create(RasterImage2 u1) {
		return new RenderContext(u1);
	}

	public static RenderContext createFromGraphics(Graphics2D a1) {
		// A 1×1 image satisfies the constructor. The default hints go to that image's Graphics2D,
		// not to a1, and clipBounds stays 1×1.
		RasterImage2 u1 = new RasterImage2(1, 1);
		RenderContext k1 = new RenderContext(u1);
		k1.graphics = a1;
		return k1;
	}
	
}
