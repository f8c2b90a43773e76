/*
 * Renumbers query nodes in visit order, keeping each run of continuation nodes directly after the
 * node they follow. The constructor maps every continuation node of the context's tree by its
 * current INDEX. Each visit then calls reindex, which hands out consecutive numbers from a counter
 * starting at 0. Renumbered continuations are recorded in seenKeys by ID so that later visits skip
 * them.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.lang.TypeUtil;

import java.util.HashSet;
import java.util.Iterator;

final class ItemIndexer extends NodeVisitor {
   private int counter;
   /**
    * Keyed by INDEX values as they were when the indexer was built, so lookups in reindex use the
    * old numbering even after nodes are renumbered.
    */
   private final Dictionary<Integer, QueryNode> itemsByKey = new Dictionary<>();
   private final HashSet<Integer> seenKeys = new HashSet<>();

   public ItemIndexer(Context ctx) {
      Iterator e = ctx.getTree().getQueryNodes().iterator();

      try {
         while(e.hasNext()) {
            QueryNode it = (QueryNode)e.next();
            if (!BoolValue.isTrue(it.getValue(BoolValue.class, FieldKeys.IS_CONTINUATION.getKey()))) {
               continue;
            }

            this.itemsByKey.addItem(it.getValue(Integer.class, FieldKeys.INDEX.getKey()), it);
         }
      } finally {
         if (TypeUtil.isInstanceOf(e, Closeable2.class)) {
            ((Closeable2)e).dispose();
         }
      }

      this.setCounter(0);
   }

   // Gives the item the next index; continuation items that directly follow its old index
   // are renumbered right after it and skipped when they are visited themselves.
   public void reindex(QueryNode item, int ownerId) {
      // Example: a node at old index 4 that is visited first gets 0, continuations stored under
      // old 5 and 6 get 1 and 2, and the walk stops at the first absent key, such as 7. Only the
      // visited node has OWNER set.
      if (!item.getValue(BoolValue.class, FieldKeys.IS_CONTINUATION.getKey()).getValue() || !this.seenKeys.contains(item.getValue(Integer.class, FieldKeys.ID.getKey()))) {
         int key = item.getValue(Integer.class, FieldKeys.INDEX.getKey());
         int id = this.getCounter();
         item.setValue(Integer.class, FieldKeys.INDEX.getKey(), Integer.valueOf(id));
         this.setCounter(this.getCounter() + 1);
         item.setValue(Integer.class, FieldKeys.OWNER.getKey(), Integer.valueOf(ownerId));
         int step = key + 1;
         QueryNode[] refHolder = new QueryNode[]{null};

         while(this.itemsByKey.tryGetValue(step, refHolder)) {
            id = this.getCounter();
            this.setCounter(id + 1);
            refHolder[0].setValue(Integer.class, FieldKeys.INDEX.getKey(), Integer.valueOf(id));
            this.seenKeys.add(refHolder[0].getValue(Integer.class, FieldKeys.ID.getKey()));
            ++key;
            ++step;
         }

      }
   }

   public final int getCounter() {
      return this.counter;
   }

   private void setCounter(int value) {
      this.counter = value;
   }

   @Override
   public void visit(Object semanticNode, int stackPosition) {
      this.reindex((QueryNode)semanticNode, stackPosition);
   }
}
