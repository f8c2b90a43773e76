/*
 * Decodes raw cell bytes into a CellValueHolder according to its descriptor kind and matches cell
 * values against the items of a named section. readFromSections is the entry point. It resolves
 * reference records by index and id directly. For other data it finds the section whose name
 * matches and lets readFromSection match an item either by reference or by comparing display text
 * after decoding with readValue. Box sizes need a kind byte, which comes from the data itself or
 * from a code lookup in the ValueSource. That lookup code may be remapped through mapping, and
 * mode controls whether the alias code is also tried.
 */
package com.aspose.engine;

import com.belvovio.search.internal.core.api.types.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.api.types.exceptions.ValueException;
import com.belvovio.search.internal.core.api.types.exceptions.FormatException2;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.FormatId;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.core.api.types.private_.convert.NullableValue;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.core.api.types.private_.util.TypeUtil;

final class ValueReader {
    /**
     * Only the value 4 changes behaviour: findBoxKind then also runs the alias lookup, and its
     * result replaces the primary one.
     */
    private final int mode;
    /**
     * May be null, in which case primary and alias codes are used unmapped.
     */
    private final IntMap<Integer, Integer> mapping;

    public ValueReader(int mode, IntMap<Integer, Integer> mapping) {
        this.mapping = mapping;
        this.mode = mode;
    }

    /**
     * Sets the item's value first, then for kind 3 replaces the box with the item's own size when
     * it has one, and finally copies the item's index and id onto the holder.
     */
    final void applyItem(CellValueHolder holder, com.aspose.engine.Item item,
                 ValueSource<ValueHolder> source) {
        assignItemValue(holder, item, source);
        boolean hasSize = item.getOptionalSize().hasValue();
        if (holder.getDescriptor().getKind() == 3 && hasSize)
            holder.copyRefTo(((BoxSize) item.getOptionalSize().unwrap()).cloneBox());
        holder.setCounter(item.getIndex());
        holder.setAltText(IdConverter.toText(item.getId().toIdString()));
    }

    private static int primaryCode(CellValueHolder holder) {
        return ValueMapper.mapCode(holder.getDescriptor().getCode());
    }

    private static int aliasCode(CellValueHolder holder) {
        return ValueMapper.mapCode(CodeAliases.defaultInstance().resolveAlias(holder.getDescriptor().getCode()));
    }

    // A reference record starts with byte 1 and holds an index and an id.
    private static boolean isReference(ValueHolder data) {
        return data.length() >= 22 && (data.byteAt(0) & 0xff) == 1;
    }

    final void readValue(CellValueHolder holder, ValueHolder data,
                 ValueSource<ValueHolder> source) {
        // Kinds 2, 4 and 7 all go through date decoding, and any kind not listed leaves the holder
        // unchanged.
        switch (holder.getDescriptor().getKind()) {
            case 1:
                readDecimal(holder, data.toHolder());
                break;
            case 2:
            case 4:
            case 7:
                readDate(holder, data.toHolder());
                break;
            case 3:
                readBox(holder, data.toHolder(), source);
                break;
            case 5:
                readBoolean(holder, data.toHolder());
                break;
            case 6:
                readNumber(holder, data.toHolder());
                break;
            case 8:
                readText(holder, data.toHolder());
                break;
            default:
                break;
        }
    }

    private static void readBoolean(CellValueHolder holder, ValueHolder data) {
        // Only an unsigned 16-bit value of exactly 1 at offset 0 gives true; 0, 2 or any other
        // value gives false.
        holder.setBooleanValue((CellValueCodec.readUnsignedShort(data.toHolder(), 0) & 0xffff) == 1);
    }

    private static void readDecimal(CellValueHolder holder, ValueHolder data) {
        // Decimal data must be exactly 8 bytes, holding a double at offset 0 that is converted
        // with a precision argument of 14 before being combined with a second Decimal.
        if (data.length() != 8)
            throw new ValueException(StringMethods.concatStrings(new String[]{}));
        holder.assignValue(Decimal.of(TypeUtil.toDecimal(Double.valueOf(CellValueCodec.readDoubleAt(data.toHolder(),
                0)), 14), new Decimal(EncodedStrings.decode(new byte[]{}))).cloneDecimal());
    }

    private static void readDate(CellValueHolder holder, ValueHolder data) {
        if (holder == null)
            throw new ArgumentNullException(EncodedStrings.decode(new byte[]{}));
        // Empty data is rejected as an ArgumentNullException, and a date read without a value
        // leaves the holder unchanged.
        if (data.length() == 0)
            throw new ArgumentNullException(EncodedStrings.decode(new byte[]{}));
        NullableValue date = CellValueCodec.readOptionalDate(data.toHolder(), 0).cloneNullable();
        if (date.hasValue())
            holder.copyArrayTo(((ArrayValue) date.unwrap()).cloneValue());
    }

    private static void readNumber(CellValueHolder holder, ValueHolder data) {
        // Data shorter than 8 bytes is silently skipped while longer data throws: 4 bytes returns
        // here, 12 bytes hits the ValueException below.
        if (data.length() < 8)
            return;
        if (data.length() != 8)
            throw new ValueException(StringMethods.concatStrings(new String[]{}));
        double number = CellValueCodec.readDoubleAt(data.toHolder(), 0);
        // A double outside CellValueCodec's lower and upper bounds is dropped without error,
        // leaving the holder as it was.
        if (number < CellValueCodec.lowerBound || number > CellValueCodec.upperBound)
            return;
        holder.assignValue(TypeUtil.toDecimal(number, 14).cloneDecimal());
    }

    private void readBox(CellValueHolder holder, ValueHolder data,
                   ValueSource<ValueHolder> source) {
        if (holder == null)
            throw new ArgumentNullException(EncodedStrings.decode(new byte[]{}));
        if (data.length() == 0)
            throw new ArgumentNullException(EncodedStrings.decode(new byte[]{}));
        // The kind starts at 2, and only 6-byte data carries its own kind, as an unsigned short at
        // offset 4 mapped through ByteUtils.mapToByte, where -1 means not recognised.
        byte kind = 2;
        boolean found = false;
        if (data.length() == 6) {
            kind = ByteUtils.mapToByte(CellValueCodec.readUnsignedShort(data.toHolder(), 4) & 0xffff);
            found = kind != -1;
        }
        if (!found) {
            // A one-element array serves as an out parameter, so findBoxKind can report the kind
            // it found.
            byte[] kindOut = {kind};
            found = this.findBoxKind(holder, source, kindOut);
            kind = kindOut[0];
        }
        // lookupBoxKind sets the kind to -1 on every miss, so this reset is what keeps a failed
        // lookup from building a box with kind -1.
        if (!found)
            kind = 2;
        NumberBuilder span = CellValueCodec.readTimeSpan(data.toHolder(), 0).copy();
        // The time span at offset 0 must total at least 1.0; for example, 0.5 leaves the holder
        // without a box.
        if (span.getTotal() < 1.0)
            return;
        holder.copyRefTo(new BoxSize(holder.getDescriptor().getOwner(),
                span.copy(), kind));
    }

    final boolean readFromSections(StringDecoder sections, CellValueHolder holder,
                    ValueHolder data, ValueSource<ValueHolder> source) {
        // The reference shortcut applies only when the descriptor supports references, and it sets
        // the counter and id text without consulting any section.
        if (holder.getDescriptor().supportsReferences() && isReference(data.toHolder())) {
            holder.setCounter(CellValueCodec.readInt(data.toHolder(), 2));
            holder.setAltText(IdConverter.toText(CellValueCodec.readRecord(data.toHolder(), 6).toIdString()));
            return true;
        }
        // Section names are compared ordinally, so case matters. Only the first matching section
        // is read, even if its read fails, and false means no section carried the descriptor's
        // name.
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.sectionAt(i);
            if (StringMethods.equalsOrdinal(section.getName(), holder.getDescriptor().getSectionName()))
                return readFromSection(section, holder, data.toHolder(), source);
        }
        return false;
    }

    private boolean readFromSection(Section section, CellValueHolder holder,
                     ValueHolder data, ValueSource<ValueHolder> source) {
        // A reference matches an item by index, or, when the index is -1, by a non-blank id
        // through FormatId.matches. The first match wins, and the id from the data then overrides
        // the alt text that applyItem copied from the item.
        if (isReference(data.toHolder())) {
            int index = CellValueCodec.readInt(data.toHolder(), 2);
            String id = IdConverter.toText(CellValueCodec.readRecord(data.toHolder(),
                    6).toIdString());
            for (int i = 0; i < section.getItems().size(); i++) {
                com.aspose.engine.Item item = section.getItems().itemAt(i);
                if (item.getIndex() == index || (index == -1 && !IdConverter.isBlank(id) &&
                        FormatId.matches(item.getId(),
                                new FormatId(id)))) {
                    this.applyItem(holder, item, source);
                    holder.setAltText(id);
                    return true;
                }
            }
        } else {
            // Non-reference data is decoded into the holder first, and its display text becomes
            // the key for finding the item.
            this.readValue(holder, data.toHolder(), source);
            String text =
                    holder.getDisplayText();
            // Each item is rendered into a separate probe holder so the scan never disturbs the
            // decoded value in holder.
            CellValueHolder probe = holder.getDescriptor().createHolder();
            for (int i = 0; i < section.getItems().size(); i++) {
                com.aspose.engine.Item item = section.getItems().itemAt(i);
                this.assignItemValue(probe, item, source);
                if (StringMethods.equalsOrdinal(probe.getDisplayText(), text)) {
                    // On a match the item's own value is assigned, so holder takes the item's form
                    // of the value along with its id and index.
                    this.assignItemValue(holder, item, source);
                    holder.setAltText(IdConverter.toText(item.getId().toIdString()));
                    holder.setCounter(item.getIndex());
                    return true;
                }
            }
        }
        return false;
    }

    private static void readText(CellValueHolder holder, ValueHolder data) {
        holder.setTextValue(CellValueCodec.readString(data.toHolder()));
    }

    /**
     * Serves item values that were parsed as integers and turned into bytes, where readDate serves
     * raw cell data.
     */
    private static void readDateBytes(CellValueHolder holder, byte[] bytes) {
        if (holder == null)
            throw new ArgumentNullException(EncodedStrings.decode(new byte[]{}));
        if (bytes == null)
            throw new ArgumentNullException(EncodedStrings.decode(new byte[]{}));
        NullableValue date = CellValueCodec.readOptionalDateFromBytes(bytes, 0).cloneNullable();
        if (date.hasValue())
            holder.copyArrayTo(((ArrayValue) date.unwrap()).cloneValue());
    }

    private void assignItemValue(CellValueHolder holder,
                   com.aspose.engine.Item item, ValueSource<ValueHolder> source) {
        // Item values are text parsed per kind, and a FormatException2 from parsing leaves the
        // holder unchanged instead of failing the match.
        String value = item.getValue();
        switch (holder.getDescriptor().getKind()) {
            case 1:
            case 6:
                try {
                    holder.assignValue(LiteralParser.parse(value).cloneDecimal());
                } catch (FormatException2 ignored) {
                }
                break;

            case 2:
            case 4:
            case 7:
                try {
                    this.readDateBytes(holder, CellValueCodec.intToBytes(Int32Text.parse(value)));
                } catch (FormatException2 ignored) {
                }
                break;

            case 3:
                int i = 0;
                int[] parsed = {0};
                // For kind 3 the text must parse as an int, whose bytes are decoded by readBox,
                // and text that does not parse is ignored.
                boolean ok = Int32Text.tryParse(value, parsed);
                int number = parsed[0];

                if (ok) {
                    byte[] bytes = CellValueCodec.intToBytes(number);
                    this.readBox(holder, new ValueHolder(bytes), source);
                }
                break;

            default:
                holder.assignText(value);
                break;
        }
    }

    private boolean findBoxKind(CellValueHolder holder, ValueSource<ValueHolder> source,
                      byte[] kindOut) {
        // A zero primary code is not remapped and skips the primary lookup. Otherwise the primary
        // result is final unless mode is 4. The alias code is remapped even when it is zero.
        int code = primaryCode(holder);
        if (this.mapping != null && code != 0)
            code = this.mapping.mapValue(code);
        if (code != 0) {
            boolean found = lookupBoxKind(source, code, kindOut);
            if (this.mode != 4)
                return found;
        }
        int alias = aliasCode(holder);
        if (this.mapping != null)
            alias = this.mapping.mapValue(alias);
        return lookupBoxKind(source, alias, kindOut);
    }

    private static boolean lookupBoxKind(ValueSource<ValueHolder> source, int key, byte[] kindOut) {
        // Clearing the kind first means every path that returns false leaves -1 for the caller.
        kindOut[0] = -1;
        if (source == null)
            return false;

        boolean found = false;
        ValueHolder data = new ValueHolder();
        ValueHolder[] out = {data};
        // Keys of zero or below never reach the source and count as a miss.
        int hit = key > 0 && source.tryGetObject(key,
                out) ? 1 : 0;

        // Whatever the lookup left in out[0] is copied into data, and data is then read.
        out[0].copyTo(data);

        if (hit != 0) {
            // The kind is the unsigned short at offset 0, passed through ByteUtils.withFallback
            // with -1, and it counts as found only when the result is not -1.
            kindOut[0] = ByteUtils.withFallback(CellValueCodec.readUnsignedShort(data.toHolder(), 0) & 0xffff
                    , (byte) -1);
            found = kindOut[0] != -1;
        }
        return found;
    }
}
