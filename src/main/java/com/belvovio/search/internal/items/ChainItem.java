/*
 * Holds one decoded entry; the key is copied into a fresh WideNumber so later changes to the
 * caller's key do not reach it, while the value is kept as given.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.core.platform.base.runtime.system.conversion.WideNumber;

class ChainItem {
    private final WideNumber key;
    private final Object value;

    public final WideNumber getKey() {
        return key;
    }

    public ChainItem(WideNumber key, Object value) {
        this.key = new WideNumber();
        key.copyTo(this.key);
        this.value = value;
    }
}
