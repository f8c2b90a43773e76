/*
 * Stores DateTime values in an ObjectModelCollection and adds copying, bulk adding, sorting and an
 * order-insensitive equality check. The copy constructor and addAll store the result of cloneValue
 * rather than the source item, and addAll also converts java.util.Date items. equals accepts only
 * objects of exactly this type and then defers to sameItems, which matches items one for one,
 * counting duplicates.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.helpers.ObjectHelper;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.ObjectArrayList;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.objectmodel.ObjectModelCollection;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;

import java.util.Date;

public class DateCollection extends ObjectModelCollection<DateTime> {

    DateCollection() {
    }

    /**
     * Substituting an empty collection lets the copy constructor treat a null source as empty
     * instead of failing.
     */
    private DateCollection nonNull(DateCollection value) {
        return value == null ? new DateCollection() : value;
    }

    DateCollection(DateCollection source) {
        super();
        for (DateTime date : nonNull(source)) {
            this.getItems().addItem(date.cloneValue());
        }
    }

    DateTime getItemAt(int value) {
        return super.get_Item(value);
    }

    public void addAll(ObjectModelCollection listToAdd) {
        // Each item must be either a Date or a DateTime; any other type fails the DateTime cast
        // with a ClassCastException.
        for (Object date : listToAdd) {
            if (date instanceof Date) {
                this.getItems().addItem(DateTime.fromDate((Date) date));
            } else {
                this.getItems().addItem(((DateTime) date).cloneValue());
            }
        }
    }

    public void sort() {
        ObjectArrayList.adapter(getItemsList()).sort();
    }

    // Compares the items of both collections regardless of their order.
    public boolean sameItems(DateCollection list) {
        if (ObjectHelper.referenceEquals(null, list)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, list)) {
            return true;
        }

        if (this.size() != list.size()) {
            return false;
        }

        // Matching runs against a copy, and each match is removed from it, so a value present
        // twice here must also appear twice in list. For example, [a, a] against [a, b] matches a
        // once, then finds no second a and returns false.
        DateCollection listCopy = new DateCollection(list);
        for (int i = 0; i < this.size(); i++) {
            boolean found = false;
            for (int j = 0; j < listCopy.size(); j++) {
                if (this.get_Item(i).equals(listCopy.get_Item(j).cloneValue())) {
                    found = true;
                    listCopy.removeAt(j);
                    break;
                }
            }

            if (!found) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (ObjectHelper.getType(obj) != Operators.typeOf(DateCollection.class)) {
            return false;
        }

        return sameItems((DateCollection) obj);
    }

    @Override
    public int hashCode() {
        // A constant hash gives equal collections, which may hold the same dates in different
        // orders, equal hash codes.
        return 0;
    }
}
