/*
 * Models an object element whose data attribute can name a nested document to load. Most members
 * map a DOM property to an attribute through getAttributeOrDefault, setAttribute, hasAttribute or
 * toggleAttribute. getContentDocument goes through one Lazy wrapper to createDocument.
 * createDocument asks a second Lazy wrapper for a child browsing context made from the owner
 * document's context. It then resolves the data URL against the owner's base URI, sends the
 * request through the child context and loads the response there. The form property comes from an
 * ancestor search and is kept in a field.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services.INetworkService;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Strings;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.shared.DocumentDataRegistry;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.Func;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.Lazy;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLObjectElement")
public class HTMLObjectElement
		extends HTMLElement {

	/**
	 * The Lazy field initializers run only after super returns, and neither factory is invoked
	 * during construction; they run only when getValue is called on the wrapper.
	 */
	public HTMLObjectElement(ElementName name, Document doc) {
		super(name, doc);
	}

	/**
	 * Wraps createContext so the child browsing context is built only when getChildContext asks
	 * for it. createDocument is the only caller shown, and it asks only after the data check
	 * passes, so an object with no data never gets a child context.
	 */
	private Lazy<BrowsingContext> childContext = new Lazy<BrowsingContext>(
			new Func() {
				@Override
				public BrowsingContext invoke() {
					return createContext();
				}
			});

	/**
	 * Wraps createDocument behind getContentDocument; the anonymous Func captures this element,
	 * which lets the wrapper reach the private factory method.
	 */
	private Lazy<Document> childDocument = new Lazy<Document>(
			new Func() {
				@Override
				public Document invoke() {
					return createDocument();
				}
			}
	);

	/**
	 * Holds either the form passed to setForm or the first ancestor form that getForm found; null
	 * means no result is stored.
	 */
	private HTMLFormElement form;

	@DOMNullableAttribute
	@DOMNameAttribute(name = "form")
	public HTMLFormElement getForm() {
		// Searches ancestors only while the field is null, so once a form is found or set it is
		// returned without searching again, even after the element moves. A null search result
		// leaves the field null, and the next call searches again.
		if (form == null) {
			form = getParentOfType(HTMLFormElement.class);
		}
		return form;
	}

	@DOMNullableAttribute
	@DOMNameAttribute(name = "form")
	public void setForm(HTMLFormElement value) {
		// An explicit value replaces any found form; passing null makes the next getForm search
		// the ancestors again.
		this.form = value;
	}

	@DOMNameAttribute(name = "code")
	public String getCode() {
		return getAttributeOrDefault("code", Strings.Empty);
	}

	@DOMNameAttribute(name = "code")
	public void setCode(String value) {
		setAttribute("code", value);
	}

	@DOMNameAttribute(name = "align")
	public String getAlign() {
		return getAttributeOrDefault("align", Strings.Empty);
	}

	@DOMNameAttribute(name = "align")
	public void setAlign(String value) {
		setAttribute("align", value);
	}

	@DOMNameAttribute(name = "archive")
	public String getArchive() {
		return getAttributeOrDefault("archive", Strings.Empty);
	}

	@DOMNameAttribute(name = "archive")
	public void setArchive(String value) {
		setAttribute("archive", value);
	}

	@DOMNameAttribute(name = "border")
	public String getBorder() {
		return getAttributeOrDefault("border", Strings.Empty);
	}

	@DOMNameAttribute(name = "border")
	public void setBorder(String value) {
		setAttribute("border", value);
	}

	/**
	 * The DOM name codeBase maps to the lowercase attribute codebase; codeType, classId, tabIndex
	 * and useMap below follow the same camelCase-to-lowercase mapping.
	 */
	@DOMNameAttribute(name = "codeBase")
	public String getCodeBase() {
		return getAttributeOrDefault("codebase", Strings.Empty);
	}

	@DOMNameAttribute(name = "codeBase")
	public void setCodeBase(String value) {
		setAttribute("codebase", value);
	}

	@DOMNameAttribute(name = "codeType")
	public String getCodeType() {
		return getAttributeOrDefault("codetype", Strings.Empty);
	}

	@DOMNameAttribute(name = "codeType")
	public void setCodeType(String value) {
		setAttribute("codetype", value);
	}

	@DOMNameAttribute(name = "classId")
	public String getClassId() {
		return getAttributeOrDefault("classid", Strings.Empty);
	}

	@DOMNameAttribute(name = "classId")
	public void setClassId(String value) {
		setAttribute("classid", value);
	}

	@DOMNameAttribute(name = "data")
	public String getData() {
		return getAttributeOrDefault("data", Strings.Empty);
	}

	@DOMNameAttribute(name = "data")
	public void setData(String value) {
		setAttribute("data", value);
	}

	@DOMNameAttribute(name = "declare")
	public boolean getDeclare() {
		// True when the attribute is present, whatever its text; setDeclare adds it for true and
		// removes it for false.
		return hasAttribute("declare");
	}

	@DOMNameAttribute(name = "declare")
	public void setDeclare(boolean value) {
		toggleAttribute("declare", value);
	}

	@DOMNameAttribute(name = "height")
	public String getHeight() {
		return getAttributeOrDefault("height", Strings.Empty);
	}

	@DOMNameAttribute(name = "height")
	public void setHeight(String value) {
		setAttribute("height", value);
	}

	@DOMNameAttribute(name = "hspace")
	public int getHspace() {
		// Integer property with 0 as the default when the attribute is absent; vspace and tabIndex
		// use the same default.
		return getAttributeOrDefault("hspace", 0);
	}

	@DOMNameAttribute(name = "hspace")
	public void setHspace(int value) {
		setAttribute("hspace", value);
	}

	@DOMNameAttribute(name = "name")
	public String getName() {
		return getAttributeOrDefault("name", Strings.Empty);
	}

	@DOMNameAttribute(name = "name")
	public void setName(String value) {
		setAttribute("name", value);
	}

	@DOMNameAttribute(name = "standby")
	public String getStandby() {
		return getAttributeOrDefault("standby", Strings.Empty);
	}

	@DOMNameAttribute(name = "standby")
	public void setStandby(String value) {
		setAttribute("standby", value);
	}

	@DOMNameAttribute(name = "tabIndex")
	public int getTabIndex() {
		return getAttributeOrDefault("tabindex", 0);
	}

	@DOMNameAttribute(name = "tabIndex")
	public void setTabIndex(int value) {
		setAttribute("tabindex", value);
	}

	@DOMNameAttribute(name = "type")
	public String getType() {
		return getAttributeOrDefault("type", Strings.Empty);
	}

	@DOMNameAttribute(name = "type")
	public void setType(String value) {
		setAttribute("type", value);
	}

	@DOMNameAttribute(name = "useMap")
	public String getUseMap() {
		return getAttributeOrDefault("usemap", Strings.Empty);
	}

	@DOMNameAttribute(name = "useMap")
	public void setUseMap(String value) {
		setAttribute("usemap", value);
	}

	@DOMNameAttribute(name = "vspace")
	public int getVspace() {
		return getAttributeOrDefault("vspace", 0);
	}

	@DOMNameAttribute(name = "vspace")
	public void setVspace(int value) {
		setAttribute("vspace", value);
	}

	@DOMNameAttribute(name = "width")
	public String getWidth() {
		return getAttributeOrDefault("width", Strings.Empty);
	}

	@DOMNameAttribute(name = "width")
	public void setWidth(String value) {
		setAttribute("width", value);
	}

	/**
	 * Yields null when data is empty or the load fails, since createDocument returns null in those
	 * cases.
	 */
	public Document getContentDocument() {
		return childDocument.getValue();
	}

	private BrowsingContext getChildContext() {
		return childContext.getValue();
	}

	// Loads the document referenced by the data attribute in the child context; null on any failure.
	private Document createDocument() {
		// Checked before getChildContext, so for an object without data no child context is made
		// and no request is sent.
		if (getData() == null || getData().isEmpty()) {
			return null;
		}
		try {
			BrowsingContext childContext = getChildContext();
			// The child context's network service supplies the URL resolver, and relative data
			// values resolve against the owner document's base URI rather than the child's.
			Url url = childContext.getService(INetworkService.class).getUrlResolver().resolve(getOwnerDocument().getBaseURI(), getData());
			RequestMessage request = new RequestMessage(url);
			try {
				// Sent through the child context's network, so the fetch and the later load both
				// happen in the child context, not the owner's.
				ResponseMessage response = childContext.getNetwork().send(request);
				try {
					if (response.isSuccess()) {
						Document result = childContext.loadDocument(response);
						// Stores the owner document's registry entry under the new document, so
						// the nested document shares the data registered for its owner.
						DocumentDataRegistry.getInstance().set(DocumentDataRegistry.getInstance().get(getOwnerDocument()), result);
						return result;
					}
				} finally {
					// Runs whether the response succeeded, failed or loading threw, disposing the
					// response before the enclosing finally disposes the request.
					if (response != null) response.dispose();
				}
			} finally {
				if (request != null) request.dispose();
			}
			// Reached when the response reports failure, after both the response and the request
			// have been disposed.
			return null;
		} catch (RuntimeException ex) {
			// Any runtime failure during context creation, URL resolution, sending or loading
			// becomes a null document instead of propagating to getContentDocument.
			return null;
		}
	}

	private BrowsingContext createContext() {
		// The new context is created as a child of the owner document's browsing context, so the
		// nested document lives below the page that contains the element.
		return getOwnerDocument().getBrowsingContext().createChildContext();
	}

}
