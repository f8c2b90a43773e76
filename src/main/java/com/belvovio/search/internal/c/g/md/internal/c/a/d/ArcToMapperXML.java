/*
 * Maps an ArcTo to and from XML. a() pairs X, Y and A with load and save methods; b() reads IX and
 * Del, and c() writes them. Each pair passes the same sub-object (bug, buh or buo) to the
 * inherited a overloads. Unlike ArcToMapperVsdx, the constructor does not call a() itself.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.d;

class ArcToMapperXML
  extends acv
{
  private ArcTo arcTo;
  
  public ArcToMapperXML(ArcTo arcTo, acq context)
    throws Exception
  {
    super(arcTo.a(), context);
    this.arcTo = arcTo;
  }
  
  @Override
  protected void a()
    throws Exception
  {
    f().a("X", new sg[] { new sg(this, "LoadX"), new sg(this, "SaveX") });
    f().a("Y", new sg[] { new sg(this, "LoadY"), new sg(this, "SaveY") });
    f().a("A", new sg[] { new sg(this, "LoadA"), new sg(this, "SaveA") });
  }
  
  @Override
  protected void b()
  {
    // IX goes through the reader's b and Del through c, as in the other XML mappers, and each call
    // receives the current value as its second argument.
    this.arcTo.setIX(getXmlHelperR().b("IX", this.arcTo.getIX()));
    this.arcTo.setDel(getXmlHelperR().c("Del", this.arcTo.getDel()));
  }
  
  @Override
  protected void c()
    throws Exception
  {
    // Writes the same two attributes in the order that b() reads them.
    getXmlHelperW().f("IX", this.arcTo.getIX());
    getXmlHelperW().e("Del", this.arcTo.getDel());
  }
  
  public void loadX()
    throws Exception
  {
    a(this.arcTo.bug());
  }
  
  public void loadY()
    throws Exception
  {
    a(this.arcTo.buh());
  }
  
  public void loadA()
    throws Exception
  {
    a(this.arcTo.buo());
  }
  
  public void saveX(String name)
    throws Exception
  {
    // The name passed to each save method goes out with the sub-object that its load counterpart
    // reads.
    a(name, this.arcTo.bug());
  }
  
  public void saveY(String name)
    throws Exception
  {
    a(name, this.arcTo.buh());
  }
  
  public void saveA(String name)
    throws Exception
  {
    a(name, this.arcTo.buo());
  }
}
