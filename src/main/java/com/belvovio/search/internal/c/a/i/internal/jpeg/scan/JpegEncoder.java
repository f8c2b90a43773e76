/*
 * Encodes per-channel coefficient planes as JPEG scans. setOptions uses the options' color type
 * and compression type to pick a start-of-frame marker (0xC0 baseline or 0xC2 progressive), a
 * component layout, a scan list, quantization and Huffman tables and a scan encoder. All of these
 * live in a fresh EncoderContext, which BlockTransform and the encoder also read. writeScan then
 * walks the scan list: prepareScan lays out MCU geometry and the DCT for the current scan and may
 * run a statistics pass that builds Huffman tables, and an MCU loop gathers blocks, transforms
 * them and hands them to the encoder. Per-scan cursors and block counts sit in the shared context
 * and are rewritten for every scan, so each scan's preparation must finish before its blocks are
 * gathered.
 */
package com.belvovio.search.internal.c.a.i.internal.jpeg.scan;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.FrameworkException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.jpeg.HuffmanTable;
import com.belvovio.search.internal.c.a.i.internal.jpegtables.JpegConstants;
import com.belvovio.search.internal.c.a.i.internal.jpegtables.RoundingMath;
import com.belvovio.search.internal.c.a.i.internal.jpegtables.StandardTables;
import com.belvovio.search.internal.c.a.i.internal.jpegtables.YcbcrTables;
import com.belvovio.search.internal.c.a.i.internal.jpegtables.CmykTables;
import com.belvovio.search.internal.c.a.i.internal.blocks.BlockTransform;
import com.belvovio.search.internal.c.a.i.internal.dct.DctTransform;
import com.belvovio.search.internal.huffman.HuffmanEncoder;
import com.belvovio.search.internal.huffman.HuffmanEncoderBase;
import com.belvovio.search.internal.huffman.ProgressiveEncoder;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

/**
 * Instances are configured by a constructor, which calls setOptions, and then writeScan. Calling
 * setOptions again replaces the context, the tables and the encoder, but leaves the coefficient
 * planes as they were allocated.
 */
public class JpegEncoder
{
	/**
	 * Rebuilt by prepareScan for every scan from that scan's components. buildColorMcuBlocks uses
	 * it, so it is only valid after prepareScan has run for the current scan.
	 */
	private DctTransform dctTransform;
	/**
	 * Baseline or progressive encoder chosen in setOptions. It is built over the same context, so
	 * the tables prepareScan stores there are the ones it works with.
	 */
	private HuffmanEncoderBase scanEncoder;
	/**
	 * When true, prepareScan runs a statistics pass and installs the resulting Huffman tables. It
	 * is set for color type 1 with compression 1, and for color types 2, 3 and 4 with either
	 * compression type.
	 */
	private boolean progressive;
	/**
	 * A new context is created on each setOptions call. It holds the frame header, scan list,
	 * tables and the per-scan cursors.
	 */
	private com.belvovio.search.internal.c.a.i.internal.jpeg.EncoderContext jpegData;
	private BlockTransform blockTransform;
	/**
	 * Number of MCU rows in the interleaved layout: height divided through ceilDiv by maximum
	 * vertical sampling times 8. writeScan uses it as the row count for multi-component scans.
	 */
	private int mcuCount;
	/**
	 * One plane per channel. As the block builders index it, pixel row y of a plane starts at y
	 * times mcusPerLine times 8, and MCU column x starts 8 times x values into that row.
	 */
	private short[][] coefficients;
	/**
	 * Rectangle owned by this encoder; the constructors copy into it, and setOptions reads width
	 * and height from it.
	 */
	private com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2 frame = new com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2();
	private com.belvovio.search.internal.c.a.i.internal.options.TiffOptions options;
	
    /**
     * Copies the frame, delegates, then attaches a ScanSource reading from output to the context.
     * This has to follow the delegation, because setOptions inside the delegate replaces the
     * context.
     */
    public JpegEncoder(com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2 frame,
    		com.belvovio.search.internal.c.a.i.internal.options.TiffOptions options,
    		com.belvovio.search.internal.c.a.i.internal.jpeg.ScanOutput output,
            com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat pixelFormat)
    {
        this(frame.copy(), options, pixelFormat);
        jpegData.setScanSource(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanSource(output));
    }

    /**
     * Copies frame into the field, configures everything through setOptions, then allocates one
     * coefficient plane per channel of pixelFormat.
     */
    public JpegEncoder(com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2 frame,
    		com.belvovio.search.internal.c.a.i.internal.options.TiffOptions options,
            com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat pixelFormat)
    {
        // Must come before setOptions, which reads this.frame's width and height to size the frame
        // header.
        frame.copyTo(this.frame);
        setOptions(options);
        // The outer array has one slot per channel; the loop below fills the slots.
        setCoefficients(new short[pixelFormat.getChannelCount()][]);
        
        try
        {
            for (int channel = 0; channel < pixelFormat.getChannelCount(); channel++)
            {
                // Plane length is mcuRows times mcusPerLine times blockArea, taken from the
                // context as setOptions left it. Every channel gets the same length whatever its
                // sampling.
                getCoefficients()[channel] = new short[getJpegData().getMcuRows() * getJpegData().getMcusPerLine() * JpegConstants.blockArea];
            }
        }
        catch (java.lang.OutOfMemoryError e1)
        {
            // Only the per-channel plane allocations are guarded. An OutOfMemoryError there is
            // rethrown as FrameworkException with the original error as its cause.
            throw new FrameworkException("FrameworkException: Not enough memory to process jpeg file.", e1);
        }
    }

    public com.belvovio.search.internal.c.a.i.internal.jpeg.EncoderContext getJpegData()
    {
        return jpegData;
    }

    public void setJpegData(com.belvovio.search.internal.c.a.i.internal.jpeg.EncoderContext value)
    {
        jpegData = value;
    }

    /**
     * Returns the live planes rather than a copy. Callers fill these before writeScan reads them.
     */
    public short[][] getCoefficients()
    {
        return coefficients;
    }

    /**
     * Replaces the planes without checking their count or lengths against the frame header.
     */
    public void setCoefficients(short[][] value)
    {
        coefficients = value;
    }

    /**
     * Returns the internal rectangle itself. Changing it after setOptions does not update the
     * frame header, which was already sized from it.
     */
    public com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2 getFrame()
    {
        return frame;
    }

    /**
     * Emits each scan of the context in list order. jpegData.scanIndex is the loop cursor, and the
     * block builders read it to find the current scan. finishScan is called once, after the last
     * scan.
     */
    public void writeScan(com.belvovio.search.internal.c.a.i.internal.jpeg.ScanOutput output)
    {
        for (jpegData.scanIndex = 0; jpegData.scanIndex < jpegData.getScans().size(); jpegData.scanIndex++)
        {
            // Must come first in each iteration. It sets the MCU width, block layout,
            // mcuComponents and dctTransform that the loop relies on, and for progressive output
            // it runs the statistics pass.
            prepareScan();
            // The reset comes after prepareScan because its statistics pass also pushes every MCU
            // through blockTransform. Resetting here makes the encode pass start from the same
            // reset state the statistics pass started from.
            blockTransform.reset();
            scanEncoder.beginEncode();
            
            // A scan with more than one component is interleaved, and its MCUs hold blocks from
            // each component. A single-component scan uses one 8x8 block per MCU.
            boolean mcu = jpegData.getScanHeader().componentIndices.length != 1;
            // The scan header is written after prepareScan, so any Huffman table writing
            // prepareScan does for this scan has already happened.
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo.writeHeader(output, getJpegData().getFrameHeader(), jpegData.getScans().get_Item(jpegData.scanIndex));
            // Interleaved scans use mcuCount rows, and single-component scans step one 8-pixel
            // block row at a time. For example, a height of 100 with maximum vertical sampling 2
            // gives ceilDiv(100, 16) rows when interleaved but ceilDiv(100, 8) here.
            int mcuRows = mcu ? mcuCount : RoundingMath.ceilDiv(0xffff & jpegData.getFrameHeader().getHeight(), 8);

            for (int mcuY = 0; mcuY < mcuRows; mcuY++)
            {
                // The column count is the MCU width prepareScan set for this scan, which differs
                // between interleaved and single-component scans.
                for (int mcuX = 0; mcuX < jpegData.getFrameHeader().getMcuWidth(); mcuX++)
                {
                    com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBuffer buffer = mcu ? buildColorMcuBlocks(mcuX, mcuY) : buildGrayMcuBlock(mcuX, mcuY);
                    // Blocks are transformed and encoded in the same MCU order
                    // collectScanCoefficients uses, so the statistics describe exactly the data
                    // that gets encoded.
                    com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBlock[] coefficientBlocks = blockTransform.transform(buffer);
                    scanEncoder.encodeBlocks(coefficientBlocks);
                }
            }
            
            // Flushed once per scan, after its last MCU and before the next scan's header.
            scanEncoder.flush();
        }
        
        finishScan();
    }

    /**
     * Rebuilds all encoder state from options: a new context, BlockTransform, tables, encoder,
     * frame header and scan list, then the geometry derived from frame. An unknown color type or
     * compression type throws ArgumentException2 naming that option, and color type 0 with
     * compression 1 throws NotSupportedException. Either is thrown after the new context has
     * already replaced the old one.
     */
    public void setOptions(com.belvovio.search.internal.c.a.i.internal.options.TiffOptions options)
    {
        this.options = options;
        // A new context on each call, so tables and scans from an earlier call are dropped. The
        // BlockTransform below is built over this new context.
        setJpegData(new com.belvovio.search.internal.c.a.i.internal.jpeg.EncoderContext());
        jpegData.setOptions(this.options);
        blockTransform = new BlockTransform(getJpegData());

        switch (options.getColorType())
        {
            case 0:
            {
                // Color type 0: a single component, baseline only, with standard quantization and
                // Huffman tables.
                setupBaselineMarkers();
                progressive = false;

                switch (this.options.getCompressionType())
                {
                    case 0:
                        scanEncoder = new HuffmanEncoder(getJpegData());                    
                        // 0xC0 is the JPEG baseline start-of-frame marker. The one-slot component
                        // array is filled two lines below.
                        jpegData.setFrameHeader(new com.belvovio.search.internal.c.a.i.internal.jpeg.FrameHeader((byte)0xc0, new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[1]));
                        progressive = false;
                        jpegData.getFrameHeader().getComponents()[0] = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo((byte) 1, (byte) 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0);
                        jpegData.setScans(new ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo>());
                        jpegData.getScans().addItem(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo());
                        jpegData.getScans().get_Item(0).componentIndices = new int[] { 0 };
                        // Installs the fixed Huffman tables. Because progressive stays false here,
                        // prepareScan never replaces them.
                        setupYcbcrMarkers();
                        break;                        
                    case 1:
                        throw new NotSupportedException();                                                
                    default:
                        throw new ArgumentException2("CompressionType");                                                                
                }
                break;
            }
            // Color type 1: the three-component layout from ycbcrComponents. Baseline uses one
            // interleaved scan; progressive uses the ten-scan table.
            case 1:
                setupBaselineMarkers();
                progressive = false;

                switch (this.options.getCompressionType())
                {
                    case 0:
                        scanEncoder = new HuffmanEncoder(getJpegData());
                        jpegData.setFrameHeader(new com.belvovio.search.internal.c.a.i.internal.jpeg.FrameHeader((byte)0xc0, ycbcrComponents()));
                        progressive = false;
                        jpegData.setScans(createSingleScan());
                        setupYcbcrMarkers();
                        break;
                    case 1:
                        // This path installs no Huffman tables. Since progressive is set true,
                        // prepareScan builds them per scan from statistics. 0xC2 is the JPEG
                        // progressive start-of-frame marker.
                        scanEncoder = new ProgressiveEncoder(getJpegData());
                        jpegData.setFrameHeader(new com.belvovio.search.internal.c.a.i.internal.jpeg.FrameHeader((byte)0xc2, ycbcrComponents()));
                        jpegData.setScans(new ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo>(SystemArray.asGenericList(createScanTable())));
                        progressive = true;
                        break;
                    default:
                        throw new ArgumentException2("CompressionType");
                }
                break;
            // Color type 2: four components from cmykComponents with YcbcrTables quantization.
            // progressive is true even when the baseline encoder is used, so Huffman tables always
            // come from the statistics pass.
            case 2:
                setupProgressiveMarkers();
                progressive = true;

                switch (this.options.getCompressionType())
                {
                    case 0:
                        scanEncoder = new HuffmanEncoder(getJpegData());
                        jpegData.setFrameHeader(new com.belvovio.search.internal.c.a.i.internal.jpeg.FrameHeader((byte)0xc0, cmykComponents()));
                        // With the baseline encoder, each of the four components goes in its own
                        // scan.
                        jpegData.setScans(createGrayScans());
                        break;
                    case 1:
                        scanEncoder = new ProgressiveEncoder(jpegData);
                        jpegData.setFrameHeader(new com.belvovio.search.internal.c.a.i.internal.jpeg.FrameHeader((byte)0xc2, cmykComponents()));
                        // With the progressive encoder, the scan list is 24 single-component
                        // scans.
                        jpegData.setScans(createProgressiveYcbcrScans());
                        break;
                    default:
                        throw new ArgumentException2("CompressionType");
                }
                break;
            case 3:
            {
            	// Color type 3 checks that both ICC profile settings are present before any table
            	// is built. Otherwise it mirrors color type 2, but with CmykTables quantization.
            	if(this.options.getIccProfile() == null || this.options.getIccProfileOutput() == null)
            	{
            		throw new InvalidArgumentException("Icc profiles needed to perform saving in CMYK format.");
            	}
                setupProgressiveCmykMarkers();
                progressive = true;

                switch (this.options.getCompressionType())
                {
                	case 0:
                        scanEncoder = new HuffmanEncoder(getJpegData());
                        jpegData.setFrameHeader(new com.belvovio.search.internal.c.a.i.internal.jpeg.FrameHeader((byte)0xc0, cmykComponents()));
                        jpegData.setScans(createGrayScans());
                        break;
                    case 1:
                        scanEncoder = new ProgressiveEncoder(jpegData);
                        jpegData.setFrameHeader(new com.belvovio.search.internal.c.a.i.internal.jpeg.FrameHeader((byte)0xc2, cmykComponents()));
                        jpegData.setScans(createProgressiveYcbcrScans());
                        break;
                    default:
                        throw new ArgumentException2("CompressionType");
                }
                break;
            }
            // Color type 4: three components from ycckComponents with the single quantization
            // table from setupCmykMarkers. Baseline uses one interleaved scan; progressive uses 18
            // single-component scans.
            case 4:
            {
                setupCmykMarkers();
                progressive = true;

                switch (this.options.getCompressionType())
                {
                    case 0:
                        scanEncoder = new HuffmanEncoder(jpegData);
                        jpegData.setFrameHeader(new com.belvovio.search.internal.c.a.i.internal.jpeg.FrameHeader((byte)0xc0, ycckComponents()));
                        jpegData.setScans(createInterleavedScan());
                        break;
                    case 1:
                        scanEncoder = new ProgressiveEncoder(jpegData);
                        jpegData.setFrameHeader(new com.belvovio.search.internal.c.a.i.internal.jpeg.FrameHeader((byte)0xc2, ycckComponents()));
                        jpegData.setScans(createProgressiveRgbScans());                        
                        break;
                    default:
                        throw new ArgumentException2("CompressionType");
                }
                break;
            }
            default:
                throw new ArgumentException2("ColorType");
        }

        // Width and height are kept to 16 bits, so a frame width of 70000 becomes 70000 & 0xffff =
        // 4464.
        jpegData.getFrameHeader().setWidth(0xffff & frame.getWidth());
        jpegData.getFrameHeader().setHeight(0xffff & frame.getHeight());

        // The maximum sampling factors are the largest over all components, starting from whatever
        // the new frame header holds. They set the MCU size used below.
        for (com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo component : jpegData.getFrameHeader().getComponents())
        {
            jpegData.getFrameHeader().setMaxHorizontalSampling(MathUtil.max((int)jpegData.getFrameHeader().getMaxHorizontalSampling(), (int)(0xff & component.getHorizontalSampling())));
            jpegData.getFrameHeader().setMaxVerticalSampling(MathUtil.max((int)jpegData.getFrameHeader().getMaxVerticalSampling(), (int)(0xff & component.getVerticalSampling())));
        }

        // MCU rows use a divisor of maximum vertical sampling times 8, for example 16 pixel rows
        // when the maximum is 2.
        mcuCount = RoundingMath.ceilDiv((0xffff & jpegData.getFrameHeader().getHeight()), jpegData.getFrameHeader().getMaxVerticalSampling() * 8);
        // Height and width are rounded through roundUp to that MCU size, then divided by 8 to give
        // the context's block rows and columns for the padded grid.
        int padding = RoundingMath.roundUp((0xffff & jpegData.getFrameHeader().getHeight()), jpegData.getFrameHeader().getMaxVerticalSampling() * 8);
        int gridWidth = RoundingMath.roundUp((0xffff & jpegData.getFrameHeader().getWidth()), jpegData.getFrameHeader().getMaxHorizontalSampling() * 8);
        jpegData.setBlockRows(RoundingMath.ceilDiv(padding, 8));
        jpegData.setBlockColumns(RoundingMath.ceilDiv(gridWidth, 8));
    }
    
    /**
     * Four entries whose first arguments are 1 to 4. Entries 1 and 2 carry 1 in the last two
     * arguments, where entries 0 and 3 carry 0.
     */
    private static com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[] cmykComponents()
    {
        com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[] result = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[4];
        result[0] = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo((byte) 1, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0);
        result[1] = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo((byte) 2, (byte)1, (byte)1, (byte)0, (byte)1, (byte)1);
        result[2] = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo((byte) 3, (byte)1, (byte)1, (byte)0, (byte)1, (byte)1);
        result[3] = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo((byte) 4, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0);
        return result;
    }

    /**
     * Three entries whose first arguments are 0, 1 and 2, with all other arguments equal. The
     * other two builders number from 1.
     */
    private static com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[] ycckComponents()
    {
        com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[] result = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[3];
        result[0] = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo((byte) 0, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0);
        result[1] = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo((byte) 1, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0);
        result[2] = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo((byte) 2, (byte)1, (byte)1, (byte)0, (byte)0, (byte)0);
        return result;
    }

    /**
     * Three entries. The first has 2 in its second and third arguments where the others have 1,
     * and only the other two carry 1 in the last three arguments. Color type 1 uses this layout,
     * and the loop at the end of setOptions takes its maximum sampling from these entries.
     */
    private static com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[] ycbcrComponents()
    {
        com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[] result = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[3];
        result[0] = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo((byte) 1, (byte)2, (byte)2, (byte)0, (byte)0, (byte)0);
        result[1] = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo((byte) 2, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1);
        result[2] = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo((byte) 3, (byte)1, (byte)1, (byte)1, (byte)1, (byte)1);
        return result;
    }

    /**
     * Builds one interleaved MCU. It copies each scan component's rows for MCU (mcuX, mcuY) out of
     * that component's plane, runs the component's DCT over them, and cuts the result into 8x8
     * blocks. The blocks come out grouped by component in scan order, the same order prepareScan
     * used to fill mcuComponents.
     */
    private com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBuffer buildColorMcuBlocks(int mcuX, int mcuY)
    {
        com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan = jpegData.getScans().get_Item(jpegData.scanIndex);
        // Capacity is getScanIndex(), which prepareScan leaves at the total number of blocks in
        // one MCU. For example, components with 4, 1 and 1 blocks give 6.
        com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBuffer buffer = new com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBuffer(jpegData.getScanIndex());
        int destinationOffset = 0;
        // Indexed by component number, so only components in this scan get a buffer, and a
        // component listed twice shares one.
        short[][] ybuffer = new short[JpegConstants.maxComponents][];
        
        for (int i = 0; i < scan.componentIndices.length; i++)
        {
            int component = scan.componentIndices[i];

            if (ybuffer[component] == null)
            {
                ybuffer[component] = new short[scan.getBlockRows() * scan.getBlockColumns() * JpegConstants.blockArea];
            }
        }

        // Gather the rows of this MCU from every component into one buffer per component
        for (int y = mcuY * 8 * scan.getBlockRows(); y < (mcuY + 1) * 8 * scan.getBlockRows(); y++)
        {
            for (int i = 0; i < scan.componentIndices.length; i++)
            {
                int component = scan.componentIndices[i];
                // Each copy takes 8 times the scan's block columns values, starting at column mcuX
                // times block columns times 8 of pixel row y. For example, with 2 block rows, 2
                // block columns and mcusPerLine 10, mcuY 1 starts at row 16, and mcuX 3 reads from
                // (16*10 + 6)*8 = 1328.
                System.arraycopy(coefficients[component], (y * jpegData.getMcusPerLine() +  mcuX * scan.getBlockColumns()) * 8, ybuffer[scan.componentIndices[i]], destinationOffset, 8 * scan.getBlockColumns());
            }

            // The destination offset is shared by all components and advances once per row. Each
            // component's buffer therefore holds its rows packed back to back at the same
            // positions.
            destinationOffset += 8 * scan.getBlockColumns();
        }

        // Running block index into the buffer. It continues across components, so component 0's
        // blocks come first, then the next component's, and so on.
        int value = 0;

        for (int i = 0; i < scan.componentIndices.length; i++)
        {
            int component = scan.componentIndices[i];
            com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo qInfo = jpegData.getFrameHeader().getComponents()[scan.componentIndices[i]];
            // Rebuilds the packed rows as a matrix of 8 times block rows rows, each 8 times block
            // columns values wide, for the DCT.
            short[][] matrix = new short[scan.getBlockRows() * 8][];

            for (int y = 0; y < scan.getBlockRows() * 8; y++)
            {
                matrix[y] = new short[scan.getBlockColumns() * 8];
                // Row y is read starting y times block rows times 8 values into the component's
                // packed buffer.
                System.arraycopy(ybuffer[component & 0xff], (y * scan.getBlockRows() * 8), matrix[y], 0, scan.getBlockColumns() * 8);
            }

            // The DCT is looked up by the component's quantization table id, masked to the range 0
            // to 255.
            matrix = dctTransform.forComponent(0xff & qInfo.getQuantTableId()).transform(matrix);

            // Split the transformed matrix into 8x8 blocks
            for (int y = 0; y < qInfo.getBlockRows(); y++)
            {
                for (int x = 0; x < qInfo.getBlockColumns(); x++)
                {
                    // Blocks are cut in raster order over the component's own block rows and
                    // columns. Each block's values are read row by row from the transformed
                    // matrix.
                    buffer.getBlocks()[value] = new com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBlock();
                    int index = 0;

                    for (int ys = 0; ys < 8; ys++)
                    {
                        for (int xs = 0; xs < 8; xs++)
                        {
                            // Value (ys, xs) of block (x, y) comes from matrix row y*8+ys, column
                            // x*8+xs; for example, block (1, 0) starts at matrix[0][8].
                            buffer.getBlocks()[value].getValues()[index] = matrix[y * 8 + ys][x * 8 + xs];
                            index++;
                        }
                    }

                    value++;
                }
            }
        }
        
        return buffer;
    }

    /**
     * Builds a one-block MCU for a single-component scan by copying eight 8-value rows of that
     * component's plane at block (mcuX, mcuY). No DCT is applied on this path, unlike
     * buildColorMcuBlocks.
     */
    private com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBuffer buildGrayMcuBlock(int mcuX, int mcuY)
    {
        int componentIndex = jpegData.getScans().get_Item(jpegData.scanIndex).componentIndices[0];
        int index = 0;
        com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBuffer buffer = new com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBuffer(1);
        short[] block = new short[JpegConstants.blockArea];

        for (int y = mcuY * 8; y < (mcuY + 1) * 8; y++)
        {
            // The source offset is (y times mcusPerLine plus mcuX) times 8. For example,
            // mcusPerLine 10, mcuY 1 and mcuX 2 read row 8 at (80+2)*8 = 656. Destination
            // positions run 0, 8, up to 56.
            System.arraycopy(coefficients[componentIndex], ((y * jpegData.getMcusPerLine() + mcuX) * 8), block, index, 8);
            index += 8;
        }

        buffer.getBlocks()[0] = new com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBlock();
        // The block takes the freshly filled array itself as its values.
        buffer.getBlocks()[0].setValues(block);
        return buffer;
    }

    private void finishScan()
    {
    }

    /**
     * Statistics pass for the current scan. It walks the MCUs exactly as writeScan does, but sends
     * the blocks to collectStatistics, and the encoder then returns Huffman tables built from
     * them. It needs the MCU width, mcuComponents and dctTransform that prepareScan sets first,
     * which is why prepareScan calls it last.
     */
    private HuffmanTable[] collectScanCoefficients()
    {
        // Reset first, so this pass starts from the same state that writeScan's encode pass later
        // starts from.
        blockTransform.reset();
        scanEncoder.beginStatistics();
        boolean mcu = jpegData.getScanHeader().componentIndices.length != 1;
        int mcuRows = mcu ? mcuCount : RoundingMath.ceilDiv((0xffff & jpegData.getFrameHeader().getHeight()), 8);
        
        for (int mcuY = 0; mcuY < mcuRows; mcuY++)
        {
            for (int mcuX = 0; mcuX < jpegData.getFrameHeader().getMcuWidth(); mcuX++)
            {
                com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBuffer buffer = mcu ? buildColorMcuBlocks(mcuX, mcuY) : buildGrayMcuBlock(mcuX, mcuY);
                com.belvovio.search.internal.c.a.i.internal.jpeg.CoefficientBlock[] coefficientBlocks = blockTransform.transform(buffer);
                scanEncoder.collectStatistics(coefficientBlocks);
            }
        }

        return scanEncoder.buildTables();
    }

    /**
     * Four single-component scans, one for each component 0 to 3, with default ScanInfo settings.
     * Color types 2 and 3 use these with the baseline encoder.
     */
    private ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo> createGrayScans()
    {
        ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo> scans = new ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo>();

        for (int componentId = 0; componentId < 4; componentId++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo();
            scan.componentIndices = new int[] { componentId };
            scans.addItem(scan);
        }

        return scans;
    }

    /**
     * One scan over components 0, 1 and 2. Color type 4 uses it with the baseline encoder.
     */
    private ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo> createInterleavedScan()
    {
        ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo> scans = new ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo>();
        com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo();
        scan.componentIndices = new int[] { 0, 1, 2 };
        scans.addItem(scan);
        return scans;
    }

    /**
     * 24 single-component scans: six passes in order, each repeated for components 0 to 3, so
     * every component finishes a pass before any component starts the next. Passes one and five
     * have 0 and 0 as their first two arguments; the other passes end at 63.
     */
    private ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo> createProgressiveYcbcrScans()
    {
        ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo> result = new ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo>();

        for (int i = 0; i < 4; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan1 = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 0, (byte) 0, 0, 1, 1);
            scan1.componentIndices = new int[] { i };
            result.addItem(scan1);
        }

        for (int i = 0; i < 4; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan1 = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 5, 0, 2, 1);
            scan1.componentIndices = new int[] { i };
            result.addItem(scan1);
        }

        for (int i = 0; i < 4; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan1 = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 6, (byte) 63, 0, 2, 1);
            scan1.componentIndices = new int[] { i };
            result.addItem(scan1);
        }

        for (int i = 0; i < 4; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan1 = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 63, 2, 1, 1);
            scan1.componentIndices = new int[] { i };
            result.addItem(scan1);
        }

        for (int i = 0; i < 4; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan1 = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 0, (byte) 0, 1, 0, 1);
            scan1.componentIndices = new int[] { i };
            result.addItem(scan1);
        }

        for (int i = 0; i < 4; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan1 = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 63, 1, 0, 1);
            scan1.componentIndices = new int[] { i };
            result.addItem(scan1);
        }

        return result;
    }

    /**
     * The same six passes as the four-component script, repeated for components 0 to 2, giving 18
     * scans.
     */
    private ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo> createProgressiveRgbScans()
    {
        ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo> result = new ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo>();

        for (int i = 0; i < 3; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 0, (byte) 0, 0, 1, 1);
            scan.componentIndices = new int[] { i };
            result.addItem(scan);
        }

        for (int i = 0; i < 3; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 5, 0, 2, 1);
            scan.componentIndices = new int[] { i };
            result.addItem(scan);
        }

        for (int i = 0; i < 3; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 6, (byte) 63, 0, 2, 1);
            scan.componentIndices = new int[] { i };
            result.addItem(scan);
        }

        for (int i = 0; i < 3; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 63, 2, 1, 1);
            scan.componentIndices = new int[] { i };
            result.addItem(scan);
        }

        for (int i = 0; i < 3; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 0, (byte) 0, 1, 0, 1);
            scan.componentIndices = new int[] { i };
            result.addItem(scan);
        }

        for (int i = 0; i < 3; i++)
        {
            com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 63, 1, 0, 1);
            scan.componentIndices = new int[] { i };
            result.addItem(scan);
        }

        return result;
    }

    /**
     * Creates new quantization and Huffman maps holding only quantization table 0, built from
     * StandardTables luma values at the options' quality. Huffman tables come later from the
     * statistics pass, since color type 4 sets progressive.
     */
    private void setupCmykMarkers()
    {
        jpegData.setQuantTables(new Dictionary2<Byte, com.belvovio.search.internal.c.a.i.internal.jpeg.QuantizationTable>());
        jpegData.setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        jpegData.getQuantTables().set_Item((byte) 0, com.belvovio.search.internal.c.a.i.internal.jpeg.QuantizationTable.create((byte) 0, StandardTables.lumaQuant, options.getQuality(), true));
    }

    /**
     * Adds four fixed Huffman tables under keys 0, 1, 16 and 17 to the existing map. It must run
     * after a setup method has created that map.
     */
    private void setupYcbcrMarkers()
    {
        jpegData.getHuffmanTables().set_Item((byte) 0, new HuffmanTable((byte) 0, (byte) 0, StandardTables.dcLumaBits, StandardTables.dcLumaValues));
        jpegData.getHuffmanTables().set_Item((byte) 1, new HuffmanTable((byte) 1, (byte) 0, StandardTables.dcChromaBits, StandardTables.dcChromaValues));
        jpegData.getHuffmanTables().set_Item((byte) 16, new HuffmanTable((byte) 0, (byte) 1, StandardTables.acLumaBits, StandardTables.acLumaValues));
        jpegData.getHuffmanTables().set_Item((byte) 17, new HuffmanTable((byte) 1, (byte) 1, StandardTables.acChromaBits, StandardTables.acChromaValues));
    }

    /**
     * One scan over components 0, 1 and 2. Color type 1 uses it with the baseline encoder.
     */
    private ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo> createSingleScan()
    {
        ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo> result = new ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo>();
        com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan1 = new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo();
        scan1.componentIndices = new int[] { 0, 1, 2 };
        result.addItem(scan1);
        return result;
    }

    /**
     * Creates fresh maps with quantization tables 0 and 1 from YcbcrTables, scaled by quality.
     * Color type 2 uses it.
     */
    private void setupProgressiveMarkers()
    {
        jpegData.setQuantTables(new Dictionary2<Byte, com.belvovio.search.internal.c.a.i.internal.jpeg.QuantizationTable>());
        jpegData.setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        jpegData.getQuantTables().set_Item((byte) 0, com.belvovio.search.internal.c.a.i.internal.jpeg.QuantizationTable.create((byte) 0, YcbcrTables.lumaQuant, options.getQuality(), true));
        jpegData.getQuantTables().set_Item((byte) 1, com.belvovio.search.internal.c.a.i.internal.jpeg.QuantizationTable.create((byte) 1, YcbcrTables.chromaQuant, options.getQuality(), true));
    }

    /**
     * Same as setupProgressiveMarkers, but the quantization tables come from CmykTables. Color
     * type 3 uses it.
     */
    private void setupProgressiveCmykMarkers()
    {
        jpegData.setQuantTables(new Dictionary2<>());
        jpegData.setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        jpegData.getQuantTables().set_Item((byte) 0, com.belvovio.search.internal.c.a.i.internal.jpeg.QuantizationTable.create((byte) 0, CmykTables.lumaQuant, options.getQuality(), true));
        jpegData.getQuantTables().set_Item((byte) 1, com.belvovio.search.internal.c.a.i.internal.jpeg.QuantizationTable.create((byte) 1, CmykTables.chromaQuant, options.getQuality(), true));
    }

    /**
     * Creates fresh maps with quantization tables 0 and 1 from StandardTables. Color types 0 and 1
     * use it, and their baseline paths then add the fixed Huffman tables.
     */
    private void setupBaselineMarkers()
    {
        jpegData.setQuantTables(new Dictionary2<>());
        jpegData.setHuffmanTables(new Dictionary2<Byte, HuffmanTable>());
        jpegData.getQuantTables().set_Item((byte) 0, com.belvovio.search.internal.c.a.i.internal.jpeg.QuantizationTable.create((byte) 0, StandardTables.lumaQuant, options.getQuality(), true));
        jpegData.getQuantTables().set_Item((byte) 1, com.belvovio.search.internal.c.a.i.internal.jpeg.QuantizationTable.create((byte) 1, StandardTables.chromaQuant, options.getQuality(), true));
    }

    /**
     * Ten-scan script for color type 1 with the progressive encoder. Scans one and seven cover
     * components 0, 1 and 2 together, so writeScan takes the interleaved path for them; the other
     * eight are single-component. Unlike the per-component scripts, this one passes the component
     * list as the last constructor argument.
     */
    private com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo[] createScanTable()
    {
        ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo> list = new ObjectList<com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo>(10);
        list.addItem(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 0, (byte) 0, 0, 1, new int[] { 0, 1, 2 })); 
        list.addItem(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 5, 0, 2, new int[] { 0 })); 
        list.addItem(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 63, 0, 1, new int[] { 2 }));
        list.addItem(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 63, 0, 1, new int[] { 1 }));
        list.addItem(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 6, (byte) 63, 0, 2, new int[] { 0 })); 
        list.addItem(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 63, 2, 1, new int[] { 0 })); 
        list.addItem(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 0, (byte) 0, 1, 0, new int[] { 0, 1, 2 }));
        list.addItem(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 63, 1, 0, new int[] { 2 }));
        list.addItem(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 63, 1, 0, new int[] { 1 }));
        list.addItem(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo((byte) 1, (byte) 63, 1, 0, new int[] { 0 }));

        // Returned as an array, which setOptions wraps back into an ObjectList.
        return list.toArray(new com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo[0]);
    }

    /**
     * Sets up the context for the scan at jpegData.scanIndex: MCU width and rows, per-component
     * block layout, the mcuComponents order, and a DctTransform over the scan's components. For
     * progressive output it then runs the statistics pass and stores the resulting tables. Finally
     * it writes every Huffman table in the map that is not reported as built.
     */
    private void prepareScan()
    {
        com.belvovio.search.internal.c.a.i.internal.jpeg.ScanInfo scan = jpegData.getScans().get_Item(jpegData.scanIndex);

        if (scan.componentIndices.length == 1)
        {
            // Non-interleaved scan: every MCU holds a single block
            jpegData.getFrameHeader().setMcuWidth(RoundingMath.ceilDiv(0xffff & jpegData.getFrameHeader().getWidth(), 8));
            // For a single-component scan the MCU row count stored here is that component's
            // vertical sampling value. writeScan's own loop uses ceilDiv(height, 8) for such scans
            // instead.
            jpegData.setMcuRows(0xff & jpegData.getFrameHeader().getComponents()[scan.componentIndices[0]].getVerticalSampling());
            jpegData.getFrameHeader().getComponents()[scan.componentIndices[0]].setBlockColumns(1);
            jpegData.getFrameHeader().getComponents()[scan.componentIndices[0]].setBlockRows(1);
            jpegData.getFrameHeader().getComponents()[scan.componentIndices[0]].setLastColumnWidth(1);
            jpegData.getFrameHeader().getComponents()[scan.componentIndices[0]].setLastRowHeight(1);
            scan.setMcuComponents(new int[1]);
            scan.getMcuComponents()[0] = scan.componentIndices[0];
            // Here the getScanIndex and setScanIndex pair holds the number of blocks per MCU,
            // which is 1 for a single-component scan.
            jpegData.setScanIndex(1);
            scan.setBlockColumns(1);
            scan.setBlockRows(1);
        }
        else
        {
            // For an interleaved scan the MCU width divisor is maximum horizontal sampling times
            // 8, for example 16 pixels when the maximum is 2.
            jpegData.getFrameHeader().setMcuWidth(RoundingMath.ceilDiv(0xffff & jpegData.getFrameHeader().getWidth(), jpegData.getFrameHeader().getMaxHorizontalSampling() * 8));
            jpegData.setMcuRows(RoundingMath.ceilDiv(0xffff & jpegData.getFrameHeader().getHeight(), jpegData.getFrameHeader().getMaxVerticalSampling() * 8));
            // The counter restarts at 0 and goes up once per block in the loop below, ending at
            // the total number of blocks per MCU.
            jpegData.setScanIndex(0);
            // The scan's block size starts at 0 and grows to the largest sampling among the scan's
            // components.
            scan.setBlockColumns(0);
            scan.setBlockRows(0);

            for (int i = 0; i < scan.componentIndices.length; i++)
            {
                com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo component = jpegData.getFrameHeader().getComponents()[scan.componentIndices[i]];
                component.setBlockColumns(component.getHorizontalSampling() & 0xff);
                component.setBlockRows(component.getVerticalSampling() & 0xff);
                scan.setBlockColumns(MathUtil.max((int)scan.getBlockColumns(), (int)(component.getHorizontalSampling() & 0xff)));
                scan.setBlockRows(MathUtil.max((int)scan.getBlockRows(), (int)(component.getVerticalSampling() & 0xff)));
                component.setMcuBlockCount(component.getBlockRows() * component.getBlockColumns());
                // A component's width in blocks is ceilDiv(width times its horizontal sampling,
                // maximum horizontal sampling times 8). Its height in blocks is worked out the
                // same way from the vertical factors.
                component.widthInBlocks = RoundingMath.ceilDiv((0xffff & jpegData.getFrameHeader().getWidth()) * (component.getHorizontalSampling() & 0xff), jpegData.getFrameHeader().getMaxHorizontalSampling() * 8);
                component.setHeightInBlocks(RoundingMath.ceilDiv((0xffff & jpegData.getFrameHeader().getHeight()) * (component.getVerticalSampling() & 0xff), jpegData.getFrameHeader().getMaxVerticalSampling() * 8));
                // Blocks in the last, possibly partial, MCU column and row
                int x = component.widthInBlocks % component.getBlockColumns();
                // A zero remainder means the last MCU column is full. For example, a width of 13
                // blocks with 2 block columns gives 1, while 14 gives 0, so 2 is used.
                component.setLastColumnWidth(x != 0 ? x : component.getBlockColumns());
                int y = component.getHeightInBlocks() % component.getBlockRows();
                component.setLastRowHeight(y != 0 ? y : component.getBlockRows());
                int blockCount = component.getMcuBlockCount();

                // Appends this component's index once for each block it has in an MCU, using the
                // context counter as the write position. Components with 4, 1 and 1 blocks give
                // [0,0,0,0,1,2]. The scan's mcuComponents array must already have room for every
                // block.
                while (blockCount-- > 0)
                {
                    int j = jpegData.getScanIndex();
                    jpegData.setScanIndex(j + 1);
                    scan.getMcuComponents()[j] = scan.componentIndices[i];
                }
            }
        }

        // The DCT setup covers the scan header's components in scan order, with the frame's
        // maximum sampling factors.
        com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[] dctComponents = new com.belvovio.search.internal.c.a.i.internal.jpeg.ComponentInfo[jpegData.getScanHeader().componentIndices.length];

        for (int i = 0; i < jpegData.getScanHeader().componentIndices.length; i++)
        {
            dctComponents[i] = jpegData.getFrameHeader().getComponents()[jpegData.getScanHeader().componentIndices[i]];
        }

        dctTransform = new DctTransform(dctComponents, jpegData.getFrameHeader().getMaxHorizontalSampling(), jpegData.getFrameHeader().getMaxVerticalSampling());

        // Statistics run only after the DCT exists, since the interleaved block path uses it. Each
        // built table replaces any map entry with the same tableIndex.
        if (progressive)
        {
            for (HuffmanTable huffmanTable : collectScanCoefficients())
            {
                jpegData.getHuffmanTables().set_Item(huffmanTable.tableIndex, huffmanTable);
            }
        }

        // Every table in the map not reported as built is written to the context writer's output,
        // one table per call. The map is not cleared between scans, so it can still hold tables
        // stored for earlier scans.
        for (HuffmanTable table : jpegData.getHuffmanTables().getValues())
        {
            if (!table.isBuilt())
            {
                HuffmanTable.writeTables(jpegData.getWriter().getOutput(), new HuffmanTable[]{ table });
            }
        }
    }
}
