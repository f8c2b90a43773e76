/*
 * Reads Act rows from a node into a container, on the load side only. The constructor stores the
 * container and then calls a() to register callbacks. "Row" runs newAct, which creates a fresh Act
 * and gives it an ID; every other element name runs a load method that passes one sub-object of
 * the latest Act to the inherited a(...). Load methods therefore depend on a Row having been
 * handled first: before that, act is null and they throw NullPointerException.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.d;

class ActionsMapperVsdx
  extends acd
{
  /**
   * The latest Act built by newAct; it is replaced on each Row, so loads always target the most
   * recent row.
   */
  private Act act;
  private A container;
  
  public ActionsMapperVsdx(sq node, A container, acg context)
    throws Exception
  {
    super(node, context);
    this.container = container;
    a();
  }
  
  @Override
  protected void a()
    throws Exception
  {
    getKeyFunc().a("Row", new sg[] { new sg(this, "NewAct") });
    getKeyFunc().a("Menu", new sg[] { new sg(this, "LoadMenu") });
    getKeyFunc().a("Action", new sg[] { new sg(this, "LoadAction") });
    getKeyFunc().a("Checked", new sg[] { new sg(this, "LoadChecked") });
    getKeyFunc().a("Disabled", new sg[] { new sg(this, "LoadDisabled") });
    getKeyFunc().a("ReadOnly", new sg[] { new sg(this, "LoadReadOnly") });
    getKeyFunc().a("Invisible", new sg[] { new sg(this, "LoadInvisible") });
    getKeyFunc().a("BeginGroup", new sg[] { new sg(this, "LoadBeginGroup") });
    getKeyFunc().a("TagName", new sg[] { new sg(this, "LoadTagName") });
    getKeyFunc().a("ButtonFace", new sg[] { new sg(this, "LoadButtonFace") });
    getKeyFunc().a("SortKey", new sg[] { new sg(this, "LoadSortKey") });
  }
  
  /**
   * No attributes are read at this level.
   */
  @Override
  protected void b() {}
  
  public void newAct()
  {
    this.act = new Act(getNode());
    // Name and NameU both come from the same "N" attribute.
    this.act.setName(getXmlHelperR().a("N", this.act.getName()));
    this.act.setNameU(getXmlHelperR().a("N", this.act.getNameU()));
    // The ID is one more than what container.a returns for the new act; if it returns 0, the ID is
    // 1.
    this.act.setID(this.container.a(this.act) + 1);
  }
  
  public void loadMenu()
  {
    a(this.act.btN());
  }
  
  public void loadAction()
  {
    a(this.act.btO());
  }
  
  public void loadChecked()
  {
    a(this.act.btP());
  }
  
  public void loadDisabled()
  {
    a(this.act.btQ());
  }
  
  public void loadReadOnly()
  {
    a(this.act.btR());
  }
  
  public void loadInvisible()
  {
    a(this.act.btS());
  }
  
  public void loadBeginGroup()
  {
    a(this.act.btT());
  }
  
  public void loadTagName()
  {
    a(this.act.btV());
  }
  
  public void loadButtonFace()
  {
    a(this.act.btW());
  }
  
  public void loadSortKey()
  {
    a(this.act.btX());
  }
}
