/*
 * Gives access to the style sheet associated with a linking node.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

public interface ILinkStyle
{
    IStyleSheet getSheet();
}
