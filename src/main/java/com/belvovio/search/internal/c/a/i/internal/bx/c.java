/*
 * Static helpers that turn drawing-record objects into render geometry, transforms, bounds and
 * pixel data. The path methods build an outline with a `bE.b` builder and hand it to `c`, which
 * walks the builder's segments while tracking a current pen position and adds them to figures of
 * an `e` geometry. `f` and `g` fold the first matrix of each `G` record (converted by the private
 * `a(G)`) into one `j`. Other methods copy one byte per pixel into a four-byte target, repeat a
 * path under rotation, count how many characters fit in a box, and measure a geometry's bounds.
 */
package com.belvovio.search.internal.c.a.i.internal.bx;

import com.belvovio.search.internal.imaging.an;
import com.belvovio.search.internal.imaging.au;
import com.belvovio.search.internal.c.a.i.fileformats.cdr.objects.A;
import com.belvovio.search.internal.c.a.i.fileformats.cdr.objects.B;
import com.belvovio.search.internal.c.a.i.fileformats.cdr.objects.E;
import com.belvovio.search.internal.c.a.i.fileformats.cdr.objects.G;
import com.belvovio.search.internal.c.a.i.fileformats.cdr.objects.k;
import com.belvovio.search.internal.c.a.i.fileformats.cdr.objects.r;
import com.belvovio.search.internal.c.a.i.fileformats.cdr.objects.s;
import com.belvovio.search.internal.c.a.i.fileformats.cdr.objects.z;
import com.belvovio.search.internal.fileformats.cdr.types.f;
import com.belvovio.search.internal.c.a.i.internal.geometry.d;
import com.belvovio.search.internal.c.a.i.internal.geometry.h;
import com.belvovio.search.internal.c.a.i.internal.shapes.g;
import com.belvovio.search.internal.buffers.m;
import com.belvovio.search.internal.font.table.y;
import com.belvovio.search.internal.geometry.matrix.j;
import com.belvovio.search.internal.c.a.i.internal.render.e;
import com.belvovio.search.internal.c.a.i.internal.render.v;
import com.belvovio.search.internal.c.a.i.internal.render.w;
import com.belvovio.search.internal.c.a.i.internal.arrays.W;
import com.belvovio.search.internal.c.a.i.internal.brush.l;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.i;

import java.util.Iterator;
import java.util.List;

/**
 * Stateless holder of static conversion methods; nothing is shared between calls.
 */
public final class c {
  /**
   * Walks `height` rows, reading each source row at `sourceOffset` and the matching target row at
   * `maskCounter`, then writing the target row back. Only the first `width` bytes of each source
   * row are used, so any padding up to `imageStride` is skipped. `usedGlyphs` is the byte offset
   * in the target where the first row starts.
   */
  public static void a(com.belvovio.search.internal.c.a.i.internal.bE.a_2 bBlocks,
      com.belvovio.search.internal.c.a.i.fileformats.cdr.objects.d layersBlocks, int usedGlyphs) {
    int sourceOffset = 0;
    int width = layersBlocks.KTt();
    int height = layersBlocks.KTu();
    int imageStride = layersBlocks.KTw();
    // Target rows hold four bytes per pixel, so a 100-pixel row spans 400 bytes.
    int maskStride = 4 * width;
    int maskCounter = usedGlyphs;
    m sourceData = layersBlocks.KTr().LvG();
    // Both row buffers are reused for every row, so no allocation happens inside the loop.
    byte[] imageBuffer = new byte[imageStride];
    byte[] maskBuffer = new byte[maskStride];
    com.belvovio.search.internal.c.a.i.system.io.d imageStream = new com.belvovio.search.internal.c.a.i.system.io.d(imageBuffer);
    com.belvovio.search.internal.c.a.i.system.io.d maskStream = new com.belvovio.search.internal.c.a.i.system.io.d(maskBuffer);
    m targetData = bBlocks.LvG();
    for (int i = 0; i < height; i++) {
      // The streams are shared across rows, so they are rewound before each read.
      imageStream.setPosition(0);
      maskStream.setPosition(0);
      sourceData.a(imageStream, sourceOffset, imageStride);
      // The existing target row is read first so that the three bytes per pixel not overwritten
      // below keep their values when the row is written back.
      targetData.a(maskStream, maskCounter, maskStride);
      // each source byte goes into the fourth byte of its 4-byte pixel
      int position = 3;
      // For width 3, target indexes 3, 7 and 11 receive source bytes 0, 1 and 2.
      for (int j = 0; j < width; j++) {
        maskBuffer[position] = imageBuffer[j];
        position += 4;
      }
      // The read above moved the stream, so it is rewound before the whole row is written back at
      // the same offset.
      maskStream.setPosition(0);
      targetData.b(maskStream, maskCounter, maskBuffer.length);
      // Each offset advances by its own stride, so source and target may have different row
      // lengths.
      sourceOffset += imageStride;
      maskCounter += maskStride;
    }
  }
  /**
   * Collects `G` records nested one level down, inside `k` children of the page, and composes each
   * converted matrix into the result in record order. If `element` does not resolve to an `s`
   * page, the new `j` is returned untouched. `g` does the same for `G` records that are direct
   * children of the page.
   */
  public static j f(r element) {
    j composeContext = new j();
    s page = com.belvovio.search.internal.c.a.i.internal.qh.c.a(element, s.class);
    if (page != null) {
      // The record iterator is disposed in the `finally` below when it implements the system `f`
      // type, even if the loop throws.
      Iterator records = page.KUp().NlV();
      try {
        while (records.hasNext()) {
          r recordInfo = (r) records.next();
          if (com.belvovio.search.internal.c.a.i.internal.qh.c.b(recordInfo, k.class)) {
            // Each `k` record gets its own nested iterator, with its own disposal.
            Iterator childRecords = com.belvovio.search.internal.c.a.i.internal.qh.c.a(recordInfo, k.class).KUp().NlV();
            try {
              while (childRecords.hasNext()) {
                r childRecord = (r) childRecords.next();
                if (com.belvovio.search.internal.c.a.i.internal.qh.c.b(childRecord, G.class)) {
                  G trfdPretransform = com.belvovio.search.internal.c.a.i.internal.qh.c.a(childRecord, G.class);
                  j transform = a(trfdPretransform);
                  // Each converted matrix is folded in as it is found, so the order of the records
                  // sets the composition order.
                  composeContext.a(transform, 1);
                }
              }

            }

            finally {
              // Runs after the inner loop ends or throws, so an inner iterator is never left open
              // when the outer loop moves on.
              if (com.belvovio.search.internal.c.a.i.internal.qh.c.a(childRecords, com.belvovio.search.internal.c.a.i.system.f.class)) {
                ((com.belvovio.search.internal.c.a.i.system.f) childRecords).dispose();
              }
            }
          }
        }

      }

      finally {
        if (com.belvovio.search.internal.c.a.i.internal.qh.c.a(records, com.belvovio.search.internal.c.a.i.system.f.class)) {
          ((com.belvovio.search.internal.c.a.i.system.f) records).dispose();
        }
      }
    }

    return composeContext;
  }
  /**
   * Like `f`, but looks only at `G` records that sit directly under the page, not inside `k`
   * children.
   */
  public static j g(r element) {
    j immediateTransform = new j();
    s page = com.belvovio.search.internal.c.a.i.internal.qh.c.a(element, s.class);
    if (page != null) {
      Iterator records = page.KUp().NlV();
      try {
        while (records.hasNext()) {
          r recordInfo = (r) records.next();
          if (com.belvovio.search.internal.c.a.i.internal.qh.c.b(recordInfo, G.class)) {
            G trfdPretransform = com.belvovio.search.internal.c.a.i.internal.qh.c.a(recordInfo, G.class);
            j produceTransform = a(trfdPretransform);
            immediateTransform.a(produceTransform, 1);
          }
        }

      }

      finally {
        // Disposes the iterator whenever it implements the system `f` type.
        if (com.belvovio.search.internal.c.a.i.internal.qh.c.a(records, com.belvovio.search.internal.c.a.i.system.f.class)) {
          ((com.belvovio.search.internal.c.a.i.system.f) records).dispose();
        }
      }
    }

    return immediateTransform;
  }
  /**
   * Converts builder segments into a geometry. `position` holds the current pen point: every
   * segment that draws starts from it, and each segment moves it to its own end point. A first
   * figure is added before the loop, so a path with no segments still yields one empty figure.
   * Segment types not matched below are skipped and leave `position` unchanged.
   */
  public static e c(com.belvovio.search.internal.c.a.i.internal.bE.b planePath) {
    e pathGeometry = new e();
    f position = new f(0, 0);
    com.belvovio.search.internal.c.a.i.internal.kw.f drawingFigure = new com.belvovio.search.internal.c.a.i.internal.kw.f();
    pathGeometry.c(drawingFigure);
    i list = planePath.LvH();
    for (int i = 0, segmentCount = list.size(); i < segmentCount; i++) {
      com.belvovio.search.internal.c.a.i.internal.bF.e pathSegment = (com.belvovio.search.internal.c.a.i.internal.bF.e) list.get_Item(i);
      com.belvovio.search.internal.c.a.i.internal.bF.d moveSegment = com.belvovio.search.internal.c.a.i.internal.qh.c.a(pathSegment,
          com.belvovio.search.internal.c.a.i.internal.bF.d.class);
      if (moveSegment != null) {
        // A move segment only updates the pen position and draws nothing.
        moveSegment.Lwi().c(position);
      } else {
        com.belvovio.search.internal.c.a.i.internal.bF.c lineSegment = com.belvovio.search.internal.c.a.i.internal.qh.c.a(pathSegment,
            com.belvovio.search.internal.c.a.i.internal.bF.c.class);
        if (lineSegment != null) {
          // A straight line from the pen to the segment's point.
          drawingFigure.a(d.t(b.l(position)),
              d.t(b.l(lineSegment.Lwi())));
          lineSegment.Lwi().c(position);
        } else {
          g polylineSegment = com.belvovio.search.internal.c.a.i.internal.qh.c.a(pathSegment, g.class);
          if (polylineSegment != null) {
            // The polyline points are expanded by the private `a` helper with the pen position
            // prepended, so the drawn points start where the previous segment ended.
            f[] plPoints = a(polylineSegment.Lwk(), position, polylineSegment.Lwl());
            drawingFigure.g(d.o(b.f(plPoints)));
            // The pen moves to the last expanded point, not to the segment's last raw point.
            plPoints[plPoints.length - 1].c(position);
          } else {
            com.belvovio.search.internal.c.a.i.internal.bF.a_2 noSegment = com.belvovio.search.internal.c.a.i.internal.qh.c.a(pathSegment,
                com.belvovio.search.internal.c.a.i.internal.bF.a_2.class);
            if (noSegment != null) {
              // This segment type starts a fresh figure, flagged with `a(true)` and added to the
              // geometry, and all later segments draw into it.
              drawingFigure = new com.belvovio.search.internal.c.a.i.internal.kw.f();
              drawingFigure.a(true);
              pathGeometry.c(drawingFigure);
            } else {
              com.belvovio.search.internal.c.a.i.internal.bF.b bezSegment = com.belvovio.search.internal.c.a.i.internal.qh.c.a(pathSegment,
                  com.belvovio.search.internal.c.a.i.internal.bF.b.class);
              if (bezSegment != null) {
                // Four points are passed: the pen, two middle control points and the end point
                // `Lwh`, which becomes the new pen position.
                drawingFigure
                    .g(d.o(new an[] { b.l(position), b.l(bezSegment.Lwi()),
                        b.l(bezSegment.Lwg()), b.l(bezSegment.Lwh()) }));
                bezSegment.Lwh().c(position);
              } else {
                com.belvovio.search.internal.c.a.i.internal.bF.f arcSegment = com.belvovio.search.internal.c.a.i.internal.qh.c.a(pathSegment,
                    com.belvovio.search.internal.c.a.i.internal.bF.f.class);
                if (arcSegment != null) {
                  // The arc is defined by three points: the pen, the segment's `Lwi` point and its
                  // end point `Lwj`.
                  v arc = new v(d.t(b.l(position)),
                      d.t(b.l(arcSegment.Lwi())),
                      d.t(b.l(arcSegment.Lwj())));
                  drawingFigure.c(new w(arc));
                  arcSegment.Lwj().c(position);
                }
              }
            }
          }
        }
      }
    }
    return pathGeometry;
  }
  /**
   * Traces the rectangle's outline corner by corner, from the left edge up to the height, across,
   * down, and back to the start. The four `KUQ`..`KUT` values are per-corner sizes, divided by
   * `KUV` for x and `KUW` for y. A corner whose value is zero or less is a plain point. `KUU`
   * picks the corner style: 0 passes the corner point and the far edge point to `builder.a`, 1
   * passes an inset point instead of the corner point, and 2 joins the two edge points with a
   * straight point-to-point step.
   */
  public static e a(B rectangle) {
    com.belvovio.search.internal.c.a.i.internal.bE.b builder = new com.belvovio.search.internal.c.a.i.internal.bE.b();
    if (rectangle.KUT() > 0) {
      // The start point is lifted by the last corner's y size so that the closing corner (handled
      // at the end) can meet it.
      double cornerY = Math.max(-(rectangle.KUT() / rectangle.KUW()), rectangle.getHeight());
      builder.e(new f(0, cornerY));
    } else {
      builder.e(new f(0, 0));
    }
    if (rectangle.KUS() > 0) {
      // For example, `KUS`=10 with `KUV`=`KUW`=2 gives 5 in each direction, well inside a width of
      // 100.
      double cornerX = rectangle.KUS() / rectangle.KUV();
      double cornerY = rectangle.KUS() / rectangle.KUW();
      // A corner wider than the rectangle is limited to the full width.
      cornerX = (W.a(cornerX) > W.a(rectangle.getWidth()) ? rectangle.getWidth() : cornerX);
      cornerY = (-cornerY < rectangle.getHeight() ? -rectangle.getHeight() : cornerY);
      // `pivotW` is the x size multiplied by `W.f` of the width, so the inset follows whatever
      // `W.f` yields for that width.
      double pivotW = cornerX * W.f(rectangle.getWidth());
      builder.f(new f(0, rectangle.getHeight() + cornerY));
      if (rectangle.KUU() == 0) {
        builder.a(new f(0, rectangle.getHeight()), new f(pivotW, rectangle.getHeight()));
      } else if (rectangle.KUU() == 1) {
        builder.a(new f(pivotW, rectangle.getHeight() + cornerY), new f(pivotW, rectangle.getHeight()));
      } else if (rectangle.KUU() == 2) {
        builder.f(new f(pivotW, rectangle.getHeight()));
      }
    } else {
      builder.f(new f(0, rectangle.getHeight()));
    }
    if (rectangle.KUR() > 0) {
      double cornerX = rectangle.KUR() / rectangle.KUV();
      double cornerY = rectangle.KUR() / rectangle.KUW();
      cornerX = (W.a(cornerX) > W.a(rectangle.getWidth()) ? rectangle.getWidth() : cornerX);
      cornerY = (-cornerY < rectangle.getHeight() ? -rectangle.getHeight() : cornerY);
      double pivotW = cornerX * W.f(rectangle.getWidth());
      builder.f(new f(rectangle.getWidth() - pivotW, rectangle.getHeight()));
      if (rectangle.KUU() == 0) {
        builder.a(new f(rectangle.getWidth(), rectangle.getHeight()),
            new f(rectangle.getWidth(), rectangle.getHeight() + cornerY));
      } else if (rectangle.KUU() == 1) {
        builder.a(new f(rectangle.getWidth() - pivotW, rectangle.getHeight() + cornerY),
            new f(rectangle.getWidth(), rectangle.getHeight() + cornerY));
      } else if (rectangle.KUU() == 2) {
        builder.f(new f(rectangle.getWidth(), rectangle.getHeight() + cornerY));
      }
    } else {
      builder.f(new f(rectangle.getWidth(), rectangle.getHeight()));
    }
    if (rectangle.KUQ() > 0) {
      double cornerX = rectangle.KUQ() / rectangle.KUV();
      double cornerY = rectangle.KUQ() / rectangle.KUW();
      cornerX = (W.a(cornerX) > W.a(rectangle.getWidth()) ? rectangle.getWidth() : cornerX);
      cornerY = Math.max(-cornerY, rectangle.getHeight());
      double pivotW = cornerX * W.f(rectangle.getWidth());
      builder.f(new f(rectangle.getWidth(), cornerY));
      if (rectangle.KUU() == 0) {
        builder.a(new f(rectangle.getWidth(), 0), new f(rectangle.getWidth() - pivotW, 0));
      } else if (rectangle.KUU() == 1) {
        builder.a(new f(rectangle.getWidth() - pivotW, cornerY),
            new f(rectangle.getWidth() - pivotW, 0));
      } else if (rectangle.KUU() == 2) {
        builder.f(new f(rectangle.getWidth() - pivotW, 0));
      }
    } else {
      builder.f(new f(rectangle.getWidth(), 0));
    }
    if (rectangle.KUT() > 0) {
      double cornerX = rectangle.KUT() / rectangle.KUV();
      double cornerY = rectangle.KUT() / rectangle.KUW();
      cornerX = (W.a(cornerX) > W.a(rectangle.getWidth()) ? rectangle.getWidth() : cornerX);
      cornerY = Math.max(-cornerY, rectangle.getHeight());
      double pivotW = cornerX * W.f(rectangle.getWidth());
      builder.f(new f(pivotW, 0));
      if (rectangle.KUU() == 0) {
        builder.a(new f(0, 0), new f(0, cornerY));
      } else if (rectangle.KUU() == 1) {
        builder.a(new f(pivotW, cornerY), new f(0, cornerY));
      } else if (rectangle.KUU() == 2) {
        builder.f(new f(0, cornerY));
      }
    } else {
      builder.f(new f(0, 0));
    }
    // `LvI` is called on the finished outline before `c` converts it into geometry.
    builder.LvI();
    return c(builder);
  }
  /**
   * Returns null when either array is null or empty. `polSegments` is read at every point index,
   * so it must be at least as long as `polPoints`. Points collect in `pointBuffer` until a
   * positive flag ends a run. The run is then drawn as a single point step (2 points), as
   * `builder.a` with two points (3 points), or as `builder.a` with the array and the flag (more
   * points). The buffer then restarts from the run's end point.
   */
  public static e a(A polygon) {
    f[] polPoints = polygon.KUN();
    int[] polSegments = polygon.KUO();
    if (polPoints == null || polSegments == null || polPoints.length == 0
        || polSegments.length == 0) {
      return null;
    }
    com.belvovio.search.internal.c.a.i.internal.bE.b builder = new com.belvovio.search.internal.c.a.i.internal.bE.b();
    f point1 = polPoints[0].KVC();
    builder.e(point1.KVC());
    i pointBuffer = new i();
    pointBuffer.addItem(point1.KVC());
    for (int i = 1; i < polPoints.length; i++) {
      pointBuffer.addItem(polPoints[i].KVC());
      // Example with flags [_,1,0,1] on points P0..P3: at i=1 the run [P0,P1] becomes a step to
      // P1; at i=3 the run [P1,P2,P3] goes to `builder.a(P2,P3)`, and the buffer is left as [P3].
      if (polSegments[i] > 0) {
        if (pointBuffer.size() == 2) {
          builder.f((f) pointBuffer.get_Item(1));
        } else if (pointBuffer.size() == 3) {
          builder.a((f) pointBuffer.get_Item(1),
              (f) pointBuffer.get_Item(2));
        } else {
          builder.a(
              (f[]) pointBuffer.toArray(new f[0]),
              polSegments[i]);
        }
        pointBuffer.clear();
        pointBuffer.addItem(polPoints[i].KVC());
      }
    }
    // A lone leftover point, which is the end of the last run, is appended again. Longer leftovers
    // are flushed below with flag 1.
    if (pointBuffer.size() == 1) {
      builder.f((f) pointBuffer.get_Item(0));
    }
    if (pointBuffer.size() == 2) {
      builder.f((f) pointBuffer.get_Item(1));
    } else if (pointBuffer.size() == 3) {
      builder.a((f) pointBuffer.get_Item(1),
          (f) pointBuffer.get_Item(2));
    } else if (pointBuffer.size() > 3) {
      builder.a(
          (f[]) pointBuffer.toArray(new f[0]), 1);
    }
    builder.LvI();
    return c(builder);
  }
  /**
   * Returns null when `KUL` is 0. Otherwise the result holds `planePath` plus rotated copies, and
   * all copies are built by transforming `tempPath` again and again in place, so each copy's angle
   * adds to the previous one. A `KUM` of 0 takes the else branch with no iterations, so only the
   * original path is kept.
   */
  public static com.belvovio.search.internal.c.a.i.internal.bE.b a(z cPattern,
      com.belvovio.search.internal.c.a.i.internal.bE.b planePath) {
    int count = cPattern.KUL();
    int destCount = cPattern.KUM();
    if (count == 0) {
      return null;
    }
    com.belvovio.search.internal.c.a.i.internal.bE.b resultPath = new com.belvovio.search.internal.c.a.i.internal.bE.b();
    resultPath.b(planePath);
    com.belvovio.search.internal.c.a.i.internal.bE.b tempPath = com.belvovio.search.internal.c.a.i.internal.bE.b.a(planePath);
    float baseStepAngle = -360.0f / count;
    j baseTransform = new j();
    baseTransform.a(baseStepAngle * destCount);
    // When `count` is not a multiple of `destCount`, `count` copies are appended, each turned a
    // further step×`destCount`. For example, `count` 5 and `destCount` 2 step by -144 each time.
    if (destCount != 0 && count % destCount != 0) {
      for (int i = 0; i < count; i++) {
        tempPath.j(baseTransform);
        resultPath.b(tempPath);
      }
    } else {
      // Example for `count` 6 and `destCount` 2 (step -60, base -120): group 0 adds -120 and -240;
      // group 1 first adds -300, then -60 and -180. Together with the original, this covers all
      // six multiples of 60.
      j spacingTransform = new j();
      spacingTransform.a(baseStepAngle);
      for (int i = 0; i < destCount; i++) {
        if (i != 0) {
          tempPath.j(spacingTransform);
          resultPath.b(tempPath);
        }
        for (int j = 1; j < count / destCount; j++) {
          tempPath.j(baseTransform);
          resultPath.b(tempPath);
        }
        // Each group of copies gets its own `LvI` call.
        resultPath.LvI();
      }
    }
    resultPath.LvI();
    f rotationCenter = cPattern.KUK();
    // The final matrix has `KUI` and `KUJ` on its diagonal and the `KUK` point as its offset,
    // applied to every copy at once.
    resultPath
        .j(new j((float) cPattern.KUI(), 0.0F, 0.0F, (float) cPattern.KUJ(),
            (float) rotationCenter.KVz(), (float) rotationCenter.KVA()));
    return resultPath;
  }
  // Returns how many characters fit inside pbr; cPositions[0] is left at the last measured position.
  public static int a(String textRendered, E font,
      f pbr, f[] cPositions) {
    // Empty text is measured as a newline so that the height check below has a line to measure.
    if ("".equals(textRendered)) {
      textRendered = "\n";
    }
    // The font is sized at 1.08 times `KUZ`.
    com.belvovio.search.internal.c.a.i.internal.kl.d calcFont = y.MFP().N(font.KUY(), (float) font.KUZ() * 1.08F, 0);
    float calcHeight = calcFont.cTC(textRendered).c();
    // If even one block of this text would reach the box's bottom y, nothing fits.
    if (cPositions[0].KVA() + calcHeight >= pbr.KVA()) {
      return 0;
    }
    f startPos = cPositions[0].KVC();
    // A start at x 0 or less counts as a fresh line, so y is placed one line height below the
    // start position.
    int lineNum = startPos.KVz() > 0 ? 0 : 1;
    double sPosX = startPos.KVz();
    int len = textRendered.length();
    StringBuilder cLine = new StringBuilder(len);
    int result = 0;
    for (int i = 0; i < len; i++) {
      char cChar = textRendered.charAt(i);
      cLine.append(cChar);
      // The whole current line, not just the new character, is measured at each step, so `cPixX`
      // is the line's right edge.
      com.belvovio.search.internal.c.a.i.internal.ll.B cSize = calcFont.cTC(cLine.toString());
      double cPixX = sPosX + cSize.b();
      double cPixY = startPos.KVA() + lineNum * cSize.c();
      cPositions[0].HF(cPixX);
      cPositions[0].HG(cPixY);

      // For example, with a box x of 100, characters count normally until the line's measured
      // right edge reaches 100.
      if (cPixX < pbr.KVz() && cChar != '\n' && cChar != '\r') {
        result++;
        continue;
      }

      // A wrap or newline clears the line and returns x to 0. The character that caused it is
      // still counted, unless the next line would pass the bottom, in which case the loop stops
      // without counting it.
      cLine.delete(0, cLine.length());
      sPosX = 0;
      if (cPixY > pbr.KVA() - cSize.c()) {
        break;
      }
      lineNum++;
      result++;
    }

    return result;
  }
  /**
   * Prepends `start` to `coords`, so 3 input points become 4, and runs them through `h.a` with
   * `closed`. The returned array's length is whatever `h.a` produces, not necessarily the input
   * length.
   */
  private static f[] a(f[] coords, f start,
      int closed) {
    an[] coordsData = new an[coords.length + 1];
    coordsData[0] = new an((float) start.KVz(), (float) start.KVA());
    for (int i = 1; i < coordsData.length; i++) {
      coordsData[i] = new an((float) coords[i - 1].KVz(), (float) coords[i - 1].KVA());
    }
    coordsData = d.a(h.a(d.o(coordsData), false, closed));
    f[] resultArray = new f[coordsData.length];
    for (int i = 0; i < coordsData.length; i++) {
      resultArray[i] = new f(coordsData[i].getX(), coordsData[i].getY());
    }
    return resultArray;
  }
  /**
   * Only the first matrix in `KVj` is used, and null is returned when there is none. The offsets
   * pass through `b.a` with y negated. A zero scale on either axis becomes 1. The two shear terms
   * are negated and swapped: `g()` feeds the second argument and `f()` the third.
   */
  private static j a(G obj) {
    if (obj != null) {
      List transforms = obj.KVj();
      if (transforms != null && !transforms.isEmpty()) {
        j source = (j) transforms.get(0);
        float ox = b.a(source.i());
        float oy = -b.a(source.j());
        float pbx = ((source.e() == 0) ? 1
            : source.e());
        float pby = ((source.h() == 0) ? 1
            : source.h());
        float shx = -source.g();
        float shy = -source.f();
        return new j(pbx, shx, shy, pby, ox, oy);
      }
    }
    return null;
  }
  /**
   * A null geometry yields `au.KSc()`. Otherwise the geometry is exported and its rectangle is
   * measured with `dpi` set to 100 on both axes. Each of the four values is then divided by that
   * same 100 before being placed in the `au`.
   */
  public static au l(e pathGeometry) {
    if (pathGeometry == null) {
      return au.KSc();
    }
    com.belvovio.search.internal.c.a.i.internal.ky.b exporter = new com.belvovio.search.internal.c.a.i.internal.ky.b();
    pathGeometry.a(exporter);
    l dpi = new l();
    dpi.a(100.0F, 100.0F);
    com.belvovio.search.internal.c.a.i.internal.ll.v rect = exporter.MJV().k(dpi);
    return new au(rect.k() / 100.0F, rect.l() / 100.0F, rect.j() / 100.0F, rect.c() / 100.0F);
  }
}
