package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.search.PropertyNameSpecification;
import com.belvovio.search.internal.c.g.md.search.PropertySpecification;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/** 
 Used to extract some object from WordProcessing document
 
*/
public final class WordProcessingInspectionPackage extends CustomPackage
{
    private final DocumentInspector2 inspector;
    private final RevisionTracker revisionTracker;

    /**
     * The revisions come from the tracker once, at construction. Later changes reach this package
     * only through acceptAllRevisions or rejectAllRevisions.
     */
    WordProcessingInspectionPackage(DocumentInspector2 inspector, RevisionTracker revisionTracker)
    {
        super(MetadataType.WordProcessing);
        this.inspector = inspector;
        this.revisionTracker = revisionTracker;

        setRevisions(revisionTracker.getRevisions());
    }

    /** 
     Returns array of <seealso cref="com.belvovio.search.internal.c.g.md.core.WordProcessingComment"/>.
     Note! When you remove this property all comments from document will be removed
     
     @return array of <seealso cref="com.belvovio.search.internal.c.g.md.core.WordProcessingComment"/>.
    */
    public final WordProcessingComment[] getComments()
    {
        // Each key string here and in the setters must match a descriptor name in
        // createDescriptorList.
        return getValue2("InspectionComments").<WordProcessingComment>toArray(WordProcessingComment.class);
    }
    final void setComments(WordProcessingComment[] value)
    {
        setValue("InspectionComments", value);
    }

    /** 
     Returns array of <seealso cref="com.belvovio.search.internal.c.g.md.core.WordProcessingField"/>.
     Note! When you remove this property all Fields from document will be removed
     
     @return array of <seealso cref="com.belvovio.search.internal.c.g.md.core.WordProcessingField"/>.
    */
    public final WordProcessingField[] getFields()
    {
        return getValue2("InspectionFields").<WordProcessingField>toArray(WordProcessingField.class);
    }
    final void setFields(WordProcessingField[] value)
    {
        setValue("InspectionFields", value);
    }

    /**
     Returns array of hidden string value. Note! If you remove this property all hidden text elements
     from document will be removed
     
     @return array of hidden text values.
    */
    public final String[] getHiddenText()
    {
        return getValue2("InspectionHiddenText").<String>toArray(String.class);
    }

    final void setHiddenText(String[] value)
    {
        setValue("InspectionHiddenText", value);
    }

    /** 
     Return array of <seealso cref="com.belvovio.search.internal.c.g.md.core.WordProcessingRevision"/>.
     Note! Revisions can only be read, accepted or rejected
     
     @return array of <seealso cref="com.belvovio.search.internal.c.g.md.core.WordProcessingRevision"/>.
    */
    public final WordProcessingRevision[] getRevisions()
    {
        return getValue2("InspectionRevisions").<WordProcessingRevision>toArray(WordProcessingRevision.class);
    }
    final void setRevisions(WordProcessingRevision[] value)
    {
        setValue("InspectionRevisions", value);
    }

    public final DigitalSignature[] getDigitalSignatures()
    {
        return getValue2("InspectionDigitalSignatures").<DigitalSignature>toArray(DigitalSignature.class);
    }

    final void setDigitalSignatures(DigitalSignature[] value)
    {
        setValue("InspectionDigitalSignatures", value);
    }

    /**
     * After the base removal, any of the three removable collections that now reads null has its
     * elements removed from the document through the inspector. Kind 1 is comments, 2 is fields
     * and 3 is hidden text.
     */
    @Override
    public int removeProperties(PropertySpecification propertySpecification)
    {
        int count = super.removeProperties(propertySpecification);
        // element kinds: 1 = comments, 2 = fields, 3 = hidden text
        if (getComments() == null)
        {
            inspector.removeElements((byte) 1);
        }
        if (getFields() == null)
        {
            inspector.removeElements((byte) 2);
        }
        if (getHiddenText() == null)
        {
            inspector.removeElements((byte) 3);
        }

        return count;
    }

    /**
     * Goes through removeProperties so that the inspector also removes the comments from the
     * document, not just from this package.
     */
    public final void clearComments()
    {
        removeProperties(new PropertyNameSpecification("InspectionComments"));
    }

    public final void clearFields()
    {
        removeProperties(new PropertyNameSpecification("InspectionFields"));
    }

    public final void clearHiddenText()
    {
        removeProperties(new PropertyNameSpecification("InspectionHiddenText"));
    }

    /**
     * The tracker resolves the revisions first. The list is then nulled so the package no longer
     * reports revisions that are gone.
     */
    public final void acceptAllRevisions()
    {
        revisionTracker.acceptAllRevisions();
        setRevisions(null);
    }

    public final void rejectAllRevisions()
    {
        revisionTracker.rejectAllRevisions();
        setRevisions(null);
    }

    /**
     * This package removes nothing when sanitized, so the count is always 0.
     */
    @Override
    public int sanitize()
    {
        return 0;
    }

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList()
    {
        // Revisions get Read access only, so they cannot be removed as properties. They can only
        // be accepted or rejected through the tracker.
        return new PropertyArrayList<PropertyDescriptor>()
        {{
            add(new PropertyDescriptor("InspectionComments", MetadataPropertyType.MetadataArray, PropertyAccessLevels.Remove, DublinCoreTags.getDocument().getUserComment(), DublinCoreTags.getContent().getComment()));
            add(new PropertyDescriptor("InspectionFields", MetadataPropertyType.MetadataArray, PropertyAccessLevels.Remove, DublinCoreTags.getDocument().getField()));
            add(new PropertyDescriptor("InspectionHiddenText", MetadataPropertyType.StringArray, PropertyAccessLevels.Remove, DublinCoreTags.getDocument().getHiddenText()));
            add(new PropertyDescriptor("InspectionDigitalSignatures", MetadataPropertyType.MetadataArray, PropertyAccessLevels.Remove, DublinCoreTags.getTechnical().getDigitalSignature()));
            add(new PropertyDescriptor("InspectionRevisions", MetadataPropertyType.MetadataArray, PropertyAccessLevels.Read, DublinCoreTags.getDocument().getRevision()));
        }};
    }
}
