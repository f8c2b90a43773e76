/*
 * A font file stream whose dictionary carries only the /Subtype name given at construction, filed
 * under the /FontFile3 key.
 */
package com.belvovio.search.internal.pdf.content;

class FontFile3Stream extends PdfStream
{
    FontFile3Stream(DocumentContext context, String subtype)
    {
        super(context);
        this.subtype = subtype;
    }

    private final String subtype;

    @Override
    void writeDictionary(CellEntry entry)
    {
        entry.put("/Subtype", subtype);
    }

    @Override
    String getFontFileKey()
    {
        return "/FontFile3";
    }
}
