package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.ColorBlender;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.viewtable.LinetypeTableRecord;
import com.belvovio.search.internal.c.a.i.internal.viewtable.SymbolTable;

import java.util.Iterator;

/**
 * Linetype table keyed by entry name. The table object itself is the dictionary, and its extension
 * data is kept beside it.
 */
public class LinetypeTable extends ColorBlender implements DeepCloneable {
    // typed view of this table as a dictionary
    private final com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2<String, LinetypeTableRecord> table = this;
    /**
     * Every table, including each clone, owns its own SymbolTable.
     */
    private SymbolTable extensionData = new SymbolTable();

    public final SymbolTable getExtensionData() {
        return extensionData;
    }

    /**
     * \brief Gets linetype table entry.
     *
     * @param name Entry name.
     * @return Linetype table record.
     */
    public final LinetypeTableRecord getEntry(String name) {
        return (LinetypeTableRecord) super.get_Item(name);
    }

    /**
     * \brief Sets linetype table entry.
     *
     * @param name Entry name.
     * @param value New value.
     */
    public final void setEntry(String name, LinetypeTableRecord value) {
        super.set_Item(name, value);
    }

    /**
     * \brief Adds table entry.
     *
     * @param key Linetype table record name.
     * @param value Linetype table record.
     */
    public final void addEntry(String key, LinetypeTableRecord value) {
        ((com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2) this).addItem(key, value);
    }


    /**
     * \brief Checks if table entry is present.
     *
     * @param key Entry name.
     * @return True if entry present.
     */
    public final boolean hasEntry(String key) {
        return super.containsKey(key);
    }

    @Override
    public final Object deepClone() {
        // The clone has the same keys mapped to the same record objects; records are not copied.
        LinetypeTable result = new LinetypeTable();

        Iterator<String> entryEnum = table.getKeys().keyIterator();
        try {
            while (entryEnum.hasNext()) {
                String key = entryEnum.next();
                result.addEntry(key, table.get_Item(key));
            }
        } finally {
            if (com.belvovio.search.internal.imaging.internal.reflection.TypeUtils.isInstance(entryEnum, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                ((com.belvovio.search.internal.imaging.system.Disposable) entryEnum).dispose();
            }
        }

        // Only the extension data is deep-cloned.
        result.extensionData = (SymbolTable) extensionData.deepClone();
        return result;
    }

    @Override
    public boolean containsKey(Object key) {
        // Keys must be Strings; any other type fails here with ClassCastException.
        return hasEntry((String) key);
    }


    @Override
    public void set_Item(Object indexer, Object value) {
        // The value must be a LinetypeTableRecord, or the cast throws.
        setEntry((String) indexer, (LinetypeTableRecord) value);
    }

    @Override
    public Object get_Item(Object index) {
        return getEntry((String) index);
    }
}
