/*
 * Holds a PDF-style root dictionary with three nested parts, EngineDict, ResourceDict and
 * DocumentResources. The parts are either read from an existing dictionary or built from a media
 * box and loaded defaults. Both constructors wrap the parts and then call registerHandler, so a
 * change inside any part re-raises this object's change event. getBytes serializes the parts in
 * fixed order between dictionary delimiters, and toPdfBytes frames that output with newlines.
 */
package com.belvovio.search.internal.pdf.internal.serialization;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.arrays.ChangeKind;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.resources.DefaultDictionaries;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.events.EventHandler;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.buffers.ByteWriter;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.layout.EngineDictionary;
import com.belvovio.search.internal.bundled.graphics.imaging.system.collections.Generic.Dictionary2;

public class DocumentContext extends PdfObject {
   private final EngineDictionary engineDict;

   public final EngineDictionary getEngineDict() {
      return this.engineDict;
   }

   private PdfDictionaryObject resourceDict;

   public final PdfDictionaryObject getResourceDict() {
      return this.resourceDict;
   }

   /**
    * Re-subscribing bumps the generation, so handlers attached to earlier resource dictionaries
    * stop forwarding changes.
    */
   public final void setResourceDict(PdfDictionaryObject value) {
      this.resourceDict = value;
      this.subscribeResourceDict(value);
   }

   /**
    * Counts resource-dictionary subscriptions. The constructor's subscription takes 1, and each
    * setResourceDict call takes the next number, which its handler captures.
    */
   private int resourceDictGeneration;

   private final PdfDictionaryObject documentResources;

   public DocumentContext(Dictionary2<String, Object> dictionary) {
      super(dictionary);

      this.engineDict = new EngineDictionary(
            (Dictionary2<String, Object>) dictionary.get_Item("EngineDict"));
      this.resourceDict = new PdfDictionaryObject(
            (Dictionary2<String, Object>) dictionary.get_Item("ResourceDict"));
      // EngineDict and ResourceDict are read unconditionally. DocumentResources falls back to the
      // loaded defaults when its key is absent.
      if (dictionary.containsKey("DocumentResources"))
         this.documentResources = new PdfDictionaryObject(
               (Dictionary2<String, Object>) dictionary.get_Item("DocumentResources"));
      else
         this.documentResources = new PdfDictionaryObject(
               DefaultDictionaries.load("DefaultDocumentResources"));
      // This call must follow the field assignments, since registerHandler attaches to all three
      // part objects.
      this.registerHandler();
   }

   public DocumentContext() {
      this(new Rectangle2());
   }

   /**
    * The implicit super call gives this object a fresh empty dictionary, which the setEntry calls
    * below fill. Each setEntry raises a change notification before the handlers are registered.
    */
   public DocumentContext(Rectangle2 mediaBox) {
      this.engineDict = new EngineDictionary(mediaBox.getDictionary());
      this.resourceDict = new PdfDictionaryObject(DefaultDictionaries.load("DefaultResourceDict"));
      this.documentResources = new PdfDictionaryObject(DefaultDictionaries.load("DefaultDocumentResources"));
      this.setEntry("EngineDict", this.engineDict.getDictionary());
      this.setEntry("ResourceDict", this.resourceDict.getDictionary());
      this.setEntry("DocumentResources", this.documentResources.getDictionary());
      this.registerHandler();
   }

   @Override
   public byte[] getBytes(int indentation) {
      byte[] buffer = PdfObjectWriter.encodeUtf16Ascii("<<\n");
      byte[] buffer2 = PdfObjectWriter.encodeUtf16Ascii(">>");

      // EngineDict is written from its raw dictionary, while the other two parts use their own
      // getBytes. All three are written one indentation level deeper than the caller's level.
      byte[] engineDictBuffer = PdfObjectWriter.writeNamedEntry("EngineDict",
            PdfObjectWriter.writeValue(this.engineDict.getDictionary(), indentation + 1), 0);
      byte[] resourceDictBuffer = PdfObjectWriter.writeNamedEntry("ResourceDict",
            this.resourceDict.getBytes(indentation + 1), 0);
      byte[] readBuffer = PdfObjectWriter.writeNamedEntry("DocumentResources",
            this.documentResources.getBytes(indentation + 1), 0);

      // The array is sized to the sum of the five pieces, and each copy starts where the previous
      // pieces end. This gives "<<\n", EngineDict, ResourceDict, DocumentResources, ">>" in that
      // order.
      byte[] result = new byte[buffer.length + engineDictBuffer.length
            + resourceDictBuffer.length + readBuffer.length + buffer2.length];
      System.arraycopy(buffer, 0, result, 0, buffer.length);
      System.arraycopy(engineDictBuffer, 0, result, buffer.length,
            engineDictBuffer.length);
      System.arraycopy(resourceDictBuffer, 0, result, buffer.length
            + engineDictBuffer.length, resourceDictBuffer.length);
      System.arraycopy(readBuffer, 0, result, buffer.length
            + engineDictBuffer.length + resourceDictBuffer.length, readBuffer.length);
      System.arraycopy(buffer2, 0, result, buffer.length + engineDictBuffer.length
            + resourceDictBuffer.length + readBuffer.length, buffer2.length);
      return result;
   }

   /**
    * Writes two newlines, then the root dictionary at indentation 0, then one newline.
    */
   public final byte[] toPdfBytes() {
      ByteWriter writer = new ByteWriter();
      byte[] prologue = PdfObjectWriter.encodeUtf16Ascii("\n\n");
      final byte[] rootDictBytes = this.getBytes(0);
      byte[] epilogue = PdfObjectWriter.encodeUtf16Ascii("\n");
      writer.write(prologue);
      writer.write(rootDictBytes);
      writer.write(epilogue);
      return writer.toByteArray();
   }

   // Forwards change notifications of the nested dictionaries to this object
   private void registerHandler() {
      // One handler is shared by EngineDict and DocumentResources, and ResourceDict has its own,
      // so a change in any of them re-raises this object's change event.
      EventHandler<DocumentContext, ChangeKind> handler = new EventHandler<DocumentContext, ChangeKind>(this) {
         @Override
         protected void handle(DocumentContext context, Object sender, ChangeKind change) {
            DocumentContext.this.onChanged();
         }
      };
      this.engineDict.events.subscribe(handler);
      this.subscribeResourceDict(this.resourceDict);
      this.documentResources.events.subscribe(handler);
   }

   // Forwards changes of the given resource dictionary only while it is the current one
   private void subscribeResourceDict(final PdfDictionaryObject dict) {
      final int generation = ++this.resourceDictGeneration;
      dict.events.subscribe(new EventHandler<DocumentContext, ChangeKind>(this) {
         @Override
         protected void handle(DocumentContext context, Object sender, ChangeKind change) {
            // For example, the constructor subscribes the first dictionary with generation 1.
            // After setResourceDict(d2) the counter is 2, so events from the first dictionary fail
            // this check and only d2's events reach onChanged.
            if (DocumentContext.this.resourceDictGeneration == generation)
               DocumentContext.this.onChanged();
         }
      });
   }
}
