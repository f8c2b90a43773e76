/*
 * Runs each PostScript object array through the context's processor and gathers the PsName entries
 * that processing leaves on the context's state stack. For each source, collectFrom records the
 * stack depth, processes the source, and then drain pops everything above that depth. Entries
 * already on the stack before a source are left in place, and the stack ends at its earlier depth.
 * The results from all sources are concatenated in the order of dataSources.
 */
package com.belvovio.search.internal.lib.core.imaging.internal.eps;

import com.belvovio.search.internal.lib.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.lib.core.imaging.internal.postscript.ObjectArray;
import com.belvovio.search.internal.lib.core.imaging.internal.postscript.PsName;
import com.belvovio.search.internal.lib.core.imaging.internal.execution.ExecutionContext;
import com.belvovio.search.internal.lib.core.imaging.system.collections.Generic.ObjectList;

/**
 * This class collects PsName objects from an array of ObjectArrays
 */
public class ExecutionStateCollector {
    /**
     * Shared with the processor: processing pushes onto this context's states, and drain pops from
     * them.
     */
    private final ExecutionContext context;

    public ExecutionStateCollector(final ExecutionContext context) {
        if (context == null) {
            throw new ArgumentNullException("context");
        }
        this.context = context;
    }

    /**
     * Convert an array of ObjectArrays to an array of PsNames
     *
     * @param dataSources an array of ObjectArrays
     * @return an array of PsNames
     */
    public final PsName[] collect(ObjectArray[] dataSources) {
        if (dataSources == null) {
            throw new ArgumentNullException("arrays");
        }
        // Each source's names are appended after those of the previous source, so an empty
        // dataSources array gives an empty PsName array.
        ObjectList<PsName> result = new ObjectList<PsName>();
        for (ObjectArray array : dataSources) {
            result.addRange(collectFrom(array));
        }
        return result.toArray(new PsName[0]);
    }

    private ObjectList<PsName> collectFrom(ObjectArray dataSource) {
        // The depth before processing is the mark that drain stops at, so only entries pushed by
        // this source are collected.
        int i = this.context.getStates().size();
        this.context.getProcessor().process(dataSource, true);
        return this.drain(i);
    }

    private ObjectList<PsName> drain(int i) {
        ObjectList<PsName> result = new ObjectList<PsName>();
        while(this.context.getStates().size() > i) {
            // Each entry above the mark is popped as a PsName. Within one source they therefore
            // come out top of stack first.
            result.addItem(this.context.getStates().pop(PsName.class));
        }
        return result;
    }
}
