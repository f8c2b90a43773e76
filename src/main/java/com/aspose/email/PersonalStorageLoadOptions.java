package com.aspose.email;

/**
 * Contains options used to load {@code PersonalStorage} instances.
 */
public class PersonalStorageLoadOptions {
}
