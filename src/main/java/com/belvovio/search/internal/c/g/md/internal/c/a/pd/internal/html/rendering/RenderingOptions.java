/*
 * Bundles rendering settings: page setup, CSS options, horizontal and vertical resolution, and a
 * background colour. The constructor creates a fresh PageSetup (A4, options priority) and
 * CssOptions (print media) and takes the default colour through cloneValue. The colour passes
 * through cloneValue on both get and set, while page setup, CSS and resolutions are handed out as
 * the stored objects. deepClone replaces each of those so the clone can be changed on its own.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.validation.Guard;

/**
 * This class defines rendering options used by Renderer class.
 */
public class RenderingOptions implements Cloneable {

    public RenderingOptions() {
        setPageSetup(new PageSetup());
        setCss(new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.CssOptions());
        // Field initializers run before the constructor body, so this value replaces the new
        // Color() given in the field's initializer.
        setBackgroundColor(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.colors.Color.getDefaultColor().cloneValue());

    }

    private com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.CssOptions css;

    /**
     * Gets css options
     */
    public com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.CssOptions getCss() {
        return css;
    }
    /**
     * Private, so CSS settings can only be changed through the object getCss returns; deepClone
     * uses it to install the copied options.
     */
    private void setCss(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.CssOptions value)
    {
        css = value;
    }
    private com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.PageSetup pageSetup;

    /**
     * Gets surface page settings that will be used for rendering.
     */
    public com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.PageSetup getPageSetup() {
        return pageSetup;
    }
    /**
     * Sets surface page settings that will be used for rendering.
     */
    public void setPageSetup(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.PageSetup value)
    {
        // No null check here, yet deepClone calls deepClone on this value, so a null page setup
        // makes cloning throw NullPointerException.
        pageSetup = value;
    }

    /**
     * Starts at 300 through Resolution.to_Resolution; the setter rejects null.
     */
    private com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution horizontalResolution = com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution.to_Resolution(300.0F);

    public com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution getHorizontalResolution()
    {
        return horizontalResolution;
    }

    public void setHorizontalResolution(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution value) {
        Guard.notNull(value, "value");
        horizontalResolution = value;
    }
    private com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.colors.Color backgroundColor = new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.colors.Color();

    public com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.colors.Color getBackgroundColor()
    {
        // Hands out the result of cloneValue, not the field itself.
        return backgroundColor.cloneValue();
    }

    public void setBackgroundColor(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.colors.Color value)
    {
        // A null value throws NullPointerException at value.cloneValue().
        backgroundColor = value.cloneValue();
    }


    private com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution verticalResolution = com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution.to_Resolution(300.0F);

    public com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution getVerticalResolution()
    {
        return verticalResolution;
    }

    public void setVerticalResolution(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution value) {
        Guard.notNull(value, "value");
        verticalResolution = value;
    }
    public RenderingOptions deepClone()
    {
        // Object.clone shares every reference field with the original, so the steps below replace
        // each one except backgroundColor. That field can stay shared because it is read only
        // through cloneValue and only ever replaced, never changed in place, by these methods.
        RenderingOptions loResult = (RenderingOptions) memberwiseClone();
        loResult.setPageSetup(getPageSetup().deepClone());
        // Rebuilds each resolution from its value in DPI, so the clone gets a new Resolution
        // object with the same figure, 300 by default.
        loResult.setHorizontalResolution(new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution(horizontalResolution.getValue(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.UnitType.DPI), com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.UnitType.DPI));
        loResult.setVerticalResolution(new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Resolution(verticalResolution.getValue(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.UnitType.DPI), com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.UnitType.DPI));
        loResult.setCss(getCss().deepClone());
        return loResult;
    }

    
    protected Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
