/*
 * Maps an Act to and from XML. a() registers, for each child element name, a pair of method names
 * on this object; these match the public load and save methods below up to the case of their first
 * letter. b() copies the IX, Name, NameU, ID and Del attributes from the reader into the act, and
 * c() writes the same five attributes out. Each load or save method hands one of the act's
 * sub-objects, chosen by its bt accessor, to the inherited a overloads, so adding an element takes
 * one registration line plus one method of each kind.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.d;

class ActMapperXML
  extends acv
{
  private Act act;
  
  public ActMapperXML(Act act, acq context)
    throws Exception
  {
    super(act.a(), context);
    this.act = act;
  }
  
  @Override
  protected void a()
    throws Exception
  {
    // Each pair lists the load method's name first and the save method's name second, as in every
    // XML mapper in this package.
    f().a("Menu", new sg[] { new sg(this, "LoadMenu"), new sg(this, "SaveMenu") });
    f().a("Action", new sg[] { new sg(this, "LoadAction"), new sg(this, "SaveAction") });
    f().a("Checked", new sg[] { new sg(this, "LoadChecked"), new sg(this, "SaveChecked") });
    f().a("Disabled", new sg[] { new sg(this, "LoadDisabled"), new sg(this, "SaveDisabled") });
    f().a("ReadOnly", new sg[] { new sg(this, "LoadReadOnly"), new sg(this, "SaveReadOnly") });
    f().a("Invisible", new sg[] { new sg(this, "LoadInvisible"), new sg(this, "SaveInvisible") });
    f().a("BeginGroup", new sg[] { new sg(this, "LoadBeginGroup"), new sg(this, "SaveBeginGroup") });
    f().a("TagName", new sg[] { new sg(this, "LoadTagName"), new sg(this, "SaveTagName") });
    f().a("ButtonFace", new sg[] { new sg(this, "LoadButtonFace"), new sg(this, "SaveButtonFace") });
    f().a("SortKey", new sg[] { new sg(this, "LoadSortKey"), new sg(this, "SaveSortKey") });
  }
  
  @Override
  protected void b()
  {
    // Integer-valued IX and ID go through the reader's b, strings through a, and Del through c;
    // each call receives the act's current value as its second argument.
    this.act.setIX(getXmlHelperR().b("IX", this.act.getIX()));
    this.act.setName(getXmlHelperR().a("Name", this.act.getName()));
    this.act.setNameU(getXmlHelperR().a("NameU", this.act.getNameU()));
    this.act.setID(getXmlHelperR().b("ID", this.act.getID()));
    this.act.setDel(getXmlHelperR().c("Del", this.act.getDel()));
  }
  
  @Override
  protected void c()
    throws Exception
  {
    // The writer uses f for IX and ID, b for Name and NameU, and e for Del, following the same
    // attribute order as b().
    getXmlHelperW().f("IX", this.act.getIX());
    getXmlHelperW().b("Name", this.act.getName());
    getXmlHelperW().b("NameU", this.act.getNameU());
    getXmlHelperW().f("ID", this.act.getID());
    getXmlHelperW().e("Del", this.act.getDel());
  }
  
  /**
   * Load methods take no arguments and pass only the sub-object to a(...); save methods also pass
   * the element name they receive.
   */
  public void loadMenu()
    throws Exception
  {
    a(this.act.btN());
  }
  
  public void loadAction()
    throws Exception
  {
    a(this.act.btO());
  }
  
  public void loadChecked()
    throws Exception
  {
    a(this.act.btP());
  }
  
  public void loadDisabled()
    throws Exception
  {
    a(this.act.btQ());
  }
  
  public void loadReadOnly()
    throws Exception
  {
    a(this.act.btR());
  }
  
  public void loadInvisible()
    throws Exception
  {
    a(this.act.btS());
  }
  
  public void loadBeginGroup()
    throws Exception
  {
    a(this.act.btT());
  }
  
  public void loadTagName()
    throws Exception
  {
    // TagName uses btV(); btU() is not mapped in this class and is handled only by ActMapperXMLv14
    // as FlyoutChild.
    a(this.act.btV());
  }
  
  public void loadButtonFace()
    throws Exception
  {
    a(this.act.btW());
  }
  
  public void loadSortKey()
    throws Exception
  {
    a(this.act.btX());
  }
  
  /**
   * The name argument is passed through unchanged together with the same sub-object the matching
   * load method uses, so each load/save pair touches exactly one sub-object.
   */
  public void saveMenu(String name)
    throws Exception
  {
    a(name, this.act.btN());
  }
  
  public void saveAction(String name)
    throws Exception
  {
    a(name, this.act.btO());
  }
  
  public void saveChecked(String name)
    throws Exception
  {
    a(name, this.act.btP());
  }
  
  public void saveDisabled(String name)
    throws Exception
  {
    a(name, this.act.btQ());
  }
  
  public void saveReadOnly(String name)
    throws Exception
  {
    a(name, this.act.btR());
  }
  
  public void saveInvisible(String name)
    throws Exception
  {
    a(name, this.act.btS());
  }
  
  public void saveBeginGroup(String name)
    throws Exception
  {
    a(name, this.act.btT());
  }
  
  public void saveTagName(String name)
    throws Exception
  {
    a(name, this.act.btV());
  }
  
  public void saveButtonFace(String name)
    throws Exception
  {
    a(name, this.act.btW());
  }
  
  public void saveSortKey(String name)
    throws Exception
  {
    a(name, this.act.btX());
  }
}
