/*
 * Models a keyboard event that adds key, code, location, modifier flags, repeat and composing
 * state to UIEvent. A KeyboardEventInit dictionary holds the values as key/value entries; the
 * two-argument constructor reads each one through its getter and copies it into a private field.
 * Because every setter is private, the event cannot be changed from outside once built. The static
 * factories fix the type string to keydown, keypress or keyup and route through createEvent, which
 * flags the dictionary as trusted first.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMNameAttribute(name = "KeyboardEvent")
@DOMObjectAttribute
public class KeyboardEvent extends UIEvent
{
	/**
	 * Values a location may take; the constructor copies whatever number the dictionary holds
	 * without checking it against these.
	 */
	public static final long DOM_KEY_LOCATION_STANDARD = 0;
	public static final long DOM_KEY_LOCATION_LEFT = 1;
	public static final long DOM_KEY_LOCATION_RIGHT = 2;
	public static final long DOM_KEY_LOCATION_NUMPAD = 3;

	/**
	 * Every field stays at its Java default: null strings, zero location, false flags.
	 */
	@DOMConstructorAttribute
	public KeyboardEvent(String type)
	{
		super(type);
	}

	@DOMConstructorAttribute
	public KeyboardEvent(String type, KeyboardEventInit eventInitDict)
	{
		// The base constructor runs first with the same dictionary, then the keyboard fields are
		// copied. Missing entries fall back to each getter's default, so an empty dictionary
		// yields null-valued key and code and false repeat and composing.
		super(type, eventInitDict);
		setKey(eventInitDict.getKey2());
		setCode(eventInitDict.getCode2());
		setLocation(eventInitDict.getLocation3());
		// The four modifier getters are not declared in KeyboardEventInit and come from its
		// superclass chain.
		setCtrlKey(eventInitDict.getCtrlKey2());
		setShiftKey(eventInitDict.getShiftKey2());
		setAltKey(eventInitDict.getAltKey2());
		setMetaKey(eventInitDict.getMetaKey2());
		setRepeat(eventInitDict.getRepeat2());
		setComposing(eventInitDict.isComposing3());
	}

	public static Event createKeyDownEvent(KeyboardEventInit eventInit)
	{
		return KeyboardEvent.createEvent("keydown", eventInit);
	}

	public static Event createKeyPressEvent(KeyboardEventInit eventInit)
	{
		return KeyboardEvent.createEvent("keypress", eventInit);
	}

	public static Event createKeyUpEvent(KeyboardEventInit eventInit)
	{
		return KeyboardEvent.createEvent("keyup", eventInit);
	}

	/**
	 * Sets the trusted entry on the caller's dictionary, which stays changed, before building the
	 * event, so the constructor receives a dictionary that already carries it. Any type string is
	 * accepted here, not only the three used by the factories.
	 */
	public static Event createEvent(String type, KeyboardEventInit eventInit)
	{
		eventInit.setTrusted2(true);
		return new KeyboardEvent(type, eventInit);
	}

	private String auto_Key;

	@DOMNameAttribute(name = "key")
	public String getKey()
	{
		return auto_Key;
	}

	@DOMNameAttribute(name = "key")
	private void setKey(String value)
	{
		auto_Key = value;
	}


	private String auto_Code;

	@DOMNameAttribute(name = "code")
	public String getCode()
	{
		return auto_Code;
	}

	@DOMNameAttribute(name = "code")
	private void setCode(String value)
	{
		auto_Code = value;
	}


	/**
	 * Held as a long, matching the DOM_KEY_LOCATION constants.
	 */
	private long auto_Location;

	@DOMNameAttribute(name = "location")
	public long getLocation()
	{
		return auto_Location;
	}

	@DOMNameAttribute(name = "location")
	private void setLocation(long value)
	{
		auto_Location = value;
	}


	private boolean auto_CtrlKey;

	@DOMNameAttribute(name = "ctrlKey")
	public boolean getCtrlKey()
	{
		return auto_CtrlKey;
	}

	@DOMNameAttribute(name = "ctrlKey")
	private void setCtrlKey(boolean value)
	{
		auto_CtrlKey = value;
	}


	private boolean auto_ShiftKey;

	@DOMNameAttribute(name = "shiftKey")
	public boolean getShiftKey()
	{
		return auto_ShiftKey;
	}

	@DOMNameAttribute(name = "shiftKey")
	private void setShiftKey(boolean value)
	{
		auto_ShiftKey = value;
	}


	private boolean auto_AltKey;

	@DOMNameAttribute(name = "altKey")
	public boolean getAltKey()
	{
		return auto_AltKey;
	}

	@DOMNameAttribute(name = "altKey")
	private void setAltKey(boolean value)
	{
		auto_AltKey = value;
	}


	private boolean auto_MetaKey;

	@DOMNameAttribute(name = "metaKey")
	public boolean getMetaKey()
	{
		return auto_MetaKey;
	}

	@DOMNameAttribute(name = "metaKey")
	private void setMetaKey(boolean value)
	{
		auto_MetaKey = value;
	}


	private boolean auto_Repeat;

	@DOMNameAttribute(name = "repeat")
	public boolean getRepeat()
	{
		return auto_Repeat;
	}

	@DOMNameAttribute(name = "repeat")
	private void setRepeat(boolean value)
	{
		auto_Repeat = value;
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
	public class KeyboardEventInit extends EventModifierInit
	{
		public KeyboardEventInit()
		{
			super();
		}

		public String getKey2()
		{
			// Falls back to NullValue.VALUE when no key entry exists; getCode2 does the same for
			// code.
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, String.class, this, "key", NullValue.VALUE);
		}
		public void setKey2(String value)
		{
			set_Item("key", value);
		}


		public String getCode2()
		{
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, String.class, this, "code", NullValue.VALUE);
		}
		public void setCode2(String value)
		{
			set_Item("code", value);
		}


		public long getLocation3()
		{
			// When no location entry exists, the default comes from CastUtil.toLong applied to 0;
			// a stored entry is read back as a Long.
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, Long.class, this, "location", Long.valueOf(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.conversion.CastUtil.toLong(0, 9)));
		}
		public void setLocation3(long value)
		{
			set_Item("location", value);
		}


		public boolean getRepeat2()
		{
			// Both this getter and isComposing3 default to false, so a dictionary without these
			// entries gives a non-repeating, non-composing event.
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "repeat", false);
		}
		public void setRepeat2(boolean value)
		{
			set_Item("repeat", value);
		}


		public boolean isComposing3()
		{
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "isComposing", false);
		}
		public void setComposing3(boolean value)
		{
			set_Item("isComposing", value);
		}
	}
}
