package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n;
import com.belvovio.search.internal.c.g.md.search.PropertyNameSpecification;
import com.belvovio.search.internal.c.g.md.search.PropertySpecification;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * Represents an extended package for inspection-supplied Presentation metadata
 */
public final class PresentationInspectionPackage extends CustomPackage {
    /**
     * Set once at construction and told about removals after each removeProperties call.
     */
    private final DocumentInspector inspector;

    PresentationInspectionPackage(DocumentInspector documentInspector)
    {
        super(MetadataType.Presentation);
        inspector = documentInspector;
    }


    /**
     * Returns an array of hidden slides metadata information
     */
    public final PresentationSlide[] getHiddenSlides()
	{
		return (PresentationSlide[])getPropertyValue("HiddenSlides").toArray(PresentationSlide.class);	
	}
    final void setHiddenSlides(PresentationSlide[] slides)
	{
		setValue("HiddenSlides", slides);
	}


    /**
     * Returns an array of comments metadata information
     */
    public final PresentationComment[] getComments()
	{
		return (PresentationComment[])getPropertyValue("Comments").toArray(PresentationComment.class);	
	}
    final void setComments(PresentationComment[] comments)
	{
		setValue("Comments", comments);
	}

	
    /**
     * Remove specified property descriptor properties
     * @param propertyDescriptor specified property descriptor
     * @return returns count of removed properties
     */
    @Override
    public int removeProperties(PropertySpecification propertyDescriptor)
	{
		// The base removal must run first, so the getters below see the state after removal.
		int i = super.removeProperties(propertyDescriptor);
		
		// tell the inspector which data is gone: 1 = comments, 2 = hidden slides
		if (getComments() == null)
			inspector.onPropertiesRemoved((byte)1);
		// Both checks are independent, so one call can report both codes. A code is also reported
		// again on every later call while its property stays absent, even if the specification
		// matched nothing.
		if (getHiddenSlides() == null)
			inspector.onPropertiesRemoved((byte)2);
		
		return i;
	}
	/**	
	 * Clear Comments from document
	 */
	public final void clearComments()
	{
		// Goes through the overridden removeProperties so the inspector is notified.
		removeProperties(new PropertyNameSpecification("Comments"));
	}
	/**	
	 * Clear hidden slides from document
	 */
	public final void clearHiddenSlides()
	{
		removeProperties(new PropertyNameSpecification("HiddenSlides"));
	}
	
	/**
	 * Sanitizes the document. This package removes nothing.
	 * @return Returns count of removed property
	 */
	@Override
	public int sanitize()
	{
		// The base sanitize is not called. Comments and hidden slides survive sanitizing and go
		// only through removeProperties or the clear methods.
		return 0;
	}
	
	
	@Override
	f<PropertyDescriptor> createDescriptorList()
	{
		return new n<PropertyDescriptor>() {{

            // These names must match the strings used by the getters, setters and clear methods.
            // Each entry is removable only, not writable.
            add(new PropertyDescriptor("HiddenSlides", MetadataPropertyType.MetadataArray, PropertyAccessLevels.Remove,
					DublinCoreTags.getDocument().getHiddenSlides(),
					DublinCoreTags.getDocument().getHidden()));

            add(new PropertyDescriptor("Comments", MetadataPropertyType.MetadataArray, PropertyAccessLevels.Remove,
					DublinCoreTags.getDocument().getUserComments(),
					DublinCoreTags.getContent().getComment()));
			
		}};
	}
}
