package com.belvovio.search.internal.c.a.i.internal.txt2;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.lib.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.vendor.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.lib.imaging.internal.Exceptions.Collections.Generic.KeyNotFoundException;
import com.belvovio.search.internal.vendor.lib.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassDefinition;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.nodes.DoubleArrayField;
import com.belvovio.search.internal.c.a.i.internal.nodes.DoubleField;
import com.belvovio.search.internal.c.a.i.internal.nodes.EnumField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntField;
import com.belvovio.search.internal.c.a.i.internal.nodes.UnitKind;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.vendor.lib.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.vendor.lib.imaging.system.EnumUtils;
import com.belvovio.search.internal.vendor.lib.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.vendor.lib.imaging.system.collections.Generic.ObjectList;

public abstract class WarpBase extends PsBlock {
   private PsDescriptor[] elements;
   private ClassNode customEnvelope;
   private int mode;
   private int sampleCount;
   private int gridSize;
   private String name;
   private PsKey displayName;
   private Dictionary2<String, PsDescriptor> elementsByKey;
   private PsDescriptor topField;
   private PsDescriptor leftField;
   private PsDescriptor bottomField;
   private PsDescriptor rightField;
   private double[] coefficients;
   private final CodecMatcher listeners = new CodecMatcher();
   private int gridU;
   private int gridV;
   private int resolution;
   private int flags;
   private boolean custom;
   private int unitTypeCode = 592476268;
   private EnumField warpStyleField;
   private EnumField warpRotateField;
   private DoubleField warpValueField;
   private DoubleField warpPerspectiveField;
   private DoubleField warpPerspectiveOtherField;
   private IntField uOrderField;
   private IntField vOrderField;
   private DoubleArrayField horizontalMeshField;
   private DoubleArrayField verticalMeshField;

   WarpBase(CodecMatcher source, boolean custom) {
      this();
      source.copyTo(this.listeners);
      this.custom = custom;
      this.gridV = 1;
      this.gridU = 1;
      this.resolution = 16;
   }

   WarpBase() {
      this.sampleCount = 16;
      this.mode = 3;
      this.name = "\u0000";
      this.displayName = new PsKey("warp");
      this.coefficients = new double[8];
      this.resetElementMap();
   }

   public final int getWarpType() {
      return this.mode;
   }

   public final void setWarpType(int mode) {
      this.mode = mode;
   }

   public CodecMatcher getListeners() {
      return this.listeners;
   }

   public void registerWith(CodecMatcher target) {
      target.copyTo(this.listeners);
   }

   public final boolean isCustom() {
      return this.custom;
   }

   public int getGridU() {
      return this.gridU;
   }

   public void setGridU(int gridU) {
      this.gridU = gridU;
   }

   public int getGridV() {
      return this.gridV;
   }

   public void setGridV(int gridV) {
      this.gridV = gridV;
   }

   public int getResolution() {
      return this.resolution;
   }

   public void setResolution(int resolution) {
      this.resolution = resolution;
   }

   public int getFlags() {
      return this.flags;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

   public final double getLeft() {
      return this.getFieldValue(this.leftField, "Left");
   }

   public final void setLeft(double value) {
      this.setFieldValue(this.leftField, value);
   }

   public final double getTop() {
      return this.getFieldValue(this.topField, "Top");
   }

   public final void setTop(double value) {
      this.setFieldValue(this.topField, value);
   }

   public final double getRight() {
      return this.getFieldValue(this.rightField, "Right");
   }

   public final void setRight(double value) {
      this.setFieldValue(this.rightField, value);
   }

   public final double getBottom() {
      return this.getFieldValue(this.bottomField, "Bottom");
   }

   public final void setBottom(double value) {
      this.setFieldValue(this.bottomField, value);
   }

   public final Rectangle2 getBounds() {
      return Rectangle2.fromLeftTopRightBottom(TypeUtils.toInt(MathUtil.round(this.getLeft())), TypeUtils.toInt(MathUtil.round(this.getTop())), TypeUtils.toInt(MathUtil.round(this.getRight())), TypeUtils.toInt(MathUtil.round(this.getBottom())));
   }

   public final void setBounds(Rectangle2 bounds) {
      this.setLeft(bounds.getLeft());
      this.setTop(bounds.getTop());
      this.setRight(bounds.getRight());
      this.setBottom(bounds.getBottom());
   }

   public double[] getCoefficients() {
      return this.coefficients;
   }

   public void setCoefficients(double[] coefficients) {
      this.coefficients = coefficients;
   }

   @Override
   public int getTypeId() {
      return 943868237;
   }

   public PsDescriptor[] getElements() {
      return this.elements;
   }

   public void setElements(PsDescriptor[] elements) {
      this.elements = elements;
      this.resetElementMap();
      this.assignElements();
   }

   final String getSeparator() {
      return this.name;
   }

   final PsKey getName() {
      return this.displayName;
   }

   public final void setName(PsKey displayName) {
      if (displayName == null) {
         throw new ArgumentNullException("value");
      } else {
         this.displayName = displayName;
      }
   }

   public final int getGridSize() {
      return this.gridSize;
   }

   public final int getSampleCount() {
      return this.sampleCount;
   }

   PsDescriptor[] getElementsInternal() {
      return this.elements;
   }

   void setElementsInternal(PsDescriptor[] elements) {
      this.elements = elements;
   }

   abstract void apply();

   final void resetElementMap() {
      this.elementsByKey = new Dictionary2<>();
   }

   final PsDescriptor[] createDefaultElements() {
      ObjectList list = new ObjectList<>(9);
      this.topField = IntDoubleField.create(new PsKey("Top "), this.unitTypeCode, 0.0D);
      this.leftField = IntDoubleField.create(new PsKey("Left"), this.unitTypeCode, 0.0D);
      this.bottomField = IntDoubleField.create(new PsKey("Btom"), this.unitTypeCode, 0.0D);
      this.rightField = IntDoubleField.create(new PsKey("Rght"), this.unitTypeCode, 0.0D);
      this.warpStyleField = new EnumField(new PsKey("warpStyle"), new PsKey("warpStyle"), new PsKey(this.custom ? "warpCustom" : "warpNone"));
      list.add(this.warpStyleField);
      this.warpRotateField = new EnumField(new PsKey("warpRotate"), new PsKey("Ornt"), new PsKey("Hrzn"));
      list.add(this.warpRotateField);
      this.warpValueField = new DoubleField(new PsKey("warpValue"));
      this.warpValueField.setValue(0.0D);
      list.addItem(this.warpValueField);
      list.addItem(new ClassNode(new PsKey("bounds"), new PsKey("Rctn"), "\u0000", new PsDescriptor[]{this.topField, this.leftField, this.bottomField, this.rightField}));
      this.warpPerspectiveField = new DoubleField(new PsKey("warpPerspective"));
      this.warpPerspectiveField.setValue(0.0D);
      list.addItem(this.warpPerspectiveField);
      this.warpPerspectiveOtherField = new DoubleField(new PsKey("warpPerspectiveOther"));
      this.warpPerspectiveOtherField.setValue(0.0D);
      list.addItem(this.warpPerspectiveOtherField);
      this.uOrderField = new IntField(new PsKey("uOrder"));
      this.uOrderField.setValue(4);
      list.addItem(this.uOrderField);
      this.vOrderField = new IntField(new PsKey("vOrder"));
      this.vOrderField.setValue(4);
      list.addItem(this.vOrderField);
      if (this.custom) {
         list.addItem(this.createCustomEnvelope());
      }

      return (PsDescriptor[]) list.toArray(new PsDescriptor[0]);
   }

   final void applyElements(String structureKey, PsDescriptor[] items, Dictionary2<String, Callback<PsDescriptor>> handlers) {
      this.applyElements(structureKey, items, handlers, null);
   }

   // Registers each item by its key, hands it to the matching handler and fails if an expected key was not supplied.
   final void applyElements(String structureKey, PsDescriptor[] items, Dictionary2<String, Callback<PsDescriptor>> handlers, String[] optionalKeys) {
      ObjectList missingKeys = new ObjectList<>(handlers.getKeys());

      for (PsDescriptor item : items) {
         String key = item.getKey().getKeyName();
         this.elementsByKey.set_Item(key, item);
         missingKeys.removeItem(key);

         try {
            handlers.get_Item(key).invoke(item);
         } catch (KeyNotFoundException ignored) {
         } catch (ClassCastException e) {
            throw new InvalidTypeException(StringHelper.format("The substructure type with key `{0}` of the smart object resource structure with key `{1}` is unexpected.", new Object[]{key, structureKey}), e);
         }
      }

      if (optionalKeys != null) {
         for (String key : optionalKeys) {
            missingKeys.removeItem(key);
         }
      }

      if (missingKeys.size() > 0) {
         throw new InvalidTypeException(StringHelper.format("Assigned {0} items miss the expected keys: {1}", new Object[]{StringHelper.trimEnd(structureKey, new char[]{'\u0000'}), StringHelper.join(",", (String[]) missingKeys.toArray(new String[0]))}));
      }
   }

   final void assignElements() {
      Dictionary2 handlers = new Dictionary2<>();
      handlers.addItem("bounds", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.loadBounds((ClassNode) item);
         }
      });
      handlers.addItem("warpStyle", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.warpStyleField = (EnumField) item;
         }
      });
      handlers.addItem("warpRotate", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.warpRotateField = (EnumField) item;
         }
      });
      handlers.addItem("warpValue", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.warpValueField = (DoubleField) item;
         }
      });
      handlers.addItem("warpPerspective", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.warpPerspectiveField = (DoubleField) item;
         }
      });
      handlers.addItem("warpPerspectiveOther", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.warpPerspectiveOtherField = (DoubleField) item;
         }
      });
      handlers.addItem("uOrder", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.uOrderField = (IntField) item;
         }
      });
      handlers.addItem("vOrder", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.vOrderField = (IntField) item;
         }
      });
      handlers.addItem("customEnvelopeWarp", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.loadMeshPoints((ClassNode) item);
         }
      });
      this.applyElements("warp", this.elements, handlers, new String[]{"customEnvelopeWarp"});
   }

   private double getFieldValue(PsDescriptor field, String propertyName) {
      DoubleField doubleField = TypeUtils.as(field, DoubleField.class);
      if (doubleField != null) {
         return doubleField.getValue();
      }

      IntDoubleField unitField = (IntDoubleField) field;
      if (unitField.getTypeCode() == this.unitTypeCode) {
         return unitField.getAmount();
      }

      throw new NotSupportedException2(StringHelper.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{propertyName, EnumUtils.toString(UnitKind.class, unitField.getTypeCode()), EnumUtils.toString(UnitKind.class, this.unitTypeCode)}));
   }

   private void setFieldValue(PsDescriptor field, double value) {
      DoubleField doubleField = TypeUtils.as(field, DoubleField.class);
      if (doubleField != null) {
         doubleField.setValue(value);
      } else {
         IntDoubleField unitField = (IntDoubleField) field;
         unitField.setAmount(value);
         unitField.setTypeCode(this.unitTypeCode);
      }
   }

   private ClassNode createCustomEnvelope() {
      this.horizontalMeshField = new DoubleArrayField(new PsKey("Hrzn"), this.unitTypeCode, new double[16]);
      this.verticalMeshField = new DoubleArrayField(new PsKey("Vrtc"), this.unitTypeCode, new double[16]);
      PsDescriptor[] meshFields = new PsDescriptor[]{this.horizontalMeshField, this.verticalMeshField};
      ClassDefinition meshPoints = new ClassDefinition("meshPoints", "rationalPoint", meshFields);
      this.customEnvelope = new ClassNode(new PsKey("customEnvelopeWarp"), new PsKey("customEnvelopeWarp"), "\u0000", new PsDescriptor[]{meshPoints});
      return this.customEnvelope;
   }

   private void loadMeshPoints(ClassNode envelope) {
      this.custom = "warpCustom".equals(this.warpStyleField.getEnumName().getKeyName());
      if (this.custom) {
         for (PsDescriptor member : ((ClassDefinition) envelope.getItems()[0]).getMembers()) {
            if ("Hrzn".equals(member.getKey().getKeyName())) {
               this.horizontalMeshField = (DoubleArrayField) member;
            } else if ("Vrtc".equals(member.getKey().getKeyName())) {
               this.verticalMeshField = (DoubleArrayField) member;
            }
         }
      }
   }

   private void loadBounds(ClassNode bounds) {
      Dictionary2 handlers = new Dictionary2<>();
      handlers.addItem("Top ", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.topField = item;
         }
      });
      handlers.addItem("Left", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.leftField = item;
         }
      });
      handlers.addItem("Btom", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.bottomField = item;
         }
      });
      handlers.addItem("Rght", new Callback<PsDescriptor>() {
         @Override
         public void invoke(PsDescriptor item) {
            WarpBase.this.rightField = item;
         }
      });
      this.applyElements("bounds", bounds.getItems(), handlers);
      IntDoubleField topUnitField = TypeUtils.as(this.topField, IntDoubleField.class);
      this.unitTypeCode = topUnitField == null ? 592476268 : topUnitField.getTypeCode();
      this.validateBoundsUnits();
   }

   // The remaining bounds must use the same unit type as the top bound.
   private void validateBoundsUnits() {
      IntDoubleField unitField = TypeUtils.as(this.rightField, IntDoubleField.class);
      if (unitField != null && unitField.getTypeCode() != this.unitTypeCode) {
         throw new NotSupportedException2(StringHelper.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{"Right", EnumUtils.toString(UnitKind.class, unitField.getTypeCode()), EnumUtils.toString(UnitKind.class, this.unitTypeCode)}));
      }

      unitField = TypeUtils.as(this.bottomField, IntDoubleField.class);
      if (unitField != null && unitField.getTypeCode() != this.unitTypeCode) {
         throw new NotSupportedException2(StringHelper.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{"Bottom", EnumUtils.toString(UnitKind.class, unitField.getTypeCode()), EnumUtils.toString(UnitKind.class, this.unitTypeCode)}));
      }

      unitField = TypeUtils.as(this.leftField, IntDoubleField.class);
      if (unitField != null && unitField.getTypeCode() != this.unitTypeCode) {
         throw new NotSupportedException2(StringHelper.format("{0} property has `{1}` type. Conversion to the default `{2}` type is not supported.", new Object[]{"Left", EnumUtils.toString(UnitKind.class, unitField.getTypeCode()), EnumUtils.toString(UnitKind.class, this.unitTypeCode)}));
      }
   }
}
