/*
 * Converts an ApsText into an ApsPath of glyph outlines that share the text's transform. It first
 * gathers glyphs for every character, then lays each non-space glyph out left to right as a child
 * path carrying the text's fill and stroke.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.util;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.foundation.rendering.ApsNode;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.foundation.rendering.ApsPath;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.foundation.rendering.ApsText;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.fonts.FontData;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.fonts.Glyph;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.fonts.GlyphCollector;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.geometry.Matrix;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.math.MathUtils;

import java.util.Map;

public class ApsTextToApsPathUtil {

    public static ApsPath toApsPath(ApsText text) {
        // For example, a font size of 10240 gives a scale of 0.5.
        float scale = text.getFontInfo().getSize() / 20480f;

        FontData font = text.getFontInfo().getFont();

        GlyphCollector glyphCollector = new GlyphCollector(font, false);
        // This first pass registers every character, so the later lookup by the key that
        // addCharacter returns finds each glyph.
        for (char ch : text.getText().toCharArray()) {
            glyphCollector.addCharacter(ch);
        }

        Map glyphs = glyphCollector.getGlyphs();

        ApsPath apsPath = new ApsPath();
        apsPath.setTransform(text.getTransform());

        // Only x advances between characters; y stays 0, so all glyphs share one baseline.
        float x = 0, y = 0;
        for (char ch : text.getText().toCharArray()) {
            if (ch == ' ') {
                // A space adds its advance width but no outline; for example, an advance of 512
                // with 2048 units per em adds 256.
                x += (float) MathUtils.round((double) (font.getGlyphTable().getGlyph(ch).getAdvanceWidth() * 1024 / font.getUnitsPerEm()));
                continue;
            }

            ApsPath glyphPath = ((Glyph) glyphs.get(glyphCollector.addCharacter(ch))).getPath();

            // Each glyph gets a new Matrix, replacing any transform its path held before, then is
            // scaled and moved to the current x.
            glyphPath.setTransform(new Matrix());
            glyphPath.getTransform().scale(scale, scale, 0);
            glyphPath.getTransform().translate(x, y, 0);
            glyphPath.setFill(text.getFill());
            glyphPath.setStroke(text.getStroke());
            apsPath.addChild((ApsNode) glyphPath);

            x += (float) MathUtils.round((double) (font.getGlyphTable().getGlyph(ch).getAdvanceWidth() * 1024 / font.getUnitsPerEm()));
        }

        return apsPath;
    }
}
