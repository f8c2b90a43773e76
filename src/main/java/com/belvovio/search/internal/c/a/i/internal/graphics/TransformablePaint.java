/*
 * Base class for Paint wrappers that carry their own Matrix. When Java2D requests a PaintContext,
 * the stored matrix is concatenated into the device transform before delegating to the subclass's
 * getPaint(). Subclasses supply the wrapped paint and deepClone, can force opaque reporting with
 * setOpaque, and can hook disposal through releaseResources. The matrix is only ever changed
 * through copies: the getter returns a copy, the setter copies in, and clones get their own copy.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.thirdparty.imaging.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.thirdparty.imaging.engine.system.Disposable;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public abstract class TransformablePaint implements DeepCloneable, Disposable, Paint, Cloneable
{
  /**
   * Owned by this paint. getTransform hands out copies, so in-place changes go through translate
   * and concatenate.
   */
  private Matrix transform = new Matrix();
  protected boolean opaque = false;
  
  protected abstract Paint getPaint();
  
  @Override
  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
    return createTransformedContext(cm, deviceBounds, userBounds, xform, hints);
  }
  
  protected PaintContext createTransformedContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
    // Validity is checked on a fresh copy from getTransform, and an invalid matrix is simply not
    // applied.
    if (getTransform().isValid()) {
      Matrix.concatenate(xform, this.transform.getTransform(), 1);
    }
    
    return 
      getPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
  }
  
  protected boolean isOpaque() { return this.opaque; }
  
  protected void setOpaque() {
    this.opaque = true;
  }
  
  @Override
  public int getTransparency() {
    // 1 is Transparency.OPAQUE, returned without consulting the wrapped paint.
    if (isOpaque()) return 1;
    
    return getPaint().getTransparency();
  }
  
  @Override
  public abstract Object deepClone();
  
  @Override
  public void dispose() {
    releaseResources(true);
  }
  
  protected void releaseResources(boolean disposing) {}
  
  /**
   * A shallow clone shares the matrix, so it is replaced with a copy; without this, transforming
   * the clone would also move the original.
   */
  protected TransformablePaint cloneTransformed() {
    TransformablePaint clone = (TransformablePaint)cloneSelf();
    clone.transform = this.transform.copy();
    return clone;
  }
  
  public Matrix getTransform() { return this.transform.copy(); }
  
  /**
   * Null and invalid matrices are rejected, and a valid one is copied in, so later changes to the
   * caller's instance do not affect this paint.
   */
  public void setTransform2(Matrix value)
  {
    if (value == null) {
      throw new ArgumentNullException("Value cannot be null");
    }
    
    if (!value.isValid())
      throw new InvalidArgumentException("Value is not valid");
    value.copyTo(this.transform);
  }
  
  protected void translate(float offsetX, float offsetY)
  {
    translate(offsetX, offsetY, 0);
  }
  
  protected void translate(float offsetX, float offsetY, int order) {
    this.transform.translate(offsetX, offsetY, order);
  }
  
  protected void concatenate2(Matrix matrix) {
    concatenate3(matrix, 0);
  }
  
  protected void concatenate3(Matrix matrix, int order) {
    if (matrix == null) {
      throw new ArgumentNullException("Value of 'matrix' cannot be null");
    }
    if (!matrix.isValid()) {
      throw new InvalidArgumentException("Value of 'matrix' is invalid");
    }
    Matrix matrixCopy = matrix.copy();
    // order 0 prepends the given matrix, any other order appends it
    if (order == 0) {
      // AffineTransform.concatenate multiplies on the right, so this stores M x T, where M is the
      // given matrix and T the current one; the other branch stores T x M.
      matrixCopy.getTransform().concatenate(this.transform.getTransform());
      this.transform.getTransform().setTransform(matrixCopy.getTransform());
    } else {
      this.transform.getTransform().concatenate(matrixCopy.getTransform());
    }
  }
  
  /**
   * The class implements Cloneable, so Object.clone succeeds here; the catch only satisfies the
   * checked exception.
   */
  protected Object cloneSelf() {
    try {
      return clone();
    } 
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
