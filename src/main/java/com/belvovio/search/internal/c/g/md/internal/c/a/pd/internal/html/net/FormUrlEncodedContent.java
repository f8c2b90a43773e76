/*
 * Turns name/value pairs into a form-urlencoded body. Each name and value is escaped, pairs are
 * joined as name=value with '&' between them, and the text becomes bytes through
 * DEFAULT_HTTP_ENCODING before ByteArrayContent receives it. The constructor then sets the header
 * value application/x-www-form-urlencoded.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.validation.Preconditions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Uri;

import java.util.Iterator;

/**
 * Represents URL-encoded form content.
 */
public class FormUrlEncodedContent extends ByteArrayContent
{
    public FormUrlEncodedContent(IEnumerable2<KeyValuePair<String, String>> nameValueCollection)
    {
        // The body is built in a static helper because it must exist before the superclass
        // constructor runs. A null collection therefore fails in Preconditions before any Content
        // state is set up.
        super(getContentByteArray(nameValueCollection));

        getHeaders().setByHttpRequestHeader(12, "application/x-www-form-urlencoded");
    }

    private static byte[] getContentByteArray(IEnumerable2<KeyValuePair<String, String>> nameValueCollection)
    {
        Preconditions.notNull(nameValueCollection, "nameValueCollection");

        TextBuilder b = new TextBuilder();
        Iterator iterator = nameValueCollection.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                // The separator goes before every pair except the first. Each pair adds at least
                // '=', so the builder is never empty after the first pair, even when name and
                // value are both empty.
                if (b.length() > 0)
                {
                    b.append('&');
                }
                b.append(encode((String) pair.getKey()));
                b.append('=');
                b.append(encode((String) pair.getValue()));
            }
        }
        finally
        {
            if (CastUtil.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        return DEFAULT_HTTP_ENCODING.getBytes(b.toString());
    }

    private static String encode(String data)
    {
        // A null name or value is encoded as the empty string, and every %20 in the escaped text
        // becomes +. If a space escapes to %20, the pairs (q, "a b") and (page, null) give
        // "q=a+b&page=".
        data = data == null ? NullValue.Empty : data;
        return NullValue.replace(Uri.escapeDataString(data), "%20", "+");
    }
}
