package com.aspose.email;

public final class BinaryComparisonField extends ComparisonField
{
}
