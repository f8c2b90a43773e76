/*
 * Keeps the layer records of a DXF layer table in the list passed to RecordList, along with group
 * data and an extension symbol table. Records are added through addLayers, which also throws away
 * the cached name lookups. findLayer rebuilds that cache lazily, one name at a time, by scanning
 * the record list. deepClone builds a new table that shares the layer records, deep-clones the
 * extension data and rebuilds every named group with the same members.
 */
package com.belvovio.search.internal.c.a.i.internal.dxfwriter;

import com.belvovio.search.internal.imaging.RecordList;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.tables.GroupIndex;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedGroup;
import com.belvovio.search.internal.c.a.i.internal.viewtable.LayerTableRecord;
import com.belvovio.search.internal.c.a.i.internal.viewtable.SymbolTable;

import java.util.Iterator;

/**
 * \brief Dxf layer table.
 */
public class LayerTable extends RecordList implements DeepCloneable {
    private com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<String> layerNameList = null;
    private final com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<LayerTableRecord> layers;
    private GroupIndex groupIndex;
    private SymbolTable extensionData;

    /**
     * Cache from a layer name to every record with that name. Entries, including empty lists, are
     * added only by findLayer, and addLayers replaces the whole map.
     */
    protected com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2<String, com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<LayerTableRecord>> nameIndex = new com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2<String, com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<LayerTableRecord>>();

    public LayerTable() {
        super(new com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<LayerTableRecord>());
        // The cast assumes getList returns the ObjectList handed to super just above; addLayers
        // and findLayer work only through this reference.
        this.layers = (com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<LayerTableRecord>) getList();
        groupIndex = new GroupIndex();
        extensionData = new SymbolTable();
    }

    @Override
    public final Object deepClone() {
        LayerTable clonedTable = new LayerTable();
        // The new table gets the same LayerTableRecord instances, passed through addLayers, so its
        // name cache starts out empty.
        clonedTable.addLayers(this.layers.toArray(new LayerTableRecord[0]));
        // Unlike the records, the extension symbol table goes through its own deepClone.
        clonedTable.extensionData = (SymbolTable) extensionData.deepClone();

        // Walks every group key of the source index. For each key the clone gets a list with one
        // new NamedGroup per source group, carrying the same name and the same member objects in
        // the same order.
        Iterator<String> blockDefEnumerator = groupIndex.getGroups().getKeys().keyIterator();
        try {
            while (blockDefEnumerator.hasNext()) {
                String key = blockDefEnumerator.next();

                // The key is added only when it is missing, so the get_Item call further down
                // always finds a list for it.
                if (!clonedTable.groupIndex.getGroups().containsKey(key)) {
                    clonedTable.groupIndex.getGroups().addItem(key, new com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<NamedGroup>());
                }

                Iterator<NamedGroup> groupEnumerator = groupIndex.getGroups().get_Item(key).getEnumerator();
                try {
                    while (groupEnumerator.hasNext()) {
                        NamedGroup group = groupEnumerator.next();
                        NamedGroup clonedGroup = new NamedGroup(group.getName());

                        Iterator<AbstractDxfRecord> objEnumerator = group.getMembers().getEnumerator();
                        try {
                            while (objEnumerator.hasNext()) {
                                AbstractDxfRecord obj = objEnumerator.next();
                                clonedGroup.getMembers().addItem(obj);
                            }
                        } finally {
                            // Each enumerator is disposed in a finally block, and only if it
                            // implements Disposable, so a failure while copying still releases it;
                            // the two outer loops close their enumerators the same way.
                            if (com.belvovio.search.internal.imaging.internal.reflection.TypeUtils.isInstance(objEnumerator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                                ((com.belvovio.search.internal.imaging.system.Disposable) objEnumerator).dispose();
                            }
                        }

                        clonedTable.groupIndex.getGroups().get_Item(key).addItem(clonedGroup);
                    }
                } finally {
                    if (com.belvovio.search.internal.imaging.internal.reflection.TypeUtils.isInstance(groupEnumerator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                        ((com.belvovio.search.internal.imaging.system.Disposable) groupEnumerator).dispose();
                    }
                }
            }
        } finally {
            if (com.belvovio.search.internal.imaging.internal.reflection.TypeUtils.isInstance(blockDefEnumerator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                ((com.belvovio.search.internal.imaging.system.Disposable) blockDefEnumerator).dispose();
            }
        }

        return clonedTable;
    }

    /**
     * \brief Add layer table record to list.
     *
     * @param layers Layer table record.
     */
    public final void addLayers(LayerTableRecord[] layers) {
        // New records are appended after the existing ones, so earlier records keep priority when
        // several share a name in findLayer.
        this.layers.addRange(layers);
        // invalidate name index.
        nameIndex = new com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2<String, com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<LayerTableRecord>>();
        layerNameList = null;
    }


    /**
     * \brief Find layer by name.
     *
     * @param name Layer name.
     * @return Layer table record, null if nothing.
     */
    public LayerTableRecord findLayer(String name) {
        // A null name returns null before the cache is touched, so null is never used as a cache
        // key.
        if (name == null) {
            return null;
        }

        // lock name cache.
        synchronized (nameIndex.getSyncRoot()) {
            // if list of layers for given name does not exist.
            if (!nameIndex.containsKey(name)) {
                // On a cache miss every record is scanned once, and all records whose name matches
                // per StringHelper.areEqual are collected in list order.
                com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<LayerTableRecord> layerNames = new com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<LayerTableRecord>();
                Iterator<LayerTableRecord> layerEnumerator = layers.getEnumerator();
                try {
                    while (layerEnumerator.hasNext()) {
                        LayerTableRecord i = layerEnumerator.next();
                        // if layer names are identical.
                        if (StringHelper.areEqual(i.getName(), name)) {
                            layerNames.addItem(i);
                        }
                    }
                } finally {
                    if (com.belvovio.search.internal.imaging.internal.reflection.TypeUtils.isInstance(layerEnumerator, com.belvovio.search.internal.imaging.system.Disposable.class)) {
                        ((com.belvovio.search.internal.imaging.system.Disposable) layerEnumerator).dispose();
                    }
                }
                // The list is stored even when it is empty, so a later lookup of an absent name
                // returns null without rescanning until addLayers replaces the cache.
                nameIndex.addItem(name, layerNames);
            }
        }

        // Returns the first match in list order. If records A and then B are both named "0",
        // findLayer("0") gives A; an empty list gives null.
        return nameIndex.get_Item(name).size() > 0 ? nameIndex.get_Item(name).get_Item(0) : null;
    }


    /**
     * \brief Dxf extension symbol table.
     */
    public final SymbolTable getExtensionData() {
        return extensionData;
    }

}
