/*
 * Reads an ArcTo's X, Y and A elements and its IX and Del attributes, on the load side only; the
 * constructor registers the three callbacks by calling a() itself.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.d;

class ArcToMapperVsdx
  extends acc
{
  private ArcTo arcTo;
  
  public ArcToMapperVsdx(ArcTo arcTo, acg context)
    throws Exception
  {
    super(arcTo.a(), context);
    this.arcTo = arcTo;
    a();
  }
  
  @Override
  protected void a()
    throws Exception
  {
    getKeyFunc().a("X", new sg[] { new sg(this, "LoadX") });
    getKeyFunc().a("Y", new sg[] { new sg(this, "LoadY") });
    getKeyFunc().a("A", new sg[] { new sg(this, "LoadA") });
  }
  
  @Override
  protected void b()
  {
    // IX goes through the reader's a and Del through its b, whereas ArcToMapperXML uses b and c
    // for the same attributes.
    this.arcTo.setIX(getXmlHelperR().a("IX", this.arcTo.getIX()));
    this.arcTo.setDel(getXmlHelperR().b("Del", this.arcTo.getDel()));
  }
  
  public void loadX()
  {
    a(this.arcTo.bug());
  }
  
  public void loadY()
  {
    a(this.arcTo.buh());
  }
  
  public void loadA()
  {
    a(this.arcTo.buo());
  }
}
