/*
 * Keeps an element's attribute records in insertion order, with a name index that maps each
 * attribute name to its list position, so records can be fetched by position or by name.
 * addAttribute is the only method that fills both structures, which keeps them in step, and it
 * rejects a second attribute with a name already present.
 */
package com.belvovio.search.internal.core.port.ms.System.Xml;

class ElementDeclaration extends SchemaObject
{
    private String name;
    /**
     * Attribute name to its index in the attributes list.
     */
    private com.belvovio.search.internal.core.port.ms.System.Collections.NameIndex nameIndex = new com.belvovio.search.internal.core.port.ms.System.Collections.NameIndex();
    private com.belvovio.search.internal.core.port.ms.System.Collections.ItemList attributes = new com.belvovio.search.internal.core.port.ms.System.Collections.ItemList();

    ElementDeclaration(SchemaContext ctx)
    {
        this.init(ctx);
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public RecordHelper getAttribute(int index)
    {
        return this.findAttribute(index);
    }

    public RecordHelper getAttribute(String name)
    {
        return this.findAttribute(name);
    }

    public RecordHelper findAttribute(int i)
    {
        Object tempObject = this.attributes.get_Item(i);
        // An item that is not a RecordHelper comes back as null.
        return tempObject instanceof RecordHelper ? (RecordHelper)tempObject :null;
    }

    public RecordHelper findAttribute(String name)
    {
        // the name index holds the position in the attribute list
        Object tempObject = this.nameIndex.get_Item(name);
        // An unknown name yields null rather than an exception.
        if (tempObject != null)
        {
            Object tempObject2 = this.attributes.get_Item((Integer)tempObject);
            return tempObject2 instanceof RecordHelper ?(RecordHelper)tempObject2 :null;
        }
        return null;
    }

    public com.belvovio.search.internal.core.port.ms.System.Collections.ItemCollection getAttributes()
    {
        return this.attributes;
    }

    public void addAttribute(RecordHelper attr)
    {
        // A name already in the index fails with a SchemaException that names both the attribute
        // and this element.
        if (this.nameIndex.get_Item(attr.getName()) != null)
            throw new com.belvovio.search.internal.core.port.ms.System.SchemaException(com.belvovio.search.internal.core.port.ms.System.StringOps.format("Attribute definition for {0} was already added at element {1}.", attr.getName(),
                    this.getName()));
        // The attribute receives this declaration's owner, not the declaration itself.
        attr.setOwner(this.getOwner());
        // The index entry is written before the item is added, so it stores the size before the
        // add, which is the new item's position: the third attribute gets 2.
        this.nameIndex.addItem(attr.getName(),this.attributes.size());
        this.attributes.addItem(attr);
    }
}
