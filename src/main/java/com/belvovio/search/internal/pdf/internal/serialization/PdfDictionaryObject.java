/*
 * Wraps a PDF dictionary that is built either from an existing key/value map or from dictionary
 * source text. The text constructor encodes the text as Windows-1251 bytes, parses them with
 * DictAccess and copies each parsed entry into the inherited item store through setItem, keeping
 * the text as well. getBytes then returns that kept text, while map-built objects fall through to
 * the inherited serializer.
 */
package com.belvovio.search.internal.pdf.internal.serialization;

import com.belvovio.search.internal.shaded.lib.imaging.internal.charsets.EncodingFactory;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.ByteStream;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.DictAccess;
import com.belvovio.search.internal.shaded.lib.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.lib.imaging.system.Disposable;
import com.belvovio.search.internal.shaded.lib.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.shaded.lib.imaging.system.collections.Generic.DictionaryEntry;

import java.util.Iterator;

public class PdfDictionaryObject extends PdfObject
{
    /**
     * Set once by each constructor; getBytes checks it to choose between the kept text and the
     * inherited serialization.
     */
    private final boolean isRawText;
    private String rawText;

    public PdfDictionaryObject(Dictionary2<String, Object> dict)
    {
        super(dict);
        this.isRawText = false;
    }
    
    public PdfDictionaryObject(String dictText)
    {
        super();
        isRawText = true;
        this.rawText = dictText;
        ByteStream stream = new ByteStream(EncodingFactory.getEncoding("Windows-1251").getBytes(rawText));
        DictAccess da = new DictAccess(stream);
        // The parser's result is cast without a check, so the text must parse to a Dictionary2
        // keyed by strings.
        Dictionary2<String, Object> map = (Dictionary2<String, Object>)da.parse();
        Iterator iter = map.entryIterator();
        try
        {
            while (iter.hasNext())
            {
                DictionaryEntry entry = (DictionaryEntry)iter.next();
                setItem((String)entry.getKey(), entry.getValue());
            }
        }
        finally
        {
            // The iterator is disposed even when setItem throws, but only if it implements
            // Disposable.
            if (TypeUtils.canCast(iter, Disposable.class))
            {
                ((Disposable)iter).dispose();
            }
        }        
    }

    @Override
    public byte[] getBytes(int tabLevel)
    {
        // text given at construction is written back unchanged
        if (isRawText)
        {
            // tabLevel is ignored on this path, so raw text is not re-indented when nested.
            return EncodingFactory.getEncoding("Windows-1251").getBytes(rawText);
        }
        else
        {
            return super.getBytes(tabLevel);
        }
    }    
}
