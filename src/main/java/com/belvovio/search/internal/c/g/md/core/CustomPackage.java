package com.belvovio.search.internal.c.g.md.core;

/**
 Represents a dictionary of user defined properties.
*/
public abstract class CustomPackage extends MetadataPackage
{
    /**
     * Kept so createKeyComparer returns the same comparer the property map was built with, which
     * keeps key matching consistent between them.
     */
    private final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.h<String> comparer;
    
    /**
     Dictionary of properties.
    */
    private final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.b<String, MetadataProperty> properties;
    /**
     Dictionary of properties.
     @param type Metadata type.
     @param comparer Key comparer.
    */
    CustomPackage(MetadataType type, com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.h<String> comparer)
    {
        super(type);
        this.comparer = comparer;
        properties = new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.b<String, MetadataProperty>(comparer);
    }

    /**
     Dictionary of properties.
     @param type Metadata type.
    */
    CustomPackage(MetadataType type)
    {
        // Uses the same default comparer that DiagramPackage passes to its base class.
        this(type, com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.at.dAO());
    }

    /**
     <inheritdoc />
    */
    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.e<String, MetadataProperty> getPropertyMap()
    {
        // Returns the live map, not a copy; changes made through it change this package.
        return properties;
    }

    /**
     <inheritdoc />
    */
    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.h<String> createKeyComparer()
    {
        return comparer;
    }


}
