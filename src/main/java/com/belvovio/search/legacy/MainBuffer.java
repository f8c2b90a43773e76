package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.C;

/**
 * Splits text into terms and delimiter runs using a fixed 80-char buffer; mode holds
 * MainBufferMode values. Complete terms go to termHandler.a with a running termIndex. Delimiter
 * runs and pieces of over-long terms go to termHandler.e.
 */
class MainBuffer
{
    private int mode;
    private int termIndex;
    private char[] buffer = new char[80];
    private int index;
    private bW termHandler;

    public MainBuffer(bW termHandler)
    {
        super();
        this.termHandler = termHandler;
    }

    public final int getMode() {
        return mode;
    }

    public final int getTermIndex() {
        return termIndex;
    }

    public final char[] getBuffer() {
        return buffer;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * This method is called to add char into the buffer when a term char is
     * read from text field value
     *
     *
     */
    public final void addTermChar(char ch)
    {
        // A term longer than 80 chars switches to skipping mode after its first 80 chars go to e.
        // For example, a 100-char word sends 80 chars to e, and its last 20 leave later together
        // with the delimiters that follow.
        if (mode == 1) //term is currently being read from text field value
        {
            if (index >= buffer.length)
            {
                mode = 2;
                termHandler.e(buffer, index);
                index = 0;
            }

            buffer[index] = ch;
            index++;
        }
        else if (mode == 0) //delimiters are currently being accumulated
        {
            // The pending delimiter run is emitted first, so the buffer holds only the new term.
            if (index > 0) //flushing delimiter chars into buffer
            {
                termHandler.e(buffer, index);
                index = 0;
            }

            mode = 1;
            buffer[index] = ch;
            index++;
        }
        else
        {
            //long term skipping mode
            if (index >= buffer.length) //flushing skipped chars into buffer
            {
                termHandler.e(buffer, index);
                index = 0;
            }

            buffer[index] = ch;
            index++;
        }
    }

    /**
     * This method is called to add char into the buffer when a delimiter char
     * is read from text field value
     *
     *
     */
    public final void addDelimiter(char ch)
    {
        if (mode == 1) //term is currently being read from text field value
        {
            if (index > 0) //flushing term chars into buffer
            {
                // Only terms of at most 80 chars reach a and consume a termIndex.
                termHandler.a(termIndex, buffer, index, false);
                termIndex++;
                index = 0;
            }

            mode = 0;
            buffer[index] = ch; //delimiter
            index++;
        }
        else if (mode == 0) //delimiters are currently being accumulated
        {
            if (index >= buffer.length)
            {
                termHandler.e(buffer, index);
                index = 0;
            }

            buffer[index] = ch;
            index++;
        }
        else
        {
            //long term skipping mode
            if (index >= buffer.length) //flushing skipped chars into buffer
            {
                termHandler.e(buffer, index);
                index = 0;
            }

            // The skipped tail and the delimiters now share the buffer and are later emitted
            // together through e.
            mode = 0;
            buffer[index] = ch;
            index++;
        }
    }

    /**
     * This method is called to flush remaining term or skipped term. This
     * method is called when all chars are read from a text field value.
     *
     */
    public final void flush()
    {
        // Leaves mode, index and termIndex unchanged, so further adds continue from this state.
        if (mode == 1) //term is currently being read from text field value
        {
            if (index > 0) //flushing term chars into buffer
            {
                termHandler.a(termIndex, buffer, index, false);
                termIndex++;
            }
        }
        else if (index > 0) //flushing delimiter chars into buffer
        {
            termHandler.e(buffer, index);
        }
    }

    /**
     Specifies different modes of reading chars from text field value.

     */
    public static final class MainBufferMode extends C
    {
        /**
         Delimiters are currently being accumulated.
         */
        public static final int AccumulatingDelimiters = 0;

        /**
         Term is currently being read from text field value.
         */
        public static final int ConstructingTerm = 1;

        /**
         Skipping long term.
         */
        public static final int SkippingLongTerm = 2;

        static
        {
            C.register(new C.e(MainBufferMode.class, Integer.class)
            {
                {
                    addConstant("AccumulatingDelimiters", MainBufferMode.AccumulatingDelimiters);
                    addConstant("ConstructingTerm", MainBufferMode.ConstructingTerm);
                    addConstant("SkippingLongTerm", MainBufferMode.SkippingLongTerm);
                }
            });
        }

        private MainBufferMode()
        {
        }
    }
}
