/*
 * Holds an id string for an XMP packet header and renders the header processing instruction as
 * text; the public constructor supplies a fixed id, while the package-private one accepts any
 * value.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.TextUtils;
import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.globalization.CultureInfo;

/**
 * XMP Header processing instruction. Optional. Used to mark the XMP metadata.
 *
 **/
public final class XmpHeaderPI implements IXmpType
{
    public XmpHeaderPI()
    {
        this("W5M0MpCehiHzreSzNTczkc9d");
    }

    XmpHeaderPI(String guid)
    {
        setGuid(guid);
    }

    private String guid;

    public final String getGuid()
    {
        return guid;
    }

    private void setGuid(String value)
    {
        guid = value;
    }


    @Override
    public final String getXmpRepresentation()
    {
        // Fills {0} with the instruction name and {1} with the fixed id, yielding an xpacket
        // instruction with an empty begin attribute.
        return TextUtils.format(CultureInfo.getInstance(), "<?{0} begin=\"\" id=\"{1}\"?>", "xpacket", "W5M0MpCehiHzreSzNTczkc9d");
    }
}
