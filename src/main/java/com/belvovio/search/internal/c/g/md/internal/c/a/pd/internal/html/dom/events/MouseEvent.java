/*
 * Models a mouse event that adds screen and client coordinates, modifier flags, the pressed
 * button, a buttons value and a related target to UIEvent. A MouseEventInit dictionary stores
 * these as key/value entries; the two-argument constructor reads each one through its getter into
 * a private field. Because every setter is private, the values are fixed once construction ends.
 * Static factories supply a fixed type string for each mouse action, and createEvent flags the
 * dictionary as trusted before building the event.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.EventTarget;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMNameAttribute(name = "MouseEvent")
@DOMObjectAttribute
public class MouseEvent extends UIEvent
{
	/**
	 * Coordinates, button and buttons stay zero, the modifier flags false and the related target
	 * null.
	 */
	@DOMConstructorAttribute()
	public MouseEvent(String type)
	{
		super(type);
	}

	@DOMConstructorAttribute()
	public MouseEvent(String type, MouseEventInit eventInitDict)
	{
		// The base constructor consumes the dictionary first, then every mouse field is copied.
		// Missing coordinate, button and buttons entries come back as zero from their getters'
		// defaults.
		super(type, eventInitDict);
		setScreenX(eventInitDict.getScreenX2());
		setScreenY(eventInitDict.getScreenY2());
		setClientX(eventInitDict.getClientX2());
		setClientY(eventInitDict.getClientY2());
		// The modifier getters are not declared in MouseEventInit and come from its superclass
		// chain.
		setCtrlKey(eventInitDict.getCtrlKey2());
		setShiftKey(eventInitDict.getShiftKey2());
		setAltKey(eventInitDict.getAltKey2());
		setMetaKey(eventInitDict.getMetaKey2());
		setButton(eventInitDict.getButton2());
		setButtons(eventInitDict.getButtons2());
		setRelatedTarget(eventInitDict.getRelatedTarget3());
	}

	/**
	 * These factories only attach a type string such as click. Java resolves each call by the
	 * static type UIEventInit, so it cannot bind to the MouseEventInit overload below and goes to
	 * a createEvent overload that accepts UIEventInit.
	 */
	public static Event createClickEvent(UIEventInit eventInit)
	{
		return MouseEvent.createEvent("click", eventInit);
	}

	public static Event createDblClickEvent(UIEventInit eventInit)
	{
		return MouseEvent.createEvent("dblclick", eventInit);
	}

	public static Event createMouseDownEvent(UIEventInit eventInit)
	{
		return MouseEvent.createEvent("mousedown", eventInit);
	}

	public static Event createMouseEnterEvent(UIEventInit eventInit)
	{
		return MouseEvent.createEvent("mouseenter", eventInit);
	}

	public static Event createMouseLeaveEvent(UIEventInit eventInit)
	{
		return MouseEvent.createEvent("mouseleave", eventInit);
	}

	public static Event createMouseMoveEvent(UIEventInit eventInit)
	{
		return MouseEvent.createEvent("mousemove", eventInit);
	}

	public static Event createMouseOutEvent(UIEventInit eventInit)
	{
		return MouseEvent.createEvent("mouseout", eventInit);
	}

	public static Event createMouseOverEvent(UIEventInit eventInit)
	{
		return MouseEvent.createEvent("mouseover", eventInit);
	}

	public static Event createMouseUpEvent(UIEventInit eventInit)
	{
		return MouseEvent.createEvent("mouseup", eventInit);
	}

	/**
	 * Changes the caller's dictionary by setting its trusted entry before the constructor reads
	 * it; the type string is passed through unchecked.
	 */
	public static Event createEvent(String type, MouseEventInit eventInit)
	{
		eventInit.setTrusted2(true);
		return new MouseEvent(type, eventInit);
	}

	/**
	 * Coordinates are held as long values, with zero as the dictionary default.
	 */
	private long auto_ScreenX;

	@DOMNameAttribute(name = "screenX")
	public long getScreenX()
	{
		return auto_ScreenX;
	}

	@DOMNameAttribute(name = "screenX")
	private void setScreenX(long value)
	{
		auto_ScreenX = value;
	}


	private long auto_ScreenY;

	@DOMNameAttribute(name = "screenY")
	public long getScreenY()
	{
		return auto_ScreenY;
	}

	@DOMNameAttribute(name = "screenY")
	private void setScreenY(long value)
	{
		auto_ScreenY = value;
	}


	private long auto_ClientX;

	@DOMNameAttribute(name = "clientX")
	public long getClientX()
	{
		return auto_ClientX;
	}

	@DOMNameAttribute(name = "clientX")
	private void setClientX(long value)
	{
		auto_ClientX = value;
	}


	private long auto_ClientY;

	@DOMNameAttribute(name = "clientY")
	public long getClientY()
	{
		return auto_ClientY;
	}

	@DOMNameAttribute(name = "clientY")
	private void setClientY(long value)
	{
		auto_ClientY = value;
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


	/**
	 * Stored as a short; getButton2 supplies a short zero when the dictionary lacks a button
	 * entry.
	 */
	private short auto_Button;

	@DOMNameAttribute(name = "button")
	public short getButton()
	{
		return auto_Button;
	}

	@DOMNameAttribute(name = "button")
	private void setButton(short value)
	{
		auto_Button = value;
	}


	/**
	 * Stored as an int, separate from button; the dictionary default is 0.
	 */
	private int auto_Buttons;

	@DOMNameAttribute(name = "buttons")
	public int getButtons()
	{
		return auto_Buttons;
	}

	@DOMNameAttribute(name = "buttons")
	private void setButtons(int value)
	{
		auto_Buttons = value;
	}


	/**
	 * Holds whatever getRelatedTarget3 returned at construction; the event keeps that same
	 * reference.
	 */
	private EventTarget auto_RelatedTarget;

	@DOMNameAttribute(name = "relatedTarget")
	public EventTarget getRelatedTarget()
	{
		return auto_RelatedTarget;
	}

	@DOMNameAttribute(name = "relatedTarget")
	private void setRelatedTarget(EventTarget value)
	{
		auto_RelatedTarget = value;
	}


	@DOMNameAttribute(name = "getModifierState")
	private boolean getModifierState(String keyArg)
	{
		return false;
	}

	// Init dictionary; values are stored as key/value entries.
	public class MouseEventInit extends EventModifierInit
	{
		/**
		 * Creates an empty dictionary, so every getter below returns its default until a setter
		 * runs.
		 */
		public MouseEventInit()
		{
			super();
		}

		public long getScreenX2()
		{
			// Each coordinate getter returns 0L when its entry is missing.
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, Long.class, this, "screenX", 0L);
		}
		/**
		 * Each setter writes under the key its getter reads; the event constructor sees only
		 * values set before it runs.
		 */
		public void setScreenX2(long value)
		{
			set_Item("screenX", value);
		}


		public long getScreenY2()
		{
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, Long.class, this, "screenY", 0L);
		}
		public void setScreenY2(long value)
		{
			set_Item("screenY", value);
		}

		public long getClientX2()
		{
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, Long.class, this, "clientX", 0L);
		}
		public void setClientX2(long value)
		{
			set_Item("clientX", value);
		}


		public long getClientY2()
		{
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, Long.class, this, "clientY", 0L);
		}
		public void setClientY2(long value)
		{
			set_Item("clientY", value);
		}


		public short getButton2()
		{
			// The cast makes the default a short zero, in step with the Short type argument.
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, Short.class, this, "button", (short) 0);
		}
		public void setButton2(short value)
		{
			set_Item("button", value);
		}


		public int getButtons2()
		{
			// Returns 0 when no buttons entry exists.
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValueOrDefault(String.class, Object.class, Integer.class, this, "buttons", 0);
		}
		public void setButtons2(int value)
		{
			set_Item("buttons", value);
		}


		public EventTarget getRelatedTarget3()
		{
			// Unlike the other getters, this one has no default: it fetches the raw entry with
			// getValue and passes it through CastUtil.castAs to EventTarget.
			return com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.conversion.CastUtil.castAs(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions.getValue(String.class, Object.class, EventTarget.class, this, "relatedTarget"), EventTarget.class);
		}
		public void setRelatedTarget3(EventTarget value)
		{
			set_Item("relatedTarget", value);
		}
	}
}
