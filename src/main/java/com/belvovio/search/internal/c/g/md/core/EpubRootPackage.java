/*
 * Exposes an EPUB file's metadata as two lazily registered child packages, "DublinCore" and
 * "Epub", each read from the shared stream by a fresh EpubPackageHelper. It writes whichever of
 * the two are present back through one helper. For previews and page sizes it opens the same
 * stream as a PdfDocument on first need and keeps it in a field, so later preview and page queries
 * reuse that document, and the record list wraps it for disposal.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.IDisposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.PdfDocument;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.PdfPage;
import com.belvovio.search.internal.c.g.md.options.PreviewOptions;

public class EpubRootPackage extends RootMetadataPackage implements IDublinCore {
   private PdfDocument pdfDocument;

   EpubRootPackage(Stream stream) {
      super(stream);
      // invoke forwards to loadPackage, which calls loadDublinCorePackage on the enclosing
      // instance and so reads from that instance's stream.
      this.addLazyProperty("DublinCore", new LazyPackageLoader() {
         @Override
         public String getDelegateId() {
            return "BelvoVio.Metadata.Formats.Ebook.EpubRootPackage.LoadDublinCorePackage()";
         }

         public MetadataPackage loadPackage() {
            return EpubRootPackage.this.loadDublinCorePackage();
         }

         @Override
         public Object invoke() {
            return this.loadPackage();
         }
      }, true);
      this.addLazyProperty("Epub", new LazyPackageLoader() {
         @Override
         public String getDelegateId() {
            return "BelvoVio.Metadata.Formats.Ebook.EpubRootPackage.LoadEpubPackage()";
         }

         public MetadataPackage loadPackage() {
            return EpubRootPackage.this.loadEpubPackage();
         }

         @Override
         public Object invoke() {
            return this.loadPackage();
         }
      }, true);
   }

   public final EpubPackage getEpubPackage() {
      return this.getValue2("Epub").<EpubPackage>toClass(EpubPackage.class);
   }

   @Override
   public final DublinCorePackage getDublinCorePackage() {
      return this.getValue2("DublinCore").<DublinCorePackage>toClass(DublinCorePackage.class);
   }

   @Override
   void onWrite(Stream stream) {
      EpubPackageHelper helper = new EpubPackageHelper(stream);
      // Only packages whose key is present in the property map are written, and the Epub package
      // is always written before the Dublin Core one.
      if (this.getProperties().containsKey("Epub")) {
         helper.writeEpubPackage(this.getEpubPackage());
      }

      if (this.getProperties().containsKey("DublinCore")) {
         helper.writeDublinCorePackage(this.getDublinCorePackage());
      }

   }

   @Override
   DocumentHandler generatePreview(PreviewOptions options) {
      // The PDF form of the stream must exist before a handler can be built, so the first preview
      // may open it.
      this.ensureDocumentLoaded();
      return new PdfDocumentHandler(options, this.pdfDocument);
   }

   @Override
   ReadOnlyList<PageInfo> getPages() {
      this.ensureDocumentLoaded();
      ReadOnlyList pages = new ReadOnlyList();

      // Page numbers run from 1 to size inclusive and get_Item is called with that 1-based number,
      // so a three-page document yields PageInfo numbers 1, 2 and 3. Width and height go through
      // TypeHelper.round with a precision argument of 14.
      for(int pageNumber = 1; pageNumber <= this.pdfDocument.getPageCollection().size(); ++pageNumber) {
         PdfPage page = this.pdfDocument.getPageCollection().get_Item(pageNumber);
         pages.add2(new PageInfo(TypeHelper.round(page.getPageRect().getWidth(), 14), TypeHelper.round(page.getPageRect().getHeight(), 14), pageNumber));
      }

      return pages;
   }

   @Override
   FileTypePackage createFileTypePackage() {
      return new FileTypePackage(FileFormat.Epub, "application/epub+zip", this.getFileExtension());
   }

   @Override
   PropertyList<IDisposable> createRecordList() {
      return new PropertyArrayList<IDisposable>() {
         {
            // The wrapper receives the pdfDocument field's value at the moment the list is built.
            // Its disposeInstance casts that instance back to PdfDocument and calls dispose.
            this.add(new DisposableWrapper(EpubRootPackage.this.pdfDocument) {
               @Override
               protected void disposeInstance(Object instance) {
                  ((PdfDocument)instance).dispose();
               }
            });
         }
      };
   }

   private EpubPackage loadEpubPackage() {
      EpubPackage epubPackage = (new EpubPackageHelper(this.getStream())).readEpubPackage();
      // the cover image is dropped when the package is not writable
      if (!this.isWritable() && epubPackage.contains("cover-image")) {
         epubPackage.removePropertyByName("cover-image");
      }

      return epubPackage;
   }

   private DublinCorePackage loadDublinCorePackage() {
      return (new EpubPackageHelper(this.getStream())).readDublinCorePackage();
   }

   private void ensureDocumentLoaded() {
      // Opens the document only once, so the preview handler and the page list share one
      // PdfDocument.
      if (this.pdfDocument == null) {
         this.pdfDocument = PdfDocumentHolder.open(this.getStream());
      }

   }
}
