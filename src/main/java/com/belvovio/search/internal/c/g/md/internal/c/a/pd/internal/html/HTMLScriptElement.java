/*
 * Represents a script element that carries a script flag for the scripting layer and holds a
 * Script object through IScriptHolder. Its text property reads and writes the element's text
 * content. Event, charset, src and type map to attributes, and defer maps to attribute presence.
 * The Script field is separate from the text: setting text does not change it, and it stays null
 * until setScript is called.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Strings;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.scripting.ElementState;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.scripting.IScriptHolder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.scripting.Script;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLScriptElement")
public class HTMLScriptElement
		extends HTMLElement
		implements IScriptHolder {

	/**
	 * Runs the base constructor first and then replaces the flags object with a new one, on which
	 * only SCRIPT is set here.
	 */
	public HTMLScriptElement(ElementName name, Document doc) {

		super(name, doc);
		// Mark this element as a script element.
		flags = new ElementState.Flags();
		flags.set(ElementState.Flags.SCRIPT);
	}

	@DOMNameAttribute(name = "text")
	public String getText() {
		return getTextContent();
	}

	@DOMNameAttribute(name = "text")
	public void setText(String value) {
		this.setTextContent(value);
	}

	@DOMNameAttribute(name = "event")
	public String getEvent() {
		return getAttributeOrDefault("event", Strings.Empty);
	}

	@DOMNameAttribute(name = "event")
	public void setEvent(String value) {
		setAttribute("event", value);
	}

	@DOMNameAttribute(name = "charset")
	public String getCharset() {
		return getAttributeOrDefault("charset", Strings.Empty);
	}

	@DOMNameAttribute(name = "charset")
	public void setCharset(String value) {
		setAttribute("charset", value);
	}

	@DOMNameAttribute(name = "defer")
	public boolean getDefer() {
		// Presence-based, so any value of the defer attribute reads as true; setDefer adds the
		// attribute for true and removes it for false.
		return hasAttribute("defer");
	}

	@DOMNameAttribute(name = "defer")
	public void setDefer(boolean value) {
		toggleAttribute("defer", value);
	}

	@DOMNameAttribute(name = "src")
	public String getSrc() {
		return getAttributeOrDefault("src", Strings.Empty);
	}

	@DOMNameAttribute(name = "src")
	public void setSrc(String value) {
		setAttribute("src", value);
	}

	@DOMNameAttribute(name = "type")
	public String getType() {
		// An absent type attribute reads as text/javascript, so a script with no type reports that
		// value.
		return getAttributeOrDefault("type", "text/javascript");
	}

	@DOMNameAttribute(name = "type")
	public void setType(String value) {
		setAttribute("type", value);
	}

	/**
	 * Assigned only through setScript; it is not derived from the text or src properties.
	 */
	private Script script;

	@Override
	public Script getScript() {
		return script;
	}

	@Override
	public void setScript(Script value) {
		script = value;
	}

}
