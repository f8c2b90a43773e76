/*
 * Records highlight output as a list of pieces, each flagged as a term or as plain text, so it can
 * be replayed into another output or sent as bytes. toByteArray splits long pieces into chunks
 * small enough for writeUTF and writes a count followed by flag and text pairs. fromByteArray
 * reads those pairs back into a new recorder.
 */
package com.belvovio.search;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A highlighting result recorded piece by piece so that it can travel between nodes as bytes and
 * be replayed into a highlighter's own output.
 */
class HighlightResult extends HighlightOutput {
	private final List<String> pieces = new ArrayList<String>();
	/**
	 * Parallel to pieces: entry i says whether piece i was written as a term.
	 */
	private final List<Boolean> terms = new ArrayList<Boolean>();
	/** Most chars whose modified UTF-8 form (at most 3 bytes each) fits one writeUTF call. */
	private static final int MAX_CHUNK_CHARS = 65535 / 3;

	@Override
	public void writeText(String text) {
		pieces.add(text);
		terms.add(Boolean.FALSE);
	}

	@Override
	public void writeTerm(String term) {
		pieces.add(term);
		terms.add(Boolean.TRUE);
	}

	/**
	 * Writes every recorded piece, in order, into the output.
	 */
	final void replay(HighlightOutput output) {
		for (int i = 0; i < pieces.size(); i++) {
			if (terms.get(i)) {
				output.writeTerm(pieces.get(i));
			} else {
				output.writeText(pieces.get(i));
			}
		}
	}

	final byte[] toByteArray() {
		List<String> chunks = new ArrayList<String>();
		List<Boolean> chunkTerms = new ArrayList<Boolean>();
		for (int i = 0; i < pieces.size(); i++) {
			String piece = pieces.get(i);
			int start = 0;
			// A do-while, so an empty piece still yields one empty chunk; a piece of 50000 chars
			// becomes chunks of 21845, 21845 and 6310.
			do {
				int end = Math.min(piece.length(), start + MAX_CHUNK_CHARS);
				// Moving the cut back one char keeps a surrogate pair inside one chunk.
				if (end < piece.length() && Character.isHighSurrogate(piece.charAt(end - 1))) {
					end--;
				}
				chunks.add(piece.substring(start, end));
				chunkTerms.add(terms.get(i));
				start = end;
			} while (start < piece.length());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			// The count is of chunks, not of the original pieces.
			out.writeInt(chunks.size());
			for (int i = 0; i < chunks.size(); i++) {
				out.writeBoolean(chunkTerms.get(i));
				out.writeUTF(chunks.get(i));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	static HighlightResult fromByteArray(byte[] data) {
		HighlightResult result = new HighlightResult();
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				boolean term = in.readBoolean();
				String piece = in.readUTF();
				// Each chunk comes back as its own piece, so a long term is replayed as several
				// writeTerm calls.
				if (term) {
					result.writeTerm(piece);
				} else {
					result.writeText(piece);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return result;
	}
}
