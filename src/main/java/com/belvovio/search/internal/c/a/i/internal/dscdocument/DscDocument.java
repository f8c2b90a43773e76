/*
 * Holds the text of each DSC section that DscDocumentParser produces. Only the comment block can
 * change after construction, through setComments, as DscBoundingBoxes.setBoundingBox does.
 * forEachSection hands the body sections to a callback in document order.
 */
package com.belvovio.search.internal.c.a.i.internal.dscdocument;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

import java.util.Arrays;
import java.util.List;

public class DscDocument {
    /**
     * Header comment lines, the only mutable section.
     */
    private String comments;
    private final String defaults;
    private final String prolog;
    private final String setup;
    private final String pageTrailer;
    private final String trailer;
    private final String eof;

    /**
     * comments and pageTrailer must be non-empty, and prolog must be non-null but may be empty.
     * defaults, setup, trailer and eof may be null or empty.
     */
    public DscDocument(String comments, String defaults, String prolog, String setup, String pageTrailer, String trailer, String eof) {
        if (StringHelper.isNullOrEmpty(comments))
            throw new InvalidArgumentException("comments");
        if (prolog == null)
            throw new ArgumentNullException("prolog");
        if (StringHelper.isNullOrEmpty(pageTrailer))
            throw new InvalidArgumentException("page");

        this.comments = comments;
        this.defaults = defaults;
        this.prolog = prolog;
        this.setup = setup;
        this.pageTrailer = pageTrailer;
        this.trailer = trailer;
        this.eof = eof;
    }

    public final String getComments() {
        return comments;
    }

    public final void setComments(String value) {
        comments = value;
    }

    public final String getDefaults() {
        return defaults;
    }

    /**
     * Visits prolog, setup, pageTrailer, trailer and eof in that order, skipping null or empty
     * ones; comments and defaults are never passed to action.
     */
    public final void forEachSection(Callback<String> action) {
        if (action == null)
            throw new ArgumentNullException("action");

        for (String section : sections())
            if (!StringHelper.isNullOrEmpty(section))
                action.invoke(section);
    }

    private List<String> sections() {
        return Arrays.asList(prolog, setup, pageTrailer, trailer, eof);
    }
}
