/*
 * Declares timer scheduling for a window. setTimeout and setInterval each have four overloads,
 * taking either a handler object or a string expression, with or without a timeout, and return an
 * int handle that clearTimeout or clearInterval takes; only the two clear methods carry a DOM
 * name.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.window;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface IWindowTimers {
    /**
     * Extra arguments follow the timeout as varargs, and only the handler-object form with a
     * timeout accepts them.
     */
    int setTimeout(Object handler, int timeout, Object... arguments);

    int setTimeout(Object handler);

    int setTimeout(String expression, int timeout);

    int setTimeout(String expression);

    @DOMNameAttribute(name = "clearTimeout")
    void clearTimeout(int handle);

    int setInterval(Object handler, int timeout, Object... arguments);

    int setInterval(Object handler);

    int setInterval(String expression, int timeout);

    int setInterval(String expression);

    @DOMNameAttribute(name = "clearInterval")
    void clearInterval(int handle);
}
