/*
 * Turns the styled text of a text element into one ARGB raster and writes the result back onto
 * that element. `layout` sets the wrap flag and calls `updateFromDocument`, which reads the style
 * dictionary and builds `TextLine` objects through `layoutLines`. From there `addWrappedLines` and
 * `addParagraph` call `layoutWords`, which renders each character through a `GlyphRenderer` and
 * blends the glyphs into per-line pixel buffers held in `lines`. `render` then trims and reflows
 * those lines in `computeLayoutSize`, stacks each `renderLine` result into one buffer, and applies
 * the element's transform. `commitLine` finally resizes the element and stores the pixels. The
 * `lines`, `canvasSize`, `margins` and both width flags are shared state that these steps read and
 * change in that order.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.FontDescriptor;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.LayoutMetrics;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.core.api.imaging.RasterImage;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.core.api.imaging.brushes.SolidBrush;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.bytes.PipelineStage;
import com.belvovio.search.internal.bytes.TextSource;
import com.belvovio.search.internal.core.api.imaging.internal.constants.EmptyDoubles;
import com.belvovio.search.internal.core.api.imaging.internal.conversion.PixelBytes;
import com.belvovio.search.internal.fontcache.FontCache;
import com.belvovio.search.internal.fontcache.FontNameInfo;
import com.belvovio.search.internal.core.api.imaging.internal.fonts.FontMetrics;
import com.belvovio.search.internal.c.a.i.internal.imageformats.ColorBlender;
import com.belvovio.search.internal.core.api.imaging.internal.images.ContextRaster;
import com.belvovio.search.internal.core.api.imaging.internal.images.RawRasterData;
import com.belvovio.search.internal.core.api.imaging.internal.options.FixedWidthLoadOptions;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.StyleDictReader;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextFormat;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextRun;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextStyleSettings;
import com.belvovio.search.internal.core.api.imaging.internal.pixels.BufferRaster;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;
import com.belvovio.search.internal.imaging.internal.raster2.PixelOps;
import com.belvovio.search.internal.core.api.imaging.internal.raster.FontResolver;
import com.belvovio.search.internal.c.a.i.internal.textlines.LineCollection;
import com.belvovio.search.internal.c.a.i.internal.transform.ChannelBuffer;
import com.belvovio.search.internal.c.a.i.internal.transform.ColorEncoder;
import com.belvovio.search.internal.c.a.i.internal.transform.PixelWarp;
import com.belvovio.search.internal.core.api.imaging.internal.transform.TextBackend;
import com.belvovio.search.internal.c.a.i.internal.transform.TextElement;
import com.belvovio.search.internal.c.a.i.internal.transform.TransformMatrix;
import com.belvovio.search.internal.core.api.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.api.imaging.system.Disposable;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;
import java.util.List;

public class TextRenderer
{
  /**
   * Colour set on the drawer before each real glyph is drawn in `renderCharacter`; the static
   * block fills it from `Color2.getDefault()`.
   */
  public final static Color2 defaultContext;

  /**
   * Element whose text is laid out; `commitLine` later moves and resizes it and replaces its pixel
   * resource.
   */
  private final TextElement surface;
  /**
   * The element's context source cast to `PsdImage`. It supplies the font resolver, the fallback
   * font name and the owner of every `ContextRaster` created here. The constructor reads its load
   * options at once, so it must be non-null.
   */
  private final PsdImage context;
  /**
   * Lines built by `layoutLines` and read, reflowed and trimmed by `computeLayoutSize` and
   * `render`.
   */
  private final LineCollection lines;
  /**
   * Registered as a listener on the text matrix and on the style shape bounds. Its width and
   * height drive `getContentBounds`, wrapping in `alignLines` and the output width in `render`.
   */
  private final FloatSize canvasSize = new FloatSize();
  /**
   * Taken from the first style sheet's `isActive`. When true, `alignLines` does no reflow and
   * `render` stops at the first line wider than the canvas.
   */
  private boolean ignoreWidth = true;
  /**
   * Set by `layout`, and forced to true by `updateFromDocument` when `hasTextChanged` reports a
   * change.
   */
  private boolean wrapToWidth = false;
  /**
   * When true, `render` keeps the measured width instead of replacing it with the canvas width.
   */
  private final boolean fixedWidth;
  /**
   * Holds the superscript, subscript and small-cap settings from the style dictionary, and also
   * splits run text in `addWrappedLines`.
   */
  private final FloatUtils margins = new FloatUtils();
  /**
   * Set only by the second constructor; when non-null, `pushPixels` writes per-channel bytes.
   */
  private RawDataSettings colorProfile;

  static
  {
    defaultContext = Color2.getDefault();
  }

  /**
   * `canvasSize` is registered before `getContentBounds` runs, so the width handed to the line
   * collection comes from the canvas as it stands at this point. That width is passed as an int,
   * computed once.
   */
  public TextRenderer(TextElement surface)
  {
    this.surface = surface;
    surface.getTextMatrix().getListeners().addListener(canvasSize);
    context = TypeUtils.castTo(surface.getContextSource(), PsdImage.class);
    LoadOptions loadOptions = context.getLayerAndMaskInfo().getLoadOptions();
    // True only when load options exist, are `FixedWidthLoadOptions`, and report fixed width; any
    // other options leave it false.
    fixedWidth = loadOptions != null && TypeUtils.isInstance(loadOptions, FixedWidthLoadOptions.class) && ((FixedWidthLoadOptions)loadOptions).isFixedWidth();
    int width = getContentBounds().getWidth();
    lines = new LineCollection(width);
  }

  /**
   * Delegates all setup to the first constructor, then stores the colour profile that `pushPixels`
   * needs.
   */
  public TextRenderer(TextElement surface, RawDataSettings colorProfile)
  {
    this(surface);
    this.colorProfile = colorProfile;
    surface.getTextMatrix().getListeners().addListener(canvasSize);
  }

  /**
   * Calls must run in this order: the flag must be set before `updateFromDocument` can override
   * it, and lines must exist before `render` measures them. Besides returning the raster, this
   * also moves and resizes `surface` through `commitLine`.
   */
  public final RasterImage layout(boolean wrapToWidth)
  {
    this.wrapToWidth = wrapToWidth;
    updateFromDocument();
    return render();
  }

  // Merges neighbouring runs with equal style sheets and sums up their lengths.
  public static void splitRuns(final StyleDictReader styleDict, ObjectList<TextStyleSettings>[] runs, ObjectList<Integer>[] lengths)
  {
    // Results go out through element 0 of each array. The list returned by `getStyleRunLengths` is
    // itself edited in place below, with no copy made here.
    lengths[0] = styleDict.getStyleRunLengths();

    final int runCount = lengths[0].size();
    TextStyleSettings styleSheet = styleDict.readStyleSheet(0);
    // A single run needs no merging: the lengths list stays as returned and the runs list holds
    // just sheet 0.
    if (runCount == 1)
    {
      final ObjectList<TextStyleSettings> single = new ObjectList<TextStyleSettings>();
      single.addItem(styleSheet);
      runs[0] = single;
      return;
    }

    runs[0] = new ObjectList<TextStyleSettings>();

    TextStyleSettings current;
    // `offset` counts the lengths already removed, so `i - offset` maps style index `i` to its
    // current slot in the shrinking lengths list. `justAdded` records that the current sheet's
    // entry is already in `runs`.
    int i = 1;
    int offset = 0;
    boolean justAdded = false;

    do
    {
      current = styleDict.readStyleSheet(i);
      if (!justAdded)
        runs[0].addItem(styleSheet);
      // Worked example: sheets A, A, B with lengths [3, 2, 4]. At i=1, A is added and the lengths
      // merge to [5, 4]. At i=2, B differs and becomes the current sheet. After the loop, B is
      // appended, giving runs [A, B] and lengths [5, 4].
      if (TextStyleSettings.areEqual(current, styleSheet))
      {
        // Adds the current length into the previous surviving slot and then removes the current
        // slot, so the merged length stays at the earlier position.
        lengths[0].set_Item(i - 1 - offset, lengths[0].get_Item(i - 1 - offset) + lengths[0].get_Item(i - offset));
        lengths[0].removeAt(i - offset);
        offset++;
        justAdded = true;
      }
      else
      {
        justAdded = false;
        styleSheet = current;
      }
    }
    while (++i < runCount);

    // When the last sheet differed from its predecessor it was never added inside the loop, so it
    // is appended here. When it merged, its sheet is already present.
    if (!justAdded)
      runs[0].addItem(current);
  }

  /**
   * Reads the style dictionary and rebuilds the line list. Without a `TextBackend` it returns
   * early, leaving the flags as they were and adding no lines.
   */
  private void updateFromDocument()
  {
    TextBackend backend = TypeUtils.castTo(surface.getBackend(), TextBackend.class);

    if (backend != null)
    {
      // `scaleYX` comes from the element's transform and selects which shape bounds `canvasSize`
      // listens to.
      ignoreWidth = backend.getStyleDict().readStyleSheet(0).isActive();
      float scaleYX = FloatUtils.scaleOf(surface.getTransformMatrix());
      backend.getStyleDict().getShapeBounds(scaleYX).getListeners().addListener(canvasSize);
    }

    if (backend == null) return;

    // The margin values must be stored before `layoutLines` runs, because `measureFont` reads them
    // for every run.
    StyleDictReader styleDict = backend.getStyleDict();
    margins.setSuperscriptSize((float)styleDict.getSuperscriptSize());
    margins.setSuperscriptPosition((float)styleDict.getSuperscriptPosition());
    margins.setSubscriptSize((float)styleDict.getSubscriptSize());
    margins.setSmallCapSize((float)styleDict.getSmallCapSize());

    styleDict.getText();

    boolean[] changeContext = new boolean[1];

    // A detected change overrides the caller's argument, so wrapping is applied even when
    // `layout(false)` was called.
    if (hasTextChanged(backend, changeContext))
      wrapToWidth = true;

    layoutLines();
  }

  /**
   * Reports whether the dictionary text differs from the element's family-name string. Both
   * strings are normalised first: control char 1 becomes control char 0, and every `\r` and `\0`
   * is removed. Without a text difference, a change is still reported when the raw text length
   * differs from the total of the merged run lengths. Example: raw text `"ab\r"` of length 3 with
   * runs [1, 2] gives no change from the length check. `changeContext[0]` is set true when nothing
   * changed, or when the run total is at least the family name's length.
   */
  private boolean hasTextChanged(final TextBackend backend, boolean[] changeContext)
  {
    StyleDictReader styleDict = backend.getStyleDict();
    String oldText = styleDict.getText();
    char[] controlChars = FloatUtils.getControlChars();
    String convertedText = StringHelper.replaceChars(oldText, controlChars[1], controlChars[0]);
    String finalText = StringHelper.replaceText(StringHelper.replaceText(convertedText, "\r", StringHelper.EMPTY), "\0", StringHelper.EMPTY);
    String convertedFamilyName = StringHelper.replaceChars(surface.getFamilyName(), controlChars[1], controlChars[0]);
    String finalFamilyName = StringHelper.replaceText(StringHelper.replaceText(convertedFamilyName, "\r", StringHelper.EMPTY), "\0", StringHelper.EMPTY);
    boolean flag = !StringHelper.isEqual(finalText, finalFamilyName);

    int totalLength = 0;
    ObjectList<TextStyleSettings>[] runs = new ObjectList[] { null };
    ObjectList<Integer>[] lengths = new ObjectList[] { null };

    // `splitRuns` is re-run on every call, and `measureFont` calls this method once per run.
    splitRuns(styleDict, runs, lengths);

    for (Iterator it = lengths[0].createIterator(); it.hasNext(); )
    {
      int runLength = ((Integer)it.next()).intValue();
      totalLength += runLength;
    }

    // The length check uses the raw text, before `\r` and `\0` were stripped.
    if (!flag)
      flag = oldText.length() != totalLength;

    changeContext[0] = !(flag) || totalLength >= surface.getFamilyName().length();

    return flag;
  }

  /**
   * Scales the font through `TextElement`, with fonts resolved from `context` when they are looked
   * up. If the scaled font is not installed and `context` has a non-empty name, the font is
   * renamed to that name.
   */
  private FontDescriptor createScaledFont(FontDescriptor font, float scale)
  {
    TextSource textSource = new TextSource()
    {
      @Override
      public FontResolver getFontResolver()
      {
        return TextRenderer.this.context.getFontResolver();
      }
    };
    FontDescriptor calculatedFont = TextElement.scaleFont(font, font.getSize(), scale, textSource);
    String fontFamilyName = getFontName();
    boolean fontNotInstalled = !TextElement.isFontInstalled(calculatedFont, textSource);
    if (fontNotInstalled && !StringHelper.isEmpty(fontFamilyName))
      calculatedFont = TextElement.withName(calculatedFont, fontFamilyName);

    return calculatedFont;
  }

  /**
   * Walks the outline runs and assigns line indexes. Leading runs that become empty after
   * control-character mapping and trimming are skipped. A run following one that ends in control
   * char 0 starts a new line index. A run made only of control characters adds an empty
   * placeholder line with the previous run's format. Other runs with content are wrapped.
   */
  private void layoutLines()
  {
    TextRun[] runs = surface.getOutline().getRuns();
    if (runs.length > 0)
    {
      StyleDictReader styleDict = TypeUtils.castTo(surface.getBackend(), TextBackend.class).getStyleDict();
      LineSpacing lineSpacing = new LineSpacing(styleDict);
      char[] controlChars = FloatUtils.getControlChars();

      int runNoTextIndex = 0;
      for (TextRun run : runs)
      {
        String runText = StringHelper.replaceChars(run.getText(), controlChars[1], controlChars[0]);
        runText = StringHelper.trimStartChars(runText, controlChars);
        if (StringHelper.isEmpty(runText))
          runNoTextIndex++;
        else
          break;
      }

      int lineIndex = 0;
      TextRun previous = null;
      // `i` starts at the first run with visible text, so the first iteration always has `previous
      // == null` and falls to the wrapping branch.
      for (int i = runNoTextIndex; i < runs.length; i++)
      {
        TextRun run = runs[i];
        String runText = StringHelper.replaceChars(run.getText(), controlChars[1], controlChars[0]);

        if (previous != null && StringHelper.endsWith(StringHelper.replaceChars(previous.getText(), controlChars[1], controlChars[0]), Char.toText(controlChars[0])))
        {
          lineIndex++;
        }

        if (previous != null && StringHelper.isEmpty(StringHelper.trimStartChars(runText, controlChars)))
        {
          addLine(previous, lineIndex);
        }
        else
        {
          if (!StringHelper.isEmpty(StringHelper.trimTrailingChars(runText, controlChars)))
          {
            // `addWrappedLines` returns the number of lines the run occupies. Adding that count
            // minus 1 keeps the next run's index on the run's last line. Example: a return of 3
            // moves `lineIndex` forward by 2.
            lineIndex += addWrappedLines(run, lineIndex, lineSpacing) - 1;
          }
        }
        previous = run;
      }
    }
  }

  /**
   * Builds the font for a run and returns its baseline shift through `baseline[0]`. Each style bit
   * is set when its attribute is on; otherwise the font entry's `styleFlags` value is ORed in
   * instead. Example: bold only, with `styleFlags` 0, gives style 0x01. When no cache entry
   * exists, a bare entry named after the format's font is used.
   */
  private FontDescriptor measureFont(TextRun run, float scale, double[] baseline)
  {
    TextFormat textFormat = run.getFormat();
    FontNameInfo fontNameInfo = FontCache.findFontEntry(textFormat.getFontName());
    if (fontNameInfo == null)
    {
      fontNameInfo = new FontNameInfo();
      fontNameInfo.setFamilyName(textFormat.getFontName());
    }
    int styleFlags = fontNameInfo.getStyleFlags();
    int fontStyle = ((textFormat.isBold() ? 0x01 : styleFlags) |
      (textFormat.isItalic() ? 0x02 : styleFlags) |
      (textFormat.isUnderline() ? 0x04 : styleFlags) |
      (textFormat.isStrikeout() ? 0x08 : styleFlags));
    String fontName = fontNameInfo.getFamilyName() != null
      ? fontNameInfo.getFamilyName()
      : fontNameInfo.getPostScriptName();
    FontDescriptor font = new FontDescriptor(fontName, (float)textFormat.getFontSize(), fontStyle, 2);
    FontDescriptor calculatedFont = createScaledFont(font, scale);

    // The baseline offset is scaled like the font size. Shift type 1 then raises it by size times
    // the superscript offset and shrinks the size. Shift type 2 lowers it and applies the
    // subscript scale.
    baseline[0] = textFormat.getBaselineOffset() * scale;

    if (textFormat.getShiftType() == 1)
    {
      baseline[0] += (double)(calculatedFont.getSize() * margins.getSuperscriptOffset());
      calculatedFont = new FontDescriptor(calculatedFont.getName(), calculatedFont.getSize() * margins.getSuperscriptScale(), calculatedFont.getStyle(), calculatedFont.getUnit());
    }
    else if (textFormat.getShiftType() == 2)
    {
      baseline[0] -= (double)(calculatedFont.getSize() * margins.getSubscriptOffset());
      calculatedFont = new FontDescriptor(calculatedFont.getName(), calculatedFont.getSize() * margins.getSubscriptScale(), calculatedFont.getStyle(), calculatedFont.getUnit());
    }

    TextBackend backend = (TextBackend)surface.getBackend();
    boolean[] changeContext = new boolean[1];
    // When the text has changed and the backend is style-flagged, only the size is replaced by the
    // backend font's size; name, style and unit are kept.
    boolean hasTextChanged = hasTextChanged(backend, changeContext) && backend.isStyleFlagged();
    if (hasTextChanged)
    {
      calculatedFont = new FontDescriptor(calculatedFont.getName(), backend.getFont().getSize(), calculatedFont.getStyle(), calculatedFont.getUnit());
    }

    return calculatedFont;
  }

  /**
   * Fallback family name for fonts that are not installed. It is empty when there is no context.
   */
  private String getFontName()
  {
    if (context != null) return context.getName();

    return StringHelper.EMPTY;
  }

  /**
   * Adds a placeholder line for an empty paragraph. Its text is `"\r"`, and its width and height
   * hints are the font size times the format's scale divided by 1000; for example, size 12 with
   * width scale 1000 gives 12. Its pixel buffer is 1 pixel wide and as tall as the font descent.
   * It is passed with `true`, while wrapped lines pass `false`.
   */
  private void addLine(TextRun run, int lineIndex)
  {
    float scale = FloatUtils.scaleOf(surface.getTransformMatrix());
    double[] baseline = new double[] { 0.0 };
    FontDescriptor calculatedFont = measureFont(run, scale, baseline);
    double baselineShift = baseline[0];
    TextFormat format = run.getFormat();
    int calculatedMaxWidth = Converter.toInt32(Double.valueOf(calculatedFont.getSize() * format.getWidthScale() / 1000.0));
    double calculatedMaxWidthUnscale = Converter.toInt32(Double.valueOf(calculatedFont.getSize() * format.getHeightScale() / 1000.0));
    int curCalculatedLineSpacing = TypeUtils.toInt(format.getLineSpacing() * scale);

    float styleScale = (float)run.getStyleSettings().getScale();
    int colorCode = FloatUtils.toCode(run.getStyleSettings().getValue());

    // No-break formats pass 0 here and all others pass 1.
    TextLine line = new TextLine("\r", lineIndex, calculatedFont, format.getAlignment(), calculatedMaxWidth, calculatedMaxWidthUnscale,
       format.isNoBreak() ? 0 : 1, curCalculatedLineSpacing, styleScale, baselineShift, colorCode);

    line.setAscent(Converter.toInt32(Float.valueOf(FontMetrics.getAscent(calculatedFont))));
    int textMatrixHeight = Converter.toInt32(Float.valueOf(FontMetrics.getDescent(calculatedFont)));
    ImageSize size = new ImageSize(1, textMatrixHeight);
    line.setPixels(new int[size.getWidth() * size.getHeight()]);
    line.setPixelWidth(size.getWidth());
    line.setPixelHeight(size.getHeight());

    lines.addLine(line, true);
  }

  /**
   * Splits the run text by the format's wrap mode into (font, text) pairs. All pairs share the
   * run's starting `lineIndex`. The return value is 1 plus, for each pair, its wrapped line count
   * minus 1. Example: two pairs producing 2 and 3 lines return 1 + 1 + 2 = 4, which `layoutLines`
   * turns into a step of 3.
   */
  private int addWrappedLines(TextRun run, int lineIndex, LineSpacing lineSpacing)
  {
    String text = StringHelper.trimTrailingChars(StringHelper.replaceChars(run.getText(), FloatUtils.getControlChars()[1], FloatUtils.getControlChars()[0]), FloatUtils.getControlChars());

    float scale = FloatUtils.scaleOf(surface.getTransformMatrix());
    int curCalculatedLineSpacing = TypeUtils.toInt(run.getFormat().getLineSpacing() * scale);
    float styleScale = (float)run.getStyleSettings().getScale();

    double[] baseline = new double[] { 0.0 };
    FontDescriptor calculatedFont = measureFont(run, scale, baseline);
    double baselineShift = baseline[0];

    // Trailing control characters are stripped first so they do not form an extra piece.
    Pair[] splitTexts = margins.splitWords(run.getFormat().getWrapMode(), calculatedFont, text);

    int lineOffset = 1;
    for (Pair splitTextPair : splitTexts)
    {
      // Width uses the pair's own font size, which can differ from `calculatedFont` after
      // splitting. Height is rounded up with `ceiling`, unlike in `addLine`.
      int calculatedMaxWidth = Converter.toInt32(Double.valueOf(((FontDescriptor)splitTextPair.getFirst()).getSize() * run.getFormat().getWidthScale() / 1000.0));
      double calculatedMaxWidthUnscale = MathUtil.ceiling(((FontDescriptor)splitTextPair.getFirst()).getSize() * run.getFormat().getHeightScale() / 1000.0);

      int colorCode = FloatUtils.toCode(run.getStyleSettings().getValue());

      String splitText = (String)splitTextPair.getSecond();

      TextLine line = new TextLine(splitText, lineIndex, (FontDescriptor)splitTextPair.getFirst(), run.getFormat().getAlignment(), calculatedMaxWidth, calculatedMaxWidthUnscale, run.getFormat().isNoBreak() ? 0 : 1, curCalculatedLineSpacing, styleScale, baselineShift, colorCode);

      lineOffset += (addParagraph(line, lineSpacing) - 1);
    }

    return lineOffset;
  }

  /**
   * Wraps one line against the space left on the last stored line, then appends every piece to the
   * collection. It returns the piece count, which is at least 1 because `layoutWords` always
   * yields one piece per run it receives.
   */
  private int addParagraph(TextLine line, LineSpacing lineSpacing)
  {
    Rectangle2 previousBounds = getPreviousLineBounds(line);
    ObjectList<TextLine> wrappedLines = layoutWords(line, lineSpacing, previousBounds);

    int wrappedLinesCount = wrappedLines.size();

    for (int i = 0; i < wrappedLinesCount; i++)
    {
      TextLine textLine = wrappedLines.get_Item(i);
      lines.addLine(textLine, false);
    }

    return wrappedLines.size();
  }

  /**
   * Without a backend this is the element's own rectangle. Otherwise left is the minimum over
   * paragraph sheets of an alignment-based start. Code 0 keeps the element's left, code 2
   * right-aligns the canvas width, and code 1 centres it. Example: left 10, width 200, canvas 120
   * gives 90 for code 2 and 50 for code 1. Width and height are the canvas size rounded up. With
   * no runs, left stays `Integer.MAX_VALUE`.
   */
  private Rectangle2 getContentBounds()
  {
    int left = Integer.MAX_VALUE;

    TextBackend backend = TypeUtils.castTo(surface.getBackend(), TextBackend.class);
    if (backend == null)
    {
      return new Rectangle2(surface.getLeft(), surface.getTop(), surface.getWidth(), surface.getHeight());
    }

    StyleDictReader styleDict = backend.getStyleDict();

    final int runCount = styleDict.getRunLengthCount();

    for (int i = 0; i < runCount; i++)
    {
      final int flPar = FloatUtils.toCode(styleDict.readParagraphSheet(i).getValue());
      if (flPar == 0)
      {
        left = MathUtil.min(left, surface.getLeft());
      }
      else if (flPar == 2)
      {
        left = MathUtil.min(left, TypeUtils.toInt(MathUtil.ceiling(surface.getLeft() + (surface.getWidth() - canvasSize.getWidth()))));
      }
      else if (flPar == 1)
      {
        left = MathUtil.min(left, TypeUtils.toInt(MathUtil.ceiling(surface.getLeft() + (surface.getWidth() - canvasSize.getWidth()) / 2.0f)));
      }
    }

    return new Rectangle2(left, surface.getTop(),
      TypeUtils.toInt(MathUtil.ceiling(canvasSize.getWidth())),
      TypeUtils.toInt(MathUtil.ceiling(canvasSize.getHeight())));
  }

  /**
   * If the collection's last line index is at or past the new line's index, the new text continues
   * on that line. Its x is the used width plus the last item's advance, and its width is the
   * line's available space. Otherwise the full content width from x 0 is offered. Height 1 is only
   * a placeholder.
   */
  private Rectangle2 getPreviousLineBounds(TextLine line)
  {
    int linesCount = lines.getLineCount();
    int matrixWidth = getContentBounds().getWidth();

    Rectangle2 bounds;
    if (linesCount > 0)
    {
      RleState previousLine = lines.getLine(linesCount - 1);
      ObjectList<TextLine> textLines = previousLine.getItems();
      TextLine newLine = textLines.get_Item(textLines.size() - 1);
      if (linesCount - 1 >= line.getIndex())
      {
        int totalWidth = TypeUtils.toInt(previousLine.getUsed() + newLine.getAdvance());
        bounds = new Rectangle2(totalWidth, 0, previousLine.getAvailable(), 1);
      }
      else
      {
        bounds = new Rectangle2(0, 0, matrixWidth, 1);
      }
    }
    else
    {
      bounds = new Rectangle2(0, 0, matrixWidth, 1);
    }

    return bounds;
  }

  /**
   * Lays out each character of the line with the given renderer. Returns the glyph list and a box
   * of left `minAdvance`, top as the largest valid glyph top, the width of the advance range, and
   * the tallest glyph height. It also stores the final advance on the line.
   */
  private static Pair<ObjectList<CharacterLayout>, Rectangle2> wrapText(
    final TextLine line, float scale, int offset,
    GlyphRenderer renderer)
  {
    String text = line.getText();

    int top = 0;
    int maxBottom = 0;
    CharacterLayout prevGlyph = null;
    double xAdvance = 0.0;
    double maxAdvance = 0.0;
    double minAdvance = 0.0;
    ObjectList<CharacterLayout> glyphs = new ObjectList<CharacterLayout>();

    final int textLength = text.length();

    for (int i = 0; i < textLength; i++)
    {
      CharacterLayout glyph = layoutCharacter(i, line, renderer);
      Rectangle2 bounds = glyph.getBounds();

      if (bounds.getTop() != -1)
      {
        top = MathUtil.max(top, bounds.getTop());
      }
      if (maxBottom < bounds.getHeight())
      {
        maxBottom = bounds.getHeight();
      }

      // With `scale` above 1, each glyph after the first moves left by the previous glyph's width
      // times (scale − 1). Example: width 10 and scale 1.2 gives a 2-pixel shift.
      if (prevGlyph != null && scale > 1.0f)
      {
        int prevWidth = (int)(prevGlyph.getBounds().getWidth() * (scale - 1.0F));
        glyph.setX(glyph.getX() - prevWidth);
      }
      else if (prevGlyph == null && offset != 0)
      {
        // For the first glyph, a non-zero offset is replaced by the smaller of itself and
        // −width·(scale − 1). Example: width 10, scale 1.5 and offset −2 give −5.
        if (scale > 1.0f)
        {
          int itLength = -TypeUtils.toInt(bounds.getWidth() * (scale - 1.0F));
          if (itLength < offset)
          {
            offset = itLength;
          }
        }
        glyph.setX(glyph.getX() + offset);
      }

      // The advance sums `max(ascent, descent)` per glyph. `maxAdvance` and `minAdvance` track the
      // widest reach and the lowest start, so their difference rounded up is the total width.
      if (i == 0)
      {
        line.setStartX(glyph.getX());
        xAdvance = MathUtil.max(glyph.getAscent(), glyph.getDescent());
        maxAdvance = MathUtil.max(glyph.getAscent(), glyph.getDescent());
        minAdvance = 0.0;
      }
      else
      {
        xAdvance += MathUtil.max(glyph.getAscent(), glyph.getDescent());
        if (maxAdvance < xAdvance)
        {
          maxAdvance = xAdvance;
        }
        double advance = xAdvance - MathUtil.max(glyph.getAscent(), glyph.getDescent());
        if (advance < minAdvance)
        {
          minAdvance = advance;
        }
      }

      glyphs.addItem(glyph);
      prevGlyph = glyph;
    }

    int totalWidth = TypeUtils.toInt(MathUtil.ceiling(maxAdvance - minAdvance));
    line.setAdvance(xAdvance);

    return new Pair<ObjectList<CharacterLayout>, Rectangle2>(glyphs, new Rectangle2(TypeUtils.toInt(minAdvance), top, totalWidth, maxBottom));
  }

  /**
   * Wraps in two passes. The first renders blank bitmaps only to measure characters, and
   * `ItemRunSplitter` cuts the glyphs into runs that fit the content size from `bounds.getLeft()`.
   * Whitespace-only text stays one run. The second pass renders real glyphs for each non-empty
   * piece and blends them into that piece's pixel buffer.
   */
  private ObjectList<TextLine> layoutWords(TextLine line, LineSpacing lineSpacing, final Rectangle2 bounds)
  {
    float scale = FloatUtils.getLineWidth(line);
    // `scale` and the italic offset are computed once and reused for both passes, so measured and
    // rendered positions match.
    int offset = lines.measureItalicOffset(line);

    final GlyphRenderer fastRender = new GlyphRenderer()
    {
      @Override
      public Pair<int[], Rectangle2> renderCharacter(String character, FontDescriptor font, Color2 color, FloatSize glyphSize)
      {
        return createBlankBitmap(glyphSize);
      }
    };

    Pair<ObjectList<CharacterLayout>, Rectangle2> splitResults;

    splitResults = wrapText(line, scale, offset, fastRender);

    ObjectList wrappedLine;
    ItemRunSplitter itemRunSplitter;

    if (!StringHelper.isEmpty(StringHelper.trimStart(line.getText())))
    {
      itemRunSplitter = new ItemRunSplitter((List)splitResults.getFirst(), lineSpacing);
      wrappedLine = itemRunSplitter.splitIntoRuns(getContentBounds().toSize(), bounds.getLeft());
    }
    else
    {
      wrappedLine = new ObjectList();
      wrappedLine.addItem(splitResults.getFirst());
    }
    int offSetLine = 0;
    int ascent = Converter.toInt32(Float.valueOf(FontMetrics.getAscent(line.getFont())));
    int wrappedIndex = 0;
    // This local `lines` hides the field. The pieces go back to `addParagraph`, which adds them to
    // the collection.
    ObjectList<TextLine> lines = new ObjectList<TextLine>();
    for (int i = 0; i < wrappedLine.size(); i++)
    {
      // `offSetLine` moves by each run's glyph count, so the substrings follow the runs in order
      // across the line text.
      String substring = StringHelper.substring(line.getText(), offSetLine, ((ObjectList)wrappedLine.get_Item(i)).size());

      String trailingSpace = StringHelper.getTrailingSpace(substring);
      // For pieces after the first, when the line starts at column 0 and the piece has trailing
      // space without being only space, the substring is taken again. It then starts
      // `wrappedIndex` characters later, where `wrappedIndex` is the length before the trailing
      // space.
      if (i > 0 && !StringHelper.isEqual(substring, trailingSpace) && bounds.getLeft() == 0 && StringHelper.getTrailingSpace(substring).length() > 0)
      {
        wrappedIndex = substring.length() - StringHelper.getTrailingSpace(substring).length();
        substring = StringHelper.substring(line.getText(), offSetLine + wrappedIndex, ((ObjectList)wrappedLine.get_Item(i)).size() - wrappedIndex);
      }
      // Each piece gets index `line.getIndex() + i`, so wrapped pieces land on consecutive lines.
      TextLine wrappedTextLine = new TextLine(line, line.getIndex() + i, substring);
      offSetLine += ((ObjectList)wrappedLine.get_Item(i)).size();
      wrappedIndex = 0;
      lines.addItem(wrappedTextLine);

      if (!StringHelper.isEmpty(substring))
      {
        final GlyphRenderer actualRender = new GlyphRenderer()
        {
          @Override
          public Pair<int[], Rectangle2> renderCharacter(String character, FontDescriptor font, Color2 color, FloatSize glyphSize)
          {
            return TextRenderer.this.renderCharacter(character, font, color, glyphSize);
          }
        };

        Pair<ObjectList<CharacterLayout>, Rectangle2> textBounds
            = wrapText(wrappedTextLine, scale, offset, actualRender);
        wrappedTextLine.setRuns(textBounds.getFirst());
        Rectangle2 totalBounds = textBounds.getSecond();

        // The buffer is one column wider than the measured total, and glyph heights are clamped to
        // the buffer height before blending.
        Rectangle2 originBounds = new Rectangle2(0, 0, totalBounds.getWidth() + 1, totalBounds.getHeight());
        int[] pixels = new int[originBounds.getHeight() * originBounds.getWidth()];
        double distance = totalBounds.getLeft();
        double maxAdvance = 0.0;

        // `distance` starts at the line's lowest start. It adds the glyph's fractional width when
        // positive, adds the glyph's x plus its bounds x from the second glyph on, and after
        // blending advances by the glyph width minus its bounds x. `maxAdvance` keeps the furthest
        // right edge, which becomes the piece's total width.
        for (int j = 0; j < textBounds.getFirst().size(); j++)
        {
          CharacterLayout glyph = textBounds.getFirst().get_Item(j);
          double kerning = glyph.getKerning();

          if (kerning > 0.0)
          {
            distance += kerning;
          }

          Rectangle2 glyphBounds = glyph.getBounds();

          if (j > 0)
          {
            distance += glyph.getX() + glyphBounds.getX();
          }

          Rectangle2 glyphBox = new Rectangle2(TypeUtils.toInt(distance), glyphBounds.getTop(), glyphBounds.getWidth(), MathUtil.min(originBounds.getHeight(), glyphBounds.getHeight()));
          PixelOps.blendWithAlpha(pixels, originBounds, glyph.getPixels(), glyphBox, 1852797549L, (byte)0xFF);

          float glyphWidth = glyph.getGlyphSize().getWidth();
          maxAdvance = MathUtil.max(distance + MathUtil.max(TypeUtils.toInt(glyphWidth), glyphBounds.getWidth()), maxAdvance);
          distance = distance + glyphWidth - glyphBounds.getX();
        }
        // The ascent comes from the original line's font, so every piece of one line shares it.
        wrappedTextLine.setAscent(ascent);
        wrappedTextLine.setPixels(pixels);
        wrappedTextLine.setPixelWidth(originBounds.getWidth());
        wrappedTextLine.setPixelHeight(originBounds.getHeight());
        wrappedTextLine.setTotalWidth(maxAdvance);
      }
    }

    return lines;
  }

  /**
   * Returns the first row holding any non-zero pixel, or the height when every pixel is 0.
   * `renderLine` uses it to crop empty rows at the top.
   */
  private static int findTopOffset(int[] buffer, Rectangle2 bounds)
  {
    final int bufferHeight = bounds.getHeight();
    final int bufferWidth = bounds.getWidth();

    for (int y = 0; y < bufferHeight; y++)
    {
      for (int x = 0; x < bufferWidth; x++)
      {
        int index = x + y * bufferWidth;
        if (buffer[index] != 0)
        {
          return y;
        }
      }
    }
    return bufferHeight;
  }

  /**
   * Column-first twin of `findTopOffset`. It returns the first column with a non-zero pixel, or
   * the width when the buffer is empty, and `renderLine` uses it to crop the left margin.
   */
  private static int findLeftOffset(int[] buffer, Rectangle2 bounds)
  {
    final int bufferWidth = bounds.getWidth();
    final int bufferHeight = bounds.getHeight();
    for (int x = 0; x < bufferWidth; x++)
    {
      for (int y = 0; y < bufferHeight; y++)
      {
        int index = x + y * bufferWidth;
        if (buffer[index] != 0)
        {
          return x;
        }
      }
    }
    return bufferWidth;
  }

  /**
   * A tab is measured as four spaces, but its text stays `"\t"` when passed to the renderer. Each
   * glyph's distance is the line's x offset, plus the line's stored advance for every character
   * after the first. The kerning value is the part of the width lost by int conversion.
   */
  private static CharacterLayout layoutCharacter(int i, TextLine line, GlyphRenderer renderer)
  {
    String characterText = Char.toText(line.getText().charAt(i));
    FontDescriptor font = line.getFont();
    Color2 color = line.getColor();

    FloatSize glyphSize = new FloatSize();
    if ("\t".equals(characterText))
    {
      LayoutMetrics.measure(font, "    ").fillSize(glyphSize);
    }
    else
    {
      LayoutMetrics.measure(font, characterText).fillSize(glyphSize);
    }

    Pair<int[], Rectangle2> result = renderer.renderCharacter(characterText, font, color, glyphSize);
    double x = line.getAdvance();
    double distance = line.getOffsetX() + ((i > 0) ? x : 0.0);
    float kerning = glyphSize.getWidth() - TypeUtils.toInt(glyphSize.getWidth());
    CharacterLayout item = new CharacterLayout(
        characterText, result.getFirst(), result.getSecond(), distance,
        (distance < 0.0) ? distance : 0.0,
        line.getBaselineShift(),
        glyphSize, kerning);

    return item;
  }

  /**
   * Draws one character into a temporary raster and reads back its pixels. Glyphs whose int width
   * or height is 0 return an empty array with glyph-size bounds. Drawing at x = −left + 1 leaves a
   * one-pixel margin, which is why the image is 2 wider than the rounded bounds. A space uses its
   * measured size as bounds; other characters use the image's full width and bottom.
   */
  private Pair<int[], Rectangle2> renderCharacter(String characterText, FontDescriptor font, Color2 color, FloatSize glyphSize)
  {
    if (TypeUtils.toInt(glyphSize.getWidth()) > 0 && TypeUtils.toInt(glyphSize.getHeight()) > 0)
    {
      TextSource textSource = new TextSource()
      {
        @Override
        public FontResolver getFontResolver()
        {
          return TextRenderer.this.context.getFontResolver();
        }
      };

      Rectangle3 bounds = LayoutMetrics.measureBounds(font, characterText, textSource);
      int left = roundToInt(bounds.getX());

      int imageWidth = roundToInt(bounds.getWidth()) + 2;
      int imageHeight = TypeUtils.toInt(bounds.getBottom()) + 1;
      ContextRaster image = new ContextRaster(context, imageWidth, imageHeight);
      try
      {
        LayoutMetrics drawer = new LayoutMetrics(image);
        drawer.beginUpdate();
        drawer.setColor(defaultContext);
        drawer.drawText(characterText, font, new SolidBrush(color), -left + 1.0F, 0.0F);

        Rectangle2 charBounds;
        if (" ".equals(characterText))
          charBounds = new Rectangle2(left, 0, TypeUtils.toInt(glyphSize.getWidth()), TypeUtils.toInt(glyphSize.getHeight()));
        else
        {
          int x = Math.max(left, 0);
          charBounds = new Rectangle2(-x + 1, 0, image.getWidth() + x - 1, image.getBounds().getBottom());
        }

        // Drawing must end before the pixels are read. The raster is closed in `finally`, even
        // when reading fails.
        drawer.endUpdate();
        int[] pixels = image.readArgbPixels(charBounds);
        Rectangle2 glyphBounds = new Rectangle2(left, 0, charBounds.getWidth(), charBounds.getBottom());
        return new Pair<int[], Rectangle2>(pixels, glyphBounds);
      }
      finally
      {
        image.close();
      }
    }

    Rectangle2 bounds = new Rectangle2(0, 0, TypeUtils.toInt(glyphSize.getWidth()), TypeUtils.toInt(glyphSize.getHeight()));
    return new Pair<int[], Rectangle2>(EmptyDoubles.EMPTY, bounds);
  }

  private static Pair<int[], Rectangle2> createBlankBitmap(FloatSize glyphSize)
  {
    return new Pair<int[], Rectangle2>(new int[TypeUtils.toInt(glyphSize.getWidth() * glyphSize.getHeight())],
         new Rectangle2(0, 0, TypeUtils.toInt(glyphSize.getWidth()), TypeUtils.toInt(glyphSize.getHeight())));
  }

  /**
   * Builds per-line vertical metrics and the overall size, after trimming trailing empty lines and
   * reflowing. Each line's height becomes width + length + bitCount, and its offset moves down by
   * its length. Example: 10, 2 and 3 give height 15. The result is the widest used width by the
   * rounded-up total height.
   */
  private void computeLayoutSize(ImageSize[] size, double[] initialOffset, double[] finalOffset)
  {
    initialOffset[0] = 0.0;
    finalOffset[0] = 0.0;

    removeTrailingEmptyLines();
    alignLines(0);

    int maxWidth = 0;
    int linesCount = lines.getLineCount();
    double previousHeight = 0.0, totalHeight = 0.0;

    for (int i = 0; i < linesCount; i++)
    {
      RleState line = lines.getLine(i);
      ObjectList<TextLine> textLines = line.getItems();
      if (maxWidth < line.getUsed())
        maxWidth = line.getUsed();
      for (int j = 0; j < textLines.size(); j++)
      {
        TextLine textLine = textLines.get_Item(j);
        // When a text line's pixel height minus ascent exceeds the line's room below its offset,
        // the line width grows by the excess. A positive baseline shift can raise `length`, and a
        // negative one can raise `bitCount`.
        int ascent = textLine.getPixelHeight() - textLine.getAscent();
        int margin = ascent - (line.getWidth() - line.getOffset());

        if (margin > 0)
          line.setWidth(line.getWidth() + margin);

        if (textLine.getBaselineShift() > 0.0)
        {
          margin = TypeUtils.toInt(MathUtil.ceiling(-(line.getOffset() - textLine.getBaselineShift() + ascent - textLine.getPixelHeight())));
          if (margin > 0 && line.getLength() < margin)
            line.setLength(margin);
        }
        else if (textLine.getBaselineShift() < 0.0)
        {
          margin = TypeUtils.toInt(MathUtil.ceiling(line.getOffset() + ascent - textLine.getBaselineShift() - line.getWidth() + 1.0));
          if (margin > 0 && line.getBitCount() < margin)
            line.setBitCount(margin);
        }
      }

      if (textLines.get_Item(textLines.size() - 1).getText().length() == 0)
        textLines.removeAt(textLines.size() - 1);

      // Trailing spaces are removed glyph by glyph from the last piece. Each removal subtracts
      // that glyph's `getDescent` value from the line's used width and the piece's total width.
      int trailingSpaceCount = textLines.get_Item(textLines.size() - 1).getText().length()
          - StringHelper.trimTrailing(textLines.get_Item(textLines.size() - 1).getText()).length();

      if (trailingSpaceCount > 0)
      {
        TextLine lastRun = textLines.get_Item(textLines.size() - 1);
        ObjectList<CharacterLayout> runs = lastRun.getRuns();
        if (runs != null)
        {
          for (int k = 0; k < trailingSpaceCount; k++)
          {
            int lastRunIndex = runs.size() - 1;
            int trailingRunWidth = TypeUtils.toInt(runs.get_Item(lastRunIndex).getDescent());

            line.setUsed(line.getUsed() - trailingRunWidth);
            lastRun.setTotalWidth(lastRun.getTotalWidth() - trailingRunWidth);
            runs.removeAt(lastRunIndex);

            if (maxWidth < line.getUsed())
            {
              maxWidth = line.getUsed();
            }
          }

          // When no glyphs remain, the piece's extra width is also taken off the maximum width.
          if (runs.size() == 0)
          {
            maxWidth -= Converter.toInt32(Double.valueOf(lastRun.getExtraWidth()));
          }
        }
      }

      line.setHeight(line.getWidth() + line.getLength() + line.getBitCount());
      line.setOffset(line.getOffset() + line.getLength());

      if (i > 0)
      {
        RleState previousLine = lines.getLine(i - 1);
        // Row index places this line relative to the previous one: stride minus the previous
        // line's part below its offset, minus this line's offset. Example: stride 20, previous
        // height 15 and offset 12, own offset 12 give 5.
        int stride = line.getStride() - (previousLine.getHeight() - previousLine.getOffset());
        line.setRowIndex(stride - line.getOffset());
        // When the running height would go negative, the initial offset is pushed up by the
        // overlap.
        if (previousHeight + line.getRowIndex() < 0.0)
          initialOffset[0] -= (double)(previousLine.getHeight() + line.getRowIndex());
        previousHeight += (double)(line.getHeight() + line.getRowIndex());
        if (totalHeight < previousHeight)
          totalHeight = previousHeight;
      }
      else
      {
        initialOffset[0] = line.getLength();
        totalHeight = line.getHeight();
        previousHeight = totalHeight;
      }
    }
    size[0] = new ImageSize(maxWidth, TypeUtils.toInt(MathUtil.ceiling(totalHeight)));
  }

  /**
   * Scans lines from the last one backwards. It removes each line whose pieces all have
   * whitespace-only text and stops at the first line with visible text, so a fully empty
   * collection ends with no lines.
   */
  private void removeTrailingEmptyLines()
  {
    boolean non_space_found = false;
    int linesCount = lines.getLineCount();
    for (int i = linesCount - 1; i >= 0; i--)
    {
      ObjectList<TextLine> textLines = lines.getLine(i).getItems();
      for (int k = textLines.size() - 1; k >= 0; k--)
      {
        if (!StringHelper.isEmpty(StringHelper.trimStart(textLines.get_Item(k).getText())))
        {
          non_space_found = true;
          break;
        }
      }

      if (non_space_found) return;

      lines.removeLine(i);
      linesCount--;
    }
  }

  /**
   * Reflows lines wider than the rounded-up canvas width, and runs only when wrapping is
   * requested, the canvas is non-empty and `ignoreWidth` is false. Pieces are counted from the
   * end, adding pixel widths and the size of any negative extra width, until the rest fits. The
   * pieces from that point move down one line index. Example: max 100, used 150, widths [60, 50,
   * 40] moves the last two. If only the first piece would remain, nothing moves.
   */
  private void alignLines(int startLine)
  {
    final boolean wrap = wrapToWidth && !canvasSize.isEmpty() && !ignoreWidth;
    final int maxWidth = TypeUtils.toInt(MathUtil.ceiling(canvasSize.getWidth()));
    final int linesCount = lines.getLineCount();
    if (!wrap)
    {
      return;
    }

    for (int i = startLine; i < linesCount; i++)
    {
      RleState line = lines.getLine(i);
      int lineWidth = line.getUsed();
      ObjectList<TextLine> textLines = line.getItems();
      if (lineWidth > maxWidth)
      {
        int minor;
        int count = textLines.size();
        double summaryPixelWidth = 0.0;

        for (int k = count - 1; k >= 0; k--)
        {
          TextLine textLine = textLines.get_Item(k);
          summaryPixelWidth += (double)textLine.getPixelWidth();

          if (textLine.getExtraWidth() < 0.0)
            summaryPixelWidth -= textLine.getExtraWidth();

          if (lineWidth - summaryPixelWidth < maxWidth)
          {
            minor = k;
            if (minor > 0)
            {
              if (i < linesCount - 1)
              {
                RleState nextLine = lines.getLine(i + 1);
                // Each pass takes the current last piece and inserts it at the front of the next
                // line, so the moved pieces keep their order there.
                for (int j = minor; j < count; j++)
                {
                  TextLine lastItem = textLines.get_Item(textLines.size() - 1);
                  lastItem.setIndex(lastItem.getIndex() + 1);

                  nextLine.getItems().insertItem(0, lastItem);
                  textLines.removeItem(lastItem);
                }

                // Both touched lines are reset and their pieces re-added through `addLine`, so the
                // collection's measures match the new contents.
                lines.getLine(i).reset();

                Iterator textLineIterator = textLines.createIterator();
                try
                {
                  while (textLineIterator.hasNext())
                  {
                    TextLine item = (TextLine)textLineIterator.next();
                    lines.addLine(item, false);
                  }
                }
                finally
                {
                  if (TypeUtils.isInstanceOf(textLineIterator, Disposable.class))
                  {
                    ((Disposable)textLineIterator).dispose();
                  }
                }

                nextLine = lines.getLine(i + 1);
                textLines = nextLine.getItems();
                nextLine.reset();

                Iterator textLineIterator2 = textLines.createIterator();
                try
                {
                  while (textLineIterator2.hasNext())
                  {
                    TextLine item = (TextLine)textLineIterator2.next();
                    lines.addLine(item, false);
                  }
                }
                finally
                {
                  if (TypeUtils.isInstanceOf(textLineIterator2, Disposable.class))
                  {
                    ((Disposable)textLineIterator2).dispose();
                  }
                }
              }
              else
              {
                // On the last line there is no next line. Removing at index `order` repeatedly
                // takes each following piece in turn, and each is handed to the collection with
                // its raised index.
                int order = minor;
                for (int j = minor; j < count; j++)
                {
                  TextLine lastItem;

                  lastItem = textLines.get_Item(order);
                  lastItem.setIndex(lastItem.getIndex() + 1);
                  textLines.removeItem(lastItem);
                  lines.addLine(lastItem, false);
                }

                line.reset();

                Iterator textLineIterator3 = textLines.createIterator();
                try
                {
                  while (textLineIterator3.hasNext())
                  {
                    TextLine item = (TextLine)textLineIterator3.next();
                    lines.addLine(item, false);
                  }
                }
                finally
                {
                  if (TypeUtils.isInstanceOf(textLineIterator3, Disposable.class))
                  {
                    ((Disposable)textLineIterator3).dispose();
                  }
                }
              }

              // Restarts from this line, so the line that received pieces is checked again and can
              // overflow onward.
              alignLines(i);
            }

            break;
          }
        }
      }
    }
  }

  /**
   * Composes all lines into one buffer. The width is the larger of the layout and element widths,
   * or the rounded canvas width when a non-empty canvas is wrapped and not fixed-width. A zero
   * width or height returns an empty raster at once.
   */
  private RasterImage render()
  {
    RasterImage result = null;

    ImageSize size = new ImageSize();
    ImageSize[] sizes = new ImageSize[] { size };
    double[] begin = new double[] { 0.0 };
    double[] end = new double[] { 0.0 };
    computeLayoutSize(sizes, begin, end);
    sizes[0].copyTo(size);

    int totalWidth = MathUtil.max(size.getWidth(), surface.getWidth());
    int totalHeight = size.getHeight();

    double y = 0.0;

    if (!canvasSize.isEmpty() && wrapToWidth && !fixedWidth)
    {
      totalWidth = TypeUtils.toInt(MathUtil.ceiling(canvasSize.getWidth()));
    }

    if (totalWidth == 0 || totalHeight == 0)
    {
      return new ContextRaster(context, totalWidth, totalHeight);
    }

    Rectangle2 resultBounds = new Rectangle2(0, 0, totalWidth, totalHeight);
    int[] resultPixels = new int[totalWidth * totalHeight];

    int linesCount = lines.getLineCount();
    Rectangle3 matrixBounds = surface.getTextMatrix();
    boolean isEmpty = matrixBounds.isEmpty();
    float mWidth = matrixBounds.getWidth();
    int ideaXIndex = 0;

    for (int i = 0; i < linesCount; i++)
    {
      RleState line = lines.getLine(i);
      int lineWidth = line.getUsed();

      // `y` advances by each line's row index before drawing and by its height afterwards. The top
      // is `y` rounded up.
      y += (double)line.getRowIndex();

      // With `ignoreWidth`, the first line wider than the canvas ends drawing, and every later
      // line is dropped too.
      if (!canvasSize.isEmpty() && ignoreWidth && lineWidth > canvasSize.getWidth())
      {
        break;
      }

      int x = 0;
      Pair<int[], Rectangle2> buffer = renderLine(line);

      // A line wider than the text matrix is skipped when the matrix is non-empty. Otherwise it
      // widens the limit and becomes the line whose alignment `commitLine` uses.
      if (lineWidth > mWidth)
      {
        if (!isEmpty)
        {
          continue;
        }
        ideaXIndex = i;
        mWidth = lineWidth;
      }

      int bufferLimit = line.getBufferLimit();
      if (bufferLimit == 1)
      {
        x = (totalWidth - lineWidth) / 2;
      }
      else if (bufferLimit == 2)
      {
        x = totalWidth - lineWidth;
      }

      int top = TypeUtils.toInt(MathUtil.ceiling(y));
      Rectangle2 source = new Rectangle2(x, top, buffer.getSecond().getWidth(), buffer.getSecond().getHeight());
      Rectangle2 intB = Rectangle2.intersect(resultBounds, source);

      resultPixels = blendPixels(resultPixels, resultBounds, buffer.getFirst(), source, intB);

      y += (double)line.getHeight();
    }

    TransformMatrix matrix = new TransformMatrix();
    matrix.setMatrix(surface.getTransformMatrix());

    // Without a transform the buffer is written directly. With one, it is warped through a
    // pipeline, and the result is sized to the warped bounds. The partly built result is closed if
    // anything fails before it is returned.
    if (!matrix.hasTransform())
    {
      result = new ContextRaster(context, totalWidth, totalHeight);
      result.writeArgbPixels(result.getBounds(), resultPixels);
      commitLine(totalWidth, totalHeight, ideaXIndex, resultPixels);
      return result;
    }

    BufferRaster source = new BufferRaster(new Rectangle2(0, 0, totalWidth, totalHeight));
    source.writeArgbPixels(source.getBounds(), resultPixels);
    boolean successful = false;
    try
    {
      PixelWarp warp = new PixelWarp(surface.getTransformMatrix(), totalWidth, totalHeight);
      PipelineStage pipeline = new PipelineStage(source, warp);
      Pipeline.execute(source.getBounds(), pipeline);
      Rectangle2 warpedBounds = warp.getBounds();
      result = new ContextRaster(context, warpedBounds.getWidth(), warpedBounds.getHeight());
      commitLine(warpedBounds.getWidth(), warpedBounds.getHeight(), ideaXIndex, warp.getPixels());
      result.writeArgbPixels(warpedBounds, warp.getPixels());
      successful = true;
      return result;
    }
    finally
    {
      if (!successful && result != null)
      {
        result.close();
      }
    }
  }

  /**
   * Writes per-channel bytes only when a colour profile is set and its pixel format is one of the
   * two indexed formats. Each channel gets an array with one byte per pixel. Every pixel is
   * encoded by `ColorEncoder`, in the wide form when there are 5 channels, and byte `i` of the
   * code goes to channel `i`.
   */
  private void pushPixels(int[] data)
  {
    int channelCount = surface.getChannelCount() & 0xFFFF;
    ChannelBuffer[] channels = surface.getChannels();

    if (colorProfile != null)
    {
      PixelFormat pixelFmt = colorProfile.getPixelFormat();
      byte[] bytes = new byte[data.length * 4];
      PixelBytes.converter.toBytes(data, bytes);
      boolean alpha = channelCount == 5;

      if (PixelFormat.isSame(pixelFmt, PixelFormat.getIndexedFormat1())
        || PixelFormat.isSame(pixelFmt, PixelFormat.getIndexedFormat2()))
      {
        for (int i = 0; i < channelCount; i++)
        {
          channels[i].setData(new byte[data.length]);
        }

        for (int k = 0; k < data.length; k++)
        {
          byte[] code;

          if (alpha)
          {
            code = ColorEncoder.encodeWide(data[k]);
          }
          else
          {
            code = ColorEncoder.encodeNarrow(data[k]);
          }

          for (int i = 0; i < channelCount; i++)
          {
            channels[i].getData()[k] = code[i];
          }
        }
      }
    }
  }

  /**
   * Shifts the element by the given line's alignment: half the width difference for code 1, all of
   * it for code 2. Example: left 50, width 200, new width 120 and code 1 give left 90. It then
   * sets right and bottom from the new size. Pixels and channels are written only when the bounds
   * actually changed.
   */
  private void commitLine(final int width, final int height, final int index, int[] data)
  {
    RleState line = lines.getLine(index);
    switch (line.getBufferLimit())
    {
      case 1:
        surface.setLeft(surface.getLeft() + (surface.getWidth() - width) / 2);
        break;
      case 2:
        surface.setLeft(surface.getLeft() + (surface.getWidth() - width));
        break;
      default:
        break;
    }

    Rectangle2 oldBounds = surface.getBounds();

    surface.setRight(surface.getLeft() + width);
    surface.setBottom(surface.getTop() + height);

    if (Rectangle2.differs(surface.getBounds(), oldBounds))
    {
      // A new raw resource sized to the result is created only when raw data is not in use or not
      // available. Channel bytes are pushed in both cases.
      if (!surface.getUseRawData() || !surface.isRawDataAvailable())
      {
        Rectangle2 rect = new Rectangle2(0, 0, width, height);
        surface.setResource(new RawRasterData(width, height, surface.getLoadOptions(), surface.getRawDataSettings()));
        surface.writeArgbPixels(rect, data);
      }
      pushPixels(data);
    }
  }

  /**
   * Places a line's pieces left to right in a buffer of used width by height. Each piece's x is
   * the previous clipped right edge plus its extra width, floored at 0. Its top is the line offset
   * minus ascent and baseline shift, rounded up; for example, offset 20, ascent 15 and shift 2
   * give 3. Blending is clipped to the smaller of total and pixel width. Empty top rows and left
   * columns are cropped away.
   */
  private static Pair<int[], Rectangle2> renderLine(RleState line)
  {
    Rectangle2 bounds = new Rectangle2(0, 0, line.getUsed(), line.getHeight());
    int[] pixels = new int[line.getUsed() * line.getHeight()];

    ObjectList<TextLine> items = line.getItems();
    double x = 0.0;
    int y = line.getOffset();

    Iterator textLineIterator = items.createIterator();
    try
    {
      while (textLineIterator.hasNext())
      {
        TextLine textLine = (TextLine)textLineIterator.next();

        double screenAdvance = MathUtil.max(0.0, x + textLine.getExtraWidth());
        Rectangle2 box = new Rectangle2(
          Converter.toInt32(Double.valueOf(screenAdvance)),
          TypeUtils.toInt(MathUtil.ceiling(y - textLine.getAscent() - textLine.getBaselineShift())),
          textLine.getPixelWidth(),
          textLine.getPixelHeight());

        Rectangle2 charBounds = new Rectangle2(box.getX(), box.getY(),
            TypeUtils.toInt(MathUtil.ceiling(MathUtil.min(textLine.getTotalWidth(), textLine.getPixelWidth()))),
            box.getHeight());

        Rectangle2 intRegion = Rectangle2.intersect(charBounds, bounds);

        // Pieces with an invalid box are skipped without advancing x.
        if (!box.isValid())
        {
          continue;
        }

        pixels = blendPixels(pixels, bounds, textLine.getPixels(), box, intRegion);
        x = intRegion.getRight();
      }
    }
    finally
    {
      if (TypeUtils.isInstanceOf(textLineIterator, Disposable.class))
      {
        ((Disposable)textLineIterator).dispose();
      }
    }

    int top = findTopOffset(pixels, bounds);
    int left = findLeftOffset(pixels, bounds);
    Rectangle2 crop = new Rectangle2(left, top, bounds.getWidth() - left, bounds.getHeight() - top);
    int[] cropped = PixelOps.cropIntArea(pixels, bounds, crop);
    bounds.setWidth(bounds.getWidth() - left);
    bounds.setHeight(bounds.getHeight() - top);
    return new Pair<int[], Rectangle2>(cropped, bounds);
  }

  /**
   * Blends the source box into the destination over the intersection rectangle, which must lie
   * inside both the box and the bounds. Destination pixels are indexed by the bounds width, and
   * source pixels by offsets from the box origin and the box width. The destination array is
   * changed in place and returned.
   */
  private static int[] blendPixels(int[] pixels, Rectangle2 bounds, int[] textBuffer, Rectangle2 box, Rectangle2 intR)
  {
    int xEnd = intR.getRight();
    int yEnd = intR.getBottom();
    int y0 = intR.getTop();
    int[] result = pixels;
    int resultWidth = bounds.getWidth();
    int y = box.getY();
    int width = box.getWidth();

    for (int i = intR.getLeft(); i < xEnd; i++)
    {
      for (int j = y0; j < yEnd; j++)
      {
        int index1 = i + j * resultWidth;
        int index2 = i - box.getX() + (j - y) * width;
        result[index1] = ColorBlender.blend(result[index1], textBuffer[index2], 1.0f);
      }
    }

    return result;
  }

  /**
   * Values between −0.17 and 0.83, both ends excluded, give 0, so 0.8 and −0.1 both round to 0.
   * Other non-negative values add 0.5 before `toInt`, and other negative values take `toInt` minus
   * 1.
   */
  private static int roundToInt(double d)
  {
    if (d < 0.83 && d > -0.17)
      return 0;
    return d >= 0.0
      ? (TypeUtils.toInt(d + 0.5))
      : TypeUtils.toInt(d) - 1;
  }

  /**
   * Lets `wrapText` and `layoutCharacter` use either blank measuring bitmaps or real glyph
   * drawing, each returning pixels plus glyph bounds.
   */
  private interface GlyphRenderer
  {
    public Pair<int[], Rectangle2> renderCharacter(String characterText, FontDescriptor font, Color2 color, FloatSize glyphSize);
  }
}
