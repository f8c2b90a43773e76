/*
 * Models a PDF dictionary whose key/value entries live in a local ObjectStore, or, when built from
 * a RecordHelper owner, forwards most reads and writes to that owner instead. Writes push the
 * current document into direct child values and mark the object modified. The nested Serializer
 * writes the dictionary as "<<", then name/value pairs, then ">>", and parses that text back.
 * While parsing it gathers comments into one array and, if a "stream" keyword follows the closing
 * brackets, hands back a stream object in place of the dictionary.
 */
package com.belvovio.internal.lib.pdf.engine.core.kernel.xref;

import com.belvovio.internal.lib.pdf.engine.core.kernel.platform.system.ArgumentNullException;
import com.belvovio.internal.lib.pdf.engine.core.kernel.platform.system.ObjectAbsentException;
import com.belvovio.internal.lib.pdf.engine.core.kernel.platform.system.collections.generic.GenericCollection;
import com.belvovio.internal.lib.pdf.engine.core.kernel.platform.system.collections.generic.GenericEnumerator;
import com.belvovio.internal.lib.pdf.engine.core.kernel.platform.system.collections.generic.KeyValuePair;
import com.belvovio.internal.lib.pdf.engine.core.kernel.platform.system.collections.generic.views.EntrySet;

import com.belvovio.a.c.a.a.h.g.pdfobjects.PdfObjectFactory;
import com.belvovio.internal.lib.pdf.engine.core.kernel.typing.TypeHelper;
import com.belvovio.internal.lib.pdf.engine.core.kernel.bytes.ByteMatcher;
import com.belvovio.internal.lib.pdf.engine.core.kernel.storage.ObjectStore;
import com.belvovio.internal.lib.pdf.engine.core.kernel.serialization.DefaultSerializer;
import com.belvovio.internal.lib.pdf.engine.core.kernel.serialization.ObjectSerializer;
import com.belvovio.internal.lib.pdf.engine.core.kernel.serialization.SerializationContext;
import com.belvovio.internal.lib.pdf.engine.core.kernel.serialization.SerializationException;
import com.belvovio.internal.lib.pdf.engine.core.kernel.serialization.SerializerProvider;
import com.belvovio.internal.lib.pdf.engine.core.kernel.io.TokenReader;
import com.belvovio.internal.lib.pdf.engine.core.kernel.io.TokenWriter;
import com.belvovio.internal.lib.pdf.engine.core.kernel.iteration.Enumerator;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/// <summary>
/// PDF dictionary class.
/// </summary>
public class PdfTrailer extends ColorPalette implements RecordHelper, SerializerProvider {
    /**
     * Records go only to this logger's own handlers, because the static block stops them from
     * reaching parent handlers; both catch blocks in Serializer log here at INFO.
     */
    private static final Logger log = Logger.getLogger(PdfTrailer.class.getName());


    static {
        log.setUseParentHandlers(false);
    }

    /**
     * When non-null, most accessors delegate to this object and ignore the local store;
     * getEntries, iterator and getEnumerator still read the local store regardless.
     */
    private RecordHelper owner;
    private ObjectStore store;
    /**
     * Only consulted when there is no owner; with an owner, isReadOnly reports the owner's state.
     */
    private boolean readOnly;


    /**
     * The superclass constructor receives the argument before the null check, so a null argument
     * reaches super first and then triggers ArgumentNullException.
     */
    public PdfTrailer(Trailerable trailerable) {
        super(trailerable);
        if (trailerable == null) {
            throw new ArgumentNullException("trailerable");
        }
        store = new ObjectStore();
    }

    /**
     * The owner is cast to Trailerable for the delegated constructor, so it must implement both
     * interfaces; setDocument runs after owner is set and is therefore forwarded to the owner with
     * its own document.
     */
    public PdfTrailer(RecordHelper owner) {
        this((Trailerable) owner);
        this.owner = owner;
        setDocument(owner.getDocument());
    }

    public PdfTrailer(Trailerable trailerable, boolean readOnly) {
        this(trailerable);
        setReadOnly(readOnly);
    }

    /// <summary>
    /// Gets the document associated with object.
    /// </summary>
    @Override
    public PdfDocument getDocument() {
        if (hasOwner()) {
            return owner.getDocument();
        }
        return super.getDocument();
    }

    @Override
    public void setDocument(PdfDocument value) {
        if (hasOwner()) {
            owner.setDocument(value);
            return;
        }
        // With no owner, each direct PdfObject value gets the new document; indirect values are
        // skipped, and the o != this test stops a dictionary that contains itself from recursing
        // forever.
        Iterator iterator = getEntries();
        while (iterator.hasNext()) {
            KeyValuePair entry = (KeyValuePair) iterator.next();
            if (entry.getValue() instanceof PdfObject) {
                PdfObject o = TypeHelper.castTo(entry.getValue(), PdfObject.class);
                if (!o.isIndirect() && o != this) {
                    o.setDocument(value);
                }
            }
        }
        super.setDocument(value);
    }

    /// <summary>
    /// Gets PDF object type code.
    /// </summary>
    @Override
    public int getObjectType() {
        // Same code as getTypeCode and as the serialization context both read and write push.
        return 7;
    }

    @Override
    public boolean isTrailer() {
        return true;
    }

    /// <summary>
    /// Gets an object that implements <see cref="RecordHelper"/> or null if object does 
    /// not implements this interface.
    /// </summary>
    @Override
    public RecordHelper asRecordHelper() {
        return this;
    }

    @Override
    protected PdfObject createCopy() {
        return PdfObjectFactory.createDictionary(this);
    }


    @Override
    public PdfObject getObject(String key) {
        if (hasOwner()) {
            return owner.getObject(key);
        }
        return store.getObject(key);
    }

    /// Gets object with a name specified.
    @Override
    public PdfObject getObject(PdfName name) {
        return getObject(name.getValue());
    }

    @Override
    public PdfObject getObjectOrDefault(String key, PdfObject defaultValue, boolean required) {
        // A present key returns its value; an absent key throws when required is true and
        // otherwise returns defaultValue, e.g. ("Metadata", d, false) on an empty store yields d.
        if (containsKey(key)) {
            return getObject(key);
        } else if (required) {
            throw new ObjectAbsentException("Required object absent.");
        }
        return defaultValue;
    }

    @Override
    public PdfObject getObjectByName(String name) {
        return getObject(name);
    }


    @Override
    public PdfObject findObject(PdfName pdfName) {
        return getObject(pdfName.getValue());
    }

    @Override
    public void setObject(String key, PdfObject value) {
        if (hasOwner()) {
            owner.setObject(key, value);
            return;
        }
        // Removing before putting replaces any earlier entry for the key, so the store keeps a
        // single value per key.
        store.remove(key);
        store.put(key, value);
        // Only values without a parent take this dictionary's document; unlike putObject, this
        // path does no read-only check and no stream wrapping.
        if (value.getParent() == null) {
            value.setDocument(getDocument());
        }
        // A value whose dictionary is a PdfIndirect is attached to this dictionary.
        if (TypeHelper.castTo(value, ColorPalette.class).getDictionary() instanceof PdfIndirect)
            TypeHelper.castTo(value, ColorPalette.class).attachTo(this);
        setModified(true);
    }

    /// <summary>
    /// Determines whether object contains element with the name specified.
    /// </summary>
    @Override
    public boolean containsKey(String key) {
        if (hasOwner()) {
            return owner.containsKey(key);
        }
        return store.containsKey(key);
    }

    @Override
    public boolean containsKey(PdfName name) {
        return containsKey(name.getValue());
    }

    /// <summary>
    /// Gets object keys.
    /// </summary>
    @Override
    public GenericCollection<PdfObject> getKeys() {
        if (hasOwner()) {
            return owner.getKeys();
        }
        return store.keySet();
    }

    /// <summary>
    /// Gets entry set.
    /// </summary>
    @Override
    public EntrySet getEntrySet() {
        if (hasOwner()) {
            return owner.getEntrySet();
        }
        return store.entrySet();
    }

    /// <summary>
    /// Gets whether the object is read only.
    /// </summary>
    @Override
    public boolean isReadOnly() {
        if (hasOwner()) {
            return owner.isReadOnly();
        }
        return readOnly;
    }

    /// <summary>
    /// Sets whether the object is read only.
    /// </summary>
    /// <param name="value">Value to set.</param>
    void setReadOnly(boolean value) {
        // Package-private, so outside the package the flag can only be chosen through the
        // three-argument constructor.
        readOnly = value;
    }

    @Override
    public void setObject(PdfName name, PdfObject object) {
        // Routes through putObject rather than the string setObject, so name-keyed writes get the
        // read-only check and stream wrapping.
        putObject(name.getValue(), object);
    }


    @Override
    public void putObject(String key, PdfObject value) {
        // The check comes before owner delegation, so an owned dictionary is judged by its owner's
        // read-only state combined with its own isModifiable.
        if (isReadOnly() && !isModifiable())
            throw new ReadOnlyException("This object is read only.");

        if (hasOwner()) {
            owner.putObject(key, value);
        } else {

            if (!value.isIndirect()) {
                value.setDocument(getDocument());
            }

            PdfObject stored = null;
            // Stream references are always stored indirectly: an indirect value is kept as is,
            // while a direct one is wrapped in a new indirect object numbered by the id generator
            // with generation 0.
            if (value.isStreamReference()) {
                stored = value.isIndirect() ? value : null;
                if (stored == null)
                    stored = PdfObjectFactory.newIndirectObjectWithValue(this, getIdGenerator().getNumber(), 0, value);
                store.put(key, stored);
            } else
                store.put(key, value);

            setModified(true);
        }

    }

    @Override
    public void removeObject(String key) {
        if (hasOwner()) {
            owner.removeObject(key);
        } else {
            // The null-key check applies only without an owner; with an owner, the owner decides
            // how a null key is handled.
            if (key == null) {
                throw new ArgumentNullException("key");
            }
            store.remove(key);
            setModified(true);
        }
    }

    @Override
    public PdfMetadata getMetadata() {
        if (hasOwner()) {
            return owner.getMetadata();
        }
        // Returns null when the "Metadata" key is absent instead of throwing.
        return containsKey("Metadata") ? getObject("Metadata").asMetadata() : null;
    }

    private boolean hasOwner() {
        return owner != null;
    }


    /// <summary>
    /// Tests if object is appropriate for data read by
    /// specified reader, judging by the next two bytes.
    /// </summary>
    @Override
    public boolean matchesReader(TokenReader reader) {
        // Peeks without consuming, so the reader position is unchanged whichever way the test
        // goes.
        return matchesBytes(reader.peekBytes(2));
    }

    /// <summary>
    /// Tests if the token starts with "&lt;&lt;".
    /// </summary>
    @Override
    public boolean matchesBytes(byte[] token) {
        // True when the token begins with the two characters "<<", the opening of a dictionary.
        return ByteMatcher.startsWith(token, "<<");
    }


    /// <summary>
    /// Gets the token type code of the object.
    /// </summary>
    @Override
    public int getTypeCode() {
        return 7;
    }

    @Override
    public GenericEnumerator<KeyValuePair<String, PdfObject>> getEntries() {
        // Always reads the local store, even when an owner exists, unlike getKeys and getEntrySet.
        return store.entries();
    }

    @Override
    public ObjectSerializer getSerializer() {
        // A new Serializer on each call; it keeps no fields, so instances are interchangeable.
        return new Serializer();
    }


    @Override
    public String toString() {
        return getKeys() != null ? getKeys().toString() : "PdfDictionary:null";
    }


    @Override
    public Enumerator getEnumerator() {
        return getEntries();
    }


    @Override
    public Iterator iterator() {
        return getEntries();
    }


    private static class Serializer implements ObjectSerializer {
        @Override
        public void write(TokenWriter g, PdfObject object) {
            // Passes false, so no position is recorded into the one-element offset array.
            long[] offset = new long[]{0};
            writeObject(g, object, false, offset);
            long i = offset[0];
        }

        @Override
        public void write(TokenWriter g, PdfObject object, long[] streamOffset) {
            // The offset is reset to 0 and then set to the writer position just before "<<" is
            // written, unless an owner is serialized instead.
            streamOffset[0] = 0;
            writeObject(g, object, true, streamOffset);
        }

        public void writeObject(TokenWriter stream, PdfObject object, boolean setStreamOffset, long[] streamOffset) {
            boolean isDispose = false;
            try {

                // One serializer from the factory writes every key name and value in the loop
                // below.
                ObjectSerializer serializer = PdfObjectFactory.createOpacityProvider();
                PdfTrailer dictionary = (PdfTrailer) object;

                // An owned dictionary writes its owner in its place; isDispose is set because no
                // context was pushed, so finally must skip the pop.
                if (dictionary.hasOwner()) {
                    isDispose = true;
                    if (setStreamOffset) {
                        serializer.write(stream, dictionary.owner, streamOffset);
                    } else {
                        serializer.write(stream, dictionary.owner);
                    }
                    return;
                }

                // Each key is added to this context just before its value is written, so the
                // context on the stack names the entry being serialized.
                SerializationContext ante = PdfObjectFactory.createTransparencyWithValue(7);
                stream.getContextStack().push(ante);

                if (setStreamOffset) {
                    streamOffset[0] = stream.getPosition();
                }

                stream.write("<<");

                // Iterates the store directly; the owner branch above has already returned, so the
                // local entries are what get written.
                for (KeyValuePair entry : (Iterable<KeyValuePair>) dictionary.store) {
                    String key = (String) entry.getKey();
                    serializer.write(stream, new NameObject(key));
                    ante.addKey(key);
                    PdfObject value = (PdfObject) entry.getValue();
                    serializer.write(stream, value);
                }
                stream.write(">>");

            } catch (ClassCastException e) {
                // A ClassCastException, e.g. from an object that is not a PdfTrailer, is logged
                // and turned into a SerializationException.
                log.log(Level.INFO, "Exception occur", e);
                throw new SerializationException();
            } finally {
                if (!isDispose) {
                    stream.getContextStack().pop();
                }
            }
        }

        @Override
        public void read(TokenReader stream, PdfObject[] obj) {
            PdfObject result = null;
            try {
                SerializationContext ante = PdfObjectFactory.createTransparencyWithValue(7);
                stream.getContextStack().push(ante);

                stream.skipWhitespace();
                byte[] bytes = new byte[2];
                // Consumes the two opening bytes without checking them; the same buffer is reused
                // later for the closing ">>".
                stream.readBytes(bytes, 0, 2);

                PdfTrailer dictionary = (PdfTrailer) obj[0];
                // Clearing the owner and the store makes a reused instance parse into an empty
                // local store, so entries from earlier content do not survive.
                dictionary.owner = null;
                dictionary.store.clear();
                ObjectSerializer serializer = DefaultSerializer.INSTANCE;
                boolean endOfDict = false;

                stream.skipWhitespace();
                try {
                    // The parsing flag stays on for the whole entry loop and is reset in finally
                    // even when reading throws.
                    dictionary.setParsing(true);
                    while (!endOfDict) {
                        if (!stream.nextIs(">>")) {
                            // The peeked token's number picks the branch: 4 is read as a comment,
                            // 3 starts a key/value pair, 0 ends the read early, and any other
                            // number is parsed as a typed object from the factory.
                            int tag = stream.peekToken().getNumber();
                            if (4 == tag) {
                                // comments are collected into one object
                                if (result == null) {
                                    result = new PdfArray();
                                }
                                PdfObject[] comments = new PdfObject[]{result};
                                serializer.read(stream, comments);
                                // The serializer may return a different object, so the array slot
                                // is read back after each read.
                                result = comments[0];

                            } else if (3 != tag && 0 != tag) {
                                stream.skipWhitespace();
                                PdfObject value = PdfObjectFactory.createTyped(tag, TypeHelper.castTo(dictionary, Trailerable.class));
                                PdfObject[] values = new PdfObject[]{value};
                                serializer.read(stream, values);
                                value = values[0];

                            } else {
                                // Tag 0 returns at once, skipping the closing bytes and the stream
                                // check; both finally blocks still reset parsing and pop the
                                // context.
                                if (3 != tag)
                                    return;

                                stream.skipWhitespace();
                                PdfObject name = PdfObjectFactory.createDefault(3);
                                PdfObject[] names = new PdfObject[]{name};
                                serializer.read(stream, names);
                                name = names[0];


                                // read comments that follow the name
                                stream.skipWhitespace();
                                // Comments between a key and its value join the same result array;
                                // tag is left holding the number of the first token that is not a
                                // comment.
                                while ((tag = stream.peekToken().getNumber()) == 4) {
                                    if (result == null) {
                                        result = new PdfArray();
                                    }
                                    PdfObject[] comments = new PdfObject[]{result};
                                    serializer.read(stream, comments);
                                    result = comments[0];
                                    stream.skipWhitespace();
                                }

                                PdfObject child = null;
                                // A value tag of 0 yields a NullObject without reading a token;
                                // any other tag builds a typed child with this dictionary as its
                                // Trailerable.
                                if (tag != 0) {
                                    child = PdfObjectFactory.createTyped(stream.peekToken().getNumber(), TypeHelper.castTo(dictionary, Trailerable.class));
                                    if (!child.isIndirect()) {
                                        child.setDocument(dictionary.getDocument());
                                    }
                                    // The key enters the context before its value is read,
                                    // matching the order the writer uses.
                                    ante.addKey(name.getName().getValue());
                                    PdfObject[] children = new PdfObject[]{child};
                                    serializer.read(stream, children);
                                    child = children[0];

                                } else
                                    child = new NullObject();

                                // PDF can have duplicate keys in objects, so the value is set
                                // right after it was read to keep the last copy of the key/value
                                dictionary.setObject(name.getName(), child);
                            }
                        } else {
                            endOfDict = true;
                        }

                        stream.skipWhitespace();
                    }
                } finally {
                    dictionary.setParsing(false);
                }

                // Consumes the closing ">>" that ended the loop.
                stream.readBytes(bytes, 0, 2);

                stream.skipWhitespace();
                // Trailing lines starting with '%' are read into the comment array until end of
                // input or another character.
                while (!stream.isEof() && stream.peekChar() == '%') {
                    if (result == null) {
                        result = new PdfArray();
                    }
                    PdfObject[] comments = new PdfObject[]{result};
                    serializer.read(stream, comments);
                    result = comments[0];
                }

                if (stream.nextIs("stream")) {
                    // A type-9 object takes the document before and after PdfStream.Reader fills
                    // it, using this dictionary as its stream dictionary, and then replaces
                    // obj[0].
                    PdfObject value = PdfObjectFactory.createTyped(9, TypeHelper.castTo(dictionary, Trailerable.class));
                    value.setDocument(dictionary.getDocument());

                    PdfStream.Reader _serializerStream = new PdfStream.Reader();
                    PdfObject[] container = new PdfObject[]{value};
                    _serializerStream.read(stream, container, dictionary);
                    value = container[0];
                    value.setDocument(dictionary.getDocument());
                    obj[0] = value;
                }
            } catch (ClassCastException e) {
                log.log(Level.INFO, "Exception occur", e);
                throw new SerializationException(e.getMessage());
            } finally {
                // Pops the context pushed at the start of read, on success, on early return and on
                // failure alike.
                stream.getContextStack().pop();
            }
        }
    }

}
