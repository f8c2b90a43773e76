/*
 * Holds the static helpers behind item filtering: condition evaluators for text, flag, number and
 * date values, plus byte-level utilities and property-list parsing. A filter tree of FilterNode
 * objects is walked by matchesNode, which combines its children or hands a leaf to matchesLeaf,
 * and matchesLeaf dispatches to the string, numeric or flag evaluators. Every switch on an
 * operator, logic word or field name goes through the shared operatorIndex keyword table, so the
 * table's entry order sets which case runs. The byte helpers (table substitution, header building,
 * concatenation, prefix stripping, hashing) and the property helpers (rewriteEntries, parseEntry,
 * parseList) share nothing but the substitution table and the concat helpers.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.common.api.lib.mail.runtime.ByteConverter;
import com.belvovio.shaded.common.api.lib.mail.runtime.DateTimeValue;
import com.belvovio.shaded.common.api.lib.mail.runtime.IndexConverter;
import com.belvovio.shaded.common.api.lib.mail.runtime.collections.generic.ObjectCollection;
import com.belvovio.shaded.common.api.lib.mail.runtime.collections.generic.ObjectList;
import com.belvovio.shaded.common.api.lib.mail.runtime.exceptions.ArgumentEmptyException;
import com.belvovio.shaded.common.api.lib.mail.runtime.exceptions.UnknownOperatorException;
import com.belvovio.shaded.common.api.lib.mail.system.conversion.ArrayUtil;
import com.belvovio.shaded.common.api.lib.mail.system.conversion.NumberParser;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.common.api.lib.mail.system.conversion.ValueParser;
import com.belvovio.shaded.common.api.lib.mail.system.helpers.KeywordTable;
import com.belvovio.shaded.common.api.lib.mail.system.helpers.NumberFormatter;
import com.belvovio.shaded.common.api.lib.mail.system.nodes.FilterNode;
import com.belvovio.shaded.common.api.lib.mail.system.nodes.NodeAttribute;
import com.belvovio.shaded.common.api.lib.mail.system.text.TextEncoding;

import java.util.Iterator;

class ConditionEvaluator {
    /**
     * Read in 256-entry sections starting at offsets 0, 256 and 512: cipherInPlace uses all three
     * in turn, and substituteBytes uses section 0 when forward and section 512 otherwise.
     */
    private static final byte[] substitutionTable = {};
    /**
     * Every switch in this class matches on the position a string has in this table, so inserting,
     * removing or reordering entries renumbers operators (2 is "=", 5 "!=", 6 to 9 the orderings),
     * logic words (10, 11) and field names (12 to 17) at once.
     */
    private static final KeywordTable operatorIndex = new KeywordTable(
    // #0
    StringDecoder.decode(new byte[] {}),
    // #1
    StringDecoder.decode(new byte[] {}),
    // #2
    "=",
    // #3
    StringDecoder.decode(new byte[] {}),
    // #4
    StringDecoder.decode(new byte[] {}),
    // #5
    "!=",
    // #6
    "<",
    // #7
    ">=",
    // #8
    ">",
    // #9
    "<=",
    // #10
    StringDecoder.decode(new byte[] {}),
    // #11
    "",
    // #12
    StringDecoder.decode(new byte[] {}),
    // #13
    StringDecoder.decode(new byte[] {}),
    // #14
    StringDecoder.decode(new byte[] {}),
    // #15
    StringDecoder.decode(new byte[] {}),
    // #16
    StringDecoder.decode(new byte[] {}),
    // #17
    StringDecoder.decode(new byte[] {}));

    public static void cipherInPlace(byte[] dataBuffer, long secretHash) {
        RequireNotNullHolder.requireNotNull(dataBuffer, StringDecoder.decode(new byte[] {}));
        int offset = 0;
        int remaining = dataBuffer.length;
        // only the low 16 bits are used: low half of the key xor its upper half
        int highWord = (int) (secretHash & 0xFFFFFFFFL ^ (secretHash & 0xFFFFFFFFL) >> 16);
        // For each byte: add the key's low byte, map through section 0, add the high byte, map
        // through section 256, subtract the high byte, map through section 512, subtract the low
        // byte; all sums wrap to 8 bits.
        while (--remaining >= 0) {
            byte intermediate = (byte) ((dataBuffer[offset] & 0xFF) + (highWord & 0xFF));
            intermediate = (byte) ((substitutionTable[intermediate & 0xFF] & 0xFF) + ((highWord >> 8) & 0xFF));
            intermediate = (byte) ((substitutionTable[(intermediate & 0xFF) + 256] & 0xFF) - ((highWord >> 8) & 0xFF));
            dataBuffer[offset] = (byte) ((substitutionTable[(intermediate & 0xFF) + 512] & 0xFF) - (highWord & 0xFF));
            offset++;
            // The key acts as a per-byte counter that wraps within 16 bits, so equal input bytes
            // at different positions give different output.
            highWord = (highWord & 0xFFFF) + 1;
        }
    }

    public static void substituteBytes(byte[] dataBuffer, boolean forward) {
        int remaining;
        int unrolledStop = 0, tableOffset = 0, position = 0;
        if (dataBuffer == null) {
            return;
        }
        // Rounds the length down to a multiple of 8 for the unrolled loop; for a 13-byte buffer
        // this is 8, and the tail loop then handles positions 8 to 12.
        unrolledStop = dataBuffer.length / 0x8 * 0x8;
        // Forward uses table section 0 and reverse uses section 512; each byte is replaced by the
        // table entry at its unsigned value plus this offset.
        tableOffset = (forward) ? 0 : 512;
        while (position < unrolledStop) {
            dataBuffer[position] = substitutionTable[(dataBuffer[position] & 0xFF) + tableOffset];
            dataBuffer[position + 1] = substitutionTable[(dataBuffer[position + 1] & 0xFF) + tableOffset];
            dataBuffer[position + 2] = substitutionTable[(dataBuffer[position + 2] & 0xFF) + tableOffset];
            dataBuffer[position + 3] = substitutionTable[(dataBuffer[position + 3] & 0xFF) + tableOffset];
            dataBuffer[position + 4] = substitutionTable[(dataBuffer[position + 4] & 0xFF) + tableOffset];
            dataBuffer[position + 5] = substitutionTable[(dataBuffer[position + 5] & 0xFF) + tableOffset];
            dataBuffer[position + 6] = substitutionTable[(dataBuffer[position + 6] & 0xFF) + tableOffset];
            dataBuffer[position + 7] = substitutionTable[(dataBuffer[position + 7] & 0xFF) + tableOffset];
            position += 0x8;
        }
        remaining = dataBuffer.length % 0x8;
        position = 0;
        while (position < remaining) {
            dataBuffer[position + unrolledStop] = substitutionTable[(dataBuffer[position + unrolledStop] & 0xFF) + tableOffset];
            position++;
        }
    }

    /**
     * Reads the 4-byte key that buildHeader writes at offset 20 of its 24-byte header.
     */
    public static long readStoredKey(byte[] dataBuffer) {
        return ByteConverter.readUInt32(dataBuffer, 20);
    }

    /**
     * Produces 24 bytes: bytes 0 to 3 stay zero, the text is copied from offset 4, and the key's 4
     * bytes go to offset 20. The text must be at most 16 bytes long, or it overruns into the key
     * slot and past the buffer.
     */
    public static byte[] buildHeader(CacheKey cacheKey, byte[] textBuffer) {
        byte[] headerBuffer = new byte[24];
        ArrayUtil.copy(IndexConverter.wrap(textBuffer), 0, IndexConverter.wrap(headerBuffer), 4, textBuffer.length);
        ArrayUtil.copy(IndexConverter.wrap(ByteConverter.toBytes(cacheKey.getKeyValue())), 0, IndexConverter.wrap(headerBuffer), 20, 4);
        return headerBuffer;
    }

    /**
     * Places the low 16 bits of high above the low 16 bits of low; for example high 0x12 and low
     * 0x34 give 0x120034.
     */
    public static long packWords(int high, int low) {
        return ((high & 0xFFFF) << 0x10) | (low & 0xFFFF);
    }

    /**
     * Null and empty inputs are skipped in both passes, so the lengths summed in the first pass
     * match the bytes copied in the second; with no usable inputs the result is an empty array.
     */
    public static byte[] concatAll(byte[]... arrays) {
        int totalLength = 0;
        for (byte[] arr : arrays) {
            if (arr == null || arr.length == 0) {
                continue;
            }
            totalLength += arr.length;
        }
        byte[] result = new byte[totalLength];
        int offset = 0;
        for (byte[] arr : arrays) {
            if (arr == null || arr.length == 0) {
                continue;
            }
            ArrayUtil.copy(IndexConverter.wrap(arr), 0, IndexConverter.wrap(result), offset, arr.length);
            offset += arr.length;
        }
        return result;
    }

    /**
     * When one side is null the other array itself is returned rather than a copy, and when both
     * are null the result is null; parseEntry relies on this to start its accumulation from null.
     */
    public static byte[] concatTwo(byte[] first, byte[] second) {
        byte[] result;
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        result = new byte[first.length + second.length];
        ArrayUtil.copy(IndexConverter.wrap(first), 0, IndexConverter.wrap(result), 0, first.length);
        ArrayUtil.copy(IndexConverter.wrap(second), 0, IndexConverter.wrap(result), first.length, second.length);
        return result;
    }

    /**
     * Any single null argument reduces to concatTwo on the remaining two, which in turn handles a
     * second null.
     */
    public static byte[] concatThree(byte[] arr1, byte[] arr2, byte[] arr3) {
        byte[] result;
        if (arr1 == null) {
            return concatTwo(arr2, arr3);
        }
        if (arr2 == null) {
            return concatTwo(arr1, arr3);
        }
        if (arr3 == null) {
            return concatTwo(arr1, arr2);
        }
        result = new byte[arr1.length + arr2.length + arr3.length];
        ArrayUtil.copy(IndexConverter.wrap(arr1), 0, IndexConverter.wrap(result), 0, arr1.length);
        ArrayUtil.copy(IndexConverter.wrap(arr2), 0, IndexConverter.wrap(result), arr1.length, arr2.length);
        ArrayUtil.copy(IndexConverter.wrap(arr3), 0, IndexConverter.wrap(result), (arr1.length + arr2.length), arr3.length);
        return result;
    }

    /**
     * Xors the two values, then xors the upper and lower 16-bit halves of the low 32 bits; for
     * example 0x12345678 with 0 gives 0x1234 ^ 0x5678 = 0x444C.
     */
    public static int foldXor(long hashLow, long hashHigh) {
        int foldedValue = 0;
        long combined = (long) (hashLow ^ hashHigh);
        foldedValue = (int) combined;
        foldedValue = (int) (((long) foldedValue & (long) 0xFFFF0000) >>> (0x10 & 0x1F));
        return ((int) ((long) foldedValue & (long) 0xffff)) ^ ((int) (((long) combined & 0xffff)));
    }

    /**
     * Returns the payload itself for a zero header length, otherwise a new array without the first
     * headerLen bytes; the payload must be at least headerLen bytes long.
     */
    private static byte[] skipPrefix(byte[] payload, int headerLen) {
        byte[] trimmed;
        if (payload == null) {
            throw new ArgumentEmptyException(StringDecoder.decode(new byte[] {}));
        }
        if (headerLen == 0) {
            return payload;
        }
        trimmed = new byte[payload.length - headerLen];
        ArrayUtil.copy(IndexConverter.wrap(payload), headerLen, IndexConverter.wrap(trimmed), 0, trimmed.length);
        return trimmed;
    }

    /**
     * A new hasher with both seeds at zero is made on each call, so equal input always gives an
     * equal result and no state carries between calls.
     */
    public static long computeHash(byte[] input) {
        Hasher engine = Hasher.create(0L, 0L);
        return engine.compute(input);
    }

    /**
     * Null or empty data gives null; data without the expected marker is returned unchanged.
     */
    public static byte[] stripHeader(byte[] data, int mode) {
        if (data == null || (data.length <= 0)) {
            return null;
        }
        switch (mode) {
            // Mode 1 looks for a single marker byte of 1 and drops a 2-byte prefix.
            case 0x1:
                if ((int) ((long) data[0]) != 0x1) {
                    return data;
                }
                return skipPrefix(data, 2);
            default:
                // Every other mode looks for a 16-bit marker of 1 at the start and drops a 4-byte
                // prefix.
                if (!(((long) ByteConverter.readUInt16(data, 0) != (long) 1))) {
                    return skipPrefix(data, 4);
                }
                return data;
        }
    }

    public static boolean evaluateStringCondition(String text, String operator, String reference, boolean ignoreCase) {
        if (StringHelper.isNullOrEmpty(operator)) {
            throw new ArgumentEmptyException(StringDecoder.decode(new byte[] {}));
        }
        // Indices 0 and 3 are complements, and so are 1 and 4, and 2 and 5; a null or empty text
        // is a non-match for 0 and a match for 3, before any comparison is made.
        switch (operatorIndex.indexOf(operator)) {
            case 0:
                if (StringHelper.isNullOrEmpty(text)) {
                    return false;
                }
                if (ignoreCase) {
                    // With ignoreCase set, the comparison with flag 5 has a non-negative result
                    // for a match, and case 3 below tests the same call for a negative result.
                    return (StringHelper.compareWithFlags(text, reference, (short) 5) >= 0);
                } else {
                    return StringHelper.containsValue(text, reference);
                }
            case 1:
                return StringHelper.matchesConst(text, StringHelper.StringHelperConst);
            case 2:
                return (StringHelper.compare(text, reference, ignoreCase) == 0);
            case 3:
                if (StringHelper.isNullOrEmpty(text)) {
                    return true;
                }
                if (ignoreCase) {
                    return (StringHelper.compareWithFlags(text, reference, (short) 5) < 0);
                } else {
                    return !StringHelper.containsValue(text, reference);
                }
            case 4:
                return !StringHelper.matchesConst(text, StringHelper.StringHelperConst);
            case 5:
                return (StringHelper.compare(text, reference, ignoreCase) != 0);
            default:
                throw new UnknownOperatorException(
                        StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { operator }));
        }
    }

    /**
     * The flag values under the bitmask are tested against an expectation string that must
     * normalize to one of two accepted words, checked before the operator is looked at.
     */
    public static boolean evaluateFlagCondition(long flags, String operator, long bitmask, String expect) {
        if (StringHelper.isNullOrEmpty(operator)) {
            throw new ArgumentEmptyException(StringDecoder.decode(new byte[] {}));
        }
        if (!StringDecoder.decode(new byte[] {}).equals(StringHelper.normalize(expect))
                && !StringDecoder.decode(new byte[] {}).equals(StringHelper.normalize(expect))) {
            throw new UnknownOperatorException(
                    StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { expect }));
        }
        // Only "=" is accepted; one expectation word needs every bit of the mask set (flags 0b1010
        // with mask 0b0010 match) and the other needs at least one mask bit clear. A mask of 0
        // always counts as fully set.
        switch (operatorIndex.indexOf(operator)) {
            case 2:
                if (StringDecoder.decode(new byte[] {}).equals(StringHelper.normalize(expect))) {
                    return ((flags & bitmask) == bitmask);
                } else if (StringDecoder.decode(new byte[] {}).equals(StringHelper.normalize(expect))) {
                    return ((flags & bitmask) != bitmask);
                } else {
                    return false;
                }
            default:
                throw new UnknownOperatorException(
                        StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { operator }));
        }
    }

    /**
     * Accepts the six comparison operators at table indices 2 and 5 to 9; for example left 3, "<="
     * and right 5 gives true. Any other operator string throws.
     */
    public static boolean evaluateNumericCondition(long left, String operator, long right) {
        if (StringHelper.isNullOrEmpty(operator)) {
            throw new ArgumentEmptyException(StringDecoder.decode(new byte[] {}));
        }
        switch (operatorIndex.indexOf(operator)) {
            case 2:
                return (left == right);
            case 5:
                return (left != right);
            case 6:
                return ((left) < (right));
            case 7:
                return ((left) >= (right));
            case 8:
                return ((left) > (right));
            case 9:
                return ((left) <= (right));
            default:
                throw new UnknownOperatorException(
                        StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { operator }));
        }
    }

    public static String tagToString(long tag) {
        // The low 16 bits of the tag select its type; only the listed types are named through
        // TagNames, and every other type gets StringHelperConst.
        switch ((int) (long) (tag & 0xFFFF)) {
            case 0x0D:
            case 0x1E:
            case 0x1F:
            case 0x48:
            case 0x0102:
            case 0x1002:
            case 0x1003:
            case 0x1004:
            case 0x1005:
            case 0x1006:
            case 0x1007:
            case 0x1014:
            case 0x101E:
            case 0x1040:
            case 0x1048:
                return TagNames.getName(tag);
            default:
                return StringHelper.StringHelperConst;
        }
    }

    /**
     * A node with a logic attribute combines its children and ignores any property name it also
     * carries; a node with only a property name is a leaf, and a node with neither, or with no
     * attributes at all, is a non-match.
     */
    static boolean matchesNode(FilterNode node, EvalContext ctx) {
        if (ctx == null) {
            return false;
        }
        boolean result = false;
        if (node.getAttributes() != null) {
            if (node.getAttributes().getAttribute(KeyNames.LOGIC) != null) {
                String logic = node.getAttributes().getAttribute(KeyNames.LOGIC).getValue();
                switch (operatorIndex.indexOf(logic)) {
                    // Every child must match here; because result starts false, a node with no
                    // children is a non-match.
                    case 10: {
                        // stops at the first child that does not match
                        Iterator iterator = node.getChildren().iterator();
                        while (iterator.hasNext()) {
                            result = matchesNode((FilterNode) iterator.next(), ctx);
                            if (!result) {
                                break;
                            }
                        }
                        break;
                    }
                    // Matches when any child matches; with no children the result stays false.
                    case 11: {
                        // stops at the first child that matches
                        Iterator iterator = node.getChildren().iterator();
                        while (iterator.hasNext()) {
                            result = matchesNode((FilterNode) iterator.next(), ctx);
                            if (result) {
                                break;
                            }
                        }
                        break;
                    }
                    // A logic word missing from the table, or at any other index, leaves the node
                    // a non-match.
                    default:
                        break;
                }
            } else if (node.getAttributes().getAttribute(KeyNames.PROPERTY_NAME) != null) {
                return matchesLeaf(node, ctx);
            }
        }
        return result;
    }

    private static boolean matchesLeaf(FilterNode node, EvalContext ctx) {
        if (node.getAttributes() == null) {
            return false;
        }
        boolean ignoreCase = false;
        // Each of these three reads throws if its attribute is absent, so the emptiness check
        // below only catches values that are present but empty.
        String fieldName = getStringProperty(node, KeyNames.PROPERTY_NAME);
        String operator = getStringProperty(node, KeyNames.OPERATOR);
        String rawValue = getStringProperty(node, KeyNames.VALUE);
        if (node.getAttributes().getAttribute(KeyNames.IGNORE_CASE) != null) {
            ignoreCase = ValueParser.parseBool(node.getAttributes().getAttribute(KeyNames.IGNORE_CASE).getValue());
        }
        if (StringHelper.isNullOrEmpty(fieldName) || StringHelper.isNullOrEmpty(operator)) {
            return false;
        }
        // The field name is looked up in the same keyword table as the operators; indices 12 and
        // 13 compare text, 14 and 15 compare numbers, and 16 and 17 test a flag.
        switch (operatorIndex.indexOf(fieldName)) {
            case 12:
                return evaluateStringCondition(ctx.getStringValue(), operator, rawValue, ignoreCase);
            case 13:
                return evaluateStringCondition(ctx.getTextValue(), operator, rawValue, ignoreCase);
            case 14: {
                long leftVal = 0, rightVal;
                long[] carriers = new long[] { 0 };
                // The parsed number is passed back through the one-element array; a negative
                // reference value makes the leaf a non-match without comparing.
                NumberParser.parseLongs(rawValue, carriers);
                rightVal = carriers[0];
                return rightVal >= 0 && evaluateNumericCondition(ctx.getNumericValue(), operator, rightVal);
            }
            case 15: {
                long leftVal = 0, rightVal;
                long[] carriers = new long[] { 0 };
                NumberParser.parseLongs(rawValue, carriers);
                rightVal = carriers[0];
                return rightVal >= 0 && evaluateNumericCondition(ctx.getSizeValue(), operator, rightVal);
            }
            case 16:
                // Flag fields accept only "="; the normalized value must be one of the two
                // accepted words, each matching one state of the context flag.
                switch (operatorIndex.indexOf(operator)) {
                    case 2:
                        return (StringDecoder.decode(new byte[] {}).equals(StringHelper.normalize(rawValue)) && ctx.getFlagValue()) || (StringDecoder.decode(new byte[] {}).equals(StringHelper.normalize(rawValue)) && !ctx.getFlagValue());
                    default:
                        throw new UnknownOperatorException(
                                StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { operator }));
                }
            case 17:
                switch (operatorIndex.indexOf(operator)) {
                    case 2:
                        return (StringDecoder.decode(new byte[] {}).equals(StringHelper.normalize(rawValue)) && !ctx.isFlagged()) || StringDecoder.decode(new byte[] {}).equals(StringHelper.normalize(rawValue));
                    default:
                        throw new UnknownOperatorException(
                                StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { operator }));
                }
            default:
                // A field name outside indices 12 to 17 throws instead of counting as a non-match.
                throw new UnknownOperatorException(StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { fieldName }));
        }
    }

    private static String getStringProperty(FilterNode node, String key) {
        NodeAttribute attr = node.getAttributes().getAttribute(key);
        if (attr != null) {
            return attr.getValue();
        }
        throw new ArgumentEmptyException(StringDecoder.decode(new byte[] {}));
    }

    /**
     * The target encoding is ANSI when the low 32 bits of targetType equal 31 and Unicode
     * otherwise, while the source encoding comes from the enc code.
     */
    public static void rewriteEntries(PropertyMap mapEntries, long targetType, long index, int enc) {
        TextEncoding srcEnc = CharsetLookup.getEncoding(enc);
        TextEncoding dstEnc = (((targetType & 0xFFFFFFFFL) ^ (long) 31) & 0xFFFFFFFFL) == 0 ? TextEncoding.getAnsi() : TextEncoding.getUnicode();
        ObjectList<Long> toRemove = new ObjectList<>();
        ObjectList<PropertyValue> toAdd = new ObjectList<>();
        // Iterates over a copy of the values, because named entries are written back into the map
        // while the loop is still running.
        for (PropertyValue mapEntry : new ObjectList<PropertyValue>(mapEntries.getValues())) {
            // Named entries are replaced by a Unicode-converted copy of the document they hold,
            // and are never renumbered.
            NamedEntry mapInfo = NumberFormatter.cast(mapEntry, NamedEntry.class);
            if (mapInfo != null) {
                MapiMessage msgObj = mapInfo.readDocument();
                if (msgObj != null) {
                    NamedEntry mapInfo2 = new NamedEntry(msgObj.toUnicode());
                    mapEntries.setProperty(mapEntry.getId(), mapInfo2);
                }
                continue;
            }
            // Entries whose low id byte already equals index are left as they are.
            if ((mapEntry.getId() & 0xFFL) == (index & 0xFFFFFFFFL)) {
                continue;
            }
            // Keeps the upper bits of the id and puts index in the low byte; for example id
            // 0x0037001E with index 0x1F becomes 0x0037001F.
            long currentId = (mapEntry.getId() & 0xFFFFFF00L) | (index & 0xFFFFFFFFL);
            // Multi-valued text entries (0x101E, 0x101F) are only renumbered; their bytes are not
            // re-encoded.
            if (mapEntry.getDataType() == 0x101E || mapEntry.getDataType() == 0x101F) {
                toRemove.addItem(mapEntry.getId());
                mapEntry.setId(currentId);
                toAdd.addItem(mapEntry);
                continue;
            }
            if (mapEntry.getDataType() != (targetType & 0xFFFFFFFFL)) {
                continue;
            }
            // Entries of the target type are always removed, but only those with data are
            // re-added, re-encoded and renumbered, so empty ones are dropped from the map.
            toRemove.addItem(mapEntry.getId());
            if (mapEntry.getData() != null && mapEntry.getData().length != 0) {
                mapEntry.setData(dstEnc.encode(srcEnc.decode(mapEntry.getData())));
                mapEntry.setId(currentId);
                toAdd.addItem(mapEntry);
            }
        }
        // All removals run before any additions: a new id can equal an old id in the removal list,
        // and removing afterwards would delete the rewritten entry.
        for (Long id : toRemove) {
            mapEntries.removeProperty(id);
        }
        for (PropertyValue mapEntry : toAdd) {
            mapEntries.setProperty(mapEntry.getId(), mapEntry);
        }
        if (mapEntries.hasProperty(0x340D0003L)) {
            long val = mapEntries.getProperty(0x340D0003L).getLongData();
            // With target type 31 the 0x40000 bit is cleared and 0x20000 set, otherwise the
            // reverse; for example 0x40001 becomes 0x20001 for type 31.
            if (((((((targetType & 0xFFFFFFFFL))) & 0xFFFFFFFFL)) == (long) 31)) {
                val = (val & (long) (~(long) 0x40000)) | 0x20000;
            } else {
                val = (val & (long) (~(long) 131072)) | 0x40000;
            }
            // The value is stored as a newly created long property under the same id instead of
            // being changed in place.
            mapEntries.removeProperty(0x340D0003L);
            mapEntries.setProperty(0x340D0003L, PropertyValue.createLong(0x340D0003L, val));
        }
    }

    public static boolean compareValues(DateTimeValue left, String comparer, DateTimeValue right, int mode) {
        if (StringHelper.isNullOrEmpty(comparer)) {
            throw new ArgumentEmptyException(StringDecoder.decode(new byte[] {}));
        }
        // The caller's left value is never changed; mode 0 rebuilds it from just its first three
        // components, so anything else it carries takes no part in the comparison, while other
        // modes compare a full copy.
        DateTimeValue tempLeft = left.copy();
        if (mode == 0) {
            tempLeft = new DateTimeValue(left.getFirst(), left.getSecond(), left.getThird());
        }
        switch (operatorIndex.indexOf(comparer)) {
            case 2:
                return DateTimeValue.equal(tempLeft, right);
            case 5:
                return DateTimeValue.notEqual(tempLeft, right);
            case 6:
                return DateTimeValue.lessThan(tempLeft, right);
            case 7:
                return DateTimeValue.greaterOrEqual(tempLeft, right);
            case 8:
                return DateTimeValue.greaterThan(tempLeft, right);
            case 9:
                return DateTimeValue.lessOrEqual(tempLeft, right);
            default:
                throw new UnknownOperatorException(
                        StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { comparer }));
        }
    }

    static PropertyValue parseEntry(long tag, byte[] raw) {
        // The data type is the low 16 bits of the tag, for example 0x1102 for tag 0x00011102.
        int dataType = (int) (long) (tag & 0xFFFF);
        if (raw == null) {
            return null;
        }
        // parseList returns null for any type other than 0x101E, 0x101F and 0x1102, so only those
        // three types ever yield a property value.
        ObjectCollection<Object> objects = parseList(raw, dataType);
        if (objects == null || objects.size() == 0) {
            return null;
        }
        PropertyValue toReturn = new PropertyValue(tag, objects);
        byte[] extra = null;
        // Each binary item adds an 8-byte block whose first 4 bytes hold its length and whose last
        // 4 stay zero; two blobs of lengths 3 and 5 give 16 bytes.
        if (dataType == 0x1102) {
            for (Object obj : objects) {
                byte[] bytes = new byte[8];
                byte[] len = ByteConverter.intToBytes(((byte[]) obj).length);
                ArrayUtil.copy(IndexConverter.wrap(len), 0, IndexConverter.wrap(bytes), 0, 4);
                extra = concatTwo(extra, bytes);
            }
        } else if (dataType == 0x101F || dataType == 0x101E) {
            for (Object obj : objects) {
                String val = (String) obj;
                byte[] encoded;
                if (dataType == 0x101F) {
                    encoded = TextEncoding.getUnicode().encode(val);
                } else {
                    // ANSI strings are measured with a trailing NUL appended, so their recorded
                    // length is one more than the encoded text alone.
                    String repr = StringHelper.concat(new Object[] { val, NumberFormatter.charToString('\0') });
                    encoded = TextEncoding.getAnsi().encode(repr);
                }
                extra = concatTwo(extra, ByteConverter.intToBytes(encoded.length));
            }
        }
        toReturn.setExtra(extra);
        return toReturn;
    }

    /**
     * The buffer holds a 32-bit count, then that many 32-bit absolute offsets, then the item
     * bytes; each item runs from its offset to the next one, and the last runs to the end of the
     * buffer.
     */
    private static ObjectCollection<Object> parseList(byte[] buffer, int etype) {
        ObjectCollection<Object> listObj = null;
        switch (etype) {
            case 0x101E:
            case 0x101F:
                listObj = new ObjectList<Object>();
                break;
            case 0x1102:
                listObj = new ObjectList<Object>();
                break;
            default:
                break;
        }
        long count = ByteConverter.readUInt32(buffer, 0);
        // Rejects a count whose offset table does not fit in the buffer; for count 2 the last
        // offset slot starts at byte 8, so the buffer needs more than 8 bytes. A count of 0 yields
        // an empty list.
        if (count > 0 && 4L + 4L * (count - 1) >= buffer.length) {
            return listObj;
        }
        long[] indices = new long[(int) count];
        for (int pos = 0; pos < count; pos++) {
            if ((4 + 4 * pos) >= buffer.length) {
                return listObj;
            }
            indices[pos] = ByteConverter.readUInt32(buffer, 4 + 4 * pos);
        }
        if (listObj == null) {
            return null;
        }
        for (int idx = 0; idx < count; idx++) {
            // For example, a 20-byte buffer with count 2 and offsets 12 and 16 gives items at
            // bytes 12 to 15 and 16 to 19.
            long start = indices[idx], end = (idx == count - 1) ? IndexConverter.wrap(buffer).getLength() : indices[(int) (idx + 1)];
            // An offset that is negative, decreasing or past the buffer ends parsing early, and
            // the items read so far are returned as a partial list.
            if (start < 0 || start > end || end > buffer.length) {
                return listObj;
            }
            long len = end - start;
            byte[] segment = new byte[(int) len];
            ArrayUtil.copy(IndexConverter.wrap(buffer), (int) start, IndexConverter.wrap(segment), 0, (int) len);
            switch (etype) {
                case 0x101E:
                    listObj.addItem(TextEncoding.getAnsi().decode(segment));
                    break;
                case 0x101F:
                    listObj.addItem(TextEncoding.getUnicode().decode(segment));
                    break;
                case 0x1102:
                    listObj.addItem(segment);
                    break;
                default:
                    break;
            }
        }
        return listObj;
    }
}
