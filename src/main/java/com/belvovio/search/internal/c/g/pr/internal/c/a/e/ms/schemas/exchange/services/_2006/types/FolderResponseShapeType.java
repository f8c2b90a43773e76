/*
 * Describes which folder properties a response returns: a base shape from DefaultShapeNamesType
 * plus an optional list of extra property paths. Both fields start null and are stored by
 * reference, so the extra-path list can still be filled after it is set.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** Which folder properties a response returns (FolderResponseShapeType). */
public class FolderResponseShapeType {
    private DefaultShapeNamesType baseShape;
    private NonEmptyArrayOfPathsToElementType additionalProperties;

    /** Sets the base set. */
    public void setBaseShape(DefaultShapeNamesType value) {
        baseShape = value;
    }

    /** Sets the properties returned beyond the base set. */
    public void setAdditionalProperties(NonEmptyArrayOfPathsToElementType value) {
        additionalProperties = value;
    }

    public DefaultShapeNamesType getBaseShape() {
        return baseShape;
    }

    public NonEmptyArrayOfPathsToElementType getAdditionalProperties() {
        return additionalProperties;
    }
}
