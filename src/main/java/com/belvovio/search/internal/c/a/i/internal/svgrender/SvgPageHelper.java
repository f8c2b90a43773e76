/*
 * Static helpers for SVG trees. They render a tree to a page, read the declared pixel size from
 * the first nested svg element, and rewrite that size while scaling the tree's transform matrix.
 * Element lookup is a recursive, case-insensitive search that getSvgSize and resizeSvg share.
 */
package com.belvovio.search.internal.c.a.i.internal.svgrender;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.c.a.i.imageoptions.PageSettings;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.c.a.i.internal.arrays.IntFormat;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.c.a.i.internal.lang.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.render.RenderPage;
import com.belvovio.search.internal.c.a.i.internal.svg.SvgElement;
import com.belvovio.search.internal.c.a.i.internal.svg.SvgElementRef;
import com.belvovio.search.internal.c.a.i.internal.svgpath.SvgSectionRenderer;

public final class SvgPageHelper {
    public static RenderPage renderPage(SvgElementRef tree, int width, int height) {
        SvgSectionRenderer renderer = new SvgSectionRenderer();
        try {
            // The renderer is disposed in finally, whether rendering succeeds or throws.
            return renderer.render(tree, new IntSize(width, height));
        } finally {
            renderer.dispose();
        }
    }

    public static void drawPage(RenderPage page, RasterImage graphics, PageSettings pageSettings) {
        PageDrawer.drawPage(page, graphics, pageSettings);
    }

    public static ImageSize getSvgSize(SvgElementRef tree) {
        float sizeX = 0, sizeY = 0;
        // Fetched once so both attributes are rewritten with the same separator before parsing.
        final String sep = Culture.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator();

        // Only descendants are searched, so a root that is itself the svg element is not matched.
        SvgElement svg = findSvgElement(tree.getElement(), "svg");
        if (svg != null) {
            AttributeMap attributes = svg.getAttributes();

            // Values are parsed with the current culture's decimal separator and without the "px" unit
            if (attributes.containsKey("width")) {
                final String sX = StringHelper.replace(StringHelper.replace(attributes.get("width").toString(), ".", sep), "px", "");
                // Java has no out parameters, so a one-element array carries the parsed value
                // back. A missing attribute leaves the size at 0.
                final float[] sizeXArg = {sizeX};
                FloatHash.tryParse(sX, 164, Culture.getCurrentCulture(), sizeXArg);
                sizeX = sizeXArg[0];

            }
            if (attributes.containsKey("height")) {
                final String sY = StringHelper.replace(StringHelper.replace(attributes.get("height").toString(), ".", sep), "px", "");
                final float[] sizeYArg = {sizeY};
                FloatHash.tryParse(sY, 164, Culture.getCurrentCulture(), sizeYArg);
                sizeY = sizeYArg[0];
            }
        }

        // Sizes are rounded to whole pixels. A width of "100.6px" parses to 100.6 and gives 101.
        return new ImageSize(TypeUtils.toInt(MathUtil.round(sizeX)), TypeUtils.toInt(MathUtil.round(sizeY)));
    }

    public static void resizeSvg(SvgElementRef tree, int width, int height, int oldWidth, int oldHeight) {
        SvgElement svg = findSvgElement(tree.getElement(), "svg");
        if (svg != null) {
            // The width is always written as a whole number with a "px" suffix, for example 300
            // becomes "300px". It replaces an existing attribute or adds a new one.
            if (svg.getAttributes().containsKey("width"))
                svg.getAttributes().set("width", StringHelper.concat(new String[]{IntFormat.format(width), "px"}));
            else
                svg.getAttributes().add("width", StringHelper.concat(new String[]{IntFormat.format(width), "px"}));

            if (svg.getAttributes().containsKey("height"))
                svg.getAttributes().set("height", StringHelper.concat(new String[]{IntFormat.format(height), "px"}));
            else
                svg.getAttributes().add("height", StringHelper.concat(new String[]{IntFormat.format(height), "px"}));
        }

        // Multiplying by 1f forces float division, so 300 over an old width of 150 gives 2.0
        // rather than an integer quotient. The scaling below runs even when no svg element was
        // found.
        float scaleX = width * 1f / oldWidth;
        float scaleY = height * 1f / oldHeight;
        AffineMatrix transformMatrix = tree.getTransformMatrix();
        // A tree without a matrix gets a fresh one. Otherwise the scale multiplies into the
        // existing transform, so repeated calls compound.
        if (transformMatrix == null) transformMatrix = new AffineMatrix();
        transformMatrix.scale(scaleX, scaleY, 1);
        tree.setTransformMatrix(transformMatrix);

    }

    /**
     * Depth-first, pre-order search: each child is tested before its own subtree, and the first
     * match in document order wins. Children that are not SvgElement instances are skipped, and
     * null means no match.
     */
    private static SvgElement findSvgElement(SvgElement node, String name) {
        name = StringHelper.toLower(name);
        int nodeCount = node.children.size();
        for (int i = 0; i < nodeCount; i++) {
            SvgElement child = TypeUtils.safeCast(node.children.get(i), SvgElement.class);
            if (child != null) {
                if (StringHelper.equals(StringHelper.toLower(child.tagName), name)) {
                    return child;
                } else {
                    SvgElement nested = findSvgElement(child, name);
                    if (nested != null) {
                        return nested;
                    }
                }
            }
        }
        return null;
    }
}
