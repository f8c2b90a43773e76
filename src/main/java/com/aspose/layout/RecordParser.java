/*
 * Decodes a count-prefixed sequence of schedule records from a ValueHolder's bytes and appends
 * each one to the node's rules. read owns the offset and passes it in a one-element cursor array
 * that readSchedules, readTimes and readPayload advance in that order, so for every record the
 * three must run in that sequence. Reads are kept within the holder's length: parsing stops once
 * the offset reaches the end, range counts are capped by the space left and payload lengths are
 * cut to the bytes remaining.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;

final class RecordParser implements RecordHelper
{
    @Override
    public final void read(LayoutNode node, ValueHolder holder, int offset)
    {
        // An offset at or past the end means there is no data, and no rule is added.
        if (holder.getLength() <= offset)
        {
            return;
        }

        int count = CellValueCodec.readUnsignedShort(holder.getData(), offset) & '\uffff';
        // The count is read from 2 bytes but the header takes 4, so the following 2 bytes are
        // skipped.
        offset += 4;

        // Stops early when the data ends before count records are read, leaving fewer rules than
        // the count says.
        for (int index = 0; index < count && offset < holder.getLength(); ++index)
        {
            ScheduleRecord record = new ScheduleRecord();
            int[] cursor = new int[] { offset };
            this.readSchedules(record, holder, cursor);
            offset = cursor[0];
            this.readTimes(record, holder, cursor);
            offset = cursor[0];
            this.readPayload(record, holder, cursor);
            offset = cursor[0];
            node.getRules().add(record);
        }

    }

    private void readTimes(ScheduleRecord record, ValueHolder holder, int[] cursor)
    {
        record.setStart(CellValueCodec.readDate(holder.getData(), cursor[0]).copy());
        // Each date field takes 2 bytes, so start and end together take 4.
        cursor[0] += 2;
        record.setEnd(ArrayValue.clampTo(CellValueCodec.readDate(holder.getData(), cursor[0]), new NumberBuilder(23, 59, 0)).copy());
        cursor[0] += 2;
    }

    private void readPayload(ScheduleRecord record, ValueHolder holder, int[] cursor)
    {
        // 8 bytes ahead of the length field are skipped.
        cursor[0] += 8;
        int length = CellValueCodec.readInt(holder.getData(), cursor[0]);
        cursor[0] += 4;
        int remaining = holder.getLength() - cursor[0];
        // A negative or oversized declared length is cut to the bytes left: with 10 bytes
        // remaining, a declared 50 reads 10, and if none remain it becomes 0.
        if (length < 0 || length > remaining)
        {
            length = Math.max(remaining, 0);
        }
        record.setPayload(CellValueCodec.readString(holder.getData(), cursor[0], length));
        int padded = CellValueCodec.alignTo4(length);
        // The cursor moves by the aligned length rather than the raw one, so the next record
        // starts after the padding.
        cursor[0] += padded;
    }

    // Seven fixed-size blocks of 60 bytes each; a block whose first value is 1 is skipped.
    private void readSchedules(ScheduleRecord record, ValueHolder holder, int[] cursor)
    {
        // The cursor moves 60 bytes per block, 420 for the whole week, whether or not a block is
        // skipped.
        for (int day = 0; day < 7; ++day)
        {
            // WeekDays.getAll() must hold at least seven entries for this indexing.
            Attribute attribute = new Attribute(WeekDays.getAll()[day]);
            int marker = CellValueCodec.readUnsignedShort(holder.getData(), cursor[0]) & '\uffff';
            if (marker != 1)
            {
                int blockStart = cursor[0];
                // The range count sits 2 bytes into the block; a count of 0 still adds the day,
                // but disabled.
                int rangeCount = CellValueCodec.readUnsignedShort(holder.getData(), blockStart + 2) & '\uffff';
                attribute.setEnabled(rangeCount != 0);
                // Caps the ranges by the space left, for example a 500-byte holder and a block at
                // 4 give (500 - 4 - 20) / 4 = 119.
                int availableRanges = Math.max((holder.getLength() - blockStart - 20) / 4, 0);
                int rangeLimit = Math.min(rangeCount, availableRanges);

                for (int rangeIndex = 0; rangeIndex < rangeLimit; ++rangeIndex)
                {
                    // Range i takes its start from 2 * i + 8 bytes into the block and its span
                    // from 4 * i + 20 bytes in.
                    ArrayValue from = CellValueCodec.readTime(holder.getData(), blockStart + 2 * rangeIndex + 8).copy();
                    ArrayValue to = ArrayValue.clampTo(from, CellValueCodec.readTimeSpan(holder.getData(), blockStart + 4 * rangeIndex + 20)).copy();
                    RunRange range = new RunRange(from.copy(), to.copy());
                    attribute.getRanges().add(range);
                }

                // Skipped days add no attribute, so the list may hold fewer than seven and its
                // positions need not match the weekday order.
                record.getAttributes().add(attribute);
            }

            cursor[0] += 60;
        }

    }
}
