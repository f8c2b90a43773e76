/*
 * Builds lines of measured runs from the text blocks of an object node and draws them on a render
 * context's canvas. layoutFrom feeds each block to addLines, which styles each text run with
 * createStyle, wraps it against the area width with wrapText and wrapLine, and appends Run objects
 * to Line items in this list. layoutItems draws each run as text or as an embedded image, moving
 * down by each line's height. layoutVertical runs that pass and then shifts the canvas matrix by a
 * vertical alignment offset. Lines must be built before either layout call; on an empty list both
 * return early.
 */
package com.belvovio.search.internal.shaded.lib.imaging.internal.textlayout;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.lib.imaging.internal.rendering.RenderContext;
import com.belvovio.search.internal.shaded.lib.imaging.internal.cdrtext.CdrEmbeddedImage;
import com.belvovio.search.internal.shaded.lib.imaging.internal.cdrtext.CdrObjectNode;
import com.belvovio.search.internal.shaded.lib.imaging.internal.cdrtext.CdrTextBlock;
import com.belvovio.search.internal.shaded.lib.imaging.internal.cdrtext.CdrTextRun;
import com.belvovio.search.internal.shaded.lib.imaging.internal.cdrtext.CdrTextRuns;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.shaded.lib.imaging.internal.textformat.CdrCharFlags;
import com.belvovio.search.internal.shaded.lib.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.shaded.lib.imaging.system.Disposable;
import com.belvovio.search.internal.shaded.lib.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.shaded.lib.imaging.fileformats.cdr.objects.CdrStyledObject;
import com.belvovio.search.internal.cdr.geometry.CdrFontUtils;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;

import java.util.Iterator;
import java.util.List;

public class LineLayout extends ObjectList<Line> {

    private final String defaultFontName;
    private final float defaultFontSize;
    /**
     * createStyle passes this value to setFontColor whenever no style is found or the style has no
     * fill colour.
     */
    private final int defaultFontId;
    /**
     * The width drives wrapping and horizontal alignment; the height drives vertical alignment in
     * layoutVertical.
     */
    private final FloatSize area = new FloatSize();
    /**
     * createStyle converts style font sizes with CdrFontUtils.convertFontSize only when this is
     * below 1600.
     */
    private final int resolution;
    private CdrObjectNode source;

    /**
     * Inicjalizuje nową instancję klasy układu linii.
     *
     * @param defaultFontName Domyślna nazwa czcionki.
     * @param defaultFontSize Domyślny rozmiar czcionki.
     * @param area Powierzchnia tekstu.
     */
    public LineLayout(String defaultFontName, float defaultFontSize, int defaultFontId, FloatSize area,
            int resolution) {

        this.defaultFontName = defaultFontName;
        this.defaultFontSize = defaultFontSize;
        this.defaultFontId = defaultFontId;

        // The area field is final and already allocated, so the argument's values are copied into
        // it with copyTo instead of replacing the reference.
        area.copyTo(this.area);

        this.resolution = resolution;
    }

    /**
     * Ustawia obiekt wyliczający elementy u nowego modelu.
     *
     * @param source Obiekt wyliczający elementy najwyższego poziomu.
     */
    public final void layoutFrom(CdrObjectNode source) {
        this.source = source;

        // addLines opens a new Line on every call, so each text block starts on its own line.
        Iterator<CdrTextBlock> iter = source.getTextBlocks().getEnumerator();
        try {
            while (iter.hasNext()) {
                CdrTextBlock block = iter.next();
                this.addLines(block.getTextRuns(), block.getStyles(), block.getCharFlags(), block.getEmbeddedImages());
            }
        } finally {
            // The iterator is disposed only if it implements Disposable, and in finally, so an
            // exception in addLines still releases it.
            if (TypeUtils.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
    }

    /**
     * Wykonuje rozłożenie układu całego tekstu, używając dostarczonego punktu startowego.
     *
     * @param context Kontekst renderowania.
     * @param useTextMatrix Czy rysować tekst z bieżącą macierzą przekształcenia.
     * @param origin Pozycja startowa.
     */
    public final Point3 layoutItems(RenderContext context, boolean useTextMatrix, Point3 origin) {
        // An empty layout returns the origin argument itself rather than a new point.
        if (this.size() == 0) {
            return origin;
        }

        float x = origin.getX();
        float y = origin.getY();

        Iterator<Line> iter = this.getEnumerator();
        while (iter.hasNext()) {
            Line line = iter.next();

            // The alignment shift is applied from the origin on each line. Alignment 2 centres the
            // line in the area width: area 100, line 60 gives x + 20. Alignment 3 aligns the line
            // to the right edge of the area width: area 100, line 60 gives x + 40.
            switch (line.getAlignment()) {
                case 2: {
                    x += (area.getWidth() - line.getWidth()) / 2;
                    break;
                }
                case 3: {
                    x += area.getWidth() - line.getWidth();
                    break;
                }
            }

            int i = 0;
            Iterator<Run> iter2 = line.getRuns().getEnumerator();
            try {
                while (iter2.hasNext()) {
                    Run run = iter2.next();

                    FloatSize size = run.getSize();
                    // The run's box starts at the current pen position and takes the run's
                    // measured size; x advances by the run's width after drawing.
                    Rectangle3 rect = new Rectangle3(new Point3(x, y), new FloatSize(size.getWidth(), size.getHeight()));
                    context.getCanvas().setColor(CdrFontUtils.toColor(run.getStyle().getFontColor()));
                    context.getCanvas().setFont(run.getStyle().getFont());

                    // A null canvas matrix stays null, and that also skips the clamp below.
                    AffineMatrix matrix = context.getCanvas().getMatrix() == null ? null : context.getCanvas().getMatrix().copy();

                    // Dla wersji 1700 przesunięcie poziome macierzy jest ograniczane.
                    if (context.getDocument().getVersion() == 1700 && line.getAlignment() == 0 && matrix != null) {
                        float translateX = matrix.getTranslateX();
                        float translateY = matrix.getTranslateY();
                        // Only translateX is limited, and only from above: with maxOffsetX 50, a
                        // translation of 80 becomes 50 while 30 stays as it is; scale, shear and
                        // translateY carry over unchanged into the new matrix.
                        if (translateX > context.getMaxOffsetX()) {
                            translateX = context.getMaxOffsetX();
                        }
                        matrix = new AffineMatrix(matrix.getScaleX(), matrix.getShearY(), matrix.getShearX(), matrix.getScaleY(), translateX, translateY);
                    }

                    // A run with an embedded image sets the possibly clamped matrix on the canvas
                    // and draws the image after moving the box up by its height, so y 100 with
                    // height 12 draws from y 88; commit follows each image.
                    if (run.getLineMetrics() != null) {
                        context.getCanvas().setMatrix(matrix);

                        rect.setY(rect.getY() - rect.getHeight());

                        context.getCanvas().drawImage(rect, run.getLineMetrics().getImage());

                        context.getCanvas().commit();
                    } else {
                        // Text runs pass the matrix only when useTextMatrix is true; otherwise
                        // drawText receives null.
                        context.getCanvas().drawText(run.getText(), rect, useTextMatrix ? matrix : null);
                    }

                    x += size.getWidth();

                    ++i;
                }
            } finally {
                if (TypeUtils.isInstanceOf(iter2, Disposable.class)) {
                    ((Disposable) iter2).dispose();
                }
            }

            x = origin.getX();
            y += line.getHeight();
        }

        return new Point3(x, y);
    }

    public final void layoutVertical(RenderContext context, boolean useTextMatrix, Point3 origin,
            int verticalAlignment) {

        if (this.size() == 0) {
            return;
        }

        // The first line's height is added to the start y, so drawing begins one line below the
        // origin.
        float offset = this.get_Item(0).getHeight();
        Point3 itemOrigin = new Point3(origin.getX(), origin.getY() + offset);

        // The canvas matrix is set to null before layoutItems reads it for each run.
        context.getCanvas().setMatrix(null);
        float textHeight = this.layoutItems(context, useTextMatrix, itemOrigin.clonePoint()).getY() - (context.getOriginY() + offset);

        // Przesunięcie w pionie zależne od wyrównania.
        float adjustment = 0;
        // With area height 100 and textHeight 22, case 1 gives 39, case 2 gives 78, and any other
        // value keeps 0; the absolute value of textHeight is used in both cases.
        switch (verticalAlignment) {
            case 1: {
                adjustment = (area.getHeight() - MathUtil.abs(textHeight)) / 2;
                break;
            }
            case 2: {
                adjustment = area.getHeight() - MathUtil.abs(textHeight);
                break;
            }
        }

        // The adjustment is a pure y translation. It is multiplied onto the canvas matrix after
        // the lines have been drawn and is then committed.
        AffineMatrix offsetMatrix = new AffineMatrix(1, 0, 0, 1, 0, adjustment);
        context.getCanvas().multiplyMatrix(offsetMatrix);
        context.getCanvas().commit();
    }

    private RunStyle createStyle(CdrTextRun text, CdrStyledObject[] styles) {
        RunStyle run = new RunStyle();

        // Style ids are one-based. Subtracting one and clamping into 0 to length-1 maps id 0 to
        // the first style, and maps id 9 with four styles to the last one (8 clamped to 3).
        int styleId = text.getStyleId() - 1;
        CdrStyledObject style = null;
        if (styles != null && styles.length > 0) {
            styleId = MathUtil.maxInt(0, styleId);
            styleId = MathUtil.minInt(styles.length - 1, styleId);
            style = styles[styleId];
        }
        // A null or empty styles array, or a null entry, leads to the else branch: default font
        // name and size, font style 0, fontId 0, and defaultFontId as the colour.
        if (style != null) {
            String fontName = style.getFontName();
            float fontSize = (float) style.getFontSize();
            // The conversion runs before the zero check below, so the fallback to defaultFontSize
            // tests the converted value.
            if (resolution < 1600) {
                fontSize = CdrFontUtils.convertFontSize(fontSize);
            }
            int fontWeight = style.getFontWeight();
            boolean fontItalic = false;
            // Weights above 600 select font style 1 through toFontStyle; a weight of 600 or below
            // selects 0.
            if (fontWeight > 600) {
                fontItalic = true;
            }

            // The fill colour is used only when both a fill and its colour exist; otherwise
            // defaultFontId becomes the colour value.
            if (style.getFill() != null && style.getFill().getColor() != null) {
                run.setFontColor(style.getFill().getColor().getValue());
            } else {
                run.setFontColor(this.defaultFontId);
            }

            if (fontName == null) {
                fontName = this.defaultFontName;
            }
            if (fontSize == 0) {
                fontSize = this.defaultFontSize;
            }
            // The style's alignment is stored as the run's fontId; Line.addRun copies it into the
            // line alignment that layoutItems switches on.
            run.setFontId(style.getAlignment());
            run.setFont(FontRepository.getDefault().createFont(fontName, fontSize, GeometryConverter.toFontStyle(fontItalic ? 1 : 0)));
        } else {
            run.setFontId(0);
            run.setFont(FontRepository.getDefault().createFont(this.defaultFontName, this.defaultFontSize, GeometryConverter.toFontStyle(0)));
            run.setFontColor(this.defaultFontId);
        }

        return run;
    }

    /**
     * Dzieli przebiegi tekstu na linie mieszczące się w szerokości obszaru.
     */
    public final void addLines(CdrTextRuns texts, CdrStyledObject[] styles, CdrCharFlags flags, List<CdrEmbeddedImage> embedded) {
        // The new Line is added before any run, so a block without runs still adds a line of width
        // and height 0.
        Line line = new Line();
        this.addItem(line);

        // Tracks the width already used on the open line and passes it to wrapText, so the first
        // segment of a run continues the line left open by the previous run.
        float currentLineWidth = 0;

        int i = 0;
        Iterator<CdrTextRun> iter = texts.getEnumerator();
        while (iter.hasNext()) {
            CdrTextRun text = iter.next();

            // Only the block's first run is blanked when its whole text is a CR LF pair; a later
            // run keeps it, and its CR is stripped below, leaving a lone newline for wrapText.
            if (i == 0 && "\r\n".equals(text.getText())) {
                text.setText("");
            }

            RunStyle style = this.createStyle(text, styles);

            String str = text.getText();
            // Removing carriage returns leaves \n as the only paragraph break that wrapText splits
            // on.
            str = StringHelper.replace(str, "\r", "");

            FontDescriptor font = style.getFont();

            ObjectList<String> items = wrapText(str, font, area.cloneSize(), currentLineWidth);

            int j = 0;
            Iterator<String> iter2 = items.getEnumerator();
            try {
                while (iter2.hasNext()) {
                    String it = iter2.next();

                    Run run = new Run();
                    run.setStyle(style);
                    run.setText(it);

                    // A segment becomes an image run when images exist, flags is present and the
                    // text-run index i appears in flags; it always takes the list's first image.
                    // Its height is 0.75 of the font size and its width keeps the image's aspect
                    // ratio: font size 16 gives height 12, and a 60 by 24 image gives scale 2 and
                    // width 30.
                    if (embedded != null && flags != null && embedded.size() > 0 && flags.indexOf(i) > -1) {
                        CdrEmbeddedImage image = embedded.get(0);
                        float height = font.getSize() * 0.75f;
                        float scale = image.getHeight() / height;
                        float width = image.getWidth() / scale;
                        run.setSize(new FloatSize(width, height));
                        run.setLineMetrics(image);
                    } else {
                        run.setSize(GeometryConverter.toSizeDescriptorF(font.measureString(it)));
                    }

                    line.addRun(run);

                    // Every segment except the last closes its line, so a new Line is opened after
                    // it, while the last segment's line stays open for the next text run; three
                    // segments add two lines.
                    if (j < items.size() - 1) {
                        line = new Line();
                        this.addItem(line);
                    }

                    // Read after a possible new line, so this is 0 right after a break and the
                    // line's running width otherwise.
                    currentLineWidth = line.getWidth();

                    ++j;
                }
            } finally {
                if (TypeUtils.isInstanceOf(iter2, Disposable.class)) {
                    ((Disposable) iter2).dispose();
                }
            }

            ++i;
        }
    }

    private static ObjectList<String> wrapText(String text, FontDescriptor font, FloatSize area, float currentLineWidth) {
        // Text breaks at \n first. Only the first paragraph continues the current line; each later
        // paragraph starts from width 0.
        String[] paragraphs = StringHelper.split(text, '\n');

        ObjectList<String> lines = new ObjectList<String>();
        // A zero or negative area width turns wrapping off, and each paragraph becomes one segment
        // as it is.
        if (area.getWidth() > 0) {
            float next = currentLineWidth;
            for (String paragraph : paragraphs) {
                ObjectList<String> wrapped = wrapLine(paragraph, font, MathUtil.abs(area.getWidth()), next);
                lines.addCollection(wrapped);
                next = 0;
            }
        } else {
            lines.addRange(paragraphs);
        }

        return lines;
    }

    private static ObjectList<String> wrapLine(String line, FontDescriptor font, float maxWidth, float currentLineWidth) {
        ObjectList<String> lines = new ObjectList<String>();

        // A line fits only if it is strictly narrower than maxWidth; a line that reaches exactly
        // maxWidth goes through the word loop.
        if (currentLineWidth + GeometryConverter.toSizeDescriptorF(font.measureString(line)).getWidth() < maxWidth) {
            lines.addItem(line);
            return lines;
        }

        String current = StringHelper.EMPTY;
        String[] tokens = StringHelper.split(line, ' ');
        for (String token : tokens) {
            // Each candidate is current plus a space plus the token, so the first candidate starts
            // with a space, and that space is included in the measured width.
            String next = StringHelper.concat(new Object[]{current, Character.valueOf(' '), token});
            FloatSize size = GeometryConverter.toSizeDescriptorF(font.measureString(next));
            // On overflow, the text so far is emitted and the token starts a new line from width
            // 0. If the first token already overflows, an empty segment is emitted, and in
            // addLines that closes the open line. Example: maxWidth 100, " aa" 40, " aa bb" 80 and
            // " aa bb cc" 120 yield " aa bb" and then "cc".
            if (currentLineWidth + size.getWidth() > maxWidth) {
                lines.addItem(current);
                current = token;
                currentLineWidth = 0;
            } else if (currentLineWidth + size.getWidth() == maxWidth) {
                lines.addItem(next);
                current = StringHelper.EMPTY;
                currentLineWidth = 0;
            } else {
                current = next;
            }
        }

        // Leftover text is emitted unless it is empty, which is the case after an exact fit on the
        // last token.
        if (!StringHelper.isNullOrEmpty(current)) {
            lines.addItem(current);
        }

        return lines;
    }

}
