/*
 * Rebuilds a Brush from the current serialized element, choosing a reader by the element's name
 * and then filling a solid, texture, hatch, linear-gradient or path-gradient brush from named
 * properties through the shared PropertyReader. Every reader method reports through a one-slot
 * Brush array: on success it stores the new brush in slot 0 and returns true, and on failure it
 * stores null and returns false. Each kind has required properties that decide success and
 * optional ones that are applied only when present. An element missing an optional value still
 * yields a brush, with that setting left at its default.
 */
package com.belvovio.search.internal.c.a.i.internal.elements;

import com.belvovio.search.internal.core.drawing.engine.internal.brush.HatchStyle;
import com.belvovio.search.internal.core.drawing.engine.internal.brush.WrapMode;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;
import com.belvovio.search.internal.geometry.matrix.HatchBrush;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.geometry.matrix.LinearGradientBrushData;
import com.belvovio.search.internal.core.drawing.engine.internal.geometry.matrix.PathGradientBrushData;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.core.drawing.engine.internal.util.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.core.drawing.engine.internal.reading.RecordHelper;

/**
 * Keeps no per-call state beyond the property reader, so one instance can serve repeated read
 * calls as long as that reader is positioned on the element being read.
 */
class BrushReader {
   /**
    * Source of every property value and of the resource table that texture image data is fetched
    * from.
    */
   private final PropertyReader propertyReader;
   /**
    * The index found in this table picks the switch case in read, so the order of names here must
    * match case numbers 0 to 4; any index outside that range reaches the default case.
    */
   private static final KeywordTable brushTypeNames = new KeywordTable("SolidBrush", "TextureBrush", "HatchBrush", "LinearGradientBrush", "PathGradientBrush");

   public BrushReader(PropertyReader _reader) {
      this.propertyReader = _reader;
   }

   // The brush kind is taken from the name of the current element.
   public boolean read(Brush[] brushes) {
      // The helper wraps the current record's element only to read its name, and the finally block
      // disposes it on every return path, including when a brush reader throws.
      RecordHelper recordHelper = new RecordHelper(RecordHelper.getCurrent().getElement().cloneNode(0));
      try {
         switch (brushTypeNames.indexOf(recordHelper.getElement().getName())) {
            case 0:
               return this.readSolidBrush(brushes);
            case 1:
               return this.readTextureBrush(brushes);
            case 2:
               return this.readHatchBrush(brushes);
            case 3:
               return this.readLinearGradientBrush(brushes);
            case 4:
               return this.readPathGradientBrush(brushes);
            default:
               // An unrecognised element name clears the output and returns false instead of
               // throwing, leaving the caller to decide what to do.
               brushes[0] = null;
               return false;
         }
      }
      finally {
         recordHelper.dispose();
      }
   }

   private boolean readSolidBrush(Brush[] brushes) {
      Color2[] color2Array = new Color2[]{null};
      // Color is the only property of a solid brush, so its absence fails the whole read.
      if (this.propertyReader.tryGetColor("Color", color2Array)) {
         brushes[0] = new SolidBrush(color2Array[0]);
         return true;
      }
      brushes[0] = null;
      return false;
   }

   private boolean readTextureBrush(Brush[] brushes) {
      int[] resourceId = new int[]{0};
      // ResourceId is the one required property; the other texture settings are optional and each
      // is applied only when found.
      boolean hasResource = this.propertyReader.tryGetInt("ResourceId", resourceId);
      int imageId = resourceId[0];
      if (hasResource) {
         // The id is a key into the resource table, matching BrushWriter, which adds the image
         // data to its resources and writes the returned key as ResourceId.
         byte[] bs = this.propertyReader.getResources().getData(imageId);
         ImageBrush imageBrush = new ImageBrush(bs);
         AffineMatrix[] affineMatrixArray = new AffineMatrix[]{null};
         if (this.propertyReader.tryGetMatrix("Transform", affineMatrixArray)) {
            imageBrush.setTransform(affineMatrixArray[0]);
         }
         int[] n = new int[]{0};
         if (this.propertyReader.tryGetEnum("WrapMode", WrapMode.class, n)) {
            imageBrush.setWrapMode(n[0]);
         }
         float[] s = new float[]{0.0f};
         if (this.propertyReader.tryGetFloat("Opacity", s)) {
            imageBrush.setOpacity(s[0]);
         }
         RectangleF r = new RectangleF();
         RectangleF[] rectangleFArray = new RectangleF[]{r};
         boolean hasImageArea = this.propertyReader.tryGetRectangle("ImageArea", rectangleFArray);
         // Copies the slot back into r because the reader may have placed a different rectangle
         // object in the array; r is only used below when ImageArea was found.
         rectangleFArray[0].copyTo(r);
         if (hasImageArea) {
            imageBrush.setRectangle(r.deepCopy());
         }
         Color2[][] color2ArrayArray = new Color2[][]{null};
         if (this.propertyReader.tryGetColorArray("ColorMap", color2ArrayArray)) {
            imageBrush.setColorMap(color2ArrayArray[0]);
         }
         brushes[0] = imageBrush;
         return true;
      }
      brushes[0] = null;
      return false;
   }

   private boolean readHatchBrush(Brush[] brushes) {
      Color2[] color2Array = new Color2[]{null};
      Color2[] color2Array2 = new Color2[]{null};
      // This starting value is only a placeholder; the read fails unless HatchStyle is found and
      // overwrites it.
      int[] n = new int[]{4};
      // The && chain short-circuits, so properties are read in this order and reading stops at the
      // first one missing; all three are required.
      boolean success = this.propertyReader.tryGetColor("BackgroundColor", color2Array) && this.propertyReader.tryGetColor("ForegroundColor", color2Array2) && this.propertyReader.tryGetEnum("HatchStyle", HatchStyle.class, n);
      if (success) {
         // The constructor takes the style first and the foreground color before the background,
         // the reverse of the order in which the colors are read above.
         brushes[0] = new HatchBrush(n[0], color2Array2[0], color2Array[0]);
         return true;
      }
      brushes[0] = null;
      return false;
   }

   private boolean readLinearGradientBrush(Brush[] brushes) {
      RectangleF r = new RectangleF();
      RectangleF[] rectangleFArray = new RectangleF[]{r};
      double[] angle = new double[]{0.0};
      boolean[] scaled = new boolean[]{false};
      // Rectangle, Angle and IsScaled are all required, and the optional settings below are read
      // only once this brush data exists.
      boolean success = this.propertyReader.tryGetRectangle("Rectangle", rectangleFArray) && this.propertyReader.tryGetDouble("Angle", angle) && this.propertyReader.tryGetBoolean("IsScaled", scaled);
      rectangleFArray[0].copyTo(r);
      if (success) {
         LinearGradientBrushData linearGradientBrushData = new LinearGradientBrushData(r.deepCopy(), angle[0], scaled[0]);
         PointF[] startPoint = new PointF[]{new PointF()};
         PointF[] endPoint = new PointF[]{new PointF()};
         // Start and end points are applied together only when both are present; if just one is
         // found, neither is set.
         if (this.propertyReader.tryGetPoint("StartPoint", startPoint) && this.propertyReader.tryGetPoint("EndPoint", endPoint)) {
            linearGradientBrushData.setStartPoint(startPoint[0]);
            linearGradientBrushData.setEndPoint(endPoint[0]);
         }
         Color2[] color2Array = new Color2[]{null};
         if (this.propertyReader.tryGetColor("StartColor", color2Array)) {
            linearGradientBrushData.setStartColor(color2Array[0]);
         }
         // The same array serves both colors; when EndColor is absent the slot still holds
         // StartColor, but no setter is called, so nothing carries over.
         if (this.propertyReader.tryGetColor("EndColor", color2Array)) {
            linearGradientBrushData.setEndColor(color2Array[0]);
         }
         AffineMatrix[] affineMatrixArray = new AffineMatrix[]{null};
         if (this.propertyReader.tryGetMatrix("Transform", affineMatrixArray)) {
            linearGradientBrushData.setTransform(affineMatrixArray[0]);
         }
         int[] n = new int[]{0};
         if (this.propertyReader.tryGetEnum("WrapMode", WrapMode.class, n)) {
            linearGradientBrushData.setWrapMode(n[0]);
         }
         float[][] fArray = new float[][]{null};
         if (this.propertyReader.tryGetFloatArray("BlendFactors", fArray)) {
            linearGradientBrushData.setBlendFactors(fArray[0]);
         }
         // fArray is reused in the same way; BlendPositions is set only from its own successful
         // read.
         if (this.propertyReader.tryGetFloatArray("BlendPositions", fArray)) {
            linearGradientBrushData.setBlendPositions(fArray[0]);
         }
         ColorBlend[][] colorBlendArray = new ColorBlend[][]{null};
         if (this.propertyReader.tryGetGradientStops("InterpolationColors", colorBlendArray)) {
            linearGradientBrushData.setInterpolationColors(colorBlendArray[0]);
         }
         brushes[0] = linearGradientBrushData;
         return true;
      }
      brushes[0] = null;
      return false;
   }

   private boolean readPathGradientBrush(Brush[] brushes) {
      PointF pointF0 = new PointF();
      ClipElement[] clipElements = new ClipElement[]{null};
      PointF[] centerPoints = new PointF[]{pointF0};
      // Path and CenterPoint are both required; if Path is missing, the short-circuit skips
      // reading CenterPoint.
      boolean hasPath = this.propertyReader.tryGetPath("Path", clipElements) && this.propertyReader.tryGetPoint("CenterPoint", centerPoints);
      ClipElement clipElement = clipElements[0];
      centerPoints[0].copyTo(pointF0);
      if (hasPath) {
         // clipElement is dereferenced only here, after hasPath is true, because the slot may
         // still hold null when Path was not found.
         PathGradientBrushData pathGradientBrushData = new PathGradientBrushData((ClipElement) clipElement.deepClone(0), pointF0.deepCopy());
         float[][] fArray = new float[][]{null};
         if (this.propertyReader.tryGetFloatArray("BlendFactors", fArray)) {
            pathGradientBrushData.setBlendFactors(fArray[0]);
         }
         if (this.propertyReader.tryGetFloatArray("BlendPositions", fArray)) {
            pathGradientBrushData.setBlendPositions(fArray[0]);
         }
         AffineMatrix[] affineMatrixArray = new AffineMatrix[]{null};
         if (this.propertyReader.tryGetMatrix("Transform", affineMatrixArray)) {
            pathGradientBrushData.setTransform(affineMatrixArray[0]);
         }
         int[] n = new int[]{0};
         if (this.propertyReader.tryGetEnum("WrapMode", WrapMode.class, n)) {
            pathGradientBrushData.setWrapMode(n[0]);
         }
         Color2[] color2Array = new Color2[]{null};
         if (this.propertyReader.tryGetColor("CenterColor", color2Array)) {
            pathGradientBrushData.setCenterColor(color2Array[0]);
         }
         ColorBlend[][] colorBlendArray = new ColorBlend[][]{null};
         if (this.propertyReader.tryGetGradientStops("InterpolationColors", colorBlendArray)) {
            pathGradientBrushData.setInterpolationColors(colorBlendArray[0]);
         }
         Color2[][] color2ArrayArray = new Color2[][]{null};
         if (this.propertyReader.tryGetColorArray("SurroundColors", color2ArrayArray)) {
            pathGradientBrushData.setSurroundColors(color2ArrayArray[0]);
         }
         PointF p = new PointF();
         PointF[] pointFArray = new PointF[]{p};
         // FocusScales is optional; when it is found, p holds the point read and the brush
         // receives it, otherwise the brush keeps its default focus scales.
         boolean hasFocusScales = this.propertyReader.tryGetPoint("FocusScales", pointFArray);
         pointFArray[0].copyTo(p);
         if (hasFocusScales) {
            pathGradientBrushData.setFocusScales(p.deepCopy());
         }
         brushes[0] = pathGradientBrushData;
         return true;
      }
      brushes[0] = null;
      return false;
   }
}
