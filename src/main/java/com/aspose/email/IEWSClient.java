package com.aspose.email;

/**
 * An Exchange Web Services client as {@link EWSClient#create} returns it.
 */
public interface IEWSClient extends IExchangeClientBase
{
	/**
	 * Sets the account the requests act for.
	 *
	 * @param idType 1 the user principal name, 3 the SMTP address.
	 * @param identity The account name.
	 */
	void setUserIdentity(int idType, String identity);
}
