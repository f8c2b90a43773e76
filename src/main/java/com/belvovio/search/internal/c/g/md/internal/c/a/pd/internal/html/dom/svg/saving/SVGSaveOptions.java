/*
 * A SaveOptions subclass for SVG that adds no members and keeps every inherited option.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.saving;

public class SVGSaveOptions extends com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.saving.SaveOptions
{
}
