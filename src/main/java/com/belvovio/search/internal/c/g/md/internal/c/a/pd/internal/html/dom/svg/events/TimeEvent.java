/*
 * Carries a view and a numeric detail for a timing event. Each is stored in a field that is read
 * through a public getter and written only through a private setter with the same annotated name.
 * One constructor passes just the type to Event; the other also builds an EventInit carrying the
 * bubbles and cancelable flags.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.views.IAbstractView;

@DOMObjectAttribute
@DOMNameAttribute(name = "TimeEvent")
public class TimeEvent extends Event {
    /**
     * Until set, the view is null and the detail is 0.
     */
    private IAbstractView auto_View;
    private long auto_Detail;
    /**
     * Initializes a new instance of the class.
     *
     * @param type The string containing the type of the event.
     */
    public TimeEvent(String type) {
        super(type);
    }

    public TimeEvent(String type, boolean bubbles, boolean cancelable) {
        // The flags are applied in the initializer block of an anonymous EventInit before it is
        // handed to super.
        super(type, new EventInit() {
            {
                setBubbles(bubbles);
                setCancelable(cancelable);
            }
        });
    }
    @DOMNameAttribute(name = "view")
    public IAbstractView getView() {
        return auto_View;
    }

    @DOMNameAttribute(name = "view")
    private void setView(IAbstractView value) {
        auto_View = value;
    }
    @DOMNameAttribute(name = "detail")
    public long getDetail() {
        return auto_Detail;
    }

    @DOMNameAttribute(name = "detail")
    private void setDetail(long value) {
        auto_Detail = value;
    }
    @DOMNameAttribute(name = "initTimeEvent")
    public void initTimeEvent(String typeArg, IAbstractView viewArg, long detailArg) {
    }
}
