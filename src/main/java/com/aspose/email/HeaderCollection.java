/*
 * Stores a MIME part's headers in insertion order, looking names up without regard to case. Each
 * name has one Entry that keeps the name as first spelled and a list of values. A value is either
 * raw text or an object that getParsedValue creates and writes back in place of the text. Public
 * members work with text; package members expose the stored objects. Changes to one header leave
 * the others where they are in the order.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The headers of a MIME part: names (case-insensitive, first spelling kept) with one or more values
 * each, in the order they were added. A value is a string or a parsed header object (content type,
 * disposition, address ...); its text is its {@code toString()}.
 */
public class HeaderCollection {
	/**
	 * One header: the spelling used when it was first added, and its values in the order they were
	 * added.
	 */
	private static final class Entry {
		final String name;
		final List<Object> values = new ArrayList<Object>();

		Entry(String name) {
			this.name = name;
		}
	}

	/**
	 * The key is the lower-case name, so "Subject" and "SUBJECT" share one entry. Insertion order
	 * follows the first add, and replacing values keeps the entry in its place.
	 */
	private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>();

	public HeaderCollection() {
	}

	/**
	 * The value lists are copied, but the value objects in them are shared with the source. A null
	 * source gives an empty collection.
	 */
	HeaderCollection(HeaderCollection source) {
		if (source != null) {
			for (Entry e : source.entries.values()) {
				Entry copy = new Entry(e.name);
				copy.values.addAll(e.values);
				entries.put(key(e.name), copy);
			}
		}
	}

	private static String key(String name) {
		// A null name maps to the same key as the empty name. Locale.ROOT keeps the lowercasing
		// independent of the default locale.
		return name == null ? "" : name.toLowerCase(Locale.ROOT);
	}

	private Entry entry(String name, boolean create) {
		Entry e = entries.get(key(name));
		if (e == null && create) {
			// A new entry keeps the caller's spelling, which later adds under other spellings do
			// not change.
			e = new Entry(name == null ? "" : name);
			entries.put(key(name), e);
		}
		return e;
	}

	/** Number of distinct header names. */
	public int size() {
		return entries.size();
	}

	public boolean contains(String name) {
		return entries.containsKey(key(name));
	}

	/** The values of the header as text, joined by commas; null when the header is absent. */
	public String get_Item(String name) {
		Entry e = entry(name, false);
		if (e == null || e.values.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Object v : e.values) {
			// For example, values "a", a null and "b" give "a,,b".
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(v == null ? "" : v.toString());
		}
		return sb.toString();
	}

	/** Replaces all values of the header with {@code value}; a null value removes the header. */
	public void set_Item(String name, String value) {
		replaceValues(name, value);
	}

	/** Adds a value to the header, after any values it has. */
	public void add(String name, String value) {
		addValueObject(name, value);
	}

	void addValueObject(String name, Object value) {
		entry(name, true).values.add(value);
	}

	/** Replaces all values of the header with {@code value}; a null value removes the header. */
	void replaceValues(String name, Object value) {
		// Removing the whole entry instead of storing null means a null value is never stored
		// through this path.
		if (value == null) {
			remove(name);
			return;
		}
		Entry e = entry(name, true);
		e.values.clear();
		e.values.add(value);
	}

	void setHeader(String name, Object value) {
		replaceValues(name, value);
	}

	public void remove(String name) {
		entries.remove(key(name));
	}

	public void clear() {
		entries.clear();
	}

	/** The first value of the header as stored (string or parsed object), or null. */
	Object getFirstValue(String name) {
		Entry e = entry(name, false);
		return e == null || e.values.isEmpty() ? null : e.values.get(0);
	}

	/** The values of the header as stored, first added first. */
	List<Object> findValues(String name) {
		Entry e = entry(name, false);
		// Returns a new list, so changing it does not change the collection; an absent header
		// gives an empty list instead of null.
		return e == null ? new ArrayList<Object>() : new ArrayList<Object>(e.values);
	}

	/**
	 * The first value of the header, with a Content-Type, Content-Disposition, Date or Subject text
	 * parsed into its object (which then replaces the text).
	 */
	Object getParsedValue(String name) {
		Entry e = entry(name, false);
		if (e == null || e.values.isEmpty()) {
			return null;
		}
		Object value = e.values.get(0);
		// Only raw text is parsed, and the parsed object replaces it. For example, a Content-Type
		// text becomes a ContentType object, and later calls return that same object. Headers with
		// no parser keep their text.
		if (value instanceof String) {
			Object parsed = parse(e.name, (String) value);
			if (parsed != null) {
				e.values.set(0, parsed);
				return parsed;
			}
		}
		return value;
	}

	Object getHeaderField(String name) {
		return getParsedValue(name);
	}

	private static Object parse(String name, String value) {
		// The stored first spelling is matched against the known names without regard to case.
		if (MimeHeaders.CONTENT_TYPE.equalsIgnoreCase(name)) {
			return new ContentType(value);
		}
		if (MimeHeaders.CONTENT_DISPOSITION.equalsIgnoreCase(name)) {
			return new ContentDisposition(value);
		}
		if (MimeHeaders.DATE.equalsIgnoreCase(name)) {
			return new DateHeaderField(value);
		}
		if (MimeHeaders.SUBJECT.equalsIgnoreCase(name)) {
			return new WrappedHeaderValue(value);
		}
		return null;
	}

	/** Header names, as first spelled, in order. */
	public String[] getAllKeys() {
		List<String> keys = getKeys();
		return keys.toArray(new String[0]);
	}

	/**
	 * Returns a new list of names as first spelled, in first-added order.
	 */
	List<String> getKeys() {
		List<String> keys = new ArrayList<String>();
		for (Entry e : entries.values()) {
			keys.add(e.name);
		}
		return keys;
	}

	/** The headers as "Name: value" lines, one per value, each ending with CRLF. */
	String toRawString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Entry> me : entries.entrySet()) {
			// A header with two values gives two separate lines, unlike get_Item, which joins them
			// with a comma.
			for (Object v : me.getValue().values) {
				sb.append(me.getValue().name).append(": ").append(v == null ? "" : v.toString()).append("\r\n");
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toRawString();
	}
}
