/*
 * Encodes image sample planes by subtracting a per-sample prediction and Huffman-coding the
 * residuals, buffering each scan and then copying it into the destination stream. The constructor
 * chooses component descriptors and a scan layout from the source's color type, then builds the
 * shared EncoderState, the per-scan stream chain and statistics encoder, and one zeroed plane per
 * component. Nothing here writes pixel values into the planes apart from the filters, so sample
 * data arrives through the array returned by getPlanes. encode runs in a fixed order: optional
 * filtering, residual computation, scan configuration, a counting pass that builds Huffman tables,
 * a second pass over the same residuals that emits the header and codes, and finally a flush.
 */
package com.belvovio.search.internal.imaging.predictor;

import com.belvovio.search.internal.core.imaging.engine.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.core.imaging.engine.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.core.imaging.engine.private_.filters.FilterSet;
import com.belvovio.search.internal.core.imaging.engine.private_.filters.ScanlineFilter;
import com.belvovio.search.internal.codec.private_.huffman.HuffmanStatsEncoder;
import com.belvovio.search.internal.core.imaging.engine.private_.images.ImageMetadata;
import com.belvovio.search.internal.core.imaging.engine.private_.images.ImageSource;
import com.belvovio.search.internal.core.imaging.engine.private_.io.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.Block;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.BufferStream;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ComponentInfo;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EncoderState;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.FrameHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.ScanHeader;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.StreamSink;
import com.belvovio.search.internal.core.imaging.engine.private_.math.MathUtils;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DisposableResource;
import com.belvovio.search.internal.imaging.private_.pipeline.StreamFactory;
import com.belvovio.search.internal.imaging.private_.pipeline.StreamUtils;
import com.belvovio.search.internal.core.imaging.engine.private_.runtime.TypeUtil;

/**
 * Extends DisposableResource so that onDispose can release the per-scan streams, the planes and
 * the encoder state.
 */
public class PredictorEncoder extends DisposableResource {
    /** 
     Gets the state.
    */
    private EncoderState state;
    /**
     * Shared by every step and by the HuffmanStatsEncoder instances. It is created by initialize
     * during construction and is null after disposal.
     */
    public final EncoderState getState()
    {
        return state;
    }
    
    /** 
     Gets the planes.
    */
    private short[][] planes;
    /**
     * Returns the live array, not a copy. It holds one plane per frame component, indexed by
     * component id, each paddedWidth by paddedHeight samples in row-major order; encode reads
     * whatever has been written into it.
     */
    public final short[][] getPlanes()
    {
        return planes;
    }
    
    /** 
     Information about size of the image.
    */
    private IntRect sizeInfo = new IntRect();
    
    /** 
     Information about huffman encoders.
    */
    private ResizableList<HuffmanStatsEncoder> encoders = new ResizableList<HuffmanStatsEncoder>();
    
    /** 
     Information about output streams.
    */
    private ResizableList<BufferStream> outputStreams = new ResizableList<BufferStream>();
    
    /** 
     Information about input streams.
    */
    private ResizableList<DataStream> inputStreams = new ResizableList<DataStream>();
    
    /** 
     Information about output sinks.
    */
    private ResizableList<StreamSink> sinks = new ResizableList<StreamSink>();
    
    /** 
     Initializes a new instance of the <see cref="PredictorEncoder"/> class.
    
     @param size Size of image to be encoded.
     @param imageSource Source image to get encoded data from.
     @param output Stream to store data into.
    */
    public PredictorEncoder(IntRect size, ImageSource imageSource, BufferStream output)
    {
        // The size must be copied first because initialize reads sizeInfo for the frame
        // dimensions. setupColorType must then run before allocatePlanes, which sizes the planes
        // from the component count and padded sizes that it sets.
        size.copyTo(this.sizeInfo);
        setupColorType(imageSource);
        allocatePlanes();
        // The caller's stream becomes the final destination; flushStreams appends each scan's
        // buffer to it at the end of encode.
        getState().setOutput(new StreamSink(output));
    }
    
    /** 
     Encodes the image planes.
    
     @param output The output.
    */
    public final void encode(BufferStream output)
    {
        // Only scan 0 is encoded, and initialize rejects layouts with more than one scan.
        getState().currentScanIndex = 0;
        ScanHeader s = getState().getScans().get_Item(getState().currentScanIndex);
        // More than one component selects the MCU-interleaved path with filtering. A single
        // component codes each residual on its own.
        boolean needsFilter = s.componentIds.length > 1;
    
        // The filters change the planes in place before prediction, so the residuals describe
        // filtered samples.
        if (needsFilter)
        {
            // filter planes
            applyFilters(new FilterSet(getState()));
        }
    
        // compute difference between pixel values and their predictions
        short[][] diff = computeResiduals();
        // configure the blocks of the scan
        configureScan(diff);
        // calculates counts for huffman
        Block[] blocks = collectBlocks(diff);
        // assign result blocks to state object
        for (Block result : blocks)
        {
            // Blocks returned by buildTables are stored under their component id, replacing the
            // null placeholders from initBlockTable.
            getState().getBlocks().set_Item(result.componentId, result);
        }
    
        // write blocks
        StreamSink sink = sinks.get_Item(getState().currentScanIndex);
        // Interleave mode 0 writes both the blocks and the coded scan, mode 2 only the blocks and
        // mode 1 only the scan. Any other value writes neither, and flushStreams then copies only
        // what the buffers already hold.
        if (getState().getOptions().getInterleaveMode() == 0 || getState().getOptions().getInterleaveMode() == 2)
        {
            for (Block block : blocks)
            {
                // Each block is written by its own call into this scan's buffer, so in mode 0 the
                // blocks come before the scan header in the output.
                Block.writeBlocks(sink.getStream(), new Block[] { block });
            }
        }
    
        if (getState().getOptions().getInterleaveMode() == 0 || getState().getOptions().getInterleaveMode() == 1)
        {
            // build huffman tables
            HuffmanStatsEncoder encoder = encoders.get_Item(getState().currentScanIndex);
            // The tables come from the counts gathered in collectBlocks, so the loops below must
            // code the same values in the same order as that counting pass.
            encoder.buildCodeTables();
            // write scan headers
            ScanHeader.writeScanHeader(outputStreams.get_Item(getState().currentScanIndex), getState().getFrame(), s);
            // write blocks
            if (needsFilter)
            {
                int hRange;
                int vRange;
                // hRange counts MCU rows and vRange counts MCU columns. For example, a height of
                // 101 with VOffset 2 gives 51 rows.
                hRange = MathUtils.ceilDiv(getState().getFrame().getHeight() & 0xFFFF, getState().getFrame().getVOffset());
                vRange = MathUtils.ceilDiv(getState().getFrame().getWidth() & 0xFFFF, getState().getFrame().getSampleCount());
    
                for (int y = 0; y < hRange; y++)
                {
                    for (int x = 0; x < vRange; x++)
                    {
                        // Collects one MCU of residuals across all scan components and codes it as
                        // a single unit.
                        short[] b = gatherBlock(x, y, diff);
                        encoder.encodeBlock(b);
                    }
                }
            }
            else
            {
                // On the single-component path, every residual in the first diff array is coded as
                // a DC difference in row-major order.
                short[] d = diff[0];
                for (int z = 0; z < d.length; z++)
                {
                    short v = d[z];
                    encoder.encodeDc(v);
                }
    
            }
    
            // flush writer
            encoder.flushWriter();
        }
    
        // Runs for every interleave mode.
        flushStreams();
    }
    
    /** 
     Setups the color of the image according to color type of the image to encode.
    
     @param imageSource Source image to get encoded data from.
    */
    final void setupColorType(ImageSource imageSource)
    {
        ResizableList<ScanHeader> scans = new ResizableList<ScanHeader>();
        FrameHeader frame;
    
        // This is null when the source is not an ImageMetadata, in which case color type 1 falls
        // back to the built-in RGB descriptors.
        ImageMetadata metadata = TypeUtil.<ImageMetadata>asType(imageSource, ImageMetadata.class);
        // a paletted image of color type 4 is encoded as color type 1
        switch (imageSource.getColorType() == 4 && imageSource.getPalette() != null ? 1 : imageSource.getColorType())
        {
            // Gray uses one component and one scan.
            case 0:
                frame = new FrameHeader((byte)0xC3, createGrayDescriptors());
                scans = createSingleScan();
                break;
            // Source descriptors take priority over the built-in RGB set, but the scan always
            // lists component ids 0, 1 and 2.
            case 1:
                if (metadata != null && metadata.getComponentDescriptors() != null)
                {
                    frame = new FrameHeader((byte)0xC3, metadata.getComponentDescriptors());
                }
                else
                {
                    frame = new FrameHeader((byte)0xC3, createRgbDescriptors());
                }
                scans = createMultiScan();
                break;

            // Color types 2 and 3 share the four-component layout.
            case 2:
            case 3:
                frame = new FrameHeader((byte)0xC3, createCmykDescriptors());
                scans = createCmykScan();
                break;

            // Reached only for type 4 without a palette, because a paletted type 4 was redirected
            // to case 1 above.
            case 4:
                frame = new FrameHeader((byte)0xC3, createYccDescriptors());
                scans = createRgbScan();
                break;

            // Any other color type is rejected before any encoder state exists.
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }
    
        // Every branch uses the same frame type byte, so color types differ only in their
        // descriptors and scan layout.
        initialize(imageSource, frame, scans);
    }
    
    /** 
     Initializes the specified image data.
    
     @param imageSource Source image to get encoded data from.
     @param frame Frame header of current image.
     @param scans Scan headers of current image.
    */
    final void initialize(ImageSource imageSource, FrameHeader frame, ResizableList<ScanHeader> scans)
    {
        // Replaces any previous state; every later getState call sees this instance.
        this.state = new EncoderState();
        // The source is used directly when it is an ImageMetadata; otherwise it is wrapped in a
        // new ImageMetadata.
        getState().setMetadata(TypeUtil.<ImageMetadata>asType(imageSource, ImageMetadata.class) != null ? TypeUtil.<ImageMetadata>asType(imageSource, ImageMetadata.class) : new ImageMetadata(imageSource));
        getState().setFrame(frame);
        getState().setScans(scans);
    
        // The check runs before block tables, streams and encoders are created, so a rejected
        // layout allocates none of them.
        if (getState().getScans().size() > 1)
        {
            throw new NotSupportedException("Only one scan is supported at the moment.");
        }
    
        // initialize component blocks
        initBlockTable();
        // initialize streams
        createStreams(getState().getScans().size());
        // initialize encoders
        for (int z = 0; z < getState().getScans().size(); z++)
        {
            // Encoder z writes through sink z, the outer link of scan z's stream chain created
            // just above.
            StreamSink sink = sinks.get_Item(z);
            encoders.addItem(new HuffmanStatsEncoder(getState(), sink));
        }
    
        // computeResiduals derives the first sample's prediction, 2^(precision-1), from this
        // precision.
        this.getState().getFrame().setPrecision(this.getState().getOptions().getPrecision());
        // Width and height are stored as unsigned 16-bit values, so larger sizes wrap. For
        // example, 70000 becomes 4464.
        getState().getFrame().setWidth(sizeInfo.getWidth() & 0xFFFF);
        getState().getFrame().setHeight(sizeInfo.getHeight() & 0xFFFF);
        // SampleCount and VOffset are raised to the largest horizontal and vertical sampling
        // factors among the components. They set the MCU size, the filter steps and each
        // component's step in computeResiduals.
        for (ComponentInfo c : getState().getFrame().getComponents())
        {
            if (getState().getFrame().getSampleCount() < (c.getHSampling() & 0xFF))
            {
                getState().getFrame().setSampleCount(c.getHSampling() & 0xFF);
            }
            if (getState().getFrame().getVOffset() < (c.getVSampling() & 0xFF))
            {
                getState().getFrame().setVOffset(c.getVSampling() & 0xFF);
            }
        }
    
        // Multi-component frames derive padded sizes from the MCU dimensions through
        // MathUtils.roundUp. A single component keeps the exact frame size.
        if (getState().getFrame().getComponents().length > 1)
        {
            getState().setPaddedWidth(MathUtils.roundUp(getState().getFrame().getWidth() & 0xFFFF, getState().getFrame().getSampleCount()));
            getState().setPaddedHeight(MathUtils.roundUp(getState().getFrame().getHeight() & 0xFFFF, getState().getFrame().getVOffset()));
        }
        else
        {
            getState().setPaddedWidth(getState().getFrame().getWidth() & 0xFFFF);
            getState().setPaddedHeight(getState().getFrame().getHeight() & 0xFFFF);
        }
    }

    /** 
     Releases resources of this object.
    */
    @Override
    protected void onDispose()
    {
        // Walks the per-scan lists by scan index and disposes each stream that is not already
        // disposed. This reads the scans from state, so it must run before state is set to null
        // below.
        for (int z = 0; z < this.getState().getScans().size(); z++)
        {
            BufferStream outStream = outputStreams.get_Item(z);
            if (outStream != null && !outStream.isDisposed())
            {
                outStream.dispose();
                outStream = null;
            }
    
            DataStream inStream = inputStreams.get_Item(z);
            if (inStream != null && !inStream.isDisposed())
            {
                inStream.dispose();
                inStream = null;
            }
        }
    
        // The first dimension of planes is the component count. Each plane reference is dropped
        // before the array itself is released.
        int planeCount = SystemArray.wrap(this.getPlanes(), 1, true).getLength(0);
        for (int z = 0; z < planeCount; z++)
        {
            this.getPlanes()[z] = null;
        }
    
        // The lists are cleared and then set to null, so the instance cannot encode again after
        // disposal.
        sinks.clear();
        outputStreams.clear();
        inputStreams.clear();
        encoders.clear();
    
        sinks = null;
        inputStreams = null;
        outputStreams = null;
        planes = null;
        state = null;
        encoders = null;
    
        super.onDispose();
    }
            
    private static ResizableList<ScanHeader> createSingleScan()
    {
        ScanHeader scan = new ScanHeader();
        scan.componentIds = new int[] { 0 };
        // computeResiduals uses spectralStart as the predictor number for every sample outside the
        // first row and column. Here 7 selects (Ra + Rb) / 2.
        scan.spectralStart = 7; // Ss
        scan.spectralEnd = 0; // Se
    
        ResizableList<ScanHeader> scans = new ResizableList<ScanHeader>();
        scans.addItem(scan);
    
        return scans;
    }
        
    private static ResizableList<ScanHeader> createMultiScan()
    {
        ScanHeader scan = new ScanHeader();
        // Three interleaved components with ids 0 to 2, using the same predictor setting as the
        // single scan.
        scan.componentIds = new int[] { 0, 1, 2 };
        scan.spectralStart = 7; // Ss
        scan.spectralEnd = 0; // Se
    
        ResizableList<ScanHeader> scans = new ResizableList<ScanHeader>();
        scans.addItem(scan);
    
        return scans;
    }
            
    /**
     * Same layout as createMultiScan, used for type 4 sources.
     */
    private static ResizableList<ScanHeader> createRgbScan()
    {
        ScanHeader scan = new ScanHeader();
        scan.componentIds = new int[] { 0, 1, 2 };
        scan.spectralStart = 7; // Ss
        scan.spectralEnd = 0; // Se
    
        ResizableList<ScanHeader> scans = new ResizableList<ScanHeader>();
        scans.addItem(scan);
    
        return scans;
    }
            
    private static ResizableList<ScanHeader> createCmykScan()
    {
        ScanHeader scan = new ScanHeader();
        // Four components, matching the four CMYK descriptors.
        scan.componentIds = new int[] { 0, 1, 2, 3 };
        scan.spectralStart = 7; // Ss
        scan.spectralEnd = 0; // Se
    
        ResizableList<ScanHeader> scans = new ResizableList<ScanHeader>();
        scans.addItem(scan);
    
        return scans;
    }
            
    private static ComponentInfo[] createGrayDescriptors()
    {
        return new ComponentInfo[] { new ComponentInfo((byte)1, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0) };
    }
            
    private static ComponentInfo[] createRgbDescriptors()
    {
        return new ComponentInfo[] { new ComponentInfo((byte)1, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0), new ComponentInfo((byte)2, (byte)1, (byte)1, (byte)0, (byte)1, (byte)0), new ComponentInfo((byte)3, (byte)1, (byte)1, (byte)0, (byte)2, (byte)0) };
    }
            
    private static ComponentInfo[] createYccDescriptors()
    {
        return new ComponentInfo[] { new ComponentInfo((byte)1, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0), new ComponentInfo((byte)2, (byte)1, (byte)1, (byte)0, (byte)1, (byte)0), new ComponentInfo((byte)3, (byte)1, (byte)1, (byte)0, (byte)2, (byte)0) };
    }
            
    private static ComponentInfo[] createCmykDescriptors()
    {
        return new ComponentInfo[] { new ComponentInfo((byte)1, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0), new ComponentInfo((byte)2, (byte)1, (byte)1, (byte)0, (byte)1, (byte)0), new ComponentInfo((byte)3, (byte)1, (byte)1, (byte)0, (byte)2, (byte)0), new ComponentInfo((byte)4, (byte)1, (byte)1, (byte)0, (byte)3, (byte)0) };
    }
    
    /**
     * Produces one residual array per scan component, indexed by component id, by subtracting a
     * prediction from each sampled value of the padded plane. encode feeds the result to both the
     * counting pass and the coding pass.
     */
    private short[][] computeResiduals()
    {
        ScanHeader scan = this.getState().getScans().get_Item(this.getState().currentScanIndex);
        int width = this.getState().getPaddedWidth();
        int height = this.getState().getPaddedHeight();
    
        short[][] diff = new short[scan.componentIds.length][];
        for (int z = 0; z < scan.componentIds.length; z++)
        {
            int componentIndex = scan.componentIds[z];
            ComponentInfo component = this.getState().getFrame().getComponents()[componentIndex];
            // A step is the distance in full-resolution samples between this component's samples.
            // A component at the maximum sampling factor gets step 1 and reads every sample.
            int horizontalStep = this.getState().getFrame().getSampleCount() / (component.getHSampling() & 0xFF);
            int verticalStep = this.getState().getFrame().getVOffset() / (component.getVSampling() & 0xFF);
            // allocate result array
            short[] result = new short[(width / horizontalStep) * (height / verticalStep)];
            // original plane
            short[] plane = this.getPlanes()[componentIndex];
            // result array allocated
            diff[componentIndex] = result;
    
            int rowIndex = 0;
    
            // calculate residuals with the scan's predictor in all image coordinates (X,Y)
            for (int y = 0; y < height; y += verticalStep)
            {
                // destination and source line offsets
                int dstLineStart = rowIndex * (width / horizontalStep);
                // The plane is at full padded resolution, so the source row offset uses y
                // directly, while the destination offset uses the subsampled row count.
                int srcLineStart = y * width;
    
                // offset from the current line to the previous line
                int srcLenTimesStep = verticalStep * width;
    
                int columnIndex = 0;
                for (int x = 0; x < width; x += horizontalStep)
                {
                    int column = columnIndex;
                    short v = plane[x + srcLineStart];
                    // The first sample has no neighbours, so it is predicted as half the sample
                    // range. At precision 8 the prediction is 128, so a value of 200 becomes 72.
                    if (x == 0 && y == 0)
                    {
                        result[0] = (short)(v - (short)(1 << ((this.getState().getFrame().getPrecision() & 0xFF) - 1)));
                    }
                    else
                    {
                        short p;
                        int predictor;
    
                        // On the first row the only neighbour is to the left, and on the first
                        // column the only neighbour is above, whatever predictor the scan selects.
                        if (x > 0 && y == 0)
                        {
                            predictor = 1;
                        }
                        else
                        {
                            if (x == 0 && y > 0)
                            {
                                predictor = 2;
                            }
                            else
                            {
                                // Interior samples use the predictor number stored in
                                // spectralStart.
                                predictor = scan.spectralStart & 0xFF;
                            }
                        }
                        switch (predictor)
                        {
                            case 1:
                                {    // P = Ra = image[row,col-1]
                                    p = plane[srcLineStart + (x - horizontalStep)];
                                }
                                break;
                            case 2:
                                {    // P = Rb = image[row-1,col]
                                    p = plane[srcLineStart - srcLenTimesStep + x];
                                }
                                break;
                            case 3:
                                {    // P = Rc = image[row-1,col-1]
                                    p = plane[srcLineStart - srcLenTimesStep + (x - horizontalStep)];
                                }
                                break;
                            case 4:
                                {    // P = Ra + Rb – Rc 
                                    p = (short)(plane[srcLineStart + x - horizontalStep] + plane[srcLineStart - srcLenTimesStep + x] - plane[srcLineStart - srcLenTimesStep + (x - horizontalStep)]);
                                }
                                break;
                            // Java integer division truncates toward zero, so a difference of -3
                            // contributes -1, not -2.
                            case 5:
                                {    // P = Ra + ((Rb – Rc) / 2)
                                    p = (short)(plane[srcLineStart + x - horizontalStep] + ((plane[srcLineStart - srcLenTimesStep + x] - plane[srcLineStart - srcLenTimesStep + (x - horizontalStep)]) / 2));
                                }
                                break;
                            case 6:
                                {    // P = Rb + ((Ra – Rc) / 2)
                                    p = (short)(plane[srcLineStart - srcLenTimesStep + x] + ((plane[srcLineStart + (x - horizontalStep)] - plane[srcLineStart - srcLenTimesStep + (x - horizontalStep)]) / 2));
                                }
                                break;
                            // For example, Ra 100 and Rb 110 predict 105, and a sample of 108
                            // leaves a residual of 3.
                            case 7:
                                {    // P = (Ra + Rb) / 2
                                    p = (short)((plane[srcLineStart + x - horizontalStep] + plane[srcLineStart - srcLenTimesStep + x]) / 2);
                                }
                                break;
                            // A predictor of 0 or above 7 aborts the whole encode.
                            default:
                            {
                                throw new NotSupportedException("predictor");
                            }
                        }
    
                        // The short cast wraps any difference outside the 16-bit range.
                        result[dstLineStart + column] = (short)(v - p);
                    }
    
                    columnIndex++;
                }
    
                rowIndex++;
            }
        }
    
        return diff;
    }
           
    /**
     * Copies each scan's buffered bytes, in scan order, onto the destination given to the
     * constructor. Setting the position to 0 first makes each copy start at the buffer's first
     * byte.
     */
    private void flushStreams()
    {
        BufferStream outStream = this.getState().getOutput().getStream();
        for (int z = 0; z < this.getState().getScans().size(); z++)
        {
            OutputStream2 rawOut = outputStreams.get_Item(z).getOutputStream();
            rawOut.setPosition(0L);
            StreamUtils.copyTo(rawOut, outStream);
        }
    }
    
    /**
     * Builds one MCU as a flat vector. For each scan component in order, it takes that component's
     * ScaledH by ScaledV residuals at MCU (x, y), row by row.
     */
    private short[] gatherBlock(int x, int y, short[][] diff)
    {
        // The vector is sized by TotalBlockCount, which configureScan sets, so configureScan must
        // run before any MCU is gathered.
        short[] result = new short[this.getState().getTotalBlockCount()];
        ScanHeader scan = this.getState().getScans().get_Item(this.getState().currentScanIndex);
        int width = this.getState().getPaddedWidth();
        int offset = 0;
        for (int z = 0; z < scan.componentIds.length; z++)
        {
            int componentIndex = scan.componentIds[z];
            ComponentInfo component = this.getState().getFrame().getComponents()[componentIndex];
    
            int destX = x * component.getScaledH();
            int destY = y * component.getScaledV();
            // Row length of this component's residual array, matching width / horizontalStep in
            // computeResiduals.
            int lineOffset = width / (this.getState().getFrame().getSampleCount() / (component.getHSampling() & 0xFF));
            // For example, with all sampling factors 1 and a padded width of 10, MCU (3, 2) starts
            // at index 23 and yields one residual per component.
            int index = (destY * lineOffset) + destX;
            for (int yy = 0; yy < component.getScaledV(); yy++)
            {
                for (int xx = 0; xx < component.getScaledH(); xx++)
                {
                    short val = diff[componentIndex][index + xx];
                    result[offset++] = val;
                }
    
                index += lineOffset;
            }
    
        }
    
        return result;
    }
   
    /**
     * Runs the filter chosen by each component's filter index over that component's padded plane,
     * in place.
     */
    private void applyFilters(FilterSet filterSet)
    {
        ScanHeader scan = this.getState().getScans().get_Item(this.getState().currentScanIndex);
    
        for (int z = 0; z < scan.componentIds.length; z++)
        {
            int cid = scan.componentIds[z];
            ComponentInfo component = this.getState().getFrame().getComponents()[cid];
    
            short[] plane = this.getPlanes()[cid];
            ScanlineFilter f = filterSet.getFilter(component.getFilterIndex() & 0xFF);
            // Steps by the maximum sampling factors, so the filter is applied at MCU corners
            // rather than at every sample.
            for (int y = 0; y < this.getState().getPaddedHeight(); y += this.getState().getFrame().getVOffset())
            {
                for (int x = 0; x < this.getState().getPaddedWidth(); x += this.getState().getFrame().getSampleCount())
                {
                    f.apply(plane, x, y);
                }
            }
    
        }
    }
            
    private void configureScan(short[][] diff)
    {
        ScanHeader scan = this.getState().getScans().get_Item(this.getState().currentScanIndex);
        // A single component is coded sample by sample: HOffset is the full width and each block
        // holds one residual.
        if (scan.componentIds.length == 1)
        {
            // most simple case
            this.getState().getFrame().setHOffset(this.getState().getFrame().getWidth() & 0xFFFF);
            this.getState().setMcuRows(this.getState().getFrame().getComponents()[scan.componentIds[0]].getVSampling() & 0xFF);
            this.getState().getFrame().getComponents()[scan.componentIds[0]].setScaledH(1);
            this.getState().getFrame().getComponents()[scan.componentIds[0]].setScaledV(1);
            // The predictor table maps each block slot to a component id; here the only slot
            // belongs to the scan's single component.
            scan.setPredictors(new int[1]);
            scan.getPredictors()[0] = scan.componentIds[0];
            this.getState().setTotalBlockCount(1);
        }
        else
        {
            // HOffset is the number of MCU columns and McuRows the number of MCU rows, matching
            // the loops in encode and collectBlocks.
            this.getState().getFrame().setHOffset(MathUtils.ceilDiv(this.getState().getFrame().getWidth() & 0xFFFF, this.getState().getFrame().getSampleCount()));
            this.getState().setMcuRows(MathUtils.ceilDiv(this.getState().getFrame().getHeight() & 0xFFFF, this.getState().getFrame().getVOffset()));
            this.getState().setTotalBlockCount(0);
            for (int scanIndex = 0; scanIndex < scan.componentIds.length; scanIndex++)
            {
                ComponentInfo component = this.getState().getFrame().getComponents()[scan.componentIds[scanIndex]];
                component.setScaledH(component.getHSampling() & 0xFF);
                component.setScaledV(component.getVSampling() & 0xFF);
                // BlockCount is the number of samples this component contributes to one MCU.
                component.setBlockCount(component.getScaledV() * component.getScaledH());
                int scaleFactor = component.getRepeatCount();
                // Each component claims getRepeatCount consecutive predictor slots.
                // TotalBlockCount ends as the sum of those counts.
                while (scaleFactor-- > 0)
                {
                    int blockIndex = this.getState().getTotalBlockCount();
                    this.getState().setTotalBlockCount(blockIndex + 1);
                    scan.getPredictors()[blockIndex] = scan.componentIds[scanIndex];
                }
            }
        }
    }
            
    /**
     * First pass: counts every value that encode will later code, in the same order, so the tables
     * built here match the symbols of the second pass.
     */
    private Block[] collectBlocks(short[][] diff)
    {
        HuffmanStatsEncoder encoder = encoders.get_Item(this.getState().currentScanIndex);
        encoder.initCounts();
        ScanHeader scan = this.getState().getScans().get_Item(this.getState().currentScanIndex);
        if (this.getState().getCurrentScan().componentIds.length > 1)
        {
            int hRange;
            int vRange;
            hRange = MathUtils.ceilDiv(this.getState().getFrame().getHeight() & 0xFFFF, this.getState().getFrame().getVOffset());
            vRange = MathUtils.ceilDiv(this.getState().getFrame().getWidth() & 0xFFFF, this.getState().getFrame().getSampleCount());
    
            for (int y = 0; y < hRange; y++)
            {
                for (int x = 0; x < vRange; x++)
                {
                    short[] block = gatherBlock(x, y, diff);
                    encoder.countBlock(block);
                }
            }
    
        }
        else
        {
            // The single-component path counts each residual of the first diff array as a DC
            // value, mirroring the coding loop in encode.
            short[] diffSpace = diff[0];
            for (int z = 0; z < diffSpace.length; z++)
            {
                short val = diffSpace[z];
                encoder.countDc(val);
            }
    
        }
    
        // build predictor huffman counts
        return encoder.buildTables();
    }
    
    /** 
     Allocates the planes.
    */
    private void allocatePlanes()
    {
        int componentCount = this.getState().getFrame().getComponents().length;
        this.planes = new short[componentCount][];
        int w = this.getState().getPaddedWidth();
        int h = this.getState().getPaddedHeight();
        // Each plane holds paddedWidth times paddedHeight samples, for example 102 by 51 gives
        // 5202, and Java fills new arrays with zeros.
        int length = w * h;
        for (int z = 0; z < componentCount; z++)
        {
            short[] p = new short[length];
            this.getPlanes()[z] = p;
        }
    }
    
    private void initBlockTable()
    {
        // Keys 0 to 3 start as null placeholders, enough for the four CMYK components. encode
        // replaces them with the blocks from buildTables.
        this.getState().setBlocks(new Dictionary2<Byte, Block>());
        this.getState().getBlocks().set_Item((byte)0, null);
        this.getState().getBlocks().set_Item((byte)1, null);
        this.getState().getBlocks().set_Item((byte)2, null);
        this.getState().getBlocks().set_Item((byte)3, null);
    }
    
    private void createStreams(int count)
    {
        // For each scan, creates a DataStream, wraps its output in a BufferStream and wraps that
        // in a StreamSink. Each link is appended to its own list, so the three lists stay aligned
        // by scan index for the encoders, flushStreams and onDispose.
        for (int i = 0; i < count; i++)
        {
            DataStream inStream = StreamFactory.create(0L);
            inputStreams.addItem(inStream);
            BufferStream outStream = new BufferStream(inStream.getOutputStream());
            outputStreams.addItem(outStream);
            StreamSink sink = new StreamSink(outStream);
            sinks.addItem(sink);
        }
    }
}
