/*
 * Turns shapes into flat arrays of sampled positions. flattenBezier splits a point list into
 * chained cubic segments and samples each one with evaluateBezier, picking the sample density from
 * the summed distances between control points. flattenShapes walks a container's shapes and joins
 * what getShapePoints returns for each: the bezier match is flattened, the polyline match's points
 * pass as they are, and the quadrilateral match gives four points. getCharset is a separate lookup
 * from a charset byte to an encoding and shares no state with the geometry code.
 */
package com.belvovio.search.internal.c.a.i.internal.bezier;

import com.belvovio.search.internal.imaging.am;
import com.belvovio.search.internal.imaging.an;
import com.belvovio.search.internal.imaging.az;
import com.belvovio.search.internal.c.a.i.internal.geometry.e;
import com.belvovio.search.internal.c.a.i.internal.encoding.l;
import com.belvovio.search.internal.c.a.i.internal.arrays.B;
import com.belvovio.search.internal.c.a.i.internal.arrays.R;
import com.belvovio.search.internal.c.a.i.internal.arrays.W;
import com.belvovio.search.internal.imaging.p;
import com.belvovio.search.internal.c.a.i.shapes.f;
import com.belvovio.search.internal.c.a.i.shapes.h;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.i;

public final class BezierShapeConverter {
   // Cubic Bezier point at parameter t
   private static an evaluateBezier(double t, an start, an control1, an control2, an end) {
      // Uses the weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3, which sum to 1. At t = 0.5 they
      // are 0.125, 0.375, 0.375 and 0.125. The sums are done in double and each coordinate is
      // narrowed to float once.
      an result = new an();
      double tCubed = t * t * t;
      double tSquared = t * t;
      double inverse = 1.0D - t;
      double inverseCubed = inverse * inverse * inverse;
      double inverseSquared = inverse * inverse;
      result.setX((float)(inverseCubed * start.getX() + 3.0D * inverseSquared * t * control1.getX() + 3.0D * inverse * tSquared * control2.getX() + tCubed * end.getX()));
      result.setY((float)(inverseCubed * start.getY() + 3.0D * inverseSquared * t * control1.getY() + 3.0D * inverse * tSquared * control2.getY() + tCubed * end.getY()));
      return result;
   }

   /**
    * Expects 3n + 1 entries: one shared start, then three per segment. Seven entries give n = 2.
    * Six give (6 - 1) % 3 = 2 and throw. An empty array gives -1 % 3 = -1 in Java and also throws,
    * while a single entry passes and yields an empty result.
    */
   public static an[] flattenBezier(an[] points) {
      if((points.length - 1) % 3 != 0) {
         throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.c(B.a(new String[]{"The number of points is incorrect: count = ", R.b(points.length), ". ", "Each Bezier curve requires 4 point: 2 reference points, an endpoint and an additional starting point for the initial curve."}));
      } else {
         int curveCount = (points.length - 1) / 3;
         i result = new i<>();
         an start = points[0].KRH();
         int index = 1;

         for(int curve = 0; curve < curveCount; ++curve) {
            an control1 = points[index++].KRH();
            an control2 = points[index++].KRH();
            an end = points[index++].KRH();
            // This is the length of the control polygon, not of the curve, and it only chooses the
            // step.
            double length = distance(start, control1) + distance(control1, control2) + distance(control2, end);
            // short curves get a coarser step
            double step = length < 100.0D?0.1D:0.01D;

            // t runs over k / stepCount, so the last sample is t = 1 exactly. The next curve starts
            // at this curve's end, so each joint point is emitted twice.
            int stepCount = (int) Math.round(1.0D / step);
            // A length of 50 gives step 0.1 and stepCount 10, so 11 samples. A length of 150 gives
            // step 0.01, so 101 samples.
            for(int k = 0; k <= stepCount; ++k) {
               result.addItem(evaluateBezier((double) k / stepCount, start, control1, control2, end));
            }

            end.b(start);
         }

         return (an[])result.toArray(new an[0]);
      }
   }

   /**
    * Results are joined in the order KQr returns the shapes. A shape that matches none of the
    * three classes adds nothing, so the output can be empty.
    */
   public static am[] flattenShapes(p container) {
      i result = new i<>();
      az[] shapes = container.KQr();

      for(az shape : shapes) {
         result.addRange(getShapePoints(shape));
      }

      return (am[])result.toArray(new am[0]);
   }

   private static am[] getShapePoints(az shape) {
      // Each qh.c.a lookup is tested against null, and the first class that matches picks the
      // branch. The order b, then f, then h therefore decides for a shape that matches more than
      // one.
      com.belvovio.search.internal.c.a.i.shapes.b bezier = com.belvovio.search.internal.c.a.i.internal.qh.c.a(shape, com.belvovio.search.internal.c.a.i.shapes.b.class);
      if(bezier != null) {
         return e.p(flattenBezier(bezier.Lhz()));
      } else {
         f polyline = com.belvovio.search.internal.c.a.i.internal.qh.c.a(shape, f.class);
         if(polyline != null) {
            return e.p(polyline.Lhz());
         } else {
            h quadrilateral = com.belvovio.search.internal.c.a.i.internal.qh.c.a(shape, h.class);
            // Corners go in the order Nlp, Nlq, Nls, Nlr. A shape with no match gets an empty
            // array, not null.
            return quadrilateral != null?e.p(new an[]{quadrilateral.Nlp(), quadrilateral.Nlq(), quadrilateral.Nls(), quadrilateral.Nlr()}):new am[0];
         }
      }
   }

   /**
    * Adds the squared axis differences and passes the total to W.s.
    */
   private static double distance(an from, an to) {
      double dx = to.getX() - from.getX();
      double dy = to.getY() - from.getY();
      return W.s(dx * dx + dy * dy);
   }

   // Maps a font charset byte to its encoding
   public static l getCharset(byte charset) {
      // Cases are written as signed bytes, so unsigned values of 128 and up appear as negatives.
      // Charsets 0 and 1 share one result. Any value without a case throws Exceptions.e with the
      // name "charset".
      switch(charset) {
      case -128:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(932);
      case -127:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(949);
      case -126:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(1361);
      case -122:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(936);
      case -120:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(950);
      case -95:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(1253);
      case -94:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(1254);
      case -93:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(1258);
      case -79:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(1255);
      case -78:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(1256);
      case -70:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(1257);
      case -52:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(1251);
      case -34:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(874);
      case -18:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(1250);
      case 0:
      case 1:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(1252);
      case -1:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.fpB(437);
      case 2:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.cTD("iso-8859-1");
      case 77:
         return com.belvovio.search.internal.c.a.i.internal.km.a_2.cTD("macintosh");
      default:
         throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.e("charset", Byte.valueOf(charset), null);
      }
   }
}
