package com.belvovio.search.internal.c.a.i.internal.geometry;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.ClipPath;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.core.api.imaging.system.WriterBase;

/**
 * The base class for a local path state. It holds a local transform, line
 * attributes and path data.
 */
public abstract class PathState {
    /**
     * May be null; notifyOwner checks before calling it.
     */
    private final PathStateOwner owner;
    private AffineMatrix transform;
    private AffineMatrix defaultTransform;
    /**
     * Default transform with the local transform prepended. Null means it must be rebuilt on the
     * next getTransform.
     */
    private AffineMatrix cachedTransform;
    /**
     * sourcePath and pathData are two forms of the same clip. Setting one clears the other, and
     * the missing form is built lazily when read.
     */
    private ClipPath sourcePath = null;
    private ClipElement pathData = null;
    private int lineWidth;
    private Point3 position = new Point3();
    private int styleIndex;

    /**
     * Initializes a new instance of the {@link PathState} class.
     *
     * @param owner the path state owner.
     */
    public PathState(PathStateOwner owner) {
        // reset is overridable and runs before owner is assigned, so an override sees a null owner
        // and uninitialized subclass fields.
        reset();
        this.owner = owner;
    }

    /**
     * Gets the source clip path.
     *
     * @return the source clip path.
     */
    public final ClipPath getSourcePath() {
        if (this.sourcePath == null && this.pathData != null) {
            // The converted path is cached, so later reads skip the conversion until a setter
            // clears it.
            this.sourcePath = GeometryConverter.toRasterData(this.pathData);
        }

        // Callers get a copy, so they cannot alter the cached source path.
        return this.sourcePath != null ? this.sourcePath.copy() : null;
    }

    /**
     * Sets the source clip path.
     *
     * @param value the source path to set.
     */
    public final void setSourcePath(ClipPath value) {
        this.sourcePath = value;
        this.pathData = null;
    }

    /**
     * Gets clip path data for the current state.
     *
     * @return the current clip path data.
     */
    public final ClipElement getPathData() {
        if (this.sourcePath != null && this.pathData == null) {
            // Unlike getSourcePath, this returns the cached instance itself.
            this.pathData = GeometryConverter.toPath(this.sourcePath);
        }

        return this.pathData;
    }

    /**
     * Sets the path data for the current state.
     *
     * @param value the new clip path data.
     */
    public final void setPathData(ClipElement value) {
        this.sourcePath = null;
        this.pathData = value;
    }

    /**
     * Gets a value indicating whether there is no source path.
     *
     * @return {@code true} if the path state has no source path; otherwise {@code false}.
     */
    public final boolean hasNoSourcePath() {
        return this.sourcePath == null;
    }

    /**
     * Gets a value indicating whether there is no path data.
     *
     * @return {@code true} if the path state has no path data; otherwise {@code false}.
     */
    public final boolean hasNoPathData() {
        return this.pathData == null;
    }

    /**
     * Gets the final transform for this local state.
     *
     * @return the final transform.
     */
    public final AffineMatrix getTransform() {
        if (this.cachedTransform == null) {
            // The default is copied so prepending the local transform never changes the stored
            // default.
            AffineMatrix final_Transform = getDefaultTransform().copy();

            if (this.transform != null) {
                final_Transform.prepend(this.transform);
            }

            this.cachedTransform = final_Transform;
        }

        // A fresh copy is returned on every call, so callers may modify it freely.
        return this.cachedTransform.copy();
    }

    /**
     * Gets the default transform.
     *
     * @return the default transform.
     */
    public final AffineMatrix getDefaultTransform() {
        if (this.defaultTransform == null) {
            // Created once by the subclass; clearCachedTransforms forces it to be created again.
            this.defaultTransform = createDefaultTransform();
        }

        return this.defaultTransform;
    }

    /**
     * Gets the transform builder for internal modifications.
     *
     * @return the transform builder.
     */
    private AffineMatrix getTransformBuilder() {
        if (this.transform == null) {
            // The local transform is created only when the first step is added.
            this.transform = new AffineMatrix();
        }

        return this.transform;
    }

    /**
     * Gets the line width of the state.
     *
     * @return the line width of the state.
     */
    public final int getLineWidth() {
        return lineWidth;
    }

    /**
     * Sets the line width for the state.
     *
     * @param value the value to set.
     */
    public final void setLineWidth(int value) {
        this.lineWidth = value;
    }

    /**
     * Gets the current point for the state.
     *
     * @return the current point for the state.
     */
    public final Point3 getPosition() {
        return this.position.copy();
    }

    /**
     * Sets the current point for the state.
     *
     * @param value the value to set.
     */
    public final void setPosition(Point3 value) {
        this.position = value.copy();
    }

    /**
     * Gets the local style index for the current state.
     *
     * @return the local style index.
     */
    public final int getStyleIndex() {
        return this.styleIndex;
    }

    /**
     * Sets the local style index for the current state.
     *
     * @param value the new style index.
     */
    public final void setStyleIndex(int value) {
        this.styleIndex = value;
    }

    /**
     * Resets any non-default transforms and invalidates cached data.
     */
    public final void invalidateAll() {
        // The owner is notified before anything is cleared. The default transform is kept.
        notifyOwner();
        clearTransformsExceptDefault();
    }

    /**
     * Notifies the owner that the state has been changed.
     */
    private void notifyOwner() {
        if (this.owner != null) {
            this.owner.onStateChanged();
        }
    }

    /**
     * Adds an affine transform operator to the current transform.
     *
     * @param transform affine transform to add.
     * @param order the order to modify the current transform with a new operator.
     */
    public final void addTransformStep(AffineMatrix transform, int order) {
        notifyOwner();
        // Each step changes the local transform in place and invalidates the cached final
        // transform.
        getTransformBuilder().append(transform, order);
        clearCache();
    }

    /**
     * Adds a rotation operator to the builder and clears the cached transform.
     *
     * @param degrees angle in degrees.
     * @param prepend {@code true} to prepend the specified rotation.
     */
    public final void addRotateStep(float degrees, boolean prepend) {
        notifyOwner();
        getTransformBuilder().rotate(degrees, prepend ? 1 : 0);
        clearCache();
    }

    /**
     * Adds a translation operator to the builder.
     *
     * @param dx distance to translate in the X-axis.
     * @param dy distance to translate in the Y-axis.
     * @param prepend {@code true} to prepend the specified translation.
     */
    public final void addTranslateStep(float dx, float dy, boolean prepend) {
        notifyOwner();
        getTransformBuilder().translate(dx, dy, prepend ? 1 : 0);
        clearCache();
    }

    /**
     * Adds a shear operator to the builder.
     *
     * @param dx shear factor along the X-axis.
     * @param dy shear factor along the Y-axis.
     * @param prepend {@code true} to prepend the specified shear.
     */
    public final void addShearStep(float dx, float dy, boolean prepend) {
        notifyOwner();
        getTransformBuilder().shear(dx, dy, prepend ? 1 : 0);
        clearCache();
    }

    /**
     * Sets or modifies the specified transform for the state.
     *
     * @param transform transform to set or modify for the state.
     */
    public final void setTransform(AffineMatrix transform) {
        notifyOwner();
        // The matrix is kept by reference. A later change to it by the caller takes effect only
        // after the cached transform is rebuilt.
        this.transform = transform;
        clearCache();
    }

    /**
     * Sets the default transform and overwrites any previously set values.
     *
     * @param transform the value to set.
     */
    public final void setDefaultTransform(AffineMatrix transform) {
        // Unlike the other transform setters, this does not notify the owner.
        this.defaultTransform = transform;
        clearCache();
    }

    /**
     * Copies the current values of this state to another.
     *
     * @param state the target path state object.
     */
    public final void copyTo(PathState state) {
        // Only non-null fields are copied, so the target keeps its own values where this state has
        // none. Line width, position and style index are not copied. sourcePath is shared rather
        // than copied; getSourcePath hands out copies of it.
        if (this.transform != null) {
            state.transform = this.transform.copy();
        }
        if (this.defaultTransform != null) {
            state.defaultTransform = this.defaultTransform.copy();
        }
        if (this.cachedTransform != null) {
            state.cachedTransform = this.cachedTransform.copy();
        }
        if (this.sourcePath != null) {
            state.sourcePath = this.sourcePath;
        }
        if (this.pathData != null) {
            state.pathData = this.pathData.copy();
        }
    }

    /**
     * Creates a default path transform.
     *
     * @return a default path transform.
     */
    protected abstract AffineMatrix createDefaultTransform();

    /**
     * Resets current state.
     */
    protected void reset() {
        // Line width, position and style index are not reset here.
        this.transform = null;
        this.defaultTransform = null;
        this.cachedTransform = null;
        this.sourcePath = null;
        this.pathData = null;
    }

    /**
     * Clears the default and the cached transform.
     */
    protected final void clearCachedTransforms() {
        // Clearing the default makes the next read call createDefaultTransform again.
        this.defaultTransform = null;
        this.cachedTransform = null;
    }

    /**
     * Clears all transforms except the default.
     */
    protected final void clearTransformsExceptDefault() {
        this.transform = null;
        this.cachedTransform = null;
    }

    /**
     * Clears the cached final transform.
     */
    protected final void clearCache() {
        this.cachedTransform = null;
    }

    /**
     * Base class for a path state owner. It is notified about changes of a path state.
     */
    public abstract static class PathStateOwner extends WriterBase {
        /**
         * Handles the event when a change occurs in a path state.
         */
        public abstract void onStateChanged();
    }
}
