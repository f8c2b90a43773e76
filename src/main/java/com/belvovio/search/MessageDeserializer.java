/*
 * Implementations rebuild a Message from its full received byte array.
 */
package com.belvovio.search;

/**
 * Turns the bytes of a message received from another node back into the message.
 */
interface MessageDeserializer {
    Message deserialize(byte[] data);
}
