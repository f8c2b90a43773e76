/*
 * Turns an RGB pixel array into one VP8 key frame and writes it to a Stream, with VP8X and ALPH
 * chunks in front when the converted image has alpha. encodeRgb converts to YUV, initEncoder sizes
 * the macroblock grids and buffers, and Analyzer is handed the encoder. Unless multiPass is set,
 * encodeIterations then runs optimizeEncoding's trial passes, which retune segment quantizers and
 * coefficient probabilities through setTargetQuality, and codes every macroblock into the
 * partition BoolEncoders. writeFile finally emits the first partition, the partition sizes and the
 * partitions. Fields are mutable state that collaborating classes read and change through the
 * getters, so this call order matters.
 */
package com.belvovio.vp8.encoder;

import com.belvovio.internal.common.base.shared.handlers.graphics.core.exceptions.EncoderException;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.exceptions.OperationInterruptedException;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.bits.BitUtils;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.diagnostics.Assertions;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.math.MathHelper;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.options.EncoderOptions;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.primitives.Casts;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.utils.CommonUtils;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.vp8headers.FrameHeader;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.vp8headers.MbInfo;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.vp8headers.SegmentHeader;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.vp8headers.TokenModel;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.webp.RgbToYuvConverter;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.webp.Vp8Tables;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.imaging.webp.YuvImage;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.io.streams.Stream;
import com.belvovio.internal.common.base.shared.handlers.graphics.core.threading.InterruptionMonitor;

import java.util.Arrays;

/**
 * Each getter returns the live field, so arrays handed to Analyzer, MbIterator and the other
 * helpers are the same objects this class later reads when writing.
 */
public class Vp8Encoder {
   /**
    * Compared with each trial pass result in optimizeEncoding: a larger result while
    * remainingBudget is positive repeats the pass and halves the budget.
    */
   public static final long sizeLimit = Casts.toUnsignedLong(Casts.toLong(Casts.toLong(524288, 9) - 2048L, 10) << 11, 10);
   /**
    * Set in initQualityParams as 0x10000*qNorm*qNorm/10000 with qNorm = 100 - partitionLimit, e.g.
    * partitionLimit 30 gives 4587520*70/10000 = 32112; a partitionLimit of 100 gives 0, which
    * makes every pass count as good enough.
    */
   private int remainingBudget;
   private EncoderOptions options;
   private Stream outputStream;
   /**
    * encodeRgb runs encodeIterations only while this is false.
    */
   private boolean multiPass;
   /**
    * Taken from the YUV image's alpha flag; when true writeExtendedHeader emits the ALPH chunk
    * built from frameBuffer.
    */
   private boolean extendedFormat;
   private int width;
   private int height;
   /**
    * Copied from options.method; drives searchLevel, the fixed-search budget in optimizeEncoding
    * and whether setSegmentQuant uses snsStrength for tLambda.
    */
   private int quality;
   /**
    * One of 0, 1 or 2 chosen in initEncoder from the filter options; writeKeyFrameHeader shifts it
    * into bits 1 and up of the frame tag.
    */
   private int colorSpace;
   private int searchLevel;
   private boolean targetSizeMode;
   /**
    * Base quantizer and the five signed deltas below are emitted by writeQuantParams in a fixed
    * order; applyTargetQuality refreshes them each pass.
    */
   private int baseQuantizer;
   private int dqUvAc;
   private int dqY2Ac;
   private int dqY1Dc;
   private int dqY2Dc;
   private int dqUvDc;
   private int alphaWeight;
   private int contrast;
   private YuvImage yuvImage;
   private int outputBits;
   private int mbWidth;
   private int mbHeight;
   /**
    * One byte per 4x4 block across the image plus one extra column, so workBuffer rows hold
    * 4*mbWidth modes and a border byte.
    */
   private int stride;
   private Segment[] segments;
   private byte[] yBuffer;
   private byte[] uvBuffer;
   /**
    * Allocated as four arrays of 64 only when autoFilter is on; otherwise stays null.
    */
   private double[][] sharpnessWeights;
   /**
    * Grid of per-4x4-block mode bytes, stride bytes per row with an extra border row;
    * writeMacroblocks reads the modes and their above and left neighbours from it.
    */
   private byte[] workBuffer;
   /**
    * Sized (mbWidth+1)*mbHeight, but the loops here touch only the first mbWidth*mbHeight entries.
    */
   private MbInfo[] mbInfos;
   private long[] columnCost;
   private long frameSize;
   private byte[] frameBuffer;
   private TokenModel tokenModel;
   private int partitionCount;
   /**
    * Always eight slots; only the first partitionCount are filled by createPartitions, the rest
    * stay null.
    */
   private BoolEncoder[] partitions;
   /**
    * Holds the first partition; writeFirstPartition replaces it with a new encoder each time it
    * runs.
    */
   private BoolEncoder boolWriter;
   private FrameHeader frameHeader;
   private SegmentHeader segmentHeader;
   private SegmentStats segmentStats;
   private RateModel rateModel;

   /**
    * Options are reset to EncoderOptions(0) and then setOutput copies that config back into
    * options before any encode call.
    */
   public Vp8Encoder(Stream out) {
      this.options = new EncoderOptions();
      this.options = new EncoderOptions(0);
      this.setOutput(out, this.options.getConfig());
   }

   /**
    * qualityScale is read by encodeRgb only when preprocessing bit 2 is set and bit 4 is not.
    */
   public Vp8Encoder(Stream out, float qualityScale) {
      this.options = new EncoderOptions();
      this.options = new EncoderOptions(0);
      this.options.qualityScale = qualityScale;
      this.setOutput(out, this.options.getConfig());
   }

   public int getQuality() {
      return this.quality;
   }

   public void setAlphaWeight(int value) {
      this.alphaWeight = value;
   }

   public void setContrast(int value) {
      this.contrast = value;
   }

   public SegmentStats getSegmentStats() {
      return this.segmentStats;
   }

   public YuvImage getYuvImage() {
      return this.yuvImage;
   }

   public FrameHeader getFrameHeader() {
      return this.frameHeader;
   }

   public int getMbWidth() {
      return this.mbWidth;
   }

   public int getMbHeight() {
      return this.mbHeight;
   }

   public int getStride() {
      return this.stride;
   }

   public int getPartitionCount() {
      return this.partitionCount;
   }

   public MbInfo[] getMbInfos() {
      return this.mbInfos;
   }

   public byte[] getWorkBuffer() {
      return this.workBuffer;
   }

   public long[] getColumnCost() {
      return this.columnCost;
   }

   public byte[] getUvBuffer() {
      return this.uvBuffer;
   }

   public byte[] getYBuffer() {
      return this.yBuffer;
   }

   public double[][] getSharpnessWeights() {
      return this.sharpnessWeights;
   }

   public RateModel getRateModel() {
      return this.rateModel;
   }

   public int getRemainingBudget() {
      return this.remainingBudget;
   }

   public int getSegmentLimit() {
      return this.options.filterStrength;
   }

   public Segment[] getSegments() {
      return this.segments;
   }

   public BoolEncoder[] getPartitions() {
      return this.partitions;
   }

   public int getOutputBits() {
      return this.outputBits;
   }

   /**
    * Calls options.validate first; dimensions must be 1..16383 inclusive or EncoderException is
    * thrown. With skipEncoding set, only width and height are stored and nothing is written.
    */
   public void encodeRgb(int[] rgb, int width, int height, boolean writeHeader) {
      this.options.validate();
      if (width <= 0 || height <= 0 || height > 16383 || width > 16383) {
         throw new EncoderException("Dimension error.");
      }

      this.width = width;
      this.height = height;
      if (this.options.skipEncoding) {
         return;
      }

      // Bit 4 converts with strength 0 and takes precedence over bit 2.
      if ((this.options.preprocessing & 4) != 0) {
         this.yuvImage = RgbToYuvConverter.convert(rgb, width, height, 0.0F);
         if (this.yuvImage == null) {
            throw new EncoderException("RgbToYuv Convert error!");
         }
      } else {
         // With bit 2, q = 1 - 0.5*(scale/100)^4, e.g. qualityScale 50 gives 0.5, 0.25, then 1 -
         // 0.5*0.0625 = 0.96875; qualityScale 100 gives 0.5; without bit 2 q stays 0.
         float q = 0.0F;
         if ((this.options.preprocessing & 2) != 0) {
            q = (float)(this.options.qualityScale / 100.0);
            q *= q;
            q = 1.0F + -0.5F * q * q;
         }

         this.yuvImage = RgbToYuvConverter.convert(rgb, width, height, q);
         if (this.yuvImage == null) {
            throw new EncoderException("RgbToYuv Convert error!");
         }
      }

      // Must be known before initEncoder and writeFile, since writeExtendedHeader branches on it.
      this.extendedFormat = this.yuvImage.hasAlpha();
      this.initEncoder();
      Analyzer.analyze(this.options.getConfig(), this.segmentHeader, this);
      if (!this.multiPass) {
         this.encodeIterations();
      }

      FrameWriter frameWriter = new FrameWriter();
      // One-element arrays act as out parameters so FrameWriter can replace frameSize and
      // frameBuffer; both are copied back before writeFile sends them as ALPH data.
      long[] sizeRef = new long[]{this.frameSize};
      byte[][] bufferRef = new byte[][]{this.frameBuffer};
      frameWriter.write(this.extendedFormat, this.options.getConfig(), this.yuvImage, sizeRef, bufferRef);
      this.frameSize = sizeRef[0];
      this.frameBuffer = bufferRef[0];
      this.writeFile(writeHeader);
   }

   public void encodeRgbWithHeader(int[] rgb, int width, int height) {
      this.encodeRgb(rgb, width, height, true);
   }

   /**
    * With sharpness 1..4 the level is halved, above 4 quartered, then capped at 9 - sharpness; the
    * result is never below 1. Example: level 40 and sharpness 2 give 20, capped to 7; sharpness 9
    * caps to 0, which is raised to 1.
    */
   public int clampLevel(int level) {
      if (this.options.filterSharpness > 0) {
         level = this.options.filterSharpness > 4 ? level >> 2 : level >> 1;
         if (level > 9 - this.options.filterSharpness) {
            level = 9 - this.options.filterSharpness;
         }
      }

      if (level < 1) {
         level = 1;
      }

      return level;
   }

   /**
    * Cost of nb set bits and total-nb clear bits coded at probability p.
    */
   private static int segmentCost(int nb, int total, byte p) {
      int cost0 = total - nb;
      return nb * BitUtils.bitCost(true, p) + cost0 * BitUtils.bitCost(false, p);
   }

   /**
    * Scales the share of non-matching items to 0..255: total 25 of count 100 gives 75*255/100 =
    * 191; count 0 gives 255 instead of dividing.
    */
   private static int scaledRatio(long total, long count) {
      return (int)(count != 0L ? (count - total) * 255L / count : 255L);
   }

   /**
    * Here total is the hit count and count the sample size, as the assertion shows: total 3 of
    * count 12 gives 255 - 63 = 192, and total 0 returns 255 before any division, so count 0 is
    * reached only with total 0.
    */
   private static int countToProbability(int total, int count) {
      Assertions.check(total <= count, "nb <= total");
      return total != 0 ? 255 - total * 255 / count : 255;
   }

   /**
    * Runs only when refineStats marked the probabilities dirty. For 4 types, 8 bands and 3
    * contexts it fills costs[0] with the zero-token cost and costs[1..67] with the nonzero-path
    * cost plus coefficientCost; context 0 does not charge probs[0]. Each cost is cut to 16 bits by
    * the short cast.
    */
   private static void buildSegmentTables(SegmentStats stats) {
      if (!stats.isDirty()) {
         return;
      }

      for(int type = 0; type < 4; ++type) {
         for(int band = 0; band < 8; ++band) {
            for(int ctx = 0; ctx < 3; ++ctx) {
               byte[] probs = stats.getCoeffProbas()[type][band][ctx];
               int[] costs = stats.getLevelCosts()[type][band][ctx];
               int cost0 = ctx > 0 ? BitUtils.bitCost(true, probs[0]) : 0;
               int cost = cost0 + BitUtils.bitCost(true, probs[1]);
               costs[0] = (short)(cost0 + BitUtils.bitCost(false, probs[1]));

               for(int t = 1; t <= 67; ++t) {
                  costs[t] = (short)(cost + coefficientCost(t, probs));
               }
            }
         }

         // Each remapped entry is a reference to a levelCosts array, so positions 0..15 that map
         // to the same band through BANDS share one array.
         int[][][][] remappedCosts = stats.getRemappedCosts();

         for(int n = 0; n < 16; ++n) {
            for(int ctx = 0; ctx < 3; ++ctx) {
               remappedCosts[type][n][ctx] = stats.getLevelCosts()[type][Vp8Tables.BANDS[n] & 255][ctx];
            }
         }
      }

      stats.setDirty(false);
   }

   /**
    * Walks every macroblock with MbIterator and writes, in order, its segment id when the map is
    * updated, its skip bit when skip probability is in use, its type bit, its luma mode or modes,
    * and its chroma mode.
    */
   private void writeMacroblocks() {
      MbIterator mbIter = new MbIterator(this);

      do {
         MbInfo mbInfo = this.getMbInfos()[mbIter.getMbIndex()];
         int offset = mbIter.getModesOffset();
         if (this.segmentHeader.isUpdateMap()) {
            this.boolWriter.putSegment(mbInfo.getSegment() & 255, this.segmentStats.getSegmentProbas());
         }

         if (this.segmentStats.useSkipProba()) {
            this.boolWriter.putBit(mbInfo.isSkip(), this.segmentStats.getSkipProba() & 255);
         }

         // The type bit uses fixed probability 145; a nonzero type writes one 16x16 mode from
         // workBuffer at the macroblock's modes offset.
         if (this.boolWriter.putBit(mbInfo.getType() != 0, 145)) {
            this.boolWriter.putIntra16Mode(this.getWorkBuffer()[offset] & 255);
         } else {
            int abovePos = offset - this.stride;

            for(int y = 0; y < 4; ++y) {
               int leftVal = this.getWorkBuffer()[offset - 1] & 255;

               for(int x = 0; x < 4; ++x) {
                  // Intra-4 modes use probabilities picked by the above and left neighbours'
                  // modes; putIntra4Mode's return becomes the left mode for the next block in the
                  // row.
                  byte[] probsAbove = Vp8Tables.INTRA4_MODE_PROBAS[this.getWorkBuffer()[abovePos + x] & 255][leftVal];
                  int keyVal = this.getWorkBuffer()[offset + x] & 255;
                  leftVal = this.boolWriter.putIntra4Mode(keyVal, probsAbove);
               }

               // The row just written becomes the above row for the next of the four block rows.
               abovePos = offset;
               offset += this.stride;
            }
         }

         this.boolWriter.putUvMode(mbInfo.getUvMode());
      } while(mbIter.next());

   }

   /**
    * Room for seven 3-byte sizes; the last partition's size is never written. Each size is
    * little-endian 24-bit, e.g. 70000 = 0x011170 becomes 0x70, 0x11, 0x01, and any size of 2^24 or
    * more throws.
    */
   private void writePartitionSizes() {
      byte[] sizeData = new byte[21];

      int i;
      for(i = 0; i < this.partitionCount - 1; ++i) {
         long size = this.getPartitions()[i].getSize();
         if (size >= 16777216L) {
            throw new EncoderException("Encode error! Partition overflow");
         }

         sizeData[3 * i] = (byte)((int)(size & 255L));
         sizeData[3 * i + 1] = (byte)((int)(size >> 8 & 255L));
         sizeData[3 * i + 2] = (byte)((int)(size >> 16 & 255L));
      }

      // three bytes per partition size
      this.outputStream.write(sizeData, 0, 3 * i);
   }

   /**
    * Creates the partitions, lets optimizeEncoding settle quantizers and probability tables, then
    * codes every macroblock once. For each, it checks for interruption, imports samples, picks the
    * best coding with decimate, codes residuals unless skipped, and stores side info, filter stats
    * and boundary before moving on.
    */
   private boolean encodeIterations() {
      InterruptionMonitor monitor = InterruptionMonitor.getCurrent();
      this.createPartitions();
      this.optimizeEncoding();
      MbIterator mbIter = new MbIterator(this, 8);
      PartitionWriter pw = new PartitionWriter(mbIter);
      PassRunner passRunner = new PassRunner(mbIter);
      pw.initialize();

      do {
         if (monitor != null && monitor.isInterrupted()) {
            throw new OperationInterruptedException("The operation has been interrupted.");
         }

         CodedMb bestCodedMb = new CodedMb();
         boolean useSkipProba = this.segmentStats.useSkipProba();
         CodedMb[] tabCodedMb = new CodedMb[]{bestCodedMb};
         mbIter.importSamples(null);
         // writeMacroblocks emits a skip bit only when useSkipProba is set, so decimate's skip
         // result is honoured only in that case.
         boolean isSkipped = passRunner.decimate(tabCodedMb, this.searchLevel) && useSkipProba;
         bestCodedMb = tabCodedMb[0];
         if (isSkipped) {
            mbIter.resetAfterSkip();
         } else {
            MbWriter.codeResiduals(bestCodedMb, mbIter);
         }

         pw.storeSideInfo();
         mbIter.storeFilterStats(this.options.filterStats);
         mbIter.progress(20);
         mbIter.saveBoundary();
      } while(mbIter.next());

      return this.finalizePartitions(pw, true);
   }

   /**
    * Derives the skip probability from the pass's skip count and turns it on only below 250: 25
    * skips in 100 macroblocks give 191 (used), 1 skip gives 252 (not used). Returns a base of 256
    * plus, when used, the skip-flag costs and 2048. It changes segmentStats as a side effect.
    */
   private int estimateHeaderBits() {
      int mbSize = this.mbWidth * this.mbHeight;
      SegmentStats segmentStats = this.segmentStats;
      int nb = segmentStats.getSkipCount();
      segmentStats.setSkipProba((byte)scaledRatio((long)nb, (long)mbSize));
      segmentStats.setUseSkipProba((segmentStats.getSkipProba() & 255) < 250);
      int bits = 256;
      if (segmentStats.useSkipProba()) {
         bits += nb * BitUtils.bitCost(true, segmentStats.getSkipProba());
         bits += (mbSize - nb) * BitUtils.bitCost(false, segmentStats.getSkipProba());
         bits += 2048;
      }

      return bits;
   }

   /**
    * For every one of 4*8*3*11 token slots, compares keeping the default probability plus a
    * no-update flag against the count-derived probability plus an update flag and 2048. The
    * cheaper choice is stored in coeffProbas and the flag cost added to bits.
    */
   private static int refineStats(SegmentStats segmentStats) {
      boolean hasChanged = false;
      int bits = 0;

      for(int band = 0; band < 4; ++band) {
         for(int k = 0; k < 8; ++k) {
            for(int m = 0; m < 3; ++m) {
               for(int t = 0; t < 11; ++t) {
                  long[][][][] tokenStats = segmentStats.getTokenStats();
                  long stats = tokenStats[band][k][m][t];
                  // Each counter packs the hit count in the low 16 bits and the total in the next
                  // 16.
                  long nb = stats & 65535L;
                  long total = stats >> 16 & 65535L;
                  int oldProba = Vp8Tables.COEFF_UPDATE_PROBAS[band][k][m][t] & 255;
                  int newProba = Vp8Tables.DEFAULT_COEFF_PROBAS[band][k][m][t] & 255;
                  int insaneProba = countToProbability((int)nb, (int)total);
                  int oldCost = segmentCost((int)nb, (int)total, (byte)newProba) + BitUtils.bitCost(false, (byte)oldProba);
                  int newCost = segmentCost((int)nb, (int)total, (byte)insaneProba) + BitUtils.bitCost(true, (byte)oldProba) + 2048;
                  boolean update = oldCost > newCost;
                  bits += BitUtils.bitCost(update, (byte)oldProba);
                  if (update) {
                     segmentStats.getCoeffProbas()[band][k][m][t] = (byte)insaneProba;
                     // Dirty is set only when a chosen probability differs from the default, so
                     // buildSegmentTables skips work otherwise.
                     hasChanged = hasChanged || insaneProba != newProba;
                     bits += 2048;
                  } else {
                     segmentStats.getCoeffProbas()[band][k][m][t] = (byte)newProba;
                  }
               }
            }
         }
      }

      segmentStats.setDirty(hasChanged);
      return bits;
   }

   /**
    * Writes the first-partition header fields in fixed order: two clear flags, segment params,
    * filter params, the 2-bit partition count code, quantizers, a clear flag and the coefficient
    * probabilities, then every macroblock's modes. It returns true in every case.
    */
   private boolean writeFirstPartition() {
      int mbSize = this.mbWidth * this.mbHeight;
      this.boolWriter = new BoolEncoder();
      this.boolWriter.sync();
      this.boolWriter.putFlag(false);
      this.boolWriter.putFlag(false);
      this.writeSegmentParams();
      this.writeFrameParams();
      // partitionCount comes from 1 << partitionBits, so this writes its base-2 log: 8, 4 and 2
      // map to 3, 2 and 1, anything else to 0.
      int vv = this.partitionCount == 8 ? 3 : (this.partitionCount == 4 ? 2 : (this.partitionCount == 2 ? 1 : 0));
      this.boolWriter.putBits(vv, 2);
      this.writeQuantParams();
      this.boolWriter.putFlag(false);
      this.boolWriter.writeProbas(this.segmentStats);
      this.boolWriter.sync();
      this.writeMacroblocks();
      this.boolWriter.flush();
      this.boolWriter.sync();
      return true;
   }

   /**
    * Rounded 255*a/(a+b): a=3, b=1 gives (765+2)/4 = 191; both zero gives 255. Callers read the
    * byte back with & 255.
    */
   private static byte averageProbability(int a, int b) {
      int total = a + b;
      return (byte)(total == 0 ? 255 : (255 * a + total / 2) / total);
   }

   /**
    * Returns 10*log10(255^2 * samples / distortion), or 99 when either argument is not positive.
    */
   private double computePsnr(long distortion, long mbsSize) {
      return distortion > 0L && mbsSize > 0L ? (double)10.0F * MathHelper.log10(65025.0 * (double)mbsSize / (double)distortion) : 99.0;
   }

   /**
    * searchLevel is 3 for quality 6 and up, 2 for 5, 1 for 3 or 4, else 0. Target-size mode is on
    * when a size or a PSNR target is set.
    */
   private void initQualityParams() {
      int qNorm = 100 - this.options.partitionLimit;
      this.quality = this.options.method;
      this.searchLevel = quality >= 6 ? 3 : (quality >= 5 ? 2 : (quality >= 3 ? 1 : 0));
      this.remainingBudget = 0x10000 * qNorm * qNorm / 10000;
      this.targetSizeMode = this.options.targetSize > 0 || this.options.targetPsnr > 0.0F;
      if (this.options.allowMultiPass) {
         return;
      }

      this.multiPass = false;
   }

   /**
    * One trial pass over at most mbBudget macroblocks: setTargetQuality applies the controller's q
    * first, then rate, header bits, distortion and skips are summed. Size search feeds an
    * estimated byte size to the controller, otherwise PSNR. Returns the mode bits, or 0 when
    * progress reports a stop.
    */
   private long encodePass(int baseNumBytes, int mbBudget, int adv_pct, QualityController qscaler) {
      InterruptionMonitor monitor = InterruptionMonitor.getCurrent();
      MbIterator mbIter = new MbIterator(this, 8);
      PassRunner passRunner = new PassRunner(mbIter);
      long totalBits = 0L;
      long modeBits = 0L;
      long distortion = 0L;
      // Fixed before the loop from the starting budget at 384 samples per macroblock, because
      // mbBudget is counted down.
      long totalMB = mbBudget * 384L;
      this.setTargetQuality(qscaler.getQ());
      int nbSkip = 0;

      do {
         if (monitor != null && monitor.isInterrupted()) {
            throw new OperationInterruptedException("The operation has been interrupted.");
         }

         CodedMb bestCodedMb = new CodedMb();
         mbIter.importSamples(null);
         CodedMb[] tabCodedMb = new CodedMb[]{bestCodedMb};
         boolean isSkipped = passRunner.decimate(tabCodedMb, baseNumBytes);
         bestCodedMb = tabCodedMb[0];
         if (isSkipped) {
            this.segmentStats.setSkipCount(this.segmentStats.getSkipCount() + 1);
         }

         MbWriter.recordResiduals(bestCodedMb, mbIter);
         totalBits += bestCodedMb.getRate() + bestCodedMb.getHeaderBits();
         modeBits += bestCodedMb.getHeaderBits();
         distortion += bestCodedMb.getDistortion();
         // progress is consulted only when adv_pct is 0; a zero reply ends the pass with 0, which
         // optimizeEncoding treats as an abort.
         if (adv_pct == 0 && mbIter.progress(adv_pct) == 0) {
            return 0L;
         }

         mbIter.saveBoundary();
      } while(mbIter.next() && --mbBudget > 0);

      modeBits += this.segmentHeader.getSize();
      if (qscaler.doSizeSearch()) {
         long headerBits = this.estimateHeaderBits();
         headerBits += refineStats(this.segmentStats);
         headerBits += modeBits + 1024L;
         totalBits += headerBits;
         // Bits shifted right by 11 plus 30, e.g. 409600 total bits give 200 + 30 = 230.
         double size_p = (double)((totalBits >> 11) + 30L);
         qscaler.setValue(size_p);
      } else {
         double PSNR = this.computePsnr(distortion, totalMB);
         qscaler.setValue(PSNR);
      }

      return modeBits;
   }

   /**
    * Flushes every active partition and then lets the PartitionWriter finish; nothing is flushed
    * when isGood is false.
    */
   private boolean finalizePartitions(PartitionWriter pw, boolean isGood) {
      if (isGood) {
         for(int p = 0; p < this.partitionCount; ++p) {
            this.getPartitions()[p].flush();
            isGood = true;
         }
      }

      if (isGood) {
         pw.finish();
      }

      return isGood;
   }

   /**
    * Only the first partitionCount slots get fresh encoders, so later loops must stop at
    * partitionCount.
    */
   private void createPartitions() {
      int partitionsNb = this.partitionCount;
      BoolEncoder[] partitions = this.getPartitions();

      for(int p = 0; p < partitionsNb; ++p) {
         partitions[p] = new BoolEncoder();
      }

   }

   /**
    * Rounds dimensions up to whole 16-pixel macroblocks, e.g. width 100 gives (115)>>4 = 7 and
    * stride 29, then sizes the work grid, mbInfos, cost and line buffers. colorSpace is 0 for
    * strong filtering, 1 for other filtering and 2 with none. clearBorders runs last because it
    * needs workBuffer and columnCost.
    */
   private void initEncoder() {
      boolean segmentsNeeded = this.options.filterStrength > 0 || this.options.autoFilter;
      this.partitions = new BoolEncoder[8];
      this.tokenModel = new TokenModel();
      this.segments = new Segment[4];
      CommonUtils.fillArray(this.getSegments(), null, true);
      this.partitionCount = 1 << this.options.partitionBits;
      this.mbWidth = this.width + 15 >> 4;
      this.mbHeight = this.height + 15 >> 4;
      int yStride = this.mbWidth * 16;
      this.stride = 4 * this.mbWidth + 1;
      int workSize = this.stride * (4 * this.mbHeight + 1);
      this.mbInfos = new MbInfo[(this.mbWidth + 1) * this.mbHeight];
      CommonUtils.fillArray(this.getMbInfos(), null, true);
      this.workBuffer = new byte[workSize];
      this.columnCost = new long[this.mbWidth + 1];
      if (this.options.autoFilter) {
         this.sharpnessWeights = new double[4][];

         for(int i = 0; i < this.getSharpnessWeights().length; ++i) {
            this.getSharpnessWeights()[i] = new double[64];
         }
      }

      this.uvBuffer = new byte[2 * yStride];
      this.yBuffer = new byte[yStride];
      this.colorSpace = segmentsNeeded ? (this.options.strongFilter ? 0 : 1) : 2;
      this.outputBits = 0;
      this.initQualityParams();
      this.rateModel = new RateModel();
      this.segmentStats = new SegmentStats();
      this.initSegmentHeader();
      this.initFrameHeader();
      this.clearBorders();
   }

   /**
    * Writes the simple flag, 6-bit level and 3-bit sharpness, then a flag for a nonzero lfDelta.
    * When set, the same condition is written again and followed by 4 zero bits, the signed 6-bit
    * delta and 3 zero bits.
    */
   private void writeFrameParams() {
      boolean currentFrameIsKeyFrame = this.frameHeader.getLfDelta() != 0;
      this.boolWriter.putFlag(frameHeader.isSimple());
      this.boolWriter.putBits(this.frameHeader.getLevel() & 255, 6);
      this.boolWriter.putBits(this.frameHeader.getSharpness() & 255, 3);
      boolean keepValues = this.boolWriter.putFlag(currentFrameIsKeyFrame);
      if (keepValues) {
         boolean update_proba = this.frameHeader.getLfDelta() != 0;
         if (this.boolWriter.putFlag(update_proba)) {
            this.boolWriter.putBits(0, 4);
            this.boolWriter.putSignedBits(this.frameHeader.getLfDelta(), 6);
            this.boolWriter.putBits(0, 3);
         }
      }

   }

   /**
    * The order of these writes fixes the bitstream layout; reordering changes what a decoder
    * reads.
    */
   private void writeQuantParams() {
      this.boolWriter.putBits(this.baseQuantizer, 7);
      this.boolWriter.putSignedBits(this.dqY1Dc, 4);
      this.boolWriter.putSignedBits(this.dqY2Dc, 4);
      this.boolWriter.putSignedBits(this.dqUvDc, 4);
      this.boolWriter.putSignedBits(this.dqUvAc, 4);
      this.boolWriter.putSignedBits(this.dqY2Ac, 4);
   }

   /**
    * Nothing beyond a clear flag is written for one segment. Otherwise it writes the map-update
    * flag, two set flags, all four signed 7-bit quantizers and 6-bit filter strengths, and, when
    * the map is updated, each of the three map probabilities that is not 255.
    */
   private void writeSegmentParams() {
      int segHeader = this.segmentHeader.getSegmentCount();
      if (this.boolWriter.putFlag(segHeader > 1)) {
         this.boolWriter.putFlag(this.segmentHeader.isUpdateMap());
         if (this.boolWriter.putFlag(true)) {
            this.boolWriter.putFlag(true);
            Segment[] segments = this.getSegments();

            for(int s = 0; s < 4; ++s) {
               this.boolWriter.putSignedBits(segments[s].getQuant(), 7);
            }

            for(int s = 0; s < 4; ++s) {
               this.boolWriter.putSignedBits(segments[s].getFilterStrength(), 6);
            }
         }

         if (this.segmentHeader.isUpdateMap()) {
            byte[] segProbas = this.segmentStats.getSegmentProbas();

            for(int i = 0; i < 3; ++i) {
               boolean update = (segProbas[i] & 255) != 255;
               if (this.boolWriter.putFlag(update)) {
                  this.boolWriter.putBits(segProbas[i] & 255, 8);
               }
            }
         }
      }

   }

   /**
    * Piecewise map joined at 0.75 (both sides give 0.5), then a cube root: 0.75 gives about 0.794
    * and 0.3 gives 0.2, about 0.585.
    */
   private double cubeRootCurve(double c) {
      double b = c < (double)0.75F ? c * 0.6666666666666666 : (double)2.0F * c - (double)1.0F;
      return MathHelper.pow(b, (double)1.0F / (double)3.0F);
   }

   /**
    * Exponent is 0.9 below alpha 0.3, 0.4 above 0.85 and linear between, e.g. alpha 0.52 gives 0.9
    * - 0.2 = 0.7; both ends meet the constants.
    */
   private double weightedPow(double c, double alpha) {
      double b = alpha > 0.85 ? 0.4 : (alpha < 0.3 ? 0.9 : 0.9 + -0.9090909090909091 * (alpha - 0.3));
      return MathHelper.pow(c, b);
   }

   /**
    * Zeros W+1 bytes from index stride-1, then one byte at column 1 of each of the 4*mbHeight
    * rows, then the first column cost.
    */
   private void clearBorders() {
      int offset = this.stride + 1;
      int stride = this.stride;
      int limit = offset - stride;
      int W = 4 * this.mbWidth;
      byte[] work = this.getWorkBuffer();

      for(int i = -1; i < W; ++i) {
         work[offset - 1 + i] = 0;
      }

      W = 4 * this.mbHeight;

      for(int i = 0; i < W; ++i) {
         work[limit + i * this.stride] = 0;
      }

      this.getColumnCost()[0] = 0L;
   }

   /**
    * Defaults for the first pass; setFilterHeader overwrites level, simple and sharpness.
    */
   private void initFrameHeader() {
      FrameHeader fh = new FrameHeader();
      this.frameHeader = fh;
      fh.setSimple(true);
      fh.setLevel((byte)0);
      fh.setSharpness((byte)0);
      fh.setLfDelta(0);
   }

   /**
    * Map updating starts on with more than one segment; computeSegmentProbs sets the real flag and
    * size.
    */
   private void initSegmentHeader() {
      SegmentHeader sh = new SegmentHeader();
      this.segmentHeader = sh;
      sh.setSegmentCount(this.options.segments);
      sh.setSize(0);
      sh.setUpdateMap(sh.getSegmentCount() > 1);
   }

   private void resetState() {
   }

   /**
    * Rebuilds cost tables if probabilities changed and zeroes the skip count so the next pass
    * counts afresh.
    */
   private void finalizeStats() {
      SegmentStats stats = this.segmentStats;
      buildSegmentTables(stats);
      stats.setSkipCount(0);
   }

   private void clearStats() {
      SegmentStats stats = this.segmentStats;
      long[][][][] tokenStats = stats.getTokenStats();

      for(int i = 0; i < tokenStats.length; ++i) {
         for(int j = 0; j < tokenStats[i].length; ++j) {
            for(int k = 0; k < tokenStats[i][j].length; ++k) {
               long[] counters = tokenStats[i][j][k];
               Arrays.fill(counters, 0L);
            }
         }
      }

   }

   /**
    * Only quantizer and filter strength are compared, so segments equal in both are merged
    * whatever else differs.
    */
   private static boolean sameSegment(Segment s1, Segment s2) {
      boolean same = true;
      if (s1.getQuant() != s2.getQuant() || s1.getFilterStrength() != s2.getFilterStrength()) {
         same = false;
      }

      return same;
   }

   /**
    * q is clamped to 0..100. computeSegmentProbs must follow applyTargetQuality because
    * mergeSegments can rewrite every macroblock's segment id.
    */
   private void setTargetQuality(double q) {
      this.applyTargetQuality(CommonUtils.clampDouble(q, (double)0.0F, (double)100.0F));
      this.computeSegmentProbs();
      this.finalizeStats();
      this.resetState();
   }

   /**
    * Each segment's quantizer is 127*(1 - s^expn), with expn lowered by the segment's alpha times
    * snsStrength. Example: q 75 without alpha weighting gives s = 0.794; with snsStrength 0, expn
    * is 1 and the quantizer is about 26.
    */
   private void applyTargetQuality(double q) {
      int nbSegments = this.segmentHeader.getSegmentCount();
      double driftQ = 0.9 * this.options.snsStrength / (double)100.0F / (double)128.0F;
      double s = q / (double)100.0F;
      s = this.options.useAlphaWeighting ? this.weightedPow(s, (double)this.alphaWeight / (double)255.0F) : this.cubeRootCurve(s);

      int q_i;
      for(int i = 0; i < nbSegments; ++i) {
         double expn = 1.0 - driftQ * (double)this.getSegments()[i].getAlpha();
         q_i = Casts.toInt((double)127.0F * ((double)1.0F - MathHelper.pow(s, expn)));
         Assertions.check(expn > 0.0, "expn > 0.0");
         this.getSegments()[i].setQuant(CommonUtils.clampInt(q_i, 0, 127));
      }

      this.baseQuantizer = this.getSegments()[0].getQuant();

      // Slots past the active count get the base quantizer, except ones that reference the same
      // object as the last active segment.
      for(int i = nbSegments; i < 4; ++i) {
         if (this.getSegments()[i] != this.getSegments()[nbSegments - 1]) {
            this.getSegments()[i].setQuant(this.baseQuantizer);
         }
      }

      // With contrast 134 and snsStrength 50: 70*10/70 = 10, times 50 over 100 gives 5, inside
      // -4..6; the other delta is -4*50/100 = -2.
      q_i = CommonUtils.clampInt((this.contrast - 64) * 10 / 70 * this.options.snsStrength / 100, -4, 6);
      int dy2_i = CommonUtils.clampInt(-4 * this.options.snsStrength / 100, -15, 15);
      this.dqY1Dc = 0;
      this.dqY2Dc = 0;
      this.dqUvDc = 0;
      this.dqUvAc = dy2_i;
      this.dqY2Ac = q_i;
      // Filter strengths are set before merging so sameSegment compares them, and quantizer tables
      // are built after merging so only surviving segments are filled.
      this.setFilterHeader();
      if (nbSegments > 1) {
         this.mergeSegments();
      }

      this.setSegmentQuant();
   }

   /**
    * Counts macroblocks per segment id, which must be 0..3. Map probabilities split {0,1} from
    * {2,3}, then 0 from 1 and 2 from 3. Counts 30, 10, 0, 0 give 255, 191 and 255, so the map is
    * updated. The summed path costs become the header size that encodePass adds to mode bits.
    */
   private void computeSegmentProbs() {
      int[] cnt = new int[4];
      int n = this.mbWidth * this.mbHeight;

      while(n-- > 0) {
         MbInfo mbInfo = this.getMbInfos()[n];
         ++cnt[mbInfo.getSegment() & 255];
      }

      if (this.segmentHeader.getSegmentCount() > 1) {
         byte[] segProbas = this.segmentStats.getSegmentProbas();
         segProbas[0] = averageProbability(cnt[0] + cnt[1], cnt[2] + cnt[3]);
         segProbas[1] = averageProbability(cnt[0], cnt[1]);
         segProbas[2] = averageProbability(cnt[2], cnt[3]);
         this.segmentHeader.setUpdateMap((segProbas[0] & 255) != 255 || (segProbas[1] & 255) != 255 || (segProbas[2] & 255) != 255);
         int tokensNb = cnt[0] * (BitUtils.bitCost(false, segProbas[0]) + BitUtils.bitCost(false, segProbas[1])) + cnt[1] * (BitUtils.bitCost(false, segProbas[0]) + BitUtils.bitCost(true, segProbas[1])) + cnt[2] * (BitUtils.bitCost(true, segProbas[0]) + BitUtils.bitCost(false, segProbas[2])) + cnt[3] * (BitUtils.bitCost(true, segProbas[0]) + BitUtils.bitCost(true, segProbas[2]));
         this.segmentHeader.setSize(tokensNb);
      } else {
         this.segmentHeader.setUpdateMap(false);
         this.segmentHeader.setSize(0);
      }

   }

   /**
    * Level = f_sharp * 5 * filterStrength / (256 + beta); values below 2 become 0 and above 63
    * become 63, and segment 0's value is the frame level. The sharpness used is read before this
    * method overwrites it, so a call sees the previous value.
    */
   private void setFilterHeader() {
      int dqi = 5 * this.options.filterStrength;
      FrameHeader fh = this.frameHeader;
      int baseFilterThreshold = fh.getSharpness() & 255;

      for(int s = 0; s < 4; ++s) {
         Segment seg = this.getSegments()[s];
         int f_q = Vp8Tables.AC_TABLE[CommonUtils.clampInt(seg.getQuant(), 0, 127)] >> 2;
         int f_sharp = PartitionWriter.filterStrengthFromDelta(baseFilterThreshold, f_q);
         int level = f_sharp * dqi / (256 + seg.getBeta());
         level = level < 2 ? 0 : (level > 63 ? 63 : level);
         seg.setFilterStrength(level);
      }

      fh.setLevel((byte)this.getSegments()[0].getFilterStrength());
      fh.setSimple(!this.options.strongFilter);
      fh.setSharpness((byte)this.options.filterSharpness);
   }

   /**
    * Fills DC and AC quantizers for each active segment from the tables with the deltas (UV DC
    * index capped at 117), then derives the lambdas from the expanded values. If expand(0)
    * returned 40, lambdaI4 would be 4800>>7 = 37 and lambdaMode 1600>>7 = 12.
    */
   private void setSegmentQuant() {
      int maxDelta = 0;
      if (this.quality >= 4) {
         maxDelta = this.options.snsStrength;
      }

      int nbSegments = this.segmentHeader.getSegmentCount();

      for(int s = 0; s < nbSegments; ++s) {
         Segment m = this.getSegments()[s];
         int q = m.getQuant();
         m.getY1Matrix().getQ()[0] = (short)(Vp8Tables.DC_TABLE[CommonUtils.clampInt(q + this.dqY1Dc, 0, 127)] & 255);
         m.getY1Matrix().getQ()[1] = Vp8Tables.AC_TABLE[CommonUtils.clampInt(q, 0, 127)];
         m.getY2Matrix().getQ()[0] = (short)((Vp8Tables.DC_TABLE[CommonUtils.clampInt(q + this.dqY2Dc, 0, 127)] & 255) * 2);
         m.getY2Matrix().getQ()[1] = Vp8Tables.AC_TABLE2[CommonUtils.clampInt(q + this.dqUvDc, 0, 127)];
         m.getUvMatrix().getQ()[0] = (short)(Vp8Tables.DC_TABLE[CommonUtils.clampInt(q + this.dqUvAc, 0, 117)] & 255);
         m.getUvMatrix().getQ()[1] = Vp8Tables.AC_TABLE[CommonUtils.clampInt(q + this.dqY2Ac, 0, 127)];
         int q0 = m.getY1Matrix().expand(0);
         int q1 = m.getY2Matrix().expand(1);
         int q2 = m.getUvMatrix().expand(2);
         m.setLambdaI4(3 * q0 * q0 >> 7);
         m.setLambdaI16(3 * q1 * q1);
         m.setLambdaUv(3 * q2 * q2 >> 6);
         m.setLambdaMode(1 * q0 * q0 >> 7);
         m.setLambdaTrellisI4(7 * q0 * q0 >> 3);
         m.setLambdaTrellisI16(q1 * q1 >> 2);
         m.setLambdaTrellisUv(q2 * q2 << 1);
         m.setTLambda(maxDelta * q0 >> 5);
         m.setMinDisto(10 * m.getY1Matrix().getQ()[0]);
         m.setMaxEdge(0);
      }

   }

   /**
    * Keeps the first segment of each distinct quantizer and filter pair at the front and records
    * in remap where each old index went; unique is true once a match is found. Quantizers 20, 20,
    * 30, 30 give remap 0, 0, 1, 1. Macroblock ids are then rewritten and the tail slots point at
    * the last kept segment.
    */
   private void mergeSegments() {
      int[] remap = new int[]{0, 1, 2, 3};
      int nbSegments = this.segmentHeader.getSegmentCount();
      int nbUnique = 1;
      Segment[] segments = this.getSegments();

      for(int i = 1; i < nbSegments; ++i) {
         Segment t = segments[i];
         boolean unique = false;

         int j;
         for(j = 0; j < nbUnique; ++j) {
            unique = sameSegment(t, segments[j]);
            if (unique) {
               break;
            }
         }

         remap[i] = j;
         if (!unique) {
            if (nbUnique != i) {
               segments[nbUnique] = segments[i];
            }

            ++nbUnique;
         }
      }

      if (nbUnique < nbSegments) {
         int m = this.mbWidth * this.mbHeight;

         while(m-- > 0) {
            MbInfo mb = this.getMbInfos()[m];
            mb.setSegment((byte)remap[mb.getSegment() & 255]);
         }

         this.segmentHeader.setSegmentCount(nbUnique);

         for(int i = nbUnique; i < nbSegments; ++i) {
            segments[i] = segments[nbUnique - 1];
         }
      }

   }

   /**
    * When fixedSearch is on, the pass covers half (quality 3) or a quarter of the macroblocks, or
    * 100 or 50 for 200 or fewer. Each pass is judged good enough if the last q step was at most
    * 0.4, it is the last pass, or no budget is left. Target-size mode can stop early once the next
    * step is small.
    */
   private int optimizeEncoding() {
      boolean fixedSearch = (this.quality != 0 && this.quality != 3 || this.targetSizeMode) ? false : true;
      int nbPasses = this.options.pass;
      int nbBytesEstimate = 20;
      // Rounded 20 divided by the pass count, e.g. 6 passes give 23/6 = 3.
      int adv_pct_inv = (nbBytesEstimate + nbPasses / 2) / nbPasses;
      int nbBytes = this.outputBits + nbBytesEstimate;
      int baseSearchLevel = this.quality >= 3 || this.targetSizeMode ? 1 : 0;
      int mbBudget = this.mbWidth * this.mbHeight;
      QualityController qscaler = new QualityController();
      qscaler.init(this.options.getConfig());
      this.clearStats();
      if (fixedSearch) {
         if (this.quality == 3) {
            mbBudget = mbBudget > 200 ? mbBudget >> 1 : 100;
         } else {
            mbBudget = mbBudget > 200 ? mbBudget >> 2 : 50;
         }
      }

      while(nbPasses-- > 0) {
         double q_p = qscaler.getDq();
         boolean isGoodEnough = MathHelper.abs(q_p) <= 0.4 || nbPasses == 0 || this.remainingBudget == 0;
         long sizeP = this.encodePass(baseSearchLevel, mbBudget, adv_pct_inv, qscaler);
         if (sizeP == 0L) {
            return 0;
         }

         if (this.remainingBudget > 0 && sizeP > sizeLimit) {
            ++nbPasses;
            this.remainingBudget >>= 1;
         } else {
            if (isGoodEnough) {
               break;
            }

            if (this.targetSizeMode) {
               qscaler.computeNextQ();
               if (MathHelper.abs(qscaler.getDq()) <= 0.4) {
                  break;
               }
            }
         }
      }

      // The sums are dropped here; the calls are kept for their effect on skip and coefficient
      // probabilities before buildSegmentTables.
      if (!this.targetSizeMode || !qscaler.doSizeSearch()) {
         int size = this.estimateHeaderBits();
         size += refineStats(this.segmentStats);
      }

      buildSegmentTables(this.segmentStats);
      return this.outputBits;
   }

   /**
    * Valid for levels 1..67. It walks the mask and bit pattern from LEVEL_CODES, charging each
    * masked bit at probabilities from index 2 upward; indices 0 and 1 are charged by
    * buildSegmentTables.
    */
   private static int coefficientCost(int level, byte[] probas) {
      int mask = Vp8Tables.LEVEL_CODES[level - 1][0];
      int bits = Vp8Tables.LEVEL_CODES[level - 1][1];
      int cost = 0;

      for(int ctx = 2; mask != 0; ++ctx) {
         if ((mask & 1) != 0) {
            cost += BitUtils.bitCost((bits & 1) != 0, probas[ctx]);
         }

         bits >>= 1;
         mask >>= 1;
      }

      return cost;
   }

   /**
    * The passed config is copied into options, so later option reads see it.
    */
   private void setOutput(Stream out, EncoderOptions writeFileConfig) {
      this.outputStream = out;
      writeFileConfig.copyTo(this.options);
   }

   /**
    * Total size counts the 10-byte frame header, the first partition, 3 bytes for each written
    * size and every partition, then rounds up to even, e.g. 1001 becomes 1002. It returns 1 in
    * every case.
    */
   private int writeFile(boolean writeRiffHeader) {
      this.writeFirstPartition();
      long totalSize = 10L;
      totalSize += this.boolWriter.getSize();
      totalSize += (long)(3 * (this.partitionCount - 1));

      for(int p = 0; p < this.partitionCount; ++p) {
         totalSize += this.getPartitions()[p].getSize();
      }

      long pad = totalSize & 1L;
      long paddedTotalSize = totalSize + pad;
      // The flag only controls the VP8X chunk, and only for images with alpha.
      this.writeExtendedHeader(writeRiffHeader);
      // "VP8 " chunk
      this.outputStream.write(BitUtils.bigEndianBytes(1448097824), 0, 4);
      // The chunk size field carries the padded total.
      this.outputStream.write(BitUtils.littleEndianBytes((int)paddedTotalSize), 0, 4);
      byte[] MemberPartition = this.boolWriter.toByteArray();
      this.writeKeyFrameHeader((long)MemberPartition.length);
      this.outputStream.write(MemberPartition, 0, MemberPartition.length);
      this.writePartitionSizes();

      for(int p = 0; p < this.partitionCount; ++p) {
         byte[] partition = this.getPartitions()[p].toByteArray();
         int partitionSize = partition.length;
         if (partitionSize != 0) {
            this.outputStream.write(partition, 0, partitionSize);
         }
      }

      if (pad != 0L) {
         MemberPartition = new byte[]{0};
         this.outputStream.write(MemberPartition, 0, 1);
      }

      return 1;
   }

   /**
    * Writes nothing for images without alpha. VP8X holds 4 flag bytes and 3-byte width-1 and
    * height-1, matching its size field of 10. ALPH is followed by a zero byte when frameSize is
    * odd.
    */
   private void writeExtendedHeader(boolean writeRiffHeader) {
      if (!this.extendedFormat) {
         return;
      }

      int type = 16;
      if (writeRiffHeader) {
         // "VP8X" chunk
         this.outputStream.write(BitUtils.bigEndianBytes(1448097880), 0, 4);
         this.outputStream.write(BitUtils.littleEndianBytes(10), 0, 4);
         this.outputStream.write(BitUtils.littleEndianBytes(type), 0, 4);
         this.outputStream.write(BitUtils.littleEndianBytes(this.yuvImage.getWidth() - 1), 0, 3);
         this.outputStream.write(BitUtils.littleEndianBytes(this.yuvImage.getHeight() - 1), 0, 3);
      }

      // "ALPH" chunk
      this.outputStream.write(BitUtils.bigEndianBytes(1095520328), 0, 4);
      this.outputStream.write(BitUtils.littleEndianBytes((int)this.frameSize), 0, 4);
      this.outputStream.write(this.frameBuffer, 0, this.frameBuffer.length);
      long pad = this.frameSize & 1L;
      if (pad != 0L) {
         byte z = 0;
         this.outputStream.write(new byte[]{z}, 0, 1);
      }

   }

   /**
    * Packs 16, the first partition length shifted by 5 and colorSpace shifted by 1 into three
    * little-endian bytes; lengths below 2^19 fit. Example: length 1000 and colorSpace 1 give 32018
    * = 0x7D12, written 0x12, 0x7D, 0x00.
    */
   private void writeKeyFrameHeader(long first_partition_length_in_bytes) {
      byte[] vp8_frame_hdr = new byte[10];
      long bits = 16L | first_partition_length_in_bytes << 5 | (long)(this.colorSpace << 1);
      vp8_frame_hdr[0] = (byte)((int)(bits & 255L));
      vp8_frame_hdr[1] = (byte)((int)(bits >> 8 & 255L));
      vp8_frame_hdr[2] = (byte)((int)(bits >> 16 & 255L));
      // key frame start code
      vp8_frame_hdr[3] = -99;
      vp8_frame_hdr[4] = 1;
      vp8_frame_hdr[5] = 42;
      YuvImage yuv = this.yuvImage;
      int w = yuv.getWidth();
      // Width and height come from yuvImage and go in as 16-bit little-endian values; encodeRgb's
      // 16383 limit keeps the top two bits of each zero.
      vp8_frame_hdr[6] = (byte)(w & 255);
      vp8_frame_hdr[7] = (byte)(w >> 8);
      int h = yuv.getHeight();
      vp8_frame_hdr[8] = (byte)(h & 255);
      vp8_frame_hdr[9] = (byte)(h >> 8);
      this.outputStream.write(vp8_frame_hdr, 0, vp8_frame_hdr.length);
   }
}
