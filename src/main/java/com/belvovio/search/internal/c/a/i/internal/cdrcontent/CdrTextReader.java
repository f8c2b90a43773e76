/*
 * Reads the text records of container objects from a binary stream, turns them into text blocks on
 * the container's nodes, and adds the container to the document's text containers. readRecord
 * picks a layout by the context's version. Versions 500–599 go to readTextBlock, 600–699 to
 * readPathObject, 1600 and up to readTextObjectRecords, and 700–1599 are parsed inline. Lower
 * versions and records that are not containers are ignored. Every path builds per-character styles
 * from copies of document styles, collects flag bytes and text bytes, and groups them into runs,
 * mostly through decodeTextRuns. When a container has several nodes, assignTextRuns spreads
 * paragraphs across them and carries the current node and text size from one paragraph to the
 * next.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.thirdparty.graphics.imaging.coreexceptions.CoreException;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrContainer;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrColorRef;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrEmbeddedData;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrFill;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrOutline;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrStyledObject;
import com.belvovio.search.internal.fileformats.cdr.types.CdrColor;
import com.belvovio.search.internal.fileformats.cdr.types.CdrPoint;
import com.belvovio.search.internal.thirdparty.graphics.imaging.imageloadoptions.ImageLoadOptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.buffers.ByteWriter;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.buffers.CdrCharFlags;
import com.belvovio.search.internal.cdr.geometry.CdrFontUtils;
import com.belvovio.search.internal.cdr.geometry.ShapeGeometry;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.cdrtext.CdrEmbeddedImage;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.cdrtext.CdrObjectNode;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.cdrtext.CdrStreamRef;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.cdrtext.CdrTextBlock;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.cdrtext.CdrTextRun;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.cdrtext.CdrTextRuns;
import com.belvovio.search.internal.color.ColorConverter;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.streams.CdrMemoryStream;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.styles.CdrStyleSheet;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.typing.TypeUtils;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.io.Stream;

/**
 * Holds no fields. All parsing state lives in locals, the context and the container passed in, and
 * every helper is static.
 */
public class CdrTextReader extends RecordReader {
   /**
    * Reads one container's text from the record body. The null check skips records that safeCast
    * does not turn into a CdrContainer.
    */
   @Override
   protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord record, int recordLength) {
      CdrContainer container = TypeUtils.safeCast(record, CdrContainer.class);
      if (container != null) {
         Stream stream = reader.getStream();
         // startPosition marks the start of the record body. remainingFrom later uses it with
         // recordLength to bound character and text reads to this record.
         long startPosition = reader.getStream().getPosition();
         if (context.getVersion() >= 500) {
            if (context.getVersion() < 600) {
               readTextBlock(reader, context, container);
            } else if (context.getVersion() < 700) {
               readPathObject(reader, context, container);
            } else if (context.getVersion() >= 1600) {
               readTextObjectRecords(reader, context, container, startPosition);
            } else {
               // This layout registers the container before parsing, so the container stays in the
               // document's text containers even when the paragraph loop returns early or a read
               // throws part way.
               context.getDocument().getTextContainers().add(container);
               if (context.getVersion() >= 1500) {
                  // From version 1500 this header is one byte longer: 37 bytes are skipped instead
                  // of 36.
                  stream.seek(37L, 1);
               } else {
                  stream.seek(36L, 1);
               }

               // frameCount is the number of frame entries. Below version 800, a non-zero count is
               // followed by 32 extra bytes that are skipped.
               int frameCount = reader.readInt();
               if (frameCount != 0 && context.getVersion() < 800) {
                  reader.getStream().seek(32L, 1);
               }

               if (context.getVersion() < 800) {
                  stream.seek(4L, 1);
               }

               // frameId names the fallback node that is created later when the container still
               // has no nodes.
               int frameId = reader.readInt();
               stream.seek(48L, 1);
               // From version 800 an int says whether a 32-byte block follows, and from 1300 that
               // block is 8 bytes longer.
               if (context.getVersion() >= 800) {
                  int hasExtraData = reader.readInt();
                  if (hasExtraData != 0) {
                     stream.seek(32L, 1);
                     if (context.getVersion() >= 1300) {
                        stream.seek(8L, 1);
                     }
                  }
               }

               if (context.getVersion() >= 1500) {
                  stream.seek(12L, 1);
               }

               // A non-zero int here means the frame list and paragraph count are not read, so
               // paragraphCount stays 1 and frameFlags stays 0.
               boolean isSimpleText = reader.readInt() != 0;
               int frameFlags = 0;
               int paragraphCount = 1;
               if (!isSimpleText) {
                  // From version 1300 the reader moves back 72 bytes (version 1500) or 60 bytes
                  // (other versions). It then reads frameCount frame entries, and each one adds a
                  // node with its own id, size and flag byte. The skip widths inside each entry
                  // depend on the version.
                  if (context.getVersion() >= 1300) {
                     if (context.getVersion() == 1500) {
                        reader.getStream().seek(-72L, 1);
                     } else {
                        reader.getStream().seek(-60L, 1);
                     }

                     for (int frameIndex = 0; frameIndex < frameCount; ++frameIndex) {
                        int nodeId = reader.readInt();
                        if (context.getVersion() == 1500) {
                           reader.getStream().seek(74L, 1);
                        } else {
                           reader.getStream().seek(62L, 1);
                        }

                        CdrPoint frameSize = new CdrPoint();
                        frameSize.setX(reader.readCoordinate(context.getCoordinateFormat()));
                        reader.getStream().seek(4L, 1);
                        // The height is stored as an absolute value, so a negative coordinate
                        // still gives a positive frame height when fitText measures against it.
                        frameSize.setY(Math.abs(reader.readCoordinate(context.getCoordinateFormat())));
                        reader.getStream().seek(4L, 1);
                        // frameFlags is overwritten for each frame, so after the loop it holds the
                        // last frame's flags. It is only used if a fallback node has to be made.
                        frameFlags = reader.readByte() & 255;
                        if (context.getVersion() == 1300) {
                           reader.getStream().seek(7L, 1);
                        } else if (context.getVersion() == 1400) {
                           reader.getStream().seek(9L, 1);
                        } else if (context.getVersion() == 1500) {
                           reader.getStream().seek(9L, 1);
                        }

                        container.addNode(new CdrObjectNode(nodeId, frameSize, frameFlags));
                     }
                  } else {
                     // Below version 1300 no nodes are added here. The flag byte sits after a run
                     // of skipped bytes that depends on the version: 4 more from 800, 2 more above
                     // 800, 2 more from 1400, then a fixed 14.
                     if (context.getVersion() >= 800) {
                        reader.getStream().seek(4L, 1);
                     }

                     if (context.getVersion() > 800) {
                        reader.getStream().seek(2L, 1);
                     }

                     if (context.getVersion() >= 1400) {
                        reader.getStream().seek(2L, 1);
                     }

                     reader.getStream().seek(14L, 1);
                     frameFlags = reader.getStream().readByte();
                     reader.getStream().seek(9L, 1);
                     if (context.getVersion() < 800) {
                        reader.getStream().seek(8L, 1);
                     }
                  }

                  paragraphCount = reader.readInt();
               }

               CdrPoint textSize = new CdrPoint();
               // These single-element arrays let assignTextRuns hand back the node index and text
               // size, so the next paragraph keeps filling the node where the previous one
               // stopped.
               int[] nodeIndex = new int[]{0};
               CdrPoint[] sizeHolder = new CdrPoint[]{null};

               for (int paragraphIndex = 0; paragraphIndex < paragraphCount; ++paragraphIndex) {
                  // A paragraph needs at least 14 bytes. With fewer left, the remaining paragraphs
                  // are dropped without an error.
                  if (reader.remaining() < 14L) {
                     break;
                  }

                  int styleId = reader.readInt();
                  // From version 1300, simple-text records carry one extra byte before the
                  // one-byte skip that all records share.
                  if (context.getVersion() >= 1300 && isSimpleText) {
                     stream.seek(1L, 1);
                  }

                  stream.seek(1L, 1);
                  int styleCount = reader.readInt();
                  CdrStyledObject[] styles = new CdrStyledObject[styleCount];
                  // baseStyle is already a private copy from lookupObject, and each style entry
                  // takes a further copy. Changes to one entry therefore never show in another.
                  CdrStyledObject baseStyle = lookupObject(styleId, context);

                  for (int styleIndex = 0; styleIndex < styleCount && reader.remaining() >= 3L; ++styleIndex) {
                     // The first two bytes of each entry are read and discarded. flags decides
                     // which optional fields follow, and extraFlags is present only from version
                     // 800.
                     reader.readByte();
                     reader.readByte();
                     byte flags = reader.readByte();
                     byte extraFlags = 0;
                     if (context.getVersion() >= 800) {
                        extraFlags = reader.readByte();
                     }

                     CdrStyledObject style = baseStyle.copy();
                     // Each flag bit adds a field, in bit order: 1 font id and charset, 2 four
                     // skipped bytes, 4 font size, 8, 16 and 32 four skipped bytes each, 64 fill
                     // id, 128 outline id. The byte is sign-extended, but masking still works: a
                     // flags byte of 0x80 becomes -128, and -128 & 128 is 128.
                     if (((short)flags & 1) != 0) {
                        short fontId = reader.readShort();
                        CdrObjectTable fonts = context.getDocument().getFonts();
                        // An unknown font id leaves the font name as copied, but the charset short
                        // is still read so the stream stays aligned. A non-zero charset overrides
                        // the font's charset.
                        if (fonts.containsKey(fontId)) {
                           CdrColorRef font = (CdrColorRef)fonts.get(fontId);
                           style.setFontName(font.getFontName());
                           style.setCharset(font.getCharset());
                        }

                        short charset = reader.readShort();
                        if (charset != 0) {
                           style.setCharset(charset);
                        }
                     }

                     if (((short)flags & 2) != 0) {
                        stream.seek(4L, 1);
                     }

                     if (((short)flags & 4) != 0) {
                        style.setFontSize(reader.readCoordinate(context.getCoordinateFormat()));
                     }

                     if (((short)flags & 8) != 0) {
                        stream.seek(4L, 1);
                     }

                     if (((short)flags & 16) != 0) {
                        stream.seek(4L, 1);
                     }

                     if (((short)flags & 32) != 0) {
                        stream.seek(4L, 1);
                     }

                     if (((short)flags & 64) != 0) {
                        int fillId = reader.readInt();
                        // A fill or outline id that is not in the document tables leaves the
                        // copied value in place. From version 1300 a fill id is followed by 48
                        // more bytes.
                        if (context.getDocument().getFills().containsKey(fillId)) {
                           style.setFill((CdrFill)context.getDocument().getFills().get(fillId));
                        }

                        if (context.getVersion() >= 1300) {
                           stream.seek(48L, 1);
                        }
                     }

                     if (((short)flags & 128) != 0) {
                        int outlineId = reader.readInt();
                        if (context.getDocument().getOutlines().containsKey(outlineId)) {
                           style.setOutline((CdrOutline)context.getDocument().getOutlines().get(outlineId));
                        }
                     }

                     // From version 1300, extraFlags bit 8 marks a counted block that is skipped
                     // as twice its count in bytes. For example, a count of 5 skips 10 bytes, and
                     // a count of zero or less skips nothing. Older versions skip a fixed 4 bytes.
                     if (((short)extraFlags & 8) != 0) {
                        if (context.getVersion() >= 1300) {
                           int skipLength = reader.readInt();
                           if (skipLength > 0) {
                              stream.seek((long)skipLength * 2L, 1);
                           }
                        } else {
                           stream.seek(4L, 1);
                        }
                     }

                     // extraFlags bit 32 adds a presence byte. A non-zero value means 52 more
                     // bytes follow and are skipped.
                     if (((short)extraFlags & 32) != 0) {
                        byte hasExtraBlock = reader.readByte();
                        if ((short)hasExtraBlock != 0) {
                           stream.seek(52L, 1);
                        }
                     }

                     styles[styleIndex] = style;
                  }

                  // Below version 1200, charCount doubles as the text byte length. From 1200 each
                  // entry is 8 bytes and the byte length is stored after the entries.
                  int charCount = reader.readInt();
                  int textLength = charCount;
                  int entrySize = 4;
                  if (context.getVersion() >= 1200) {
                     entrySize = 8;
                  }

                  long available = reader.remainingFrom(startPosition, recordLength);
                  // The count is capped at what fits in the bytes reported by remainingFrom. For
                  // example, 100 bytes with 8-byte entries allow at most 12 entries. A negative
                  // count is capped the same way.
                  if (charCount < 0 || (long)charCount > available / (long)entrySize) {
                     charCount = (int)(available / (long)entrySize);
                  }

                  byte[] charFlags = new byte[charCount];

                  for (int charIndex = 0; charIndex < charCount; ++charIndex) {
                     long lowBit;
                     long entry;
                     // From version 1200 only the low 32 bits of each 8-byte entry are kept, so
                     // both entry sizes feed the same flag extraction.
                     if (context.getVersion() >= 1200) {
                        entry = reader.readLong() & 4294967295L;
                     } else {
                        entry = (long)reader.readInt();
                     }

                     // The character flags are taken from bit 0 and the bits from 16 upwards.
                     lowBit = entry & 1L;
                     // Example: entry 0x00030001 gives 3 after the shift, and or-ing in low bit 1
                     // leaves 3, an odd value that decodeTextRuns reads as two-byte text. Entry
                     // 0x00020000 gives 2, which is read with the default encoding.
                     long flagBits = entry >> 16;
                     flagBits |= lowBit;
                     charFlags[charIndex] = (byte)((int)flagBits);
                  }

                  if (context.getVersion() >= 1200) {
                     textLength = reader.readInt();
                  }

                  available = reader.remainingFrom(startPosition, recordLength);
                  // A text length that is negative or beyond the record bound throws only when
                  // load options exist with recovery mode 0. Otherwise, including when there are
                  // no load options, the length is cut to the available bytes.
                  if ((long)textLength > available || textLength < 0) {
                     ImageLoadOptions loadOptions = context.getLoadOptions();
                     if (loadOptions != null && loadOptions.getDataRecoveryMode() == 0) {
                        throw new CoreException("Read bytes count is not equal to actual bytes count.");
                     }

                     textLength = (int)available;
                  }

                  // This keeps the array length non-negative even when the available count taken
                  // above was itself negative.
                  if (textLength < 0) {
                     textLength = 0;
                  }

                  byte[] textBytes = new byte[textLength];
                  reader.read(textBytes, 0, textLength);
                  CdrTextRuns runs = decodeTextRuns(textBytes, charFlags);
                  // One byte after the text is skipped before the next paragraph starts.
                  stream.seek(1L, 1);
                  ObjectList nodes = container.getNodes();
                  // With zero or one node, every paragraph becomes its own block on node 0. If the
                  // container has no node yet, one is first created with frameId, zero size and
                  // frameFlags.
                  if (nodes.size() <= 1) {
                     CdrTextBlock block = new CdrTextBlock();
                     block.setStyleId(styleId);
                     block.setStyles(styles);
                     block.setRuns(runs);
                     if (nodes.size() == 0) {
                        container.addNode(new CdrObjectNode(frameId, new CdrPoint(), frameFlags));
                     }

                     ((CdrObjectNode)nodes.get_Item(0)).addBlock(block);
                  } else {
                     // With several nodes the paragraph is laid out across them. When the nodes
                     // run out, the whole record stops here and later paragraphs stay unread.
                     sizeHolder[0] = textSize;
                     boolean completed = assignTextRuns(runs, container, styles, styleId, sizeHolder, nodeIndex);
                     textSize = sizeHolder[0];
                     if (!completed) {
                        return;
                     }
                  }
               }
            }
         }
      }
   }

   // Spreads the text over the container's nodes, moving on to the next node once the current one is full.
   private static boolean assignTextRuns(CdrTextRuns runs, CdrContainer container, CdrStyledObject[] styles, int styleId, CdrPoint[] textSize, int[] nodeIndex) {
      // The paragraph is flattened into one string, so per-run flags are lost and every block
      // created holds a single run with flags 0. Only styles[0] is used for measuring, so the
      // array needs at least one entry. textSize[0] must be non-null. Its X is reset for each
      // paragraph, while its Y carries over from earlier paragraphs on the same node.
      String text = runs.toString();
      String remaining = text;
      CdrStyledObject style = styles[0];
      boolean done = false;
      textSize[0].setX(0.0D);
      CdrObjectNode node = (CdrObjectNode)container.getNodes().get_Item(nodeIndex[0]);

      while (!done) {
         // fitText measures the remaining text against the current node's size using textSize,
         // whose Y is checked against the node height below. The fitted prefix becomes one block
         // on that node.
         int fittedLength = ShapeGeometry.fitText(remaining, style, node.getSize(), textSize);
         CdrTextRuns nodeRuns = new CdrTextRuns();
         nodeRuns.addItem(new CdrTextRun(text.substring(0, fittedLength), 0));
         CdrTextBlock block = new CdrTextBlock();
         block.setStyleId(styleId);
         block.setStyles(styles);
         block.setRuns(nodeRuns);
         node.addBlock(block);
         if (!remaining.isEmpty()) {
            // remaining drops the fitted prefix. For example, 30 characters with 12 fitting leave
            // 18, and text restarts from those 18 on the next node.
            remaining = StringHelper.substring(text, fittedLength);
         }

         // The loop moves to the next node when text is left or the node's height is used up. It
         // returns false when there is no next node, which also happens when the text fit but
         // filled the last node's height.
         if (remaining.length() > 0 || textSize[0].getY() >= node.getSize().getY()) {
            if (nodeIndex[0] + 1 >= container.getNodes().size()) {
               return false;
            }

            nodeIndex[0]++;
            text = remaining;
            textSize[0] = new CdrPoint();
            node = (CdrObjectNode)container.getNodes().get_Item(nodeIndex[0]);
         }

         // Once all text is placed the loop ends. The true result lets the caller read the next
         // paragraph, and nodeIndex[0] stays on the last node used.
         done = remaining.length() == 0;
      }

      return true;
   }

   /**
    * Reads the layout for version 1600 and up. A frame table creates one node per frame, then
    * paragraphs follow whose styles are style-sheet texts parsed by readCharacterStyle, with
    * optional embedded images. The container is registered only after the paragraph loop, and this
    * happens even when the loop stops early.
    */
   private static void readTextObjectRecords(StreamReader reader, CdrReadContext context, CdrContainer container, long startPosition) {
      // textMode decides two things: frames carry a size when it is 0, and each paragraph header
      // has an extra byte when it is non-zero.
      int textMode = reader.readInt();
      Stream stream = reader.getStream();
      stream.seek(37L, 1);
      int frameCount = reader.readInt();
      int frameId = 0;
      int version = context.getVersion();

      for (int frameIndex = 0; frameIndex < frameCount; ++frameIndex) {
         frameId = reader.readInt();
         // Nodes start with zero size. Only textMode 0 fills in a real size below.
         CdrObjectNode node = new CdrObjectNode(frameId, new CdrPoint(0.0D, 0.0D), 0);
         container.addNode(node);
         stream.seek(48L, 1);
         int transformKind = reader.readInt();
         // transformKind 1 means twelve 4-byte values follow, all skipped. Any other value means 8
         // bytes follow.
         if (transformKind == 1) {
            stream.seek(4L, 1);
            stream.seek(4L, 1);
            stream.seek(4L, 1);
            stream.seek(4L, 1);
            stream.seek(4L, 1);
            stream.seek(4L, 1);
            stream.seek(4L, 1);
            stream.seek(4L, 1);
            stream.seek(4L, 1);
            stream.seek(4L, 1);
            stream.seek(4L, 1);
            stream.seek(4L, 1);
         } else {
            stream.seek(8L, 1);
         }

         if (textMode == 0) {
            stream.seek(4L, 1);
            // The first coordinate is the height, taken as an absolute value, and the second is
            // the width. Both are narrowed to float before they are stored as the node size.
            float height = MathUtil.abs(CdrFontUtils.toSingle(reader.readCoordinate(context.getCoordinateFormat())));
            stream.seek(4L, 1);
            float width = CdrFontUtils.toSingle(reader.readCoordinate(context.getCoordinateFormat()));
            CdrPoint size = new CdrPoint((double)width, (double)height);
            node.setSize(size);
            // The trailing counted block is skipped as plain bytes above version 1600 and as twice
            // its count at exactly 1600.
            int skipLength = reader.readInt();
            if (version > 1600) {
               stream.seek((long)skipLength, 1);
            } else {
               stream.seek((long)skipLength * 2L, 1);
            }
         }
      }

      // paragraphCount comes after all frames. The holders below carry the current node and text
      // size from one paragraph into the next.
      int paragraphCount = reader.readInt();
      CdrPoint textSize = new CdrPoint();
      int[] nodeIndex = new int[]{0};
      CdrPoint[] sizeHolder = new CdrPoint[]{null};

      for (int paragraphIndex = 0; paragraphIndex < paragraphCount; ++paragraphIndex) {
         int styleId = reader.readInt();
         stream.seek(1L, 1);
         if (textMode != 0) {
            stream.seek(1L, 1);
         }

         // Below version 1700 the style length counts two-byte units, so it is doubled. From 1700
         // a length of 4 means 60 bytes are skipped and the real length is read after them.
         int styleLength = reader.readInt();
         if (version < 1700) {
            styleLength *= 2;
         } else if (styleLength == 4) {
            stream.seek(60L, 1);
            styleLength = reader.readInt();
         }

         // The paragraph style starts as a copy of the document style for styleId and is then
         // overlaid with the style text. Each character style starts as a further copy of this
         // result.
         CdrStyledObject style = lookupObject(styleId, context);
         readCharacterStyle(reader, context, styleLength, style);
         // The count is read unsigned, so a stored -1 becomes 4294967295. If fewer than 8 bytes
         // per entry remain, the paragraph loop ends and later paragraphs are dropped.
         long charStyleCount = (long)reader.readInt() & 4294967295L;
         long consumed = stream.getPosition() - startPosition;
         long required = charStyleCount * 8L;
         if (reader.remaining() < required) {
            break;
         }

         ObjectList charStyles = new ObjectList<>();
         ObjectList images = new ObjectList<>();

         // Entries are read only while at least 17 bytes remain. charStyles gets one entry per
         // entry read, so its indexes match charStyleIndex.
         for (int charStyleIndex = 0; charStyleIndex < (charStyleCount & 4294967295L) && reader.remaining() >= 17L; ++charStyleIndex) {
            charStyles.addItem(style.copy());
            stream.seek(2L, 1);
            short styleFlags = reader.readShort();
            short recordType = reader.readShort();
            // A recordType with bit 4 set carries an embedded object followed by a counted block.
            // Type 6 holds inline image data, and type 22 refers to a sub-stream by id.
            if ((recordType & 4) != 0) {
               if (recordType == 6) {
                  reader.getStream().seek(16L, 1);
                  CdrEmbeddedData embeddedData = new CdrEmbeddedData();

                  try {
                     // The embedded data is rendered into a new stream that is kept in images. The
                     // parsed data object is always disposed in finally, also when rendering
                     // throws.
                     EmbeddedDataReader.read(reader, embeddedData, false);
                     Stream imageStream = CdrFontUtils.renderToStream(embeddedData, null, MemoryScope.rootScope, context.getColorProfile(), 1.0F);
                     imageStream.setPosition(0L);
                     images.addItem(new CdrEmbeddedImage(imageStream, embeddedData.getWidth(), embeddedData.getHeight()));
                  } finally {
                     embeddedData.dispose();
                  }
               }

               if (recordType == 22) {
                  reader.getStream().seek(2L, 1);
                  int streamId = reader.readInt();

                  try {
                     // A RuntimeException while opening or converting the sub-stream drops only
                     // this image. The source stream and the stream reference are disposed either
                     // way, while the converted memory stream stays with the image.
                     CdrStreamRef streamRef = reader.readSubStream(streamId);

                     try {
                        Stream sourceStream = CdrFontUtils.openStream(streamRef);

                        try {
                           CdrMemoryStream imageStream = new CdrMemoryStream();
                           ImageSize imageSize = CdrFontUtils.convertImage(sourceStream, imageStream).getSize();
                           imageStream.setPosition(0L);
                           images.addItem(new CdrEmbeddedImage(imageStream, imageSize.getWidth(), imageSize.getHeight()));
                        } finally {
                           if (sourceStream != null) {
                              sourceStream.dispose();
                           }

                        }
                     } finally {
                        streamRef.dispose();
                     }
                  } catch (RuntimeException ignored) {
                     // An embedded image that cannot be read is skipped.
                  }
               }

               // Both image record types end with a counted block, skipped as twice its count in
               // bytes.
               stream.seek((long)(reader.readInt() * 2), 1);
            } else if (styleFlags == 16383 && recordType == 17 && context.getVersion() >= 2200) {
               stream.seek((long)reader.readInt(), 1);
            }

            // A style text follows when styleFlags is non-zero or bit 4 of recordType is set. It
            // overlays only this character's copy, and below version 1700 its length is doubled.
            if (styleFlags != 0 || (recordType & 4) != 0) {
               int charStyleLength = reader.readInt();
               if (version < 1700) {
                  charStyleLength *= 2;
               }

               readCharacterStyle(reader, context, charStyleLength, (CdrStyledObject)charStyles.get_Item(charStyleIndex));
            }
         }

         // Character entries are 8 bytes each, so the count is capped at remaining / 8, and a
         // negative count reads none. Only the low 32 bits of each entry feed the flag extraction,
         // the same as in the 700–1599 layout.
         int charCount = reader.readInt();
         int clampedCount = charCount;
         if ((long)charCount > reader.remaining() / 8L) {
            clampedCount = (int)(reader.remaining() / 8L);
         }

         if (charCount < 0) {
            clampedCount = 0;
         }

         byte[] charFlags = new byte[clampedCount];

         for (int charIndex = 0; charIndex < clampedCount; ++charIndex) {
            long entry = reader.readLong() & 4294967295L;
            long lowBit = entry & 1L;
            long flagBits = entry >> 16;
            flagBits |= lowBit;
            charFlags[charIndex] = (byte)((int)flagBits);
         }

         // Unlike the 700–1599 path, a bad text length always throws here, whatever the recovery
         // mode. A read that returns fewer bytes also throws.
         int textLength = reader.readInt();
         if (textLength < 0 || (long)textLength > reader.remaining()) {
            throw new CoreException("Read bytes count is not equal to actual bytes count.");
         }

         byte[] textBytes = new byte[textLength];
         if ((long)reader.read(textBytes, 0, textLength) != (long)textLength) {
            throw new CoreException("Read bytes count is not equal to actual bytes count.");
         }

         stream.seek(1L, 1);
         CdrTextRuns runs = decodeTextRuns(textBytes, charFlags);
         // Runs starting with '?' stand for the embedded images.
         CdrCharFlags imagePositions = new CdrCharFlags();
         // Positions are run indexes, not character offsets. They are collected only when at least
         // one image was read.
         if (images.size() > 0) {
            for (int runIndex = 0; runIndex < runs.size(); ++runIndex) {
               if (!StringHelper.isNullOrEmpty(runs.get_Item(runIndex).getText()) && runs.get_Item(runIndex).getText().charAt(0) == '?') {
                  imagePositions.add(runIndex);
               }
            }
         }

         ObjectList nodes = container.getNodes();
         // With zero or one node, the paragraph goes to node 0 as one block with its character
         // styles, images and image positions. With several nodes only the text and styles are
         // spread by assignTextRuns, which receives style.getId() instead of styleId. Running out
         // of nodes ends the paragraph loop.
         if (nodes.size() <= 1) {
            CdrTextBlock block = new CdrTextBlock();
            block.setStyleId(styleId);
            block.setRuns(runs);
            block.setStyles((CdrStyledObject[])charStyles.toArray(new CdrStyledObject[0]));
            block.setImages(images);
            block.setImagePositions(imagePositions);
            if (nodes.isEmpty()) {
               container.addNode(new CdrObjectNode(frameId, new CdrPoint(), 0));
            }

            ((CdrObjectNode)nodes.get_Item(0)).addBlock(block);
         } else {
            sizeHolder[0] = textSize;
            boolean completed = assignTextRuns(runs, container, (CdrStyledObject[])charStyles.toArray(new CdrStyledObject[0]), style.getId(), sizeHolder, nodeIndex);
            textSize = sizeHolder[0];
            if (!completed) {
               break;
            }
         }
      }

      context.getDocument().getTextContainers().add(container);
   }

   /**
    * Overlays a style with values from a style-sheet text of up to length bytes. The length is cut
    * to the bytes remaining and, below version 1700, kept even so a two-byte character is not
    * split: 7 remaining bytes give 6. A negative length reads nothing, and when no bytes are read
    * the style is left unchanged.
    */
   private static void readCharacterStyle(StreamReader reader, CdrReadContext context, int length, CdrStyledObject style) {
      if ((long)length > reader.remaining()) {
         length = (int)reader.remaining();
         if (context.getVersion() < 1700 && (length & 1) != 0) {
            --length;
         }
      }

      if (length < 0) {
         length = 0;
      }

      byte[] data = new byte[length];
      if ((long)reader.read(data, 0, length) != 0L) {
         String styleText;
         // Below version 1700 the text is decoded with the Unicode encoding, and from 1700 as
         // UTF-8.
         if (context.getVersion() < 1700) {
            styleText = Encoding.getUnicode().getString(data);
         } else {
            styleText = Encoding.getUtf8().getString(data);
         }

         CdrStyleSheet sheet = new CdrStyleSheet(styleText);
         // A missing outline or fill is created before any key is checked, so once a sheet is
         // parsed both are always set, even when the sheet has no character keys.
         if (style.getOutline() == null) {
            style.setOutline(new CdrOutline());
         }

         if (style.getFill() == null) {
            style.setFill(new CdrFill());
         }

         // All settings sit under the character key. Without it, nothing beyond the empty outline
         // and fill is added.
         if (sheet.hasKey("character")) {
            if (sheet.hasKey("character.latin")) {
               style.setFontName(sheet.getValue("character.latin.font"));
               short charset = (short)CdrFontUtils.parseInt(sheet.getValue("character.latin.charset"), 0);
               style.setCharset(charset);
               // Sizes are stored in units of 1/254000 and divided down. For example, a stored
               // size of 2540000 becomes 10.0.
               float fontSize = CdrFontUtils.toSingle(CdrFontUtils.parseInt(sheet.getValue("character.latin.size"), 0) / 254000.0D);
               style.setFontSize(fontSize);
               int weight = CdrFontUtils.parseInt(sheet.getValue("character.latin.weight"), 0);
               style.setFontWeight(weight);
            }

            if (sheet.hasKey("character.outline")) {
               CdrOutline outline = style.getOutline();
               outline.setLineType((short)0);
               // The outline width uses the same 254000 divisor. A null parsed color is replaced
               // by a new CdrColor before its ARGB value is computed with the document color
               // profile.
               double width = (double)CdrFontUtils.parseInt(sheet.getValue("character.outline.width"), 0) / 254000.0D;
               outline.setWidth(width);
               CdrColor outlineColor = ColorConverter.parseColor(sheet.getValue("character.outline.color"));
               outline.setColor(outlineColor);
               if (style.getOutline().getColor() == null) {
                  style.getOutline().setColor(new CdrColor());
               }

               int outlineArgb = ColorConverter.toArgbColor(outline.getColor(), context.getColorProfile());
               outline.getColor().setBlue(outlineArgb);
            }

            if (sheet.hasKey("character.fill")) {
               CdrFill fill = style.getFill();
               int fillType = CdrFontUtils.parseInt(sheet.getValue("character.fill.type"), 0);
               fill.setFillType((short)fillType);
               // Colors are read only for a non-zero fill type. The secondary color is converted
               // only when parsing produced one.
               if (fill.getFillType() != 0) {
                  CdrColor primaryColor = ColorConverter.parseColor(sheet.getValue("character.fill.primaryColor"));
                  fill.setPrimaryColor(primaryColor);
                  int primaryArgb = ColorConverter.toArgbColor(fill.getPrimaryColor(), context.getColorProfile());
                  fill.getPrimaryColor().setBlue(primaryArgb);
                  CdrColor secondaryColor = ColorConverter.parseColor(sheet.getValue("character.fill.secondaryColor"));
                  fill.setSecondaryColor(secondaryColor);
                  if (fill.getSecondaryColor() != null) {
                     int secondaryArgb = ColorConverter.toArgbColor(fill.getSecondaryColor(), context.getColorProfile());
                     fill.getSecondaryColor().setBlue(secondaryArgb);
                  }
               }
            }

            if (sheet.hasKey("character.paragraph")) {
               int justification = CdrFontUtils.parseInt(sheet.getValue("character.paragraph.justify"), 0);
               style.setJustification(justification);
            }

         }
      }
   }

   /**
    * Reads the layout for versions 500–599, which has short ids, fixed-width style entries and
    * 8-byte character entries holding one text byte each. All text becomes a single run with flags
    * 0 in one block on a new zero-size node. That node is added to the container before the
    * container is registered.
    */
   private static void readTextBlock(StreamReader reader, CdrReadContext context, CdrContainer container) {
      reader.getStream().seek(4L, 1);
      short frameId = reader.readShort();
      Stream stream = reader.getStream();
      stream.seek(4L, 1);
      short styleId = reader.readShort();
      short styleCount = reader.readShort();
      CdrStyledObject[] styles = new CdrStyledObject[styleCount];

      // A style entry is read only while 34 bytes remain. Each one starts as a fresh copy of the
      // document style for styleId. Fields absent from flags are skipped by fixed widths, so every
      // entry has the same length.
      for (int styleIndex = 0; styleIndex < styleCount && reader.remaining() >= 34L; ++styleIndex) {
         CdrStyledObject style = lookupObject(styleId, context);
         byte flags = reader.readByte();
         stream.seek(1L, 1);
         // Bit 1 carries a one-byte font id and a one-byte charset, both read unsigned. A non-zero
         // charset overrides the font's charset.
         if (((short)flags & 1) != 0) {
            short fontId = (short)(reader.readByte() & 255);
            CdrObjectTable fonts = context.getDocument().getFonts();
            if (fonts.containsKey(fontId)) {
               CdrColorRef font = (CdrColorRef)fonts.get(fontId);
               style.setFontName(font.getFontName());
               style.setCharset(font.getCharset());
            }

            short charset = (short)(reader.readByte() & 255);
            if (charset != 0) {
               style.setCharset(charset);
            }
         } else {
            stream.seek(2L, 1);
         }

         stream.seek(6L, 1);
         // Bit 4 gives the font size, bit 16 a fill id and bit 32 an outline id. Ids not found in
         // the document tables leave the copied values in place.
         if (((short)flags & 4) != 0) {
            style.setFontSize(reader.readCoordinate(context.getCoordinateFormat()));
         } else {
            stream.seek(2L, 1);
         }

         stream.seek(2L, 1);
         int tableId;
         if (((short)flags & 16) != 0) {
            tableId = reader.readInt();
            if (context.getDocument().getFills().containsKey(tableId)) {
               style.setFill((CdrFill)context.getDocument().getFills().get(tableId));
            }
         } else {
            stream.seek(4L, 1);
         }

         if (((short)flags & 32) != 0) {
            tableId = reader.readInt();
            if (context.getDocument().getOutlines().containsKey(tableId)) {
               style.setOutline((CdrOutline)context.getDocument().getOutlines().get(tableId));
            }
         } else {
            stream.seek(4L, 1);
         }

         stream.seek(14L, 1);
         styles[styleIndex] = style;
      }

      // The count is a short. It is capped at remaining / 8 because every entry takes 8 bytes, and
      // a negative count reads none.
      short charCount = reader.readShort();
      short clampedCount = charCount;
      if ((long)charCount > reader.remaining() / 8L) {
         clampedCount = (short)((int)(reader.remaining() / 8L));
      }

      if (charCount < 0) {
         clampedCount = 0;
      }

      byte[] textBytes = new byte[clampedCount];

      // Of each 8-byte entry only the fifth byte is kept as text. The other bytes are skipped, or
      // read and discarded.
      for (int charIndex = 0; charIndex < clampedCount; ++charIndex) {
         stream.seek(4L, 1);
         textBytes[charIndex] = reader.readByte();
         stream.seek(1L, 1);
         reader.readShort();
      }

      // The collected bytes are decoded as UTF-8 directly rather than through decodeTextRuns, so
      // this layout yields no flag-based runs.
      String text = Encoding.getUtf8().getString(textBytes);
      CdrObjectNode node = new CdrObjectNode(frameId, new CdrPoint(0.0D, 0.0D), 0);
      CdrTextBlock block = new CdrTextBlock();
      block.setStyleId(styleId);
      CdrTextRuns runs = new CdrTextRuns();
      runs.addItem(new CdrTextRun(text, 0));
      block.setRuns(runs);
      block.setStyles(styles);
      node.addBlock(block);
      container.addNode(node);
      context.getDocument().getTextContainers().add(container);
   }

   /**
    * Reads the layout for versions 600–699. A header holds the frame id and style id, followed by
    * fixed-width style entries and 12-byte character entries that each hold one text byte and one
    * flag byte. It builds one block on a new zero-size node and registers the container.
    */
   private static void readPathObject(StreamReader reader, CdrReadContext context, CdrContainer container) {
      int textMode = reader.readInt();
      Stream stream = reader.getStream();
      stream.seek(32L, 1);
      int frameId = reader.readInt();
      stream.seek(48L, 1);
      stream.seek(4L, 1);
      // textMode 0 adds 8 more header bytes before the style id.
      if (textMode == 0) {
         stream.seek(8L, 1);
      }

      int styleId = reader.readInt();
      int styleCount = reader.readInt();
      CdrStyledObject[] styles = new CdrStyledObject[styleCount];

      // A style entry is read only while 58 bytes remain. Unlike the 500–599 layout, fill and
      // outline ids that are absent from flags take no skipped bytes.
      for (int styleIndex = 0; styleIndex < styleCount && reader.remaining() >= 58L; ++styleIndex) {
         CdrStyledObject style = lookupObject(styleId, context);
         byte flags = reader.readByte();
         stream.seek(3L, 1);
         if (((short)flags & 1) != 0) {
            short fontId = reader.readShort();
            CdrObjectTable fonts = context.getDocument().getFonts();
            if (fonts.containsKey(fontId)) {
               CdrColorRef font = (CdrColorRef)fonts.get(fontId);
               style.setFontName(font.getFontName());
               style.setCharset(font.getCharset());
            }

            // The charset is read as a short and masked to its low byte, so 0x0112 becomes 0x12,
            // which is 18.
            short charset = (short)(reader.readShort() & 255);
            if (charset != 0) {
               style.setCharset(charset);
            }
         } else {
            stream.seek(4L, 1);
         }

         stream.seek(4L, 1);
         if (((short)flags & 4) != 0) {
            style.setFontSize(reader.readCoordinate(context.getCoordinateFormat()));
         } else {
            stream.seek(4L, 1);
         }

         stream.seek(44L, 1);
         int tableId;
         if (((short)flags & 16) != 0) {
            tableId = reader.readInt();
            if (context.getDocument().getFills().containsKey(tableId)) {
               style.setFill((CdrFill)context.getDocument().getFills().get(tableId));
            }
         }

         if (((short)flags & 32) != 0) {
            tableId = reader.readInt();
            if (context.getDocument().getOutlines().containsKey(tableId)) {
               style.setOutline((CdrOutline)context.getDocument().getOutlines().get(tableId));
            }
         }

         styles[styleIndex] = style;
      }

      int charCount = reader.readInt();
      int clampedCount = charCount;
      // Each entry is 12 bytes: 4 skipped, the text byte, 5 skipped, then the flag byte. The count
      // is capped at remaining / 12, and a negative count reads none.
      if ((long)charCount > reader.remaining() / 12L) {
         clampedCount = (int)(reader.remaining() / 12L);
      }

      if (charCount < 0) {
         clampedCount = 0;
      }

      byte[] textBytes = new byte[clampedCount];
      byte[] charFlags = new byte[clampedCount];

      for (int charIndex = 0; charIndex < clampedCount; ++charIndex) {
         stream.seek(4L, 1);
         textBytes[charIndex] = reader.readByte();
         stream.seek(5L, 1);
         // Shifting the flag left by one always clears bit 0, so decodeTextRuns reads every
         // character as one byte in the default encoding. Runs still split where the flag byte
         // changes: flag bytes 0, 0, 1 become 0, 0, 2, which gives a run of the first two
         // characters with flags 0 and a run of the third with flags 2.
         charFlags[charIndex] = (byte)((reader.readByte() & 255) << 1);
      }

      CdrTextRuns runs = decodeTextRuns(textBytes, charFlags);
      CdrObjectNode node = new CdrObjectNode(frameId, new CdrPoint(0.0D, 0.0D), 0);
      CdrTextBlock block = new CdrTextBlock();
      block.setStyleId(styleId);
      block.setRuns(runs);
      block.setStyles(styles);
      node.addBlock(block);
      container.addNode(node);
      context.getDocument().getTextContainers().add(container);
   }

   // Splits the text into runs of equal character flags; an odd flag value marks two-byte characters.
   private static CdrTextRuns decodeTextRuns(byte[] textBytes, byte[] charFlags) {
      // currentFlags starts at 0, so a first character with non-zero flags first emits an empty
      // run with flags 0. Odd flags use the Unicode encoding and even flags the default encoding.
      // The loop stops when either array runs out, and a final run is always added, even when
      // empty. Example: flags 1, 1, 0 over bytes a 0 b 0 c give an empty run (0), a 4-byte run (1)
      // and a 1-byte run (0).
      byte currentFlags = 0;
      ByteWriter buffer = new ByteWriter();
      CdrTextRuns runs = new CdrTextRuns();
      int byteIndex = 0;

      for (int charIndex = 0; charIndex < charFlags.length && byteIndex < textBytes.length; ++charIndex) {
         if ((short)charFlags[charIndex] != (short)currentFlags) {
            String text = StringHelper.EMPTY;
            if (buffer.getLength() > 0) {
               if (((short)currentFlags & 1) != 0) {
                  text = StringHelper.concat(text, Encoding.getUnicode().getString(buffer.toArray()));
               } else {
                  text = StringHelper.concat(text, Encoding.getDefault().getString(buffer.toArray()));
               }
            }

            // The mask stores flags as 0–255, so a flag byte of -128 is kept as 128.
            runs.addItem(new CdrTextRun(text, currentFlags & 0xff));
            buffer.clear();
            currentFlags = charFlags[charIndex];
         }

         buffer.write(textBytes[byteIndex++]);
         // When a two-byte character has only one byte left at the end of the text, just that one
         // byte is kept.
         if (((short)currentFlags & 1) != 0 && byteIndex < textBytes.length) {
            buffer.write(textBytes[byteIndex++]);
         }
      }

      String lastText = StringHelper.EMPTY;
      if (buffer.getLength() > 0) {
         if (((short)currentFlags & 1) != 0) {
            lastText = StringHelper.concat(lastText, Encoding.getUnicode().getString(buffer.toArray()));
         } else {
            lastText = StringHelper.concat(lastText, Encoding.getDefault().getString(buffer.toArray()));
         }
      }

      runs.addItem(new CdrTextRun(lastText, currentFlags & 0xff));
      return runs;
   }

   /**
    * Returns a copy of the document style for styleId, or a new blank style when the id is absent,
    * so callers can change it without touching the shared table.
    */
   private static CdrStyledObject lookupObject(int styleId, CdrReadContext context) {
      CdrObjectTable styles = context.getDocument().getStyles();
      return styles.containsKey(styleId) ? ((CdrStyledObject)styles.get(styleId)).copy() : new CdrStyledObject();
   }
}
