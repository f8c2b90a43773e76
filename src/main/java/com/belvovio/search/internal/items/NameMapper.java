/*
 * Builds a string dictionary from the public static fields of StandardNames and its nested
 * AliasNames and ExtraNames classes, then loads a text template from a class resource. The
 * constructor fills the dictionary first, using the prefix and suffix accessors, and reads the
 * template second. Read-only accessors then expose both results and the list of names to
 * subclasses and package code.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.engine.core.platform.runtime.framework.collections.generic.GenericList;
import com.belvovio.shared.engine.core.platform.runtime.framework.collections.specialized.StringDictionary;
import com.belvovio.shared.engine.core.platform.runtime.framework.io.StreamReader;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shared.engine.core.platform.runtime.system.resources.ResourceLoader;
import com.belvovio.shared.engine.core.platform.runtime.system.types.TypeHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps the public static constants of StandardNames and its nested classes to formatted names.
 */
public abstract class NameMapper extends AbstractNameBase {
    /**
     * Field initializers run before the constructor body, so populateLookup can already read
     * prefix and suffix through getPrefix and getSuffix.
     */
    private String prefix = StringDecoder.decode(new byte[]{});
    private String suffix = StringDecoder.decode(new byte[]{});
    private String header = "";
    private String footer = "";

    /**
     * Shared by every instance and combined with the runtime class name to find the template
     * resource.
     */
    static final String resourceName = StringDecoder.decode(new byte[]{});

    /**
     * Maps a constant's value, or in one case its field name, to its formatted name; filled only
     * during construction.
     */
    final StringDictionary lookup;
    private String template;

    public NameMapper() {
        lookup = new StringDictionary();
        populateLookup();
        // getClass gives the concrete subclass, so which template is found depends on the subclass
        // being built, not on NameMapper.
        StreamReader reader = new StreamReader(ResourceLoader.getInstance()
                .getResourceStream(TypeHelper.getClassName(getClass()), resourceName));
        try {
            // The finally block disposes the reader even when readToEnd throws, and that exception
            // still leaves the constructor.
            template = reader.readToEnd();
        } finally {
            if (reader != null)
                reader.dispose();
        }
    }

    private void populateLookup() {
        // getDeclaredFields also returns private and instance fields, skips inherited ones and has
        // no set order, so only the public static ones are kept.
        Field[] fields = StandardNames.class.getDeclaredFields();
        List<Field> constants = new ArrayList<Field>();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isPublic(field.getModifiers())) {
                constants.add(field);
            }
        }
        try {
            for (Field field : constants) {
                // Three field names are handled apart: the first maps its value to the prefix, the
                // second is skipped, and the third is keyed by its field name rather than its
                // value; every other field maps its value to the suffix formatted with that value.
                if (StringHelper.isEqual(field.getName(), StringDecoder.decode(new byte[]{}))) {
                    // field.get(null) reads a static field; the String cast throws
                    // ClassCastException for a non-String constant.
                    lookup.add((String) field.get(null), getPrefix());
                    continue;
                } else if (StringHelper.isEqual(field.getName(), StringDecoder.decode(new byte[]{})))
                    continue;
                else if (StringHelper.isEqual(field.getName(), StringDecoder.decode(new byte[]{})))
                    lookup.add(field.getName(), StringDecoder.decode(new byte[]{}));
                else
                    lookup.add((String) field.get(null), StringHelper.format(getSuffix(), new Object[]{field.get(null)}));
            }
        } catch (Exception ex) {
            // Any failure, a bad cast included, is rethrown as IllegalAccessError carrying only
            // the message, without the original exception as cause.
            throw new IllegalAccessError(ex.getMessage());
        }
        Field[] aliasFields = StandardNames.AliasNames.class.getDeclaredFields();
        List<Field> aliasConstants = new ArrayList<Field>();
        for (Field field : aliasFields) {
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isPublic(field.getModifiers())) {
                aliasConstants.add(field);
            }
        }
        try {
            for (Field field : aliasConstants) {
                // containsKey keeps the first entry for a value: an alias equal to a StandardNames
                // constant adds nothing, and the first-pass entry stays.
                if (!lookup.containsKey((String) field.get(null)))
                    lookup.add((String) field.get(null), StringHelper.format(getSuffix(), new Object[]{field.get(null)}));
            }
        } catch (Exception ex) {
            throw new IllegalAccessError(ex.getMessage());
        }
        Field[] extraFields = StandardNames.ExtraNames.class.getDeclaredFields();
        List<Field> extraConstants = new ArrayList<Field>();
        for (Field field : extraFields) {
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isPublic(field.getModifiers())) {
                extraConstants.add(field);
            }
        }
        try {
            // Same rule as the alias pass and run after it, so an ExtraNames value shared with
            // either earlier pass is ignored.
            for (Field field : extraConstants) {
                if (!lookup.containsKey((String) field.get(null)))
                    lookup.add((String) field.get(null), StringHelper.format(getSuffix(), new Object[]{field.get(null)}));
            }
        } catch (Exception ex) {
            throw new IllegalAccessError(ex.getMessage());
        }
    }

    private int capacity = 256;

    GenericList<String> names = new GenericList<String>();

    public final int getCapacity() {
        return capacity;
    }

    public final String getTemplate() {
        return template;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getSuffix() {
        return suffix;
    }

    public final String getHeader() {
        return header;
    }

    public final String getFooter() {
        return footer;
    }

    public final StringDictionary getLookup() {
        return lookup;
    }

    GenericList<String> getNames() {
        return names;
    }
}
