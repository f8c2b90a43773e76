/*
 * Keeps the table styles of one owner and resolves a style id to a style, falling back to a fixed
 * set of built-in presets. Per-instance state is a map from id to style plus a TableStyleStore
 * whose item list backs iteration, and addStyle fills both together. Two static maps, filled once
 * by the static initializer when the class is initialized and shared by every instance, translate
 * between built-in ids and preset indexes 1 to 74. getStyle checks the instance map first and only
 * on a miss asks indexOf for a preset index to pass to TableStylePresets.createPreset.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.converter.api.core.slides.collections.generic.KeyedStore;
import com.belvovio.internal.converter.api.core.slides.collections.generic.IStyleOwner;
import com.belvovio.internal.converter.api.core.slides.collections.generic.IStyleList;
import com.belvovio.internal.converter.api.core.slides.collections.IStyleCollection;
import com.belvovio.arrays2.StyleGuid;

import java.util.Iterator;

/**
 * Collection of table styles tied to a SlideFactory through the base class, also acting as the
 * IStyleOwner that TableStyle instances are created against in createStyle.
 */
class TableStyleCollection extends IndexedCollectionBase<SlideFactory>
	implements IStyleOwner<TableStyle>
{

    /**
     * Styles added to this instance, keyed by the value of getKey() on each style's id; getStyle
     * reads it before falling back to presets.
     */
    private final KeyedStore<StyleGuid, TableStyle> entriesByKey;

    /**
     * Store whose item list is what getStyleIterator, getStyleCollection and iterator expose; it
     * also receives the fixed id added in the constructor.
     */
    private final TableStyleStore styleStore;

    /**
     * Builds an empty collection whose store holds one fixed id from the start.
     */
    TableStyleCollection(SlideFactory factory)
    {
        super(factory);
        entriesByKey = new KeyedStore<StyleGuid, TableStyle>();
        styleStore = new TableStyleStore();
        
        // Must stay after styleStore is assigned, since getStyleStore returns the field and would
        // be null before that, so the add call would throw.
        getStyleStore().add(new StyleGuid("5C22544A-7EE6-4342-B048-85BDC9FD1C3A"));
    }

    /**
     * Single access point to the store, used by the constructor, addStyle and getStyleIterator.
     */
    final TableStyleStore getStyleStore()
    {
        return styleStore;
    }

    /**
     * Resolves an id in two stages: styles added to this instance win; otherwise a built-in preset
     * is built from the static index table, and null is returned when the id is in neither.
     * getStyle itself does not put the built preset into entriesByKey, so a later call for the
     * same id reaches createPreset again.
     */
    final TableStyle getStyle(StyleGuid guid)
    {
        TableStyle style = null;
        // containsKey is checked first so get_Item is only called for a key that is present.
        if (entriesByKey.containsKey(guid.getKey()))
            style = entriesByKey.get_Item(guid.getKey());
        // style is still null here either when the key was absent or when the stored value itself
        // was null; both cases continue to the preset lookup.
        if (style != null)
            return style;
        // Keys unknown to the static table give -1, which ends in a null result instead of a
        // preset.
        int index = indexOf(guid.getKey());
        if (index == -1)
        {
            return null;
        } else
        {
            // index lies in 1 to 74 here, the only values register ever stores.
            return TableStylePresets.createPreset(this, index);
        }
    }

    /**
     * Looks up the preset index for a built-in id, returning -1 when the id was never registered.
     * Since registered indexes start at 1, -1 cannot be confused with a real index.
     */
    public final int indexOf(StyleGuid guid)
    {        	
        // One-element array used as an out parameter; tryGetValue writes the stored index into
        // arr[0] when it finds the key.
        Integer[] arr = {0};
    	boolean found = indexByKey.tryGetValue(guid.getKey(), arr);
    	// Read before the found check, but only returned when found is true, so any value left in
    	// arr[0] on a miss is ignored.
    	int index = arr[0];
        if (found)
            return index;
        else
            return -1;
    }

    /**
     * Reverse of indexOf: gives the id registered for a preset index, or StyleGuid.EMPTY when none
     * is. Since only 1 to 74 are registered, for example getByIndex(3) yields the id from the
     * third register call, while getByIndex(0), getByIndex(75) or any negative index yields EMPTY.
     */
    public final StyleGuid getByIndex(int index)
    {
        StyleGuid guid = new StyleGuid();
        // arr starts out holding the local guid; tryGetValue may replace arr[0] with the stored id
        // when the index is found.
        StyleGuid[] arr = {guid};
        boolean success = keyByIndex.tryGetValue(index, arr);
        // Runs on both outcomes and calls copyTo from whatever arr[0] holds with the local guid as
        // argument, so on a miss arr[0] is still guid itself.
        arr[0].copyTo(guid);
        // On success the returned object is the local guid, not the object held in keyByIndex.
        if (success)
            return guid;
        else
            return StyleGuid.EMPTY;
    }
    
    /**
     * Static and shared by every instance: built-in id key to preset index. It is declared above
     * the static block, which matters because static initializers run in textual order and the
     * block's register calls need this map to already exist.
     */
    private static final KeyedStore<StyleGuid, Integer> indexByKey = new KeyedStore<StyleGuid, Integer>();
    /**
     * Inverse of indexByKey, index to id key, filled in the same register call so the two maps
     * stay consistent.
     */
    private static final KeyedStore<Integer, StyleGuid> keyByIndex = new KeyedStore<Integer, StyleGuid>();
    /**
     * Records one built-in id in both directions, so indexOf and getByIndex answer for the same
     * pairs.
     */
    private static void register(int index, StyleGuid guid, String name)
    {
        indexByKey.addItem(guid.getKey(), index);
        keyByIndex.addItem(index, guid.getKey());
    }
    
    // built-in table style ids mapped to their preset indexes
    static
    {
        // Indexes run from 1 to 74 in order, one register call per index, so every index in that
        // range has exactly one id in keyByIndex.
        register(1, new StyleGuid(1545753674, (short) 32486, (short) 17218, (byte) -80, (byte) 72, (byte) -123, (byte) -67, (byte) -55, (byte) -3, (byte) 28, (byte) 58), "Medium Style 2 - Accent 1");
        register(2, new StyleGuid(121245098, (short) 27379, (short) 17323, (byte) -123, (byte) -120, (byte) -50, (byte) -63, (byte) -48, (byte) 108, (byte) 114, (byte) -71), "Medium Style 2");
        register(3, new StyleGuid(760920870, (short) 1415, (short) 19504, (byte) -119, (byte) -103, (byte) -110, (byte) -8, (byte) 31, (byte) -48, (byte) 48, (byte) 124), "No Style, No Grid");
        register(4, new StyleGuid(1009777245, (short) -30796, (short) 17770, (byte) -104, (byte) 33, (byte) 29, (byte) 80, (byte) 36, (byte) 104, (byte) -49, (byte) 15), "Themed Style 1 - Accent 1");
        register(5, new StyleGuid(676217466, (short) 15701, (short) 17155, (byte) -65, (byte) -128, (byte) 100, (byte) 85, (byte) 3, (byte) 110, (byte) 29, (byte) -25), "Themed Style 1 - Accent 2");
        register(6, new StyleGuid(1774683452, (short) 21357, (short) 19062, (byte) -96, (byte) -82, (byte) -35, (byte) 34, (byte) 18, (byte) 77, (byte) 85, (byte) -91), "Themed Style 1 - Accent 3");
        register(7, new StyleGuid(2002635522, (short) -25672, (short) 18429, (byte) -119, (byte) 7, (byte) -123, (byte) -57, (byte) -108, (byte) -9, (byte) -109, (byte) -70), "Themed Style 1 - Accent 4");
        register(8, new StyleGuid(896896951, (short) -25915, (short) 17746, (byte) -118, (byte) 83, (byte) -55, (byte) 24, (byte) 5, (byte) -27, (byte) 71, (byte) -6), "Themed Style 1 - Accent 5");
        register(9, new StyleGuid(150700925, (short) -14297, (short) 20218, (byte) -96, (byte) 87, (byte) 77, (byte) 5, (byte) -128, (byte) 126, (byte) 15, (byte) 124), "Themed Style 1 - Accent 6");
        register(10, new StyleGuid(1497392986, (short) -19079, (short) 17934, (byte) -108, (byte) -47, (byte) 84, (byte) 34, (byte) 44, (byte) 99, (byte) -11, (byte) -38), "No Style, Table Grid");
        // This row and the others with a long first argument use a different StyleGuid constructor
        // overload (a long, two ints, then shorts) from the rows built from int, short and byte
        // parts.
        register(11, new StyleGuid(3507726802L, 40299, 18729, (short) -86, (short) 45, (short) -14, (short) 59, (short) 94, (short) -24, (short) -53, (short) -25), "Themed Style 2 - Accent 1");
        register(12, new StyleGuid(408960988, (short) -7382, (short) 19125, (byte) -104, (byte) -100, (byte) 8, (byte) 100, (byte) -61, (byte) -22, (byte) -46, (byte) -72), "Themed Style 2 - Accent 2");
        register(13, new StyleGuid(812095992, (short) 1886, (short) 19002, (byte) -89, (byte) -10, (byte) 127, (byte) -68, (byte) 101, (byte) 118, (byte) -15, (byte) -92), "Themed Style 2 - Accent 3");
        register(14, new StyleGuid(3798585374L, 48178, 16457, (short) -76, (short) 99, (short) 92, (short) 96, (short) -41, (short) -80, (short) -52, (short) -46), "Themed Style 2 - Accent 4");
        register(15, new StyleGuid(847222715, (short) -14285, (short) 20407, (byte) -67, (byte) -27, (byte) 63, (byte) 112, (byte) 117, (byte) 3, (byte) 70, (byte) -112), "Themed Style 2 - Accent 5");
        register(16, new StyleGuid(1670060117, (short) 7029, (short) 20414, (byte) -109, (byte) 12, (byte) 57, (byte) -117, (byte) -88, (byte) -62, (byte) 83, (byte) -58), "Themed Style 2 - Accent 6");
        register(17, new StyleGuid(2642093765L, 16647, 20460, (short) -82, (short) -36, (short) 23, (short) 22, (short) -78, (short) 80, (short) -95, (short) -17), "Light Style 1");
        register(18, new StyleGuid(994810032, (short) 24748, (short) 17090, (byte) -81, (byte) -91, (byte) -75, (byte) -116, (byte) -41, (byte) 127, (byte) -95, (byte) -27), "Light Style 1 - Accent 1");
        register(19, new StyleGuid(239066693, (short) -20617, (short) 19292, (byte) -105, (byte) 21, (byte) 73, (byte) -43, (byte) -108, (byte) -67, (byte) -16, (byte) 94), "Light Style 1 - Accent 2");
        register(20, new StyleGuid(3229869795L, 64125, 19835, (short) -91, (short) -107, (short) -17, (short) -110, (short) 37, (short) -81, (short) -22, (short) -126), "Light Style 1 - Accent 3");
        register(21, new StyleGuid(3530621609L, 33552, 18277, (short) -87, (short) 53, (short) -95, (short) -111, (short) 27, (short) 0, (short) -54, (short) 85), "Light Style 1 - Accent 4");
        register(22, new StyleGuid(1511069973, (short) -16842, (short) 19969, (byte) -89, (byte) -27, (byte) 4, (byte) -79, (byte) 103, (byte) 46, (byte) -83, (byte) 50), "Light Style 2 - Accent 5");
        register(23, new StyleGuid(1758605555, (short) -12416, (short) 18521, (byte) -116, (byte) -25, (byte) -92, (byte) 62, (byte) -24, (byte) 25, (byte) -109, (byte) -75), "Light Style 1 - Accent 6");
        register(24, new StyleGuid(2123774420, (short) -7198, (short) 19764, (byte) -110, (byte) -124, (byte) 90, (byte) 33, (byte) -107, (byte) -77, (byte) -48, (byte) -41), "Light Style 2");
        register(25, new StyleGuid(1761685197, (short) 20988, (short) 16881, (byte) -86, (byte) -115, (byte) 27, (byte) 36, (byte) -125, (byte) -51, (byte) 102, (byte) 62), "Light Style 2 - Accent 1");
        register(26, new StyleGuid(1921202178, (short) -271, (short) 19577, (byte) -115, (byte) 93, (byte) 20, (byte) -49, (byte) 30, (byte) -81, (byte) -104, (byte) -39), "Light Style 2 - Accent 2");
        register(27, new StyleGuid(4074660821L, 39290, 17990, (short) -93, (short) 119, (short) 71, (short) 2, (short) 103, (short) 58, (short) 114, (short) -115), "Light Style 2 - Accent 3");
        register(28, new StyleGuid(4121631849L, 28379, 20468, (short) -104, (short) 63, (short) 24, (short) -67, (short) 33, (short) -98, (short) -13, (short) 34), "Medium Style 2 - Accent 3");
        register(29, new StyleGuid(10574933, (short) -31465, (short) 17066, (byte) -74, (byte) 20, (byte) -23, (byte) -71, (byte) 73, (byte) 16, (byte) -29, (byte) -109), "Medium Style 2 - Accent 4");
        register(30, new StyleGuid(2112980608, (short) -8108, (short) 16813, (byte) -117, (byte) -63, (byte) -47, (byte) -82, (byte) -9, (byte) 114, (byte) 68, (byte) 13), "Medium Style 2 - Accent 5");
        register(31, new StyleGuid(2435615877L, 20976, 18718, (short) -105, (short) 116, (short) 57, (short) 0, (short) -81, (short) -17, (short) 15, (short) -41), "Light Style 2 - Accent 6");
        register(32, new StyleGuid(388573742, (short) -3277, (short) 17403, (byte) -106, (byte) 33, (byte) 92, (byte) -69, (byte) -25, (byte) -3, (byte) -51, (byte) -53), "Light Style 2 - Accent 4");
        register(33, new StyleGuid(1634574864, (short) -1189, (short) 16728, (byte) -75, (byte) -32, (byte) -2, (byte) -73, (byte) 51, (byte) -12, (byte) 25, (byte) -70), "Light Style 3");
        register(34, new StyleGuid(3163156374L, 36074, 18175, (short) -122, (short) -60, (short) 76, (short) -32, (short) -25, (short) 96, (short) -104, (short) 2), "Light Style 3 - Accent 1");
        register(35, new StyleGuid(568635044, (short) -29190, (short) 19081, (byte) -121, (byte) -21, (byte) 73, (byte) -61, (byte) 38, (byte) 98, (byte) -81, (byte) -32), "Medium Style 2 - Accent 2");
        register(36, new StyleGuid(1570995584, (short) 25652, (short) 17616, (byte) -96, (byte) 40, (byte) 27, (byte) 34, (byte) -90, (byte) -106, (byte) 0, (byte) 111), "Light Style 3 - Accent 2");
        register(37, new StyleGuid(2274996795L, 60547, 18054, (short) -77, (short) 10, (short) 81, (short) 36, (short) 19, (short) -75, (short) -26, (short) 122), "Light Style 3 - Accent 3");
        register(38, new StyleGuid(3976739558L, 18170, 19033, (short) -113, (short) -80, (short) -97, (short) -105, (short) -21, (short) 16, (short) 113, (short) -97), "Light Style 3 - Accent 4");
        register(39, new StyleGuid(3183400297L, 18327, 19953, (short) -96, (short) -12, (short) 106, (short) -85, (short) 60, (short) -39, (short) -126, (short) -40), "Light Style 3 - Accent 5");
        register(40, new StyleGuid(3903914796L, 59960, 20229, (short) -70, (short) 13, (short) 56, (short) -81, (short) -1, (short) -57, (short) -66, (short) -45), "Light Style 3 - Accent 6");
        register(41, new StyleGuid(2034074063, (short) -27406, (short) 16410, (byte) -70, (byte) 87, (byte) -110, (byte) -11, (byte) -89, (byte) -78, (byte) -48, (byte) -59), "Medium Style 1");
        register(42, new StyleGuid(3003234337L, 41471, 16759, (short) -82, (short) -25, (short) 118, (short) -46, (short) 18, (short) 25, (short) 26, (short) 9), "Medium Style 1 - Accent 1");
        register(43, new StyleGuid(2647325165L, 2012, 18961, (short) -115, (short) 127, (short) 87, (short) -77, (short) 92, (short) 37, (short) 104, (short) 46), "Medium Style 1 - Accent 2");
        register(44, new StyleGuid(535606488, (short) -9470, (short) 19910, (byte) -96, (byte) -94, (byte) 79, (byte) 46, (byte) -70, (byte) -31, (byte) -36, (byte) -112), "Medium Style 1 - Accent 3");
        register(45, new StyleGuid(504830259, (short) 17945, (short) 19985, (byte) -102, (byte) 63, (byte) -9, (byte) 96, (byte) -115, (byte) -9, (byte) 95, (byte) -128), "Medium Style 1 - Accent 4");
        register(46, new StyleGuid(4206874403L, 15209, 18063, (short) -74, (short) -97, (short) -120, (short) -10, (short) -34, (short) 106, (short) 114, (short) -14), "Medium Style 1 - Accent 5");
        register(47, new StyleGuid(279033301, (short) -25703, (short) 19509, (byte) -92, (byte) 34, (byte) 41, (byte) -110, (byte) 116, (byte) -56, (byte) 118, (byte) 99), "Medium Style 1 - Accent 6");
        register(48, new StyleGuid(2468964368L, 43141, 19427, (short) -93, (short) -25, (short) 109, (short) 91, (short) -18, (short) -91, (short) -113, (short) 53), "Medium Style 2 - Accent 6");
        register(49, new StyleGuid(2395082293L, 41334, 16402, (short) -68, (short) 94, (short) -109, (short) 92, (short) -1, (short) -8, (short) 112, (short) -114), "Medium Style 3");
        register(50, new StyleGuid(1847977545, (short) 16150, (short) 19970, (byte) -89, (byte) 51, (byte) 25, (byte) -46, (byte) -51, (byte) -65, (byte) 72, (byte) -16), "Medium Style 3 - Accent 1");
        register(51, new StyleGuid(2243831356L, 56279, 18976, (short) -69, (short) 89, (short) -86, (short) -77, (short) 10, (short) -54, (short) -90, (short) 90), "Medium Style 3 - Accent 2");
        register(52, new StyleGuid(3946073476L, 39675, 18814, (short) -93, (short) -109, (short) -36, (short) 51, (short) 107, (short) -95, (short) -99, (short) 46), "Medium Style 3 - Accent 3");
        register(53, new StyleGuid(3952488885L, 30962, 16841, (short) -122, (short) -101, (short) -97, (short) 57, (short) 6, (short) 111, (short) -127, (short) 4), "Medium Style 3 - Accent 4");
        register(54, new StyleGuid(1958848675, (short) 12394, (short) 20151, (byte) -90, (byte) -79, (byte) 79, (byte) 126, (byte) 14, (byte) -71, (byte) -59, (byte) -42), "Medium Style 3 - Accent 5");
        register(55, new StyleGuid(709395234, (short) -3398, (short) 19291, (byte) -105, (byte) 72, (byte) 13, (byte) 71, (byte) 66, (byte) 113, (byte) -128, (byte) -113), "Medium Style 3 - Accent 6");
        register(56, new StyleGuid(3618389194L, 51095, 18577, (short) -66, (short) 2, (short) -39, (short) 78, (short) 67, (short) 66, (short) 91, (short) 120), "Medium Style 4");
        register(57, new StyleGuid(1775180466, (short) 6518, (short) 17666, (byte) -65, (byte) 54, (byte) 63, (byte) -11, (byte) -22, (byte) 33, (byte) -120, (byte) 97), "Medium Style 4 - Accent 1");
        register(58, new StyleGuid(2316335190L, 21844, 17147, (short) -80, (short) 62, (short) 57, (short) -11, (short) -37, (short) -61, (short) 112, (short) -70), "Medium Style 4 - Accent 2");
        register(59, new StyleGuid(84272111, (short) 26602, (short) 17259, (byte) -105, (byte) -78, (byte) 1, (byte) 36, (byte) -64, (byte) 110, (byte) -67, (byte) 36), "Medium Style 4 - Accent 3");
        register(60, new StyleGuid(3299939690L, 14350, 20344, (short) -67, (short) -11, (short) -90, (short) 6, (short) -88, (short) 8, (short) 59, (short) -7), "Medium Style 4 - Accent 4");
        register(61, new StyleGuid(579046383, (short) -29774, (short) 17560, (byte) -124, (byte) -89, (byte) -59, (byte) -123, (byte) 31, (byte) 89, (byte) 61, (byte) -15), "Medium Style 4 - Accent 5");
        register(62, new StyleGuid(383383150, (short) 24249, (short) 18562, (byte) -122, (byte) -5, (byte) -36, (byte) -65, (byte) 53, (byte) -29, (byte) -61, (byte) -28), "Medium Style 4 - Accent 6");
        register(63, new StyleGuid(3892530808L, 32605, 19502, (short) -77, (short) 117, (short) -4, (short) 100, (short) -78, (short) 123, (short) -55, (short) 23), "Dark Style 1");
        register(64, new StyleGuid(308170870, (short) 14352, (short) 18397, (byte) -73, (byte) -97, (byte) 103, (byte) 77, (byte) 122, (byte) -44, (byte) 12, (byte) 1), "Dark Style 1 - Accent 1");
        register(65, new StyleGuid(936281331, (short) 10435, (short) 17470, (byte) -98, (byte) -106, (byte) -103, (byte) -49, (byte) -126, (byte) 81, (byte) 43, (byte) 120), "Dark Style 1 - Accent 2");
        register(66, new StyleGuid(3493087163L, 23911, 18795, (short) -114, (short) -121, (short) -27, (short) 97, (short) 7, (short) 90, (short) -43, (short) 92), "Dark Style 1 - Accent 3");
        register(67, new StyleGuid(3911842292L, 19087, 17190, (short) -95, (short) -76, (short) 34, (short) -124, (short) -105, (short) 19, (short) -35, (short) -85), "Dark Style 1 - Accent 4");
        register(68, new StyleGuid(2413052990L, 63881, 20420, (short) -96, (short) -56, (short) -43, (short) -94, (short) -81, (short) 31, (short) 57, (short) 11), "Dark Style 1 - Accent 5");
        register(69, new StyleGuid(2942330963L, 30321, 18794, (short) -114, (short) 79, (short) -33, (short) 113, (short) -8, (short) -20, (short) -111, (short) -117), "Dark Style 1 - Accent 6");
        register(70, new StyleGuid(1375908042, (short) -940, (short) 17558, (byte) -117, (byte) -54, (byte) 94, (byte) -10, (byte) 106, (byte) -127, (byte) -115, (byte) 41), "Dark Style 2");
        register(71, new StyleGuid(107000840, (short) -19505, (short) 19092, (byte) -123, (byte) -4, (byte) 43, (byte) 30, (byte) 10, (byte) 69, (byte) -12, (byte) -94), "Dark Style 2 - Accent 1/Accent 2");
        register(72, new StyleGuid(2448145356L, 56018, 17820, (short) -66, (short) 46, (short) -10, (short) -34, (short) 53, (short) -49, (short) -102, (short) 40), "Dark Style 2 - Accent 3/Accent 4");
        register(73, new StyleGuid(1190695081, (short) 10247, (short) 20155, (byte) -72, (byte) 29, (byte) -78, (byte) -86, (byte) 120, (byte) -20, (byte) 127, (byte) 57), "Dark Style 2 - Accent 5/Accent 6");
        // Index 74 is the highest registered, which bounds the range getByIndex can answer with
        // something other than EMPTY.
        register(74, new StyleGuid(1607530577, (short) -5030, (short) 19768, (byte) -80, (byte) -83, (byte) -128, (byte) -109, (byte) -20, (byte) 16, (byte) -13, (byte) 56), "Light Style 1 - Accent 5");
    }

    /**
     * Exposes the store's item list through createIterator; getStyleCollection and iterator both
     * delegate here, so all three see the same items.
     */
    @Override
    public final IStyleList<TableStyle> getStyleIterator()
    {
        // Calls createIterator again on every call, so each caller gets whatever createIterator
        // returns for that call.
        return getStyleStore().getItems().createIterator();
    }

    /**
     * Adds a style to both instance structures: entriesByKey makes it visible to getStyle, while
     * the store list makes it visible to iteration. Leaving out either step would make a style
     * resolvable by id but missing from iteration, or the reverse.
     */
    final void addStyle(TableStyle style)
    {
        // The map key comes from the style's own info, style.getInfo().getStyleId().getKey(), not
        // from any id passed in by the caller.
        entriesByKey.addItem(style.getInfo().getStyleId().getKey(), style);
        getStyleStore().getItems().addItem(style);
    }

    /**
     * Creates a style owned by this collection from an id key and a name, registers it through
     * addStyle, and returns the same instance. Once added, getStyle for an id with the same key
     * returns this style through the entriesByKey check, ahead of the preset fallback.
     */
    public final TableStyle createStyle(StyleGuid guid, String name)
    {
        // this is passed as the owner, so the style is created against this collection.
        TableStyle style = new TableStyle(this, guid.getKey(), name);
        addStyle(style);
        return style;
    }

    /**
     * Returns the same result as getStyleIterator; IStyleList is accepted here as an
     * IStyleCollection.
     */
    @Override
    public IStyleCollection getStyleCollection()
    {
        return getStyleIterator();
    }

    /**
     * Raw Iterator view over the store items, again delegating to getStyleIterator, so for-each
     * loops over this collection walk the styles added through addStyle and whatever else the
     * store's item list holds.
     */
    @Override
    public Iterator iterator()
    {
        return getStyleIterator();
    }

}
