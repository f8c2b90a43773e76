package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IList;

/**
 Representing a collection of key/value pairs, where the keys and the values are both scalar strings..
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "UrlSearchParams")
public interface IUrlSearchParams
		extends IEnumerable<String[]>
{
	/**
	 Appends a new key/value pair to urlSearchParams.
	 @param name Key name.
	 @param value Key value.
	 */
	@DOMNameAttribute(name = "append")
	void append(String name, String value);

	/**
	 Deletes key/value pair(s) from urlSearchParams.
	 @param name Key name.
	 */
	@DOMNameAttribute(name = "delete")
	void delete(String name);

	/**
	 Returns first value from urlSearchParams that matches name.
	 @param name Key name.
	 @return First value from urlSearchParams that matches name.
	 */
	@DOMNameAttribute(name = "get")
	String get(String name);

	/**
	 Returns values from urlSearchParams that match name.
	 @param name Value name.
	 @return Values from urlSearchParams that match name.
	 */
	@DOMNameAttribute(name = "getAll")
	IList<String> getAll(String name);

	/**
	 Returns <c>true</c> if urlSearchParams contains pair matching name.
	 @param name Name to check against.
	 @return True if urlSearchParams contains pair matching name.
	 */
	@DOMNameAttribute(name = "has")
	boolean has(String name);

	/**
	 In case pair corresponding to name exists it replaces its value with value.
	 Otherwise appends key/value pair to the list.
	 @param name Key name.
	 @param value Key value.
	 */
	@DOMNameAttribute(name = "set")
	void set(String name, String value);

	/**
	 Sorts pairs in urlSearchParams list by keys by lexicographic order of UTF-16 code units.
	 */
	@DOMNameAttribute(name = "sort")
	void sort();
}
