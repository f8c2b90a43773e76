/*
 * Splits a byte stream into chunks of parsed records for a TextTokenizer, and tracks the character
 * encoding that applies to each chunk. nextChunk refills the base buffer through fillBuffer and
 * groups records that share a level. It sends group-open, group-close and command records to
 * handleStateRecord and handleFormulaRecord. Those handlers keep a table of CharEntry objects,
 * each pairing a key with a code page and a charset code, and a DecoderState that holds the
 * current attributes plus a copy-on-write stack that is restored when a group closes. flushState
 * turns the selected entry and the defaults into the code page passed to the base class through
 * setCode. reset must run before the first chunk; the constructor does this, and resetState
 * repeats it after the base reset.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.core.engine.platform.runtime.lang.IndexConverter;
import com.belvovio.shared.core.engine.platform.runtime.lang.StructBase;
import com.belvovio.shared.core.engine.platform.runtime.lang.io.Stream;
import com.belvovio.shared.core.engine.platform.runtime.system.conversion.BufferHelper;
import com.belvovio.a.c.a.a.e.a.conversion.CharUtil;
import com.belvovio.shared.core.engine.platform.runtime.system.conversion.MathHelper;
import com.belvovio.shared.core.engine.platform.runtime.system.conversion.ObjectHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shared.core.engine.platform.runtime.system.text.Encoding;
import com.belvovio.shared.core.engine.platform.runtime.system.types.InstanceFactory;
import com.belvovio.shared.core.engine.platform.runtime.system.types.NumberFormatter;

import java.util.Arrays;

/**
 * Fields such as record, defaultCodePage, codePage, atBoundary, currentFlags and currentAlign are
 * not declared in this class, so they come from BaseDecoder. Every chunk boundary chosen here is
 * handed to recordSink as an offset and a length into the shared buffer.
 */
class StreamDecoder extends BaseDecoder {
   /**
    * The constructor sets exactly one of source and bufferedSource, chosen by isBuffered.
    * fillBuffer tests bufferedSource for null to pick its read path.
    */
   private Stream source;
   private BufferedSource bufferedSource;
   /**
    * Notified after each non-empty read from the plain stream; the buffered read path does not
    * call it.
    */
   private final Options callback;

   /**
    * Fixed 256 slots that nextChunk fills for one chunk. recordCount is the number in use and is
    * cleared at the start of each call.
    */
   private final BiffRecord[] records;
   private int recordCount;

   /**
    * Shares the base buffer and the records array, so it reads records by index after nextChunk
    * configures it with a level, count, offset and length.
    */
   private final TextTokenizer recordSink;

   /**
    * Gathers bytes while the state kind is 1. handleStateRecord and code 112 read its flags into
    * an entry's mode and then replace it with a fresh buffer.
    */
   private OutputBuffer outputBuffer = new OutputBuffer();
   /**
    * True when the record held in record was read but belongs to the next chunk; the next call to
    * nextChunk starts from it.
    */
   private boolean hasPending;

   /**
    * Doubles in size inside handleFormulaRecord. Slot 0 is the fallback entry with key -1 that
    * reset creates.
    */
   private CharEntry[] entries;
   /**
    * Direct lookup for keys 0 to 64, holding the entry index or -1. Larger keys are found by a
    * linear scan in findEntry.
    */
   private final short[] charIndexTable;
   private short entryCount;
   /**
    * Key named by code 279. An entry created later with this key becomes the base index.
    */
   private short defaultEntryKey;

   private DecoderState state = new DecoderState();
   private final boolean keepBoundary = false;

   /**
    * The cast requires source to be a BufferedSource whenever isBuffered is true; otherwise it is
    * kept as a plain Stream.
    */
   StreamDecoder(Stream source, boolean isBuffered, int index, Options options) {
      super(index);
      this.callback = options;

      if (isBuffered)
         this.bufferedSource = (BufferedSource)source;
      else
         this.source = source;

      // reset calls init on entries[0] at once, so the arrays made through createInstance must
      // already hold element objects.
      this.records = (BiffRecord[])IndexConverter.unbox(
           IndexConverter.createInstance(NumberFormatter.typeOf(BiffRecord.class), 256));
      this.recordSink = new TextTokenizer(getBuffer(), records);
      this.entries = (CharEntry[])IndexConverter.unbox(
           IndexConverter.createInstance(NumberFormatter.typeOf(CharEntry.class), 16));
      // 65 slots cover keys 0 through 64.
      this.charIndexTable = new short[65];
      reset();
   }

   /**
    * Stops one short of the array length, so a chunk holds at most 255 records.
    */
   private boolean hasMoreRecords() {
      return recordCount < records.length - 1;
   }

   final byte getEntryCode(short index) {
      return entries[index].code;
   }

   final byte getEntryFlags(short index) {
      return entries[index].flags;
   }

   /**
    * Negative keys give -1. Example: key 20 reads charIndexTable[20], which may itself be -1. Key
    * 300 scans the entries from the newest down, so when two entries share a key the later one
    * wins.
    */
   final short findEntry(short byteValue) {
      if (byteValue < 0)
         return -1;
      else if (byteValue < charIndexTable.length)
         return charIndexTable[byteValue];

      for (int i = entryCount - 1; i >= 0; --i)
         if (entries[i].key == byteValue)
            return (short)i;

      return -1;
   }

   /**
    * Rebuilds the tables. Entry 0 gets key -1 and code page 1252 and becomes the only entry, and
    * every direct-lookup slot goes back to -1. Slots beyond entryCount keep their old objects, and
    * init reinitialises them when they are reused.
    */
   private void reset() {
      recordCount = 0;
      hasPending = false;
      recordSink.resetAll();

      entries[0].init((short)-1, 1252);
      entryCount = 1;

      for (int i = 0; i < charIndexTable.length; ++i)
         charIndexTable[i] = -1;

      state.reset();
   }

   // Collects consecutive records of the same level into one chunk.
   final int nextChunk() {
      // Lengths and code pages are masked to their low 16 bits before any arithmetic or
      // comparison.
      final int mask = 65535;
      int chunkFlags = 0;

      // Records from the previous chunk are dropped. If a record is pending it becomes slot 0.
      recordCount = 0;
      if (hasPending) {
         // The pending record fixes the chunk's level before the loop runs, so the record that
         // ended the previous chunk starts this one.
         chunkFlags = TextTokenizer.extractLevel(record.getType());
         record.setRecord(records[recordCount++]);
         hasPending = false;

         // Type 8192 raises the group depth and type 12288 unwinds it through handleStateRecord.
         // Type 20480 goes to handleFormulaRecord only when the TransitionTable entry for its code
         // is marked handled.
         if (record.getType() == 8192)
            state.incrementDepth();
         else if (record.getType() == 12288)
            handleStateRecord();
         else if (record.getType() == 20480 && TransitionTable.entries[record.getCode()].handled)
            handleFormulaRecord();

         // A level from 1 to 4 (low 16 bits) makes a one-record chunk: the whole window from
         // offset to limit is handed over and consumed.
         if ((chunkFlags & mask) <= 4) {
            final int advanceBy = getLimit() - getOffset();

            recordSink.configure(chunkFlags, recordCount, getOffset(), getLimit() - getOffset());
            advance(advanceBy);
            return chunkFlags;
         }
      }
      // fillBuffer returns false only on the buffered path when no data is available. The call
      // then returns 0 with an empty sink, and any record already taken is kept pending for the
      // next call.
      if (!isExhausted() && isReady() && !fillBuffer(true)) {
         if (recordCount != 0)
            hasPending = true;

         recordSink.resetAll();
         return 0;
      }

      // Number of bytes cut from the end of the window so that a held-back record is read again on
      // the next call.
      int trimRecords = 0;
      // The loop ends when the record slots run out or canRead reports that nothing more can be
      // read.
      while (hasMoreRecords() && canRead()) {
         final int recordLevel = TextTokenizer.extractLevel(record.getType());

         // Level-0 records join whatever chunk is being built. The first level seen fixes the
         // chunk's level. A later record with a different nonzero level closes the chunk and is
         // held back as pending, with its length trimmed off the window.
         if (chunkFlags == 0)
            chunkFlags = recordLevel;
         else if (recordLevel != chunkFlags && recordLevel != 0) {
            hasPending = true;
            trimRecords = record.getLength();
            break;
         }
         record.setRecord(records[recordCount++]);
         if (record.getType() == 8192)
            state.incrementDepth();
         else if (record.getType() == 12288)
            handleStateRecord();
         else if (record.getType() == 20480 && TransitionTable.entries[record.getCode()].handled)
            handleFormulaRecord();

         // Any chunk level of 4 or below, including 0 when only level-0 records have been seen so
         // far, stops the loop after this record.
         if ((chunkFlags & mask) <= 4)
            break;
      }

      // A level still 0, whether no record was read or only level-0 records were, is reported as
      // 5. For level 7 the sink first receives the inherited code page and mode.
      if (chunkFlags == 0)
         chunkFlags = 5;
      else if (chunkFlags == 7) {
         recordSink.setCodePage(codePage & mask, codePageMode);
         // While entries are being collected (state kind 1) and outputBuffer is not empty, the
         // records are walked in order from the chunk's offset. Type 28672 copies its own bytes;
         // any other type except 0 and 40960 adds a single 255 byte. Example: a 3-byte type 28672
         // record followed by a 5-byte record of another type appends three bytes and then 255,
         // while byteIndex moves by 3 and then by 5.
         if (state.getState() == 1 && !outputBuffer.isEmpty()) {
            int byteIndex = getOffset();
            for (int i = 0; i < recordCount; ++i) {
               if (records[i].getType() == 28672) {
                  for (int j = 0; j < (records[i].getLength() & mask); ++j)
                     outputBuffer.append(getBuffer()[byteIndex + j]);
               }
               else if (records[i].getType() != 0 && records[i].getType() != 40960)
                  outputBuffer.append((byte)255);

               byteIndex += (records[i].getLength() & mask);
            }
         }
         else if (!hasPending && atBoundary) {
            int last = recordCount - 1;
            if (records[last].getType() != 0) {
               hasPending = true;
               trimRecords = record.getLength();
               --recordCount;
            }
         }
      }
      // Example: offset 100, limit 180 and a held-back record of 12 bytes give finalLimit 168, so
      // the sink gets 68 bytes and the position moves by 68.
      final int finalLimit = getLimit() - (trimRecords & mask);
      final int advance = finalLimit - getOffset();

      recordSink.configure(chunkFlags, recordCount, getOffset(), finalLimit - getOffset());
      advance(advance);

      return chunkFlags;
   }

   /**
    * Runs on a type 12288 record. It captures the entry index and the state kind before the pop,
    * because restoreState replaces both with the outer level's values.
    */
   private void handleStateRecord() {
      // Depth 0 means no group is open, so the record is ignored.
      if (state.depth != 0) {
         short i = state.getAttrI();
         byte expected = state.getState();

         state.restoreState();
         // Leaving the entry-collecting state finishes the entry being built. Staying in that
         // state keeps the inner entry index in place of the restored one.
         if (expected == 1) {
            if (state.getState() == 1)
               state.setAttrI(i);
            else {
               if (i >= 0) {
                  // The mode comes from the bytes gathered in outputBuffer. Mode 0 on an entry
                  // whose code is 10 becomes 3.
                  entries[i].mode = outputBuffer.getFlags();
                  if (entries[i].mode == 0 && entries[i].code == 10)
                     entries[i].mode = 3;
               }

               outputBuffer = new OutputBuffer();

               state.setAttrI((short)0);
               state.setAttrJ((short)0);

               // With no default code page yet, one is derived from a language id: pendingIndex
               // (set by code 148) is used unless it is -1 or 1033, in which case lastIndex (set
               // by codes 59 and 213) is used, provided it is not also -1 or 1033.
               if ((defaultCodePage & 65535) == 0) {
                  if (state.getPendingIndex() == -1 || state.getPendingIndex() == 1033) {
                     if (state.getLastIndex() != -1 && state.getLastIndex() != 1033)
                        defaultCodePage = CodePageUtil.codePageOf(
                             CodePageUtil.charsetCodeForLanguage(state.getLastIndex()));
                  }
                  else
                     defaultCodePage = CodePageUtil.codePageOf(
                          CodePageUtil.charsetCodeForLanguage(state.getPendingIndex()));
               }

               flushState();
            }
         }
         // On every path through this method, the base decoder, currentFlags and currentAlign are
         // refreshed from the attributes now current.
         super.setCode(state.getAttrF(), state.getAttrG());
         currentFlags = state.getAttrE();
         currentAlign = state.getAttrD();
      }
   }

   /**
    * Handles one command record, chosen by record.getCode(), with record.getValue() as the
    * argument. Codes not listed, and those with empty cases, change nothing.
    */
   private void handleFormulaRecord() {
      int tmpBoundary = 0;
      int position;

      switch (record.getCode()) {
         case 1:
            // Only a flagged record moves state kind 1 to state kind 4.
            if (record.isFlagged() && state.getState() == 1)
               state.setState((byte)4);
            break;
         case 18:
         case 30:
         case 48:
         case 71:
         case 92:
         case 93:
            // These codes set the selected entry's flags from the TransitionTable argument.
            applyRecordFlag();
            break;
         case 34:
            // Sets the entry's charset code and the code page derived from it. Unless the state is
            // locked or the code page is 42, that code page also becomes current, and it becomes
            // the default if none is set yet.
            if (state.getState() == 1 && state.getAttrI() >= 0) {
               entries[state.getAttrI()].code = CodePageUtil.charsetCodeOf(tmpBoundary = record.getValue());
               entries[state.getAttrI()].codePage = CodePageUtil.codePageOf(entries[state.getAttrI()].code);

               if (!state.isLocked() && (entries[state.getAttrI()].codePage & 65535) != 42) {
                  state.setAttrF(entries[state.getAttrI()].codePage);
                  state.setAttrG((byte) 0);

                  if ((defaultCodePage & 65535) == 0)
                     defaultCodePage = state.getAttrF();

                  super.setCode(state.getAttrF(), state.getAttrG());
               }
               // pendingByte takes the entry's code only when the value names a complex charset
               // and pendingByte is not already complex, so the first complex charset seen is
               // kept.
               if (CodePageUtil.isComplexCharsetNumber(tmpBoundary) &&
                    !CodePageUtil.isComplexCharset(state.getPendingByte()))
                  state.setPendingByte(entries[state.getAttrI()].code);
            }
            break;
         case 37:
            state.markCompleted();
            break;
         case 42:
            // Only extra values 0, 1 and 2 are stored; any other value is ignored.
            if (state.getState() == 1 && state.getAttrI() >= 0)
               if ((tmpBoundary = record.getValue()) >= 0 && tmpBoundary <= 2)
                  entries[state.getAttrI()].extra = (byte)tmpBoundary;

            break;
         case 59:
            // Codes 59 and 213 both record lastIndex, and only for ids that FieldNode knows.
            trySetLastIndex(record.getValue(), new FieldNode[] {null});
            break;
         case 70:
            applyValue(record.getValue());
            break;
         case 80:
            // Accepts 0 to 2 and writes only on a change, so currentAlign and the saved state stay
            // untouched when the alignment is already equal.
            if (0 <= (tmpBoundary = record.getValue()) && tmpBoundary <= 2)
               if ((state.getAttrD() & 255) != tmpBoundary) {
                  currentAlign = (byte)tmpBoundary;
                  state.setAttrD((byte)tmpBoundary);
               }
            break;
         case 94:
            applyDefault();
            break;
         case 108:
            applyItalic(record.getValue());
            break;
         case 112:
            // Outside state kind 1 the value selects an existing entry by key. When no entry has
            // that key, the base index is used, and the choice is committed.
            if (state.getState() != 1) {
               short index = findEntry((short)record.getValue());
               if (index == -1)
                  index = state.getBaseIndex();

               commitEntry(index);
            }
            else {
               // Inside state kind 1 the value starts an entry. The previous entry is first
               // finished from outputBuffer; then an existing entry with the same key is reused as
               // it is.
               if (state.getAttrI() >= 0) {
                  entries[state.getAttrI()].mode = outputBuffer.getFlags();
                  if (entries[state.getAttrI()].mode == 0 && entries[state.getAttrI()].code == 10)
                     entries[state.getAttrI()].mode = 3;
               }

               outputBuffer = new OutputBuffer();

               // Keys must fit a non-negative short, which the short casts below rely on.
               if ((position = record.getValue()) >= 0 && position <= 32767) {
                  state.setAttrI(findEntry((short)position));
                  if (state.getAttrI() >= 0)
                     break;

                  // A full table doubles in size, for example from 16 to 32 slots, and the
                  // entryCount entries in use are copied over.
                  if (entryCount == entries.length) {
                     final CharEntry[] tmp = (CharEntry[])IndexConverter.unbox(IndexConverter.createInstance(
                          NumberFormatter.typeOf(CharEntry.class), 2 * entries.length));
                     IndexConverter.copy(IndexConverter.box(entries), IndexConverter.box(tmp), entryCount);
                     entries = tmp;
                  }

                  // If the key matches the one announced by code 279, this new entry becomes the
                  // base index.
                  if (defaultEntryKey == (short)position)
                     state.setBaseIndex(entryCount);

                  state.setAttrI(entryCount++);
                  // A new entry starts with the default code page, charset code 9, and zero flags,
                  // extra and mode.
                  entries[state.getAttrI()].init((short)position, defaultCodePage);
                  entries[state.getAttrI()].key = (short)position;

                  // Keys of 65 or more are not put in the direct table; findEntry reaches them by
                  // scanning.
                  if (entries[state.getAttrI()].key >= charIndexTable.length)
                     break;

                  charIndexTable[entries[state.getAttrI()].key] = state.getAttrI();
               }
            }
            break;
         case 114:
            applyUnderline(record.getValue());
            break;
         case 113:
         case 132:
         case 134:
         case 135:
            break;
         case 133:
            applyAlignment(record.getValue());
            break;
         case 136:
            applyDefault();
            break;
         case 148: {
            FieldNode[] nodes = {null};
            position = record.getValue();
            // pendingIndex is set only for ids that FieldNode knows and whose language maps to a
            // wide charset.
            if (FieldNode.tryGetById((short)position, nodes) &&
                 CodePageUtil.isWideCharset(CodePageUtil.charsetCodeForLanguage((short)position)))
               state.setPendingIndex((short)position);
            break;
         }
         case 163:
            applyAlignment(record.getValue());
            break;
         case 164:
            // The value must be between 1 and 65534, and a locked state ignores it.
            if ((position = record.getValue()) > 0 && position < 65535 && !state.isLocked())
               defaultCodePage = position;
            break;
         case 165:
         case 166:
         case 167:
            break;
         case 168:
            applyWidth(record.getValue());
            break;
         case 169:
            // Resets all per-group attributes to their defaults, then recomputes the code page.
            state.resetAttributes();
            flushState();
            break;
         case 174:
            // A flagged 174 in state kind 0 starts entry collection with no entry selected. It
            // also applies a nonzero default code page unless the state is locked.
            if (record.isFlagged() && state.getState() == 0) {
               state.setState((byte)1);
               state.setAttrI((short)-1);
               if ((defaultCodePage & 65535) != 0 && !state.isLocked())
                  super.setCode(defaultCodePage, (byte)0);
            }
            break;
         case 184:
            applyWidth(record.getValue());
            break;
         case 209:
            // Flagged 209 and 267 switch the state kind to 2 and 3, but only while collecting with
            // an entry selected.
            if (record.isFlagged() && state.getState() == 1)
               if (state.getAttrI() >= 0)
                  state.setState((byte)2);
            break;
         case 213:
            trySetLastIndex(record.getValue(), new FieldNode[] {null});
            break;
         case 221:
            applyDefault();
            break;
         case 222: {
            // Selects an entry by key, falling back to the base index, and commits it.
            short index = findEntry((short)record.getValue());
            if (index == -1)
               index = state.getBaseIndex();

            commitEntry(index);
            break;
         }
         case 237:
         case 280:
            applyValue(record.getValue());
            break;
         case 238:
         case 266:
         case 268:
         case 269:
            break;
         case 239:
            // Accepts values 1 to 65534 only. A code page other than 42 that CodePageGroup cannot
            // resolve is replaced by the default code page.
            if ((position = record.getValue()) > 0 && position < 65535) {
               Encoding[] tmp = {null};

               final boolean undefinedCodePage = (position != 42 &&
                       !CodePageGroup.tryGetEncoding(position, tmp));

               if (undefinedCodePage)
                  position = defaultCodePage & 65535;

               // Unless the state is locked, the code page becomes current. The base decoder is
               // not switched for 42 while entries are being collected.
               if (!state.isLocked()) {
                  state.setAttrF(position);
                  state.setAttrG((byte)0);
                  if (position != 42 || state.getState() != 1)
                     super.setCode(position, (byte)0);
               }

               // While collecting, the selected entry takes this code page and its charset code,
               // and the first code page other than 42 also becomes the default.
               if (state.getState() == 1 && state.getAttrI() >= 0) {
                  entries[state.getAttrI()].codePage = position;
                  entries[state.getAttrI()].code = CodePageUtil.charsetCodeForCodePage(position);

                  if ((defaultCodePage & 65535) == 0 && position != 42)
                     defaultCodePage = position;
                  if (CodePageUtil.isComplexCharset(entries[state.getAttrI()].code) &&
                       !CodePageUtil.isComplexCharset(state.getPendingByte()))
                     state.setPendingByte(entries[state.getAttrI()].code);
               }
            }
            break;
         case 264:
            applyWidth(record.getValue());
            break;
         case 265:
         case 307:
            applyRecordFlag();
            break;
         case 267:
            if (record.isFlagged() && state.getState() == 1)
               if (state.getAttrI() >= 0)
                  state.setState((byte)3);
            break;
         case 270:
            // Only at depth 1, a flagged record fixes code page 65001 and locks the state. After
            // that, codes 34, 164, 174 and 239 and flushState no longer change the current code
            // page.
            if (state.depth == 1) {
               if (record.isFlagged()) {
                  state.setAttrF(65001);
                  state.setAttrG((byte)0);

                  state.setLocked(true);

                  defaultCodePage = 65001;
                  super.setCode(65001, (byte)0);
               }
            }
            break;
         case 279:
            // Records the key as the default even when no entry has it yet; code 112 applies it
            // when such an entry is created.
            if ((position = record.getValue()) >= 0 && position <= 32767) {
               defaultEntryKey = (short)position;
               if ((position = findEntry((short)position)) == -1)
                  break;
               state.setBaseIndex((short)position);
            }
            break;
         case 286:
            applyAlignment(record.getValue());
            break;
         case 290:
            applyUnderline(record.getValue());
            break;
         case 291:
         case 328:
            state.markCompleted();
            break;
         case 306:
            applyItalic(record.getValue());
            break;
         case 311: {
            // If the selector is already the entry index (attrQ 255) or the state is terminal, the
            // entry is committed at once. Otherwise the index is stored in the slot that attrQ
            // names, and attrQ returns to 255 without a flush.
            short index = findEntry((short)record.getValue());
            if (index == -1)
               index = state.getBaseIndex();

            if (state.isTerminal() || state.getAttrQ() == 255)
               commitEntry(index);
            else {
               // Selector 4 accepts only entries with a wide charset code; any other entry falls
               // back to the base index.
               if (state.getAttrQ() == 4 && !CodePageUtil.isWideCharset(getEntryCode(index)))
                  index = state.getBaseIndex();

               state.setSelectedIndex(index);
               state.setAttrQ((short)255);
            }
            break;
         }
         default:
            break;
      }
   }

   /**
    * Stores value only when FieldNode knows it as an id. The holder array receives whatever
    * tryGetById outputs and is then discarded.
    */
   private void trySetLastIndex(int value, FieldNode[] nodes) {
      if (FieldNode.tryGetById((short)value, nodes))
         state.setLastIndex((short)value);
   }

   /**
    * Needs state kind 1 and a selected entry. Code 265 also turns charset code 9 into 10.
    */
   private void applyRecordFlag() {
      if (state.getState() == 1 && state.getAttrI() >= 0) {
         entries[state.getAttrI()].flags = (byte)TransitionTable.entries[record.getCode()].argument;
         if (record.getCode() == 265 && entries[state.getAttrI()].code == 9)
            entries[state.getAttrI()].code = 10;
      }
   }

   /**
    * The upper bound 3276 keeps value*10 inside a short: 3276 gives 32760. Example: 12 sets both
    * attrP and attrN to 120.
    */
   private void applyWidth(int value) {
      if (value >= 0 && value <= 3276) {
         state.setAttrP((short)(value * 10));
         state.setAttrN(state.getAttrP());
      }
   }

   /**
    * Code 163 sets the suffix flag from value. Codes 133 and 286 set the prefix flag, true only
    * for 286, whatever the value. Each call also toggles terminalFlag or invertedFlag, which
    * changes the results of isSecondary and isTerminal.
    */
   private void applyAlignment(int value) {
      if (record.getCode() == 163)
         state.setSuffixFlag(value != 0);
      else
         state.setPrefixFlag(record.getCode() == 286);

      // The secondary branch copies attrL, attrO and flags 8 and 64 into attrI, attrN and flags 4
      // and 32. The primary branch does the same from attrM, attrP and flags 16 and 128. Indices
      // of -1 and widths of 0 are skipped, so the current values stay.
      if (state.isSecondary()) {
         if (state.getAttrL() != -1)
            state.setAttrI(state.getAttrL());
         if (state.getAttrO() != 0)
            state.setAttrN(state.getAttrO());

         state.setFlagFour(state.isFlagEight());
         state.setFlagThirtyTwo(state.isFlagSixtyFour());
      }
      else {
         if (state.getAttrM() != -1)
            state.setAttrI(state.getAttrM());
         if (state.getAttrP() != 0)
            state.setAttrN(state.getAttrP());

         state.setFlagFour(state.isFlagSixteen());
         state.setFlagThirtyTwo(state.isFlagOneTwentyEight());
      }

      flushState();
   }

   /**
    * Sets the selector attrQ from the TransitionTable argument for the code. getSelectedIndex then
    * reads the slot that this new selector names, and a result of -1 leaves attrI unchanged.
    */
   private void applyDefault() {
      state.setAttrQ(TransitionTable.entries[record.getCode()].argument);

      if (state.getSelectedIndex() != -1)
         state.setAttrI(state.getSelectedIndex());
      if (state.getAttrP() != 0)
         state.setAttrN(state.getAttrP());

      state.setFlagFour(state.isFlagSixteen());
      state.setFlagThirtyTwo(state.isFlagOneTwentyEight());
   }

   /**
    * Only ids from 1 to 32767 that FieldNode knows are taken. attrH always takes the id.
    * pendingByte changes only if the language has a charset, and the selected entry's code changes
    * only when that charset byte, read unsigned, is above 20.
    */
   private void applyValue(int value) {
      FieldNode[] nodes = {null};
      if (value > 0 && value <= 32767 && FieldNode.tryGetById(value, nodes)) {
         state.setAttrH((short)value);

         if (!CodePageUtil.hasCharsetForLanguage(value))
            return;
         state.setPendingByte(CodePageUtil.charsetCodeForLanguage(value));

         // A selector of 0 becomes 1 once a language with a charset is seen.
         if (state.getAttrQ() == 0)
            state.setAttrQ((short)1);
         if ((state.getPendingByte() & 255) <= 20 || state.getAttrI() < 0)
            return;

         entries[state.getAttrI()].code = state.getPendingByte();
      }
   }

   /**
    * In non-legacy mode flags 16 and 8 are set together. In legacy mode only one is set: 8 when
    * secondary, 16 otherwise. Flag 4, which isFlagOne reports, always follows value.
    */
   private void applyItalic(int value) {
      if (!state.isLegacy()) {
         state.setFlagSixteen(0 != value);
         state.setFlagEight(0 != value);
      }
      else if (!state.isSecondary())
         state.setFlagSixteen(0 != value);
      else
         state.setFlagEight(0 != value);

      state.setFlagFour(0 != value);
   }

   /**
    * Same pattern as applyItalic, using flags 128 and 64; flag 32, which isFlagSix reports, always
    * follows value.
    */
   private void applyUnderline(int value) {
      if (!state.isLegacy()) {
         state.setFlagOneTwentyEight(0 != value);
         state.setFlagSixtyFour(0 != value);
      }
      else if (!state.isSecondary())
         state.setFlagOneTwentyEight(0 != value);
      else
         state.setFlagSixtyFour(0 != value);

      state.setFlagThirtyTwo(0 != value);
   }

   /**
    * The argument is an entry index. With a selector other than 255 it fills that selector's slot;
    * selector 4 keeps only wide charsets and otherwise uses the base index. It also sets attrL
    * when not in legacy mode, and the selector resets to 255.
    */
   private void commitEntry(int flag) {
      if (state.getAttrQ() != 255) {
         if (state.getAttrQ() == 4 && !CodePageUtil.isWideCharset(getEntryCode((short)flag)))
            flag = state.getBaseIndex();

         state.setSelectedIndex((short)flag);
         if (!state.isLegacy())
            state.setAttrL((short)flag);
         state.setAttrQ((short)255);
      }
      else if (state.isLegacy()) {
         if (state.isSecondary())
            state.setAttrL((short)flag);
         else {
            state.setAttrJ((short)flag);
            if (!CodePageUtil.isWideCharset(getEntryCode((short)flag)))
               state.setAttrM((short)flag);
            else
               state.setAttrK((short)flag);
         }
      }
      else {
         if (CodePageUtil.isComplexCharset(getEntryCode((short)flag)))
            state.setAttrL((short)flag);
         state.setAttrJ((short)flag);

         if (!CodePageUtil.isWideCharset(getEntryCode((short)flag)))
            state.setAttrM((short)flag);
         else
            state.setAttrK((short)flag);
      }
      // Every path ends by making the index attrI and flushing, so the code page follows the
      // chosen entry.
      state.setAttrI((short)flag);

      flushState();
   }

   /**
    * Returns false only when the buffered source has no chunk available. Zero headroom returns
    * true without reading. canInvoke is only passed on to fetch.
    */
   final boolean fillBuffer(boolean canInvoke) {
      int[] offsetHolder = {0};

      // fetch returns the free space and reports through offsetHolder where to write into it.
      final int headroom = fetch(canInvoke, offsetHolder);
      final int readOffset = offsetHolder[0];
      if (headroom == 0)
         return true;

      int bytesFetched;
      boolean isEnd;

      if (bufferedSource != null) {
         byte[][] staging = {null};
         int[] stageOffset = {0};
         int[] stageCount = {0};
         boolean[] eos = {false};

         final boolean hasChunk = bufferedSource.tryGetChunk(staging, stageOffset, stageCount, eos);
         byte[] src = staging[0];
         int srcOffset = stageOffset[0];
         int srcCount = stageCount[0];
         isEnd = eos[0];

         if (!hasChunk)
            return false;
         // Copies at most the headroom and consumes exactly the bytes copied, so the rest of the
         // chunk stays in bufferedSource for a later call. Example: a 500-byte chunk with 200
         // bytes of headroom copies and consumes 200 bytes.
         bytesFetched = MathHelper.min(srcCount, headroom);
         if (bytesFetched != 0) {
            BufferHelper.blockCopy(IndexConverter.box(src), srcOffset,
                 IndexConverter.box(getBuffer()), readOffset, bytesFetched);
            bufferedSource.consume(bytesFetched);
         }
      }
      else {
         // A read of 0 bytes is treated as end of stream; any other count triggers the callback.
         bytesFetched = source.read(getBuffer(), readOffset, headroom);
         if (bytesFetched == 0)
            isEnd = true;
         else {
            isEnd = false;
            callback.notifyDataRead();
         }
      }

      // finish records the bytes added and whether the end was reached, even when nothing was
      // copied.
      finish(bytesFetched, isEnd);
      return true;
   }

   /**
    * Clears the base decoder first, then this decoder's records, entries and state.
    */
   final void resetState() {
      super.resetBase();
      reset();
   }

   /**
    * Computes the active code page from the selected entry. An attrI of -1 means nothing is
    * selected, so the base index is used.
    */
   private void flushState() {
      if (state.getAttrI() == -1)
         state.setAttrI(state.getBaseIndex());

      // Outside state kind 1, the entry's charset code becomes currentFlags and attrE. A default
      // code of 9 is replaced by the charset of language attrH when that byte, read unsigned,
      // exceeds 20. If the replacement equals pendingByte, the entry is also recorded in attrL.
      if (state.getState() != 1) {
         currentFlags = entries[state.getAttrI()].code;
         state.setAttrE(entries[state.getAttrI()].code);

         if (state.getAttrE() == 9 && state.getAttrH() != -1) {
            byte possibleCode = CodePageUtil.charsetCodeForLanguage(state.getAttrH());
            if ((possibleCode & 255) > 20) {
               currentFlags = possibleCode;
               state.setAttrE(possibleCode);
               if (possibleCode == state.getPendingByte())
                  state.setAttrL(state.getAttrI());
            }
         }

         // An entry still on code page 1252 that has a complex charset code is given the code page
         // of that charset.
         if (CodePageUtil.isComplexCharset(state.getAttrE()) &&
              (entries[state.getAttrI()].codePage & 65535) == 1252)
            entries[state.getAttrI()].codePage = CodePageUtil.codePageOf(state.getAttrE());
      }
      // A locked state keeps the code page fixed by code 270.
      if (state.isLocked())
         return;

      // An entry code page of 0 means the default is used with mode 0; otherwise the entry
      // supplies both code page and mode. A masked result of 0 then becomes 1252.
      if ((entries[state.getAttrI()].codePage & 65535) == 0) {
         state.setAttrF(defaultCodePage);
         state.setAttrG((byte)0);
      }
      else {
         state.setAttrF(entries[state.getAttrI()].codePage);
         state.setAttrG(entries[state.getAttrI()].mode);
      }

      if ((state.getAttrF() & 65535) <= 0) {
         state.setAttrF(1252);
         state.setAttrG((byte)0);
      }
      else if ((state.getAttrF() & 65535) == 1255) {
         if (!CodePageUtil.isHebrewLanguage(state.getAttrH()))
            state.setAttrH((short)13);
      }
      else if ((state.getAttrF() & 65535) == 1256) {
         if (!CodePageUtil.isArabicLanguage(state.getAttrH()))
            state.setAttrH((short)1);
      }
      else if ((state.getAttrF() & 65535) == 874 &&
           !CodePageUtil.isThaiLanguage(state.getAttrH()))
         state.setAttrH((short)30);

      // The base decoder is switched unless the state is both legacy and terminal.
      if (!state.isLegacy() || !state.isTerminal())
         super.setCode(state.getAttrF(), state.getAttrG());
   }

   /**
    * Reports bit 4 of the current flags, which applyItalic, applyAlignment and applyDefault set.
    */
   final boolean isFlagOne() {
      return state.isFlagFour();
   }

   /**
    * Returns attrI, the entry index in effect; this differs from DecoderState.getSelectedIndex,
    * which depends on attrQ.
    */
   final short getSelectedIndex() {
      return state.getAttrI();
   }

   /**
    * Reports bit 32, which applyUnderline, applyAlignment and applyDefault set.
    */
   final boolean isFlagSix() {
      return state.isFlagThirtyTwo();
   }

   final short getAttrN() {
      return state.getAttrN();
   }

   final short getAttrH() {
      return state.getAttrH();
   }

   /**
    * Reports bit 1, set through the prefix path of applyAlignment.
    */
   final boolean isFlagTwo() {
      return state.isFlagOne();
   }

   /**
    * Reports bit 2, set through the suffix path of applyAlignment.
    */
   final boolean isFlagThree() {
      return state.isFlagTwo();
   }

   final TextTokenizer getRecordSink() {
      return recordSink;
   }

   // Reads the decimal number that follows the marker, searching from offset 6 up to the first '{'.
   static Integer parseRecordId(String position) {
      // Returns null for null or empty input and for a parsed value of 0.
      int recordId = 0;

      if (StringHelper.isNullOrEmpty(position))
         return null;
      else {
         // The search window ends at the first '{' at or after index 6, or at the end of the
         // string if there is none.
         int j = 6, i = StringHelper.indexOf(position, '{', j);
         if (i == -1)
            i = position.length();

         j = 6;
         // Finds the marker inside that window using comparison mode 4 of StringHelper.
         j = StringHelper.indexOfWithComparison(position,	
            StringDecoder.decode(new byte[] {12, 79, -34, 42, -6, -92, 126}),
         j, i - j, (short)4);

         // Reading starts 7 characters after the marker's start and stops at the first non-digit.
         // Example: the digits 42 give 4*10+2 = 42. A digit run beyond the int range wraps under
         // Java int arithmetic.
         for (i = j + 7; i < position.length() && CharUtil.isDigit(position.charAt(i)); ++i)
            recordId = recordId * 10 + position.charAt(i) - '0';
      }
      return recordId == 0 ? null : recordId;
   }

   /**
    * Encoding record for one key: key, code page, charset code, flags, extra and mode, compared
    * and hashed on all six fields.
    */
   static class CharEntry extends StructBase {
      static {
         // Registers a factory for CharEntry with NumberFormatter; the factory's copy and
         // newInstance both return a fresh empty entry.
         NumberFormatter.register(CharEntry.class, new InstanceFactory() {
            public CharEntry copy() {
               return new CharEntry();
            }

            @Override
            public Object newInstance() {
               return copy();
            }
         } );
      }

      public CharEntry() {
      }

      short key;
      int codePage;
      byte code;
      byte flags;
      byte extra;
      byte mode;

      /**
       * Resets the entry to charset code 9 with the given key and code page. flushState treats
       * code 9 as the value to replace from the language in attrH.
       */
      final void init(short key, int codePage) {
         this.key = key;
         this.codePage = codePage;

         code = 9;
         flags = extra = mode = 0;
      }

      public void copyTo(CharEntry c) {
         c.key = key;
         c.codePage = codePage;
         c.code = code;
         c.flags = flags;
         c.extra = extra;
         c.mode = mode;
      }

      public CharEntry copy() {
         final CharEntry c = new CharEntry();
         copyTo(c);
         return c;
      }

      @Override
      public Object clone() {
         return copy();
      }

      @Override
      public Object Clone() {
         return copy();
      }

      private boolean sameAs(CharEntry c) {
         return c.key == key &&
              c.codePage == codePage &&
              c.code == code &&
              c.flags == flags &&
              c.extra == extra &&
              c.mode == mode;
      }

      /**
       * Combines the same six fields that sameAs compares, so equal entries hash equally.
       */
      @Override
      public int hashCode() {
         final int prime = 31;
         int result = 1;
         result = prime * result + code;
         result = prime * result + codePage;
         result = prime * result + flags;
         result = prime * result + key;
         result = prime * result + extra;
         result = prime * result + mode;
         return result;
      }

      @Override
      public boolean equals(Object obj) {
         assert obj != null;

         if (ObjectHelper.referenceEquals(null, obj))
            return false;
         if (ObjectHelper.referenceEquals(this, obj))
            return true;
         if (!(obj instanceof CharEntry))
            return false;
         final CharEntry c = (CharEntry)obj;
         return sameAs(c);
      }
   }

   /**
    * Attribute state with group nesting. current.index counts how many open levels share current.
    * Each setter that changes a value first calls saveState, which pushes a copy only when more
    * than one level shares it.
    */
   static class DecoderState extends StructBase {
      /**
       * One level's attribute set. index is the share count used by the stack; the other fields
       * hold flags, the state kind, alignment, code page, mode and entry indices.
       */
      static class StateAttributes extends StructBase {
         static {
            NumberFormatter.register(StateAttributes.class, new InstanceFactory() {
               public StateAttributes copy() {
                  return new StateAttributes();
               }

               @Override
               public Object newInstance() {
                  return copy();
               }
            } );
         }

         public StateAttributes() {
         }

         short index;
         short flags;
         byte kind;

         byte attrD;
         byte attrE;
         int attrF;
         byte attrG;

         short attrH;
         short attrI;
         short attrJ;
         short attrK;
         short attrL;
         short attrM;
         short attrN;
         short attrO;
         short attrP;

         short attrQ;

         /**
          * Copies every field, the share count included; pushState lowers the copy's count
          * afterwards.
          */
         public void copyTo(StateAttributes s) {
            s.index = index;
            s.flags = flags;
            s.kind = kind;
            s.attrD = attrD;
            s.attrE = attrE;
            s.attrF = attrF;
            s.attrG = attrG;
            s.attrH = attrH;
            s.attrI = attrI;
            s.attrJ = attrJ;
            s.attrK = attrK;
            s.attrL = attrL;
            s.attrM = attrM;
            s.attrN = attrN;
            s.attrO = attrO;
            s.attrP = attrP;
            s.attrQ = attrQ;
         }

         public StateAttributes copy() {
            final StateAttributes s = new StateAttributes();
            copyTo(s);
            return s;
         }

         @Override
         public Object clone() {
            return copy();
         }

         @Override
         public Object Clone() {
            return copy();
         }

         private boolean sameAs(StateAttributes s) {
            return s.index == index &&
                   s.flags == flags &&
                   s.kind == kind &&
                   s.attrD == attrD &&
                   s.attrE == attrE &&
                   s.attrF == attrF &&
                   s.attrG == attrG &&
                   s.attrH == attrH &&
                   s.attrI == attrI &&
                   s.attrJ == attrJ &&
                   s.attrK == attrK &&
                   s.attrL == attrL &&
                   s.attrM == attrM &&
                   s.attrN == attrN &&
                   s.attrO == attrO &&
                   s.attrP == attrP &&
                   s.attrQ == attrQ;
         }

         @Override
         public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + attrD;
            result = prime * result + attrE;
            result = prime * result + attrF;
            result = prime * result + index;
            result = prime * result + kind;
            result = prime * result + flags;
            result = prime * result + attrI;
            result = prime * result + attrJ;
            result = prime * result + attrL;
            result = prime * result + attrK;
            result = prime * result + attrM;
            result = prime * result + attrN;
            result = prime * result + attrO;
            result = prime * result + attrP;
            result = prime * result + attrH;
            result = prime * result + attrQ;
            result = prime * result + attrG;
            return result;
         }

         @Override
         public boolean equals(Object obj) {
            assert obj != null;

            if (ObjectHelper.referenceEquals(null, obj))
               return false;
            if (ObjectHelper.referenceEquals(this, obj))
               return true;
            if (!(obj instanceof StateAttributes))
               return false;
            final StateAttributes s = (StateAttributes)obj;
            
            return sameAs(s);
         }
      }

      public DecoderState() {
      }

      /**
       * depth counts open groups; restoreState unwinds only while depth is above 1.
       */
      int depth;
      StateAttributes current = new StateAttributes();
      /**
       * Saved attribute sets, allocated with 8 slots on the first push and doubled when full;
       * savedTop is the count in use.
       */
      private StateAttributes[] saved;
      private int savedTop;

      private boolean lockedFlag;

      /**
       * Entry index used when no entry is selected or found.
       */
      private short baseIndex;
      /**
       * Language ids from codes 59/213 and 148, where -1 means unset. resetAttributes seeds attrH
       * from pendingIndex, or from lastIndex when pendingIndex is unset.
       */
      private short lastIndex;
      private short pendingIndex;
      /**
       * applyValue overwrites it with a language's charset; codes 34 and 239 set it only when it
       * is not already complex.
       */
      private byte pendingByte;

      /**
       * completed ends the legacy mode entered through the prefix flag; a set suffix flag keeps
       * legacy mode on regardless.
       */
      private boolean completed;
      private boolean prefixFlag;
      private boolean suffixFlag;
      private boolean invertedFlag;
      private boolean terminalFlag;

      /**
       * Starts at depth 0 with share count 1, state kind 0 and alignment 1, then applies the
       * attribute defaults. The saveState inside resetAttributes pushes nothing because the count
       * is 1.
       */
      final void reset() {
         depth = 0;
         savedTop = 0;
         baseIndex = 0;
         lastIndex = pendingIndex = -1;
         pendingByte = 0;
         lockedFlag = false;

         current.index = 1;
         current.kind = (byte) 0;

         current.attrD = (byte) 1;
         resetAttributes();
      }

      /**
       * Legacy when the suffix flag has ever been set, or when the prefix flag is set and no
       * completion code (37, 291, 328) has arrived.
       */
      final boolean isLegacy() {
         return suffixFlag || prefixFlag && !completed;
      }

      /**
       * Secondary when flag one is set together with flag two or with terminalFlag clear, or when
       * flag two is set with invertedFlag clear.
       */
      final boolean isSecondary() {
         if (isFlagOne() && isFlagTwo() || (isFlagOne() && !terminalFlag))
            return true;
         return (isFlagTwo() && !invertedFlag);
      }

      /**
       * Terminal when either invertedFlag or terminalFlag is set.
       */
      final boolean isTerminal() {
         if (!invertedFlag) return terminalFlag;
         return true;
      }

      final void markCompleted() {
         completed = true;
      }

      /**
       * Each call toggles invertedFlag, so two prefix calls cancel out, while prefixFlag stays
       * true once set.
       */
      final void setPrefixFlag(boolean flag) {
         prefixFlag = true;
         invertedFlag = !invertedFlag;

         setFlagOne(flag);
      }

      /**
       * Mirrors setPrefixFlag, toggling terminalFlag and setting bit 2.
       */
      final void setSuffixFlag(boolean flag) {
         suffixFlag = true;
         terminalFlag = !terminalFlag;

         setFlagTwo(flag);
      }

      final boolean isLocked() {
         return lockedFlag;
      }

      final void setLocked(boolean flag) {
         lockedFlag = flag;
      }

      final short getBaseIndex() {
         return baseIndex;
      }

      final void setBaseIndex(short baseIndex) {
         this.baseIndex = baseIndex;
      }

      final short getLastIndex() {
         return lastIndex;
      }

      final void setLastIndex(short lastIndex) {
         this.lastIndex = lastIndex;
      }

      final short getPendingIndex() {
         return pendingIndex;
      }

      final void setPendingIndex(short pendingIndex) {
         this.pendingIndex = pendingIndex;
      }

      final byte getPendingByte() {
         return pendingByte;
      }

      final void setPendingByte(byte pendingByte) {
         this.pendingByte = pendingByte;
      }

      final byte getState() {
         return current.kind;
      }

      /**
       * As in every setter here, an unchanged value skips saveState, so writing an equal value
       * never pushes onto the stack.
       */
      final void setState(byte state) {
         if (current.kind != state) {
            saveState();
            current.kind = state;
         }
      }

      /**
       * The flags are single bits of current.flags. Bits 1 and 2 come from the prefix and suffix
       * paths, bits 8/16 and 64/128 are the secondary and primary variants, and bits 4 and 32 are
       * the values in effect.
       */
      final boolean isFlagOne() {
         return (current.flags & 1) != 0;
      }

      final void setFlagOne(boolean flag) {
         if (isFlagOne() != flag) {
            saveState();
            // XOR flips the bit, which here equals setting it to flag because the test above shows
            // the two differ.
            current.flags ^= 1;
         }
      }

      final boolean isFlagTwo() {
         return (current.flags & 2) != 0;
      }

      final void setFlagTwo(boolean flag) {
         if (isFlagTwo() != flag) {
            saveState();
            current.flags ^= 2;
         }
      }

      final boolean isFlagFour() {
         return (current.flags & 4) != 0;
      }

      final void setFlagFour(boolean flag) {
         if (isFlagFour() != flag) {
            saveState();
            current.flags ^= 4;
         }
      }

      final boolean isFlagEight() {
         return (current.flags & 8) != 0;
      }

      final void setFlagEight(boolean flag) {
         if (isFlagEight() != flag) {
            saveState();
            current.flags ^= 8;
         }
      }

      final boolean isFlagSixteen() {
         return (current.flags & 16) != 0;
      }

      final void setFlagSixteen(boolean flag) {
         if (isFlagSixteen() != flag) {
            saveState();
            current.flags ^= 16;
         }
      }

      final boolean isFlagThirtyTwo() {
         return (current.flags & 32) != 0;
      }

      final void setFlagThirtyTwo(boolean flag) {
         if (isFlagThirtyTwo() != flag) {
            saveState();
            current.flags ^= 32;
         }
      }

      final boolean isFlagSixtyFour() {
         return (current.flags & 64) != 0;
      }

      final void setFlagSixtyFour(boolean flag) {
         if (isFlagSixtyFour() != flag) {
            saveState();
            current.flags ^= 64;
         }
      }

      final boolean isFlagOneTwentyEight() {
         return (current.flags & 128) != 0;
      }

      final void setFlagOneTwentyEight(boolean flag) {
         if (isFlagOneTwentyEight() != flag) {
            saveState();
            current.flags ^= 128;
         }
      }

      final byte getAttrD() {
         return current.attrD;
      }

      final void setAttrD(byte attrD) {
         if (current.attrD != attrD) {
            saveState();
            current.attrD = attrD;
         }
      }

      final int getAttrF() {
         return current.attrF;
      }

      final void setAttrF(int attrF) {
         if (current.attrF != attrF) {
            saveState();
            current.attrF = attrF;
         }
      }

      final byte getAttrG() {
         return current.attrG;
      }

      final void setAttrG(byte attrG) {
         if (current.attrG != attrG) {
            saveState();
            current.attrG = attrG;
         }
      }

      final byte getAttrE() {
         return current.attrE;
      }

      final void setAttrE(byte attrE) {
         if (current.attrE != attrE) {
            saveState();
            current.attrE = attrE;
         }
      }

      final short getAttrH() {
         return current.attrH;
      }

      final void setAttrH(short attrH) {
         if (current.attrH != attrH) {
            saveState();
            current.attrH = attrH;
         }
      }

      final short getAttrI() {
         return current.attrI;
      }

      final void setAttrI(short attrI) {
         if (current.attrI != attrI) {
            saveState();
            current.attrI = attrI;
         }
      }

      /**
       * attrJ and attrK have no getters; they are read only through getSelectedIndex.
       */
      final void setAttrJ(short attrJ) {
         if (current.attrJ != attrJ) {
            saveState();
            current.attrJ = attrJ;
         }
      }

      final void setAttrK(short attrK) {
         if (current.attrK != attrK) {
            saveState();
            current.attrK = attrK;
         }
      }

      final short getAttrL() {
         return current.attrL;
      }

      final void setAttrL(short attrL) {
         if (current.attrL != attrL) {
            saveState();
            current.attrL = attrL;
         }
      }

      final short getAttrM() {
         return current.attrM;
      }

      final void setAttrM(short attrM) {
         if (current.attrM != attrM) {
            saveState();
            current.attrM = attrM;
         }
      }

      final short getAttrN() {
         return current.attrN;
      }

      final void setAttrN(short attrN) {
         if (current.attrN != attrN) {
            saveState();
            current.attrN = attrN;
         }
      }

      final short getAttrO() {
         return current.attrO;
      }

      final short getAttrP() {
         return current.attrP;
      }

      final void setAttrP(short attrP) {
         if (current.attrP != attrP) {
            saveState();
            current.attrP = attrP;
         }
      }

      final short getAttrQ() {
         return current.attrQ;
      }

      final void setAttrQ(short attrQ) {
         if (current.attrQ != attrQ) {
            saveState();
            current.attrQ = attrQ;
         }
      }

      // The slot read and written depends on attrQ.
      final short getSelectedIndex() {
         // Selectors 255, 4 and 2 name attrI, attrK and attrJ. Any other value, including 1 from
         // applyValue, names attrM.
         if (current.attrQ == 255)
            return current.attrI;
         else if (current.attrQ == 4)
            return current.attrK;
         else if (current.attrQ == 2)
            return current.attrJ;
         return current.attrM;
      }

      /**
       * Writes to the same slot that getSelectedIndex reads, saving state only when the value
       * changes.
       */
      final void setSelectedIndex(short index) {
         if (current.attrQ == 255) {
            if (current.attrI != index) {
               saveState();
               current.attrI = index;
            }
         }
         else if (current.attrQ == 4) {
            if (current.attrK != index) {
               saveState();
               current.attrK = index;
            }
         }
         else if (current.attrQ == 2) {
            if (current.attrJ != index) {
               saveState();
               current.attrJ = index;
            }
         }
         else if (current.attrM != index) {
            saveState();
            current.attrM = index;
         }
      }

      /**
       * Saves first so the outer level keeps its values, then sets the defaults: selector 255,
       * attrI and attrM at baseIndex, attrL, attrJ and attrK unset at -1, attrN 240, code page 0
       * so that flushState falls back to the default, and attrE 9.
       */
      final void resetAttributes() {
         saveState();

         current.flags = 0;
         current.attrQ = 255;
         current.attrI = current.attrM = baseIndex;
         current.attrL = current.attrJ = current.attrK = -1;

         current.attrN = 240;
         current.attrO = 0;
         current.attrP = 0;
         current.attrF = 0;
         current.attrG = 0;

         current.attrH = (pendingIndex != -1) ? pendingIndex : lastIndex;
         current.attrE = 9;
      }

      /**
       * Opening a group makes one more level share current without copying it.
       */
      final void incrementDepth() {
         ++depth;
         ++current.index;
      }

      /**
       * Copy-on-write: a count of 1 means current belongs to the innermost level alone and can be
       * changed in place.
       */
      final void saveState() {
         if (current.index > 1)
            pushState();
      }

      /**
       * Example: two opens give depth 2 and count 3. A change pushes a copy with count 2 and
       * leaves current at count 1. The close then drops the count to 0 and pops the copy back,
       * restoring the outer values with count 2. The outermost open group, at depth 1, is never
       * unwound here.
       */
      final void restoreState() {
         if (depth > 1) {
            --current.index;
            if (current.index == 0 && savedTop != 0)
               saved[--savedTop].copyTo(current);
            --depth;
         }
      }

      // Stores a copy of the current attributes, growing the stack when full.
      private void pushState() {
         if (saved == null || savedTop == saved.length) {
            StateAttributes[] growArray = null;

            if (saved != null) {
               // Doubling copies the savedTop entries in use; for example, 8 slots grow to 16.
               growArray = (StateAttributes[])IndexConverter.unbox(IndexConverter.createInstance(
                    NumberFormatter.typeOf(StateAttributes.class), savedTop * 2));
               IndexConverter.copyRange(
                    IndexConverter.box(saved), 0,
                    IndexConverter.box(growArray), 0, savedTop);
            }
            else
               growArray = (StateAttributes[])IndexConverter.unbox(IndexConverter.createInstance(
                    NumberFormatter.typeOf(StateAttributes.class), 8));

            saved = growArray;
         }
         current.copyTo(saved[savedTop]);
         // The pushed copy keeps the other sharers' count, one less than before, while current now
         // counts only the innermost level.
         --saved[savedTop].index;
         ++savedTop;
         current.index = 1;
      }

      /**
       * Copies the scalar fields and the contents of current, but gives the target the same saved
       * array rather than a copy of it.
       */
      public void copyTo(DecoderState s) {
         s.depth = depth;
         current.copyTo(s.current);
         s.saved = saved;
         s.savedTop = savedTop;

         s.lockedFlag = lockedFlag;

         s.baseIndex = baseIndex;
         s.lastIndex = lastIndex;
         s.pendingIndex = pendingIndex;
         s.pendingByte = pendingByte;

         s.completed = completed;
         s.prefixFlag = prefixFlag;
         s.suffixFlag = suffixFlag;
         s.invertedFlag = invertedFlag;
         s.terminalFlag = terminalFlag;
      }

      public DecoderState copy() {
         final DecoderState s = new DecoderState();
         copyTo(s);
         return s;
      }

      @Override
      public Object clone() {
         return copy();
      }

      @Override
      public Object Clone() {
         return copy();
      }

      /**
       * Compares current and the saved arrays with ObjectHelper.areEqual, and every scalar field
       * directly.
       */
      private boolean sameAs(DecoderState s) {
         return s.depth == depth &&
                ObjectHelper.areEqual(s.current, current) &&
                ObjectHelper.areEqual(s.saved, saved) &&
                s.savedTop == savedTop &&
                s.lockedFlag == lockedFlag &&
                s.baseIndex == baseIndex &&
                s.lastIndex == lastIndex &&
                s.pendingIndex == pendingIndex &&
                s.pendingByte == pendingByte &&
                s.completed == completed &&
                s.prefixFlag == prefixFlag &&
                s.suffixFlag == suffixFlag &&
                s.invertedFlag == invertedFlag &&
                s.terminalFlag == terminalFlag;
      }

      /**
       * Mixes the same state that sameAs compares, using 1231 and 1237 for booleans as
       * Boolean.hashCode does.
       */
      @Override
      public int hashCode() {
         final int prime = 31;
         int result = 1;
         result = prime * result + pendingByte;
         result = prime * result + ((lockedFlag) ? 1231 : 1237);
         result = prime * result + ((current == null) ? 0 : current.hashCode());
         result = prime * result + baseIndex;
         result = prime * result + lastIndex;
         result = prime * result + pendingIndex;
         result = prime * result + ((prefixFlag) ? 1231 : 1237);
         result = prime * result + ((suffixFlag) ? 1231 : 1237);
         result = prime * result + ((completed) ? 1231 : 1237);
         result = prime * result + ((invertedFlag) ? 1231 : 1237);
         result = prime * result + ((terminalFlag) ? 1231 : 1237);
         result = prime * result + depth;
         result = prime * result + Arrays.hashCode(saved);
         result = prime * result + savedTop;
         return result;
      }

      @Override
      public boolean equals(Object obj) {
         assert obj != null;

         if (ObjectHelper.referenceEquals(null, obj))
            return false;
         if (ObjectHelper.referenceEquals(this, obj))
            return true;
         if (!(obj instanceof DecoderState))
            return false;
         final DecoderState s = (DecoderState)obj;
         
         return sameAs(s);
      }
   }
}
