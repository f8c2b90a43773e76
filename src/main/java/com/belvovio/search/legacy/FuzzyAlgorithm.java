package com.belvovio.search.legacy;

/**
 * Base class for classes implementing algorithms for fuzzy search.
 */
@Deprecated
public abstract class FuzzyAlgorithm
{
    /**
     * Gets similarity level for given word length
     * @param wordLength Word length
     * @return Similarity level
     */
    public abstract double getSimilarityLevel( int wordLength );

    /**
     * Gets maximum allowed mistake count for given word length
     * @param wordLength Word length
     * @return Maximum allowed mistake count
     */
    public abstract int getMaxMistakeCount( int wordLength );

    /**
     * Get byte count necessary for storing self to the buffer
     */
    abstract int getByteCount();

    /**
     * Write self to the buffer
     */
    abstract void write( l writer );

    /**
     * The leading boolean selects the subtype: true reads a TableDiscreteFunction and false reads
     * a SimilarityLevel. Each write implementation must therefore write this flag first.
     */
    static FuzzyAlgorithm read( k reader )
    {
        if ( reader.readBoolean() )
        {
            return TableDiscreteFunction.l( reader );
        }
        else
        {
            return SimilarityLevel.j( reader );
        }
    }

}
