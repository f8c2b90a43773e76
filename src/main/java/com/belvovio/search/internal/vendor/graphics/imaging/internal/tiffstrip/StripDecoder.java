/*
 * Supplies fax-decoded int pixels to a PixelSink. The constructor builds a bit reader over the
 * directory's strip offsets and byte counts, seeks it to the slice's top row, and gets a decoder
 * from DecoderFactory around an IntRowState. decode then decodes a whole area into one array and
 * runs Pipeline.process, which calls ClipCopier with subregions. ClipCopier copies each
 * subregion's rows out of that array and writes them to the sink.
 */
package com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffstrip;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.BitStreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bitstream.IntRowState;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.bytes.RasterSource;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytes.RegionConsumer;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.tiffdecode.DecoderFactory;
import com.belvovio.search.internal.c.a.i.internal.tiffdecode.RowDecoderBase;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.TiffImageRenderer;

public class StripDecoder implements RasterSource {
  
  private final LoadOptions options;
  protected final PixelSink source;
  protected final RowDecoderBase decoder;
  /**
   * Only stored and returned here.
   */
  private MemoryScope callback;
  
  public StripDecoder(TiffImageRenderer dir, TiffDataReader reader, PixelSink drawTarget, Rectangle2 slice) {
    this.source = drawTarget;
    int rpStrip = dir.getRowsPerStrip();
    BitStreamReader br = new BitStreamReader(reader,
        dir.getOptions(),
        dir.getHeight(),
        dir.getOffsets(),
        dir.getByteCounts(),
        rpStrip);
    // The returned line, not slice.getY() itself, becomes the state's start line.
    int startLine = br.seekRow(slice.getY());
    IntRowState state = new IntRowState(slice, dir.getWidth(),
        startLine, dir.getOptions().getPhotometric() != 1);
    options = dir.getDataSource();
    decoder = DecoderFactory.create(dir, br, slice, state);
  }
  
  @Override
  public final MemoryScope getCallback() {
    return callback;
  }

  @Override
  public final void setCallback(MemoryScope value) {
    callback = value;
  }

  @Override
  public void decode(Rectangle2 area) {
    int[] pixels = decoder.decodeIntRegion(area);
    Pipeline.process(area, new StripDecoder.ClipCopier(pixels, source, area), options);
  }

  @Override
  public final long getTotalBytes(Rectangle2 region) {
    // For a 100 by 10 region the row value is 100 * 16 = 1600 and the total is 16000.
    return region.getHeight() * getRowBytes(region);
  }

  @Override
  public final long getRowBytes(Rectangle2 region) {
    return region.getWidth() * getBitsPerPixel();
  }

  @Override
  public final long getBitsPerPixel() {
    return 16;
  }
  
  /**
   * Writes the parts of the decoded area that the pipeline requests to the target.
   */
  private static class ClipCopier implements RegionConsumer {
    
    private final PixelSink target;
    private final int[] data;
    private final Rectangle2 clip = new Rectangle2();
    
    public ClipCopier(int[] data, PixelSink target, Rectangle2 clip) {
      this.target = target;
      this.data = data;
      clip.copyTo(this.clip);
    }
    
    @Override
    public final void copy(Rectangle2 region) {
      // When the requested region equals the decoded area, the array is written as is without
      // copying.
      if (Rectangle2.isSameRect(region, clip)) target.writePixels(region, data, region.getRegion(), new Point2(region.getRight(), region.getBottom()));
      else {
        int rowCells = region.getWidth();
        int size = rowCells * region.getHeight();
        int[] pixels = new int[size];
        // Row offset of the region inside the decoded area; the array is laid out row by row with
        // clipWidth cells per row.
        int startLine = region.getTop() - clip.getTop();
        int clipWidth = clip.getWidth();
        // Full-width rows are contiguous, so one copy suffices. With clipWidth 100 and a region of
        // 10 rows starting 20 rows down, cells 2000 to 2999 are copied.
        if (region.getLeft() == clip.getLeft() && region.getRight() == clip.getRight()) System.arraycopy(data, startLine * clipWidth, pixels, 0, size);
        else {
          int startCell = region.getLeft() - clip.getLeft();
          int lines = region.getHeight();
          for (int i = 0; i < lines; i++) {
            // For a clip with left 10 and width 100 and a region with left 30 and width 20
            // starting 5 rows down, the first row copies from offset 520 and the next from 620.
            // Each row goes into the next 20 cells of pixels.
            int offset = startLine * clipWidth + startCell;
            System.arraycopy(data, offset, pixels, i * rowCells, rowCells);
            startLine++;
          }
        }
        target.writePixels(region, pixels, region.getRegion(), new Point2(region.getRight(), region.getBottom()));
      }
    }    
  }
  
}
