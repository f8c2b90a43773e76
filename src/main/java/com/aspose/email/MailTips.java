package com.aspose.email;

public final class MailTips {
    //region Constructors

    MailTips() {
    }

    //endregion Constructors
}
