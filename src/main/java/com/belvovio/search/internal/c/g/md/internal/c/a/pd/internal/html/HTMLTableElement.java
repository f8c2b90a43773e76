package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.TagNameFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * Represents a HTML <table /> element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTableElement")
public class HTMLTableElement extends HTMLElement
{
	/**
	 * Cache for getBody. Once set it is never cleared, so bodies added or removed later are not
	 * reflected.
	 */
	private HTMLTableSectionElement body;
	
	/**
	 * Initializes a new instance of the {@link HTMLTableElement}
	 */
	public HTMLTableElement(ElementName name, Document doc)
	{
		super(name, doc);
	}
	
	/**
	 * Gets the table caption.
	 */
	@DOMNameAttribute(name = "caption")
	public HTMLTableCaptionElement getCaption()
	{
		return getChildOfType(HTMLTableCaptionElement.class);
	}
	
	/**
	 * Gets the table header.
	 */
	@DOMNameAttribute(name = "tHead")
	@DOMNullableAttribute
	public HTMLTableSectionElement getTHead()
	{
		return getTableSection("THEAD");
	}
	
	/**
	 * Gets the table footer.
	 */
	@DOMNameAttribute(name = "tFoot")
	@DOMNullableAttribute
	public HTMLTableSectionElement getTFoot()
	{
		return getTableSection("TFOOT");
	}

	/**
	 * Gets the table section.
	 * @param s - String: THEAD or TFOOT section.
	 */
	private HTMLTableSectionElement getTableSection(String s)
	{
		// Only the first matching section is returned and any later ones are ignored. Null means
		// none matched.
		final ElementCollection sections = new ElementCollection(this, new TagNameFilter(s));
		
		if (sections.getLength() > 0) 
		{
			return CastUtil.cast(sections.get_Item(0), HTMLTableSectionElement.class);
		}
		
		return null;
	}

	/**
	 * Gets a collection of all table rows.
	 */
	@DOMNameAttribute(name = "rows")
	public HTMLCollection getRows()
	{
		return new ElementCollection(this, new TagNameFilter("TR"));
	}

	/**
	 * Gets a collection of all table bodies.
	 */
	@DOMNameAttribute(name = "tBodies")
	public HTMLCollection getTBodies()
	{
		return new ElementCollection(this, new TagNameFilter("TBODY"));
	}
	
	/**
	 * Gets the last table body; the first found one is kept.
	 */
	public HTMLTableSectionElement getBody()
	{
		// A null result is not cached, so the lookup repeats on every call until some TBODY
		// exists.
		if (body == null) 
		{
			final HTMLCollection bodies = this.getTBodies();
			if (bodies.getLength() != 0) 
			{
				// The last body is taken. With three bodies, that is item 2.
				body = CastUtil.cast(bodies.get_Item(bodies.getLength() - 1), HTMLTableSectionElement.class);
			}
		}
		
		return body;
	}

	/**
	 * Reflects the 'align' HTML attribute.
	 */
	@DOMNameAttribute(name = "align")
	public String getAlign()
	{
		// An absent attribute reads as the empty string.
		return getAttributeOrDefault("align", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "align")
	public void setAlign(String value)
	{
		setAttribute("align", value);
	}

	/**
	 * Reflects the 'bgcolor' HTML attribute.
	 */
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

	/**
	 * Reflects the 'border' HTML attribute.
	 */
	@DOMNameAttribute(name = "border")
	public String getBorder()
	{
		return getAttributeOrDefault("border", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "border")
	public void setBorder(String value)
	{
		setAttribute("border", value);
	}
	
	/**
	 * Reflects the "cellpadding" HTML attribute.
	 */
	@DOMNameAttribute(name = "cellPadding")
	public String getCellPadding()
	{
		return getAttributeOrDefault("cellpadding", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "cellPadding")
	public void setCellPadding(String value)
	{
		setAttribute("cellpadding", value);
	}

	/**
	 * Reflects the "cellspacing" HTML attribute.
	 */
	@DOMNameAttribute(name = "cellSpacing")
	public String getCellSpacing()
	{
		return getAttributeOrDefault("cellspacing", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "cellSpacing")
	public void setCellSpacing(String value)
	{
		setAttribute("cellspacing", value);
	}

	/**
	 * Reflects the "frame" HTML attribute.
	 */
	@DOMNameAttribute(name = "frame")
	public String getFrame()
	{
		return getAttributeOrDefault("frame", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "frame")
	public void setFrame(String value)
	{
		setAttribute("frame", value);
	}

	/**
	 * Reflects the "rules" HTML attribute.
	 */
	@DOMNameAttribute(name = "rules")
	public String getRules()
	{
		// Unlike the other reflected attributes here, an absent rules attribute reads as "none"
		// rather than the empty string.
		return getAttributeOrDefault("rules", "none");
	}

	@DOMNameAttribute(name = "rules")
	public void setRules(String value)
	{
		setAttribute("rules", value);
	}

	/**
	 * Reflects the "summary" HTML attribute.
	 */
	@DOMNameAttribute(name = "summary")
	public String getSummary()
	{
		return getAttributeOrDefault("summary", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "summary")
	public void setSummary(String value)
	{
		setAttribute("summary", value);
	}

	/**
	 * Reflects the "width" HTML attribute.
	 */
	@DOMNameAttribute(name = "width")
	public String getWidth()
	{
		return getAttributeOrDefault("width", NullValue.EMPTY_STRING);
	}

	@DOMNameAttribute(name = "width")
	public void setWidth(String value)
	{
		setAttribute("width", value);
	}

	/**
	 * Creates a new table header section and inserts it into the table.
	 */
	@DOMNameAttribute(name = "createTHead")
	public Element createTHead()
	{
		// An existing header is returned as is, so repeated calls never add a second THEAD.
		final HTMLElement THead = CastUtil.cast(this.getTHead(), HTMLElement.class);
		if (THead != null)
		{
			return THead;
		}
		
		final HTMLElement newTHead = CastUtil.cast(this.getOwnerDocument().createElement("THEAD"), HTMLElement.class);
		// The new header goes right after the caption when there is one, otherwise before the
		// first element child. This keeps the caption first and the header next.
		final HTMLElement caption = CastUtil.cast(this.getCaption(), HTMLElement.class);
		if (caption != null)
		{
			return CastUtil.cast(insertBefore(newTHead, caption.getNextSibling()), HTMLElement.class);
		}

		return CastUtil.cast(insertBefore(newTHead, CastUtil.cast(this.getFirstElementChild(), Element.class)), HTMLElement.class);
	}

	/**
	 * Deletes a table header section if it exists.
	 */
	@DOMNameAttribute(name = "deleteTHead")
	public void deleteTHead()
	{
		this.removeSectionElement(CastUtil.cast(this.getTHead(), HTMLElement.class));
	}

	/**
	 * Creates a new table footer section and inserts it into the table.
	 */
	@DOMNameAttribute(name = "createTFoot")
	public Element createTFoot()
	{
		// The footer is appended as the last child. When none existed before, the second lookup
		// returns the new one.
		if (getTFoot() == null)
		{
			appendChild(getOwnerDocument().createElement("TFOOT"));
		}

		return getTFoot();
	}

	/**
	 * Deletes the table footer section if it exists.
	 */
	@DOMNameAttribute(name = "deleteTFoot")
	public void deleteTFoot()
	{
		this.removeSectionElement(CastUtil.cast(getTFoot(), HTMLElement.class));
	}

	/**
	 * Creates a new table caption and inserts it into the table.
	 */
	@DOMNameAttribute(name = "createCaption")
	public Element createCaption()
	{
		if (getCaption() == null)
		{
			// Inserted before the first element child, so the caption becomes the table's first
			// element.
			insertBefore(getOwnerDocument().createElement("CAPTION"), this.getFirstElementChild());
		}

		return this.getCaption();
	}

	/**
	 * Deletes the table caption if exists
	 */
	@DOMNameAttribute(name = "deleteCaption")
	public void deleteCaption()
	{
		this.removeSectionElement(CastUtil.cast(getCaption(), HTMLElement.class));
	}

	/**
	 * Removes the given element from the table if it exists.
	 * 
	 * @param element the element to remove, may be null
	 */
	private void removeSectionElement(HTMLElement element)
	{
		// A null element makes each delete method a no-op when its section is absent.
		if (element != null) 
		{
			removeChild(element);
		}
	}

	/**
	 * Inserts a new empty row into the table.
	 */
	@DOMNameAttribute(name = "insertRow")
	public Node insertRow(int index)
	{
		final HTMLCollection rows = this.getRows();
		// Valid indexes run from -1 to the row count inclusive. With 3 rows, -1 and 0 to 3 are
		// accepted and 4 throws.
		if (index < -1 || index > rows.getLength()) 
		{
			throw DomExceptions.indexSizeError();
		}
		
		// A reference row exists only when index names an existing row. For -1 or the row count it
		// is null, meaning append.
		final HTMLElement refRow = (rows.getLength() > index && index != -1) ? CastUtil.cast(rows.get_Item(index), HTMLElement.class) : null;
		// The section holding the reference row may be a THEAD or TFOOT, not only a body. It is
		// null when the row has no section ancestor.
		final HTMLElement refRowSection = (refRow != null) ? (HTMLTableSectionElement)refRow.getParentOfType(HTMLTableSectionElement.class) : null;
		final HTMLCollection sections = this.getTBodies();
		HTMLElement targetSection;

		// if there is no body
		if (sections.getLength() == 0) 
		{
			// With no TBODY, one is created after the header, else after the caption, else before
			// the first element child. The row is then appended to it.
			HTMLElement refSection = CastUtil.cast(getTHead(), HTMLElement.class);
			if (refSection == null) 
			{
				refSection = CastUtil.cast(getCaption(), HTMLElement.class);
			}
			
			final HTMLElement newSection = CastUtil.cast(this.getOwnerDocument().createElement("TBODY"), HTMLElement.class);
			if (refSection != null)
			{
				targetSection = CastUtil.cast(insertBefore(newSection, refSection.getNextSibling()), HTMLElement.class);
			}
			else
			{
				targetSection = CastUtil.cast(insertBefore(newSection, CastUtil.cast(this.getFirstElementChild(), Element.class)), HTMLElement.class);
			}
		}
		else
		{
			// Otherwise the row goes into the reference row's own section, falling back to the
			// last TBODY.
			targetSection = refRowSection;
			if (targetSection == null) 
			{
				targetSection = CastUtil.cast(sections.get_Item(sections.getLength() - 1), HTMLElement.class);
			}
		}
		
		Element newRow = this.getOwnerDocument().createElement("TR");
		// The row is inserted before the reference row only inside that row's own section. In
		// every other case it is appended to the target section.
		if ((targetSection != null && refRowSection == targetSection) && (index != -1)) 
		{
			return CastUtil.cast(targetSection.insertBefore(CastUtil.cast(newRow, Element.class), refRow), HTMLElement.class);
		}
		else if (targetSection != null)
		{
			return CastUtil.cast(targetSection.appendChild(CastUtil.cast(newRow, Element.class)), HTMLElement.class);
		}

		return null;
	}

	/**
	 * Deletes the specific row from the table.
	 */
	@DOMNameAttribute(name = "deleteRow")
	public void deleteRow(int index)
	{
		final HTMLCollection rows = this.getRows();
		// Valid indexes run from -1 to the count minus one, so an empty table throws even for -1.
		if (index < -1 || index >= rows.getLength()) 
		{
			throw DomExceptions.indexSizeError();
		}
		
		// -1 selects the last row. The row is removed from whichever element actually holds it.
		final HTMLElement row = CastUtil.cast((index != -1) ? rows.get_Item(index) : rows.get_Item(rows.getLength() - 1), HTMLElement.class);
		row.getParentElement().removeChild(row);
	}
}
