/*
 * Builds style block arrays headed by a fill style chosen from a fill type code. createFillStyle
 * maps codes 0, 1 and 2 to color, pattern and gradient fills and rejects every other code.
 * createStyleArray puts that fill first, an empty text record second and ShapeFactory's shared
 * style list after them.
 */
package com.belvovio.search.internal.render2;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.exceptions.ArgumentException2;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.fill.FillType;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.ColorFill;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.FillStyle;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.Gradient;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.GradientFill;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.txt2.PatternFill;
import com.belvovio.search.internal.shaded.graphics.imaging.system.EnumHelper;
import com.belvovio.search.internal.shaded.graphics.imaging.system.collections.Generic.ObjectList;

public final class StyleArrayFactory {
    public static PsBlock[] createStyleArray(int fillType) {
        ObjectList<PsBlock> result = new ObjectList<PsBlock>();
        result.addItem(createFillStyle(fillType));
        result.addItem(ShapeFactory.createText(StringHelper.EMPTY));
        // The shared list is always built with fill type 0, whatever fillType was passed, so the
        // parameter affects only the leading fill style.
        result.addAll(ShapeFactory.createStyleList(0));
        return result.toArray(new PsBlock[0]);
    }

    private static FillStyle createFillStyle(int fillType) {
        if (fillType == 0) {
            return new ColorFill(Color2.getDefault());
        } else if (fillType == 1) {
            return new PatternFill();
        } else if (fillType == 2) {
            // The gradient fill takes its color and alpha stops from a freshly created default
            // gradient.
            Gradient gradient = Gradient.createDefault();
            return new GradientFill(gradient.getColorStops(), gradient.getAlphaStops());
        }

        // Any other code, such as 3 or -1, ends here with ArgumentException2, whose message names
        // the type through EnumHelper.
        throw new ArgumentException2(StringHelper.concatAll(new String[]{"FillType '",
                EnumHelper.toString(FillType.class, fillType), "' is not supported."}));
    }
}
