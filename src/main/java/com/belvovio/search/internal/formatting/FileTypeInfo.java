/*
 * Builds a fixed registry of file-type records when the class loads, and answers lookups by
 * extension, by prog id, and from class id back to extension. The static block calls register once
 * per entry. Each call appends the record to a list and indexes it by prog id. Only when an
 * extension is given does it also index the record by extension and record the first extension
 * seen for its lowercased class id. Lookups never fail: unknown keys yield the default record, the
 * empty class id string, or ".bin".
 */
package com.belvovio.search.internal.formatting;

import java.util.ArrayList;
import java.util.HashMap;

final class FileTypeInfo {
    String progId;

    String classId;

    String description;

    String extension;

    /**
     * Extension without the dot; it can be null, as for ".dwg", or differ from the extension, as
     * ".vsdx" carries "vsd".
     */
    String shortExtension;

    /**
     * Numeric group given at registration; records added through registerWithoutExtension and the
     * default record get 0.
     */
    int category;

    /**
     * Parameters come in a different order from the field declarations: extension first, then
     * class id, prog id, description, short extension and category.
     */
    private FileTypeInfo(String extension, String classId, String progId, String description, String shortExtension, int category) {
        this.progId = progId;
        this.classId = classId;
        this.description = description;
        this.extension = extension;
        this.shortExtension = shortExtension;
        this.category = category;
    }

    /**
     * Receives every registered record in registration order, including those without an
     * extension.
     */
    private static ArrayList<FileTypeInfo> allFormats = new ArrayList<FileTypeInfo>();

    private static com.belvovio.search.internal.border.internal.ObjectCache<FileTypeInfo> byExtension = new com.belvovio.search.internal.border.internal.ObjectCache<FileTypeInfo>();

    private static com.belvovio.search.internal.border.internal.ObjectCache<FileTypeInfo> byProgId = new com.belvovio.search.internal.border.internal.ObjectCache<FileTypeInfo>();

    /**
     * Keys are braced class-id strings lowercased by register; values are extensions with the
     * leading dot.
     */
    private static HashMap<String, String> extensionByClassId = new HashMap<String, String>();

    // Fallback returned when a lookup finds nothing.
    private static FileTypeInfo defaultFormat;

    /**
     * An unregistered prog id falls back to the default record, so once class initialization has
     * run, callers get a record instead of null.
     */
    static FileTypeInfo findByProgId(String progId) {
        FileTypeInfo result = byProgId.get(progId);
        return result != null ? result : defaultFormat;
    }

    /**
     * Only records registered with a non-null extension are found here, and the key must be the
     * dotted form, for example ".docx" and not "docx"; anything else yields the default record.
     */
    static FileTypeInfo findByExtension(String extension) {
        FileTypeInfo result = byExtension.get(extension);
        return result != null ? result : defaultFormat;
    }

    static FileTypeInfo getDefault() {
        return defaultFormat;
    }

    /**
     * Unlike findByProgId, an unknown prog id does not fall back to the default record but returns
     * the string form of FormatId.EMPTY.
     */
    static String getClassIdByProgId(String progId) {
        FileTypeInfo info = byProgId.get(progId);
        if (info != null) {
            return info.classId;
        }
        return com.belvovio.search.internal.border.internal.FormatId.EMPTY.toString();
    }

    /**
     * A hit needs the formatted key to equal a stored key, which register stores as the class-id
     * text lowercased, e.g. "{00020906-0000-0000-c000-000000000046}", giving ".doc"; any other id,
     * including one registered only without an extension, yields ".bin".
     */
    static String getExtensionByClassId(com.belvovio.search.internal.border.internal.FormatId classId) {
        String key = com.belvovio.search.internal.border.internal.StringUtils2.format("{{{0}}}", classId.toString().toLowerCase());
        return extensionByClassId.containsKey(key) ? extensionByClassId.get(key) : ".bin";
    }

    /**
     * Such records reach only the prog-id index and the full list, since register skips both
     * extension tables when the extension is null.
     */
    private static void registerWithoutExtension(String clsid, String progId, String description) {
        register(null, clsid, progId, description, null, 0);
    }

    private static void register(String extension, String classId, String progId, String description, String shortExtension, int category) {
        if (com.belvovio.search.internal.border.internal.StringChecks.isNullOrEmpty(shortExtension) && (ExtensionRegistry.getEntries().containsKey(shortExtension) == false)) {
        }
        FileTypeInfo item = new FileTypeInfo(extension, classId, progId, description, shortExtension, category);
        com.belvovio.search.internal.border.internal.ListUtil.add(allFormats, item);
        // Records without an extension stay out of both extension-keyed tables; on this path
        // classId must be non-null because it is lowercased below.
        if (extension != null) {
            byExtension.put(extension, item);
            String key = classId.toLowerCase();
            // First registration wins: ".doc" and ".dot" share a class id and ".doc" comes first,
            // so the reverse map keeps ".doc"; likewise ".xlsx" beats ".xltx" and ".pptx" beats
            // ".ppsx".
            if (!extensionByClassId.containsKey(key)) {
                com.belvovio.search.internal.border.internal.MathUtil2.put(extensionByClassId, key, extension);
            }
        }
        // Every record is indexed by prog id, whether or not it has an extension.
        byProgId.put(progId, item);
    }

    static {
        // Entry order matters because the reverse class-id map keeps the first extension
        // registered for each class id, so moving an entry can change what getExtensionByClassId
        // returns.
        register(".docx", "{F4754C9B-64F5-4B40-8AF4-679732AC0607}", "Word.Document.12", "Microsoft Word Document", "docx", 4);
        register(".dotx", "{912ABC52-36E2-4714-8E62-A8B73CA5E390}", "Word.Template.12", "Microsoft Word Template", "dotx", 4);
        register(".docm", "{18A06B6B-2F3F-4E2B-A611-52BE631B2D22}", "Word.DocumentMacroEnabled.12", "Microsoft Word Macro-Enabled Document", "docm", 4);
        register(".dotm", "{8A624388-AA27-43E0-89F8-2A12BFF7BCCD}", "Word.TemplateMacroEnabled.12", "Microsoft Word Macro-Enabled Template", "dotm", 4);
        register(".doc", "{00020906-0000-0000-C000-000000000046}", "Word.Document.8", "Microsoft Word 97 - 2003 Document", "doc", 2);
        register(".dot", "{00020906-0000-0000-C000-000000000046}", "Word.Template.8", "Microsoft Word 97 - 2003 Template", "dot", 2);
        register(".xlsx", "{00020830-0000-0000-C000-000000000046}", "Excel.Sheet.12", "Microsoft Excel Worksheet", "xlsx", 4);
        register(".xlsb", "{00020833-0000-0000-C000-000000000046}", "Excel.SheetBinaryMacroEnabled.12", "Microsoft Excel Binary Worksheet", "xlsb", 4);
        register(".xlsm", "{00020832-0000-0000-C000-000000000046}", "Excel.SheetMacroEnabled.12", "Microsoft Excel Macro-Enabled Worksheet", "xlsm", 4);
        register(".xltx", "{00020830-0000-0000-C000-000000000046}", "Excel.Template", "Microsoft Excel Template", "xltx", 4);
        register(".xltm", "{00020832-0000-0000-C000-000000000046}", "Excel.TemplateMacroEnabled", "Microsoft Excel Macro-Enabled Template", "xltm", 4);
        register(".xls", "{00020820-0000-0000-C000-000000000046}", "Excel.Sheet.8", "Microsoft Excel 97-2003 Worksheet", "xls", 2);
        register(".xlt", "{00020820-0000-0000-C000-000000000046}", "Excel.Template.8", "Microsoft Excel Template", "xlt", 2);
        register(".odp", "{C282417B-2662-44B8-8A94-3BFF61C50900}", "PowerPoint.OpenDocumentPresentation.12", "OpenDocument Presentation", "odp", 5);
        register(".ods", "{EABCECDB-CC1C-4A6F-B4E3-7F888A5ADFC8}", "Excel.OpenDocumentSpreadsheet.12", "OpenDocument Spreadsheet", "ods", 5);
        register(".odt", "{1B261B22-AC6A-4E68-A870-AB5080E8687B}", "Word.OpenDocumentText.12", "OpenDocument Text", "odt", 5);
        register(".potx", "{75D01070-1234-44E9-82F6-DB5B39A47C13}", "PowerPoint.Template.12", "Microsoft PowerPoint Template", "potx", 4);
        register(".potm", "{AA14F9C9-62B5-4637-8AC4-8F25BF29D5A7}", "PowerPoint.TemplateMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Design Template", "potm", 4);
        register(".pptx", "{CF4F55F4-8F87-4D47-80BB-5808164BB3F8}", "PowerPoint.Show.12", "Microsoft PowerPoint Presentation", "pptx", 4);
        register(".pptm", "{DC020317-E6E2-4A62-B9FA-B3EFE16626F4}", "PowerPoint.ShowMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Presentation", "pptm", 4);
        register(".ppsx", "{CF4F55F4-8F87-4D47-80BB-5808164BB3F8}", "PowerPoint.SlideShow.12", "Microsoft PowerPoint Slide Show", "ppsx", 4);
        register(".ppsm", "{DC020317-E6E2-4A62-B9FA-B3EFE16626F4}", "PowerPoint.SlideShowMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Slide Show", "ppsm", 4);
        register(".sldx", "{048EB43E-2059-422F-95E0-557DA96038AF}", "PowerPoint.Slide.12", "Microsoft PowerPoint Slide", "sldx", 0);
        register(".sldm", "{3C18EAE4-BC25-4134-B7DF-1ECA1337DDDC}", "PowerPoint.SlideMacroEnabled.12", "Microsoft PowerPoint Macro-Enabled Slide", "sldx", 0);
        register(".ppt", "{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Show.8", "Microsoft PowerPoint 97-2003 Presentation", "ppt", 2);
        register(".pot", "{64818D11-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Template.8", "Microsoft PowerPoint 97-2003 Template", "pot", 2);
        register(".pps", "{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.SlideShow.8", "Microsoft PowerPoint 97-2003 Slide Show", "pps", 2);
        register(".pdf", "{B801CA65-A1FC-11D0-85AD-444553540000}", "AcroExch.Document.7", "Adobe Acrobat Document", "pdf", 3);
        register(".dwg", "{6a221957-2d85-42a7-8e19-be33950d1deb}", "AutoCAD.Drawing.19", "Autodesk AutoCAD Document", null, 3);
        register(".bmp", "{0003000A-0000-0000-C000-000000000046}", "PBrush", "Bitmap Image", "bmp", 1);
        register(".vsd", "{00021A14-0000-0000-C000-000000000046}", "Visio.Drawing.11", "Microsoft Visio Document", "vsd", 2);
        register(".vsdx", "{00021a15-0000-0000-c000-000000000046}", "Visio.Drawing.15", "Microsoft Visio Document", "vsd", 4);
        register(".mpp", "{74b78f3a-c8c8-11d1-be11-00c04fb6faf1}", "MSProject.Project.9", "Microsoft Project 9.0", "mpp", 2);
        register(".html", "{25336920-03F9-11CF-8FD0-00AA00686F13}", "htmlfile", "HTML Document", "html", 0);
        // These call register with a null extension, so they keep a category and short extension
        // yet are reachable only by prog id.
        register(null, "{0002ce02-0000-0000-c000-000000000046}", "Equation.3", "Microsoft Equation 3.0", null, 6);
        register(null, "{e4c18d40-1cd5-101c-b325-00aa001f3168}", "OrgPlusWOPX.4", "Organization Chart Add-in for Microsoft Office", "xls", 2);
        register(null, "{64818D11-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Slide.8", "Microsoft PowerPoint 97-2003 Slide", "ppt", 2);
        registerWithoutExtension("{00030007-0000-0000-C000-000000000046}", "MSDraw", "Microsoft Word Picture");
        registerWithoutExtension("{0003000B-0000-0000-C000-000000000046}", "Equation", "Microsoft Equation 2.0");
        registerWithoutExtension("{0003000D-0000-0000-C000-000000000046}", "SoundRec", "");
        registerWithoutExtension("{0003000E-0000-0000-C000-000000000046}", "MPlayer", "");
        registerWithoutExtension("{0004c8d8-0000-0000-c000-000000000046}", "WPGraphic21", "");
        registerWithoutExtension("{EA7BAE70-FB3B-11CD-A903-00AA00510EA3}", "PowerPoint.Show.7", "");
        registerWithoutExtension("{EA7BAE71-FB3B-11CD-A903-00AA00510EA3}", "PowerPoint.Slide.7", "");
        // Shares its class id with ".ppt", but having no extension it leaves the reverse map
        // untouched.
        registerWithoutExtension("{64818D10-4F9B-11CF-86EA-00AA00B929E8}", "PowerPoint.Wizard.8", "");
        registerWithoutExtension("{00020900-0000-0000-C000-000000000046}", "Word.Document.6", "");
        registerWithoutExtension("{00020901-0000-0000-C000-000000000046}", "Word.Picture.6", "");
        registerWithoutExtension("{00020907-0000-0000-C000-000000000046}", "Word.Picture.8", "");
        registerWithoutExtension("{00020906-0000-0000-C000-000000000046}", "Word.RTF.8", "");
        registerWithoutExtension("{00024500-0000-0000-C000-000000000046}", "Excel.Application.12", "");
        registerWithoutExtension("{00020811-0000-0000-C000-000000000046}", "Excel.Chart.5", "");
        register(null, "{00020821-0000-0000-C000-000000000046}", "Excel.Chart.8", "Microsoft Excel Chart", "xls", 2);
        registerWithoutExtension("{00020832-0000-0000-C000-000000000046}", "Excel.CSV", "");
        registerWithoutExtension("{00020810-0000-0000-C000-000000000046}", "Excel.Sheet.5", "");
        registerWithoutExtension("{D3E34B21-9D75-101A-8C3D-00AA001A1652}", "Paint.Picture", "");
        registerWithoutExtension("{448BB771-CFE2-47C4-BCDF-1FBF378E202C}", "opendocument.DrawDocument.1", "");
        // The default record is built directly, not through register, so the object returned by
        // the lookup fallbacks is a different instance from the one the next line indexes under
        // its prog id.
        defaultFormat = new FileTypeInfo(null, "0003000c-0000-0000-c000-000000000046", "Package", "OLE Package", "packager", 0);
        // Registering a copy lets findByProgId and getClassIdByProgId resolve the default's own
        // prog id; with a null extension it adds nothing to the extension tables.
        register(defaultFormat.extension, defaultFormat.classId, defaultFormat.progId, defaultFormat.description, defaultFormat.shortExtension, 0);
    }
}
