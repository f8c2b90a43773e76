/*
 * Declares the full 2D drawing context. It inherits the style properties of ICanvasDrawingStyles
 * and the path operations of ICanvasPathMethods. It adds the state stack, transforms, compositing,
 * fill and stroke styles, gradients, patterns, shadows, and the rectangle, path, text, image and
 * pixel operations. Overloads share one DOMNameAttribute name, so they are reached under one
 * method name and are told apart by argument count and type. Fill rules travel as int values from
 * CanvasFillRule: NonZero is 0 and EvenOdd is 1.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLCanvasElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMParameterAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary;

@DOMObjectAttribute()
@DOMNoInterfaceObjectAttribute()
public abstract interface ICanvasRenderingContext2D
  extends ICanvasDrawingStyles, ICanvasPathMethods
{
  /**
   * Returns the canvas element this context draws onto.
   */
  @DOMNameAttribute(name="canvas")
  public abstract HTMLCanvasElement getCanvas();

  /**
   * save pushes the current drawing state and restore pops it, so the calls should be paired. In
   * the canvas model, a restore on an empty stack does nothing.
   */
  @DOMNameAttribute(name="save")
  public abstract void save();

  @DOMNameAttribute(name="restore")
  public abstract void restore();

  @DOMNameAttribute(name="scale")
  public abstract void scale(double x, double y);

  @DOMNameAttribute(name="rotate")
  public abstract void rotate(double angle);

  @DOMNameAttribute(name="translate")
  public abstract void translate(double x, double y);

  /**
   * transform multiplies the current matrix by [a c e; b d f], while setTransform below replaces
   * the matrix. For example, transform(2, 0, 0, 2, 10, 0) maps x to 2x + 10 on top of whatever
   * transform is already set.
   */
  @DOMNameAttribute(name="transform")
  public abstract void transform(double a, double b, double c, double d, double e, double f);

  @DOMNameAttribute(name="setTransform")
  public abstract void setTransform(double a, double b, double c, double d, double e, double f);

  /**
   * resetTransform equals setTransform(1, 0, 0, 1, 0, 0), the identity matrix.
   */
  @DOMNameAttribute(name="resetTransform")
  public abstract void resetTransform();

  /**
   * In the canvas model globalAlpha ranges from 0 to 1, and a value outside that range is ignored
   * on set.
   */
  @DOMNameAttribute(name="globalAlpha")
  public abstract double getGlobalAlpha();

  @DOMNameAttribute(name="globalAlpha")
  public abstract void setGlobalAlpha(double alpha);

  @DOMNameAttribute(name="globalCompositeOperation")
  public abstract String getGlobalCompositeOperation();

  @DOMNameAttribute(name="globalCompositeOperation")
  public abstract void setGlobalCompositeOperation(String operation);

  /**
   * Styles are typed as Object because a style may be a color string, an ICanvasGradient or an
   * ICanvasPattern.
   */
  @DOMNameAttribute(name="strokeStyle")
  public abstract Object getStrokeStyle();

  @DOMNameAttribute(name="strokeStyle")
  public abstract void setStrokeStyle(Object style);

  @DOMNameAttribute(name="fillStyle")
  public abstract Object getFillStyle();

  @DOMNameAttribute(name="fillStyle")
  public abstract void setFillStyle(Object style);

  @DOMNameAttribute(name="imageSmoothingEnabled")
  public abstract boolean getImageSmoothingEnabled();

  @DOMNameAttribute(name="imageSmoothingEnabled")
  public abstract void setImageSmoothingEnabled(boolean enabled);

  /**
   * A new gradient starts with no stops, which are added by calling addColorStop on the result.
   * The radial form blends between two circles, each given as a center and a radius.
   */
  @DOMNameAttribute(name="createLinearGradient")
  public abstract ICanvasGradient createLinearGradient(double x0, double y0, double x1, double y1);

  @DOMNameAttribute(name="createRadialGradient")
  public abstract ICanvasGradient createRadialGradient(double x0, double y0, double r0, double x1, double y1, double r1);

  /**
   * repetition takes the canvas pattern keywords repeat, repeat-x, repeat-y or no-repeat. The
   * source can be an image or another canvas.
   */
  @DOMNameAttribute(name="createPattern")
  public abstract ICanvasPattern createPattern(HTMLImageElement image, String repetition);

  @DOMNameAttribute(name="createPattern")
  public abstract ICanvasPattern createPattern(HTMLCanvasElement canvas, String repetition);

  @DOMNameAttribute(name="shadowOffsetX")
  public abstract double getShadowOffsetX();

  @DOMNameAttribute(name="shadowOffsetX")
  public abstract void setShadowOffsetX(double offsetX);

  @DOMNameAttribute(name="shadowOffsetY")
  public abstract double getShadowOffsetY();

  @DOMNameAttribute(name="shadowOffsetY")
  public abstract void setShadowOffsetY(double offsetY);

  @DOMNameAttribute(name="shadowBlur")
  public abstract double getShadowBlur();

  @DOMNameAttribute(name="shadowBlur")
  public abstract void setShadowBlur(double blur);

  @DOMNameAttribute(name="shadowColor")
  public abstract String getShadowColor();

  @DOMNameAttribute(name="shadowColor")
  public abstract void setShadowColor(String color);

  @DOMNameAttribute(name="clearRect")
  public abstract void clearRect(double x, double y, double w, double h);

  @DOMNameAttribute(name="fillRect")
  public abstract void fillRect(double x, double y, double w, double h);

  @DOMNameAttribute(name="strokeRect")
  public abstract void strokeRect(double x, double y, double w, double h);

  @DOMNameAttribute(name="beginPath")
  public abstract void beginPath();

  @DOMNameAttribute(name="fill")
  public abstract void fill();

  /**
   * The fill and clip overloads without a fillRule use NonZero. The overloads that take a Path2D
   * act on that path instead of the context's current path.
   */
  @DOMNameAttribute(name="fill")
  public abstract void fill(int fillRule);

  @DOMNameAttribute(name="fill")
  public abstract void fill(Path2D path);

  @DOMNameAttribute(name="fill")
  public abstract void fill(Path2D path, int fillRule);

  @DOMNameAttribute(name="stroke")
  public abstract void stroke();

  @DOMNameAttribute(name="stroke")
  public abstract void stroke(Path2D path);

  @DOMNameAttribute(name="drawFocusIfNeeded")
  public abstract void drawFocusIfNeeded(Element element);

  @DOMNameAttribute(name="clip")
  public abstract void clip();

  @DOMNameAttribute(name="clip")
  public abstract void clip(int fillRule);

  @DOMNameAttribute(name="clip")
  public abstract void clip(Path2D path, int fillRule);

  /**
   * The optional fillRule defaults to 0, which is NonZero. For a point inside two nested squares
   * wound the same way, NonZero reports inside. EvenOdd (1) counts two crossings and reports
   * outside.
   */
  @DOMNameAttribute(name="isPointInPath")
  public abstract boolean isPointInPath(double x, double y, @DOMParameterAttribute(name="fillRule", defaultValue=0L, optional=true) int fillRule);

  @DOMNameAttribute(name="isPointInPath")
  public abstract boolean isPointInPath(Path2D path, double x, double y, @DOMParameterAttribute(name="fillRule", defaultValue=0L, optional=true) int fillRule);

  /**
   * isPointInStroke tests against the stroked outline using the current line styles, so lineWidth
   * changes the answer.
   */
  @DOMNameAttribute(name="isPointInStroke")
  public abstract boolean isPointInStroke(double x, double y);

  public abstract boolean isPointInStroke(Path2D path, double x, double y);

  /**
   * maxWidth is a boxed Double so that it can be left out as null. When it is given, the text is
   * condensed to fit within that width.
   */
  @DOMNameAttribute(name="fillText")
  public abstract void fillText(String text, double x, double y, @DOMParameterAttribute(name="maxWidth", optional=true) Double maxWidth);

  @DOMNameAttribute(name="strokeText")
  public abstract void strokeText(String text, double x, double y, @DOMParameterAttribute(name="maxWidth", optional=true) Double maxWidth);

  /**
   * The text is measured with the current font setting.
   */
  @DOMNameAttribute(name="measureText")
  public abstract ITextMetrics measureText(String text);

  /**
   * drawImage has three shapes for both images and canvases: position only, position with a
   * destination size for scaling, and a source rectangle cropped and then drawn into a destination
   * rectangle.
   */
  @DOMNameAttribute(name="drawImage")
  public abstract void drawImage(HTMLImageElement image, double destX, double destY);

  @DOMNameAttribute(name="drawImage")
  public abstract void drawImage(HTMLCanvasElement canvas, double destX, double destY);

  @DOMNameAttribute(name="drawImage")
  public abstract void drawImage(HTMLImageElement image, double destX, double destY, double destWidth, double destHeight);

  @DOMNameAttribute(name="drawImage")
  public abstract void drawImage(HTMLCanvasElement canvas, double destX, double destY, double destWidth, double destHeight);

  /**
   * The source rectangle comes first and the destination rectangle second. For example, (0, 0, 50,
   * 50, 10, 10, 100, 100) draws the top-left 50 by 50 region at (10, 10), scaled to twice its
   * size.
   */
  @DOMNameAttribute(name="drawImage")
  public abstract void drawImage(HTMLImageElement image, double sourceX, double sourceY, double sourceWidth, double sourceHeight, double destX, double destY, double destWidth, double destHeight);

  @DOMNameAttribute(name="drawImage")
  public abstract void drawImage(HTMLCanvasElement canvas, double sourceX, double sourceY, double sourceWidth, double sourceHeight, double destX, double destY, double destWidth, double destHeight);

  /**
   * Hit region options arrive as a string-to-string dictionary. removeHitRegion below addresses a
   * region by its id string.
   */
  public abstract void addHitRegion(IDictionary<String, String> options);

  @DOMNameAttribute(name="removeHitRegion")
  public abstract void removeHitRegion(String id);

  @DOMNameAttribute(name="clearHitRegions")
  public abstract void clearHitRegions();

  /**
   * createImageData either takes a width and height or copies only the dimensions of an existing
   * IImageData. In the canvas model, the new pixels are transparent black.
   */
  @DOMNameAttribute(name="createImageData")
  public abstract IImageData createImageData(double width, double height);

  @DOMNameAttribute(name="createImageData")
  public abstract IImageData createImageData(IImageData imageData);

  /**
   * getImageData reads the rectangle in canvas pixel coordinates, ignoring the current transform.
   */
  @DOMNameAttribute(name="getImageData")
  public abstract IImageData getImageData(double x, double y, double width, double height);

  @DOMNameAttribute(name="putImageData")
  public abstract void putImageData(IImageData imageData, double destX, double destY);

  /**
   * The dirty rectangle is relative to destX and destY and limits which part of imageData is
   * written. putImageData ignores globalAlpha, compositing and the transform.
   */
  @DOMNameAttribute(name="putImageData")
  public abstract void putImageData(IImageData imageData, double destX, double destY, double dirtyX, double dirtyY, double dirtyWidth, double dirtyHeight);
}
