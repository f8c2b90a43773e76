/*
 * Holds one level of drawing state: a parent, paint, brush, opacity, and a base transform and clip
 * that are combined with the parent's on demand.
 */
package com.belvovio.search.internal.formatting;

final class zz0G {
    private zzX9L zzW8n;
    private zzY1k zzmq;
    private zzHK zzXsJ;
    private zzYM1 zzXSs;
    private zzWTB zzZJT;
    private float zzYnq;

    // Built lazily on first access.
    private zzYM1 zzZ1s;
    private zzHK zzWh0;

    zz0G(zzX9L parent, zzY1k paint, zzHK baseTransform, zzYM1 baseClip, zzWTB brush, float opacity) {
        this.zzW8n = parent;
        this.zzmq = paint;
        this.zzXsJ = baseTransform;
        this.zzXSs = baseClip;
        this.zzZJT = brush;
        this.zzYnq = opacity;
    }

    final float zzYif() {
        return zzYnq;
    }

    final zzHK zzXZo() {
        // Starts from the parent's zzXZo result, or a new zzHK when there is no parent, applies
        // zzXsJ and caches the result, so it is built only once per object.
        if (zzWh0 == null) {
            zzWh0 = zzW8n != null ? zzW8n.zzXZo() : new zzHK();
            zzWh0.zzW3X(zzXsJ);
        }

        return zzWh0;
    }

    final zzYM1 zzMh() {
        if (zzZ1s == null) {
            // The clip follows the same pattern, starting from the parent's zzYVR().zzVUi().
            zzZ1s = zzW8n != null ? zzW8n.zzYVR().zzVUi() : new zzYM1();
            zzZ1s.zzYxS(zzXSs);
        }

        return zzZ1s;
    }

    final zzWLd zzWI5() {
        return zzW8n != null ? zzW8n.zzWI5() : null;
    }

    final zzY1k zzK() {
        return zzmq;
    }

    final zzX9L zzYyQ() {
        return zzW8n;
    }

    final zzWTB zzYq2() {
        return zzZJT;
    }
}
