/*
 * Abstract base for the image filters: it keeps the options passed in, plus an integer kernel, a
 * scale and a RowSink workspace that subclasses set through the protected accessors, and it leaves
 * apply and applyMasked to them. Two static factories turn a filter type or an options object into
 * a concrete filter. computeSum, getRowCount and getColumnCount read the kernel and throw
 * ArgumentException while none has been set, so a subclass must call setKernel before they are
 * used; computeSum also caches its total.
 */
package com.belvovio.metadata.internal.external.components.imaging.internal.filters;

import com.belvovio.metadata.internal.external.components.imaging.ImageFilterType;
import com.belvovio.metadata.internal.external.components.imaging.Rectangle;
import com.belvovio.metadata.internal.external.components.imaging.imagefilters.filteroptions.BigRectangularFilterOptions;
import com.belvovio.metadata.internal.external.components.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.metadata.internal.external.components.imaging.imagefilters.filteroptions.GaussWienerFilterOptions;
import com.belvovio.metadata.internal.external.components.imaging.imagefilters.filteroptions.MedianFilterOptions;
import com.belvovio.metadata.internal.external.components.imaging.imagefilters.filteroptions.MotionWienerFilterOptions;
import com.belvovio.metadata.internal.external.components.imaging.imagefilters.filteroptions.SmallRectangularFilterOptions;
import com.belvovio.metadata.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.metadata.internal.external.components.imaging.internal.processing.RowSink;
import com.belvovio.metadata.internal.external.components.imaging.internal.runtime.Operators;
import com.belvovio.metadata.internal.external.components.imaging.internal.system.SystemArray;

public abstract class ImageFilter {

    public static final int KIND_MEDIAN = 4;
    public static final int KIND_NONE = 0;
    public static final int KIND_BIG_RECTANGULAR = 1;
    public static final int KIND_SMALL_RECTANGULAR = 2;
    public static final int KIND_OTHER = 3;
    /**
     * Cached kernel total for computeSum; 0 also means not yet computed, so a kernel whose entries
     * add up to 0 is summed again on every call.
     */
    private int sum;
    /**
     * Read by subclasses, which cast it to their own options type in buildKernel.
     */
    protected FilterOptionsBase options;
    private double scale;
    private int[][] kernel;
    private RowSink workspace;

    public ImageFilter(FilterOptionsBase options) {
        this.options = options;
    }

    /**
     * This method returns total sum of all matrix coefficients
     */
    public int computeSum() {
        if (this.sum == 0) {
            if (this.getKernel() == null) {
                throw new ArgumentException("The filter is not initialized");
            }
            // Treats the kernel as rectangular, using the outer length for rows and the inner
            // length for columns; for {{1,2},{3,4}} the total is 10.
            for (int i = 0; i < SystemArray.boxing(this.getKernel(), 2).getLength(0); i++) {
                for (int j = 0; j < SystemArray.boxing(this.getKernel(), 2).getLength(1); j++) {
                    this.sum += this.getKernel()[i][j];
                }
            }
        }
        return this.sum;
    }

    /**
     * Dimension of X of matrix
     */
    public int getRowCount() {
        if (this.getKernel() == null) {
            throw new ArgumentException("The filter is not initialized");
        }
        // Length of the first (outer) dimension of the kernel.
        return SystemArray.boxing(this.getKernel(), 2).getLength(0);
    }

    /**
     * Dimension of Y of matrix
     */
    public int getColumnCount() {
        if (this.getKernel() == null) {
            throw new ArgumentException("The filter is not initialized");
        }
        // Length of the second (inner) dimension of the kernel.
        return SystemArray.boxing(this.getKernel(), 2).getLength(1);
    }

    protected double getScale() {
        return this.scale;
    }

    protected void setScale(double value) {
        this.scale = value;
    }

    protected int[][] getKernel() {
        return this.kernel;
    }

    protected void setKernel(int[][] value) {
        this.kernel = value;
    }

    protected RowSink getWorkspace() {
        return this.workspace;
    }

    protected void setWorkspace(RowSink value) {
        this.workspace = value;
    }

    /**
     * Factory method to create image processing filter by its filter type
     */
    public static ImageFilter create(ImageFilterType filterType) {
        // Filters built here receive no options; None yields null, so callers must check the
        // result, and every other type throws ArgumentException. A null filterType throws
        // NullPointerException from the switch.
        switch (filterType) {
            case BigRectangular:
                return new ResourceSchema();
            case SmallRectangular:
                return new SmallRectangularFilter();
            case None:
                return null;
            default:
                throw new ArgumentException("Not supported");
        }
    }

    /**
     * Factory method to create image processing filter based on its filter options
     */
    public static ImageFilter createFor(FilterOptionsBase options) {
        // The options types are tested in this order and the first match wins; the two rectangular
        // filters are built without the options, and the other three receive them.
        if (Operators.is(options, BigRectangularFilterOptions.class))
            return new ResourceSchema();
        else if (Operators.is(options, SmallRectangularFilterOptions.class))
            return new SmallRectangularFilter();
        else if (Operators.is(options, MedianFilterOptions.class))
            return new MedianFilter(options);
        else if (Operators.is(options, GaussWienerFilterOptions.class))
            return new GaussWienerFilter(options);
        else if (Operators.is(options, MotionWienerFilterOptions.class))
            return new MotionWienerFilter(options);
        else
            throw new ArgumentException("This filter is not supported yet.");
    }

    /**
     * This method applies the filter to a whole image
     */
    public abstract RowSink apply(Rectangle sourceRectangle);

    /**
     * This method applies the filter to an image using the specified mask
     */
    public abstract RowSink applyMasked(Rectangle sourceRectangle, int[] mask,
                                     Rectangle maskRectangle, int radiusToExclude, int radiusToInclude);

    protected boolean isBinary() {
        // The flag stays false until a nonzero entry is seen, so an all-zero kernel is not binary.
        boolean flag = false;
        for (int i = 0; i < SystemArray.boxing(this.getKernel(), 2).getLength(0); i++) {
            for (int j = 0; j < SystemArray.boxing(this.getKernel(), 2).getLength(1); j++) {
                // Zero entries are skipped and each nonzero entry must equal 1, so {{0,1},{1,0}}
                // is binary while {{1,2}} stops at the 2 with false.
                if (this.getKernel()[i][j] != 0) {
                    flag = this.getKernel()[i][j] == 1;
                    if (!flag) {
                        return false;
                    }
                }
            }
        }
        return flag;
    }

}
