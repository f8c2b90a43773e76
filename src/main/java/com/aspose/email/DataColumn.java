package com.aspose.email;

/**
 * A column of a {@link DataTable}, held by its {@link DataColumnCollection}.
 */
public class DataColumn
{
}
