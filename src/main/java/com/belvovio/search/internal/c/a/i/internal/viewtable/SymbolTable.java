/*
 * Keeps a symbol table as a named object with a flags tag, a subclass-marker tag, a list of entry
 * records and a dirty flag. The constructor registers the flags tag with addTag; the marker tag is
 * created but not registered there. deepClone builds a new table and copies the owner, handles,
 * flag and marker values, entry references and extension-dictionary groups. It gives the clone new
 * containers but leaves the entry and member records shared with the source.
 */
package com.belvovio.search.internal.c.a.i.internal.viewtable;

import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.dxfwriter.DxfRecord;
import com.belvovio.search.internal.lib.cad.core.internal.tags.Column;
import com.belvovio.search.internal.lib.cad.core.internal.tags.DwgString;
import com.belvovio.search.internal.lib.cad.core.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedGroup;
import com.belvovio.search.internal.c.a.i.internal.tables.NamedObject;
import com.belvovio.search.internal.lib.cad.core.system.Disposable;
import com.belvovio.search.internal.lib.cad.core.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class SymbolTable extends NamedObject implements DeepCloneable {
    /**
     * Starts false, and markDirty only ever sets it, so once set it stays set for this object.
     */
    private boolean dirty = false;
    /**
     * Created with code 100 but, unlike flags, not passed to addTag in the constructor.
     */
    private DwgString subclassMarker;
    private Column flags;
    private ObjectList<DxfRecord> entries;

    public SymbolTable() {
        this.subclassMarker = new DwgString(100);
        this.flags = new Column(70);
        this.entries = new ObjectList<DxfRecord>();
        // Registers flags under the "AcDbSymbolTable" subclass name; getFlags returns this same
        // Column.
        this.addTag("AcDbSymbolTable", this.flags);
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final Column getFlags() {
        return this.flags;
    }

    /**
     * Live list, so records callers add here become the table's entries.
     */
    public final ObjectList<DxfRecord> getEntries() {
        return this.entries;
    }

    public final DwgString getSubclassMarker() {
        return this.subclassMarker;
    }

    public final void markDirty() {
        this.dirty = true;
    }

    /**
     * Only partly deep. The entry records and group members are shared with the source. The entry
     * list, the groups, the flags value and the subclass marker value are new.
     */
    @Override
    public final Object deepClone() {
        // A new table starts with its own empty entries list and dirty set to false, so below only
        // state that differs needs copying.
        SymbolTable clone = new SymbolTable();
        // The owner and the first handle are always copied; the second handle is copied only when
        // its value is present.
        clone.setOwner(this.getOwner());
        clone.setHandleA(this.getHandleA());
        // The flags value is copied into the clone's own registered Column, so the two stay separate.
        if (this.flags.hasValue()) {
            clone.flags.assign(this.flags.getValue());
        }
        // Only true needs copying, since the new table already starts with false.
        if (this.dirty) {
            clone.markDirty();
        }
        if (this.getHandleBValue().hasValue()) {
            clone.setHandleB(this.getHandleB());
        }
        if (this.subclassMarker.hasValue()) {
            clone.subclassMarker.assign(this.subclassMarker.getValue());
        }
        // Adds the same DxfRecord objects to the clone's new list. Editing an entry through either
        // table shows in both, but adding or removing entries in one list leaves the other alone.
        Iterator entryIterator = this.entries.getIterator();
        try {
            while (entryIterator.hasNext()) {
                DxfRecord entry = (DxfRecord) entryIterator.next();
                clone.entries.addItem(entry);
            }
        } finally {
            // Disposing in finally releases the iterator even if adding an item throws; every loop
            // below follows the same pattern.
            if (TypeUtils.isInstanceOf(entryIterator, Disposable.class)) {
                ((Disposable) entryIterator).dispose();
            }
        }
        // copy the extension dictionary groups; the member records themselves are shared
        Iterator keyIterator = this.getExtensionDictionary().getEntries().getKeys().keyIterator();
        try {
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                // Avoids adding a key twice if the clone's dictionary already holds it.
                if (!clone.getExtensionDictionary().getEntries().containsKey(key)) {
                    clone.getExtensionDictionary().getEntries().addItem(key, new ObjectList<NamedGroup>());
                }
                // For example, a source key with two groups of three members each gives the clone
                // two new NamedGroup objects under that key, holding the same six member records.
                Iterator groupIterator = ((ObjectList<NamedGroup>) this.getExtensionDictionary().getEntries()
                        .get_Item(key)).getIterator();
                try {
                    while (groupIterator.hasNext()) {
                        NamedGroup group = (NamedGroup) groupIterator.next();
                        // Only the group name is carried over; the member list is refilled below.
                        NamedGroup clonedGroup = new NamedGroup(group.getName());
                        Iterator memberIterator = group.getMembers().getIterator();
                        try {
                            while (memberIterator.hasNext()) {
                                DxfRecord member = (DxfRecord) memberIterator.next();
                                clonedGroup.getMembers().addItem(member);
                            }
                        } finally {
                            if (TypeUtils.isInstanceOf(memberIterator, Disposable.class)) {
                                ((Disposable) memberIterator).dispose();
                            }
                        }
                        ((ObjectList<NamedGroup>) clone.getExtensionDictionary().getEntries().get_Item(key))
                                .addItem(clonedGroup);
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(groupIterator, Disposable.class)) {
                        ((Disposable) groupIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(keyIterator, Disposable.class)) {
                ((Disposable) keyIterator).dispose();
            }
        }
        return clone;
    }
}
