package com.aspose.email;

public class ComparisonFieldAdapter
{
}
