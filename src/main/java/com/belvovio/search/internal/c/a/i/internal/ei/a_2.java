/*
 * Turns drawing calls and records from the emfplus object model into a tree of render nodes:
 * shapes, paths, text runs and embedded pictures are built, given the current state's LoJ() matrix
 * and a pen or brush adapter, and appended to the current node arkx. e() must run first so arkx
 * exists; Mag() hands the finished root to the caller and clears both node fields. arkW holds the
 * current drawing state. Save calls park it in arkV under an int key and start a fresh one, and
 * restore calls bring a parked state back. Style ids are resolved through the object table arkU.
 * Shape and region drawing first calls g(), which may give the current node arkW.LoG() and then
 * continues in a new sibling node.
 */
package com.belvovio.search.internal.c.a.i.internal.ei;

import com.belvovio.search.internal.imaging.aF;
import com.belvovio.search.internal.imaging.at;
import com.belvovio.search.internal.imaging.au;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.L;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.M;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.S;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.V;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.af;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.al;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.records.E;
import com.belvovio.search.internal.bytes.aq;
import com.belvovio.search.internal.bytes.bQ;
import com.belvovio.search.internal.emfplayer.d;
import com.belvovio.search.internal.graphics.emf.convert.f;
import com.belvovio.search.internal.graphics.emf.convert.g;
import com.belvovio.search.internal.graphics.emf.convert.i;
import com.belvovio.search.internal.graphics.emf.convert.l;
import com.belvovio.search.internal.c.a.i.internal.kY.h;
import com.belvovio.search.internal.geometry.matrix.j;
import com.belvovio.search.internal.geometry.matrix.o;
import com.belvovio.search.internal.c.a.i.internal.render.A;
import com.belvovio.search.internal.c.a.i.internal.render.D;
import com.belvovio.search.internal.c.a.i.internal.render.G;
import com.belvovio.search.internal.c.a.i.internal.render.e;
import com.belvovio.search.internal.c.a.i.internal.render.s;
import com.belvovio.search.internal.c.a.i.internal.arrays.W;
import com.belvovio.search.internal.c.a.i.internal.graphics.B;
import com.belvovio.search.internal.c.a.i.internal.graphics.n;
import com.belvovio.search.internal.c.a.i.internal.graphics.v;
import com.belvovio.search.internal.c.a.i.internal.graphics.w;

public class a_2
{
    /**
     * Shared default layout, used when the text block call gets a null layout and always used by
     * the anchored text call.
     */
    private static final al arkS = new al();
    private final com.belvovio.search.internal.c.a.i.internal.aH.a_2 arkT;
    /**
     * Current drawing state. Saving reassigns this field to a new instance, so later changes never
     * reach the parked one.
     */
    private b arkW;
    private final c arkU = new c();
    /**
     * Parked drawing states keyed by the caller's int. The save and container calls all share this
     * one key space.
     */
    private final h<b> arkV = new h<>();
    /**
     * Header record. Nothing in this class resets it, so a(E) succeeds only once per instance.
     */
    private E arkX;
    /**
     * Node that receives every appended element. It is null until e() runs and again after Mag().
     */
    private A arkx;
    private A arkY;
    private final com.belvovio.search.internal.c.a.i.internal.jl.b arkZ;
    /**
     * Flag set by aJO and passed negated to l.a when an embedded metafile of type 3 to 5 is
     * placed.
     */
    private boolean j_3;

    public a_2(com.belvovio.search.internal.c.a.i.internal.aH.a_2 canvasContext, com.belvovio.search.internal.c.a.i.internal.jl.b fontProvider)
    {
        this.arkT = canvasContext;
        this.arkW = new b((com.belvovio.search.internal.c.a.i.internal.aH.c.a_2) null);
        this.arkZ = fontProvider;
    }

    public c Mad()
    {
        return arkU;
    }

    public b Mae()
    {
        return arkW;
    }

    public E Maf()
    {
        return this.arkX;
    }

    public void a(E header)
    {
        if (this.arkX != null)
        {
            throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.c("Header already is set.");
        }
        this.arkX = header;
    }

    public final void aJO(boolean value)
    {
        this.j_3 = value;
    }

    // Creates the root node together with its first child node.
    public void e()
    {
        if (this.arkY == null)
        {
            // Asserts that no current node is left over from an earlier tree whose root was taken
            // without clearing it.
            com.belvovio.search.internal.c.a.i.internal.lk.a_2.a(arkx == null);
            this.arkY = new A();
            this.arkx = new A();
            this.arkY.c(this.arkx);
        }
    }

    public A Mag()
    {
        A root = this.arkY;
        // Clearing both fields lets the next e() start a new tree. Until then arkx is null, so
        // drawing calls must not be made.
        this.arkY = null;
        arkx = null;
        return root;
    }

    public void a(int unit, v windowRect, v boundsRect, int extra)
    {
        // The current state is parked under extra and replaced by a new state, whose matrix is
        // then rebuilt from the two rectangles.
        arkV.a(extra, arkW);
        arkW = new b((com.belvovio.search.internal.c.a.i.internal.aH.c.a_2) null);
        // Per-axis ratio of the two rectangles. For example, windowRect j() 200 and boundsRect j()
        // 100 give 2; k() values 10 and 4 give an originX of 6.
        float pxPerUnitX = windowRect.j() / boundsRect.j();
        float pxPerUnitY = windowRect.c() / boundsRect.c();
        float originX = windowRect.k() - boundsRect.k();
        float originY = windowRect.l() - boundsRect.l();
        arkW.a(unit, originX, originY, pxPerUnitX, pxPerUnitY);
    }

    public void a(int index) {
        // Same parking as the bounds form above, but the new state keeps the transform it starts
        // with.
        arkV.a(index, arkW);
        arkW = new b((com.belvovio.search.internal.c.a.i.internal.aH.c.a_2) null);
    }

    public void b(int index) {
        // The parked instance itself becomes current again, so changes made after this call modify
        // it directly.
        arkW = arkV.a(index);
        arkV.c(index);
    }

    public void c(int index)
    {
        // Alias of a(int), so both forms store into the same arkV keys.
        a(index);
    }

    public void d(int index)
    {
        b(index);
    }

    public final void a(byte kind, V brush) {
        // g() runs before the null check, so a new sibling node is created even when f.f returns
        // null and nothing is appended.
        g();
        e shape = f.f(brush);
        if (shape != null) {
            // The shape takes the current state's matrix before it is handed to d.a.
            shape.a(arkW.LoJ());
            d.a(arkW, i.a(kind), shape);
        }
    }

    public void a(byte kind, af path)
    {
        g();
        // The path is converted together with the current matrix instead of carrying it as a
        // separate transform.
        w shape = com.belvovio.search.internal.c.a.i.internal.ej.h.a(path, arkW.LoJ());
        d.a(arkW, i.a(kind), shape);
    }

    public void a(byte kind, v rect)
    {
        g();
        v bounds = arkW.LoJ().b(rect);
        d.a(arkW, i.a(kind), bounds);
    }

    public void a(float startAngle, float sweepAngle, v bounds, int styleId) {
        // Open arc over bounds, limited by start and sweep and stroked with pen styleId.
        s arc = new s(bounds, startAngle, sweepAngle);
        com.belvovio.search.internal.c.a.i.internal.kw.f figure = new com.belvovio.search.internal.c.a.i.internal.kw.f();
        figure.a(arc);
        a(figure, styleId);
    }

    public void a(n[] points, int styleId, boolean closed)
    {
        com.belvovio.search.internal.c.a.i.internal.kw.f figure = new com.belvovio.search.internal.c.a.i.internal.kw.f();
        // Plain polyline through the points; closed only sets the figure flag.
        figure.g(points);
        figure.a(closed);
        a(figure, styleId);
    }

    public void a(n[] points, float tension, int styleId, boolean closed)
    {
        // The false flag here differs from the filled curve overload below, which passes true.
        n[] smoothed = com.belvovio.search.internal.c.a.i.internal.aH.h.a(points, false, tension);
        a(smoothed, styleId, closed);
    }

    public void a(n[] points, float tension, boolean mode, int styleId, boolean closed)
    {
        n[] smoothed = com.belvovio.search.internal.c.a.i.internal.aH.h.a(points, true, tension);
        com.belvovio.search.internal.c.a.i.internal.kw.f figure = new com.belvovio.search.internal.c.a.i.internal.kw.f();
        figure.g(smoothed);
        // The figure is always marked closed here; the caller's closed flag goes to element.b as 1
        // or 0 instead.
        figure.a(true);
        e element = new e();
        element.b(closed ? 1 : 0);
        element.c(figure);
        a(element, mode, styleId);
    }

    public void a(v bounds, int styleId)
    {
        // Without angles the arc spans the whole bounds, giving a full ellipse outline.
        s arc = new s(bounds);
        com.belvovio.search.internal.c.a.i.internal.kw.f figure = new com.belvovio.search.internal.c.a.i.internal.kw.f();
        figure.a(arc);
        a(figure, styleId);
    }

    public void a(v bounds, boolean mode, int styleId)
    {
        s arc = new s(bounds);
        com.belvovio.search.internal.c.a.i.internal.kw.f figure = new com.belvovio.search.internal.c.a.i.internal.kw.f();
        figure.a(arc);
        a(figure, mode, styleId);
    }

    public void b(n[] points, int styleId, boolean closed)
    {
        // Uses the kw.f.a factory with false, unlike a(n[], int, boolean), which fills the figure
        // through g(points).
        com.belvovio.search.internal.c.a.i.internal.kw.f figure = com.belvovio.search.internal.c.a.i.internal.kw.f.a(points, false);
        figure.a(closed);
        a(figure, styleId);
    }

    public void a(V fill, int styleId)
    {
        // flg casts the table entry, so a styleId that maps to a non-aa object fails with
        // ClassCastException.
        a(f.f(fill), styleId);
    }

    public void a(V pen, boolean mode, int styleId)
    {
        a(f.f(pen), mode, styleId);
    }

    public void b(V fill, int styleId)
    {
        e shape = f.f(fill);
        if (shape != null) {
            // Fill only: the stroke adapter is null and the fill comes from MIW() of the converted
            // style. A null shape adds nothing.
            a(shape, (com.belvovio.search.internal.c.a.i.internal.kl.l) null, g.a(arkU.flg(styleId)).MIW());
        }
    }

    public void b(float startAngle, float sweepAngle, v bounds, int styleId)
    {
        // Pie outline: an arc closed back through the center, built by the static helper at the
        // end.
        com.belvovio.search.internal.c.a.i.internal.kw.f path = a(bounds, startAngle, sweepAngle);
        a(path, styleId);
    }

    public void a(float startAngle, float sweepAngle, v bounds, boolean mode, int styleId)
    {
        com.belvovio.search.internal.c.a.i.internal.kw.f path = a(bounds, startAngle, sweepAngle);
        a(path, mode, styleId);
    }

    public void b(v clip, int styleId)
    {
        a(com.belvovio.search.internal.c.a.i.internal.kw.f.j(clip), styleId);
    }

    public void a(n[] points, boolean mode, int styleId)
    {
        a(com.belvovio.search.internal.c.a.i.internal.kw.f.a(points, false), mode, styleId);
    }

    public void a(v[] regions, boolean mode, int styleId)
    {
        com.belvovio.search.internal.c.a.i.internal.kw.f path = new com.belvovio.search.internal.c.a.i.internal.kw.f();
        // All regions go into one path, so they are filled as one element; an empty array still
        // appends an element with an empty path.
        for (v region : regions)
        {
            path.k(region);
        }
        a(path, mode, styleId);
    }

    public void a(String text, n[] anchors, com.belvovio.search.internal.c.a.i.internal.kl.d font, boolean mode, int styleId, j transform)
    {
        // Only anchors[0] is used, and the layout is always arkS regardless of the arguments.
        B measured = font.cTC(text);
        G run = new G(font, new com.belvovio.search.internal.c.a.i.internal.kl.c(styleId), com.belvovio.search.internal.c.a.i.internal.kl.c.asPB, anchors[0], text, measured, 0.0F);
        n[] pivot = new n[1];
        // A copy is made because the matrix helper rewrites pivot[0] and the run must get that
        // rewritten point.
        pivot[0] = anchors[0].MJv();
        // A one-element array lets the helper return the adjusted pivot as a second result besides
        // the matrix.
        j matrix = a(pivot, measured, run.MJz(), arkS, arkW.LoJ());
        run.a(matrix);
        run.d(pivot[0]);
        arkx.c(run);
    }

    public void a(com.belvovio.search.internal.c.a.i.internal.kl.d font, int styleId, al layout, au box, String text)
    {
        al format = layout != null ? layout : arkS;
        String[] lines = a(text);
        B size = a(text, font);
        B frame = com.belvovio.search.internal.c.a.i.internal.be.j.A(box).MJt();
        // Vertical start of the first line. Each line then moves down by its own measured height.
        float startBias = a(size, frame, font, format);
        n origin = com.belvovio.search.internal.c.a.i.internal.be.i.t(box.KSd());
        for (String line : lines)
        {
            B measured = font.cTC(line);
            // Every run starts at the box origin from KSd(); the per-line offsets are set on MIZ()
            // below.
            G run = new G(font, new com.belvovio.search.internal.c.a.i.internal.kl.c(styleId), com.belvovio.search.internal.c.a.i.internal.kl.c.asPB, origin, line, measured, format.yPC() - 1.0F);
            run.a(arkW.LoJ().MEu());
            // Horizontal offset from the line and frame widths and the layout's Leu() case, paired
            // with the running vertical position.
            run.MIZ().b(a(measured, frame, format), startBias);
            arkx.c(run);
            // For example, lines measuring 14 and 16 high starting at 12 place the second line at
            // 26 and leave 42.
            startBias += measured.c();
        }
    }

    public void a(L record, M transformBlock, v srcRect, v dstRect, n[] corners, int styleId)
    {
        // The target rectangle is dstRect or, when it is missing, the one spanned by the corner points.
        v destination = new v();
        // Without dstRect the corners must hold at least three entries: the origin, one along the
        // b() axis and one along the c() axis.
        if ((dstRect != null ? 1 : 0) == 0)
        {
            n ul = new n(corners[0].b(), corners[0].c());
            // For example, corners (10,20), (110,20) and (10,70) give a destination at (10,20)
            // sized 100 by 50.
            float width = corners[1].b() - corners[0].b();
            float height = corners[2].c() - corners[0].c();
            B size = new B(width, height);
            destination = new v(ul, size);
        }
        else
        {
            dstRect.n(destination);
        }

        // For example, a destination j() of 100 over a srcRect j() of 50 gives 2. A zero srcRect
        // extent yields an infinite or NaN factor under float division.
        float scaleX = destination.j() / srcRect.j();
        float scaleY = destination.c() / srcRect.c();

        switch (record.getType())
        {
            case 1:
            {
                com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.e pbRec = (com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.e) record.Ldv();
                byte[] payload;
                switch (pbRec.getType())
                {
                    case 0:
                    {
                        // Type 0 is rendered into a picture sized to srcRect with qh.c.e applied
                        // to each extent; the renderer is disposed even if rendering throws.
                        com.belvovio.search.internal.c.a.i.internal.eh.b bitmapRenderer = new com.belvovio.search.internal.c.a.i.internal.eh.b(pbRec, srcRect);
                        try
                        {
                            aq.a(new at(0, 0, com.belvovio.search.internal.c.a.i.internal.qh.c.e(srcRect.j()), com.belvovio.search.internal.c.a.i.internal.qh.c.e(srcRect.c())),
                                    bitmapRenderer, arkZ);
                            payload = com.belvovio.search.internal.c.a.i.internal.aH.g.g(bitmapRenderer.Lnu()).toArray();
                        }
                        finally
                        {
                            bitmapRenderer.dispose();
                        }
                        break;
                    }
                    case 1:
                    {
                        com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.v emfData = (com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.v) pbRec.LcG();
                        payload = emfData.LcP();
                        break;
                    }
                    // Any other payload type returns without appending anything.
                    default:
                        return;
                }
                com.belvovio.search.internal.c.a.i.internal.kw.M ref = new com.belvovio.search.internal.c.a.i.internal.kw.M(n.asRi, srcRect.MJt(), new com.belvovio.search.internal.c.a.i.system.io.d(payload));
                // Here the current matrix is the starting point, and the destination translation
                // and scale are applied to it. The metafile cases below instead apply the current
                // matrix last through d().
                j xform = arkW.LoJ();
                xform.b(destination.k(), destination.l());
                xform.a(scaleX, scaleY);
                e container = new e();
                container.d(xform);
                container.c(ref);
                arkx.c(container);
                return;
            }
            case 2:
            {
                S wmfRec = (S) record.Ldv();
                byte[] wmfData = wmfRec.LdJ();
                switch (wmfRec.getType())
                {
                    case 1:
                    // Types 1 and 2 parse the whole byte array as a metafile image and draw it
                    // into a new container.
                    case 2:
                    {
                        e container = new e();
                        com.belvovio.search.internal.c.a.i.system.io.e stream = new com.belvovio.search.internal.c.a.i.system.io.d(wmfData, 0, wmfData.length, false, false);

                        try
                        {
                            // It starts as null so the finally block below still runs bQ.a when
                            // the aF constructor throws. Resources are released in reverse order
                            // of creation: image, then aF, then stream.
                            aF releaseStream = null;

                            try
                            {
                                releaseStream = new aF(stream);
                                com.belvovio.search.internal.c.a.i.fileformats.wmf.a_2 wmfImage = (com.belvovio.search.internal.c.a.i.fileformats.wmf.a_2) new com.belvovio.search.internal.c.a.i.internal.if_.g(stream).LZN();

                                try
                                {
                                    com.belvovio.search.internal.c.a.i.internal.bb.h.a(container, wmfImage, 0);
                                }
                                finally
                                {
                                    wmfImage.close();
                                }
                            }
                            finally
                            {
                                bQ.a(releaseStream);
                            }
                        }
                        finally
                        {
                            stream.dispose();
                        }

                        // A fresh matrix gets translation and scale first and is then combined
                        // with the current state's matrix.
                        j xform = new j();
                        xform.b(destination.k(), destination.l());
                        xform.a(scaleX, scaleY);
                        xform.d(arkW.LoJ());
                        container.d(xform);
                        arkx.c(container);
                        return;
                    }
                    case 3:
                    case 4:
                    case 5:
                    {
                        A canvas = new A();
                        // Unlike types 1 and 2, only the first LdI() bytes of the payload are
                        // read.
                        com.belvovio.search.internal.c.a.i.system.io.e stream = new com.belvovio.search.internal.c.a.i.system.io.d(wmfData, 0, wmfRec.LdI(), false, false);

                        try
                        {
                            aF releaseStream = null;

                            try
                            {
                                releaseStream = new aF(stream, true);
                                com.belvovio.search.internal.c.a.i.fileformats.emf.a_2 emfRec = (com.belvovio.search.internal.c.a.i.fileformats.emf.a_2) new com.belvovio.search.internal.c.a.i.internal.ef.a_2(releaseStream, true).LZN();

                                try
                                {
                                    emfRec.f(true);
                                    com.belvovio.search.internal.c.a.i.internal.bb.b.a(canvas, emfRec, releaseStream, wmfRec.getType(), arkT.Lon());
                                    // This matrix maps the metafile's own bounds and size onto
                                    // srcRect, and the destination translation, scale and current
                                    // matrix are layered on top.
                                    j localizedXform = com.belvovio.search.internal.c.a.i.internal.bb.b.a(emfRec.KYK().LbL(), emfRec.getWidth(),
                                            emfRec.getHeight(), com.belvovio.search.internal.c.a.i.internal.aH.d.a(srcRect));
                                    localizedXform.b(destination.k(), destination.l());
                                    localizedXform.a(scaleX, scaleY);
                                    localizedXform.d(arkW.LoJ());
                                    // With j_3 false, l.a receives true; aJO is the only setter of
                                    // the flag.
                                    canvas.d(l.a(localizedXform, !this.j_3));
                                }
                                finally
                                {
                                    emfRec.close();
                                }
                            }
                            finally
                            {
                                bQ.a(releaseStream);
                            }
                        }
                        finally
                        {
                            stream.dispose();
                        }

                        // Nothing is appended when drawing produced no children, and the unused
                        // canvas is disposed instead.
                        if (canvas.d() > 0)
                        {
                            arkx.c(canvas);
                        }
                        else
                        {
                            canvas.dispose();
                        }
                        return;
                    }
                }
                // Other picture types, and record types other than 1 and 2, add nothing.
                return;
            }
        }
    }

    // Moves the matrix by the alignment offset and folds negative scale factors into the anchor point.
    private static j a(n[] origin, B extent, com.belvovio.search.internal.c.a.i.internal.kl.d font, al layout, j currentMatrix)
    {
        // For example, Leu() of 1 and an extent with b() 80 and c() 30 moves the matrix by (-40,
        // 15).
        currentMatrix.b(-a(extent, layout), b(extent, layout), 0);
        float[] elements = currentMatrix.b();
        float signX = W.b(elements[0]);
        float signY = W.b(elements[3]);
        float constraintX = W.b(elements[4]);
        float constraintY = W.b(elements[5]);
        float multX = (signX < 0.0f) ? constraintX : 1.0f;
        float multY = (signY < 0.0f) ? constraintY : 1.0f;
        // The pivot is multiplied by the same factors as elements 0 and 3, so it stays consistent
        // with the rebuilt matrix.
        origin[0] = new n(signX * origin[0].b(), signY * origin[0].c());
        return new j(
                signX * elements[0], elements[1],
                elements[2],         signY * elements[3],
                multX * elements[4], multY * elements[5]);
    }

    private static float a(B extent, al layout)
    {
        // Leu() 1 gives half of b(), 2 gives all of it, and any other value gives 0.
        switch (layout.Leu())
        {
            case 1:
                return extent.b() / 2;
            case 2:
                return extent.b();
            default:
                return 0;
        }
    }

    private static float b(B extent, al layout)
    {
        // Uses the same Leu() selector as the horizontal case, applied to c().
        switch (layout.Leu())
        {
            case 1:
                return extent.c() / 2;
            case 2:
                return extent.c();
            default:
                return 0;
        }
    }

    private static float a(B lineSize, B blockSize, al layout)
    {
        // For example, a block b() of 200, a line of 120, Les() 4 and Ley() 6 give 35 for case 1,
        // 74 for case 2 and 4 otherwise.
        switch (layout.Leu())
        {
            case 1:
                return (-lineSize.b() + blockSize.b() - layout.Les() - layout.Ley()) / 2;
            case 2:
                return -lineSize.b() + blockSize.b() - layout.Ley();
            default:
                return layout.Les();
        }
    }

    private static float a(B lineSize, B blockSize, com.belvovio.search.internal.c.a.i.internal.kl.d font, al layout)
    {
        // For example, a block c() of 100, a text c() of 40 and font.i() of 12 give 42 for case 1,
        // 72 for case 2 and 12 otherwise.
        switch (layout.Let())
        {
            case 1:
                return font.i() + (blockSize.c() - lineSize.c()) / 2;
            case 2:
                return font.i() + blockSize.c() - lineSize.c();
            default:
                return font.i();
        }
    }

    private static String[] a(String text)
    {
        // Both the measuring helper and the per-line loop use this splitter, so the measured
        // height and the drawn lines come from the same split.
        text = com.belvovio.search.internal.c.a.i.internal.arrays.B.c(com.belvovio.search.internal.c.a.i.internal.arrays.B.c(com.belvovio.search.internal.c.a.i.internal.arrays.B.a(text,
                "\r", com.belvovio.search.internal.c.a.i.internal.arrays.B.a)), new char[]{'\n'});
        return com.belvovio.search.internal.c.a.i.internal.arrays.B.a(text, '\n');
    }

    private static B a(String text, com.belvovio.search.internal.c.a.i.internal.kl.d font)
    {
        String[] lines = a(text);
        float maxWidth = 0.0F;
        for (String line : lines)
        {
            float width = font.a(line);
            if (width > maxWidth)
            {
                maxWidth = width;
            }

        }
        return new B(maxWidth, font.k() * lines.length);
    }

    private void g()
    {
        h();
        i();
    }

    private void h() {
        // A current node whose LwD() is set with a non-zero d() keeps it. Otherwise it takes
        // arkW.LoG() unless both LoH() and LoI() are true.
        if (arkx.LwD() != null && arkx.LwD().d() != 0) {
            return;
        }

        if (!arkW.LoH() || !arkW.LoI()) {
            arkx.a(arkW.LoG());
        }
    }

    private void i()
    {
        // The new sibling copies MIZ() from the node it replaces. Nodes made by e() always have
        // arkY as parent.
        A newNode = new A();
        newNode.d(arkx.MIZ());
        D parent = (D) arkx.MJT();
        if (parent == null) {
            throw new NullPointerException("Parent must be not null.");
        }
        parent.c(newNode);
        arkx = newNode;
    }

    private com.belvovio.search.internal.c.a.i.internal.kl.a_2 P(boolean brushMode, int styleId)
    {
        // Brush mode wraps the raw id; otherwise the id must map to an o object in the table, or
        // the cast fails.
        if (brushMode)
        {
            return new o(new com.belvovio.search.internal.c.a.i.internal.kl.c(styleId));
        }
        else
        {
            com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.o brushObject = arkU.flh(styleId);
            return com.belvovio.search.internal.c.a.i.internal.ej.d.b(brushObject);
        }
    }

    private void a(e record, int styleId)
    {
        // Stroke path: the pen comes from the table through g.a and there is no fill.
        a(record, g.a(arkU.flg(styleId)), (com.belvovio.search.internal.c.a.i.internal.kl.a_2) null);
    }

    private void a(e record, boolean brushMode, int styleId)
    {
        com.belvovio.search.internal.c.a.i.internal.kl.a_2 adapter = P(brushMode, styleId);
        a(record, (com.belvovio.search.internal.c.a.i.internal.kl.l) null, adapter);
    }

    private void a(com.belvovio.search.internal.c.a.i.internal.kw.f path, int styleId)
    {
        a(path, g.a(arkU.flg(styleId)), (com.belvovio.search.internal.c.a.i.internal.kl.a_2) null);
    }

    private void a(com.belvovio.search.internal.c.a.i.internal.kw.f path, boolean brushMode, int styleId)
    {
        com.belvovio.search.internal.c.a.i.internal.kl.a_2 adapter = P(brushMode, styleId);
        a(path, (com.belvovio.search.internal.c.a.i.internal.kl.l) null, adapter);
    }

    private void a(e record, com.belvovio.search.internal.c.a.i.internal.kl.l strokeAdapter, com.belvovio.search.internal.c.a.i.internal.kl.a_2 fillAdapter)
    {
        // In every caller one of the two adapters is null, so each element is either stroked or
        // filled.
        record.b(strokeAdapter);
        record.b(fillAdapter);
        // The matrix is taken from the state current at append time; later state changes do not
        // affect this element.
        record.d(arkW.LoJ());
        arkx.c(record);
    }

    private void a(com.belvovio.search.internal.c.a.i.internal.kw.f path, com.belvovio.search.internal.c.a.i.internal.kl.l strokeAdapter, com.belvovio.search.internal.c.a.i.internal.kl.a_2 fillAdapter)
    {
        e record = new e();
        record.c(path);
        record.b(strokeAdapter);
        record.b(fillAdapter);
        record.d(arkW.LoJ());
        arkx.c(record);
    }

    // Builds a closed pie: the arc plus a line from the center to the arc's first point.
    private static com.belvovio.search.internal.c.a.i.internal.kw.f a(v bounds, float startAngle, float sweepAngle)
    {
        com.belvovio.search.internal.c.a.i.internal.kw.f path = new com.belvovio.search.internal.c.a.i.internal.kw.f();
        // For example, bounds with k() 0, l() 0, j() 100 and c() 60 give a center of (50, 30).
        float centerX = bounds.k() + bounds.j() / 2;
        float centerY = bounds.l() + bounds.c() / 2;
        s arc = new s(bounds, startAngle, sweepAngle);
        path.a(arc);
        // When the arc produced no segments, n.asRi is used as the line's end point.
        n arcStart = (path.d() > 0) ? ((com.belvovio.search.internal.c.a.i.internal.kw.w) path.fky(0)).MJx().MJl() : n.asRi;
        path.a(new n(centerX, centerY), arcStart);
        path.a(true);
        return path;
    }
}
