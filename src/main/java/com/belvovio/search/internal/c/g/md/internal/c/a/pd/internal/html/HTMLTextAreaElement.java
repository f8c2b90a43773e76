package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 Implements W3C DOM HTMLTextAreaElement interface
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTextAreaElement")
public class HTMLTextAreaElement extends HTMLElement
{
	/**
	 Constructor
	 
	 @param name element name
	 @param doc owner document
	 */
	public HTMLTextAreaElement(ElementName name, Document doc)
	{
		super(name, doc);
	}

	/**
	 Gets or sets default value
	 */
	@DOMNameAttribute(name = "defaultValue")
	public String getDefaultValue()
	{
		return getTextContent();
	}

	@DOMNameAttribute(name = "defaultValue")
	public void setDefaultValue(String value)
	{
		// Taking the snapshot before the text changes means value keeps the old default. Once
		// value has been read or set, later default changes no longer reach it.
		initValueAttribute();
		setTextContent(value);
	}

	private HTMLFormElement form;
	private boolean valueAccessed;
	private String value;

	/**
	 * Copies the default text into value only the first time value is needed. The flag never
	 * resets, so the first snapshot wins.
	 */
	private void initValueAttribute()
	{
		if (this.valueAccessed)
			return;
		this.value = getDefaultValue();
		this.valueAccessed = true;
	}

	/**
	 Returns the form that the control is in. If the control is not in a form, returns nullValue.
	 */
	@DOMNameAttribute(name = "form")
	@DOMNullableAttribute
	public HTMLFormElement getForm()
	{
		// A found form is cached and not looked up again, even if the element moves. A null result
		// is not cached, so the lookup repeats on every call.
		if (this.form == null)
			this.form = getParentOfType(HTMLFormElement.class);
		return this.form;
	}

	/**
	 Reflects the accesskey attribute.
	 */
	@DOMNameAttribute(name = "accessKey")
	public String getAccessKey()
	{
		return getAttributeOrDefault("accesskey", NullValue.STRING);
	}

	@DOMNameAttribute(name = "accessKey")
	public void setAccessKey(String value)
	{
		setAttribute("accesskey", value);
	}

	private static final String cols = "cols";

	/**
	 Reflects the cols attribute.
	 */
	@DOMNameAttribute(name = "cols")
	public int getCols()
	{
		// Gives 20 when the cols attribute is absent.
		return getAttributeOrDefault(cols, 20);
	}

	@DOMNameAttribute(name = "cols")
	public void setCols(int value)
	{
		setAttribute(cols, value);
	}

	/**
	 Reflects the disabled attribute.
	 @return True is element is disabled, false otherwise
	 */
	@DOMNameAttribute(name = "disabled")
	public boolean getDisabled()
	{
		// Presence alone counts, so disabled="false" still reads as true.
		return hasAttribute("disabled");
	}

	/**
	 Reflects the disabled attribute.
	 */
	@DOMNameAttribute(name = "disabled")
	public void setDisabled(boolean value)
	{
		toggleAttribute("disabled", value);
	}

	/**
	 Reflects the name attribute.
	 */
	@DOMNameAttribute(name = "name")
	public String getName()
	{
		return getAttributeOrDefault("name", NullValue.STRING);
	}

	@DOMNameAttribute(name = "name")
	public void setName(String value)
	{
		setAttribute("name", value);
	}

	/**
	 Reflects the readonly attribute.
	 */
	@DOMNameAttribute(name = "readOnly")
	public boolean getReadOnly()
	{
		return hasAttribute("readonly");
	}

	@DOMNameAttribute(name = "readOnly")
	public void setReadOnly(boolean value)
	{
		toggleAttribute("readonly", value);
	}

	private static final String rows = "rows";

	/**
	 Reflects the rows attribute.
	 */
	@DOMNameAttribute(name = "rows")
	public int getRows()
	{
		// Gives 2 when the rows attribute is absent.
		return getAttributeOrDefault(rows, 2);
	}

	@DOMNameAttribute(name = "rows")
	public void setRows(int value)
	{
		this.setAttribute(rows, value);
	}

	/**
	 Reflects the tabindex attribute.
	 */
	@DOMNameAttribute(name = "tabIndex")
	public int getTabIndex()
	{
		// Gives 0 when the tabindex attribute is absent.
		return getAttributeOrDefault("tabindex", 0);
	}

	@DOMNameAttribute(name = "tabIndex")
	public void setTabIndex(int value)
	{
		setAttribute("tabindex", value);
	}

	/**
	 Get type of the element.
	 */
	@DOMNameAttribute(name = "type")
	public String getType()
	{
		// Fixed, whatever attributes the element has.
		return "textarea";
	}

	/**
	 Value of element as changed by user
	 */
	@DOMNameAttribute(name = "value")
	public String getValue()
	{
		initValueAttribute();
		return this.value;
	}

	@DOMNameAttribute(name = "value")
	public void setValue(String value)
	{
		// Setting the flag stops a later getValue from replacing this value with the default text
		// content. A null passed here is returned as is.
		this.value = value;
		this.valueAccessed = true;
	}

	/**
	 Lose focus.
	 */
	@DOMNameAttribute(name = "blur")
	public void blur()
	{
		// empty
	}

	/**
	 Get focus.
	 */
	@DOMNameAttribute(name = "focus")
	public void focus()
	{
		// empty
	}

	/**
	 Get focus and select.
	 */
	@DOMNameAttribute(name = "select")
	public void select()
	{
		// empty
	}
}
