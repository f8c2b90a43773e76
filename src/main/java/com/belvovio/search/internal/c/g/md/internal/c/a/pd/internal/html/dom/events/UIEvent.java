/*
 * Defines the DOM UIEvent type, whose view and detail values come from a string-keyed UIEventInit
 * dictionary. The two-argument constructor copies both entries into private fields, and those
 * fields are exposed read-only under their DOM names. The static factories take a caller's init,
 * call setTrusted(true) on it, and then construct the event. EventModifierInit reads and writes
 * modifier-key flags in the same kind of dictionary, and each missing flag reads as false.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.window.IWindow;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;

@DOMObjectAttribute
@DOMNameAttribute(name = "UIEvent")
public class UIEvent extends Event {

    /**
     * No init dictionary is read, so view stays null and detail stays 0 for the life of the event,
     * because the setters are private and only the other constructor calls them.
     */
    @DOMConstructorAttribute
    public UIEvent(String type) {
        super(type);
    }

    /**
     * eventInitDict must be non-null, since its getters are called directly. Entries that were
     * never set fall back to the getters' defaults, so an init holding only "view" gives detail 0.
     */
    @DOMConstructorAttribute
    public UIEvent(String type, UIEventInit eventInitDict) {
        super(type, eventInitDict);
        setView(eventInitDict.getView());
        setDetail(eventInitDict.getDetail());
    }

    /**
     * These four factories differ only in the fixed type string they pass to createEvent, for
     * example "load" here.
     */
    public static Event createLoadEvent(UIEvent.UIEventInit eventInit) {
        return createEvent("load", eventInit);
    }

    public static Event createUnLoadEvent(UIEvent.UIEventInit eventInit) {
        return createEvent("unload", eventInit);
    }

    public static Event createAbortEvent(UIEvent.UIEventInit eventInit) {
        return createEvent("abort", eventInit);
    }

    public static Event createSelectEvent(UIEvent.UIEventInit eventInit) {
        return createEvent("select", eventInit);
    }

    /**
     * setTrusted(true) runs on the caller's own init object, so that object stays changed after
     * the call. It runs before construction, so the Event constructor receives the dictionary with
     * the flag already set.
     */
    public static Event createEvent(String type, UIEvent.UIEventInit eventInit) {
        eventInit.setTrusted(true);
        return new UIEvent(type, eventInit);
    }

    /**
     * Written only through setView from the init constructor, so it cannot change after
     * construction.
     */
    private IWindow view;
    @DOMNameAttribute(name = "view")
    public IWindow getView() {
        return view;
    }

    @DOMNameAttribute(name = "view")
    private void setView(IWindow value) {
        view = value;
    }

    /**
     * Like view, set only at construction. It defaults to 0 when the init has no "detail" entry.
     */
    private long detail;
    @DOMNameAttribute(name = "detail")
    public long getDetail() {
        return detail;
    }

    @DOMNameAttribute(name = "detail")
    private void setDetail(long value) {
        detail = value;
    }

    /**
     * Stores its members as dictionary entries (set_Item and getValueOrDefault on this) rather
     * than fields, so a getter and its setter must use the same key string.
     */
    public static class UIEventInit extends Event.EventInit
    {
        /**
         * No explicit default is passed here, unlike getDetail. The looked-up object is passed to
         * CastUtil.asType with IWindow as the target type.
         */
        public IWindow getView()  {
            return CastUtil.asType(DictionaryExtensions.getValueOrDefault(String.class, Object.class, IWindow.class, this, "view"), IWindow.class);
        }

        public void setView(IWindow value) {
            set_Item("view", value);
        }

        /**
         * A missing "detail" key yields 0, the same value a UIEvent built without an init reports.
         */
        public long getDetail() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Long.class, this, "detail", (long)0);
        }

        public void setDetail(long value) {
            set_Item("detail", value);
        }
    }

    /**
     * This is a non-static inner class, so Java requires an enclosing UIEvent instance to create
     * it. Each flag is stored under its own key, and the getter returns false when the key is
     * absent.
     */
    public class EventModifierInit extends UIEventInit {
        public boolean getCtrlKey()
        {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "ctrlKey", false);
        }

        public void setCtrlKey(boolean value)
        {
            set_Item("ctrlKey", value);
        }

        public boolean getShiftKey() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "shiftKey", false);
        }

        public void setShiftKey(boolean value) {
            set_Item("shiftKey", value);
        }

        public boolean getAltKey()  {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "altKey", false);
        }

        public void setAltKey(boolean value) {
            set_Item("altKey", value);
        }

        public boolean getMetaKey() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "metaKey", false);
        }

        public void setMetaKey(boolean value) {
            set_Item("metaKey", value);
        }

        public boolean getModifierAltGraph() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "modifierAltGraph", false);
        }

        public void setModifierAltGraph(boolean value) {
            set_Item("modifierAltGraph", value);
        }

        public boolean getModifierCapsLock() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "modifierCapsLock", false);
        }

        public void setModifierCapsLock(boolean value) {
            set_Item("modifierCapsLock", value);
        }

        public boolean getModifierFn() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "modifierFn", false);
        }

        public void setModifierFn(boolean value) {
            set_Item("modifierFn", value);
        }

        public boolean getModifierFnLock() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "modifierFnLock", false);
        }

        public void setModifierFnLock(boolean value) {
            set_Item("modifierFnLock", value);
        }

        public boolean getModifierHyper() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "modifierHyper", false);
        }

        public void setModifierHyper(boolean value) {
            set_Item("modifierHyper", value);
        }

        public boolean getModifierNumLock() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "modifierNumLock", false);
        }

        public void setModifierNumLock(boolean value) {
            set_Item("modifierNumLock", value);
        }

        public boolean getModifierScrollLock() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "modifierScrollLock", false);
        }

        public void setModifierScrollLock(boolean value) {
            set_Item("modifierScrollLock", value);
        }

        public boolean getModifierSuper() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "modifierSuper", false);
        }

        public void setModifierSuper(boolean value) {
            set_Item("modifierSuper", value);
        }

        /**
         * Like the other flags here, the setter stores a boxed Boolean under "modifierSymbol", and
         * this getter reads it back as a Boolean with the default false.
         */
        public boolean getModifierSymbol() {

            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "modifierSymbol", false);
        }

        public void setModifierSymbol(boolean value) {
            set_Item("modifierSymbol", value);
        }

        public boolean getModifierSymbolLock() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Boolean.class, this, "modifierSymbolLock", false);
        }

        public void setModifierSymbolLock(boolean value) {
            set_Item("modifierSymbolLock", value);
        }
    }

}
