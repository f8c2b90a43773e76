/*
 * Binds a ListAdapterBase to the CollectionHost$2 instance kept in owner.
 */
package com.belvovio.search.internal.items;

class AdapterB extends ListAdapterBase {
    final CollectionHost$2 owner;
    AdapterB(CollectionHost$2 owner) { super(); this.owner = owner; }
}
