package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.IDocumentEvent;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAngle;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedRect;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLength;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumber;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPoint;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.ElementIdFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.LengthAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.PreserveAspectRatioAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.RectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.domattributes.IntegerAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.utils.CastUtil;

/**
 * SVGSVGElement implementation.
 * 
 * Represents SVG SVG element.<br>
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGSVGElement")
public class SVGSVGElement extends SVGGraphicsElement implements IDocumentEvent, ISVGFitToViewBox, ISVGZoomAndPan {
    /**
     * Each instance builds its own context, but only the outermost element's context is ever read
     * through getSVGContext. Pause and current-time writes go to this field directly, and only
     * when there is no owner SVG element.
     */
    private final SvgContext svgContext;
    private final IntegerAttribute zoomAndPan;
    private final LengthAttribute x;
    private final LengthAttribute y;
    private final LengthAttribute width;
    private final LengthAttribute height;
    private final RectAttribute viewBox;
    private final PreserveAspectRatioAttribute preserveAspectRatio;
    /**
     * Meaningful only on the outermost element. For nested elements the getter reports 1 and the
     * setter drops the value.
     */
    private float currentScale;
    /**
     * Backing fields for DOM properties. Their setters are private, and Java starts them at false
     * and 0 until set.
     */
    private boolean auto_UseCurrentView;
    private SVGPoint auto_CurrentTranslate;
    private float auto_PixelUnitToMillimeterX;
    private float auto_PixelUnitToMillimeterY;
    private float auto_ScreenPixelToMillimeterX;
    private float auto_ScreenPixelToMillimeterY;

    /**
     * Initializes a new instance of the {@link SVGSVGElement} class.
     * 
     * @param name
     *            SVG SVG element name.
     * @param doc
     *            The owner document.
     */
    public SVGSVGElement(ElementName name, Document doc) {
        super(name, doc);

        // Start at the identity scale, the same value a nested element always reports.
        currentScale = 1;

        // The context is tied to the owner document's browsing context.
        this.svgContext = new SvgContext(doc.getBrowsingContext());
        this.zoomAndPan = new IntegerAttribute(this);
        this.x = new LengthAttribute(this, "x", 1);
        this.y = new LengthAttribute(this, "y", 1);
        // Width and height fall back to "100%" when the attribute is absent. x and y get no
        // default string here.
        this.width = new LengthAttribute(this, "width", "100%", true, 1);
        this.height = new LengthAttribute(this, "height", "100%", true, 1);
        this.viewBox = new RectAttribute(this, "viewBox");
        this.preserveAspectRatio = new PreserveAspectRatioAttribute(this);

        // Set at construction so getCurrentTranslate returns a point, the origin, rather than
        // null.
        this.setCurrentTranslate(new SVGPoint(0, 0));

        // Marks this element as a layout root, as the switch and symbol elements also do.
        this.flags.setFlag(Node.NodeFlags.LAYOUT_ROOT, true);
    }

    /**
     * Gets the SVG Context.
     * 
     * @return The SVG context.
     */
    @Override
    public SvgContext getSVGContext() {
        // Nested SVG elements share the farthest viewport element's context, so paused state and
        // current time agree across the whole tree. Null means this element is that root.
        SVGElement svg = getFarthestViewportElement();
        if (svg == null) {
            return this.svgContext;
        } else {
            return svg.getSVGContext();
        }
    }

    /**
     * Gets the SVG 'x' attribute.
     * 
     * @return Returns the animated 'x' attribute.
     */
    @DOMNameAttribute(name = "x")
    public SVGAnimatedLength getX() {
        return (SVGAnimatedLength) this.x.getValue();
    }

    /**
     * Gets the SVG 'y' attribute.
     * 
     * @return Returns the animated 'y' attribute.
     */
    @DOMNameAttribute(name = "y")
    public SVGAnimatedLength getY() {
        return (SVGAnimatedLength) this.y.getValue();
    }

    /**
     * Gets the SVG 'width' attribute.
     * 
     * @return Returns the animated 'width' attribute.
     */
    @DOMNameAttribute(name = "width")
    public SVGAnimatedLength getWidth() {
        return (SVGAnimatedLength) this.width.getValue();
    }

    /**
     * Gets the SVG 'height' attribute.
     * 
     * @return Returns the animated 'height' attribute.
     */
    @DOMNameAttribute(name = "height")
    public SVGAnimatedLength getHeight() {
        return (SVGAnimatedLength) this.height.getValue();
    }

    /**
     * Gets useCurrentView property.
     * 
     * @return The Use Current View.
     */
    @DOMNameAttribute(name = "useCurrentView")
    public boolean getUseCurrentView() {
        return auto_UseCurrentView;
    }

    /**
     * Sets useCurrentView property.
     * 
     * @param value
     *            The Use Current View.
     */
    @DOMNameAttribute(name = "useCurrentView")
    private void setUseCurrentView(boolean value) {
        auto_UseCurrentView = value;
    }

    /**
     * Gets currentScale property.
     * 
     * @return The Current Scale.
     */
    @DOMNameAttribute(name = "currentScale")
    public float getCurrentScale() {
        // A nested element always reports 1, whatever was stored before it was nested.
        if (this.getOwnerSVGElement() != null) {
            return 1;
        }
        return currentScale;
    }

    /**
     * Sets currentScale property.
     * 
     * @param value
     *            The Current Scale.
     */
    @DOMNameAttribute(name = "currentScale")
    public void setCurrentScale(float value) {
        // Writes on a nested element are silently ignored and leave the stored scale untouched.
        if (this.getOwnerSVGElement() != null) {
            return;
        }
        currentScale = value;
    }

    /**
     * Gets currentTranslate property.
     * 
     * @return The Current Translate.
     */
    @DOMNameAttribute(name = "currentTranslate")
    public SVGPoint getCurrentTranslate() {
        return auto_CurrentTranslate;
    }

    /**
     * Sets currentTranslate property.
     * 
     * @param value
     *            The Current Translate.
     */
    @DOMNameAttribute(name = "currentTranslate")
    private void setCurrentTranslate(SVGPoint value) {
        auto_CurrentTranslate = value;
    }

    /**
     * Gets pixelUnitToMillimeterX property.
     * 
     * @return The pixel Unit To Millimeter X position.
     */
    @DOMNameAttribute(name = "pixelUnitToMillimeterX")
    public float getPixelUnitToMillimeterX() {
        return auto_PixelUnitToMillimeterX;
    }

    /**
     * Sets pixelUnitToMillimeterX property.
     * 
     * @param value
     *            The pixel Unit To Millimeter X position.
     */
    @DOMNameAttribute(name = "pixelUnitToMillimeterX")
    private void setPixelUnitToMillimeterX(float value) {
        auto_PixelUnitToMillimeterX = value;
    }

    /**
     * Gets pixelUnitToMillimeterY property.
     * 
     * @return The pixel unit To Millimeter Y position.
     */
    @DOMNameAttribute(name = "pixelUnitToMillimeterY")
    public float getPixelUnitToMillimeterY() {
        return auto_PixelUnitToMillimeterY;
    }

    /**
     * Sets pixelUnitToMillimeterY property.
     * 
     * @param value
     *            The pixel unit To Millimeter Y position.
     */
    @DOMNameAttribute(name = "pixelUnitToMillimeterY")
    private void setPixelUnitToMillimeterY(float value) {
        auto_PixelUnitToMillimeterY = value;
    }

    /**
     * Gets screenPixelToMillimeterX property.
     * 
     * @return The Screen pixel To Millimeter X position.
     */
    @DOMNameAttribute(name = "screenPixelToMillimeterX")
    public float getScreenPixelToMillimeterX() {
        return auto_ScreenPixelToMillimeterX;
    }

    /**
     * Sets screenPixelToMillimeterX property.
     * 
     * @param value
     *            The Screen pixel To Millimeter X position.
     */
    @DOMNameAttribute(name = "screenPixelToMillimeterX")
    private void setScreenPixelToMillimeterX(float value) {
        auto_ScreenPixelToMillimeterX = value;
    }

    /**
     * Gets screenPixelToMillimeterY property.
     * 
     * @return The Screen pixel To Millimeter Y position.
     */
    @DOMNameAttribute(name = "screenPixelToMillimeterY")
    public float getScreenPixelToMillimeterY() {
        return auto_ScreenPixelToMillimeterY;
    }

    /**
     * Sets screenPixelToMillimeterY property.
     * 
     * @param value
     *            The Screen pixel To Millimeter Y position.
     */
    @DOMNameAttribute(name = "screenPixelToMillimeterY")
    private void setScreenPixelToMillimeterY(float value) {
        auto_ScreenPixelToMillimeterY = value;
    }

    /**
     * Stub for suspendRedraw; does nothing.
     * 
     * @param maxWaitMilliseconds
     *            The maximum wait in milliseconds.
     * @return Always returns 1.
     */
    @DOMNameAttribute(name = "suspendRedraw")
    public long suspendRedraw(long maxWaitMilliseconds) {
        return 1;
    }

    /**
     * Stub for unsuspendRedraw; does nothing.
     * 
     * @param suspendHandleID
     *            The suspendHandleID should have been a value returned from
     *            previous call to {@link #suspendRedraw(long maxWaitMilliseconds)}.
     */
    @DOMNameAttribute(name = "unsuspendRedraw")
    public void unsuspendRedraw(long suspendHandleID) {
    }

    /**
     * Stub for unsuspendRedrawAll; does nothing.
     */
    @DOMNameAttribute(name = "unsuspendRedrawAll")
    public void unsuspendRedrawAll() {
    }

    /**
     * Stub for forceRedraw; does nothing.
     */
    @DOMNameAttribute(name = "forceRedraw")
    public void forceRedraw() {
    }

    /**
     * Pauses animations. No effect if this element is not the outermost SVG
     * element.
     */
    @DOMNameAttribute(name = "pauseAnimations")
    public void pauseAnimations() {
        // Only an element without an owner SVG element changes its own context. Calls on nested
        // elements do nothing, since they read state from the outermost context.
        if (this.getOwnerSVGElement() == null) {
            this.svgContext.setPaused(true);
        }
    }

    /**
     * Resumes animations. No effect if this element is not the outermost SVG
     * element.
     */
    @DOMNameAttribute(name = "unpauseAnimations")
    public void unpauseAnimations() {
        if (this.getOwnerSVGElement() == null) {
            this.svgContext.setPaused(false);
        }
    }

    /**
     * Flag to indicate if animations are currently suspended or running.
     * 
     * @return Returns true if animations are paused, otherwise false.
     */
    @DOMNameAttribute(name = "animationsPaused")
    public boolean animationsPaused() {
        // Reads through getSVGContext, so a nested element reports the outermost element's paused
        // state, not its own context.
        return this.getSVGContext().isPaused();
    }

    /**
     * get the current time
     * 
     * @return The current time in seconds.
     */
    @DOMNameAttribute(name = "getCurrentTime")
    public float getCurrentTime() {
        // Reads through getSVGContext, so every element in one tree reports the same clock.
        return this.getSVGContext().getCurrentTime();
    }

    /**
     * Adjust the current time. No effect if this element is not the outermost
     * SVG element.
     * 
     * @param seconds
     *            The seconds to set as current time.
     */
    @DOMNameAttribute(name = "setCurrentTime")
    public void setCurrentTime(float seconds) {
        // Writes only to this element's own context, so the call has an effect only on the
        // outermost element.
        if (this.getOwnerSVGElement() == null) {
            this.svgContext.setCurrentTime(seconds);
        }
    }

    /**
     * Stub for getIntersectionList.
     * 
     * @param rect
     *            The client rectangle.
     * @param referenceElement
     *            The reference element.
     * @return Always returns null.
     */
    @DOMNameAttribute(name = "getIntersectionList")
    public NodeList getIntersectionList(SVGRect rect, SVGElement referenceElement) {
        return null;
    }

    /**
     * Stub for getEnclosureList.
     * 
     * @param rect
     *            The client rectangle.
     * @param referenceElement
     *            The reference element.
     * @return Always returns null.
     */
    @DOMNameAttribute(name = "getEnclosureList")
    public NodeList getEnclosureList(SVGRect rect, SVGElement referenceElement) {
        return null;
    }

    /**
     * Stub for checkIntersection.
     * 
     * @param element
     *            The SVG element to check for intersection.
     * @param rect
     *            The client rectangle.
     * @return Always returns false.
     */
    @DOMNameAttribute(name = "checkIntersection")
    public boolean checkIntersection(SVGElement element, SVGRect rect) {
        return false;
    }

    /**
     * Stub for checkEnclosure.
     * 
     * @param element
     *            The SVG element to check for enclosure.
     * @param rect
     *            The client rectangle.
     * @return Always returns false.
     */
    @DOMNameAttribute(name = "checkEnclosure")
    public boolean checkEnclosure(SVGElement element, SVGRect rect) {
        return false;
    }

    /**
     * Stub for deselectAll; does nothing.
     */
    @DOMNameAttribute(name = "deselectAll")
    public void deselectAll() {
    }

    /**
     * Creates SVGNumber.
     * 
     * @return Returns new instance of {@link SVGNumber}.
     */
    @DOMNameAttribute(name = "createSVGNumber")
    public SVGNumber createSVGNumber() {
        return new SVGNumber();
    }

    /**
     * Creates SVGLength.
     * 
     * @return Returns new instance of {@link SVGLength}.
     */
    @DOMNameAttribute(name = "createSVGLength")
    public SVGLength createSVGLength() {
        // Lengths and angles are bound to the owner document's browsing context. The other
        // factories take no context.
        return new SVGLength(this.getOwnerDocument().getBrowsingContext());
    }

    /**
     * Creates SVGAngle.
     * 
     * @return Returns new instance of {@link SVGAngle}.
     */
    @DOMNameAttribute(name = "createSVGAngle")
    public SVGAngle createSVGAngle() {
        return new SVGAngle(this.getOwnerDocument().getBrowsingContext());
    }

    /**
     * Creates SVGPoint.
     * 
     * @return Returns new instance of {@link SVGPoint}.
     */
    @DOMNameAttribute(name = "createSVGPoint")
    public SVGPoint createSVGPoint() {
        return new SVGPoint();
    }

    /**
     * Creates SVGMatrix.
     * 
     * @return Returns new instance of {@link SVGMatrix}.
     */
    @DOMNameAttribute(name = "createSVGMatrix")
    public SVGMatrix createSVGMatrix() {
        return new SVGMatrix();
    }

    /**
     * Creates SVGRect.
     * 
     * @return Returns new instance of {@link SVGRect}.
     */
    @DOMNameAttribute(name = "createSVGRect")
    public SVGRect createSVGRect() {
        return new SVGRect();
    }

    /**
     * Creates SVGTransform.
     * 
     * @return Returns new instance of {@link SVGTransform}.
     */
    @DOMNameAttribute(name = "createSVGTransform")
    public SVGTransform createSVGTransform() {
        // Goes through the matrix overload, so the new transform gets a copy of a fresh matrix.
        return createSVGTransformFromMatrix(createSVGMatrix());
    }

    /**
     * Creates SVGTransform.
     * 
     * @param matrix
     *            The matrix.
     * @return Returns new instance of {@link SVGTransform}.
     */
    @DOMNameAttribute(name = "createSVGTransformFromMatrix")
    public SVGTransform createSVGTransformFromMatrix(SVGMatrix matrix) {
        SVGTransform transform = new SVGTransform();
        // The transform holds a deep copy, so later edits to the caller's matrix never reach it,
        // and edits to the transform never reach the caller's matrix.
        transform.setMatrix((SVGMatrix) matrix.deepClone());
        return transform;
    }

    /**
     * Gets the Element interface corresponding to the element.
     * 
     * @param elementId
     *            The identifier.
     * @return The {@link Element} interface corresponding to the element.
     */
    @DOMNameAttribute(name = "getElementById")
    public Element getElementById(String elementId) {
        // 1L: walk element nodes only
        ITreeWalker walker = this.getOwnerDocument().createTreeWalker(
                this, 1L,
                new ElementIdFilter(elementId));
        // Searches this element's subtree and returns the first node the walker yields. With
        // duplicate ids, the first in walk order wins.
        try {
            return CastUtil.cast(walker.nextNode(), Element.class);
        } finally {
            // The walker is disposed on every path, including when the cast throws.
            if (walker != null) {
                walker.dispose();
            }
        }
    }

    /**
     * Gets the animatable viewBox attribute.
     * 
     * @return Returns the {@link SVGAnimatedRect}.
     */
    @Override
    public SVGAnimatedRect getViewBox() {
        return (SVGAnimatedRect) this.viewBox.getValue();
    }

    /**
     * Gets the animatable preserveAspectRatio attribute.
     * 
     * @return Returns the {@link SVGAnimatedPreserveAspectRatio}.
     */
    @Override
    public SVGAnimatedPreserveAspectRatio getPreserveAspectRatio() {
        return (SVGAnimatedPreserveAspectRatio) this.preserveAspectRatio.getValue();
    }

    /**
     * Gets the animatable zoomAndPan attribute.
     * 
     * @return Returns the zoomAndPan value.
     */
    @Override
    public int getZoomAndPan() {
        // The value is unboxed from Integer, so an attribute holding no value throws
        // NullPointerException here.
        return (Integer) this.zoomAndPan.getValue();
    }

    /**
     * Sets the zoomAndPan attribute.
     * 
     * @param value
     *            The zoomAndPan value.
     */
    @Override
    public void setZoomAndPan(int value) {
        this.zoomAndPan.setValue(value);
    }

    /**
     * Creates an event of the given type through the owner document.
     * 
     * @param eventType
     *            The event type.
     * @return Returns the {@link Event}.
     */
    @Override
    public Event createEvent(String eventType) {
        // Delegates to the owner document, so events are created exactly as through the document
        // itself.
        return this.getOwnerDocument().createEvent(eventType);
    }

}
