/*
 * Object table that maps EMF+ object ids to parsed objects and hands them back cast to the type
 * each caller expects.
 */
package com.belvovio.search.internal.c.a.i.internal.ei;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.G;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.H;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.M;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.aa;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emfplus.objects.o;
import com.belvovio.search.internal.c.a.i.internal.kY.h;
import com.belvovio.search.internal.c.a.i.internal.arrays.B;
import com.belvovio.search.internal.c.a.i.internal.arrays.R;

public class c
{
    private final h<H> arla = new h<>();

    public void a(int id, H obj)
    {
        arla.a(id, obj);
    }

    public H flf(int id)
    {
        // An id that was never stored throws with a message naming it; the typed getters below
        // inherit this.
        if (arla.b(id))
        {
            return arla.a(id);
        }
        else
        {
            throw new com.belvovio.search.internal.c.a.i.internal.Exceptions.c(B.a(new String[]{"Invalid ObjectId: ", R.b(id)}));
        }
    }

    public aa flg(int id)
    {
        // The cast is unchecked beyond Java's own check, so a wrong stored type raises
        // ClassCastException.
        return (aa)flf(id);
    }

    public o flh(int id)
    {
        return (o)flf(id);
    }

    public G fli(int id)
    {
        return (G)flf(id);
    }

    public M flj(int id)
    {
        // Id -1 gives a new M without a table lookup, so no object has to be stored under -1.
        if(id == -1)
        {
            return new M();
        }
        return (M)flf(id);
    }
}
