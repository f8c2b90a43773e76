/*
 * Exposes TimeZone, TimeZoneCity and DaylightSavings as int getters and package-private setters,
 * keyed by the names registered in Cr2TimeInfoIndex. Unlike the sensor and shot packages, it
 * converts values with plain casts instead of c.z and c.C.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;

/**
 Package of Canon CR2 TimeInfo data.
 */
public final class Cr2TimeInfoPackage extends RawDictionaryBasePackage {
    @Override
    f<PropertyDescriptor> createDescriptorList() {
        return new Cr2TimeInfoDescriptorFactory().getDescriptors();
    }

    /**
     Time zone.
     */
    public final int getTimeZone() {
        // The stored long is narrowed to int, which keeps only its low 32 bits; for example,
        // 4294967297L reads as 1. The 0L argument is the fallback value.
        return (int) (long) getPropertyValue("TimeZone").getValueOrDefault(0L);
    }

    /**
     Time zone.
     */
    final void setTimeZone(int value) {
        setValue("TimeZone", (long) value);
    }

    /**
     City of time zone.
     */
    public final int getTimeZoneCity() {
        return (int) (long) getPropertyValue("TimeZoneCity").getValueOrDefault(0L);
    }

    /**
     City of time zone.
     */
    final void setTimeZoneCity(int value) {
        setValue("TimeZoneCity", (long) value);
    }

    /**
     Daylight savings.
     */
    public final int getDaylightSavings() {
        return (int) (long) getPropertyValue("DaylightSavings").getValueOrDefault(0L);
    }

    /**
     Daylight savings.
     */
    final void setDaylightSavings(int value) {
        setValue("DaylightSavings", (long) value);
    }
}
