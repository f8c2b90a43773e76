/*
 * Holds the parsed tables of one font in two ways: a typed field for each known table, and a
 * tag-keyed dictionary that each table setter updates alongside that field. A separate ordered
 * list is filled only through addTable. Instances come from the package-private create factory and
 * are filled through the setters; each getter returns whatever was last set, or null. The sfnt
 * header is kept apart and is not entered in the dictionary.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.shaded.vendor.imaging.system.collections.Generic.Dictionary;

import java.util.ArrayList;
import java.util.List;

public class FontTables {
	private SfntHeader sfntHeader;
	private HeadTable head;
	private NameTable name;
	private MaxpTable maxp;
	private GlyphTable glyf;
	private LocaTable loca;
	private CmapTable cmap;
	private HheaTable hhea;
	private HmtxTable hmtx;
	private PostTable post;
	private KernTable kern;
	private CffTable cff;
	private CvtTable cvt;
	private FpgmTable fpgm;
	private PrepTable prep;
	private Os2Table os2;
	private VheaTable vhea;
	private VmtxTable vmtx;
	private GposTable gpos;
	private GsubTable gsub;
	private GdefTable gdef;

	/**
	 * Each setter writes its own fixed key, so setting the same table again reuses that key. Keys
	 * follow the setters exactly, including "OS/2", the upper-case "GPOS", "GSUB" and "GDEF", and
	 * the three-letter "cff", so lookups must use the same spelling.
	 */
	Dictionary<String, FontTable> tablesByTag = new Dictionary<String, FontTable>();
	/**
	 * Ordered as addTable is called. None of the typed setters add to it, so a table can be in the
	 * dictionary without being in this list, and the reverse.
	 */
	private List<Table> tables = new ArrayList<Table>();

	private FontTables() {
	}

	/**
	 * The only way to construct the class, since the constructor is private; every table field
	 * starts null and both collections start empty.
	 */
	static FontTables create() {
		return new FontTables();
	}

	SfntHeader getSfntHeader() {
		return this.sfntHeader;
	}

	void setSfntHeader(SfntHeader value) {
		this.sfntHeader = value;
	}

	public HeadTable getHead() {
		return this.head;
	}

	void setHead(HeadTable value) {
		this.head = value;
		this.tablesByTag.set_Item("head", value);
	}

	public NameTable getName() {
		return this.name;
	}

	void setName(NameTable value) {
		this.name = value;
		this.tablesByTag.set_Item("name", value);
	}

	public MaxpTable getMaxp() {
		return this.maxp;
	}

	void setMaxp(MaxpTable value) {
		this.maxp = value;
		this.tablesByTag.set_Item("maxp", value);
	}

	public LocaTable getLoca() {
		return this.loca;
	}

	void setLoca(LocaTable value) {
		this.loca = value;
		this.tablesByTag.set_Item("loca", value);
	}

	public GlyphTable getGlyf() {
		return this.glyf;
	}

	void setGlyf(GlyphTable value) {
		this.glyf = value;
		this.tablesByTag.set_Item("glyf", value);
	}

	public CmapTable getCmap() {
		return this.cmap;
	}

	void setCmap(CmapTable value) {
		this.cmap = value;
		this.tablesByTag.set_Item("cmap", value);
	}

	public HheaTable getHhea() {
		return this.hhea;
	}

	void setHhea(HheaTable value) {
		this.hhea = value;
		this.tablesByTag.set_Item("hhea", value);
	}

	public HmtxTable getHmtx() {
		return this.hmtx;
	}

	void setHmtx(HmtxTable value) {
		this.hmtx = value;
		this.tablesByTag.set_Item("hmtx", value);
	}

	public PostTable getPost() {
		return this.post;
	}

	void setPost(PostTable value) {
		this.post = value;
		this.tablesByTag.set_Item("post", value);
	}

	KernTable getKern() {
		return this.kern;
	}

	void setKern(KernTable value) {
		this.kern = value;
		this.tablesByTag.set_Item("kern", value);
	}

	public CffTable getCff() {
		return this.cff;
	}

	void setCff(CffTable value) {
		this.cff = value;
		this.tablesByTag.set_Item("cff", value);
	}

	public CvtTable getCvt() {
		return this.cvt;
	}

	void setCvt(CvtTable value) {
		this.cvt = value;
		this.tablesByTag.set_Item("cvt", value);
	}

	public FpgmTable getFpgm() {
		return this.fpgm;
	}

	void setFpgm(FpgmTable value) {
		this.fpgm = value;
		this.tablesByTag.set_Item("fpgm", value);
	}

	public PrepTable getPrep() {
		return this.prep;
	}

	void setPrep(PrepTable value) {
		this.prep = value;
		this.tablesByTag.set_Item("prep", value);
	}

	public Os2Table getOs2() {
		return this.os2;
	}

	void setOs2(Os2Table value) {
		this.os2 = value;
		this.tablesByTag.set_Item("OS/2", value);
	}

	public VheaTable getVhea() {
		return this.vhea;
	}

	void setVhea(VheaTable value) {
		this.vhea = value;
		this.tablesByTag.set_Item("vhea", value);
	}

	public VmtxTable getVmtx() {
		return this.vmtx;
	}

	void setVmtx(VmtxTable value) {
		this.vmtx = value;
		this.tablesByTag.set_Item("vmtx", value);
	}

	GposTable getGpos() {
		return this.gpos;
	}

	void setGpos(GposTable value) {
		this.gpos = value;
		this.tablesByTag.set_Item("GPOS", value);
	}

	GsubTable getGsub() {
		return this.gsub;
	}

	void setGsub(GsubTable value) {
		this.gsub = value;
		this.tablesByTag.set_Item("GSUB", value);
	}

	GdefTable getGdef() {
		return this.gdef;
	}

	void setGdef(GdefTable value) {
		this.gdef = value;
		this.tablesByTag.set_Item("GDEF", value);
	}

	/**
	 * Returns a fresh array on every call, so changing the array leaves the list untouched, though
	 * the Table objects themselves are shared.
	 */
	Table[] getTables() {
		return this.tables.toArray(new Table[]{});
	}

	void addTable(Table table) {
		tables.add(table);
	}
}
