/*
 * Builds the numeric scale of a value axis and its tick list. calculateScale sets minValue,
 * maxValue, stepSize and scaleMode from the data extremes and the axis's auto or fixed settings,
 * and generateTicks then fills the inherited ticks list from those fields, so it depends on a
 * prior scale calculation. The range comes from calculateRange (nice rounding through
 * AxisTickHelper, a sign-specific adjustment, determineScaleMode, then adjustRange) or from
 * calculateRangeFromValues. The adjust methods can clear the shared minAuto and maxAuto fields,
 * which changes the mode that determineScaleMode picks, and step changes move along a 1-2-5
 * sequence. Every fill mode leaves ticks ordered from highest to lowest value, and the
 * pixel-position methods read them in that order.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.CharUtil;
import com.belvovio.arrays2.Converter;
import com.belvovio.arrays2.DoubleUtil;
import com.belvovio.arrays2.Fraction;
import com.belvovio.arrays2.IntegerUtil;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.tablestyles.collections.ItemList;
import com.belvovio.tablestyles.core.globalization.Culture;
import com.belvovio.tablestyles.core.numbers.NumberUtil;

abstract class ValueAxisScale extends AxisScale {
   protected ValueAxisScale(AxisContext axisContext) {
      super(axisContext);
   }

   @Override
   protected void generateTicks() {
      // Clears the old ticks and lets prepareTicks run before filling, so repeated calls never
      // pile up ticks; the switch uses the mode chosen by determineScaleMode.
      ticks.clear();
      prepareTicks();
      // Mode 0 lays ticks down from maxValue, mode 1 up from minValue, mode 2 outward from zero;
      // any other value leaves the list empty.
      switch(scaleMode) {
         case 0:
            fillTicksDescending();
            break;
         case 1:
            fillTicksAscending();
            break;
         case 2:
            fillTicksBothWays();
            break;
      }

      // For percent chart types, drops index 0, which is the highest tick in every mode, when it
      // lies above maxValue. Reading ticks and series item 0 here assumes both are non-empty.
      if ((ChartTypes.isPercentType(getAxisContext().getChart().getPrimaryChartGroup().getType())
         || ChartTypes.isPercentType(series.get_Item(0).getChartGroup().getType()))
         && NumberUtil.castTo(ticks.get_Item(0).getValue(), double.class).doubleValue() > maxValue) {
         removeTick(ticks.get_Item(0));
      }
   }

   private void fillTicksBothWays() {
      // Upward pass from zero; the list is reversed afterwards so the downward pass can append
      // negative ticks after it.
      double currentValue = 0.0;
      // Rounding each tick to the step's decimal digits keeps repeated additions such as 0.1+0.2
      // from producing values like 0.30000000000000004.
      int digitsAfterPoint = MathUtil.getDecimalDigits(stepSize);

      // The second condition lets the loop emit one tick at or past maxValue. For example, with
      // max 95 and step 10 it adds 0 through 90, then 100, and stops at 110.
      while(currentValue <= maxValue || MathUtil.subtract(currentValue, maxValue) < stepSize) {
         double newValue = MathHelper.round(currentValue, digitsAfterPoint);
         // With a fixed maximum the overshooting tick is clamped to maxValue itself.
         if (!getAxisContext().getAxis().isMaxAuto() && newValue > maxValue) {
            addTick(maxValue);
         } else {
            addTick(newValue);
         }

         currentValue = newValue + stepSize;
      }

      if (getAxisContext().getAxis().isMaxAuto() && !isExtendedRange()) {
         // Sentinel equal to Integer.MIN_VALUE, used only when no tick was added.
         double lastTick = -2147483648.0;
         if (ticks.size() > 0) {
            lastTick = NumberUtil.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
         }

         // If the top tick overshoots the data by more than a step, the tick below is tried: the
         // top tick is removed when the data would still fill no more than the 0.952 ratio of the
         // range up to it.
         if (lastTick - dataMax > stepSize) {
            double prevTick = lastTick - stepSize;
            if ((dataMax - dataMin) / (prevTick - dataMin) <= 0.95238095238095233) {
               removeTick(ticks.get_Item(ticks.size() - 1));
            }
         } else if ((dataMax - dataMin) / (lastTick - dataMin) > 0.95238095238095233) {
            addTick(MathHelper.round(lastTick + stepSize, digitsAfterPoint));
         }
      }

      // Turns the upward list into highest-first order, so the last element is zero and negative
      // ticks can follow it.
      ticks.reverse();
      // Starts one step below zero so that zero is not added twice.
      currentValue = 0.0 - stepSize;

      while(currentValue >= minValue || MathUtil.subtract(minValue, currentValue) < stepSize) {
         double newValue = MathHelper.round(currentValue, digitsAfterPoint);
         if (!getAxisContext().getAxis().isMinAuto() && newValue < minValue) {
            addTick(minValue);
         } else {
            addTick(newValue);
         }

         currentValue = newValue - stepSize;
      }

      // Mirror of the top-end check: the last element is now the lowest tick, and the ratio is
      // measured from dataMax downwards.
      if (getAxisContext().getAxis().isMinAuto()) {
         double firstTick = 2.147483647E9;
         if (ticks.size() > 0) {
            firstTick = NumberUtil.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
         }

         if (dataMin - firstTick > stepSize) {
            double nextTick = firstTick + stepSize;
            if ((dataMin - dataMax) / (nextTick - dataMax) <= 0.95238095238095233) {
               removeTick(ticks.get_Item(ticks.size() - 1));
            }
         } else if ((dataMin - dataMax) / (firstTick - dataMax) > 0.95238095238095233) {
            addTick(MathHelper.round(firstTick - stepSize, digitsAfterPoint));
         }
      }
   }

   private void fillTicksAscending() {
      // Starts at minValue and ends with one tick at or above maxValue, as in the upward pass of
      // the both-ways fill.
      double currentValue = minValue;
      int digitsAfterPoint = MathUtil.getDecimalDigits(stepSize);

      while(currentValue <= maxValue || currentValue < maxValue + stepSize) {
         double newValue = MathHelper.round(currentValue, digitsAfterPoint);
         if (!getAxisContext().getAxis().isMaxAuto() && newValue > maxValue) {
            addTick(maxValue);
         } else {
            addTick(newValue);
         }

         currentValue = newValue + stepSize;
      }

      // For an extended range, trailing ticks above twice dataMax are removed one by one; the loop
      // stops at a zero tick, so zero is never trimmed.
      if (isExtendedRange()) {
         double lastValue = NumberUtil.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
         if (lastValue != 0.0) {
            while(lastValue > dataMax * 2.0) {
               removeTick(ticks.get_Item(ticks.size() - 1));
               lastValue = NumberUtil.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
               if (lastValue == 0.0) {
                  break;
               }
            }
         }
      } else if (getAxisContext().getAxis().isMaxAuto()) {
         double lastValue = -2147483648.0;
         if (ticks.size() > 0) {
            lastValue = NumberUtil.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
         }

         // The top tick is trimmed only while it overshoots dataMax by more than a step, it is not
         // zero, and the data would still fill no more than the 0.952 ratio of the range one step
         // lower.
         if (MathUtil.subtract(lastValue, dataMax) > stepSize && lastValue != 0.0) {
            while(MathUtil.subtract(lastValue, dataMax) > stepSize && lastValue != 0.0) {
               double percentage = (dataMax - minValue) / (lastValue - minValue);
               if (!(percentage <= 0.95238095238095233)) {
                  break;
               }

               lastValue -= stepSize;
               percentage = (dataMax - minValue) / (lastValue - minValue);
               if (percentage <= 0.95238095238095233) {
                  removeTick(ticks.get_Item(ticks.size() - 1));
               }
            }
         } else {
            // Adds a top tick when the data crowds the range. For example, min 0, dataMax 96 and
            // top tick 100 give 0.96, so 110 is appended.
            double percentage = (dataMax - minValue) / (lastValue - minValue);
            if (percentage > 0.95238095238095233 && lastValue != 0.0) {
               addTick(MathHelper.round(lastValue + stepSize, digitsAfterPoint));
            }
         }
      }

      // Reverses to highest-first order, matching the other modes.
      ticks.reverse();
   }

   private void fillTicksDescending() {
      // Walks down from maxValue in Fraction form rather than double, with 14 digits, and converts
      // back to a double only to emit each tick.
      Fraction currentValue = NumberUtil.toFraction(maxValue, 14).copy();
      int digitsAfterPoint = MathUtil.getDecimalDigits(stepSize);

      // Continues while the current value is at or above minValue, or less than one step below it,
      // so the last tick reaches or passes minValue.
      while(Fraction.greaterOrEqual(currentValue, NumberUtil.toFraction(Double.valueOf(minValue), 14))
         || Fraction.lessThan(Fraction.subtract(NumberUtil.toFraction(Double.valueOf(minValue), 14), currentValue),
            NumberUtil.toFraction(Double.valueOf(stepSize), 14))) {
         double inflatedValue = NumberUtil.toDouble(currentValue, 15);
         double newValue = MathHelper.round(inflatedValue, digitsAfterPoint);
         // With a fixed minimum, a tick below it is clamped to minValue.
         if (!getAxisContext().getAxis().isMinAuto() && newValue < minValue) {
            addTick(minValue);
         } else {
            addTick(newValue);
         }

         // Subtracts one step and writes the result back into the same Fraction instance.
         Fraction.subtract(currentValue, NumberUtil.toFraction(Double.valueOf(stepSize), 14)).copyTo(currentValue);
      }

      if (getAxisContext().getAxis().isMinAuto()) {
         double firstValue = 2.147483647E9;
         if (ticks.size() > 0) {
            firstValue = NumberUtil.castTo(ticks.get_Item(ticks.size() - 1).getValue(), double.class).doubleValue();
         }

         // If the bottom tick lies more than a step below the data, it is removed when the range
         // one step higher would still leave the data filling no more than the 0.952 ratio.
         if (dataMin - firstValue > stepSize && firstValue != 0.0) {
            double percentage = (dataMin - maxValue) / (firstValue + stepSize - maxValue);
            if (percentage <= 0.95238095238095233) {
               removeTick(ticks.get_Item(ticks.size() - 1));
            }
         } else {
            double percentage = (dataMin - maxValue) / (firstValue - maxValue);
            if (percentage > 0.95238095238095233 && firstValue != 0.0) {
               // Adds one lower tick; the value added is a Fraction copy, not a double.
               NumberUtil.toFraction(MathHelper.round(firstValue - stepSize, digitsAfterPoint), 14).copyTo(currentValue);
               addTick(currentValue.copy());
            }
         }
      }

      // Converts every tick value to a double, which also covers the Fraction added just above, so
      // later casts to double work.
      for(int i = 0; i < ticks.size(); ++i) {
         double num = Converter.toDouble(ticks.get_Item(i).getValue());
         ticks.get_Item(i).setValue(num);
      }
   }

   @Override
   protected void calculateScale() {
      // Copies the axis flags into fields that the adjust methods may later clear to steer
      // determineScaleMode.
      minAuto = getAxisContext().getAxis().isMinAuto();
      maxAuto = getAxisContext().getAxis().isMaxAuto();
      if (getAxisContext().isAutoRange()) {
         calculateRange();
      } else {
         calculateRangeFromValues();
      }

      // A fixed minor unit sets a floor for the step, but a fixed major unit replaces the step
      // outright because it is applied afterwards.
      if (!getAxisContext().isMinorUnitAuto() && stepSize < getAxisContext().getMinorUnit()) {
         stepSize = getAxisContext().getMinorUnit();
      }

      if (!getAxisContext().getAxis().isMajorUnitAuto()) {
         stepSize = getAxisContext().getAxis().getMajorUnit();
      }

      // Doubles the step until there are at most 1000 intervals. For example, a range of 0..5000
      // with step 1 becomes step 8, which gives 625 intervals.
      while((maxValue - minValue) / stepSize > 1000.0) {
         stepSize *= 2.0;
      }
   }

   private void calculateRange() {
      // A fixed maximum, or an extended range, uses the user's maximum even when the axis maximum
      // is auto.
      double min = getAxisContext().getAxis().isMinAuto() ? dataMin : getUserMinimum();
      double max = getAxisContext().getAxis().isMaxAuto() && !isExtendedRange() ? dataMax : getUserMaximum();
      double existingMin = 0.0;
      double existingMax = 0.0;
      // One-element arrays serve as out parameters for computeNiceRange and are reallocated before
      // the second call.
      double[] roughStepMinRef = new double[]{0.0};
      double[] roughStepMaxRef = new double[]{0.0};
      AxisTickHelper.computeNiceRange(min, roughStepMinRef, roughStepMaxRef, getAxisContext());
      double roughStepMin = roughStepMinRef[0];
      double roughStepMax = roughStepMaxRef[0];
      roughStepMinRef = new double[]{0.0};
      roughStepMaxRef = new double[]{0.0};
      AxisTickHelper.computeNiceRange(max, roughStepMinRef, roughStepMaxRef, getAxisContext());
      double roughEndMin = roughStepMinRef[0];
      double roughEndMax = roughStepMaxRef[0];
      // The step is the larger absolute first output of the two calls; the range is widened by the
      // second outputs, lowering minValue and raising maxValue, never narrowing it.
      stepSize = MathHelper.max(roughStepMin, roughEndMin);
      stepSize = MathHelper.abs(stepSize);
      minValue = MathHelper.min(min, roughStepMax);
      maxValue = MathHelper.max(max, roughEndMax);
      // An equal minimum and maximum skips the sign-specific adjustment. A positive minimum with a
      // non-positive maximum matches none of the branches either.
      if (min != max) {
         if (min > 0.0 && max > 0.0) {
            adjustPositiveRange();
         } else if (min < 0.0 && max < 0.0) {
            adjustNegativeRange();
         } else if (min < 0.0 && max >= 0.0) {
            adjustCrossingRange();
         }
      }

      // The mode must be fixed before adjustRange, which branches on it.
      determineScaleMode();
      adjustRange();
   }

   private void adjustRange() {
      // The projected scale ends are locals; apart from the percent case, this method only changes
      // stepSize.
      double axisScaleMin = minValue;
      double axisScaleMax = maxValue;
      int digitsAfterPoint = MathUtil.getDecimalDigits(stepSize);
      switch(scaleMode) {
         case 0:
            double lastTick = maxValue;
            if (getAxisContext().getAxis().isMinAuto()) {
               // Walks down from maxValue by steps until one step past minValue; the last value
               // reached becomes the projected minimum.
               while(lastTick >= minValue || minValue - lastTick < stepSize) {
                  double newValue = MathHelper.round(lastTick, digitsAfterPoint);
                  lastTick = MathUtil.subtract(newValue, stepSize);
                  axisScaleMin = newValue;
               }

               // Extends the projected minimum one step further when the data crowds it past the
               // 0.952 ratio and it is not zero.
               if (!(MathUtil.subtract(dataMin, axisScaleMin) > stepSize && axisScaleMin != 0.0)
                  && (dataMin - minValue) / (axisScaleMin - maxValue) > 0.95238095238095233 && axisScaleMin != 0.0) {
                  axisScaleMin = MathHelper.round(axisScaleMin - stepSize, digitsAfterPoint);
               }
            } else {
               axisScaleMin = getUserMinimum();
            }
            break;
         case 1:
            double firstTick = minValue;
            if (getAxisContext().getAxis().isMaxAuto()) {
               double newValue = MathHelper.round(firstTick, digitsAfterPoint);
               // In this branch firstTick holds the step value kept before each decrease, not a
               // tick.
               firstTick = stepSize;
               int minIntervals = isExtendedRange() ? 20 : 10;

               // Shrinks the step along 1-2-5 until there are at least 10 intervals (20 when
               // extended), then restores the last step that still gave fewer. For example, span
               // 40 with step 10 tries 5 (9 intervals) and 2 (21), and keeps 5.
               while((dataMax - minValue + stepSize) / stepSize < minIntervals) {
                  firstTick = stepSize;
                  decreaseStepSize();
               }

               stepSize = firstTick;
               // An extended range projects the top at twice dataMax; otherwise it projects one
               // step above dataMax.
               double minMax = isExtendedRange() ? dataMax * 2.0 : dataMax + stepSize;

               // The projected maximum is the last rounded value below minMax.
               while(newValue < minMax) {
                  firstTick = MathHelper.round(newValue, digitsAfterPoint);
                  axisScaleMax = firstTick;
                  newValue = MathUtil.add(firstTick, stepSize);
               }

               if (!(MathUtil.subtract(axisScaleMax, dataMax) > stepSize && axisScaleMax != 0.0)
                  && (dataMax - minValue) / (axisScaleMax - minValue) > 0.95238095238095233 && axisScaleMax != 0.0) {
                  axisScaleMax = MathHelper.round(axisScaleMax + stepSize, digitsAfterPoint);
               }
            } else {
               axisScaleMax = getUserMaximum();
            }
            break;
         case 2:
            double axisScaleMinTmp = 0.0;
            if (getAxisContext().getAxis().isMinAuto()) {
               // Both-ways mode projects each end by walking outward from zero, since ticks start
               // at zero.
               while(axisScaleMinTmp >= minValue || minValue - axisScaleMinTmp < stepSize) {
                  double newValue = MathHelper.round(axisScaleMinTmp, digitsAfterPoint);
                  axisScaleMinTmp = MathUtil.subtract(newValue, stepSize);
                  axisScaleMin = newValue;
               }

               if ((!(MathUtil.subtract(dataMin, axisScaleMin) > stepSize) || axisScaleMin == 0.0)
                  && (dataMin - minValue) / (axisScaleMin - maxValue) > 0.95238095238095233 && axisScaleMin != 0.0) {
                  axisScaleMin = MathHelper.round(axisScaleMin - stepSize, digitsAfterPoint);
               }
            } else {
               axisScaleMin = getUserMinimum();
            }

            double axisScaleMaxTmp = 0.0;
            if (getAxisContext().getAxis().isMaxAuto()) {
               while(axisScaleMaxTmp <= maxValue || axisScaleMaxTmp < maxValue + stepSize) {
                  double newValue = MathHelper.round(axisScaleMaxTmp, digitsAfterPoint);
                  axisScaleMaxTmp = MathUtil.add(newValue, stepSize);
                  axisScaleMax = newValue;
               }

               if (!(MathUtil.subtract(axisScaleMax, dataMax) > stepSize && axisScaleMax != 0.0)
                  && (dataMax - minValue) / (axisScaleMax - minValue) > 0.95238095238095233 && axisScaleMax != 0.0) {
                  axisScaleMax = MathHelper.round(axisScaleMax + stepSize, digitsAfterPoint);
               }
            } else {
               axisScaleMax = getUserMaximum();
            }
            break;
      }

      // For percent charts whose data exactly reaches 1 or -1, the auto end is pinned to that
      // value instead of being extended.
      if (ChartTypes.isPercentType(getAxisContext().getChart().getPrimaryChartGroup().getType())
         || ChartTypes.isPercentType(series.get_Item(0).getChartGroup().getType())) {
         if (dataMax == 1.0 && getAxisContext().getAxis().isMaxAuto()) {
            maxValue = 1.0;
            axisScaleMax = 1.0;
         }

         if (dataMin == -1.0 && getAxisContext().getAxis().isMinAuto()) {
            minValue = -1.0;
            axisScaleMin = -1.0;
         }
      }

      double testStepSize = stepSize;
      // More than 11 intervals (21 when extended) raises the step once. Otherwise the step is
      // lowered once, and the lower step is kept only if it gives at most 10 intervals: span 100
      // with step 20 drops to 10 (exactly 10 intervals, kept).
      int maxIntervals = isExtendedRange() ? 21 : 11;
      if ((axisScaleMax - axisScaleMin) / stepSize > maxIntervals) {
         increaseStepSize();
      } else {
         decreaseStepSize();
         if (axisScaleMax - axisScaleMin > 10.0 * stepSize) {
            stepSize = testStepSize;
         }
      }
   }

   private void determineScaleMode() {
      // Both ends auto gives the both-ways mode, unless the data starts at zero or is one positive
      // value (ascending from 0), or ends at zero or is one negative value (descending to 0).
      // All-zero data passes both checks and ends in mode 0.
      if (minAuto && maxAuto) {
         scaleMode = 2;
         if (dataMin == 0.0 || dataMax == dataMin && dataMax > 0.0) {
            scaleMode = 1;
            minValue = 0.0;
         }

         if (dataMax == 0.0 || dataMax == dataMin && dataMax < 0.0) {
            scaleMode = 0;
            maxValue = 0.0;
         }
      } else if (minAuto && !maxAuto) {
         // Only the minimum is auto: descend from the user maximum, and start at zero when dataMin
         // is positive but below about 0.833 of it. For example, dataMin 50 with maximum 100 gives
         // 0.5, so the minimum becomes 0.
         scaleMode = 0;
         maxValue = getUserMaximum();
         if (dataMin > 0.0 && dataMin / maxValue < 0.8333333134651184) {
            minValue = 0.0;
         }
      } else if (!minAuto && maxAuto) {
         scaleMode = 1;
         minValue = getUserMinimum();
      } else {
         // Both ends fixed: ascend between the user values, and when the major unit is auto take
         // the step from the nice value of their span.
         scaleMode = 1;
         minValue = getUserMinimum();
         maxValue = getUserMaximum();
         if (getAxisContext().getAxis().isMajorUnitAuto()) {
            double dif = MathUtil.subtract(maxValue, minValue);
            double roughStepMin = 0.0;
            double roughStepMax = 0.0;
            double[] roughStepMinRef = new double[]{0.0};
            double[] roughStepMaxRef = new double[]{0.0};
            AxisTickHelper.computeNiceRange(dif, roughStepMinRef, roughStepMaxRef, getAxisContext());
            roughStepMin = roughStepMinRef[0];
            roughStepMax = roughStepMaxRef[0];
            stepSize = roughStepMin;
         }
      }
   }

   private void adjustPositiveRange() {
      double dif = MathUtil.subtract(dataMax, dataMin);
      double roughStepMin = 0.0;
      double niceMax = 0.0;
      double[] roughMinRef = new double[]{0.0};
      double[] roughMaxRef = new double[]{0.0};
      AxisTickHelper.computeNiceRange(dif, roughMinRef, roughMaxRef, getAxisContext());
      roughStepMin = roughMinRef[0];
      niceMax = roughMaxRef[0];
      // The data sits far from zero compared with its spread when dataMin is at least five
      // spreads. For example, 100..110 gives 10, so the axis does not start at zero.
      if (dataMin / dif >= 5.0) {
         maxValue = dataMin + niceMax;
         stepSize = MathHelper.abs(roughStepMin);
         // Raises the step once when the data would span five or more steps.
         if (MathUtil.subtract(dataMax, dataMin) / stepSize >= 5.0) {
            increaseStepSize();
         }

         int digitsAfterPoint = MathUtil.getDecimalDigits(stepSize);
         // Places the minimum below dataMin by the data spread times two. For 100..110 this is
         // 190, which is then converted to a whole number of double steps.
         double exMinValue = 3.0 * dataMin - dataMax;
         exMinValue = MathHelper.round(exMinValue, 10);
         double dif2 = 2.0 * stepSize;
         double multiplier = exMinValue / dif2;
         multiplier = MathHelper.toIntegral(multiplier);
         if (minAuto && maxAuto) {
            // Clearing minAuto makes determineScaleMode use its fixed-minimum, auto-maximum
            // branch.
            minAuto = false;
            if (ChartTypes.isStepBelowMinimumType(series.get_Item(0).getChartGroup().getType())) {
               minValue = dataMin - stepSize;
            } else {
               minValue = multiplier * stepSize;
               minValue = MathHelper.round(minValue, digitsAfterPoint);
               // Lowers the minimum by one step if dataMin still lies more than two double steps
               // above it.
               if (((dataMin - minValue) / dif2) > 2.0) {
                  minValue -= stepSize;
               }
            }
         }
      } else {
         if (minAuto && maxAuto) {
            minAuto = false;
         }

         // Data close to zero relative to its spread starts the axis at zero.
         minValue = 0.0;
      }
   }

   private void adjustNegativeRange() {
      double dif = dataMin - dataMax;
      double roughStepMin = 0.0;
      double niceMax = 0.0;
      double[] roughMinRef = new double[]{0.0};
      double[] roughMaxRef = new double[]{0.0};
      AxisTickHelper.computeNiceRange(dif, roughMinRef, roughMaxRef, getAxisContext());
      roughStepMin = roughMinRef[0];
      niceMax = roughMaxRef[0];
      // Both values are negative, so the ratio is positive. For example, -110..-100 gives dif -10
      // and a ratio of 11.
      if (dataMin / dif >= 5.0) {
         maxValue = dataMax - niceMax / 2.0;
         minValue = dataMax + niceMax;
         stepSize = MathHelper.abs(roughStepMin);
         if ((dataMax - dataMin) / stepSize >= 8.0) {
            increaseStepSize();
         }

         int digitsAfterPoint = MathUtil.getDecimalDigits(stepSize);
         double z = 0.0;

         // Walks z down from zero one rounded step at a time until z minus three steps is no
         // longer above dataMax.
         for(double testValue = 3.0 * stepSize; z - testValue > dataMax; z = MathHelper.round(z, digitsAfterPoint) - stepSize) {
            testValue = 3.0 * stepSize;
         }

         if (minAuto && maxAuto) {
            maxValue = z;
         }
      } else {
         if (minAuto && maxAuto) {
            // Clearing maxAuto steers determineScaleMode away from the both-ways mode, and the
            // maximum is set to zero.
            maxAuto = false;
         }

         maxValue = 0.0;
      }
   }

   private void adjustCrossingRange() {
      double dif = dataMax - dataMin;
      double roughStepMin = 0.0;
      double niceMax = 0.0;
      double[] roughMinRef = new double[]{0.0};
      double[] roughMaxRef = new double[]{0.0};
      AxisTickHelper.computeNiceRange(dif, roughMinRef, roughMaxRef, getAxisContext());
      roughStepMin = roughMinRef[0];
      niceMax = roughMaxRef[0];
      stepSize = MathHelper.abs(roughStepMin);
      // For ranges that cross zero, only the step is set here, raised once when the data would
      // span more than nine steps.
      if ((dataMax - dataMin) / stepSize > 9.0) {
         increaseStepSize();
      }
   }

   // Moves the step up the 1-2-5 sequence.
   private void increaseStepSize() {
      // The decimal separator of the current culture is skipped while scanning the number's text
      // for its first significant digit.
      char decimalSeparator = Converter.charFromStringStrict(Culture.getCurrent().getDecimalSeparator());
      boolean pozitive = true;
      if (this.stepSize < 0.0) {
         pozitive = false;
      }

      this.stepSize = MathHelper.abs(this.stepSize);
      int firstDigit = 1;
      // For steps above 1 the first character of the text is the leading digit; steps of exactly 1
      // keep the default digit 1.
      if (this.stepSize > 1.0) {
         firstDigit = IntegerUtil.parse(CharUtil.toText(DoubleUtil.toText(this.stepSize).charAt(0)));
      } else if (this.stepSize == 0.0) {
         this.stepSize = 0.0;
      }

      if (this.stepSize < 1.0) {
         String stStepSize = DoubleUtil.toText(this.stepSize);

         // For steps below 1 the scan skips zeros and the separator: 0.2 gives digit 2.
         for(int i = 0; i < stStepSize.length(); ++i) {
            if (stStepSize.charAt(i) != '0' && stStepSize.charAt(i) != decimalSeparator) {
               firstDigit = IntegerUtil.parse(CharUtil.toText(stStepSize.charAt(i)));
               break;
            }
         }
      }

      // 1 and 5 double (1 to 2, 5 to 10), and any other leading digit is multiplied by 2.5 (2 to
      // 5), so the step stays in the 1-2-5 sequence. The original sign is restored below.
      if (firstDigit != 1 && firstDigit != 5) {
         this.stepSize = this.stepSize * 5.0 / 2.0;
      } else {
         this.stepSize *= 2.0;
      }

      if (!pozitive) {
         this.stepSize = -this.stepSize;
      }
   }

   // Moves the step down the 1-2-5 sequence.
   private void decreaseStepSize() {
      char decimalSeparator = Converter.charFromStringStrict(Culture.getCurrent().getDecimalSeparator());
      boolean pozitive = true;
      if (this.stepSize < 0.0) {
         pozitive = false;
      }

      this.stepSize = MathHelper.abs(this.stepSize);
      int firstDigit = 1;
      if (this.stepSize > 1.0) {
         firstDigit = IntegerUtil.parse(CharUtil.toText(DoubleUtil.toText(this.stepSize).charAt(0)));
      } else if (this.stepSize == 0.0) {
         // A zero step stays zero and returns at once.
         this.stepSize = 0.0;
         return;
      }

      if (this.stepSize < 1.0) {
         String stStepSize = DoubleUtil.toText(this.stepSize);

         for(int i = 0; i < stStepSize.length(); ++i) {
            if (stStepSize.charAt(i) != '0' && stStepSize.charAt(i) != decimalSeparator) {
               firstDigit = IntegerUtil.parse(CharUtil.toText(stStepSize.charAt(i)));
               break;
            }
         }
      }

      // 1 and 2 halve (2 to 1, 1 to 0.5), and any other leading digit is multiplied by 0.4 (5 to
      // 2). This is the inverse of increaseStepSize along the sequence.
      if (firstDigit != 1 && firstDigit != 2) {
         this.stepSize = this.stepSize * 2.0 / 5.0;
      } else {
         this.stepSize /= 2.0;
      }

      if (!pozitive) {
         this.stepSize = -this.stepSize;
      }
   }

   private void calculateRangeFromValues() {
      if (dataMin != dataMax) {
         // Unlike calculateRange, this path treats zero as positive, and it runs
         // determineScaleMode without adjustRange.
         if (dataMin >= 0.0 && dataMax >= 0.0) {
            adjustPositiveOnly();
         } else if (dataMin < 0.0 && dataMax < 0.0) {
            adjustNegativeOnly();
         }
      }

      determineScaleMode();
   }

   private void adjustNegativeOnly() {
      double dif = dataMin - dataMax;
      double roughStepMin = 0.0;
      double niceMax = 0.0;
      // The step starts as the axis's major unit; the nice step from computeNiceRange is used only
      // for the walk below.
      stepSize = getAxisContext().getAxis().getMajorUnit();
      double[] roughMinRef = new double[]{0.0};
      double[] roughMaxRef = new double[]{0.0};
      AxisTickHelper.computeNiceRange(dif, roughMinRef, roughMaxRef, getAxisContext());
      roughStepMin = roughMinRef[0];
      niceMax = roughMaxRef[0];
      if (dataMax / dif >= 5.0) {
         maxValue = dataMax;
         minValue = dataMax + niceMax;
         double step = MathHelper.abs(roughStepMin);
         int digitsAfterPoint = MathUtil.getDecimalDigits(step);
         double z = 0.0;

         // Steps z down from zero by the nice step until it reaches maxValue or lies below it; the
         // maximum then sits one major unit above z.
         while(z > maxValue) {
            z = MathHelper.round(z, digitsAfterPoint);
            z -= step;
         }

         if (minAuto && maxAuto) {
            maxValue = z + stepSize;
            maxAuto = false;
         }
      } else {
         if (minAuto && maxAuto) {
            maxAuto = false;
         }

         maxValue = 0.0;
      }
   }

   private void adjustPositiveOnly() {
      // The spread here comes from the current minValue and maxValue fields, not from the data
      // extremes.
      double dif = maxValue - minValue;
      double roughStepMin = 0.0;
      double niceMax = 0.0;
      stepSize = getAxisContext().getAxis().getMajorUnit();
      double[] roughMinRef = new double[]{0.0};
      double[] roughMaxRef = new double[]{0.0};
      AxisTickHelper.computeNiceRange(dif, roughMinRef, roughMaxRef, getAxisContext());
      roughStepMin = roughMinRef[0];
      niceMax = roughMaxRef[0];
      if (dataMin / dif >= 5.0) {
         minValue = dataMin;
         maxValue = dataMin + niceMax;
         double step = MathHelper.abs(roughStepMin);
         int digitsAfterPoint = MathUtil.getDecimalDigits(step);
         double z = 0.0;

         // Steps z up from zero by the nice step until it reaches minValue or passes it; the
         // minimum then sits one major unit below z.
         while(z < minValue) {
            z = MathHelper.round(z, digitsAfterPoint);
            z += step;
         }

         if (minAuto && maxAuto) {
            minValue = z - stepSize;
            minAuto = false;
         }
      } else {
         if (minAuto && maxAuto) {
            minAuto = false;
         }

         minValue = 0.0;
      }
   }

   // Hides ticks whose distance to a neighbour differs from the step.
   protected final void removeRedundantTicks() {
      // Relative tolerance: a gap is accepted when it differs from the step by at most one
      // millionth of the step.
      double toll = 1.0E-6;

      for(int i = 0; i < ticks.size(); ++i) {
         // Ticks from index 2 on are compared with the previous tick, and indices 0 and 1 with the
         // next one. For example, with step 10, a tick at 15 next to 10 differs by 0.5 of the step
         // and is hidden.
         if (i - 1 > 0) {
            double dif = MathUtil.subtract(
               NumberUtil.castTo(ticks.get_Item(i).getValue(), double.class).doubleValue(), NumberUtil.castTo(ticks.get_Item(i - 1).getValue(), double.class).doubleValue()
            );
            dif = MathUtil.subtract(this.stepSize, MathHelper.abs(dif));
            dif = MathHelper.abs(dif);
            if (dif / this.stepSize > toll) {
               ticks.get_Item(i).setVisible(false);
            }
         } else if (i + 1 < ticks.size()) {
            double dif = MathUtil.subtract(
               NumberUtil.castTo(ticks.get_Item(i).getValue(), double.class).doubleValue(), NumberUtil.castTo(ticks.get_Item(i + 1).getValue(), double.class).doubleValue()
            );
            dif = MathUtil.subtract(this.stepSize, MathHelper.abs(dif));
            dif = MathHelper.abs(dif);
            if (dif / this.stepSize > toll) {
               ticks.get_Item(i).setVisible(false);
            }
         }
      }
   }

   @Override
   public float getCrossValue() {
      return valueToPosition(getCrossingValue());
   }

   @Override
   public double getCrossingValue() {
      double effectiveMax = maxValue;
      double effectiveMin = minValue;
      double result = getAxisContext().getAxis().getCrossesAt();
      // A crosses setting of 1 puts the crossing at the scale maximum; any other value uses
      // crossesAt, clamped to the scale range.
      if (getAxisContext().getAxis().getCrosses() == 1) {
         result = effectiveMax;
      }

      if (result > effectiveMax) {
         result = effectiveMax;
      }

      if (result < effectiveMin) {
         result = effectiveMin;
      }

      // Chart group types 78 and 79 always cross at the minimum, overriding the value above.
      if (series.get_Item(0).getChartGroup().getType() == 78 || series.get_Item(0).getChartGroup().getType() == 79) {
         result = effectiveMin;
      }

      return result;
   }

   @Override
   public ItemList<Float> getMinorTickPositions() {
      ItemList<Float> tmp_results = new ItemList<Float>();
      float effectiveMax = isVertical() ? getHeight() : getWidth();
      // Converts the minor unit into pixels along the axis length. For example, minor 5 on a
      // 0..100 scale that is 200 pixels long gives 10, so the positions are 0, 10, ..., 200.
      float stepLog = (float)(getAxisContext().getMinorUnit() / (getScaleMaximum() - getScaleMinimum()) * effectiveMax);
      if (stepLog == 0.0F) {
         throw new InvalidWorkbookException("MinorTickMarkElement step can't be equal 0");
      } else {
         float current;
         // Reverse direction starts at the far end and walks back with a negative step.
         if (!getAxisContext().getAxis().isForwardDirection()) {
            current = effectiveMax;
            stepLog = -stepLog;
         } else {
            current = 0.0F;
         }

         // The do-while always emits the first position, then stops once a position leaves the
         // range 0..length.
         do {
            tmp_results.addItem(current);
            current += stepLog;
         } while(current >= 0.0F && current <= effectiveMax);

         return tmp_results;
      }
   }

   @Override
   public ItemList<Float> getTickMarkPositions() {
      ItemList<Float> result = new ItemList();

      // Walks the highest-first list backwards, so positions come out from lowest value to
      // highest; hidden ticks are skipped.
      for(int i = ticks.size() - 1; i >= 0; --i) {
         if (ticks.get_Item(i).isVisible()) {
            double d = NumberUtil.castTo(ticks.get_Item(i).getValue(), double.class);
            result.addItem(valueToPosition(d));
         }
      }

      return result;
   }
}
