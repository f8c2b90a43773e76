/*
 * Reads one document through the metadata library for indexing. The document's source kind decides
 * whether the metadata file is opened from the key as a path or from the document's stream, and
 * the password is set on the load options at every open. readMetadataFields hands the opened
 * file's root to the base class, which flattens it into fields. getDocumentImages returns the raw
 * bytes as a single image only when the source is one of the TIFF formats. Nested documents are
 * not offered, and dispose has nothing to release.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.DocumentImage;
import com.belvovio.search.common.DocumentSourceKind;
import com.belvovio.search.events.EventHubBase;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.ImageLocation;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;

class MetadataDocumentReader extends AbstractMetadataDocumentReader
{
  private final Document document;
  private final com.belvovio.metadata.a.bA metadataSource;
  private final String password;

  public MetadataDocumentReader(EventHubBase eventHub, MetadataIndexingOptions metadataOptions, OcrIndexingOptions ocrOptions, ImageIndexingOptions imageOptions, Document document, com.belvovio.metadata.a.bA metadataSource, String password)
  {
    super(eventHub, metadataOptions, ocrOptions, imageOptions);
    this.document = document;
    this.metadataSource = metadataSource;
    this.password = password;
  }

  @Override
  public void dispose()
  {
  }

  @Override
  public String getDocumentKey()
  {
    return document.getDocumentKey();
  }

  @Override
  public DocumentField[] getDocumentFields()
  {
    return DocumentFieldsHelper.getFields(document);
  }

  @Override
  public DocumentField[] readMetadataFields()
  {
    com.belvovio.metadata.a_2 file = openMetadataFile();
    try
    {
      // Raw list filled by the base class. Starting from the root name "" makes each top-level
      // field name equal its own segment, since buildCompoundName returns the child for an empty
      // parent.
      com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList fields = new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<>();

      com.belvovio.metadata.a.fk fs = file.Fx();
      // A null root becomes an exception rather than an empty field list.
      if (fs == null) throw new com.belvovio.search.internal.c.a.ms.System.SystemException("Error opening file.");

      addFieldsFromSource(com.belvovio.search.internal.c.a.ms.System.ap.EMPTY_STRING, fs, fields);

      return ((DocumentField[])fields.toArray(new DocumentField[0]));
    } finally {
      // Closed in finally, so the file is released on both the return path and the exception path.
      if ((file != null)) file.close();  }

  }

  @Override
  public DocumentImage[] getDocumentImages()
  {
    // Only sources in one of the image formats are returned as a document image
    boolean isImage = (TiffFormats.isTiff(metadataSource)) || (TiffFormats.isBigTiff(metadataSource));
    // Non-TIFF sources give null, not an empty array.
    if (!isImage) return null;
    if (document.getDocumentSourceKind() == DocumentSourceKind.File)
    {
      // For a file source, the whole file at the document key path is read into memory and becomes
      // image number 0 with a separate location.
      com.belvovio.search.internal.c.a.ms.System.IO.FileStream fileStream = com.belvovio.search.internal.c.a.ms.System.IO.f.openFileStream(document.getDocumentKey(), 3, 1, 1); try {
        byte[] buffer = StreamUtils.readAllBytes(fileStream.toInputStream());
        DocumentImage img = createImage(new ItemEntry(document.getDocumentKey()), 0, ImageLocation.Separate, buffer);
        return new DocumentImage[] { img };
      } finally {
        if ((fileStream != null)) fileStream.dispose();  }

    }
    if (document.getDocumentSourceKind() == DocumentSourceKind.Stream)
    {
      // For a stream source, the stream's buffer is passed directly instead of being read through
      // the stream.
      byte[] bytes = ((StreamDocument)document).getStream().getBuffer();
      DocumentImage img = createImage(new ItemEntry(document.getDocumentKey()), 0, ImageLocation.Separate, bytes);
      return new DocumentImage[] { img };
    }
    // Any kind other than File and Stream is rejected here, just as in openMetadataFile.
    throw new com.belvovio.search.internal.c.a.ms.System.NotSupportedException("The document source kind is not supported: " + document.getDocumentSourceKind());
  }

  @Override
  public ContentStream getNestedSource(String nestedName, boolean deleteFlag)
  {
    return null;
  }

  @Override
  public ContainerDocument getNestedInfo()
  {
    return null;
  }

  private com.belvovio.metadata.a_2 openMetadataFile()
  {
    com.belvovio.metadata.d.a_2 loadOptions = new com.belvovio.metadata.d.a_2(metadataSource);
    loadOptions.jo(password);

    com.belvovio.metadata.a_2 file = null;
    // The key is treated as a path only for File sources; Stream sources must be StreamDocument
    // instances, or the cast below fails.
    if (document.getDocumentSourceKind() == DocumentSourceKind.File)
    {
      file = new com.belvovio.metadata.a_2(document.getDocumentKey(), loadOptions);
    }
    else
    {
      if (document.getDocumentSourceKind() == DocumentSourceKind.Stream)
      {
        StreamDocument streamDocument = (StreamDocument)document;
        file = new com.belvovio.metadata.a_2(streamDocument.getStream(), loadOptions);
      }
      else
      {
        throw new com.belvovio.search.internal.c.a.ms.System.NotSupportedException("The document source kind is not supported: " + document.getDocumentSourceKind());
      }
    }

    return file;
  }
}
