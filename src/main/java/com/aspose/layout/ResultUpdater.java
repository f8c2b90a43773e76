/*
 * Attaches each result row of the handler's table to the node whose id it names, as a new Series
 * appended to that node's indexes. Rows are skipped when they are empty or when no node matches.
 * computeElapsed in CellStats reads the entry at position 0 of these indexes as its reference
 * time.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.lang.TypeUtil;

import java.util.Iterator;

class ResultUpdater extends ResultHandler {
   ResultUpdater(Context context, SpaceRecognizer spaceRecognizer) {
      super(context, spaceRecognizer);
   }

   @Override
   void process() {
      int nodeIdx = this.getTable().indexOf(StringDecoder.decode(new byte[]{62, 80, -117, 55, 105, 41, 6, 91, -34, 67, -109, -56}));
      // When the table has no such column, the method does nothing.
      if (nodeIdx != -1) {
         Iterator e = this.getTable().getRows().getEnumerator();

         try {
            while(e.hasNext()) {
               ResizableList resultList = (ResizableList)e.next();
               if (resultList.size() > 0) {
                  String index = (String)resultList.getItem(nodeIdx);
                  // The column's text is read as a String and parsed with MarkupParser.parseInt to
                  // find the node.
                  Node2 resultNode = this.getSession().getNodeTable().findNode(MarkupParser.parseInt(index));
                  if (resultNode != null) {
                     Series resultSeries = new Series();
                     this.populate(resultSeries, resultList);
                     resultNode.getIndexes().add(resultSeries);
                  }
               }
            }
         } finally {
            if (TypeUtil.isInstanceOf(e, Closeable2.class)) {
               ((Closeable2)e).dispose();
            }
         }

      }
   }
}
