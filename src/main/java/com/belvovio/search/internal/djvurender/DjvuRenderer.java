/*
 * Renders a DjVu page region into a Bitmap at an integer subsampling factor. The source is the
 * page's decoder, its palette-coloured block map, or its foreground drawn through a mask.
 * renderTile decodes through renderSubsampled, which chooses either a direct decode at a
 * power-of-two reduction or TileGrid resampling. renderTileOrBlank takes the page's renderImage
 * result and then overlays blocks with tryRender. Scale arguments become clamped ratios through
 * computeScale.
 */
package com.belvovio.search.internal.djvurender;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.fileformats.djvu.DjvuPage;
import com.belvovio.search.internal.imaging.internal.collections.CdrCharFlags;
import com.belvovio.search.internal.imaging.internal.decoders.ImageDecoder;
import com.belvovio.search.internal.c.a.i.internal.jbig2.BlockData;
import com.belvovio.search.internal.c.a.i.internal.jbig2.BlockInfo;
import com.belvovio.search.internal.c.a.i.internal.jbig2.BlockMap;
import com.belvovio.search.internal.imaging.internal.pageinfo.PageInfo;
import com.belvovio.search.internal.imaging.internal.palettes.Palette;
import com.belvovio.search.internal.imaging.internal.raster.Bitmap;
import com.belvovio.search.internal.imaging.internal.raster.Canvas;
import com.belvovio.search.internal.imaging.internal.raster.IntRect;
import com.belvovio.search.internal.imaging.internal.raster.PixelBuffer;
import com.belvovio.search.internal.imaging.internal.raster.TileGrid;

public final class DjvuRenderer {
  /**
   * Returns false without drawing when page info, a positive page size or the block map is
   * missing. With a palette, the blocks inside r are collected and drawn one colour per pass.
   * Without one, the foreground bitmap is drawn through the page's mask. The width argument is the
   * requested value passed to computeScale.
   */
  public static boolean tryRender(Bitmap bmp, IntRect r, int subsample, double width, DjvuPage page) {
    PageInfo pageInfo = page.getPageInfo();
    if (pageInfo == null)
      return false; 
    int w = pageInfo.getWidth();
    int h = pageInfo.getHeight();
    if (w <= 0 || h <= 0)
      return false; 
    double scale = computeScale(width, page);
    BlockMap blocks = page.getBlockMap();
    if (blocks == null)
      return false; 
    Palette palette = page.getPalette();
    if (palette != null) {
      CdrCharFlags blocksToRender = new CdrCharFlags();
      page.collectBlocks(r, subsample, 1, blocksToRender);
      PixelBuffer[] pb = { null };
      boolean isFailed = !fillPixelBuffer(palette, blocks, scale, pb);
      PixelBuffer colors = pb[0];
      if (isFailed)
        return false; 
      // each pass draws and removes the blocks of one palette color
      while (blocksToRender.size() > 0)
        renderBlocks(bmp, r, subsample, palette, blocksToRender, blocks, colors); 
      return true;
    } 
    if (page.getForeground() != null) {
      Canvas bg = page.renderMask(r);
      if (bg != null && bmp != null) {
        Bitmap fg = page.getForegroundBitmap();
        int fgSub = findSubsampleFactor(w, h, fg.getWidth(), fg.getHeight());
        if (fgSub < 1 || fgSub > 16)
          return false; 
        bmp.drawForeground(bg, fg, fgSub, subsample, r, scale);
        return true;
      } 
    } 
    return false;
  }
  
  /**
   * Handles one colour per call. The colour of the first pending block is chosen, and matching
   * blocks move from blocksToRender to connectedBlocks while their bounds are unioned. The scan
   * stops at the first block whose X is smaller than the previous block's X. Their bitmaps are
   * then blitted onto a coverage canvas, which drawColor paints in that colour.
   */
  private static void renderBlocks(Bitmap bmp, IntRect r, int subsample, Palette palette, CdrCharFlags blocksToRender, BlockMap blocks, PixelBuffer colors) {
    int renderedBlocks = 0;
    int colorIndex = palette.getColorIndices()[blocksToRender.get(0)];
    int offset = colorIndex * colors.getBytesPerPixel();
    IntRect rectScope = new IntRect();
    CdrCharFlags connectedBlocks = new CdrCharFlags();
    for (int i = 0; i < blocksToRender.size(); i++) {
      int idx = blocksToRender.get(i);
      BlockData block = (BlockData)blocks.getBlocks().get_Item(idx);
      // The block at index 0 defines colorIndex, so when its X is at least 0 it is moved out on
      // this pass, which shrinks the list that tryRender loops on.
      if (block.getX() < renderedBlocks)
        break; 
      renderedBlocks = block.getX();
      if (palette.getColorIndices()[idx] == colorIndex) {
        BlockInfo b = blocks.getBlockInfo(block.getInfoIndex());
        rectScope.union(rectScope, new IntRect(block.getX(), block.getY(), b.getBitmap().getWidth(), b.getBitmap().getHeight()));
        connectedBlocks.add(blocksToRender.get(i));
        blocksToRender.removeAt(i);
        i--;
      } 
    } 
    // Converts full-resolution bounds to output pixels, rounding the start down and the end up so
    // partly covered pixels are kept. With subsample 3, left 7 becomes 2 and right 10 becomes
    // (10+2)/3 = 4.
    rectScope.setLeft(rectScope.getLeft() / subsample);
    rectScope.setTop(rectScope.getTop() / subsample);
    rectScope.setRight((rectScope.getRight() + subsample - 1) / subsample);
    rectScope.setBottom((rectScope.getBottom() + subsample - 1) / subsample);
    rectScope.intersect(rectScope, r);
    // The blocks have already left the pending list, so blocks whose area falls outside r are
    // dropped, not retried.
    if (rectScope.isEmpty())
      return; 
    Canvas canvas = new Canvas();
    canvas.init(rectScope.getHeight(), rectScope.getWidth(), 0);
    // Each output pixel covers subsample x subsample source pixels, so coverage runs from 0 to
    // subsample squared; subsample 2 needs 5 levels.
    canvas.setGrayLevels(1 + subsample * subsample);
    int dx = rectScope.getLeft() * subsample;
    int dy = rectScope.getTop() * subsample;
    for (int j = 0; j < connectedBlocks.size(); j++) {
      int idx = connectedBlocks.getAt(j);
      BlockData block = (BlockData)blocks.getBlocks().get_Item(idx);
      BlockInfo b = blocks.getBlockInfo(block.getInfoIndex());
      canvas.blit(b.getBitmap(), block.getX() - dx, block.getY() - dy, subsample);
    } 
    // opaque ARGB from the palette entry's channels
    int color = 0xFF000000 | colors.getData()[offset + colors.getRedOffset()] << 16 | colors
      .getData()[offset + colors.getGreenOffset()] << 8 & 0xFFFF | colors
      .getData()[offset + colors.getBlueOffset()] & 0xFF;
    bmp.drawColor(canvas, rectScope.getLeft() - r.getLeft(), rectScope.getTop() - r.getTop(), color);
  }
  
  private static boolean fillPixelBuffer(Palette palette, BlockMap blocks, double scale, PixelBuffer[] pb) {
    pb[0] = null;
    // One colour index per block is required, because renderBlocks indexes getColorIndices() by
    // block index. pb[0] stays null when this check fails.
    if (palette.getColorIndices() == null || blocks.getBlocks().size() != palette.getColorIndices().length)
      return false; 
    // A single-row bitmap with one pixel per palette colour; colour i starts at byte i times
    // bytesPerPixel, the offset that renderBlocks reads back.
    Bitmap colors = (new Bitmap()).init(1, palette.getColors().length, null);
    pb[0] = colors;
    int offset = 0;
    byte[] imageData = pb[0].getData();
    int p = pb[0].getRedOffset();
    int o = pb[0].getGreenOffset();
    int n = pb[0].getBlueOffset();
    int j = pb[0].getBytesPerPixel();
    int width = colors.getWidth();
    for (int i = 0; i < width; i++) {
      int color = palette.getColor(i);
      imageData[offset + p] = (byte)(color >> 16 & 0xFF);
      imageData[offset + o] = (byte)(color >> 8 & 0xFF);
      imageData[offset + n] = (byte)(color & 0xFF);
      offset += j;
    } 
    colors.correctColors(scale);
    return true;
  }
  
  /**
   * Returns null when the page size is unknown or non-positive, when there is no decoder, or when
   * renderSubsampled cannot match the decoder's size to the page.
   */
  public static Bitmap renderTile(IntRect r, int subsample, double s, Bitmap bmp, DjvuPage page) {
    PageInfo pageInfo = page.getPageInfo();
    int w = (pageInfo == null) ? 0 : pageInfo.getWidth();
    int h = (pageInfo == null) ? 0 : pageInfo.getHeight();
    if (w <= 0 || h <= 0)
      return null; 
    double scale = computeScale(s, page);
    ImageDecoder decoder = page.getImageDecoder();
    return (decoder != null) ? renderSubsampled(r, subsample, bmp, decoder, w, h, scale) : null;
  }
  
  public static boolean hasSmallScale(DjvuPage page) {
    PageInfo pageInfo = page.getPageInfo();
    if (pageInfo == null)
      return false; 
    int w = pageInfo.getWidth();
    int h = pageInfo.getHeight();
    if (w <= 0 || h <= 0)
      return false; 
    ImageDecoder decoder = page.getImageDecoder();
    // A missing decoder gives 0, and a size that fits no factor below 16 gives 16, so both fail
    // the 1..12 range.
    int sub = (decoder == null) ? 0 : findSubsampleFactor(w, h, decoder.getWidth(), decoder.getHeight());
    if (sub < 1 || sub > 12)
      return false; 
    if (page.getForeground() == null)
      return true; 
    Bitmap fg = page.getForegroundBitmap();
    sub = findSubsampleFactor(w, h, fg.getWidth(), fg.getHeight());
    return (sub >= 1 && sub <= 12);
  }
  
  public static boolean hasDecodableData(DjvuPage page) {
    PageInfo pageInfo = page.getPageInfo();
    if (pageInfo == null)
      return false; 
    int w = pageInfo.getWidth();
    int h = pageInfo.getHeight();
    if (w <= 0 || h <= 0)
      return false; 
    BlockMap blocks = page.getBlockMap();
    // The block map must cover exactly the page's size; after that, any one of decoder, foreground
    // or palette is enough.
    if (blocks == null || blocks.getWidth() != w || blocks.getHeight() != h)
      return false; 
    ImageDecoder decoder = page.getImageDecoder();
    return (decoder != null || page
      .getForeground() != null || page
      .getPalette() != null);
  }
  
  // smallest factor that reduces w x h to width x height; 16 when none below 16 fits
  public static int findSubsampleFactor(int w, int h, int width, int height) {
    // Example: a 1000x750 page and a 250x188 target give 4, since (1000+3)/4 = 250 and (750+3)/4 =
    // 188. A result of 16 does not distinguish an exact fit at 16 from no fit.
    for (int sub = 1; sub < 16; sub++) {
      if ((w + sub - 1) / sub == width && (h + sub - 1) / sub == height)
        return sub; 
    } 
    return 16;
  }
  
  public static Bitmap renderTileOrBlank(IntRect r, int subsample, double scale, Bitmap bmp, DjvuPage page) {
    if (r.isEmpty())
      return (bmp == null) ? new Bitmap() : bmp.init(0, 0, null); 
    Bitmap bg = page.renderImage(r, subsample, scale, bmp);
    if (page.getBlockMap() != null) {
      if (bg == null) {
        bg = (bmp == null) ? new Bitmap() : bmp;
        // When the page rendered no background, a fresh bitmap the size of r is initialised so
        // blocks still have a target. tryRender's result is ignored, so a failed overlay leaves
        // the background as it was.
        bg.init(r.getHeight(), r.getWidth(), -1);
      } 
      tryRender(bg, r, subsample, scale, page);
    } 
    return bg;
  }
  
  private static Bitmap renderSubsampled(IntRect r, int subsample, Bitmap bmp, ImageDecoder decoder, int w, int h, double scale) {
    int width = decoder.getWidth();
    int height = decoder.getHeight();
    if (width == 0 || height == 0 || w == 0 || h == 0)
      return null; 
    int sub = findSubsampleFactor(w, h, width, height);
    if (sub < 1 || sub > 12)
      return null; 
    Bitmap[] holder = { null };
    Rectangle2 imageBounds = new Rectangle2(w, h, width, height);
    dispatchRender(r, subsample, bmp, decoder, imageBounds, holder, sub);
    applyScale(scale, holder[0]);
    return holder[0];
  }
  
  private static void dispatchRender(IntRect r, int subsample, Bitmap bmp, ImageDecoder decoder, Rectangle2 imageBounds, Bitmap[] resultHolder, int baseSub) {
    // The decoder is asked directly for 1, 2, 4 or 8 times the base factor. For example, baseSub 2
    // with subsample 8 decodes at 4, while subsample 6 falls through to grid resampling.
    if (subsample == baseSub) {
      resultHolder[0] = decoder.decode(1, r, bmp);
    } else if (subsample == 2 * baseSub) {
      resultHolder[0] = decoder.decode(2, r, bmp);
    } else if (subsample == 4 * baseSub) {
      resultHolder[0] = decoder.decode(4, r, bmp);
    } else if (subsample == 8 * baseSub) {
      resultHolder[0] = decoder.decode(8, r, bmp);
    } else {
      renderViaGrid(r, subsample, bmp, decoder, imageBounds
          .copy(), resultHolder, baseSub);
    } 
  }
  
  private static void renderViaGrid(IntRect r, int subsample, Bitmap bmp, ImageDecoder decoder, Rectangle2 imageBounds, Bitmap[] resultHolder, int baseSub) {
    int bigSub = 16;
    // Picks the largest power of two up to 16 whose product with baseSub does not exceed
    // subsample, or else 1. For baseSub 2 and subsample 6, the values 16, 8 and 4 are too big, so
    // bigSub becomes 2.
    while (bigSub > 1 && subsample < bigSub * baseSub)
      bigSub >>= 1; 
    int width = (imageBounds.getWidth() + bigSub - 1) / bigSub;
    int height = (imageBounds.getHeight() + bigSub - 1) / bigSub;
    int x = (imageBounds.getX() + subsample - 1) / subsample;
    int y = (imageBounds.getY() + subsample - 1) / subsample;
    TileGrid grid = new TileGrid(width, height, x, y);
    // The grid maps the decoded resolution baseSub x bigSub to the requested subsample, 4 to 6 in
    // that example. getRequiredInput gives the decoded area that r needs.
    grid.setHorizontalRatio(baseSub * bigSub, subsample);
    grid.setVerticalRatio(baseSub * bigSub, subsample);
    IntRect tileRect = grid.getRequiredInput(r);
    Bitmap temp = decoder.decode(bigSub, tileRect, null);
    resultHolder[0] = (bmp != null) ? bmp : new Bitmap();
    grid.scale(tileRect, temp, r, resultHolder[0]);
  }
  
  private static void applyScale(double scale, Bitmap bmp) {
    // Skipped for a null bitmap, which renderSubsampled can pass on from the decoder, and when
    // scale is exactly 1.0; otherwise correctColors runs ten times.
    if (bmp != null && scale != 1.0) {
      bmp.correctColors(scale);
      for (int i = 0; i < 9; i++)
        bmp.correctColors(scale); 
    } 
  }
  
  // ratio of the requested value to the page's, clamped to [0.1, 10]
  private static double computeScale(double scale, DjvuPage page) {
    // Example: a requested 300 against a page resolution of 100 gives 3.0, while 5 gives 0.05 and
    // is raised to 0.1. A non-positive request or missing page info gives 1.0.
    double targetRes = 1.0;
    PageInfo pageInfo = page.getPageInfo();
    if (scale > 0.0D && pageInfo != null)
      targetRes = scale / pageInfo.getResolution(); 
    if (targetRes < 0.1D) {
      targetRes = 0.1D;
    } else if (targetRes > 10.0D) {
      targetRes = 10.0D;
    } 
    return targetRes;
  }
}
