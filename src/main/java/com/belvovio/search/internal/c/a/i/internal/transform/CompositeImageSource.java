/*
 * Presents a layer group as one layer whose size and offset come from its child layers, found
 * through LayerTree, and whose blend mode comes from the first BlendModeResource among its
 * resources. That resource is cached in cachedGroup and looked up again when resources change.
 * Width, height and offset region are recomputed from getBounds on every call.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.OffsetRegion;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.txt2.BlendModeResource;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.types.TypeUtils;

/**
 * Layer group whose bounds unite those of its child layers.
 *
 */
public class CompositeImageSource extends PsdLayer {
    /**
     * First BlendModeResource found in getResources(); null until getCachedGroup finds one, and
     * cleared by onResourcesChanged.
     */
    private BlendModeResource cachedGroup;

    @Override
    public long getBlendMode() {
        return getCachedGroup().getBlendMode();
    }

    /**
     * Gets the child layers.
     *
     */
    public final PsdLayer[] getChildren() {
        return findChildren();
    }

    @Override
    public int getWidth() {
        return getBounds().getWidth();
    }

    @Override
    public int getHeight() {
        return getBounds().getHeight();
    }

    @Override
    public void onResourcesChanged() {
        super.onResourcesChanged();
        // Clearing the cache before looking it up again makes getBlendMode see the new resource
        // list instead of the old one.
        cachedGroup = null;
        getCachedGroup();
    }

    public final Rectangle2 getBounds() {
        // A group outside any container has no children to measure, so it reports the empty
        // rectangle.
        if (getContainer() == null) {
            return Rectangle2.getEmpty();
        }
        PsdLayer[] children = findChildren();
        Rectangle2 unitedBounds = new Rectangle2();
        if (children.length > 0) {
            // The first child's rectangle seeds the union whatever its type; later children that
            // are groups themselves are left out. With no children, the result is a freshly
            // constructed rectangle.
            children[0].getRectangle().copyTo(unitedBounds);
            for (int i = 1; i < children.length; ++i) {
                if (!TypeUtils.isInstance(children[i], CompositeImageSource.class)) {
                    unitedBounds = Rectangle2.union(unitedBounds, children[i].getRectangle());
                }
            }
        }
        return unitedBounds;
    }

    @Override
    public OffsetRegion getOffsetRegion(Rectangle2 rectangle) {
        Rectangle2 bounds = getBounds();
        // The shift for the region is the negated bounds origin; bounds at (10, 20) yield the
        // point (-10, -20).
        return new OffsetRegion(rectangle, new Point2(-bounds.getX(), -bounds.getY()));
    }

    public final BlendModeResource getCachedGroup() {
        // When no resource matches, the field stays null and the scan repeats on the next call.
        if (cachedGroup == null) {
            for (int i = 0; i < getResources().length; i++) {
                BlendModeResource resource = TypeUtils.tryCast(getResources()[i], BlendModeResource.class);
                if (resource != null) {
                    cachedGroup = resource;
                    break;
                }
            }
        }
        return cachedGroup;
    }

    private PsdLayer[] findChildren() {
        return LayerTree.getChildren(this);
    }
}
