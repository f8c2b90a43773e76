/*
 * Holds a list of symbols numbered after those of an optional parent dictionary. offset is the
 * parent's size when it was linked, so global indices below offset are looked up in the parent
 * chain and the rest locally. load resets the dictionary and runs a GenericRegionDecoder over the
 * reader, passing along an optional fallback parent.
 */
package com.belvovio.search.internal.c.a.i.internal.jbig2;

import com.belvovio.search.internal.bundled.core.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.core.imaging.internal.Exceptions.ImageFormatException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.bundled.core.imaging.system.collections.Generic.ObjectList;

public class SymbolDictionary extends SymbolEntry {
    private final ObjectList<SymbolEntry> symbols = new ObjectList<SymbolEntry>();
    private String name;
    private SymbolDictionary parent;
    private int offset;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        if (!StringHelper.areEqual(name, value)) {
            name = value;
        }
    }

    public SymbolDictionary getParent() {
        return parent;
    }

    public void setParent(SymbolDictionary dictionary) {
        if (parent != dictionary) {
            setParent(dictionary, false);
        }
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Counts every addressable symbol including the parent's, so offset 5 plus 2 local symbols
     * gives 7.
     */
    public int getSize() {
        return offset + symbols.size();
    }

    public void load(BinaryReader binaryReader) {
        load(binaryReader, null);
    }

    public void load(BinaryReader binaryReader, SymbolDictionary dict) {
        // Clearing first leaves no parent and no symbols, which setParent(dict, false) requires if
        // decoding links a parent.
        clear();

        GenericRegionDecoder jbigDecoder = new GenericRegionDecoder();
        jbigDecoder.initialize(binaryReader, dict);
        jbigDecoder.decodeStart(this);
    }

    public void clear() {
        setParent((SymbolDictionary) null);
        symbols.clear();
    }

    /**
     * Passing fl as true skips the checks that the dictionary is empty and unlinked. offset is
     * copied from the parent's size at this moment and does not follow later growth of the parent.
     */
    public void setParent(SymbolDictionary dict, boolean fl) {
        if (dict == null) {
            parent = null;
            offset = 0;
            return;
        } else if (!fl) {
            if (symbols.size() > 0) {
                throw new ImageFormatException("Image cannot set");
            }
            if (parent != null) {
                throw new ImageFormatException("Image cannot change");
            }
        }
        parent = dict;
        offset = dict.getSize();
    }

    int addSymbol(BlockInfo dict) {
        // The parent index must name an existing symbol. The returned global index is offset plus
        // the previous local count, so offset 5 with 2 local symbols returns 7.
        if (dict.getParentIndex() >= getSize()) {
            throw new InvalidArgumentException("Image has bad parent shape.");
        }
        int q;
        int x = offset + symbols.size();
        symbols.addItem(dict);
        q = x;
        return q;
    }

    public BlockInfo getSymbol(int value) {
        BlockInfo symbol;

        // Lower indices, negative ones included, are passed up the parent chain, and a dictionary
        // with no parent throws for them.
        if (value >= offset) {
            symbol = (BlockInfo) (symbols.get_Item(value - offset));
        } else if (parent == null) {
            throw new ImageFormatException("Image has bad number.");
        } else {
            symbol = (BlockInfo) (parent.getSymbol(value));
        }

        return symbol;
    }
}
