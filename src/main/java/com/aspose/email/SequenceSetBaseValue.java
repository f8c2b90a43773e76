/*
 * Abstract base for sequence-set values; SequenceSetField renders each stored value through its
 * toString.
 */
package com.aspose.email;

public abstract class SequenceSetBaseValue
{
}
