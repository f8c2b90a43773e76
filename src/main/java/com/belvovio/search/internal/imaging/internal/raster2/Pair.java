package com.belvovio.search.internal.imaging.internal.raster2;

/**
 * Generic pair provider.
 *
 * @param <T1> The type of the first value.
 * @param <T2> The type of the second value.
 */
public class  Pair<T1, T2> {
    /**
     * Both fields are final, but the referenced objects are shared, not copied. For example, the
     * array from composeWithAlpha can still be modified.
     */
    private final T1 first;
    private final T2 second;

    public Pair(T1 first, T2 second) {
        this.first = first;
        this.second = second;
    }

    public final T1 getFirst() {
        return first;
    }

    public final T2 getSecond() {
        return second;
    }
}
