/*
 * Renders an object as "[name: value, ...]" from its readable properties, in the order
 * getProperties returns them. Only properties whose type is String, or whose type is not a class
 * and not assignable to XmlNode, are listed, each formatted through StringHelper.format.
 */
package com.belvovio.search.internal.colorspace;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.adapter.imaging.internal.reflection.PropertyInfo;
import com.belvovio.search.internal.core.adapter.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.imaging.internal.collections.XmlNode;
import com.belvovio.search.internal.core.adapter.imaging.system.collections.Generic.ObjectList;

public final class ObjectDumper {
    /**
     * The object must be non-null, since its class is read before anything else.
     */
    public static String toDebugString(Object obj) {
        ObjectList<String> properties = new ObjectList<>();
        for (PropertyInfo propertyInfo : TypeUtils.typeOf(obj.getClass()).getProperties()) {
            if (propertyInfo.canRead() &&
                    (propertyInfo.getPropertyType() == TypeUtils.typeOf(String.class)
                    || !propertyInfo.getPropertyType().isClass()
                    && !TypeUtils.typeOf(XmlNode.class).isAssignableFrom(propertyInfo.getPropertyType()))) {
                properties.addItem(StringHelper.format(
                        "{0}: {1}",
                        new Object[] { propertyInfo.getName(), propertyInfo.getValue(obj, new Object[0]) }
                ));
            }
        }
        return StringHelper.format(
                "[{0}]",
                new Object[] { StringHelper.join(", ", (String[]) properties.toArray(new String[0])) }
        );
    }
}
