package com.aspose.email;

/** 
 Fetch timeout exception.
*/
@SuppressWarnings("ALL")
public class FetchTimeoutException extends AsposeException 
{
}
