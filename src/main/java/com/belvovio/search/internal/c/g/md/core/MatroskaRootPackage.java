/*
 * Root package for a Matroska or WebM stream that registers the Matroska package as a lazily
 * loaded property and builds the file type package from it. A package builder parses the Matroska
 * package from the root stream only when the "Matroska" value is first requested. The MIME type
 * computation reads that package's content type and EBML doc type, so building the file type
 * package triggers the parse.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.io.Stream;

/* 
 * Represents Matroska/Webm root package containing file type and Matroska data 
 */
public class MatroskaRootPackage extends RootMetadataPackage
{
  MatroskaRootPackage(Stream stream)
  {
    super(stream);
    // The loader is registered under the same key that getMatroskaPackage reads, so the two keys
    // must stay in step.
    addLazyProperty("Matroska", new LazyPackageLoader()
    {

      @Override
      public String getDelegateId()
      {
        return "BelvoVio.Metadata.Formats.Video.MatroskaRootPackage.LoadMatroskaPackage()";
      }

      public MetadataPackage loadPackage()
      {
        return MatroskaRootPackage.this.createMatroskaPackage();
      }

      @Override
      public Object invoke()
      {
        return loadPackage();
      }
    }, true);
  }

  public final MatroskaPackage getMatroskaPackage()
  {
    return getValue("Matroska").toClass(MatroskaPackage.class);
  }

  @Override
  FileTypePackage createFileTypePackage()
  {
    return new FileTypePackage(FileFormat.Matroska, getMimeType(), getFileExtension());
  }

  /**
   * Passes the root's writability flag through to the builder's readPackage.
   */
  private MatroskaPackage createMatroskaPackage()
  {
    return new MatroskaPackageBuilder(getStream()).readPackage(isWritable());
  }

  /**
   * A 3D video always maps to the 3D Matroska type, whatever the doc type. Plain video picks the
   * WebM or Matroska type by doc type. Every other content type, Undefined included, falls to the
   * audio types; for example, an audio-only WebM file gives "audio/webm".
   */
  private String getMimeType()
  {
    String mimeType;
    switch (getMatroskaPackage().getContentType())
    {
      case Video:
        mimeType = isWebm() ? "video/webm" : "video/x-matroska";
        break;
      case Video3D:
        mimeType = "video/x-matroska-3d";
        break;
      default:
        mimeType = isWebm() ? "audio/webm" : "audio/x-matroska";
        break;
    }
    return mimeType;
  }

  private boolean isWebm()
  {
    return TextUtils.equals(getMatroskaPackage().getEbmlHeader().getDocType(), "webm", (short) 5);
  }
}
