/*
 * Builds the updater for a picture field by creating a shape from the named image source and
 * sizing it to its surroundings. The image's size in points is read from its bytes, then shrunk in
 * turn to the paragraph limits, the cell width and the page, with uniform scaling at each step so
 * the aspect ratio holds. The bytes are embedded only when the field is not linked. The result
 * wraps the single shape, or is a FieldError when no name is given or an unlinked source gives no
 * bytes, or a FieldSkip when embedding fails and the field may fall back.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ImageDataReader;
import com.belvovio.search.internal.shaded.office.formatting.internal.ImageFormatException;
import com.belvovio.search.internal.shaded.office.formatting.internal.ImageSize;
import com.belvovio.search.internal.border.internal.StringChecks;

final class ImageFieldLoader {

    private Field field;
    private PictureFieldSwitches imageSource;

    /**
     * Casts the same field to PictureFieldSwitches, so a field that does not implement it throws
     * ClassCastException here.
     */
    static FieldUpdater create(Field field) throws Exception {
        return new ImageFieldLoader(field, (PictureFieldSwitches) field).build();
    }

    private ImageFieldLoader(Field field, PictureFieldSwitches imageSource) {
        this.field = field;
        this.imageSource = imageSource;
    }

    private FieldUpdater build() throws Exception {
        if (!StringChecks.hasText(this.imageSource.getSourceFullName()))
            return new FieldError(this.field, "Error! Filename not specified.");
        Shape shape = new Shape(this.field.getStart().getDocument(), 75);
        // The default size is set first so that a linked field whose bytes cannot be fetched still
        // gets a usable shape size.
        setDefaultSize(shape);
        shape.setWrapType(0);
        shape.getImageData().setSourceFullName(this.imageSource.getSourceFullName());
        // A null result is handled below: it is an error only when the bytes must be embedded.
        byte[] rawBytes = shape.getImageData().fetchImageBytes();
        if (rawBytes != null) {
            // readImageSize runs outside the try, so a failure while reading the size propagates
            // out of create instead of reaching the fallback handling.
            SizeD size = readImageSize(rawBytes);
            shape.setWidth(size.getWidth());
            shape.setHeight(size.getHeight());
            // A linked field keeps only the source name on the shape and never stores the bytes.
            if (!this.imageSource.isLinked()) {
                try {
                    shape.getImageData().setImageBytes(rawBytes);
                } catch (ImageFormatException ex) {
                    // When the bytes are rejected, the field is skipped if it can fall back;
                    // otherwise the size computed from those bytes is replaced by the default.
                    if (this.field.canFallBack())
                        return new FieldSkip(this.field);
                    setDefaultSize(shape);
                }
            }
        } else {
            if (!this.imageSource.isLinked())
                return new FieldError(this.field, "Error! Filename not specified.");
        }
        return new FieldResult(this.field, new FieldContent(new NodeRange(shape, shape)));
    }

    private static void setDefaultSize(Shape shape) {
        shape.setWidth(216);
        shape.setHeight(216);
    }

    private SizeD readImageSize(byte[] rawBytes) throws Exception {
        ImageSize imageSize = ImageDataReader.read(rawBytes);
        return fitToContainer(new SizeD(imageSize.getWidthPoints(), imageSize.getHeightPoints()));
    }

    // Shrinks the size to the paragraph limits, then the cell width, then the page.
    private SizeD fitToContainer(SizeD size) {
        size = fitToParagraphLimits(size);
        size = fitToCellWidth(size);
        size = fitToPageSize(size);
        return size;
    }

    /**
     * With no defined paragraph properties the size passes through; if property 1310 is present
     * the width or box path runs, otherwise the height path.
     */
    private SizeD fitToParagraphLimits(SizeD size) {
        Paragraph paragraph;
        ParagraphProperties paragraphProperties;
        if (!(paragraphProperties = (paragraph = this.field.getStart().getParentParagraph()).getParagraphProperties()).isDefined())
            return size;
        if (paragraphProperties.hasProperty(1310))
            return applyFormatScale(paragraph.getParagraphFormat(), size);
        return applyFormatHeight(paragraph.getParagraphFormat(), size);
    }

    /**
     * Alignments 0 and 2 limit only the width and 1 limits width and height; any other value
     * throws IllegalArgumentException.
     */
    private static SizeD applyFormatScale(ParagraphFormat format, SizeD size) {
        switch (format.getAlignment()) {
            default:
                throw new IllegalArgumentException();
            case 0:
            case 2:
                return fitWidthFormat(format, size);
            case 1:
                return fitBoxFormat(format, size);
        }
    }

    /**
     * Alignments 0 and 2 leave the size unchanged and 1 limits only the height; any other value
     * throws.
     */
    private static SizeD applyFormatHeight(ParagraphFormat format, SizeD size) {
        switch (format.getAlignment()) {
            default:
                throw new IllegalArgumentException();
            case 0:
            case 2:
                return size;
            case 1:
                return fitHeightFormat(format, size);
        }
    }

    private static SizeD fitBoxFormat(ParagraphFormat format, SizeD size) {
        return scaleToBox(size, format.getMaxWidth(), format.getMaxHeight());
    }

    private static SizeD fitWidthFormat(ParagraphFormat format, SizeD size) {
        return scaleToWidth(size, format.getMaxWidth());
    }

    private static SizeD fitHeightFormat(ParagraphFormat format, SizeD size) {
        return scaleToHeight(size, format.getMaxHeight());
    }

    /**
     * Applies only inside a table that does not auto-fit. The usable width is the cell width minus
     * both paddings; for example, width 200 with padding 5 and 5 gives 190, so an image 380 wide
     * is halved.
     */
    private SizeD fitToCellWidth(SizeD size) {
        Cell cell = null;
        if ((cell = this.field.getStart().getParentParagraph().getCell()) == null)
            return size;
        Table table = cell.getParentRow().getParentTable();
        if (table.getAllowAutoFit())
            return size;
        CellFormat cellFormat = cell.getCellFormat();
        return scaleToWidth(size, cellFormat.getWidth() - cellFormat.getLeftPadding() - cellFormat.getRightPadding());
    }

    private SizeD fitToPageSize(SizeD size) {
        Section pageSection = (Section) this.field.getStart().getAncestor(2);
        // Uses the full page width and height from the section's page setup, without subtracting
        // margins.
        return scaleToBox(size, pageSection.getPageSetup().getPageWidth(), pageSection.getPageSetup().getPageHeight());
    }

    /**
     * Strict less-than means a height equal to the limit is still scaled, by a factor of 1.
     */
    private static SizeD scaleToHeight(SizeD size, double maxHeight) {
        if (size.getHeight() < maxHeight)
            return size;
        return size.scale(maxHeight / size.getHeight());
    }

    /**
     * Example: maxWidth 100 and size 400 by 200 give factor 0.25, which yields 100 by 50.
     */
    private static SizeD scaleToWidth(SizeD size, double maxWidth) {
        if (size.getWidth() < maxWidth)
            return size;
        return size.scale(maxWidth / size.getWidth());
    }

    /**
     * The smaller ratio makes both sides fit; for example, 800 by 300 into 400 by 600 gives ratios
     * 0.5 and 2, so the result is 400 by 150.
     */
    private static SizeD scaleToBox(SizeD size, double maxWidth, double maxHeight) {
        if (size.getWidth() < maxWidth && size.getHeight() < maxHeight)
            return size;
        return size.scale(Math.min(maxWidth / size.getWidth(), maxHeight / size.getHeight()));
    }

    /**
     * Immutable pair of dimensions; scale returns a new instance and leaves this one unchanged.
     */
    final static class SizeD {

        private double width;
        private double height;

        public SizeD(double width, double height) {
            this.width = width;
            this.height = height;
        }

        public final double getWidth() {
            return this.width;
        }

        public final double getHeight() {
            return this.height;
        }

        public final SizeD scale(double mul) {
            return new SizeD(this.width * mul, this.height * mul);
        }

    }

}
