package com.aspose.email;

/**
 AMP timeago component.
 */
public class AmpTimeago extends AmpComponent
{
}
