/*
 * Splits records, taken in their given order, into runs of consecutive segment records and joins
 * each run's payloads into one byte array, which becomes an EmfMetafile read from memory.
 * buildMetafiles finds the runs, and buildMetafile checks the count and sizes held in a run's
 * first segment before copying.
 */
package com.belvovio.search.internal.emfplus;

import com.belvovio.search.internal.components.rendering.imaging.internal.exceptions.ExecutionException2;
import com.belvovio.search.internal.components.rendering.imaging.internal.escape.EmfPlusRecord;
import com.belvovio.search.internal.components.rendering.imaging.internal.escape.EnhancedMetafileSegment;
import com.belvovio.search.internal.c.a.i.internal.metafile2.EmfMetafile;
import com.belvovio.search.internal.c.a.i.internal.metafile2.FontResolver;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class EnhancedMetafileSequences {
	// Joins each run of consecutive META_ESCAPE_ENHANCED_METAFILE segments into one embedded metafile.
	public static List<EmfMetafile> buildMetafiles(Collection<FontResolver> records) {
		ArrayList<EnhancedMetafileSegment> emfSegments = new ArrayList<EnhancedMetafileSegment>();
		ArrayList<EmfMetafile> metafiles = new ArrayList<EmfMetafile>();
		boolean isGroup = false;
		for (FontResolver fontResolver : records) {
			// A record that is not an EmfPlusRecord becomes null here and, like any non-segment
			// record, ends the current run.
			final EmfPlusRecord escapeRecord = fontResolver instanceof EmfPlusRecord
					? (EmfPlusRecord) fontResolver
					: null;
			if (escapeRecord != null && escapeRecord.getRecordType() == 0x000F
					&& EnhancedMetafileSegment.isSegment(escapeRecord.getData())) {
				EnhancedMetafileSegment segment = new EnhancedMetafileSegment(escapeRecord.getData());
				if (segment.isValid()) {
					isGroup = true;
					emfSegments.add(segment);
				} else {
					throw new ExecutionException2("META_ESCAPE_ENHANCED_METAFILE record contains invalid data.");
				}
			} else {
				if (isGroup) {
					metafiles.add(buildMetafile(emfSegments));
					emfSegments.clear();
					isGroup = false;
				}
			}
		}

		// A run still open when the input ends is closed here, so a sequence at the very end is
		// not lost.
		if (isGroup) {
			metafiles.add(buildMetafile(emfSegments));
		}
		return metafiles;
	}

	private static EmfMetafile buildMetafile(List<EnhancedMetafileSegment> emfSegments) {
		EnhancedMetafileSegment firstSegment = emfSegments.get(0);
		
		// The run must hold exactly recordCount segments, so 3 collected against a recordCount of
		// 4 fails, as do two sequences with no record between them.
		if (emfSegments.size() != firstSegment.recordCount)
			throw new ExecutionException2("Unexpected end of META_ESCAPE_ENHANCED_METAFILE records sequence.");

		// Summed as a long so that many large segments cannot overflow the total.
		long available = 0;
		for (EnhancedMetafileSegment segment : emfSegments) {
			available += segment.data.length;
		}
		if (firstSegment.totalSize < 0 || firstSegment.totalSize > available
				|| firstSegment.totalSize > Integer.MAX_VALUE)
			throw new ExecutionException2("Invalid total size of a META_ESCAPE_ENHANCED_METAFILE records sequence.");

		byte[] metafileData = new byte[(int)firstSegment.totalSize];
		int offset = 0;
		for (EnhancedMetafileSegment segment : emfSegments) {
			// With a totalSize of 10 and two segments of segmentSize 6, the second fails because 6
			// + 6 exceeds 10; if the sizes add up to less than totalSize, the remaining bytes stay
			// zero.
			if (offset + segment.segmentSize > metafileData.length || segment.segmentSize > segment.data.length)
				throw new ExecutionException2("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");

			System.arraycopy(segment.data, 0, metafileData, offset, (int) segment.segmentSize);
			offset += segment.segmentSize;
		}
		return new EmfMetafile(new ByteArrayInputStream(metafileData));
	}
}
