package com.aspose.email;

/** 
 Provides basic information for Microsoft Graph API.
*/
public class GraphMessageInfo extends MessageInfoBase
{
}
