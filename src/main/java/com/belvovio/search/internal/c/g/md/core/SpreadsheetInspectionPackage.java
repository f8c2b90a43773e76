/*
 * Presents the results of inspecting a spreadsheet: comments, hidden sheets and digital
 * signatures, each stored as an array property that can only be removed. Removing any of them goes
 * through removeProperties. That method then tells the DocumentInspector about each of the three
 * properties that reads as null.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyList;
import com.belvovio.search.internal.c.g.md.search.PropertyNameSpecification;
import com.belvovio.search.internal.c.g.md.search.PropertySpecification;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

public final class SpreadsheetInspectionPackage extends CustomPackage
{
    private final DocumentInspector documentInspector;

    SpreadsheetInspectionPackage(DocumentInspector documentInspector)
    {
        super(MetadataType.Spreadsheet);
        this.documentInspector = documentInspector;
    }

    public final SpreadsheetComment[] getComments()
    {
        return getValue("InspectionComments").toArray(SpreadsheetComment.class);
    }

    final void setComments(SpreadsheetComment[] value)
    {
        setValue("InspectionComments", value);
    }

    public final SpreadsheetSheet[] getHiddenSheets()
    {
        return getValue("InspectionHiddenSheets").toArray(SpreadsheetSheet.class);
    }

    final void setHiddenSheets(SpreadsheetSheet[] value)
    {
        setValue("InspectionHiddenSheets", value);
    }

    public final DigitalSignature[] getDigitalSignatures()
    {
        return getValue("InspectionDigitalSignatures").toArray(DigitalSignature.class);
    }

    final void setDigitalSignatures(DigitalSignature[] value)
    {
        setValue("InspectionDigitalSignatures", value);
    }

    @Override
    public int removeProperties(PropertySpecification specification)
    {
        final int result = super.removeProperties(specification);
        if (getComments() == null)
        {
            documentInspector.report((byte) 1);
        }
        if (getHiddenSheets() == null)
        {
            documentInspector.report((byte) 2);
        }
        if (getDigitalSignatures() == null)
        {
            documentInspector.report((byte) 3);
        }
        return result;
    }

    /**
     * Each clear method removes one property by name, so it triggers the reports above.
     */
    public final void clearComments()
    {
        removeProperties(new PropertyNameSpecification("InspectionComments"));
    }

    public final void clearHiddenSheets()
    {
        removeProperties(new PropertyNameSpecification("InspectionHiddenSheets"));
    }

    public final void clearDigitalSignatures()
    {
        removeProperties(new PropertyNameSpecification("InspectionDigitalSignatures"));
    }

    @Override
    public int sanitize()
    {
        // Nothing is sanitized in the inspection package
        return 0;
    }

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList()
    {
        return new PropertyArrayList<PropertyDescriptor>()
        {{
            add(new PropertyDescriptor("InspectionComments", MetadataPropertyType.MetadataArray, PropertyAccessLevels.Remove, DublinCoreTags.getDocumentCategory().getComment(), DublinCoreTags.getPersonCategory().getCommentAuthor()));
            add(new PropertyDescriptor("InspectionHiddenSheets", MetadataPropertyType.MetadataArray, PropertyAccessLevels.Remove, DublinCoreTags.getDocumentCategory().getHiddenData(), DublinCoreTags.getDocumentCategory().getSheet()));
            add(new PropertyDescriptor("InspectionDigitalSignatures", MetadataPropertyType.MetadataArray, PropertyAccessLevels.Remove, DublinCoreTags.getLegalCategory().getDigitalSignature()));
        }};
    }
}
