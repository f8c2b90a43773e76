package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.pdf.encryption;

/**
* Represents the encryption info for a PDF document.
* 
*/
public class PdfEncryptionInfo
{
	/**
	 * Gets or sets the user password of the PDF document.
	 * 
	 */
	public String getUserPassword()
	{
		return this.mUserPassword;
	}
	
	private String mUserPassword;
	
	/**
	 * Gets or sets the owner password of the PDF document.
	 * 
	 */
	public String getOwnerPassword()
	{
		return this.mOwnerPassword;
	}
	
	private String mOwnerPassword;
	
	/**
	 * Gets or sets the permissions for the PDF document.
	 * 
	 */
	public int getPermissions()
	{
		return this.mPermissions;
	}
	
	private int mPermissions;
	
	/**
	 * Gets or sets the encryption algorithm of the PDF document.
	 * 
	 */
	public int getEncryptionAlgorithm()
	{
		return this.mEncryptionAlgorithm;
	}
	
	private int mEncryptionAlgorithm;
	
	/**
	 * Initializes a new instance of the {@link PdfEncryptionInfo} class.
	 * 
	 * @param userPassword The user password to set for the PDF document.
	 * @param ownerPassword The owner password to set for the PDF document.
	 * @param permissions The permissions to set for the PDF document.
	 * @param encryptionAlgorithm The encryption algorithm to use for the PDF document.
	 */
	public PdfEncryptionInfo(String userPassword, String ownerPassword, int permissions, int encryptionAlgorithm)
	{
		// Values are stored as given, with no checks. Permissions are PdfPermissions bits combined
		// with OR, and the algorithm is a PdfEncryptionAlgorithm value.
		this.mUserPassword = userPassword;
		this.mOwnerPassword = ownerPassword;
		this.mPermissions = permissions;
		this.mEncryptionAlgorithm = encryptionAlgorithm;
	}
	
	/**
	 * Gets or sets the user password of the PDF document.
	 * 
	 */
	public void setUserPassword(String value)
	{
		// Each setter overwrites one field and leaves the others as constructed.
		this.mUserPassword = value;
	}
	
	/**
	 * Gets or sets the owner password of the PDF document.
	 * 
	 */
	public void setOwnerPassword(String value)
	{
		this.mOwnerPassword = value;
	}
	
	/**
	 * Gets or sets the permissions for the PDF document.
	 * 
	 */
	public void setPermissions(int value)
	{
		// This replaces the whole permission mask. To add one flag, OR it into getPermissions()
		// and pass the result.
		this.mPermissions = value;
	}
	
	/**
	 * Gets or sets the encryption algorithm of the PDF document.
	 * 
	 */
	public void setEncryptionAlgorithm(int value)
	{
		this.mEncryptionAlgorithm = value;
	}
}
