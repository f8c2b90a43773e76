/*
 * Chooses filter levels for four channels. When the coding state supplies a gradient table,
 * resetGradients clears it and accumulateGradients adds per-block SSIM scores of the prediction
 * filtered at levels around each channel's current level. adjustQuantizers then sets each channel
 * to the level with the highest total. Without the table, adjustQuantizers instead raises each
 * level to a sharpness-table minimum and stores the largest level as the header's sharpness. The
 * table is the coding state's own array, so clearing and accumulating write into it directly.
 */
package com.belvovio.search.internal.jpeg.encoder;

import com.belvovio.search.internal.core.api.imaging.internal.decoding.BlockHeader;
import com.belvovio.search.internal.core.api.imaging.internal.decoding.LoopFilter;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.frames.CodingTables;

public class SsimOptimizer {

    private final EncodingContext ctx;
    private final double[][] ssimGradients;

    SsimOptimizer(EncodingContext ctx) {
        this.ctx = ctx;
        this.ssimGradients = ctx.getCodingState().getSharpnessStats();
    }

    void adjustQuantizers() {
        if (ssimGradients != null) {
            for (int c = 0; c < 4; c++) {
                int bestJ = 0;
                // Index 0 holds the unfiltered score; when that total is positive, another level
                // replaces it only by beating it by more than the 1.00001 factor, and ties keep
                // the lower level.
                double bestGrad = 1.00001 * ssimGradients[c][0];
                for (int j = 1; j < 64; j++) {
                    double grad = ssimGradients[c][j];
                    if (grad > bestGrad) {
                        bestGrad = grad;
                        bestJ = j;
                    }
                }

                ctx.getCodingState().getChannels()[c].setLevel(bestJ);

            }
        } else {  
            if (ctx.getCodingState().getChannelCount() > 0) {
                int maxLevel = 0;
                for (int c = 0; c < 4; c++) {
                    QuantizerChannel quantizer = ctx.getCodingState().getChannels()[c];
                    // Example: base step 4 and table value 20 give (4*20)>>3 = 10.
                    int acStep = (quantizer.getBaseStep() * quantizer.getQuantTable().getValues()[1]) >> 3; // estimate step for coeff #1
                    int minLevel = lookupSharpness(ctx.getCodingState().getHeader().getSharpness() & 255, acStep);
                    if (minLevel > quantizer.getLevel()) {
                        quantizer.setLevel(minLevel);
                    }
                    if (maxLevel < quantizer.getLevel()) {
                        maxLevel = quantizer.getLevel();
                    }
                }

                // The header receives the largest level after raising; for example, levels 12, 20,
                // 8 and 15 store 20.
                ctx.getCodingState().getHeader().setSharpness((byte) maxLevel);
            }
        }
    }

    static int lookupSharpness(int sharp, int dqLvl) {
        // Steps above 63 are clamped to the last table column, and the & 255 reads the table byte
        // as unsigned.
        if (dqLvl > 63) dqLvl = 63;
        DebugTrace.assertWithMessage(sharp >= 0 && sharp <= 7, "sharpness >= 0 && sharpness <= 7");
        return CodingTables.sharpnessTable[sharp][dqLvl] & 255;
    }

    void resetGradients() {
        if ((ssimGradients) != null) {
            for (int c = 0; c < 4; ++c) {
                for (int j = 0; j < 64; ++j) {
                    ssimGradients[c][j] = 0.;
                }
            }
        }
    }

    void accumulateGradients() {
        BlockHeader hdr = (BlockHeader) ctx.getCodingState().getBlockCache().get(ctx.getBlockIndex());
        // Masked to 0-255 and used directly as an index into the four channels.
        int c = hdr.getChannel() & 255;
        QuantizerChannel q = ctx.getCodingState().getChannels()[c];
        final int levelRef = q.getLevel();
        final int dqMin = -q.getRange();
        final int dqMax = q.getRange();
        // A range of 6 scans dq -6, -2, 2, 6; a span under 4 steps by 1.
        final int dqStep = (dqMax - dqMin >= 4) ? 4 : 1;

        if (ssimGradients == null) return;
        // Blocks that have prediction mode 1 and are skipped add nothing.
        if ((hdr.getPredictionMode() == 1) && hdr.isSkipped()) return;

        ssimGradients[c][0] += computeSsim(ctx.getPixels(), ctx.getSourceOffset(), ctx.getPixels(), ctx.getPredictionOffset());

        for (int dq = dqMin; dq <= dqMax; dq += dqStep) {
            int level = levelRef + dq;
            // Levels outside 1-63 are left out, since index 0 holds the unfiltered score.
            if (level > 0 && level < 64) {
                applyCoefficient(level);
                ssimGradients[c][level] += computeSsim(ctx.getPixels(), ctx.getSourceOffset(), ctx.getPixels(), ctx.getScratchOffset());
            }
        }
    }

    // copies the prediction to the scratch area and filters it with the given level
    private void applyCoefficient(int level) {
        int ilevel = ctx.getCodingState().getQuantizerStep(level);
        // Example: level 20 with quantizer step 5 gives a limit of 45.
        int limit = 2 * level + ilevel;
        int dst0 = ctx.getScratchOffset() + 0;
        int dst1 = ctx.getScratchOffset() + 16;
        int dst2 = ctx.getScratchOffset() + 24;

        byte[] yuv = ctx.getPixels();

        // Each call starts from a fresh copy of the prediction, so filtering at one level never
        // carries into the next.
        System.arraycopy(yuv, ctx.getPredictionOffset(), yuv, dst0, 512);
        
        if (ctx.getCodingState().getHeader().isSimpleFilter()) {
            final int stride = ctx.getStride();
            LoopFilter.filterVertical(yuv, dst0, stride, limit);
            LoopFilter.filterHorizontal(yuv, dst0, stride, limit);
        } else {
            // Filter type: level 40 and up gives 2, 15 to 39 gives 1, below 15 gives 0.
            final int fType = (level >= 40) ? 2 : (level >= 15) ? 1 : 0;
            LoopFilter.filterVerticalEdges(yuv, dst0, 32, limit, ilevel, fType);
            LoopFilter.filterVerticalEdgesPair(yuv, yuv, dst1, dst2, 32, limit, ilevel, fType);
            LoopFilter.filterHorizontalEdges(yuv, dst0, 32, limit, ilevel, fType);
            LoopFilter.filterHorizontalEdgesPair(yuv, yuv, dst1, dst2, 32, limit, ilevel, fType);
        }
    }

    private double computeSsim(byte[] org, int org_pos, byte[] rec, int rec_pos) {
        SsimWindowSums sums = new SsimWindowSums();

        // Centers 3-12 give 100 windows of 7 by 7 over the 16 by 16 area, each fully inside it;
        // all windows feed one shared set of sums, so overlapping pixels are counted many times.
        for (int i = 3; i < 13; i++) for (int j = 3; j < 13; j++) {
            SsimWindowSums[] sums_ = { new SsimWindowSums() };
            accumulateWindow(org, org_pos + 0, 32, rec, rec_pos + 0, 32, i, j, 16, 16, sums_);
            sums.add(sums_[0]);
        }

        // The two 8 by 8 areas at column offsets 16 and 24 use centers 1-6, where the windows are
        // clipped at the edges.
        for (int i = 1; i < 7; i++) for (int j = 1; j < 7; j++) {
            SsimWindowSums[] sums_ = { new SsimWindowSums() };
            accumulateWindow(org, org_pos + 16, 32, rec, rec_pos + 16, 32, i, j, 8, 8, sums_);
            sums.add(sums_[0]);
            sums_[0] = new SsimWindowSums();
            accumulateWindow(org, org_pos + 24, 32, rec, rec_pos + 24, 32, i, j, 8, 8, sums_);
            sums.add(sums_[0]);
        }

        return ssimIndex(sums.getTotals());
    }

    private void accumulateWindow(byte[] pic1, int i1_pos, int stride1, byte[] pic2, int i2_pos, int stride2, int x, int y, int width, int height, SsimWindowSums[] sums) {
        int radius = 3;
        // The 7 by 7 window is clipped to the area: center 1 in an 8-wide area covers 0-4, and
        // center 6 covers 3-7.
        int y_start = (y - radius < 0) ? 0 : y - radius;
        int y_end = (y + radius > height - 1) ? height - 1 : y + radius;
        int x_start = (x - radius < 0) ? 0 : x - radius;
        int x_end = (x + radius > width - 1) ? width - 1 : x + radius;
        int i1_row = i1_pos + y_start * stride1;
        int i2_row = i2_pos + y_start * stride2;

        for (y = y_start; y <= y_end; ++y) {
            for (x = x_start; x <= x_end; ++x) {
                int p1 = (int) ((pic1[i1_row + x]) & 255);
                int p2 = (int) ((pic2[i2_row + x]) & 255);

                sums[0].count += 1.0;
                sums[0].sumA += (double) p1;
                sums[0].sumB += (double) p2;

                sums[0].sumAA += (double) (p1 * p1);
                sums[0].sumAB += (double) (p1 * p2);
                sums[0].sumBB += (double) (p2 * p2);
            }
            i1_row += stride1;
            i2_row += stride2;
        }

    }

    static private double ssimIndex(SsimWindowSums sums) {

        double m1 = sums.sumA * sums.sumA;
        double m2 = sums.sumB * sums.sumB;
        double s12 = sums.sumA * sums.sumB;
        double count2 = sums.count * sums.count;

        // The sums are kept unnormalized, so these variances and the covariance are scaled by
        // count squared.
        double v1 = sums.count * sums.sumAA - m1;
        double v2 = sums.count * sums.sumBB - m2;
        double covar = sums.count * sums.sumAB - s12;

        if (v1 < 0.) v1 = 0.;
        if (v2 < 0.) v2 = 0.;
        // The standard SSIM constants (0.01*255)^2 and (0.03*255)^2, scaled by count squared to
        // match the unnormalized terms.
        double cc1 = 6.5025 * count2;
        double cc2 = 58.5225 * count2;
        double r = ((2. * s12 + cc1) * (2. * covar + cc2));
        double d = ((m1 + m2 + cc1) * (v1 + v2 + cc2));
        
        // A zero denominator yields a tiny positive score instead of a division.
        return (d != 0.) ? (r / d) : 1.E-11;
    }
}
