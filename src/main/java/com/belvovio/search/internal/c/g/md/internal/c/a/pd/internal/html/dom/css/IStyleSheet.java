/*
 * Generic style sheet contract: type, disabled flag, owning node, parent sheet, href, title and
 * media list; ICSSStyleSheet adds rule access on top.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;

public interface IStyleSheet
{
    String getType();

    boolean getDisabled();

    void setDisabled(boolean value);

    Node getOwnerNode();

    IStyleSheet getParentStyleSheet();

    String getHref();

    String getTitle();

    IMediaList getMedia();
}
