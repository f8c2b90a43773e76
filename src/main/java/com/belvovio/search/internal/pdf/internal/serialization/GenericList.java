package com.belvovio.search.internal.pdf.internal.serialization;

import com.belvovio.search.internal.bundled.graphics.imaging.internal.arrays.ObjectFactory;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.bundled.graphics.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.bundled.graphics.imaging.system.Disposable;

import java.util.Iterator;

/**
 * Typed wrapper list over PDF dictionaries. Items hold one wrapper per source entry, in source
 * order.
 */
public class GenericList<T extends PdfObject> extends ObservableObject {
   protected final ObjectList<Object> source;
   protected final ObjectList<T> items;

   /**
    * Creates a new list of objects from source dictionaries.
    * @param itemClass
    *            The class of the items to create.
    * @param source
    *            The source dictionaries.
    */
   @SuppressWarnings("unchecked")
   public GenericList(Class<? extends PdfObject> itemClass, ObjectList<Object> source) {
      // The source list is kept as given, not copied, and building the items raises no change
      // event.
      this.source = source;
      this.items = new ObjectList<T>();

      @SuppressWarnings("rawtypes")
      Iterator enumerator = this.source.iterator();
      final SystemType itemType = TypeUtils.typeOf(itemClass);
      try {
         while (enumerator.hasNext()) {
            Object entry = enumerator.next();
            // Each entry is wrapped by the factory using itemClass. A result that is not a
            // PdfObject throws ClassCastException, and the cast to T is unchecked.
            PdfObject pdfObj = (PdfObject) ObjectFactory.createInstance(itemType, entry);

            this.items.addItem((T)pdfObj);
         }
      } 
      finally {
         // Runs even when creating an item throws, so a disposable iterator is always released.
         if (TypeUtils.isInstanceOf(enumerator, Disposable.class))
            ((Disposable) enumerator).dispose();
      }
   }

   /**
    * Creates a new empty list of objects.
    */
   public GenericList() {
      this.items = new ObjectList<T>();
      this.source = new ObjectList<Object>();
   }

   /**
    * Gets an item count in the list.
    */
   public final int size() {
      return this.items.size();
   }

   /**
    * Gets a list item by its index.
    * @param index
    *            The item index.
    */
   public final T get(int index) {
      return this.items.get_Item(index);
   }

   /**
    * Adds a new item to the list.
    * @param item
    *            The item to add.
    */
   public final void add(T item) {
      // Only items change; source keeps the entries given at construction. getDictionaries, not
      // source, reflects the current items.
      this.items.addItem(item);
      this.notifyChanged();
   }

   /**
    * Replaces the items of this list with the items of another list.
    * @param items
    *            The list whose items are taken.
    */
   public final void addAll(GenericList<T> items) {
      this.items.clear();
      this.items.addAll(items.items);
      this.notifyChanged();
   }

   public final ObjectList<Object> getDictionaries() {
      // A new list on each call, holding each item's dictionary in item order.
      ObjectList<Object> objectList = new ObjectList<Object>();
      @SuppressWarnings("unchecked")
      Iterator enumerator = this.items.iterator();
      try {
         while (enumerator.hasNext()) {
            PdfObject item = (PdfObject) enumerator.next();

            objectList.addItem(item.getDictionary());
         }
      } finally {
         if (TypeUtils.isInstanceOf(enumerator, Disposable.class))
            ((Disposable) enumerator).dispose();
      }
      return objectList;
   }
}
