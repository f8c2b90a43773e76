/*
 * A final class with no members, so it carries no behaviour.
 */
package com.aspose.email;

public final class TemplateEngine
{

}
