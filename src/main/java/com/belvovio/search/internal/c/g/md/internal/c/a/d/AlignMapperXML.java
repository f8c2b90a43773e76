/*
 * Maps an Align to and from XML. a() pairs six alignment element names with the load and save
 * methods below; b() reads only the Del attribute into the align, and c() writes it back. Each
 * load/save pair passes the same align sub-object (btZ, and bua to bue) to the inherited a
 * overloads, with the save side also passing the element name it receives.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.d;

class AlignMapperXML
  extends acv
{
  /**
   * The Align whose sub-objects and Del flag are read and written.
   */
  private Align align;
  
  public AlignMapperXML(Align align, acq context)
    throws Exception
  {
    super(align.a(), context);
    this.align = align;
  }
  
  @Override
  protected void a()
    throws Exception
  {
    // Each pair lists the load method's name first and the save method's name second, matching the
    // methods below apart from the case of the first letter.
    f().a("AlignLeft", new sg[] { new sg(this, "LoadAlignLeft"), new sg(this, "SaveAlignLeft") });
    f().a("AlignCenter", new sg[] { new sg(this, "LoadAlignCenter"), new sg(this, "SaveAlignCenter") });
    f().a("AlignRight", new sg[] { new sg(this, "LoadAlignRight"), new sg(this, "SaveAlignRight") });
    f().a("AlignTop", new sg[] { new sg(this, "LoadAlignTop"), new sg(this, "SaveAlignTop") });
    f().a("AlignMiddle", new sg[] { new sg(this, "LoadAlignMiddle"), new sg(this, "SaveAlignMiddle") });
    f().a("AlignBottom", new sg[] { new sg(this, "LoadAlignBottom"), new sg(this, "SaveAlignBottom") });
  }
  
  @Override
  protected void b()
  {
    // Unlike ActMapperXML, AnnotationMapperXML and ArcToMapperXML, no IX attribute is handled
    // here; only Del is.
    this.align.setDel(getXmlHelperR().c("Del", this.align.getDel()));
  }
  
  @Override
  protected void c()
    throws Exception
  {
    getXmlHelperW().e("Del", this.align.getDel());
  }
  
  public void loadAlignLeft()
    throws Exception
  {
    a(this.align.btZ());
  }
  
  public void loadAlignCenter()
    throws Exception
  {
    a(this.align.bua());
  }
  
  public void loadAlignRight()
    throws Exception
  {
    a(this.align.bub());
  }
  
  public void loadAlignTop()
    throws Exception
  {
    a(this.align.buc());
  }
  
  public void loadAlignMiddle()
    throws Exception
  {
    a(this.align.bud());
  }
  
  public void loadAlignBottom()
    throws Exception
  {
    a(this.align.bue());
  }
  
  /**
   * Each save method passes the element name along with the sub-object its load counterpart reads.
   */
  public void saveAlignLeft(String name)
    throws Exception
  {
    a(name, this.align.btZ());
  }
  
  public void saveAlignCenter(String name)
    throws Exception
  {
    a(name, this.align.bua());
  }
  
  public void saveAlignRight(String name)
    throws Exception
  {
    a(name, this.align.bub());
  }
  
  public void saveAlignTop(String name)
    throws Exception
  {
    a(name, this.align.buc());
  }
  
  public void saveAlignMiddle(String name)
    throws Exception
  {
    a(name, this.align.bud());
  }
  
  public void saveAlignBottom(String name)
    throws Exception
  {
    a(name, this.align.bue());
  }
}
