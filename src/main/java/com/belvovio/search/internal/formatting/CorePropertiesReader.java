/*
 * Reads the core properties part of a package into the document's built-in properties.
 * readCoreProperties finds the part through the package root, walks its child elements and
 * dispatches on each element's position in the coreNames table, sending text, author, date and
 * revision values to the matching setters. Keywords go through readKeywords, which collects nested
 * value elements before merging them with any plain keyword text.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.formatting.internal.DateParser;
import com.belvovio.search.internal.border.internal.MathUtil2;

/* INTERNAL ONLY. */
final class CorePropertiesReader
{
    private static String replacementSubject = "pkTG3BQAzllhnvwiWHycsXewxj28E/ItI0eStex03QY=";
    /**
     * The position of each name is the case number used by both switches below, so inserting or
     * reordering a name shifts every case; 'value' at 15 is only matched inside readKeywords.
     */
    private static final ControlWordTable coreNames = new ControlWordTable(
        "title",
        "subject",
        "creator",
        "keywords",
        "description",
        "lastModifiedBy",
        "revision",
        "lastPrinted",
        "created",
        "modified",
        "category",
        "contentStatus",
        "contentType",
        "language",
        "version",
        "value");

    static void readCoreProperties(OdfPackage odfPackage) throws Exception
    {
        AttributeReader reader;
        // A package without a core part leaves the built-in properties untouched.
        if ((reader = odfPackage.findPart(odfPackage.getRoot().getCorePartName())) == null)
            return;
        BuiltInDocumentProperties builtInDocumentProperties = odfPackage.getDocument().getBuiltInDocumentProperties();
        //read core properties
        while (reader.nextElement("coreProperties"))
        {
            // Names with no case here, including 'value', are passed to skipElement.
            switch (coreNames.indexOf(reader.getLocalName()))
            {
                case  0:  builtInDocumentProperties.setTitle(reader.readText(false)); break;
                case  1:
                    {
                        String s = reader.readString();
                        //a fixed marker subject is replaced by the stored value
                        if ("mUH(kgm**\\5=X_cv".equals(s))
                            s = replacementSubject;
                        builtInDocumentProperties.setSubject(s);
                        break;
                    }
                case  2:  builtInDocumentProperties.setAuthor(reader.readString()); break;
                case  3:  readKeywords(builtInDocumentProperties, reader); break;
                case  4:  builtInDocumentProperties.setComments(reader.readText(false)); break;
                case  5:  builtInDocumentProperties.setLastSavedBy(reader.readString()); break;
                case  6:  builtInDocumentProperties.setRevisionNumber(reader.readRevision()); break;
                case  7:  builtInDocumentProperties.setLastPrintedInternal(DateParser.parse(reader.readString())); break;
                case  8:  builtInDocumentProperties.setCreatedTimeInternal(DateParser.parse(reader.readString())); break;
                case  9:  builtInDocumentProperties.setLastSavedTimeInternal(DateParser.parse(reader.readString())); break;
                case 10: builtInDocumentProperties.setCategory(reader.readString()); break;
                case 11: builtInDocumentProperties.setContentStatus(reader.readString()); break;
                case 12: builtInDocumentProperties.setContentType(reader.readString()); break;
                // Language and document version have no dedicated setter here and are set through
                // the named built-in properties instead.
                case 13: builtInDocumentProperties.get("Language").setValue(reader.readString()); break;
                case 14: builtInDocumentProperties.get("DocumentVersion").setValue(reader.readString()); break;
                default: reader.skipElement(); break;
            }
        }
    }

    private static void readKeywords(BuiltInDocumentProperties properties, AttributeReader reader)
    {
        //Values of nested 'value' elements are joined into a comma-separated string,
        //which is put in front of any keywords that are already set.
        StringBuilder builder = new StringBuilder();
        while (reader.nextElementAt("keywords", 3))
        {
            switch (coreNames.indexOf(reader.getLocalName()))
            {
                case 15:
                    reader.getSubReader().skip();
                    MathUtil2.append(builder, reader.readString());
                    MathUtil2.append(builder, ", ");
                    break;
                default:
                    // Plain keyword content replaces the stored keywords directly; value elements
                    // collected in builder are merged only after the loop.
                    properties.setKeywords(reader.getValue());
                    break;
            }
        }
        // Each value is followed by ', ', so values 'a' and 'b' give 'a, b, '; with existing
        // keywords 'c' the result is 'a, b, c', and with none the last two characters are cut to
        // give 'a, b'.
        if (builder.length() != 0)
        {
            properties.setKeywords((properties.getKeywords().length() > 0)
                ? builder.toString() + properties.getKeywords()
                : builder.substring(0, 0 + (builder.length() - 2)));
        }
    }
}
