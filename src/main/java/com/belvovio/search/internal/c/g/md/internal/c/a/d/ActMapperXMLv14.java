/*
 * Extends ActMapperXML with a FlyoutChild element backed by act.btU(). The element is registered
 * for loading only, and save() writes it after everything the base save writes.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.d;

class ActMapperXMLv14
  extends ActMapperXML
{
  /**
   * The parent's act field is private, so this subclass keeps its own reference to the same Act.
   */
  private Act act;
  
  public ActMapperXMLv14(Act act, acq context)
    throws Exception
  {
    super(act, context);
    this.act = act;
  }
  
  @Override
  protected void a()
    throws Exception
  {
    super.a();
    
    f().a("FlyoutChild", new sg[] { new sg(this, "LoadFlyoutChild") });
  }
  
  @Override
  public void save()
    throws Exception
  {
    if (!getNode().a())
    {
      super.save();
      // The second block is written only when btU() is not in its default state, and it repeats
      // the attributes through c() before saving FlyoutChild.
      if (!this.act.btU().isDefault())
      {
        getXmlHelperW().a(getNode().f(), 2);
        c();
        saveFlyoutChild("FlyoutChild");
        getXmlHelperW().b();
      }
    }
  }
  
  public void loadFlyoutChild()
    throws Exception
  {
    a(this.act.btU());
  }
  
  public void saveFlyoutChild(String name)
    throws Exception
  {
    // Passes the extra argument 2, the same value given to getXmlHelperW().a in save().
    a(name, this.act.btU(), 2);
  }
}
