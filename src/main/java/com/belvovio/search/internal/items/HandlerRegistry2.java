/*
 * Picks a MessageConverter for a type string from one eagerly built, shared registry. getHandler
 * tries an exact key match, then the registered keys as prefixes in insertion order, then a last
 * prefix test that builds an ArrayHandler or PlainHandler, and otherwise falls back to a lazily
 * created DefaultHandler; callers receive the chosen object's createConverter result.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.system.collections.OrderedDictionary;

final class HandlerRegistry2 {
    private MessageConverter fallback;
    private static final HandlerRegistry2 instance = new HandlerRegistry2();
    private final OrderedDictionary<String, MessageConverter> handlers = new OrderedDictionary<String, MessageConverter>();

    private HandlerRegistry2() {
        // Registration order matters: OrderedDictionary keeps it, and findHandler's prefix scan
        // returns the first registered key that matches.
        this.handlers.addItem(StringDecoder.decode(new byte[]{}), new TextHandler());
        this.handlers.addItem(StringDecoder.decode(new byte[]{}), new XmlHandler());
        this.handlers.addItem(StringDecoder.decode(new byte[]{}), new JsonHandler());
        this.handlers.addItem(StringDecoder.decode(new byte[]{}), new JsonHandler());
        this.handlers.addItem(StringDecoder.decode(new byte[]{}), new BinaryHandler());
        this.handlers.addItem(StringDecoder.decode(new byte[]{}), new HtmlHandler());
        this.handlers.addItem(StringDecoder.decode(new byte[]{}), new ImageHandler());
        this.handlers.addItem(StringDecoder.decode(new byte[]{}), new ArrayHandler());
        this.handlers.addItem(StringDecoder.decode(new byte[]{}), new PlainHandler());
    }

    public final MessageConverter getDefaultHandler() {
        // The DefaultHandler is created on first use and kept in fallback; each call returns its
        // createConverter result.
        if (this.fallback == null) {
            this.fallback = new DefaultHandler();
        }

        return this.fallback.createConverter();
    }

    public static HandlerRegistry2 getInstance() {
        return instance;
    }

    final MessageConverter getHandler(String type) {
        // A null type skips the lookup and returns the default converter as is.
        if (type == null) {
            return getDefaultHandler();
        }

        MessageConverter handler = findHandler(type);

        if (handler == null) {
            handler = getDefaultHandler();
        }

        return handler.createConverter();
    }

    private MessageConverter findHandler(String type) {
        if (this.handlers.containsKey(type)) {
            return this.handlers.get_Item(type);
        } else {
            for (String key : this.handlers.getKeys()) {
                if (StringHelper.startsWith(type, key, (short) 5)) {
                    return this.handlers.get_Item(key);
                }
            }
        }

        // Reached only when no registered key matched exactly or as a prefix; these handlers are
        // built directly rather than taken from the registry.
        if (StringHelper.startsWith(type, StringDecoder.decode(new byte[]{}), (short) 5)) {
            if (StringUtil.contains(type, StringDecoder.decode(new byte[]{}))) {
                return new ArrayHandler();
            }

            return new PlainHandler();
        }

        return null;
    }
}
