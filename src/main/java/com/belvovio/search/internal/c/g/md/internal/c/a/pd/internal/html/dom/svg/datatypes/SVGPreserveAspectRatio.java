/*
 * Holds the two codes of an SVG preserveAspectRatio value, an alignment from 1 to 10 and a
 * meet-or-slice choice of 1 or 2, behind DOM properties. Each setter throws when the object is
 * read-only, silently ignores codes outside its range, and calls setField only when the stored
 * code actually changes. deepClone copies both codes into a new object.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPreserveAspectRatio")
public class SVGPreserveAspectRatio extends SVGValueType {
    /**
     * Alignment codes; 0 marks an unknown value and is rejected by setAlign.
     */
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_UNKNOWN")
    public static final int SVG_PRESERVEASPECTRATIO_UNKNOWN = 0x0000;
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_NONE")
    public static final int SVG_PRESERVEASPECTRATIO_NONE = 0x0001;
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMINYMIN")
    public static final int SVG_PRESERVEASPECTRATIO_XMINYMIN = 0x0002;
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMIDYMIN")
    public static final int SVG_PRESERVEASPECTRATIO_XMIDYMIN = 0x0003;
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMAXYMIN")
    public static final int SVG_PRESERVEASPECTRATIO_XMAXYMIN = 0x0004;
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMINYMID")
    public static final int SVG_PRESERVEASPECTRATIO_XMINYMID = 0x0005;
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMIDYMID")
    public static final int SVG_PRESERVEASPECTRATIO_XMIDYMID = 0x0006;
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMAXYMID")
    public static final int SVG_PRESERVEASPECTRATIO_XMAXYMID = 0x0007;
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMINYMAX")
    public static final int SVG_PRESERVEASPECTRATIO_XMINYMAX = 0x0008;
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMIDYMAX")
    public static final int SVG_PRESERVEASPECTRATIO_XMIDYMAX = 0x0009;
    @DOMNameAttribute(name = "SVG_PRESERVEASPECTRATIO_XMAXYMAX")
    public static final int SVG_PRESERVEASPECTRATIO_XMAXYMAX = 0x000A;

    /**
     * Meet-or-slice codes, with 0 likewise rejected by setMeetOrSlice.
     */
    @DOMNameAttribute(name = "SVG_MEETORSLICE_UNKNOWN")
    public static final int SVG_MEETORSLICE_UNKNOWN = 0x0000;
    @DOMNameAttribute(name = "SVG_MEETORSLICE_MEET")
    public static final int SVG_MEETORSLICE_MEET = 0x0001;
    @DOMNameAttribute(name = "SVG_MEETORSLICE_SLICE")
    public static final int SVG_MEETORSLICE_SLICE = 0x0002;

    private int meetOrSlice;
    private int align;

    /**
     * Both codes are stored as given; the range checks are made only in the setters.
     */
    public SVGPreserveAspectRatio(int align, int meetOrSlice){
        this.align = align;
        this.meetOrSlice = meetOrSlice;
    }

    @DOMNameAttribute(name = "align")
    public int getAlign() {
        return align;
    }

    @DOMNameAttribute(name = "align")
    public void setAlign(int value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        // Only the low 16 bits are compared with the top code: 11 gives 11 > 10 and is ignored, -1
        // masks to 65535 and is ignored, while 0x10005 masks to 5, passes, and is stored unmasked.
        if(value == SVG_PRESERVEASPECTRATIO_UNKNOWN ||
                (value & 0xFFFF) > SVG_PRESERVEASPECTRATIO_XMAXYMAX){
            return;
        }

        if(!ObjectUtil.areEqual(align, value)){
            align = value;
            setField("Align");
        }
    }

    @DOMNameAttribute(name = "meetOrSlice")
    public int getMeetOrSlice() {
        return meetOrSlice;
    }

    @DOMNameAttribute(name = "meetOrSlice")
    public void setMeetOrSlice(int value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        // Same rule with SLICE (2) as the limit: 3 is ignored, 1 and 2 are accepted, and 0 is
        // ignored before the mask is applied.
        if(value == SVG_MEETORSLICE_UNKNOWN ||
                (value & 0xFFFF) > SVG_MEETORSLICE_SLICE){
            return;
        }

        // Setting MEET when MEET is already stored does not reach setField.
        if(!ObjectUtil.areEqual(meetOrSlice, value)){
            meetOrSlice = value;
            setField("MeetOrSlice");
        }
    }

    @Override
    public Object deepClone() {
        // The copy gets the same two codes and is otherwise independent of this object.
        return new SVGPreserveAspectRatio(align, meetOrSlice);
    }
}
