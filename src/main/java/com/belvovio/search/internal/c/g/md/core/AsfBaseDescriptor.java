package com.belvovio.search.internal.c.g.md.core;

/**
 * Base ASF tag.
*/
public abstract class AsfBaseDescriptor extends MetadataProperty {
    /**
     * Set only by the constructor and never derived from the descriptor value.
     */
    private final AsfDescriptorType contentType;
    
    /**
     * Initializes a new instance of the AsfBaseDescriptor class.
     *
     * @param name Descriptor name.
     * @param asfContentType Descriptor type.
     * @param descriptorValue Descriptor value.
    */
    AsfBaseDescriptor(String name, AsfDescriptorType asfContentType, Object descriptorValue) {
        // The raw value is wrapped by PropertyValue.fromObject before it reaches the base
        // property.
        super(name, PropertyValue.fromObject(descriptorValue));
        this.contentType = asfContentType;
    }
    
    /**
     * Gets descriptor type.
    */
    public final AsfDescriptorType getAsfContentType() {
        return this.contentType;
    }
}
