/*
 * Exposes a fixed set of autofocus-info entries of a raw key/value package as typed int
 * properties, each backed by one string key. Every getter looks up its key with getValue2,
 * substitutes 0L when nothing is stored, and converts the result through TypeHelper.toInt. Every
 * setter converts the int with TypeHelper.fromInt and stores it under the same key. Setters are
 * package-private, so only code in this package writes the values, while reads are public. Unlike
 * the sibling packages, it does not override createDescriptorList, so it uses whatever descriptor
 * list the base class supplies.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.bundled.runtime.ms.conversion.TypeHelper;

// Values are stored converted with type code 8 and read back as int with type code 11.
public final class Cr2AFInfoPackage extends RawDictionaryBasePackage {
    /**
     * A missing key reads as the conversion of 0L, so callers cannot tell an absent entry from a
     * stored zero.
     */
    public final int getNumAFPoints() {
        return TypeHelper.toInt(getValue2("NumAFPoints").getValueOrDefault(0L),11);
    }

    /**
     * Each getter and setter pair must use the identical key string; if the two differ, writes
     * land under one key while the getter keeps returning the default for the other.
     */
    final void setNumAFPoints(int value) {
        setValue("NumAFPoints", TypeHelper.fromInt(value,8));
    }

    public final int getValidAFPoints() {
        return TypeHelper.toInt(getValue2("ValidAFPoints").getValueOrDefault(0L),11);
    }

    final void setValidAFPoints(int value) {
        setValue("ValidAFPoints", TypeHelper.fromInt(value,8));
    }

    public final int getCanonImageWidth() {
        return TypeHelper.toInt(getValue2("CanonImageWidth").getValueOrDefault(0L),11);
    }

    final void setCanonImageWidth(int value) {
        setValue("CanonImageWidth", TypeHelper.fromInt(value,8));
    }

    public final int getCanonImageHeight() {
        return TypeHelper.toInt(getValue2("CanonImageHeight").getValueOrDefault(0L),11);
    }

    final void setCanonImageHeight(int value) {
        setValue("CanonImageHeight", TypeHelper.fromInt(value,8));
    }

    public final int getAFImageWidth() {
        return TypeHelper.toInt(getValue2("AFImageWidth").getValueOrDefault(0L),11);
    }

    final void setAFImageWidth(int value) {
        setValue("AFImageWidth", TypeHelper.fromInt(value,8));
    }

    public final int getAFImageHeight() {
        return TypeHelper.toInt(getValue2("AFImageHeight").getValueOrDefault(0L),11);
    }

    final void setAFImageHeight(int value) {
        setValue("AFImageHeight", TypeHelper.fromInt(value,8));
    }

    public final int getAFAreaWidth() {
        return TypeHelper.toInt(getValue2("AFAreaWidth").getValueOrDefault(0L),11);
    }

    final void setAFAreaWidth(int value) {
        setValue("AFAreaWidth", TypeHelper.fromInt(value,8));
    }

    public final int getAFAreaHeight() {
        return TypeHelper.toInt(getValue2("AFAreaHeight").getValueOrDefault(0L),11);
    }

    final void setAFAreaHeight(int value) {
        setValue("AFAreaHeight", TypeHelper.fromInt(value,8));
    }

    /**
     * AFAreaXPositions and AFAreaYPositions each hold a single int here, not a list of positions.
     */
    public final int getAFAreaXPositions() {
        return TypeHelper.toInt(getValue2("AFAreaXPositions").getValueOrDefault(0L),11);
    }

    final void setAFAreaXPositions(int value) {
        setValue("AFAreaXPositions", TypeHelper.fromInt(value,8));
    }

    public final int getAFAreaYPositions() {
        return TypeHelper.toInt(getValue2("AFAreaYPositions").getValueOrDefault(0L),11);
    }

    final void setAFAreaYPositions(int value) {
        setValue("AFAreaYPositions", TypeHelper.fromInt(value,8));
    }

    public final int getAFPointsInFocus() {
        return TypeHelper.toInt(getValue2("AFPointsInFocus").getValueOrDefault(0L),11);
    }

    final void setAFPointsInFocus(int value) {
        setValue("AFPointsInFocus", TypeHelper.fromInt(value,8));
    }

    /**
     * PrimaryAFPointAFInfo and PrimaryAFPoint are separate keys, so writing one leaves the other
     * unchanged.
     */
    public final int getPrimaryAFPointAFInfo() {
        return TypeHelper.toInt(getValue2("PrimaryAFPointAFInfo").getValueOrDefault(0L),11);
    }

    final void setPrimaryAFPointAFInfo(int value) {
        setValue("PrimaryAFPointAFInfo", TypeHelper.fromInt(value,8));
    }

    public final int getPrimaryAFPoint() {
        return TypeHelper.toInt(getValue2("PrimaryAFPoint").getValueOrDefault(0L),11);
    }

    final void setPrimaryAFPoint(int value) {
        setValue("PrimaryAFPoint", TypeHelper.fromInt(value,8));
    }

}
