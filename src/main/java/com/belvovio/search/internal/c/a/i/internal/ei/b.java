/*
 * Drawing state whose matrix is rebuilt from a page unit, an origin and per-axis scale factors.
 * Construction and l() reset the two fields to 1 and 2.
 */
package com.belvovio.search.internal.c.a.i.internal.ei;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.e;
import com.belvovio.search.internal.c.a.i.internal.kj.p;
import com.belvovio.search.internal.geometry.matrix.j;

/**
 * Drawing state whose transform is built from a page unit, an origin and a scale.
 */
public final class b extends com.belvovio.search.internal.c.a.i.internal.aH.c
{
    private float a;
    private int b;

    public b(com.belvovio.search.internal.c.a.i.internal.aH.c.a_2 parent)
    {
        super(parent);
        l();
    }

    public void a(int unit, float originX, float originY, float scaleX, float scaleY)
    {
        // The built matrix is passed to the inherited d(), replacing the state's transform.
        d(m(unit, originX, originY, scaleX, scaleY));
    }

    @Override
    protected void l()
    {
        super.l();
        a = 1.0f;
        b = 2;
    }

    @Override
    protected j LoQ()
    {
        return new j();
    }

    private static float d(int unit)
    {
        float mult = 1.0f;
        switch (unit)
        {
            case 0:
                throw new e();
            case 1:
                mult = 1.0f;
                break;
            case 2:
                // UnitPixel
                mult = 1.0f;
                break;
            case 3:
                // UnitPoint
                mult = 0.35277778f;
                break;
            case 4:
                // UnitInch
                mult = 25.4f;
                break;
            case 5:
                // UnitDocument
                mult = 0.08466667f;
                break;
            case 6:
                // UnitMillimeter
                mult = (float)p.k(1.0);
                break;
            default:
                break;
        }

        return mult;
    }

    private static j m(int unit, float originX, float originY, float scaleX, float scaleY)
    {
        float mult = d(unit);
        j mat = new j();
        // The order is origin translation, then unit factor, then caller scale. For example, unit
        // 4 with a scale of 2 gives a factor of 50.8 on that axis.
        mat.b(originX, originY);
        mat.a(mult, mult);
        mat.a(scaleX, scaleY);
        return mat;
    }
}
