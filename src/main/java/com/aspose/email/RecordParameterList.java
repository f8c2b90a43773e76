package com.aspose.email;

/** The parameters of an attendee record. */
public class RecordParameterList extends ParameterList
{
}
