/*
 * Fixes ValueHolder's type argument to String and adds no members of its own.
 */
package com.aspose.email;

class ValueStringHolder extends AutodiscoverService.ValueHolder<String>
{
}
