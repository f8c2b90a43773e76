package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents the Basic Job Ticket XMP package: http://ns.adobe.com/xap/1.0/bj/
 */
public final class XmpBasicJobTicketPackage extends XmpPackage {

    /**
     * A key's position in this list is its case number in newComplexType; "xmpBJ:JobRef" is 0.
     */
    private static final com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.f keyIndex = new com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.f("xmpBJ:JobRef");

    /**
     * Initializes a new instance.
     */
    public XmpBasicJobTicketPackage() {
        super("xmpBJ", "http://ns.adobe.com/xap/1.0/bj/");
    }

    /**
     * Gets or sets an unordered array of references to a job on which the
     * resource has been involved.
     */
    public final XmpJob[] getJobs() {
        return getArray(XmpJobTicketKeys.jobs, XmpJob.class);
    }

    /**
     * Gets or sets an unordered array of references to a job on which the
     * resource has been involved.
     */
    public final void setJobs(XmpJob[] value) {
        set(XmpJobTicketKeys.jobs, XmpArray.from(value, XmpArrayType.Unordered));
    }

    @Override
    XmpComplexType newComplexType(String key) {
        // JobRef entries are built as XmpJob; every other key is left to the base class.
        switch (keyIndex.va(key)) {
            case 0:
                return new XmpJob();
        }
        return super.newComplexType(key);
    }
}
