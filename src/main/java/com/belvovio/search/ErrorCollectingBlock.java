/*
 * Records a digest, a word array and an error-message array next to its QueryParams. One
 * constructor takes values and builds the params with a fixed final argument. The other takes
 * params the caller has already read, then reads the digest, words and errors from the reader.
 * writeTo emits the params first, then digest, words and errors, which is the order the reader
 * constructor expects after the params.
 */
package com.belvovio.search;

class ErrorCollectingBlock extends BaseRecord
{
    public ErrorCollectingBlock(int maxTotalOccurrenceCount,
                                int maxOccurrenceCountPerTerm,
                                int maxOccurrenceCountPerRecord,
                                int maxAdjacentSpaceCount,
                                com.belvovio.search.internal.c.a.ms.System.Guid digest,
                                String[] words,
                                String[] errors)
    {
        super(new QueryParams(
                maxTotalOccurrenceCount,
                maxOccurrenceCountPerTerm,
                maxOccurrenceCountPerRecord,
                maxAdjacentSpaceCount,
                5));
        this.setDigest(digest.copyValue());
        this.setWords(words);
        this.setErrorMessages(errors);
    }

    public ErrorCollectingBlock(QueryParams qparams, com.belvovio.search.internal.c.a.ms.System.IO.r reader)
    {
        super(qparams);
        this.setDigest(BinaryHelper.readDigest(reader).copyValue());
        this.setWords(BinaryHelper.readStringArray(reader));
        this.setErrorMessages(BinaryHelper.readStringArray(reader));
    }

    /**
     * Although declared below the constructors, this initializer runs right after super and before
     * their setDigest calls, so it never overwrites the digest a constructor sets.
     */
    private com.belvovio.search.internal.c.a.ms.System.Guid digest = new com.belvovio.search.internal.c.a.ms.System.Guid();

    public final com.belvovio.search.internal.c.a.ms.System.Guid getDigest()
    {
        return digest.copyValue();
    }

    private void setDigest(com.belvovio.search.internal.c.a.ms.System.Guid value)
    {
        digest = value.copyValue();
    }

    private String[] words;

    /**
     * Returns the stored array itself, as setWords stores the array it is given; a caller's
     * changes show in the block and in later writeTo output, and the same holds for the errors
     * array.
     */
    public final String[] getWords()
    {
        return words;
    }

    private void setWords(String[] value)
    {
        words = value;
    }

    private String[] errorMessages;

    public final String[] getErrors()
    {
        return errorMessages;
    }

    private void setErrorMessages(String[] value)
    {
        errorMessages = value;
    }

    @Override
    public void writeTo(com.belvovio.search.internal.c.a.ms.System.IO.r writer)
    {
        this.getParams().writeTo(writer);
        BinaryHelper.writeDigest(this.getDigest().copyValue(), writer);
        BinaryHelper.writeStringArray(this.getWords(), writer);
        BinaryHelper.writeStringArray(this.getErrors(), writer);
    }
}
