/*
 * Implementations get the parsed header alongside the stream that still holds the body.
 */
package com.belvovio.search;

/**
 * Reads one kind of message: its body follows the header in the stream.
 */
interface MessageReader {
    Message read(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader);
}
