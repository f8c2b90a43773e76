package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents the base class for Matroska metadata package.
 * Base class for Matroska file format metadata packages.
 */
public abstract class MatroskaBasePackage extends CustomPackage {

    MatroskaBasePackage() {
        // Every Matroska package shares the Matroska metadata type.
        super(MetadataType.Matroska);
    }

}
