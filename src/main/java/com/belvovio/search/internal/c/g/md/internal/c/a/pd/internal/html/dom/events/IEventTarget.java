/*
 * Declares how an object registers, removes and dispatches event listeners keyed by an event type
 * string. Add and remove each have a two-argument form and a three-argument form with a capture
 * flag. Only the three-argument forms and dispatchEvent carry DOM name annotations.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMParameterAttribute;

@DOMNoInterfaceObjectAttribute
public interface IEventTarget
{

	void addEventListener(String type, IEventListener listener);

	/**
	 * Here the listener parameter is marked nullable and useCapture is declared as a required
	 * parameter.
	 */
	@DOMNameAttribute(name = "addEventListener")
	void addEventListener(String type, @DOMNullableAttribute IEventListener listener,
			@DOMParameterAttribute(name = "useCapture", optional = false) boolean useCapture);

	void removeEventListener(String type, IEventListener listener);

	@DOMNameAttribute(name = "removeEventListener")
	void removeEventListener(String type, @DOMNullableAttribute IEventListener listener,
			@DOMParameterAttribute(name = "useCapture", optional = false) boolean useCapture);

	@DOMNameAttribute(name = "dispatchEvent")
	boolean dispatchEvent(Event event);
}
