/*
 * Reads a document from one stream and writes it as a DOCX package to another. The stream overload
 * parses the input into l0f, builds the lu model from it, and passes that model to the second
 * overload. That overload sets the NamespacesManager type, creates the ld package and an
 * OpenXmlDocumentWriter over it, and writes parts in a fixed order: body content first, then
 * numbering, styles, fonts, settings, web settings, core, app and content types. The package
 * reaches the output stream only at the end.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.doc.ml;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l23p.l0if;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l23p.ld;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l2t.lu;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l96p.l0f;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;

public class DocxConverter {
    public static void convert(Stream docStream, Stream docxStream) {
        l0f doc = new l0f();
        doc.lI(docStream);
        lu modelDoc = new lu();
        modelDoc.lj(doc);
        convert(modelDoc, docxStream);
    }

    public static void convert(lu modelDoc, Stream docxStream) {
        NamespacesManager.getInstance().setType(1);
        ld resultDocx = new ld();
        OpenXmlDocumentWriter writer = new OpenXmlDocumentWriter(resultDocx);
        (new Wdocument()).getBody().setHideWxSect(true);
        writer.lI(modelDoc);
        Wnumbering numbering = new Wnumbering();
        numbering.accept(modelDoc);
        writer.writeNumbering(numbering);
        Wstyles styles = new Wstyles();
        styles.accept(modelDoc);
        writer.writeStyles(styles);
        Wfonts fonts = new Wfonts();
        // Unlike numbering and styles, font collection also receives the writer, so the writer
        // must already exist and have processed the model.
        fonts.accept(modelDoc, writer);
        writer.writeFontTable(fonts);
        writer.writeSettings();
        writer.writeWebSettings();
        writer.writeCore();
        writer.writeApp(modelDoc.lj());
        writer.writeContentTypes();
        modelDoc.l0p();
        l0if.lI(resultDocx, false);
        // The package is saved to the output stream only after every part above has been added to
        // it.
        resultDocx.lI(docxStream);
    }
}
