package com.aspose.email;

/**
 Represents different options when finding message tracking reports.
*/
public final class FindMessageTrackingReportOptions {
}
