/*
 * Represents a table cell in which every property except cellIndex maps directly to an attribute,
 * usually the lowercase form of the script name. Strings fall back to NullValue.NULL_STRING, spans
 * fall back to 1, and noWrap follows whether the attribute is present. cellIndex is the only
 * computed value: it locates the enclosing row and asks for this cell's position among that row's
 * cells.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTableCellElement")
public class HTMLTableCellElement extends HTMLElement {
    public HTMLTableCellElement(ElementName name, Document doc) {
        super(name, doc);
    }

    @DOMNameAttribute(name = "cellIndex")
    public int getCellIndex() {
        // Looks up an HTMLTableRowElement ancestor; a cell outside any row reports -1.
        HTMLTableRowElement parentOfType = this.<HTMLTableRowElement> getParentOfType(HTMLTableRowElement.class);
        if (parentOfType != null) {
            // The index is this cell's position within the collection that getCells returns for
            // that row, computed by getRowIndexInScopeOfCollection.
            return this.getRowIndexInScopeOfCollection(parentOfType.getCells());
        }
        return -1;
    }

    @DOMNameAttribute(name = "abbr")
    public String getAbbr() {
        return this.getAttributeOrDefault("abbr", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "abbr")
    public void setAbbr(String value) {
        this.setAttribute("abbr", value);
    }

    @DOMNameAttribute(name = "align")
    public String getAlign() {
        return this.getAttributeOrDefault("align", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "align")
    public void setAlign(String value) {
        this.setAttribute("align", value);
    }

    @DOMNameAttribute(name = "axis")
    public String getAxis() {
        return this.getAttributeOrDefault("axis", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "axis")
    public void setAxis(String value) {
        this.setAttribute("axis", value);
    }

    @DOMNameAttribute(name = "bgColor")
    public String getBgColor() {
        // The script name bgColor maps to the lowercase bgcolor attribute.
        return this.getAttributeOrDefault("bgcolor", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "bgColor")
    public void setBgColor(String value) {
        this.setAttribute("bgcolor", value);
    }

    @DOMNameAttribute(name = "ch")
    public String getCh() {
        // The script name ch maps to the char attribute, and chOff below maps to charoff.
        return this.getAttributeOrDefault("char", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "ch")
    public void setCh(String value) {
        this.setAttribute("char", value);
    }

    @DOMNameAttribute(name = "chOff")
    public String getChOff() {
        return this.getAttributeOrDefault("charoff", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "chOff")
    public void setChOff(String value) {
        this.setAttribute("charoff", value);
    }

    @DOMNameAttribute(name = "colSpan")
    public int getColSpan() {
        // An absent colspan reads as 1, so an unmarked cell spans one column; rowSpan below
        // behaves the same way.
        return this.getAttributeOrDefault("colspan", 1);
    }

    @DOMNameAttribute(name = "colSpan")
    public void setColSpan(int value) {
        // Stores the int as given; no lower bound is applied here.
        this.setAttribute("colspan", value);
    }

    @DOMNameAttribute(name = "headers")
    public String getHeaders() {
        return this.getAttributeOrDefault("headers", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "headers")
    public void setHeaders(String value) {
        this.setAttribute("headers", value);
    }

    @DOMNameAttribute(name = "height")
    public String getHeight() {
        return this.getAttributeOrDefault("height", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "height")
    public void setHeight(String value) {
        this.setAttribute("height", value);
    }

    @DOMNameAttribute(name = "noWrap")
    public boolean getNoWrap() {
        // True whenever nowrap is present, whatever its value; the setter adds or removes the
        // attribute.
        return this.hasAttribute("nowrap");
    }

    @DOMNameAttribute(name = "noWrap")
    public void setNoWrap(boolean value) {
        this.toggleAttribute("nowrap", value);
    }

    @DOMNameAttribute(name = "rowSpan")
    public int getRowSpan() {
        return this.getAttributeOrDefault("rowspan", 1);
    }

    @DOMNameAttribute(name = "rowSpan")
    public void setRowSpan(int value) {
        this.setAttribute("rowspan", value);
    }

    @DOMNameAttribute(name = "scope")
    public String getScope() {
        return this.getAttributeOrDefault("scope", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "scope")
    public void setScope(String value) {
        this.setAttribute("scope", value);
    }

    @DOMNameAttribute(name = "vAlign")
    public String getVAlign() {
        // The script name vAlign maps to the lowercase valign attribute.
        return this.getAttributeOrDefault("valign", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "vAlign")
    public void setVAlign(String value) {
        this.setAttribute("valign", value);
    }

    @DOMNameAttribute(name = "width")
    public String getWidth() {
        return this.getAttributeOrDefault("width", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "width")
    public void setWidth(String value) {
        this.setAttribute("width", value);
    }
}
