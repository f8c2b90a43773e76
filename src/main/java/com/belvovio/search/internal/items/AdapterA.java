/*
 * Binds a CollectionAdapterBase to the CollectionHost$1 instance kept in owner.
 */
package com.belvovio.search.internal.items;

class AdapterA extends CollectionAdapterBase {
    final CollectionHost$1 owner;
    AdapterA(CollectionHost$1 owner) { super(); this.owner = owner; }
}
