/*
 * Rolls per-cell timing values up into their parent node and then derives an elapsed time in
 * milliseconds for that parent. computeMetrics first resets the parent's seven timing attributes
 * to the context's zero time. It then sums each timing from the qualifying cells into local
 * accumulators and writes the totals back. Finally it calls computeElapsed, which reads the summed
 * TEXT_EXTRACT_TIME. Nothing happens when the parent or its context is null.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.collections.ItemList;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.lang.TypeUtil;

import java.util.Iterator;

class CellStats {
   public static void computeMetrics(Node2 cellParent, ItemList<TextLayoutNode> cells) {
      if (cellParent != null && cellParent.getContext() != null) {
         initTimestamps(cellParent);
         // Each accumulator starts from a separate cloneValue of the context's zero time rather
         // than sharing one instance.
         BoxSize timeTotal = cellParent.getContext().getZeroTime().cloneValue();
         BoxSize textExtractTime = timeTotal.cloneValue();
         BoxSize tokenizeTime = timeTotal.cloneValue();
         BoxSize levelInitTime = timeTotal.cloneValue();
         BoxSize placeTextTime = timeTotal.cloneValue();
         BoxSize placeCommentsTime = timeTotal.cloneValue();
         BoxSize advanceTime = timeTotal.cloneValue();
         BoxSize processTime = timeTotal.cloneValue();
         Iterator it = cells.iterator();

         try {
            while(it.hasNext()) {
               TextLayoutNode cell = (TextLayoutNode)it.next();
               QueryNode queryNode = cell.getQueryNode();
               // A cell is skipped when its query node has the ENABLED flag off, or when it has no
               // query node and is not initialized. A cell that has a query node counts whatever
               // isInitialized returns.
               boolean isDisabledState = queryNode != null && !queryNode.getFlag(FieldKeys.ENABLED.getKey()).getValue();
               boolean isUninitialized = queryNode == null && !cell.isInitialized();
               // Only enabled, initialized cells contribute to the totals.
               if (!isDisabledState && !isUninitialized) {
                  // add returns the sum, and copyTo writes it back into the accumulator. For
                  // example, cell values of 2 and 3 leave textExtractTime at 5.
                  textExtractTime.add(cell.getValue(FieldKeys2.TEXT_EXTRACT_TIME.getKey()).cloneValue()).copyTo(textExtractTime);
                  tokenizeTime.add(cell.getValue(FieldKeys2.TOKENIZE_TIME.getKey()).cloneValue()).copyTo(tokenizeTime);
                  levelInitTime.add(cell.getValue(FieldKeys2.LEVEL_INIT_TIME.getKey()).cloneValue()).copyTo(levelInitTime);
                  placeTextTime.add(cell.getValue(FieldKeys2.PLACE_TEXT_TIME.getKey()).cloneValue()).copyTo(placeTextTime);
                  placeCommentsTime.add(cell.getValue(FieldKeys2.PLACE_COMMENTS_TIME.getKey()).cloneValue()).copyTo(placeCommentsTime);
                  advanceTime.add(cell.getValue(FieldKeys2.ADVANCE_TIME.getKey()).cloneValue()).copyTo(advanceTime);
                  processTime.add(cell.getValue(FieldKeys2.PROCESS_TIME.getKey()).cloneValue()).copyTo(processTime);
               }
            }
         } finally {
            // The iterator is disposed even when reading a cell value throws.
            if (TypeUtil.isInstanceOf(it, Closeable2.class)) {
               ((Closeable2)it).dispose();
            }
         }

         // Totals are written only after the loop, so a failure mid-loop leaves the parent with
         // the zero values set by initTimestamps.
         cellParent.setValue(AttributeKey.TEXT_EXTRACT_TIME.getKey(), textExtractTime.cloneValue());
         cellParent.setValue(AttributeKey.TOKENIZE_TIME.getKey(), tokenizeTime.cloneValue());
         cellParent.setValue(AttributeKey.LEVEL_INIT_TIME.getKey(), levelInitTime.cloneValue());
         cellParent.setValue(AttributeKey.PLACE_TEXT_TIME.getKey(), placeTextTime.cloneValue());
         cellParent.setValue(AttributeKey.PLACE_COMMENTS_TIME.getKey(), placeCommentsTime.cloneValue());
         cellParent.setValue(AttributeKey.ADVANCE_TIME.getKey(), advanceTime.cloneValue());
         cellParent.setValue(AttributeKey.PROCESS_TIME.getKey(), processTime.cloneValue());
         computeElapsed(cellParent);
      }
   }

   private static void computeElapsed(Node2 node) {
      // Nodes whose STATE value is 2 get no elapsed value from this method.
      if (node.getValue(AttributeKey.STATE.getKey()).intValue() != 2) {
         Series resultIndex = node.getIndexes().get(0);
         // The Series at position 0 of the node's indexes supplies the reference time. When that
         // entry is null, NumberBuilder.DEFAULT is used instead.
         NumberBuilder currentTime = (resultIndex != null ? resultIndex.getTime().getDate() : NumberBuilder.DEFAULT).normalize();
         // Subtracts the reference time from the summed TEXT_EXTRACT_TIME date and converts
         // seconds to milliseconds, so a difference of 1.5 seconds gives 1500.0.
         double elapsedMillis = NumberBuilder.subtract(node.getValue(AttributeKey.TEXT_EXTRACT_TIME.getKey()).getDate(), currentTime).totalSeconds() * 1000.0D;
         node.setValue(AttributeKey.ELAPSED_MILLIS.getKey(), elapsedMillis);
      }
   }

   private static void initTimestamps(Node2 target) {
      target.setValue(AttributeKey.TEXT_EXTRACT_TIME.getKey(), target.getContext().getZeroTime().cloneValue());
      target.setValue(AttributeKey.TOKENIZE_TIME.getKey(), target.getContext().getZeroTime().cloneValue());
      target.setValue(AttributeKey.LEVEL_INIT_TIME.getKey(), target.getContext().getZeroTime().cloneValue());
      target.setValue(AttributeKey.PLACE_TEXT_TIME.getKey(), target.getContext().getZeroTime().cloneValue());
      target.setValue(AttributeKey.PLACE_COMMENTS_TIME.getKey(), target.getContext().getZeroTime().cloneValue());
      target.setValue(AttributeKey.ADVANCE_TIME.getKey(), target.getContext().getZeroTime().cloneValue());
      target.setValue(AttributeKey.PROCESS_TIME.getKey(), target.getContext().getZeroTime().cloneValue());
   }
}
