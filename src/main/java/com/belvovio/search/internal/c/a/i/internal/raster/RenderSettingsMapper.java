/*
 * Produces PdfOptions from RenderOptions2. PDF image options take priority and are copied field by
 * field into a new object. Otherwise any PdfOptions already held by the options are returned, and
 * when neither is set a default PdfOptions is created.
 */
package com.belvovio.search.internal.c.a.i.internal.raster;

import com.belvovio.search.internal.imaging.fileformats.pdf.PdfImageOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions2;
import com.belvovio.search.internal.pdf.content.PdfOptions;

/**
 * RenderOptions2 helpers.
 */
public final class RenderSettingsMapper {

  /**
   * Converts render options to PDF options.
   */
  public static PdfOptions fromRenderOptions(RenderOptions2 options) {
    // For example, options holding both PDF image options and PdfOptions yield a copy built from
    // the image options, and the held PdfOptions are not used.
    return options.getPdfImageOptions() != null ?
           fromPdfOptions(options.getPdfImageOptions()) :
           options.getPdfOptions() == null ? new PdfOptions() : options.getPdfOptions();
  }

  /**
   * Converts PDF image options to PDF options.
   */
  public static PdfOptions fromPdfOptions(PdfImageOptions options) {
    // Each call builds a fresh PdfOptions, so two results never share one instance.
    PdfOptions settings = new PdfOptions();
    settings.setImageQuality(options.getJpegQuality());
    settings.setVersionMajor(options.getHeadingsOutlineLevels());
    settings.setVersionMinor(options.getExpandedOutlineLevels());
    settings.setPageMode(options.getPageMode());
    settings.setComplianceLevel(options.getComplianceLevel());
    settings.setImageCompression(options.getImageCompression());
    return settings;
  }
}
