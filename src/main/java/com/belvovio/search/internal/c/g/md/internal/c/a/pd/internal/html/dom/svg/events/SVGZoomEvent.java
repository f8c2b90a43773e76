/*
 * Holds the data of a zoom event: the screen rectangle of the zoom, plus the scale and translation
 * before and after it. Each value sits in a plain field with a public getter and a private setter
 * that share one annotated name. The class adds no behaviour on top of Event beyond storing these
 * values, and nothing in it computes or checks them.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPoint;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGZoomEvent")
public class SVGZoomEvent extends Event {
    /**
     * Object fields start as null and the float fields as 0.0f, so each getter returns those
     * defaults until its setter has run.
     */
    private SVGRect auto_ZoomRectScreen;
    private float auto_PreviousScale;
    private SVGPoint auto_PreviousTranslate;
    private float auto_NewScale;
    private SVGPoint auto_NewTranslate;
    /**
     * Initializes a new instance of the class.
     *
     * @param type The string containing the type of the event.
     */
    public SVGZoomEvent(String type) {
        super(type);
    }

    public SVGZoomEvent(String type, boolean bubbles, boolean cancelable) {
        // The anonymous EventInit subclass calls setBubbles and setCancelable in its instance
        // initializer, so both flags are set before the object reaches the Event constructor. Java
        // lets it capture bubbles and cancelable because they are never reassigned.
        super(type, new EventInit() {
            {
                setBubbles(bubbles);
                setCancelable(cancelable);
            }
        });
    }
    @DOMNameAttribute(name = "zoomRectScreen")
    public SVGRect getZoomRectScreen() {
        return auto_ZoomRectScreen;
    }

    @DOMNameAttribute(name = "zoomRectScreen")
    private void setZoomRectScreen(SVGRect value) {
        auto_ZoomRectScreen = value;
    }
    @DOMNameAttribute(name = "previousScale")
    public float getPreviousScale() {
        return auto_PreviousScale;
    }

    @DOMNameAttribute(name = "previousScale")
    private void setPreviousScale(float value) {
        auto_PreviousScale = value;
    }
    @DOMNameAttribute(name = "previousTranslate")
    public SVGPoint getPreviousTranslate() {
        return auto_PreviousTranslate;
    }

    @DOMNameAttribute(name = "previousTranslate")
    private void setPreviousTranslate(SVGPoint value) {
        auto_PreviousTranslate = value;
    }
    @DOMNameAttribute(name = "newScale")
    public float getNewScale() {
        return auto_NewScale;
    }

    @DOMNameAttribute(name = "newScale")
    private void setNewScale(float value) {
        auto_NewScale = value;
    }
    @DOMNameAttribute(name = "newTranslate")
    public SVGPoint getNewTranslate() {
        return auto_NewTranslate;
    }

    @DOMNameAttribute(name = "newTranslate")
    private void setNewTranslate(SVGPoint value) {
        auto_NewTranslate = value;
    }
}
