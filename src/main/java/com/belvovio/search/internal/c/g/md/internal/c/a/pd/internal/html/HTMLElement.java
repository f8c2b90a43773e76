/*
 * Models a generic HTML element on top of Element. It exposes the id, title, lang, dir and class
 * attributes as string properties, and offers typed readers that turn attribute text into boolean,
 * short, int, long or float values with a caller-supplied fallback. It parses the style attribute
 * into an inline style declaration on first use and caches it. It can walk the tree for the
 * nearest ancestor or first direct child of a given class, and can find its own position in an
 * HTMLCollection. The rest is one MulticastEvent field per DOM event type; adding or removing a
 * handler on such a field forwards to addEventListener or removeEventListener with that event's
 * type string and capture set to false.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Culture;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.IElementCSSInlineStyle;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.DOMEventHandler;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.EventTypeGroups;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.BooleanExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Delegate;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.FormatException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Int16Extensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Int32Extensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Int64Extensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.SingleExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.Enumerator;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.regex.Match;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.regex.Regex;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.MulticastEvent;

import java.util.Iterator;

/**
 * Registered with the DOM layer under the name HTMLElement. IElementCSSInlineStyle is met by
 * getStyle below, which parses the style attribute on first use and then returns the cached
 * result.
 */
@DOMObjectAttribute()
@DOMNameAttribute(name = "HTMLElement")
public class HTMLElement extends Element implements IElementCSSInlineStyle
{
    private ICSSStyleDeclaration overrideStyle;
    /**
     * Cache for getStyle: null until the first call, then the parsed declaration. It is private
     * and only assigned in getStyle, so the first parse is what every later getStyle call returns.
     */
    private ICSSStyleDeclaration inlineStyle;
    /**
     * Java runs every field initializer of this class after super(name, doc) returns and before
     * the registration block. That includes each MulticastEvent field and the delegate its
     * initializer stores, so all of them exist when EventMap.register is called with the
     * HTML_ELEMENT group.
     */
    public HTMLElement(ElementName name, Document doc)
    {
        // Anything the Element constructor calls back into this class sees these fields at their
        // defaults: the event fields, their delegates and inlineStyle are all still null at that
        // point.
        super(name, doc);
        {EventMap.register(EventTypeGroups.HTML_ELEMENT);}
    }

    /**
     * The DOM property id maps to the plain id attribute. When the attribute is absent, or its
     * Attr value is null, the getter returns NullValue.EMPTY through the public two-argument
     * string overload of getAttributeOrDefault.
     */
    @DOMNameAttribute(name = "id")
    public String getId_Rename_Namesake()
    {
        return getAttributeOrDefault("id", NullValue.EMPTY);
    }

    /**
     * The value is a String, so the call inside binds to Element's string setAttribute; the int,
     * float and boolean overloads declared further down are not candidates.
     */
    @DOMNameAttribute(name = "id")
    public void setId_Rename_Namesake(String value)
    {
        setAttribute("id", value);
    }

    /**
     * Same read path as id: a missing title attribute, or one whose value is null, yields
     * NullValue.EMPTY and never null from this getter.
     */
    @DOMNameAttribute(name = "title")
    @DOMNullableAttribute()
    public String getTitle()
    {
        return getAttributeOrDefault("title", NullValue.EMPTY);
    }

    /**
     * The argument is passed on unchanged; what a null value does is decided by
     * Element.setAttribute.
     */
    @DOMNameAttribute(name = "title")
    @DOMNullableAttribute()
    public void setTitle(String value)
    {
        setAttribute("title", value);
    }

    /**
     * Reads lang through the public string overload, so an absent attribute gives NullValue.EMPTY.
     */
    @DOMNameAttribute(name = "lang")
    @DOMNullableAttribute()
    public String getLang()
    {
        return getAttributeOrDefault("lang", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "lang")
    @DOMNullableAttribute()
    public void setLang(String value)
    {
        setAttribute("lang", value);
    }

    /**
     * Returns the dir attribute text as stored, with no check against any set of allowed values;
     * an absent attribute gives NullValue.EMPTY.
     */
    @DOMNameAttribute(name = "dir")
    @DOMNullableAttribute()
    public String getDir()
    {
        return getAttributeOrDefault("dir", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "dir")
    @DOMNullableAttribute()
    public void setDir(String value)
    {
        setAttribute("dir", value);
    }

    /**
     * The DOM property is named className, but the stored attribute is class, so the getter and
     * the setter both use the attribute name class. The id, title, lang and dir pairs use the same
     * name for the property and the attribute.
     */
    @DOMNameAttribute(name = "className")
    @DOMNullableAttribute()
    public String getClassName_Rename_Namesake()
    {
        return getAttributeOrDefault("class", NullValue.EMPTY);
    }

    /**
     * Writes the class attribute, not one named className, so getClassName_Rename_Namesake reads
     * back what was set here.
     */
    @DOMNameAttribute(name = "className")
    @DOMNullableAttribute()
    public void setClassName_Rename_Namesake(String value)
    {
        setAttribute("class", value);
    }

    /**
     * Assigned once, while OnBlur is being built. The delegate calls each handler in the event's
     * inherited subscribers collection with the same sender and event. If a handler throws, the
     * exception leaves the loop and later subscribers are not called.
     */
    public DOMEventHandler OnBlurDelegate;
    /**
     * Anonymous MulticastEvent subclass tied to this element through HTMLElement.this. Its
     * instance initializer runs while this field is initialized, so OnBlurDelegate is set as a
     * side effect of building OnBlur.
     */
    public MulticastEvent<DOMEventHandler> OnBlur = new MulticastEvent()
    {
        {OnBlurDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Registers on the element's own listener list under the type string blur, with the
        // capture flag false.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("blur", handler, false);
        }
        // Removal passes the same type string and capture flag as addHandler. Under DOM listener
        // matching, a handler is only removed when its type, callback and capture all equal those
        // it was added with.
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("blur", handler, false);
        }
        // Routes MulticastEvent removal to the element's listener list. The cast throws
        // ClassCastException when listener is not a DOMEventHandler.
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        // Routes MulticastEvent subscription to addHandler, so add(listener) and
        // addHandler(listener) register the same way on the element.
        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    /**
     * Reads the text with getAttribute and hands it to BooleanExtensions.parse. An absent
     * attribute (null) or a FormatException gives default_; any other exception type leaves the
     * method. Example: with no x attribute, getAttributeOrDefault("x", true) returns true without
     * parsing anything.
     */
    protected boolean getAttributeOrDefault(String name, boolean default_)
    {
        String data = getAttribute(name);
        if (data != null)
        {
            try
            {
                return BooleanExtensions.parse(data);
            }
            catch(FormatException fe)
            {
                //Just return fallback;
            }
        }

        return default_;
    }

    /**
     * Java picks this overload for an int default. For getAttributeOrDefault("size", 20), the
     * attribute text is parsed by Int32Extensions under Culture.INVARIANT, and 20 comes back when
     * the attribute is missing or parse throws FormatException. Only FormatException is caught, so
     * any other exception from the parser reaches the caller.
     */
    protected int getAttributeOrDefault(String name, int default_)
    {
        String data = getAttribute(name);
        if (data != null)
        {
            try
            {
                return Int32Extensions.parse(data, Culture.INVARIANT);
            }
            catch(FormatException fe)
            {
                //Just return fallback;
            }
        }

        return default_;
    }

    /**
     * Chosen only when default_ is a long, such as 0L; a bare int literal binds to the int
     * overload instead. It has the same null and FormatException fallback, with Int64Extensions
     * doing the parse.
     */
    protected long getAttributeOrDefault(String name, long default_)
    {
        String data = getAttribute(name);
        if (data != null)
        {
            try
            {
                return Int64Extensions.parse(data, Culture.INVARIANT);
            }
            catch(FormatException fe)
            {
                //Just return fallback;
            }
        }

        return default_;
    }

    /**
     * A short default needs a cast, as in getAttributeOrDefault("n", (short) 1); a bare literal 1
     * selects the int overload. Parsing goes through Int16Extensions with the same fallback rules.
     */
    protected short getAttributeOrDefault(String name, short default_)
    {
        String data = getAttribute(name);
        if (data != null)
        {
            try
            {
                return Int16Extensions.parse(data, Culture.INVARIANT);
            }
            catch(FormatException fe)
            {
                //Just return fallback;
            }
        }

        return default_;
    }

    /**
     * Returns the attribute text only when the pattern reports a successful match, and default_
     * otherwise. A new Regex is built from the pattern on every call. The whole attribute text is
     * returned, not just the matched part. This overload is protected, unlike the two-argument
     * string overload, which has no pattern test.
     */
    protected  String getAttributeOrDefault(String name, String default_, String regex)
    {
        String data = getAttribute(name);
        if(data != null)
        {
            Regex rgx = new Regex(regex);
            if(rgx.match(data).isSuccess())
            {
                return data;
            }
        }

        return default_;
    }

    /**
     * Two gates apply. The pattern must match, and then the whole attribute text, not only the
     * matched part, must parse as an Int32. Failing either gives default_. If the pattern matches
     * but the text also holds characters the parser rejects, the FormatException is caught and
     * default_ is returned.
     */
    protected  int getAttributeOrDefault(String name, int default_, String regex)
    {
        String data = getAttribute(name);
        if(data != null)
        {
            Regex rgx = new Regex(regex);
            if(rgx.match(data).isSuccess())
            {
                try
                {
                    return Int32Extensions.parse(data, Culture.INVARIANT);
                }
                catch(FormatException fe)
                {
                    //Just return fallback;
                }
            }
        }

        return default_;
    }

    /**
     * Same two gates as the int pattern overload, with Int64Extensions doing the parse and a long
     * default_ selecting this method.
     */
    protected  long getAttributeOrDefault(String name, long default_, String regex)
    {
        String data = getAttribute(name);
        if(data != null)
        {
            Regex rgx = new Regex(regex);
            if(rgx.match(data).isSuccess())
            {
                try
                {
                    return Int64Extensions.parse(data, Culture.INVARIANT);
                }
                catch(FormatException fe)
                {
                    //Just return fallback;
                }
            }
        }

        return default_;
    }

    /**
     * Unlike the integer and boolean pattern overloads, this one keeps the Match and parses
     * fd.getValue(), so the pattern decides which part of the attribute is read. A matched text
     * that the single-precision parser rejects still falls back to default_.
     */
    protected  float getAttributeOrDefault(String name, float default_, String regex)
    {
        String data = getAttribute(name);
        if(data != null)
        {
            Regex rgx = new Regex(regex);
            Match fd = rgx.match(data);
            if(fd.isSuccess())
            {
                try
                {
                    return SingleExtensions.parse(fd.getValue(), Culture.INVARIANT);
                }
                catch(FormatException fe)
                {
                    //Just return fallback;
                }
            }
        }

        return default_;
    }

    /**
     * The pattern test runs before BooleanExtensions.parse, so text the pattern rejects is never
     * parsed. Matched text that parse rejects still yields default_.
     */
    protected  boolean getAttributeOrDefault(String name, boolean default_, String regex)
    {
        String data = getAttribute(name);
        if(data != null)
        {
            Regex rgx = new Regex(regex);
            if(rgx.match(data).isSuccess())
            {
                try
                {
                    return BooleanExtensions.parse(data);
                }
                catch(FormatException fe)
                {
                    //Just return fallback;
                }
            }
        }

        return default_;
    }

    /**
     * Short counterpart of the pattern overloads. As with the plain short overload, default_ must
     * be typed short for Java to pick this method.
     */
    protected  short getAttributeOrDefault(String name, short default_, String regex)
    {
        String data = getAttribute(name);
        if(data != null)
        {
            Regex rgx = new Regex(regex);
            if(rgx.match(data).isSuccess())
            {
                try
                {
                    return Int16Extensions.parse(data, Culture.INVARIANT);
                }
                catch(FormatException fe)
                {
                    //Just return fallback;
                }
            }
        }

        return default_;
    }

    /**
     * Formats with Int32Extensions.format and stores the result through the string setAttribute. A
     * short, byte or char argument widens to int and lands here as well.
     */
    public void setAttribute(String name, int value)
    {
        setAttribute(name, Int32Extensions.format(value));
    }

    /**
     * A long argument also lands here: with no long overload, Java widens long to float, so
     * setAttribute("n", 123L) is formatted by SingleExtensions. A float holds every integer
     * exactly only up to 16,777,216 in magnitude, so a larger long can be stored rounded.
     */
    public void setAttribute(String name, float value)
    {
        setAttribute(name, SingleExtensions.format(value));
    }

    /**
     * Writes the words True and False, capitalised; these are the strings the boolean getters
     * later pass to BooleanExtensions.parse.
     */
    public void setAttribute(String name, boolean value)
    {
        setAttribute(name, value ? "True" : "False");
    }

    /**
     * Public and without a pattern. It looks the name up in the attribute map directly instead of
     * calling getAttribute, and returns default_ when there is no such attribute or its Attr value
     * is null. The id, title, lang, dir and className getters all go through this overload with
     * NullValue.EMPTY.
     */
    public String getAttributeOrDefault(String name, String default_)
    {
        Attr attr = (getAttributes().getNamedItem(name));
        if (attr != null)
        {
            String tmp = attr.getValue();
            if (tmp != null)
            {
                return tmp;
            }
        }
        return default_;
    }

    /**
     * Starts at the parent, so this element itself is never returned even when it is of type T.
     * Each ancestor is offered to CastUtil.tryCast and the first non-null result wins. Example: if
     * parent P fails the cast and grandparent G passes, the loop takes two steps and returns G.
     * Reaching an element with no parent element returns null.
     */
    public <T> T getParentOfType(Class<T> typeOfT) {
        Element current = getParentElement();
        T result;
        while (current != null) {
            // tryCast yields an Object; the cast to T is unchecked, so the non-null result is
            // returned as T without a further check here.
            result = (T) CastUtil.tryCast(current, typeOfT);
            if (result != null) {
                return result;
            }
            current = current.getParentElement();
        }
        return null;
    }

    /**
     * Scans only direct element children, first to last, through getNextElementSibling;
     * grandchildren are never visited. Returns null when there are no element children or when
     * none of them casts to T.
     */
    public <T> T getChildOfType(Class<T> typeOfT) {
        Element current = getFirstElementChild();
        T result;
        while (current != null) {
            result = (T) CastUtil.tryCast(current, typeOfT);
            if (result != null) {
                return result;
            }
            current = current.getNextElementSibling();
        }
        return null;
    }

    /**
     * Return the row index when used in a collection. The result is the index of
     * the row if the current element is row on its scope.
     * Otherwise it returns -1
     * @param collection The collection in which we like to find the index.
     * @return The index of the row or -1.
     */
    public int getRowIndexInScopeOfCollection(HTMLCollection collection)
    {

       Enumerator rows = collection.iterator();
       // i starts at -1 and is incremented before each comparison, so the first row is compared at
       // index 0. Example: rows a, b and this give i = 0, 1, 2, and the method returns 2. An empty
       // collection skips the loop and returns -1.
       int i = -1;
       while (rows.hasNext()) {
           Element row = (Element) rows.next();
           // A null entry ends the search at once with -1, even when this element comes later in
           // the collection.
           if (row == null) {
               return -1;
           }
           else {
               i++;
               // Rows are compared with Element.equals; once the first equal row is found, the
               // remaining entries are not examined.
               if (row.equals(this)) {
                   return i;
               }
           }
       }
       return -1;
    }

    /**
     * With on true and the attribute absent, a new Attr is added. With on false and the attribute
     * present, it is removed by name. In the other two cases nothing changes, so an attribute that
     * already exists keeps its value when it is switched on again.
     */
    public void toggleAttribute(String attr, boolean on)
    {
        if (on && (getAttributes().getNamedItem(attr))== null)
        {
            // The Attr is made by this element's owner document; its value is whatever
            // createAttribute starts it with, since none is set here.
            getAttributes().setNamedItem(getOwnerDocument().createAttribute(attr));
        }
        else if (on == false && (getAttributes().getNamedItem(attr))!= null)
        {
            getAttributes().removeNamedItem(attr);
        }
    }

    /**
     * Builds the declaration only once. The style text is read only when hasAttribute reports a
     * style attribute; otherwise NullValue.EMPTY is handed to the parser.
     */
    @Override
    public ICSSStyleDeclaration getStyle()
    {
        if (inlineStyle == null) {
            String style = NullValue.EMPTY;
            if (hasAttribute("style")) {
                style =getAttribute("style");
                // getAttribute can still return null after hasAttribute, so the text falls back to
                // NullValue.EMPTY before the '&' check and the parse.
                if (style == null) style = NullValue.EMPTY;
                // The indexOf test only skips the replace when no '&' is present. The only entity
                // turned back into a character is &quot;, as '"'. Other entities reach the parser
                // unchanged.
                if (NullValue.indexOf(style, '&') != -1) {
                    style = NullValue.replace(style, "&quot;", "\"");
                }
            }
            // The style engine comes from the owner document's browsing context, and
            // parseInlineStyle receives this element together with the text. This chain is only
            // followed on the first call, so at that moment the element needs an owner document
            // that has a browsing context.
            inlineStyle = getOwnerDocument().getBrowsingContext().getStyleEngine().parseInlineStyle(style, this);
        }
        return inlineStyle;
    }


    /**
     * Declared before OnAbortDelegate, yet its initializer assigns that field. This works because
     * OnAbortDelegate has no initializer of its own; giving it one, even = null, would run
     * afterwards in textual order and overwrite the delegate.
     */
    public MulticastEvent<DOMEventHandler> OnAbort = new MulticastEvent()
    {
        {OnAbortDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("abort", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("abort", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    /**
     * Holds the delegate built while OnAbort was initialized. Like the other delegates, it calls
     * each entry of OnAbort's subscribers collection in turn.
     */
    public DOMEventHandler OnAbortDelegate;

    public DOMEventHandler OnCancelDelegate;
    public MulticastEvent<DOMEventHandler> OnCancel = new MulticastEvent()
    {
        {OnCancelDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        public void addHandler(DOMEventHandler handler)
        {
            // The listener key is the literal cancel; removeHandler below must use the identical
            // string for the handler to be found again.
            HTMLElement.this.addEventListener("cancel", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("cancel", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    /**
     * OnCanplay forwards to the type canplay and OnCanPlayThrough forwards to canplaythrough.
     * These are distinct types, so a handler added to one is not registered for the other.
     */
    public DOMEventHandler OnCanplayDelegate;
    public MulticastEvent<DOMEventHandler> OnCanplay = new MulticastEvent()
    {
        {OnCanplayDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("canplay", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("canplay", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnCanPlayThroughDelegate;
    public MulticastEvent<DOMEventHandler> OnCanPlayThrough = new MulticastEvent()
    {
        {OnCanPlayThroughDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type string canplaythrough, all lower case, with capture false as in every event field
        // here.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("canplaythrough", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("canplaythrough", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnChangeDelegate;
    public MulticastEvent<DOMEventHandler> OnChange = new MulticastEvent()
    {
        {OnChangeDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Handlers go to the element's listener list under change; the MulticastEvent add path
        // reaches the same registration through addHandler.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("change", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("change", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnClickDelegate;
    public MulticastEvent<DOMEventHandler> OnClick = new MulticastEvent()
    {
        {OnClickDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type click. The handler is registered with capture false and is stored on this element
        // through HTMLElement.this, not on the MulticastEvent.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("click", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("click", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnCueChangeDelegate;
    public MulticastEvent<DOMEventHandler> OnCueChange = new MulticastEvent()
    {
        {OnCueChangeDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}

        // Type cuechange; add and remove here use the same string, which is required for removal
        // to match.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("cuechange", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("cuechange", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnDblClickDelegate;
    public MulticastEvent<DOMEventHandler> OnDblClick = new MulticastEvent()
    {
        {OnDblClickDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type dblclick, a separate type from click: registering here does not add the handler for
        // single clicks.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("dblclick", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("dblclick", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnDurationChangeDelegate;
    public MulticastEvent<DOMEventHandler> OnDurationChange = new MulticastEvent()
    {
        {OnDurationChangeDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type durationchange, one of the media event types grouped on this base element class.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("durationchange", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("durationchange", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnEmptiedDelegate;
    public MulticastEvent<DOMEventHandler> OnEmptied = new MulticastEvent()
    {
        {OnEmptiedDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type emptied. The delegate above passes the sender and the Event object unchanged to
        // each subscriber.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("emptied", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("emptied", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnEndedDelegate;
    public MulticastEvent<DOMEventHandler> OnEnded = new MulticastEvent()
    {
        {OnEndedDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type ended, registered with capture false like the other event fields.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("ended", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("ended", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnErrorDelegate;
    public MulticastEvent<DOMEventHandler> OnError = new MulticastEvent()
    {
        {OnErrorDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type error. A handler that throws while the delegate runs stops the loop, so later
        // subscribers of OnError are not called for that event.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("error", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("error", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnFocusDelegate;
    public MulticastEvent<DOMEventHandler> OnFocus = new MulticastEvent()
    {
        {OnFocusDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type focus; blur is handled by OnBlur near the top of the class under its own type
        // string.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("focus", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("focus", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnInputDelegate;
    public MulticastEvent<DOMEventHandler> OnInput = new MulticastEvent()
    {
        {OnInputDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type input, a separate type from change, which OnChange registers.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("input", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("input", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnInvalidDelegate;
    public MulticastEvent<DOMEventHandler> OnInvalid = new MulticastEvent()
    {
        {OnInvalidDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type invalid; add and remove both pass capture false so that they address the same
        // listener entry.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("invalid", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("invalid", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnKeyDownDelegate;
    public MulticastEvent<DOMEventHandler> OnKeyDown = new MulticastEvent()
    {
        {OnKeyDownDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type keydown. The key events keydown, keypress and keyup each have their own field and
        // type string.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("keydown", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("keydown", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnKeyPressDelegate;
    public MulticastEvent<DOMEventHandler> OnKeyPress = new MulticastEvent()
    {
        {OnKeyPressDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type keypress, registered on this element with capture false.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("keypress", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("keypress", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnKeyUpDelegate;
    public MulticastEvent<DOMEventHandler> OnKeyUp = new MulticastEvent()
    {
        {OnKeyUpDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}

        // Type keyup, with the same forwarding as the other two key event fields.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("keyup", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("keyup", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnLoadDelegate;
    public MulticastEvent<DOMEventHandler> OnLoad = new MulticastEvent()
    {
        {OnLoadDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type load. The loadeddata, loadedmetadata and loadstart types below are distinct strings
        // with their own fields.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("load", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("load", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnLoadedDataDelegate;
    public MulticastEvent<DOMEventHandler> OnLoadedData = new MulticastEvent()
    {
        {OnLoadedDataDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type loadeddata, all lower case, matching the string used by removeHandler.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("loadeddata", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("loadeddata", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnLoadedMetadataDelegate;
    public MulticastEvent<DOMEventHandler> OnLoadedMetadata = new MulticastEvent()
    {
        {OnLoadedMetadataDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type loadedmetadata; add and remove use the same literal.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("loadedmetadata", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("loadedmetadata", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnLoadStartDelegate;
    public MulticastEvent<DOMEventHandler> OnLoadStart = new MulticastEvent()
    {
        {OnLoadStartDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type loadstart, registered with capture false.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("loadstart", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("loadstart", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnMouseDownDelegate;
    public MulticastEvent<DOMEventHandler> OnMouseDown = new MulticastEvent()
    {
        {OnMouseDownDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type mousedown; mouseup is registered separately by OnMouseUp.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("mousedown", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("mousedown", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnMouseEnterDelegate;
    public MulticastEvent<DOMEventHandler> OnMouseEnter = new MulticastEvent()
    {
        {OnMouseEnterDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type mouseenter, a separate type from mouseover, which OnMouseOver registers.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("mouseenter", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("mouseenter", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnMouseLeaveDelegate;
    public MulticastEvent<DOMEventHandler> OnMouseLeave = new MulticastEvent()
    {
        {OnMouseLeaveDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type mouseleave, a separate type from mouseout, which OnMouseOut registers.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("mouseleave", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("mouseleave", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnMouseMoveDelegate;
    public MulticastEvent<DOMEventHandler> OnMouseMove = new MulticastEvent()
    {
        {OnMouseMoveDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type mousemove, with the same add and remove forwarding as every other event field.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("mousemove", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("mousemove", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnMouseOutDelegate;
    public MulticastEvent<DOMEventHandler> OnMouseOut = new MulticastEvent()
    {
        {OnMouseOutDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type mouseout, registered with capture false.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("mouseout", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("mouseout", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnMouseOverDelegate;
    public MulticastEvent<DOMEventHandler> OnMouseOver = new MulticastEvent()
    {
        {OnMouseOverDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type mouseover, registered with capture false.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("mouseover", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("mouseover", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnMouseUpDelegate;
    public MulticastEvent<DOMEventHandler> OnMouseUp = new MulticastEvent()
    {
        {OnMouseUpDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type mouseup, counterpart of the mousedown registration in OnMouseDown.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("mouseup", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("mouseup", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnMouseWheelDelegate;
    public MulticastEvent<DOMEventHandler> OnMouseWheel = new MulticastEvent()
    {
        {OnMouseWheelDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // The type string is wheel, not one derived from the field name OnMouseWheel, so handlers
        // here are keyed under wheel.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("wheel", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("wheel", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnPauseDelegate;
    public MulticastEvent<DOMEventHandler> OnPause = new MulticastEvent()
    {
        {OnPauseDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type pause; add and remove use the same string and capture flag.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("pause", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("pause", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnPlayDelegate;
    public MulticastEvent<DOMEventHandler> OnPlay = new MulticastEvent()
    {
        {OnPlayDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type play, a separate type from playing, which OnPlaying registers; a handler here is
        // not registered for playing.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("play", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("play", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnPlayingDelegate;
    /**
     * Same forwarding pattern as the other event fields. The initializer stores a
     * delegate that calls each subscriber in order.
     */
    public MulticastEvent<DOMEventHandler> OnPlaying = new MulticastEvent()
    {
        {OnPlayingDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type playing, forwarded to the element with capture false.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("playing", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("playing", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnProgressDelegate;
    public MulticastEvent<DOMEventHandler> OnProgress = new MulticastEvent()
    {
        {OnProgressDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type progress, forwarded like the other media event fields.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("progress", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("progress", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnRateChangeDelegate;
    public MulticastEvent<DOMEventHandler> OnRateChange = new MulticastEvent()
    {
        {OnRateChangeDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type ratechange, registered with capture false.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("ratechange", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("ratechange", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnResetDelegate;
    public MulticastEvent<DOMEventHandler> OnReset = new MulticastEvent()
    {
        {OnResetDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type reset, keyed separately from submit, which OnSubmit uses.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("reset", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("reset", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnResizeDelegate;
    public MulticastEvent<DOMEventHandler> OnResize = new MulticastEvent()
    {
        {OnResizeDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type resize, forwarded to this element's listener list.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("resize", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("resize", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnScrollDelegate;
    public MulticastEvent<DOMEventHandler> OnScroll = new MulticastEvent()
    {
        {OnScrollDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type scroll, registered with capture false.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("scroll", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("scroll", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnSeekedDelegate;
    public MulticastEvent<DOMEventHandler> OnSeeked = new MulticastEvent()
    {
        {OnSeekedDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type seeked, a separate type from seeking, which OnSeeking registers.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("seeked", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("seeked", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnSeekingDelegate;
    public MulticastEvent<DOMEventHandler> OnSeeking = new MulticastEvent()
    {
        {OnSeekingDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type seeking; removal must use the same literal and capture flag.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("seeking", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("seeking", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnSelectDelegate;
    public MulticastEvent<DOMEventHandler> OnSelect = new MulticastEvent()
    {
        {OnSelectDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type select, registered on this element with capture false.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("select", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("select", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnShowDelegate;
    public MulticastEvent<DOMEventHandler> OnShow = new MulticastEvent()
    {
        {OnShowDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type show, forwarded to addEventListener like the other event fields.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("show", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("show", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnStalledDelegate;
    public MulticastEvent<DOMEventHandler> OnStalled = new MulticastEvent()
    {
        {OnStalledDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type stalled, registered with capture false.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("stalled", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("stalled", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnSubmitDelegate;
    public MulticastEvent<DOMEventHandler> OnSubmit = new MulticastEvent()
    {
        {OnSubmitDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type submit, forwarded to the element's own listener list.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("submit", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("submit", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnSuspendDelegate;
    public MulticastEvent<DOMEventHandler> OnSuspend = new MulticastEvent()
    {
        {OnSuspendDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type suspend, all lower case as with every type string in this class.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("suspend", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("suspend", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnTimeUpdateDelegate;
    public MulticastEvent<DOMEventHandler> OnTimeUpdate = new MulticastEvent()
    {
        {OnTimeUpdateDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type timeupdate, registered with capture false.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("timeupdate", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("timeupdate", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnToggleDelegate;
    public MulticastEvent<DOMEventHandler> OnToggle = new MulticastEvent()
    {
        {OnToggleDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type toggle, forwarded to the element through HTMLElement.this.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("toggle", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("toggle", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnVolumeChangeDelegate;
    public MulticastEvent<DOMEventHandler> OnVolumeChange = new MulticastEvent()
    {
        {OnVolumeChangeDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type volumechange, matching the string used by removeHandler below.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("volumechange", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("volumechange", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };

    public DOMEventHandler OnWaitingDelegate;
    public MulticastEvent<DOMEventHandler> OnWaiting = new MulticastEvent()
    {
        {OnWaitingDelegate = new DOMEventHandler() { @Override public void invoke (Object sender, Event e) { for (Iterator iterator = subscribers.iterator(); iterator.hasNext(); ) { ((DOMEventHandler) iterator.next()).invoke(sender, e); } } };}
        // Type waiting, the last event field; it uses the same forwarding as every field above it.
        public void addHandler(DOMEventHandler handler)
        {
            HTMLElement.this.addEventListener("waiting", handler, false);
        }
        public void removeHandler(DOMEventHandler handler)
        {
            HTMLElement.this.removeEventListener("waiting", handler, false);
        }
        @Override
        public void remove(Delegate listener)
        {
            removeHandler((DOMEventHandler)listener);
        }

        @Override
        public void add(Delegate listener)
        {
            addHandler((DOMEventHandler)listener);
        }
    };
}
