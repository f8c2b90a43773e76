/*
 * Represents one node of a parsed SVG tree: a tag name, an optional text value, an attribute map,
 * child elements kept in a keyed map, and a link to the parent node. Every constructor first
 * builds the same set of empty collections and then calls init, which seeds a default stroke-width
 * of "-1" and creates the layout object bound to this element. applyDefaults merges those defaults
 * into the live attribute map, counting declarations inside the style attribute as already set.
 * copy rebuilds the attribute, default, property and style maps, recursively copies the child
 * subtree with re-pointed parent links, and copies the layout.
 */
package com.belvovio.search.internal.c.a.i.internal.svg;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.collections.AttributeEntry;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.vendor.core.drawing.internal.util.TypeUtils;
import com.belvovio.search.internal.vendor.core.drawing.system.Disposable;
import com.belvovio.search.internal.vendor.core.drawing.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.vendor.core.drawing.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.vendor.core.drawing.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class SvgElement {
    protected SvgElement parent;

    /**
     * Constructors that take a map store that map object itself, so applyDefaults adds its entries
     * into the caller's map; a null map here makes applyDefaults, copy and the layout's
     * applyAttributes throw NullPointerException.
     */
    protected AttributeMap attributes;
    /**
     * Final and seeded by init with stroke-width "-1", so it is never empty after construction;
     * applyDefaults reads it and copy replicates it.
     */
    private final AttributeMap defaultAttributes;
    public AttributeMap properties;
    /**
     * Values must be SvgElement instances, because copy casts each value to SvgElement before
     * copying it recursively.
     */
    public AttributeMap children;
    /**
     * Only copy touches this map in the code here, transferring it entry by entry into the clone.
     */
    private final Dictionary2<String, String> styleMap;
    public String tagName;
    protected String value;
    /**
     * Depth supplied by the caller; the three-argument and no-argument constructors leave it at 0,
     * and copy carries it over.
     */
    private int level;
    public String prefix;

    public AttributeMap getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributeMap value) {
        attributes = value;
    }

    public AttributeMap getDefaultAttributes() {
        return defaultAttributes;
    }

    public final AttributeMap getChildren() {
        return children;
    }

    public final String getTagName() {
        return tagName;
    }

    public String getValue() {
        return value;
    }

    public final String getPrefix() {
        return prefix;
    }

    public ObjectList<String> tokens;
    protected ObjectList<String> keys;
    protected ObjectList<String> ids;
    protected ObjectList<String> hrefs;
    protected ObjectList<String> paths;
    /**
     * Starts at -1 in every constructor and is changed only through setIndex; copy does not
     * transfer it.
     */
    private int index;
    public void setIndex(int value) {
        index = value;
    }

    /**
     * Created by init, so it is non-null after any constructor; copy relies on that when it calls
     * transform.copy().
     */
    private SvgElementLayout transform;
    public final SvgElementLayout getTransform() {
        return transform;
    }
    protected ObjectList<String> attributeNames;

    protected ObjectList<String> patterns;
    protected ObjectList<String> inherited;
    protected ObjectList<String> ignored;
    public Dictionary2<Object, Matrix> resources;

    /**
     * init runs last, after the fields have been given their final values, so the layout it
     * creates is bound to a fully set-up element.
     */
    public SvgElement(String tagName, AttributeMap attributes, SvgElement parent, int level) {
        this.attributes = new AttributeMap();
        defaultAttributes = new AttributeMap();
        properties = new AttributeMap();
        styleMap = new Dictionary2<String, String>();
        children = new AttributeMap();
        this.tagName = StringHelper.EMPTY;
        prefix = StringHelper.EMPTY;
        tokens = new ObjectList<String>();
        keys = new ObjectList<String>();
        ids = new ObjectList<String>();
        hrefs = new ObjectList<String>();
        paths = new ObjectList<String>();
        index = -1;
        attributeNames = new ObjectList<String>();
        patterns = new ObjectList<String>();
        inherited = new ObjectList<String>();
        ignored = new ObjectList<String>();
        resources = new Dictionary2<Object, Matrix>();
        this.value = StringHelper.EMPTY;

        // The caller's tagName and attributes replace the placeholders assigned above, so the
        // fresh attribute map built first is discarded.
        this.tagName = tagName;
        this.value = StringHelper.EMPTY;
        this.parent = parent;
        this.attributes = attributes;
        this.level = level;
        init();
    }

    /**
     * Same as the first constructor except that the text value comes from the caller instead of
     * being empty.
     */
    public SvgElement(String tagName, String value, AttributeMap attributes, SvgElement parent, int level) {
        this.attributes = new AttributeMap();
        defaultAttributes = new AttributeMap();
        properties = new AttributeMap();
        styleMap = new Dictionary2<String, String>();
        children = new AttributeMap();
        this.tagName = StringHelper.EMPTY;
        prefix = StringHelper.EMPTY;
        tokens = new ObjectList<String>();
        keys = new ObjectList<String>();
        ids = new ObjectList<String>();
        hrefs = new ObjectList<String>();
        paths = new ObjectList<String>();
        index = -1;
        attributeNames = new ObjectList<String>();
        patterns = new ObjectList<String>();
        inherited = new ObjectList<String>();
        ignored = new ObjectList<String>();
        resources = new Dictionary2<Object, Matrix>();

        this.value = value;
        this.tagName = tagName;
        this.parent = parent;
        this.attributes = attributes;
        this.level = level;
        init();
    }

    /**
     * Leaves level at its default of 0.
     */
    public SvgElement(String tagName, AttributeMap attributes, SvgElement parent) {
        this.attributes = new AttributeMap();
        defaultAttributes = new AttributeMap();
        properties = new AttributeMap();
        styleMap = new Dictionary2<String, String>();
        children = new AttributeMap();
        this.tagName = StringHelper.EMPTY;
        prefix = StringHelper.EMPTY;
        tokens = new ObjectList<String>();
        keys = new ObjectList<String>();
        ids = new ObjectList<String>();
        hrefs = new ObjectList<String>();
        paths = new ObjectList<String>();
        index = -1;
        attributeNames = new ObjectList<String>();
        patterns = new ObjectList<String>();
        inherited = new ObjectList<String>();
        ignored = new ObjectList<String>();
        resources = new Dictionary2<Object, Matrix>();
        this.value = StringHelper.EMPTY;

        this.tagName = tagName;
        this.value = StringHelper.EMPTY;
        this.parent = parent;
        this.attributes = attributes;
        init();
    }

    /**
     * Leaves value null and parent null; copy uses this constructor and then assigns value, tag,
     * prefix, parent and level itself.
     */
    public SvgElement() {
        this.attributes = new AttributeMap();
        defaultAttributes = new AttributeMap();
        properties = new AttributeMap();
        styleMap = new Dictionary2<String, String>();
        children = new AttributeMap();
        this.tagName = StringHelper.EMPTY;
        prefix = StringHelper.EMPTY;
        tokens = new ObjectList<String>();
        keys = new ObjectList<String>();
        ids = new ObjectList<String>();
        hrefs = new ObjectList<String>();
        paths = new ObjectList<String>();
        index = -1;
        attributeNames = new ObjectList<String>();
        patterns = new ObjectList<String>();
        inherited = new ObjectList<String>();
        ignored = new ObjectList<String>();
        resources = new Dictionary2<Object, Matrix>();
        init();
    }

    public SvgElement getParent() {
        return parent;
    }

    // Adds each default attribute that is set neither directly nor through the style attribute.
    public void applyDefaults() {
        // Parsed once and reused by both checks. Example: stroke="red" with no stroke-width
        // anywhere adds stroke-width "1", so the "-1" default below is then skipped because the
        // key is now present; with no stroke at all, the loop adds stroke-width "-1" instead.
        final Dictionary2<String, String> styles = parseStyle(this);
        if ((attributes.containsKey("stroke") ||
             styles.containsKey("stroke")) && !attributes.containsKey("stroke-width") &&
            !styles.containsKey("stroke-width")) {
            attributes.add("stroke-width", "1");
        }
        Iterator<AttributeEntry> iterator = defaultAttributes.entryIterator();
        try {
            while (iterator.hasNext()) {
                AttributeEntry valueDefault = iterator.next();
                final boolean contains;
                if (attributes.containsKey(valueDefault.getKey())) {
                    contains = true;
                } else if (attributes.containsKey("style") && styles.containsKey((String) valueDefault.getKey())) {
                    contains = true;
                } else {
                    contains = false;
                }
                if (!contains) {
                    attributes.add(valueDefault.getKey(), valueDefault.getValue());
                }
            }
        } finally {
            // Runs in finally so the iterator is disposed even if an add throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public Object copy() {
        // The no-argument constructor already seeds clone.defaultAttributes with stroke-width
        // "-1", which is why each loop overwrites an existing key with set instead of adding a
        // duplicate.
        SvgElement clone = new SvgElement();

        Iterator<AttributeEntry> iterator = attributes.entryIterator();
        try {
            while (iterator.hasNext()) {
                AttributeEntry entry = iterator.next();
                if (!clone.attributes.containsKey(entry.getKey())) {
                    clone.attributes.add(entry.getKey(), entry.getValue());
                } else {
                    clone.attributes.set(entry.getKey(), entry.getValue());
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        iterator = defaultAttributes.entryIterator();
        try {
            while (iterator.hasNext()) {
                AttributeEntry entry = iterator.next();
                // For stroke-width this branch is taken, replacing the seeded "-1" with this
                // element's default value.
                if (!clone.defaultAttributes.containsKey(entry.getKey())) {
                    clone.defaultAttributes.add(entry.getKey(), entry.getValue());
                } else {
                    clone.defaultAttributes.set(entry.getKey(), entry.getValue());
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        iterator = properties.entryIterator();
        try {
            while (iterator.hasNext()) {
                AttributeEntry entry = iterator.next();
                if (!clone.properties.containsKey(entry.getKey())) {
                    clone.properties.add(entry.getKey(), entry.getValue());
                } else {
                    clone.properties.set(entry.getKey(), entry.getValue());
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        Iterator<DictionaryEntry<String, String>> iterator2 = styleMap.entryIterator();
        try {
            while (iterator2.hasNext()) {
                DictionaryEntry<String, String> entry = iterator2.next();
                if (!clone.styleMap.containsKey(entry.getKey())) {
                    clone.styleMap.addItem(entry.getKey(), entry.getValue());
                } else {
                    clone.styleMap.set_Item(entry.getKey(), entry.getValue());
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator2, Disposable.class)) {
                ((Disposable) iterator2).dispose();
            }
        }

        clone.tagName = tagName;
        clone.value = value;
        clone.prefix = prefix;
        // clone.parent is always null at this point, so the top-level clone gets the original's
        // parent, while each child clone is re-pointed to its new parent below.
        clone.parent = clone.parent == null ? parent : clone.parent;
        // Only the fields assigned here and the maps above are transferred; index stays -1 and the
        // token, key, id, href, path, name, pattern, inherited and ignored lists and resources
        // stay empty in the clone.
        clone.level = level;

        iterator = children.entryIterator();
        try {
            while (iterator.hasNext()) {
                AttributeEntry entry = iterator.next();
                // The recursive copy sets the child clone's parent to the original child's parent,
                // so the next line must overwrite it to point at the new tree.
                SvgElement child = (SvgElement) ((SvgElement) entry.getValue()).copy();
                child.parent = clone;
                clone.children.add(entry.getKey(), child);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Replaces the fresh layout init made for the clone with a copy of this element's parsed
        // layout values.
        clone.transform = transform.copy();
        return clone;
    }

    /**
     * Called last by every constructor; it adds to defaultAttributes and builds the layout, so
     * calling it twice would add stroke-width to the defaults again and discard the current
     * layout.
     */
    private void init() {
        defaultAttributes.add("stroke-width", "-1");
        transform = new SvgElementLayout(this);
    }

    // Splits the style attribute into its "name: value" declarations.
    private static Dictionary2<String, String> parseStyle(SvgElement element) {
        // Returns an empty map when there is no style attribute, which makes the style checks in
        // applyDefaults false.
        Dictionary2<String, String> result = new Dictionary2<String, String>();
        if (!element.attributes.containsKey("style")) {
            return result;
        }
        // Example: "fill: red; stroke:blue" splits into "fill: red" and " stroke:blue", then each
        // piece splits on ":" and is trimmed, giving fill=red and stroke=blue.
        String[] parts =
            StringHelper.split(element.attributes.get("style").toString(), new String[]{";"}, 1);
        for (String part : parts) {
            String[] keyVal =
                StringHelper.split(part, new String[]{":"}, 1);
            // A piece with fewer than two parts, such as one with no colon, is skipped; only the
            // first two parts are used.
            if (keyVal.length >= 2) {
                String key = StringHelper.trim(keyVal[0]);
                String val = StringHelper.trim(keyVal[1]);
                // A repeated name keeps the later value, so "fill:red;fill:blue" yields fill=blue.
                if (!result.containsKey(key)) {
                    result.addItem(key, val);
                } else {
                    result.set_Item(key, val);
                }
            }
        }
        return result;
    }
}
