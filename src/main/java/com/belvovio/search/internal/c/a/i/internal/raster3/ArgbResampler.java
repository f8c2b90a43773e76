/*
 * Resizes blocks of 32-bit ARGB pixels, 8 bits per channel, by bilinear sampling and writes the
 * results to the sink passed in at construction. write filters the incoming block through the
 * parent and walks the target area that the block maps to. For each target pixel it blends four
 * neighbouring source pixels, after replacing fully transparent ones with a fill colour from
 * averageOpaquePixels. Output is produced in buffer-sized pieces from one pooled array, and each
 * piece is handed to the sink before the next one is computed.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.core.graphics.imaging.internal.memory.PixelBuffer;
import com.belvovio.search.internal.core.graphics.imaging.internal.helpers.TypeUtils;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;

/**
 *Bilinear resizer for 32-bit ARGB pixels
 */
public class ArgbResampler extends ArgbFilteredResampler {
    
    /**
     *Create new ArgbResampler
     */
    public ArgbResampler(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, PixelSink sink, MemoryScope scope) {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, sink, scope);
    }
    
    /**
     *resamples the source image
     */
    @Override
    public void write(Rectangle2 rectangle, int[] pixels, Point2 stride, Point2 origin) {
        // applyFilter returns the array it was given, filtered in place when a filter applies;
        // pixels stays row-major with rectangle.getWidth() values per row.
        pixels = this.applyFilter(rectangle, pixels, stride, origin);
        Rectangle2 targetRect = this.mapToSource(rectangle);
        // The pooled int buffer backs every piece sent to the sink, so its contents are
        // overwritten on each loop pass.
        PixelBuffer buffer = ArrayFactory.pool(0).allocate(int.class, targetRect.getWidth(), targetRect.getHeight());
        // Ratios of source to target size; e.g. a 300-pixel-tall source shrunk to 100 gives
        // heightFactor 3.0.
        double widthFactor = this.getSourceWidth() / (double) this.getTargetWidth();
        double heightFactor = this.getSourceHeight() / (double) this.getTargetHeight();
        PixelSink sink = this.getSink();
        int numPixels = targetRect.getWidth() * targetRect.getHeight();
        int deltaWidth = buffer.getWidth();
        int deltaHeight = buffer.getHeight();
        int left = targetRect.getLeft();
        int top = targetRect.getTop();
        int j = 0;
        int k = 0;
        int processedPixels = 0;
        int acc2 = buffer.getWidth();
        int acc3 = rectangle.getWidth();
        int xOffset = rectangle.getLeft();
        int yOffset = rectangle.getTop();
        // Reused out-parameter for averageOpaquePixels, so no result array is created per pixel.
        int[] channelValues = new int[1];
        // The loop ends once deltaWidth * deltaHeight, summed over the pieces, reaches the pixel
        // count of targetRect.
        while(processedPixels < numPixels) {
            int endJ = left + j + deltaWidth;
            // Shrinks the piece where it would cross targetRect's right or bottom edge.
            if (endJ > targetRect.getRight()) {
                deltaWidth -= endJ - targetRect.getRight();
            }
            
            int endK = top + k + deltaHeight;
            if (endK > targetRect.getBottom()) {
                deltaHeight -= endK - targetRect.getBottom();
            }
            
            int[] targetPixels = (int[]) buffer.getArray();
            
            for(int yOrigin = 0; yOrigin < deltaHeight; ++yOrigin) {
                for(int i = 0; i < deltaWidth; ++i) {
                    double px = widthFactor * (0.5D + (double) (i + left + j)) - (double) xOffset;
                    // Centre of the target pixel scaled into source space, minus the block's
                    // origin; with heightFactor 3.0, target y 4 and block top 6, py is 3.0 * 4.5 -
                    // 6 = 7.5.
                    double py = heightFactor * (0.5D + (double) (yOrigin + top + k)) - (double) yOffset;
                    int ipx = TypeUtils.toInt(px);
                    int ipy = TypeUtils.toInt(py);
                    double pxf = px - (double) ipx;
                    double pyf = py - (double) ipy;
                    // A fraction of exactly 0 is turned into 1, placing the full weight on the
                    // right or lower neighbour.
                    if (pxf == 0.0D) {
                        ++pxf;
                    }
                    
                    if (pyf == 0.0D) {
                        ++pyf;
                    }
                    
                    // Upper-left neighbour in the source block; the right, lower and diagonal
                    // neighbours follow at +1, +acc3 and +acc3 + 1.
                    int sPixel = ipy * acc3 + ipx;
                    // Near the end of the block the diagonal neighbour would not exist, so the
                    // nearest pixel is copied unblended, with its index held to the array's last
                    // element.
                    if (sPixel + acc3 + 1 >= pixels.length) {
                        if (sPixel >= pixels.length) {
                            sPixel = pixels.length - 1;
                        }
                        
                        targetPixels[i + yOrigin * acc2] = pixels[sPixel];
                    } else {
                        int base1 = pixels[sPixel];
                        int base2 = pixels[sPixel + 1];
                        int base3 = pixels[sPixel + acc3];
                        int base4 = pixels[sPixel + acc3 + 1];
                        channelValues[0] = 0;
                        // A new four-element array is built per target pixel; channelValues is
                        // cleared first and only read when the call returns true.
                        boolean hasTransParentPixels = averageOpaquePixels(new int[]{base1, base2, base3, base4}, channelValues);
                        int average = channelValues[0];
                        if (hasTransParentPixels) {
                            // Alpha sits in the top byte; a zero alpha marks a fully transparent
                            // neighbour, which is swapped for the fill colour before blending.
                            byte ap1 = (byte) (base1 >> 24 & 255);
                            byte ap2 = (byte) (base2 >> 24 & 255);
                            byte ap3 = (byte) (base3 >> 24 & 255);
                            byte ap4 = (byte) (base4 >> 24 & 255);
                            if ((ap1 & 255) == 0) {
                                base1 = average;
                            }
                            
                            if ((ap2 & 255) == 0) {
                                base2 = average;
                            }
                            
                            if ((ap3 & 255) == 0) {
                                base3 = average;
                            }
                            
                            if ((ap4 & 255) == 0) {
                                base4 = average;
                            }
                        }
                        
                        double resA = interpolateChannel(base1, base2, base3, base4, pxf, pyf, 24);
                        double resR = interpolateChannel(base1, base2, base3, base4, pxf, pyf, 16);
                        double resG = interpolateChannel(base1, base2, base3, base4, pxf, pyf, 8);
                        double resB = interpolateChannel(base1, base2, base3, base4, pxf, pyf, 0);
                        // Reassembles the pixel with A, R, G and B at shifts 24, 16, 8 and 0.
                        targetPixels[i + yOrigin * acc2] = TypeUtils.toInt(resA) << 24 | TypeUtils.toInt(resR) << 16 | TypeUtils.toInt(resG) << 8 | TypeUtils.toInt(resB);
                    }
                }
            }
            
            Rectangle2 sinkRect = new Rectangle2(left + j, top + k, deltaWidth, deltaHeight);
            // Sends the finished piece together with its top-left and bottom-right points.
            sink.write(sinkRect, targetPixels, sinkRect.getLocation(), new Point2(sinkRect.getRight(), sinkRect.getBottom()));
            processedPixels += deltaWidth * deltaHeight;
            // Pieces more than one row tall advance down by their height; single-row pieces step
            // right and, once j reaches the target width, wrap to the next row and reset
            // deltaWidth.
            if (deltaHeight > 1) {
                k += deltaHeight;
            } else {
                j += deltaWidth;
                if (j >= targetRect.getWidth()) {
                    j = 0;
                    ++k;
                    deltaWidth = buffer.getWidth();
                }
            }
        }
        
        // Called once, after the last piece has gone to the sink.
        this.getCacheFactory().collectGarbage();
    }
    
    /**
     * Computes a fill color for fully transparent samples from the opaque ones;
     * returns true only if some, but not all, samples are fully transparent
     */
    private static boolean averageOpaquePixels(int[] pixels, int[] averageArgb) {
        boolean hasTransParentPixels = false;
        // Stays -1 (all bits set) unless the samples mix zero and non-zero alpha, in which case
        // the method returns true and overwrites it.
        averageArgb[0] = -1;
        int numPixels = pixels.length;
        byte[] opacity = new byte[numPixels];
        
        int acc3;
        // sumA is the number of fully transparent samples, not a sum of alpha.
        int sumA = 0;
        for(int i = 0; i < numPixels; ++i) {
            opacity[i] = (byte) (pixels[i] >> 24 & 255);
            if ((opacity[i] & 255) == 0) {
                ++sumA;
            }
        }
        
        // At least one sample has non-zero alpha here, so numPixels - sumA is never 0.
        if (sumA > 0 && sumA < numPixels) {
            hasTransParentPixels = true;
            int sumA1 = 0;
            acc3 = 0;
            int sumG = 0;
            int sumB = 0;
            
            for(int i = 0; i < numPixels; ++i) {
                if ((opacity[i] & 255) > 0) {
                    // Red, green and blue of each visible sample are summed into acc3, sumG and
                    // sumB; with four 8-bit samples these int sums stay small.
                    int r = pixels[i] >> 16 & 255;
                    int g = pixels[i] >> 8 & 255;
                    int b = pixels[i] & 255;
                    sumA1 += opacity[i] & 255;
                    acc3 += r;
                    sumG += g;
                    sumB += b;
                }
            }
            
            // Transparent samples are given the visible mean, so the final division returns that
            // mean up to rounding; e.g. alphas 255, 0, 0, 0 give smallA 255, then 255 + 255 * 3 =
            // 1020 and 1020 / 4 = 255.
            int smallA = sumA1 / (numPixels - sumA);
            int smallR = acc3 / (numPixels - sumA);
            int smallG = sumG / (numPixels - sumA);
            int smallB = sumB / (numPixels - sumA);
            sumA1 += smallA * sumA;
            acc3 += smallR * sumA;
            sumG += smallG * sumA;
            sumB += smallB * sumA;
            byte a = (byte) (sumA1 / numPixels);
            byte r = (byte) (acc3 / numPixels);
            byte g = (byte) (sumG / numPixels);
            byte b = (byte) (sumB / numPixels);
            // Each byte is masked back to 0..255 before packing, undoing the sign extension from
            // the byte casts.
            averageArgb[0] = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255;
        }
        
        return hasTransParentPixels;
    }
    
    private static double interpolateChannel(int base1, int base2, int base3, int base4, double pxf, double pyf, int shift) {
        // Extracts the 8-bit channel at the given shift from each of the four neighbours:
        // upper-left, upper-right, lower-left and lower-right.
        int a1 = base1 >> shift & 255;
        int a2 = base2 >> shift & 255;
        int a3 = base3 >> shift & 255;
        int a4 = base4 >> shift & 255;
        byte ap1 = (byte) a1;
        byte ap2 = (byte) a2;
        byte ap3 = (byte) a3;
        byte ap4 = (byte) a4;
        // Blends each column vertically by pyf, then horizontally by pxf; with pyf 1 the result
        // comes only from base3 and base4.
        double v1 = (double) (ap1 & 255) * (1.0D - pyf) + (double) (ap3 & 255) * pyf;
        double v2 = (double) (ap2 & 255) * (1.0D - pyf) + (double) (ap4 & 255) * pyf;
        double v = (1.0D - pxf) * v1 + pxf * v2;
        return v;
    }
}
