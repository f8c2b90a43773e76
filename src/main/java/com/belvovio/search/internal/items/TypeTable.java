/*
 * Fixed table of 48 types, each with a code, a name and a boolean flag, looked up by position or
 * by name. The entries array holds them in order of their codes, so a code is also the array
 * index; the static block then maps each name to its index in an ordinal, case-insensitive
 * dictionary. nameOf goes from index to name, while isKnown, canonicalName and matches go from
 * name through the dictionary back to the array.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.platform.lang.ObjectHelper;
import com.belvovio.runtime.platform.lang.StringComparer;
import com.belvovio.runtime.system.collections.OrderedDictionary;

class TypeTable {
    /**
     * Declaration order matters: entries must be built before the static block reads it, and a new
     * entry must take the next code so that code and index stay equal.
     */
    private static final Entry[] entries = new Entry[]{
            new Entry(0, StringDecoder.decode(new byte[]{}), true),
            new Entry(1, "", true),
            new Entry(2, StringDecoder.decode(new byte[]{}), false),
            new Entry(3, StringDecoder.decode(new byte[]{}), true),
            new Entry(4, StringDecoder.decode(new byte[]{}), true),
            new Entry(5, StringDecoder.decode(new byte[]{}), true),
            new Entry(6, StringDecoder.decode(new byte[]{}), true),
            new Entry(7, StringDecoder.decode(new byte[]{}), true),
            new Entry(8, StringDecoder.decode(new byte[]{}), true),
            new Entry(9, StringDecoder.decode(new byte[]{}), true),
            new Entry(10, StringDecoder.decode(new byte[]{}), true),
            new Entry(11, StringDecoder.decode(new byte[]{}), true),
            new Entry(12, StringDecoder.decode(new byte[]{}), true),
            new Entry(13, StringDecoder.decode(new byte[]{}), false),
            new Entry(14, StringDecoder.decode(new byte[]{}), false),
            new Entry(15, StringDecoder.decode(new byte[]{}), true),
            new Entry(16, StringDecoder.decode(new byte[]{}), true),
            new Entry(17, StringDecoder.decode(new byte[]{}), true),
            new Entry(18, StringDecoder.decode(new byte[]{}), true),
            new Entry(19, StringDecoder.decode(new byte[]{}), true),
            new Entry(20, StringDecoder.decode(new byte[]{}), false),
            new Entry(21, StringDecoder.decode(new byte[]{}), false),
            new Entry(22, StringDecoder.decode(new byte[]{}), false),
            new Entry(23, StringDecoder.decode(new byte[]{}), false),
            new Entry(24, StringDecoder.decode(new byte[]{}), false),
            new Entry(25, StringDecoder.decode(new byte[]{}), false),
            new Entry(26, StringDecoder.decode(new byte[]{}), false),
            new Entry(27, StringDecoder.decode(new byte[]{}), false),
            new Entry(28, StringDecoder.decode(new byte[]{}), true),
            new Entry(29, StringDecoder.decode(new byte[]{}), true),
            new Entry(30, StringDecoder.decode(new byte[]{}), true),
            new Entry(31, "", true),
            new Entry(32, StringDecoder.decode(new byte[]{}), true),
            new Entry(33, StringDecoder.decode(new byte[]{}), true),
            new Entry(34, StringDecoder.decode(new byte[]{}), false),
            new Entry(35, StringDecoder.decode(new byte[]{}), false),
            new Entry(36, StringDecoder.decode(new byte[]{}), false),
            new Entry(37, StringDecoder.decode(new byte[]{}), true),
            new Entry(38, StringDecoder.decode(new byte[]{}), true),
            new Entry(39, StringDecoder.decode(new byte[]{}), false),
            new Entry(40, StringDecoder.decode(new byte[]{}), false),
            new Entry(41, StringDecoder.decode(new byte[]{}), true),
            new Entry(42, StringDecoder.decode(new byte[]{}), true),
            new Entry(43, StringDecoder.decode(new byte[]{}), true),
            new Entry(44, StringDecoder.decode(new byte[]{}), true),
            new Entry(45, StringDecoder.decode(new byte[]{}), true),
            new Entry(46, StringDecoder.decode(new byte[]{}), true),
            new Entry(47, StringDecoder.decode(new byte[]{}), true)
    };
    /**
     * Capacity 48 matches the number of entries; the comparer makes lookups ignore case, so names
     * differing only by case map to one key.
     */
    private static final OrderedDictionary<String, Integer> indexByName = new OrderedDictionary<String, Integer>(48, StringComparer.getOrdinalIgnoreCase());

    static {
        for (int i = 0; i < entries.length; i++) {
            // The dictionary stores the array index, not the entry's code field; the two agree
            // only because codes are declared in order.
            indexByName.addItem(entries[i].name, i);
        }
    }

    static String nameOf(int value) {
        switch (value) {
            // -1 and 48 are the values just outside the table and map to null; any other value
            // outside 0 to 47 throws ArrayIndexOutOfBoundsException.
            case -1:
                return null;
            case 48:
                return null;
            default:
                return entries[value].name;
        }
    }

    static boolean isKnown(String name) {
        Integer[] index = {0};
        // tryGetValue fills index[0] through the one-element array; when the name is unknown the
        // result is false regardless of that slot.
        boolean found = indexByName.tryGetValue(name, index);
        int position = index[0];
        return found ? entries[position].flag : false;
    }

    static String canonicalName(String name) {
        Integer[] index = {0};
        boolean found = indexByName.tryGetValue(name, index);
        int position = index[0];
        // Returns the table's own spelling for a case-insensitive match, so any casing of a listed
        // name comes back as listed; unknown names pass through unchanged.
        return found ? entries[position].name : name;
    }

    static boolean matches(String name, int value) {
        Integer[] index = {0};
        // The && stops at a failed lookup, so the index is compared with value only for names in
        // the table.
        boolean ok = indexByName.tryGetValue(name, index) && index[0] == value;
        index[0].intValue();
        return ok;
    }

    /**
     * Value type for one table row; copies, equality and hashing all cover name, flag and code
     * together.
     */
    private static class Entry extends com.belvovio.runtime.system.DirectoryBase {
        public String name;
        public boolean flag;
        public int code;

        public Entry() {
        }

        public Entry(int code, String name, boolean flag) {
            this.code = code;
            this.name = name;
            this.flag = flag;
        }

        public void copyTo(Entry destination) {
            destination.name = this.name;
            destination.flag = this.flag;
            destination.code = this.code;
        }

        /**
         * copy builds a fresh Entry and fills it through copyTo; both clone overloads return this
         * copy.
         */
        public Entry copy() {
            Entry result = new Entry();
            copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean fieldsEqual(Entry other) {
            if (!ObjectHelper.areEqual(other.name, this.name)) {
                return false;
            }

            if (!(other.flag == this.flag)) {
                return false;
            }

            if (!(other.code == this.code)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;

            result = 31 * result + this.code;
            // 1231 and 1237 are the values Boolean.hashCode gives true and false.
            result = 31 * result + ((this.flag) ? 1231 : 1237);
            result = 31 * result + ((this.name == null) ? 0 : this.name.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object that) {
            // With assertions enabled a null argument fails here; otherwise the next check returns
            // false for it.
            assert (that != null);

            if (ObjectHelper.referenceEquals(null, that)) {
                return false;
            }

            if (ObjectHelper.referenceEquals(this, that)) {
                return true;
            }

            if (!(that instanceof Entry)) {
                return false;
            }

            return this.fieldsEqual((Entry) that);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }
    }
}
