package com.belvovio.search.internal.formatting;

/**
 * Value pair compared by both ints.
 */
final class IntPair {
  private int first;
  private int second;

  /**
   * Leaves both fields 0.
   */
  public IntPair() {
  }

  IntPair(int first, int second) {
    this.first = first;
    this.second = second;
  }

  /**
   * Returns a hash code for this object. This method is supported for the benefit of hashtables.
   */
  @Override
  public final int hashCode() {
    // XOR makes swapped pairs like (1,2) and (2,1) collide, and every (x,x) pair hashes to 0.
    return first ^ second;
  }

  /**
   * Determines whether this instance and a specified object, which must also be a {@link IntPair}
   * object, have the same value.
   */
  @Override
  public final boolean equals(Object obj) {
    // Matches on the exact class only.
    if (obj != null && getClass() == obj.getClass()) {
      return equalsFields((IntPair)obj);
    }
    return false;
  }

  /**
   * Determines whether this instance and a specified {@link IntPair} object have the same value.
   */
  private boolean equalsFields(IntPair other) {
    if (first == other.first && second == other.second) {
      return true;
    }
    return false;
  }
}
