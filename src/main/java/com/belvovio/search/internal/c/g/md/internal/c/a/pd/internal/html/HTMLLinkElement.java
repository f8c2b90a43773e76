/*
 * Models a link element for the DOM layer as attribute-backed properties plus a style sheet
 * loader. updateLink is where loading starts: it disposes any previous helper and, when the
 * lower-cased rel value matches the stylesheet entry, creates a StyleSheetLink. That helper
 * registers a CssStyleSheet in the document's style sheet list and resolves href against the base
 * URI. It then schedules a network fetch whose body is built into the sheet, and on completion
 * marks the sheet COMPLETED and queues a load or error event. A LINK_STYLE flag on the owner
 * document stays set until completion or disposal clears it, whichever comes first.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.ILinkStyle;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.IStyleSheet;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.StyleSheetList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services.INetworkService;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Callback;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.GC;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.StreamReader;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.css.CssStyleSheet;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.tasks.TaskUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.scheduling.CancellableTask;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.scheduling.Scheduler;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.utils.StringSwitchMap;

import java.util.concurrent.atomic.AtomicReference;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLLinkElement")
public class HTMLLinkElement extends HTMLElement implements ILinkStyle
{
    /**
     * Rel keyword lookup table. Only position 14 has a case in updateLink, so every other keyword
     * reaches the default branch and leaves no helper.
     */
    private static final StringSwitchMap REL_TYPES = new StringSwitchMap(
            "alternate",
            "author",
            "bookmark",
            "external",
            "help",
            "icon",
            "license",
            "next",
            "nofollow",
            "noopener",
            "noreferrer",
            "prev",
            "search",
            "tag",
            "stylesheet");

    /**
     * Current helper for the rel type. It is null when rel is absent or not a stylesheet, and it
     * is rebuilt on every updateLink call.
     */
    private LinkStyleBase link;

    public HTMLLinkElement(ElementName name, Document doc)
    {
        super(name, doc);
    }

    @DOMNameAttribute(name = "disabled")
    public boolean getDisabled()
    {
        // Disabled depends only on whether the attribute is present, so any value, even an empty
        // one, reads as true. setDisabled adds or removes the attribute through toggleAttribute.
        return hasAttribute("disabled");
    }

    @DOMNameAttribute(name = "disabled")
    public void setDisabled(boolean value)
    {
        toggleAttribute("disabled", value);
    }

    @DOMNameAttribute(name = "charset")
    public String getCharset()
    {
        return getAttributeOrDefault("charset", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "charset")
    public void setCharset(String value)
    {
        setAttribute("charset", value);
    }

    @DOMNameAttribute(name = "href")
    public String getHref()
    {
        // Escaped ampersands are decoded on every read, so "a.css?x=1&amp;y=2" is returned as
        // "a.css?x=1&y=2" while the stored attribute keeps "&amp;".
        String result = getAttributeOrDefault("href", NullValue.EMPTY);

        if (result != null && NullValue.indexOf(result, "&amp;") != -1)
            result = NullValue.replace(result, "&amp;", "&");

        return result;
    }

    @DOMNameAttribute(name = "href")
    public void setHref(String value)
    {
        setAttribute("href", value);
    }

    @DOMNameAttribute(name = "hreflang")
    public String getHreflang()
    {
        return getAttributeOrDefault("hreflang", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "hreflang")
    public void setHreflang(String value)
    {
        setAttribute("hreflang", value);
    }

    @DOMNameAttribute(name = "media")
    public String getMedia()
    {
        return getAttributeOrDefault("media", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "media")
    public void setMedia(String value)
    {
        setAttribute("media", value);
    }

    @DOMNameAttribute(name = "rel")
    public String getRel()
    {
        return getAttributeOrDefault("rel", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "rel")
    public void setRel(String value)
    {
        setAttribute("rel", value);
    }

    @DOMNameAttribute(name = "rev")
    public String getRev()
    {
        return getAttributeOrDefault("rev", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "rev")
    public void setRev(String value)
    {
        setAttribute("rev", value);
    }

    @DOMNameAttribute(name = "target")
    public String getTarget()
    {
        return getAttributeOrDefault("target", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "target")
    public void setTarget(String value)
    {
        setAttribute("target", value);
    }

    @DOMNameAttribute(name = "type")
    public String getType()
    {
        return getAttributeOrDefault("type", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "type")
    public void setType(String value)
    {
        setAttribute("type", value);
    }

    @Override
    public IStyleSheet getSheet()
    {
        // A sheet is returned only for stylesheet helpers. With no helper, or a helper of any
        // other type, the result is null.
        if (link == null)
        {
            return null;
        }

        if (link.getLinkType() == LinkStyleBase.LINK_TYPE_14)
        {
            // The cast holds because StyleSheetLink is the only class in this file constructed
            // with LINK_TYPE_14.
            return ((StyleSheetLink) link).getStyleSheet();
        }

        return null;
    }

    @Override
    protected void dispose(boolean disposing)
    {
        // Disposing the helper first cancels its pending load and unregisters its sheet, and only
        // then is the element itself torn down.
        if (link != null)
        {
            link.dispose();
        }

        super.dispose(disposing);
    }

    /**
     * The old helper is always disposed first, so its sheet leaves the document list even when the
     * new value is null or unrecognised. For example, "StyleSheet" lower-cases to "stylesheet",
     * which is index 14, so a StyleSheetLink is created and starts loading at once. "icon" is
     * index 5, so link stays null.
     */
    public void updateLink(String relValue)
    {
        if (link != null)
        {
            link.dispose();
            // Clearing the field keeps getSheet and dispose from reaching an already disposed
            // helper when no replacement is created.
            link = null;
        }

        if (relValue == null)
        {
            return;
        }

        // index 14 of REL_TYPES is "stylesheet"
        switch (REL_TYPES.getIndex(NullValue.toLowerCase(relValue)))
        {
            case 14:
                link = new StyleSheetLink(this);
                break;
            default:
                break;
        }
    }

    /**
     * Owns one external style sheet for its element. All the work runs in the constructor, so
     * creating the object is what starts the fetch.
     */
    private static class StyleSheetLink extends LinkStyleBase
    {
        private CssStyleSheet styleSheet;
        private CancellableTask loadTask;
        /**
         * Holds the one-shot action that clears the document's LINK_STYLE flag. Both completion
         * and disposal take it with getAndSet(null), so it runs at most once.
         */
        private AtomicReference<Callback> pendingCallback;

        public StyleSheetLink(final HTMLLinkElement element)
        {
            super(element, LINK_TYPE_14);

            this.pendingCallback = new AtomicReference<Callback>();

            // With an empty href the helper has no sheet and no task. getSheet then returns null,
            // and disposal has nothing to cancel or remove.
            if (NullValue.isNullOrEmpty(element.getHref()))
            {
                return;
            }

            // These single-element arrays give the anonymous callbacks below final references to
            // values computed in this constructor.
            final DomEventHub[] hubs = new DomEventHub[]{
                    (DomEventHub) element.getOwnerDocument().getContext()
            };
            final Scheduler[] schedulers = new Scheduler[]{hubs[0].getScheduler()};

            // The sheet joins the document's style sheet list before any content arrives, so it is
            // listed while still loading.
            styleSheet = (CssStyleSheet) hubs[0].getSheetBuilder().createSheet(element);
            ((StyleSheetList) element.getOwnerDocument().getStyleSheets()).add(styleSheet);

            // The href is resolved against the owner document's base URI, and the resolved URL's
            // href becomes the sheet's href.
            final Url[] urls = new Url[]{
                    hubs[0].getService(INetworkService.class).getUrlResolver().resolve(element.getOwnerDocument().getBaseURI(), element.getHref())
            };

            styleSheet.setHref(urls[0].getHref());
            // The scheduled body performs the request. Only a successful response is parsed into
            // the sheet; any other response leaves the sheet empty and raises nothing here.
            loadTask = schedulers[0].schedule(new Callback()
            {
                @Override
                public void invoke(Object state)
                {
                    RequestMessage requestMessage = new RequestMessage(urls[0]);
                    // The nested finally blocks dispose the reader, the response and the request
                    // in reverse order of creation, even if sending or parsing throws.
                    try
                    {
                        ResponseMessage responseMessage = hubs[0].getNetwork().send(requestMessage);
                        try
                        {
                            if (responseMessage.isSuccess())
                            {
                                // The body is decoded with the charset named in the response
                                // Content-Type header, as resolved by EncodingResolver.
                                StreamReader reader = new StreamReader(responseMessage.getContent().readAsStream(), EncodingResolver.resolve(responseMessage.getHeaders().getContentType().getCharSet()));
                                try
                                {
                                    hubs[0].getSheetBuilder().build(styleSheet, reader.getDocument());
                                }
                                finally
                                {
                                    if (reader != null)
                                    {
                                        reader.dispose();
                                    }
                                }

                            }
                        }
                        finally
                        {
                            if (responseMessage != null)
                            {
                                responseMessage.dispose();
                            }

                        }
                    }
                    finally
                    {
                        if (requestMessage != null)
                        {
                            requestMessage.dispose();
                        }

                    }
                }
            });
            // This shared flag is written by the error callback and read by the completion
            // callback to decide whether to queue a load event.
            final boolean[] errored = new boolean[]{false};
            loadTask = TaskUtils.withCallbacks(loadTask, new Callback()
            {
                @Override
                public void invoke(Object state)
                {
                    // The sheet is marked COMPLETED here whether or not an error was recorded.
                    styleSheet.state.set(CssStyleSheet.State.COMPLETED);

                    if (!errored[0])
                    {
                        // The load event is queued on the scheduler rather than dispatched inline,
                        // so listeners run outside this completion callback.
                        schedulers[0].schedule(new Callback()
                        {
                            @Override
                            public void invoke(Object state)
                            {
                                element.dispatchEvent(Event.createEvent("load", new Event.EventInit()));
                            }
                        }, 1);
                    }

                    Callback cb = null;
                    if ((cb = pendingCallback.getAndSet(null)) != null)
                    {
                        cb.invoke(this);
                    }
                }
            }, new Callback<Exception>()
            {
                @Override
                public void invoke(Exception error)
                {
                    // Records the failure for the completion callback and queues an error event on
                    // the element.
                    errored[0] = true;
                    schedulers[0].schedule(new Callback()
                    {
                        @Override
                        public void invoke(Object state)
                        {
                            element.dispatchEvent(Event.createEvent("error"));
                        }
                    }, 1);
                }
            });
            // The clearing action is stored before the flag is set and before the task runs, so a
            // completion during run finds it in place.
            pendingCallback.set(new Callback()
            {
                @Override
                public void invoke(Object state)
                {
                    element.nodeDocument.flags.clear(Node.NodeFlags.LINK_STYLE);
                }
            });
            // The flag stays set from here until the stored action clears it on completion or on
            // disposal.
            element.nodeDocument.flags.set(Node.NodeFlags.LINK_STYLE);
            schedulers[0].run(loadTask);
        }


        public ICSSStyleSheet getStyleSheet()
        {
            return styleSheet;
        }

        @Override
        protected void onDispose(boolean disposing)
        {
            // Explicit disposal cancels the load, removes the sheet from the document list and
            // clears the flag if completion has not done so already. It does this before the base
            // class drops the element reference that getElement relies on.
            if (disposing)
            {
                if (loadTask != null)
                {
                    loadTask.cancel();
                }

                if (styleSheet != null)
                {
                    ((StyleSheetList) getElement().getOwnerDocument().getStyleSheets()).remove(styleSheet);
                }

                Callback cb = null;
                if ((cb = pendingCallback.getAndSet(null)) != null)
                {
                    cb.invoke(this);
                }
            }

            super.onDispose(disposing);
        }
    }

    /**
     * Base for link helpers. It records the owning element and a type tag that getSheet tests
     * before casting.
     */
    private static class LinkStyleBase implements Disposable
    {
        /**
         * Of these type tags, this file only passes LINK_TYPE_14, for StyleSheetLink.
         */
        public static final byte LINK_TYPE_1 = 1;
        public static final byte LINK_TYPE_2 = 2;
        public static final byte LINK_TYPE_3 = 3;
        public static final byte LINK_TYPE_4 = 4;
        public static final byte LINK_TYPE_5 = 5;
        public static final byte LINK_TYPE_6 = 6;
        public static final byte LINK_TYPE_7 = 7;
        public static final byte LINK_TYPE_8 = 8;
        public static final byte LINK_TYPE_9 = 9;
        public static final byte LINK_TYPE_10 = 10;
        public static final byte LINK_TYPE_11 = 11;
        public static final byte LINK_TYPE_12 = 12;
        public static final byte LINK_TYPE_13 = 13;
        public static final byte LINK_TYPE_14 = 14;
        public static final byte LINK_TYPE_15 = 15;
        private HTMLLinkElement element;
        private byte linkType;

        protected LinkStyleBase(HTMLLinkElement element, byte linkType)
        {
            setElement(element);
            setLinkType(linkType);
        }

        public HTMLLinkElement getElement()
        {
            return element;
        }

        private void setElement(HTMLLinkElement value)
        {
            element = value;
        }

        public byte getLinkType()
        {
            return linkType;
        }

        private void setLinkType(byte value)
        {
            linkType = value;
        }

        protected void onDispose(boolean disposing)
        {
            if (disposing)
            {
                // After disposal getElement returns null, which is why subclasses must read the
                // element before calling this method.
                setElement(null);
            }

        }

        @Override
        public void dispose()
        {
            // dispose always passes true, then calls GC.suppressFinalize for this object.
            onDispose(true);
            GC.suppressFinalize(this);
        }
    }
}
