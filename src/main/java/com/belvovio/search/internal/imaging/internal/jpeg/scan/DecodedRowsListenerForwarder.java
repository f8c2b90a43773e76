/*
 * Relays each decoded-rows event to every listener in the owning forwarder's listeners collection,
 * in its iteration order, passing the sender and arguments through unchanged.
 */
package com.belvovio.search.internal.imaging.internal.jpeg.scan;

import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;

import java.util.Iterator;

class DecodedRowsListenerForwarder extends ResourceChangeEvent<ScanDecoder.DecodedRowsArgs> {
    final ScanDecoder.RowsForwarder owner;

    DecodedRowsListenerForwarder(ScanDecoder.RowsForwarder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEvent(Object sender, ScanDecoder.DecodedRowsArgs e) {
        for (Iterator iterator = owner.listeners.iterator(); iterator.hasNext();) {
            ResourceChangeEvent listener = (ResourceChangeEvent) iterator.next();
            // If one listener throws, the loop stops and the later listeners do not get that
            // event.
            listener.onEvent(sender, e);
        }
    }
}
