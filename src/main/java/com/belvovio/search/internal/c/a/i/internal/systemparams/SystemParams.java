/*
 * Holds a fixed set of 34 named system parameters (2 booleans, 24 ints and 8 strings) and converts
 * them to and from a Dictionary2 keyed by the parameter names. toDictionary writes every field
 * under its key, and fromDictionary reads the same keys back. fromDictionary assigns a value only
 * when the entry exists and passes the type check in readEntry, so absent or mistyped entries
 * leave the field as it was. Each read passes an anonymous Callback that assigns one field,
 * letting the generic readEntry do the lookup and check in one place. A fresh instance starts with
 * fields at 0, false and null.
 */
package com.belvovio.search.internal.c.a.i.internal.systemparams;

import com.belvovio.search.internal.external.page.postscript.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.external.page.postscript.internal.objects.Dictionary2;
import com.belvovio.search.internal.external.page.postscript.internal.types.TypeUtils;

public class SystemParams {
    /**
     * Field order matches the key order in toDictionary and fromDictionary. Adding a parameter
     * needs a field, a set line and a readEntry call with the matching key and boxed type, or it
     * will not make the round trip.
     */
    private boolean byteOrder;
    private int buildTime;
    private int curDisplayList;
    private int curFontCache;
    private int curFormCache;
    private int curOutlineCache;
    private int curPatternCache;
    private int curScreenStorage;
    private int curSourceList;
    private int curStoredScreenCache;
    private int curUPathCache;
    private boolean factoryDefaults;
    private String fontResourceDir;
    private String genericResourceDir;
    private String genericResourcePathSep;
    /**
     * Stored under the key "LicenseID", whose casing differs from the field name; both conversion
     * methods use that exact key.
     */
    private String licenseId;
    private int maxDisplayAndSourceList;
    private int maxDisplayList;
    private int maxFontCache;
    private int maxFormCache;
    private int maxImageBuffer;
    private int maxOutlineCache;
    private int maxPatternCache;
    private int maxScreenStorage;
    private int maxSourceList;
    private int maxStoredScreenCache;
    private int maxUPathCache;
    private int pageCount;
    private String printerName;
    private String realFormat;
    private int revision;
    private String startJobPassword;
    private int startupMode;
    private String systemParamsPassword;

    /**
     * Creates a new Dictionary2 on every call and writes all 34 entries, passing string fields as
     * they are even while they are still null, as on a fresh instance. Later changes to the
     * returned dictionary do not touch this object's fields.
     */
    public final Dictionary2 toDictionary() {
        Dictionary2 dict = new Dictionary2();
        // Booleans and ints are passed as primitives, while fromDictionary later checks these keys
        // against Boolean.class and Integer.class, so the stored values must match those types for
        // a round trip to restore them.
        dict.set("ByteOrder", byteOrder);
        dict.set("BuildTime", buildTime);
        dict.set("CurDisplayList", curDisplayList);
        dict.set("CurFontCache", curFontCache);
        dict.set("CurFormCache", curFormCache);
        dict.set("CurOutlineCache", curOutlineCache);
        dict.set("CurPatternCache", curPatternCache);
        dict.set("CurScreenStorage", curScreenStorage);
        dict.set("CurSourceList", curSourceList);
        dict.set("CurStoredScreenCache", curStoredScreenCache);
        dict.set("CurUPathCache", curUPathCache);
        dict.set("FactoryDefaults", factoryDefaults);
        dict.set("FontResourceDir", fontResourceDir);
        dict.set("GenericResourceDir", genericResourceDir);
        dict.set("GenericResourcePathSep", genericResourcePathSep);
        dict.set("LicenseID", licenseId);
        dict.set("MaxDisplayAndSourceList", maxDisplayAndSourceList);
        dict.set("MaxDisplayList", maxDisplayList);
        dict.set("MaxFontCache", maxFontCache);
        dict.set("MaxFormCache", maxFormCache);
        dict.set("MaxImageBuffer", maxImageBuffer);
        dict.set("MaxOutlineCache", maxOutlineCache);
        dict.set("MaxPatternCache", maxPatternCache);
        dict.set("MaxScreenStorage", maxScreenStorage);
        dict.set("MaxSourceList", maxSourceList);
        dict.set("MaxStoredScreenCache", maxStoredScreenCache);
        dict.set("MaxUPathCache", maxUPathCache);
        dict.set("PageCount", pageCount);
        dict.set("PrinterName", printerName);
        dict.set("RealFormat", realFormat);
        dict.set("Revision", revision);
        dict.set("StartJobPassword", startJobPassword);
        dict.set("StartupMode", startupMode);
        dict.set("SystemParamsPassword", systemParamsPassword);
        return dict;
    }

    /**
     * A null dictionary is rejected up front with ArgumentNullException. Otherwise each of the 34
     * keys is tried on its own, so a dictionary holding only "Revision" set to 3 changes revision
     * to 3 and leaves the other 33 fields unchanged.
     */
    public final void fromDictionary(Dictionary2 dictionary) {
        if (dictionary == null) throw new ArgumentNullException("dictionary");
        // This alias is needed because inside each anonymous Callback the keyword this means the
        // callback, not this SystemParams.
        final SystemParams params = this;

        // Boolean.class must match Callback<Boolean>: the type test in readEntry keeps any other
        // type from reaching the unboxing into the boolean field.
        readEntry(Boolean.class, dictionary, "ByteOrder", new Callback<Boolean>() {
            @Override
            public void invoke(Boolean value) {
                params.byteOrder = value;
            }
        });
        // Integer entries unbox into int fields on assignment; a value that isOfType does not
        // accept as Integer never reaches the callback.
        readEntry(Integer.class, dictionary, "BuildTime", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.buildTime = value;
            }
        });
        readEntry(Integer.class, dictionary, "CurDisplayList", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.curDisplayList = value;
            }
        });
        readEntry(Integer.class, dictionary, "CurFontCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.curFontCache = value;
            }
        });
        readEntry(Integer.class, dictionary, "CurFormCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.curFormCache = value;
            }
        });
        readEntry(Integer.class, dictionary, "CurOutlineCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.curOutlineCache = value;
            }
        });
        readEntry(Integer.class, dictionary, "CurPatternCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.curPatternCache = value;
            }
        });
        readEntry(Integer.class, dictionary, "CurScreenStorage", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.curScreenStorage = value;
            }
        });
        readEntry(Integer.class, dictionary, "CurSourceList", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.curSourceList = value;
            }
        });
        readEntry(Integer.class, dictionary, "CurStoredScreenCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.curStoredScreenCache = value;
            }
        });
        readEntry(Integer.class, dictionary, "CurUPathCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.curUPathCache = value;
            }
        });
        readEntry(Boolean.class, dictionary, "FactoryDefaults", new Callback<Boolean>() {
            @Override
            public void invoke(Boolean value) {
                params.factoryDefaults = value;
            }
        });
        // String entries work the same way: if "FontResourceDir" holds a value rejected as String,
        // fontResourceDir keeps its earlier value, which is null on a fresh instance.
        readEntry(String.class, dictionary, "FontResourceDir", new Callback<String>() {
            @Override
            public void invoke(String value) {
                params.fontResourceDir = value;
            }
        });
        readEntry(String.class, dictionary, "GenericResourceDir", new Callback<String>() {
            @Override
            public void invoke(String value) {
                params.genericResourceDir = value;
            }
        });
        readEntry(String.class, dictionary, "GenericResourcePathSep", new Callback<String>() {
            @Override
            public void invoke(String value) {
                params.genericResourcePathSep = value;
            }
        });
        // Reads the key "LicenseID", the same spelling that toDictionary writes.
        readEntry(String.class, dictionary, "LicenseID", new Callback<String>() {
            @Override
            public void invoke(String value) {
                params.licenseId = value;
            }
        });
        readEntry(Integer.class, dictionary, "MaxDisplayAndSourceList", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.maxDisplayAndSourceList = value;
            }
        });
        readEntry(Integer.class, dictionary, "MaxDisplayList", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.maxDisplayList = value;
            }
        });
        readEntry(Integer.class, dictionary, "MaxFontCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.maxFontCache = value;
            }
        });
        readEntry(Integer.class, dictionary, "MaxFormCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.maxFormCache = value;
            }
        });
        readEntry(Integer.class, dictionary, "MaxImageBuffer", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.maxImageBuffer = value;
            }
        });
        readEntry(Integer.class, dictionary, "MaxOutlineCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.maxOutlineCache = value;
            }
        });
        readEntry(Integer.class, dictionary, "MaxPatternCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.maxPatternCache = value;
            }
        });
        readEntry(Integer.class, dictionary, "MaxScreenStorage", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.maxScreenStorage = value;
            }
        });
        readEntry(Integer.class, dictionary, "MaxSourceList", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.maxSourceList = value;
            }
        });
        readEntry(Integer.class, dictionary, "MaxStoredScreenCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.maxStoredScreenCache = value;
            }
        });
        readEntry(Integer.class, dictionary, "MaxUPathCache", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.maxUPathCache = value;
            }
        });
        // If "PageCount" maps to an accepted Integer such as 12, pageCount becomes 12; if the key
        // is absent, pageCount keeps its prior value rather than resetting to 0.
        readEntry(Integer.class, dictionary, "PageCount", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.pageCount = value;
            }
        });
        readEntry(String.class, dictionary, "PrinterName", new Callback<String>() {
            @Override
            public void invoke(String value) {
                params.printerName = value;
            }
        });
        readEntry(String.class, dictionary, "RealFormat", new Callback<String>() {
            @Override
            public void invoke(String value) {
                params.realFormat = value;
            }
        });
        readEntry(Integer.class, dictionary, "Revision", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.revision = value;
            }
        });
        // Password entries pass through only the same existence and type test as every other
        // string; readEntry applies nothing more.
        readEntry(String.class, dictionary, "StartJobPassword", new Callback<String>() {
            @Override
            public void invoke(String value) {
                params.startJobPassword = value;
            }
        });
        readEntry(Integer.class, dictionary, "StartupMode", new Callback<Integer>() {
            @Override
            public void invoke(Integer value) {
                params.startupMode = value;
            }
        });
        // This is the last read; each read assigns a different field, so the order of the reads
        // does not change the result.
        readEntry(String.class, dictionary, "SystemParamsPassword", new Callback<String>() {
            @Override
            public void invoke(String value) {
                params.systemParamsPassword = value;
            }
        });
    }

    /**
     * Looks up the key with tryGetValue, which returns whether the key was found and writes the
     * value into the one-element holder. The && short-circuits, so the type test runs only on a
     * value that was found. The cast to T is unchecked and erased at run time, so isOfType is the
     * only guard before the callback's typed parameter is used. When either test fails, nothing
     * happens and no error is raised.
     */
    private static <T> void readEntry(Class<T> type, Dictionary2 dictionary, String key, Callback<T> callback) {
        final Object[] valueHolder = new Object[]{null};
        boolean isCorrect = dictionary.tryGetValue(key, valueHolder) && TypeUtils.isOfType(valueHolder[0], type);
        if (isCorrect) callback.invoke((T) valueHolder[0]);
    }

}
