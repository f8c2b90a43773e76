/*
 * Models a thead, tbody or tfoot element. Its getters and setters reflect align, char, charoff and
 * valign as strings, and rows gathers the TR elements under this section. insertRow and deleteRow
 * build that collection afresh on each call and validate the index against its current length.
 * insertRow then creates a TR through the owner document and places it, while deleteRow removes an
 * existing row.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.TagNameFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * Represents a HTML table section (<thead />, <tbody /> or <tfoot />) element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTableSectionElement")
public class HTMLTableSectionElement extends HTMLElement
{	
	
	/**
	 * Initializes a new instance of the {@link HTMLTableSectionElement}
	 */
	public HTMLTableSectionElement(ElementName name, Document doc)
	{
		super(name, doc);
	}
	
	@DOMNameAttribute(name = "align")
	public String getAlign()  
	{
		// An absent attribute reads as NullValue.EMPTY_STRING, and the other getters in this class
		// follow the same rule.
		return getAttributeOrDefault("align", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "align")
	public void setAlign(String value) 
	{
		setAttribute("align", value);
	}

	@DOMNameAttribute(name = "ch")
	public String getCh() 
	{
		// The script name ch is stored under the HTML attribute char.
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

	@DOMNameAttribute(name = "rows")
	public HTMLCollection getRows() 
	{
		// A new filtered collection rooted at this section is created on each call.
		return new ElementCollection(this, new TagNameFilter("TR"));
	}

	/**
	 * Inserts a new empty row into this section.
	 */
	@DOMNameAttribute(name = "insertRow")
	public HTMLElement insertRow(int index)
	{
		final HTMLCollection rows = this.getRows();
		// Accepts indexes from -1 through the row count inclusive: with 2 rows, 2 passes and 3
		// throws.
		if (index < -1 || index > rows.getLength()) 
		{
			throw DomExceptions.indexSizeError();
		}
		
		final HTMLElement newRow = CastUtil.cast(getOwnerDocument().createElement("TR"), HTMLElement.class);
		// An index of -1, or one equal to the count, appends: with 2 rows, insertRow(2) adds a
		// third row at the end.
		if (index == -1 || index == rows.getLength()) 
		{
			return CastUtil.cast(appendChild(newRow), HTMLElement.class);
		}
		else
		{
			// Otherwise the new TR goes before the row currently at that index, so insertRow(0)
			// makes it the first row.
			return CastUtil.cast(insertBefore(newRow, CastUtil.cast(rows.get_Item(index), Node.class)), HTMLElement.class);
		}
	}

	/**
	 * Deletes the specific row from this section.
	 */
	@DOMNameAttribute(name = "deleteRow")
	public void deleteRow(int index) 
	{
		final HTMLCollection rows = this.getRows();
		// The upper bound is exclusive here: with 2 rows, only -1, 0 and 1 pass.
		if (index < -1 || index >= rows.getLength()) 
		{
			throw DomExceptions.indexSizeError();
		}
		
		// An index of -1 picks the last row.
		final HTMLElement row = CastUtil.cast((index != -1) ? rows.get_Item(index) : rows.get_Item(rows.getLength() - 1), HTMLElement.class);
		// The row is detached through its own parent element rather than through this section.
		row.getParentElement().removeChild(row);
	}
}
