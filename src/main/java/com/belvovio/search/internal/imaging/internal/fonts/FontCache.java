/*
 * Keeps a dictionary of font entries, read from an array of FontSource objects by
 * FontParser.readEntries, and a cache of FontFamily objects that getFamily fills on demand by
 * parsing the entries whose family name matches. getFace resolves a family and style through that
 * cache. On a miss it retries with a substitute family name, taken from a fixed pairing or from
 * FontNameMapper. addSource merges one more source into the same dictionary and evicts cached
 * families it may change, so the next getFamily rebuilds them. RuntimeExceptions from parsing and
 * loading are swallowed, and dispose empties both stores.
 */
package com.belvovio.search.internal.imaging.internal.fonts;

import com.belvovio.search.internal.imaging.internal.arrays.ColorPalette;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.collections.AttributeEntry;
import com.belvovio.search.internal.imaging.internal.caching.Cache;
import com.belvovio.search.internal.imaging.internal.mapping.FontNameMapper;
import com.belvovio.search.internal.imaging.internal.support.KeywordTable;
import com.belvovio.search.internal.imaging.internal.support.TypeUtils;
import com.belvovio.search.internal.imaging.internal.util.CacheFactory;
import com.belvovio.search.internal.imaging.internal.util.FamilyNames;
import com.belvovio.search.internal.imaging.internal.util.StringUtils;
import com.belvovio.search.internal.imaging.system.Disposable;
import com.belvovio.search.internal.imaging.system.collections.Generic.Dictionary2;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Font cache.
 */
public class FontCache implements Disposable {
    /**
     * Guards only the load-and-store step in getFamily; addSource and dispose change entries and
     * familyCache without taking it.
     */
    private final Object lock = new Object();
    /**
     * Keyed by FontEntry.getKey and compared with ColorPalette.getComparer(); loadFamily scans all
     * of its values on every family load.
     */
    private final Dictionary2<String, FontEntry> entries;
    /**
     * Maps a requested family name to its FontFamily, which may hold zero faces; getFamily adds to
     * it, and addSource and dispose remove from it.
     */
    private final Cache familyCache = CacheFactory.createCache();
    // 需要回退到替代字体系列的字体名称
    private static final KeywordTable fallbackNames = new KeywordTable("Helvetica",
            "Khmer", "Lao", "Meiryo", "Segoe");

    // 构造函数：接受字体源数组并构建字体条目字典
    public FontCache(FontSource[] sources) {
        this.entries = buildEntries(sources);
    }

    // 构建字体条目字典，解析字体源数据
    private static Dictionary2<String, FontEntry> buildEntries(FontSource[] sources) {
        Dictionary2<String, FontEntry> result = new Dictionary2<String, FontEntry>(ColorPalette.getComparer());
        FontParser parser = new FontParser();

        for (FontSource source : sources) {
            // A RuntimeException from one source is swallowed; entries already taken from that
            // source stay, and the loop moves on to the next source.
            try {
                FontEntry[] fontEntries = parser.readEntries(source);
                // A null result from readEntries means the source contributes nothing.
                if (fontEntries == null) {
                    continue;
                }

                for (FontEntry entry : fontEntries) {
                    FontEntry[] outEntry = new FontEntry[1];
                    result.tryGetValue(entry.getKey(), outEntry);
                    // The first entry stored for a key stays unless a later one is marked
                    // override. If sources A and B both yield key k, B replaces A only when
                    // B.isOverride() is true, and a later override can replace an earlier one.
                    if (outEntry[0] == null || entry.isOverride()) {
                        result.set_Item(entry.getKey(), entry);
                    }
                }
            } catch (RuntimeException ignore) {
            }
        }
        return result;
    }

    // 添加单个字体源，更新缓存条目并使受影响的字体系列缓存失效
    void addSource(FontSource source) {
        // Family names of the entries actually stored by this call.
        HashSet<String> familyNameSet = new HashSet<String>();
        // Cache keys to evict once the cache scan has finished.
        HashSet<String> fallbackFamilyNames = new HashSet<String>();
        FontParser parser = new FontParser();

        // A RuntimeException anywhere here is swallowed, which can leave new entries stored while
        // families built before them stay cached.
        try {
            FontEntry[] fontEntries = parser.readEntries(source);
            if (fontEntries != null) {
                for (FontEntry fontEntry : fontEntries) {
                    FontEntry[] outFontEntry = new FontEntry[1];
                    entries.tryGetValue(fontEntry.getKey(), outFontEntry);
                    if (outFontEntry[0] == null || fontEntry.isOverride()) {
                        entries.set_Item(fontEntry.getKey(), fontEntry);
                        familyNameSet.add(fontEntry.getFamilyName());
                    }
                }
            }

            Iterator iterator = familyCache.entryIterator();

            while (iterator.hasNext()) {
                AttributeEntry familyCacheEntry = (AttributeEntry) iterator.next();
                Iterator familyIterator = familyNameSet.iterator();

                while (familyIterator.hasNext()) {
                    String s = (String) familyIterator.next();
                    String family = (String) familyCacheEntry.getKey();
                    // A cache key equal to a changed family name is evicted.
                    if (StringHelper.areEqual(family, s)) {
                        fallbackFamilyNames.add(s);
                    } else {
                        FontFamily fontFamily = (FontFamily) familyCacheEntry.getValue();
                        // Families with no faces are skipped, since face 0 is read next.
                        if (fontFamily.getCount() == 0) {
                            continue;
                        }
                        // 检查缓存字体系列的别名并收集需要从缓存中移除的字体名称
                        FontFace tempFontFace = fontFamily.getFace(0, false);
                        if (tempFontFace == null) {
                            continue;
                        }

                        // The cache key is also evicted when any name reported by face 0 equals
                        // it; this comparison does not involve s.
                        String[] alias = tempFontFace.getNames();
                        for (String a : alias) {
                            if (StringHelper.areEqual(family, a)) {
                                fallbackFamilyNames.add(a);
                            }
                        }
                    }
                }
            }

            // Removal runs after the scan, so familyCache is not changed while its entry iterator
            // is open.
            iterator = fallbackFamilyNames.iterator();
            while (iterator.hasNext()) {
                String s = (String) iterator.next();
                familyCache.remove(s);
            }
        } catch (RuntimeException ignore) {
        }
    }

    /**
     * Finds the specified font face.
     *
     * @param familyName Font family name.
     * @param style Font style.
     * @return Font face.
     */
    public final FontFace getFace(String familyName, int style) {
        FontFace result = this.findFace(familyName, style);
        if (result == null) {
            String fallbackFamily = null;
            // Cases 0 to 4 follow the order of the five names given to fallbackNames, so a miss on
            // "Lao" retries with "Lao UI".
            switch (fallbackNames.indexOf(familyName)) {
                case 0:
                    fallbackFamily = "Arial";
                    break;
                case 1:
                    fallbackFamily = "Khmer UI";
                    break;
                case 2:
                    fallbackFamily = "Lao UI";
                    break;
                case 3:
                    fallbackFamily = "Meiryo UI";
                    break;
                case 4:
                    fallbackFamily = "Segoe UI";
                    break;
                default:
                    // Any other name goes to resolveSystemFamily; the array starts out holding
                    // null and carries the mapped name back.
                    String[] refParameter = new String[]{fallbackFamily};
                    this.resolveSystemFamily(familyName, refParameter);
                    fallbackFamily = refParameter[0];
            }

            // With no fallback name, the first null result is returned; the retry itself may also
            // return null.
            if (StringUtils.isNotEmpty(fallbackFamily)) {
                result = this.findFace(fallbackFamily, style);
            }
        }
        return result;
    }

    // 解析系统字体系列，返回系统映射后的字体名称
    private static void resolveSystemFamily(String family, String[] output) {
        try {
            output[0] = new FontNameMapper(family).getMappedName();
        } catch (RuntimeException ignore) {
            // A failing mapper yields null, which makes getFace skip its retry.
            output[0] = null;
        }
    }

    // 查找指定字体系列和样式的字体
    private FontFace findFace(String familyName, int style) {
        FontFamily family = this.getFamily(familyName);
        return family == null ? null : family.getFace(style, false);
    }

    public FontFamily getFamily(String familyName) {
        // Double-checked lookup: a hit skips the lock, and a miss is checked again under the lock
        // so two threads do not both load the same name. Because the lock is shared, loads of
        // different names also run one at a time.
        FontFamily family = (FontFamily) this.familyCache.get(familyName);
        if (family == null) {
            synchronized (this.lock) {
                family = (FontFamily) this.familyCache.get(familyName);
                if (family == null) {
                    try {
                        // If loadFamily throws, nothing is cached, null is returned and the next
                        // call tries again; a name with no matching faces is cached as an empty
                        // FontFamily.
                        family = this.loadFamily(familyName);
                        this.familyCache.put(familyName, family);
                    } catch (RuntimeException ignore) {
                    }
                }
            }
        }
        return family;
    }

    // 加载指定字体系列的所有字体面
    private FontFamily loadFamily(String familyName) {
        FontFamily result = new FontFamily(familyName);
        Iterator iterator = this.entries.getValues().iterator();

        try {
            while (iterator.hasNext()) {
                FontEntry entry = (FontEntry) iterator.next();
                // FamilyNames.matches is a first filter on the stored family name. Each match is
                // parsed with its own FontParser and kept only when the parsed face reports the
                // requested name through hasFamily.
                if (FamilyNames.matches(familyName, entry.getFamilyName())) {
                    FontFace face = (new FontParser()).readFace(entry.getSource(), entry.getKey());
                    if (face.hasFamily(familyName)) {
                        result.add(face);
                    }
                }
            }

        } finally {
            // Runs even when readFace throws, so a disposable iterator is always released.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }
        return result;
    }

    @Override
    public void dispose() {
        // After dispose both stores are empty, so a later getFamily builds and caches families
        // with no faces.
        this.familyCache.clear();
        this.entries.clear();
    }
}
