package com.belvovio.forms.field;

import com.belvovio.internal.core.pdf.engine.forms.exceptions.AppearanceException;
import com.belvovio.internal.core.pdf.engine.forms.lib.checks.StringChecks;
import com.belvovio.internal.core.pdf.engine.forms.lib.decoding.StringBuilderDecoderFallbackBuffer;
import com.belvovio.internal.core.pdf.engine.forms.lib.fontmetrics.FontDescription;
import com.belvovio.a.c.a.a.h.g.fonts.FontResolver;
import com.belvovio.internal.core.pdf.engine.forms.lib.fontresolvers.FileFontResolver;
import com.belvovio.internal.core.pdf.engine.forms.lib.fontresolvers.FontResolverBase;
import com.belvovio.internal.core.pdf.engine.forms.lib.fontresolvers.NameFontResolver;
import com.belvovio.internal.core.pdf.engine.forms.lib.fontresources.FontResourceFactory;
import com.belvovio.internal.core.pdf.engine.forms.lib.fonts.CidFont;
import com.belvovio.internal.core.pdf.engine.forms.lib.fonts.PdfFont;
import com.belvovio.internal.core.pdf.engine.forms.lib.fonts.Type0FontFile;
import com.belvovio.internal.core.pdf.engine.forms.lib.objects.PdfDictionary;
import com.belvovio.internal.core.pdf.engine.forms.lib.objects.PdfDictionaryHolder;
import com.belvovio.internal.core.pdf.engine.forms.lib.objects.PdfDictionaryWrapper;
import com.belvovio.internal.core.pdf.engine.forms.lib.objects.PdfFontDictionary;
import com.belvovio.internal.core.pdf.engine.forms.lib.objects.PdfIntValue;
import com.belvovio.internal.core.pdf.engine.forms.lib.objects.PdfName;
import com.belvovio.internal.core.pdf.engine.forms.lib.objects.PdfNameValue;
import com.belvovio.internal.core.pdf.engine.forms.lib.objects.PdfText;
import com.belvovio.internal.core.pdf.engine.forms.lib.operands.Operand;
import com.belvovio.internal.core.pdf.engine.forms.lib.resources.ResourceDictionary;
import com.belvovio.internal.core.pdf.engine.forms.lib.scripting.ScriptException;
import com.belvovio.internal.core.pdf.engine.forms.lib.system.lang.StringUtils;
import com.belvovio.internal.core.pdf.engine.forms.lib.system.lang.collections.generic.FieldStack;
import com.belvovio.internal.core.pdf.engine.forms.lib.text.EncodedText;
import com.belvovio.internal.core.pdf.engine.forms.lib.types.TypeUtil;
import com.belvovio.internal.core.pdf.engine.forms.lib.util.PdfUtil;
import com.belvovio.internal.core.pdf.engine.forms.operators.BeginMarkedContent;
import com.belvovio.internal.core.pdf.engine.forms.operators.BeginMarkedContentWithProperties;
import com.belvovio.internal.core.pdf.engine.forms.operators.BeginText;
import com.belvovio.internal.core.pdf.engine.forms.operators.EndMarkedContent;
import com.belvovio.internal.core.pdf.engine.forms.operators.EndMarker;
import com.belvovio.internal.core.pdf.engine.forms.operators.EndText;
import com.belvovio.internal.core.pdf.engine.forms.operators.MoveText;
import com.belvovio.internal.core.pdf.engine.forms.operators.RecordHelper;
import com.belvovio.internal.core.pdf.engine.forms.operators.SetFillColor;
import com.belvovio.internal.core.pdf.engine.forms.operators.SetFont;
import com.belvovio.internal.core.pdf.engine.forms.operators.ShowText;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a PDF form AcroForm TextField.
 */
public class TextFieldAppearance extends FormField {
    private static final Logger LOGGER = Logger.getLogger(AnnotationBase.class.getName());

    static {
        LOGGER.setUseParentHandlers(false);
    }

    private int maxLength = -1;
    private boolean richTextEnabled = false;
    private int verticalAlignment = 0;

    public boolean getMultiline() {
        Integer fieldFlags = getFieldFlags(getAnnotationObject());

        return (fieldFlags & (1 << 12)) != 0;
    }

    public boolean isComb() {
        Integer fieldFlags = getFieldFlags(getAnnotationObject());

        return (fieldFlags & (1 << 24)) != 0;
    }

    /**
     * Gets maximal length.
     */
    public int getMaxLen() {
        if (getAnnotationObject() == null) {
            return maxLength;
        }

        return PdfUtil.getIntOr(this.getDictionary(), "MaxLen", -1);
    }

    /**
     * Gets maximal length, preferring the value of the given field.
     */
    private int getMaxLenOf(AnnotationBase formField) {
        if (formField.getDictionary().containsKey("MaxLen")) {
            return PdfUtil.getIntOr(formField.getDictionary(), "MaxLen", -1);
        } else {
            return PdfUtil.getIntOr(this.getDictionary(), "MaxLen", -1);
        }
    }

    TextFieldAppearance(PdfDictionaryHolder dictionary, FormContext context) {
        super(dictionary, context);
    }

    @Override
    void writeValues(PdfDictionary form) {
        super.writeValues(form);
        getDictionary().set("FT", new PdfNameValue("Tx"));

        if (maxLength != -1 && maxLength != 0) {
            getDictionary().set("MaxLen", new PdfIntValue(maxLength));
        }

        updateLinks();
        AnnotationHelper.resetAppearance(getAnnotationObject());
    }

    /**
     * Initializes a new instance of the <see cref="TextFieldAppearance"/> class.
     */
    public TextFieldAppearance() {
    }

    /**
     * Initializes a new instance of the <see cref="TextFieldAppearance"/> class.
     *
     * @param source = The source.
     * @param rect   = The rect.
     */
    public TextFieldAppearance(FieldSource source, Rectangle2 rect) {
        super(source, rect);
    }

    /**
     * Measures width of the text, catches unhandled exception
     *
     * @param line - text line
     * @param font - font
     * @param size - text size
     * @return width of the provided line
     */
    private double measureWidth(String line, PdfFont font, double size) {
        double width = 0;
        try {
            width = font.measureWidth(line, size);
        } catch (Exception e) {
            TextFieldAppearance.LOGGER.log(Level.INFO, "Exception occur", e);
        }
        return width;
    }

    private boolean isLineBreakAt(String value, int i) {
        return "\r".equals(StringUtils.substring(value, i, "\r".length()))
                || "\n".equals(StringUtils.substring(value, i, "\n".length()));
    }

    private boolean containsSpace(String value) {
        return StringUtils.indexOf(value, " ") != -1;
    }

    private boolean isBlank(StringBuilder value) {
        if (value == null) {
            return true;
        }
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }

    private List<String> splitWords(String text) {
        List<String> arrayList = new ArrayList<>();
        StringBuilder word = null;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == ' ') {
                if (!isBlank(word)) {
                    arrayList.add(word.toString());
                    word = null;
                } else {
                    if (word == null) {
                        word = new StringBuilder();
                    }

                    word.append(ch);
                }
            } else if (ch != '\n' && ch != '\r') {
                if (word == null) {
                    word = new StringBuilder();
                }

                word.append(ch);
            } else {
                if (word != null) {
                    arrayList.add(word.toString());
                }

                word = null;
                arrayList.add("\n");
            }
        }

        if (word != null) {
            arrayList.add(word.toString());
        }

        return arrayList;
    }

    private List<String> wrapWords(List<String> words, PdfFont font, double fontSize, double width) {
        List<String> lines = new ArrayList<>();
        String currentLine = StringUtils.Empty;
        for (String w : words) {
            double paddingWidth = 0.6;
            double borderWidth = 0;
            if (getBorder() != null) {
                borderWidth = getBorder().getWidth();
            }

            if ("\n".equals(w) || "\r".equals(w) || measureWidth(StringUtils.trim(StringUtils.concat(currentLine, w)), font, fontSize) >= width - 2 * borderWidth - paddingWidth) {
                lines.add(currentLine);
                currentLine = "";
            }
            if ("\r".equals(w) || "\n".equals(w)) {
                continue;
            }
            if (!StringChecks.isNullOrEmpty(currentLine)) {
                currentLine = StringUtils.append(currentLine, " ");
            }

            currentLine = StringUtils.append(currentLine, w);
        }

        if (!StringChecks.isNullOrEmpty(currentLine)) {
            lines.add(currentLine);
        }

        return lines;
    }

    private String normalizeNewlines(String value) {
        String result = "";
        char previousChar = 0;
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '\n' && previousChar == '\r' || ch == '\r' && previousChar == '\n') {
                previousChar = 0;
                continue;
            }

            if (ch == '\n' || ch == '\r') {
                result = StringUtils.appendChar(result, '\n');
                previousChar = ch;
                continue;
            }

            result = StringUtils.appendChar(result, ch);
            previousChar = ch;
        }

        return result;
    }

    private List<String> wrapText(String str, PdfFont font, double fontSize, double width) {
        String value = normalizeNewlines(str);
        List<String> lines = new ArrayList<>();
        if (value != null) {
            if (Double.compare(width, -1) == 0) {
                String noReturns = StringUtils.replace(value, "\n", "");
                lines.add(noReturns);
            } else {
                if (containsSpace(value)) {
                    List<String> words = splitWords(value);
                    return wrapWords(words, font, fontSize, width);
                }

                String currentLine = StringUtils.Empty;
                for (int i = 0; i < value.length(); i++) {
                    char ch = value.charAt(i);
                    if (isLineBreakAt(value, i) || measureWidth(StringUtils.concatValues(currentLine, ch), font, fontSize) >= width) {
                        if (currentLine.length() > 0) {
                            lines.add(currentLine);
                        }

                        currentLine = StringUtils.Empty;
                    }
                    if (ch != '\r' && ch != '\n') {
                        currentLine = StringUtils.appendChar(currentLine, ch);
                    }
                }

                if (!StringUtils.equals(currentLine, StringUtils.Empty)) {
                    lines.add(currentLine);
                }
            }
        }

        return lines;
    }

    private boolean containsNewline(String value) {
        return StringUtils.lastIndexOf(value, '\n') != -1 || StringUtils.lastIndexOf(value, '\r') != -1;
    }

    private double fitFontSize(String value, PdfFont font, double width, double height) {
        double maxFontSize = height - 2;
        if (getMultiline()) {
            maxFontSize = (height - 6) * 0.77d;
            if (getDefaultFontSize() > 0 && maxFontSize > getDefaultFontSize()) {
                maxFontSize = getDefaultFontSize();
            }
        }
        double minFontSize = 1;
        if (getUnsetDouble() > 0 && minFontSize < getUnsetDouble()) {
            minFontSize = getUnsetDouble();
        }
        double precision = 0.1d;
        double testFontSize = 12;
        if (containsNewline(value) && getMultiline()) {
            List<String> lines = wrapText(value, font, testFontSize, width);
            int count = lines.size();
            if (count == 0) {
                count = 1;
            }
            double retval;
            if (TypeUtil.isInstanceOf(font.getDescriptor(), FontDescription.class)) {
                retval = testFontSize * height / (TypeUtil.castTo(font.getDescriptor(), FontDescription.class).getFontMetrics().getAscent(testFontSize) - TypeUtil.castTo(font.getDescriptor(), FontDescription.class).getFontMetrics().getDescent(testFontSize)) / count / 1.2d;
            } else {
                retval = height / 1.52 / count;
            }
            if (retval > maxFontSize) {
                retval = maxFontSize;
            }

            if (retval < minFontSize) {
                retval = minFontSize;
            }

            return retval;
        }

        // binary search for the largest size that still fits
        do {
            double ps = (maxFontSize + minFontSize) / 2;
            if (maxFontSize - minFontSize < precision) {
                return minFontSize;
            }

            if (getMultiline()) {
                List<String> lines = wrapText(value, font, ps, width);
                double retval = lines.size() * ps * 1.32;
                if (TypeUtil.isInstanceOf(font.getDescriptor(), FontDescription.class)) {
                    retval = 1.2 * (TypeUtil.castTo(font.getDescriptor(), FontDescription.class).getFontMetrics().getAscent(ps) - TypeUtil.castTo(font.getDescriptor(), FontDescription.class).getFontMetrics().getDescent(ps)) * lines.size();
                }
                if (retval > height) {
                    maxFontSize = ps;
                } else {
                    minFontSize = ps;
                }
            } else {
                if (font.measureWidth(value, ps) > width) {
                    maxFontSize = ps;
                } else {
                    minFontSize = ps;
                }
            }
        }
        while (true);
    }

    @Override
    boolean isSelectable() {
        return true;
    }

    /**
     * Gets vertical alignment.
     */
    public final int getVerticalAlignment() {
        return this.verticalAlignment;
    }

    /**
     * Gets font line height.
     */
    private double getLineHeight(PdfFont font, double fontSize) {
        double retval = fontSize * 1.52;
        if (TypeUtil.isInstanceOf(font.getDescriptor(), FontDescription.class)) {
            retval = TypeUtil.castTo(font.getDescriptor(), FontDescription.class).getFontMetrics().getAscent(fontSize);
        }

        return retval;
    }

    @Override
    List<Run> buildAppearance(AnnotationBase.AppearanceState state, AnnotationBase formField) {
        Rectangle2 bbox = formField.getRotatedBounds();
        FormLock defaultAppearence = getDefaultAppearance();
        if (formField.getDictionary().containsKey("DA")) {
            defaultAppearence = new FormLock(formField.getDictionary().getDictionaryEntry("DA"));
        }

        List<Run> daOperations = new ArrayList<>();
        daOperations.add(new BeginMarkedContent("Tx"));
        daOperations.add(new RecordHelper());
        daOperations.addAll(createDrawOperations(state, formField));
        String text = getValue();
        if (getValue() == null && getDictionary().containsKey("DV")) {
            text = getDictionary().getDictionaryEntry("DV").getValueText().getText();
        }
        if (isRichText()) {
            RichTextBuilder textBuilder = new RichTextBuilder(formField, getMultiline());
            double fontSize = getDefaultAppearance().getFontSize();
            if (Double.doubleToRawLongBits(fontSize) == 0) {
                fontSize = 12;
            }

            String lineCss = StringUtils.concatValues("text-align:justify;font-size:", fontSize, "pt");
            String fontName = getDefaultAppearance().getFontName();
            if (!StringChecks.isNullOrEmpty(fontName)) {
                lineCss = StringUtils.append(lineCss, StringUtils.concat(";$font-resource:", fontName));
            }

            textBuilder.build(text, new RichTextBuilder.RichTextOptions(lineCss));
            daOperations.addAll(textBuilder.getOperations());
            daOperations.add(new EndMarkedContent());
            daOperations.add(new EndMarker());
            return daOperations;
        }

        String fontFamily;
        double borderWidth = 0;
        if (getBorder() != null) {
            borderWidth = getBorder().getWidth();
        }

        int idx = daOperations.size();

        daOperations.add(new BeginText());
        Color foreColor = Color.BLACK;
        double fontSize = formField.getRect().getHeight() / 1.5;
        if (getMultiline()) {
            fontSize = 12;
        }

        fontFamily = "Helv";

        if (defaultAppearence != null) {
            if (Double.doubleToRawLongBits(defaultAppearence.getFontSize()) != 0) {
                fontSize = defaultAppearence.getFontSize();
            }

            fontFamily = defaultAppearence.getFontName();
            foreColor = defaultAppearence.getFontColor();
            if (StringUtils.equals(fontFamily, StringUtils.Empty) || fontFamily == null) {
                fontFamily = "Helv";
            }
        }
        if (getDictionary().containsKey("C")) {
            foreColor = getColor().getFillColor();
        }

        // select resource
        AppearanceCache apps = formField.getCachedAppearance();
        apps.getSubdict("N").getStreamWriter().flush();
        PdfDictionaryHolder existingFont = null;
        String fontKey = null;
        PdfDictionaryWrapper normalApearance = apps.getSubdict("N").getAnnotationObject().toDictionary().getDictionaryEntry("Resources").toDictionary();
        if (normalApearance.containsKey("Font")) {
            if (normalApearance.getDictionaryEntry("Font").toDictionary().containsKey(fontFamily)) {
                existingFont = normalApearance.getDictionaryEntry("Font").toDictionary().getDictionaryEntry(fontFamily).getValueHolder();
                fontKey = fontFamily;
            }
        }

        if (document.getAcroForm().getCatalog().getFormDictionary() != null) {
            if (document.getAcroForm().getCatalog().getFormDictionary().containsKey("DR")) {
                PdfDictionaryWrapper resourceDict = document.getAcroForm().getCatalog().getFormDictionary().getDictionaryEntry("DR").toDictionary();
                if (resourceDict.containsKey("Font")) {
                    PdfDictionaryWrapper dictionary = resourceDict.getDictionaryEntry("Font").toDictionary();
                    if (dictionary.containsKey(fontFamily)) {
                        existingFont = dictionary.getDictionaryEntry(fontFamily).getValueHolder();
                        fontKey = fontFamily;
                        if (existingFont != null) {
                            if (!normalApearance.containsKey("Font")) {
                                normalApearance.put("Font", new PdfFontDictionary(TypeUtil.castTo(normalApearance, PdfDictionary.class)));
                            }

                            PdfDictionaryWrapper fontDict = normalApearance.getDictionaryEntry("Font").toDictionary();
                            String id = StringUtils.Empty;
                            int count = 0;
                            if (!fontDict.containsKey(fontFamily) || fontDict.getDictionaryEntry(fontFamily).getValueHolder() == null || fontDict.getDictionaryEntry(fontFamily).getValueHolder().getObjectNumber() != existingFont.getObjectNumber()) {
                                // find a free key for the font
                                while (fontDict.containsKey(StringUtils.concat(fontFamily, id))) {
                                    count++;
                                    id = StringUtils.concatValues("_", count);
                                }
                            }

                            fontKey = StringUtils.concat(fontFamily, id);
                            fontDict.put(fontKey, existingFont);
                        }
                    }
                }
            }
        }

        ResourceDictionary fonts = FontResourceFactory.createResourceFromDocument(apps.getSubdict("N").getAnnotationObject().toDictionary().getDictionaryEntry("Resources").toDictionary());
        PdfText encodedText = null;
        PdfFont fontMetrics = null;

        String txt = text;

        // check script
        if (document != null && getActionHolder() != null && getActionHolder().getScriptAction() != null) {
            try {
                if ("JavaScript".equals(getActionHolder().getScriptAction().getActionDictionary().getDictionaryEntry("S").getValue().toString())) {
                    String js = null;
                    if (getActionHolder().getScriptAction().getActionDictionary().getDictionaryEntry("JS").getValueText() != null) {
                        js = getActionHolder().getScriptAction().getActionDictionary().getDictionaryEntry("JS").getValueText().getText();
                    } else if (getActionHolder().getScriptAction().getActionDictionary().getDictionaryEntry("JS").getStreamEntry() != null) {
                        js = FormScriptHost.decodeText(getActionHolder().getScriptAction().getActionDictionary().getDictionaryEntry("JS").getStreamEntry().getStreamContent().getBytes());
                    }

                    if (js != null) {
                        txt = FormScriptHost.createHandlers(document, this)
                                .execute(StringUtils.concat("getField(\"", getFullName(), "\").", js))
                                .toString();
                    }
                }
            } catch (ScriptException e) {
                TextFieldAppearance.LOGGER.log(Level.INFO, "Exception occur", e);
            }
        }

        if (txt == null) {
            txt = StringUtils.Empty;
        }

        if (txt == null) {
            txt = StringUtils.Empty;
        }

        if (txt != null && existingFont != null && fontKey != null) {
            fontMetrics = FontResourceFactory.getOrCreateFont(existingFont);
            PdfText[] pdfTextArray = new PdfText[]{encodedText};
            PdfFont[] pdfFontArray = new PdfFont[]{fontMetrics};
            String[] strArray = new String[]{fontKey};
            try {
                FontResolver.canUseForText(PdfUtil.getString(txt), fonts, pdfTextArray, pdfFontArray, strArray);
            } catch (Exception e) {
                throw new AppearanceException("The one of the document fonts (" + fontKey + ") cannot be reused or created.");
            }

            encodedText = pdfTextArray[0];
            fontMetrics = pdfFontArray[0];
            fontKey = strArray[0];
        }

        if ((txt != null && encodedText == null) || fontKey == null) {
            if (defaultAppearence != null && defaultAppearence.getFontName() != null) {
                FontResolverBase[] resolvers = new FontResolverBase[]{new NameFontResolver(defaultAppearence.getFontName()), new FileFontResolver(defaultAppearence.getFontName())};
                PdfText[] pdfTextArray = new PdfText[]{encodedText};
                PdfFont[] pdfFontArray = new PdfFont[]{fontMetrics};
                String[] strArray = new String[]{fontKey};
                FontResolver.resolveFontBinding(resolvers, PdfUtil.getString(txt), fonts, 1, true, AnnotationBase.claimThreadFlag(), pdfTextArray, pdfFontArray, strArray);
                encodedText = pdfTextArray[0];
                fontMetrics = pdfFontArray[0];
                fontKey = strArray[0];
            }
        }

        if ((txt != null && encodedText == null) || fontKey == null) {
            PdfText[] pdfTextArray = new PdfText[]{encodedText};
            PdfFont[] pdfFontArray = new PdfFont[]{fontMetrics};
            String[] strArray = new String[]{fontKey};
            FontResolver.canEncodeText(txt, fonts, pdfTextArray, pdfFontArray, strArray);
            encodedText = pdfTextArray[0];
            fontMetrics = pdfFontArray[0];
            fontKey = strArray[0];
        }

        Rectangle2 rect = formField.getRectMaybeRotated(true);
        if (txt != null && !getMultiline()) {
            double fw = 0.8d;
            if (isFlagEnabled()) {
                double w = fontMetrics.measureTextWidth(encodedText, fontSize);
                if (w > rect.getWidth()) {
                    fontSize = fontSize * rect.getWidth() * fw / w;
                }
            }
        }
        if (defaultAppearence == null || Double.doubleToRawLongBits(defaultAppearence.getFontSize()) == 0) {
            fontSize = fitFontSize(txt, fontMetrics, bbox.getWidth() - borderWidth * 2 - 2, bbox.getHeight() - borderWidth * 2 - 2);
        }

        List<String> lines = wrapText(txt, fontMetrics, fontSize, getMultiline() ? bbox.getWidth() - borderWidth * 2 - 2 : -1);
        double acc = bbox.getHeight();
        double moveY = 0;
        double h = bbox.getHeight();
        if (getMultiline()) {
            h = fontSize;

            if (bbox.getHeight() > h * 2) {
                h = 1.32 * fontSize;
                h = getFontHeight(fontMetrics, fontSize);
            }
        } else {
            if (formField.getAnnotationContext().getRotation() == 0) {
                acc += 0.5;
            }
        }

        double[] hRef = new double[]{h};
        double top = getLeading(lines.size(), (float) bbox.getHeight(), hRef);
        h = hRef[0];

        double textLeft = 0;
        int align = getQuadding();
        if (formField.getDictionary().containsKey("Q")) {
            align = formField.getQuadding();
        }

        for (String line : lines) {
            StringBuilderDecoderFallbackBuffer sb = new StringBuilderDecoderFallbackBuffer();
            sb.setValue(line);
            line = sb.getText();
            double left = 0;
            double adv = 0;
            double fixedWidth = 0;
            double w = 0;
            fixedWidth = measureWidth(line, fontMetrics, fontSize);
            if (isComb()) {
                int maxLen = getMaxLenOf(formField);
                w = (formField.getRect().getWidth() - 2 * borderWidth) / maxLen;
                fixedWidth = w * line.length();
            }

            // align
            if (isComb() && w > 0) {
                switch (align) {
                    case 1:
                        left = borderWidth * 2;
                        break;
                    case 2:
                        left = (getMaxLenOf(formField) - line.length()) / 2 * w + borderWidth;
                        break;
                    case 3:
                        left = (getMaxLenOf(formField) - line.length()) * w + borderWidth * 2;
                        break;
                }
            } else {
                switch (align) {
                    case 1:
                        left = borderWidth * 2;
                        break;
                    case 2:
                        left = (bbox.getWidth() - fixedWidth) / 2;
                        break;
                    case 3:
                        left = bbox.getWidth() - borderWidth - fixedWidth;
                        break;
                }
            }

            textLeft = left - textLeft;

            moveY = computeLineY(adv, acc, h, getLineHeight(fontMetrics, fontSize), borderWidth, lines.size() > 1);
            daOperations.add(new SetFillColor(foreColor));
            daOperations.add(new SetFont(fontKey, fontSize));
            daOperations.add(new MoveText(textLeft, moveY - top));

            if (isComb()) {
                addCombCells(formField, daOperations, line, fontMetrics, fontSize);
            } else {
                PdfText[] text_refs = new PdfText[]{null};
                fontMetrics.encode(line, text_refs);
                encodedText = text_refs[0];

                String charValue = encodedText.getText();
                boolean isFound = false;
                String charText = "";
                for (int j = 0; j < charValue.length(); j++) {
                    // NUL codes are replaced with spaces and the line is encoded again
                    if (charValue.charAt(j) == '\u0000') {
                        charText = StringUtils.appendChar(charText, ' ');
                        isFound = true;
                    } else {
                        charText = StringUtils.appendChar(charText, charValue.charAt(j));
                    }
                }

                if (isFound) {
                    PdfText[] text_refs2 = new PdfText[]{encodedText};
                    fontMetrics.encode(charText, text_refs2);
                    encodedText = text_refs2[0];
                }

                daOperations.add(new ShowText(-1, new EncodedText(encodedText)));
            }

            textLeft = left;
            top = moveY;
            acc -= h;
            if (acc < 0) {
                break;
            }
        }
        double shiftY = 0;
        if (moveY > 0) {
            switch (getVerticalAlignment()) {
                case 2:
                    shiftY = (moveY - 2 * borderWidth) / 2;
                    break;
                case 3:
                    shiftY = moveY - 2 * borderWidth;
                    break;
            }

            if (shiftY > 0) {
                daOperations.add(idx + 1, new MoveText(0, -shiftY));
            }
        }

        daOperations.add(new EndText());

        daOperations.add(new EndMarker());
        daOperations.add(new EndMarkedContent());
        return daOperations;
    }

    /**
     * Gets font descent.
     */
    static double getFontDescent(PdfFont font, double fontSize) {
        double retval = 0;

        if (TypeUtil.isInstanceOf(font, Type0FontFile.class) &&
                TypeUtil.castTo(font, Type0FontFile.class).getFontFile() != null) {
            retval = fontSize * TypeUtil.castTo(font, Type0FontFile.class).getFontFile().getBBox()[1] / 1000.0;
        } else {
            if ((font.getFontInfo() != null && font.getFontInfo().getWidths() != null &&
                    font.getFontInfo().getHeights() != null) || !TypeUtil.isInstanceOf(font, CidFont.class)) {
                retval = font.getDescent(fontSize);
            } else {
                FontDescription fd = (FontDescription) font.getDescriptor();
                double ascent = fd.getMetrics().getMetricsInfo().getAscent();
                double descent = fd.getMetrics().getMetricsInfo().getDescent();
                if (!PdfUtil.nearlyEquals(ascent, 0, 0.1)) {
                    retval = ascent / TypeUtil.scaleBy(fd.getFontMetrics().getBBox(), 10) * fontSize;
                } else {
                    retval = font.getDescent(fontSize);
                }
            }
        }

        return retval;
    }

    /**
     * Gets font height.
     */
    static double getFontHeight(PdfFont font, double fontSize) {
        double retval = 0;

        if (TypeUtil.isInstanceOf(font, Type0FontFile.class) &&
                TypeUtil.castTo(font, Type0FontFile.class).getFontFile() != null) {
            int[] bbox = TypeUtil.castTo(font, Type0FontFile.class).getFontFile().getBBox();
            retval = fontSize * (bbox[3] - bbox[1]) / 1000.0;
        } else {
            if ((font.getFontInfo() != null && font.getFontInfo().getWidths() != null &&
                    font.getFontInfo().getHeights() != null) || !TypeUtil.isInstanceOf(font, CidFont.class)) {
                retval = font.getAscent(fontSize) - font.getDescent(fontSize);
            } else {
                FontDescription fd = (FontDescription) font.getDescriptor();
                double ascent = fd.getMetrics().getMetricsInfo().getAscent();
                double descent = fd.getMetrics().getMetricsInfo().getDescent();
                if (PdfUtil.nearlyEquals(ascent, 0, 0.1) || PdfUtil.nearlyEquals(descent, 0, 0.1)) {
                    retval = font.getAscent(fontSize) - font.getDescent(fontSize);
                } else {
                    retval = (ascent - descent) / TypeUtil.scaleBy(fd.getFontMetrics().getBBox(), 10) * fontSize;
                }
            }
        }

        return retval;
    }

    /**
     * Computes Y coordinate of the next line.
     *
     * @param moveY      - not used
     * @param acc        - remaining height
     * @param h          - line spacing
     * @param lineHeight - font line height
     * @param b          - border width
     * @param lines      - whether there is more than one line
     */
    double computeLineY(double moveY, double acc, double h, double lineHeight, double b, boolean lines) {
        double leadingOffset = 0;
        if (lines) {
            leadingOffset = 2 * b;

            moveY = acc - h - leadingOffset;
        } else {
            moveY = acc - h + (h - lineHeight) / 2 + b - 0.5;
        }

        return moveY;
    }

    float getLeading(int linesCount, float height, double[] h) {
        return 0;
    }

    /**
     * Places each character of the line in its own comb cell.
     *
     * @param field    = field
     * @param daOps    - sequence of drawing operations
     * @param line     - text line
     * @param font     - font
     * @param fontSize - font size
     */
    private void addCombCells(AnnotationBase field, List<Run> daOps, String line, PdfFont font, double fontSize) {
        int maxLen = getMaxLen();
        if (maxLen < 0) {
            maxLen = line.length();
        }

        double fieldBorderWidth = field.getBorder() != null ? field.getBorder().getWidth() : 0;
        double borderWidth = getBorder() != null ? getBorder().getWidth() : 0;
        double cellWidth = (field.getRect().getWidth() - fieldBorderWidth * 2) / maxLen;
        double standardCharWidth = 0;
        if (line.length() > 0) {
            standardCharWidth = measureWidth(StringUtils.substring(line, 0, 1), font, fontSize);
        }

        double offset = 0;
        double cellStart = 0;
        double prevPosX = borderWidth;
        daOps.add(new MoveText(borderWidth, 0));
        for (int i = 0; i < maxLen && i < line.length(); i++) {
            String symbol = StringUtils.substring(line, i, 1);
            double charWidth = measureWidth(symbol, font, fontSize);
            cellStart = offset + (cellWidth - charWidth) / 2;
            PdfText encodedSymbol = null;
            PdfText[] symbolRef = new PdfText[]{encodedSymbol};
            font.encode(symbol, symbolRef);
            encodedSymbol = symbolRef[0];
            daOps.add(new MoveText(cellStart - prevPosX, 0));

            prevPosX = cellStart;
            daOps.add(new ShowText(-1, new EncodedText(encodedSymbol)));

            offset += cellWidth;
        }
    }

    /**
     * Gets value.
     */
    @Override
    public String getValue() {
        return super.getValue();
    }

    /**
     * Sets value.
     */
    @Override
    public void setValue(String value) {
        FieldUtil.enterLock();
        try {
            String oldValue = super.getValue();
            if (value != null) {
                int len = value.length();
                if (getMaxLen() != -1) {
                    int maxLen = getMaxLen();
                    if (len < maxLen) {
                        maxLen = len;
                    }

                    value = StringUtils.substring(value, 0, maxLen);
                }
            }

            super.setValue(value);
        } finally {
            FieldUtil.exitLock();
        }
    }

    /**
     * Gets a flag indicating whether rich text is enabled.
     */
    boolean isRichText() {
        return this.richTextEnabled;
    }

    private void balanceMarkers(RunCollection runs) {
        int balance = 0;
        for (Run run : runs) {
            if (TypeUtil.isInstanceOf(run, RecordHelper.class)) {
                balance++;
            }
            if (TypeUtil.isInstanceOf(run, EndMarker.class)) {
                balance--;
            }
        }

        if (balance < 0) {
            for (int i = 0; i < -balance; i++) {
                runs.insertAt(1, new RecordHelper());
            }
        }

        if (balance > 0) {
            for (int i = 0; i < balance; i++) {
                runs.add(new EndMarker());
            }
        }
    }

    /**
     * Filters the text markers.
     */
    @Override
    void filterTextMarkers(RunCollection runs) {
        List<Run> newRuns = new ArrayList<Run>();
        FieldStack<Run> stack = new FieldStack<Run>();
        BeginMarkedContent fieldBt = null;
        Iterator iterator = runs.enumerate();
        while (iterator.hasNext()) {
            Run run = (Run) iterator.next();
            if (fieldBt != null) {
                newRuns.add(run);
            }
            if (!(run instanceof BeginMarkedContent) && !(run instanceof BeginMarkedContentWithProperties)
                    && !(run instanceof EndMarkedContent)) {
                continue;
            }
            if (!(run instanceof EndMarkedContent)) {
                stack.push(run);
            }
            if (fieldBt == null && TypeUtil.isInstanceOf(run, BeginMarkedContent.class)) {
                BeginMarkedContent bt = (BeginMarkedContent) run;
                if (bt.getOperands().size() > 0) {
                    PdfName name = TypeUtil.castTo(((Operand) bt.getOperands().get(0)).getValue(), PdfName.class);
                    if (name != null) {
                        if ("Tx".equals(name.toString())) {
                            fieldBt = bt;
                            newRuns.add(fieldBt);
                        }
                    }
                }
            } else if (run instanceof EndMarkedContent && stack.size() > 0) {
                if (stack.peek() == fieldBt) {
                    fieldBt = null;
                }
                stack.pop();
            }
        }

        runs.replaceAll(newRuns);
        balanceMarkers(runs);
    }
}
