/*
 * Decodes the entropy-coded scans of a JPEG stream, baseline or progressive, into per-component
 * byte planes held in componentData, and tells registered JpegTileRenderer listeners when bands of
 * block rows are ready. decodeRegion rewinds the frame reader, clears the block caches and
 * coefficient slots, and calls decodeScan. decodeScan walks the markers: frame headers run
 * initFrame, table segments fill the frame's page map and work items, and a scan header runs
 * prepareScan and leaves the scan pending for consumeScanData. consumeScanData picks one of four
 * decoders from the scan's component count and whether the frame header is progressive. The
 * progressive decoders keep packed coefficient blocks between scans, split into rows inside the
 * requested band and rows outside it, and run the IDCT on a band once it has received its expected
 * number of blocks.
 */
package com.belvovio.search.internal.jpeg.scan;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.api.imaging.coreexceptions.ImageException;
import com.belvovio.search.internal.core.api.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.core.api.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.core.api.imaging.internal.containers.LongKeyedCache;
import com.belvovio.search.internal.core.api.imaging.internal.flags.BlockFlags;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.core.api.imaging.internal.huffman.BlockReader;
import com.belvovio.search.internal.core.api.imaging.internal.huffman.ProgressiveBlockReader;
import com.belvovio.search.internal.core.api.imaging.internal.huffman.SequentialBlockReader;
import com.belvovio.search.internal.core.api.imaging.internal.idct.IdctEngine;
import com.belvovio.search.internal.jpeg.codec.CoefficientBuilder;
import com.belvovio.search.internal.jpeg.codec.DecoderState;
import com.belvovio.search.internal.jpeg.codec.FrameComponent;
import com.belvovio.search.internal.jpeg.codec.FrameHeader;
import com.belvovio.search.internal.jpeg.codec.HuffmanTable;
import com.belvovio.search.internal.jpeg.codec.JpegHashing;
import com.belvovio.search.internal.jpeg.codec.JpegInputStream;
import com.belvovio.search.internal.jpeg.codec.JpegScanHeader;
import com.belvovio.search.internal.jpeg.codec.JpegStreamReader;
import com.belvovio.search.internal.jpeg.codec.JpegTileRenderer;
import com.belvovio.search.internal.jpeg.codec.QuantTable;
import com.belvovio.search.internal.jpeg.codec.RestartMarker;
import com.belvovio.search.internal.core.api.imaging.internal.jpegoptions.JpegColorModel;
import com.belvovio.search.internal.core.api.imaging.internal.resampling.ComponentResampler;
import com.belvovio.search.internal.core.api.imaging.internal.sampling.SampleMath;
import com.belvovio.search.internal.core.api.imaging.multithreading.CancellationToken;
import com.belvovio.search.internal.core.api.imaging.multithreading.CancellationTokens;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

/**
 * Uses the frame state inherited from ScanDecoderBase; initFrame must run, through a frame marker
 * in decodeScan or a direct call, before any scan is consumed, because it creates the block
 * reader, the IDCT engine and the coefficient tables.
 */
public class ProgressiveJpegDecoder extends ScanDecoderBase {
  /**
   * Static, so every decoder instance shares these two lines; each IDCT call site takes copy() of
   * one and passes its data or samples and its filter type to the engine.
   */
  private static final ScanLine bytePool = ScanLineProvider.createByteLine();
  private static final ScanLine shortPool = ScanLineProvider.createShortLine();
  /**
   * Holds blocks that BlockUtils.tryEncodeCompact could pack, keyed by JpegHashing.computeHash of
   * the unpacked coefficients; altBlockCache holds the fully packed blocks that could not be
   * packed compactly. Both are emptied at the start of each decodeRegion.
   */
  private final LongKeyedCache<short[]> blockCache = new LongKeyedCache<>();
  private final LongKeyedCache<short[]> altBlockCache = new LongKeyedCache<>();
  /**
   * True between reading a scan header and consuming its data; decodeScan uses it to decide
   * whether to consume the scan or return to the caller.
   */
  private boolean hasScanData = false;
  /**
   * Indexed by component index (ten slots), then block row relative to the first row of the
   * requested band, then block column; each entry is a packed block, and the bit at the same row
   * and column in coefficientFlags tells its packing: set means compact, clear means full.
   */
  private short[][][][] coefficients;
  private BlockFlags[][] coefficientFlags;
  /**
   * Same layout as coefficients, but for block rows above or below the requested band, so later
   * progressive scans can still restore and refine blocks that will never be drawn in this region.
   */
  private short[][][][] secondCoefficients;
  private BlockFlags[][] secondCoefficientFlags;
  /**
   * A ProgressiveBlockReader or SequentialBlockReader chosen in initFrame from the frame header;
   * prepareScan resets it before each scan.
   */
  private BlockReader blockReader;
  private IdctEngine idctEngine;

  /**
   * Every access synchronizes on the list itself, so adding or removing waits while a notification
   * loop is running on another thread.
   */
  private final ObjectList<JpegTileRenderer> listeners = new ObjectList<>();

  /**
   * One plane per component index; it must be set before decoding, since the block writers and
   * emitRegion index it directly by component.
   */
  private byte[][] componentData;

  /**
   * Returns the live array, not a copy; callers see planes as the decoders fill them.
   */
  public byte[][] getComponentData() {
    return componentData;
  }

  public void setComponentData(byte[][] componentData) {
    this.componentData = componentData;
  }

  /**
   * Walks marker segments from the start of the stream and collects the tables of every Huffman
   * segment, stopping at the end marker or when the stream runs out. Any other segment is skipped
   * by its 16-bit length, which counts its own two bytes.
   */
  public static HuffmanTable[] readHuffmanTables(JpegInputStream stream) {
    JpegStreamReader reader = new JpegStreamReader(stream);
    ObjectList<HuffmanTable> tables = new ObjectList<>();
    final int[] markerRef = new int[1];
    final int[] lengthRef = new int[1];
    while (reader.hasAvailable()) {
      markerRef[0] = 0;
      reader.readUInt16(markerRef);
      // The byte cast keeps only the low 8 bits of the 16-bit marker, so the comparisons below use
      // signed byte values.
      byte buff = (byte) markerRef[0];
      if (buff == -60) {
        // Huffman table segment
        tables.addEnumerable(SystemArray.asEnumerable(HuffmanTable.readAll(reader)));
        continue;
      }
      // Treated as a bare marker with no length field, so nothing is skipped after it.
      if (buff == -40) {
        continue;
      }
      if (buff == -39) {
        break;
      }
      // The length includes its own two bytes, so a length of 16 skips the 14 payload bytes that
      // follow.
      lengthRef[0] = 0;
      reader.readUInt16(lengthRef);
      reader.skipBytes(lengthRef[0] - 2);
    }
    return (HuffmanTable[]) tables.toArray(new HuffmanTable[0]);
  }

  /**
   * Same segment walk as readHuffmanTables, but it collects the tables of every quantization
   * segment in stream order.
   */
  public static QuantTable[] readQuantizationTables(JpegInputStream stream) {
    JpegStreamReader reader = new JpegStreamReader(stream);
    ObjectList<QuantTable> tables = new ObjectList<>();
    final int[] markerRef = new int[1];
    final int[] lengthRef = new int[1];
    while (reader.hasAvailable()) {
      markerRef[0] = 0;
      reader.readUInt16(markerRef);
      byte buff = (byte) markerRef[0];
      if (buff == -37) {
        // Quantization table segment
        tables.addRange(QuantTable.readAll(reader));
        continue;
      }
      if (buff == -40) {
        continue;
      }
      if (buff == -39) {
        break;
      }
      lengthRef[0] = 0;
      reader.readUInt16(lengthRef);
      reader.skipBytes(lengthRef[0] - 2);
    }
    return (QuantTable[]) tables.toArray(new QuantTable[0]);
  }

  /**
   * Adding a listener that is already registered does nothing, so each listener is called at most
   * once per notification.
   */
  public void addListener(JpegTileRenderer listener) {
    synchronized (listeners) {
      if (!listeners.containsItem(listener)) {
        listeners.addItem(listener);
      }
    }
  }

  /**
   * Removing a listener that is not registered does nothing.
   */
  public void removeListener(JpegTileRenderer listener) {
    synchronized (listeners) {
      if (listeners.containsItem(listener)) {
        listeners.removeItem(listener);
      }
    }
  }

  /**
   * Runs the marker loop until the end marker is met. With isFinal true, each scan is decoded as
   * soon as its header is read; with isFinal false, the method returns right after the first scan
   * header, leaving hasScanData set. index and y are the first and last bands to produce, and y2
   * is the band treated as the last one of the image.
   */
  public void decodeScan(JpegStreamReader reader, Rectangle2 area, int index, int y, int y2, boolean isFinal) {
    // Only a reader whose exact class is JpegStreamReader clears pending scan state; subclasses
    // keep it and can resume a scan left pending by an earlier call.
    if (reader.getClass() == JpegStreamReader.class) {
      hasScanData = false;
    }
    JpegColorModel cm = frame.getColorModel();
    // Tables supplied by the color model go in first, so a table segment later in the stream with
    // the same id replaces them through put.
    if (cm != null) {
      HuffmanTable[] huffmanTables = cm.getHuffmanTables();
      if (huffmanTables != null) {
        CdrObjectTable pageMap = frame.getPageMap();
        for (HuffmanTable huffmanTable : huffmanTables) {
          pageMap.put(huffmanTable.getTableId(), huffmanTable);
        }
      }
      QuantTable[] quantTables = cm.getQuantTables();
      if (quantTables != null) {
        CdrObjectTable workItems = frame.getWorkItems();
        for (QuantTable quantTable : quantTables) {
          // Quantization ids are stored unsigned, so the masked id is the key both here and in the
          // marker loop.
          workItems.put(quantTable.getTableId() & 0xff, quantTable.getValues());
        }
      }
    }

    // Only the end marker sets hasData; otherwise the loop exits by the non-final return or by an
    // exception from a reader or decoder.
    boolean hasData = false;
    final int[] lengthRef = new int[1];
    while (!hasData) {
      if (hasScanData) {
        if (isFinal) {
          // Plane sizes go back to zero because emitRegion and emitRegionShort write each band at
          // the current plane size and then add 8 per block row.
          for (FrameComponent frameComponent : frame.getFrameHeader().getComponents()) {
            frameComponent.setPlaneSize(0);
          }

          consumeScanData(index, y, y2, area);
          // Cleared after consumption so the next pass reads a new marker instead of consuming the
          // same scan again.
          hasScanData = false;
          continue;
        }
        return;
      }
      // The marker is compared as a signed byte value, like the table readers above.
      int buff = frame.getReader().readMarker();
      switch (buff) {
        case -64:
        case -63:
          // The header is read only before the first initFrame completes; later frame markers keep
          // the existing header, but initFrame still rebuilds the reader, IDCT engine and
          // coefficient tables. The enabled flag set here later feeds the scan flag.
          if (!initialized) {
            frame.setFrameHeader(FrameHeader.read(frame.getReader(), (byte) -64));
            frame.setEnabled(false);
          }

          initFrame(frame);
          break;

        case -62:
          if (!initialized) {
            frame.setFrameHeader(FrameHeader.read(frame.getReader(), (byte) -62));
            frame.setEnabled(true);
          }

          initFrame(frame);
          break;

        // Markers in this group carry no payload in this loop and are passed over without skipping
        // bytes.
        case 1:
        case -48:
        case -47:
        case -46:
        case -45:
        case -44:
        case -43:
        case -42:
        case -41:
        case -40:
          break;

        case -39:
          // Listeners get processTile with y once the whole stream has been decoded.
          hasData = true;
          notifyListeners(y);
          break;

        case -38:
          // The flag is set when the scan covers fewer components than the frame, or when the
          // frame is enabled. prepareScan must run before consumption because it builds the MCU
          // layout the decoders read.
          frame.setScanState(JpegScanHeader.readScanHeader(frame.getReader(), frame.getFrameHeader()));
          getFrame().setFlag(getFrame().getScanState().componentIndices.length < getFrame().getFrameHeader().getComponents().length || getFrame().isEnabled());
          prepareScan();

          hasScanData = true;
          break;

        case -60:
          for (HuffmanTable table : HuffmanTable.readAll(frame.getReader())) {
            frame.getPageMap().put(table.getTableId(), table);
          }
          break;

        case -37:
          for (QuantTable quantTable : QuantTable.readAll(frame.getReader())) {
            frame.getWorkItems().put(quantTable.getTableId() & 0xff, quantTable.getValues());
          }
          break;

        // The interval is stored unsigned through setOffsetY, so a raw short of -1 becomes 65535.
        case -35:
          RestartMarker marker = RestartMarker.read(frame.getReader());
          frame.setOffsetY(marker.getInterval() & 0xffff);
          break;

        default:
          // Any other segment is skipped by its length minus the two length bytes.
          getFrame().getReader().readUInt16(lengthRef);
          getFrame().getReader().skipBytes(lengthRef[0] - 2);
          break;
      }
    }
  }

  /**
   * Guards the one-time work in initFrame and the frame-header reads in decodeScan; it is never
   * reset, so the geometry is computed once per decoder.
   */
  private boolean initialized = false;

  /**
   * Always replaces the block reader, the four coefficient tables and the IDCT engine, so
   * coefficients stored by earlier scans are dropped. The component geometry below is computed
   * only on the first call. There are ten table slots, so component indices must stay below ten.
   */
  public void initFrame(DecoderState state) {
    setFrame(state);
    // Prepare scan reader
    if (getFrame().getFrameHeader().isProgressive()) {
      blockReader = new ProgressiveBlockReader(getFrame());
    } else {
      blockReader = new SequentialBlockReader(getFrame());
    }
    // Prepare coefficients table
    coefficients = new short[10][][][];
    coefficientFlags = new BlockFlags[10][];
    // Prepare secondary coefficients table
    secondCoefficients = new short[10][][][];
    secondCoefficientFlags = new BlockFlags[10][];

    idctEngine = new IdctEngine(getFrame());

    if (initialized) {
      return;
    }

    frame.setSource(bytePool.copy());
    // Both per-component factors must lie in 1..4; otherwise a RasterDataException stops loading
    // before any size is derived from them.
    for (FrameComponent frameComponent : getFrame().getFrameHeader().getComponents()) {
      checkSamplingFactor(frameComponent.getVerticalSampling() & 0xff);
      checkSamplingFactor(frameComponent.getAcTableId() & 0xff);
    }
    // Leaves the header height at the largest vertical sampling value and the sample count at the
    // largest AcTableId value, starting from whatever the header already held.
    for (FrameComponent frameComponent : getFrame().getFrameHeader().getComponents()) {
      getFrame().getFrameHeader().setHeightValue(MathUtil.max(frameComponent.getVerticalSampling() & 0xff, getFrame().getFrameHeader().getHeight()));
      getFrame().getFrameHeader().setSampleCount(MathUtil.max(frameComponent.getAcTableId() & 0xff, getFrame().getFrameHeader().getSampleCount()));
    }
    // Computed once from the line count and 8 times the largest vertical factor, and passed to
    // every IDCT call.
    dctShift = SampleMath.alignUp(getFrame().getFrameHeader().getLineCount() & 0xffff, 8 * getFrame().getFrameHeader().getHeight());
    // Setup data for each component
    for (FrameComponent frameComponent : frame.getFrameHeader().getComponents()) {
      // Blocks per line scale the line count by this component's share of the largest factor, in
      // blocks of 8: a line count of 100, vertical factor 1 and largest factor 2 gives 100 / 16,
      // rounded up by divideCeil to 7.
      frameComponent.blocksPerLine = SampleMath.divideCeil((getFrame().getFrameHeader().getLineCount() & 0xffff) * (frameComponent.getVerticalSampling() & 0xff),
          getFrame().getFrameHeader().getHeight() * 8);
      frameComponent.setBlockCount(SampleMath.divideCeil((getFrame().getFrameHeader().getPlaneCount() & 0xffff) * (frameComponent.getAcTableId() & 0xff),
          getFrame().getFrameHeader().getSampleCount() * 8));

      // The remainder is replaced by the full factor when it is zero, so the value always lies in
      // 1..factor: 7 blocks with a factor of 2 give 1, and 8 blocks give 2.
      int dcOffset = frameComponent.blocksPerLine % (frameComponent.getAcTableId() & 0xff);
      if (dcOffset == 0) {
        dcOffset = frameComponent.getAcTableId() & 0xff;
      }
      frameComponent.setDcOffset(dcOffset);

      // Same rule applied to the block count; decodeAcScan uses this value as the number of block
      // rows expected in the last band.
      int blockWidth = frameComponent.getBlockCount() % (frameComponent.getAcTableId() & 0xff);
      if (blockWidth == 0) {
        blockWidth = frameComponent.getAcTableId() & 0xff;
      }
      frameComponent.setBlockWidth(blockWidth);

      // The same ratios as above but without the factor of 8, so these values count samples, not
      // blocks.
      frameComponent.setPixelOffset(SampleMath.divideCeil((getFrame().getFrameHeader().getLineCount() & 0xffff) * (frameComponent.getVerticalSampling() & 0xff),
          frame.getFrameHeader().getHeight()));

      frameComponent.setRowCount(SampleMath.divideCeil((getFrame().getFrameHeader().getPlaneCount() & 0xffff) * (frameComponent.getAcTableId() & 0xff),
          frame.getFrameHeader().getSampleCount()));
    }

    // Built from every component and the two largest factors; each component then gets its own
    // table from createTableFor.
    ComponentResampler resampler = new ComponentResampler(getFrame().getFrameHeader().getComponents(),
        getFrame().getFrameHeader().getHeight(),
        frame.getFrameHeader().getSampleCount());

    for (FrameComponent frameComponent : getFrame().getFrameHeader().getComponents()) {
      frameComponent.setQuantTable(resampler.createTableFor(frameComponent));
    }

    initialized = true;
  }

  /**
   * Accepts sampling factors 1 to 4 inclusive.
   */
  private static void checkSamplingFactor(int factor) {
    if (factor < 1 || factor > 4) {
      throw new RasterDataException(StringHelper.EMPTY,
          new ImageException("Corrupted Jpeg component sampling factor definition. Cannot load image."));
    }
  }

  /**
   * A one-component scan has one block per MCU, its restart interval is the component's
   * blocksPerLine, and its coefficient list is just that component's index. An interleaved scan
   * appends, in scan order, vertical times AcTableId copies of each component's index; the
   * decoders map MCU slots to components through this list. For factors 2x2, 1x1 and 1x1 the list
   * is 0,0,0,0,1,2 and the MCU count is 6.
   */
  private void prepareScan() {
    if (getFrame().getScanState().componentIndices.length == 1) {
      int index = findComponentIndex(getFrame().getScanState().componentIndices[0]);
      FrameComponent frameComponent = getFrame().getFrameHeader().getComponents()[index];
      frameComponent.setStride(1);
      frameComponent.setMcuCount(1);
      frameComponent.setBlockHeight(1);
      frame.setRestartInterval(frameComponent.blocksPerLine);
      getFrame().getScanState().setCoefficients(new int[]{index});
      getFrame().getScanState().setMcuCount(1);
    } else {
      // MCU columns for interleaved scans: the line count over 8 times the largest vertical
      // factor, rounded up.
      frame.setRestartInterval(SampleMath.divideCeil(frame.getFrameHeader().getLineCount() & 0xffff, frame.getFrameHeader().getHeight() * 8));
      frame.getScanState().setMcuCount(0);
      for (int j = 0; j < getFrame().getScanState().componentIndices.length; j++) {
        int index = findComponentIndex(getFrame().getScanState().componentIndices[j]);
        FrameComponent component2 = getFrame().getFrameHeader().getComponents()[index];
        component2.setBlockHeight((component2.getVerticalSampling() & 0xff) * (component2.getAcTableId() & 0xff));
        component2.setStride(component2.getVerticalSampling() & 0xff);
        component2.setMcuCount(component2.getAcTableId() & 0xff);

        int i = component2.getBlockHeight();
        while (i-- > 0) {
          int mcuCount0 = getFrame().getScanState().getMcuCount();
          // The scan state's coefficient array has a fixed length; more blocks per MCU than it
          // holds is treated as corrupt data.
          if (mcuCount0 >= getFrame().getScanState().getCoefficients().length) {
            throw new RasterDataException(StringHelper.EMPTY,
                new ImageException("Corrupted Jpeg scan block count definition. Cannot load image."));
          }
          getFrame().getScanState().setMcuCount(mcuCount0 + 1);
          getFrame().getScanState().getCoefficients()[mcuCount0] = index;
        }
      }
    }
    // Runs last so every scan starts from a fresh reader state built for the layout set above.
    blockReader.reset();
  }

  /**
   * Holds the reader's sync root for the whole decode, so region decodes sharing one reader run
   * one at a time. Caches and coefficient slots are cleared first so blocks packed for an earlier
   * region are not reused, then the reader is rewound and the stream decoded from the start with
   * isFinal true.
   */
  public void decodeRegion(int index, int y, int y2, Rectangle2 area) {
    synchronized (getFrame().getReader().getSyncRoot()) {
      blockCache.clear();
      altBlockCache.clear();
      for (int i = 0; i < 10; i++) {
        coefficients[i] = null;
        secondCoefficients[i] = null;
      }

      getFrame().getReader().reset();
      decodeScan(getFrame().getReader(), area, index, y, y2, true);
    }
  }

  /**
   * Calls onTileAvailable on each listener in registration order while holding the list lock.
   */
  private void notifyRegionListeners(int line, Rectangle2 area) {
    synchronized (listeners) {
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        JpegTileRenderer listener = listeners.get_Item(i);
        listener.onTileAvailable(this, line, area);
      }
    }
  }

  /**
   * Same locking as notifyRegionListeners, but it calls processTile with the final y.
   */
  private void notifyListeners(int y) {
    synchronized (listeners) {
      Iterator<JpegTileRenderer> it = listeners.getIterator();
      while (it.hasNext()) {
        JpegTileRenderer listener = it.next();
        listener.processTile(this, y);
      }
    }
  }

  /**
   * Matches the unsigned component id and returns the index of the first match; an id that matches
   * no component raises a RasterDataException instead of defaulting to index 0.
   */
  private int findComponentIndex(int componentId) {
    int index = 0;
    boolean found = false;
    FrameComponent[] frameComponents = getFrame().getFrameHeader().getComponents();
    for (int j = 0; j < frameComponents.length; j++) {
      if ((frameComponents[j].getComponentId() & 0xff) == componentId) {
        index = j;
        found = true;
        break;
      }
    }
    if (!found) {
      throw new RasterDataException(StringHelper.EMPTY,
          new ImageException("Corrupted Jpeg scan component id definition. Cannot load image."));
    }

    return index;
  }

  // Returns a shared packed copy of the block; isPrimary tells whether the compact packing was used.
  private short[] getCachedBlock(short[] buff, final boolean[] isPrimary) {
    long key = JpegHashing.computeHash(buff);
    if (!blockCache.containsKey(key) && !altBlockCache.containsKey(key)) {
      short[][] data = new short[1][];
      final boolean isSkipped = !BlockUtils.tryEncodeCompact(buff, data);
      short[] resultBlock = data[0];

      if (isSkipped) {
        short[] value = BlockUtils.encodeFull(buff);
        altBlockCache.put(key, value);
        isPrimary[0] = false;

        return value;
      }

      blockCache.put(key, resultBlock);
      isPrimary[0] = true;

      return resultBlock;
    }

    if (blockCache.containsKey(key)) {
      final short[] result = blockCache.get(key);
      isPrimary[0] = true;
      return result;
    }

    final short[] result = altBlockCache.get(key);
    isPrimary[0] = false;
    return result;
  }

  /**
   * Must only run while a scan is pending. alignScanReader runs first because every decoder uses
   * the MCU row count and height it sets.
   */
  private void consumeScanData(int index, int y, int y2, Rectangle2 area) {
    if (!hasScanData) {
      throw new RasterDataException(StringHelper.EMPTY,
          new ImageException("Cannot consume data. No data to consume."));
    }

    // Align reader
    alignScanReader();
    // One component with a progressive header goes to decodeAcScan, one with a sequential header
    // to decodeDcScan; interleaved scans go to decodeProgressiveScan or decodeBlocks the same way.
    if (frame.getScanState().componentIndices.length == 1) {
      // Single component scan
      if (getFrame().getFrameHeader().isProgressive()) {
        decodeAcScan(index, y, y2, area);
      } else {
        decodeDcScan(index, y);
      }
    } else {
      if (getFrame().getFrameHeader().isProgressive()) {
        decodeProgressiveScan(index, y, y2, area);
      } else {
        decodeBlocks(index, y);
      }
    }
  }

  /**
   * Decodes an interleaved sequential scan MCU by MCU and runs the IDCT right away on every block
   * whose block row falls inside the band, writing straight into the component planes; no
   * coefficients are kept.
   */
  private void decodeBlocks(int index, int y) {
    FrameComponent[] frameComponents = frame.getFrameHeader().getComponents();
    int[] components = frame.getScanState().componentIndices;
    int length = components.length;
    int[] componentIndices = new int[length];
    int[] coords = new int[length];
    int[] coords2 = new int[length];

    final int imageWidth = frame.getWidth();
    final int imageHeight = frame.getOffsetX();
    final int restartCount = frame.getRestartInterval();

    for (int j = 0; j < length; j++) {
      int index2 = findComponentIndex(components[j]);
      componentIndices[j] = index2;
      FrameComponent frameComponent = frameComponents[index2];
      // The band covers block rows index*factor through (y+1)*factor-1: index 2, y 3 and factor 2
      // give rows 4 to 7.
      coords[j] = index * (frameComponent.getAcTableId() & 0xff);
      coords2[j] = (y + 1) * (frameComponent.getAcTableId() & 0xff) - 1;
    }
    short[][] bits = new short[frame.getScanState().getMcuCount()][64];
    final int bitsPerColor = frame.getFrameHeader().getPrecision() & 0xff;
    final CancellationToken cancellationToken = CancellationTokens.getCurrent();
    int mcuTop = -1;

    for (int j = 0; j < imageHeight; j++) {
      // Cancellation is checked once every 100 MCU rows.
      if (j % 100 == 0 && cancellationToken.isCancelled()) {
        throw new OperationInterruptedException("The operation has been interrupted.");
      }

      for (int k = 0; k < restartCount; k++) {
        // Slots used by the previous MCU get new zeroed arrays, because the old ones may still be
        // in use and readMcu fills the slots it is given.
        if (mcuTop > 0) {
          for (int imageWidthOffset = 0; imageWidthOffset < mcuTop; imageWidthOffset++) {
            bits[imageWidthOffset] = new short[64];
          }
        }

        // A result of -1 ends the scan at once; any other result is the number of slots to replace
        // before the next MCU.
        mcuTop = blockReader.readMcu(bits);
        if (mcuTop == -1) return;

        int mcu = 0;
        for (int i = 0; i < length; i++) {
          int componentIndex = componentIndices[i];
          FrameComponent frameComponent = frameComponents[componentIndex];
          byte[] sample = componentData[componentIndex];
          int firstCoordinate = coords[i];
          int lastCoordinate = coords2[i];

          int rows = frameComponent.getMcuCount();
          int columns = frameComponent.getStride();
          int mcuY = j * imageWidth * rows;
          int mcuX = k * columns;
          for (int row = 0; row < rows; row++) {
            int mcuOffset = mcuX;
            for (int column = 0; column < columns; column++) {
              // Blocks outside the band still advance the slot counter, so slot order keeps
              // matching the scan's coefficient list.
              if (mcuY >= firstCoordinate && mcuY <= lastCoordinate) {
                short[] block = bits[mcu++];
                switch (bitsPerColor) {
                  case 8:
                    writeBlock8(block, mcuY, mcuOffset, firstCoordinate, frameComponent, sample);
                    break;

                  case 12:
                    writeBlock12(block, mcuY, mcuOffset, firstCoordinate, frameComponent, sample);
                    break;
                  default:
                    throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                }
                mcuOffset++;
              } else {
                mcu++;
              }
            }
            mcuY++;
          }
        }
      }
    }
  }

  /**
   * For each MCU it first restores every block that earlier scans stored, from coefficients when
   * the block row is inside the band and from secondCoefficients otherwise, then lets readMcu
   * refine the blocks, then packs and stores them back. When a band has received mcuHeight blocks
   * it is passed to the IDCT and listeners are notified.
   */
  private void decodeProgressiveScan(int index, int y, int y2, Rectangle2 area) {
    int length = getFrame().getScanState().componentIndices.length;
    int[] componentIndices = new int[length];
    int[] coords = new int[length];
    int[] coords2 = new int[length];
    int[] mcuLeft = new int[length];
    int[] mcuTop0 = new int[length];
    int[] mcuRight = new int[length];

    // One counter per band in index..y counts the blocks stored for that band in this scan.
    int rowCount = y - index + 1;
    long mcuHeight = 0L;
    long[] blocksRead = new long[rowCount];
    short[][][][] coefficientsRef = new short[1][][][];
    BlockFlags[][] coefficientFlagsRef = new BlockFlags[1][];
    short[][][][] secondCoefficientsRef = new short[1][][][];
    BlockFlags[][] secondFlagsRef = new BlockFlags[1][];

    for (int i = 0; i < length; i++) {
      int index2 = findComponentIndex(getFrame().getScanState().componentIndices[i]);
      componentIndices[i] = index2;
      FrameComponent frameComponent = frame.getFrameHeader().getComponents()[index2];
      short[][][] coefficients2 = coefficients[index2];
      BlockFlags[] blockFlags = coefficientFlags[index2];
      // Tables are created the first time a scan touches the component and live until decodeRegion
      // or initFrame clears them: rowCount*factor rows by vertical*restartInterval columns.
      if (coefficients2 == null) {
        coefficientsRef[0] = null;
        coefficientFlagsRef[0] = blockFlags;
        CoefficientBuilder.allocate(rowCount * (frameComponent.getAcTableId() & 0xff), (frameComponent.getVerticalSampling() & 0xff) * frame.getRestartInterval(), coefficientsRef, coefficientFlagsRef);
        coefficients2 = coefficientsRef[0];
        blockFlags = coefficientFlagsRef[0];
        coefficients[index2] = coefficients2;
        coefficientFlags[index2] = blockFlags;
      }

      short[][][] secondCoefficients2 = secondCoefficients[index2];
      BlockFlags[] secondBlockFlags = secondCoefficientFlags[index2];
      if (secondCoefficients2 == null) {
        secondCoefficientsRef[0] = null;
        secondFlagsRef[0] = secondBlockFlags;
        // Sized for the block rows outside the band: MCU rows minus band rows, times the factor.
        CoefficientBuilder.allocate((frame.getOffsetX() - rowCount) * (frameComponent.getAcTableId() & 0xff), (frameComponent.getVerticalSampling() & 0xff) * frame.getRestartInterval(), secondCoefficientsRef, secondFlagsRef);
        secondCoefficients2 = secondCoefficientsRef[0];
        secondBlockFlags = secondFlagsRef[0];
        secondCoefficients[index2] = secondCoefficients2;
        secondCoefficientFlags[index2] = secondBlockFlags;
      }

      // Summed over the scan's components: two 1x1 components with a restart interval of 10 give a
      // threshold of 20 blocks per band.
      mcuHeight += (long) (frameComponent.getAcTableId() & 0xff) * (frameComponent.getVerticalSampling() & 0xff) * frame.getRestartInterval();
      int blockHeight = (frameComponent.getAcTableId() & 0xff);
      coords[i] = index * blockHeight;
      coords2[i] = y * blockHeight + blockHeight - 1;
      // mcuLeft is the last row above the band, or the band start when that is 0; mcuTop0 is the
      // first row below it, unless the band ends at band y2. mcuRight is never assigned, so it
      // stays 0 and rows above the band map to secondCoefs row mcuY, while rows below map to mcuY
      // - mcuTop0 + mcuLeft. For band rows 4..7, row 2 maps to 2 and row 10 to 5.
      mcuLeft[i] = coords[i] > 0 ? coords[i] - 1 : coords[i];
      mcuTop0[i] = coords2[i] < (y2 * blockHeight + blockHeight - 1)
          ? coords2[i] + 1
          : coords2[i];
    }

    short[][] mcu = new short[frame.getScanState().getMcuCount()][64];
    final int precision = frame.getFrameHeader().getPrecision() & 0xff;
    CancellationToken ct = CancellationTokens.getCurrent();
    int prevMcuCount = -1;

    for (int j = 0; j < frame.getOffsetX(); j++) {
      // Checked on every MCU row, and only when a token exists.
      if (ct != null && ct.isCancelled()) {
        throw new OperationInterruptedException("The operation has been interrupted.");
      }

      for (int k = 0; k < frame.getRestartInterval(); k++) {
        // Slots are zeroed again so a block that no earlier scan stored starts from zero
        // coefficients in the restore step.
        if (prevMcuCount > 0) {
          for (int m = 0; m < prevMcuCount; m++) {
            mcu[m] = new short[64];
          }
        }

        // Restore the blocks decoded by previous scans before refining them
        int mcuCount = 0;
        for (int component = 0; component < componentIndices.length; component++) {
          int compIndex = componentIndices[component];
          FrameComponent frameComponent = frame.getFrameHeader().getComponents()[compIndex];
          short[][][] coefs = coefficients[compIndex];
          BlockFlags[] coefFlags = coefficientFlags[compIndex];
          short[][][] secondCoefs = secondCoefficients[compIndex];
          BlockFlags[] secondCoefFlags = secondCoefficientFlags[compIndex];
          int rows = frameComponent.getMcuCount();
          int columns = frameComponent.getStride();
          int firstLine = coords[component];
          int lastLine = coords2[component];
          int mcuY = j * frame.getWidth() * rows;
          int mcuX0 = k * columns;
          for (int row = 0; row < rows; row++) {
            int mcuX = mcuX0;
            for (int column = 0; column < columns; column++) {
              short[] alignedBlock = mcu[mcuCount++];
              if (mcuY >= firstLine && mcuY <= lastLine) {
                short[] b2 = coefs[mcuY - firstLine][mcuX];
                // A null entry means no earlier scan stored this block, so its slot stays zeroed.
                if (b2 != null) {
                  if (coefFlags[mcuY - firstLine].isSet(mcuX)) {
                    BlockUtils.decodeCompact(b2, alignedBlock);
                  } else {
                    BlockUtils.decodeFull(b2, 64, alignedBlock);
                  }
                }
              } else {
                int offsetValue1 = mcuY <= mcuLeft[component] ? mcuRight[component] : mcuTop0[component];
                int offsetValue2 = mcuY <= mcuLeft[component]
                    ? (mcuY - offsetValue1)
                    : (mcuY - offsetValue1 + mcuLeft[component]);
                short[] b2 = secondCoefs[offsetValue2][mcuX];
                if (b2 != null) {
                  if (secondCoefFlags[offsetValue2].isSet(mcuX)) {
                    BlockUtils.decodeCompact(b2, alignedBlock);
                  } else {
                    BlockUtils.decodeFull(b2, 64, alignedBlock);
                  }
                }
              }
              mcuX++;
            }
            mcuY++;
          }
        }

        // Running out of data ends the scan; bands that are not yet complete are not emitted.
        if (blockReader.readMcu(mcu) == -1) return;

        // Remembers how many slots this MCU filled so the next iteration replaces exactly those.
        prevMcuCount = mcuCount;

        mcuCount = 0;
        for (int component = 0; component < componentIndices.length; component++) {
          int compIndex = componentIndices[component];
          FrameComponent frameComponent = frame.getFrameHeader().getComponents()[compIndex];
          short[][][] coefs = coefficients[compIndex];
          BlockFlags[] coefFlags = coefficientFlags[compIndex];
          short[][][] secondCoefs = secondCoefficients[compIndex];
          BlockFlags[] secondCoefFlags = secondCoefficientFlags[compIndex];
          int rows = frameComponent.getMcuCount();
          int columns = frameComponent.getStride();
          int firstLine = coords[component];
          int lastLine = coords2[component];

          int mcuY = j * frame.getWidth() * rows;
          int mcuX0 = k * columns;
          int imageY = mcuY;

          for (int l = 0; l < rows; l++) {
            int mcuX = mcuX0;
            for (int column = 0; column < columns; column++) {
              short[] block = mcu[mcuCount++];
              boolean[] isCachedBlock = new boolean[1];
              isCachedBlock[0] = false;
              // Each refined block is packed through the shared caches; the flag bit records its
              // packing so later restores and emitRegion unpack it the same way.
              short[] unpackedBlock = getCachedBlock(block, isCachedBlock);
              boolean isPrimary = isCachedBlock[0];

              if (imageY >= firstLine && imageY <= lastLine) {
                coefs[imageY - firstLine][mcuX] = unpackedBlock;
                coefFlags[imageY - firstLine].set(mcuX, isPrimary);
                int blockRows = frameComponent.getAcTableId() & 0xff;

                // The band of this block row is its offset from the band start divided by the
                // factor; when the band's counter reaches mcuHeight, the band is complete.
                int block0 = (imageY - firstLine) / blockRows;
                long siLeft = blocksRead[block0] + 1;
                blocksRead[block0] = siLeft;
                if (siLeft >= mcuHeight) {
                  // Band l covers pixel rows l*blockSize to (l+1)*blockSize, clipped to the area:
                  // with blockSize 16, area top 20, bottom 70 and y2 4, band 1 gives top 20 and
                  // height 12, band 2 gives top 32 and height 16, and band 4 gives top 64 and
                  // height 6.
                  int line = (imageY / blockRows);
                  int blockSize = (8 * getFrame().getFrameHeader().getSampleCount());
                  int dX = area.getY() / blockSize;
                  int top = line == dX ? area.getY() : line * blockSize;
                  int height = blockSize;
                  if (line == y2) {
                    if (line == dX) {
                      height = area.getBottom() - area.getY();
                    } else {
                      height = area.getBottom() - (line * blockSize);
                    }
                  } else {
                    if (line == dX) {
                      height = ((line + 1) * blockSize) - area.getY();
                    }
                  }

                  Rectangle2 rectangle = new Rectangle2(area.getX(), top, area.getWidth(), height);
                  // Precision 8 goes to the byte IDCT path and precision 12 to the short path; any
                  // other precision is rejected only here, when a band completes. coords holds the
                  // first band block row of each scan component.
                  switch (precision) {
                    case 8:
                      emitRegion(coords, line, rectangle.copy());
                      break;

                    case 12:
                      emitRegionShort(coords, line, rectangle.copy());
                      break;
                    default:
                      throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
                  }
                }
                mcuX++;
              } else {
                int offsetValue1 = imageY <= mcuLeft[component] ? mcuRight[component] : mcuTop0[component];
                int offsetValue2 = imageY <= mcuLeft[component]
                    ? (imageY - offsetValue1)
                    : (imageY - offsetValue1 + mcuLeft[component]);

                // Rows outside the band are kept only so later scans can refine them; they are
                // never emitted.
                secondCoefs[offsetValue2][mcuX] = unpackedBlock;
                secondCoefFlags[offsetValue2].set(mcuX, isPrimary);
                mcuX++;
              }
            }
            imageY++;
          }
        }
      }
    }
  }

  /**
   * Decodes a one-component sequential scan one block at a time over every block row and column,
   * because the entropy data must be read in order to reach later blocks. Only rows inside the
   * band are transformed and written.
   */
  private void decodeDcScan(int index, int y) {
    int componentIndex = frame.getScanState().getCoefficients()[0];
    FrameComponent component = frame.getFrameHeader().getComponents()[componentIndex];
    byte[] data = componentData[componentIndex];
    int count = (component.getAcTableId() & 0xff);
    int startY = index * count;
    int endY = y * count + count - 1;
    int bits = frame.getFrameHeader().getPrecision() & 0xff;
    short[][] blockArray = new short[1][];
    int componentCount = component.getBlockCount();
    int blocksPerLine = component.blocksPerLine;
    for (int j = 0; j < componentCount; j++) {
      for (int k = 0; k < blocksPerLine; k++) {
        short[] alignedBlock = new short[64];
        blockArray[0] = alignedBlock;
        blockReader.readMcu(blockArray);
        if (j >= startY && j <= endY) {
          switch (bits) {
            case 8:
              writeBlock8(alignedBlock, j, k, startY, component, data);
              break;

            case 12:
              writeBlock12(alignedBlock, j, k, startY, component, data);
              break;
            default:
              throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
          }
        }
      }
    }
  }

  /**
   * Single-component counterpart of decodeProgressiveScan: restore each block, refine it with
   * readMcu, pack and store it, and emit a band once its counter reaches the expected count. The
   * component index comes from the scan's coefficient list, so componentIndex ends up equal to
   * componentId.
   */
  private void decodeAcScan(int index, int y, int y2, Rectangle2 area) {
    int numComponents = getFrame().getFrameHeader().getComponents().length;
    int[] coords = new int[numComponents];
    int componentId = frame.getScanState().getCoefficients()[0];

    int componentIndex = 0;
    FrameComponent[] components = frame.getFrameHeader().getComponents();
    for (int s = 0; s < numComponents; s++) {
      if (s == componentId) {
        componentIndex = s;
      }
      // Start rows are filled in for every frame component, because emitRegion walks all of them.
      coords[s] = index * (components[s].getAcTableId() & 0xff);
    }

    int rowCount = y - index + 1;
    long[] blocks = new long[rowCount];
    long[] blocksRead = new long[rowCount];
    int line;
    FrameComponent component = components[componentId];
    for (line = index; line <= y; line++) {
      // The last band (y2) expects blockWidth rows of blocks and the others a full factor of rows:
      // factor 2, blocksPerLine 7 and blockWidth 1 give 14 and 7.
      blocks[line - index] = line == y2
          ? (long) component.getBlockWidth() * component.blocksPerLine
          : (long) (component.getAcTableId() & 0xff) * component.blocksPerLine;
    }
    short[][][] coefficients2 = coefficients[componentId];
    BlockFlags[] coefficientFlags2 = coefficientFlags[componentId];
    if (coefficients2 == null) {
      short[][][][] coefficientsRef = new short[1][][][];
      BlockFlags[][] coefficientFlagsRef = new BlockFlags[1][];
      coefficientsRef[0] = null;
      coefficientFlagsRef[0] = coefficientFlags2;
      CoefficientBuilder.allocate(rowCount * (component.getAcTableId() & 0xff), (component.getVerticalSampling() & 0xff) * frame.getRestartInterval(), coefficientsRef, coefficientFlagsRef);
      coefficients2 = coefficientsRef[0];
      coefficientFlags2 = coefficientFlagsRef[0];
      coefficients[componentId] = coefficients2;
      coefficientFlags[componentId] = coefficientFlags2;
    }

    short[][][] secondCoefficients2 = secondCoefficients[componentId];
    BlockFlags[] secondBlockFlags = secondCoefficientFlags[componentId];
    if (secondCoefficients2 == null) {
      short[][][][] secondCoefficientsRef = new short[1][][][];
      BlockFlags[][] secondFlagsRef = new BlockFlags[1][];
      secondCoefficientsRef[0] = null;
      secondFlagsRef[0] = secondBlockFlags;
      // Rows outside the band: the bands from 0 through y2 minus the band count, times the factor.
      CoefficientBuilder.allocate((y2 + 1 - rowCount) * (component.getAcTableId() & 0xff), (component.getVerticalSampling() & 0xff) * frame.getRestartInterval(), secondCoefficientsRef, secondFlagsRef);
      secondCoefficients2 = secondCoefficientsRef[0];
      secondBlockFlags = secondFlagsRef[0];
      secondCoefficients[componentId] = secondCoefficients2;
      secondCoefficientFlags[componentId] = secondBlockFlags;
    }

    final int sHeight = (component.getAcTableId() & 0xff);
    coords[componentIndex] = index * sHeight;
    int lineEnd = (y * sHeight + sHeight - 1);
    // Same above-and-below row mapping as in decodeProgressiveScan, with 0 for the rows above the
    // band.
    int mcuBottomPart = coords[componentIndex] > 0 ? coords[componentIndex] - 1 : coords[componentIndex];
    int mcuTopPart = lineEnd < (y2 * sHeight + sHeight - 1) ? lineEnd + 1 : lineEnd;
    final int bits = frame.getFrameHeader().getPrecision() & 0xff;
    short[][] blockArray = new short[1][];

    // Every block of the component is visited, inside the band or not, so the entropy data stays
    // in step.
    for (int row = 0; row < component.getBlockCount(); row++) {
      for (int n = 0; n < component.blocksPerLine; n++) {
        short[] block = new short[64];
        blockArray[0] = block;
        if (row >= coords[componentIndex] && row <= lineEnd) {
          short[] coefArr = coefficients2[row - coords[componentIndex]][n];
          if (coefArr != null) {
            if (coefficientFlags2[row - coords[componentIndex]].isSet(n)) {
              BlockUtils.decodeCompact(coefArr, block);
            } else {
              BlockUtils.decodeFull(coefArr, 64, block);
            }
          }
        } else {
          int trueRow = row <= mcuBottomPart ? 0 : mcuTopPart;
          int absTrueRow = row <= mcuBottomPart
              ? (row - trueRow)
              : (row - trueRow) + mcuBottomPart;
          short[] coefArr = secondCoefficients2[absTrueRow][n];
          if (coefArr != null) {
            if (secondBlockFlags[absTrueRow].isSet(n)) {
              BlockUtils.decodeCompact(coefArr, block);
            } else {
              BlockUtils.decodeFull(coefArr, 64, block);
            }
          }
        }

        // The one-element array lets the shared readMcu refine a single restored block in place.
        blockReader.readMcu(blockArray);
        short[] alignedBlock = blockArray[0];
        boolean[] mustRelease = new boolean[1];
        mustRelease[0] = false;
        short[] unpackedBlock = getCachedBlock(alignedBlock, mustRelease);
        boolean isPrimary = mustRelease[0];

        if (row >= coords[componentIndex] && row <= lineEnd) {
          coefficients2[row - coords[componentIndex]][n] = unpackedBlock;
          coefficientFlags2[row - coords[componentIndex]].set(n, isPrimary);

          int block0 = (row - coords[componentIndex]) / sHeight;
          long siLeft = blocksRead[block0] + 1;
          blocksRead[block0] = siLeft;
          // Compared with the per-band count from blocks rather than with one fixed threshold, so
          // the shorter last band completes.
          if (siLeft >= blocks[block0]) {
            int m = (row / sHeight);
            int blockSize = (8 * getFrame().getFrameHeader().getSampleCount());
            int dX = area.getY() / blockSize;
            int y3 = m == dX ? area.getY() : m * blockSize;

            int height = blockSize;
            if (m == y2) {
              if (m == dX) {
                height = area.getBottom() - area.getY();
              } else {
                height = area.getBottom() - (m * blockSize);
              }
            } else {
              if (m == dX) {
                height = ((m + 1) * blockSize) - area.getY();
              }
            }

            Rectangle2 rectangle = new Rectangle2(area.getX(), y3, area.getWidth(), height);

            switch (bits) {
              case 8:
                emitRegion(coords, m, rectangle.copy());
                break;

              case 12:
                emitRegionShort(coords, m, rectangle.copy());
                break;
              default:
                throw new NotSupportedException2("Jpeg DCT supports only 8 or 12 bits per sample.");
            }
          }
        } else {
          int trueRow = row <= mcuBottomPart ? 0 : mcuTopPart;
          int absTrueRow = row <= mcuBottomPart
              ? (row - trueRow)
              : (row - trueRow) + mcuBottomPart;

          secondCoefficients2[absTrueRow][n] = unpackedBlock;
          secondBlockFlags[absTrueRow].set(n, isPrimary);
        }
      }
    }
  }

  /**
   * Sets the MCU row count, the line count over 8 times the largest AcTableId rounded up (100 and
   * 2 give 7), and the height: 1 for interleaved scans, or the scanned component's AcTableId.
   */
  public void alignScanReader() {
    getFrame().setOffsetX(SampleMath.divideCeil(getFrame().getFrameHeader().getPlaneCount() & 0xffff, getFrame().getFrameHeader().getSampleCount() * 8));
    if (frame.getScanState().componentIndices.length > 1) {
      frame.setHeight(1);
    } else {
      int componentIndex = frame.getScanState().getCoefficients()[0];
      FrameComponent component = frame.getFrameHeader().getComponents()[componentIndex];
      frame.setHeight(component.getAcTableId() & 0xff);
    }
  }

  /**
   * Set once in initFrame and passed unchanged to every IDCT call.
   */
  private int dctShift;

  /**
   * For each component, transforms the factor-many block rows of band line into the component
   * plane at its current plane size, with column offsets growing by 8 per block, and adds 8 to the
   * plane size after each block row. If a block inside the component's block count has not been
   * stored, the method returns at once and notifies no one.
   */
  private void emitRegion(int[] componentIndices, int line, Rectangle2 rectangle) {
    ScanLine dest = bytePool.copy();
    int clearBefore = dest.getFilterType();
    IdctEngine engine = idctEngine;
    int lineLeft = dctShift;
    byte[] srcData = dest.getData();

    for (int i = 0; i < componentIndices.length; i++) {
      byte[] targetBuffer = componentData[i];
      FrameComponent component = getFrame().getFrameHeader().getComponents()[i];
      int startY = componentIndices[i];
      int count = (component.getAcTableId() & 0xff);
      short[][][] coefArray = coefficients[i];
      BlockFlags[] coefFlags = coefficientFlags[i];
      for (int k = 0; k < count; k++) {
        int targetBlockY = line * count + k - startY;
        int mcuTrueOffsetT = 0;
        for (int mcuTrueOffsetL = 0; mcuTrueOffsetL < component.blocksPerLine; mcuTrueOffsetL++) {
          if (coefArray != null
              && coefArray[targetBlockY] != null
              && coefArray[targetBlockY][mcuTrueOffsetL] != null) {
            short[] block = new short[64];
            int[] tempData = new int[64];
            short[] coefArr = coefArray[targetBlockY][mcuTrueOffsetL];
            boolean isPrimary = coefFlags[targetBlockY].isSet(mcuTrueOffsetL);
            if (isPrimary) {
              BlockUtils.decodeCompact(coefArr, block);
            } else {
              BlockUtils.decodeFull(coefArr, 64, block);
            }
            int parameter2 = component.getComponentId() & 0xff;
            int parameter3 = component.getPlaneSize();
            int parameter5 = clearBefore;
            int[] parameter6 = tempData;
            engine.transformBytes(block, parameter2, targetBuffer, parameter3, mcuTrueOffsetT, lineLeft, srcData, parameter5, parameter6);
          } else if (targetBlockY < component.getBlockCount()) {
            return;
          }

          mcuTrueOffsetT += 8;
        }

        component.setPlaneSize(component.getPlaneSize() + 8);
      }
    }

    notifyRegionListeners(line, rectangle.copy());
  }

  private void writeBlock8(short[] block, int line, int column, int starX, FrameComponent component, byte[] buffer) {
    ScanLine dest = bytePool.copy();
    int clearBefore = dest.getFilterType();
    int mcuLeft = column * 8;
    int mcuLeftT = (line - starX) * 8;
    int[] tempData = new int[64];
    byte[] srcData = dest.getData();
    int parameter2 = component.getComponentId() & 0xff;
    int parameter3 = mcuLeftT;
    int lineTop = mcuLeft;
    int lineLeft = dctShift;
    int parameter5 = clearBefore;
    int[] parameter6 = tempData;
    idctEngine.transformBytes(block, parameter2, buffer, parameter3, lineTop, lineLeft, srcData, parameter5, parameter6);
  }

  /**
   * 12-bit twin of writeBlock8: it takes its scratch samples from shortPool and calls
   * transformShorts, but still writes into the byte plane.
   */
  private void writeBlock12(short[] block, int line, int column, int starX, FrameComponent component, byte[] buffer) {
    ScanLine dest = shortPool.copy();
    int clearBefore = dest.getFilterType();
    int mcuLeft = column * 8;
    int mcuLeftT = (line - starX) * 8;
    int[] tempData = new int[64];
    short[] srcData = dest.getSamples();
    int parameter2 = component.getComponentId() & 0xff;
    int parameter3 = mcuLeftT;
    int lineTop = mcuLeft;
    IdctEngine parameterObj1 = idctEngine;
    int lineLeft = dctShift;
    int parameter5 = clearBefore;
    int[] parameter6 = tempData;
    parameterObj1.transformShorts(block, parameter2, buffer, parameter3, lineTop, lineLeft, srcData, parameter5, parameter6);
  }

  /**
   * 12-bit twin of emitRegion using shortPool and transformShorts, with the same early return when
   * a block is missing; it passes rectangle to listeners as given.
   */
  private void emitRegionShort(int[] componentIndices, int line, Rectangle2 rectangle) {
    ScanLine dest = shortPool.copy();
    int clearBefore = dest.getFilterType();
    IdctEngine engine = this.idctEngine;
    int lineLeft = dctShift;
    short[] srcData = dest.getSamples();

    for (int i = 0; i < componentIndices.length; i++) {
      byte[] targetBuffer = componentData[i];
      FrameComponent component = getFrame().getFrameHeader().getComponents()[i];
      int startY = componentIndices[i];
      int count = (component.getAcTableId() & 0xff);
      short[][][] coefArray = coefficients[i];
      BlockFlags[] coefFlags = coefficientFlags[i];
      for (int k = 0; k < count; k++) {
        int targetBlockY = line * count + k - startY;
        int mcuTrueOffsetT = 0;
        for (int mcuTrueOffsetL = 0; mcuTrueOffsetL < component.blocksPerLine; mcuTrueOffsetL++) {
          if (coefArray != null
              && coefArray[targetBlockY] != null
              && coefArray[targetBlockY][mcuTrueOffsetL] != null) {
            short[] block = new short[64];
            int[] tempData = new int[64];
            short[] coefArr = coefArray[targetBlockY][mcuTrueOffsetL];
            boolean isPrimary = coefFlags[targetBlockY].isSet(mcuTrueOffsetL);
            if (isPrimary) {
              BlockUtils.decodeCompact(coefArr, block);
            } else {
              BlockUtils.decodeFull(coefArr, 64, block);
            }
            int parameter2 = component.getComponentId() & 0xff;
            int parameter3 = component.getPlaneSize();
            int parameter5 = clearBefore;
            int[] parameter6 = tempData;
            engine.transformShorts(block, parameter2, targetBuffer, parameter3, mcuTrueOffsetT, lineLeft, srcData, parameter5, parameter6);
          } else if (targetBlockY < component.getBlockCount()) {
            return;
          }

          mcuTrueOffsetT += 8;
        }

        component.setPlaneSize(component.getPlaneSize() + 8);
      }
    }

    notifyRegionListeners(line, rectangle);
  }
}
