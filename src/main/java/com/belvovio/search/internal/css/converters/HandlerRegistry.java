/*
 * Maps value classes from the style model to the converter object that handles each of them, and
 * hands those converters out by class. A caller passes a class to getHandler, which turns it into
 * a SystemType key through TypeUtils and looks that key up in one static table. getHandlers builds
 * the table lazily on the first lookup, creating one converter instance per registered class, and
 * reuses it for every later call. Both methods are static synchronized, so they share the lock on
 * the HandlerRegistry class, and the table is only filled and read while that lock is held.
 */
package com.belvovio.search.internal.css.converters;

import java.util.Hashtable;

import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.css.core.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.css.core.imaging.internal.types.ValueType;

/**
 * Holds no instance state and exposes only static members. Being final, it cannot be subclassed,
 * so the set of registrations is fixed by getHandlers alone.
 */
public final class HandlerRegistry {
	/**
	 * Lookup table from the SystemType of a value class to its converter. It is null until the
	 * first call to getHandlers and is the same table after that. It uses the raw TypeConverter
	 * type because each entry holds a converter for a different value type, which one type
	 * argument cannot express. Hashtable accepts no null keys or values, so every key from
	 * TypeUtils.getSystemType and every converter must be non-null when put. A null key passed to
	 * get throws NullPointerException.
	 */
	private static Hashtable<SystemType, TypeConverter> handlers;

	/**
	 * Gets a type converter for the object's class.
	 * 
	 * @param objectClass
	 *            An object's class.
	 * @return The type converter for the object's class or <code>null</code> if
	 *         the converter was not found.
	 */
	public static synchronized <T extends ValueType> TypeConverter<T> getHandler(
			Class<T> objectClass) {
		// The key is derived from the class in the same way as each registration in getHandlers,
		// so a class finds a converter only if it was registered under an equal key. Example: a
		// lookup for FontSize.class computes TypeUtils.getSystemType(FontSize.class), which is the
		// key the FontSizeConverter was stored under.
		SystemType objectType = TypeUtils.getSystemType(objectClass);
		// This is one exact-key get with no fallback to any other type, so an unregistered class
		// gives null, as the doc comment states. The raw converter is returned as TypeConverter<T>
		// by an unchecked conversion, and nothing checks at run time that it suits T. That rests
		// on each registration pairing a class with its matching converter. Every caller receives
		// the same shared instance held in the table.
		return getHandlers().get(objectType);
	}

	/**
	 * Returns the table, building it on the first call. The synchronized modifier keeps two
	 * threads from both seeing null and each building a table, with one overwriting the other's
	 * field. getHandler is also static synchronized and calls this method while holding the same
	 * class lock, so the call re-enters the lock instead of blocking.
	 */
	private static synchronized Hashtable<SystemType, TypeConverter> getHandlers() {
		// This is true only before the first entry into this block. Once the field is assigned
		// below, the branch is skipped on every later call, even if filling the table did not
		// finish.
		if (HandlerRegistry.handlers == null) {
			// The field is assigned before any entry is put. If a put, a getSystemType call or a
			// converter constructor throws part-way, the field stays non-null. Later calls then
			// skip this block and get a table holding only the entries put before the failure. For
			// the same reason, a converter constructor that called getHandler on this thread would
			// re-enter the lock and see only the entries put so far.
			handlers = new Hashtable<SystemType, TypeConverter>();
			// Each entry below follows the same pattern: the key is computed from the value class
			// exactly as getHandler computes it, and a new converter is created once and kept for
			// all later lookups. If two classes yield equal SystemType keys, Hashtable.put
			// replaces the earlier converter, so the later line wins. The order of these lines
			// matters only in that case.
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.FontSize.class),
					new FontSizeConverter());
			// Every converter is constructed eagerly in this block. The first getHandler call for
			// any class therefore pays for constructing all of the converters listed, not just the
			// one asked for.
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BackgroundPositionX.class),
					new BackgroundPositionXMapper());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BackgroundAttachment.class),
					new BackgroundAttachmentMapper());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BackgroundPositionY.class),
					new BackgroundPositionYMapper());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BorderCollapse.class),
					new BorderCollapseMapper());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BorderStyle.class),
					new BorderStyleConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.CaptionSide.class),
					new CaptionSideConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Clear.class),
					new ClearConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Direction.class),
					new DirectionConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.EmptyCellsValue.class),
					new EmptyCellsMapper());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Float.class),
					new FloatConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Opacity.class),
					new OpacityConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Content.class),
					new ContentConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Overflow.class),
					new OverflowConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextOverflow.class),
					new TextOverflowConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Hyphens.class),
					new HyphensConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TableLayout.class),
					new TableLayoutConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextAlign2.class),
					new TextAlignConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextTransform.class),
					new TextTransformConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextJustify.class),
					new TextJustifyConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.LengthUnit.class),
					new LengthUnitConverter());
			// The converter class names vary (Converter, Mapper, Keywords), but the table's value
			// type requires each to be a TypeConverter. The table treats them all alike.
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BackgroundRepeat.class),
					new BackgroundRepeatKeywords());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Cursor.class),
					new CursorConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.DisplayValue.class),
					new DisplayMapper());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.RelativeSize.class),
					new RelativeSizeKeywords());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Zoom.class),
					new ZoomConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.FontVariant.class),
					new FontVariantConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.SystemFont.class),
					new SystemFontKeywords());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Filter.class),
					new FilterConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextDecoration.class),
					new TextDecorationConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextIndent.class),
					new TextIndentConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.WordSpacing.class),
					new WordSpacingConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TransitionProperty.class),
					new TransitionPropertyConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.MediaType.class),
					new MediaTypeConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BaselineShiftValue.class),
					new BaselineShiftMapper());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Clip.class),
					new ClipConverter());
			// Keys are not limited to the values package. This one comes from styles.fonts, and
			// later ones come from selectors, selectors.paging and media. The lookup treats them
			// alike because only the SystemType key matters.
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.styles.fonts.FontStretch.class),
					new FontStretchConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.SpeakHeader.class),
					new SpeakHeaderKeywords());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.SpeakRange.class),
					new SpeakRangeKeywords());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.CodeMode.class),
					new CodeModeConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.SpeakNumeral.class),
					new SpeakNumeralKeywords());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Speed.class),
					new SpeedConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextCombine.class),
					new TextCombineConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Voice.class),
					new VoiceConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BorderWidth.class),
					new BorderWidthConverter());
			// Selector classes share this table with property value classes, so getHandler serves
			// both kinds through the one map.
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.selectors.PseudoElement.class),
					new PseudoElementKeywords());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.LineStyle.class),
					new LineStyleConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.EdgeMode.class),
					new EdgeModeConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.UnderlinePosition.class),
					new UnderlinePositionConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.EmphasisShape.class),
					new EmphasisShapeConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Color.class),
					new ColorConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.OverflowWrap.class),
					new OverflowWrapConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BackgroundSize.class),
					new BackgroundSizeConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.FontWeight.class),
					new FontWeightConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextAlignLast.class),
					new TextAlignLastConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Justify.class),
					new JustifyConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.WhiteSpace.class),
					new WhiteSpaceConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.RubyPosition2.class),
					new RubyPositionConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.WordBreak.class),
					new WordBreakConverter());
			// WritingMode2 and WritingMode are different classes and so separate keys, each paired
			// with its own converter instance. Because the table is raw, exchanging the converters
			// on these two lines would still compile but would change which converter each class
			// gets.
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.WritingMode2.class),
					new WritingModeConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.WritingMode.class),
					new WritingModeConverter2());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.CharacterSet.class),
					new CharacterSetConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextRendering.class),
					new TextRenderingConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BackgroundClip.class),
					new BackgroundClipConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BorderImageRepeat.class),
					new BorderImageRepeatConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.MarqueeStyle.class),
					new MarqueeStyleConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Widows.class),
					new WidowsConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Orphans.class),
					new OrphansConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Quotes.class),
					new QuotesConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Hyphenate.class),
					new HyphenateConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.MarqueeBehavior.class),
					new MarqueeBehaviorConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.ObjectFit.class),
					new ObjectFitConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.AnimationDirection.class),
					new AnimationDirectionMapper());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TimingFunction.class),
					new TimingFunctionConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.AnimationFillMode.class),
					new AnimationFillModeMapper());
			// Media classes are looked up through the same getHandler path as style values. A
			// request for Orientation returns this one OrientationConverter instance on every
			// call.
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.media.Orientation.class),
					new OrientationConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.media.Interlace.class),
					new InterlaceConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Rotation.class),
					new RotationConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.OpenClose.class),
					new OpenCloseMapper());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Visibility.class),
					new VisibilityMapper());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Position.class),
					new PositionConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TransformStyle.class),
					new TransformStyleConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.BackgroundOrigin.class),
					new BackgroundOriginConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Columns.class),
					new ColumnsConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Counter.class),
					new CounterConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.FlexBasis.class),
					new FlexBasisConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Alignment.class),
					new AlignmentConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.FlexAlign.class),
					new FlexAlignConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.ColumnCount.class),
					new ColumnCountConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.LetterSpacing.class),
					new LetterSpacingConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextAlign.class),
					new TextAlignKeywords());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.AutoStartEnd.class),
					new AutoStartEndKeywords());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.RubyPosition.class),
					new RubyPositionKeywords());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.UserSelect.class),
					new UserSelectConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.ColumnFill.class),
					new ColumnFillConverter());
			// DominantBaselineValue and DominantBaseline, registered further down, are separate
			// keys with separate converters, as are AlignmentBaselineValue and AlignmentBaseline.
			// A lookup for one gets the other's converter only if their SystemType keys are equal.
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.DominantBaselineValue.class),
					new DominantBaselineMapper2());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.LineHeight.class),
					new LineHeightConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Margin.class),
					new MarginConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Padding.class),
					new PaddingConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.DominantBaseline.class),
					new DominantBaselineMapper());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.VerticalAlign.class),
					new VerticalAlignMapper());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.AlignmentBaseline.class),
					new AlignmentBaselineMapper());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Strength.class),
					new StrengthKeywords());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.SpeakPunctuation.class),
					new SpeakPunctuationKeywords());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.AlignmentBaselineValue.class),
					new AlignmentBaselineMapper2());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextEdgeValue.class),
					new TextEdgeMapper());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Outline.class),
					new OutlineConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Perspective.class),
					new PerspectiveConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Transform.class),
					new TransformConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Shadow.class),
					new ShadowConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Stroke.class),
					new StrokeConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Tab.class),
					new TabConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.FontVariantNumeric.class),
					new FontVariantNumericConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.VerticalAlign2.class),
					new VerticalAlignConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Width.class),
					new WidthConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextWrap.class),
					new TextWrapConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.WordWrap.class),
					new WordWrapConverter());
			// PageBreak comes from the selectors.paging package. As with every entry, a lookup
			// succeeds only for a class whose SystemType equals the key computed here.
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.selectors.paging.PageBreak.class),
					new PageBreakConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.ZIndex.class),
					new ZIndexConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.TextSizeAdjust.class),
					new TextSizeAdjustConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.ZOrder.class),
					new ZOrderConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.OpenIn.class),
					new OpenInConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.WindowTarget.class),
					new WindowTargetConverter());
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Transition.class),
					new TransitionConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.Resize.class),
					new ResizeKeywords());
			// KeywordValue and StyleValue are keyed like the rest. getHandler does not fall back
			// to them for classes that have no entry of their own, because the lookup is one exact
			// get.
			handlers.put(
					TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.KeywordValue.class),
					new KeywordValueConverter());
			handlers.put(TypeUtils.getSystemType(com.belvovio.search.internal.css.core.imaging.internal.values.StyleValue.class),
					new StyleValueConverter());
		}
		// Only getHandler uses this return value, and the table is never exposed outside the
		// class. Every read therefore happens under the class lock held by the calling
		// synchronized method.
		return HandlerRegistry.handlers;
	}
}
