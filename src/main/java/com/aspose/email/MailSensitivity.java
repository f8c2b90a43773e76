package com.aspose.email;

public enum MailSensitivity {
    /// <summary>
    /// No specific sensitivity.
    /// </summary>
    None(0),

    /// <summary>
    /// No special restrictions.
    /// </summary>
    Normal(1),

    /// <summary>
    /// The message contains personal information.
    /// </summary>
    Personal(2),

    /// <summary>
    /// Private information.
    /// </summary>
    Private(3),

    /// <summary>
    /// Company confidential information.
    /// </summary>
    CompanyConfidential(4);

    private int value;

    public static MailSensitivity[] copyValues() {
        return values().clone();
    }
    MailSensitivity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
