/*
 * Represents a window location as a Url built from another Url's href; assign and replace both
 * just set the href, and reload does nothing.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.window;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.Url;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "Location")
public class Location extends Url {
    /**
     * Copies only the href string from the given Url, so a null url throws NullPointerException.
     */
    public Location(Url url) {
        super(url.getHref());
    }

    @DOMNameAttribute(name = "assign")
    public void assign(String url) {
        this.setHref(url);
    }

    @DOMNameAttribute(name = "reload")
    public void reload() {
    }

    @DOMNameAttribute(name = "replace")
    public void replace(String url) {
        this.setHref(url);
    }
}
