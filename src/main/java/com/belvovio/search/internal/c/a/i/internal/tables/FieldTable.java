/*
 * Holds a fixed set of typed value holders for one object whose type code is 58. The constructor
 * creates them all up front, and final getters hand them out. Each single holder is built with an
 * integer code equal to the number in its field name, while six further fields are empty lists of
 * Cell with no code of their own. The constructor sets the type code through the inherited setter,
 * then allocates every holder; after that, callers read or fill the holders through the references
 * the getters return. No field is reassigned after construction, so a reference a caller obtains
 * stays tied to this object for its lifetime.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.imaging.internal.tags.BooleanTag;
import com.belvovio.search.internal.imaging.internal.tags.Cell;
import com.belvovio.search.internal.imaging.internal.tags.Column;
import com.belvovio.search.internal.imaging.internal.tags.DwgInt32;
import com.belvovio.search.internal.imaging.internal.tags.DwgString;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

/**
 * Extends TypedObject so that the inherited type code can be set in the constructor; beyond that,
 * the class only stores and returns its holders.
 */
public class FieldTable extends TypedObject {
    /**
     * Field numbers follow the code passed at construction, not declaration order: key1 holds code
     * 1, column70 holds code 70, and so on. The DwgString fields carry the codes 1 to 4 and 6 to
     * 9, plus 300, 301 and 430.
     */
    private DwgString key1;
    private DwgString key2;
    private Column column70;
    private Cell cell40;
    private DwgInt32 item90;
    private Column column71;
    private Cell cell41;
    private DwgInt32 item91;
    private Cell cell42;
    private Column column72;
    private DwgString key3;
    private Column column73;
    private Column column74;
    private Column column75;
    /**
     * First of six Cell lists; unlike the single holders, each list starts empty and takes no
     * code, so its length is whatever callers add through its getter.
     */
    private ObjectList<Cell> cellList1;
    private Cell cell44;
    private Column column76;
    private Cell cell45;
    private DwgInt32 item92;
    private Cell cell46;
    private Column column77;
    private DwgString key4;
    private Column column78;
    private Column column79;
    private Column column170;
    private ObjectList<Cell> cellList2;
    private Cell cell48;
    private Column column171;
    private DwgString key6;
    private Column column172;
    private Column column173;
    private Column column174;
    private ObjectList<Cell> cellList3;
    private Cell cell140;
    private Cell cell141;
    private Column column175;
    private DwgString key7;
    private Column column176;
    private Column column177;
    private Column column178;
    private ObjectList<Cell> cellList4;
    private Cell cell143;
    private Column column179;
    private DwgString key8;
    private Column column270;
    private Column column271;
    private Column column272;
    private ObjectList<Cell> cellList5;
    private Cell cell145;
    private Cell cell146;
    private Column column273;
    private DwgString key9;
    private Column column274;
    private Column column275;
    private Column column276;
    private ObjectList<Cell> cellList6;
    private Cell cell460;
    private Cell cell461;
    private Cell cell462;
    private Cell cell463;
    /**
     * First of four BooleanTag holders, with codes 290 to 293, declared in the order 290, 293,
     * 291, 292.
     */
    private BooleanTag marker290;
    private Cell cell464;
    /**
     * The alt-prefixed fields reuse codes already held by earlier fields (270, 271, 42, 72, 3, 73
     * to 75, 272, 273), so a code alone does not pick out a single field; each is a separate
     * instance.
     */
    private Column altColumn270;
    private Column altColumn271;
    private Cell cell465;
    private Cell altCell42;
    private Column altColumn72;
    private DwgString altKey3;
    private Column altColumn73;
    private Column altColumn74;
    private Column altColumn75;
    private Cell cell43;
    private BooleanTag marker293;
    private Column altColumn272;
    private Column altColumn273;
    /**
     * Codes above 9 for DwgString start here: 300, then 301 and 430 further down.
     */
    private DwgString key300;
    private BooleanTag marker291;
    private DwgInt32 item271;
    private Cell cell469;
    private DwgString key301;
    private BooleanTag marker292;
    private DwgInt32 item62;
    private DwgInt32 item420;
    private DwgString key430;
    /**
     * A third holder with code 270, after column270 and altColumn270; all three are distinct
     * Column objects.
     */
    private Column column270Again;
    private Cell cell148;
    /**
     * A second DwgInt32 with code 90, separate from item90.
     */
    private DwgInt32 altItem90;
    private Cell cell468;
    private DwgInt32 item93;
    private DwgInt32 item94;
    private Column column282;

    /**
     * Initializes a new instance of the <see cref="FieldTable"/> class.
     */
    public FieldTable() {
        // Passes the fixed value 58 to the inherited setter, so every FieldTable gets the same
        // type code whatever its contents.
        this.setTypeCode(58);
        // Each holder is created fresh for each instance, so two FieldTable objects never share a
        // holder; the argument is that holder's integer code.
        this.key1 = new DwgString(1);
        this.key2 = new DwgString(2);
        this.column70 = new Column(70);
        this.cell40 = new Cell(40);
        this.item90 = new DwgInt32(90);
        this.column71 = new Column(71);
        this.cell41 = new Cell(41);
        this.item91 = new DwgInt32(91);
        this.cell42 = new Cell(42);
        this.column72 = new Column(72);
        this.key3 = new DwgString(3);
        this.column73 = new Column(73);
        this.column74 = new Column(74);
        this.column75 = new Column(75);
        // Lists are created empty here; any codes on cells later added to them come from whoever
        // builds those cells, not from this class.
        this.cellList1 = new ObjectList<Cell>();
        this.cell44 = new Cell(44);
        this.column76 = new Column(76);
        this.cell45 = new Cell(45);
        this.item92 = new DwgInt32(92);
        this.cell46 = new Cell(46);
        this.column77 = new Column(77);
        this.key4 = new DwgString(4);
        this.column78 = new Column(78);
        this.column79 = new Column(79);
        this.column170 = new Column(170);
        this.cellList2 = new ObjectList<Cell>();
        this.cell48 = new Cell(48);
        this.column171 = new Column(171);
        this.key6 = new DwgString(6);
        this.column172 = new Column(172);
        this.column173 = new Column(173);
        this.column174 = new Column(174);
        this.cellList3 = new ObjectList<Cell>();
        this.cell140 = new Cell(140);
        this.cell141 = new Cell(141);
        this.column175 = new Column(175);
        this.key7 = new DwgString(7);
        this.column176 = new Column(176);
        this.column177 = new Column(177);
        this.column178 = new Column(178);
        this.cellList4 = new ObjectList<Cell>();
        this.cell143 = new Cell(143);
        this.column179 = new Column(179);
        this.key8 = new DwgString(8);
        this.column270 = new Column(270);
        this.column271 = new Column(271);
        this.column272 = new Column(272);
        this.cellList5 = new ObjectList<Cell>();
        this.cell145 = new Cell(145);
        this.cell146 = new Cell(146);
        this.column273 = new Column(273);
        this.key9 = new DwgString(9);
        this.column274 = new Column(274);
        this.column275 = new Column(275);
        this.column276 = new Column(276);
        this.cellList6 = new ObjectList<Cell>();
        this.cell460 = new Cell(460);
        this.cell461 = new Cell(461);
        this.cell462 = new Cell(462);
        this.cell463 = new Cell(463);
        this.marker290 = new BooleanTag(290);
        this.cell464 = new Cell(464);
        // From this point the constructor creates new holders whose codes were already used above
        // (270, 271, then 42, 72, 3 and more), rather than reusing the earlier objects.
        this.altColumn270 = new Column(270);
        this.altColumn271 = new Column(271);
        this.cell465 = new Cell(465);
        this.altCell42 = new Cell(42);
        this.altColumn72 = new Column(72);
        this.altKey3 = new DwgString(3);
        this.altColumn73 = new Column(73);
        this.altColumn74 = new Column(74);
        this.altColumn75 = new Column(75);
        this.cell43 = new Cell(43);
        this.marker293 = new BooleanTag(293);
        this.altColumn272 = new Column(272);
        this.altColumn273 = new Column(273);
        this.key300 = new DwgString(300);
        this.marker291 = new BooleanTag(291);
        this.item271 = new DwgInt32(271);
        this.cell469 = new Cell(469);
        this.key301 = new DwgString(301);
        this.marker292 = new BooleanTag(292);
        this.item62 = new DwgInt32(62);
        this.item420 = new DwgInt32(420);
        this.key430 = new DwgString(430);
        // Third Column with code 270; it has no link to column270 or altColumn270.
        this.column270Again = new Column(270);
        this.cell148 = new Cell(148);
        this.altItem90 = new DwgInt32(90);
        this.cell468 = new Cell(468);
        this.item93 = new DwgInt32(93);
        this.item94 = new DwgInt32(94);
        // Last allocation; column282 is the only holder with code 282.
        this.column282 = new Column(282);
    }

    /**
     * Returns the stored holder itself, not a copy, so changes a caller makes to it show through
     * this FieldTable; the getters below behave the same way. Being final, none of them can be
     * overridden to return a different holder.
     */
    public final DwgString getKey1() {
        return key1;
    }

    public final DwgString getKey2() {
        return key2;
    }

    public final Column getColumn70() {
        return column70;
    }

    public final Cell getCell40() {
        return cell40;
    }

    public final DwgInt32 getItem90() {
        return item90;
    }

    public final Column getColumn71() {
        return column71;
    }

    public final Cell getCell41() {
        return cell41;
    }

    public final DwgInt32 getItem91() {
        return item91;
    }

    public final Cell getCell42() {
        return cell42;
    }

    public final Column getColumn72() {
        return column72;
    }

    public final DwgString getKey3() {
        return key3;
    }

    public final Column getColumn73() {
        return column73;
    }

    public final Column getColumn74() {
        return column74;
    }

    public final Column getColumn75() {
        return column75;
    }

    /**
     * Returns the live list; adding a Cell through this reference is how the list gets entries,
     * since the class has no add method of its own.
     */
    public final ObjectList<Cell> getCellList1() {
        return cellList1;
    }

    public final Cell getCell44() {
        return cell44;
    }

    public final Column getColumn76() {
        return column76;
    }

    public final Cell getCell45() {
        return cell45;
    }

    public final DwgInt32 getItem92() {
        return item92;
    }

    public final Cell getCell46() {
        return cell46;
    }

    public final Column getColumn77() {
        return column77;
    }

    public final DwgString getKey4() {
        return key4;
    }

    public final Column getColumn78() {
        return column78;
    }

    public final Column getColumn79() {
        return column79;
    }

    public final Column getColumn170() {
        return column170;
    }

    public final ObjectList<Cell> getCellList2() {
        return cellList2;
    }

    public final Cell getCell48() {
        return cell48;
    }

    public final Column getColumn171() {
        return column171;
    }

    public final DwgString getKey6() {
        return key6;
    }

    public final Column getColumn172() {
        return column172;
    }

    public final Column getColumn173() {
        return column173;
    }

    public final Column getColumn174() {
        return column174;
    }

    public final ObjectList<Cell> getCellList3() {
        return cellList3;
    }

    public final Cell getCell140() {
        return cell140;
    }

    public final Cell getCell141() {
        return cell141;
    }

    public final Column getColumn175() {
        return column175;
    }

    public final DwgString getKey7() {
        return key7;
    }

    public final Column getColumn176() {
        return column176;
    }

    public final Column getColumn177() {
        return column177;
    }

    public final Column getColumn178() {
        return column178;
    }

    public final ObjectList<Cell> getCellList4() {
        return cellList4;
    }

    public final Cell getCell143() {
        return cell143;
    }

    public final Column getColumn179() {
        return column179;
    }

    public final DwgString getKey8() {
        return key8;
    }

    public final Column getColumn270() {
        return column270;
    }

    public final Column getColumn271() {
        return column271;
    }

    public final Column getColumn272() {
        return column272;
    }

    public final ObjectList<Cell> getCellList5() {
        return cellList5;
    }

    public final Cell getCell145() {
        return cell145;
    }

    public final Cell getCell146() {
        return cell146;
    }

    public final Column getColumn273() {
        return column273;
    }

    public final DwgString getKey9() {
        return key9;
    }

    public final Column getColumn274() {
        return column274;
    }

    public final Column getColumn275() {
        return column275;
    }

    public final ObjectList<Cell> getCellList6() {
        return cellList6;
    }

    public final Cell getCell460() {
        return cell460;
    }

    public final Cell getCell461() {
        return cell461;
    }

    public final Cell getCell462() {
        return cell462;
    }

    public final Cell getCell463() {
        return cell463;
    }

    public final BooleanTag getMarker290() {
        return marker290;
    }

    public final Cell getCell464() {
        return cell464;
    }

    /**
     * Returns the second Column with code 270, not column270; callers who want a particular holder
     * must choose the getter by name, because the code is shared.
     */
    public final Column getAltColumn270() {
        return altColumn270;
    }

    public final Column getAltColumn271() {
        return altColumn271;
    }

    public final Cell getCell465() {
        return cell465;
    }

    /**
     * Returns the Cell with code 42 that was created late in the constructor, a different object
     * from the one getCell42 returns.
     */
    public final Cell getAltCell42() {
        return altCell42;
    }

    public final Column getAltColumn72() {
        return altColumn72;
    }

    /**
     * Returns the second DwgString with code 3; getKey3 returns the first, and the two are
     * unrelated objects.
     */
    public final DwgString getAltKey3() {
        return altKey3;
    }

    public final Column getAltColumn73() {
        return altColumn73;
    }

    public final Column getAltColumn74() {
        return altColumn74;
    }

    public final Column getAltColumn75() {
        return altColumn75;
    }

    public final Cell getCell43() {
        return cell43;
    }

    public final BooleanTag getMarker293() {
        return marker293;
    }

    public final Column getAltColumn272() {
        return altColumn272;
    }

    public final Column getAltColumn273() {
        return altColumn273;
    }

    public final DwgString getKey300() {
        return key300;
    }

    public final BooleanTag getMarker291() {
        return marker291;
    }

    public final DwgInt32 getItem271() {
        return item271;
    }

    public final Cell getCell469() {
        return cell469;
    }

    public final DwgString getKey301() {
        return key301;
    }

    public final BooleanTag getMarker292() {
        return marker292;
    }

    public final DwgInt32 getItem62() {
        return item62;
    }

    public final DwgInt32 getItem420() {
        return item420;
    }

    public final DwgString getKey430() {
        return key430;
    }

    /**
     * Returns the third Column with code 270, distinct from the ones returned by getColumn270 and
     * getAltColumn270.
     */
    public final Column getColumn270Again() {
        return column270Again;
    }

    public final Cell getCell148() {
        return cell148;
    }

    /**
     * Returns the DwgInt32 with code 90 that was created after the 270-series holders, separate
     * from the one getItem90 returns.
     */
    public final DwgInt32 getAltItem90() {
        return altItem90;
    }

    public final Cell getCell468() {
        return cell468;
    }

    public final DwgInt32 getItem93() {
        return item93;
    }

    public final DwgInt32 getItem94() {
        return item94;
    }

    /**
     * Returns the holder created last in the constructor; like the others, it is never null once
     * construction has finished.
     */
    public final Column getColumn282() {
        return column282;
    }
}
