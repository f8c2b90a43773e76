/*
 * Renders a band of parallel lines, drawn with a pen built from a stroke style and turned by a
 * given angle, into PNG bytes. The constructor normalizes the angle and derives the image size and
 * the spacing between lines. For oblique angles it also derives a module width that snaps the size
 * to a whole number of line steps, and it may rescale the pen's dash pattern. toBytes reads that
 * state: it draws the lines on a square canvas as wide as the target's diagonal, rotates them
 * about the centre, crops the centred target rectangle, adds two corner lines for oblique angles
 * and encodes the crop as PNG.
 */
package com.belvovio.metadata.internal.barcode.rendering;

import com.belvovio.metadata.internal.core.shared.framework.internal.base.MathUtil;
import com.belvovio.metadata.internal.core.shared.framework.internal.drawing.Bitmap;
import com.belvovio.metadata.internal.core.shared.framework.internal.drawing.Colors;
import com.belvovio.metadata.internal.core.shared.framework.internal.drawing.Graphics;
import com.belvovio.metadata.internal.core.shared.framework.internal.drawing.Pen;
import com.belvovio.metadata.internal.core.shared.framework.internal.drawing.Point;
import com.belvovio.metadata.internal.core.shared.framework.internal.drawing.Rectangle;
import com.belvovio.metadata.internal.core.shared.framework.internal.drawing.Size;
import com.belvovio.metadata.internal.core.shared.framework.internal.imaging.ImageFormat;
import com.belvovio.metadata.internal.core.shared.framework.internal.stroke.StrokeStyle;
import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;
import com.belvovio.metadata.internal.core.shared.framework.system.io.MemoryStream;

public class BarcodeRenderer extends BarcodeBase {
    /**
     * Built once in the constructor by the inherited createPen and used for every line in toBytes;
     * its dash pattern may be replaced after creation.
     */
    private Pen pen;
    /**
     * Whole degrees, kept within 0 to 359 once the constructor finishes.
     */
    private int rotation;
    /**
     * Distance between neighbouring lines before rotation: the width when the folded angle is 0 or
     * 90, otherwise moduleWidth times the tangent of the folded angle.
     */
    private float lineSpacing;
    /**
     * Set only for oblique angles, and then to at least 1; for other angles it keeps its default
     * of 0.
     */
    private int moduleWidth;

    /**
     * The caller's stroke style is changed here, because both caps are set to 1 on it before
     * createPen is called with it.
     */
    public BarcodeRenderer(float width, float angle, StrokeStyle strokeStyle) {
        // The base length starts at 40. For dash style 5 the sum of the dash pattern is added and
        // the total is then scaled, so a pattern {2, 3} with scale 2 gives (40 + 5) * 2 = 90.
        float barcodeHeight = 40;
        if (strokeStyle.getDashStyle() == 5) {
            float[] strokePattern = strokeStyle.getDashPattern();

            for (float lineWidth : strokePattern) {
                barcodeHeight += lineWidth;
            }

            barcodeHeight *= strokeStyle.getDashScale();
        }

        strokeStyle.setStartCap(1);
        strokeStyle.setEndCap(1);
        this.setLineSpacing(width);
        // Java's % keeps the sign, so an angle of -45 stays -45 after the modulo and becomes 315
        // after adding 360.
        this.setRotation(Cast.toInt(angle));
        this.setRotation(getRotation() % 360);
        if (getRotation() < 0) {
            this.setRotation(getRotation() + 360);
        }

        this.setPen(createPen(strokeStyle));
        // Folds the rotation to an angle between 0 and 90 against the horizontal; for example, 315
        // % 180 = 135, which folds to 180 - 135 = 45.
        int acuteAngle = getRotation() % 180;
        if (acuteAngle > 90) {
            acuteAngle = 180 - acuteAngle;
        }

        int barcodeWidth = Cast.toInt(MathUtil.round(width));
        int roundedHeight = Cast.toInt(MathUtil.round(barcodeHeight));
        // At a quarter turn the two rounded extents trade places.
        if (acuteAngle == 90) {
            int temp = barcodeWidth;
            barcodeWidth = roundedHeight;
            roundedHeight = temp;
        }

        this.setSize(new Size(roundedHeight, barcodeWidth));
        // Worked example for the oblique case with width 10, angle 30 and base 40: moduleWidth =
        // round(10 / tan 30°) = 17 and modulesWidth = round(40 * cos 30°) = 35. That gives 2
        // modules and a height of 34. The line spacing is 17 * tan 30° ≈ 9.81, and the width is
        // round(34 / cos 30° * tan 30°) = 23.
        if (acuteAngle != 0 && acuteAngle != 90) {
            this.setModuleWidth(Math.max(1, Cast.toInt(MathUtil.round(width / MathUtil.tan((double) acuteAngle * 3.141592653589793D / 180.0D)))));
            int modulesWidth = Cast.toInt(MathUtil.round(barcodeHeight * MathUtil.cos((double) acuteAngle * 3.141592653589793D / 180.0D)));
            int moduleCount = modulesWidth / this.getModuleWidth();
            // At least one module is kept, so a base shorter than one module width still gives a
            // non-zero height.
            if (moduleCount == 0) {
                ++moduleCount;
            }

            // Rounds to the nearest count: the remainder adds one module only when twice the
            // remainder exceeds the module width. For example, 40 over 17 leaves 6, and 12 is not
            // above 17, while a remainder of 9 gives 18 and adds one.
            if (modulesWidth % this.getModuleWidth() * 2 > this.getModuleWidth()) {
                ++moduleCount;
            }

            int adjustedHeight = moduleCount * this.getModuleWidth();
            this.setLineSpacing((float) (this.getModuleWidth() * MathUtil.tan((double) acuteAngle * 3.141592653589793D / 180.0D)));
            int adjustedWidth = Cast.toInt(MathUtil.round((float) (adjustedHeight / MathUtil.cos((double) acuteAngle * 3.141592653589793D / 180.0D)) * MathUtil.tan((double) acuteAngle * 3.141592653589793D / 180.0D)));
            int maxHeight;
            // Clamps to the inherited maximum size, height first and then width, scaling the other
            // side by the same ratio with integer division.
            if (adjustedHeight > (maxHeight = this.getMaxSize().getHeight())) {
                adjustedWidth = adjustedWidth * maxHeight / adjustedHeight;
                adjustedHeight = maxHeight;
            }

            int maxWidth;
            if (adjustedWidth > (maxWidth = this.getMaxSize().getWidth())) {
                adjustedHeight = adjustedHeight * maxWidth / adjustedWidth;
                adjustedWidth = maxWidth;
            }

            // This size replaces the one set above, and its diagonal becomes the canvas side in
            // toBytes.
            this.setSize(new Size(adjustedWidth, adjustedHeight));
            // For the 23 by 34 example the diagonal is round(41.05) = 41, which is not more than 1
            // away from the base 40, so the pattern stays unchanged.
            float correctedWidth = (float) MathUtil.round(MathUtil.sqrt(MathUtil.pow((double) this.getSize().getWidth(), 2.0D) + MathUtil.pow((double) this.getSize().getHeight(), 2.0D)));
            // Stretch the dash pattern so that it repeats a whole number of times along the diagonal
            if (MathUtil.abs(correctedWidth - barcodeHeight) > 1.0F && this.getPen().getDashStyle() == 5 && this.getPen().getDashPattern().length > 0) {
                // Counts the whole repeats of the base length along the diagonal, never fewer than
                // one. A diagonal of 100 with a base of 45 gives 2 repeats and a pattern length of
                // 50, so every dash entry is scaled by 50 / 45.
                int patternRepeatsCount = Cast.toInt(correctedWidth / barcodeHeight);
                if (patternRepeatsCount == 0) {
                    ++patternRepeatsCount;
                }

                float newPatternWidth = correctedWidth / (float) patternRepeatsCount;
                float[] dashPattern = this.getPen().getDashPattern();
                float[] newDashPattern = new float[dashPattern.length];

                for (int i = 0; i < dashPattern.length; ++i) {
                    newDashPattern[i] = dashPattern[i] * newPatternWidth / barcodeHeight;
                }

                this.getPen().setDashPattern(newDashPattern);
            }
        }

    }

    private Pen getPen() {
        return this.pen;
    }

    private void setPen(Pen pen) {
        this.pen = pen;
    }

    private int getRotation() {
        return this.rotation;
    }

    private void setRotation(int value) {
        this.rotation = value;
    }

    private float getLineSpacing() {
        return this.lineSpacing;
    }

    private void setLineSpacing(float value) {
        this.lineSpacing = value;
    }

    private int getModuleWidth() {
        return this.moduleWidth;
    }

    private void setModuleWidth(int value) {
        this.moduleWidth = value;
    }

    /**
     * Each bitmap, graphics and stream is disposed in a finally block, so it is released even when
     * drawing or encoding throws.
     */
    @Override
    protected byte[] toBytes() {
        // Draw on a square canvas whose side is the diagonal, so the rotated lines cover the whole target area
        int rotatedWidth = Cast.toInt(MathUtil.round(MathUtil.sqrt(MathUtil.pow((double) this.getSize().getWidth(), 2.0D) + MathUtil.pow((double) this.getSize().getHeight(), 2.0D))));
        Bitmap bitmap = new Bitmap(rotatedWidth, rotatedWidth);
        byte[] bytes;

        try {
            Graphics graphics = Graphics.fromImage(bitmap);

            try {
                graphics.setBackgroundColor(Colors.black().toArgb());
                graphics.setSmoothingMode(2);
                graphics.setCompositingQuality(7);
                // Rotation 0 leaves the lines horizontal. Otherwise the code translates to the
                // centre, rotates and translates back, which turns the lines about the canvas
                // centre.
                if (this.getRotation() > 0) {
                    float centerX = bitmap.getWidth() / 2.0F;
                    float centerY = bitmap.getHeight() / 2.0F;
                    graphics.translate(centerX, centerY);
                    graphics.rotate((float) this.getRotation());
                    graphics.translate(-centerX, -centerY);
                }

                // One line is drawn through the centre, then lines every lineSpacing down to the
                // bottom edge and up to the top edge, which keeps the band symmetric about the
                // centre. Both loops end only when lineSpacing is positive.
                float verticalLineY = (float) bitmap.getHeight() / 2.0F;
                graphics.drawLine(this.getPen(), new Point(0.0F, verticalLineY), new Point((float) bitmap.getWidth(), verticalLineY));

                float currentLineY;
                for (currentLineY = verticalLineY + this.getLineSpacing(); currentLineY < (float) bitmap.getHeight(); currentLineY += this.getLineSpacing()) {
                    graphics.drawLine(this.getPen(), new Point(0.0F, currentLineY), new Point((float) bitmap.getWidth(), currentLineY));
                }

                // Restarts one spacing above the centre, because the centre line is already drawn.
                currentLineY = (float) bitmap.getHeight() / 2.0F - this.getLineSpacing();

                while (currentLineY > 0.0F) {
                    graphics.drawLine(this.getPen(), new Point(0.0F, currentLineY), new Point((float) bitmap.getWidth(), currentLineY));
                    currentLineY -= this.getLineSpacing();
                }
            } finally {
                if (graphics != null) {
                    graphics.dispose();
                }

            }

            // Copies the centred rectangle of the constructor's size; for example, a 41-pixel
            // canvas and a 23 by 34 size give a rectangle starting at x 9, y 3.5.
            Bitmap cropped = bitmap.cloneArea(new Rectangle((float) bitmap.getWidth() / 2.0F - (float) this.getSize().getWidth() / 2.0F, (float) bitmap.getHeight() / 2.0F - (float) this.getSize().getHeight() / 2.0F, this.getSize().getWidth(), this.getSize().getHeight()).getBounds(), bitmap.getPixelFormat());

            try {
                Graphics croppedGraphics = Graphics.fromImage(cropped);

                try {
                    // Rotations strictly between 0 and 90 or between 180 and 270 get two lines of
                    // slope height/width through the crop's top-right and bottom-left corners. The
                    // other branch draws slope -height/width lines through the top-left and
                    // bottom-right corners. Rotations of 0, 90, 180 and 270 get neither.
                    if (0 < this.getRotation() && this.getRotation() < 90 || 180 < this.getRotation() && this.getRotation() < 270) {
                        croppedGraphics.drawLine(this.getPen(), new Point(0.0F, -cropped.getHeight()), new Point((float) (cropped.getWidth() * 2), (float) cropped.getHeight()));
                        croppedGraphics.drawLine(this.getPen(), new Point(-cropped.getWidth(), 0.0F), new Point((float) cropped.getWidth(), (float) (cropped.getHeight() * 2)));
                    } else if (90 < this.getRotation() && this.getRotation() < 180 || 270 < this.getRotation() && this.getRotation() < 360) {
                        croppedGraphics.drawLine(this.getPen(), new Point((float) cropped.getWidth(), -cropped.getHeight()), new Point(-cropped.getWidth(), (float) cropped.getHeight()));
                        croppedGraphics.drawLine(this.getPen(), new Point((float) (cropped.getWidth() * 2), 0.0F), new Point(0.0F, (float) (cropped.getHeight() * 2)));
                    }
                } finally {
                    if (croppedGraphics != null) {
                        croppedGraphics.dispose();
                    }

                }

                // The finished crop is encoded as PNG into an in-memory stream, and its contents
                // are taken as an array before the stream is disposed.
                MemoryStream stream = new MemoryStream();

                try {
                    cropped.save(stream, ImageFormat.getPng());
                    bytes = stream.toArray();
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }

                }
            } finally {
                if (cropped != null) {
                    cropped.dispose();
                }

            }
        } finally {
            if (bitmap != null) {
                bitmap.dispose();
            }

        }

        return bytes;
    }
}
