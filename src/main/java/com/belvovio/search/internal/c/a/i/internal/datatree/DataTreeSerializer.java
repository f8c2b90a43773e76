/*
 * Converts between DataNode trees and nested Dictionary2 maps keyed by serialized property names.
 * Deserializing instantiates the requested node type, picks one name variant from the first key
 * that matches a descriptor, and feeds each matching entry through deserializeValue into that
 * descriptor's setter, keeping unmatched entries as attributes. The chosen variant index is passed
 * down so nested nodes are read with the same naming. serializeNode walks the same descriptors
 * with serializeValue and then appends the node's attributes, so keys unknown at load time are
 * written back, while strings are stored as byte arrays in the default encoding and ByteReader
 * values as lists of doubles.
 */
package com.belvovio.search.internal.c.a.i.internal.datatree;

import com.belvovio.search.internal.bundled.lib.core.internal.arrays.Activator;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.bundled.lib.core.internal.primitives.ByteReader;
import com.belvovio.search.internal.bundled.lib.core.internal.primitives.CdrCharFlags;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextValue;
import com.belvovio.search.internal.bundled.lib.core.internal.typeutil.TypeUtils;
import com.belvovio.search.internal.bundled.lib.core.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.bundled.lib.core.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.bundled.lib.core.system.collections.Generic.Enumerable;
import com.belvovio.search.internal.bundled.lib.core.system.collections.Generic.ObjectList;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class DataTreeSerializer {

    /**
     * Entry point for a whole document: index -1 makes deserializeNode detect the name variant
     * from the top-level keys.
     */
    public static DocumentNode createDocumentNode(Dictionary2<String, Object> attributes) {
        return deserialize(DocumentNode.class, attributes);
    }

    public static <T extends DataNode> T deserialize(Class<T> node, Dictionary2<String, Object> attributes) {
        // deserializeNode builds the instance from the type alone; the result is cast back to the
        // requested class.
        return (T) TypeUtils.tryCast(deserializeNode(TypeUtils.typeOf(node), attributes, null, -1), node);
    }

    @SuppressWarnings("unchecked")
    public static Dictionary2<String, Object> serializeNode(DataNode dataNode) {
        Dictionary2<String, Object> resultDictionary = new Dictionary2<String, Object>();

        // Add known properties with serialized names
        for (PropertyDescriptor property : dataNode.toPropertyArray()) {
            if (property.getNames().length == 0)
                continue;

            // Picks the key spelling for the variant chosen when the node was read, for example
            // index 1 turns DataRun's Length into key "1"; an empty name at that position keeps
            // the property out of the output.
            String serializedName = property.getNames()[dataNode.getIndex()];
            if (StringHelper.isNullOrEmpty(serializedName))
                continue;

            // Null property values are omitted, so on reload their setters are never called.
            Object obj = property.getGetter().get();
            if (obj != null)
                resultDictionary.addItem(serializedName, serializeValue(obj));
        }

        // Add additional attributes
        Iterator<DictionaryEntry<String, Object>> en = dataNode.getAttributes().entryIterator();
        // Attributes are added after the descriptor keys, carrying over entries that had no
        // matching descriptor during deserialization.
        while (en.hasNext()) {
            DictionaryEntry<String, Object> entry = en.next();
            resultDictionary.addItem(entry.getKey(), entry.getValue());
        }

        return resultDictionary;
    }

    private static Object deserializeNode(SystemType type,
                                          Dictionary2<String, Object> obj,
                                          SystemType[] typeArgs,
                                          int index) {
        // An Object-typed target, such as DataRun's RunData, receives the map as a new Dictionary2
        // instead of a node.
        if (type == TypeUtils.typeOf(Object.class)) {
            return new Dictionary2(obj);
        } else if (type.isSubclassOf(TypeUtils.typeOf(DataNode.class))) {
            DataNode node;
            // For generic node classes the first type argument is handed to the constructor
            // through Activator.
            if (typeArgs != null && typeArgs.length > 0) {
                node = (DataNode) Activator.createInstance(type, typeArgs[0]);
            } else {
                node = (DataNode) Activator.createInstance(type);
            }
            Dictionary2<String, Object> attributes = new Dictionary2<String, Object>();
            PropertyDescriptor[] properties = node.toPropertyArray();

            // Only the outermost call detects the variant; nested calls receive the parent's
            // index. Example: for DataRun with keys "0" and "1", the first descriptor, RunData,
            // has names {"RunData","0"}, key "0" sits at position 1, so index is 1 and the lookup
            // map becomes "0"→RunData, "1"→Length.
            if (index == -1) {
                index = findPropertyIndex(obj.getKeys(), properties);
            }

            node.setIndex(index);

            // With no recognised key the map stays empty, so every entry lands in attributes.
            Dictionary2<String, PropertyDescriptor> map = index == -1
                    ? new Dictionary2<String, PropertyDescriptor>()
                    : indexByKey(properties, index);

            PropertyDescriptor[] out = { null };
            Iterator<DictionaryEntry<String, Object>> en = obj.entryIterator();
            while (en.hasNext()) {
                DictionaryEntry<String, Object> entry = en.next();
                boolean found = map.tryGetValue(entry.getKey(), out);
                PropertyDescriptor pd = out[0];
                // A matching entry is converted to the descriptor's declared type and type
                // arguments before the setter runs, and the shared index keeps child nodes on the
                // same naming.
                if (found) {
                    final Object v = deserializeValue(
                            entry.getValue(),
                            pd.getType(),
                            pd.getTypeArgs(),
                            index
                    );
                    pd.getSetter().invoke(v);
                } else {
                    // Unmatched entries are kept raw, without conversion, so serializeNode can
                    // emit them again.
                    attributes.set_Item(entry.getKey(), entry.getValue());
                }
            }

            node.setAttributes(attributes);
            return node;
        } else {
            // Targets that are neither Object nor a DataNode subclass yield null.
            return null;
        }
    }

    private static Object deserializeValue(Object value,
                                           SystemType type,
                                           SystemType[] typeArgs,
                                           int index) {
        // Dispatch follows the runtime class of the stored value; the declared type only matters
        // for maps, lists and byte arrays.
        if (TypeUtils.isInstanceOf(value, Dictionary2.class)) {
            return deserializeNode(type, (Dictionary2) value, typeArgs, index);
        } else if (TypeUtils.isInstanceOf(value, ByteReader.class)) {
            return value;
        } else if (TypeUtils.isInstanceOf(value, CdrCharFlags.class)) {
            return value;
        } else if (TypeUtils.isInstanceOf(value, ObjectList.class)) {
            ObjectList items = (ObjectList) value;
            // A ByteReader target is rebuilt from a list of numbers, each converted as Double and
            // appended in order, mirroring the ByteReader branch of serializeValue.
            if (type.getNativeType() == ByteReader.class) {
                ByteReader reader = new ByteReader(items.size());
                Iterator en = items.itemIterator();
                while (en.hasNext()) {
                    Object item = en.next();
                    reader.addValue((Double) deserializeValue(
                            item, TypeUtils.typeOf(Double.class), null, index));
                }
                return reader;
            } else {
                // Other list targets are instantiated from the declared type; each element is
                // converted with typeArgs[0] and receives the remaining arguments, so a list of
                // lists consumes one argument per nesting level and typeArgs must hold at least
                // one entry here.
                List list = (List) Activator.createInstance(type);
                Iterator en = items.itemIterator();
                while (en.hasNext()) {
                    Object item = en.next();
                    list.add(deserializeValue(item, typeArgs[0],
                            Arrays.copyOfRange(typeArgs, 1, typeArgs.length), index));
                }
                return list;
            }
        } else if (TypeUtils.isInstanceOf(value, TextValue.class)) {
            return value;
        } else if (TypeUtils.isInstanceOf(value, byte[].class)) {
            // Byte arrays become text only when the target is String, undoing the string encoding
            // in serializeValue; otherwise the raw bytes are kept.
            if (type == (TypeUtils.typeOf(String.class))) {
                return Encoding.getDefault().getString(TypeUtils.castTo(value, byte[].class));
            } else {
                return value;
            }
        } else if (TypeUtils.isInstanceOf(value, Integer.class)) {
            return value;
        } else if (TypeUtils.isInstanceOf(value, Double.class)) {
            return value;
        } else if (TypeUtils.isInstanceOf(value, Boolean.class)) {
            return value;
        } else {
            // Any other runtime type aborts deserialization with the type name in the message.
            String typeName = TypeHelper.getType(value).getName();
            throw new UnsupportedOperationException("Unknown type: " + typeName);
        }
    }

    /**
     * Maps each descriptor's name at the given variant index to that descriptor, so entry lookups
     * use the spelling chosen for the node.
     */
    private static Dictionary2<String, PropertyDescriptor> indexByKey(PropertyDescriptor[] properties,
                                                                      int index) {
        Dictionary2<String, PropertyDescriptor> result =
                new Dictionary2<String, PropertyDescriptor>();

        for (PropertyDescriptor property : properties) {
            result.set_Item(property.getNames()[index], property);
        }

        return result;
    }

    private static int findPropertyIndex(Dictionary2.Keys<String, Object> keys,
                                         PropertyDescriptor[] properties) {
        // Descriptors are tried in declaration order and keys in map order; the first hit decides
        // the variant, and -1 means no key names any descriptor.
        for (PropertyDescriptor property : properties) {
            Iterator<String> en = keys.keyIterator();
            while (en.hasNext()) {
                String key = en.next();
                int index = SystemArray.indexOf(property.getNames(), key);
                if (index >= 0) {
                    return index;
                }
            }
        }

        return -1;
    }

    @SuppressWarnings("unchecked")
    private static Object serializeValue(Object value) {
        // Nested nodes become nested maps, each written with its own stored index.
        if (TypeUtils.isInstanceOf(value, DataNode.class)) {
            return serializeNode((DataNode) value);
        } else if (TypeUtils.isInstanceOf(value, byte[].class)) {
            return value;
        } else if (TypeUtils.isInstanceOf(value, Enumerable.class)) {
            Enumerable items = (Enumerable) value;
            ObjectList list = new ObjectList();
            Iterator en = items.enumerate();
            while (en.hasNext()) {
                Object item = en.next();
                list.addItem(serializeValue(item));
            }
            return list;
        } else if (TypeUtils.isInstanceOf(value, ByteReader.class)) {
            ByteReader reader = (ByteReader) value;
            ObjectList list = new ObjectList();
            for (ByteReader.DoubleIterator en = reader.valueIterator(); en.moveNext(); ) {
                double item = en.getCurrent();
                list.addItem(serializeValue(item));
            }
            return list;
        } else if (TypeUtils.isInstanceOf(value, CdrCharFlags.class)) {
            return value;
        } else if (TypeUtils.isInstanceOf(value, Dictionary2.class)) {
            return value;
        } else if (TypeUtils.isInstanceOf(value, TextValue.class)) {
            return value;
        } else if (TypeUtils.isInstanceOf(value, String.class)) {
            // Strings are stored as bytes in the default encoding; deserializeValue decodes them
            // back when the target type is String.
            return Encoding.getDefault().getBytes((String) value);
        } else if (TypeUtils.isInstanceOf(value, Integer.class)) {
            return value;
        } else if (TypeUtils.isInstanceOf(value, Double.class)) {
            return value;
        } else if (TypeUtils.isInstanceOf(value, Boolean.class)) {
            return value;
        } else {
            // Unlike deserializeValue, an unknown type is not fatal: it is reported on standard
            // error and stored unchanged.
            String typeName = TypeHelper.getType(value).getName();
            System.err.println("Txt2DataTreeSerializer.serializeValue: Unknown type: "
                    + typeName);
            return value;
        }
    }
}
