/*
 * Writes a DrawingML theme, or a theme override, as a standalone XML document through the
 * visitor's XmlWriter. The order is fixed: the root with its namespace, then the colour scheme,
 * the font scheme and the format scheme. A full theme also wraps these in themeElements and then
 * adds object defaults, the raw-copied remaining children of the source theme, and the extension
 * list. The document is ended and flushed at the end. Every helper writes to the same writer, so
 * each one must close every element it opens before the next helper runs.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BooleanParser;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.border.internal.XmlWriter;
import java.util.Map;

final class ThemeWriter
{
    private static int[] colorOrder = 
    {
        0, 1, 2, 3,
        4, 5, 6, 7, 
        8, 9, 14, 15,
        10, 11, 12, 13, 
    };
    
    /**
     * When override is true the root is a:themeOverride and only the colour, font and format
     * schemes are written. Otherwise the root is a:theme and it also carries a name, the
     * themeElements wrapper, object defaults, copied children and the extension list.
     */
    static void writeTheme(OoxmlExportVisitor exportVisitor, Theme theme, boolean override) throws Exception
    {
        XmlWriter writer = exportVisitor.getWriter();
        String rootTag = (override ? "a:themeOverride" : "a:theme");

        // Start -- <rootTag>
        writer.writeStartDocument(true);
        writer.writeStartElement(rootTag);
        // The namespace flag is true only for compliance 2, the same test that writeThemeChildren
        // uses to decide whether the target is strict.
        writer.writeAttribute(
            "xmlns:a",
            OdfNamespaces.getNamespace(
                6, 
                exportVisitor.getCompliance() == 2));

        // Write theme name.
        if (!override)
        {
            // Write 'name' attribute.
            writer.writeAttribute("name", theme.getName());

            // Start -- <a:themeElements>
            writer.writeStartElement("a:themeElements");
        }

        // Start -- <a:clrScheme>
        writeColorScheme(writer, theme.getColors());

        // Start -- <a:fontScheme>
        writer.writeStartElement("a:fontScheme");
        // The name attribute must follow writeStartElement immediately, before the majorFont child
        // opens.
        writer.writeAttribute("name", theme.getFontSchemeName());
        {
            // Start -- <a:majorFont>
            writer.writeStartElement("a:majorFont");

            // Write major fonts.
            writeFontScheme(writer, theme.getMajorFonts());

            // End -- <a:majorFont>
            writer.writeEndElement("a:majorFont");

            // Start -- <a:minorFont>
            writer.writeStartElement("a:minorFont");

            // Write minor fonts.
            writeFontScheme(writer, theme.getMinorFonts());

            // End -- <a:minorFont>
            writer.writeEndElement("a:minorFont");
        }
        // End -- <a:fontScheme>
        writer.writeEndElement("a:fontScheme");

        // Write <a:fmtScheme>
        writeFormatScheme(exportVisitor, theme.getFormatScheme());

        // themeElements is closed here, so objectDefaults, the copied children and extLst become
        // siblings of it under the root rather than children.
        if (!override)
        {
            // End -- <a:themeElements>
            writer.writeEndElement("a:themeElements");

            // Write <a:objectDefaults>
            writeObjectDefaults(exportVisitor, theme.getObjectDefaults());

            // Copy the remaining children of the source theme.
            writeThemeChildren(exportVisitor, theme);

            // Write <a:extLst>
            ExtensionListWriter.write(theme.getExtensions(), exportVisitor);
        }

        // End -- <rootTag>
        writer.writeEndElement(rootTag);
        // The document is ended and then flushed, so any buffered output reaches the underlying
        // stream before the method returns.
        writer.writeEndDocument();
        writer.flush();
    }

    /**
     * Writes one child per colour slot, in the sequence given by colorOrder. Because ids 12 to 15
     * are skipped, the actual output order is ids 0 to 9, then 10 and 11.
     */
    private static void writeColorScheme(XmlWriter writer, ThemeColors colorScheme)
    {
        // Start -- <a:clrScheme>
        writer.writeStartElement("a:clrScheme");

        // Write color scheme name.
        writer.writeAttribute("name", colorScheme.getName());

        // Write colors in proper order.
        for (int colorId : colorOrder)
        {
            if (colorId == 14 || colorId == 15 ||
                colorId == 12 || colorId == 13)
            {
                continue;
            }

            DrawingColor color = colorScheme.getColor(colorId);
            // A slot with no colour produces no element at all, not an empty one.
            if (color == null)
            {
                continue;
            }

            // Start -- <a:*>
            writer.writeStartElement("a:" + ThemeColorNames.toString(colorId));

            // Only RGB (type 0) and system (type 6) colours are supported, and the casts rely on
            // the type code matching the concrete class.
            switch (color.getColorType())
            {
                // Write standard RGB color.
                case 0:
                {
                    RgbColor rgbColor = (RgbColor) color;
                    writer.writeStartElement("a:srgbClr");
                    writer.writeAttribute("val", rgbColor.getValue());
                    writer.closeElement();
                    break;
                }

                // Write system color.
                case 6:
                {
                    SystemColor sysColor = (SystemColor) color;
                    writer.writeStartElement("a:sysClr");
                    writer.writeAttribute("val", sysColor.getValue());
                    writer.writeAttribute("lastClr", sysColor.getLastColor());
                    writer.writeEndElement("a:sysClr");
                    break;
                }
                
                default:
                    // Any other colour type aborts the export, leaving the colour element open in
                    // the writer.
                    throw new IllegalStateException("Unexpected color type.");
            }

            // End -- <a:*>
            writer.writeEndElement("a:" + ThemeColorNames.toString(colorId));
        }

        // End -- <a:clrScheme>
        writer.writeEndElement("a:clrScheme");
    }

    /**
     * The latin, ea and cs elements are always written, whatever the getters return. They are
     * followed by one a:font element per script entry, in the map's iteration order.
     */
    private static void writeFontScheme(XmlWriter writer, ThemeFonts fonts)
    {
        // Write latin font.
        writer.writeStartElement("a:latin");
        writer.writeAttribute("typeface", fonts.getLatin());
        writer.writeEndElement("a:latin");

        // Write east asian font.
        writer.writeStartElement("a:ea");
        writer.writeAttribute("typeface", fonts.getEastAsian());
        writer.writeEndElement("a:ea");

        // Write complex script font.
        writer.writeStartElement("a:cs");
        writer.writeAttribute("typeface", fonts.getComplexScript());
        writer.writeEndElement("a:cs");

        // Write script fonts.
        for (Map.Entry<String, ScriptFont> scriptFont : fonts.getScriptFonts().entrySet())
        {
            String script = scriptFont.getKey();
            String typeface = scriptFont.getValue().getTypeface();

            // Start -- <a:font>
            writer.writeStartElement("a:font");

            // Write script name.
            writer.writeAttribute("script", script);

            // Write typeface.
            writer.writeAttribute("typeface", typeface);

            // End -- <a:font>
            writer.writeEndElement("a:font");
        }
    }

    /**
     * Writes four style lists in a fixed order: fill, line, effect and background fill. Each list
     * element is written even when its count is zero, which gives an empty element. The name
     * attribute is emitted only when StringChecks.hasValue accepts it.
     */
    private static void writeFormatScheme(OoxmlExportVisitor exportVisitor, ThemeStyleList styleList) throws Exception
    {
        XmlWriter writer = exportVisitor.getWriter();

        // Start -- <a:fmtScheme>
        writer.writeStartElement("a:fmtScheme");

        // Write style list name.
        if (StringChecks.hasValue(styleList.getName()))
        {
            writer.writeAttribute("name", styleList.getName());
        }

        // Start -- <a:fillStyleLst>
        writer.writeStartElement("a:fillStyleLst");

        // Write fill styles.
        for (int i = 0; i < styleList.getFillStyleCount(); i++)
        {
            ElementHelper.write(styleList.getFillStyle(i), exportVisitor, false);
        }

        // End -- <a:fillStyleLst>
        writer.writeEndElement("a:fillStyleLst");

        // Start -- <a:lnStyleLst>
        writer.writeStartElement("a:lnStyleLst");

        // Write line styles.
        for (int i = 0; i < styleList.getLineStyleCount(); i++)
        {
            // Line styles are written under the explicit a:ln tag, unlike fill styles, which are
            // written through the overload that takes no tag name.
            ElementHelper.write("a:ln", styleList.getLineStyle(i), exportVisitor);
        }

        // End -- <a:lnStyleLst>
        writer.writeEndElement("a:lnStyleLst");
        
        // Start -- <a:effectStyleLst>
        writer.writeStartElement("a:effectStyleLst");

        // Write effect styles.
        for (int i = 0; i < styleList.getEffectStyleCount(); i++)
        {
            writeEffectStyle(exportVisitor, styleList.getEffectStyle(i));
        }

        // End -- <a:effectStyleLst>
        writer.writeEndElement("a:effectStyleLst");

        // Start -- <a:bgFillStyleLst>
        writer.writeStartElement("a:bgFillStyleLst");

        // Write background fill styles.
        for (int i = 0; i < styleList.getBackgroundFillStyleCount(); i++)
        {
            ElementHelper.write(styleList.getBackgroundFillStyle(i), exportVisitor, false);
        }
        // End -- <a:bgFillStyleLst>
        writer.writeEndElement("a:bgFillStyleLst");

        // End -- <a:fmtScheme>
        writer.writeEndElement("a:fmtScheme");
    }

    /**
     * The effect list is always written. The 3D scene and 3D shape are written only when they are
     * non-null, and always in that order.
     */
    private static void writeEffectStyle(OoxmlExportVisitor exportVisitor, EffectStyle effectStyle) throws Exception
    {
        XmlWriter writer = exportVisitor.getWriter();

        // Start -- <a:effectStyle>
        writer.writeStartElement("a:effectStyle");

        // Write effect list.
        ElementHelper.write(effectStyle.getEffectList(), exportVisitor, true);

        // Write 3D scene.
        if (effectStyle.getScene3d() != null)
        {
            ElementHelper.write("a", effectStyle.getScene3d(), exportVisitor, true);
        }

        // Write 3D shape properties.
        if (effectStyle.getShape3d() != null)
        {
            ElementHelper.write("a", effectStyle.getShape3d(), exportVisitor, true);
        }

        // End -- <a:effectStyle>
        writer.writeEndElement("a:effectStyle");
    }

    /**
     * The a:objectDefaults element is emitted even when objectDefaults is null, in which case it
     * is left empty.
     */
    private static void writeObjectDefaults(
        OoxmlExportVisitor exportVisitor, ObjectDefaults objectDefaults) throws Exception
    {
        XmlWriter writer = exportVisitor.getWriter();

        // Start -- <a:objectDefaults>
        writer.writeStartElement("a:objectDefaults");

        if (objectDefaults != null)
        {
            // Write shape defaults.
            writeObjectDefault(exportVisitor, objectDefaults.getShapeDefault(), "a:spDef");

            // Write line defaults.
            writeObjectDefault(exportVisitor, objectDefaults.getLineDefault(), "a:lnDef");

            // Write text defaults.
            writeObjectDefault(exportVisitor, objectDefaults.getTextDefault(), "a:txDef");
        }

        // End -- <a:objectDefaults>
        writer.writeEndElement("a:objectDefaults");
    }

    private static void writeObjectDefault(
        OoxmlExportVisitor exportVisitor, ObjectDefault objectDefault, String objectDefaultTag) throws Exception
    {
        // A missing default writes nothing, so a:spDef, a:lnDef or a:txDef appear only for the
        // defaults that are present.
        if (objectDefault == null)
        {
            return;
        }

        XmlWriter writer = exportVisitor.getWriter();

        // Start -- <a:spDef> or <a:lnDef> or <a:txDef>
        writer.writeStartElement(objectDefaultTag);

        // Write properties.
        if (objectDefault.getShapeProperties() != null)
        {
            // The optional parts follow in a fixed order: shape properties, body properties, list
            // style, then shape style.
            ElementHelper.write("a", objectDefault.getShapeProperties(), exportVisitor);
        }

        // Write body properties if text definition.
        if (objectDefault.getBodyProperties() != null)
        {
            ElementHelper.write("a:bodyPr", objectDefault.getBodyProperties(), exportVisitor);
        }

        // Write list style.
        if (objectDefault.getListStyle() != null)
        {
            ElementHelper.write(objectDefault.getListStyle(), exportVisitor);
        }

        // Write shape style.
        if (objectDefault.getShapeStyle() != null)
        {
            OoxmlWriter.writeShapeStyle("a", objectDefault.getShapeStyle(), exportVisitor);
        }

        // End -- <a:spDef> or <a:lnDef> or <a:txDef>
        writer.writeEndElement(objectDefaultTag);
    }

    /**
     * Re-reads the theme's source XML and copies every direct child of its root verbatim, except
     * the three that are written explicitly. Namespaces are translated when the source and target
     * formats differ.
     */
    private static void writeThemeChildren(OoxmlExportVisitor exportVisitor, Theme theme) throws Exception
    {
        XmlWriter writer = exportVisitor.getWriter();

        // Move to initial position.
        theme.getSourceData().getStream().setPosition(0L);

        // Create XML data reader.
        BooleanParser reader = new BooleanParser(theme.getSourceData().getStream());

        // Check if need to translate namespaces.
        boolean namespacesEqual = StringUtils2.areEqual(
            reader.getNamespaceURI(),
            OdfNamespaces.getNamespace(6, true));
        // For example, a strict source (namespacesEqual true) exported with a compliance other
        // than 2 (useStrictFormat false) builds a table. When both values are true or both are
        // false, the table stays null and is passed to readOuterXml as null.
        boolean useStrictFormat = exportVisitor.getCompliance() == 2;
        NamespaceTranslationTable namespaceTranslationTable = null;
        if (namespacesEqual != useStrictFormat)
        {
            namespaceTranslationTable = new NamespaceTranslationTable(useStrictFormat);
        }

        // Read tags.
        String exitTag = reader.getLocalName();
        // exitTag holds the root's local name, so the loop stops at the root's own end tag.
        reader.readStartElement(exitTag);
        while (!reader.isEndElement(exitTag))
        {
            // Read name of the element being read at the moment.
            String elementName = reader.getLocalName();

            // Read and translate namespaces if needed.
            String elementValue = reader.readOuterXml(namespaceTranslationTable, null);

            // Read theme elements one by one. Skip ones that are 
            // being written explicitely.
            if (("themeElements".equals(elementName) ||
                 "objectDefaults".equals(elementName) ||
                 "extLst".equals(elementName)) == false)
            {
                // readOuterXml runs for every child, skipped ones included, so each pass consumes
                // one element before the end check. Only non-skipped children are written raw.
                writer.writeRaw(elementValue, true);
            }
        }
    }
}
