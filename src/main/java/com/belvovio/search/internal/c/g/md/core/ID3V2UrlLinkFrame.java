/*
 * Stores a URL for a link frame and serialises it as the URL alone, encoded as ISO-8859-1, with no
 * encoding byte or terminator added.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ArrayHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/**
 * Represents URL link frame of the ID3 v2.x metadata.
 */
public final class ID3V2UrlLinkFrame extends ID3V2TagFrame
{
    public ID3V2UrlLinkFrame(String id, String url)
    {
        super(id);
        // The base constructor has already rejected ids whose length is not 4; this adds the
        // link-frame id check.
        if (!ID3V2FrameIdHelper.isUrlLinkFrameId(id))
        {
            throw new ArgumentException("URL link frame id must begin with 'W'. 'WXXX' frame is not supported by this class");
        }
        
        this.initialize(url);
    }
    
    // package-private
    ID3V2UrlLinkFrame(String url)
    {
        // Skips id setting and validation by going through the base no-argument constructor.
        this.initialize(url);
    }
    
    /**
     * Gets the actual URL to be linked to.
     */
    public final String getUrl()
    {
        return this.getValue("UrlValue").toClass(String.class);
    }
    
    @Override
    byte[] getDataBytes()
    {
        PropertyArrayList<Byte> buffer = new PropertyArrayList<Byte>();
        // The encoding is fixed here, unlike in text frames, because no encoding byte precedes the
        // URL.
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.encode(this.getUrl(), ID3V2EncodingType.Iso88591))));
        
        return ArrayUtils.toPrimitive(buffer.toArray(new Byte[] { }));
    }
    
    private void initialize(String url)
    {
        this.setValue("UrlValue", url);
    }
}
