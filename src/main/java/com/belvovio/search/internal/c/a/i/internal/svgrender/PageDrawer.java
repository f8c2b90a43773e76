/*
 * Draws a rendered page onto a graphics surface. Scale factors and drawing options are resolved
 * from optional page settings, the surface is resized if needed, and it is cleared to the
 * background colour. The page is then laid out to fit the scaled page area inside a begin/end
 * update pair.
 */
package com.belvovio.search.internal.c.a.i.internal.svgrender;

import com.belvovio.search.internal.imaging.Color;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.LayoutMetrics;
import com.belvovio.search.internal.c.a.i.imageoptions.PageSettings;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.lang.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.render.RenderPage;

public final class PageDrawer {
    public static void drawPage(RenderPage page, DisposableItem graphics, PageSettings pageSettings) {
        Color background = Color.getDefaultColor();
        int smoothingMode = 0;
        int textRenderingHint = 4;
        float scaleX = 1.0f, scaleY = 1.0f;
        if (pageSettings != null) {
            // An explicit scale wins. Otherwise the scale is the requested page width over the
            // surface width, so a page width of 200 on a 100-wide surface gives 2.
            if (pageSettings.getScaleX() > 0)
                scaleX = pageSettings.getScaleX();
            else if (pageSettings.getPageWidth() > 0)
                scaleX = pageSettings.getPageWidth() / graphics.getWidth();
            if (pageSettings.getScaleY() > 0)
                scaleY = pageSettings.getScaleY();
            else if (pageSettings.getPageHeight() > 0)
                scaleY = pageSettings.getPageHeight() / graphics.getHeight();
            // The settings colour is copied into the local default rather than replacing it.
            pageSettings.getBackgroundColor().copyTo(background);
            textRenderingHint = pageSettings.getTextRenderingHint();
            smoothingMode = pageSettings.getSmoothingMode();
        }
        GraphicsRenderer render = new GraphicsRenderer();

        // Resizing happens only when a factor differs from 1, with rounding. A 100-wide surface at
        // scale 2 becomes 200.
        if (scaleX != 1.0f || scaleY != 1.0f) {
            graphics.resize(TypeUtils.toInt(MathUtil.round(graphics.getWidth() * scaleX)),
                    TypeUtils.toInt(MathUtil.round(graphics.getHeight() * scaleY)));
        }

        LayoutMetrics g = new LayoutMetrics(graphics);
        g.setTextRenderingHint(textRenderingHint);
        g.setSmoothingMode(smoothingMode);
        g.setInterpolationMode(7);
        g.setCompositingQuality(4);
        // endUpdate runs in the finally block, so the update is closed even when clearing or
        // fitting throws.
        g.beginUpdate();
        try {
            g.clear(background);
            SizeF pageSize = page.getSize();
            // The fit area starts at 0,0 and uses the page size multiplied by the same factors
            // applied to the surface.
            render.computeFitScale(page, new FloatSize(pageSize.getWidth(), pageSize.getHeight()), g, 0, 0, page.getWidth() * scaleX, page.getHeight() * scaleY);
        } finally {
            g.endUpdate();
        }
    }
}
