package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.EqualityComparer;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * Abstract class for all document formats in metadata
 */
public abstract class DocumentPackage extends CustomPackage {
	
	/**
	 * The key comparer decides how property names are matched.
	 */
	DocumentPackage(MetadataType metadataType, EqualityComparer<String> keyComparer) {
		super(metadataType, keyComparer);
	}
	
	/**
	 * Removes the property with the specified name.
	 */
	public final boolean remove(String name) {
		// Goes through the access-level check, so restricted properties stay and the result
		// reports whether anything was removed.
		return removeIfAllowed(name);
	}
	
	/**
	 * Removes all properties except for technical properties of the file.
	 */
	public final void clear()
	{
		removeAllAllowed();
	}
	
	/**
	 * Removes all properties containing built-in information about the document.
	 */
	public final void clearBuiltInProperties() {
		removeTaggedProperties(true);
	}
	
	/**
	 * Removes all properties containing custom-defined information about the document.
	 */
	public final void clearCustomProperties() {
		removeTaggedProperties(false);
	}
	
	@Override
	MetadataProperty createProperty(String name, PropertyValue value) {
		// Names with no descriptor get a new fully writable one typed from the value, so custom
		// properties can be added by name.
		if (!getDescriptorMap().containsKey(name)) {
			getDescriptorMap().addItem(name, new PropertyDescriptor(name, value.getType(), PropertyAccessLevels.Full));
		}
		return super.createProperty(name, value);
	}
	
	private void removeTaggedProperties(boolean builtInOnly) {
		// With builtInOnly true, properties tagged BuiltIn are removed; with false, only those
		// without that tag are removed.
		Iterator iterator = getKeys().iterator();
		try {
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				if (((MetadataProperty) getPropertyMap().get_Item(name)).getTags()
						.contains(DublinCoreTags.getKind().getBuiltIn()) == builtInOnly) {
					remove(name);
				}
			}
		} finally {
			// The iterator is disposed even if a removal throws.
			if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}
}
