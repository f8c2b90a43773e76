package com.aspose.email;

/**
 * The answers of a GetUserSettings autodiscover request, one for each user asked about.
 */
public final class GetUserSettingsResponseCollection extends AutodiscoverResponseCollection<GetUserSettingsResponse>
{
}
