/*
 * Models an image element in a scripted DOM: its properties reflect markup attributes, and
 * updateImageData runs an image update algorithm that resolves a source URL, reuses data from the
 * context's available-images map or downloads it, checks that it decodes to a non-zero size, and
 * fires loadstart, load, error and loadend events. Two ImageRequest fields hold the shared state:
 * currentRequest is what getPresentation exposes, and pendingRequest is a newer download that
 * replaces it once it succeeds. A revision counter makes runs queued by earlier calls return
 * early. The work is split among tasks on the context's scheduler plus one fetch run in parallel,
 * and all of them read and write these fields from their callbacks.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.MimeTypeConstants;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services.INetworkService;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.StateAction;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.ImageWriter;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLImageElement")
public class HTMLImageElement extends HTMLElement {
    /**
     * Starts as a fresh request whose byte state is 0, equal to STATE_IDLE, so getPresentation
     * returns an object before any update has run.
     */
    private ImageRequest currentRequest = new ImageRequest();
    /**
     * Null while no newer request is waiting; set only when a new fetch starts while
     * currentRequest is neither idle nor broken.
     */
    private ImageRequest pendingRequest;
    /**
     * Incremented once per updateImageData call that passes the security check; each queued run
     * keeps its own copy and compares it with this field.
     */
    private int algorithmRunRevision;

    public HTMLImageElement(ElementName name, Document owner) {
        super(name, owner);
    }

    @DOMNameAttribute(name = "name")
    public String getName() {
        // The DOM name and the attribute name match here; longDesc and useMap below store
        // lowercase attribute names instead.
        return getAttributeOrDefault("name", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "name")
    public void setName(String value) {
        setAttribute("name", value);
    }

    @DOMNameAttribute(name = "align")
    public String getAlign() {
        return getAttributeOrDefault("align", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "align")
    public void setAlign(String value) {
        setAttribute("align", value);
    }

    @DOMNameAttribute(name = "alt")
    public String getAlt() {
        return getAttributeOrDefault("alt", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "alt")
    public void setAlt(String value) {
        setAttribute("alt", value);
    }

    @DOMNameAttribute(name = "border")
    public String getBorder() {
        return getAttributeOrDefault("border", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "border")
    public void setBorder(String value) {
        setAttribute("border", value);
    }

    @DOMNameAttribute(name = "height")
    public float getHeight() {
        // Passes 0f as the default together with a pattern for the attribute text, unlike the int
        // getters, which pass only a default.
        return getAttributeOrDefault("height", 0f, "\\d+(.\\d+)?");
    }

    @DOMNameAttribute(name = "height")
    public void setHeight(float value) {
        setAttribute("height", value);
    }

    @DOMNameAttribute(name = "hspace")
    public int getHspace() {
        return getAttributeOrDefault("hspace", 0);
    }

    @DOMNameAttribute(name = "hspace")
    public void setHspace(int value) {
        setAttribute("hspace", value);
    }

    @DOMNameAttribute(name = "isMap")
    public boolean isMap() {
        // Reflects only whether the lowercase "ismap" attribute is present, not its value.
        return hasAttribute("ismap");
    }

    @DOMNameAttribute(name = "isMap")
    public void setMap(boolean value) {
        // True adds the attribute and false removes it, so isMap reports the same value
        // afterwards.
        toggleAttribute("ismap", value);
    }

    @DOMNameAttribute(name = "longDesc")
    public String getLongDesc() {
        return getAttributeOrDefault("longdesc", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "longDesc")
    public void setLongDesc(String value) {
        setAttribute("longdesc", value);
    }

    @DOMNameAttribute(name = "src")
    public String getSrc() {
        return getAttributeOrDefault("src", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "src")
    public void setSrc(String value) {
        setAttribute("src", value);
    }

    @DOMNameAttribute(name = "useMap")
    public String getUseMap() {
        return getAttributeOrDefault("usemap", NullValue.EMPTY);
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
    public float getWidth() {
        return getAttributeOrDefault("width", 0f, "\\d+(.\\d+)?");
    }

    @DOMNameAttribute(name = "width")
    public void setWidth(float value) {
        setAttribute("width", value);
    }

    @Override
    protected void dispose(boolean disposing) {
        // Drops the byte arrays of both requests before the base class disposes; pendingRequest is
        // often null, hence the check.
        if (currentRequest != null) {
            currentRequest.clearContent();
        }
        if (pendingRequest != null) {
            pendingRequest.clearContent();
        }
        super.dispose(disposing);
    }

    /**
     * Runs the algorithm on the given value rather than reading the src attribute, so callers pass
     * the source text in; a null or empty value takes the broken path and fires error.
     */
    public void updateImageData(final String value) {
        // nothing is loaded while the context's security flags contain 0x800
        if ((nodeDocument.getContext().getSecurity() & 0x800) == 2048) {
            // Returning here leaves currentRequest and the revision untouched, so runs queued by
            // earlier calls are not superseded.
            return;
        }
        // to abort the update image algorithm
        final int[] revision = new int[]{++this.algorithmRunRevision};
        // Each call starts from an idle current request, and the old request's content is dropped
        // without being cleared. Unless the cache branch below marks this request loaded, the
        // check before the fetch sees state 0 and makes the new download current rather than
        // pending.
        currentRequest = new ImageRequest();
        // One-element arrays give the anonymous task classes final references to capture; the hub
        // is the owner document's context cast to DomEventHub.
        final DomEventHub[] hub = new DomEventHub[]{(DomEventHub) getOwnerDocument().getContext()};
        final String[] src = new String[]{null};
        Float scale = null;
        if (!NullValue.isNullOrEmpty(value)) {
            src[0] = value;
            // The scale of 1 is used only by the cached-image branch; downloaded requests keep a
            // null scale.
            scale = new Float(1f);
        }
        if (src[0] != null) {
            Object o = null;
            String href;
            try {
                // Resolve the value to an absolute URL.
                href = hub[0].getService(INetworkService.class).getUrlResolver()
                        .resolve(getOwnerDocument().getBaseURI(),
                                src[0]).getHref();
                // An image with this URL is already in the list of available images.
                String s = href;
                // On a cache hit the image is shown at once. The main task below still runs, but
                // pendingRequest is now null and currentRequest is loaded with the same URL, so
                // the same-URL check there returns without fetching again.
                if (hub[0].getAvailableImages().containsKey(s)) {
                    currentRequest.clearContent();
                    if (pendingRequest != null) {
                        pendingRequest.clearContent();
                    }
                    pendingRequest = null;
                    // Reuse the image data of the available image.
                    currentRequest = new ImageRequest();
                    currentRequest.setState((byte) ImageRequest.STATE_LOADED);
                    currentRequest.setUrl(href);
                    // setContent keeps the reference, so this request and the stored one share one
                    // byte array; clearContent on either only nulls that request's own field.
                    currentRequest.setContent(
                            ((ImageRequest) hub[0].getAvailableImages().get(s)).getContent());
                    currentRequest.setScale(scale);
                    // Queue a task to fire a simple event named load at the
                    // img element.
                    hub[0].getTaskScheduler().queueTask(new StateAction() {
                        @Override
                        public void invoke(Object state) {
                            Event.EventInit init = new Event.EventInit();
                            init.setTrusted2(true);
                            dispatchEvent(new Event("load", init));
                        }
                    }, 4);
                }
            } catch (RuntimeException ex) {
                // a URL that cannot be resolved is handled by the queued task below
            }
        }
        // Filled in only when a fetch starts; later callbacks compare it by identity with
        // currentRequest and pendingRequest to tell which slot the download occupies.
        final ImageRequest[] requestHolder = new ImageRequest[]{null};
        // The rest of the algorithm runs later as a queued task, using the source value and
        // revision captured in this call.
        hub[0].getTaskScheduler().queueTask(new StateAction() {
            @Override
            public void invoke(Object state) {
                // A later run of this algorithm supersedes this one.
                if (revision[0] != algorithmRunRevision) {
                    // Example: two calls in a row capture revisions 1 and 2; when the first task
                    // runs, the field is 2, so only the second call's task goes on.
                    return;
                }
                // the src attribute's value is missing or empty
                if (src[0] == null) {
                    // The empty-source path marks the request broken and drops any pending
                    // request; only error is fired, without loadstart or loadend.
                    currentRequest.setState((byte) ImageRequest.STATE_BROKEN);
                    currentRequest.clearContent();
                    if (pendingRequest != null) {
                        pendingRequest.clearContent();
                    }
                    pendingRequest = null;
                    hub[0].getTaskScheduler()
                            .queueTask(new StateAction() {
                                @Override
                                public void invoke(Object state) {
                                    // The URL is reset inside the queued task, just before the
                                    // error dispatch, not when the request is marked broken.
                                    currentRequest.setUrl(NullValue.EMPTY);
                                    Event.EventInit init = new Event.EventInit();
                                    init.setTrusted2(true);
                                    dispatchEvent(new Event("error", init));
                                }
                            }, 4);
                    return;
                }
                // Queue a task to fire a progress event called loadstart
                // at the img element.
                hub[0].getTaskScheduler()
                        .queueTask(new StateAction() {
                            @Override
                            public void invoke(Object state) {
                                Event.EventInit init = new Event.EventInit();
                                init.setTrusted2(true);
                                dispatchEvent(new Event("loadstart", init));
                            }
                        }, 4);
                // Parse src attr value as an absolute URL.
                Object o2 = null;
                // loadstart is queued before the URL is parsed, so a parse failure still yields
                // loadstart, then error and loadend from the catch below.
                String href;
                try {
                    // Resolved again inside the task; the result of the eager resolution is not
                    // kept.
                    href = hub[0].getService(INetworkService.class).getUrlResolver()
                            .resolve(getOwnerDocument().getBaseURI(),
                                    src[0]).getHref();
                } catch (RuntimeException ex) {
                    // If parsing it fails, remove any pending request, fire
                    // error and loadend and abort these steps.
                    currentRequest.setState((byte) ImageRequest.STATE_BROKEN);
                    currentRequest.clearContent();
                    if (pendingRequest != null) {
                        pendingRequest.clearContent();
                    }
                    pendingRequest = null;
                    hub[0].getTaskScheduler()
                            .queueTask(new StateAction() {
                                @Override
                                public void invoke(Object state) {
                                    Event.EventInit init = new Event.EventInit();
                                    init.setTrusted2(true);
                                    dispatchEvent(new Event("error", init));
                                    Event.EventInit init2 = new Event.EventInit();
                                    init2.setTrusted2(true);
                                    dispatchEvent(new Event("loadend", init2));
                                }
                            }, 4);
                    return;
                }
                // The same URL is already pending or already loaded.
                if (pendingRequest != null && NullValue.areEqual(pendingRequest.getUrl(), href)) {
                    // A fetch for this URL is already in flight, so no second request starts; this
                    // run queued loadstart but fires no loadend.
                    return;
                }
                // The & 0xFF turns the signed byte state into 0 to 255 before comparing it with
                // the int constants.
                if (NullValue.areEqual(
                        currentRequest.getUrl(), href) && (currentRequest.getState() & 0xFF) == ImageRequest.STATE_LOADED) {
                    if (pendingRequest != null) {
                        pendingRequest.clearContent();
                    }
                    return;
                }
                // Otherwise, start a new image request for the URL.
                if (pendingRequest != null) {
                    pendingRequest.clearContent();
                }
                requestHolder[0] = new ImageRequest();
                requestHolder[0].setUrl(href);
                // An idle (0) or broken current request is replaced at once by the new one;
                // otherwise the current image stays visible and the new request waits in
                // pendingRequest.
                if ((0 == (currentRequest.getState() & 0xFF)) || (ImageRequest.STATE_BROKEN == (currentRequest
                        .getState() & 0xFF))) {
                    currentRequest = requestHolder[0];
                } else {
                    pendingRequest = requestHolder[0];
                }
                // Mark the document as loading an image.
                nodeDocument.flags.set(Node.NodeFlags.IMAGE_LOADING);
                // Run the remaining steps in parallel.
                hub[0].getTaskScheduler().runInParallel(new StateAction() {
                    // The fetch runs off the task queue; the results are applied in tasks queued
                    // from here.
                    @Override
                    public void invoke(Object state) {
                        // Any runtime failure while sending or reading is caught and ignored here;
                        // the null-content check below turns it into a broken request.
                        try {
                            RequestMessage message = new RequestMessage(requestHolder[0].getUrl());
                            try {
                                ResponseMessage response = hub[0].getNetwork().send(message);

                                try {
                                    // A response that is not a success leaves the content null and
                                    // takes the same broken path as a thrown failure.
                                    if (response.isSuccess()) {
                                        requestHolder[0].setMimeType(response.getHeaders().getContentType().getMediaType());
                                        requestHolder[0].setContent(response.getContent().readAsByteArray());
                                    }
                                } finally {
                                    // The response is disposed in the inner finally and the
                                    // message in the outer one, so both are released even when
                                    // reading throws.
                                    if (response != null) {
                                        response.dispose();
                                    }
                                }
                            } finally {
                                if (message != null) {
                                    message.dispose();
                                }
                            }
                        } catch (RuntimeException ex) {
                        }
                        // Nothing was downloaded: the request is broken.
                        if (requestHolder[0].getContent() == null) {
                            // If the failed request was pending, it becomes current so the broken
                            // state is what getPresentation shows; the loading flag set earlier is
                            // cleared in the queued task.
                            requestHolder[0].setState((byte) ImageRequest.STATE_BROKEN);
                            currentRequest.clearContent();
                            if (pendingRequest != null) {
                                pendingRequest.clearContent();
                            }
                            if (requestHolder[0] == pendingRequest) {
                                currentRequest = pendingRequest;
                                pendingRequest = null;
                            }
                            hub[0].getTaskScheduler()
                                    .queueTask(
                                            new StateAction() {
                                                @Override
                                                public void invoke(Object state) {
                                                    // Clear the image loading mark.
                                                    nodeDocument.flags.unset(Node.NodeFlags.IMAGE_LOADING);
                                                    // These events come from Event.createEvent, not from
                                                    // an EventInit marked trusted as elsewhere in this
                                                    // method.
                                                    dispatchEvent(Event.createEvent("error"));
                                                    dispatchEvent(Event.createEvent("loadend"));
                                                }
                                            }, 4);
                            return;
                        }
                        // After a successful fetch, the decode check and the slot swap run as a
                        // queued task.
                        hub[0].getTaskScheduler()
                                .queueTask(
                                        new StateAction() {
                                            @Override
                                            public void invoke(Object state) {
                                                // The flag is cleared before the early returns, so
                                                // it does not stay set when the context is stopping
                                                // or a request is broken.
                                                nodeDocument.flags.unset(Node.NodeFlags.IMAGE_LOADING);
                                                // While the context is stopping or stopped, no
                                                // events fire and the request keeps whatever state
                                                // it has.
                                                if (hub[0].getStatus().isStopping() || hub[0].getStatus().isStopped()) {
                                                    return;
                                                }
                                                // A broken current request, for example one marked
                                                // broken by a newer run, ends this completion
                                                // without events.
                                                if ((ImageRequest.STATE_BROKEN == (currentRequest.getState() & 0xFF)) || (requestHolder[0] == null)) {
                                                    return;
                                                }
                                                try {
                                                    // Content whose MIME type equals NOT_DECODED skips
                                                    // the size check and is accepted as loaded.
                                                    if (!MimeType.op_Equality(requestHolder[0].getMimeType(),
                                                            MimeTypeConstants.Image.NOT_DECODED)) {
                                                        // Decode the image; an image without size is
                                                        // considered erroneous.
                                                        MemoryStream stream = new MemoryStream(requestHolder[0].getContent());
                                                        try {
                                                            ImageWriter writer = new ImageWriter(stream);
                                                            try {
                                                                // A zero width or height throws, and the catch below
                                                                // handles it like any decode failure: broken state,
                                                                // error, loadend.
                                                                if ((writer.getWidth() == 0) || (writer.getHeight() == 0)) {
                                                                    throw DomExceptions.invalidImage();
                                                                }
                                                            } finally {
                                                                if (writer != null) {
                                                                    writer.dispose();
                                                                }
                                                            }
                                                        } finally {
                                                            if (stream != null) {
                                                                stream.dispose();
                                                            }
                                                        }
                                                    }
                                                    // The request is marked loaded in whichever slot it
                                                    // holds.
                                                    if (requestHolder[0] == pendingRequest) {
                                                        requestHolder[0].setState((byte) ImageRequest.STATE_LOADED);
                                                    }
                                                    if (requestHolder[0] == currentRequest) {
                                                        requestHolder[0].setState((byte) ImageRequest.STATE_LOADED);
                                                    }
                                                    // The pending request replaces the current request.
                                                    if (requestHolder[0] == pendingRequest) {
                                                        // The old current image's bytes are dropped before
                                                        // the pending request takes its place.
                                                        currentRequest.clearContent();
                                                        currentRequest = pendingRequest;
                                                        pendingRequest = null;
                                                    }
                                                    // Set once more whatever the slot, so the downloaded
                                                    // request also counts as loaded if a newer run has
                                                    // taken it out of both slots.
                                                    requestHolder[0].setState((byte) ImageRequest.STATE_LOADED);
                                                    // Add entry to the list of available
                                                    // images for the URL.
                                                    hub[0].getAvailableImages().put(requestHolder[0].getUrl(),
                                                            currentRequest);
                                                    // The current request is now stored under its URL,
                                                    // which is what the cache branch at the top of later
                                                    // calls looks up; load and loadend are dispatched
                                                    // directly because this already runs as a queued
                                                    // task.
                                                    Event.EventInit init = new Event.EventInit();
                                                    init.setTrusted2(true);
                                                    dispatchEvent(new Event("load", init));
                                                    Event.EventInit init2 = new Event.EventInit();
                                                    init2.setTrusted2(true);
                                                    dispatchEvent(new Event("loadend", init2));
                                                } catch (RuntimeException ex) {
                                                    // Forget the image data and mark the
                                                    // current request as broken.
                                                    if (requestHolder[0] == pendingRequest) {
                                                        // A failed pending request takes the current slot,
                                                        // so the broken request, not the old image, is what
                                                        // getPresentation returns.
                                                        if (currentRequest != null) {
                                                            currentRequest.clearContent();
                                                        }
                                                        if (pendingRequest != null) {
                                                            pendingRequest.clearContent();
                                                        }
                                                        currentRequest = pendingRequest;
                                                        pendingRequest = null;
                                                    } else {
                                                        // The failed request is the current one or in
                                                        // neither slot; only the current request's bytes are
                                                        // dropped.
                                                        currentRequest.clearContent();
                                                    }
                                                    if (currentRequest != null) {
                                                        // Whichever request ended up current is marked
                                                        // broken, even when the failed request was in
                                                        // neither slot.
                                                        currentRequest.setState((byte) ImageRequest.STATE_BROKEN);
                                                    }
                                                    Event.EventInit init = new Event.EventInit();
                                                    init.setTrusted2(true);
                                                    dispatchEvent(new Event("error", init));
                                                    Event.EventInit init2 = new Event.EventInit();
                                                    init2.setTrusted2(true);
                                                    dispatchEvent(new Event("loadend", init2));
                                                }
                                            }
                                        }, 4);
                    }
                });
            }
        }, 2);
    }

    /**
     * Returns the live current request object; a pending download is not visible here until it is
     * promoted.
     */
    public ImageRequest getPresentation() {
        return currentRequest;
    }

    /**
     * Mutable holder for one image fetch: its URL, MIME type, downloaded bytes, optional scale and
     * a state stored as a byte that callers compare with the int constants after masking with
     * 0xFF.
     */
    public static class ImageRequest {

        public static final int STATE_IDLE = 0;
        public static final int STATE_LOADED = 1;
        public static final int STATE_LOADING = 2;
        public static final int STATE_BROKEN = 3;

        /**
         * The default 0 equals STATE_IDLE, so new requests start idle.
         */
        private byte state;
        private String url;
        private MimeType mimeType;
        private byte[] content;
        private Float scale;

        public ImageRequest() {
            // Scale stays null unless the cached-image branch sets it.
            this.scale = null;
        }

        public byte getState() {
            return state;
        }

        public void setState(byte newState) {
            state = newState;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String newUrl) {
            url = newUrl;
        }

        public MimeType getMimeType() {
            return mimeType;
        }

        public void setMimeType(MimeType newMimeType) {
            mimeType = newMimeType;
        }

        public byte[] getContent() {
            return content;
        }

        public void setContent(byte[] newContent) {
            // Keeps the given array itself, so two requests can share the same bytes.
            content = newContent;
        }

        public Float getScale() {
            return scale;
        }

        public void setScale(Float newScale) {
            scale = newScale;
        }

        public void clearContent() {
            // Nulls only this request's reference; any other request holding the same array keeps
            // it.
            setContent((byte[]) null);
        }

    }

}
