/*
 * Gives indexed metafile objects slot numbers in the order they appear in a record sequence, and
 * rewrites the object index stored in EMF records through a lookup table. assignIndex does the
 * numbering: each indexed object takes the smallest slot freed by an earlier delete record, or
 * else the next new slot, so records must be fed in drawing order. remapIndexes keeps the free
 * slots and the counter in an IndexState between calls, while assignIndexes uses fresh ones for
 * each list. The nextFreeIndex methods return one past the highest index already present, and
 * remapRecords applies an old-to-new table to records of selected types.
 */
package com.belvovio.search.internal.metafilepaths;

import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.EmfMetafile;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.EmfRecordList;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.BoundsRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.CreateFontRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.CreatePaletteRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.ExtCreatePenRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.FillRegionRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.HandleRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.IndexRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.ObjectRefRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.PenRecord2;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.emf.emf.records.SelectObjectRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.wmf.objects.IndexedWmfObject;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.wmf.objects.WmfDeleteObject;
import com.belvovio.search.internal.thirdparty.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.thirdparty.vendor.imaging.internal.lists.CdrCharFlags;
import com.belvovio.search.internal.thirdparty.vendor.imaging.internal.runtime.TypeUtils;

import java.util.List;

public final class EmfIndexRemapper {
    public static void remapIndexes(EmfMetafile record, IndexState state) {
        // The state object is both read and updated, so calling this once per record in order
        // gives the same numbering as one assignIndexes pass over the same records; the cast to
        // WmfRecord throws ClassCastException if the record is not one.
        state.nextIndex = assignIndex((WmfRecord) record, state.nextIndex, state.indexes);
    }

    public static void assignIndexes(List<?> records) {
        // Free slots and the counter are local, so each call numbers its list from 0, independent
        // of any IndexState.
        CdrCharFlags indexes = new CdrCharFlags();
        int nextIndex = 0;
        for (Object record : records) {
            nextIndex = assignIndex((WmfRecord) (EmfMetafile) record, nextIndex, indexes);
        }
    }

    /**
     * Scans for the largest index among entries that cast to IndexedWmfObject and returns it plus
     * one; entries for which the cast gives null are skipped. Because the running maximum starts
     * at 0, an empty list, or one holding only index 0 or negative indexes, gives 1, and indexes
     * 3, 7 and 5 give 8.
     */
    public static int nextFreeIndex(List objects) {
        int index = 0;
        for (Object o : objects) {
            IndexedWmfObject obj = TypeUtils.cast(o, IndexedWmfObject.class);
            if (obj != null && obj.getIndex() > index) {
                index = obj.getIndex();
            }
        }

        return index + 1;
    }

    /**
     * Same rule as nextFreeIndex but over an array, with instanceof doing the filtering, so null
     * elements are skipped as well.
     */
    public static <T> int nextFreeIndexOf(T[] objects) {
        int index = 0;
        for (Object o : objects) {
            if (o instanceof IndexedWmfObject) {
                IndexedWmfObject obj = (IndexedWmfObject) o;
                if (obj.getIndex() > index) {
                    index = obj.getIndex();
                }
            }
        }

        return index + 1;
    }

    /**
     * Rewrites in place the index of each record whose type code is listed below, passing it
     * through remapIndex; records of any other type are left as they are. Each case casts to the
     * record class that holds the index for that code.
     */
    public static void remapRecords(EmfRecordList records, int[] indices) {
        for (EmfRecord record : (Iterable<EmfRecord>) records) {
            switch (record.getType()) {
                case 94: {
                    BoundsRecord boundsRecord = TypeUtils.cast(record, BoundsRecord.class);
                    boundsRecord.setIndex(remapIndex(indices, boundsRecord.getIndex()));
                }
                break;
                case 95: {
                    ExtCreatePenRecord extPenRecord = TypeUtils.cast(record, ExtCreatePenRecord.class);
                    extPenRecord.setIndex(remapIndex(indices, extPenRecord.getIndex()));
                }
                break;
                case 49: {
                    ObjectRefRecord objectRef = TypeUtils.cast(record, ObjectRefRecord.class);
                    objectRef.setIndex(remapIndex(indices, objectRef.getIndex()));
                }
                break;
                case 37: {
                    SelectObjectRecord selectRecord = TypeUtils.cast(record, SelectObjectRecord.class);
                    selectRecord.setIndex(remapIndex(indices, selectRecord.getIndex()));
                }
                break;
                case 39: {
                    PenRecord2 penRecord = TypeUtils.cast(record, PenRecord2.class);
                    penRecord.setIndex(remapIndex(indices, penRecord.getIndex()));
                }
                break;
                case 82: {
                    CreateFontRecord fontRecord = TypeUtils.cast(record, CreateFontRecord.class);
                    fontRecord.setIndex(remapIndex(indices, fontRecord.getIndex()));
                }
                break;
                case 50: {
                    CreatePaletteRecord paletteRecord = TypeUtils.cast(record, CreatePaletteRecord.class);
                    paletteRecord.setIndex(remapIndex(indices, paletteRecord.getIndex()));
                }
                break;
                case 40: {
                    IndexRecord indexRecord = TypeUtils.cast(record, IndexRecord.class);
                    indexRecord.setIndex(remapIndex(indices, indexRecord.getIndex()));
                }
                break;
                case 71: {
                    FillRegionRecord regionRecord = TypeUtils.cast(record, FillRegionRecord.class);
                    regionRecord.setIndex(remapIndex(indices, regionRecord.getIndex()));
                }
                break;
                case 38: {
                    HandleRecord handleRecord = TypeUtils.cast(record, HandleRecord.class);
                    handleRecord.setIndex(remapIndex(indices, handleRecord.getIndex()));
                }
                break;
            }
        }
    }

    /**
     * Looks the old index up in the table and adds one to the stored entry; values outside the
     * table, including negatives, pass through unchanged. With table {4, 0, 2}, value 1 becomes 1,
     * value 2 becomes 3 and value 5 stays 5.
     */
    private static int remapIndex(int[] indexes, int value) {
        if (value >= 0 && value < indexes.length) {
            return indexes[value] + 1;
        } else {
            return value;
        }
    }

    /**
     * Returns the updated counter; only indexed objects and delete records change anything, and
     * all other records leave both the counter and the free slots alone.
     */
    private static int assignIndex(WmfRecord o, int nextIndex, CdrCharFlags indexes) {
        IndexedWmfObject obj = TypeUtils.cast(o, IndexedWmfObject.class);
        if (obj != null) {
            // reuse the smallest freed index, otherwise take the next new one
            int freeIndex[] = new int[]{-1};
            // Minimum search over the freed slots, with -1 as the not-found marker. Example:
            // objects numbered 0, 1 and 2, then a delete of 1, then two more objects: the first
            // reuses 1 and the second takes 3.
            for (int i = 0, count = indexes.size(); i < count; i++) {
                int value = indexes.get(i);
                if (value < freeIndex[0] || freeIndex[0] == -1) {
                    freeIndex[0] = value;
                }
            }

            indexes.remove(freeIndex[0]);
            // When nothing was freed, the counter value is taken and the counter advanced; a
            // reused slot leaves the counter unchanged.
            freeIndex[0] = (freeIndex[0] == -1 ? nextIndex++ : freeIndex[0]);
            obj.setIndex(freeIndex[0]);
        } else {
            WmfDeleteObject delete = TypeUtils.cast(o, WmfDeleteObject.class);
            if (delete != null) {
                // The deleted object's index becomes available to the next indexed object.
                indexes.add(delete.getIndex());
            }
        }

        return nextIndex;
    }

    /**
     * Carries the free slots and the next new index between remapIndexes calls; sharing one
     * instance between two record sequences would mix their numbering.
     */
    public static class IndexState {
        CdrCharFlags indexes = new CdrCharFlags();
        int nextIndex = 0;
    }
}
