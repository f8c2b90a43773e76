/*
 * Reads a stroke layer effect from a descriptor node into fields, renders it onto ARGB pixels and
 * writes the fields back into the same node. The constructor runs loadFrom, which builds a
 * StrokePaint from the PntT entry and reads the other entries by key. updateDescriptor writes the
 * fields into the node's existing entries, then refreshes the paint. render picks inside, centre
 * or outside stroking from position, and each pass uses the paint's model as the StrokeRenderer
 * fill.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.imaging.Point;
import com.belvovio.search.internal.imaging.Rectangle;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ChangeNotifier;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.PsColorDescriptor;
import com.belvovio.search.internal.c.a.i.internal.nodes.BooleanField;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.nodes.EnumField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;
import com.belvovio.search.internal.c.a.i.internal.txt2.LayerEffects;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.c.a.i.internal.utils.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.utils.TypeUtils;

public class StrokeEffect implements PsResource
{
	private final ClassNode source;
	private boolean enabled = true;
	private boolean present;
	private boolean showInDialog;
	private long color;
	/**
	 * A 0..255 value held in a signed byte, so readers mask it with 0xFF; the node stores a
	 * percentage.
	 */
	private byte opacity;
	private int width;
	/**
	 * 0 inside, 1 centre, 2 outside, as mapped by parsePosition.
	 */
	private short position;
	private StrokePaint paint;
	private boolean overprint;

	public StrokeEffect(PsDescriptor source)
	{
		this.source = (ClassNode) source;
		loadFrom(source, this);
	}

	/**
	 * Defaults are enabled, present and shown in dialog true, opacity 100, size 2, position InsF,
	 * overprint false, and PntT from paintKey. The paint that createPaint makes for the same type
	 * then appends its entries through save.
	 */
	public static ClassNode createDefaultStroke(int paintType)
	{
		BooleanField enab = new BooleanField(new PsKey("enab"));
		enab.setValue(true);
		BooleanField present = new BooleanField(new PsKey("present"));
		present.setValue(true);
		BooleanField showInDialog = new BooleanField(new PsKey("showInDialog"));
		showInDialog.setValue(true);
		// loadFrom reads this Md entry into color; its value comes from a fixed code through
		// PsColorDescriptor.toKey.
		EnumField col = new EnumField(new PsKey("Md  "), new PsKey("BlnM"), new PsKey(PsColorDescriptor.toKey(0x6e6f726dL)));

		EnumField paintType2 = new EnumField(new PsKey("PntT"), new PsKey("FrFl"), paintKey(paintType));

		IntDoubleField opacity = new IntDoubleField(new PsKey("Opct"));
		opacity.setAmount(100D);
		IntDoubleField width = new IntDoubleField(new PsKey("Sz  "));
		width.setAmount(2D);
		EnumField position = new EnumField(new PsKey("Styl"), new PsKey("FStl"), new PsKey("InsF"));
		BooleanField overprint = new BooleanField(new PsKey("overprint"));
		overprint.setValue(false);

		PsDescriptor[] fields = new PsDescriptor[] { enab, present, showInDialog, col, paintType2, opacity, width, overprint, position };
		ClassNode result = new ClassNode(new PsKey("FrFX"), PsKey.none(), StringHelper.EMPTY, fields);

		StrokePaint paint = createPaint(paintType);
		paint.save(result);

		return result;
	}

	/**
	 * Positions matter: indices 0 to 7 drive updateDescriptor, 8 to 10 map to positions 0 to 2 in
	 * parsePosition, and 12 and 13 map to paint types 1 and 2 in parsePaintType, so reordering
	 * changes every mapping.
	 */
	private static final KeywordTable attributeNames = new KeywordTable
		(
			new String[]
				{
					"enab",
					"present",
					"showInDialog",
					"Md  ",
					"Opct",
					"Sz  ",
					"Styl",
					"overprint",
					"InsF",
					"CtrF",
					"OutF",
					"SClr",
					"GrFl",
					"Ptrn",
				}
		);

	/**
	 * Items are matched by key name, so unlisted keys such as PntT are skipped and a repeated key
	 * keeps its last value. Opacity is scaled by 2.55 plus 0.5 before TypeUtils.toByte: 100 gives
	 * 255.5 and 50 gives 128.0.
	 */
	private static void loadFrom(PsDescriptor source, StrokeEffect target)
	{
		ClassNode classNode = (ClassNode) source;
		// findPaint yields null when there is no PntT entry, so the node is expected to carry one.
		target.paint = findPaint(classNode);
		target.paint.attach(classNode);

		for (PsDescriptor item : classNode.getItems())
		{
			String key = item.getKey().getName();
			if (StringHelper.equals(key, "present"))
				target.present = ((BooleanField) item).getValue();
			else if (StringHelper.equals(key, "showInDialog"))
				target.showInDialog = ((BooleanField) item).getValue();
			else if (StringHelper.equals(key, "Md  "))
				target.color = PsColorDescriptor.fromField((EnumField) item);
			else if (StringHelper.equals(key, "Opct"))
				target.opacity = TypeUtils.toByte(((IntDoubleField) item).getAmount() * 2.55d + 0.5d);
			else if (StringHelper.equals(key, "enab"))
				target.enabled = ((BooleanField) item).getValue();
			else if (StringHelper.equals(key, "Sz  "))
				target.width = TypeUtils.toInt(((IntDoubleField) item).getAmount());
			else if (StringHelper.equals(key, "Styl"))
				target.position = parsePosition(((EnumField) item).getEnumName());
			else if (StringHelper.equals(key, "overprint"))
				target.overprint = ((BooleanField) item).getValue();
		}
	}

	private static StrokePaint findPaint(ClassNode source)
	{
		StrokePaint paint = null;
		for (PsDescriptor item : source.getItems())
		{
			if (StringHelper.equals(item.getKey().getName(), "PntT"))
			{
				int strokePaintType = parsePaintType((((EnumField) item).getEnumName()));
				paint = createPaint(strokePaintType);
				break;
			}
		}
		return paint;
	}

	/**
	 * 0 and any unknown type give FillEffectBinding, 1 gives ColorStrokePaint, 2 gives
	 * PatternStrokePaint.
	 */
	private static StrokePaint createPaint(int strokePaintType)
	{
		StrokePaint paint;
		switch (strokePaintType)
		{
			default:
			case 0:
				paint = new FillEffectBinding();
				break;
			case 1:
				paint = new ColorStrokePaint();
				break;
			case 2:
				paint = new PatternStrokePaint();
				break;
		}
		return paint;
	}

	/**
	 * InsF, CtrF and OutF give 0, 1 and 2; any other or unknown name falls back to 0.
	 */
	private static short parsePosition(PsKey key)
	{
		String name = key.getName();
		int paintType = attributeNames.indexOf(name);
		switch (paintType)
		{
			default:
			case 8: // InsF
				return 0;
			case 9: // CtrF
				return 1;
			case 10: // OutF
				return 2;
		}
	}

	/**
	 * Inverse of parsePosition for 0 to 2; other values give PsKey.none().
	 */
	private static PsKey positionKey(short paintType)
	{
		switch (paintType)
		{
			case 0:
				return new PsKey("InsF");
			case 1:
				return new PsKey("CtrF");
			case 2:
				return new PsKey("OutF");
			default:
				return PsKey.none();
		}
	}

	/**
	 * GrFl gives 1 and Ptrn gives 2; SClr and every other name give 0, which createPaint turns
	 * into FillEffectBinding.
	 */
	private static int parsePaintType(PsKey key)
	{
		String name = key.getName();
		int paintType = attributeNames.indexOf(name);
		switch (paintType)
		{
			default:
				return 0;
			case 12: // GrFl
				return 1;
			case 13: // Ptrn
				return 2;
		}
	}

	/**
	 * Inverse of parsePaintType: 1 and 2 give GrFl and Ptrn, anything else gives SClr.
	 */
	private static PsKey paintKey(int paintType)
	{
		switch (paintType)
		{
			case 1:
				return new PsKey("GrFl");
			case 2:
				return new PsKey("Ptrn");
			default:
				return new PsKey("SClr");
		}
	}

	public final ChangeNotifier getFillSettings()
	{
		return paint.getModel();
	}

	@Override
	public final boolean isEnabled()
	{
		return this.enabled;
	}

	public final void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	@Override
	public final long getColor()
	{
		return this.color;
	}

	@Override
	public final byte getOpacity()
	{
		return this.opacity;
	}

	public final void setWidth(int value)
	{
		this.width = value;
	}

	@Override
	public final int getResourceIndex()
	{
		return 8;
	}

	public final void setPosition(short value)
	{
		this.position = value;
	}

	/**
	 * Positions outside 0 to 2 yield a zeroed buffer of the same length with the bounds unchanged;
	 * every path writes to a new array.
	 */
	@Override
	public final Pair<int[], Rectangle> render(int[] original, LayerEffects layerEffects, Rectangle rasterBounds, Point boundsOffset, Point canvasSize, PsdLayer layer)
	{
		switch (position)
		{
			case 0: // INSIDE
				return strokeInside(original, rasterBounds, boundsOffset, canvasSize);
			case 1: // CENTER
				return strokeCenter(original, rasterBounds, boundsOffset, canvasSize);
			case 2: // OUTSIDE
				return strokeOutside(original, rasterBounds, boundsOffset, canvasSize);
			default:
				return new Pair<int[], Rectangle>(new int[original.length], rasterBounds);
		}
	}

	private Pair<int[], Rectangle> strokeInside(int[] original, Rectangle rasterBounds, Point boundsOffset, Point canvasSize)
	{
		final int[] target = new int[original.length];
		final StrokeRenderer renderer = new StrokeRenderer(getFillSettings(), (short) 0, this.width);
		renderer.renderTo(rasterBounds, original, boundsOffset, canvasSize, target);
		return new Pair<int[], Rectangle>(target, rasterBounds);
	}

	/**
	 * Width is split evenly, e.g. 5 gives 2.5 per side. The outside pass runs first. The inside
	 * pass then skips pixels with a zero mask because target is not original, so the outside
	 * results there stay; where both passes write, the inside pass wins.
	 */
	private Pair<int[], Rectangle> strokeCenter(int[] original, Rectangle rasterBounds, Point boundsOffset, Point canvasSize)
	{
		double inner = this.width / 2D;
		double outer = this.width / 2D;

		final int[] target = new int[original.length];
		StrokeRenderer renderer = new StrokeRenderer(getFillSettings(), (short) 2, outer);
		renderer.renderTo(rasterBounds, original, boundsOffset, canvasSize, target);
		renderer = new StrokeRenderer(getFillSettings(), (short) 0, inner);
		renderer.renderTo(rasterBounds, original, boundsOffset, canvasSize, target);
		return new Pair<int[], Rectangle>(target, rasterBounds);
	}

	private Pair<int[], Rectangle> strokeOutside(int[] original, Rectangle rasterBounds, Point boundsOffset, Point canvasSize)
	{
		final int[] target = new int[original.length];
		final StrokeRenderer renderer = new StrokeRenderer(getFillSettings(), (short) 2, this.width);
		renderer.renderTo(rasterBounds, original, boundsOffset, canvasSize, target);
		return new Pair<int[], Rectangle>(target, rasterBounds);
	}

	/**
	 * Only items the node already has are updated, matched by attributeNames index 0 to 7; missing
	 * keys are not added. Opacity goes back to a percentage: the 0xFF mask turns a stored -1 back
	 * into 255, which gives 100.0. The paint's refresh runs last.
	 */
	@Override
	public final void updateDescriptor()
	{
		for (PsDescriptor item : this.source.getItems())
		{
			switch (attributeNames.indexOf(item.getKey().getName()))
			{
				case 0:
					((BooleanField) item).setValue(this.enabled);
					break;
				case 1:
					((BooleanField) item).setValue(this.present);
					break;
				case 2:
					((BooleanField) item).setValue(this.showInDialog);
					break;
				case 3:
					((EnumField) item).setEnumName(new PsKey(PsColorDescriptor.toKey(this.color)));
					break;
				case 4:
					((IntDoubleField) item).setAmount((this.opacity & 0xFF) / 255D * 100D);
					break;
				case 5:
					((IntDoubleField) item).setAmount(this.width);
					break;
				case 6:
					((EnumField) item).setEnumName(positionKey(this.position));
					break;
				case 7:
					((BooleanField) item).setValue(this.overprint);
					break;
				default:
					break;
			}
		}
		this.paint.refresh();
	}

}
