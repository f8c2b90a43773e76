/*
 * Holds the fuzzy search settings and turns them into the mistake limit for one word. The public
 * constructor sets the defaults, while the package constructor and write persist the settings
 * through BinarySettingsReader and BinarySettingsWriter in one fixed field order. getMaxDistance
 * asks the current FuzzyAlgorithm for a count and clamps it into the unsigned byte range. The
 * setters check nothing except that the algorithm is not null.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;

/**
 * Contains fuzzy search parameters: the implementation of the public fuzzy search options.
 */
public class FuzzySearchOptionsImpl extends com.belvovio.search.options.FuzzySearchOptions {
    /**
     * False by default, and the other settings are still kept and persisted while it is false.
     */
    private boolean enabled;
    private boolean onlyBestResults;
    /**
     * Defaults to 0. Documented as 0 to 100, but any byte value is accepted and stored unchecked.
     */
    private byte onlyBestResultsRange;
    /**
     * Defaults to true, unlike the other flags, which default to false.
     */
    private boolean considerTranspositions = true;
    /**
     * Replaced as a whole by setFuzzyAlgorithm, but the reading constructor assigns it straight
     * from FuzzyAlgorithm.read without going through that setter's null check.
     */
    private FuzzyAlgorithm fuzzyAlgorithm;

    /// <summary>
    /// Creates and initializes a new instance of the {@link FuzzySearchOptionsImpl} class.
    /// </summary>
    public FuzzySearchOptionsImpl() {
        // Default algorithm is SimilarityLevel(0.5), so fuzzyAlgorithm is never null after
        // construction.
        this.fuzzyAlgorithm = new SimilarityLevel(0.5);
    }

    /**
     * Reads fields in exactly the order write() emits them: enabled, algorithm, onlyBestResults,
     * range, transpositions. Changing either side alone corrupts deserialization.
     */
    FuzzySearchOptionsImpl(BinarySettingsReader reader) {
        // Enabled and the best-results pair go through their setters, which only assign, while
        // transpositions is assigned directly.
        this.setEnabled(reader.readBoolean());
        this.fuzzyAlgorithm = FuzzyAlgorithm.read(reader);
        this.setOnlyBestResults(reader.readBoolean());
        // Read as a raw byte, so any value that was written comes back as it is, whether or not it
        // lies in 0 to 100.
        this.setOnlyBestResultsRange(reader.readByte());
        this.considerTranspositions = reader.readBoolean();
    }

    /**
     * Gets a value showing that fuzzy search is enabled. The default value is "False".
     *
     * @return Fuzzy search is enabled value
     */
    public final boolean getEnabled() {
        return this.enabled;
    }

    /**
     * Sets a value showing that fuzzy search is enabled. The default value is "False".
     *
     * @param value Fuzzy search is enabled value
     */
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Gets the fuzzy algorithm for a fuzzy search.
     *
     * @return Fuzzy algorithm for a fuzzy search.
     */
    public final FuzzyAlgorithm getFuzzyAlgorithm() {
        return this.fuzzyAlgorithm;
    }

    /**
     * Sets the fuzzy algorithm for a fuzzy search.
     *
     * @param value Fuzzy algorithm for a fuzzy search.
     */
    public final void setFuzzyAlgorithm(FuzzyAlgorithm value) {
        // Null is rejected because getMaxDistance and write dereference the
        // algorithm without checks.
        if (value == null) {
            // Thrown before the assignment, so a rejected call leaves the previous algorithm in
            // place.
            throw new ArgumentNullException("value");
        }
        this.fuzzyAlgorithm = value;
    }

    /**
     * Gets a value indicating that only the most relevant documents must be returned.
     * The "Relevancy" property
     * must contain the actual relevance value of each document.
     * If OnlyBestResults is true, then all documents with
     * relevancy lower than the maximal relevancy will be removed
     * from the search results. The parameter takes effect only if fuzzy search is enabled.
     *
     * @return The most relevant documents must be returned value.
     */
    public final boolean getOnlyBestResults() {
        return this.onlyBestResults;
    }

    /**
     * Sets a value indicating that only the most relevant documents must be returned.
     * The "Relevancy" property
     * must contain the actual relevance value of each document.
     * If OnlyBestResults is true, then all documents with
     * relevancy lower than the maximal relevancy will be removed
     * from the search results. The parameter takes effect only if fuzzy search is enabled.
     *
     * @param value The most relevant documents must be returned value.
     */
    public final void setOnlyBestResults(boolean value) {
        this.onlyBestResults = value;
    }

    /**
     * Gets a percent relevance range for the OnlyBestResults parameter as a byte.
     *
     * @return A percent relevance range from 0 to 100.
     */
    public final byte getOnlyBestResultsRange() {
        // Returned as a signed byte, so a stored value above 127 reads as negative here.
        return this.onlyBestResultsRange;
    }

    /**
     * Sets a percent relevance range for the "OnlyBestResults" parameter as a byte.
     *
     * @param value A percent relevance range from 0 to 100.
     */
    public final void setOnlyBestResultsRange(byte value) {
        // For example, 70 is kept as 70, and (byte) 150 is stored as -106 with no error raised.
        this.onlyBestResultsRange = value;
    }

    /**
     * The parameter allows you to configure fuzzy search algorithm.
     * If transpositions are not considered, then each "transposition" mistake is counted as two mistakes.
     * If Tranposition is considered, then each transposition is counted as one mistake.
     * The parameter takes effect only if {@link #getEnabled()} value is {@code true}.
     * The default value is {@code true}.
     * @return Are transpositions considered?
     */
    public final boolean getConsiderTranspositions() {
        return this.considerTranspositions;
    }

    /**
     * The parameter allows you to configure fuzzy search algorithm.
     * If transpositions are not considered, then each "transposition" mistake is counted as two mistakes.
     * If Tranposition is considered, then each transposition is counted as one mistake.
     * The parameter takes effect only if {@link #getEnabled()} value is {@code true}.
     * The default value is {@code true}.
     *
     * @param value Are transpositions considered?
     */
    public final void setConsiderTranspositions(boolean value) {
        this.considerTranspositions = value;
    }

    /**
     * For example, an algorithm answer of 2 returns 2, -3 returns 0, and 300 takes the upper
     * branch.
     */
    final byte getMaxDistance(int wordLength) {
        int maxMistakes = this.fuzzyAlgorithm.getMaxMistakeCount(wordLength);
        byte maxMistakesByte;
        // Clamps the algorithm's count into 0..255. Negative counts become 0 and counts above 255
        // become 255. Counts from 128 to 255 come back negative as a Java byte (200 reads as -56),
        // so callers must treat the result as unsigned.
        if (maxMistakes < 0) {
            maxMistakesByte = 0;
        } else if (maxMistakes > 255) {
            maxMistakesByte = com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToByte(255, 9);
        } else {
            // Only reached for 0 to 255, so the narrowing cast keeps the low eight bits exactly.
            maxMistakesByte = (byte) maxMistakes;
        }
        return maxMistakesByte;
    }

    /**
     * The order must match the reading constructor exactly.
     */
    final void write(BinarySettingsWriter writer) {
        writer.write(this.getEnabled());
        // The algorithm writes its own block, so the size of that block depends on the algorithm,
        // and FuzzyAlgorithm.read must consume exactly that much for the fields after it to line
        // up.
        this.fuzzyAlgorithm.write(writer);
        writer.write(this.getOnlyBestResults());
        writer.writeByte(this.getOnlyBestResultsRange());
        // Written from the field directly, just as the reading constructor assigns it directly.
        writer.write(this.considerTranspositions);
    }
}
