/*
 * Holds one color in any of several stored forms (RGB bytes, RGB fractions, HSL, or an index into
 * a scheme, system or preset table) and turns it into fractional RGB when asked. Resolution goes
 * through computeColor or computeColorIn, which produce the base color; getColor and the resolve
 * methods then apply the modifier list on top, while the channel and HSL getters read the base
 * color without modifiers. Setters first switch the form through setMode, which converts the
 * current base color into the new form so untouched channels keep their value. Every change bumps
 * a revision counter that getRevision combines with the modifier list's own counter. Scheme colors
 * are found through the parent chain, and the scheme lookup is cached until setParent replaces the
 * parent.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.core.drawing.ArgbColor;
import com.belvovio.tablestyles.core.lang.NumberUtil;
import com.belvovio.tablestyles.core.palette.SystemColors;
import com.belvovio.tablestyles.core.text.TextBuilder;
import com.belvovio.tablestyles.exceptions.InvalidArgumentException;
import com.belvovio.tablestyles.runtime.system.EnumHelper;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;

import java.awt.Color;

/**
 * The three component fields and index are shared by all forms; mode alone decides which of them
 * is meaningful and in what units, so code that writes components must keep mode consistent with
 * them.
 */
class ColorModel2 implements ColorSource, ColorState {
   /**
    * Start of the ancestor chain walked for scheme colors; replacing it through setParent also
    * drops the cached scheme reference.
    */
   private ColorParent parent;
   // 0: RGB bytes, 1: RGB fractions, 2: HSL, 3: scheme, 4: system, 5: preset, -1: undefined
   private int mode;
   /**
    * Red as 0 to 255 in mode 0, red as 0 to 1 in mode 1, hue in degrees in mode 2; NaN after an
    * empty color is applied.
    */
   private float firstComponent;
   private float secondComponent;
   private float thirdComponent;
   /**
    * Table position used by modes 3, 4 and 5 alike; setMode resets it to 0 whenever one of those
    * modes is entered.
    */
   private int index;
   /**
    * Carries an extra color for the index forms: equals compares it in modes 3 to 5, and setMode
    * clears it to an empty color on entering them.
    */
   private ColorHolder holder;
   /**
    * Adjustments applied after the base color is computed; being final, copyFields assigns into it
    * instead of replacing it.
    */
   private final ModifierList modifiers;
   /**
    * Cache for getSchemeRef; null means not resolved yet, so a lookup that finds nothing is
    * repeated on the next call.
    */
   private SchemeRef schemeRef;
   /**
    * Nearest SchemeHolder ancestor, found lazily by getOwningScheme and then kept.
    */
   private SchemeHolder owningScheme;
   /**
    * Counts this model's own edits; getRevision adds the modifier list's counter to it.
    */
   private long revision;
   /**
    * Created before the two tables below are filled, because static fields initialize in textual
    * order; this works since the private constructor reads neither table.
    */
   static final ColorModel2 DEFAULT = new ColorModel2();
   /**
    * Looked up with the system index masked to its low seven bits; entries 26 to 29 repeat the
    * colors at positions 2, 3, 13 and 4.
    */
   private static final RgbTriple[] systemColors;
   /**
    * Looked up with the preset index as is; describeColor relies on the positions of named
    * entries, for example 7 for black and 9 for blue.
    */
   private static final RgbTriple[] presetColors;

   /**
    * setMode(-1) runs before modifiers and holder are assigned; since mode starts at 0 the call
    * passes the equality check, matches no switch case, and so only stores -1 and bumps revision
    * to 1.
    */
   ColorModel2(ColorParent parent, ColorHolder holder) {
      this.parent = parent;
      this.setMode(-1);
      this.modifiers = new ModifierList();
      // A null holder is replaced by a new one created for this model; a supplied holder ends up
      // stored as the same object.
      ColorHolder resolvedHolder = holder;
      if (resolvedHolder == null) {
         resolvedHolder = new ColorHolder(this);
      }

      this.holder = resolvedHolder;
      if (holder != null) {
         this.holder = (new ColorHolder[]{this.holder})[0];
      }

   }

   ColorModel2(ColorParent parent, int presetIndex, ColorHolder holder) {
      this(parent, holder);
      // From mode -1, setPresetIndex switches to mode 5, resetting index and holder, then stores
      // presetIndex; passing -1 instead gives black in mode 0 through applyColor.
      this.setPresetIndex(presetIndex);
   }

   /**
    * The trailing boolean gives this overload a signature distinct from the preset constructor,
    * which also takes an int index.
    */
   ColorModel2(ColorParent parent, int schemeIndex, ColorHolder holder, boolean isScheme) {
      this(parent, holder);
      this.setSchemeIndex(schemeIndex);
   }

   ColorModel2(ColorParent parent, ArgbColor color, ColorHolder holder) {
      this(parent, holder);
      // Goes through applyColor, so a real color lands in mode 0 with alpha below 255 turned into
      // a modifier, while an empty color leaves mode at -1 with NaN components.
      this.applyColor(color.copy());
   }

   /**
    * Called only to build DEFAULT: fields are set directly instead of through setMode, so it has
    * no parent and its revision stays 0.
    */
   private ColorModel2() {
      this.mode = -1;
      this.thirdComponent = 0.0F;
      this.secondComponent = 0.0F;
      this.firstComponent = 0.0F;
      this.index = 0;
      this.modifiers = new ModifierList();
      this.holder = new ColorHolder(this);
   }

   @Override
   public final Color getColor() {
      // Includes the modifier list, unlike getRed or getHue, which read the base color only.
      return ArgbColor.toAwtColor(this.resolveColor());
   }

   ArgbColor resolveColor() {
      // The base color is resolved first and the modifiers applied on top, so an alpha modifier
      // added by applyColor changes only this result, never the stored components.
      RgbTriple color = this.getBaseColor();
      this.modifiers.apply(color);
      return color.toColor();
   }

   @Override
   public final void setColor(Color value) {
      this.applyColor(ArgbColor.fromAwtColor(value));
   }

   void applyColor(ArgbColor color) {
      // An empty color keeps the current mode and existing modifiers, sets all components to NaN
      // and adds a kind 5 modifier with value 0, the same kind used below to carry alpha.
      if (color.isEmpty()) {
         this.thirdComponent = Float.NaN;
         this.secondComponent = Float.NaN;
         this.firstComponent = Float.NaN;
         this.getModifiers().add(5, 0.0F);
      } else {
         // A real color always switches to byte form; masking with 255 reads each signed byte as
         // unsigned, so a byte of -1 becomes 255.
         this.mode = 0;
         this.firstComponent = (float)(color.getR() & 255);
         this.secondComponent = (float)(color.getG() & 255);
         this.thirdComponent = (float)(color.getB() & 255);
         // Existing modifiers are dropped so only the new color's alpha survives; alpha is stored
         // as a fraction, e.g. 128 becomes 128/255, about 0.502, while full opacity 255 adds no
         // modifier.
         this.getModifiers().clear();
         if ((color.getA() & 255) != 255) {
            this.getModifiers().add(5, (float)(color.getA() & 255) / 255.0F);
         }
      }

      this.markChanged();
   }

   @Override
   public final int getMode() {
      return this.mode;
   }

   @Override
   public final void setMode(int value) {
      // Returning early means choosing the current form again neither converts the color nor bumps
      // the revision.
      if (this.mode == value) {
         return;
      }

      switch(value) {
      case 0:
         // The conversion must happen before mode is assigned at the end, because getBaseColor
         // reads the old mode. The color it converts is the base color, without the modifiers.
         RgbTriple color = this.getBaseColor();
         // Example: a base red of 0.2 becomes 0.2 * 255 = 51 after rounding.
         this.firstComponent = (float)MathHelper.round(color.red * 255.0F);
         this.secondComponent = (float)MathHelper.round(color.green * 255.0F);
         this.thirdComponent = (float)MathHelper.round(color.blue * 255.0F);
         break;
      case 1:
         // Fractions are copied straight from the base color, so a preset or scheme color keeps
         // its exact fractional channels.
         color = this.getBaseColor();
         this.firstComponent = color.red;
         this.secondComponent = color.green;
         this.thirdComponent = color.blue;
         break;
      case 2:
         color = this.getBaseColor();
         // The single-element arrays act as out parameters for rgbToHsl; after the call their
         // first elements become the new hue, saturation and lightness.
         float[] hue = new float[]{this.firstComponent};
         float[] saturation = new float[]{this.secondComponent};
         float[] lightness = new float[]{this.thirdComponent};
         HslConverter.rgbToHsl(color.red, color.green, color.blue, hue, saturation, lightness);
         this.firstComponent = hue[0];
         this.secondComponent = saturation[0];
         this.thirdComponent = lightness[0];
         break;
      case 3:
      case 4:
      case 5:
         // Entering an index form discards the previous color reference: index becomes 0 and the
         // holder gets an empty color, while the components keep their old numbers.
         this.index = 0;
         this.getHolder().setColor(new ArgbColor());
      }

      // Mode -1 and any value without a case arrive here unconverted, so the components keep their
      // old numbers under the new mode.
      this.mode = value;
      this.markChanged();
   }

   @Override
   public final int getPresetIndex() {
      // -1 here means the model is not in preset form, even though index may still hold a scheme
      // or system position; the scheme and system getters follow the same rule.
      if (this.mode != 5) {
         return -1;
      } else {
         return this.index;
      }
   }

   @Override
   public final void setPresetIndex(int value) {
      // -1 leaves preset form: in mode 5 setMode(0) turns the current preset color into bytes; in
      // any other form applyColor replaces the color with black and clears the modifiers.
      if (value == -1) {
         if (this.mode == 5) {
            this.setMode(0);
         } else {
            this.applyColor(ArgbColor.getBlack().copy());
         }

      } else {
         if (this.mode != 5) {
            // setMode(5) resets index to 0, so the assignment below sets the final position;
            // revision rises once for the switch and once for the index.
            this.setMode(5);
         }

         this.index = value;
         this.markChanged();
      }
   }

   @Override
   public final int getSystemIndex() {
      if (this.mode != 4) {
         return -1;
      } else {
         return this.index;
      }
   }

   @Override
   public final void setSystemIndex(int value) {
      // Inside system mode, -1 converts the current system color to bytes through setMode(0)
      // instead of storing an index.
      if (value == -1 && this.mode == 4) {
         this.setMode(0);
      } else {
         if (this.mode != 4) {
            this.setMode(4);
         }

         this.index = value;
         this.markChanged();
      }
   }

   @Override
   public final int getSchemeIndex() {
      if (this.mode != 3) {
         return -1;
      } else {
         return this.index;
      }
   }

   @Override
   public final void setSchemeIndex(int value) {
      // Same pattern as setSystemIndex, for mode 3; the stored index is only looked up in a scheme
      // when the color is resolved.
      if (value == -1 && this.mode == 3) {
         this.setMode(0);
      } else {
         if (this.mode != 3) {
            this.setMode(3);
         }

         this.index = value;
         this.markChanged();
      }
   }

   @Override
   public final byte getRed() {
      // In byte form the stored component is returned directly; any other form is resolved to its
      // base color and converted by toRgbValue, so modifiers are not included.
      return this.mode == 0 ? NumberUtil.toByte(this.firstComponent, 13) : this.toRgbValue().getR();
   }

   @Override
   public final void setRed(byte value) {
      // Switching to byte form first converts the current color, so green and blue keep their
      // present values and only red is then replaced.
      if (this.mode != 0) {
         this.setMode(0);
      }

      // value & 255 reads the signed byte as unsigned, so (byte)-56 stores 200.
      this.firstComponent = RgbTriple.clamp((float)(value & 255), 0.0F, 255.0F);
      this.markChanged();
   }

   @Override
   public final byte getGreen() {
      return this.mode == 0 ? NumberUtil.toByte(this.secondComponent, 13) : this.toRgbValue().getG();
   }

   @Override
   public final void setGreen(byte value) {
      if (this.mode != 0) {
         this.setMode(0);
      }

      this.secondComponent = RgbTriple.clamp((float)(value & 255), 0.0F, 255.0F);
      this.markChanged();
   }

   @Override
   public final byte getBlue() {
      return this.mode == 0 ? NumberUtil.toByte(this.thirdComponent, 13) : this.toRgbValue().getB();
   }

   @Override
   public final void setBlue(byte value) {
      if (this.mode != 0) {
         this.setMode(0);
      }

      this.thirdComponent = RgbTriple.clamp((float)(value & 255), 0.0F, 255.0F);
      this.markChanged();
   }

   @Override
   public final float getRedPercentage() {
      // Outside mode 1 the base color is resolved on each call, so in mode -1 the result is NaN.
      return this.mode == 1 ? this.firstComponent : this.getBaseColor().red;
   }

   @Override
   public final void setRedPercentage(float value) {
      if (this.mode != 1) {
         this.setMode(1);
      }

      // Values outside 0 to 1 are clamped, e.g. 1.5 stores 1.0 and -0.2 stores 0.
      this.firstComponent = RgbTriple.clamp(value, 0.0F, 1.0F);
      this.markChanged();
   }

   @Override
   public final float getGreenPercentage() {
      return this.mode == 1 ? this.secondComponent : this.getBaseColor().green;
   }

   @Override
   public final void setGreenPercentage(float value) {
      if (this.mode != 1) {
         this.setMode(1);
      }

      this.secondComponent = RgbTriple.clamp(value, 0.0F, 1.0F);
      this.markChanged();
   }

   @Override
   public final float getBluePercentage() {
      return this.mode == 1 ? this.thirdComponent : this.getBaseColor().blue;
   }

   @Override
   public final void setBluePercentage(float value) {
      if (this.mode != 1) {
         this.setMode(1);
      }

      this.thirdComponent = RgbTriple.clamp(value, 0.0F, 1.0F);
      this.markChanged();
   }

   @Override
   public final float getHue() {
      // Outside HSL form the hue is derived from the base RGB, without modifiers.
      if (this.mode == 2) {
         return this.firstComponent;
      } else {
         RgbTriple color = this.getBaseColor();
         return HslConverter.getHue(color.red, color.green, color.blue);
      }
   }

   public final void setHue(float value) {
      if (this.mode != 2) {
         this.setMode(2);
      }

      // Hue wraps into the range from 0 up to 360: Java's % keeps the sign, so -30 gives -30 and
      // then 330, while 720 gives 0.
      float hue = value % 360.0F;
      if (hue < 0.0F) {
         hue += 360.0F;
      }

      this.firstComponent = hue;
      this.markChanged();
   }

   @Override
   public final float getSaturation() {
      if (this.mode == 2) {
         return this.secondComponent;
      } else {
         RgbTriple color = this.getBaseColor();
         return HslConverter.getSaturation(color.red, color.green, color.blue);
      }
   }

   public final void setSaturation(float value) {
      if (this.mode != 2) {
         this.setMode(2);
      }

      // Saturation and lightness are clamped to 0 to 1, whereas hue wraps.
      this.secondComponent = RgbTriple.clamp(value, 0.0F, 1.0F);
      this.markChanged();
   }

   @Override
   public final float getLightness() {
      if (this.mode == 2) {
         return this.thirdComponent;
      } else {
         RgbTriple color = this.getBaseColor();
         return HslConverter.getLightness(color.red, color.green, color.blue);
      }
   }

   public final void setLightness(float value) {
      if (this.mode != 2) {
         this.setMode(2);
      }

      this.thirdComponent = RgbTriple.clamp(value, 0.0F, 1.0F);
      this.markChanged();
   }

   @Override
   public final ModifierSet getModifiers() {
      return this.modifiers;
   }

   @Override
   public final String toString(int format) {
      // Only format 0 is supported; any other value throws InvalidArgumentException.
      switch(format) {
      case 0:
         return this.describeColor();
      default:
         throw new InvalidArgumentException();
      }
   }

   @Override
   public final void copyFrom(ColorState source) {
      // Delegates to copyState, which copies the fields and then bumps this model's revision.
      this.copyState(source);
   }

   final SchemeRef getSchemeRef() {
      // Resolution runs only while the cache is null, so repeated calls reuse the first non-null
      // reference until setParent clears it; the arrays serve as out parameters for LazyResolver.
      if (this.schemeRef == null) {
         SchemeRef[] refs = new SchemeRef[]{this.schemeRef};
         SchemeLookup[] lookups = new SchemeLookup[]{null};
         LazyResolver.resolveSchemeRef(this.parent, refs, lookups);
         this.schemeRef = refs[0];
         SchemeLookup lookup = lookups[0];
      }

      return this.schemeRef;
   }

   final SchemeColors getColorScheme() {
      // Returns null when no scheme reference could be resolved; otherwise the second getSchemeRef
      // call hits the cache filled by the first.
      return (SchemeColors)(this.getSchemeRef() != null ? this.getSchemeRef().getScheme() : null);
   }

   final ColorHolder getHolder() {
      return this.holder;
   }

   final RgbTriple getBaseColor() {
      // Passes no transform, so scheme index 12 never takes a caller-supplied color on this path.
      return this.computeColor(null);
   }

   final ArgbColor toRgbValue() {
      RgbTriple color = this.getBaseColor();
      // Each channel: NaN becomes 0, then it is multiplied by 255, clamped to 0 to 255 and
      // rounded; e.g. 0.2 gives 51, 1.2 gives 306 and then 255, and an undefined model with all
      // NaN gives 0, 0, 0.
      return ArgbColor.fromRgb(NumberUtil.toInt(MathHelper.round(RgbTriple.clamp((!FloatUtil.isNaN(color.red) ? color.red : 0.0F) * 255.0F, 0.0F, 255.0F)), 14), NumberUtil.toInt(MathHelper.round(RgbTriple.clamp((!FloatUtil.isNaN(color.green) ? color.green : 0.0F) * 255.0F, 0.0F, 255.0F)), 14), NumberUtil.toInt(MathHelper.round(RgbTriple.clamp((!FloatUtil.isNaN(color.blue) ? color.blue : 0.0F) * 255.0F, 0.0F, 255.0F)), 14));
   }

   final RgbTriple getMutableColor() {
      // Same steps as resolveColor, but the modified triple is returned as it is, so callers keep
      // working in fractional RGB.
      RgbTriple color = this.getBaseColor();
      this.modifiers.apply(color);
      return color;
   }

   final void copyState(ColorState source) {
      this.copyFields(source);
      this.markChanged();
   }

   final void copyFields(ColorState source) {
      // The cast requires source to be a ColorModel2; any other ColorState fails with
      // ClassCastException. Parent, cached scheme lookups and revision are not copied, so this
      // model keeps resolving scheme colors through its own ancestors.
      ColorModel2 other = (ColorModel2)source;
      this.firstComponent = other.firstComponent;
      this.secondComponent = other.secondComponent;
      this.thirdComponent = other.thirdComponent;
      this.mode = other.getMode();
      this.index = other.index;
      this.getHolder().setColor(other.getHolder().getColor().copy());
      this.modifiers.assign((ModifierList)source.getModifiers(), true);
   }

   final void setFromValue(ArgbColor color) {
      // applyColor already bumps the revision, so this path raises it by two.
      this.applyColor(color.copy());
      this.markChanged();
   }

   /**
    * Index and holder color are kept; in mode -1 computeColor, equals and hashCode ignore them,
    * and setMode resets index when an index form is chosen again.
    */
   final void reset() {
      this.mode = -1;
      this.thirdComponent = 0.0F;
      this.secondComponent = 0.0F;
      this.firstComponent = 0.0F;
      this.modifiers.clear();
      this.markChanged();
   }

   /**
    * Produces fractional RGB for the stored form, without modifiers; colorTransform is read only
    * in scheme form for index 12.
    */
   final RgbTriple computeColor(RgbTriple colorTransform) {
      switch(this.mode) {
      case 0:
         // Byte form divides by 255, e.g. 51 becomes 0.2.
         return new RgbTriple(this.firstComponent / 255.0F, this.secondComponent / 255.0F, this.thirdComponent / 255.0F);
      case 1:
         return new RgbTriple(this.firstComponent, this.secondComponent, this.thirdComponent);
      case 2:
         return HslConverter.hslToRgb(this.firstComponent, this.secondComponent, this.thirdComponent);
      case 3:
         int schemeIndex = this.getSchemeIndex();
         // Walks up the parent chain to the nearest ColorScheme; with no such ancestor the loop
         // ends at null and the first branch below is skipped.
         ColorParent ancestor = this.parent;

         while(ancestor != null && !NumberUtil.isInstance(ancestor, ColorScheme.class)) {
            ancestor = ancestor.getParent();
         }

         // When that scheme's color map is enabled or its override active, the index is translated
         // through the map and the mapped color used, taking precedence over both the index 12
         // rule and the scheme reference.
         if (NumberUtil.isInstance(ancestor, ColorScheme.class) && (((ColorScheme)ancestor).getColorMap().isEnabled() || ((ColorScheme)ancestor).getOverride().isActive())) {
            byte mappedIndex = ((ColorScheme)ancestor).getColorMap().mapIndex(this.getSchemeIndex());
            return new RgbTriple(((ColorScheme)ancestor).getMappedColor(mappedIndex).copy());
         } else if (schemeIndex == 12 && colorTransform != null) {
            // scheme index 12 takes the color supplied by the caller
            return new RgbTriple(colorTransform);
         } else {
            // Otherwise the lazily resolved scheme supplies the color, but only if its parent
            // scheme, climbed one more level when that parent is itself a SchemeColors, is
            // non-null; a null scheme or missing owner gives black.
            SchemeColors scheme = this.getColorScheme();
            SchemeHolder owner = scheme != null ? scheme.getParentScheme() : null;
            if (NumberUtil.isInstance(owner, SchemeColors.class)) {
               owner = ((SchemeColors)owner).getParentScheme();
            }

            return owner != null ? scheme.getSchemeColor(this.getSchemeIndex()).getRgb() : new RgbTriple(0.0F, 0.0F, 0.0F);
         }
      case 4:
         // The index is masked to its low seven bits before the lookup, and the chosen entry is
         // wrapped in a new RgbTriple.
         return new RgbTriple(systemColors[this.index & 127]);
      case 5:
         return new RgbTriple(presetColors[this.index]);
      default:
         // Mode -1 or any unknown mode gives NaN in every channel, which toRgbValue later reads as
         // black.
         return new RgbTriple(Float.NaN, Float.NaN, Float.NaN);
      }
   }

   /**
    * Same as computeColor except that in scheme form the scheme comes from the argument instead of
    * getColorScheme, letting callers resolve against a scheme other than the one this model's
    * ancestors provide; the argument is cast to SchemeColors.
    */
   final RgbTriple computeColorIn(SchemeContext scheme, RgbTriple colorTransform) {
      switch(this.mode) {
      case 0:
         return new RgbTriple(this.firstComponent / 255.0F, this.secondComponent / 255.0F, this.thirdComponent / 255.0F);
      case 1:
         return new RgbTriple(this.firstComponent, this.secondComponent, this.thirdComponent);
      case 2:
         return HslConverter.hslToRgb(this.firstComponent, this.secondComponent, this.thirdComponent);
      case 3:
         int schemeIndex = this.getSchemeIndex();
         ColorParent ancestor = this.parent;

         while(ancestor != null && !NumberUtil.isInstance(ancestor, ColorScheme.class)) {
            ancestor = ancestor.getParent();
         }

         if (NumberUtil.isInstance(ancestor, ColorScheme.class) && (((ColorScheme)ancestor).getColorMap().isEnabled() || ((ColorScheme)ancestor).getOverride().isActive())) {
            byte key = ((ColorScheme)ancestor).getColorMap().mapIndex(this.getSchemeIndex());
            return new RgbTriple(((ColorScheme)ancestor).getMappedColor(key).copy());
         } else if (schemeIndex == 12 && colorTransform != null) {
            return new RgbTriple(colorTransform);
         } else {
            // A null scheme leaves owner null, so the result is black.
            SchemeHolder owner = scheme != null ? ((SchemeColors)scheme).getParentScheme() : null;
            if (NumberUtil.isInstance(owner, SchemeColors.class)) {
               owner = ((SchemeColors)owner).getParentScheme();
            }

            return owner != null ? ((SchemeColors)scheme).getSchemeColor(this.getSchemeIndex()).getRgb() : new RgbTriple(0.0F, 0.0F, 0.0F);
         }
      case 4:
         return new RgbTriple(systemColors[this.index & 127]);
      case 5:
         return new RgbTriple(presetColors[this.index]);
      default:
         return new RgbTriple(Float.NaN, Float.NaN, Float.NaN);
      }
   }

   final RgbTriple resolveSchemeColor(SchemeContext scheme) {
      // Resolves against the given scheme with no index 12 color and applies the modifiers,
      // returning fractional RGB.
      RgbTriple color = this.computeColorIn(scheme, null);
      this.modifiers.apply(color);
      return color;
   }

   final RgbTriple resolveSchemeColorWith(SchemeContext scheme, RgbTriple colorTransform) {
      // Like resolveSchemeColor, except scheme index 12 can take colorTransform when no color map
      // applies.
      RgbTriple color = this.computeColorIn(scheme, colorTransform);
      this.modifiers.apply(color);
      return color;
   }

   final ArgbColor resolveSchemeValue(SchemeContext scheme, RgbTriple colorTransform) {
      // Like resolveSchemeColorWith, with the result converted to an ArgbColor.
      RgbTriple color = this.computeColorIn(scheme, colorTransform);
      this.modifiers.apply(color);
      return color.toColor();
   }

   final ArgbColor toColorValue(RgbTriple colorTransform) {
      // Uses this model's own scheme lookup; describeColor passes RgbTriple.FALLBACK here as the
      // index 12 color.
      RgbTriple color = this.computeColor(colorTransform);
      this.modifiers.apply(color);
      return color.toColor();
   }

   /**
    * Writes raw values and mode with no conversion or clamping, so callers must pass units
    * matching mode: 0 to 255 for mode 0, fractions for mode 1, hue, saturation and lightness for
    * mode 2.
    */
   final void setComponents(float first, float second, float third, int mode) {
      this.firstComponent = first;
      this.secondComponent = second;
      this.thirdComponent = third;
      this.mode = mode;
      this.markChanged();
   }

   /**
    * Like setSystemIndex, but the resolved color is put into the holder after setMode(4), which
    * would otherwise have left it empty.
    */
   final void setSystemColorWith(int index, ArgbColor resolved) {
      if (index == -1 && this.mode == 4) {
         this.setMode(0);
      } else {
         if (this.mode != 4) {
            this.setMode(4);
         }

         this.index = index;
         this.getHolder().setColor(resolved.copy());
         this.markChanged();
      }
   }

   final void setParent(ColorParent parent) {
      this.parent = parent;
      // Dropping schemeRef makes the next scheme read resolve against the new ancestors.
      this.schemeRef = null;
      this.markChanged();
   }

   @Override
   public final long getRevision() {
      // Both counters are taken modulo 2^32 and summed in that range, e.g. 3 own edits and 4
      // modifier edits give 7; an edit to either raises the sum unless it wraps.
      return (this.revision & 0xffffffffL) + (this.modifiers.getRevision() & 0xffffffffL) & 0xffffffffL;
   }

   private void markChanged() {
      ++this.revision;
   }

   /**
    * Builds a short text form: a color name for some presets, otherwise #rrggbb, followed by the
    * scheme index in brackets for scheme colors, e.g. white [4] or #ff0000 [2].
    */
   private String describeColor() {
      TextBuilder builder = new TextBuilder();
      int schemeIndex = -1;
      ColorState state = this;
      String name = null;
      // In scheme form the description looks through to the scheme's own entry, or to a new black
      // model when no scheme with a parent is found; schemeIndex keeps this model's index for the
      // suffix.
      if (state.getMode() == 3) {
         schemeIndex = state.getSchemeIndex();
         SchemeColors scheme = this.getColorScheme();
         if (scheme != null && scheme.getParentScheme() != null) {
            state = scheme.getSchemeColor(state.getSchemeIndex());
         } else {
            state = new ColorModel2((ColorParent)null, ArgbColor.getBlack().copy(), (ColorHolder)null);
         }
      }

      // Only 16 preset positions have names; each number is the position of the same-named getter
      // in presetColors.
      if (state.getMode() == 5) {
         switch(state.getPresetIndex()) {
         case 2:
            name = "aqua";
            break;
         case 7:
            name = "black";
            break;
         case 9:
            name = "blue";
            break;
         case 45:
            name = "fuchsia";
            break;
         case 50:
            name = "gray";
            break;
         case 51:
            name = "green";
            break;
         case 76:
            name = "lime";
            break;
         case 80:
            name = "maroon";
            break;
         case 95:
            name = "navy";
            break;
         case 97:
            name = "olive";
            break;
         case 112:
            name = "purple";
            break;
         case 113:
            name = "red";
            break;
         case 122:
            name = "silver";
            break;
         case 130:
            name = "teal";
            break;
         case 136:
            name = "white";
            break;
         case 138:
            name = "yellow";
         }
      }

      // a named or scheme form is only used when no modifier changes the color
      if (name != null || schemeIndex >= 0) {
         // One non-identity modifier, either on this model or on the scheme entry looked through
         // above, drops both the name and the bracketed index, leaving plain hex.
         int modified = 0;
         for(int i = 0; i < this.getModifiers().size(); ++i) {
            if (!((Modifier2)this.getModifiers().get(i)).isIdentity()) {
               modified = 1;
               break;
            }
         }

         if (modified == 0 && state != this) {
            for(int i = 0; i < state.getModifiers().size(); ++i) {
               if (!((Modifier2)state.getModifiers().get(i)).isIdentity()) {
                  modified = 1;
                  break;
               }
            }
         }

         if (modified != 0) {
            name = null;
            schemeIndex = -1;
         }
      }

      // The hex always comes from this model's fully modified color, not from state; state only
      // supplies the preset name and the extra modifier check.
      ArgbColor color = this.toColorValue(RgbTriple.FALLBACK).copy();
      if (name != null) {
         builder.append(name);
      } else {
         // Each channel is formatted as two hex digits, so 5, 160, 255 prints as #05a0ff.
         builder.appendFormat("#{0:x2}{1:x2}{2:x2}", color.getR(), color.getG(), color.getB());
      }

      if (schemeIndex >= 0) {
         builder.appendFormat(" [{0}]", schemeIndex);
      }

      return builder.toString();
   }

   @Override
   public final ColorParent getParent() {
      return this.parent;
   }

   @Override
   public final SchemeHolder getOwningScheme() {
      // The lookup fills the one-element array as an out parameter; while it yields null, each
      // call repeats it.
      if (this.owningScheme == null) {
         SchemeHolder[] holders = new SchemeHolder[]{this.owningScheme};
         LazyResolver.resolveAncestor(SchemeHolder.class, this.parent, holders);
         this.owningScheme = holders[0];
      }

      return this.owningScheme;
   }

   @Override
   public boolean equals(Object obj) {
      // Models with different modes are never equal, even when they resolve to the same color;
      // parent and revision are not compared.
      if (ObjectUtil.referenceEquals(this, obj)) {
         return true;
      }

      ColorModel2 other = NumberUtil.asType(obj, ColorModel2.class);
      if (other == null) {
         // The class extends Object, so this falls back to identity, which already failed above,
         // and yields false.
         return super.equals(obj);
      }

      if (this.mode != other.getMode()) {
         return false;
      }

      switch(this.mode) {
      case 0:
      case 1:
      case 2:
         // Components are compared with ==, so NaN components left by an empty color make two
         // otherwise identical models unequal.
         if (this.firstComponent == other.firstComponent && this.secondComponent == other.secondComponent && this.thirdComponent == other.thirdComponent) {
            break;
         }

         return false;
      case 3:
      case 4:
      case 5:
         // Index forms also require the holder colors to match, not just the index.
         if (this.index == other.index && !ArgbColor.notEquals(this.getHolder().getColor(), other.getHolder().getColor())) {
            break;
         }

         return false;
      default:
         break;
      }

      // Modifiers must match in count and in order; in mode -1 they are the only thing compared.
      ModifierSet ownModifiers = this.getModifiers();
      ModifierSet otherModifiers = other.getModifiers();
      if (ownModifiers.size() != otherModifiers.size()) {
         return false;
      }

      for(int i = 0; i < this.getModifiers().size(); ++i) {
         if (!ownModifiers.get(i).equals(otherModifiers.get(i))) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Uses only what equals compares for the current mode, so equal models hash alike; e.g. mode
      // 0 with 255, 0, 0 gives 0 + 100 * 255 = 25500.
      int hash = this.mode;
      if (this.mode >= 0 && this.mode <= 2) {
         hash += NumberUtil.toInt(100.0F * (this.firstComponent + this.secondComponent + this.thirdComponent), 13);
      } else if (this.mode >= 3 && this.mode <= 5) {
         hash += this.index;
      }

      return hash;
   }

   @Override
   public String toString() {
      // Mode 3 is the only case that also resolves the color, appending its modified value after
      // the scheme entry's name; mode -1 and unknown modes print as undefined.
      switch(this.mode) {
      case 0:
         return StringHelper.format("RGB color: {0}, {1}, {2}", new Object[]{Byte.valueOf(this.getRed()), Byte.valueOf(this.getGreen()), Byte.valueOf(this.getBlue())});
      case 1:
         return StringHelper.format("RGB percentage: {0}, {1}, {2}", new Object[]{Float.valueOf(this.getRedPercentage()), Float.valueOf(this.getGreenPercentage()), Float.valueOf(this.getBluePercentage())});
      case 2:
         return StringHelper.format("HSL color: {0}, {1}, {2}", new Object[]{Float.valueOf(this.getHue()), Float.valueOf(this.getSaturation()), Float.valueOf(this.getLightness())});
      case 3:
         return StringHelper.concat(StringHelper.format("Scheme color: {0}", new Object[]{EnumHelper.getName(SchemeColorKind.class, this.getSchemeIndex())}), " = ", this.resolveColor().toString());
      case 4:
         return StringHelper.format("System color: {0}", new Object[]{EnumHelper.getName(SystemColorKind.class, this.getSystemIndex())});
      case 5:
         return StringHelper.format("Preset color: {0}", new Object[]{EnumHelper.getName(PresetColorKind.class, this.getPresetIndex())});
      default:
         return "Undefined color";
      }
   }

   static {
      systemColors = new RgbTriple[]{new RgbTriple(SystemColors.getScrollBar().copy()), new RgbTriple(SystemColors.getDesktop().copy()), new RgbTriple(SystemColors.getActiveCaption().copy()), new RgbTriple(SystemColors.getInactiveCaption().copy()), new RgbTriple(SystemColors.getMenu().copy()), new RgbTriple(SystemColors.getWindow().copy()), new RgbTriple(SystemColors.getWindowFrame().copy()), new RgbTriple(SystemColors.getMenuText().copy()), new RgbTriple(SystemColors.getWindowText().copy()), new RgbTriple(SystemColors.getActiveCaptionText().copy()), new RgbTriple(SystemColors.getActiveBorder().copy()), new RgbTriple(SystemColors.getInactiveBorder().copy()), new RgbTriple(SystemColors.getAppWorkspace().copy()), new RgbTriple(SystemColors.getHighlight().copy()), new RgbTriple(SystemColors.getHighlightText().copy()), new RgbTriple(SystemColors.getControl().copy()), new RgbTriple(SystemColors.getControlDark().copy()), new RgbTriple(SystemColors.getGrayText().copy()), new RgbTriple(SystemColors.getControlText().copy()), new RgbTriple(SystemColors.getInactiveCaptionText().copy()), new RgbTriple(SystemColors.getControlLightLight().copy()), new RgbTriple(SystemColors.getControlDark().copy()), new RgbTriple(SystemColors.getControlLightLight().copy()), new RgbTriple(SystemColors.getInfoText().copy()), new RgbTriple(SystemColors.getInfo().copy()), new RgbTriple(SystemColors.getHotTrack().copy()), new RgbTriple(SystemColors.getActiveCaption().copy()), new RgbTriple(SystemColors.getInactiveCaption().copy()), new RgbTriple(SystemColors.getHighlight().copy()), new RgbTriple(SystemColors.getMenu().copy())};
      presetColors = new RgbTriple[]{new RgbTriple(ArgbColor.getAliceBlue().copy()), new RgbTriple(ArgbColor.getAntiqueWhite().copy()), new RgbTriple(ArgbColor.getAqua().copy()), new RgbTriple(ArgbColor.getAquamarine().copy()), new RgbTriple(ArgbColor.getAzure().copy()), new RgbTriple(ArgbColor.getBeige().copy()), new RgbTriple(ArgbColor.getBisque().copy()), new RgbTriple(ArgbColor.getBlack().copy()), new RgbTriple(ArgbColor.getBlanchedAlmond().copy()), new RgbTriple(ArgbColor.getBlue().copy()), new RgbTriple(ArgbColor.getBlueViolet().copy()), new RgbTriple(ArgbColor.getBrown().copy()), new RgbTriple(ArgbColor.getBurlyWood().copy()), new RgbTriple(ArgbColor.getCadetBlue().copy()), new RgbTriple(ArgbColor.getChartreuse().copy()), new RgbTriple(ArgbColor.getChocolate().copy()), new RgbTriple(ArgbColor.getCoral().copy()), new RgbTriple(ArgbColor.getCornflowerBlue().copy()), new RgbTriple(ArgbColor.getCornsilk().copy()), new RgbTriple(ArgbColor.getCrimson().copy()), new RgbTriple(ArgbColor.getCyan().copy()), new RgbTriple(ArgbColor.getDarkBlue().copy()), new RgbTriple(ArgbColor.getDarkCyan().copy()), new RgbTriple(ArgbColor.getDarkGoldenrod().copy()), new RgbTriple(ArgbColor.getDarkGray().copy()), new RgbTriple(ArgbColor.getDarkGreen().copy()), new RgbTriple(ArgbColor.getDarkKhaki().copy()), new RgbTriple(ArgbColor.getDarkMagenta().copy()), new RgbTriple(ArgbColor.getDarkOliveGreen().copy()), new RgbTriple(ArgbColor.getDarkOrange().copy()), new RgbTriple(ArgbColor.getDarkOrchid().copy()), new RgbTriple(ArgbColor.getDarkRed().copy()), new RgbTriple(ArgbColor.getDarkSalmon().copy()), new RgbTriple(ArgbColor.getDarkSeaGreen().copy()), new RgbTriple(ArgbColor.getDarkSlateBlue().copy()), new RgbTriple(ArgbColor.getDarkSlateGray().copy()), new RgbTriple(ArgbColor.getDarkTurquoise().copy()), new RgbTriple(ArgbColor.getDarkViolet().copy()), new RgbTriple(ArgbColor.getDeepPink().copy()), new RgbTriple(ArgbColor.getDeepSkyBlue().copy()), new RgbTriple(ArgbColor.getDimGray().copy()), new RgbTriple(ArgbColor.getDodgerBlue().copy()), new RgbTriple(ArgbColor.getFirebrick().copy()), new RgbTriple(ArgbColor.getFloralWhite().copy()), new RgbTriple(ArgbColor.getForestGreen().copy()), new RgbTriple(ArgbColor.getFuchsia().copy()), new RgbTriple(ArgbColor.getGainsboro().copy()), new RgbTriple(ArgbColor.getGhostWhite().copy()), new RgbTriple(ArgbColor.getGold().copy()), new RgbTriple(ArgbColor.getGoldenrod().copy()), new RgbTriple(ArgbColor.getGray().copy()), new RgbTriple(ArgbColor.getGreen().copy()), new RgbTriple(ArgbColor.getGreenYellow().copy()), new RgbTriple(ArgbColor.getHoneydew().copy()), new RgbTriple(ArgbColor.getHotPink().copy()), new RgbTriple(ArgbColor.getIndianRed().copy()), new RgbTriple(ArgbColor.getIndigo().copy()), new RgbTriple(ArgbColor.getIvory().copy()), new RgbTriple(ArgbColor.getKhaki().copy()), new RgbTriple(ArgbColor.getLavender().copy()), new RgbTriple(ArgbColor.getLavenderBlush().copy()), new RgbTriple(ArgbColor.getLawnGreen().copy()), new RgbTriple(ArgbColor.getLemonChiffon().copy()), new RgbTriple(ArgbColor.getLightBlue().copy()), new RgbTriple(ArgbColor.getLightCoral().copy()), new RgbTriple(ArgbColor.getLightCyan().copy()), new RgbTriple(ArgbColor.getLightGoldenrodYellow().copy()), new RgbTriple(ArgbColor.getLightGray().copy()), new RgbTriple(ArgbColor.getLightGreen().copy()), new RgbTriple(ArgbColor.getLightPink().copy()), new RgbTriple(ArgbColor.getLightSalmon().copy()), new RgbTriple(ArgbColor.getLightSeaGreen().copy()), new RgbTriple(ArgbColor.getLightSkyBlue().copy()), new RgbTriple(ArgbColor.getLightSlateGray().copy()), new RgbTriple(ArgbColor.getLightSteelBlue().copy()), new RgbTriple(ArgbColor.getLightYellow().copy()), new RgbTriple(ArgbColor.getLime().copy()), new RgbTriple(ArgbColor.getLimeGreen().copy()), new RgbTriple(ArgbColor.getLinen().copy()), new RgbTriple(ArgbColor.getMagenta().copy()), new RgbTriple(ArgbColor.getMaroon().copy()), new RgbTriple(ArgbColor.getMediumAquamarine().copy()), new RgbTriple(ArgbColor.getMediumBlue().copy()), new RgbTriple(ArgbColor.getMediumOrchid().copy()), new RgbTriple(ArgbColor.getMediumPurple().copy()), new RgbTriple(ArgbColor.getMediumSeaGreen().copy()), new RgbTriple(ArgbColor.getMediumSlateBlue().copy()), new RgbTriple(ArgbColor.getMediumSpringGreen().copy()), new RgbTriple(ArgbColor.getMediumTurquoise().copy()), new RgbTriple(ArgbColor.getMediumVioletRed().copy()), new RgbTriple(ArgbColor.getMidnightBlue().copy()), new RgbTriple(ArgbColor.getMintCream().copy()), new RgbTriple(ArgbColor.getMistyRose().copy()), new RgbTriple(ArgbColor.getMoccasin().copy()), new RgbTriple(ArgbColor.getNavajoWhite().copy()), new RgbTriple(ArgbColor.getNavy().copy()), new RgbTriple(ArgbColor.getOldLace().copy()), new RgbTriple(ArgbColor.getOlive().copy()), new RgbTriple(ArgbColor.getOliveDrab().copy()), new RgbTriple(ArgbColor.getOrange().copy()), new RgbTriple(ArgbColor.getOrangeRed().copy()), new RgbTriple(ArgbColor.getOrchid().copy()), new RgbTriple(ArgbColor.getPaleGoldenrod().copy()), new RgbTriple(ArgbColor.getPaleGreen().copy()), new RgbTriple(ArgbColor.getPaleTurquoise().copy()), new RgbTriple(ArgbColor.getPaleVioletRed().copy()), new RgbTriple(ArgbColor.getPapayaWhip().copy()), new RgbTriple(ArgbColor.getPeachPuff().copy()), new RgbTriple(ArgbColor.getPeru().copy()), new RgbTriple(ArgbColor.getPink().copy()), new RgbTriple(ArgbColor.getPlum().copy()), new RgbTriple(ArgbColor.getPowderBlue().copy()), new RgbTriple(ArgbColor.getPurple().copy()), new RgbTriple(ArgbColor.getRed().copy()), new RgbTriple(ArgbColor.getRosyBrown().copy()), new RgbTriple(ArgbColor.getRoyalBlue().copy()), new RgbTriple(ArgbColor.getSaddleBrown().copy()), new RgbTriple(ArgbColor.getSalmon().copy()), new RgbTriple(ArgbColor.getSandyBrown().copy()), new RgbTriple(ArgbColor.getSeaGreen().copy()), new RgbTriple(ArgbColor.getSeaShell().copy()), new RgbTriple(ArgbColor.getSienna().copy()), new RgbTriple(ArgbColor.getSilver().copy()), new RgbTriple(ArgbColor.getSkyBlue().copy()), new RgbTriple(ArgbColor.getSlateBlue().copy()), new RgbTriple(ArgbColor.getSlateGray().copy()), new RgbTriple(ArgbColor.getSnow().copy()), new RgbTriple(ArgbColor.getSpringGreen().copy()), new RgbTriple(ArgbColor.getSteelBlue().copy()), new RgbTriple(ArgbColor.getTan().copy()), new RgbTriple(ArgbColor.getTeal().copy()), new RgbTriple(ArgbColor.getThistle().copy()), new RgbTriple(ArgbColor.getTomato().copy()), new RgbTriple(ArgbColor.getTurquoise().copy()), new RgbTriple(ArgbColor.getViolet().copy()), new RgbTriple(ArgbColor.getWheat().copy()), new RgbTriple(ArgbColor.getWhite().copy()), new RgbTriple(ArgbColor.getWhiteSmoke().copy()), new RgbTriple(ArgbColor.getYellow().copy()), new RgbTriple(ArgbColor.getYellowGreen().copy())};
   }
}
