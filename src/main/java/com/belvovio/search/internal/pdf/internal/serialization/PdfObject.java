package com.belvovio.search.internal.pdf.internal.serialization;

import com.belvovio.search.internal.bundled.graphics.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.bundled.graphics.imaging.system.collections.Generic.Dictionary2;

/**
 * Represents a base class of PDF objects.
 */
public abstract class PdfObject extends ObservableObject {
   private final Dictionary2<String, Object> dictionary;
   private Dictionary2<String, Object> extras;

   /**
    * The live extras map. getValue reads it after the dictionary, but getBytes writes only the
    * dictionary.
    */
   public final Dictionary2<String, Object> getExtras() {
      return this.extras;
   }

   /**
    * Creates a new instance of PDF object from a dictionary.
    * @param dictionary
    *            The dictionary.
    */
   protected PdfObject(Dictionary2<String, Object> dictionary) {
      this.extras = new Dictionary2<String, Object>();

      // The caller's dictionary is kept, not copied, so setEntry changes it too.
      this.dictionary = dictionary;
   }

   /**
    * Creates a new instance of PDF object.
    */
   protected PdfObject() {
      this.extras = new Dictionary2<String, Object>();

      this.dictionary = new Dictionary2<String, Object>();
   }

   /**
    * Gets the object bytes at the given indentation.
    */
   public byte[] getBytes(int indentation) {
      return PdfObjectWriter.writeValue(this.dictionary, indentation);
   }

   /**
    * Gets the underlying dictionary.
    */
   public Dictionary2<String, Object> getDictionary() {
      return this.dictionary;
   }

   /**
    * Gets a dictionary value by key.
    * @param key
    *            The value key.
    */
   @SuppressWarnings("unchecked")
   public final <T> T getValue(Class<T> type, String key) {
      Object result;
      // The dictionary wins over extras for a key present in both. A key in neither yields the
      // type's default value.
      if (this.dictionary.containsKey(key))
         result = this.dictionary.get_Item(key);
      else if (this.extras.containsKey(key))
         result = this.extras.get_Item(key);
      else
         return TypeUtils.defaultValue(type);

      // When a double is requested and the stored value is not a Double, it is converted, e.g. an
      // integer entry read as a double.
      if (TypeUtils.typeOf(type) == PdfObjectWriter.doubleType
            && !TypeUtils.isOfType(result, Double.class))
         result = PdfObjectWriter.toDouble(result);
      return (T) result;
   }

   /**
    * Sets a dictionary value by key.
    * @param key
    *            The value key.
    * @param value
    *            The new value.
    */
   protected final void setEntry(String key, Object value) {
      // Adds or overwrites, and always notifies, even if the value is unchanged.
      if (this.dictionary.containsKey(key))
         this.dictionary.set_Item(key, value);
      else
         this.dictionary.addItem(key, value);
      this.notifyChanged();
   }
}
