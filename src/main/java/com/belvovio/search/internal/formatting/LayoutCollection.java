/*
 * Lays out a set of elements page by page and writes the results. prepare builds one ElementLayout
 * per element, keys it by that element in entries and attaches it to the shared output.
 * commitPages finishes those layouts and builds a PageStore from them. hasRemaining, writeResult,
 * applyResults, finalizeStore and getLayoutSize all read that store, so they depend on commitPages
 * having run first. writeResult records the current page, writes it with the writer's page data
 * and then advances the store.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.common.documents.formatting.internal.ItemFilter;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.RectF;

import java.util.HashMap;

final class LayoutCollection extends LayoutProcessorBase
{
    public HashMap<LayoutElement, ElementLayout> entries;
    /**
     * Supplies the name filter, the writer and the range mapper used by the methods below.
     */
    private LayoutState state = new LayoutState();
    private PageStore pageStore;

    public LayoutCollection(LayoutHost fs)
    {
        super(fs);

        entries = new HashMap<LayoutElement, ElementLayout>();
    }

    @Override
    public final void prepare()
    {
        super.prepare();

        for (LayoutElement m : getElements())
        {
            ElementLayout collection = new ElementLayout(this, m, getLayoutContext());
            MathUtil2.putValue(entries, m, collection);
            collection.attachOutput(getOutput());
        }
    }

    @Override
    public final void setNameFilter(ItemFilter<String> value)
    {
        state.setFilter(value);
    }

    @Override
    protected final void flushPending()
    {
        state.getWriter().beginWriting(getSourceDocument(), getSettings(), getLayoutContext());
    }

    @Override
    protected final void commitPages()
    {
        int pageIndex;

        // Remember the page index so it can be restored once the layouts are finished.
        pageIndex = getLayoutContext().getPageNumbering().getCurrentIndex();

        // Each layout is finished before the output is flushed and before the PageStore is built
        // from the entries.
        for (ElementLayout m : entries.values())
            m.finishLayout();

        getOutput().flushOutput();

        pageStore = new PageStore(entries);

        for (LayoutElement m : getElements())
            pageStore.addElement(m);

        // Putting the saved index back leaves the page numbering where it stood before the commit,
        // whatever finishing the layouts did to it.
        getLayoutContext().getPageNumbering().setCurrentIndex(pageIndex);
    }

    @Override
    protected final boolean hasPendingWork()
    {
        return false;
    }

    @Override
    protected final boolean hasRemaining()
    {
        // Remaining work is reported until the store marks the current page done.
        if (!pageStore.isPageDone(getCurrentPage()))
            return true;

        return false;
    }

    @Override
    protected final void writeResult()
    {
        getLayoutContext().getResultSink().recordLayout(this, pageStore.getBounds().getSize(), getCurrentPage());

        pageStore.writePage(getCurrentPage(), state.getWriter().getPageData());

        getOutput().flushOutput();

        pageStore.nextPage();
    }

    @Override
    protected final void applyResults()
    {
        pageStore.applyTo(getLayoutContext().getResultSink());
    }

    @Override
    protected final void finalizeStore()
    {
        pageStore.finishPages();

        pageStore.release();
    }

    @Override
    protected final long getLayoutSize()
    {
        return pageStore.getBounds().getSize();
    }

    @Override
    public final void updateRange(long key)
    {
        // Maps a rectangle at the origin whose size is key, starting from the range start, and
        // keeps only the mapped location.
        setRangeLocation(state.getRangeMapper().mapRange(getRangeStart(), new RectF(0L, key)).getLocation());
    }
}
