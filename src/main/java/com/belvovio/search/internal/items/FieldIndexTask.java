/*
 * Sends a command that names one document, then parses the reply lines into a fresh ClassId that
 * is stored on the shared state. writeHeader assembles the tag, command name, encoded document
 * argument, an optional parenthesised list of extras and the terminator, then sends it and marks
 * the header as written. applyFields runs on the collected response lines and looks only at lines
 * of kind 1. The line at position 0 carries keyword-then-value pairs, and later lines carry
 * value-then-keyword pairs. Finally the index and the compression flag are written to the state.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.collections.KeywordTable;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.text.TextBuffer;

class FieldIndexTask extends IndexTask {
    private final String documentName;
    /**
     * Replaced with a new object on each applyFields call, so values from an earlier reply never
     * carry over into a later one.
     */
    private volatile ClassId index;
    /**
     * Switch cases refer to positions in this table, 0 to 9, so reordering the entries changes
     * which setter each keyword reaches; a token whose position matches no case is ignored.
     */
    private static final KeywordTable tokenKinds = new KeywordTable(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));

    public FieldIndexTask(Connection targetConnection, String path) {
    	// The public constructor supplies a fixed base argument, while the protected one lets
    	// subclasses pass their own.
    	this(StringDecoder.decode(new byte[] {}), targetConnection, path);
    }

    protected FieldIndexTask(String urlBase, Connection connection, String path) {
        super(urlBase, connection);
        this.documentName = path;
    }

    /**
     * This class always returns false; applyFields copies the result to the state, so an override
     * in a subclass changes the recorded flag.
     */
    public boolean isCompressed() {
        return false;
    }

    @Override
    public void writeHeader() {
        // Optional items are collected separately and wrapped in parentheses only when at least
        // one exists, so an empty "()" is never sent.
        TextBuffer builder = new TextBuffer();
        
        CommandBuilder sb = new CommandBuilder();
        sb.append(getTag());
        sb.appendChar(' ');
        sb.append(getCommandName());
        sb.appendChar(' ');
        // The document name is passed through ArgumentEncoder rather than appended raw.
        sb.appendArgument(StringDecoder.decode(new byte[] {}), ArgumentEncoder.encode(this.documentName));

        // A null flag option counts as off; the null check comes first because unboxing null in
        // the cast would throw.
        if (getState().getOptions().getFlagOption() != null && (boolean)getState().getOptions().getFlagOption()) {
            builder.append(StringDecoder.decode(new byte[] {}));
        }

        if (builder.size() > 0) {
        	sb.append(" (").append(builder.toString()).append(")");
        }

        // The header is marked written only after send returns, so if send throws the flag stays
        // unset.
        sb.appendTerminator(commandTerminator);
        getWriter().send(sb.build());

        setHeaderWritten(true);
    }

    @Override
    public void applyFields() {
        // The base class applies its own fields first, and this method then builds the index from
        // the same response lines.
        super.applyFields();

        index = new ClassId(this.documentName);

        for (int i = 0; i < getResponseLines().length; i++) {
            ResponseLine cl = getResponseLines()[i];
            // Only lines of kind 1 are examined; lines of every other kind are skipped.
            switch (cl.getKind()) {
                case 1:  {
                        TokenReader reader = cl.getTokens();
                        // hasNext both advances the reader and reports success, as the loops below
                        // rely on, so this call steps past the first token unread; on the
                        // position-0 line a second call skips one more token.
                        reader.hasNext();  

                        if (cl.getPosition() == 0) {
                            reader.hasNext();

                            // When a keyword is current, the case calls hasNext to step onto its
                            // value. For tokens "K 42", the keyword at table position 0 leads to
                            // setCount(42). Because the value is consumed here, the next pass of
                            // the loop starts after it, so the value is not looked up as a
                            // keyword.
                            while (reader.hasNext()) {
                                switch (tokenKinds.indexOf(reader.current())) {
                                    case 0:  {
                                            
                                            // A keyword that ends the line has no value, so
                                            // nothing is set.
                                            if (reader.hasNext()) {
                                            	// The one-element array serves as the out-parameter
                                            	// of tryParseInt, and its content is used only when
                                            	// parsing succeeded; unparseable text leaves the
                                            	// count unchanged.
                                            	int temp[] = new int[] {0};
                                            	boolean temp1 = NumberParser.tryParseInt(reader.current(), temp);
                                            	int temp2 = temp[0];if (temp1) {
                                                    this.index.setCount(temp2);
                                                }
                                            }
                                        } break;
                                    case 2:  {
                                            
                                            if (reader.hasNext()) {
                                            	long temp3[] = new long[] {0};
                                            	boolean temp4 = NumberParser.tryParseLong(reader.current(), temp3);
                                            	long temp5 = temp3[0];if (temp4) {
                                                    this.index.setNextValue(temp5);
                                                }
                                            }
                                        } break;
                                    case 3:  {
                                            
                                            if (reader.hasNext()) {
                                            	long temp6[] = new long[] {0};
                                            	boolean temp7 = NumberParser.tryParseLong(reader.current(), temp6);
                                            	long temp8 = temp6[0];if (temp7) {
                                                    this.index.setBaseValue(temp8);
                                                }
                                            }
                                        } break;
                                    case 4:  {
                                            
                                            if (reader.hasNext()) {
                                            	long temp9[] = new long[] {0};
                                            	boolean temp10 = NumberParser.tryParseLong(reader.current(), temp9);
                                            	long temp11 = temp9[0];if (temp10) {
                                                    this.index.setMaxValue(temp11);
                                                }
                                            }
                                        } break;
                                    case 5:  {
                                            // Positions 5 and 6 take no value and only set their
                                            // flag to true; nothing in this method clears them.
                                            this.index.setRestricted(true);
                                        } break;
                                    case 6:  {
                                            this.index.setUnrestricted(true);
                                        } break;
                                    case 1:  {
                                            
                                            // The current token must be a group that is not nil;
                                            // its contents are read with a nested reader, nil
                                            // elements are skipped, and the rest are added as
                                            // status items.
                                            if (reader.isGroup()) {
                                                if (!reader.isNil()) {
                                                    TokenReader sub = new TokenReader(reader.current());
                                                    while (sub.hasNext()) {
                                                        if (!sub.isNil()) {
                                                            this.index.getStatusItems().addItem(sub.current());
                                                        }
                                                    }
                                                }
                                            }
                                        } break;
                                }
                            }
                        } else {
                            // the number precedes its keyword, so the previous token is kept
                            String lastKey = StringHelper.EMPTY;
                            // A value comes before its keyword on these lines, so at each keyword
                            // the previous token is parsed; for "17 K" with K at position 7,
                            // setTotalCount(17) runs. A preceding token that is not a number sets
                            // nothing.
                            while (reader.hasNext()) {
                                switch (tokenKinds.indexOf(reader.current())) {
                                    case 7:  {
                                        	int temp12[] = new int[] {0};
                                        	boolean temp13 = NumberParser.tryParseInt(lastKey, temp12);
                                        	int temp14 = temp12[0];if (temp13) {
                                                this.index.setTotalCount(temp14);
                                            }
                                        }
                                        break;
                                    case 8:  {
                                        	int temp15[] = new int[] {0};
                                        	boolean temp16 = NumberParser.tryParseInt(lastKey, temp15);int temp17 = temp15[0];
                                            if (temp16) {
                                                this.index.setNewCount(temp17);
                                            }
                                        }
                                        break;
                                    case 9:  {
                                            // This case follows the same group rules as the status
                                            // list above, but adds the elements to the item list.
                                            if (reader.isGroup()) {
                                                if (!reader.isNil()) {
                                                    TokenReader sub = new TokenReader(reader.current());
                                                    while (sub.hasNext()) {
                                                        if (!sub.isNil()) {
                                                            this.index.getItems().addItem(sub.current());
                                                        }
                                                    }
                                                }
                                            }
                                        } break;
                                }
                                // Updated after every token, keywords included, so each keyword
                                // sees only the token directly before it.
                                lastKey = reader.current();
                            }
                        }
                    } break;
            }
        }

        // The index is published only after all lines are parsed, together with the compression
        // flag.
        this.getState().setIndex(this.index);
        this.getState().setCompressed(this.isCompressed());
    }
}
