package com.aspose.email;

/**
 * The redirection check an {@link AutodiscoverService} applies when no callback of the caller's is set:
 * a redirection is followed only to an https address.
 */
final class AutodiscoverServiceHelper extends AutodiscoverRedirectionUrlValidationCallback
{
	private final AutodiscoverService service;

	AutodiscoverServiceHelper(AutodiscoverService service)
	{
		this.service = service;
	}

	@Override
	public boolean isRedirectionUrlValid(String redirectionUrl)
	{
		return redirectionUrl != null && redirectionUrl.regionMatches(true, 0, "https://", 0, 8);
	}
}
