/*
 * Holds a PCL document as a list of sections; the getter returns the stored list itself and the
 * setter replaces it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.document;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents PCL document with sections.
 * 
 */
public class PclDocument
{
    List<PclSection> sections = new ArrayList<PclSection>();

    public List<PclSection> getSections()
    {
        return sections;
    }

    public void setSections(List<PclSection> value)
    {
        sections = value;
    }
}
