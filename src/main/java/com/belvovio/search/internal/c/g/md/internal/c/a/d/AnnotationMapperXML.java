/*
 * Maps an Annotation to and from XML. a() pairs seven element names, from X and Y through LangID,
 * with load and save methods; b() reads the IX and Del attributes, and c() writes them in the same
 * order. Each load/save pair passes the same annotation sub-object to the inherited a overloads,
 * with the save side adding the element name.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.d;

class AnnotationMapperXML
  extends acv
{
  /**
   * Target of every read and write; its sub-objects come from its bu accessors.
   */
  private Annotation annotation;
  
  public AnnotationMapperXML(Annotation annotation, acq context)
    throws Exception
  {
    super(annotation.a(), context);
    this.annotation = annotation;
  }
  
  @Override
  protected void a()
    throws Exception
  {
    // The names in each pair match the methods below up to the case of their first letter, with
    // the load method first.
    f().a("X", new sg[] { new sg(this, "LoadX"), new sg(this, "SaveX") });
    f().a("Y", new sg[] { new sg(this, "LoadY"), new sg(this, "SaveY") });
    f().a("ReviewerID", new sg[] { new sg(this, "LoadReviewerID"), new sg(this, "SaveReviewerID") });
    f().a("MarkerIndex", new sg[] { new sg(this, "LoadMarkerIndex"), new sg(this, "SaveMarkerIndex") });
    f().a("Date", new sg[] { new sg(this, "LoadDate"), new sg(this, "SaveDate") });
    f().a("Comment", new sg[] { new sg(this, "LoadComment"), new sg(this, "SaveComment") });
    f().a("LangID", new sg[] { new sg(this, "LoadLangID"), new sg(this, "SaveLangID") });
  }
  
  @Override
  protected void b()
  {
    // IX uses the reader's b and Del uses its c, the same helpers that ActMapperXML and
    // ArcToMapperXML use for these attributes.
    this.annotation.setIX(getXmlHelperR().b("IX", this.annotation.getIX()));
    this.annotation.setDel(getXmlHelperR().c("Del", this.annotation.getDel()));
  }
  
  @Override
  protected void c()
    throws Exception
  {
    // The writer uses f for IX and e for Del, matching b() attribute for attribute.
    getXmlHelperW().f("IX", this.annotation.getIX());
    getXmlHelperW().e("Del", this.annotation.getDel());
  }
  
  public void loadX()
    throws Exception
  {
    // X and Y map to bug() and buh(), the same accessor names ArcTo uses for its X and Y.
    a(this.annotation.bug());
  }
  
  public void loadY()
    throws Exception
  {
    a(this.annotation.buh());
  }
  
  public void loadReviewerID()
    throws Exception
  {
    a(this.annotation.bui());
  }
  
  public void loadMarkerIndex()
    throws Exception
  {
    a(this.annotation.buj());
  }
  
  public void loadDate()
    throws Exception
  {
    a(this.annotation.buk());
  }
  
  public void loadComment()
    throws Exception
  {
    a(this.annotation.bum());
  }
  
  public void loadLangID()
    throws Exception
  {
    a(this.annotation.bun());
  }
  
  public void saveX(String name)
    throws Exception
  {
    // Each save method passes the element name with the sub-object that the matching load method
    // uses.
    a(name, this.annotation.bug());
  }
  
  public void saveY(String name)
    throws Exception
  {
    a(name, this.annotation.buh());
  }
  
  public void saveReviewerID(String name)
    throws Exception
  {
    a(name, this.annotation.bui());
  }
  
  public void saveMarkerIndex(String name)
    throws Exception
  {
    a(name, this.annotation.buj());
  }
  
  public void saveDate(String name)
    throws Exception
  {
    a(name, this.annotation.buk());
  }
  
  public void saveComment(String name)
    throws Exception
  {
    a(name, this.annotation.bum());
  }
  
  public void saveLangID(String name)
    throws Exception
  {
    a(name, this.annotation.bun());
  }
}
