/*
 * Holds PropertyItem objects in list order, with typed accessors for title, subject, author and
 * keywords. Setters never change an existing item: they append a new active one. addProperty,
 * insertProperty and replaceProperty first deactivate every item of the same kind, so older values
 * stay in the list but inactive. Getters return the value of the first active item of a kind. The
 * Object-typed overrides cast and forward to the typed methods, so the same deactivation applies
 * through the generic interface.
 */
package com.belvovio.search.internal.items;

import java.util.Iterator;

public class PropertyCollection2 implements com.belvovio.a.c.a.a.e.c.a.a.g
{
    /**
     * The backing list; storage, indexing and iteration all delegate to it.
     */
    final com.belvovio.a.c.a.a.e.c.a.a.i<PropertyItem> items = new com.belvovio.a.c.a.a.e.c.a.a.i<PropertyItem>();

    /**
     * Walks the list in order and returns the value of the first active title; null when the list
     * is empty, holds no title, or only inactive ones.
     */
    public final String getTitle() {
        Iterator enumerator = this.iterator();
        try {
            while (enumerator.hasNext()) {
                PropertyItem property = (PropertyItem) enumerator.next();
                if (PropertyNames.areEqual(property.getKind(), PropertyNames.title()) && property.isActive())
                    return property.getValue();
            }
        } finally {
        }

        return null;
    }
    /**
     * After setTitle("A") and setTitle("B") the list holds two titles, A inactive and B active,
     * and getTitle returns B.
     */
    public final void setTitle(String title) {
        PropertyItem property = new PropertyItem();
        property.setKind(PropertyNames.title());
        property.setValue(title);
        property.setActive(true);
        addProperty(property);
    }

    /**
     * Same scan as getTitle, for the subject kind.
     */
    public final String getSubject() {
        Iterator enumerator = this.iterator();
        try {
            while (enumerator.hasNext()) {
                PropertyItem property = (PropertyItem) enumerator.next();
                if (PropertyNames.areEqual(property.getKind(), PropertyNames.subject()) && property.isActive())
                    return property.getValue();
            }
        } finally {
        }

        return null;
    }
    public final void setSubject(String subject) {
        PropertyItem property = new PropertyItem();
        property.setKind(PropertyNames.subject());
        property.setValue(subject);
        property.setActive(true);
        addProperty(property);
    }

    /**
     * Same scan as getTitle, for the author kind.
     */
    public final String getAuthor() {
        Iterator enumerator = this.iterator();
        try {
            while (enumerator.hasNext()) {
                PropertyItem property = (PropertyItem) enumerator.next();
                if (PropertyNames.areEqual(property.getKind(), PropertyNames.author()) && property.isActive())
                    return property.getValue();
            }
        } finally {
        }

        return null;
    }
    public final void setAuthor(String author) {
        PropertyItem property = new PropertyItem();
        property.setKind(PropertyNames.author());
        property.setValue(author);
        property.setActive(true);
        addProperty(property);
    }

    public final void setKeywords(String keywords) {
        PropertyItem property = new PropertyItem();
        property.setKind(PropertyNames.keywords());
        property.setValue(keywords);
        property.setActive(true);
        addProperty(property);
    }

    // an active property deactivates the others of its kind
    public final void addProperty(PropertyItem property) {
        // An inactive property is added as is and leaves the other items of its kind untouched.
        if (property.isActive()) {
            Iterator enumerator = this.iterator();
            try {
                while (enumerator.hasNext()) {
                    PropertyItem item = (PropertyItem) enumerator.next();
                    if (PropertyNames.areEqual(item.getKind(), property.getKind()))
                        item.setActive(false);
                }
            } finally {
            }
        }
        items.addItem(property);
    }
    /**
     * Same deactivation rule as addProperty, then the item is placed at index.
     */
    public final void insertProperty(int index, PropertyItem property) {
        if (property.isActive()) {
            Iterator enumerator = this.iterator();
            try {
                while (enumerator.hasNext()) {
                    PropertyItem item = (PropertyItem) enumerator.next();
                    if (PropertyNames.areEqual(item.getKind(), property.getKind()))
                        item.setActive(false);
                }
            } finally {
            }
        }
        items.insertItem(index, property);
    }
    public final PropertyItem getProperty(int index) { return (PropertyItem) items.get_Item(index); }
    /**
     * The item currently at index is deactivated too if it shares the kind, though it is then
     * overwritten.
     */
    public final void replaceProperty(int index, PropertyItem property) {
        if (property.isActive()) {
            Iterator enumerator = this.iterator();
            try {
                while (enumerator.hasNext()) {
                    PropertyItem item = (PropertyItem) enumerator.next();
                    if (PropertyNames.areEqual(item.getKind(), property.getKind()))
                        item.setActive(false);
                }
            } finally {
            }
        }
        items.set_Item(index, property);
    }
    public final boolean containsProperty(PropertyItem property) { return items.containsItem(property); }
    @Override public final void clear() { items.clear(); }
    public final int indexOfProperty(PropertyItem property) { return items.indexOf(property); }
    /**
     * Removing the active item of a kind leaves none active; older inactive items are not
     * reactivated, so the getter then returns null.
     */
    public final boolean removeProperty(PropertyItem property) { return items.removeItem(property); }
    @Override public final void removeAt(int index) { items.removeAt(index); }
    @Override public final boolean isReadOnly() { return items.isReadOnly(); }
    public final void copyTo(PropertyItem[] array, int arrayIndex) { items.copyToTArray(array, arrayIndex); }
    @Override public final int size() { return items.size(); }
    @Override public final com.belvovio.a.c.a.a.e.c.a.a.e<PropertyItem> bfL() { return items.yzD(); }

    public void appendProperty(PropertyItem property) { addProperty(property); }
    public boolean removeEntry(PropertyItem property) { return removeProperty(property); }
    public void insertEntry(int index, PropertyItem property) { insertProperty(index, property); }
    public int indexOfEntry(PropertyItem property) { return indexOfProperty(property); }
    public boolean containsEntry(PropertyItem property) { return containsProperty(property); }
    public void copyEntries(PropertyItem[] array, int arrayIndex) { copyTo(array, arrayIndex); }

    /**
     * The casts throw ClassCastException for any non-null value that is not a PropertyItem, and
     * copyToTArray for any array that is not a PropertyItem array.
     */
    @Override public void set_Item(int index, Object value) { replaceProperty(index, (PropertyItem)value); }
    @Override public Object get_Item(int index) { return getProperty(index); }
    @Override public void insertItem(int index, Object value) { insertEntry(index, (PropertyItem)value); }
    @Override public int indexOfItem(Object param) { return indexOfEntry((PropertyItem)param); }
    @Override public boolean removeItem(Object param) { return removeEntry((PropertyItem)param); }
    @Override public void copyToTArray(Object[] array, int arrayIndex) { copyEntries((PropertyItem[])array, arrayIndex); }
    @Override public boolean containsItem(Object param) { return containsEntry((PropertyItem)param); }
    @Override public void addItem(Object property) {  appendProperty((PropertyItem)property); }
    @Override public com.belvovio.a.c.a.a.e.c.a.h beb() { return bfL(); }
    /**
     * The add, insert and replace methods also walk the list through this iterator when
     * deactivating.
     */
    @Override public Iterator iterator() { return bfL(); }

    private final Object syncRoot = new Object();
}
