package com.belvovio.search;

/**
 * Contains information on fuzzy search algorithm.
 */
public abstract class FuzzyAlgorithm implements java.io.Serializable {
    /**
     * Get the similarity level for a specified word length.
     *
     * @param wordLength Word length.
     * @return Similarity level (in [0.0; 1.0] range).
     */
    public abstract double getSimilarityLevel(int wordLength);

    /**
     * Returns the maximal number of mistakes for a specified word length.
     *
     * @param wordLength Word length.
     * @return Maximal number of mistakes.
     */
    public abstract int getMaxMistakeCount(int wordLength);

    /**
     * Returns the size in bytes of the fuzzy algorithm when it will be saved
     * in a search parameters serialization byte array.
     *
     * @return Serialized size.
     */
    abstract int getSerializedSize();

    /**
     * Writes this fuzzy algorithm search information to specified {@link l}.
     * The {@link FuzzyAlgorithm} objects can be restored by {@link FuzzyAlgorithm#read(k)} method.
     *
     * @param writer {@link l}.
     */
    abstract void write(BinarySettingsWriter writer);

    /**
     * Reads fuzzy algorithm information from specified {@link k}.
     * The returned objects can be of any {@link FuzzyAlgorithm} class.
     *
     * @param reader {@link k}.
     * @return {@link FuzzyAlgorithm} read from serialized data.
     */
    static FuzzyAlgorithm read(BinarySettingsReader reader) {
        // A leading boolean selects the subclass: true reads a TableDiscreteFunction, false a
        // SimilarityLevel. Every write() implementation must emit the matching flag first, or the
        // remaining bytes are misread.
        if (reader.readBoolean()) {
            return TableDiscreteFunction.readFrom(reader);
        } else {
            return SimilarityLevel.j(reader);
        }
    }
}
