/*
 * Declares the script-visible window object, which is also an event target, a document view and a
 * timer host, and must be disposable. Each member carries a DOMNameAttribute giving the name it is
 * exposed under, and the type is tagged as a DOM object with no interface object.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.window;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.IEventTarget;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.views.IDocumentView;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface IWindow extends IEventTarget, IDocumentView, IWindowTimers, Disposable {
    @DOMNameAttribute(name = "window")
    IWindow getWindow();

    @DOMNameAttribute(name = "self")
    IWindow getSelf();

    @DOMNameAttribute(name = "document")
    Document getDocument();

    /**
     * The getter and setter share one DOM name, so together they form a single read-write name
     * property.
     */
    @DOMNameAttribute(name = "name")
    String getName();

    @DOMNameAttribute(name = "name")
    void setName(String value);

    @DOMNameAttribute(name = "location")
    Location getLocation();

    @DOMNameAttribute(name = "top")
    IWindow getTop();

    @DOMNameAttribute(name = "opener")
    IWindow getOpener();

    @DOMNameAttribute(name = "parent")
    IWindow getParent();

    @DOMNameAttribute(name = "frameElement")
    Element getFrameElement();

    /**
     * alert returns nothing, confirm returns a boolean, and prompt takes text plus a second string
     * and returns a String; how each is answered is left to implementations.
     */
    @DOMNameAttribute(name = "alert")
    void alert(String text);

    @DOMNameAttribute(name = "confirm")
    boolean confirm(String text);

    @DOMNameAttribute(name = "prompt")
    String prompt(String text, String value);
}
