/*
 * Declares fifty event handler properties for implementing DOM objects. Each property is a getter
 * and a setter that share one DOMNameAttribute string and one HandlerHolder<DOMEventHandler> type.
 * The two methods of a pair are tied only by that matching lowercase string, not by their Java
 * names. The interface holds no state and has no default methods, so storing and invoking holders
 * is left entirely to implementing classes.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.DOMEventHandler;

/**
 * Like INonDocumentTypeChildNode, this carries both DOMObjectAttribute and
 * DOMNoInterfaceObjectAttribute, while INonElementParentNode and IParentNode carry only
 * DOMNoInterfaceObjectAttribute.
 */
@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface IGlobalEventHandlers {
    /**
     * Every getter here returns a HandlerHolder<DOMEventHandler>, not a bare DOMEventHandler, so
     * callers reach the handler through the holder. The onabort pair sets the shape that the other
     * forty-nine pairs repeat.
     */
    @DOMNameAttribute(name = "onabort")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnAbort();

    /**
     * The setter takes exactly the type its getter returns, so a holder read with getOnAbort can
     * be passed back to setOnAbort unchanged. The shared string "onabort" is what pairs the two
     * methods.
     */
    @DOMNameAttribute(name = "onabort")
    void setOnAbort(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * onblur and the later onfocus are two independent pairs, each with its own getter and setter.
     */
    @DOMNameAttribute(name = "onblur")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnBlur();

    @DOMNameAttribute(name = "onblur")
    void setOnBlur(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * Entries run in alphabetical order of their annotation strings, from onabort down to
     * onwaiting.
     */
    @DOMNameAttribute(name = "oncancel")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnCancel();

    @DOMNameAttribute(name = "oncancel")
    void setOnCancel(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * The Java name spells Canplay with a lowercase p, while the next pair uses CanPlayThrough.
     * Only the annotation strings "oncanplay" and "oncanplaythrough" follow one casing rule, so
     * find entries by annotation string rather than by method name.
     */
    @DOMNameAttribute(name = "oncanplay")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnCanplay();

    @DOMNameAttribute(name = "oncanplay")
    void setOnCanplay(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * "oncanplaythrough" begins with the whole string "oncanplay", so any lookup by name has to
     * compare full strings to keep these two pairs apart.
     */
    @DOMNameAttribute(name = "oncanplaythrough")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnCanPlayThrough();

    @DOMNameAttribute(name = "oncanplaythrough")
    void setOnCanPlayThrough(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * onchange and the later oninput are separate names, each with its own pair.
     */
    @DOMNameAttribute(name = "onchange")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnChange();

    @DOMNameAttribute(name = "onchange")
    void setOnChange(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * onclick and ondblclick are distinct pairs; the Java name abbreviates to DblClick, matching
     * the abbreviation in its annotation string.
     */
    @DOMNameAttribute(name = "onclick")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnClick();

    @DOMNameAttribute(name = "onclick")
    void setOnClick(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "oncuechange")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnCueChange();

    @DOMNameAttribute(name = "oncuechange")
    void setOnCueChange(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "ondblclick")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnDblClick();

    @DOMNameAttribute(name = "ondblclick")
    void setOnDblClick(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "ondurationchange")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnDurationChange();

    @DOMNameAttribute(name = "ondurationchange")
    void setOnDurationChange(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onemptied")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnEmptied();

    @DOMNameAttribute(name = "onemptied")
    void setOnEmptied(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onended")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnEnded();

    @DOMNameAttribute(name = "onended")
    void setOnEnded(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * onerror uses the same holder and handler types as every other entry; no entry in this
     * interface declares a distinct handler type.
     */
    @DOMNameAttribute(name = "onerror")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnError();

    @DOMNameAttribute(name = "onerror")
    void setOnError(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onfocus")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnFocus();

    @DOMNameAttribute(name = "onfocus")
    void setOnFocus(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "oninput")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnInput();

    @DOMNameAttribute(name = "oninput")
    void setOnInput(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "oninvalid")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnInvalid();

    @DOMNameAttribute(name = "oninvalid")
    void setOnInvalid(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * Three keyboard pairs follow in order, onkeydown, onkeypress and onkeyup, each with its own
     * annotation string.
     */
    @DOMNameAttribute(name = "onkeydown")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnKeyDown();

    @DOMNameAttribute(name = "onkeydown")
    void setOnKeyDown(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onkeypress")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnKeyPress();

    @DOMNameAttribute(name = "onkeypress")
    void setOnKeyPress(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onkeyup")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnKeyUp();

    @DOMNameAttribute(name = "onkeyup")
    void setOnKeyUp(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * "onload" is a prefix of "onloadeddata", "onloadedmetadata" and "onloadstart". Each of the
     * four is its own pair with its own accessor names.
     */
    @DOMNameAttribute(name = "onload")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnLoad();

    @DOMNameAttribute(name = "onload")
    void setOnLoad(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onloadeddata")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnLoadedData();

    @DOMNameAttribute(name = "onloadeddata")
    void setOnLoadedData(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onloadedmetadata")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnLoadedMetadata();

    @DOMNameAttribute(name = "onloadedmetadata")
    void setOnLoadedMetadata(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onloadstart")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnLoadStart();

    @DOMNameAttribute(name = "onloadstart")
    void setOnLoadStart(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * The mouse pairs run from onmousedown to onmouseup and are followed by onmousewheel. Enter
     * and leave are declared apart from over and out.
     */
    @DOMNameAttribute(name = "onmousedown")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnMouseDown();

    @DOMNameAttribute(name = "onmousedown")
    void setOnMouseDown(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onmouseenter")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnMouseEnter();

    @DOMNameAttribute(name = "onmouseenter")
    void setOnMouseEnter(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onmouseleave")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnMouseLeave();

    @DOMNameAttribute(name = "onmouseleave")
    void setOnMouseLeave(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onmousemove")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnMouseMove();

    @DOMNameAttribute(name = "onmousemove")
    void setOnMouseMove(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onmouseout")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnMouseOut();

    @DOMNameAttribute(name = "onmouseout")
    void setOnMouseOut(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onmouseover")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnMouseOver();

    @DOMNameAttribute(name = "onmouseover")
    void setOnMouseOver(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onmouseup")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnMouseUp();

    @DOMNameAttribute(name = "onmouseup")
    void setOnMouseUp(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onmousewheel")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnMouseWheel();

    @DOMNameAttribute(name = "onmousewheel")
    void setOnMouseWheel(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onpause")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnPause();

    @DOMNameAttribute(name = "onpause")
    void setOnPause(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * "onplay" is a prefix of the next entry, "onplaying"; they are two separate pairs.
     */
    @DOMNameAttribute(name = "onplay")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnPlay();

    @DOMNameAttribute(name = "onplay")
    void setOnPlay(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onplaying")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnPlaying();

    @DOMNameAttribute(name = "onplaying")
    void setOnPlaying(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onprogress")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnProgress();

    @DOMNameAttribute(name = "onprogress")
    void setOnProgress(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onratechange")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnRateChange();

    @DOMNameAttribute(name = "onratechange")
    void setOnRateChange(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * onreset and the later onsubmit are independent pairs, with no ordering or link between them
     * declared here.
     */
    @DOMNameAttribute(name = "onreset")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnReset();

    @DOMNameAttribute(name = "onreset")
    void setOnReset(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onresize")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnResize();

    @DOMNameAttribute(name = "onresize")
    void setOnResize(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onscroll")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnScroll();

    @DOMNameAttribute(name = "onscroll")
    void setOnScroll(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * "onseeked" and "onseeking" share the prefix "onseek" but are distinct annotation strings and
     * distinct pairs.
     */
    @DOMNameAttribute(name = "onseeked")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnSeeked();

    @DOMNameAttribute(name = "onseeked")
    void setOnSeeked(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onseeking")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnSeeking();

    @DOMNameAttribute(name = "onseeking")
    void setOnSeeking(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onselect")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnSelect();

    @DOMNameAttribute(name = "onselect")
    void setOnSelect(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onshow")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnShow();

    @DOMNameAttribute(name = "onshow")
    void setOnShow(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onstalled")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnStalled();

    @DOMNameAttribute(name = "onstalled")
    void setOnStalled(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onsubmit")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnSubmit();

    @DOMNameAttribute(name = "onsubmit")
    void setOnSubmit(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onsuspend")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnSuspend();

    @DOMNameAttribute(name = "onsuspend")
    void setOnSuspend(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "ontimeupdate")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnTimeUpdate();

    @DOMNameAttribute(name = "ontimeupdate")
    void setOnTimeUpdate(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "ontoggle")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnToggle();

    @DOMNameAttribute(name = "ontoggle")
    void setOnToggle(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    @DOMNameAttribute(name = "onvolumechange")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnVolumeChange();

    @DOMNameAttribute(name = "onvolumechange")
    void setOnVolumeChange(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);

    /**
     * This is the last entry. A new handler needs a getter and a setter with one shared
     * DOMNameAttribute string and the HandlerHolder<DOMEventHandler> type, the shape every
     * existing entry follows.
     */
    @DOMNameAttribute(name = "onwaiting")
    com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> getOnWaiting();

    /**
     * Like every setter here it returns void, so the call reports no earlier holder; read
     * getOnWaiting first if the old value is needed.
     */
    @DOMNameAttribute(name = "onwaiting")
    void setOnWaiting(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.handlers.HandlerHolder<DOMEventHandler> value);
}
