/*
 * Supplies the text-field hooks of FormFieldSerializer: the type name, a test for TextFieldModel,
 * a factory for empty models, two writers and one reader. writeProperties emits five field
 * settings and writeContent emits four more, and readProperties reads all nine back onto the model
 * under the same keys. Every read is optional, so a missing key leaves the model's current value
 * in place, which for a model from createField is whatever TextFieldModel starts with.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.core.drawing.engine.internal.util.TypeUtils;
import com.belvovio.search.internal.core.drawing.engine.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.RenderElement;
import com.belvovio.search.internal.c.a.i.internal.render.TextFieldModel;

class TextFieldSerializer extends FormFieldSerializer {
   @Override
   protected String getTypeName() {
      return "TextField";
   }

   @Override
   public boolean isSupported(Element2 element) {
      // Accepts any element that is a TextFieldModel, and the casts in the other methods rely on
      // only such elements reaching them.
      return TypeUtils.isInstanceOf(element, TextFieldModel.class);
   }

   @Override
   protected void writeProperties(RenderElement field, ElementWriter writer) {
      TextFieldModel model = TypeUtils.castTo(field, TextFieldModel.class);
      // MaxLength goes through writeElement while the other four settings use writeAttribute;
      // readProperties reads all of them back through the reader's typed getters.
      writer.getAttributeWriter().writeAttribute("IsRichText", model.isRichText());
      writer.getAttributeWriter().writeElement("MaxLength", model.getMaxLength());
      writer.getAttributeWriter().writeAttribute("FontColor", model.getFontColor());
      writer.getAttributeWriter().writeAttribute("IsMultiline", model.isMultiline());
      writer.getAttributeWriter().writeAttribute("LineHeight", model.getLineHeight());
   }

   @Override
   protected void writeContent(RenderElement field, ElementWriter writer) {
      TextFieldModel model = TypeUtils.castTo(field, TextFieldModel.class);
      writer.getAttributeWriter().writeSize("Size", model.getSize());
      // Value is read back with tryGetName, the same getter used for PlainText.
      writer.getAttributeWriter().writeAttribute("Value", model.getValue());
      writer.getAttributeWriter().writeAttribute("PlainText", model.getPlainText());
      writer.getAttributeWriter().writeElement("DefaultFont", model.getDefaultFont());
   }

   @Override
   protected void readProperties(RenderElement field, PropertyReader reader) {
      // Reads the keys of both writeProperties and writeContent, so this one method restores a
      // field written by this class.
      TextFieldModel model = TypeUtils.castTo(field, TextFieldModel.class);
      boolean[] richText = new boolean[]{false};
      if (reader.tryGetBoolean("IsRichText", richText)) {
         model.setRichText(richText[0]);
      }
      int[] maxLength = new int[]{0};
      // A missing MaxLength keeps the model's current limit rather than setting it to 0.
      if (reader.tryGetInt("MaxLength", maxLength)) {
         model.setMaxLength(maxLength[0]);
      }
      Color2[] fontColor = new Color2[]{null};
      if (reader.tryGetColor("FontColor", fontColor)) {
         model.setFontColor(fontColor[0]);
      }
      boolean[] multiline = new boolean[]{false};
      if (reader.tryGetBoolean("IsMultiline", multiline)) {
         model.setMultiline(multiline[0]);
      }
      float[] lineHeight = new float[]{0.0f};
      if (reader.tryGetFloat("LineHeight", lineHeight)) {
         model.setLineHeight(lineHeight[0]);
      }
      SizeF sizeF = new SizeF();
      SizeF[] sizes = new SizeF[]{sizeF};
      // hasSize is captured before the copy-back so the size is applied only when the key was
      // found.
      boolean hasSize = reader.tryGetSize("Size", sizes);
      // the value read is copied back into the local struct
      sizes[0].copyTo(sizeF);
      if (hasSize) {
         model.setSize(sizeF);
      }
      String[] value = new String[]{null};
      if (reader.tryGetName("Value", value)) {
         model.setValue(value[0]);
      }
      String[] plainText = new String[]{null};
      if (reader.tryGetName("PlainText", plainText)) {
         model.setPlainText(plainText[0]);
      }
      FontDescriptor[] defaultFont = new FontDescriptor[]{null};
      if (reader.tryGetFont("DefaultFont", defaultFont)) {
         model.setDefaultFont(defaultFont[0]);
      }
   }

   @Override
   protected RenderElement createField() {
      // Returns a blank model for readProperties to fill.
      return new TextFieldModel();
   }
}
