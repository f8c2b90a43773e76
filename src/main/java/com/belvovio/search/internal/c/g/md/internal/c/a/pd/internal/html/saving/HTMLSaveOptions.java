package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.saving;

/**
* Represents options for saving Html into other formats.
* 
*/
public class HTMLSaveOptions extends SaveOptions
{
}
