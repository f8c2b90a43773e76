/*
 * Supplies the zzXd5 hooks for a node obtained from zzX6w and cast to zzYwq, using the properties
 * of its containing zzWDM to decide which int to report and which reference to pass on. zzXh4
 * gives the paginator's zzYxS either the node's own zzXh4 result or its zzZhj successor. zzWj
 * compares the zzpz reached from this node with the one reached from zzXJ7.
 */
package com.belvovio.search.internal.formatting;

final class zz08 extends zzXd5 {
    @Override
    final int zzYzM() {
        return 512;
    }

    @Override
    final int zzWnS() throws Exception {
        zzYwq noteRef = (zzYwq) zzX6w();
        // The zzYSW value is used only when it is present and the section's zzVOQ is anything but
        // 1; otherwise zzYOk supplies the result.
        if (noteRef.zzYSW() != null) {
            zzWDM section = (zzWDM) ((zzYwq) (noteRef)).zzZUl();
            if (((zzYwL) section.zzYjN()).zzVOQ() != 1) {
                return noteRef.zzYSW().zzXrQ();
            }
        }
        return noteRef.zzYOk();
    }

    @Override
    final int zzWkR() throws Exception {
        return zzX6w().zzWkR();
    }

    @Override
    final zz2u zzXh4() throws Exception {
        zzYVX paginator = (zzYVX) zzZUl();

        boolean resolveInternalContent = false;
        zzYwq noteRef = (zzYwq) zzX6w();
        zzWDM section = (zzWDM) ((zzYwq) (noteRef)).zzZUl();
        zzYwL sectionProperties = (zzYwL) section.zzYjN();

        zzYwq nextNoteRef = noteRef.zzZhj();

        // When zzUj is 0, a missing zzZ3S together with endnotes that are not suppressed selects
        // the node's own zzXh4.
        if (sectionProperties.zzUj() == 0) {
            if ((zzYwq) ((noteRef.zzZ3S())) == null && !sectionProperties.getSuppressEndnotes()) {
                resolveInternalContent = true;
            }
        }
        // A true zzWx9 selects it as well, whatever the section properties are.
        if (!resolveInternalContent && noteRef.zzWx9()) {
            resolveInternalContent = true;
        }

        zzYwq nextRef = resolveInternalContent ? (zzYwq) noteRef.zzXh4() : nextNoteRef;

        return paginator.zzYxS(nextRef, true);
    }

    @Override
    protected final int zzyU() {
        return 15;
    }

    @Override
    protected final int zzWZt() {
        return 16;
    }

    @Override
    protected final int zzXji() {
        return 17;
    }

    @Override
    protected final boolean zzWj() {
        // The emptiness check does not affect the result.
        if (zzXJ7() != null) {
            ((zz2u) zzXJ7()).isEmpty();
        }
        if (zzXJ7() == null)
            return false;

        zzpz thisDocument = zzX6w().zzZUl().zzYmy();
        zzpz anotherDocument = ((zz2u) zzXJ7()).zzX6w().zzZUl().zzYmy();
        // This is a reference comparison, so two distinct zzpz objects give false even if they are
        // equal.
        return thisDocument == anotherDocument;
    }
}
