/*
 * Prepares a BufferedImage and its PNG metadata for the JDK PNG writer this class extends, then
 * hands both to it. write reads the bit depth from the bitspPixel property, falling back to the
 * color model's pixel size, and unwraps WrappedMetadata. It then converts the image with
 * convertForPng and patches the PNG chunk fields when the result is four-component and not
 * indexed. Finally it merges dpi into the metadata with addDpiMetadata and passes a rebuilt
 * IIOImage to the parent. setOutput also keeps the output in a field as an ImageOutputStream.
 */
package com.belvovio.search.internal.c.a.i.internal.jdkpng;

import com.belvovio.search.internal.c.a.i.internal.colorspace.NonStandardColorSpace;
import com.belvovio.search.internal.c.a.i.internal.conversion.BufferedImageConverter;
import com.belvovio.search.internal.c.a.i.internal.logging.Log;
import com.belvovio.search.internal.c.a.i.internal.metadata.WrappedMetadata;
import com.sun.imageio.plugins.png.PNGImageWriter;
import com.sun.imageio.plugins.png.PNGMetadata;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageWriteParam;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

public class PngImageWriter extends PNGImageWriter {

  /**
   * Holds the same object the parent receives in setOutput, and is null until setOutput is called.
   */
  ImageOutputStream outputStream = null;

  public PngImageWriter(ImageWriterSpi originatingProvider) {
    super(originatingProvider);
  }

  @Override
  public void setOutput(Object output) {
    super.setOutput(output);
    // Runs after the parent has taken the output; a non-null output that is not an
    // ImageOutputStream fails here with a ClassCastException.
    outputStream = (ImageOutputStream) output;
  }

  @Override
  public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param)
      throws IIOException {
    BufferedImage bufferedImage = (BufferedImage) image.getRenderedImage();
    // getProperty returns BufferedImage.UndefinedProperty for an absent property, so the equals
    // check falls back to the color model's pixel size; a present value must be an Integer or the
    // cast fails.
    Object propBPP = bufferedImage.getProperty("bitspPixel");
    int bitsPerPixel = (Integer) ((propBPP.equals(BufferedImage.UndefinedProperty)) ? 
        Integer.valueOf(bufferedImage.getColorModel().getPixelSize()) : propBPP);

    Object propPixelFormat = bufferedImage.getProperty("pixelFormat");
    int pixelFormat = (Integer) ((propPixelFormat.equals(BufferedImage.UndefinedProperty)) 
        ? Integer.valueOf(0) : propPixelFormat);

    IIOMetadata pngMetadata = null;

    if (image.getMetadata() instanceof WrappedMetadata) {
      pngMetadata = ((WrappedMetadata) image.getMetadata()).getWrappedMetadata();
    } else {
      pngMetadata = image.getMetadata();
    }

    // Conversion comes first because the checks below look at the converted image's color model,
    // not the caller's.
    bufferedImage = convertForPng(bufferedImage, bitsPerPixel);

    if (pngMetadata != null && pngMetadata instanceof PNGMetadata) {
      PNGMetadata pngMetaData = (PNGMetadata) pngMetadata;

      // A four-component non-indexed model is written as RGBA, so each present chunk gets a
      // matching PNG color type: 6 (truecolor with alpha) for IHDR and sBIT, and 2 (truecolor) for
      // bKGD.
      if (!(bufferedImage.getColorModel() instanceof IndexColorModel) 
          && bufferedImage.getColorModel().getNumComponents() == 4) {
        if (pngMetaData.IHDR_present) {
          pngMetaData.IHDR_colorType = 6;
        }
        if (pngMetaData.bKGD_present) {
          pngMetaData.bKGD_colorType = 2;
        }
        if (pngMetaData.sBIT_present) {
          pngMetaData.sBIT_colorType = 6;
        }
        // These four chunks are switched off whether or not they were present, before
        // addDpiMetadata merges the dimension tree.
        pngMetaData.sRGB_present = false;
        pngMetaData.PLTE_present = false;
        pngMetaData.tRNS_present = false;
        pngMetaData.pHYs_present = false;
      }
    }

    // May return a new PNGMetadata when pngMetadata is null but the image carries dpi properties.
    IIOMetadata finalMetadata = addDpiMetadata(bufferedImage, pngMetadata);
    image = new IIOImage(bufferedImage, image.getThumbnails(), finalMetadata);
    super.write(streamMetadata, image, param);
  }

  private IIOMetadata addDpiMetadata(BufferedImage image, IIOMetadata metadata) {
    try {
      // An absent property yields UndefinedProperty, and its cast to Float throws; the catch below
      // then logs and returns the metadata as it was passed in.
      float dpiX = (Float) image.getProperty("dpiX");
      float dpiY = (Float) image.getProperty("dpiY");

      double inchesPerCm = 2.54; // cm in inches
      // Example: a dpi of 254 gives 10 * 2.54 / 254 = 0.1 millimeters per pixel.
      double dotsPerMillimeterX = 10.0 * inchesPerCm / dpiX;
      double dotsPerMillimeterY = 10.0 * inchesPerCm / dpiY;

      // The standard javax_imageio_1.0 Dimension node takes pixel size in millimeters, so the
      // values above hold millimeters per pixel.
      IIOMetadataNode horizontalNode = new IIOMetadataNode("HorizontalPixelSize");

      horizontalNode.setAttribute("value", Double.toString(dotsPerMillimeterX));

      IIOMetadataNode verticalNode = new IIOMetadataNode("VerticalPixelSize");
      verticalNode.setAttribute("value", Double.toString(dotsPerMillimeterY));

      IIOMetadataNode dimensionNode = new IIOMetadataNode("Dimension");
      dimensionNode.appendChild(horizontalNode);
      dimensionNode.appendChild(verticalNode);

      IIOMetadataNode nativeTree = new IIOMetadataNode("javax_imageio_1.0");
      nativeTree.appendChild(dimensionNode);

      // A failed merge, such as one on metadata that does not support the standard format, is
      // caught below.
      if (metadata != null) {
        metadata.mergeTree("javax_imageio_1.0", nativeTree);
      } else {
        metadata = new PNGMetadata();
        metadata.mergeTree("javax_imageio_1.0", nativeTree);
      }
    } catch (Exception exc) {
      Log.warn("PNG dpi metadata was not saved");
    }
    
    return metadata;
  }

  private BufferedImage convertForPng(BufferedImage bufferedImage, int bitsPerPixel) {
    Object propPixelFormat = bufferedImage.getProperty("pixelFormat");
    // Here an absent pixelFormat defaults to 139273, so an image without the property counts as
    // that format in the test below.
    int pixelFormat = (Integer) ((propPixelFormat.equals(BufferedImage.UndefinedProperty)) 
                       ? Integer.valueOf(139273) : propPixelFormat);

    ColorModel colorModel = bufferedImage.getColorModel();

    // Example: a 32-bit image with three color components plus alpha and no pixelFormat property
    // matches the second clause and is rebuilt by BufferedImageConverter; a 24-bit image with no
    // properties matches none.
    if (bitsPerPixel == 16 || (bitsPerPixel == 32 && colorModel.getNumColorComponents() == 3 
        && pixelFormat == 139273) || pixelFormat == 8207) {
      return BufferedImageConverter.convertForImageIo(bufferedImage);
    } else {
      ColorSpace cs = colorModel.getColorSpace();
      
      // A NonStandardColorSpace is converted into a new image in sRGB.
      if (cs instanceof NonStandardColorSpace) {
        ColorConvertOp op = new ColorConvertOp(cs, ColorSpace.getInstance(ColorSpace.CS_sRGB), null);
        // A null destination makes filter allocate a new image, while images in any other color
        // space are returned as they came.
        bufferedImage = op.filter(bufferedImage, null);
      }
      
      return bufferedImage;
    }
  }
}
