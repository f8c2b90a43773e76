/*
 * Models a table row for the DOM layer. rowIndex and sectionRowIndex find the row's position by
 * passing the rows of its enclosing table or section to getRowIndexInScopeOfCollection. cells
 * gathers TH and TD elements, and the other properties reflect presentational attributes as
 * strings. insertCell and deleteCell rebuild the cell collection on each call and check the index
 * against its current length before editing the tree, so an index refers to the cells present at
 * call time. The DOMNameAttribute annotations give the script-facing names, which differ from the
 * stored attribute names for ch and chOff.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.TagNameArrayFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * Represents a HTML <tr /> element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTableRowElement")
public class HTMLTableRowElement extends HTMLElement
{	
	
	/**
	 * Initializes a new instance of the {@link HTMLTableRowElement}
	 */
	public HTMLTableRowElement(ElementName name, Document doc)
	{
		super(name, doc);
	}

	@DOMNameAttribute(name = "rowIndex")
	public int getRowIndex() 
	{
		HTMLTableElement parent = this.getParentOfType(HTMLTableElement.class);
		// Returns -1 when getParentOfType finds no HTMLTableElement; otherwise the index is
		// measured against the table's rows collection rather than the section's.
		return (parent != null) ? getRowIndexInScopeOfCollection(parent.getRows()) :  -1;
	}

	@DOMNameAttribute(name = "sectionRowIndex")
	public int getSectionRowIndex() 
	{
		HTMLTableSectionElement parent = this.getParentOfType(HTMLTableSectionElement.class);
		// Same scheme, scoped to the enclosing section, so one row can have different rowIndex and
		// sectionRowIndex values.
		return (parent != null) ? getRowIndexInScopeOfCollection(parent.getRows()) :  -1;
	}

	@DOMNameAttribute(name = "cells")
	public HTMLCollection getCells() 
	{
		// A new collection filtered to TH and TD is built on every call, rooted at this row.
		return new ElementCollection(this, new TagNameArrayFilter("TH", "TD"));
	}
	
	@DOMNameAttribute(name = "align")
	public String getAlign() 
	{
		return getAttributeOrDefault("align", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "align")
	public void setAlign(String value)
	{
		setAttribute("align", value);
	}

	@DOMNameAttribute(name = "bgColor")
	public String getBgColor() 
	{
		return getAttributeOrDefault("bgcolor", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "bgColor")
	public void setBgColor(String value)
	{
		setAttribute("bgcolor", value);
	}

	@DOMNameAttribute(name = "ch")
	public String getCh()
	{
		// The script name ch maps to the HTML attribute char, and a missing attribute reads as
		// NullValue.EMPTY_STRING.
		return getAttributeOrDefault("char", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "ch")
	public void setCh(String value)
	{
		setAttribute("char", value);
	}

	@DOMNameAttribute(name = "chOff")
	public String getChOff() 
	{
		// chOff is stored under the HTML attribute charoff.
		return getAttributeOrDefault("charoff", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "chOff")
	public void setChOff(String value) 
	{
		setAttribute("charoff", value);
	}

	@DOMNameAttribute(name = "vAlign")
	public String getVAlign() 
	{
		return getAttributeOrDefault("valign", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "vAlign")
	public void setVAlign(String value)
	{
		setAttribute("valign", value);
	}

	/**
	 * Inserts an empty table cell into this row
	 */
	@DOMNameAttribute(name = "insertCell")
	public HTMLElement insertCell(int index) 
	{
		final HTMLCollection cells = this.getCells();
		// Valid indexes run from -1 up to the cell count inclusive: with 3 cells, 3 is accepted
		// and 4 throws.
		if (index < -1 || index > cells.getLength()) 
		{
			throw DomExceptions.indexSizeError();
		}
		
		HTMLElement newCell = CastUtil.cast(getOwnerDocument().createElement("TD"), HTMLElement.class);
		// Both -1 and an index equal to the count append, so with 3 cells, insertCell(3) and
		// insertCell(-1) each add a fourth cell at the end.
		if (index == -1 || index == cells.getLength()) 
		{
			return CastUtil.cast(appendChild(newCell), HTMLElement.class);
		}
		else
		{
			// Any other index places the new TD before the cell now at that position, so the new
			// cell takes that index.
			return CastUtil.cast(insertBefore(newCell, cells.get_Item(index)), HTMLElement.class);
		}
	}

	/**
	 * Delete a cell from the current row.
	 */
	@DOMNameAttribute(name = "deleteCell")
	public void deleteCell(int index) 
	{
		final HTMLCollection rows = this.getCells();
		// The upper bound is exclusive here because an existing cell must be named: with 3 cells
		// the valid range is -1 to 2.
		if (index < -1 || index >= rows.getLength()) 
		{
			throw DomExceptions.indexSizeError();
		}
		
		// An index of -1 selects the last cell.
		final HTMLElement cell = CastUtil.cast((index != -1) ? rows.get_Item(index) : rows.get_Item(rows.getLength() - 1), HTMLElement.class);
		// Removal goes through the cell's own parent element rather than through this row.
		cell.getParentElement().removeChild(cell);
	}
}
