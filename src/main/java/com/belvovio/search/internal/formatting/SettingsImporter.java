/*
 * Reads the settings part of an ODF-style package and applies recognised config items to the
 * document's compatibility and view options. importSettings opens /settings.xml and walks
 * settings, config-item-set elements (recursively), the config-item-map-indexed named Views and
 * its map entries, down to individual config-item elements; everything else is skipped or warned
 * about. One reader stored on the context is shared by every step, so each method must consume
 * exactly its own element. A RefBoolean carries the UseFormerTextWrapping value through this
 * recursion back to importSettings, which sets compliance flags at the end.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.formatting.ref.RefBoolean;

final class SettingsImporter {

    /**
     * One table serves two lookups: indices 0–3 match element names, and 4–11 match the
     * config:name values of a config-item, so each switch acts only on its own range.
     */
    private static final ControlWordTable CONFIG_ITEM_NAMES = new ControlWordTable(
        "config-item" /*0*/,
        "config-item-map-indexed" /*1*/,
        "config-item-map-named" /*2*/,
        "config-item-set" /*3*/,
        "UseFormerTextWrapping" /*4*/,
        "AddParaSpacingToTableCells" /*5*/,
        "ShowRedlineChanges" /*6*/,
        "AddParaTableSpacing" /*7*/,
        "AddExternalLeading" /*8*/,
        "ZoomType" /*9*/,
        "ZoomFactor" /*10*/,
        "UseFormerLineSpacing" /*11*/
    );

    static void importSettings(ReaderContext context) throws Exception {
        Document document = context.getDocument();
        CompatibilityOptions options = document.zzZP1().compatibilityOptions;
        // Set before looking for settings.xml, so this value stays when the part is missing or has
        // no AddParaTableSpacing item.
        options.setDoNotUseHTMLParagraphAutoSpacing(true);
        PackageEntry settingsEntry = context.getPackage().getEntry("/settings.xml");
        if (settingsEntry == null) {
            return;
        }

        XmlReader reader = new XmlReader(settingsEntry.openStream());
        context.setReader(reader);

        ReaderContext.startElement(context, "document-settings");
        // Defaults to true, so the compliance block below runs unless a UseFormerTextWrapping item
        // reads false.
        boolean useFormerTextWrapping = true;
        while (reader.readNextChild("document-settings")) {
            if ("settings".equals(reader.getLocalName())) {
                // Java has no out-parameters, so the flag is boxed for the nested calls and read
                // back after each settings section.
                RefBoolean refUseFormerTextWrapping = new RefBoolean(useFormerTextWrapping);
                importSettingsSection(context, refUseFormerTextWrapping);
                useFormerTextWrapping = refUseFormerTextWrapping.get();
            } else {
                reader.skip();
            }
        }

        // Reached only when settings.xml exists: marks the compliance object as flagged (creating
        // it if absent), raises it to its minimum, and adds a compatibilityMode setting of 15 in
        // the Word namespace.
        if (useFormerTextWrapping) {
            Document doc = context.getDocument();
            CompatibilityOptions compatibilityOptions = context.getDocument().zzZP1().compatibilityOptions;
            if (doc.zzWOk() == null) {
                doc.zzWBj(new DocumentCompliance());
            }
            doc.zzWOk().setFlagged(true);
            doc.zzWOk().ensureMinCompliance();

            compatibilityOptions.zzXTS().add(
                new CompatSetting("compatibilityMode",
                                  "http://schemas.microsoft.com/office/word",
                                  "15"));
        }
    }

    private static void importSettingsSection(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlReader reader = context.getReader();
        while (reader.readNextChild("settings")) {
            if ("config-item-set".equals(reader.getLocalName())) {
                importConfigItemSet(context, useFormerTextWrapping);
            } else {
                reader.skip();
            }
        }
    }

    private static void importConfigItemSet(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlReader reader = context.getReader();
        // The set's name attribute is not used; it only produces an unsupported-feature warning.
        while (reader.moveToNextAttribute() == true) {
            if ("name".equals(reader.getLocalName())) {
                context.warnUnsupported(
                    65536,
                    false,
                    "config:config-item-set");
            }
        }

        while (reader.readNextChild("config-item-set")) {
            switch (CONFIG_ITEM_NAMES.indexOf(reader.getLocalName())) {
                case 0:
                    importConfigItem(context, useFormerTextWrapping);
                    break;
                case 1:
                    importConfigItemMapIndexed(context, useFormerTextWrapping);
                    break;
                // Named maps are not imported; only the warning is issued.
                case 2:
                    context.warnUnsupported(
                        65536,
                        true,
                        "config:config-item-set");
                    break;
                case 3:
                    // Nested sets recurse with the same flag holder.
                    importConfigItemSet(context, useFormerTextWrapping);
                    break;
                default:
                    context.getReader().skip();
                    break;
            }
        }
    }

    private static void importConfigItemMapEntry(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlReader reader = context.getReader();
        while (reader.moveToNextAttribute()) {
            if ("name".equals(reader.getLocalName())) {
                context.warnUnsupported(
                    65536,
                    false,
                    "config:config-item-map-entry");
            }
        }

        while (reader.readNextChild("config-item-map-entry")) {
            switch (CONFIG_ITEM_NAMES.indexOf(reader.getLocalName())) {
                case 0:
                    importConfigItem(context, useFormerTextWrapping);
                    break;
                // Unlike a config-item-set, a map entry warns on both map kinds, and nested sets
                // fall to the default skip.
                case 1:
                case 2:
                    context.warnUnsupported(
                        65536,
                        true,
                        "config:config-item-map-entry");
                    break;
                default:
                    context.getReader().skip();
                    break;
            }
        }
    }

    private static void importConfigItemMapIndexed(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlReader reader = context.getReader();
        // Only the map named Views is walked; any other name yields a warning, and its children
        // are not read here.
        if ("Views".equals(reader.getAttribute("name", ""))) {
            importViews(context, useFormerTextWrapping);
        } else {
            context.warn(
                65536,
                ReaderContext.describeElement(
                    StringUtils2.format(
                        "'config:config-item-map-indexed' element whose 'config:name' attribute is '{0}'",
                        reader.getValue())
                ) + ". Import of 'config:config-item-map-indexed' elements is supported for elements whose " +
                "'config:name' attribute is 'Views' only");
        }
    }

    private static void importViews(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlReader reader = context.getReader();
        while (reader.readNextChild("config-item-map-indexed")) {
            if ("config-item-map-entry".equals(reader.getLocalName())) {
                importConfigItemMapEntry(context, useFormerTextWrapping);
            } else {
                reader.skip();
            }
        }
    }

    private static void importConfigItem(ReaderContext context, RefBoolean useFormerTextWrapping) {
        XmlReader reader = context.getReader();
        Document document = context.getDocument();
        CompatibilityOptions options = document.zzZP1().compatibilityOptions;
        String name;
        // A config-item without a name attribute is ignored.
        if ((name = reader.getAttribute("name", null)) == null) {
            return;
        }

        // Example: the name "ZoomFactor" maps to index 10 and sets the zoom percent; "config-item"
        // maps to 0 and falls to the warning, like any name whose index lies outside 4–11.
        switch (CONFIG_ITEM_NAMES.indexOf(name)) {
            case 4:
                // UseFormerTextWrapping
                useFormerTextWrapping.set(reader.readBoolean());
                break;
            case 5:
                // AddParaSpacingToTableCells
                context.setAddParaSpacingToTableCells(reader.readBoolean());
                break;
            case 6:
                // ShowRedlineChanges
                document.zzZP1().setShowRedlineChanges(reader.readBoolean());
                break;
            case 7:
                // AddParaTableSpacing
                options.setDoNotUseHTMLParagraphAutoSpacing(reader.readBoolean());
                break;
            case 8:
                // AddExternalLeading
                options.setNoLeading(!reader.readBoolean());
                break;
            case 9:
                // ZoomType
                document.getViewOptions().setZoomType(reader.readValue());
                break;
            case 10:
                // ZoomFactor
                document.getViewOptions().setZoomPercent(reader.readValue());
                break;
            case 11:
                // UseFormerLineSpacing
                options.setApplyBreakingRules(reader.readBoolean());
                break;
            default:
                context.warn(
                    65536,
                    ReaderContext.describeElement(
                        StringUtils2.format(
                            "'config:config-item' element whose 'config:name' attribute is '{0}'",
                            name
                        )
                    ) + ". Import of 'config:config-item' elements is supported for elements whose " +
                    "'config:name' attribute is one of following values only: " +
                    "'AddParaSpacingToTableCells', 'ShowRedlineChanges', 'AddParaTableSpacing', " +
                    "'AddExternalLeading', 'ZoomType', 'ZoomFactor', 'UseFormerLineSpacing'");
                break;
        }
    }
}
