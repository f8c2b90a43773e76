package com.belvovio.search.internal.text.style;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.effects.ShadowOffset;
import com.belvovio.search.internal.lib.graphics.imaging.internal.fillsettings.GradientFill;
import com.belvovio.search.internal.lib.graphics.imaging.internal.fillsettings.PatternFill;
import com.belvovio.search.internal.lib.graphics.imaging.internal.fillsettings.SolidFill;
import com.belvovio.search.internal.lib.graphics.imaging.internal.resources.GradientDescriptor;
import com.belvovio.search.internal.lib.graphics.imaging.internal.resources.PatternDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.ResourceWithChannels;
import com.belvovio.search.internal.lib.graphics.imaging.internal.resources.SolidDescriptor;

public final class FillConverter {
    public static void copySolidFill(SolidFill sourceFill, SolidDescriptor target) {
        target.setColor(sourceFill.getColor());
    }

    public static void copyGradientFill(GradientFill sourceFill, GradientDescriptor target) {
        target.setAngle(sourceFill.getAngle());
        target.setColor(sourceFill.getColor());

        target.setColorStops(sourceFill.getGradientStops());
        target.setOpacityStops(sourceFill.getPatterns());


        target.setUnderline(sourceFill.isUnderline());
        target.setItalic(sourceFill.isItalic());
        target.setBold(sourceFill.isBold());

        target.setSmoothness(4096.0D);
        target.setScale(sourceFill.getScale());

        ShadowOffset offset = target.getOffset();
        if (offset != null) {
            offset.setOffsetX(sourceFill.getLineSpacing());
            offset.setOffsetY(sourceFill.getCharSpacing());
        }
    }

    public static void copyPatternFill(PatternFill sourceFill, PatternDescriptor target, ResourceWithChannels adjustment) {
        target.setScale(sourceFill.getScale());
        target.setOffset(new Point2(sourceFill.getOffsetX(), sourceFill.getOffsetY()));
        target.setPatternId(terminate(sourceFill.getPatternId()));
        target.setPatternName(terminate(sourceFill.getPatternName()));

        target.setLinked(sourceFill.isLinked());
        adjustment.updateFrom(sourceFill);
    }

    // Ensures the string ends with a null character
    private static String terminate(String value) {
        if (value.isEmpty()) {
            return "\u0000";
        }
        if (value.charAt(value.length() - 1) != '\000') {
            value = StringHelper.concat(value, '\000');
        }
        return value;
    }
}
