package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.IDOMCollectionIndexer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable;

/**
 Objects implementing this interface contain a collection of options.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLOptionsCollection")
@DOMIndexerAttribute(indexerType = "Element")
public interface IHTMLOptionsCollection extends IDOMCollectionIndexer<Element>, IEnumerable<Element>
{
	/**
	 Returns the element with the given identifier, if any.
	 @param name The name.
	 @return Returns the element with the given identifier.
	 */
	@DOMNameAttribute(name = "namedItem")
	Element namedItem(String name);

	/**
	 Returns number of items.
	 @return Number of items.
	 */
	@DOMNameAttribute(name = "length")
	int getLength();

	/**
	 Returns item by key.
	 @param key Item key.
	 @return Item by key.
	 */
	Element get_Item (String key);
	
	/**
	 Returns item by index.
	 @param index Item index.
	 @return Item by index.
	 */
	@DOMNameAttribute(name = "item")
	Element get_Item (int index);
}
