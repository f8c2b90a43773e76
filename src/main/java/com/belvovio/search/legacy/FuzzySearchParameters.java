package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;

/**
 * Fuzzy search parameters
 */
@Deprecated
public class FuzzySearchParameters
{
    // Flag indicating if fuzzy search is enabled
    private boolean enabled;

    // Fuzzy algorithm
    private FuzzyAlgorithm fuzzyAlgorithm;

    // Flag indicating if only best possible results must be retrieved in fuzzy search
    private boolean onlyBestResults;

    // Range of best results if flag above is set
    private byte onlyBestResultsRange;

    // Flag for indicating if transpositions must be considered
    private boolean considerTranspositions = true;

    // Default constructor
    FuzzySearchParameters()
    {
        // Defaults: fuzzy search is disabled, with a similarity level of 0.5. Best-results is off,
        // its range is 0, and transpositions are considered.
        this.fuzzyAlgorithm = new SimilarityLevel( 0.5 );
    }

    // Constructor for reading from stream
    FuzzySearchParameters( k reader )
    {
        // Enabled
        this.setEnabled( reader.readBoolean() );

        // Fuzzy algorithm
        this.fuzzyAlgorithm = FuzzyAlgorithm.read( reader );

        // Only best results
        this.setOnlyBestResults( reader.readBoolean() );

        // Only best results range
        this.setOnlyBestResultsRange( reader.readByte() );

        // Consider transpositions
        this.considerTranspositions = reader.readBoolean();
    }

    /**
     * Gets "Enable fuzzy search" property.
     */
    public final boolean getEnabled()
    {
        return this.enabled;
    }

    /**
     * Sets "Enable fuzzy search" property.
     */
    public final void setEnabled( boolean value )
    {
        this.enabled = value;
    }

    /**
     * Gets fuzzy algorithm. It can be either {@link SimilarityLevel} or {@link TableDiscreteFunction} instance.
     */
    public final FuzzyAlgorithm getFuzzyAlgorithm()
    {
        return fuzzyAlgorithm;
    }

    /**
     * Sets fuzzy algorithm. It can be either {@link SimilarityLevel} or {@link TableDiscreteFunction} instance.
     */
    public final void setFuzzyAlgorithm( FuzzyAlgorithm value )
    {
        if ( value == null )
        {
            // Rejecting null keeps fuzzyAlgorithm non-null, which getMistakeCountByte,
            // getByteCount and write rely on.
            throw new ArgumentNullException( "value" );
        }
        this.fuzzyAlgorithm = value;
    }

    /**
     * Gets "Return only best results" flag.
     * If this flag is set only words with minimal mistake count will be retrieved.
     */
    public final boolean getOnlyBestResults()
    {
        return this.onlyBestResults;
    }

    /**
     * Sets "Return only best results" flag.
     * If this flag is set only words with minimal mistake count will be retrieved.
     */
    public final void setOnlyBestResults( boolean value )
    {
        this.onlyBestResults = value;
    }

    /**
     * Gets range of best results if flag {@link #getOnlyBestResults()} is set.
     */
    public final byte getOnlyBestResultsRange()
    {
        return this.onlyBestResultsRange;
    }

    /**
     * Sets range of best results if flag {@link #getOnlyBestResults()} is set.
     */
    public final void setOnlyBestResultsRange( byte value )
    {
        // Any byte value is accepted; no range check is made here.
        this.onlyBestResultsRange = value;
    }

    /**
     * Gets flag for indicating if transpositions must be considered.
     */
    public final boolean getConsiderTranspositions()
    {
        return this.considerTranspositions;
    }

    /**
     * Sets flag for indicating if transpositions must be considered.
     */
    public final void setConsiderTranspositions( boolean value )
    {
        this.considerTranspositions = value;
    }

    // Get mistake count byte
    final byte getMistakeCountByte( int wordLength )
    {
        byte mistakesCount;

        int mistakeCount = fuzzyAlgorithm.getMaxMistakeCount( wordLength );
        // The count is clamped to 0..255 to fit in one byte. Values from 128 to 255 become
        // negative Java bytes; for example, 200 is stored as -56. Readers must treat the byte as
        // unsigned.
        if ( mistakeCount < 0 )
        {
            mistakesCount = 0;
        }
        else if ( mistakeCount > 255 )
        {
            mistakesCount = com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToByte( 255, 9 );
        }
        else
        {
            mistakesCount = (byte) mistakeCount;
        }

        return mistakesCount;
    }

    // Get byte count necessary for storing self to the buffer
    final int getByteCount()
    {
        // The size is four times sizeof(6), one unit for each of the four single values written
        // besides the algorithm, plus the algorithm's own byte count.
        return 4 * com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof( 6 ) + fuzzyAlgorithm.getByteCount();
    }

    // Write self to the buffer
    final void write( l writer )
    {
        // The write order must match the order the reader constructor uses: enabled, algorithm,
        // only-best flag, range, transpositions.
        writer.write( this.getEnabled() );
        this.fuzzyAlgorithm.write( writer );
        writer.write( this.getOnlyBestResults() );
        writer.write( this.getOnlyBestResultsRange() );
        writer.write( considerTranspositions );
    }

}
