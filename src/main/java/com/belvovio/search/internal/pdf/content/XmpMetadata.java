/*
 * When the object is written, builds an XMP metadata packet from the context's DocumentInfo,
 * appends its UTF-8 bytes to the stream data, and then lets StreamObject write the stream.
 * writeDictionary marks that stream's dictionary as XML metadata. The packet has one
 * rdf:Description for the xmp dates and tool, one for the Dublin Core fields, one for the PDF
 * keywords and producer, and, only for PDF/A output, one for pdfaid.
 */
package com.belvovio.search.internal.pdf.content;

import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.core.api.imaging.internal.info.DataUtils;
import com.belvovio.search.internal.core.api.imaging.internal.info.DocumentInfo;

public class XmpMetadata extends StreamObject {

    @Override
    public void write(CellEntry writer) {
        // the begin attribute carries the UTF-8 byte order mark
        final String xmlHeader = StringHelper
                .format("<?xpacket begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n",
                        new Object[]{Encoding.getUTF8().getString(new byte[]{ -17, -69, -65 })});

        final DocumentInfo info = context.getDocumentInfo();

        // Because tag returns an empty string for empty content, an absent field drops out. A
        // description whose fields are all empty disappears as well.
        final String xmp = tag("rdf:Description", "rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"", StringHelper.concat(new String[]{
                tag("xmp:CreateDate", info.getCreationDate()),
                tag("xmp:ModifyDate", info.getModificationDate()),
                tag("xmp:CreatorTool", escapeXml(info.getCreator()))}));

        // dc:format is always present, so this block is never empty. When the title is empty, the
        // rdf:li, rdf:Alt and dc:title tags all collapse to nothing.
        final String dc = tag("rdf:Description", "rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"", StringHelper.concat(new String[]{
                tag("dc:format", "application/pdf"),
                tag("dc:title", tag("rdf:Alt", tag("rdf:li", "xml:lang=\"x-default\"", escapeXml(info.getTitle())))),
                tag("dc:creator", tag("rdf:Seq", tag("rdf:li", escapeXml(info.getAuthor())))),
                tag("dc:description", tag("rdf:Alt", tag("rdf:li", "xml:lang=\"x-default\"", escapeXml(info.getSubject()))))}));

        final String pdf = tag("rdf:Description", "rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"", StringHelper.concat(new String[]{
                tag("pdf:Keywords", escapeXml(info.getKeywords())),
                tag("pdf:Producer", escapeXml(info.getProducer()))}));

        // The part is written as 1 for both levels, while pdfaPart gives conformance A for level 1
        // and B for level 2.
        final String pdfa = context.isPdfA() ?
                tag("rdf:Description", "rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"", StringHelper.concat(new String[]{
                        tag("pdfaid:part", "1"),
                        tag("pdfaid:conformance", pdfaPart(context.getSettings().getComplianceLevel()))})) :
                StringHelper.EMPTY;

        final String rdf = tag("rdf:RDF", "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"", StringHelper.concat(new String[]{xmp, dc, pdf, pdfa}));

        final String xpacket = StringHelper.concat(new String[]{xmlHeader, tag("x:xmpmeta", "xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"PDFNet\"", rdf), "<?xpacket end=\"w\"?>\n"});
        final byte[] buffer = Encoding.getUTF8().getBytes(xpacket);
        appendData(buffer,0, buffer.length);
        super.write(writer);
    }

    public XmpMetadata(DocumentContext context) {super(context);}

    /**
     * This is called only under isPdfA, which admits only levels 1 and 2, so write never reaches
     * the exception branch.
     */
    private static String pdfaPart(int level) {
        switch (level) {
            case 1:
                return "A";
            case 2:
                return "B";
            default:
                throw new ArgumentException("compliance");
        }
    }

    // returns an empty string when there is no value to write
    static String tag(String n, String attrs, String v) {
        if (!DataUtils.isNotEmpty(v)) {
            return StringHelper.EMPTY;
        }
        // Content that starts with < or ends with > is put on its own lines, so nested tags stack
        // line by line. For example, tag("dc:format", "application/pdf") yields
        // <dc:format>application/pdf</dc:format> followed by a newline.
        return StringHelper.concat(new String[]{"<", n, attrs.length() == 0 ? StringHelper.EMPTY : StringHelper.concat(new String[]{" ", attrs}), ">", (StringHelper.startsWith(v, "<") ? "\n" : StringHelper.EMPTY), v, (StringHelper.endsWith(v, ">") ? "\n" : StringHelper.EMPTY), "</", n, ">\n"});
    }

    static String tag(String n, String v) {return tag(n, StringHelper.EMPTY, v);}

    /**
     * A date equal to DateTime.MIN_VALUE yields an empty string, so the element is left out; other
     * dates are formatted with the "s" pattern and followed by Z.
     */
    static String tag(String n, DateTime v) {return DateTime.areEqual(v, DateTime.MIN_VALUE) ? StringHelper.EMPTY : tag(n, StringHelper.EMPTY, StringHelper.concat(new String[]{v.toString("s"), "Z"}));}

    private static String escapeXml(String str) {
        if (!DataUtils.isNotEmpty(str)) {
            // Empty input is returned unchanged, and tag then leaves the element out.
            return str;

        }
        // "&" must be replaced first, or the "&" inside the later "&lt;" and "&gt;" would be
        // escaped again.
        str = StringHelper.replace(str, "&", "&amp;");
        str = StringHelper.replace(str, "<", "&lt;");
        str = StringHelper.replace(str, ">", "&gt;");

        return str;
    }

    @Override
    void writeDictionary(CellEntry writer) {
        writer.writeEntry("/Type", "/Metadata");
        writer.writeEntry("/Subtype", "/XML");
    }
}
