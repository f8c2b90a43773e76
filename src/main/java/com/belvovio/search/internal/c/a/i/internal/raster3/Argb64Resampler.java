/*
 * Resizes 64-bit ARGB blocks, 16 bits per channel, by bilinear sampling and passes the result
 * block by block to the sink given at construction. write first lets the parent filter the
 * incoming pixels, then maps the block to the target area it covers. It fills a pooled buffer with
 * one sample per target pixel and hands each filled region to the sink. For each target pixel,
 * four neighbouring source pixels are read; if some but not all are fully transparent,
 * averageOpaquePixels supplies a colour to stand in for the transparent ones before
 * interpolateChannel blends each channel. Only long pixel data is accepted; the int overload
 * throws.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.core.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.core.graphics.imaging.internal.memory.PixelBuffer;
import com.belvovio.search.internal.core.graphics.imaging.internal.helpers.TypeUtils;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;

/**
 *Reads from 64 bit images and performs resize on them
 */
public class Argb64Resampler extends Argb64FilteredResampler implements ImageSink {
    
    /**
     *Create new Argb64Resampler
     */
    public Argb64Resampler(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, ImageSink sink, MemoryScope scope) {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, sink, scope);
    }
    
    /**
     *32-bit pixels are not supported by this resampler
     */
    @Override
    public void write(Rectangle2 rectangle, int[] pixels, Point2 stride, Point2 origin) {
        // int[] pixels carry 32-bit ARGB, which this class does not handle; callers must use the
        // long overload.
        throw new NotSupportedException2();
    }
    
    /**
     *resamples the source image
     */
    @Override
    public final void write(Rectangle2 rectangle, long[] pixels, Point2 stride, Point2 origin) {
        // dest is the block after filtering, laid out row-major with rectangle.getWidth() values
        // per row; sampling reads from it rather than from pixels.
        long[] dest = this.applyFilter(rectangle, pixels, stride, origin);
        // The returned rectangle is treated as the target-space area this block covers; its size
        // sets the buffer dimensions and the number of pixels to produce.
        Rectangle2 targetRect = this.mapToSource(rectangle);
        // One pooled buffer is reused for every piece written below, so the sink must have
        // consumed a piece before the next pass overwrites the array.
        PixelBuffer buffer = ArrayFactory.pool(0).allocate(long.class, targetRect.getWidth(), targetRect.getHeight());
        // Source-per-target ratios; e.g. a 200-pixel-wide source resized to 100 gives widthFactor
        // 2.0.
        double widthFactor = (double) this.getSourceWidth() / (double) this.getTargetWidth();
        double heightFactor = (double) this.getSourceHeight() / (double) this.getTargetHeight();
        ImageSink sink = (ImageSink) this.getSink();
        int numPixels = targetRect.getWidth() * targetRect.getHeight();
        int deltaWidth = buffer.getWidth();
        int deltaHeight = buffer.getHeight();
        int left = targetRect.getLeft();
        int top = targetRect.getTop();
        int j = 0;
        int k = 0;
        int processedPixels = 0;
        // acc2 is the buffer's row length used when writing targets; acc3 is the source block's
        // row length used when reading neighbours.
        int acc2 = buffer.getWidth();
        int acc3 = rectangle.getWidth();
        int xOffset = rectangle.getLeft();
        int yOffset = rectangle.getTop();
        
        // Each pass fills one piece of at most the buffer's size and sends it to the sink, until
        // every target pixel in targetRect has been produced.
        while(processedPixels < numPixels) {
            int endJ = left + j + deltaWidth;
            // Clip the piece so it does not run past the right or bottom edge of targetRect.
            if (endJ > targetRect.getRight()) {
                deltaWidth -= endJ - targetRect.getRight();
            }
            
            int endK = top + k + deltaHeight;
            if (endK > targetRect.getBottom()) {
                deltaHeight -= endK - targetRect.getBottom();
            }
            
            long[] targetPixels = (long[]) buffer.getArray();
            
            for(int yOrigin = 0; yOrigin < deltaHeight; ++yOrigin) {
                for(int i = 0; i < deltaWidth; ++i) {
                    // Maps the target pixel centre into source space, then into block-local
                    // coordinates; with widthFactor 2.0, target x 10 and block left 0, px is 2.0 *
                    // 10.5 = 21.0.
                    double px = widthFactor * ((double) (i + left + j) + 0.5D) - (double) xOffset;
                    double py = heightFactor * ((double) (yOrigin + top + k) + 0.5D) - (double) yOffset;
                    int ipx = TypeUtils.toInt(px);
                    int ipy = TypeUtils.toInt(py);
                    double pxf = px - (double) ipx;
                    double pyf = py - (double) ipy;
                    // A sample landing exactly on a whole coordinate gets fraction 1 rather than
                    // 0, which in interpolateChannel gives all weight to the right or lower
                    // neighbour; in the example above pxf becomes 1.0.
                    if (pxf == 0.0D) {
                        ++pxf;
                    }
                    
                    if (pyf == 0.0D) {
                        ++pyf;
                    }
                    
                    // Index of the upper-left neighbour in dest; the other three lie one to the
                    // right, one row down and diagonally below-right.
                    int sPixel = ipy * acc3 + ipx;
                    // When the lower-right neighbour would fall past the end of dest, no blending
                    // is done and the pixel is copied, with its index clamped to the last element;
                    // e.g. a block 4 wide holding 16 values with sPixel 11 gives 11 + 4 + 1 = 16,
                    // so dest[11] is copied.
                    if (sPixel + acc3 + 1 >= dest.length) {
                        if (sPixel >= dest.length) {
                            sPixel = dest.length - 1;
                        }
                        
                        targetPixels[i + yOrigin * acc2] = dest[sPixel];
                    } else {
                        long base1 = dest[sPixel];
                        long base2 = dest[sPixel + 1];
                        long base3 = dest[sPixel + acc3];
                        long base4 = dest[sPixel + acc3 + 1];
                        long[] averageArr = new long[]{0L};
                        // averageArr is an out-parameter; average is only used when the call
                        // reports a mix of transparent and non-transparent samples.
                        boolean hasTransParentPixels = averageOpaquePixels(new long[]{base1, base2, base3, base4}, averageArr);
                        long average = averageArr[0];
                        if (hasTransParentPixels) {
                            // Alpha is the top 16 bits; each neighbour with alpha 0 takes the fill
                            // colour, so the colour it stores does not enter the blend.
                            int ap1 = (int) (base1 >> 48 & 65535L);
                            int ap2 = (int) (base2 >> 48 & 65535L);
                            int ap3 = (int) (base3 >> 48 & 65535L);
                            int ap4 = (int) (base4 >> 48 & 65535L);
                            if ((ap1 & '\uffff') == 0) {
                                base1 = average;
                            }
                            
                            if ((ap2 & '\uffff') == 0) {
                                base2 = average;
                            }
                            
                            if ((ap3 & '\uffff') == 0) {
                                base3 = average;
                            }
                            
                            if ((ap4 & '\uffff') == 0) {
                                base4 = average;
                            }
                        }
                        
                        double resA = interpolateChannel(base1, base2, base3, base4, pxf, pyf, 48);
                        double resR = interpolateChannel(base1, base2, base3, base4, pxf, pyf, 32);
                        double resG = interpolateChannel(base1, base2, base3, base4, pxf, pyf, 16);
                        double resB = interpolateChannel(base1, base2, base3, base4, pxf, pyf, 0);
                        // Repacks the four blended channels as 16-bit fields at shifts 48, 32, 16
                        // and 0.
                        targetPixels[i + yOrigin * acc2] = TypeUtils.toLong(resA) << 48 | TypeUtils.toLong(resR) << 32 | TypeUtils.toLong(resG) << 16 | TypeUtils.toLong(resB);
                    }
                }
            }
            
            Rectangle2 sinkRect = new Rectangle2(left + j, top + k, deltaWidth, deltaHeight);
            // The sink receives the piece's rectangle, its top-left location and its bottom-right
            // corner as the two points.
            sink.write(sinkRect, targetPixels, sinkRect.getLocation(), new Point2(sinkRect.getRight(), sinkRect.getBottom()));
            processedPixels += deltaWidth * deltaHeight;
            // A piece taller than one row covers whole rows, so the next one starts below it. A
            // single-row piece instead moves right along the row and wraps to the next row once j
            // reaches the target width, restoring the full buffer width.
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
        
        // Runs once, after every piece has been sent to the sink.
        this.getCacheFactory().collectGarbage();
    }
    
    /**
     * Computes a fill color for fully transparent samples from the opaque ones;
     * returns true only if some, but not all, samples are fully transparent
     */
    private static boolean averageOpaquePixels(long[] pixels, long[] averageArgb) {
        boolean hasTransParentPixels = false;
        // -1 (every bit set) is left in place when all samples are transparent or none are;
        // callers ignore it then, because the method returns false.
        averageArgb[0] = -1L;
        int numPixels = pixels.length;
        int[] opacity = new int[numPixels];
        
        long sumG;
        // sumA counts samples whose 16-bit alpha is 0; it is not an alpha total.
        int sumA = 0;
        for(int i = 0; i < numPixels; ++i) {
            opacity[i] = (int) (pixels[i] >> 48 & 65535L);
            if ((opacity[i] & '\uffff') == 0) {
                ++sumA;
            }
        }
        
        // Only a mix of transparent and non-transparent samples needs a fill colour; numPixels -
        // sumA is then at least 1, so the divisions below are never by zero.
        if (sumA > 0 && sumA < numPixels) {
            hasTransParentPixels = true;
            long sumA1 = 0L;
            long sumR = 0L;
            sumG = 0L;
            long sumB = 0L;
            
            for(int r = 0; r < numPixels; ++r) {
                if ((opacity[r] & '\uffff') > 0) {
                    // g holds the shift-32 channel, b the shift-16 one and a the shift-0 one; they
                    // are summed into sumR, sumG and sumB respectively.
                    long g = pixels[r] >> 32 & 65535L;
                    long b = pixels[r] >> 16 & 65535L;
                    long a = pixels[r] & 65535L;
                    sumA1 += (long) (opacity[r] & '\uffff');
                    sumR += g;
                    sumG += b;
                    sumB += a;
                }
            }
            
            // Each transparent sample is counted as if it had the opaque mean, so the result is
            // that mean up to integer rounding; e.g. two opaque reds 100 and 200 with two
            // transparent samples give sum 300, mean 150, 300 + 150 * 2 = 600 and 600 / 4 = 150.
            long smallA = sumA1 / (long) (numPixels - sumA);
            long smallR = sumR / (long) (numPixels - sumA);
            long smallG = sumG / (long) (numPixels - sumA);
            long smallB = sumB / (long) (numPixels - sumA);
            sumA1 += smallA * (long) sumA;
            sumR += smallR * (long) sumA;
            sumG += smallG * (long) sumA;
            sumB += smallB * (long) sumA;
            int a1 = (int) (sumA1 / (long) numPixels);
            int r1 = (int) (sumR / (long) numPixels);
            int g1 = (int) (sumG / (long) numPixels);
            int b1 = (int) (sumB / (long) numPixels);
            // Packs the fill colour with each channel masked to 16 bits.
            averageArgb[0] = ((long) a1 & 65535L) << 48 | ((long) r1 & 65535L) << 32 | ((long) g1 & 65535L) << 16 | (long) b1 & 65535L;
        }
        
        return hasTransParentPixels;
    }
    
    private static double interpolateChannel(long base1, long base2, long base3, long base4, double pxf, double pyf, int shift) {
        // Pulls the 16-bit channel at the given shift from each neighbour: base1 is upper-left,
        // base2 upper-right, base3 lower-left and base4 lower-right.
        int a1 = (int) (base1 >> shift & 65535L);
        int a2 = (int) (base2 >> shift & 65535L);
        int a3 = (int) (base3 >> shift & 65535L);
        int a4 = (int) (base4 >> shift & 65535L);
        char ap1 = (char) a1;
        char ap2 = (char) a2;
        char ap3 = (char) a3;
        char ap4 = (char) a4;
        // Blends each column vertically by pyf, then the two results horizontally by pxf; e.g.
        // channel values 0, 100, 0, 100 with pxf 0.25 give v1 0, v2 100 and a result of 25.
        double v1 = (double) (ap1 & '\uffff') * (1.0D - pyf) + (double) (ap3 & '\uffff') * pyf;
        double v2 = (double) (ap2 & '\uffff') * (1.0D - pyf) + (double) (ap4 & '\uffff') * pyf;
        double v = (1.0D - pxf) * v1 + pxf * v2;
        return v;
    }
}
