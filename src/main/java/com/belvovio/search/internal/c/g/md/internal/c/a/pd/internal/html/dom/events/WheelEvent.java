/*
 * Extends the mouse event with scroll amounts on three axes and a unit code. The WheelEventInit
 * dictionary supplies these values, and the two-argument constructor copies them into private
 * fields after the MouseEvent constructor has run. createEvent calls setTrusted(true) on the
 * caller's init before construction, and createWheelEvent fixes the type as "wheel".
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "WheelEvent")
public class WheelEvent extends MouseEvent {

    /**
     * Unit codes for deltaMode: 0 for pixels, 1 for lines and 2 for pages.
     */
    public static final long DOM_DELTA_PIXEL = 0x00;
    public static final long DOM_DELTA_LINE = 0x01;
    public static final long DOM_DELTA_PAGE = 0x02;

    @DOMConstructorAttribute
    public WheelEvent(String type) {
        super(type);
    }

    /**
     * eventInitDict must be non-null. With deltaY set to 3 and deltaMode set to DOM_DELTA_LINE,
     * getDeltaY() returns 3.0 and getDeltaMode() returns 1. Absent entries give 0.0 for the deltas
     * and 0 for the mode.
     */
    @DOMConstructorAttribute
    public WheelEvent(String type, WheelEvent.WheelEventInit eventInitDict) {
        super(type, eventInitDict);
        setDeltaX(eventInitDict.getDeltaX());
        setDeltaY(eventInitDict.getDeltaY());
        setDeltaZ(eventInitDict.getDeltaZ());
        setDeltaMode(eventInitDict.getDeltaMode());
    }

    public static Event createWheelEvent(WheelEvent.WheelEventInit eventInit) {
        return createEvent("wheel", eventInit);
    }

    /**
     * Because its parameter is WheelEventInit, this overload is the one chosen for a
     * WheelEventInit argument, so the result is a WheelEvent. The caller's init object is changed
     * by setTrusted(true).
     */
    public static Event createEvent(String type, WheelEvent.WheelEventInit eventInit) {
        eventInit.setTrusted(true);
        return new WheelEvent(type, eventInit);
    }

    private double deltaX;
    @DOMNameAttribute(name = "deltaX")
    public double getDeltaX () {
        return deltaX;
    }

    @DOMNameAttribute(name = "deltaX")
    private void setDeltaX(double value) {
        deltaX = value;
    }

    private double deltaY;
    @DOMNameAttribute(name = "deltaY")
    public double getDeltaY () {
        return deltaY;
    }

    @DOMNameAttribute(name = "deltaY")
    private void setDeltaY(double value) {
        deltaY = value;
    }

    private double deltaZ;
    @DOMNameAttribute(name = "deltaZ")
    public double getDeltaZ () {
        return deltaZ;
    }

    @DOMNameAttribute(name = "deltaZ")
    private void setDeltaZ(double value) {
        deltaZ = value;
    }

    /**
     * The value is copied as given, and no check limits it to the three DOM_DELTA constants.
     */
    private long deltaMode;
    @DOMNameAttribute(name = "deltaMode")
    public long getDeltaMode () {
        return deltaMode;
    }

    @DOMNameAttribute(name = "deltaMode")
    private void setDeltaMode(long value) {
        deltaMode = value;
    }

    /**
     * As a non-static inner class, this type needs an enclosing WheelEvent instance to be created.
     * Its members live as dictionary entries keyed by their DOM names.
     */
    public class WheelEventInit extends MouseEvent.MouseEventInit {

        @DOMNameAttribute(name = "deltaX")
        public double getDeltaX ()
        {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Double.class, this, "deltaX", (double)0);
        }

        @DOMNameAttribute(name = "deltaX")
        public void setDeltaX (double value)
        {
            set_Item("deltaX", value);
        }

        @DOMNameAttribute(name = "deltaY")
        public double getDeltaY ()
        {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Double.class, this, "deltaY", (double)0);
        }

        @DOMNameAttribute(name = "deltaY")
        public void setDeltaY (double value)
        {
            set_Item("deltaY", value);
        }

        @DOMNameAttribute(name = "deltaZ")
        public double getDeltaZ ()
        {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Double.class, this, "deltaZ", (double)0);
        }

        @DOMNameAttribute(name = "deltaZ")
        public void setDeltaZ (double value)
        {
            set_Item("deltaZ", value);
        }

        @DOMNameAttribute(name = "deltaMode")
        public long getDeltaMode ()
        {
            // An init without "deltaMode" reads as 0, which equals DOM_DELTA_PIXEL.
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Long.class, this, "deltaMode", (long)0);
        }

        @DOMNameAttribute(name = "deltaMode")
        public void setDeltaMode (long value)
        {
            set_Item("deltaMode", value);
        }
    }
}
