/*
 * Provides the bounding-box, viewport and transformation-matrix logic shared by SVG elements that
 * can carry a transform. getBBox chooses a strategy from node flags and tag names: path bounds for
 * geometry, a union over children for groups and use elements, or the element's own x, y, width
 * and height. For a transformed group it calls getCTM to offset the box. getCTM and getScreenCTM
 * climb to the nearest graphics ancestor, recurse upward, and then post-multiply this element's
 * animated transform list. Only an outermost svg root ends the recursion in rootSVGTransform.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.helpers.svg.RootElementCheck;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedTransformList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.TransformListAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.StringListAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgmath.CurveSplitter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.geometry.PathBoundsCalculator;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.utils.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGGraphicsElement")
public class SVGGraphicsElement extends SVGElement implements ISVGTests {
    /**
     * Backs getTransform, whose animated list is the one getCTM, getScreenCTM and rootSVGTransform
     * multiply into their matrices.
     */
    private final TransformListAttribute transform = new TransformListAttribute(this, "transform", 1);
    /**
     * These three lists back the ISVGTests getters at the end of the class; no other method here
     * reads them.
     */
    private final StringListAttribute requiredFeatures = new StringListAttribute(this, "requiredFeatures");
    private final StringListAttribute requiredExtensions = new StringListAttribute(this, "requiredExtensions");
    private final StringListAttribute systemLanguage = new StringListAttribute(this, "systemLanguage", 1);

    public SVGGraphicsElement(ElementName tagName, Document ownerDocument) {
        super(tagName, ownerDocument);
    }

    @DOMNameAttribute(name = "nearestViewportElement")
    public SVGElement getNearestViewportElement() {
        // Delegates to the inherited getViewportElement, so the nearest viewport is resolved by
        // SVGElement, not by the ancestor walk used below.
        return getViewportElement();
    }

    @DOMNameAttribute(name = "farthestViewportElement")
    public SVGElement getFarthestViewportElement() {
        // Walks every ancestor to the top and keeps overwriting the match, so the last svg seen,
        // the outermost one, wins. For a path inside svg A inside svg B, this returns B. With no
        // svg ancestor it returns null, and the element itself is never tested.
        Element curNode = getParentElement();
        Element attachment = null;
        while (curNode != null) {
            if ("svg".equals(curNode.getTagName())) {
                attachment = curNode;
            }
            curNode = curNode.getParentElement();
        }
        return (SVGElement)attachment;
    }

    @DOMNameAttribute(name = "getBBox")
    public SVGRect getBBox() {
        // Because && binds tighter than ||, the "a" test is a third alternative: an anchor whose
        // parent node is non-rendered, next to any GEOMETRY or NON_RENDERED element.
        if (this.flags.isSet(Node.NodeFlags.GEOMETRY) || this.flags.isSet(Node.NodeFlags.NON_RENDERED) || "a".equals(this.getTagName()) && this.getParentNode().flags.isSet(Node.NodeFlags.NON_RENDERED)) {
            SVGGeometryElement pathElem = (SVGGeometryElement)CastUtil.cast(this, SVGGeometryElement.class);
            // A flagged element that is not an SVGGeometryElement has no path to measure, so it
            // gets a default SVGRect.
            if (pathElem == null) {
                return new SVGRect();
            }
            // Bounds come from the element's own path segments in its own user space; its
            // transform list is not applied here.
            PathBoundsCalculator bc = new PathBoundsCalculator();
            bc.add(pathElem.equivalentPath());
            return new SVGRect(bc.getBounds().getX(), bc.getBounds().getY(), bc.getBounds().getWidth(), bc.getBounds().getHeight());
        }
        if (this.flags.isSet(Node.NodeFlags.GROUP) || "use".equals(this.getTagName())) {
            SVGRect retval = null;
            // A use element is measured through its animated instance root; for a group, the group
            // itself is walked.
            SVGElement group = this.flags.isSet(Node.NodeFlags.GROUP) ? this : ((SVGUseElement)this).getAnimatedInstanceRoot();
            if (group.flags.isSet(Node.NodeFlags.GROUP)) {
                Iterator iterator = group.getChildNodes().iterator();
                try {
                    while (iterator.hasNext()) {
                        Node node = (Node)iterator.next();
                        // Nested groups are always unioned, whatever their render state, while
                        // other children must be RENDERABLE and report isRendered.
                        if (node.flags.isSet(Node.NodeFlags.GROUP)) {
                            // retval starts as null and only changes through union, so a group
                            // with no qualifying child returns null from this method.
                            retval = CurveSplitter.union(retval, ((SVGGraphicsElement)node).getBBox());
                            continue;
                        }
                        if (!node.flags.isSet(Node.NodeFlags.RENDERABLE) || !((SVGGraphicsElement)node).isRendered()) continue;
                        retval = CurveSplitter.union(retval, ((SVGGraphicsElement)node).getBBox());
                    }
                }
                finally {
                    // Runs in finally so a Disposable iterator is released even when a child's
                    // getBBox throws.
                    if (CastUtil.isInstance((Object)iterator, Disposable.class)) {
                        ((Disposable)iterator).dispose();
                    }
                }
                // shift the box by the group's own translation relative to its parent
                if (group.hasAttribute("transform") && retval != null) {
                    // If the parent is not a graphics element, checkpoint stays null and the
                    // group's full CTM translation is added.
                    SVGGraphicsElement parent = CastUtil.cast(group.getParentElement(), SVGGraphicsElement.class);
                    SVGMatrix checkpoint = parent != null ? parent.getCTM() : null;
                    SVGMatrix ctm = ((SVGGraphicsElement)group).getCTM();
                    // Only the translation terms E and F are applied; rotation and scale in the
                    // CTM do not change the box. Example: group CTM e = 30, parent CTM e = 10, so
                    // the box x moves by 20.
                    retval.setX(retval.getX() + (ctm.getE() - (checkpoint != null ? checkpoint.getE() : 0.0f)));
                    retval.setY(retval.getY() + (ctm.getF() - (checkpoint != null ? checkpoint.getF() : 0.0f)));
                }
            } else {
                // Reached only for a use element whose instance root is not a group. The root's
                // own box is shifted by the use element's animated x and y; for example, a root
                // box at x 5 under use x 10 ends at 15.
                retval = ((SVGGraphicsElement)group).getBBox();
                retval.setX(retval.getX() + ((SVGUseElement)this).getX().getAnimVal().getValue());
                retval.setY(retval.getY() + ((SVGUseElement)this).getY().getAnimVal().getValue());
            }
            return retval;
        }
        // foreignObject and image elements report their animated x, y, width and height directly,
        // with no transform or child content.
        if ("foreignObject".equals(this.getTagName())) {
            SVGForeignObjectElement oe = (SVGForeignObjectElement)this;
            return new SVGRect(oe.getX().getAnimVal().getValue(), oe.getY().getAnimVal().getValue(), oe.getWidth().getAnimVal().getValue(), oe.getHeight().getAnimVal().getValue());
        }
        if ("image".equals(this.getTagName())) {
            SVGImageElement oe = (SVGImageElement)this;
            return new SVGRect(oe.getX().getAnimVal().getValue(), oe.getY().getAnimVal().getValue(), oe.getWidth().getAnimVal().getValue(), oe.getHeight().getAnimVal().getValue());
        }
        // Any other element gets a zero-sized box at the origin.
        return new SVGRect(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @DOMNameAttribute(name = "getCTM")
    public SVGMatrix getCTM() {
        // A node with no owner document has no tree to resolve against, so it yields null.
        if (this.getOwnerDocument() == null) {
            return null;
        }
        // Only an outermost svg root, one with no owning svg element, uses rootSVGTransform, which
        // also folds in zoom, pan and viewBox.
        if (RootElementCheck.isRoot(this) && this.getOwnerSVGElement() == null) {
            return this.rootSVGTransform();
        }
        // nearest graphics ancestor
        Element anchor = this.getParentElement();
        while (anchor != null && !CastUtil.isInstance((Object)anchor, SVGGraphicsElement.class)) {
            anchor = anchor.getParentElement();
        }
        // With no graphics ancestor there is no base matrix, so null is returned.
        if (anchor == null) {
            return null;
        }
        SVGMatrix parentMatrix;
        // When the ancestor is a root, only its transform list is used, starting from identity.
        // Its currentTranslate, currentScale and viewBox are left out of getCTM, unlike
        // getScreenCTM.
        if (RootElementCheck.isRoot((SVGGraphicsElement)anchor)) {
            parentMatrix = new SVGMatrix(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
            for (SVGTransform parentTransform : ((SVGGraphicsElement)anchor).getTransform().getAnimVal()) {
                parentMatrix = parentMatrix.multiply(parentTransform.getMatrix());
            }
        } else {
            // Recursion climbs one graphics ancestor per call until it reaches a root.
            parentMatrix = ((SVGGraphicsElement)anchor).getCTM();
        }
        // This element's transforms are post-multiplied in list order onto the inherited matrix,
        // so they apply innermost.
        for (SVGTransform transform : this.getTransform().getAnimVal()) {
            parentMatrix = parentMatrix.multiply(transform.getMatrix());
        }
        return parentMatrix;
    }

    @DOMNameAttribute(name = "getScreenCTM")
    public SVGMatrix getScreenCTM() {
        if (this.getOwnerDocument() == null) {
            return null;
        }
        if (RootElementCheck.isRoot(this) && this.getOwnerSVGElement() == null) {
            return this.rootSVGTransform();
        }
        // nearest graphics ancestor
        Element anchor = this.getParentElement();
        // Unlike getCTM, this loop has no null stop; it climbs until a graphics ancestor is found.
        while (!CastUtil.isInstance((Object)anchor, SVGGraphicsElement.class)) {
            anchor = anchor.getParentElement();
        }
        // The recursion always goes through getScreenCTM, so the chain ends at the root's
        // rootSVGTransform, including pan, zoom and viewBox.
        SVGMatrix parentMatrix = ((SVGGraphicsElement)anchor).getScreenCTM();
        for (SVGTransform transform : this.getTransform().getAnimVal()) {
            parentMatrix = parentMatrix.multiply(transform.getMatrix());
        }
        return parentMatrix;
    }

    /**
     * Casts to SVGSVGElement, so callers reach it only after RootElementCheck.isRoot has passed
     * for this element.
     */
    private SVGMatrix rootSVGTransform() {
        SVGSVGElement root = (SVGSVGElement)this;
        SVGMatrix resMatrix = new SVGMatrix(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        for (SVGTransform transform : this.getTransform().getAnimVal()) {
            resMatrix = resMatrix.multiply(transform.getMatrix());
        }
        // The order is own transform list first, then the currentTranslate offset, then the
        // currentScale factor.
        resMatrix = resMatrix.translate(root.getCurrentTranslate().getX(), root.getCurrentTranslate().getY());
        resMatrix = resMatrix.scale(root.getCurrentScale());
        // The viewBox mapping is appended only when the attribute is present. It maps the viewBox
        // onto the root's animated x, y, width and height rectangle under its preserveAspectRatio.
        if (this.hasAttribute("viewBox")) {
            SVGRect element = new SVGRect(root.getX().getAnimVal().getValue(), root.getY().getAnimVal().getValue(), root.getWidth().getAnimVal().getValue(), root.getHeight().getAnimVal().getValue());
            resMatrix = resMatrix.multiply(CurveSplitter.viewBoxMatrix(root.getViewBox().getAnimVal(), element, root.getPreserveAspectRatio().getAnimVal()));
        }
        return resMatrix;
    }

    @DOMNameAttribute(name = "transform")
    public SVGAnimatedTransformList getTransform() {
        return (SVGAnimatedTransformList)this.transform.getValue();
    }

    /**
     * The three ISVGTests getters each cast their holder's value to SVGStringList.
     */
    @Override
    public SVGStringList getRequiredFeatures() {
        return (SVGStringList)this.requiredFeatures.getValue();
    }

    @Override
    public SVGStringList getRequiredExtensions() {
        return (SVGStringList)this.requiredExtensions.getValue();
    }

    @Override
    public SVGStringList getSystemLanguage() {
        return (SVGStringList)this.systemLanguage.getValue();
    }
}
