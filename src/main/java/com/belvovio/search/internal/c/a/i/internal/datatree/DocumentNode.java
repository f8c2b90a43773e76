/*
 * The root node created by DataTreeSerializer.createDocumentNode, holding the document's property
 * sets and objects. Its constructor registers two descriptors, resources first and objects second,
 * each with a word name as variant 0 and a digit as variant 1, so a map keyed
 * "DocumentResources"/"DocumentObjects" or "0"/"1" loads either way. The serializer reads and
 * writes both fields only through these closures.
 */
package com.belvovio.search.internal.c.a.i.internal.datatree;

import com.belvovio.search.internal.bundled.lib.core.internal.functional.Operations;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.bundled.lib.core.internal.documentobjects.DocumentObjects;
import com.belvovio.search.internal.core.lib.imaging.internal.textengine.DocumentPropertySets;
import com.belvovio.search.internal.bundled.lib.core.internal.typeutil.TypeUtils;

public final class DocumentNode extends DataNode {
    /**
     Associated resources.
     */
    private DocumentPropertySets resources;

    public DocumentPropertySets getResources() {
        return resources;
    }

    public void setResources(DocumentPropertySets value) {
        resources = value;
    }
    
    /**
     Associated objects.
     */
    private DocumentObjects objects;

    public DocumentObjects getObjects() {
        return objects;
    }

    public void setObjects(DocumentObjects value) {
        objects = value;
    }

    /**
     Create document node.
     */
    public DocumentNode() {
        // Registered first, so findPropertyIndex checks its names before those of the objects
        // descriptor when choosing the variant.
        properties.addItem(
                            new PropertyDescriptor(
                                new Operations.Getter<Object>() {
                                    public Object get()
                                    {
                                        return getResources();
                                    }
                                },
                                new Callback<Object>() {
                                    public void invoke(Object obj)
                                    {
                                        // The cast is checked at runtime, so a deserialized value
                                        // of another type fails here with a ClassCastException.
                                        setResources((DocumentPropertySets)obj);
                                    }
                                },
                                TypeUtils.typeOf(DocumentPropertySets.class), "DocumentResources", "0"
                            ));
        properties.addItem(
                            new PropertyDescriptor(
                                new Operations.Getter<Object>() {
                                    public Object get()
                                    {
                                        return getObjects();
                                    }
                                },
                                new Callback<Object>() {
                                    public void invoke(Object obj)
                                    {
                                        setObjects((DocumentObjects)obj);
                                    }
                                },
                                TypeUtils.typeOf(DocumentObjects.class), "DocumentObjects", "1"
                            ));
    }
}
