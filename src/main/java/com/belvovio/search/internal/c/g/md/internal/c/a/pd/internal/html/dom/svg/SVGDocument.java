/*
 * Represents an SVG document that can be built from markup, a stream, a URL, a file name or a
 * request. It also exposes DOM properties, and it saves and renders the document. Every public
 * constructor except the context one ends in the private constructor, which puts the SVG document
 * event set, the request and a parse byte into Document.CreateOptions. The save overloads resolve
 * string targets against the current directory and end in save(Url, SVGSaveOptions), which opens a
 * saver scope and always disposes it. getOverrideStyle merges the CSS engine's override style with
 * the element's flagged SVG attribute bindings.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.DomEventHub;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.Url;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.IDocumentCSS;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.IDocumentEvent;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.EventTypeSet;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.saving.SVGSaveOptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.RenderingDevice;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.DocumentRenderer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services.SaveService;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.DirectoryHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.bindings.SVGAttributeBinding;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.requests.RequestMessageFactory;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.saving.DocumentSaver;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.utils.CastUtil;

import java.util.Iterator;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGDocument")
public class SVGDocument extends Document implements IDocumentCSS, IDocumentEvent {
    /**
     * Markup for a bare svg root in the SVG namespace; the no-source constructors pass it as
     * markup with base "about:blank", so the document still gets an svg document element.
     */
    private static final String EmptyDocument = "<svg xmlns=\"http://www.w3.org/2000/svg\"/>";

    public SVGDocument() {
        this(EmptyDocument, "about:blank");
    }

    public SVGDocument(Configuration config) {
        this(EmptyDocument, "about:blank", config);
    }

    /**
     * A single string is treated as a file name. The Url base is the current directory with the
     * separator appended: a current directory of /work and separator '/' give the base "/work/".
     */
    public SVGDocument(String sourceFileName) {
        this(new Url(sourceFileName, NullValue.concat(new Object[]{DirectoryHelper.getCurrentDirectory(),
                Character.valueOf(PathHelper.DirectorySeparatorChar)})));
    }

    public SVGDocument(Url sourceUrl) {
        this(sourceUrl, new Configuration());
    }

    public SVGDocument(String sourceFileName, Configuration config) {
        this(new Url(sourceFileName, NullValue.concat(new Object[]{DirectoryHelper.getCurrentDirectory(),
                Character.valueOf(PathHelper.DirectorySeparatorChar)})), config);
    }

    public SVGDocument(Url sourceUrl, Configuration config) {
        // URL, stream and string sources pass 3 as the parse byte; only the two RequestMessage
        // constructors pass 1.
        this(RequestMessageFactory.create(sourceUrl), config, (byte) 3);
    }

    public SVGDocument(Stream sourceStream, String baseUri) {
        this(sourceStream, baseUri, new Configuration());
    }

    public SVGDocument(Stream sourceStream, String baseUri, Configuration config) {
        this(RequestMessageFactory.create(sourceStream, baseUri), config, (byte) 3);
    }

    /**
     * With two strings, the first is the markup itself and not a file name, unlike the one-string
     * constructor.
     */
    public SVGDocument(String sourceString, String base) {
        this(sourceString, base, new Configuration());
    }

    public SVGDocument(String sourceString, String base, Configuration config) {
        this(RequestMessageFactory.create(sourceString, base), config, (byte) 3);
    }

    public SVGDocument(RequestMessage request) {
        this(request, new Configuration());
    }

    public SVGDocument(RequestMessage request, Configuration config) {
        this(request, config, (byte) 1);
    }

    /**
     * The double-brace block is an anonymous CreateOptions subclass whose initializer sets events,
     * request and flags before the superclass receives it; request and parse are captured, so they
     * must stay effectively final.
     */
    private SVGDocument(RequestMessage request, Configuration config, byte parse) {
        super(new DomEventHub(config), new Document.CreateOptions() {
            {
                setEvents(EventTypeSet.SVG_DOCUMENT_EVENTS);
                setRequest(request);
                setFlags(parse);
            }
        });
    }

    /**
     * Takes an existing event hub and skips CreateOptions entirely, so this path sets no request,
     * parse byte or SVG event set here.
     */
    public SVGDocument(DomEventHub context) {
        super(context);
    }

    @DOMNameAttribute(name = "title")
    public String getTitle() {
        // Searches the root svg element's descendants for "title" and uses the first match in
        // document order. For titles "A" then "B" it returns "A", and it returns empty text when
        // there is no match or the text is null.
        HTMLCollection titleTags = getRootElement().getElementsByTagName("title");
        if (titleTags.getLength() == 0) {
            return NullValue.Empty;
        }
        String title = titleTags.get_Item(0).getTextContent();
        return (title != null) ? title : NullValue.Empty;
    }

    /**
     * Starts as null; its setter is private, so only this class can assign the referrer, and the
     * same holds for domain and URL below.
     */
    private String auto_Referrer;

    @DOMNameAttribute(name = "referrer")
    public String getReferrer() {
        return this.auto_Referrer;
    }

    @DOMNameAttribute(name = "referrer")
    private void setReferrer(String value) {
        this.auto_Referrer = value;
    }

    private String auto_Domain;

    @DOMNameAttribute(name = "domain")
    public String getDomain() {
        return this.auto_Domain;
    }

    @DOMNameAttribute(name = "domain")
    private void setDomain(String value) {
        this.auto_Domain = value;
    }

    private String auto_URL;

    @DOMNameAttribute(name = "URL")
    public String getURL() {
        return this.auto_URL;
    }

    @DOMNameAttribute(name = "URL")
    private void setURL(String value) {
        this.auto_URL = value;
    }

    @DOMNameAttribute(name = "rootElement")
    public SVGSVGElement getRootElement() {
        return CastUtil.castAs(getDocumentElement(), SVGSVGElement.class);
    }

    public void save(Url target) {
        save(target, 0);
    }

    /**
     * String targets are resolved like the file-name constructors, against the current directory
     * with a separator appended.
     */
    public void save(String target) {
        save(new Url(target, NullValue.concat(new Object[]{DirectoryHelper.getCurrentDirectory(),
                Character.valueOf(PathHelper.DirectorySeparatorChar)})));
    }

    public void save(String target, int format) {
        save(new Url(target, NullValue.concat(new Object[]{DirectoryHelper.getCurrentDirectory(),
                Character.valueOf(PathHelper.DirectorySeparatorChar)})), format);
    }

    public void save(String target, SVGSaveOptions options) {
        save(new Url(target, NullValue.concat(new Object[]{DirectoryHelper.getCurrentDirectory(),
                Character.valueOf(PathHelper.DirectorySeparatorChar)})), options);
    }

    public void save(Url target, int format) {
        // Only format 0 (SVG) is handled; other values are ignored.
        switch (format) {
            case 0:
                save(target, new SVGSaveOptions());
        }
    }

    public void save(Url target, SVGSaveOptions options) {
        // The saver comes from the context's SaveService and is tied to this document's browsing
        // context. The scope is opened with the document location and the options before the
        // output target is set.
        DocumentSaver saver = getContext().getService(SaveService.class).createSaver(getBrowsingContext());
        Disposable disposable = saver.openScope(getLocation(), options);

        // The finally block disposes the scope even when setting the target or saving throws.
        try {
            saver.getOutput().setTarget(target);
            saver.save(this);
        } finally {
            if (disposable != null) {
                disposable.dispose();
            }

        }

    }

    @Override
    public void renderTo(RenderingDevice device) {
        // A new renderer is made for each call and disposed in finally, even if render throws.
        DocumentRenderer renderer = new DocumentRenderer();

        try {
            renderer.render(device, this);
        } finally {
            if (renderer != null) {
                renderer.dispose();
            }

        }

    }

    @Override
    public ICSSStyleDeclaration getOverrideStyle(Element elt, String pseudoElt) {
        // Starts from the CSS engine's override style; an element that is not an SVGElement gets
        // that result unchanged.
        ICSSStyleDeclaration result = this.getBrowsingContext().getCssEngine().getOverrideStyle(elt, pseudoElt);
        SVGElement sve = CastUtil.castAs(elt, SVGElement.class);
        if (sve != null) {
            Iterator localIterator = sve.getSVGAttributeBindings().iterator();

            try {
                // Copies the flagged SVG attribute bindings into the override style.
                while (localIterator.hasNext()) {
                    SVGAttributeBinding binding = (SVGAttributeBinding) localIterator.next();
                    if ((binding.getFlags() & 0x1) == 1) {
                        result.setProperty(binding.getName(), binding.getValue(), null);
                    }
                }
            } finally {
                // Only an iterator that implements Disposable is disposed; any other iterator is
                // just dropped.
                if (CastUtil.isInstance(localIterator, Disposable.class)) {
                    ((Disposable) localIterator).dispose();
                }

            }
        }

        return result;
    }
}
