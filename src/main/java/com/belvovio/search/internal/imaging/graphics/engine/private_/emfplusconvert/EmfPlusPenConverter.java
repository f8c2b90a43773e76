/*
 * Builds a drawing Pen from an EMF+ pen record. The pen's brush goes through EmfPlusBrushConverter
 * first, and the width is converted from the record's unit. Each optional attribute is then copied
 * only when the optional data exists and its bit in the pen flags is set. Custom start and end
 * caps are converted by convertLineCap, which dispatches on the cap type to either a path-based
 * CustomLineCap or an AdjustableArrowCap. Path-based caps reuse EmfPlusColorTableConverter for
 * their fill and line paths.
 */
package com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert;

import com.belvovio.search.internal.imaging.graphics.engine.private_.drawing.AdjustableArrowCap;
import com.belvovio.search.internal.imaging.graphics.engine.private_.drawing.CustomLineCap;
import com.belvovio.search.internal.c.a.t.private_.lt.PathCommand;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.AdjustableArrowCapData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.CustomLineCapData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.EmfPlusCustomLineCap;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.EmfPlusPen;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.PenData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.PenOptionalData;
import com.belvovio.search.internal.core.api.transform.private_.imagedraw.RenderUtils;
import com.belvovio.search.internal.c.a.t.private_.paint.Pen;

public class EmfPlusPenConverter
{
    public static Pen convertPen(EmfPlusPen penObject) {
        Pen pen = new Pen(EmfPlusBrushConverter.convertBrush(penObject.getBrush()));
        PenData penData = penObject.getPenData();
        float width = penData.getWidth();
        // The raw width from the record is passed through RenderUtils.convertUnit together with
        // the record's unit, and the pen receives the converted value, not the raw one.
        pen.setWidth((float) RenderUtils.convertUnit(penData.getUnit(), 2, (double) width));

        PenOptionalData extPenData = penData.getOptionalData();
        if (extPenData != null) {
            // Each flag bit below guards exactly one optional field, and the bits are tested
            // independently, so any combination is allowed. A field whose bit is clear is left at
            // the Pen's default; for example, flags 0x0006 set the start and end caps and nothing
            // else.
            int flags = penData.getFlags();

            if ((flags & 0x0001) > 0) {
                pen.setTransform(RecordHelper.toMatrix(extPenData.getTransform()));
            }
            if ((flags & 0x0002) > 0) {
                pen.setStartCap(extPenData.getStartCap());
            }
            if ((flags & 0x0004) > 0) {
                pen.setEndCap(extPenData.getEndCap());
            }
            if ((flags & 0x0008) > 0) {
                pen.setLineJoin(extPenData.getJoin());
            }
            if ((flags & 0x0010) > 0) {
                pen.setMiterLimit(extPenData.getMiterLimit());
            }
            if ((flags & 0x0020) > 0) {
                pen.setDashStyle(extPenData.getDashStyle());
            }
            if ((flags & 0x0040) > 0) {
                pen.setDashCap(extPenData.getDashCap());
            }
            if ((flags & 0x0080) > 0) {
                pen.setAlignment(extPenData.getAlignment());
            }
            if ((flags & 0x0100) > 0) {
                // The dash pattern, compound array and custom caps read nested objects. When their
                // bits are set, those nested parts must be present or the call fails with a
                // NullPointerException.
                pen.setDashPattern(extPenData.getDashedLineData().getDashLengths());
            }
            if ((flags & 0x0200) > 0) {
                pen.setDashOffset(extPenData.getDashOffset());
            }
            if ((flags & 0x0400) > 0) {
                pen.setCompoundArray(extPenData.getCompoundLineData().getCompoundValues());
            }
            if ((flags & 0x0800) > 0) {
                pen.setCustomStartCap(convertLineCap(extPenData.getCustomStartCapData().getCustomStartCap()));
            }
            if ((flags & 0x1000) > 0) {
                pen.setCustomEndCap(convertLineCap(extPenData.getCustomEndCapData().getCustomEndCap()));
            }
        }

        return pen;
    }

    private static CustomLineCap convertLineCap(EmfPlusCustomLineCap targetCap) {
        // Only types 0 and 1 are handled; any other type value falls out of the switch to the
        // exception, which carries the type in its message.
        switch (targetCap.getType()) {
            case 0://CustomLineCapTypeDefault:
                return convertCustomLineCap((CustomLineCapData) targetCap.getData());
            case 1://CustomLineCapTypeAdjustableArrow:
                return convertAdjustableLineCap((AdjustableArrowCapData) targetCap.getData());
        }

        throw new IllegalArgumentException("Unexpected type of CustomLineCap: " + targetCap.getType());
    }

    private static CustomLineCap convertCustomLineCap(CustomLineCapData capData) {

        // Each of the two paths is null unless the optional data and its fill or line part are
        // present, so a cap may have a fill path, a line path, both or neither.
        final PathCommand fillPath = capData.getOptionalData() != null && capData.getOptionalData().getFillData() != null ? EmfPlusColorTableConverter.convertPalette(capData.getOptionalData().getFillData().getFillPath()) : null;
        final PathCommand linePath = capData.getOptionalData() != null && capData.getOptionalData().getLineData() != null ? EmfPlusColorTableConverter.convertPalette(capData.getOptionalData().getLineData().getLinePath()) : null;
        CustomLineCap cap = new CustomLineCap(fillPath, linePath);

        cap.setBaseCap(capData.getBaseCap());
        cap.setBaseInset(capData.getBaseInset());
        cap.setStrokeCaps(capData.getStrokeStartCap(), capData.getStrokeEndCap());
        cap.setStrokeJoin(capData.getStrokeJoin());
        cap.setWidthScale(capData.getWidthScale());

        return cap;
    }

    private static AdjustableArrowCap convertAdjustableLineCap(AdjustableArrowCapData capData) {
        // The arrow's width, height and filled flag go to the constructor, and the middle inset
        // and stroke settings are applied afterwards.
        AdjustableArrowCap cap = new AdjustableArrowCap(capData.getWidth(), capData.getHeight(), capData.isFilled());
        cap.setMiddleInset(capData.getMiddleInset());
        cap.setStrokeCaps(capData.getStrokeStartCap(), capData.getStrokeEndCap());
        cap.setStrokeJoin(capData.getStrokeJoin());
        cap.setWidthScale(capData.getWidthScale());
        cap.setWidthScale(capData.getWidthScale());
        return cap;
    }
}
