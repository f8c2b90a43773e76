/*
 * Works out the start and end positions of a query node from the positions of the nodes linked to
 * it. computeHorizontal and computeVertical start both ends at a MIN_VALUE or MAX_VALUE sentinel.
 * They walk lists of expanded or selected links, taking only active, non-skipped linked nodes.
 * Each linked START_POINT or END_POINT is shifted by the link scale through applyOffset or
 * applyInverseOffset, then clamped with resolveSide or resolveBound. Running values pass between
 * helpers in one-element arrays that the helpers overwrite in place. The pair may then be snapped
 * by pairBounds against a layout and is returned as an IntervalPair.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.core.base.types.private_.lang.CloneableValue;
import com.belvovio.search.internal.core.base.types.private_.lang.TypeUtil;

import java.util.Iterator;

/**
 * Every method of this class is static and works only on the nodes and values passed in; the
 * nested IntervalPair is the only type that holds state.
 */
class BoundsResolver {
   /**
    * Snaps a begin/finish pair. If the node has a LAYOUT_NODE, begin goes through resolveUpper and
    * finish through resolveLower on that layout. Otherwise a node that is neither open nor FIXED
    * is widened with rangeStart and rangeEnd, while an open or fixed node is snapped against the
    * document layout. Both inputs are worked on only through copy() calls.
    */
   private static IntervalPair pairBounds(QueryNode node, ArrayValue begin, ArrayValue finish) {
      ArrayValue adjustedBegin = begin.copy();
      ArrayValue adjustedFinish = finish.copy();
      LayoutNode ownLayout = node.getValueOf(FieldKeys.LAYOUT_NODE.key());
      if (ownLayout != null) {
         return new IntervalPair(resolveUpper(ownLayout, adjustedBegin.copy()).copy(), resolveLower(ownLayout, adjustedFinish.copy()).copy());
      } else {
         if (!node.isOpen() && !node.getValueOf(FieldKeys.FIXED.key()).getValue()) {
            NodeOps.rangeStart(node, adjustedBegin.copy()).assignTo(adjustedBegin);
            NodeOps.rangeEnd(node, adjustedFinish.copy()).assignTo(adjustedFinish);
            // When the widened span matches the node LENGTH, the end is derived again from the
            // original begin argument, not from the widened begin.
            if (isOrdered(node, adjustedBegin.copy(), adjustedFinish.copy())) {
               NodeOps.rangeEndFrom(node, begin.copy(), true).assignTo(adjustedFinish);
            }
         } else {
            LayoutNode layout = node.getDocument();
            resolveUpper(layout, adjustedBegin.copy()).assignTo(adjustedBegin);
            resolveLower(layout, adjustedFinish.copy()).assignTo(adjustedFinish);
         }

         return new IntervalPair(adjustedBegin.copy(), adjustedFinish.copy());
      }
   }

   /**
    * Moves a position back with findRunBackward only when the layout reports that a run ends
    * there; otherwise the same value object is returned.
    */
   private static ArrayValue resolveLower(LayoutNode layout, ArrayValue value) {
      return layout.endsAt(value.copy()) ? layout.findRunBackward(value.copy()) : value;
   }

   /**
    * Replaces a position with limitTo only when the layout reports a gap at it; otherwise the same
    * value object is returned.
    */
   private static ArrayValue resolveUpper(LayoutNode layout, ArrayValue value) {
      return layout.hasGap(value.copy()) ? layout.limitTo(value.copy()) : value;
   }

   /**
    * computeHorizontal uses this to decide whether a zero-width interval (begin equal to finish)
    * still goes through pairBounds; it is true only for a non-empty node without COLLAPSE_LOCKED.
    */
   private static boolean allowsCollapse(QueryNode node) {
      return !node.getValueOf(FieldKeys.COLLAPSE_LOCKED.key()).getValue() && !node.isEmpty();
   }

   /**
    * Clamps a candidate using BOUND_TYPE and BOUND_VALUE, called from propagateLeft,
    * propagateRight and propagateDown. The value is returned untouched for a root whose parent is
    * also a root, for a hidden node, and for any bound type outside 2 to 7.
    */
   static ArrayValue resolveBound(QueryNode node, ArrayValue value) {
      if (node.isRoot() && node.getParent().isRoot()) {
         return value;
      } else if (node.isHidden()) {
         return value;
      } else {
         ArrayValue edge = new ArrayValue();
         // HONOR_BOUNDS is read from the node's context, not the node, so it applies alike to
         // every node sharing that context.
         boolean honorBounds = node.getContext().getValueOf(AttrKey.HONOR_BOUNDS.key()).getValue();
         ArrayValue boundValue = new ArrayValue();
         int boundType;
         // A root node takes its bound from its parent
         if (!node.isRoot()) {
            boundType = node.getValueOf(FieldKeys.BOUND_TYPE.key()).intValue();
            node.getFieldValue(FieldKeys.BOUND_VALUE).assignTo(boundValue);
         } else {
            boundType = node.getParent().getValueOf(FieldKeys.BOUND_TYPE.key()).intValue();
            node.getParent().getFieldValue(FieldKeys.BOUND_VALUE).assignTo(boundValue);
         }

         switch(boundType) {
         // The left edge of the bound is computed in every case but returned only when
         // HONOR_BOUNDS is set; otherwise the value passes through.
         case 2:
            ArrayValue leftEdgeValue = NodeOps.leftEdge(node, boundValue.copy()).copy();
            return !honorBounds ? value : leftEdgeValue;
         // With bounds not honoured, a value at or below the bound is kept and anything above
         // becomes the bound, e.g. bound 10 keeps 7 but turns 12 into 10; with bounds honoured the
         // result is always the bound.
         case 3:
            return !honorBounds && ArrayValue.isLessOrEqual(value, boundValue) ? value : boundValue;
         // Compares the right edge of the value, not the value itself: if that edge lies strictly
         // before the bound, the result is the bound's left edge.
         case 4:
            NodeOps.rightEdge(node, value.copy()).assignTo(edge);
            return ArrayValue.isLess(edge, boundValue) ? NodeOps.leftEdge(node, boundValue.copy()) : value;
         // Same as case 4, except that an edge exactly on the bound also selects the bound's left
         // edge.
         case 5:
            NodeOps.rightEdge(node, value.copy()).assignTo(edge);
            return ArrayValue.isLessOrEqual(edge, boundValue) ? NodeOps.leftEdge(node, boundValue.copy()) : value;
         // Acts as a floor: e.g. bound 10 turns 7 into 10 and leaves 12 alone.
         case 6:
            return ArrayValue.isLess(value, boundValue) ? boundValue : value;
         case 7:
            return ArrayValue.isLessOrEqual(value, node.getFieldValue(FieldKeys.BOUND_VALUE)) ? boundValue : value;
         default:
            return value;
         }
      }
   }

   /**
    * Moves a position by a signed offset. A positive offset goes through moveBy and a negative one
    * through retreatBy with its magnitude, so -3 becomes retreatBy(value, 3). A zero offset copies
    * the value into a new result.
    */
   private static ArrayValue applyOffset(ArrayValue value, NumberBuilder offset, LayoutNode layout) {
      ArrayValue result = new ArrayValue();
      if (offset.sign() > 0.0D) {
         layout.moveBy(value.copy(), offset.toValue()).assignTo(result);
      } else if (offset.sign() < 0.0D) {
         layout.retreatBy(value.copy(), NumberBuilder.negate(offset).toValue()).assignTo(result);
      } else {
         value.assignTo(result);
      }

      return result;
   }

   /**
    * Entry point for the horizontal extent. spanRight and spanLeft first fill begin, then finish
    * is adjusted, and then propagateLeft and propagateRight are run.
    */
   static IntervalPair computeHorizontal(QueryNode node) {
      LayoutNode layout = node.getDocument();
      ArrayValue begin = ArrayValue.MIN_VALUE.copy();
      ArrayValue finish = ArrayValue.MIN_VALUE.copy();
      ArrayValue[] beginRef = new ArrayValue[]{begin};
      ArrayValue[] finishRef = new ArrayValue[]{finish};
      // spanRight and spanLeft take begin as their result slot and finish as their scratch slot,
      // so after them finish holds the last candidate they resolved.
      spanRight(node, layout, beginRef, finishRef);
      begin = beginRef[0];
      finish = finishRef[0];
      beginRef[0] = begin;
      finishRef[0] = finish;
      spanLeft(node, layout, beginRef, finishRef);
      begin = beginRef[0];
      finish = finishRef[0];
      // A zero-length node whose begin no link has moved, and whose begin the layout calls a line
      // start, takes its begin from the node's own range start.
      if (NumberBuilder.isSameKind(node.getValueOf(FieldKeys.LENGTH.key()).asNumber(), NumberBuilder.ZERO) && ArrayValue.isEqual(begin, ArrayValue.MIN_VALUE) && layout.isLineStart(begin.copy())) {
         NodeOps.rangeStart(node, begin.copy()).assignTo(begin);
      }

      // When begin is still the MIN_VALUE sentinel, finish is set from the left edge of that
      // sentinel begin.
      if (ArrayValue.isEqual(begin, ArrayValue.MIN_VALUE)) {
         NodeOps.leftEdge(node, begin.copy()).assignTo(finish);
      }

      // propagateLeft works on a copy, so finish keeps its earlier value for the comparison that
      // follows.
      ArrayValue candidate = finish.copy();
      ArrayValue[] candidateRef = new ArrayValue[]{candidate};
      propagateLeft(node, layout, candidateRef);
      candidate = candidateRef[0];
      // Only when the candidate ends up equal to finish is begin reset to the candidate's right
      // edge and finish reassigned.
      if (ArrayValue.isEqual(finish, candidate)) {
         NodeOps.rightEdge(node, candidate.copy()).assignTo(begin);
         candidate.assignTo(finish);
      }

      candidateRef[0] = candidate;
      propagateRight(node, layout, candidateRef);
      candidate = candidateRef[0];
      // Same check as after propagateLeft, now applied to the result of propagateRight.
      if (ArrayValue.isEqual(finish, candidate)) {
         NodeOps.rightEdge(node, candidate.copy()).assignTo(begin);
         candidate.assignTo(finish);
      }

      // A pair with equal begin and finish is snapped by pairBounds only if allowsCollapse holds;
      // any other pair is returned as computed.
      return allowsCollapse(node) && !ArrayValue.isNotEqual(begin, finish) ? pairBounds(node, begin.copy(), finish.copy()) : new IntervalPair(begin.copy(), finish.copy());
   }

   /**
    * Entry point for the vertical extent. settleDown and settleUp fill begin, then propagateDown
    * and propagateUp fill finish, and the result always goes through pairBounds.
    */
   static IntervalPair computeVertical(QueryNode node) {
      LayoutNode layout = node.getDocument();
      ArrayValue begin = ArrayValue.MAX_VALUE.copy();
      ArrayValue finish = ArrayValue.MAX_VALUE.copy();
      ArrayValue[] beginRef = new ArrayValue[]{begin};
      settleDown(node, layout, beginRef);
      beginRef[0] = beginRef[0];
      settleUp(node, layout, beginRef);
      begin = beginRef[0];
      // When begin is still the MAX_VALUE sentinel, finish is set from the left edge of that
      // sentinel begin.
      if (ArrayValue.isEqual(begin, ArrayValue.MAX_VALUE)) {
         NodeOps.leftEdge(node, begin.copy()).assignTo(finish);
      }

      // This snapshot lets the later check tell whether propagation changed finish.
      ArrayValue initialFinish = finish.copy();
      ArrayValue[] finishRef = new ArrayValue[]{finish};
      propagateDown(node, layout, finishRef);
      finishRef[0] = finishRef[0];
      propagateUp(node, layout, finishRef);
      finish = finishRef[0];
      // Only a finish that equals MIN_VALUE and was left unchanged by propagation resets begin to
      // its right edge.
      if (ArrayValue.isEqual(finish, ArrayValue.MIN_VALUE) && ArrayValue.isEqual(finish, initialFinish)) {
         NodeOps.rightEdge(node, finish.copy()).assignTo(begin);
      }

      return pairBounds(node, begin.copy(), finish.copy());
   }

   /**
    * Clamps a candidate by bound type for spanLeft, spanRight, settleUp and settleDown. The parent
    * check comes before everything else, so every caller needs a node that has a parent.
    */
   static ArrayValue resolveSide(QueryNode node, ArrayValue value) {
      if (node.getParent() == null) {
         throw new LayoutException(StringDecoder.decode(new byte[]{60, 84, -118, 61, 114, 47, 69, 74, -97, 101, -79, -84, -108, -50, 89, 18, 103,
                 55, 4, -7, 76, 101, -118, 55, 118, 62, 6, 74, -34, 100, -65, -22, -104, -49, 28, 18, 113, 62, 27,
                 -9, 2, 80, -99, 60, 60, 47, 10, 30, -100, 115, -6, -7, -115, -39, 24, 8, 119, 63, 70}));
      } else if (node.isRoot() && node.getParent().isRoot()) {
         // A root whose parent is also a root bypasses the bound table and is resolved as a cell.
         return NodeOps.resolveCell(node, value.copy());
      } else {
         ArrayValue edge = new ArrayValue();
         boolean honorBounds = node.getContext().getValueOf(AttrKey.HONOR_BOUNDS.key()).getValue();
         ArrayValue boundValue = new ArrayValue();
         int boundType;
         if (!node.isRoot()) {
            boundType = node.getValueOf(FieldKeys.BOUND_TYPE.key()).intValue();
            node.getFieldValue(FieldKeys.BOUND_VALUE).assignTo(boundValue);
         } else {
            boundType = node.getParent().getValueOf(FieldKeys.BOUND_TYPE.key()).intValue();
            node.getParent().getFieldValue(FieldKeys.BOUND_VALUE).assignTo(boundValue);
         }

         // The result is built in its own value so that case 3 can use it as scratch for the
         // bound's right edge.
         ArrayValue result = new ArrayValue();
         switch(boundType) {
         // The value survives only when bounds are not honoured and the node has at least one
         // expanded link; otherwise the bound is used.
         case 2:
            (!honorBounds && node.hasAnyExpanded() ? value : boundValue).assignTo(result);
            break;
         case 3:
            // Same rule as case 2, but the fallback is the right edge of the bound rather than the
            // bound itself.
            NodeOps.rightEdge(node, boundValue.copy()).assignTo(result);
            (!honorBounds && node.hasAnyExpanded() ? value : result).assignTo(result);
            break;
         // Takes the larger of value and bound, e.g. bound 10 turns 7 into 10.
         case 4:
            (ArrayValue.isLess(value, boundValue) ? boundValue : value).assignTo(result);
            break;
         // Takes the smaller of value and bound, e.g. bound 10 turns 12 into 10.
         case 5:
            (ArrayValue.isLess(value, boundValue) ? value : boundValue).assignTo(result);
            break;
         // If the value's left edge lies strictly before the bound, the result is the bound's
         // right edge; otherwise it is the value.
         case 6:
            NodeOps.leftEdge(node, value.copy()).assignTo(edge);
            (ArrayValue.isLess(edge, boundValue) ? NodeOps.rightEdge(node, boundValue.copy()) : value).assignTo(result);
            break;
         // The reverse of case 6: the value is kept only while its left edge lies before the
         // bound.
         case 7:
            NodeOps.leftEdge(node, value.copy()).assignTo(edge);
            (ArrayValue.isLess(edge, boundValue) ? value : NodeOps.rightEdge(node, boundValue.copy())).assignTo(result);
            break;
         default:
            value.assignTo(result);
         }

         return result;
      }
   }

   /**
    * Mirror of applyOffset, used by the vertical helpers: a positive offset of 3 retreats by 3 and
    * an offset of -3 moves forward by 3, while zero copies the value.
    */
   static ArrayValue applyInverseOffset(ArrayValue value, NumberBuilder offset, LayoutNode layout) {
      ArrayValue result = new ArrayValue();
      if (offset.sign() > 0.0D) {
         layout.retreatBy(value.copy(), offset.toValue()).assignTo(result);
      } else if (offset.sign() < 0.0D) {
         layout.moveBy(value.copy(), NumberBuilder.negate(offset).toValue()).assignTo(result);
      } else {
         value.assignTo(result);
      }

      return result;
   }

   /**
    * Reads expanded list 0, offsets each qualifying source's END_POINT by the link scale, clamps
    * it with resolveBound and may store it in result[0]. With no qualifying links, result[0] stays
    * as passed in.
    */
   private static void propagateLeft(QueryNode node, LayoutNode layout, ArrayValue[] result) {
      Iterator iterator = node.getExpandedSet().getList(0).iterator();

      try {
         while(iterator.hasNext()) {
            ObjectLink link = (ObjectLink)iterator.next();
            QueryNode source = link.getSource();
            // Skipped or inactive sources contribute nothing; the same filter is used by all eight
            // link walkers.
            if (!source.getValueOf(FieldKeys.SKIPPED.key()).booleanValue() && source.getValueOf(FieldKeys.ACTIVE.key()).getValue()) {
               ArrayValue candidate = resolveBound(node, applyOffset(source.getFieldValue(FieldKeys.END_POINT).copy(), link.getScale().toValue(), layout).copy()).copy();
               if (ArrayValue.isLessOrEqual(candidate, result[0]) || ArrayValue.isNotEqual(result[0], ArrayValue.MIN_VALUE)) {
                  candidate.assignTo(result[0]);
               }
            }
         }
      } finally {
         // Release the iterator if it holds resources
         if (TypeUtil.isInstance(iterator, Closeable2.class)) {
            ((Closeable2)iterator).dispose();
         }

      }

   }

   /**
    * Same walk as propagateLeft over expanded list 2, but it reads each source's START_POINT.
    */
   private static void propagateRight(QueryNode node, LayoutNode layout, ArrayValue[] result) {
      Iterator iterator = node.getExpandedSet().getList(2).iterator();

      try {
         while(iterator.hasNext()) {
            ObjectLink link = (ObjectLink)iterator.next();
            QueryNode source = link.getSource();
            if (!source.getValueOf(FieldKeys.SKIPPED.key()).booleanValue() && source.getValueOf(FieldKeys.ACTIVE.key()).getValue()) {
               ArrayValue candidate = resolveBound(node, applyOffset(source.getFieldValue(FieldKeys.START_POINT).copy(), link.getScale().toValue(), layout).copy()).copy();
               if (ArrayValue.isLessOrEqual(candidate, result[0]) || ArrayValue.isNotEqual(result[0], ArrayValue.MIN_VALUE)) {
                  candidate.assignTo(result[0]);
               }
            }
         }
      } finally {
         // This disposal runs on every exit, including when resolving a link throws.
         if (TypeUtil.isInstance(iterator, Closeable2.class)) {
            ((Closeable2)iterator).dispose();
         }

      }

   }

   /**
    * Reads selected list 0 and follows targets rather than sources, shifting each END_POINT with
    * applyInverseOffset; unlike propagateDown, it applies no resolveBound clamp.
    */
   private static void propagateUp(QueryNode node, LayoutNode layout, ArrayValue[] result) {
      Iterator iterator = node.getSelectedSet().getList(0).iterator();

      try {
         while(iterator.hasNext()) {
            ObjectLink link = (ObjectLink)iterator.next();
            QueryNode target = link.getTarget();
            if (!target.getValueOf(FieldKeys.SKIPPED.key()).booleanValue() && target.getValueOf(FieldKeys.ACTIVE.key()).getValue()) {
               ArrayValue candidate = applyInverseOffset(target.getFieldValue(FieldKeys.END_POINT).copy(), link.getScale().toValue(), layout).copy();
               if (ArrayValue.isLessOrEqual(result[0], candidate) || ArrayValue.isNotEqual(result[0], ArrayValue.MAX_VALUE)) {
                  candidate.assignTo(result[0]);
               }
            }
         }
      } finally {
         if (TypeUtil.isInstance(iterator, Closeable2.class)) {
            ((Closeable2)iterator).dispose();
         }

      }

   }

   /**
    * Reads selected list 1, shifts each target's START_POINT with applyInverseOffset and clamps it
    * with resolveBound.
    */
   private static void propagateDown(QueryNode node, LayoutNode layout, ArrayValue[] result) {
      Iterator iterator = node.getSelectedSet().getList(1).iterator();

      try {
         while(iterator.hasNext()) {
            ObjectLink link = (ObjectLink)iterator.next();
            QueryNode target = link.getTarget();
            if (!target.getValueOf(FieldKeys.SKIPPED.key()).booleanValue() && target.getValueOf(FieldKeys.ACTIVE.key()).getValue()) {
               ArrayValue candidate = resolveBound(node, applyInverseOffset(target.getFieldValue(FieldKeys.START_POINT).copy(), link.getScale().toValue(), layout).copy()).copy();
               if (ArrayValue.isLessOrEqual(result[0], candidate) || ArrayValue.isNotEqual(result[0], ArrayValue.MAX_VALUE)) {
                  candidate.assignTo(result[0]);
               }
            }
         }
      } finally {
         if (TypeUtil.isInstance(iterator, Closeable2.class)) {
            ((Closeable2)iterator).dispose();
         }

      }

   }

   /**
    * Reads expanded list 1 and resolves each source END_POINT with resolveSide into candidate[0],
    * so that slot always ends with the last one resolved. result[0] is replaced only by a strictly
    * larger candidate: with result at MIN and candidates 4, 9, 6, result becomes 9 and candidate
    * holds 6.
    */
   private static void spanLeft(QueryNode node, LayoutNode layout, ArrayValue[] result, ArrayValue[] candidate) {
      Iterator iterator = node.getExpandedSet().getList(1).iterator();

      try {
         while(iterator.hasNext()) {
            ObjectLink link = (ObjectLink)iterator.next();
            QueryNode source = link.getSource();
            if (!source.getValueOf(FieldKeys.SKIPPED.key()).booleanValue() && source.getValueOf(FieldKeys.ACTIVE.key()).getValue()) {
               resolveSide(node, applyOffset(source.getFieldValue(FieldKeys.END_POINT).copy(), link.getScale().toValue(), layout).copy()).assignTo(candidate[0]);
               if (ArrayValue.isLess(result[0], candidate[0])) {
                  candidate[0].assignTo(result[0]);
               }
            }
         }
      } finally {
         if (TypeUtil.isInstance(iterator, Closeable2.class)) {
            ((Closeable2)iterator).dispose();
         }

      }

   }

   /**
    * Same as spanLeft over expanded list 3, but it reads each source's START_POINT.
    */
   private static void spanRight(QueryNode node, LayoutNode layout, ArrayValue[] result, ArrayValue[] candidate) {
      Iterator iterator = node.getExpandedSet().getList(3).iterator();

      try {
         while(iterator.hasNext()) {
            ObjectLink link = (ObjectLink)iterator.next();
            QueryNode source = link.getSource();
            if (!source.getValueOf(FieldKeys.SKIPPED.key()).booleanValue() && source.getValueOf(FieldKeys.ACTIVE.key()).getValue()) {
               resolveSide(node, applyOffset(source.getFieldValue(FieldKeys.START_POINT).copy(), link.getScale().toValue(), layout).copy()).assignTo(candidate[0]);
               if (ArrayValue.isLess(result[0], candidate[0])) {
                  candidate[0].assignTo(result[0]);
               }
            }
         }
      } finally {
         if (TypeUtil.isInstance(iterator, Closeable2.class)) {
            ((Closeable2)iterator).dispose();
         }

      }

   }

   /**
    * Reads selected list 2 and shifts each target END_POINT with applyInverseOffset before
    * resolveSide. A candidate equal to or above result[0] replaces it, so ties also replace it,
    * unlike the strict test in spanLeft.
    */
   private static void settleUp(QueryNode node, LayoutNode layout, ArrayValue[] result) {
      Iterator iterator = node.getSelectedSet().getList(2).iterator();

      try {
         while(iterator.hasNext()) {
            ObjectLink link = (ObjectLink)iterator.next();
            QueryNode target = link.getTarget();
            if (!target.getValueOf(FieldKeys.SKIPPED.key()).booleanValue() && target.getValueOf(FieldKeys.ACTIVE.key()).getValue()) {
               ArrayValue candidate = resolveSide(node, applyInverseOffset(target.getFieldValue(FieldKeys.END_POINT).copy(), link.getScale().toValue(), layout).copy()).copy();
               if (ArrayValue.isLessOrEqual(result[0], candidate)) {
                  candidate.assignTo(result[0]);
               }
            }
         }
      } finally {
         if (TypeUtil.isInstance(iterator, Closeable2.class)) {
            ((Closeable2)iterator).dispose();
         }

      }

   }

   /**
    * Same as settleUp over selected list 3, but it reads each target's START_POINT.
    */
   private static void settleDown(QueryNode node, LayoutNode layout, ArrayValue[] result) {
      Iterator iterator = node.getSelectedSet().getList(3).iterator();

      try {
         while(iterator.hasNext()) {
            ObjectLink link = (ObjectLink)iterator.next();
            QueryNode target = link.getTarget();
            if (!target.getValueOf(FieldKeys.SKIPPED.key()).booleanValue() && target.getValueOf(FieldKeys.ACTIVE.key()).getValue()) {
               ArrayValue candidate = resolveSide(node, applyInverseOffset(target.getFieldValue(FieldKeys.START_POINT).copy(), link.getScale().toValue(), layout).copy()).copy();
               if (ArrayValue.isLessOrEqual(result[0], candidate)) {
                  candidate.assignTo(result[0]);
               }
            }
         }
      } finally {
         if (TypeUtil.isInstance(iterator, Closeable2.class)) {
            ((Closeable2)iterator).dispose();
         }

      }

   }

   /**
    * Compares the node's LENGTH with finish minus begin through NumberBuilder.isSameKind;
    * pairBounds uses this to decide whether the end is derived again.
    */
   private static boolean isOrdered(QueryNode node, ArrayValue begin, ArrayValue finish) {
      return NumberBuilder.isSameKind(node.getValueOf(FieldKeys.LENGTH.key()).asNumber(), ArrayValue.difference(finish, begin));
   }

   /**
    * Holds a begin and an end position in final fields, which are written only through assignTo.
    */
   static class IntervalPair extends CloneableValue {
      private final ArrayValue second = new ArrayValue();
      private final ArrayValue first = new ArrayValue();

      public IntervalPair() {
      }

      IntervalPair(ArrayValue first, ArrayValue second) {
         first.assignTo(this.first);
         second.assignTo(this.second);
      }

      /**
       * Builds an empty pair and lets copyFrom write this pair's values into it; copyFrom copies
       * from this object into its argument.
       */
      public IntervalPair copy() {
         IntervalPair result = new IntervalPair();
         this.copyFrom(result);
         return result;
      }

      public void copyFrom(IntervalPair target) {
         this.first.assignTo(target.first);
         this.second.assignTo(target.second);
      }

      /**
       * Pairs are equal when both fields match under ObjectUtil.areEqual.
       */
      private boolean sameAs(IntervalPair other) {
         return ObjectUtil.areEqual(other.first, this.first) && ObjectUtil.areEqual(other.second, this.second);
      }

      @Override
      public Object clone() {
         return this.copy();
      }

      @Override
      public boolean equals(Object obj) {
         if (ObjectUtil.isSame(null, obj)) {
            return false;
         } else if (ObjectUtil.isSame(this, obj)) {
            return true;
         } else {
            return !(obj instanceof IntervalPair) ? false : this.sameAs((IntervalPair)obj);
         }
      }

      /**
       * Returns the field itself, so calling assignTo on the result changes this pair.
       */
      final ArrayValue getSecond() {
         return this.second;
      }

      final ArrayValue getFirst() {
         return this.first;
      }

      /**
       * Both clone spellings return copy().
       */
      @Override
      public Object Clone() {
         return this.copy();
      }
   }
}
