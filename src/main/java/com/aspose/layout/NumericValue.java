/*
 * A numeric token that parses its text and caches the number, falling back to the text when
 * parsing fails. The constructor, cloneToken and setValue all go through the same parse, so
 * cachedValue is null exactly when the current text did not parse.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.convert.DoubleText;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.globalization.Culture;

class NumericValue extends ValueToken {
   private Double cachedValue = null;

   public NumericValue(String numericString) {
      super(28, numericString);
      double parsed = 0.0D;
      double[] result = new double[]{0.0D};
      // Text containing the first decoded marker is rejected outright. Otherwise the second
      // decoded marker is removed, and parsing with style 231 is tried with the current culture
      // and then with the invariant culture.
      boolean ok = !StringMethods.contains(this.getText(), StringDecoder.decode(new byte[]{76})) && (DoubleText.tryParseWithStyle(StringMethods.replaceString(this.getText(), StringDecoder.decode(new byte[]{78}), StringMethods.empty), 231, Culture.getCurrentCulture(), result) || DoubleText.tryParseWithStyle(StringMethods.replaceString(this.getText(), StringDecoder.decode(new byte[]{78}), StringMethods.empty), 231, Culture.getInvariantCulture(), result));
      parsed = result[0];
      if (ok) {
         this.cachedValue = parsed;
      }

   }

   @Override
   public ValueToken cloneToken() {
      NumericValue cloned = new NumericValue(this.getText());
      cloned.cachedValue = this.cachedValue;
      return cloned;
   }

   @Override
   public Object getValue() {
      // Without a parsed number, getValue returns the text with the same marker removed rather
      // than null.
      return this.cachedValue != null ? this.cachedValue : StringMethods.replaceString(this.getText(), StringDecoder.decode(new byte[]{78}), StringMethods.empty);
   }

   @Override
   protected final void setValue(Object value) {
      this.setText((String)value);
      this.cachedValue = new NumericValue(this.getText()).cachedValue;
   }
}
