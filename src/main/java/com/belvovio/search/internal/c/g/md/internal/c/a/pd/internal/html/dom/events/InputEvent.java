/*
 * Models an input event that adds the entered data text and a composing flag to UIEvent. Values
 * flow one way: an InputEventInit dictionary stores them as key/value entries, the two-argument
 * constructor copies them into private fields through private setters, and public getters read
 * them back. The static factories flag the dictionary as trusted before building the event.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMNameAttribute(name = "InputEvent")
@DOMObjectAttribute
public class InputEvent extends UIEvent
{
	/**
	 * Leaves data and isComposing at their field defaults, null and false.
	 */
	@DOMConstructorAttribute
	public InputEvent(String type)
	{
		super(type);
	}

	@DOMConstructorAttribute
	public InputEvent(String type, InputEventInit eventInitDict)
	{
		super(type, eventInitDict);
		setData(eventInitDict.getData2());
		setComposing(eventInitDict.isComposing2());
	}
	/**
	 * Fixes the type to the string input; createEvent sets the trusted flag.
	 */
	public static Event createInputEvent(InputEventInit eventInit)
	{

		return InputEvent.createEvent("input", eventInit);
	}
	public static Event createEvent(String type, InputEventInit eventInit)
	{
		// Writes the trusted entry into the caller's dictionary before construction, so the
		// constructor receives a dictionary that already holds it; the caller's object stays
		// changed afterwards.
		eventInit.setTrusted2(true);
		return new InputEvent(type, eventInit);
	}

	private String auto_Data;

	@DOMNameAttribute(name = "data")
	public String getData()
	{
		return auto_Data;
	}

	@DOMNameAttribute(name = "data")
	private void setData(String value)
	{
		auto_Data = value;
	}


	private boolean auto_IsComposing;

	@DOMNameAttribute(name = "isComposing")
	public boolean isComposing()
	{
		return auto_IsComposing;
	}

	@DOMNameAttribute(name = "isComposing")
	private void setComposing(boolean value)
	{
		auto_IsComposing = value;
	}

	// Init dictionary; values are stored as key/value entries.
	public class InputEventInit extends UIEventInit
	{


		public String getData2()
		{
			// Returns NullValue.VALUE when no data entry has been set.
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, String.class, this, "data", NullValue.VALUE);
		}
		public void setData2(String value)
		{
			set_Item("data", value);
		}


		public boolean isComposing2()
		{
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "isComposing", false);
		}
		public void setComposing2(boolean value)
		{
			set_Item("isComposing", value);
		}
	}
}
