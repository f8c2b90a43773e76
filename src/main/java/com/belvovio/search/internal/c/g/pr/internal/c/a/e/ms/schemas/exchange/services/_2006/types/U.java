package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** Which folder properties a response returns (FolderResponseShapeType). */
public class U {
    private w baseShape;
    private bq additionalProperties;

    /** Sets the base set. */
    public void a(w value) {
        baseShape = value;
    }

    /** Sets the properties returned beyond the base set. */
    public void b(bq value) {
        additionalProperties = value;
    }

    public w getBaseShape() {
        return baseShape;
    }

    public bq getAdditionalProperties() {
        return additionalProperties;
    }
}
