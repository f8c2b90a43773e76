/*
 * Selects an ImageHandler for an image source by switching on the integer pixel format its
 * FormatDescriptor reports, and builds that handler from the same source and descriptor pair. Most
 * codes map straight to one handler class. Two branches also inspect the image to choose between
 * two handlers: one looks at its color space, the other at the data type of its raster buffer. A
 * code with no case ends in ArgumentException, so a new format needs a case here before it can be
 * handled.
 */
package com.belvovio.metadata.internal.c.a.s.internal.codecs;

import com.belvovio.metadata.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.metadata.internal.c.a.s.internal.colorspaces.CustomColorSpace;
import com.belvovio.metadata.internal.c.a.s.internal.formats.FormatDescriptor;
import com.belvovio.metadata.internal.c.a.s.internal.image.ImageSource;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.ByteRasterHandler;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.CustomColorSpaceHandler;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.GenericHandler;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.Handler135173;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.Handler135174;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.Handler137224;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.Handler1060876;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.Handler1851406;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.Handler196865;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.Handler197634;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.Handler198659;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.Handler1052676;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.Handler3424269;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.Handler397319;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.ImageHandler;
import com.belvovio.metadata.internal.c.a.s.internal.handlers.RasterHandler;

import java.awt.image.DataBuffer;

public class HandlerFactory {
    // Picks the handler matching the descriptor's pixel format code.
    public ImageHandler createHandler(ImageSource imageSource, FormatDescriptor formatDescriptor) {
        switch (formatDescriptor.getPixelFormat()) {
            // Because instanceof also matches subclasses, any color space extending
            // CustomColorSpace takes the first handler; every other color space falls through to
            // GenericHandler.
            case 8207:
            {
                if (imageSource.getImage().getColorModel().getColorSpace() instanceof CustomColorSpace) {
                    return new CustomColorSpaceHandler(imageSource, formatDescriptor);
                }
                return new GenericHandler(imageSource, formatDescriptor);
            }
            // These three codes share one branch, so the choice depends only on the raster's
            // buffer type, not on which of the three codes matched.
            case 925707:
            case 2498570:
            case 139273:
            {
                // Byte-backed rasters get a dedicated handler.
                if (imageSource.getImage().getRaster().getDataBuffer().getDataType() == DataBuffer.TYPE_BYTE)
                    return new ByteRasterHandler(imageSource, formatDescriptor);
                // Every non-byte buffer lands here; for example, a TYPE_INT or TYPE_USHORT buffer
                // under code 139273 yields RasterHandler.
                return new RasterHandler(imageSource, formatDescriptor);
            }
            // From here on, each code maps to exactly one handler and the image is never
            // inspected, so these cases only need the descriptor's code.
            case 196865:
            {
                return new Handler196865(imageSource, formatDescriptor);
            }
            case 397319:
            {
                return new Handler397319(imageSource, formatDescriptor);
            }
            case 3424269:
            {
                return new Handler3424269(imageSource, formatDescriptor);
            }
            case 1060876:
            {
                return new Handler1060876(imageSource, formatDescriptor);
            }
            case 1851406:
            {
                return new Handler1851406(imageSource, formatDescriptor);
            }
            case 198659:
            {
                return new Handler198659(imageSource, formatDescriptor);
            }
            case 197634:
            {
                return new Handler197634(imageSource, formatDescriptor);
            }
            case 1052676:
            {
                return new Handler1052676(imageSource, formatDescriptor);
            }
            case 135174:
            {
                Handler135174 handler135174 = new Handler135174(imageSource, formatDescriptor);
                return handler135174;
            }
            case 137224:
            {
                return new Handler137224(imageSource, formatDescriptor);
            }
            case 135173:
            {
                return new Handler135173(imageSource, formatDescriptor);
            }
        }
        // Every case returns, so control reaches this line only for codes with no case; for
        // example, a descriptor reporting 0 throws here.
        throw new ArgumentException("Parameter is not valid");
    }
}
