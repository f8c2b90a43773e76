/*
 * Custom presentation metadata package for one slide, keeping its name, number and id under the
 * keys SlideName, SlideNumber and SlideId; the setters are package-private.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.belvovio.md.internal.vendor.office.ms.lang.TypeHelper;

public final class PresentationSlide extends CustomPackage {
    PresentationSlide() {
        super(MetadataType.Presentation);
    }

    public final String getName() {
        return getPropertyValue("SlideName").toClass(String.class);
    }

    final void setName(String value) {
        setValue("SlideName", value);
    }

    public final int getNumber() {
        // A missing number reads as 0.
        return getPropertyValue("SlideNumber").toClassOrDefault(0).intValue();
    }

    final void setNumber(int value) {
        setValue("SlideNumber", value);
    }

    public final long getSlideId() {
        // A missing id reads as 0L before the cast.
        return TypeHelper.castToLong(getPropertyValue("SlideId").toClassOrDefault(0L), 11);
    }

    final void setSlideId(long slideId) {
        setValue("SlideId", TypeHelper.castFromLong(slideId, 10));
    }
}
