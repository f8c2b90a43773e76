/*
 * Declares a deprecated set of public string constants for mail template fields. Each value comes
 * from a call to bbd.a while the class initializes, and the class has no methods or instance
 * state. Because each initializer is a method call and not a constant expression, none of these
 * fields is a compile-time constant. Callers therefore read them at run time, which triggers
 * initialization of this class, and they cannot serve as case labels in a switch.
 */
package com.aspose.email;

/**
 * Holds standard well-known Mail Template fields.
 */
@Deprecated
public class MthTemplateName {

	/**
	 * Fields initialize top to bottom in the order written, and each reads its own byte array, so
	 * editing one array changes only that field.
	 */
	public static final String TEMPLATE_FIELD_01 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_02 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_03 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_04 = bbd.a(new byte[] {});
	/**
	 * The numbered names run on unbroken past SUBJECT and COMPANY, so a field's number counts only
	 * the numbered fields, not its position in the class.
	 */
	public static final String SUBJECT = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_05 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_06 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_07 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_08 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_09 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_10 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_11 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_12 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_13 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_14 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_15 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_16 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_17 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_18 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_19 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_20 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_21 = bbd.a(new byte[] {});

	/** Company Name. */
	public static final String COMPANY = bbd.a(new byte[] {});

	public static final String TEMPLATE_FIELD_22 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_23 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_24 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_25 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_26 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_27 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_28 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_29 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_30 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_31 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_32 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_33 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_34 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_35 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_36 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_37 = bbd.a(new byte[] {});
	public static final String TEMPLATE_FIELD_38 = bbd.a(new byte[] {});
}
