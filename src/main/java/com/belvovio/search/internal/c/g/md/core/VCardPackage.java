/*
 * Stores an array of cards under the "Cards" key at construction and returns it as a typed
 * VCardCard array.
 */
package com.belvovio.search.internal.c.g.md.core;

public final class VCardPackage extends VCardBasePackage {
    VCardPackage(VCardCard[] cards) {
        this.setValue("Cards", cards);
    }

    public final VCardCard[] getCards() {
        return this.getValue2("Cards").<VCardCard>toArray(VCardCard.class);
    }
}
