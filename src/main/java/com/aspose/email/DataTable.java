package com.aspose.email;

/**
 *  
 *  Represents one table of in-memory data.
 *  
*/
public class DataTable {

    private final DataColumnCollection columnCollection = new DataColumnCollection(this);
    private final DataRowCollection rowCollection = new DataRowCollection(this);
}
