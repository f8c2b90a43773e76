/*
 * Wraps a part's header map for multipart reading, storing it directly or passing it with
 * character validators to the base class, and owns one replaceable content stream.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.core.platform.runtime.framework.system.collections.generic.ObjectList;
import com.belvovio.shaded.core.platform.runtime.framework.system.exceptions.ArgumentNullException;
import com.belvovio.shaded.core.platform.runtime.framework.system.io.Stream;

class MultipartPartReader extends BaseMultipartReader
{
    MultipartPartReader(OrderedMultiValueMap headers)
    {
        if (headers == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        this.headers = headers;
        // A content type with the compared media type but an empty boundary switches the part to
        // non-multipart.
        if (getContentType() != null
                && StringHelper.areEqual(getContentType().getMediaType(), StringDecoder.decode(new byte[]{})))
        {
            if (StringHelper.isNullOrEmpty(getContentType().getBoundary()))
            {
                super.setMultipart(false);
            }
        }
    }
    MultipartPartReader(OrderedMultiValueMap headers, ObjectList<CharValidator> allowed)
    {
        super(headers, allowed);
    }

    final void setStream(Stream value)
    {
        // Closing the old stream first keeps at most one stream open here; passing null only
        // closes the current one.
        if (contentStream != null)
        {
            contentStream.close();
            contentStream = null;
        }
        contentStream = value;
    }
}
