/*
 * Holds an ordered, growable list of shards and disposes them. copyFrom and replaceShards both
 * clear the list before filling it, so each replaces the current contents. copyFrom adds the same
 * shard objects that the other list holds.
 */
package com.belvovio.search;

import java.util.Iterator;

class IndexShardList
  implements com.belvovio.search.internal.c.a.ms.System.IDisposable
{
  private final com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<IndexShard> shards = new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<>();
  
  public IndexShardList() {}
  
  public final com.belvovio.search.internal.c.a.ms.System.Collections.Generic.IList<IndexShard> getShards() { return shards; }
  


  public final void copyFrom(IndexShardList other)
  {
    shards.clear();
    for (int i = 0; i < other.shards.size(); i++) {
      IndexShard shard = other.shards.get_Item(i);
      shards.addItem(shard);
    }
  }
  
  public final void replaceShards(IndexShard[] newShards) {
    shards.clear();
    shards.appendAll(com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.toList(newShards));
  }
  
  public final void addShard(IndexShard shard) {
    shards.addItem(shard);
  }
  


  @Override
  public final void dispose()
  {
    // Disposes each non-null shard, then the iterator if it is disposable; the finally block runs
    // even when a shard's dispose throws.
    if (shards != null) {
      Iterator iterator = shards.itemIterator();
      try {
        while (iterator.hasNext()) {
          IndexShard shard = (IndexShard)iterator.next();
          if (shard != null)
            shard.dispose();
        }
      }
      finally {
        if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(iterator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class))
          ((com.belvovio.search.internal.c.a.ms.System.IDisposable)iterator).dispose();
      }
    }
  }
}
