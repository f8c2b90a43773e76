package com.aspose.email;

/** The streams and storages that make up one item (a recipient or attachment) in a compound file. */
public class StorageItemCollection extends CompoundStorage
{
}
