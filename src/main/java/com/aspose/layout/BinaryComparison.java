/*
 * Evaluates a comparison between two operands and returns -1.0 for true and 0.0 for false, or the
 * shared empty value when either side is empty. The private evaluate method tries a chain of
 * strategies in order: both already Double, both parsable as doubles, both ArrayValue, both
 * parsable as ArrayValue, a Boolean against a Double, and finally two strings. The first strategy
 * that accepts both operands decides the result. The operator code inherited from BinaryOperator
 * selects the relation that every strategy tests.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.DoubleText;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.globalization.Culture;
import com.belvovio.search.internal.c.a.t.private_.lang.TypeUtil;

final class BinaryComparison extends BinaryOperator {
   public BinaryComparison(int rolePairId, String plainText, int frameId) {
      super(rolePairId, plainText, frameId);
   }

   @Override
   public Object apply(Object a, Object b, int context) {
      // An empty operand on either side gives the empty value instead of a number, so callers must
      // handle a result that is not a Double.
      return EmptyValue.isEmpty(a) || EmptyValue.isEmpty(b) ? EmptyValue.getInstance() : this.evaluate(a, b);
   }

   // Tries each kind of comparison in turn; the first one that applies gives the result.
   private double evaluate(Object a, Object b) {
      // The holders act as out parameters. tryCompareDoubles stores each operand's Double cast in
      // them, and the Boolean-against-number step reuses those casts, so each stays null unless
      // that side is a Double.
      Double da = null;
      Double db = null;
      Double[] daHolder = new Double[]{da};
      Double[] dbHolder = new Double[]{db};
      double[] result = new double[]{0.0D};
      boolean handled = this.tryCompareDoubles(a, b, daHolder, dbHolder, result);
      da = daHolder[0];
      db = dbHolder[0];
      if (handled) {
         return result[0];
      } else {
         result[0] = result[0];
         // Reached when at least one side is not a Double. If DoubleText.tryParse accepts both
         // texts, the numbers are compared instead of the text, so the strings "3" and "10" with
         // code 16 give -1.0.
         if (this.tryCompareNumeric(a, b, result)) {
            return result[0];
         } else {
            result[0] = result[0];
            if (this.tryCompareObjects(a, b, result)) {
               return result[0];
            } else {
               result[0] = result[0];
               if (this.tryCompareParsed(a, b, result)) {
                  return result[0];
               } else {
                  result[0] = result[0];
                  // Reached only when one side is a Boolean and the other was a Double in the
                  // first step. A Boolean next to a numeric string finds no match here.
                  if (this.tryCompareBooleanOrNumber(a, b, db, da, result)) {
                     return result[0];
                  } else {
                     result[0] = result[0];
                     // Strings that parsed as neither numbers nor ArrayValue are handled here.
                     // When no strategy matches at all, the result is booleanToNumber(false).
                     return this.tryCompareStrings(a, b, result) ? result[0] : booleanToNumber(false);
                  }
               }
            }
         }
      }
   }

   /**
    * Maps the operator code to a relation: 14 is equal, 15 is not equal, and 16 to 19 are less,
    * less-or-equal, greater and greater-or-equal. Any other code leaves res false, so the result
    * is 0.0.
    */
   private double compareNumbers(double a, double b) {
      boolean res = false;
      switch(getOperatorCode()) {
      case 14:
         res = MathUtil.areEqual(a, b);
         break;
      case 15:
         res = !MathUtil.areEqual(a, b);
         break;
      case 16:
         res = a < b;
         break;
      case 17:
         res = a <= b;
         break;
      case 18:
         res = a > b;
         break;
      case 19:
         res = a >= b;
      }

      return res ? -1.0D : 0.0D;
   }

   /**
    * Uses the same code-to-relation mapping as compareNumbers, delegated to ArrayValue's equality
    * and ordering helpers.
    */
   private double compareObjects(ArrayValue valA, ArrayValue valB) {
      boolean res = false;
      switch(getOperatorCode()) {
      case 14:
         res = valA.equals(valB.copy());
         break;
      case 15:
         res = !valA.equals(valB.copy());
         break;
      case 16:
         res = ArrayValue.isLess(valA, valB);
         break;
      case 17:
         res = ArrayValue.isLessOrEqual(valA, valB);
         break;
      case 18:
         res = ArrayValue.isGreater(valA, valB);
         break;
      case 19:
         res = ArrayValue.isGreaterOrEqual(valA, valB);
      }

      return res ? -1.0D : 0.0D;
   }

   private double compareBooleans(boolean boolA, boolean boolB) {
      return this.compareNumbers(booleanToNumber(boolA), booleanToNumber(boolB));
   }

   /**
    * Only codes 14 and 15 apply to strings. An ordering code such as 16 yields 0.0 here, even for
    * "a" against "b".
    */
   private double compareStrings(String s1, String s2) {
      boolean res = false;
      switch(getOperatorCode()) {
      case 14:
         res = StringMethods.areEqual(s1, s2);
         break;
      case 15:
         res = !StringMethods.areEqual(s1, s2);
      }

      return res ? -1.0D : 0.0D;
   }

   /**
    * Parses the operand's toString text with the invariant culture. Returns a copy of the parsed
    * value, or null for a null operand or a failed parse.
    */
   private ArrayValue parseValue(Object val) {
      ArrayValue parsed = null;
      ArrayValue[] result = new ArrayValue[]{new ArrayValue()};
      if (val != null && ArrayValue.tryParse(val.toString(), Culture.getInvariantCulture(), 0, result)) {
         parsed = result[0];
         return parsed.copy();
      } else {
         parsed = result[0];
         return null;
      }
   }

   /**
    * Returns the parsed number boxed, or null, so the caller can tell a failed parse apart from a
    * parsed 0.
    */
   private Double parseDouble(Object val) {
      double n = 0.0D;
      double[] result = new double[]{0.0D};
      if (val != null && DoubleText.tryParse(val.toString(), result)) {
         n = result[0];
         return n;
      } else {
         n = result[0];
         return null;
      }
   }

   /**
    * da and db come from the Double casts made in tryCompareDoubles. A Boolean is converted with
    * booleanToNumber so it can be compared against the number on the other side.
    */
   private boolean tryCompareBooleanOrNumber(Object a, Object b, Double db, Double da, double[] result) {
      Boolean boolA = TypeUtil.safeCast(a, Boolean.class);
      Boolean boolB = TypeUtil.safeCast(b, Boolean.class);
      if (boolA != null && boolB != null) {
         result[0] = this.compareBooleans(boolA, boolB);
         return true;
      } else if (boolA != null && db != null) {
         result[0] = this.compareNumbers(booleanToNumber(boolA), db);
         return true;
      } else if (boolB != null && da != null) {
         result[0] = this.compareNumbers(da, booleanToNumber(boolB));
         return true;
      } else {
         result[0] = 0.0D;
         return false;
      }
   }

   private boolean tryCompareDoubles(Object a, Object b, Double[] da, Double[] db, double[] result) {
      da[0] = TypeUtil.safeCast(a, Double.class);
      db[0] = TypeUtil.safeCast(b, Double.class);
      if (da[0] != null && db[0] != null) {
         result[0] = this.compareNumbers(da[0], db[0]);
         return true;
      } else {
         result[0] = 0.0D;
         return false;
      }
   }

   private boolean tryCompareNumeric(Object a, Object b, double[] result) {
      Double da = this.parseDouble(a);
      Double db = this.parseDouble(b);
      if (da != null && db != null) {
         // Recursing with two Doubles is handled by tryCompareDoubles on its first step, so parsed
         // numbers use the same relation as native doubles.
         result[0] = this.evaluate(da, db);
         return true;
      } else {
         result[0] = 0.0D;
         return false;
      }
   }

   private boolean tryCompareObjects(Object a, Object b, double[] result) {
      ArrayValue va = TypeUtil.safeCast(a, ArrayValue.class);
      ArrayValue vb = TypeUtil.safeCast(b, ArrayValue.class);
      if (va != null && vb != null) {
         result[0] = this.compareObjects(va.copy(), vb.copy());
         return true;
      } else {
         result[0] = 0.0D;
         return false;
      }
   }

   private boolean tryCompareStrings(Object a, Object b, double[] result) {
      String sa = TypeUtil.safeCast(a, String.class);
      String sb = TypeUtil.safeCast(b, String.class);
      if (sa != null && sb != null) {
         result[0] = this.compareStrings(sa, sb);
         return true;
      } else {
         result[0] = 0.0D;
         return false;
      }
   }

   private boolean tryCompareParsed(Object a, Object b, double[] result) {
      ArrayValue parsedA = this.parseValue(a);
      ArrayValue parsedB = this.parseValue(b);
      if (parsedA != null && parsedB != null) {
         result[0] = this.compareObjects(parsedA.copy(), parsedB.copy());
         return true;
      } else {
         result[0] = 0.0D;
         return false;
      }
   }
}
