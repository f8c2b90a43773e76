/*
 * Serializes a Brush as a named element whose entries use the same keys BrushReader looks for,
 * choosing a writer method from the brush's numeric type code. Each writer opens an element named
 * after the brush kind through the ElementWriter's attribute writer, emits some values
 * unconditionally and others only when non-null, then closes the element. Color maps,
 * interpolation colors and surround colors are written as nested Color elements inside a container
 * element. Wrap mode and hatch style are written by name through ResourceSchema rather than as
 * numbers.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.core.drawing.engine.internal.brush.HatchStyle;
import com.belvovio.search.internal.core.drawing.engine.internal.brush.WrapMode;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;
import com.belvovio.search.internal.geometry.matrix.HatchBrush;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.geometry.matrix.LinearGradientBrushData;
import com.belvovio.search.internal.core.drawing.engine.internal.geometry.matrix.PathGradientBrushData;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.core.drawing.engine.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.core.drawing.engine.system.ResourceSchema;

class BrushWriter {
   /**
    * Supplies the attribute writer used for all output and the resource table that receives
    * texture image data.
    */
   private final ElementWriter writer;
   private final String colorKey = "Color";
   private final String transformKey = "Transform";
   private final String wrapModeKey = "WrapMode";

   public BrushWriter(ElementWriter value) {
      this.writer = value;
   }

   /**
    * The type codes here number hatch as 1 and texture as 2, unlike the order of BrushReader's
    * name table, so the element name, not this code, is what links a written brush back to its
    * reader.
    */
   public void write(Brush brush) {
      switch (brush.getBrushType()) {
         case 0:
            this.writeSolidBrush((SolidBrush) brush);
            return;
         case 1:
            this.writeHatchBrush((HatchBrush) brush);
            // Break and return both end the method here, since nothing follows the switch.
            break;
         case 2:
            this.writeTextureBrush((ImageBrush) brush);
            return;
         case 3:
            this.writeLinearGradientBrush((LinearGradientBrushData) brush);
            break;
         case 4:
            this.writePathGradientBrush((PathGradientBrushData) brush);
            break;
         default:
            // Any code outside 0 to 4 throws, so a new brush kind needs its own case here.
            throw new NotSupportedException2("Unsupported brush type.");
      }
   }

   private void writeSolidBrush(SolidBrush value) {
      AttributeWriter writer0 = this.writer.getAttributeWriter();
      writer0.startElement("SolidBrush");
      writer0.writeAttribute("Color", value.getColor());
      writer0.endElement();
   }

   private void writeTextureBrush(ImageBrush value) {
      AttributeWriter writer0 = this.writer.getAttributeWriter();
      writer0.startElement("TextureBrush");
      // The image bytes go into the shared resource table, and only the key returned by add is
      // written; the reader passes that key back to getData.
      writer0.writeElement("ResourceId", this.writer.getResources().add(value.getImageData()));
      if (value.getTransform() != null) {
         writer0.writeElement("Transform", value.getTransform());
      }
      // WrapMode, Opacity and ImageArea are always written, while Transform and ColorMap are
      // written only when non-null.
      writer0.writeElement("WrapMode", ResourceSchema.getName(WrapMode.class, value.getWrapMode()));
      writer0.writeAttribute("Opacity", value.getOpacity());
      writer0.writeAttribute("ImageArea", value.getRectangle());
      if (value.getColorMap() != null) {
         writer0.startElement("ColorMap");
         // Each map entry becomes its own Color element with the color under Value, kept in array
         // order.
         for (Color2 c2 : value.getColorMap()) {
            writer0.startElement("Color");
            writer0.writeAttribute("Value", c2);
            writer0.endElement();
         }
         writer0.endElement();
      }
      writer0.endElement();
   }

   private void writeHatchBrush(HatchBrush value) {
      AttributeWriter writer0 = this.writer.getAttributeWriter();
      writer0.startElement("HatchBrush");
      writer0.writeAttribute("BackgroundColor", value.getBackgroundColor());
      writer0.writeAttribute("ForegroundColor", value.getForegroundColor());
      // The hatch style is stored by its enum name rather than its integer value.
      writer0.writeElement("HatchStyle", ResourceSchema.getName(HatchStyle.class, value.getHatchStyle()));
      writer0.endElement();
   }

   private void writeLinearGradientBrush(LinearGradientBrushData data) {
      AttributeWriter writer0 = this.writer.getAttributeWriter();
      writer0.startElement("LinearGradientBrush");
      // Angle, IsScaled, WrapMode and Rectangle are always written, covering the three values the
      // reader requires; the other settings are skipped when null.
      writer0.writeAttribute("Angle", data.getAngle());
      if (data.getBlendFactors() != null) {
         writer0.writeElement("BlendFactors", data.getBlendFactors());
      }
      if (data.getBlendPositions() != null) {
         writer0.writeElement("BlendPositions", data.getBlendPositions());
      }
      if (data.getEndColor() != null) {
         writer0.writeAttribute("EndColor", data.getEndColor());
      }
      writer0.writeAttribute("IsScaled", data.isScaled());
      if (data.getStartColor() != null) {
         writer0.writeAttribute("StartColor", data.getStartColor());
      }
      if (data.getTransform() != null) {
         writer0.writeElement("Transform", data.getTransform());
      }
      writer0.writeElement("WrapMode", ResourceSchema.getName(WrapMode.class, data.getWrapMode()));
      writer0.writeAttribute("Rectangle", data.getRectangle());
      if (data.getInterpolationColors() != null) {
         writer0.startElement("InterpolationColors");
         // Each stop keeps its color and position together in one Color element, in the order the
         // brush data holds them.
         for (ColorBlend cb : data.getInterpolationColors()) {
            writer0.startElement("Color");
            writer0.writeAttribute("Color", cb.getColor());
            writer0.writeAttribute("Position", cb.getPosition());
            writer0.endElement();
         }
         writer0.endElement();
      }
      writer0.endElement();
   }

   private void writePathGradientBrush(PathGradientBrushData data) {
      AttributeWriter writer0 = this.writer.getAttributeWriter();
      writer0.startElement("PathGradientBrush");
      if (data.getBlendFactors() != null) {
         writer0.writeElement("BlendFactors", data.getBlendFactors());
      }
      if (data.getBlendPositions() != null) {
         writer0.writeElement("BlendPositions", data.getBlendPositions());
      }
      if (data.getTransform() != null) {
         writer0.writeElement("Transform", data.getTransform());
      }
      writer0.writeElement("WrapMode", ResourceSchema.getName(WrapMode.class, data.getWrapMode()));
      if (data.getCenterColor() != null) {
         writer0.writeAttribute("CenterColor", data.getCenterColor());
      }
      // CenterPoint and FocusScales are always written; the reader needs CenterPoint together with
      // Path, which is written only when non-null.
      writer0.writeAttribute("CenterPoint", data.getCenterPoint());
      writer0.writeAttribute("FocusScales", data.getFocusScales());
      if (data.getInterpolationColors() != null) {
         writer0.startElement("InterpolationColors");
         for (ColorBlend cb : data.getInterpolationColors()) {
            writer0.startElement("Color");
            writer0.writeAttribute("Color", cb.getColor());
            writer0.writeAttribute("Position", cb.getPosition());
            writer0.endElement();
         }
         writer0.endElement();
      }
      if (data.getSurroundColors() != null) {
         writer0.startElement("SurroundColors");
         // Surround colors are written one Color element per entry, in array order, with the value
         // under Value.
         for (Color2 c2 : data.getSurroundColors()) {
            writer0.startElement("Color");
            writer0.writeAttribute("Value", c2);
            writer0.endElement();
         }
         writer0.endElement();
      }
      if (data.getPath() != null) {
         writer0.writeAttribute("Path", data.getPath());
      }
      writer0.endElement();
   }
}
