/*
 * Layer resource backed by a vector path record: its path properties read and write that record,
 * and writeTo emits the record's bytes after the header prefix. It detects changes by taking a
 * byte snapshot of the serialized record, at construction or on resetModifiedState, and comparing
 * that snapshot with a fresh serialization.
 */
package com.belvovio.search.internal.thirdparty.imaging.engine.internal.txt2;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.thirdparty.imaging.engine.fileformats.core.vectorpaths.PathItem;
import com.belvovio.search.internal.thirdparty.imaging.engine.fileformats.core.vectorpaths.VectorPath;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.pathrecords.VectorPathRecord;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.resources.LayerResource;

public abstract class VectorPathResource
        extends LayerResource
        implements VectorPath {
    private final VectorPathRecord record = new VectorPathRecord();
    private byte[] originalBytes;

    protected VectorPathResource() {
        // The snapshot is taken at construction, so isModified returns false until the record
        // changes.
        resetModifiedState();
    }

    @Override
    public final PathItem[] getPathItems() {
        return record.getPaths();
    }

    public final void setPathItems(PathItem[] value) {
        record.setPaths(value);
    }

    public final int getPathVersion() {
        // A record version of 0 is reported as 3, but only while getRecordType returns 6; a
        // subclass that returns another type gets the stored version.
        if ((record.getVersion() == 0) && (getRecordType() == 6)) {
            return 3;
        }
        return record.getVersion();
    }

    public final void setPathVersion(int value) {
        record.setVersion(value);
    }

    public final boolean isDisabled() {
        return record.isDisabled();
    }

    public final void setDisabled(boolean value) {
        record.setDisabled(value);
    }

    public final boolean isNotLinked() {
        return record.isNotLinked();
    }

    public final void setNotLinked(boolean value) {
        record.setNotLinked(value);
    }

    public final boolean isInverted() {
        return record.isInverted();
    }

    public final void setInverted(boolean value) {
        record.setInverted(value);
    }

    @Override
    public int getTypeIdA() {
        return 943868237;
    }

    @Override
    public int getSize() {
        return record.computeSize();
    }

    /**
     * Not final, so subclasses may report another type, which also changes getPathVersion.
     */
    public int getRecordType() {
        return 6;
    }

    @Override
    public void writeTo(WrappedStream output, int formatRev) {
        writeHeaderPrefix(output);
        // The body start is recorded after the header prefix so finishRecord can complete the
        // record from it.
        long mark = output.getPosition();
        output.write(record.toBytes());
        RecordHelper.finishRecord(output, mark);
    }

    public final boolean isModified() {
        byte[] curBytes = record.toBytes();
        // A length difference is enough to count as modified; only equal-length arrays are
        // compared byte by byte.
        if (originalBytes.length != curBytes.length) {
            return true;
        }
        for (int i = 0; i < curBytes.length; i++) {
            if (curBytes[i] != originalBytes[i]) {
                return true;
            }
        }
        return false;
    }

    public final void resetModifiedState() {
        originalBytes = record.toBytes();
    }
}
