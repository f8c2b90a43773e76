package com.belvovio.search.internal.compat.dotnet.ms.System.Runtime.Serialization;

/** Saved state of a serialized object, held by enumerators that were deserialized; never set here. */
public final class SerializationInfo {
}
