/*
 * Keeps a node's attributes in a byte-keyed property store and lets the owning context's
 * interceptor answer reads and take writes before the store sees them. Reads go getValue, then
 * resolveValue, then tryGetHandled, and fall back to the store. Writes go setValue, then
 * storeValue, then tryHandleSet, and fall back to the store. The no-argument constructor passes
 * the node to each helper it builds, registers flag defaults and seeds counters; the
 * context-taking constructors then attach the context and a child entry list. Equality and hashing
 * use only the ID attribute.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.c.a.t.private_.convert.FormatId;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;

import java.util.Date;
import java.util.Objects;

public class Node2 extends AbstractValue<Byte> implements Valued, Childable, Named {
    static final FormatId emptyValue = new FormatId(StringDecoder.decode(new byte[]{}));
    static final FormatId emptyName = new FormatId(StringDecoder.decode(new byte[]{}));
    private NodeCollection childList;
    private ValueList valueList;
    private Indexes indexes;
    private SectionList handlers;
    private Context context;
    private Defaults defaults;
    private Group group;
    /**
     * Fallback storage for every attribute an interceptor does not handle; the flag defaults it
     * returns come from registerDefaults.
     */
    private final PropertyStore<Byte> store = new PropertyStore<>(ScaleMath.class);
    private Metadata metadata = new Metadata();
    private ResultSet source;

    /**
     * The child list is built read-only because NodeCollection.createEntry feeds it through
     * insertEntry, which accepts entries only on read-only collections.
     */
    Node2(Context q) {
        // The context is still null while this runs, so tryGetHandled and tryHandleSet return
        // false during the default setup.
        this();
        setContext(q);
        setChildList(new NodeCollection(q, true));
    }

    Node2(String s, Context q) {
        this(q);
        setTyped(String.class, AttributeKey.TEXT.key(), s);

        // q must be non-null here, since getValueOf is called on it. Width and height come from
        // the context's KEY_A and KEY_B values, converted and stored as Decimal.
        setTyped(Decimal.class, AttributeKey.WIDTH.key(), TypeUtil.convertTo(q.getValueOf(AttrKey.KEY_A.key()), 14).toDecimal());
        setTyped(Decimal.class, AttributeKey.HEIGHT.key(), TypeUtil.convertTo(q.getValueOf(AttrKey.KEY_B.key()), 14).toDecimal());
    }

    Node2() {
        setHandlers(new SectionList(this));
        setValueList(new ValueList(this));
        setGroup(new Group(this));
        setIndexes(new Indexes(this));
        setDefaults(new Defaults(this));
        setTyped(String.class, AttributeKey.EMPTY.key(), IdConverter.convert(FormatId.current().id()));

        // Runs after all helpers exist, so initialize can write attributes on a fully built node.
        initialize();
    }

    /**
     * Returns false for null. Otherwise it compares ID attributes with Objects.equals, so two
     * nodes that both lack an ID count as equal.
     */
    public final boolean sameIdAs(Node2 other) {
        if (other == null)
            return false;

        return Objects.equals(getTyped(Integer.class, AttributeKey.ID.key()), other
                .getTyped(Integer.class, AttributeKey.ID.key()));
    }

    @Override
    public boolean equals(Object obj) {
        // Uses the same ID-only rule as sameIdAs, which keeps equals consistent with hashCode.
        Node2 other = TypeUtil.as(obj, Node2.class);
        return other != null && Objects.equals(getTyped(Integer.class, AttributeKey.ID.key()), other
                .getTyped(Integer.class, AttributeKey.ID.key()));
    }

    @Override
    public final <T> T getValue(TypedKey<T, Byte> key) {
        Attribute attrib = key.attribute();
        Object res = resolveValue(attrib);
        return (T) (attrib.decode(res));
    }

    @Override
    final <T> T resolveValue(Attribute<T, Byte, ?> attrib) {
        {
            Object res;
            {
                // A one-element array serves as the out parameter that tryGetHandled fills.
                Object[] tempVar = {null};
                boolean stub = this.tryGetHandled(attrib.typeCode().byteValue(), tempVar);
                res = tempVar[0];
                // A handled result is returned even when it is null; the store is not consulted
                // then.
                if (stub)
                    return (T) (res);
            }


        }
        return (T) (store.get(attrib.defaultValue()));
    }

    public final NodeCollection getChildList() {
        return this.childList;
    }

    final void setChildList(NodeCollection value) {
        this.childList = value;
    }

    public final ValueList getValueList() {
        return this.valueList;
    }

    final void setValueList(ValueList value) {
        this.valueList = value;
    }

    final Decimal getDecimalValue() {
        Series s = getIndexes().getSeries(0);
        // When the indexes have no series at position 0, a new Decimal built from a fixed string
        // is returned instead of null.
        return s != null ? s.getDecimal() : new Decimal(StringDecoder.decode(new byte[]{}));
    }

    public final Indexes getIndexes() {
        return this.indexes;
    }

    final void setIndexes(Indexes value) {
        this.indexes = value;
    }

    // The owning context may supply the value before the local store is used.
    final boolean tryGetHandled(byte code, Object[] res) {
        // Cleared first, so callers see null whenever the lookup is not handled, including when
        // there is no context.
        res[0] = null;
        // The null check short-circuits, so a node without a context never reaches an interceptor.
        return getContext() != null && getContext().getInterceptor().handleGet(this, code, res);
    }

    @Override
    public final SectionList getHandlers() {
        return this.handlers;
    }

    final void setHandlers(SectionList value) {
        this.handlers = value;
    }

    @Override
    public final void setTitle(String value) {
        setTyped(String.class, AttributeKey.TITLE.key(), value);
    }

    @Override
    public final void setSubject(String value) {
        setTyped(String.class, AttributeKey.SUBJECT.key(), value);
    }

    @Override
    public final void setAuthor(String value) {
        setTyped(String.class, AttributeKey.AUTHOR.key(), value);
    }

    @Override
    public final Iterable<Childable> getChildren() {
        // Always empty, matching hasChildren returning false; child entries are reached through
        // getChildList instead.
        return SystemArray.toIterable(new Childable[0]);
    }

    public final void setLabel(String value) {
        setTyped(String.class, AttributeKey.LABEL.key(), value);
    }

    /**
     * Returns the amount of the first value entry whose value equals items and whose entry-node
     * date also equals items. If the list is null, empty or has no match, it falls back to WEIGHT,
     * which initialize sets to 1.0. For example, an empty list yields 1.0 unless WEIGHT was
     * changed.
     */
    final double findAmount(ArrayValue items) {
        if (getValueList() == null || getValueList().size() == 0)
            return (Double) getTyped(Double.class, AttributeKey.WEIGHT.key());

        for (int i = 0; i < getValueList().size(); i++) {
            ValueEntry entry = getValueList().get(i);
            ArrayValue filter = entry.getEntryNode().toDate();

            if (ArrayValue.sameValue(entry.getValue(), items) && ArrayValue.sameValue(items, filter))
                return entry.getValueAmount();
        }

        return (Double) getTyped(Double.class, AttributeKey.WEIGHT.key());
    }

    @Override
    public final String getText() {
        return getTyped(String.class, AttributeKey.DISPLAY_TEXT.key());
    }

    public final Metadata getMetadata() {
        return metadata;
    }

    final void setMetadata(Metadata value) {
        metadata = value;
    }

    final String describe() {
        // COUNT is unboxed, which relies on the value of 1 that initialize stores.
        return NodeFormatter.format(getContext(),
                getTypedValue(Decimal.class, AttributeKey.HEIGHT.key()).toDecimal(),
                ((Integer) getTyped(Integer.class, AttributeKey.COUNT.key())).intValue());
    }

    public final Context getContext() {
        return this.context;
    }

    final void setContext(Context value) {
        context = value;
    }

    private void setDefaults(Defaults defaults1) {
        defaults = defaults1;
    }

    public final Group getGroup() {
        return group;
    }

    final void setGroup(Group value) {
        group = value;
    }

    public final void setSource(ResultSet value) {
        source = value;
    }

    public final int getIndex() {
        return (Integer) getTyped(Integer.class, AttributeKey.INDEX.key());
    }

    /**
     * Unboxes the ID, so this throws NullPointerException if no ID was ever set; hashCode behaves
     * the same way.
     */
    public final int getId() {
        return (Integer) getTyped(Integer.class, AttributeKey.ID.key());
    }

    @Override
    public final boolean hasChildren() {
        return false;
    }

    @Override
    public int hashCode() {
        return (Integer) getTyped(Integer.class, AttributeKey.ID.key());
    }

    /**
     * Registers nine flags: eight carry BoolValue defaults, with only FLAG_O defaulting to true,
     * and FLAG_L is registered by type alone with no default.
     */
    private void registerDefaults() {
        {
            {
                {
                    store.register(AttributeKey.FLAG_K.key(), new ValueSpec(BoolValue.class, new BoolValue(false)));
                    store.register(AttributeKey.FLAG_R.key(), new ValueSpec(BoolValue.class, new BoolValue(false)));

                    store.register(AttributeKey.FLAG_O.key(), new ValueSpec(BoolValue.class, new BoolValue(true)));
                    store.register(AttributeKey.FLAG_J.key(), new ValueSpec(BoolValue.class, new BoolValue(false)));
                    store.register(AttributeKey.FLAG_E.key(), new ValueSpec(BoolValue.class, new BoolValue(false)));

                    store.register(AttributeKey.FLAG_I.key(), new ValueSpec(BoolValue.class, new BoolValue(false)));
                    store.register(AttributeKey.FLAG_H.key(), new ValueSpec(BoolValue.class, new BoolValue(false)));
                    store.register(AttributeKey.FLAG_G.key(), new ValueSpec(BoolValue.class, new BoolValue(false)));

                    store.register(AttributeKey.FLAG_L.key(), new ValueSpec(Boolean.class));
                }
            }

        }
    }

    private void initialize() {
        registerDefaults();
        // setRawValue writes straight to the store, skipping the interceptor check.
        setRawValue(AttributeKey.DATE.key(), ArrayValue.zero().toDate());

        // INDEX, FIRST_INDEX, COUNT and LEVEL all start at 1, and WEIGHT at 1.0.
        setTyped(Integer.class, AttributeKey.INDEX.key(), (Integer) (1));
        setTyped(Integer.class, AttributeKey.FIRST_INDEX.key(), (Integer) (1));
        setTyped(Integer.class, AttributeKey.COUNT.key(), (Integer) (1));
        setTyped(Integer.class, AttributeKey.LEVEL.key(), (Integer) (1));
        setTyped(Double.class, AttributeKey.WEIGHT.key(), (Double) (1.0));
    }

    public boolean isDirty() {
        return false;
    }

    @Override
    public <T> void setValue(TypedKey<T, Byte> key, T value) {
        Attribute attrib = key.attribute();
        // The value is encoded before storage, the mirror of the decode step in getValue.
        Object encoded = attrib.encode(value);
        storeValue(attrib, encoded);
    }

    @Override
    <T> void storeValue(Attribute<T, Byte, ?> attrib, T value) {
        byte code = attrib.typeCode().byteValue();
        // If the interceptor handles the write, the local store is left unchanged.
        if (tryHandleSet(code, value))
            return;
        store.set(attrib, value);
    }

    final boolean tryHandleSet(byte key, Object value) {
        return getContext() != null && getContext().getInterceptor().handleSet(this, key, value);
    }

    /**
     * Both raw setters bypass tryHandleSet, so no interceptor ever sees these writes.
     */
    final <T> void setRawValue(TypedKey<T, Byte> key, T value) {
        store.setRaw(key.key(), value);
    }

    final <T> void setRawTypedValue(Class<T> clazz, TypedKey<T, Byte> key, T value) {
        store.setTyped(clazz, key.key(), value);
    }

    void setDate(TypedKey<Date, Byte> key, ArrayValue date) {
        // The interceptor receives the copy as an ArrayValue, while the store receives it
        // converted with toDate under the key's value attribute.
        ArrayValue copied = MathUtil.copyOf(date);
        if (tryHandleSet(key.typeCode().byteValue(), copied))
            return;
        store.set(key.valueAttribute(), copied.toDate());
    }

    @Override
    public String toString() {
        // Formats NODE_INDEX and TEXT into a format string.
        return StringMethods
                .format(StringDecoder.decode(new byte[]{}), new Object[]{getTyped(Integer.class, AttributeKey.NODE_INDEX.key()),
                        getTyped(String.class, AttributeKey.TEXT.key())});
    }
}
