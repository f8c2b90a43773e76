package com.belvovio.search.internal.wmf.io;

/**
 * Moves a transform of nine values between a stream and a j object. readTransform reads three
 * values per row into three i objects through fhm, fhn and fho, then installs the rows with c, d
 * and e. writeTransform writes nine values from Ljh, Lji and Ljj, three per row through Ljd, Lje
 * and Ljf.
 */
public final class WmfTransformIO {
   public static com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.j readTransform(com.belvovio.search.internal.c.a.i.internal.ls.e reader) {
      // The nine reader.b() calls must keep this order, because each one takes the next value from
      // the stream.
      com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.i row1 = new com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.i();
      row1.fhm(reader.b());
      row1.fhn(reader.b());
      row1.fho(reader.b());
      com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.i row2 = new com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.i();
      row2.fhm(reader.b());
      row2.fhn(reader.b());
      row2.fho(reader.b());
      com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.i row3 = new com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.i();
      row3.fhm(reader.b());
      row3.fhn(reader.b());
      row3.fho(reader.b());
      com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.j matrix = new com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.j();
      matrix.c(row1.Ljg());
      matrix.d(row2.Ljg());
      matrix.e(row3.Ljg());
      return matrix;
   }

   /**
    * Writes with writer.b in the same row-by-row grouping that readTransform reads.
    */
   public static void writeTransform(com.belvovio.search.internal.c.a.i.internal.ls.f writer, com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.j matrix) {
      writer.b(matrix.Ljh().Ljd());
      writer.b(matrix.Ljh().Lje());
      writer.b(matrix.Ljh().Ljf());
      writer.b(matrix.Lji().Ljd());
      writer.b(matrix.Lji().Lje());
      writer.b(matrix.Lji().Ljf());
      writer.b(matrix.Ljj().Ljd());
      writer.b(matrix.Ljj().Lje());
      writer.b(matrix.Ljj().Ljf());
   }
}
