/*
 * Describes page sizes for rendering: either one size for every page or a left/right pair, plus
 * optional first and last page sizes and a priority flag taken from AtPagePriority. setAnyPage and
 * setLeftRightPage each clear the other's fields and reject null, so exactly one of the two
 * layouts is in force at any time; the constructor starts with an A4 single size and
 * OptionsPriority. getFirstPage_Rename_Namesake resolves the first page by falling back through
 * these fields, and deepClone gives a copy its own Page objects.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.validation.Guard;

/**
 * This class defines page settings for HTML renderer.
 */
public class PageSetup implements Cloneable {
    public PageSetup() {
        anyPage = getA4();
        setAtPagePriority(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.AtPagePriority.OptionsPriority);
    }

    /**
     * A4 page
     */
    public static com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page getA4() {
        // Builds a new 210 by 297 millimetre Page on every call, so a caller that changes the
        // result doesn't affect other users.
        return new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page(new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Size(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Unit.fromMillimeters(210.0), com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Unit.fromMillimeters(297.0)));
    }

    private int atPagePriority;

    /**
     * Gets priority of standard page size.
     */
    public int getAtPagePriority() {
        return atPagePriority;
    }

    /**
     * Sets priority of standard page size.
     */
    public void setAtPagePriority(int value) {
        atPagePriority = value;
    }


    private boolean adjustToWidestPage;

    public boolean getAdjustToWidestPage() {
        return adjustToWidestPage;
    }


    public void setAdjustToWidestPage(boolean value) {
        adjustToWidestPage = value;
    }


    /**
     * An explicit first page wins, then the right page, then the single size. Example: after
     * setLeftRightPage(L, R) with no first page it returns R, because anyPage was cleared; after
     * setAnyPage(P) it returns P.
     */
    public com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page getFirstPage_Rename_Namesake() {
        if (firstPage != null) {
            return firstPage;
        }
        if (rightPage != null) {
            return rightPage;
        }
        return anyPage;
    }


    private com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page leftPage;

    /**
     * Sets the pages for left and right pages.
     *
     * @param leftPage  The left page.
     * @param rightPage The right page.
     */
    public void setLeftRightPage(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page leftPage,
                                 com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page rightPage) {
        // Both pages must be non-null, because anyPage is cleared below and this pair becomes the
        // only layout.
        Guard.notNull(leftPage, "leftPage");
        Guard.notNull(rightPage, "rightPage");
        this.leftPage = leftPage;
        this.rightPage = rightPage;
        anyPage = null;
    }

    /**
     * Gets the left page;
     */
    public com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page getLeftPage() {
        return leftPage;
    }


    private com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page rightPage;

    /**
     * Gets the right page;
     */
    public com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page getRightPage() {
        return rightPage;
    }

    private com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page anyPage;

    /**
     * The page size.
     */
    public com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page getAnyPage() {
        return anyPage;
    }


    /**
     * Rejects null, since leftPage and rightPage are cleared next and this becomes the only layout
     * left.
     */
    public void setAnyPage(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page value) {
        Guard.notNull(value, "value");
        anyPage = value;
        leftPage = null;
        rightPage = null;
    }


    private com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page firstPage;

    /**
     * Gets the first page size.
     */
    public com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page getFirstPage() {
        return firstPage;
    }


    /**
     * Unlike setLastPage, this accepts null, which removes the first-page override so
     * getFirstPage_Rename_Namesake falls back to the right page or the single size.
     */
    public void setFirstPage(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page value) {
        firstPage = value;
    }


    private com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page lastPage;

    /**
     * Gets the last page size.
     */
    public com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page getLastPage() {
        return lastPage;
    }


    public void setLastPage(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.Page value) {
        Guard.notNull(value, "value");
        lastPage = value;
    }


    /**
     * Object.clone copies the int and boolean; each non-null Page is then replaced by its own
     * deepClone so edits to the copy's pages don't reach this setup. Null fields stay null, which
     * keeps the copy on the same layout.
     */
    public PageSetup deepClone() {
        PageSetup loResult = (PageSetup) memberwiseClone();

        if (firstPage != null)
            loResult.firstPage = firstPage.deepClone();
        if (anyPage != null) {
            loResult.anyPage = anyPage.deepClone();
        }
        if (lastPage != null) {
            loResult.lastPage = lastPage.deepClone();
        }
        if (leftPage != null) {
            loResult.leftPage = leftPage.deepClone();
        }
        if (rightPage != null) {
            loResult.rightPage = rightPage.deepClone();
        }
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
