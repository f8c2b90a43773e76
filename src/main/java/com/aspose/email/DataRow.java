package com.aspose.email;

/**
 *  
 *  Represents a row of data in a DataTable.
 *  
*/
public class DataRow {
}
