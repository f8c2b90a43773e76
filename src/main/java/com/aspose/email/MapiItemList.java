package com.aspose.email;

/** The vCard property items of a contact, keyed by name. */
public class MapiItemList extends zbjn
{
}
