/*
 * Carries JPEG 2000 comment strings as a single Comments property, which is fixed at construction
 * because the setter is private.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.metadata.md.internal.shaded.porting.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.shaded.metadata.md.internal.shaded.porting.ms.system.collections.generic.PropertyList;
import com.belvovio.search.internal.shaded.metadata.md.tagging.DublinCoreTags;

public class Jpeg2000Package extends CustomPackage {

	Jpeg2000Package(String[] comments) {
		super(MetadataType.Jpeg2000);

		this.setComments(comments);
	}

	/**
	 * Returns comments.
	 */
	public final String[] getComments() {
		// Reads the stored Comments value back as a String array.
		return getPropertyValue("Comments").toArray(String.class);
	}

	private void setComments(String[] value) {
		setValue("Comments", value);
	}

	@Override
	PropertyList<PropertyDescriptor> createDescriptorList() {
		return new PropertyArrayList<PropertyDescriptor>() {
			{
				// Comments is the only descriptor this package declares, and it is paired with the
				// Dublin Core comment tag.
				add(new PropertyDescriptor("Comments", DublinCoreTags.getFileTags().getComment()));
			}
		};
	}
}
