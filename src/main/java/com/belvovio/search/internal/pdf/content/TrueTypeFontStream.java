/*
 * Font file stream filed under /FontFile2. Its encoder is created in writeBody from the stream
 * length and writes its output after the base-class body.
 */
package com.belvovio.search.internal.pdf.content;

class TrueTypeFontStream extends PdfStream
{
    TrueTypeFontStream(DocumentContext context)
    {
        super(context);
    }

    private FontStreamEncoder fontStream;

    @Override
    public void writeBody(CellEntry entry)
    {
        fontStream = new FontStreamEncoder(getDocument());
        fontStream.setInputLength((int) getStream().getLength());
        super.writeBody(entry);
        fontStream.writeTo(entry);
    }

    @Override
    void writeDictionary(CellEntry entry)
    {
        // fontStream is set only in writeBody, so this relies on writeBody having run first.
        entry.put("/Length1", fontStream.getEncodedLength());
    }

    @Override
    String getFontFileKey()
    {
        return "/FontFile2";
    }
}
