/*
 * Base type for the resampling kernels in this package. Each subclass fixes its support radius in
 * its constructor through setSupport and supplies an even weight function, by mirroring negative
 * x. create is the factory that maps an integer code to a new kernel. Callers get a kernel from
 * create, then query getSupport and weight.
 */
package com.belvovio.search.internal.c.a.i.internal.cubicfilter;

import com.belvovio.search.internal.imaging.ImageType;
import com.belvovio.search.internal.external.graphics.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.external.graphics.imaging.system.EnumHelper;

public abstract class CubicFilter {
    /**
     Filter support
     */
    private double support;

    /**
     Get filter support
     */
    public final double getSupport() {
        return this.support;
    }

    /**
     Set filter support
     */
    protected final void setSupport(double value) {
        // Protected and final, so only subclass constructors set it: 2 for Catmull-Rom, B-spline
        // and Mitchell-Netravali, 3 for Spline3 and Lanczos3.
        this.support = value;
    }

    /**
     The method to get appropriate filter.


     @param type
     Type of filter.
     @return Appropriate filter.
     */
    public static CubicFilter create(int type) {
            CubicFilter returnValue = null;
        switch (type) {
            case 11:
                    returnValue = new CatmullRomFilter();
                    break;
            case 12:
                    returnValue = new Spline3Filter();
                    break;
            case 13:
                    returnValue = new BSplineFilter();
                    break;
            case 14:
                    returnValue = new MitchellNetravaliFilter();
                    break;
            case 15:
                    returnValue = new Lanczos3Filter();
                    break;
            case 16:
                    returnValue = new AdditionalCubicFilter();
                    break;

            default:
                    // Any code outside 11 through 16 lands here, so create never returns null; the
                    // message names the code through EnumHelper against ImageType.
                    throw new ArgumentException2("filter", StringHelper.concat(new String[]{EnumHelper.toString(ImageType.class, type), " is not a cubic type or not supported"}));

        }

        return returnValue;
    }

    /**
     Weight calc.


     @param x
     Argument x.
     @return Value.
     */
    public abstract double weight(double x);
}
