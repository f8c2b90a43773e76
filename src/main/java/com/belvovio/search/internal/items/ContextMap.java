/*
 * Keeps named values, either stream contents or nested maps of the same kind, in a dictionary
 * using the default key comparer, together with its own conversion settings filled in at
 * construction.
 */
package com.belvovio.search.internal.items;

class ContextMap extends com.belvovio.bundled.lib.common.base.core.system.collections.generic.Dictionary<String, Object> {

	private com.belvovio.bundled.lib.common.base.core.util.conversion.ContextSettings context = new com.belvovio.bundled.lib.common.base.core.util.conversion.ContextSettings();

	public ContextMap() {
		this(com.belvovio.bundled.lib.common.base.core.util.conversion.ContextSettings.DEFAULT.copy());
		return;
	}

	public ContextMap(com.belvovio.bundled.lib.common.base.core.util.conversion.ContextSettings pis) {
		super(KeyComparers.getDefault());
		// Settings are written into this map's own instance through copyTo rather than kept by
		// reference.
		pis.copyTo(context);
		return;
	}

	public final void addValue(String key, com.belvovio.bundled.lib.common.base.core.system.io.MemoryStream value) {
		super.addItem(key, value);
		return;
	}

	public final void addNested(String key, ContextMap value) {
		super.addItem(key, value);
		return;
	}

	public final Object getObject(String key) {
		// The one-element array receives tryGetValue's result and stays null when the key is
		// absent.
		Object[] value = new Object[]{null};
		tryGetValue(key, value);
		return value[0];
	}

	public final com.belvovio.bundled.lib.common.base.core.system.io.MemoryStream getDocument(String key) {
		// Absent keys give null; a present value is cast to MemoryStream.
		if (!containsKey(key)) {
			return null;
		}

		return com.belvovio.bundled.lib.common.base.core.util.operators.NumberFormatter.cast(get_Item(key),
				com.belvovio.bundled.lib.common.base.core.system.io.MemoryStream.class);
	}

	public final com.belvovio.bundled.lib.common.base.core.util.conversion.ContextSettings getContext() {
		return context;
	}
}
