/*
 * Fixes GetSettingsResponseHolder's type arguments to GetUserSettingsResponseCollection and
 * Integer setting names.
 */
package com.aspose.email;

class GetUserSettingsHolder extends AutodiscoverService.GetSettingsResponseHolder<GetUserSettingsResponseCollection, Integer>
{
}
