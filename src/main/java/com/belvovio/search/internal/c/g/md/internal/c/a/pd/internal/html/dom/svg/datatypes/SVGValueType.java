/*
 * Base for SVG value objects. It keeps one set of node flags that decides whether a value is
 * read-only, detached or has its change notices suppressed, and every instance starts detached.
 * asReadOnly returns a flagged deep clone and leaves this object unchanged, while deepClone is
 * left to each subclass. dispose calls the overridable dispose(true) hook and then suppresses
 * finalization. toString looks up a formatter by the runtime type's key and formats this object
 * with it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.formatting.FormatterRegistry;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.GarbageCollector;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.types.TypeKey;

public abstract class SVGValueType extends DOMObject implements IDisposable {
    /**
     * Read and written directly by SVGTransformList.asReadOnly on its items and their matrices.
     */
    public Node.NodeFlags flags = new Node.NodeFlags();

    protected SVGValueType() {
        flags.setFlag(Node.NodeFlags.DETACHED, true);
    }

    public boolean isReadOnly() {
        return flags.getFlag(Node.NodeFlags.READ_ONLY);
    }

    public SVGValueType asReadOnly() {
        SVGValueType copy = (SVGValueType) deepClone();
        copy.flags.setFlag(Node.NodeFlags.READ_ONLY, true);
        return copy;
    }

    public boolean isDetached() {
        return flags.getFlag(Node.NodeFlags.DETACHED);
    }

    public void setDetached(boolean value) {
        flags.setFlag(Node.NodeFlags.DETACHED, value);
    }

    public boolean isObserverSuppressed() {
        return flags.getFlag(Node.NodeFlags.OBSERVER_SUPPRESSED);
    }

    public void setObserverSuppressed(boolean value) {
        flags.setFlag(Node.NodeFlags.OBSERVER_SUPPRESSED, value);
    }

    /**
     * The suppression flag checked is this object's, not that of object, so a suppressed instance
     * blocks notices for any target it is asked to fire on.
     */
    public void notifyPropertyChanged(SVGValueType object, String propertyName) {
        if (isObserverSuppressed()) {
            return;
        }

        object.<String>fireNotifyPropertyChanged(propertyName);
    }

    @Override
    public void dispose() {
        // Calls the hook with true, then suppressFinalize; subclasses put their cleanup in
        // dispose(boolean), which does nothing here.
        this.dispose(true);
        GarbageCollector.suppressFinalize(this);
    }

    protected void dispose(boolean disposing) {
    }

    public abstract Object deepClone();

    @Override
    public String toString() {
        // The formatter is chosen by the runtime class through getKey, so each subclass gets its
        // own format without overriding toString.
        return FormatterRegistry.getFormatter(getKey()).format(this);
    }

    public TypeKey getKey() {
        return TypeKey.forType(getClass());
    }
}
