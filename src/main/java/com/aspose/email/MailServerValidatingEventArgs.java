package com.aspose.email;

/**
 Provides data with mail servers validation.
 **/
public class MailServerValidatingEventArgs extends DomainValidatingEventArgs {

    private final String[] mailExchangeHosts;

    public MailServerValidatingEventArgs(String mail, MailAddress mailaddress, String[] mailExchangeList) {
        super(mail, mailaddress);
        mailExchangeHosts = mailExchangeList;
    }

    /// <summary>
    /// List of mail servers from domain.
    /// </summary>
    @Override
    public final String[] getErrors() {
        return mailExchangeHosts;
    }
}
