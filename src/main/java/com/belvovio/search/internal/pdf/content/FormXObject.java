/*
 * Describes a form XObject. Its dictionary adds the XObject type, Form subtype, form type 1, the
 * bounding box, an optional matrix and the document fonts as /Resources. Its body writes the
 * content bytes before the base-class body, so setContent must be called before writeBody.
 */
package com.belvovio.search.internal.pdf.content;

import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.core.lib.runtime.system.io.ByteStream;

class FormXObject extends PdfObject
{
    public FormXObject(DocumentContext context)
    {
        super(context);
    }

    /**
     * Final and filled in place by copyBBox, so a reference obtained from getBBox keeps seeing
     * later updates.
     */
    private final RectangleF bbox = RectangleF.EMPTY.Clone();
    private AffineMatrix matrix;

    @Override
    void writeDictionary(CellEntry entry)
    {
        super.writeDictionary(entry);
        entry.put("/Type", "/XObject");
        entry.put("/Subtype", "/Form");
        entry.add("/FormType", 1);
        entry.add("/BBox", bbox);

        if (matrix != null)
            entry.add("/Matrix", matrix);

        context.getFonts().writeTo(entry, "/Resources");
    }

    private ByteStream content;

    @Override
    public void writeBody(CellEntry entry)
    {
        writeData(content.getBuffer(), 0, (int) content.getLength());
        super.writeBody(entry);
    }

    RectangleF getBBox()
    {
        return bbox;
    }

    void copyBBox(RectangleF rect)
    {
        rect.CopyTo(bbox);
    }

    ByteStream getContent()
    {
        return content;
    }

    void setContent(ByteStream content)
    {
        this.content = content;
    }
}
