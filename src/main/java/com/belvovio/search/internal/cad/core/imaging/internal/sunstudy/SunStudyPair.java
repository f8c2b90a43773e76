/*
 * Holds two string tags, both built with the same number 90, so the getters are the only way to
 * tell the first tag of a pair from the second. SunStudy keeps these in its solid list.
 */
package com.belvovio.search.internal.cad.core.imaging.internal.sunstudy;

import com.belvovio.search.internal.cad.core.imaging.internal.tags.DwgString;

public class SunStudyPair {

    private DwgString flagA;
    private DwgString flagB;

    public SunStudyPair() {
        flagA = new DwgString(90);
        flagB = new DwgString(90);
    }

    public final DwgString getFlagA() {
        return flagA;
    }

    public final DwgString getFlagB() {
        return flagB;
    }
}
