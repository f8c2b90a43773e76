/*
 * Maps seventy keys, each built by d.a from a class in the ta package, to values built by d.a from
 * classes in the tg package, and uses that table to turn a ta.M into a tg.B. The static
 * initializer fills the public static Dictionary once, when the class is first initialized, and
 * the lookup method reads it on every call. When the key computed for the argument is present, its
 * value goes with an empty argument array to N.c.a, and the result is cast to tg.B. Otherwise a
 * new tg.at is returned.
 */
package com.belvovio.metadata.internal.c.a.cd.internal.tf;

import com.belvovio.metadata.internal.c.a.cd.internal.N.be;
import com.belvovio.metadata.internal.c.a.cd.internal.eT.d;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.A;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.B;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.G;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.L;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.P;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.V;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.W;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.Y;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aA;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aB;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aC;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aD;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aE;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aF;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aH;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aI;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aJ;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.ad;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.af;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aj;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.al;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.am;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.an;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aq;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.ar;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.as;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.at;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.au;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.av;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.aw;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.ax;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.ay;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.az;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.h;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.k;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.l;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.m;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.o;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.p;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.u;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.v;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.x;
import com.belvovio.metadata.internal.c.a.cd.internal.ta.y;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.C;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.D;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.E;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.F;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.H;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.I;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.J;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.K;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.M;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.N;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.O;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.Q;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.R;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.S;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.T;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.U;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.X;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.Z;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.aa;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.ab;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.ac;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.ae;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.ag;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.ah;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.ai;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.ak;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.ao;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.ap;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.e;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.f;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.g;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.i;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.j;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.n;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.q;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.r;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.s;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.t;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.w;
import com.belvovio.metadata.internal.c.a.cd.internal.tg.z;
import com.belvovio.metadata.internal.c.a.cd.system.collections.Generic.Dictionary;

/**
 * Holds only static members, so the shared table and the lookup method are reached through the
 * class itself.
 */
public final class c {
    /**
     * The field initializer runs before the static block below, so the table exists when entries
     * are added. The reference is final but the Dictionary is not, so any entries added or removed
     * elsewhere change what the lookup returns.
     */
    public static final Dictionary<be, be> a = new Dictionary<>();

    /**
     * Private, so no instance is ever created.
     */
    private c() {
    }

    /**
     * Types are spelled out in full here because the simple names B and at refer to imported ta
     * classes, M to a tg class, and N to the tg.N class rather than the N package. The parameter m
     * shadows nothing in this body, but in the static block the simple name m means the ta.m
     * class.
     */
    public static com.belvovio.metadata.internal.c.a.cd.internal.tg.B a(com.belvovio.metadata.internal.c.a.cd.internal.ta.M m) {
        // aE.a(m) is evaluated twice, once for containsKey and once for get_Item, so both calls
        // must yield equal keys for the found branch to read the matching value. For example, a
        // key equal to d.a(A.class) retrieves d.a(t.class), which is passed with no arguments to
        // N.c.a. A key not in the table gives a fresh tg.at, not null. The cast throws
        // ClassCastException if N.c.a returns anything that is not a tg.B.
        return (com.belvovio.metadata.internal.c.a.cd.internal.tg.B) (a.containsKey(com.belvovio.metadata.internal.c.a.cd.internal.N.aE.a(m)) ? com.belvovio.metadata.internal.c.a.cd.internal.N.c.a(a.get_Item(com.belvovio.metadata.internal.c.a.cd.internal.N.aE.a(m)), new Object[0]) : new com.belvovio.metadata.internal.c.a.cd.internal.tg.at());
    }

    static {
        // Each entry pairs d.a of a ta class, as the key, with d.a of a tg class, as the value.
        // The table holds seventy entries, and any key not listed among them falls to the tg.at
        // default in the lookup method.
        a.addItem(d.a(A.class), d.a(t.class));
        a.addItem(d.a(aE.class), d.a(ao.class));
        a.addItem(d.a(aF.class), d.a(ap.class));
        a.addItem(d.a(aq.class), d.a(aa.class));
        a.addItem(d.a(an.class), d.a(X.class));
        a.addItem(d.a(au.class), d.a(ae.class));
        a.addItem(d.a(ay.class), d.a(ai.class));
        a.addItem(d.a(aA.class), d.a(ak.class));
        a.addItem(d.a(aw.class), d.a(ag.class));
        a.addItem(d.a(x.class), d.a(q.class));
        a.addItem(d.a(o.class), d.a(i.class));
        a.addItem(d.a(k.class), d.a(e.class));
        a.addItem(d.a(l.class), d.a(f.class));
        // ta.X is written out because the simple name X is imported from tg. The same clash with
        // tg imports is why ta.I, ta.ak, ta.q and the other keys are qualified.
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.X.class), d.a(K.class));
        a.addItem(d.a(W.class), d.a(J.class));
        a.addItem(d.a(V.class), d.a(I.class));
        // tg.A is qualified because the simple name A refers to the imported ta.A, which is used
        // as a key on the first line of this block.
        a.addItem(d.a(L.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.A.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.I.class), d.a(z.class));
        a.addItem(d.a(af.class), d.a(Q.class));
        a.addItem(d.a(ad.class), d.a(O.class));
        a.addItem(d.a(G.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.x.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.ak.class), d.a(U.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.q.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.k.class));
        // m here is the imported ta.m class, not the parameter of the lookup method, which is out
        // of scope in this block.
        a.addItem(d.a(m.class), d.a(g.class));
        a.addItem(d.a(al.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.V.class));
        a.addItem(d.a(Y.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.L.class));
        a.addItem(d.a(as.class), d.a(ac.class));
        a.addItem(d.a(aB.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.al.class));
        a.addItem(d.a(am.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.W.class));
        a.addItem(d.a(ax.class), d.a(ah.class));
        // ta.aa is qualified because aa as a simple name is imported from tg, while the value M is
        // the imported tg.M, the same type as the lookup method's parameter.
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.aa.class), d.a(M.class));
        a.addItem(d.a(v.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.o.class));
        a.addItem(d.a(u.class), d.a(n.class));
        a.addItem(d.a(aj.class), d.a(T.class));
        a.addItem(d.a(az.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.aj.class));
        // The simple name N here is the imported tg.N class, so it is a value type and not the N
        // package used in the lookup method.
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.ac.class), d.a(N.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.t.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.m.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.ap.class), d.a(Z.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.O.class), d.a(D.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.N.class), d.a(C.class));
        // B here is ta.B, a key, unlike the tg.B that the lookup method returns. The two packages
        // reuse many simple names, so check the imports before editing a pair.
        a.addItem(d.a(B.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.u.class));
        a.addItem(d.a(ar.class), d.a(ab.class));
        a.addItem(d.a(aD.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.an.class));
        a.addItem(d.a(aC.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.am.class));
        a.addItem(d.a(P.class), d.a(E.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.ah.class), d.a(S.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.ag.class), d.a(R.class));
        a.addItem(d.a(y.class), d.a(r.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.C.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.v.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.D.class), d.a(w.class));
        // Both a_2 types are written out because neither is imported by simple name.
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.a_2.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.a_2.class));
        a.addItem(d.a(aJ.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.as.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.z.class), d.a(s.class));
        a.addItem(d.a(at.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.ad.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.ae.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.P.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.R.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.G.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.S.class), d.a(H.class));
        a.addItem(d.a(aH.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.aq.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.H.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.y.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.Q.class), d.a(F.class));
        // ta.b and tg.b are both qualified because neither b is imported.
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.b.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.b.class));
        // tg.d is qualified because the simple name d refers to the imported class whose a method
        // is applied to every class in this table.
        a.addItem(d.a(h.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.d.class));
        // The simple name c would resolve to this enclosing class, so both the ta.c key and the
        // tg.c value are fully qualified.
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.c.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.c.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.ao.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.Y.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.s.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.l.class));
        a.addItem(d.a(aI.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.ar.class));
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.n.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.h.class));
        a.addItem(d.a(p.class), d.a(j.class));
        a.addItem(d.a(av.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.af.class));
        // Last of the seventy entries. A pair added here is present from the first lookup on,
        // because class initialization, including this block, finishes before the static lookup
        // method runs.
        a.addItem(d.a(com.belvovio.metadata.internal.c.a.cd.internal.ta.w.class), d.a(com.belvovio.metadata.internal.c.a.cd.internal.tg.p.class));
    }
}
