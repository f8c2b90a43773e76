package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.collections;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGValueType;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.ListChangeScope;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.reactive.Change;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.reactive.Observer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.reactive.Observables;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.events.Event;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.utils.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.ItemList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EventHandler;

import java.util.Iterator;

/**
* Base generic list for DOM objects.
*/
@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public abstract class SVGListBase<T> extends SVGValueType implements IEnumerable2<T> {

    ///region Fields

    private final ItemList<T> itemsList = new ItemList<T>();
    private final Dictionary<T, Disposable> subscribers = new Dictionary<T, Disposable>();

    ///endregion Fields

    ///region Constructor

    /**
     * Creates new instance of list.
     */
    protected SVGListBase() {
    }

    /**
     * Creates new instance of list. Clones specified items that are already attached elsewhere.
     */
    protected SVGListBase(IEnumerable2<T> enumerable) {
        // Opened before the copy loop and always disposed in finally, so the scope closes even if
        // an append throws partway.
        Disposable scope = new ListChangeScope(this);
        try {
            IEnumerator2<T> iterator = enumerable.iterator();
            while (iterator.hasNext()) {
                // Goes through appendItem, so any source item that is still attached elsewhere is
                // deep-cloned rather than shared.
                appendItem(iterator.next());
            }
        } finally { if (scope != null) { scope.dispose(); } }
    }

    ///endregion Constructor

    ///region Properties
    @DOMNameAttribute(name = "item")
    public T get_Item(long index) {
        return getItem(index);
    }

    /**
     * Setting by index goes through replaceItem, so the same read-only check, range check and
     * cloning rules apply.
     */
    @DOMNameAttribute(name = "item")
    public void set_Item(long index, T value) {
        replaceItem(value, index);
    }

    /**
     * Returns number of items in the list.
     */
    @DOMNameAttribute(name = "length")
    public long getLength() {
        // Same value as getNumberOfItems; both expose the current item count.
        return CastUtil.convertToLong(itemsList.size(), 9);
    }

    /**
     * Returns number of items in the list.
     */
    @DOMNameAttribute(name = "numberOfItems")
    public long getNumberOfItems() {
        return CastUtil.convertToLong(itemsList.size(), 9);
    }
    ///endregion

    ///region Methods

    /**
     * Clears all existing current items from the list, with the result being an empty list.
     *
     * @exception DOMException
     *                NO_MODIFICATION_ALLOWED_ERR: Thrown if the list is readonly.
     */
    @DOMNameAttribute(name = "clear")
    public void clear() {
        if (this.isReadOnly()) { throw DomExceptions.noModificationAllowed(); }
        Disposable scope = new ListChangeScope(this);
        try {
            {
                Iterator<T> iterator = this.itemsList.iterator();
                try {
                    // Each item is detached before the backing list is emptied, so no subscription
                    // outlives its item's membership.
                    while (iterator.hasNext()) {
                        T item = iterator.next();
                        this.detach(item);
                    }
                } finally {
                    // Only iterators that implement Disposable are disposed.
                    if (CastUtil.is(iterator, Disposable.class)) { ((Disposable) iterator).dispose(); }
                }
            }
            this.itemsList.clear();
        } finally { if (scope != null) { scope.dispose(); } }
        notifyPropertyChanged(this, "Length");
    }

    /**
     * Clears all existing current items from the list and re-initializes
     * the list to hold the single item specified by the parameters.
     *
     * @param newItem The item to which the list will be re-initialized.
     * @exception DOMException
     *                NO_MODIFICATION_ALLOWED_ERR: Thrown if the list is readonly.
     */
    @DOMNameAttribute(name = "initialize")
    public T initialize(T newItem) {
        if (this.isReadOnly()) { throw DomExceptions.noModificationAllowed(); }
        Disposable scope = new ListChangeScope(this);
        try {
            {
                Iterator<T> iterator = this.itemsList.iterator();
                try {
                    while (iterator.hasNext()) {
                        T item = iterator.next();
                        this.detach(item);
                    }
                } finally {
                    if (CastUtil.is(iterator, Disposable.class)) { ((Disposable) iterator).dispose(); }
                }
            }
            this.itemsList.clear();
            SVGValueType type = CastUtil.as(newItem, SVGValueType.class);
            // The loop above has already detached the list's own items, so passing one of them
            // here reuses it without cloning. Only items attached elsewhere are cloned.
            if (type != null && !type.isDetached()) { newItem = (T) ((SVGValueType) type).deepClone();; }
            this.itemsList.addItem(newItem);
            this.attach(newItem); 
        } finally { if (scope != null) { scope.dispose(); } }
        notifyPropertyChanged(this, "Length");
        return newItem;
    }

    /**
     * Returns the specified item in the list as part of the list's API.
     *
     * @param index Index of the item to be returned.
     * @return The selected item.
     * @exception DOMException
     *                INDEX_SIZE_ERR: Specified index is not less than the number of items in the list.
     */
    @DOMNameAttribute(name = "getItem")
    public T getItem(long index) {
        // An index equal to the length is already out of range. With 2 items, only 0 and 1 are
        // valid.
        if (index >= getLength()) { throw DomExceptions.indexSizeError(); }
        return this.itemsList.get_Item((int) index);
    }

    /**
     * Inserts a new item into the list at the specified position. The first
     * item is number 0.
     *
     * @param newItem The item to be inserted.
     * @param index   Position at which the item should be inserted in the list.
     * @return The inserted item.
     * @exception DOMException
     *                NO_MODIFICATION_ALLOWED_ERR: Thrown if the list is readonly.
     */
    @DOMNameAttribute(name = "insertItemBefore")
    public T insertItemBefore(T newItem, long index) {
        if (this.isReadOnly()) { throw DomExceptions.noModificationAllowed(); }
        SVGValueType type = CastUtil.as(newItem, SVGValueType.class);
        if (type != null && !type.isDetached()) { newItem = (T) ((SVGValueType) type).deepClone();; }
        // Indexes past the end append instead of failing. For example, with length 3 an index of
        // 10 inserts at position 3.
        if (index > getLength()) { index = getLength(); }
        this.itemsList.insertItem((int) index, newItem);
        this.attach(newItem); 
        return newItem;
    }

    /**
     * Replaces an existing item in the list with a new item.
     *
     * @param newItem The new item to be replaced in the list.
     * @param index   Index of the item to be replaced.
     * @return The inserted item.
     * @exception DOMException
     *                NO_MODIFICATION_ALLOWED_ERR: Thrown if the list is readonly.
     */
    @DOMNameAttribute(name = "replaceItem")
    public T replaceItem(T newItem, long index) {
        if (this.isReadOnly()) { throw DomExceptions.noModificationAllowed(); }
        // Index is checked before any cloning, so an out-of-range call creates no copy.
        if (index >= getLength()) { throw DomExceptions.indexSizeError(); }
        SVGValueType type = CastUtil.as(newItem, SVGValueType.class);
        if (type != null && !type.isDetached()) { newItem = (T) ((SVGValueType) type).deepClone();; }
        Disposable scope = new ListChangeScope(this);
        try {
            // The old item is detached before removal so its subscription is disposed and it is
            // marked detached. The new item then takes the same index.
            this.detach(this.itemsList.get_Item((int) index));
            this.itemsList.removeAt((int) index);
            this.itemsList.insertItem((int) index, newItem);
            this.attach(newItem); 
        } finally { if (scope != null) { scope.dispose(); } }        
        notifyPropertyChanged(this, "Length");
        return newItem;
    }

    /**
     * Removes an existing item from the list.
     *
     * @param index Index of the item to be removed.
     * @return The removed item.
     * @exception DOMException
     *                NO_MODIFICATION_ALLOWED_ERR: Thrown if the list is readonly.
     */
    @DOMNameAttribute(name = "removeItem")
    public T removeItem(long index) {
        if (this.isReadOnly()) { throw DomExceptions.noModificationAllowed(); }
        if (index >= getLength()) { throw DomExceptions.indexSizeError(); }
        T o = this.itemsList.get_Item((int) index);
        this.itemsList.removeAt((int) index);
        detach(o);
        return o;
    }

    /**
     * Adds new item to the end of the list.
     *
     * @param newItem The item to be added.
     * @return The appended item.
     * @exception DOMException
     *                NO_MODIFICATION_ALLOWED_ERR: Thrown if the list is readonly.
     */
    @DOMNameAttribute(name = "appendItem")
    public T appendItem(T newItem) {
        if (this.isReadOnly()) { throw DomExceptions.noModificationAllowed(); }
        SVGValueType type = CastUtil.as(newItem, SVGValueType.class);
        // An item still attached to another list is deep-cloned, so one value-type item belongs to
        // only one list at a time. Callers must use the returned item, which may not be the
        // argument.
        if (type != null && !type.isDetached()) { newItem = (T) ((SVGValueType) type).deepClone();; }
        this.itemsList.addItem(newItem);
        this.attach(newItem); 
        return newItem;
    }
    ///endregion

    private void detach(T newItem) {
        if (CastUtil.is(newItem, SVGValueType.class)) {
            CastUtil.as(newItem, SVGValueType.class).setDetached(true);
            // Assumes the item went through attach while it was a value type, so its subscription
            // exists. Items that are not value types carry no subscription and only raise the
            // Length change.
            subscribers.get_Item(newItem).dispose();
            subscribers.removeItemByKey(newItem);
        }
        // Raised for every detached item, so clearing a three-item list raises it three times
        // inside the scope and once more after it.
        notifyPropertyChanged(this, "Length");
    }
    
    private void attach(T newItem) {
        if (CastUtil.is(newItem, SVGValueType.class)) {
            SVGValueType type = CastUtil.as(newItem, SVGValueType.class);
            type.setDetached(false);
            // Forward changes of the item as a change of the list.
            Disposable subscription = Observables.subscribe(type).subscribe(Observer.<Event>create(new EventHandler<Change<Event>>() {
                @Override
                public void invoke(Change<Event> value) {
                    notifyPropertyChanged(SVGListBase.this, "List");
                }
            }));
            // Subscriptions are keyed by the item itself. The matching detach looks the item up by
            // this key, so every attached value-type item must be present here.
            subscribers.addItem(newItem, subscription);
        }
        notifyPropertyChanged(this, "Length");
    }
    
    @Override
    protected void dispose(boolean disposing) {
        // Disposes every item subscription so items no longer forward changes to this list. The
        // items themselves stay in the list.
        Iterator<Disposable> iterator = subscribers.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                Disposable item = iterator.next();
                item.dispose();
            }
        } finally {
            if (CastUtil.is(iterator, Disposable.class)) { ((Disposable) iterator).dispose(); }
        }
    }

    /**
     * Returns an enumerator for the list.
     */
    @Override
    public IEnumerator2<T> iterator() {
        return itemsList.iterator();
    }

    @Override
    public SVGValueType asReadOnly() {
        // The read-only flag is pushed down to each value-type item as well, so items reached
        // through the list cannot be modified either.
        SVGListBase base = (SVGListBase) super.asReadOnly();
        Iterator<T> iterator = base.iterator();
        try {        
            while (iterator.hasNext()) {
                T item = iterator.next();
                SVGValueType type = CastUtil.as(item, SVGValueType.class);
                if (type != null) {
                    type.flags.set(Node.NodeFlags.READ_ONLY,true);
                }
            }
        } finally {
            if (CastUtil.is(iterator, Disposable.class)) { ((Disposable) iterator).dispose(); }
        }
        return base;
    }
}
