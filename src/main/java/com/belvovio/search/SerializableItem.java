package com.belvovio.search;

/**
 * A part of the index data that is stored whole with Java serialization (BinaryStreamIO
 * writeSerialized/readSerialized).
 */
interface SerializableItem extends java.io.Serializable
{
}
