/*
 * Holds the image's property-change listeners and, when built, installs a ListenerDispatcher bound
 * to itself as the one listener that MultiPageImage notifies.
 */
package com.belvovio.imaging.pages;

import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.system.Event;
import com.belvovio.shaded.imaging.lib.core.engine.graphics.api.system.PropertyChangedEventHandler;

class PageListenerHolder extends Event<PropertyChangedEventHandler> {
    final MultiPageImage multiPageImage;

    PageListenerHolder(MultiPageImage multiPageImage) {
        super();
        this.multiPageImage = multiPageImage;
        // Writes the image's package-private listener field directly while the image's listeners
        // field is being initialised.
        this.multiPageImage.listener = new ListenerDispatcher(this);
    }
}
