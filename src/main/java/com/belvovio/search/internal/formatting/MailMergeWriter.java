/*
 * Serializes mail merge settings into a binary stream as two consecutive blocks: a header whose
 * offset and byte size go into context.tables.mailMergeInfo, then a run of tagged ODSO records
 * whose span goes into context.tables.odsoInfo. write is the entry point; it stores its arguments
 * in fields that every private helper reads, so the helpers only work after it has run. Records
 * are an int16 tag, an int16 length and the payload, and the recipient and field map lists get
 * zero length placeholders that are patched by seeking back once their contents are written. Empty
 * settings produce no output.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.FontStreamWriter;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.StreamViewFactory;
import com.belvovio.search.internal.border.internal.StringChecks;

import java.util.ArrayList;

final class MailMergeWriter
{
    /**
     * Set together by write and shared by all helpers; when write returns early on empty settings
     * they keep the previous call's values, or null.
     */
    private MailMergeSettings mailMergeSettings;
    private FileInformationBlock context;
    private SourceResolver sourceResolver;
    private FontStreamWriter recordWriter;

    final void write(MailMergeSettings mailMergeSettings, FileInformationBlock context, SourceResolver sourceResolver, FontStreamWriter recordWriter) throws Exception
    {
        if (mailMergeSettings.isEmpty())
            return;
        this.mailMergeSettings = mailMergeSettings;
        this.context = context;
        this.sourceResolver = sourceResolver;
        this.recordWriter = recordWriter;
        // The position is taken before the header is written, so offset plus size covers exactly
        // the header bytes; the ODSO block starts right after it.
        context.tables.mailMergeInfo.offset = (int)recordWriter.getStream().getPosition();
        context.tables.mailMergeInfo.size = writeMailMergeHeader(true);
        writeOdsoRecords();
    }

    /**
     * Returns the header's byte length from the change in stream position. The layout is flags,
     * two single bytes, the active record, data and header source info, merge flags, a fixed
     * int16, the length-prefixed query, a string list and the main document type.
     */
    private int writeMailMergeHeader(boolean full) throws Exception
    {
        int start = (int)recordWriter.getStream().getPosition();
        boolean hasDataSource = StringChecks.isNotEmpty(mailMergeSettings.getDataSource());
        boolean hasHeaderSource = StringChecks.isNotEmpty(mailMergeSettings.getHeaderSource());
        // Bit 0 is always set, bits 1 and 2 flag the sources, bits 3 to 6 hold the document type,
        // bit 10 marks suppressed blank lines and the destination starts at bit 13. Example: data
        // source only, type 2, blank lines suppressed, destination 1 gives 1|2|16|0x400|0x2000 =
        // 0x2413. The short cast keeps only the low 16 bits.
        int flags =
            1 |
            (hasDataSource ? 0x0002 : 0x0000) |
            (hasHeaderSource ? 0x0004 : 0x0000) |
            (mailMergeSettings.getMainDocumentType() & 0x000F) << 3 |
            (mailMergeSettings.getDoNotSupressBlankLines() ? 0x0000 : 0x0400) |
            mailMergeSettings.getDestination() << 13;
        recordWriter.writeInt16((short)flags);
        recordWriter.writeByte((byte)(hasHeaderSource ? 1 : 0));
        recordWriter.writeByte((byte)0);
        recordWriter.writeInt32(mailMergeSettings.getActiveRecord());

        // Without a data source the defaults dataType -1 and index 0xFFF3 are written; query text
        // and arguments are carried only when the data type is 0.
        DataSourceInfo dataInfo = new DataSourceInfo();
        dataInfo.dataType = -1;
        dataInfo.dataSourceIndex = 0xFFF3;
        if (hasDataSource)
        {
            dataInfo.dataType = mailMergeSettings.getDataType();
            dataInfo.dataSourceIndex = sourceResolver.resolve(3, mailMergeSettings.getDataSource());
            dataInfo.linkToQuery = mailMergeSettings.getLinkToQuery();
            if (dataInfo.dataType == 0)
            {
                dataInfo.queryText = mailMergeSettings.getDataQuery();
                dataInfo.queryArgs = mailMergeSettings.getDataQueryArgs();
            }
        }
        dataInfo.write(recordWriter);

        DataSourceInfo headerInfo = new DataSourceInfo();
        headerInfo.dataType = 0;
        headerInfo.dataSourceIndex = 0xFFF3;
        if (hasHeaderSource)
        {
            headerInfo.dataType = mailMergeSettings.getDataType();
            headerInfo.dataSourceIndex = sourceResolver.resolve(3, mailMergeSettings.getHeaderSource());
            headerInfo.linkToQuery = mailMergeSettings.getLinkToQuery();
            if (headerInfo.dataType == 0)
            {
                headerInfo.queryText = mailMergeSettings.getHeaderQuery();
                headerInfo.queryArgs = mailMergeSettings.getHeaderQueryArgs();
            }
        }
        headerInfo.write(recordWriter);

        // Bit 0 is view merged data, checkErrors minus one sits from bit 1 up, and bit 7 is set
        // when not mailing as an attachment; view on, checkErrors 2 and no attachment give
        // 1|2|0x80 = 0x83.
        int mailMergeFlags =
            (mailMergeSettings.getViewMergedData() ? 1 : 0) |
            (mailMergeSettings.getCheckErrors() - 1) << 1 |
            (mailMergeSettings.getMailAsAttachment() ? 0x0000 : 0x0080);
        recordWriter.writeInt16((short)mailMergeFlags);

        recordWriter.writeInt16((short)18080);

        // The query is cut to 255 characters and its prefix is the byte length from StringMetrics,
        // not the character count; an empty or absent query writes just a zero length.
        if (StringChecks.isNotEmpty(mailMergeSettings.getQuery()))
        {
            String s = truncateString(mailMergeSettings.getQuery());
            recordWriter.writeInt16((short)StringMetrics.getByteLength(s));
            ElementHelper.writeString(s, recordWriter);
        }
        else
            recordWriter.writeInt16((short)0);

        ArrayList list = new ArrayList();
        ListUtil.add(list, mailMergeSettings.getConnectString());
        ListUtil.add(list, "");
        ListUtil.add(list, mailMergeSettings.getMailSubject());
        ListUtil.add(list, mailMergeSettings.getAddressFieldName());
        ListUtil.add(list, "");
        FieldListWriter.writeList(recordWriter, list);

        recordWriter.writeInt32(mailMergeSettings.getMainDocumentType());

        return (int)recordWriter.getStream().getPosition() - start;
    }

    /**
     * Strings 0, 1 and 2 are skipped when empty, records 16, 17 and 18 are always written, and the
     * recipient and field map blocks are skipped when their collections are empty. The size is
     * taken only after all of them.
     */
    private void writeOdsoRecords() throws Exception
    {
        context.tables.odsoInfo.offset = (int)recordWriter.getStream().getPosition();
        Odso odso = mailMergeSettings.getOdso();
        writeStringRecord(0, odso.getUdlConnectString());
        writeStringRecord(1, odso.getTableName());
        writeStringRecord(2, odso.getDataSource());
        writeIntRecord(16, odso.getDataSourceType());
        writeShortRecord(17, (short)odso.getColumnDelimiter());
        writeIntRecord(18, odso.getFirstRowContainsColumnNames() ? 1 : 0);
        writeRecipients();
        writeFieldMaps();
        context.tables.odsoInfo.size = (int)recordWriter.getStream().getPosition() - context.tables.odsoInfo.offset;
    }

    private void writeRecipients() throws Exception
    {
        OdsoRecipientDataCollection recipientDatas = mailMergeSettings.getOdso().getRecipientDatas();
        if (recipientDatas.getCount() == 0)
            return;
        // Outer record 21 and the table header each leave a 32-bit length placeholder; both are
        // patched after the loop, each counting from just after its own placeholder to the end, so
        // the outer length includes the table header.
        int lenRecord1 = writeRecipientBegin(21);
        int curPos1 = (int)recordWriter.getStream().getPosition();
        int lenRecord2 = writeRecipientTable(recipientDatas.getCount());
        int curPos2 = (int)recordWriter.getStream().getPosition();
        for (OdsoRecipientData recipientData : recipientDatas)
            writeRecipient(recipientData);
        patchRecordSize(lenRecord1, curPos1);
        patchRecordSize(lenRecord2, curPos2);
    }

    /**
     * Inactive recipients get a flag record, the column is always written, the hash only when
     * non-zero and the unique tag only when present; an empty record ends each entry.
     */
    private void writeRecipient(OdsoRecipientData recipientData) throws Exception
    {
        if (!recipientData.getActive())
            writeFlagRecord(1, (byte)0);
        writeIntRecord(2, recipientData.getColumn());
        if (recipientData.getHash() != 0)
            writeIntRecord(3, recipientData.getHash());
        if (recipientData.getUniqueTag() != null)
            writeBytesRecord(4, recipientData.getUniqueTag());
        writeEmptyRecord();
    }

    private void writeFieldMaps() throws Exception
    {
        OdsoFieldMapDataCollection fieldMapDatas = mailMergeSettings.getOdso().getFieldMapDatas();
        if (fieldMapDatas.getCount() == 0)
            return;
        // Same structure as the recipient block but with 16-bit placeholders, so lengths over
        // 32767 wrap when cast to short.
        int lenRecord1 = writeFieldMapBegin(22);
        int curPos1 = (int)recordWriter.getStream().getPosition();
        int lenRecord2 = writeFieldMapTable(fieldMapDatas.getCount());
        int curPos2 = (int)recordWriter.getStream().getPosition();
        fieldMapDatas.getCount();
        for (OdsoFieldMapData fieldMapData : fieldMapDatas)
            writeFieldMap(fieldMapData);
        patchShortSize(lenRecord1, curPos1);
        patchShortSize(lenRecord2, curPos2);
    }

    private void writeFieldMap(OdsoFieldMapData fieldMapData) throws Exception
    {
        // Only type 0 writes its records; any other type yields just the closing empty record.
        switch (fieldMapData.getType())
        {
            case 0:
                writeIntRecord(1, 1);
                writeStringRecord(2, fieldMapData.getName());
                writeStringRecord(3, fieldMapData.getMappedName());
                writeIntRecord(4, fieldMapData.getColumn());
                break;
        }
        writeEmptyRecord();
    }

    /**
     * Writes tag 21 and the -1 marker for a 32-bit length, then a zero placeholder whose position
     * is returned for patching.
     */
    private int writeRecipientBegin(int id) throws Exception
    {
        recordWriter.writeInt16((short)21); // id
        recordWriter.writeInt16((short)-1); // Long record
        int curPos1 = (int)recordWriter.getStream().getPosition();
        recordWriter.writeInt32(0);
        return curPos1;
    }

    private int writeFieldMapBegin(int id) throws Exception
    {
        recordWriter.writeInt16((short)22);
        int curPos1 = (int)recordWriter.getStream().getPosition();
        recordWriter.writeInt16((short)0);
        return curPos1;
    }

    /**
     * Table header of zero, 4, the count, 1 and the -1 marker, then a 32-bit placeholder whose
     * position is returned; writeFieldMapTable omits the marker and uses a 16-bit placeholder.
     */
    private int writeRecipientTable(int count) throws Exception
    {
        recordWriter.writeInt16((short)0);
        recordWriter.writeInt16((short)4);
        recordWriter.writeInt32(count);
        recordWriter.writeInt16((short)1);
        recordWriter.writeInt16((short)-1);
        int curPos1 = (int)recordWriter.getStream().getPosition();
        recordWriter.writeInt32(0);
        return curPos1;
    }

    private int writeFieldMapTable(int count) throws Exception
    {
        recordWriter.writeInt16((short)0);
        recordWriter.writeInt16((short)4);
        recordWriter.writeInt32(count);
        recordWriter.writeInt16((short)1);
        int curPos1 = (int)recordWriter.getStream().getPosition();
        recordWriter.writeInt16((short)0);
        return curPos1;
    }

    /**
     * Seeks back to the placeholder, writes the size and returns to the end so later writes
     * append. Example: placeholder at 100, curPos 104 and end at 160 store 56.
     */
    private void patchRecordSize(int lenRecord, int curPos) throws Exception
    {
        int longPos = (int)recordWriter.getStream().getPosition();
        int size = longPos - curPos;
        recordWriter.getStream().seek(lenRecord);
        recordWriter.writeInt32(size);
        recordWriter.getStream().seek(longPos);
    }

    private void patchShortSize(int lenRecord, int curPos) throws Exception
    {
        int pos = (int)recordWriter.getStream().getPosition();
        short size = (short)(pos - curPos);
        recordWriter.getStream().seek(lenRecord);
        recordWriter.writeInt16(size);
        recordWriter.getStream().seek(pos);
    }

    /**
     * A null or empty value writes nothing at all; otherwise the length prefix is the byte count
     * of the converted array, taken after truncation to 255 characters.
     */
    private void writeStringRecord(int id, String value) throws Exception
    {
        if (!StringChecks.isNotEmpty(value))
            return;
        recordWriter.writeInt16((short)id);
        value = truncateString(value);
        byte[] utf16 = StreamViewFactory.getInstance().toBytes(value);
        recordWriter.writeInt16((short)utf16.length);
        recordWriter.writeBytes(utf16);
    }

    private void writeIntRecord(int id, int value) throws Exception
    {
        recordWriter.writeInt16((short)id);
        recordWriter.writeInt16((short)4);
        recordWriter.writeInt32(value);
    }

    private void writeShortRecord(int id, short value)throws Exception
    {
        recordWriter.writeInt16((short)17);
        recordWriter.writeInt16((short)2);
        recordWriter.writeInt16(value);
    }

    private void writeFlagRecord(int id, byte value) throws Exception
    {
        recordWriter.writeInt16((short)1);
        recordWriter.writeInt16((short)1);
        recordWriter.writeByte((byte)0);
    }

    private void writeBytesRecord(int id, byte[] bytes) throws Exception
    {
        recordWriter.writeInt16((short)4);
        recordWriter.writeInt16((short)bytes.length);
        recordWriter.writeBytes(bytes);
    }

    private void writeEmptyRecord() throws Exception
    {
        recordWriter.writeInt16((short)0);
        recordWriter.writeInt16((short)0);
    }

    /**
     * A 300-character string returns its first 255 characters; shorter strings come back
     * unchanged.
     */
    private static String truncateString(String s)
    {
        int maxLength = 255;
        if (s.length() > maxLength)
            return s.substring(0, maxLength);
        else
            return s;
    }
}
