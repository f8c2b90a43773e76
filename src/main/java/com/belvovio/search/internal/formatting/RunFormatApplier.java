/*
 * Draws a text run's line, fill and effect attributes onto a bitmap. applyRunFormat finds the run
 * under the starting node's root and reads the line and fill styles and three effect styles from
 * the run's attributes. It hands line and fill to applyEffects, which builds paints in a fresh
 * render context and applies them through a RunFormatApplier, a ShapeEffect that rewrites each
 * polygon's outline and fill. The effect chain then runs on the bitmap, and its result is
 * returned.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.border.internal.Brush;
import com.belvovio.search.internal.formatting.internal.ColorBuilder;
import com.belvovio.search.internal.border.internal.ColorValue;
import com.belvovio.search.internal.formatting.internal.FontInfo;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.formatting.internal.Pen;
import com.belvovio.search.internal.border.internal.Polygon;
import com.belvovio.search.internal.formatting.internal.ShapeEffect;

final class RunFormatApplier extends ShapeEffect
{
	/**
	 * Each stored paint replaces the polygon's own only when its flag is set; otherwise the
	 * polygon keeps its current outline or fill.
	 */
	@Override public final void apply(Polygon polygon)
	{
		polygon.setOutline(hasOutline ? outlinePaint : polygon.getOutline());
		polygon.setFill(hasFill ? fillPaint : polygon.getFill());
	}

	static Bitmap applyRunFormat(Bitmap bitmap, RenderSettings settings, ShapeNode startingNode) throws Exception
	{
		// Without a run there is nothing to format, so the caller gets the same bitmap back
		// untouched.
		Run run = (Run) startingNode.getRoot().getChild(21, 0, true);
		if (run == null)
			return bitmap;
		
		// Size and bold come from the run's font, and the typeface is looked up in the document's
		// style cache by font name and bold.
		FontInfo font = new FontInfo((float)run.getFont().getSize(), run.getFont().isBold(), run.getDocument().getStyleCache().lookupFont(run.getFont().getName(), run.getFont().isBold()));
		ThemeLineStyle line = MathUtil2.cast( run.getAttributes().getAttribute(825), ThemeLineStyle.class);
		FillStyle2 fill = MathUtil2.cast(run.getAttributes().getAttribute(830), FillStyle2.class);
		
		EffectList effects = new EffectList();
		// The three effect attributes are converted with the run's font and collected in this
		// order, then applied together after line and fill have been drawn.
		effects.add(StyleConverter.convert(MathUtil2.cast( run.getAttributes().getAttribute(815), GeometryStyle.class), font, false));
		effects.add(StyleConverter.convert(MathUtil2.cast( run.getAttributes().getAttribute(810), ObjectDoublePair.class), font, false));
		effects.add(StyleConverter.convert(MathUtil2.cast( run.getAttributes().getAttribute(820), ShadowStyle.class), font, false));
		
		applyEffects(bitmap, settings, line, fill);
		
		return (Bitmap) EffectChainApplier.applyEffectsWith(effects, bitmap, settings.getTheme(), null, false);
	}
	
	private static void applyEffects(Bitmap bitmap, RenderSettings settings, ThemeLineStyle line, FillStyle2 fill) throws Exception
	{
		// The context works on a new node, with its shape style built from the bitmap and its path
		// a polygon covering the context bounds.
		ShapeNode node = new ShapeNode(0);
		RenderContext3 ctx = new RenderContext3(node, settings.getTheme(), new RenderState());
		ctx.setShapeStyle(new ColorBuilder().build((ColorValue) bitmap));
		ctx.setPath(Polygon.create(ctx.getBounds()));
		// The presence flags are taken before the converter calls reassign line and fill, so they
		// record what the run itself set; a paint is built only when its flag is true and is null
		// otherwise.
		boolean hasLine = line != null;
		boolean hasFill = fill != null;
		line = StyleConverter.convertLine(line, false);
		fill = StyleConverter.convertFill(fill);
		Brush fillPaint = hasLine ? line.toBrush(ctx, true) : null;
		Pen outlinePaint = hasFill ? fill.toPen(ctx) : null;
		bitmap.apply(new RunFormatApplier(fillPaint, outlinePaint, hasLine, hasFill));
	}
	
	private RunFormatApplier(Brush fillPaint, Pen outlinePaint, boolean hasFill, boolean hasOutline)
	{
		this.fillPaint = fillPaint;
		this.outlinePaint = outlinePaint;
		this.hasFill = hasFill;
		this.hasOutline = hasOutline;
	}
	
	private Brush fillPaint;
	private Pen outlinePaint;
	private boolean hasFill, hasOutline;
}
