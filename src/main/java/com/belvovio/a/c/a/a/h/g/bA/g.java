/*
 * Edits one run of text held in the operator container admE, between the nodes admA and admB, with
 * its origin in XnB and XwD and its font, matrices and colours in admF. The static factory picks
 * subclass m or e, and subclasses supply widths through aV and operand slices through xr. Widths
 * flow from aV and the per-character recorder, through Ba and fh (which map lengths by
 * DlT().c(DlU())), into the bounding-box routines, the line grouping and the shape searches. Size,
 * spacing and render-mode setters place an operator with the new value at admA's position and,
 * when the value changes, one carrying the old value after it, then update admF. Decorations keep
 * their nodes in lists so they can be dropped or rebuilt; m re-places the run and rebuilds them,
 * and BfE and BfF bracket edits so that the saved vertical origin is put back through m.
 */
package com.belvovio.a.c.a.a.h.g.bA;

import com.belvovio.forms.field.J;
import com.belvovio.forms.field.aW;
import com.belvovio.forms.field.aj;
import com.belvovio.forms.field.bh;
import com.belvovio.forms.field.cx;
import com.belvovio.a.c.a.a.h.g.E.av;
import com.belvovio.a.c.a.a.h.g.E.bH;
import com.belvovio.a.c.a.a.h.g.E.cA;
import com.belvovio.a.c.a.a.h.g.E.dl;
import com.belvovio.a.c.a.a.h.g.E.fF;
import com.belvovio.a.c.a.a.h.g.E.fx;
import com.belvovio.a.c.a.a.h.g.M.o;
import com.belvovio.a.c.a.a.h.g.M.p;
import com.belvovio.text.font.type0.B;
import com.belvovio.text.font.type0.D;
import com.belvovio.text.font.type0.P;
import com.belvovio.xref.H;
import com.belvovio.xref.q;
import com.belvovio.xref.r;
import com.belvovio.xref.t;
import com.belvovio.a.c.a.a.h.g.eK.a.aJ;
import com.belvovio.a.c.a.a.h.g.eK.a.ax;
import com.belvovio.a.c.a.a.h.h.A;
import com.belvovio.a.c.a.a.h.h.C;
import com.belvovio.a.c.a.a.h.h.N;
import com.belvovio.a.c.a.a.h.h.S;
import com.belvovio.a.c.a.a.h.h.U;
import com.belvovio.a.c.a.a.h.h.W;
import com.belvovio.a.c.a.a.h.h.X;
import com.belvovio.a.c.a.a.h.h.aC;
import com.belvovio.a.c.a.a.h.h.ab;
import com.belvovio.a.c.a.a.h.h.ae;
import com.belvovio.a.c.a.a.h.h.ah;
import com.belvovio.a.c.a.a.h.h.an;
import com.belvovio.a.c.a.a.h.h.ao;
import com.belvovio.a.c.a.a.h.h.ap;
import com.belvovio.a.c.a.a.h.h.aq;
import com.belvovio.a.c.a.a.h.h.ar;
import com.belvovio.a.c.a.a.h.h.ay;
import com.belvovio.a.c.a.a.h.h.s;
import com.belvovio.a.c.a.a.h.h.u;
import com.belvovio.a.c.a.a.h.h.y;
import com.belvovio.a.c.a.a.h.h.z;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Subclasses supply aV for widths, xr for slicing operands by character range, DlG for a blank
 * operator prototype, AOG as a hook after operands change, and the a(t), a(ay.a_2, cx), hh and ehd
 * hooks; every placement, splitting, styling and decoration step here is built on those.
 */
public abstract class g {
    /**
     * Only the forward shape search b(shapes) logs here, reporting a RuntimeException at INFO
     * level. The static block detaches this logger from parent handlers, so those records reach
     * only handlers attached to admz itself.
     */
    private static final Logger admz = Logger.getLogger( g.class.getName() );
    /**
     * Node of this run's own operator. Its AUm() position is the index at which nearly every new
     * operator in this class is handed to admE, so replacing this node moves every later insert.
     */
    public n.b admA;
    /**
     * Node passed as the stopNode argument when this run's decoration operators are built, and the
     * end node given to the factory for runs created by a split.
     */
    public n.b admB;
    /**
     * Read only in ho, where J.a(admC) gives the position passed to admE.c for the new ay node.
     */
    n.b admC;
    /**
     * Line-start matrix node made by m; m hands the previous one to admE.f before placing a new
     * one, so at most one is kept per run.
     */
    n.b admD;
    /**
     * Container of the operator nodes this run lives in. Every position in this class (AUm(), ehh,
     * ehi) refers to it, and every node list below holds nodes obtained from it.
     */
    public n admE;
    /**
     * Text state handed to the factory, to glyph runs built as H and to font lookups; its CPA()
     * entries are scanned whenever a font's resource name is needed.
     */
    public com.belvovio.a.c.a.a.h.g.ab.j acni;
    /**
     * XnB and XwD are the run's origin. m rewrites both, dVM adds measured widths to XnB, and vL
     * adds a rise to XwD when the anchor is 1.
     */
    protected double XnB;
    protected double XwD;
    /**
     * State holder read for the matrices DlT() and DlU(), the font DlQ(), the value BMf() and the
     * colours; most measurement helpers map values through DlT().c(DlU()).
     */
    protected h admF;
    /**
     * The length of admG's APX() is taken as the run's character count when splitting and when the
     * bounding-box routines pick the end index.
     */
    private f admG = new f();
    /**
     * Null until a(shape, fillFlag) creates it. It keeps the shape, the flag and the box nodes, so
     * AOz can rebuild the box after the run moves; BUn empties the node list but leaves the object
     * in place.
     */
    private a_2 admH;
    /**
     * Nodes added by iM. A non-empty list is what AUV reports, and AOy rebuilds these nodes
     * whenever the list holds any.
     */
    private com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> admI = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
    /**
     * Nodes added by iI; APq rebuilds them whenever the list is non-empty.
     */
    private com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> achi = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
    /**
     * Flag last passed to iM or iI. AOy and APq reuse it, so a rebuild measures the width the same
     * way as the original call did.
     */
    private boolean XmI;
    /**
     * Node of the tail run made by a split. While it is set, m places the matrix admK at its
     * position, so the tail starts where this run ends.
     */
    private n.b admJ = null;
    private n.b admK = null;
    /**
     * Plain flag, true by default, read through AUXX and written through iQ; nothing else in this
     * class reads it.
     */
    private boolean XHw = true;
    /**
     * End-point matrix node made by m; m hands the previous one to admE.f before placing a new
     * one.
     */
    private n.b admL = null;
    /**
     * admM and admN hold the nodes Hx places before and after this run when mode bit 1 is set.
     * Null means none are present, and Hx tests admM for null to avoid adding them twice.
     */
    private com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> admM = null;
    private com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> admN = null;
    /**
     * Nodes built by u. They accumulate across calls, since nothing in this class passes them to
     * admE.f or clears the list.
     */
    private com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> admO = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
    /**
     * Listener told about each run created by a split. It may be null, in which case no notice is
     * sent.
     */
    protected com.belvovio.a.c.a.a.h.g.bC.a_2 admP = null;
    /**
     * Text given at construction. ni sets Xww to the visual text and XmC to the part of the text
     * beyond the visual text's length.
     */
    protected String Xms = null;
    protected String Xww = null;
    protected String XmC = null;
    /**
     * Style object from construction. Its XmL flag is passed to the az.i encoding in f(glyphRun),
     * and its Xlo flag makes m wrap the matrix change in aa.g and aa.e operators.
     */
    protected com.belvovio.a.c.a.a.h.g.bA.b admQ = new com.belvovio.a.c.a.a.h.g.bA.b();
    /**
     * Width recorder returned by auL. The per-character measuring method hands each character's
     * width to it, and the bounding-box code swaps in a fresh l around measurements of vertical
     * runs.
     */
    protected l admR = new l();
    /**
     * Anchor mode for dVN. The default 1 makes vL add the font rise; when it is 0, the
     * bounding-box code adds the rise itself.
     */
    private int XSA = 1;
    /**
     * Caches for CIX and AUxx. -Double.MAX_VALUE marks a value not yet computed, and
     * Double.compare makes that test exact.
     */
    private double Xvz = -Double.MAX_VALUE;
    private double XPr = -Double.MAX_VALUE;
    /**
     * Skew amount set by Hx: 0 when skew is off, otherwise 0.3 mapped through DlT(). Any non-zero
     * bit pattern makes m build a skewed matrix and makes the bounding box add 0.27 of the last
     * character's width.
     */
    public double YBH = 0.0;
    /**
     * Extra height factor: boxes use BMf() * (1 + admS), so a BMf() of 12 gives 13.2 with the 0.1
     * set in the static block.
     */
    private static double admS;
    /**
     * XmQ and XmR are the states requested through ji and jj. XPv and XvH record whether m has
     * already applied the matching 0.333 vertical offset, so each offset is added or removed only
     * once.
     */
    private boolean XmQ;
    private boolean XmR;
    private boolean XPv;
    private boolean XvH;
    protected boolean XmG;
    /**
     * Context consulted on splits and font changes. When J.a(Xuq) is true, font edits go through K
     * instead of H; when AWH() is true, split-off runs copy this run's iM decoration.
     */
    public cx Xuq;
    /**
     * When true, Ba returns the y component of a mapped width instead of x. The bounding-box code
     * sets it only around measurements of vertical runs.
     */
    private boolean ZwK;
    /**
     * Vertical origin saved by BfE and put back by BfF through m.
     */
    private double admT;

    static {
        admz.setUseParentHandlers( false );
        admS = 0.1;
    }

    /**
     * Factory for runs. The run is built as m when ax.ot of the start operator's ASY().APT()
     * against the empty string is false, and as e otherwise; both get the same arguments.
     */
    static g a( String text, n.b start, n.b end, n contents, com.belvovio.a.c.a.a.h.g.ab.j textState,
            com.belvovio.a.c.a.a.h.g.bC.a_2 listener, double x, double y, h matrix,
            com.belvovio.a.c.a.a.h.g.bA.b style ) {
        if( !ax.ot( start.adnB.ASY().APT(), "" ) ) {
            return new m( text, start, end, contents, textState, listener, x, y, matrix, style );
        }
        return new e( text, start, end, contents, textState, listener, x, y, matrix, style );
    }

    /**
     * Only stores references. The caches, admG and admR start empty, so widths are unknown until a
     * subclass loads characters and operands.
     */
    protected g( String text, n.b start, n.b end, n contents, com.belvovio.a.c.a.a.h.g.ab.j textState,
            com.belvovio.a.c.a.a.h.g.bC.a_2 listener, double x, double y, h matrix,
            com.belvovio.a.c.a.a.h.g.bA.b style ) {
        this.admB = end;
        this.admA = start;
        this.admE = contents;
        this.acni = textState;
        this.admP = listener;
        XnB = x;
        XwD = y;
        this.admF = matrix;
        Xms = text;
        this.admQ = style;
    }

    public com.belvovio.a.c.a.a.h.g.ab.j CPk() {
        return acni;
    }

    /**
     * Computed once. The value 100 * BMf() / 1000 (1.2 for a BMf() of 12) is mapped as the point
     * (value, 0) through DlT().c(DlU()), and only the x result is kept. Nothing in this class
     * resets Xvz, so later changes to admF do not alter the returned value.
     */
    public double CIX() {
        if( Double.compare( Xvz, -Double.MAX_VALUE ) == 0 ) {
            double yInit = 0.0;
            Xvz = 100.0 * DlK().BMf() / 1000.0;
            bH transform = admF.DlT().c( admF.DlU() );
            double[] xVal = { Xvz };
            double[] yVal = { 0.0 };
            transform.d( xVal[ 0 ], yVal[ 0 ], xVal, yVal );
            Xvz = xVal[ 0 ];
            double yPos = yVal[ 0 ];
        }
        return Xvz;
    }

    /**
     * Same scheme as CIX with a factor of 130 / 1000, so a BMf() of 12 starts as 1.56 before
     * mapping. The result stays cached in XPr for the object's lifetime.
     */
    public double AUxx() {
        if( Double.compare( XPr, -Double.MAX_VALUE ) == 0 ) {
            double yInit = 0.0;
            XPr = 130.0 * DlK().BMf() / 1000.0;
            bH transform = admF.DlT().c( admF.DlU() );
            double[] xVal = { XPr };
            double[] yVal = { 0.0 };
            transform.d( xVal[ 0 ], yVal[ 0 ], xVal, yVal );
            XPr = xVal[ 0 ];
            double yPos = yVal[ 0 ];
        }
        return XPr;
    }

    /**
     * The base answer is false for every index.
     */
    public boolean dRm( int index ) {
        return false;
    }

    public com.belvovio.a.c.a.a.h.g.bA.b DlI() {
        return admQ;
    }

    public f DlJ() {
        return admG;
    }

    public String BOj() {
        return Xms;
    }

    public h DlK() {
        return admF;
    }

    /**
     * Maps the point (0, BMf()) through DlT().c(DlU()) and returns its y. It serves as the height
     * in h(rect), in b(line) and in the radial gradient fallback.
     */
    public double CIh() {
        double x = 0.0;
        double y = 0.0;
        bH transform = admF.DlT().c( admF.DlU() );
        double[] xVal = { 0.0 };
        double[] yVal = { 0.0 };
        transform.d( 0.0, admF.BMf(), xVal, yVal );
        double xPos = xVal[ 0 ];
        return yVal[ 0 ];
    }

    /**
     * Origin of a character index. Index 0 is XnB; any other index adds the width of characters 0
     * to index - 1 from aV, last advance included, so index 3 gives XnB + aV(0, 2, true).
     */
    public double dVM( int index ) {
        if( index != 0 ) {
            return aV( 0, index - 1, true ) + XnB;
        }
        return XnB;
    }

    /**
     * The index is passed on, but vL does not use it; the result depends only on XSA.
     */
    public double dVN( int index ) {
        return vL( index, XSA );
    }

    /**
     * With anchor 1, the point (0, BMf()) is mapped, and its y is passed to DlQ().zE to get a rise
     * that is added to XwD; the rise is 0 when DlQ() is null. Any other anchor returns XwD
     * unchanged.
     */
    public double vL( int index, int anchor ) {
        if( anchor == 1 ) {
            double x = 0.0;
            double y = 0.0;
            bH transform = admF.DlT().c( admF.DlU() );
            double[] xVal = { 0.0 };
            double[] yVal = { 0.0 };
            transform.d( 0.0, admF.BMf(), xVal, yVal );
            double xPos = xVal[ 0 ];
            double yPos = yVal[ 0 ];
            double textRise = admF.DlQ() != null ? admF.DlQ().zE( yPos ) : 0.0;
            return XwD + textRise;
        }
        return XwD;
    }

    public abstract void a( com.belvovio.a.c.a.a.h.g.ay.a_2 content, cx context );

    public abstract void a( t glyphRun );

    /**
     * Splits the run around the inclusive range startIndex..endIndex of admG.APX(). This object
     * keeps the middle part; a new run is made before it when startIndex > 0, and after it when
     * endIndex is before the last character. Empty text returns false with no edits. For 10
     * characters and range 3..5, the parts are 0..2, 3..5 and 6..9; the range 0..9 creates no new
     * runs.
     */
    public boolean a( int startIndex, int endIndex, g[] tail ) {
        // Cleared first, so callers see null whenever no after-part is made or the method returns
        // early.
        tail[ 0 ] = null;
        if( admG.APX().length() == 0 ) {
            return false;
        }
        double widthBefore = 0.0;
        boolean beforeExist = startIndex > 0;
        boolean afterExist = endIndex < DlJ().APX().length() - 1;
        // Two separate prototypes are taken because each new run receives its own operand list.
        bh beforeNode = DlG();
        bh afterNode = DlG();
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d before = null;
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d after = null;
        // All three slices are taken from xr before a(current, widthBefore) replaces this run's
        // operands and shifts XnB.
        if( beforeExist ) {
            before = xr( 0, startIndex - 1 );
        }
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d current = xr( startIndex, endIndex );
        if( afterExist ) {
            after = xr( endIndex + 1, DlJ().APX().length() - 1 );
        }
        if( beforeExist ) {
            beforeNode.ASY().a( before );
        }
        if( beforeExist ) {
            // The before-part keeps this run's origin XnB, XwD and gets its node from admE.b at
            // admA's position, with admF.DlZ() passed in place of admF.
            g beforeRun = a( null, admE.b( admA.AUm(), beforeNode ), admB, admE, acni, admP, XnB, XwD,
                    admF.DlZ(), admQ );
            // Its full width, last advance included, becomes the distance this run's origin moves
            // right.
            widthBefore = beforeRun.auK( true );
            // Each new run is reported to admP and added to the admE.CRF() run list when those
            // exist; the after-part below is handled the same way.
            if( admP != null ) {
                admP.a( beforeRun );
            }
            com.belvovio.a.c.a.a.h.g.eK.a.a.a.d runs = admE.CRF();
            if( runs != null ) {
                runs.addItem( beforeRun );
            }
            // When Xuq is set with AWH() true and this run carries iM nodes, the new run gets its
            // own iM(true).
            if( Xuq != null && Xuq.AWH() && AUV() ) {
                beforeRun.iM( true );
            }
        }
        // This run now holds only the middle slice, and XnB grows by widthBefore; with XnB at 100
        // and a before-part 20 wide, the middle starts at 120.
        a( current, widthBefore );
        if( afterExist ) {
            afterNode.ASY().a( after );
        }
        admE.e( admA );
        if( afterExist ) {
            // Kept in admJ so that later calls to m place the tail's matrix admK at this node.
            admJ = admE.c( admA.AUm(), afterNode );
            // The tail's x is the shifted XnB plus DlL() of the middle slice. Continuing the
            // example, a middle part 30 wide puts the tail at 150.
            tail[ 0 ] = a( null, admJ, admB, admE, acni, admP, XnB + DlL(), XwD, admF.DlZ(), admQ );
            if( admP != null ) {
                admP.a( tail[ 0 ] );
            }
            com.belvovio.a.c.a.a.h.g.eK.a.a.a.d runs = admE.CRF();
            if( runs != null ) {
                runs.addItem( tail[ 0 ] );
            }
            if( Xuq != null && Xuq.AWH() && AUV() ) {
                tail[ 0 ].iM( true );
            }
        }
        return true;
    }

    /**
     * Searches acni.CPA() for an existing font whose CSx().AUn() equals the name derived from
     * curText.AOJ() and whose class pairs with the text type: fx with aH.f, or dl with P or aH.d.
     * The first match fills both one-element out arrays and returns true; on every false return
     * both slots are null.
     */
    private boolean a( av curText, B[] font, String[] resourceName ) {
        font[ 0 ] = null;
        resourceName[ 0 ] = null;
        // A null curText or a null AOJ() ends the search with no match.
        if( curText != null && curText.AOJ() != null ) {
            String curTextName = com.belvovio.a.c.a.a.h.g.da.a_2.bWo( curText.AOJ() );
            if( acni.CPA() != null ) {
                Iterator iterator = acni.CPA().ARX();
                while( iterator.hasNext() ) {
                    com.belvovio.a.c.a.a.h.g.eK.a.a.a.t entry = ( com.belvovio.a.c.a.a.h.g.eK.a.a.a.t )iterator.next();
                    B currFont = com.belvovio.a.c.a.a.h.g.el.a_2.B( entry.AQY(), B.class );
                    // Entries that are not a B are taken as r references. One with Dhs() true is
                    // built from ref.Dld(); any other is first resolved through da.a_2.a with acni
                    // and acni.DkG().Bje().
                    if( currFont == null ) {
                        r ref = ( r )entry.AQY();
                        if( ref.Dhs() ) {
                            currFont = com.belvovio.a.c.a.a.h.g.da.a_2.w( ref.Dld() );
                        } else {
                            currFont = com.belvovio.a.c.a.a.h.g.da.a_2.w( com.belvovio.a.c.a.a.h.g.da.a_2.a( acni,
                                    acni.DkG().Bje(), 0, ref ) );
                        }
                    }
                    if( currFont.CSx() != null && ax.ot( currFont.CSx().AUn(), curTextName )
                            && ( curText instanceof fx && currFont instanceof com.belvovio.a.c.a.a.h.g.aH.f
                            || curText instanceof dl && currFont instanceof P
                            || curText instanceof dl && currFont instanceof com.belvovio.a.c.a.a.h.g.aH.d ) ) {
                        font[ 0 ] = currFont;
                        resourceName[ 0 ] = ( String )entry.Bgm();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tries to use font for text. When its DkG() differs from that of acni's bz.m, the font is
     * rebuilt first through that object's CGO().AOT() chain. If font.a(text, glyphs) fails, the
     * method returns null with no edits; otherwise the font is applied under BfE/BfF and returned.
     */
    public B b( B font, String text ) {
        if( font.DkG() != com.belvovio.a.c.a.a.h.g.el.a_2.B( acni, com.belvovio.a.c.a.a.h.g.bz.m.class ).DkG() ) {
            font = com.belvovio.a.c.a.a.h.g.da.a_2.w( com.belvovio.a.c.a.a.h.g.el.a_2.B( acni,
                    com.belvovio.a.c.a.a.h.g.bz.m.class ).DkG().CGO().AOT().a( font.Dld() ).Dld().Dld() );
        }
        t[] glyphs = { null };
        boolean missing = !font.a( text, glyphs );
        t glyph = glyphs[ 0 ];
        if( missing ) {
            return null;
        }
        // Saves XwD. The finally block calls BfF even if a step throws, so m always re-places the
        // run at the saved vertical origin.
        BfE();
        try {
            // save resource name
            String resourceName = null;
            if( acni.CPA() != null ) {
                Iterator iterator = acni.CPA().ARX();
                while( iterator.hasNext() ) {
                    com.belvovio.a.c.a.a.h.g.eK.a.a.a.t entry = ( com.belvovio.a.c.a.a.h.g.eK.a.a.a.t )iterator.next();
                    B entryFont = com.belvovio.a.c.a.a.h.g.el.a_2.B( entry.AQY(), B.class );
                    if( entryFont == null ) {
                        r ref = ( r )entry.AQY();
                        if( ref.Dhs() ) {
                            entryFont = com.belvovio.a.c.a.a.h.g.da.a_2.w( ref.Dld() );
                        } else {
                            entryFont = com.belvovio.a.c.a.a.h.g.da.a_2.w( com.belvovio.a.c.a.a.h.g.da.a_2.a( acni,
                                    acni.DkG().Bje(), 0, ref ) );
                        }
                    }
                    // An entry counts as this font when its resolved font has the same DkL()
                    // object; the first such entry's Bgm() becomes the name.
                    if( entryFont.DkL() == font.DkL() ) {
                        resourceName = ( String )entry.Bgm();
                        break;
                    }
                }
            }
            // No entry matched, so the name comes from acni.c(font).
            if( resourceName == null ) {
                resourceName = acni.c( font ).AUn();
            }
            // The al.e operator is placed first, then the glyphs go to the run through the
            // abstract a(t).
            c( font, resourceName );
            a( glyph );
            return font;
        } finally {
            BfF();
        }
    }

    /**
     * Builds a substitute font through aA.a_2.a, which also fills destGlyph and destName.
     * recoveredFont takes priority over metricsFont, and both are applied by casting the result to
     * D, so the result must be a D whenever either is non-null. With strictTagging set, the font
     * gets iI(true) unless the first CJG().CIO() item is a cA or curText is an fF.
     */
    private void a( av curText, boolean strictTagging, boolean needTaggingUpdate, String text, int bias,
            B recoveredFont, aj metricsFont, B[] destFont, String[] destName, t[] destGlyph ) {
        destFont[ 0 ] = com.belvovio.a.c.a.a.h.g.aA.a_2.a( acni, strictTagging, needTaggingUpdate, admF.DlQ(),
                curText, text, bias, destGlyph, destName );
        if( recoveredFont != null ) {
            ( ( D )destFont[ 0 ] ).a( recoveredFont );
        } else if( metricsFont != null ) {
            ( ( D )destFont[ 0 ] ).c( metricsFont );
        }
        if( strictTagging && !( curText.CJG().CIO()[ 0 ] instanceof cA ) && !( curText instanceof fF ) ) {
            destFont[ 0 ].iI( true );
        }
    }

    /**
     * Public entry for font resolution. The protected resolver runs between BfE and BfF, and
     * whatever glyph run it produced, possibly null, is passed to the abstract a(t).
     */
    public B a( av curText, boolean strictTagging, boolean needTaggingUpdate, String text, int bias,
            B recoveredFont, aj metricsFont ) {
        BfE();
        try {
            t glyph = null;
            Object unused = null;
            t[] destGlyph = { glyph };
            B destFont = a( curText, strictTagging, needTaggingUpdate, text, bias, recoveredFont, metricsFont,
                    destGlyph );
            a( destGlyph[ 0 ] );
            return destFont;
        } finally {
            BfF();
        }
    }

    /**
     * Emits the change through K when Xuq is set and J.a(Xuq) is true, and through H otherwise,
     * keeping the current BMf() as the size. H inspects DlK().DlQ() before DlK().a(resolvedFont)
     * is called.
     */
    protected void c( B resolvedFont, String fontName ) {
        if( Xuq != null && J.a( Xuq ) ) {
            K( fontName, DlK().BMf() );
        } else {
            H( fontName, DlK().BMf() );
        }
        DlK().a( resolvedFont );
    }

    /**
     * Places an al.e operator for fontName and fontSize. Without a current DlQ(), it simply goes
     * to admE.b at admA's position. With one, it either takes the position of the nearest earlier
     * h.r node or, if an h.D or ah comes first, goes before admA; a forward scan then decides
     * whether an operator with the old name and size is needed after this run.
     */
    private void H( String fontName, float fontSize ) {
        // The old name and size are captured before any change, so the restoring operator can
        // carry them.
        float oldSize = DlK().BMf();
        String oldName = DlK().APT();
        boolean hasFont = DlK().DlQ() != null;
        bh fontOp = J.a( new com.belvovio.a.c.a.a.h.g.al.e( fontName, fontSize ) );
        if( hasFont ) {
            // Walks backward from the operator just before admA. An h.r found there is passed to
            // admE.f, and the new operator is handed to admE.b at that position.
            for( int j = admA.AUm() - 1; j >= 1; j-- ) {
                bh op = admE.ehh( j );
                if( op instanceof com.belvovio.a.c.a.a.h.h.r ) {
                    n.b old = admE.ehi( j );
                    admE.f( old );
                    admE.b( j, fontOp );
                    break;
                }
                // Reaching an h.D or ah first sends the new operator in front of admA instead,
                // followed by admE.e(admA).
                if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.D.class )
                        || com.belvovio.a.c.a.a.h.g.el.a_2.C( op, ah.class ) ) {
                    admE.b( admA.AUm(), fontOp );
                    admE.e( admA );
                    break;
                }
            }
            com.belvovio.a.c.a.a.h.g.eK.a.a.a.i stack = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.i<>();
            stack.pi( null );
            bh lastOpen = null;
            int tagLevel = 0;
            // get all operators
            com.belvovio.a.c.a.a.h.m.APv();
            com.belvovio.a.c.a.a.h.g.eK.a.a.a.d operators;
            try {
                // APv and APw bracket the AQe call, and the finally keeps them paired even when
                // AQe throws.
                operators = admE.adnq.AQe();
            } finally {
                com.belvovio.a.c.a.a.h.m.APw();
            }
            boolean found = false;
            // The restore logic runs only if some h.D exists after admA. Positions are counted
            // from 1 up to operators.size() inclusive.
            for( int j = admA.AUm() + 1; j <= operators.size(); j++ ) {
                if( com.belvovio.a.c.a.a.h.g.el.a_2.C( admE.ehh( j ), com.belvovio.a.c.a.a.h.h.D.class ) ) {
                    found = true;
                    break;
                }
            }
            if( found ) {
                // Scans the whole list, handing each h.r to the stack as lastOpen. After admA, h.f
                // and h.d operators move tagLevel up and down, and an h.d also reads the new
                // lastOpen from BYE().
                for( int j = 1; j <= operators.size(); j++ ) {
                    bh op = admE.ehh( j );
                    if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.r.class ) ) {
                        lastOpen = op;
                        if( stack.size() > 0 ) {
                            stack.AQO();
                        }
                        stack.pi( lastOpen );
                    } else if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.f.class ) ) {
                        stack.pi( lastOpen );
                        if( j >= admA.AUm() + 1 ) {
                            tagLevel++;
                        }
                    } else if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.d.class ) ) {
                        if( stack.size() > 0 ) {
                            stack.AQO();
                            lastOpen = ( bh )stack.BYE();
                        }
                        if( j >= admA.AUm() + 1 ) {
                            tagLevel--;
                        }
                    }
                    // After admA, the scan stops without a restore once tagLevel drops below 0 or
                    // an h.r appears at level 0.
                    if( j >= admA.AUm() + 1 ) {
                        if( tagLevel < 0
                                || com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.r.class ) && tagLevel == 0 ) {
                            break;
                        }
                        // At the first h.D whose stack top from BYE() is the new operator, an al.e
                        // with oldName and oldSize goes to admE.c at admA's position, and the scan
                        // ends.
                        if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.D.class )
                                && stack.BYE() == fontOp ) {
                            // set original font
                            bh restoreOp = J.a( new com.belvovio.a.c.a.a.h.g.al.e( oldName, oldSize ) );
                            admE.c( admA.AUm(), restoreOp );
                            break;
                        }
                    }
                }
            }
        } else {
            admE.b( admA.AUm(), fontOp );
            admE.e( admA );
        }
        // Every path ends by passing the new name to DlK().bVP.
        DlK().bVP( fontName );
    }

    /**
     * Variant used when J.a(Xuq) holds. Rather than adding operators, it rewrites the nearest
     * earlier h.r in place: it sets the operands to cgG(fontName) and Bt(fontSize) and updates the
     * h.r through J.a. An h.D met first ends the search with nothing rewritten;
     * DlK().bVP(fontName) runs either way.
     */
    private void K( String fontName, float fontSize ) {
        for( int j = admA.AUm() - 1; j >= 1; j-- ) {
            bh op = admE.ehh( j );
            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.r.class ) ) {
                com.belvovio.a.c.a.a.h.g.eK.a.a.a.d operands = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
                operands.addItem( com.belvovio.a.c.a.a.h.g.da.a_2.cgG( fontName ) );
                operands.addItem( com.belvovio.a.c.a.a.h.g.da.a_2.Bt( fontSize ) );
                // replace operands
                op.ASY().AQS();
                op.ASY().a( operands );
                J.a( op, new com.belvovio.a.c.a.a.h.g.al.e( fontName, fontSize ) );
                break;
            }
            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.D.class ) ) {
                break;
            }
        }
        DlK().bVP( fontName );
    }

    /**
     * Resolves a font for text when curText has a non-empty CJG().CIO(). It first tries an
     * existing resource font through the private lookup; if none matched or that font cannot give
     * glyphs for text, it builds a substitute through the private builder. A found font is applied
     * with c. Any other outcome sets glyphRun[0] to null and returns null.
     */
    protected B a( av curText, boolean isTagged, boolean hasMCID, String text, int bias, B recoveredFont,
            aj metricsFont, t[] glyphRun ) {
        B destFont = null;
        String resourceName = null;
        if( curText.CJG() != null && curText.CJG().CIO().length > 0 ) {
            B[] fonts = { destFont };
            String[] names = { resourceName };
            a( curText, fonts, names );
            B found = fonts[ 0 ];
            String foundName = names[ 0 ];
            // found.a(text, glyphRun) fills glyphRun, so a successful first lookup already leaves
            // the glyphs in place.
            if( found == null || !found.a( text, glyphRun ) ) {
                fonts[ 0 ] = found;
                names[ 0 ] = foundName;
                a( curText, isTagged, hasMCID, text, bias, recoveredFont, metricsFont, fonts, names, glyphRun );
                found = fonts[ 0 ];
                foundName = names[ 0 ];
            }
            if( found != null ) {
                // The old font is captured before c passes the new one to DlK().a. When e(DlQ())
                // holds, J.a then gets admE.adnr, the old font, the new font and acni.
                boolean change = e( admF.DlQ() );
                B oldFont = change ? admF.DlQ() : null;
                c( found, foundName );
                if( change ) {
                    J.a( admE.adnr, oldFont, found, acni );
                }
                return found;
            }
        }
        glyphRun[ 0 ] = null;
        return null;
    }

    /**
     * Changes the size to value while keeping the current name. K or H places the operator,
     * DlK().bE(value) stores the value, and BfE/BfF re-place the run at its original vertical
     * origin. It always returns true.
     */
    boolean zW( float value ) {
        BfE();
        if( Xuq != null && J.a( Xuq ) ) {
            K( DlK().APT(), value );
        } else {
            H( DlK().APT(), value );
        }
        DlK().bE( value );
        BfF();
        return true;
    }

    /**
     * Places an al.d with value before admA. When the integer parts of value and DlK().BVe()
     * differ, a second al.d carrying the old BVe() goes after it through admE.c. With BVe() at
     * 100, a value of 90.5 adds both, while 100.7 adds only the first, since both truncate to 100.
     */
    public void bE( float value ) {
        boolean changed = ( int )value != ( int )DlK().BVe();
        admE.b( admA.AUm(), J.a( -1, new com.belvovio.a.c.a.a.h.g.al.d( value ) ) );
        if( changed ) {
            admE.c( admA.AUm(), J.a( -1, new com.belvovio.a.c.a.a.h.g.al.d( DlK().BVe() ) ) );
        }
        DlK().bG( value );
    }

    /**
     * Used as a pair with BfF around edits: BfE stores XwD here, and BfF re-places the run at x
     * dVM(0), which is XnB, and at this stored y.
     */
    protected void BfE() {
        admT = XwD;
    }

    /**
     * Anchor 0 makes m start yOff at 0 instead of the zE rise, so the saved y is used as it
     * stands.
     */
    protected void BfF() {
        m( ( float )dVM( 0 ), ( float )admT, 0 );
    }

    /**
     * Accepts only six values. An au.d built from them goes before admA, admE.e(admA) follows, and
     * one rebuilt from the current DlT().CKg() goes after through admE.c; DlK().b then stores the
     * new bH. Any other length returns false and changes nothing.
     */
    public boolean aS( double[] newMatrix ) {
        if( newMatrix.length == 6 ) {
            bh newOp = J.a( new com.belvovio.a.c.a.a.h.g.au.d( newMatrix[ 0 ], newMatrix[ 1 ], newMatrix[ 2 ],
                    newMatrix[ 3 ], newMatrix[ 4 ], newMatrix[ 5 ] ) );
            bh oldOp = J.a( new com.belvovio.a.c.a.a.h.g.au.d( DlK().DlT().CKg()[ 0 ], DlK().DlT().CKg()[ 1 ],
                    DlK().DlT().CKg()[ 2 ], DlK().DlT().CKg()[ 3 ], DlK().DlT().CKg()[ 4 ], DlK().DlT().CKg()[ 5 ] ) );
            admE.b( admA.AUm(), newOp );
            admE.e( admA );
            admE.c( admA.AUm(), oldOp );
            DlK().b( new bH( newMatrix ) );
            return true;
        }
        return false;
    }

    /**
     * Bounding box {left, top, right, bottom} of characters startIndex..endIndex of this run
     * alone.
     */
    public double[] aW( int startIndex, int endIndex, boolean looseMode ) {
        return a( new g[]{ this }, startIndex, endIndex, looseMode );
    }

    /**
     * Bounding box over several runs. startIndex applies to runs[0] and endIndex to the last run;
     * runs in between are measured in full. Each run's box is unioned into x1, y1, x2, y2, and the
     * result is {x1, min y, x2, max y}; an empty array gives all zeros.
     */
    public static double[] a( g[] runs, int startIndex, int endIndex, boolean looseMode ) {
        double[] boundingBox = { 0.0, 0.0, 0.0, 0.0 };
        if( runs.length > 0 ) {
            double x1 = Double.MAX_VALUE;
            double y1 = Double.MAX_VALUE;
            double x2 = -Double.MAX_VALUE;
            double y2 = -Double.MAX_VALUE;
            double xx = 0.0;
            double yy = 0.0;
            double ww = 0.0;
            double hh = 0.0;
            for( int i = runs.length - 1; i >= 0; i-- ) {
                // A run counts as vertical when exactly one of DlT().AVC() and DlU().AVC() passes
                // the at(..., 0.0, 0.0001) test.
                boolean vertical = com.belvovio.a.c.a.a.h.g.ez.a_2.at( runs[ i ].admF.DlT().AVC(), 0.0, 0.0001 )
                        ^ com.belvovio.a.c.a.a.h.g.ez.a_2.at( runs[ i ].admF.DlU().AVC(), 0.0, 0.0001 );
                int start = 0;
                int end = runs[ i ].admG.APX().length() - 1;
                if( i == 0 ) {
                    start = startIndex;
                }
                if( i == runs.length - 1 ) {
                    end = endIndex;
                }
                // For vertical runs, ZwK makes Ba read the y component, and admR is swapped for a
                // fresh l before and after, so widths recorded under one axis are not mixed with
                // the other.
                if( vertical ) {
                    runs[ i ].ZwK = true;
                    runs[ i ].admR = new l();
                }
                // Only the last run may leave out its final advance, and only when looseMode is
                // false; earlier runs always include it.
                double w = runs[ i ].aV( start, end, looseMode || i != runs.length - 1 );
                if( i == runs.length - 1 ) {
                    int last = endIndex;
                    // With skew on, or with bit 4 set in DlQ().CRT().AWV(), the last character's
                    // width times 0.27 is added, so a character 10 wide adds 2.7.
                    if( Double.doubleToRawLongBits( runs[ i ].YBH ) != 0L
                            || runs[ i ].DlK().DlQ().CRT() != null && ( runs[ i ].DlK().DlQ().CRT().AWV() & 4 ) != 0 ) {
                        w += runs[ i ].aV( last, last, looseMode || i != runs.length - 1 ) * 0.27;
                    }
                }
                if( vertical ) {
                    runs[ i ].ZwK = false;
                    runs[ i ].admR = new l();
                }
                // Box height is BMf() * (1 + admS) passed through fh, so 10 becomes 11 before
                // mapping.
                double height = runs[ i ].fh( runs[ i ].admF.BMf() + runs[ i ].admF.BMf() * admS );
                double textRise = 0.0;
                double offsetX = 0.0;
                // With XSA at 0, dVN leaves out the rise, so it is added here instead.
                if( runs[ i ].XSA == 0 ) {
                    textRise = runs[ i ].fh( runs[ i ].admF.DlQ().zE( runs[ i ].admF.BMf() ) );
                }
                double top;
                // For vertical runs the box is turned. offsetX moves it sideways by the mapped
                // rise, top is dVN(0) plus the width of the characters before start, and w and
                // height swap roles when right and bottom are computed.
                if( vertical ) {
                    offsetX = runs[ i ].fh( runs[ i ].admF.DlQ().zE( runs[ i ].admF.BMf() ) );
                    double temp = 0.0;
                    runs[ i ].ZwK = true;
                    runs[ i ].admR = new l();
                    top = runs[ i ].dVN( 0 ) + runs[ i ].aV( 0, start - 1, true );
                    runs[ i ].ZwK = false;
                    runs[ i ].admR = new l();
                } else {
                    // Horizontal case: top is the start character's origin plus any rise added
                    // above.
                    top = runs[ i ].dVN( start ) + textRise;
                }
                double left = runs[ i ].dVM( start ) + offsetX;
                double right = vertical ? left + height : left + w;
                double bottom = vertical ? top + w : top + height;
                if( left < x1 ) {
                    x1 = left;
                }
                if( top < y1 ) {
                    y1 = top;
                }
                if( right > x2 ) {
                    x2 = right;
                }
                if( bottom > y2 ) {
                    y2 = bottom;
                }
            }
            boundingBox[ 0 ] = x1;
            boundingBox[ 1 ] = Math.min( y1, y2 );
            boundingBox[ 2 ] = x2;
            boundingBox[ 3 ] = Math.max( y1, y2 );
        }
        return boundingBox;
    }

    /**
     * Tighter variant used by the line grouping. Height is fh(BMf()) without admS. The vertical
     * offset is 0.9 of the mapped rise when XSA is 0 and minus a tenth of it otherwise, so a rise
     * of 8 gives 7.2 or -0.8. Vertical runs get a sideways offset of 0.9 of the rise and no
     * vertical offset, and their box is not turned.
     */
    public static double[] b( g[] runs, int startIndex, int endIndex, boolean alternativeMode ) {
        double[] boundingBox = { 0.0, 0.0, 0.0, 0.0 };
        if( runs.length > 0 ) {
            double x1 = Double.MAX_VALUE;
            double y1 = Double.MAX_VALUE;
            double x2 = -Double.MAX_VALUE;
            double y2 = -Double.MAX_VALUE;
            double xx = 0.0;
            double yy = 0.0;
            double ww = 0.0;
            double hh = 0.0;
            for( int i = runs.length - 1; i >= 0; i-- ) {
                int start = 0;
                int end = runs[ i ].admG.APX().length() - 1;
                boolean vertical = com.belvovio.a.c.a.a.h.g.ez.a_2.at( runs[ i ].admF.DlT().AVC(), 0.0, 0.0001 )
                        ^ com.belvovio.a.c.a.a.h.g.ez.a_2.at( runs[ i ].admF.DlU().AVC(), 0.0, 0.0001 );
                if( i == 0 ) {
                    start = startIndex;
                }
                if( i == runs.length - 1 ) {
                    end = endIndex;
                }
                if( vertical ) {
                    runs[ i ].ZwK = true;
                    runs[ i ].admR = new l();
                }
                // alternativeMode plays the role looseMode plays above: only the last run may
                // leave out its final advance.
                double w = runs[ i ].aV( start, end, alternativeMode || i != runs.length - 1 );
                if( vertical ) {
                    runs[ i ].ZwK = false;
                    runs[ i ].admR = new l();
                }
                double height = runs[ i ].fh( runs[ i ].admF.BMf() );
                double unusedRise = 0.0;
                double offsetX = 0.0;
                double textRise;
                if( runs[ i ].XSA == 0 ) {
                    double rise = runs[ i ].fh( runs[ i ].admF.DlQ().zE( runs[ i ].admF.BMf() ) );
                    textRise = rise - rise / 10.0;
                } else {
                    textRise = -runs[ i ].fh( runs[ i ].admF.DlQ().zE( runs[ i ].admF.BMf() ) ) / 10.0;
                }
                if( vertical ) {
                    offsetX = runs[ i ].fh( runs[ i ].admF.DlQ().zE( runs[ i ].admF.BMf() ) ) * 0.9;
                    textRise = 0.0;
                }
                double left = runs[ i ].dVM( start ) + offsetX;
                double top = runs[ i ].dVN( start ) + textRise;
                double right = left + w;
                double bottom = top + height;
                if( left < x1 ) {
                    x1 = left;
                }
                if( top < y1 ) {
                    y1 = top;
                }
                if( right > x2 ) {
                    x2 = right;
                }
                if( bottom > y2 ) {
                    y2 = bottom;
                }
            }
            boundingBox[ 0 ] = x1;
            boundingBox[ 1 ] = Math.min( y1, y2 );
            boundingBox[ 2 ] = x2;
            boundingBox[ 3 ] = Math.max( y1, y2 );
        }
        return boundingBox;
    }

    /**
     * Passes every node in state.adni to contents.f and clears the list, so adni no longer refers
     * to the dropped nodes.
     */
    public static void a( k state, n contents ) {
        Iterator iterator = state.adni.DyP();
        while( iterator.hasNext() ) {
            contents.f( ( n.b )iterator.next() );
        }
        state.adni.clear();
    }

    /**
     * Same as above for state.adnj.
     */
    public static void b( k state, n contents ) {
        Iterator iterator = state.adnj.DyP();
        while( iterator.hasNext() ) {
            contents.f( ( n.b )iterator.next() );
        }
        state.adnj.clear();
    }

    /**
     * Same as above for state.adnk.
     */
    public static void c( k state, n contents ) {
        Iterator iterator = state.adnk.DyP();
        while( iterator.hasNext() ) {
            contents.f( ( n.b )iterator.next() );
        }
        state.adnk.clear();
    }

    /**
     * Builds the achi decoration for the current placement. Old nodes are dropped, then the
     * nine-argument builder makes a thin bar as wide as the run. Its position is the origin
     * shifted by rise + 0.45 × height, split between x and y by aJ.BG and aJ.BH of the angle, so a
     * rise of 2 and a height of 10 give a shift of 6.5. The result is converted into DlU() space
     * by subtracting dXR(4) and dXR(5) and dividing by dXR(0) and dXR(3).
     */
    public void iI( boolean setFlag ) {
        XmI = setFlag;
        i( achi );
        double width = auK( setFlag );
        double height = admF.BMf() * admF.DlT().CKg()[ 3 ];
        double rise = admF.DlQ().zE( admF.BMf() * Math.abs( admF.DlT().CKg()[ 3 ] ) ) * Math.abs( admF.DlU().CKg()[ 3 ] );
        double angle = d( admF.DlT() );
        double cos = aJ.BH( angle );
        // Unless DlT().AVC() passes at(..., 0.0, 0.001), width and height are divided by cos; when
        // AVC() is below -0.001, both then go through aJ.zj.
        if( !com.belvovio.a.c.a.a.h.g.ez.a_2.at( admF.DlT().AVC(), 0.0, 0.001 ) ) {
            width /= cos;
            height /= cos;
            if( admF.DlT().AVC() < -0.001 ) {
                width = aJ.zj( width );
                height = aJ.zj( height );
            }
        }
        double shiftX = -1.0 * ( rise + height * 0.45 ) * aJ.BG( angle );
        a( achi, admE, admB, DlK().CPb(), ( XnB + shiftX - admF.DlU().dXR( 4 ) ) / admF.DlU().dXR( 0 ),
                ( XwD + ( rise + height * 0.45 ) * cos - admF.DlU().dXR( 5 ) ) / admF.DlU().dXR( 3 ),
                width / admF.DlU().dXR( 0 ), height, angle );
    }

    /**
     * Drops the achi decoration; XmI is left unchanged.
     */
    public void ARS() {
        i( achi );
    }

    /**
     * Each recorded node goes to admE.f and the list is emptied, so the size check in APq then
     * sees nothing to rebuild.
     */
    private void i( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> list ) {
        Iterator iterator = list.DyP();
        while( iterator.hasNext() ) {
            n.b node = ( n.b )iterator.next();
            admE.f( node );
        }
        list.clear();
    }

    /**
     * Draws a line-group decoration for several runs into state.adnk. The old adnk nodes are
     * dropped and an anchor node is chosen; then, for each box from the private grouping method, a
     * thin bar is built, shifted by 0.43 of the box height along its angle.
     */
    public static void a( k state, n contents, g[] runs, double outerLeft, double outerTop, double outerWidth,
            double outerHeight, com.belvovio.a.c.a.a.h.g.M.k strokeColor, int startIndex, int endIndex ) {
        n.b container = null;
        // The first node of state.adnh, when there is one, overrides whatever anchor is chosen
        // from the runs.
        if( state.adnh.size() > 0 ) {
            container = state.adnh.get_Item( 0 );
        }
        c( state, contents );
        n.b start = runs[ 0 ].admB;
        g firstRun = runs[ 0 ];
        // firstRun ends as the last run, in array order, whose admB position is below that of
        // runs[0].admB, or runs[0] itself when no run qualifies.
        for( g run : runs ) {
            if( run.admB.AUm() < start.AUm() ) {
                firstRun = run;
            }
        }
        n.b anchor;
        // A run with a box decoration anchors on the first node of its admH list; otherwise it
        // anchors on its admB.
        if( firstRun.admH != null ) {
            anchor = firstRun.admH.Xpc.get_Item( 0 );
        } else {
            anchor = firstRun.admB;
        }
        if( container != null ) {
            anchor = container;
        }
        Iterator iterator = a( runs, startIndex, endIndex ).DyP();
        while( iterator.hasNext() ) {
            double[] box = ( double[] )iterator.next();
            // For a box {x, y, w, h, angle}, the bar moves by 0.43 h, with the x and y parts taken
            // from aJ.BG and aJ.BH of the angle; an h of 10 gives a move of 4.3.
            double dx = -1.0 * ( box[ 3 ] * 0.43 ) * aJ.BG( box[ 4 ] );
            double dy = box[ 3 ] * 0.43 * aJ.BH( box[ 4 ] );
            a( state.adnk, contents, anchor, strokeColor, box[ 0 ] + dx, box[ 1 ] + dy, box[ 2 ], box[ 3 ], box[ 4 ] );
        }
    }

    /**
     * Moves a decoration list to a new anchor. Each node goes to contents.f and its adnB operator
     * is kept; then every operator is handed to contents.b at start's position in the original
     * order, and the returned nodes refill the list. The list keeps its length; only its nodes
     * change.
     */
    static void a( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> list, n contents, n.b start ) {
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d temp = list;
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d ops = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
        // remove and save
        Iterator iterator = temp.DyP();
        while( iterator.hasNext() ) {
            n.b node = ( n.b )iterator.next();
            contents.f( node );
            ops.addItem( node.adnB );
        }
        list.clear();
        // add again
        Iterator opIterator = ops.DyP();
        while( opIterator.hasNext() ) {
            bh op = ( bh )opIterator.next();
            list.addItem( contents.b( start.AUm(), op ) );
        }
    }

    /**
     * Builds the admI decoration that AUV reports. It follows the iI scheme, but the shift along
     * the angle is 0.9 of the rise with no height part, so a rise of 5 shifts by 4.5. Old admI
     * nodes are dropped first, and XmI is updated for later rebuilds.
     */
    public void iM( boolean setFlag ) {
        XmI = setFlag;
        j( admI );
        double width = auK( setFlag );
        double height = admF.BMf() * admF.DlT().dXR( 3 );
        double rise = admF.DlQ().zE( admF.BMf() * aJ.zj( admF.DlT().dXR( 3 ) ) ) * aJ.zj( admF.DlU().dXR( 3 ) );
        double angle = d( admF.DlT() );
        double cos = aJ.BH( angle );
        if( !com.belvovio.a.c.a.a.h.g.ez.a_2.at( admF.DlT().AVC(), 0.0, 0.001 ) ) {
            width /= cos;
            height /= cos;
            if( admF.DlT().AVC() < -0.001 ) {
                width = aJ.zj( width );
                height = aJ.zj( height );
            }
        }
        double shiftX = -1.0 * ( rise - rise / 10.0 ) * aJ.BG( angle );
        a( admI, admE, admB, DlK().CPb(), ( XnB + shiftX - admF.DlU().dXR( 4 ) ) / admF.DlU().dXR( 0 ),
                ( XwD + ( rise - rise / 10.0 ) * cos - admF.DlU().dXR( 5 ) ) / admF.DlU().dXR( 3 ),
                width / admF.DlU().dXR( 0 ), height, angle );
    }

    /**
     * Drops the admI decoration, after which AUV returns false.
     */
    public void BUm() {
        j( admI );
    }

    private void j( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> list ) {
        Iterator iterator = list.DyP();
        while( iterator.hasNext() ) {
            n.b node = ( n.b )iterator.next();
            admE.f( node );
        }
        list.clear();
    }

    /**
     * Same flow as the adnk variant, but into state.adnj: adnj's old nodes are dropped first, and
     * each group bar is built at its box position with no extra shift.
     */
    public static void b( k state, n contents, g[] runs, double outerLeft, double outerTop, double outerWidth,
            double outerHeight, com.belvovio.a.c.a.a.h.g.M.k strokeColor, int startIndex, int endIndex ) {
        n.b container = null;
        if( state.adnh.size() > 0 ) {
            container = state.adnh.get_Item( 0 );
        }
        b( state, contents );
        n.b start = runs[ 0 ].admB;
        g firstRun = runs[ 0 ];
        for( g run : runs ) {
            if( run.admB.AUm() < start.AUm() ) {
                firstRun = run;
            }
        }
        n.b anchor;
        if( firstRun.admH != null ) {
            anchor = firstRun.admH.Xpc.get_Item( 0 );
        } else {
            anchor = firstRun.admB;
        }
        if( container != null ) {
            anchor = container;
        }
        Iterator iterator = a( runs, startIndex, endIndex ).DyP();
        while( iterator.hasNext() ) {
            double[] box = ( double[] )iterator.next();
            a( state.adnj, contents, anchor, strokeColor, box[ 0 ], box[ 1 ], box[ 2 ], box[ 3 ], box[ 4 ] );
        }
    }

    // groups runs lying on one line and returns {x, y, width, height, angle} for each group
    private static com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<double[]> a( g[] runs, int startIndex, int endIndex ) {
        // Groups are formed in array order. A run with XmR and XmQ both false starts a new group
        // when c(prev) says it is not on prev's line. A run with either flag set joins the current
        // group without that test and does not become prev.
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d nodeGroups = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.n groups = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.n<>();
        if( runs.length == 0 ) {
            return nodeGroups;
        }
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d group = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
        g prev = runs[ 0 ];
        group.addItem( prev );
        int left = startIndex;
        int right = endIndex;
        for( int i = 1; i < runs.length; i++ ) {
            g run = runs[ i ];
            if( !run.XmR && !run.XmQ ) {
                if( !run.c( prev ) ) {
                    int first = group.containsItem( runs[ 0 ] ) ? startIndex : 0;
                    // A closed group's box runs to the last character of its last run, and
                    // startIndex is used only when the group holds runs[0]; only the final group
                    // ends at endIndex.
                    int last = ( ( g )group.get_Item( group.size() - 1 ) ).DlJ().AUn().length() - 1;
                    double[] bounds = b( ( g[] )group.toArray( new g[0] ), first, last, false );
                    groups.addItem( new aW( bounds[ 0 ], bounds[ 1 ], bounds[ 2 ], bounds[ 3 ] ),
                            new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d( group ) );
                    group.clear();
                }
                group.addItem( run );
                prev = run;
            } else {
                group.addItem( run );
            }
        }
        int first = group.containsItem( runs[ 0 ] ) ? startIndex : 0;
        double[] bounds = b( ( g[] )group.toArray( new g[0] ), first, endIndex, false );
        groups.addItem( new aW( bounds[ 0 ], bounds[ 1 ], bounds[ 2 ], bounds[ 3 ] ),
                new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d( group ) );
        group.clear();
        // Each group's box is turned into the DlU() space of its first run. The size is divided by
        // aJ.BH of that run's angle unless DlT().AVC() passes at(..., 0.0, 0.001). The corner
        // moves to the far side when AVC() is below -0.001, or by ARy() for the vertical case, and
        // then corner and size are mapped through DlU().c.
        Iterator iterator = groups.Dzb();
        while( iterator.hasNext() ) {
            com.belvovio.a.c.a.a.h.g.eK.a.a.a.t entry = ( com.belvovio.a.c.a.a.h.g.eK.a.a.a.t )iterator.next();
            aW rect = ( aW )entry.Bgm();
            double width = rect.getWidth();
            double height = rect.getHeight();
            g firstRun = ( g )( ( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d )entry.AQY() ).get_Item( 0 );
            double angle = d( firstRun.admF.DlT() );
            if( !com.belvovio.a.c.a.a.h.g.ez.a_2.at( firstRun.admF.DlT().AVC(), 0.0, 0.001 ) ) {
                double cos = aJ.BH( angle );
                double scaledW = width / cos;
                double scaledH = height / cos;
                width = aJ.zj( scaledW );
                height = aJ.zj( scaledH );
            }
            double ax = 0.0;
            double ay = 0.0;
            double ow = 0.0;
            double oh = 0.0;
            double offsetX = rect.ASt() - firstRun.admF.DlU().AVW();
            double offsetY = rect.ASu() - firstRun.admF.DlU().AXW();
            if( firstRun.admF.DlT().AVC() < -0.001 ) {
                offsetX += rect.getWidth();
                offsetY += rect.getHeight();
            } else if( com.belvovio.a.c.a.a.h.g.ez.a_2.at( firstRun.admF.DlT().AVC(), 0.0, 0.001 ) ) {
                // vertically aligned text
                if( firstRun.admF.DlT().ARy() > 0.0 ) {
                    offsetY += rect.getHeight();
                } else {
                    offsetX += rect.getWidth();
                }
            }
            double[] newX = { 0.0 };
            double[] newY = { 0.0 };
            firstRun.admF.DlU().c( offsetX, offsetY, newX, newY );
            double posX = newX[ 0 ];
            double posY = newY[ 0 ];
            double[] newW = { 0.0 };
            double[] newH = { 0.0 };
            firstRun.admF.DlU().c( width, height, newW, newH );
            double sizeW = newW[ 0 ];
            double sizeH = newH[ 0 ];
            nodeGroups.addItem( new double[]{ posX, posY, sizeW, sizeH, angle } );
        }
        return nodeGroups;
    }

    /**
     * Same-line test against other. When the angle passes at(..., 0.0, 0.001), only the XwD values
     * are checked, with at(..., 1.0). Otherwise the two angles must pass at(..., 0.01). At PI/2
     * the XnB values are compared; for other angles the intercepts XwD - slope * XnB are compared
     * after scaling by aJ.BH(angle). With slope 1, the points (10, 20) and (30, 40) both give
     * intercept 10.
     */
    private boolean c( g other ) {
        double angle = d( DlK().DlT() );
        if( com.belvovio.a.c.a.a.h.g.ez.a_2.at( angle, 0.0, 0.001 ) ) {
            return com.belvovio.a.c.a.a.h.g.ez.a_2.at( XwD, other.XwD, 1.0 );
        }
        if( !com.belvovio.a.c.a.a.h.g.ez.a_2.at( angle, d( other.DlK().DlT() ), 0.01 ) ) {
            return false;
        }
        if( com.belvovio.a.c.a.a.h.g.ez.a_2.at( angle, Math.PI / 2, 0.01 ) ) {
            return com.belvovio.a.c.a.a.h.g.ez.a_2.at( XnB, other.XnB, 1.0 );
        }
        double slope = aJ.Bp( angle );
        return com.belvovio.a.c.a.a.h.g.ez.a_2.at( ( XwD - slope * XnB - ( other.XwD - slope * other.XnB ) ) * aJ.BH( angle ),
                0.0, 1.0 );
    }

    /**
     * Same moving step as a(list, contents, start); the multi-run box routine uses it for
     * state.adnj.
     */
    static void b( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> list, n contents, n.b start ) {
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d temp = list;
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d ops = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
        // remove and save
        Iterator iterator = temp.DyP();
        while( iterator.hasNext() ) {
            n.b node = ( n.b )iterator.next();
            contents.f( node );
            ops.addItem( node.adnB );
        }
        list.clear();
        // add again
        Iterator opIterator = ops.DyP();
        while( opIterator.hasNext() ) {
            bh op = ( bh )opIterator.next();
            list.addItem( contents.b( start.AUm(), op ) );
        }
    }

    /**
     * Draws the multi-run box into state.adni. When state.Dmb() is true, each run first removes a
     * matching existing line (only while adni is empty) and any admH nodes not already in adni,
     * then forgets its admH. The outer rectangle is converted into the first run's DlU() space and
     * built by the ten-argument builder. adnj and adnk are then re-created at the same anchor, and
     * the first run rebuilds its own decorations.
     */
    public static void a( k state, com.belvovio.a.c.a.a.h.g.M.k strokeColor, n contents, g[] runs, double outerLeft,
            double outerTop, double outerWidth, double outerHeight ) {
        n.b container = null;
        if( state.adnh.size() > 0 ) {
            container = state.adnh.get_Item( 0 );
        }
        if( state.Dmb() ) {
            for( g run : runs ) {
                if( state.adni.size() == 0 ) {
                    Object unused = null;
                    // The lines from contents.Dmg() are filtered by m, the best candidate from l,
                    // if any, goes to c(line).
                    com.belvovio.a.c.a.a.h.g.ay.b line = run.l( run.m( contents.Dmg() ) );
                    if( line != null ) {
                        run.c( line );
                    }
                }
                if( run.admH != null ) {
                    Iterator iterator = run.admH.Xpc.DyP();
                    while( iterator.hasNext() ) {
                        n.b entry = ( n.b )iterator.next();
                        if( state.adni.containsItem( entry ) ) {
                            continue;
                        }
                        contents.f( entry );
                    }
                    // admH is cleared, so AOz no longer rebuilds this run's own box.
                    run.admH = null;
                }
            }
        }
        a( state, contents );
        n.b start = runs[ 0 ].admB;
        g firstRun = runs[ 0 ];
        for( g run : runs ) {
            if( run.admB.AUm() < start.AUm() ) {
                firstRun = run;
            }
        }
        n.b anchor;
        if( firstRun.admH != null ) {
            anchor = firstRun.admH.Xpc.get_Item( 0 );
        } else {
            anchor = firstRun.admB;
        }
        if( container != null ) {
            anchor = container;
        }
        double ax = 0.0;
        double ay = 0.0;
        double ow = 0.0;
        double oh = 0.0;
        double left = outerLeft - firstRun.admF.DlU().AVW();
        double top = outerTop - firstRun.admF.DlU().AXW();
        // With DlT().AVC() below -0.001, the corner moves by the full width and height before
        // mapping.
        if( firstRun.admF.DlT().AVC() < -0.001 ) {
            left += outerWidth;
            top += outerHeight;
        }
        double[] newX = { 0.0 };
        double[] newY = { 0.0 };
        firstRun.admF.DlU().c( left, top, newX, newY );
        double posX = newX[ 0 ];
        double posY = newY[ 0 ];
        double[] newW = { 0.0 };
        double[] newH = { 0.0 };
        firstRun.admF.DlU().c( outerWidth, outerHeight, newW, newH );
        double scaledW = newW[ 0 ];
        double scaledH = newH[ 0 ];
        double angle = d( firstRun.admF.DlT() );
        if( !com.belvovio.a.c.a.a.h.g.ez.a_2.at( firstRun.admF.DlT().AVC(), 0.0, 0.001 ) ) {
            scaledW /= aJ.BH( angle );
            scaledH /= aJ.BH( angle );
            if( firstRun.admF.DlT().AVC() < -0.001 ) {
                scaledW = aJ.zj( scaledW );
                scaledH = aJ.zj( scaledH );
            }
        }
        // The stroke passed on is the first run's DlK().DlR() only when state.Dma() is true;
        // otherwise null, which makes the builder close with am.d.
        com.belvovio.a.c.a.a.h.g.M.k currentStroke = state.Dma() ? firstRun.DlK().DlR() : null;
        a( state.adni, contents, anchor, strokeColor, posX, posY, scaledW, scaledH, angle, currentStroke );
        // reinsert second groups
        b( state.adnj, contents, anchor );
        // reinsert third groups
        a( state.adnk, contents, anchor );
        // Rebuilds the first run's admI and achi decorations once the new nodes are in place.
        firstRun.AOy();
        firstRun.APq();
    }

    /**
     * Drops the box nodes but keeps admH with its shape and flag, so the next AOz, for example
     * from m, builds the box again.
     */
    public void BUn() {
        if( admH != null ) {
            Iterator iterator = admH.Xpc.DyP();
            while( iterator.hasNext() ) {
                n.b node = ( n.b )iterator.next();
                admE.f( node );
            }
            admH.Xpc.clear();
        }
    }

    /**
     * Replaces the box decoration. Old nodes are dropped, and a new holder stores shape and
     * fillFlag for rebuilds. The ten-argument builder then draws a box as wide as the run and
     * (BMf() + BMf() * admS) * dXR(3) high (11 for 10 and 1) at XwD plus the rise, converted into
     * DlU() space; a null stroke selects am.d.
     */
    public void a( com.belvovio.a.c.a.a.h.g.M.k shape, boolean fillFlag ) {
        // remove previous shapes
        if( admH != null ) {
            Iterator iterator = admH.Xpc.DyP();
            while( iterator.hasNext() ) {
                n.b node = ( n.b )iterator.next();
                admE.f( node );
            }
            admH.Xpc.clear();
        }
        admH = new a_2();
        admH.acnA = shape;
        admH.XmL = fillFlag;
        double width = auK( fillFlag );
        double height = ( admF.BMf() + admF.BMf() * admS ) * admF.DlT().dXR( 3 );
        double rise = admF.DlQ().zE( admF.BMf() * Math.abs( admF.DlT().CKg()[ 3 ] ) ) * Math.abs( admF.DlU().CKg()[ 3 ] );
        double angle = d( admF.DlT() );
        if( !com.belvovio.a.c.a.a.h.g.ez.a_2.at( admF.DlT().AVC(), 0.0, 0.001 ) ) {
            width /= aJ.BH( angle );
            height /= aJ.BH( angle );
            if( admF.DlT().AVC() < -0.001 ) {
                width = aJ.zj( width );
                height = aJ.zj( height );
            }
        }
        a( admH.Xpc, admE, admB, shape, ( XnB - admF.DlU().CKg()[ 4 ] ) / admF.DlU().CKg()[ 0 ],
                ( XwD + rise - admF.DlU().CKg()[ 5 ] ) / admF.DlU().CKg()[ 3 ], width / admF.DlU().CKg()[ 0 ], height,
                angle, null );
        // The admI and achi decorations are rebuilt afterwards, using XmI.
        AOy();
        APq();
    }

    /**
     * Ten-argument builder. Each operator is handed to contents.b at stopNode's position, and the
     * returned node is added to list, in this order: aa.g, the f colour of shape, the g colour of
     * strokeColor when given, a rectangle, then am.d without a stroke or am.c with one, and aa.e.
     */
    private static void a( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> list, n contents, n.b stopNode,
            com.belvovio.a.c.a.a.h.g.M.k shape, double lineLeft, double lineTop, double lineWidth, double lineHeight,
            double rotationAngle, com.belvovio.a.c.a.a.h.g.M.k strokeColor ) {
        // set color
        bh color = f( shape );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.g() ) ) );
        list.addItem( contents.b( stopNode.AUm(), color ) );
        if( strokeColor != null ) {
            // set stroke color
            bh stroke = g( strokeColor );
            list.addItem( contents.b( stopNode.AUm(), stroke ) );
        }
        // A rotated rectangle is used unless the angle passes at(..., 0.0001) against 0, PI/2 or
        // 4.71238898038469. In that case an aa.a_2 from aJ.BH and aJ.BG of the angle and the
        // corner, each passed through aJ.u(..., 4), comes before a Z.f at the origin sized by
        // contents.Dmf().DlU().d.
        if( !com.belvovio.a.c.a.a.h.g.ez.a_2.at( rotationAngle, 0.0, 0.0001 )
                && !com.belvovio.a.c.a.a.h.g.ez.a_2.at( rotationAngle, Math.PI / 2, 0.0001 )
                && !com.belvovio.a.c.a.a.h.g.ez.a_2.at( rotationAngle, 4.71238898038469, 0.0001 ) ) {
            double cosA = aJ.u( aJ.BH( rotationAngle ), 4 );
            double sinA = aJ.u( aJ.BG( rotationAngle ), 4 );
            list.addItem( contents.b( stopNode.AUm(),
                    J.b( new com.belvovio.a.c.a.a.h.g.aa.a_2( cosA, sinA, -sinA, cosA, aJ.u( lineLeft, 4 ),
                            aJ.u( lineTop, 4 ) ) ) ) );
            double lineRight = 0.0;
            double lineBottom = 0.0;
            double[] newW = { 0.0 };
            double[] newH = { 0.0 };
            contents.Dmf().DlU().d( lineWidth, lineHeight, newW, newH );
            double scaledW = newW[ 0 ];
            double scaledH = newH[ 0 ];
            list.addItem( contents.b( stopNode.AUm(),
                    J.b( new com.belvovio.a.c.a.a.h.g.Z.f( 0.0, 0.0, aJ.u( scaledW, 4 ), aJ.u( scaledH, 4 ) ) ) ) );
        } else {
            list.addItem( contents.b( stopNode.AUm(),
                    J.a( new com.belvovio.a.c.a.a.h.g.Z.f( lineLeft, lineTop, lineWidth, lineHeight ) ) ) );
        }
        // add shape
        bh fillOp = strokeColor == null
                ? J.b( new com.belvovio.a.c.a.a.h.g.am.d() )
                : J.b( new com.belvovio.a.c.a.a.h.g.am.c() );
        list.addItem( contents.b( stopNode.AUm(), fillOp ) );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.e() ) ) );
    }

    /**
     * Nine-argument builder for thin bars. The rectangle's height is a twentieth of textHeight, so
     * 12 or -12 gives 0.6. With an M.c shape, an ag.l is placed using J.a(stopNode) as the
     * position. The closing operator is always am.d, and rotation is skipped only when the angle
     * passes at(..., 0.0, 0.0001).
     */
    private static void a( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> list, n contents, n.b stopNode,
            com.belvovio.a.c.a.a.h.g.M.k shape, double outerLeft, double textTop, double textWidth, double textHeight,
            double rotationAngle ) {
        // set color
        bh color = f( shape );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.g() ) ) );
        if( com.belvovio.a.c.a.a.h.g.el.a_2.C( shape, com.belvovio.a.c.a.a.h.g.M.c.class ) ) {
            list.addItem( contents.b( J.a( stopNode ),
                    J.b( new com.belvovio.a.c.a.a.h.g.ag.l( com.belvovio.a.c.a.a.h.g.da.a_2.cgG(
                            com.belvovio.a.c.a.a.h.g.ez.a_2.dTC( 512 ) ) ) ) ) );
        }
        list.addItem( contents.b( stopNode.AUm(), color ) );
        if( !com.belvovio.a.c.a.a.h.g.ez.a_2.at( rotationAngle, 0.0, 0.0001 ) ) {
            double cosA = aJ.BH( rotationAngle );
            double sinA = aJ.BG( rotationAngle );
            list.addItem( contents.b( stopNode.AUm(),
                    J.b( new com.belvovio.a.c.a.a.h.g.aa.a_2( cosA, sinA, -sinA, cosA, outerLeft, textTop ) ) ) );
            list.addItem( contents.b( stopNode.AUm(),
                    J.b( new com.belvovio.a.c.a.a.h.g.Z.f( 0.0, 0.0, textWidth, aJ.zj( textHeight ) / 20.0 ) ) ) );
        } else {
            list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.Z.f( outerLeft, textTop,
                    textWidth, Math.abs( textHeight ) / 20.0 ) ) ) );
        }
        // add shape
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.am.d() ) ) );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.e() ) ) );
    }

    /**
     * Dashed line along textTop from outerLeft to outerLeft + textWidth. The line width is
     * aJ.zj(textHeight) / 20 and the dash array {4, 2} has phase 0, followed by a Z.c and Z.b
     * pair, am.h, an aa.j with an empty array and aa.e.
     */
    private static void a( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> list, n contents, n.b stopNode,
            com.belvovio.a.c.a.a.h.g.M.k shape, double outerLeft, double textTop, double textWidth, double textHeight ) {
        // set color
        bh color = f( shape );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.g() ) ) );
        list.addItem( contents.b( stopNode.AUm(), color ) );
        // dashed line
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.f( aJ.zj( textHeight ) / 20.0 ) ) ) );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.j( new double[]{ 4.0, 2.0 }, 0.0 ) ) ) );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.Z.c( outerLeft, textTop ) ) ) );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.Z.b( outerLeft + textWidth, textTop ) ) ) );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.am.h() ) ) );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.j( new double[0], 0.0 ) ) ) );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.e() ) ) );
    }

    /**
     * Wave made of closed loops, each of four Z.a_2 curves around the point 0.5 right of pos on
     * textTop, with amp 0.5 and ctrl 0.275, and ended by Z.g. A loop starts every 5 units while
     * pos < outerLeft + textWidth - 1, so a width of 12 from 0 gives loops at 0, 5 and 10. A width
     * of 1 or less gives none, but am.h and aa.e still follow.
     */
    private static void b( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> list, n contents, n.b stopNode,
            com.belvovio.a.c.a.a.h.g.M.k shape, double outerLeft, double textTop, double textWidth, double textHeight ) {
        // set color
        bh color = f( shape );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.g() ) ) );
        list.addItem( contents.b( stopNode.AUm(), color ) );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.f( aJ.zj( textHeight ) / 20.0 ) ) ) );
        // wave built from closed curve segments
        double yStart = textTop;
        double amp = 0.5;
        double dX = 5.0;
        double ctrl = 0.55 * amp;
        for( double pos = outerLeft; pos < outerLeft + textWidth - 2.0 * amp; pos += dX ) {
            double xPos = pos + amp;
            list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.Z.c( xPos - amp, yStart ) ) ) );
            list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.Z.a_2( xPos - amp,
                    yStart + ctrl, xPos - ctrl, yStart + amp, xPos, yStart + amp ) ) ) );
            list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.Z.a_2( xPos + ctrl,
                    yStart + amp, xPos + amp, yStart + ctrl, xPos + amp, yStart ) ) ) );
            list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.Z.a_2( xPos + amp,
                    yStart - ctrl, xPos + ctrl, yStart - amp, xPos, yStart - amp ) ) ) );
            list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.Z.a_2( xPos - ctrl,
                    yStart - amp, xPos - amp, yStart - ctrl, xPos - amp, yStart ) ) ) );
            list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.Z.g() ) ) );
        }
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.am.h() ) ) );
        list.addItem( contents.b( stopNode.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.e() ) ) );
    }

    /**
     * Rebuilds every decoration after the run moved: the box from the stored shape and flag when
     * admH exists, then admI and achi when they hold nodes.
     */
    private void AOz() {
        if( admH != null ) {
            a( admH.acnA, admH.XmL );
        }
        AOy();
        APq();
    }

    private void AOy() {
        if( admI.size() > 0 ) {
            iM( XmI );
        }
    }

    private void APq() {
        if( achi.size() > 0 ) {
            iI( XmI );
        }
    }

    /**
     * Turns a brush into a shape. DlK().a first receives da.a_2.a(512, acni, ...); a brush that
     * el.a_2.B gives as b.a_2 yields a linear shape, and one given as b.b yields a radial shape.
     * With neither, M.g(0, 0, 0) is returned; if both match, the radial result wins because it is
     * assigned last.
     */
    public com.belvovio.a.c.a.a.h.g.M.k a( com.belvovio.a.c.a.a.h.b.c brush, aW size ) {
        DlK().a( com.belvovio.a.c.a.a.h.g.da.a_2.a( 512, acni, new Object[0] ) );
        com.belvovio.a.c.a.a.h.b.a_2 linear = com.belvovio.a.c.a.a.h.g.el.a_2.B( brush, com.belvovio.a.c.a.a.h.b.a_2.class );
        com.belvovio.a.c.a.a.h.b.b radial = com.belvovio.a.c.a.a.h.g.el.a_2.B( brush, com.belvovio.a.c.a.a.h.b.b.class );
        com.belvovio.a.c.a.a.h.g.M.k shape = new com.belvovio.a.c.a.a.h.g.M.g( 0.0, 0.0, 0.0 );
        if( linear != null ) {
            shape = a( linear, size );
        }
        if( radial != null ) {
            shape = a( radial, size );
        }
        return shape;
    }

    /**
     * Linear shape. The ep.d from da.a_2.a gets {0, 1}, 1.0 and the first three AOg() values of
     * AXJ() and AXK(). Coordinates come from the gradient's AXH() and AXI() points when both
     * exist, else from size's ASt/ASu to ASv/ASu when size is non-null and not empty, else from
     * dVM(0), dVN(0) to dVM of the text length at the same dVN(0).
     */
    com.belvovio.a.c.a.a.h.g.M.k a( com.belvovio.a.c.a.a.h.b.a_2 gradient, aW size ) {
        com.belvovio.a.c.a.a.h.g.ep.d shade = com.belvovio.a.c.a.a.h.g.da.a_2.a( acni, new double[]{ 0.0, 1.0 }, 1.0,
                new double[]{ gradient.AXJ().AOg()[ 0 ], gradient.AXJ().AOg()[ 1 ], gradient.AXJ().AOg()[ 2 ] },
                new double[]{ gradient.AXK().AOg()[ 0 ], gradient.AXK().AOg()[ 1 ], gradient.AXK().AOg()[ 2 ] }, null );
        com.belvovio.a.c.a.a.h.g.N.a_2 colorspace = com.belvovio.a.c.a.a.h.g.da.a_2.ehU( 2 );
        double[] coords;
        if( gradient.AXH() != null && gradient.AXI() != null ) {
            coords = new double[]{ gradient.AXH().getX(), gradient.AXH().getY(), gradient.AXI().getX(),
                    gradient.AXI().getY() };
        } else if( size != null && !size.isEmpty() ) {
            coords = new double[]{ size.ASt(), size.ASu(), size.ASv(), size.ASu() };
        } else {
            coords = new double[]{ dVM( 0 ), dVN( 0 ), dVM( DlJ().AUn().length() ), dVN( 0 ) };
        }
        // background color may differ from the gradient colors
        com.belvovio.a.c.a.a.h.g.M.k bgcolor = new com.belvovio.a.c.a.a.h.g.M.g( 1.0, 1.0, 1.0 );
        // A colour from b.d.a(gradient), when non-null, replaces the M.g(1, 1, 1) default through
        // J.b.
        if( com.belvovio.a.c.a.a.h.b.d.a( gradient ) != null ) {
            bgcolor = J.b( com.belvovio.a.c.a.a.h.b.d.a( gradient ) );
        }
        return new com.belvovio.a.c.a.a.h.g.M.i( acni, colorspace, bgcolor, shade, coords );
    }

    /**
     * Radial shape with six coordinates holding two centres, each followed by a radius. Given
     * points use AXL() and AXM(). Otherwise both centres are the middle of size, with 0 and radius
     * aJ.BN(w² + h²) / 2. Failing that, the same formula is applied to the text span
     * dVM(0)..dVM(length) and dVN(0)..dVN(0) + CIh().
     */
    com.belvovio.a.c.a.a.h.g.M.k a( com.belvovio.a.c.a.a.h.b.b gradient, aW size ) {
        com.belvovio.a.c.a.a.h.g.ep.d shade = com.belvovio.a.c.a.a.h.g.da.a_2.a( acni, new double[]{ 0.0, 1.0 }, 1.0,
                new double[]{ gradient.AXJ().AOg()[ 0 ], gradient.AXJ().AOg()[ 1 ], gradient.AXJ().AOg()[ 2 ] },
                new double[]{ gradient.AXK().AOg()[ 0 ], gradient.AXK().AOg()[ 1 ], gradient.AXK().AOg()[ 2 ] }, null );
        com.belvovio.a.c.a.a.h.g.N.a_2 colorspace = com.belvovio.a.c.a.a.h.g.da.a_2.ehU( 2 );
        double[] coords;
        if( gradient.AXH() != null && gradient.AXI() != null ) {
            coords = new double[]{ gradient.AXH().getX(), gradient.AXH().getY(), gradient.AXL(),
                    gradient.AXI().getX(), gradient.AXI().getY(), gradient.AXM() };
        } else if( size != null && !size.isEmpty() ) {
            double radius = aJ.BN( size.getWidth() * size.getWidth() + size.getHeight() * size.getHeight() ) / 2.0;
            coords = new double[]{ ( size.ASt() + size.ASv() ) / 2.0, ( size.ASu() + size.ASw() ) / 2.0, 0.0,
                    ( size.ASt() + size.ASv() ) / 2.0, ( size.ASu() + size.ASw() ) / 2.0, radius };
        } else {
            // compute radius
            double x1 = dVM( 0 );
            double y1 = dVN( 0 );
            double x2 = dVM( DlJ().AUn().length() );
            double y2 = dVN( 0 ) + CIh();
            double dx = x2 - x1;
            double dy = y2 - y1;
            double radius = aJ.BN( dx * dx + dy * dy ) / 2.0;
            coords = new double[]{ ( x1 + x2 ) / 2.0, ( y1 + y2 ) / 2.0, 0.0, ( x1 + x2 ) / 2.0, ( y1 + y2 ) / 2.0,
                    radius };
        }
        // background color may differ from the gradient colors
        com.belvovio.a.c.a.a.h.g.M.k bgcolor = new com.belvovio.a.c.a.a.h.g.M.g( 1.0, 1.0, 1.0 );
        if( com.belvovio.a.c.a.a.h.b.d.a( gradient ) != null ) {
            bgcolor = J.b( com.belvovio.a.c.a.a.h.b.d.a( gradient ) );
        }
        return new com.belvovio.a.c.a.a.h.g.M.d( acni, colorspace, bgcolor, shade, coords );
    }

    /**
     * Applies strokeColor through operators from the f family. An existing DlO() node gets a
     * replacement built by type: f(strokeColor) for U, N or u, or an ag.m or ag.b filled with
     * strokeColor's components for z or s. The replacement goes to admE.b at that node's position,
     * the old node to admE.f, and the old operator to admE.c at admA's position. Decorations are
     * rebuilt at the end.
     */
    public void b( com.belvovio.a.c.a.a.h.g.M.k strokeColor ) {
        bh color = null;
        if( admF.DlO() != null ) {
            // get operator
            bh op = admF.DlO().adnB;
            if( admF.DlO().adnB instanceof U || admF.DlO().adnB instanceof N || admF.DlO().adnB instanceof u ) {
                color = f( strokeColor );
            }
            if( admF.DlO().adnB instanceof z || admF.DlO().adnB instanceof s ) {
                if( admF.DlO().adnB instanceof z ) {
                    color = J.a( new com.belvovio.a.c.a.a.h.g.ag.m() );
                } else {
                    color = J.a( new com.belvovio.a.c.a.a.h.g.ag.b() );
                }
                a( strokeColor, color );
            }
            admE.b( admF.DlO().AUm(), color );
            // remove old operator
            admE.f( admF.DlO() );
            if( op != null ) {
                // add a new operator
                admE.c( admA.AUm(), op );
            }
        } else {
            // Without DlO(), an M.c colour is first given an ag.l built from admF.DlS().CPs();
            // then the colour itself goes before admA.
            bh newColor = f( strokeColor );
            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( strokeColor, com.belvovio.a.c.a.a.h.g.M.c.class ) ) {
                admE.b( admA.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.ag.l( admF.DlS().CPs() ) ) );
            }
            admE.b( admA.AUm(), newColor );
            com.belvovio.a.c.a.a.h.g.M.k brush = admF.CPb();
            // A CPb() that is an M.g with AOi() true is replaced by M.g(0, 0, 0) before the
            // restore check below.
            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( brush, com.belvovio.a.c.a.a.h.g.M.g.class )
                    && ( ( com.belvovio.a.c.a.a.h.g.M.g )brush ).AOi() ) {
                brush = new com.belvovio.a.c.a.a.h.g.M.g( 0.0, 0.0, 0.0 );
            }
            admF.e( strokeColor );
            admF.b( admE.g( admA.AUm() - 1, newColor ) );
            // The previous colour is placed after admA only when there was one and it is not an
            // M.g with AOi() true.
            if( brush != null
                    && ( !( brush instanceof com.belvovio.a.c.a.a.h.g.M.g ) || !( ( com.belvovio.a.c.a.a.h.g.M.g )brush ).AOi() ) ) {
                bh oldColor = f( brush );
                admE.c( admA.AUm(), oldColor );
            }
        }
        DlK().e( strokeColor );
        AOy();
        APq();
    }

    /**
     * Mirror of b for fillColor. It uses DlP(), the g family, ag.a_2 or ag.g for z or s, ag.f for
     * M.c, DlR() as the previous value, and admF.h and admF.d. Unlike b, it does not rebuild
     * decorations.
     */
    public void e( com.belvovio.a.c.a.a.h.g.M.k fillColor ) {
        bh color = null;
        if( admF.DlP() != null ) {
            // get operator
            bh op = admF.DlP().adnB;
            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( admF.DlP().adnB, U.class )
                    || com.belvovio.a.c.a.a.h.g.el.a_2.C( admF.DlP().adnB, N.class )
                    || com.belvovio.a.c.a.a.h.g.el.a_2.C( admF.DlP().adnB, u.class ) ) {
                color = f( fillColor );
            }
            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( admF.DlP().adnB, z.class )
                    || com.belvovio.a.c.a.a.h.g.el.a_2.C( admF.DlP().adnB, s.class ) ) {
                if( com.belvovio.a.c.a.a.h.g.el.a_2.C( admF.DlP().adnB, z.class ) ) {
                    color = J.b( new com.belvovio.a.c.a.a.h.g.ag.a_2() );
                } else {
                    color = J.b( new com.belvovio.a.c.a.a.h.g.ag.g() );
                }
                a( fillColor, color );
            }
            admE.b( admF.DlP().AUm(), color );
            // remove old operator
            admE.f( admF.DlP() );
            if( op != null ) {
                // add a new operator
                admE.c( admA.AUm(), op );
            }
        } else {
            bh newColor = g( fillColor );
            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( fillColor, com.belvovio.a.c.a.a.h.g.M.c.class ) ) {
                admE.b( admA.AUm(), J.b( new com.belvovio.a.c.a.a.h.g.ag.f( admF.DlS().CPs() ) ) );
            }
            admE.b( admA.AUm(), newColor );
            com.belvovio.a.c.a.a.h.g.M.k brush = admF.DlR();
            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( brush, com.belvovio.a.c.a.a.h.g.M.g.class )
                    && ( ( com.belvovio.a.c.a.a.h.g.M.g )brush ).AOi() ) {
                brush = new com.belvovio.a.c.a.a.h.g.M.g( 0.0, 0.0, 0.0 );
            }
            admF.h( fillColor );
            admF.d( admE.g( admA.AUm() - 1, newColor ) );
            if( brush != null && ( !com.belvovio.a.c.a.a.h.g.el.a_2.C( brush, com.belvovio.a.c.a.a.h.g.M.g.class )
                    || !( ( com.belvovio.a.c.a.a.h.g.M.g )brush ).AOi() ) ) {
                bh oldColor = g( brush );
                admE.c( admA.AUm(), oldColor );
            }
        }
        DlK().h( fillColor );
    }

    /**
     * Fills op's operands from color: three values for an M.g, four for an o and one for a p. Any
     * other colour type leaves the operand list empty.
     */
    private void a( com.belvovio.a.c.a.a.h.g.M.k color, bh op ) {
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d operands = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
        // add depending on type
        if( color instanceof com.belvovio.a.c.a.a.h.g.M.g ) {
            com.belvovio.a.c.a.a.h.g.M.g rgb = ( com.belvovio.a.c.a.a.h.g.M.g )color;
            operands.addItem( com.belvovio.a.c.a.a.h.g.da.a_2.Bt( rgb.AXQ() ) );
            operands.addItem( com.belvovio.a.c.a.a.h.g.da.a_2.Bt( rgb.AXR() ) );
            operands.addItem( com.belvovio.a.c.a.a.h.g.da.a_2.Bt( rgb.AXY() ) );
        } else if( color instanceof o ) {
            o cmyk = ( o )color;
            operands.addItem( com.belvovio.a.c.a.a.h.g.da.a_2.Bt( cmyk.AVC() ) );
            operands.addItem( com.belvovio.a.c.a.a.h.g.da.a_2.Bt( cmyk.AXQ() ) );
            operands.addItem( com.belvovio.a.c.a.a.h.g.da.a_2.Bt( cmyk.AXR() ) );
            operands.addItem( com.belvovio.a.c.a.a.h.g.da.a_2.Bt( cmyk.AXY() ) );
        } else if( color instanceof p ) {
            operands.addItem( com.belvovio.a.c.a.a.h.g.da.a_2.Bt( ( ( p )color ).AVC() ) );
        }
        op.ASY().a( operands );
    }

    /**
     * Operator for color in the family used by b(strokeColor): ag.d for M.g, ag.i for o, ag.h for
     * p, ag.b with COv() for M.c, and ag.d with zero components for any other type.
     */
    private static bh f( com.belvovio.a.c.a.a.h.g.M.k color ) {
        bh op;
        if( color instanceof com.belvovio.a.c.a.a.h.g.M.g ) {
            com.belvovio.a.c.a.a.h.g.M.g rgb = ( com.belvovio.a.c.a.a.h.g.M.g )color;
            op = J.a( new com.belvovio.a.c.a.a.h.g.ag.d( rgb.AXQ(), rgb.AXR(), rgb.AXY() ) );
        } else if( color instanceof o ) {
            o cmyk = ( o )color;
            op = J.a( new com.belvovio.a.c.a.a.h.g.ag.i( cmyk.AVC(), cmyk.AXQ(), cmyk.AXR(), cmyk.AXY() ) );
        } else if( color instanceof p ) {
            p gray = ( p )color;
            op = J.a( new com.belvovio.a.c.a.a.h.g.ag.h( gray.AVC() ) );
        } else if( com.belvovio.a.c.a.a.h.g.el.a_2.C( color, com.belvovio.a.c.a.a.h.g.M.c.class ) ) {
            op = J.a( new com.belvovio.a.c.a.a.h.g.ag.b( color.COv() ) );
        } else {
            com.belvovio.a.c.a.a.h.g.M.g rgb = new com.belvovio.a.c.a.a.h.g.M.g( 0.0, 0.0, 0.0 );
            op = J.a( new com.belvovio.a.c.a.a.h.g.ag.d( rgb.AXQ(), rgb.AXR(), rgb.AXY() ) );
        }
        return op;
    }

    /**
     * Counterpart of f for the g family: ag.n, ag.k or ag.j. There is no M.c case, so such colours
     * and any other type fall back to ag.n with zero components.
     */
    private static bh g( com.belvovio.a.c.a.a.h.g.M.k color ) {
        bh op;
        if( com.belvovio.a.c.a.a.h.g.el.a_2.C( color, com.belvovio.a.c.a.a.h.g.M.g.class ) ) {
            com.belvovio.a.c.a.a.h.g.M.g rgb = ( com.belvovio.a.c.a.a.h.g.M.g )color;
            op = J.a( new com.belvovio.a.c.a.a.h.g.ag.n( rgb.AXQ(), rgb.AXR(), rgb.AXY() ) );
        } else if( com.belvovio.a.c.a.a.h.g.el.a_2.C( color, o.class ) ) {
            o cmyk = ( o )color;
            op = J.a( new com.belvovio.a.c.a.a.h.g.ag.k( cmyk.AVC(), cmyk.AXQ(), cmyk.AXR(), cmyk.AXY() ) );
        } else if( com.belvovio.a.c.a.a.h.g.el.a_2.C( color, p.class ) ) {
            p gray = ( p )color;
            op = J.a( new com.belvovio.a.c.a.a.h.g.ag.j( gray.AVC() ) );
        } else {
            com.belvovio.a.c.a.a.h.g.M.g rgb = new com.belvovio.a.c.a.a.h.g.M.g( 0.0, 0.0, 0.0 );
            op = J.a( new com.belvovio.a.c.a.a.h.g.ag.n( rgb.AXQ(), rgb.AXR(), rgb.AXY() ) );
        }
        return op;
    }

    /**
     * admA goes to admE.f, and admG's text is set to ax.Xmg.
     */
    public void BUy() {
        admE.f( admA );
        DlJ().bVP( ax.Xmg );
    }

    /**
     * When context.AWH() is true, a(aW[]) first looks for a shape block near the run and drops its
     * nodes when one fits. The run's own node is then dropped as in BUy.
     */
    public final void c( cx context ) {
        aW rect = aW.ASx();
        if( context.AWH() ) {
            aW[] rects = { rect };
            a( rects );
            aW fitted = rects[ 0 ];
        }
        admE.f( admA );
        DlJ().bVP( ax.Xmg );
    }

    /**
     * Loads new operands into this run: admA's operator is reset and given runs, XnB grows by
     * deltaX (100 with 20 gives 120), and then AOG runs.
     */
    protected void a( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<r> runs, double deltaX ) {
        admA.adnB.reset();
        admA.adnB.ASY().a( runs );
        XnB += deltaX;
        AOG();
    }

    /**
     * Text to show for glyphRun under the current font. Without DlQ(), it is glyphRun.AOJ(). With
     * a font, glyphRun first receives DlQ().CSh(). dFg() is returned directly when AUP() holds,
     * CSh() is an az.e whose CRp() is not an aD.r, BYu() is neither ZapfDingbats nor Symbol, and
     * aw.c.bVZ accepts dFg(). Otherwise AOJ() is returned, translated by e.b when the font is a P
     * with an az.h encoding whose CRq() is an az.d and oo allows it.
     */
    protected String f( t glyphRun ) {
        if( admF.DlQ() != null ) {
            glyphRun.a( admF.DlQ().CSh() );
            com.belvovio.a.c.a.a.h.g.az.e encoding = com.belvovio.a.c.a.a.h.g.el.a_2.B( admF.DlQ().CSh(),
                    com.belvovio.a.c.a.a.h.g.az.e.class );
            if( admF.DlQ().AUP() && encoding != null
                    && !com.belvovio.a.c.a.a.h.g.el.a_2.C( encoding.CRp(), com.belvovio.a.c.a.a.h.g.aD.r.class )
                    && !"ZapfDingbats".equals( admF.DlQ().BYu() ) && !"Symbol".equals( admF.DlQ().BYu() )
                    && com.belvovio.a.c.a.a.h.g.aw.c.bVZ( glyphRun.dFg() ) ) {
                return glyphRun.dFg();
            }
            com.belvovio.a.c.a.a.h.g.az.i encoding2 = com.belvovio.a.c.a.a.h.g.el.a_2.B( glyphRun.Dlh(),
                    com.belvovio.a.c.a.a.h.g.az.i.class );
            // The az.i encoding receives admQ.XmL through iI before AOJ() is read.
            if( encoding2 != null ) {
                encoding2.iI( admQ.XmL );
            }
            String newStr = glyphRun.AOJ();
            // handling symbolic fonts
            P font = com.belvovio.a.c.a.a.h.g.el.a_2.B( admF.DlQ(), P.class );
            com.belvovio.a.c.a.a.h.g.az.h xenc = com.belvovio.a.c.a.a.h.g.el.a_2.B( glyphRun.Dlh(),
                    com.belvovio.a.c.a.a.h.g.az.h.class );
            if( font != null && xenc != null
                    && com.belvovio.a.c.a.a.h.g.el.a_2.C( xenc.CRq(), com.belvovio.a.c.a.a.h.g.az.d.class ) ) {
                com.belvovio.a.c.a.a.h.g.e.b translator = new com.belvovio.a.c.a.a.h.g.e.b( 1, 1 );
                if( translator.oo( glyphRun.dFg(), glyphRun.AOJ() ) ) {
                    newStr = translator.cj( glyphRun.dFg(), glyphRun.AOJ(), font.AUn() );
                }
                return newStr;
            }
            return newStr;
        }
        return glyphRun.AOJ();
    }

    protected t cgl( String text ) {
        return c( new com.belvovio.a.c.a.a.h.g.ay.a_2( text ) );
    }

    /**
     * Item index 2 skips the aA.a_2.a check in a(ops, itemIndex, result).
     */
    protected t c( com.belvovio.a.c.a.a.h.g.ay.a_2 ops ) {
        t[] glyphRuns = { null };
        a( ops.CRb(), 2, glyphRuns );
        return glyphRuns[ 0 ];
    }

    /**
     * Builds the glyph run for ops into result[0]. It takes the same fast path as f(glyphRun),
     * giving an H over ops.Xmg. For any itemIndex but 2, aA.a_2.a must accept the font and
     * ops.CRb(); otherwise result[0] is null and false is returned. An aH.d font maps CRb()
     * through CRQ(), falling back to an H flagged true; other fonts encode Xmg through CSh().bVV;
     * with no font, Xmg is used as is.
     */
    public boolean a( com.belvovio.a.c.a.a.h.g.ay.a_2 ops, int itemIndex, t[] result ) {
        boolean rawText = false;
        t glyphRun = null;
        if( admF.DlQ() != null ) {
            // fine tune for Unicode fonts
            com.belvovio.a.c.a.a.h.g.az.e encoding = com.belvovio.a.c.a.a.h.g.el.a_2.B( admF.DlQ().CSh(),
                    com.belvovio.a.c.a.a.h.g.az.e.class );
            if( admF.DlQ().AUP() && encoding != null
                    && !com.belvovio.a.c.a.a.h.g.el.a_2.C( encoding.CRp(), com.belvovio.a.c.a.a.h.g.aD.r.class )
                    && !"ZapfDingbats".equals( admF.DlQ().BYu() ) && !"Symbol".equals( admF.DlQ().BYu() )
                    && com.belvovio.a.c.a.a.h.g.aw.c.bVZ( ops.Xmg ) ) {
                result[ 0 ] = new H( acni, ops.Xmg, rawText );
                return true;
            }
            t[] glyphRuns = { glyphRun };
            boolean unusable = itemIndex != 2
                    && !com.belvovio.a.c.a.a.h.g.aA.a_2.a( admF.DlQ(), ops.CRb(), glyphRuns );
            glyphRun = glyphRuns[ 0 ];
            if( unusable ) {
                result[ 0 ] = null;
                return false;
            }
        }
        // double byte support
        if( admF.DlQ() instanceof com.belvovio.a.c.a.a.h.g.aH.d ) {
            boolean doubleByte = true;
            com.belvovio.a.c.a.a.h.g.aH.d type0Font = ( com.belvovio.a.c.a.a.h.g.aH.d )admF.DlQ();
            t[] glyphRuns = { glyphRun };
            type0Font.CRQ().a( ops.CRb(), glyphRuns );
            t cRun = glyphRuns[ 0 ];
            if( cRun == null ) {
                cRun = new H( acni, ops.Xmg, doubleByte );
            }
            result[ 0 ] = cRun;
        } else if( admF.DlQ() != null ) {
            String encodedText = admF.DlQ().CSh().bVV( ops.Xmg );
            result[ 0 ] = new H( acni, encodedText, rawText );
        } else {
            result[ 0 ] = new H( acni, ops.Xmg, rawText );
        }
        return true;
    }

    /**
     * Full width of the run, last advance included; split uses it to place the tail.
     */
    public double DlL() {
        return auK( true );
    }

    /**
     * Passes the whole int range as the character range, leaving any clamping to the real length
     * to aV.
     */
    public double auK( boolean adjustToLastCharAdvance ) {
        return aV( Integer.MIN_VALUE, Integer.MAX_VALUE, adjustToLastCharAdvance );
    }

    public abstract double aV( int startIndex, int endIndex, boolean adjustToLastCharAdvance );

    /**
     * Records widths for the part of glyphRun inside startIndex..endIndex, where offset[0] is the
     * running character position across runs. offset[0] advances by AXS() before any early return,
     * so a caller looping over runs keeps correct positions even for runs outside the range. Each
     * character's width and spacing go to auL(...).a at oldOffset + index, and the method returns
     * 0.0 on every path.
     */
    protected double a( t glyphRun, int[] offset, int startIndex, int endIndex, boolean adjustToLastCharAdvance ) {
        double toAdd = 0.0;
        int oldOffset = offset[ 0 ];
        offset[ 0 ] += glyphRun.AXS();
        // trim run length to the requested range
        int startChar;
        // Trim example: oldOffset 10 and AXS() 5 cover positions 10..14. startIndex 12 with
        // endIndex 20 gives startChar 2 and endChar 4, while startIndex 15 or endIndex 9 returns
        // 0.0.
        if( startIndex <= oldOffset ) {
            startChar = 0;
        } else {
            if( startIndex > offset[ 0 ] - 1 ) {
                return 0.0;
            }
            startChar = startIndex - oldOffset;
        }
        int endChar;
        if( endIndex >= offset[ 0 ] ) {
            endChar = offset[ 0 ] - oldOffset - 1;
        } else {
            if( endIndex < oldOffset ) {
                return 0.0;
            }
            endChar = endIndex - oldOffset;
        }
        com.belvovio.a.c.a.a.h.g.aH.l[][] metrics = { null };
        // A font whose CSx().AUn() is GlyphLessFont records no widths.
        if( "GlyphLessFont".equals( admF.DlQ().CSx().AUn() ) ) {
            return 0.0;
        }
        admF.DlQ().a( glyphRun, startChar, endChar, admF.BMf(), metrics );
        com.belvovio.a.c.a.a.h.g.aH.l[] destWidths = metrics[ 0 ];
        for( int i = 0; i <= endChar - startChar; i++ ) {
            int index = startChar + i;
            double charWidth = Ba( destWidths[ i ].Xox );
            com.belvovio.a.c.a.a.h.g.aH.c t3font = com.belvovio.a.c.a.a.h.g.el.a_2.B( admF.DlQ(),
                    com.belvovio.a.c.a.a.h.g.aH.c.class );
            // An aH.c font whose width passes at(..., 0.0, 0.0001) takes the width from AYT()
            // instead. The entry is chosen by the character code minus CSO(), passed through aJ.wl
            // with the last index, and is multiplied by the first CRO() value and by BMf().
            if( t3font != null && com.belvovio.a.c.a.a.h.g.ez.a_2.at( charWidth, 0.0, 0.0001 ) ) {
                // zero width from a type3 font: take it from the glyph widths array
                double lastScale = t3font.CRO().ehc( 0 ).Dlf().AXX();
                int firstChar = t3font.CSO();
                int widthIndex = aJ.wl( glyphRun.dFg().charAt( index ) - firstChar, t3font.AYT().size() - 1 );
                charWidth = Ba( ( ( r )t3font.AYT().get_Item( widthIndex ) ).Dlf().AXX() * lastScale * admF.BMf() );
            }
            l.a_2 widthEx = new l.a_2();
            double spacing = 0.0;
            // BLQ() spacing applies to every character of a non-empty run. BNy() applies only to
            // spaces, and not when d(H) is true for the run.
            if( Float.floatToRawIntBits( admF.BLQ() ) != 0 && glyphRun.AXS() > 0 ) {
                spacing += Ba( admF.BLQ() );
            }
            if( Float.floatToRawIntBits( admF.BNy() ) != 0 && glyphRun.dYS( index ) == ' '
                    && !d( com.belvovio.a.c.a.a.h.g.el.a_2.B( glyphRun, H.class ) ) ) {
                spacing += Ba( admF.BNy() );
            }
            if( Float.floatToRawIntBits( admF.BVe() ) != 100 ) {
                spacing *= admF.BVe() * 0.01;
                charWidth *= admF.BVe() * 0.01;
            }
            widthEx.Xlh = spacing;
            widthEx.Xoy = charWidth;
            // Glyph width and spacing are kept apart in widthEx, and Xlo is set, before Dmd() is
            // handed to the recorder.
            widthEx.Xlo = true;
            auL( adjustToLastCharAdvance ).a( oldOffset + index, widthEx.Dmd() );
        }
        return toAdd;
    }

    /**
     * The base version ignores the flag and always returns admR.
     */
    protected l auL( boolean adjustToLastCharAdvance ) {
        return admR;
    }

    /**
     * Maps a horizontal length (value, 0) through DlT().c(DlU()) and returns x, or y when ZwK
     * marks a vertical measurement.
     */
    protected double Ba( double value ) {
        double oldX = 0.0;
        double oldY = 0.0;
        bH transform = admF.DlT().c( admF.DlU() );
        double[] xs = { 0.0 };
        double[] ys = { 0.0 };
        transform.d( value, 0.0, xs, ys );
        double x = xs[ 0 ];
        double y = ys[ 0 ];
        return ZwK ? y : x;
    }

    /**
     * Maps a vertical length (0, value) the same way and returns y, or x when y passes at(...,
     * 0.0, 0.001).
     */
    protected double fh( double value ) {
        double oldX = 0.0;
        double oldY = 0.0;
        bH transform = admF.DlT().c( admF.DlU() );
        double[] xs = { 0.0 };
        double[] ys = { 0.0 };
        transform.d( 0.0, value, xs, ys );
        double x = xs[ 0 ];
        double y = ys[ 0 ];
        if( com.belvovio.a.c.a.a.h.g.ez.a_2.at( y, 0.0, 0.001 ) ) {
            return x;
        }
        return y;
    }

    /**
     * Like Ba, but x is also scaled by BVe() / 100 when BVe() fails at(..., 100.0, 0.01), so x 10
     * with BVe() 80 becomes 8. y is returned instead of x when it lies outside ±1e-6.
     */
    public double AX( double value ) {
        double oldX = 0.0;
        double oldY = 0.0;
        bH transform = admF.DlT().c( admF.DlU() );
        double[] xs = { 0.0 };
        double[] ys = { 0.0 };
        transform.d( value, 0.0, xs, ys );
        double x = xs[ 0 ];
        double y = ys[ 0 ];
        if( !com.belvovio.a.c.a.a.h.g.ez.a_2.at( admF.BVe(), 100.0, 0.01 ) ) {
            x *= ( double )( admF.BVe() / 100.0F );
        }
        if( y < 1e-06 && y > -1e-06 ) {
            return x;
        }
        return y;
    }

    /**
     * Maps value through DlT().c and then DlU().c in two steps and divides by BVe() / 100, so 8
     * with BVe() 80 becomes 10. The same ±1e-6 rule picks x or y.
     */
    public double AY( double value ) {
        double oldX = 0.0;
        double oldY = 0.0;
        double[] xs = { 0.0 };
        double[] ys = { 0.0 };
        admF.DlT().c( value, 0.0, xs, ys );
        double x = xs[ 0 ];
        double y = ys[ 0 ];
        admF.DlU().c( x, y, xs, ys );
        double scaledX = xs[ 0 ];
        double scaledY = ys[ 0 ];
        if( !com.belvovio.a.c.a.a.h.g.ez.a_2.at( admF.BVe(), 100.0, 0.01 ) ) {
            scaledX /= ( double )( admF.BVe() / 100.0F );
        }
        if( scaledY < 1e-06 && scaledY > -1e-06 ) {
            return scaledX;
        }
        return scaledY;
    }

    /**
     * Width of characters startIndex..endIndex. The font measure is scaled by element 0 of DlT()
     * and of DlU(). BLQ() spacing is added once per character, end - start + 1 times with adjust
     * and end - start without, so 2..5 gives 4 or 3. BNy() is added once per space in AOJ().
     * endIndex must be below AOJ().length(), since each index is read with charAt, and the method
     * returns 0 when ax.ot matches ATA() with ax.Xmg.
     */
    protected double a( t glyphRun, int startIndex, int endIndex, boolean adjustToLastCharAdvance ) {
        double finalSize = 0.0;
        if( ax.ot( glyphRun.ATA(), ax.Xmg ) ) {
            return finalSize;
        }
        double size = admF.DlQ().a( glyphRun, startIndex, endIndex, admF.BMf() ) * admF.DlT().CKg()[ 0 ]
                * admF.DlU().CKg()[ 0 ];
        if( Float.floatToRawIntBits( admF.BLQ() ) != 0 && glyphRun.AOJ().length() > 0 ) {
            size += ( float )( adjustToLastCharAdvance ? endIndex - startIndex + 1 : endIndex - startIndex )
                    * ( admF.BLQ() * admF.DlT().CKg()[ 0 ] * admF.DlU().CKg()[ 0 ] );
        }
        if( Float.floatToRawIntBits( admF.BNy() ) != 0 ) {
            int spaceCount = 0;
            for( int i = startIndex; i <= endIndex; i++ ) {
                if( glyphRun.AOJ().charAt( i ) == ' ' ) {
                    spaceCount++;
                }
            }
            size += spaceCount * admF.BNy() * admF.DlT().CKg()[ 0 ] * admF.DlU().CKg()[ 0 ];
        }
        if( Float.floatToRawIntBits( admF.BVe() ) != 100 ) {
            size *= admF.BVe() * 0.01;
        }
        return size;
    }

    /**
     * True only for an H run with ARr() true, a font that is an aH.d or wraps one through
     * aH.n.CSa(), an az.i CSh() encoding and a non-zero CRr().CRM().CRH(). When true, the
     * per-character loop leaves out BNy() spacing for spaces.
     */
    boolean d( H glyphRun ) {
        if( !glyphRun.ARr() ) {
            return false;
        }
        B font = admF.DlQ();
        com.belvovio.a.c.a.a.h.g.aH.d type0Font = com.belvovio.a.c.a.a.h.g.el.a_2.B( font,
                com.belvovio.a.c.a.a.h.g.aH.d.class );
        if( type0Font == null && com.belvovio.a.c.a.a.h.g.el.a_2.C( font, com.belvovio.a.c.a.a.h.g.aH.n.class ) ) {
            type0Font = ( com.belvovio.a.c.a.a.h.g.aH.d )( ( com.belvovio.a.c.a.a.h.g.aH.n )font ).CSa();
        }
        if( type0Font == null ) {
            return false;
        }
        com.belvovio.a.c.a.a.h.g.az.i encoding = com.belvovio.a.c.a.a.h.g.el.a_2.B( font.CSh(),
                com.belvovio.a.c.a.a.h.g.az.i.class );
        if( encoding == null ) {
            return false;
        }
        return encoding.CRr().CRM().CRH() != 0;
    }

    protected void BJT() {
        admE.AWW();
    }

    protected abstract void AOG();

    protected abstract com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<r> xr( int start, int end );

    protected abstract com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<r> ceG( String text );

    protected abstract bh DlG();

    /**
     * Toggles two effects by bit. Bit value 1 places admM before admA (a g colour of CPb(), an
     * aa.f width and al.b(2)) and admN after it with the current AUl() and BBU(), once while admM
     * is null; with the bit clear, both lists are dropped and set to null. Bit value 2 sets YBH to
     * 0.3 mapped through DlT(), and a clear bit resets it to 0; either way m re-places the run
     * with anchor 1. Bar() and ATe() bracket the body, with ATe() in finally.
     */
    public void Hx( int mode ) {
        admE.Bar();
        try {
            if( ( mode & 1 ) != 0 ) {
                if( admM == null ) {
                    double offset = 0.028;
                    bH transform = admF.DlT().c( admF.DlU() );
                    double[] xs = { 0.028 };
                    // The same array receives both outputs, so only one mapped value of 0.028 is
                    // kept; it is scaled by BMf() and passed through aJ.zj to give the line width.
                    transform.d( xs[ 0 ], xs[ 0 ], xs, xs );
                    double lineWidth = aJ.zj( xs[ 0 ] * admF.BMf() );
                    admM = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
                    bh color = g( admF.CPb() );
                    admM.addItem( admE.b( admA.AUm(), color ) );
                    admM.addItem( admE.b( admA.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.f( lineWidth ) ) ) );
                    admM.addItem( admE.b( admA.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.al.b( 2 ) ) ) );
                    admN = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
                    admN.addItem( admE.c( admA.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.al.b( DlK().AUl() ) ) ) );
                    admN.addItem( admE.c( admA.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.f( DlK().BBU() ) ) ) );
                }
            } else {
                // remove markers
                if( admM != null ) {
                    Iterator iterator = admM.DyP();
                    while( iterator.hasNext() ) {
                        n.b marker = ( n.b )iterator.next();
                        admE.f( marker );
                    }
                    admM = null;
                }
                if( admN != null ) {
                    Iterator iterator = admN.DyP();
                    while( iterator.hasNext() ) {
                        n.b marker = ( n.b )iterator.next();
                        admE.f( marker );
                    }
                    admN = null;
                }
            }
            // skew support
            if( ( mode & 2 ) != 0 ) {
                YBH = 0.3;
                double[] newX = { YBH };
                admF.DlT().d( YBH, YBH, newX, newX );
                YBH = newX[ 0 ];
                m( ( float )dVM( 0 ), ( float )dVN( 0 ), 1 );
            } else {
                YBH = 0.0;
                m( ( float )dVM( 0 ), ( float )dVN( 0 ), 1 );
            }
            // m has already called AOz, so decorations are rebuilt a second time here.
            AOz();
        } finally {
            admE.ATe();
        }
    }

    /**
     * Re-places the run with its origin at (left, top). It computes the vertical offset for the
     * anchor and the bold and italic state, rewrites XnB and XwD, and replaces the line-start
     * matrix admD. It also turns h.o and W operators into ar.d, places the tail matrix admK and
     * end matrix admL, updates gradient coordinates and rebuilds decorations, all between Bar()
     * and ATe().
     */
    public void m( float left, float top, int anchor ) {
        admE.Bar();
        try {
            double unusedW = 0.0;
            double unusedH = 0.0;
            double unusedOx = 0.0;
            double unusedOy = 0.0;
            double yOff = 0.0;
            double[] xs = { 0.0 };
            double[] ys = { 0.0 };
            admF.DlT().d( 0.0, admF.BMf(), xs, ys );
            double w = xs[ 0 ];
            double h = ys[ 0 ];
            // While a bold or italic offset is still to be applied, h is divided by 0.583, so 10
            // becomes about 17.15 and the 0.333 step below about 5.71.
            if( XmQ && !XPv || XmR && !XvH ) {
                h /= 0.583;
            }
            // Anchor 1 starts yOff at the font's zE(h); any other anchor starts it at 0.
            if( anchor == 1 ) {
                yOff = admF.DlQ().zE( h );
            }
            // bold on
            if( XmQ && !XPv ) {
                // XPv and XvH make each offset apply once. Turning bold on subtracts 0.333 h from
                // yOff and turning it off adds it back; italic adds when turned on and subtracts
                // when turned off.
                yOff -= ( double )( float )( h * 0.333 );
                XPv = true;
            }
            // bold off
            if( !XmQ && XPv ) {
                yOff += ( double )( float )( h * 0.333 );
                XPv = false;
            }
            // italic on
            if( XmR && !XvH ) {
                yOff += ( double )( float )( h * 0.333 );
                XvH = true;
            }
            // italic off
            if( !XmR && XvH ) {
                yOff -= ( double )( float )( h * 0.333 );
                XvH = false;
            }
            if( Double.doubleToRawLongBits( YBH ) != 0L ) {
                aV( admG.APX().length() - 1, admG.APX().length() - 1, false );
            }
            double[] offXs = { 0.0 };
            double[] offYs = { 0.0 };
            // yOff is mapped through DlU().d into xShift and yShift. The x part is not subtracted
            // when DlV() has a non-zero ARy().
            admF.DlU().d( 0.0, yOff, offXs, offYs );
            double xShift = offXs[ 0 ];
            double yShift = offYs[ 0 ];
            xs[ 0 ] = w;
            ys[ 0 ] = h;
            if( admF.DlV() != null && Double.doubleToRawLongBits( admF.DlV().ARy() ) != 0L ) {
                admF.DlU().c( left - admF.DlU().AVW(), top - yShift - admF.DlU().AXW(), xs, ys );
            } else {
                admF.DlU().c( left - admF.DlU().AVW() - xShift, top - yShift - admF.DlU().AXW(), xs, ys );
            }
            double posX = xs[ 0 ];
            double posY = ys[ 0 ];
            double lineX = posX;
            double lineY = posY;
            // update text position
            XnB = left;
            XwD = top - yShift;
            // The previous line-start matrix is dropped before the new one is placed.
            if( admD != null ) {
                admE.f( admD );
            }
            if( DlI().Xlo ) {
                admE.b( this.admA.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.g() ) );
            }
            bH matrix;
            // With skew on, the 2x2 part of DlT() is combined with [1, 0, skewX, 1, 0, 0], where
            // skewX is the x result of mapping (YBH, YBH) through DlT().c; otherwise DlT() is used
            // as is.
            if( Double.doubleToRawLongBits( YBH ) != 0L ) {
                bH scaleMatrix = new bH( new double[]{ admF.DlT().CKg()[ 0 ], admF.DlT().CKg()[ 1 ],
                        admF.DlT().CKg()[ 2 ], admF.DlT().CKg()[ 3 ], 0.0, 0.0 } );
                double unusedMx = 0.0;
                double unusedMy = 0.0;
                double[] mxs = { 0.0 };
                double[] mys = { 0.0 };
                admF.DlT().c( YBH, YBH, mxs, mys );
                double skewX = mxs[ 0 ];
                double skewY = mys[ 0 ];
                matrix = scaleMatrix.c( new bH( new double[]{ 1.0, 0.0, skewX, 1.0, 0.0, 0.0 } ) );
            } else {
                matrix = admF.DlT();
            }
            bH lineMatrix = new bH( new double[]{ matrix.CKg()[ 0 ], matrix.CKg()[ 1 ], matrix.CKg()[ 2 ],
                    matrix.CKg()[ 3 ], lineX, lineY } );
            // When the 2x2 part is exactly [1, 0, 0, 1] and DlV() exists, the matrix is combined
            // with DlV(), and its translation is set back to lineX, lineY.
            if( Double.compare( lineMatrix.AVC(), 1.0 ) == 0 && Double.doubleToRawLongBits( lineMatrix.ARy() ) == 0L
                    && Double.doubleToRawLongBits( lineMatrix.AYd() ) == 0L && Double.compare( lineMatrix.AYe(), 1.0 ) == 0
                    && admF.DlV() != null ) {
                lineMatrix = admF.DlV().c( lineMatrix );
                lineMatrix.AV( lineX );
                lineMatrix.AW( lineY );
            }
            int prevIndex = this.admA.AUm() - 1;
            // An X node just before admA is dropped when this run's operator is an h.D.
            if( admE.ehh( prevIndex ) instanceof X && this.admA.adnB instanceof com.belvovio.a.c.a.a.h.h.D ) {
                admE.f( admE.ehi( prevIndex ) );
            }
            // matrix marker of the text line start
            admD = admE.b( this.admA.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.au.d( lineMatrix.CKg()[ 0 ],
                    lineMatrix.CKg()[ 1 ], lineMatrix.CKg()[ 2 ], lineMatrix.CKg()[ 3 ], lineMatrix.CKg()[ 4 ],
                    lineMatrix.CKg()[ 5 ] ) ) );
            // An h.o operator is replaced by an ar.d carrying the H from its first operand, and
            // admA.adnB is pointed at the new operator.
            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( this.admA.adnB, com.belvovio.a.c.a.a.h.h.o.class ) ) {
                H run = com.belvovio.a.c.a.a.h.g.el.a_2.B( ( ( com.belvovio.a.c.a.a.h.g.ai.i )this.admA.adnB.ASX().get( 0 ) )
                        .AQO(), H.class );
                admE.f( this.admA );
                bh showOp = J.a( this.admA.AUm(), new com.belvovio.a.c.a.a.h.g.ar.d( run ) );
                admE.b( this.admA.AUm(), showOp );
                this.admA.adnB = showOp;
            }
            // A W operator carries two numbers and an H. First and second values larger than
            // 0.0001 in magnitude become ab and y operators before admA; the W is then replaced by
            // an ar.d with the H.
            if( this.admA.adnB instanceof W ) {
                com.belvovio.a.c.a.a.h.g.bz.k wordSpacing = ( com.belvovio.a.c.a.a.h.g.bz.D )( ( com.belvovio.a.c.a.a.h.g.ai.i )this.admA.adnB
                        .ASX().get( 0 ) ).AQO();
                com.belvovio.a.c.a.a.h.g.bz.k charSpacing = ( com.belvovio.a.c.a.a.h.g.bz.D )( ( com.belvovio.a.c.a.a.h.g.ai.i )this.admA.adnB
                        .ASX().get( 1 ) ).AQO();
                H run = ( H )( ( com.belvovio.a.c.a.a.h.g.ai.i )this.admA.adnB.ASX().get( 2 ) ).AQO();
                double first = wordSpacing.AXX();
                if( Math.abs( first ) > 0.0001 ) {
                    ab wordOp = new ab( first );
                    admE.b( this.admA.AUm(), wordOp );
                }
                double second = charSpacing.AXX();
                if( Math.abs( second ) > 0.0001 ) {
                    y charOp = new y( second );
                    admE.b( this.admA.AUm(), charOp );
                }
                admE.f( this.admA );
                bh showOp = J.a( this.admA.AUm(), new com.belvovio.a.c.a.a.h.g.ar.d( run ) );
                admE.b( this.admA.AUm(), showOp );
                this.admA.adnB = showOp;
            }
            if( DlI().Xlo ) {
                admE.c( this.admA.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.aa.e() ) );
            }
            n.b start = this.admA;
            // With a tail run, its matrix admK is placed at admJ's position, at x dVM(0) + DlL()
            // and y vL(0, 0) (XwD without rise), mapped into DlU() space. The end-marker search
            // then starts from the tail.
            if( this.admJ != null ) {
                double widthX = dVM( 0 ) + DlL();
                n.b nodeRef = this.admJ;
                if( admK != null ) {
                    admE.f( admK );
                }
                xs[ 0 ] = posX;
                ys[ 0 ] = posY;
                admF.DlU().c( widthX - admF.DlU().AVW(), vL( 0, 0 ) - admF.DlU().AXW(), xs, ys );
                posX = xs[ 0 ];
                posY = ys[ 0 ];
                admK = admE.b( nodeRef.AUm(), J.a( new com.belvovio.a.c.a.a.h.g.au.d( admF.DlT().CKg()[ 0 ],
                        admF.DlT().CKg()[ 1 ], admF.DlT().CKg()[ 2 ], admF.DlT().CKg()[ 3 ], posX, posY ) ) );
                start = this.admJ;
            }
            if( admL != null ) {
                admE.f( admL );
            }
            // matrix for the end point
            xs[ 0 ] = posX;
            ys[ 0 ] = posY;
            // End-point matrix from DlX() and CRZ(). It goes at the first ah, aC, C or h.o at or
            // after start, and none is placed when g(start) returns -1.
            admF.DlU().c( admF.DlX() - admF.DlU().AVW(), admF.CRZ() - admF.DlU().AXW(), xs, ys );
            double endX = xs[ 0 ];
            double endY = ys[ 0 ];
            com.belvovio.a.c.a.a.h.m.APv();
            admE.adnq.dQm( start.AUm() + 1 );
            com.belvovio.a.c.a.a.h.m.APw();
            int markerIndex = g( start );
            if( markerIndex != -1 ) {
                admL = admE.b( markerIndex, J.a( new com.belvovio.a.c.a.a.h.g.au.d( admF.DlT().dXR( 0 ),
                        admF.DlT().dXR( 1 ), admF.DlT().dXR( 2 ), admF.DlT().dXR( 3 ), endX, endY ) ) );
            }
            // update gradient points
            com.belvovio.a.c.a.a.h.g.M.i linear = com.belvovio.a.c.a.a.h.g.el.a_2.B( admF.CPb(),
                    com.belvovio.a.c.a.a.h.g.M.i.class );
            com.belvovio.a.c.a.a.h.g.M.d radial = com.belvovio.a.c.a.a.h.g.el.a_2.B( admF.CPb(),
                    com.belvovio.a.c.a.a.h.g.M.d.class );
            // Gradient coordinates follow the run. A linear shape's four values become XnB,
            // dVN(0), XnB plus the full width, and dVN(0); a radial shape's six values use the
            // same centre and radius formula as the radial fallback.
            if( linear != null ) {
                q points = com.belvovio.a.c.a.a.h.g.el.a_2.B( ( ( com.belvovio.a.c.a.a.h.g.K.a_2 )linear.CPm().CPi() )
                        .AXE(), q.class );
                if( points != null ) {
                    points.ehc( 0 ).Dlf().cZ( XnB );
                    points.ehc( 1 ).Dlf().cZ( dVN( 0 ) );
                    points.ehc( 2 ).Dlf().cZ( XnB + aV( 0, DlJ().AUn().length() - 1, true ) );
                    points.ehc( 3 ).Dlf().cZ( dVN( 0 ) );
                }
            } else if( radial != null ) {
                q points = com.belvovio.a.c.a.a.h.g.el.a_2.B( ( ( com.belvovio.a.c.a.a.h.g.K.h )radial.CPm().CPi() )
                        .AXE(), q.class );
                if( points != null ) {
                    double x1 = dVM( 0 );
                    double y1 = dVN( 0 );
                    double x2 = dVM( DlJ().AUn().length() );
                    double y2 = dVN( 0 ) + CIh();
                    double dx = x2 - x1;
                    double dy = y2 - y1;
                    double radius = aJ.BN( dx * dx + dy * dy ) / 2.0;
                    points.ehc( 0 ).Dlf().cZ( ( x1 + x2 ) / 2.0 );
                    points.ehc( 1 ).Dlf().cZ( ( y1 + y2 ) / 2.0 );
                    points.ehc( 2 ).Dlf().cZ( 0.0 );
                    points.ehc( 3 ).Dlf().cZ( ( x1 + x2 ) / 2.0 );
                    points.ehc( 4 ).Dlf().cZ( ( y1 + y2 ) / 2.0 );
                    points.ehc( 5 ).Dlf().cZ( radius );
                }
            }
            AOz();
        } finally {
            admE.ATe();
        }
    }

    /**
     * Same pattern as bE for BLQ(): the new al.a_2 goes before admA, and one with the old BLQ()
     * goes after it only when e.h.cK(charSpacing, BLQ()) is false; DlK().bD then stores the value.
     */
    public void Br( double charSpacing ) {
        boolean added = !com.belvovio.a.c.a.a.h.g.e.h.cK( charSpacing, admF.BLQ() );
        admE.b( admA.AUm(), J.a( -1, new com.belvovio.a.c.a.a.h.g.al.a_2( charSpacing ) ) );
        if( added ) {
            admE.c( admA.AUm(), J.a( -1, new com.belvovio.a.c.a.a.h.g.al.a_2( DlK().BLQ() ) ) );
        }
        DlK().bD( ( float )charSpacing );
    }

    /**
     * Word-spacing version using al.g and BNy(). Here the new operator is wrapped by J.a without
     * the -1 argument that the restoring one gets.
     */
    public void Bs( double wordSpacing ) {
        boolean added = !com.belvovio.a.c.a.a.h.g.e.h.cK( wordSpacing, admF.BNy() );
        bh op = J.a( new com.belvovio.a.c.a.a.h.g.al.g( wordSpacing ) );
        admE.b( admA.AUm(), op );
        if( added ) {
            admE.c( admA.AUm(), J.a( -1, new com.belvovio.a.c.a.a.h.g.al.g( DlK().BNy() ) ) );
        }
        DlK().bH( ( float )wordSpacing );
    }

    /**
     * Render-mode version: al.b with renderMode goes before admA, one with the old AUl() goes
     * after it when the ints differ, and then DlK().dQp records the mode.
     */
    public void Hy( int renderMode ) {
        boolean added = renderMode != admF.AUl();
        bh op = J.a( new com.belvovio.a.c.a.a.h.g.al.b( renderMode ) );
        admE.b( admA.AUm(), op );
        if( added ) {
            admE.c( admA.AUm(), J.a( -1, new com.belvovio.a.c.a.a.h.g.al.b( DlK().AUl() ) ) );
        }
        DlK().dQp( renderMode );
    }

    /**
     * Acts only when bD has set Xlo. The point (0, BLQ()) is mapped through DlT().c and then
     * DlU().c, and also through DlV().c when DlT()'s 2x2 part is exactly [1, 0, 0, 1] and DlV()
     * exists. Its length goes to zW, so a mapped point (3, 4) gives 5.
     */
    public void a( b metrics ) {
        if( metrics.Xlo ) {
            double x = 0.0;
            double y = 0.0;
            double[] xs = { 0.0 };
            double[] ys = { 0.0 };
            admF.DlT().c( 0.0, metrics.BLQ(), xs, ys );
            double tx = xs[ 0 ];
            double ty = ys[ 0 ];
            admF.DlU().c( tx, ty, xs, ys );
            double sx = xs[ 0 ];
            double sy = ys[ 0 ];
            if( Double.compare( admF.DlT().AVC(), 1.0 ) == 0 && Double.doubleToRawLongBits( admF.DlT().ARy() ) == 0L
                    && Double.doubleToRawLongBits( admF.DlT().AYd() ) == 0L && Double.compare( admF.DlT().AYe(), 1.0 ) == 0
                    && admF.DlV() != null ) {
                admF.DlV().c( sx, sy, xs, ys );
                sx = xs[ 0 ];
                sy = ys[ 0 ];
            }
            zW( ( float )Math.sqrt( sy * sy + sx * sx ) );
        }
    }

    /**
     * Builds a b holding the length of (0, BMf()) mapped through DlU().d and then DlT().d. bD also
     * sets Xlo, so a(b) accepts the result.
     */
    public b DlM() {
        b output = new b();
        double x = 0.0;
        double y = 0.0;
        double[] xs = { 0.0 };
        double[] ys = { 0.0 };
        admF.DlU().d( 0.0, admF.BMf(), xs, ys );
        double sx = xs[ 0 ];
        double sy = ys[ 0 ];
        admF.DlT().d( sx, sy, xs, ys );
        double tx = xs[ 0 ];
        double ty = ys[ 0 ];
        output.bD( ( float )Math.sqrt( ty * ty + tx * tx ) );
        return output;
    }

    /**
     * Stores the visible text in admG: the first visualText.length() characters of text, with
     * backspaces turned into spaces by bWR, or visualText itself when text is shorter. Xww keeps
     * visualText. XmC gets ax.hZ(text, n) only when text is longer than the n visual characters,
     * and otherwise keeps its earlier value.
     */
    protected void ni( String text, String visualText ) {
        if( text.length() >= visualText.length() ) {
            String trimmed = bWR( ax.I( text, 0, visualText.length() ) );
            DlJ().bVR( trimmed );
        } else {
            DlJ().bVR( visualText );
        }
        Xww = visualText;
        if( text.length() > Xww.length() ) {
            XmC = ax.hZ( text, Xww.length() );
        }
    }

    /**
     * Each character listed in badChars, only '\b' here, is handed to ax.d with a space as the
     * replacement.
     */
    private String bWR( String text ) {
        String result = text;
        // replace control chars with spaces
        char[] badChars = { '\b' };
        for( char badChar : badChars ) {
            result = ax.d( result, badChar, ' ' );
        }
        return result;
    }

    /**
     * Null until ni sees text longer than the visual text.
     */
    String BYu() {
        return XmC;
    }

    /**
     * Builds a mark just left of the run, from XnB - width to XnB, at XwD plus half the rise,
     * converted into DlU() space. Type 0 is a thin bar from the nine-argument builder at angle 0,
     * type 1 a dashed line and type 2 a wave; any other value builds nothing. Nodes go to admO.
     */
    public void u( int shapeType, double width ) {
        double height = admF.BMf() * admF.DlT().dXR( 3 );
        double rise = admF.DlQ().zE( admF.BMf() * aJ.zj( admF.DlT().dXR( 3 ) ) ) * aJ.zj( admF.DlU().dXR( 3 ) );
        if( shapeType == 0 ) {
            a( admO, admE, admB, DlK().CPb(), ( XnB - width - admF.DlU().dXR( 4 ) ) / admF.DlU().dXR( 0 ),
                    ( XwD + rise / 2.0 - admF.DlU().dXR( 5 ) ) / admF.DlU().dXR( 3 ), width / admF.DlU().dXR( 0 ),
                    height, 0.0 );
        }
        if( shapeType == 1 ) {
            a( admO, admE, admB, DlK().CPb(), ( XnB - width - admF.DlU().dXR( 4 ) ) / admF.DlU().dXR( 0 ),
                    ( XwD + rise / 2.0 - admF.DlU().dXR( 5 ) ) / admF.DlU().dXR( 3 ), width / admF.DlU().dXR( 0 ),
                    height );
        }
        if( shapeType == 2 ) {
            b( admO, admE, admB, DlK().CPb(), ( XnB - width - admF.DlU().dXR( 4 ) ) / admF.DlU().dXR( 0 ),
                    ( XwD + rise / 2.0 - admF.DlU().dXR( 5 ) ) / admF.DlU().dXR( 3 ), width / admF.DlU().dXR( 0 ),
                    height );
        }
    }

    /**
     * Stores the requested state and re-places the run at its current origin with anchor 0, unless
     * aJ.zj of both XnB and XwD is at most 0.001. m then applies or removes the 0.333 offset; jj
     * does the same for italic.
     */
    public void ji( boolean bold ) {
        XmQ = bold;
        if( aJ.zj( XnB ) > 0.001 || aJ.zj( XwD ) > 0.001 ) {
            m( ( float )XnB, ( float )XwD, 0 );
        }
    }

    public void jj( boolean italic ) {
        XmR = italic;
        if( aJ.zj( XnB ) > 0.001 || aJ.zj( XwD ) > 0.001 ) {
            m( ( float )XnB, ( float )XwD, 0 );
        }
    }

    /**
     * True only when J.a(admE.adnr) is non-null, newFont is non-null and J.b(admE.adnr) is true.
     */
    private boolean e( B newFont ) {
        boolean hasFontBinding = J.a( admE.adnr ) != null;
        return hasFontBinding && newFont != null && J.b( admE.adnr );
    }

    /**
     * Positions run from start's own index up to adnq.size() inclusive; the finally keeps APv and
     * APw paired.
     */
    private int g( n.b start ) {
        try {
            com.belvovio.a.c.a.a.h.m.APv();
            for( int i = start.AUm(); i < admE.adnq.size() + 1; i++ ) {
                bh op = admE.ehh( i );
                if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, ah.class )
                        || com.belvovio.a.c.a.a.h.g.el.a_2.C( op, aC.class )
                        || com.belvovio.a.c.a.a.h.g.el.a_2.C( op, C.class )
                        || com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.o.class ) ) {
                    return i;
                }
            }
            return -1;
        } finally {
            com.belvovio.a.c.a.a.h.m.APw();
        }
    }

    // angle of the matrix x axis, normalized to [0, 2*PI)
    private static double d( bH matrix ) {
        // PI/2 stays as the start value when AVC() passes at(..., 0.0, 0.001). PI is then added
        // for a negative AVC() and 2 PI for a negative result, so a tiny negative AVC() gives 3 PI
        // / 2.
        double angle = Math.PI / 2;
        if( !com.belvovio.a.c.a.a.h.g.ez.a_2.at( matrix.AVC(), 0.0, 0.001 ) ) {
            angle = aJ.BJ( matrix.ARy() / matrix.AVC() );
        }
        if( matrix.AVC() < 0.0 ) {
            angle += Math.PI;
        }
        if( angle < 0.0 ) {
            angle += 2 * Math.PI;
        }
        return angle;
    }

    /**
     * Looks for a shape block near the run, forward from admA first and then backward, each
     * candidate checked by the fit test. On a match, its nodes go to admE.f, result[0] holds the
     * rectangle and true is returned. If the forward search finds nodes that fail the fit, the
     * backward search is still tried.
     */
    public boolean a( aW[] result ) {
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d[] matching = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d[1];
        if( b( matching ) && a( matching, result ) || c( matching ) && a( matching, result ) ) {
            Iterator iterator = matching[ 0 ].DyP();
            while( iterator.hasNext() ) {
                n.b entry = ( n.b )iterator.next();
                admE.f( entry );
            }
            return true;
        }
        result[ 0 ] = null;
        return false;
    }

    /**
     * Forward search within 60 positions after admA, stopping at the first null operator. The last
     * aC seen marks the block start, and later operators push endMarkPos forward until an ah.
     * Inside the block, ar, h.f and S pull the start back; h.i, h.m and h.q mark a line and widen
     * both ends; h.b, ae and aq widen the end; an h.d widens it and ends the scan once a line was
     * seen.
     */
    private boolean b( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b>[] shapes ) {
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d nodes = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
        boolean prohibited = false;
        int startMarkPos = 0;
        int endMarkPos = 0;
        try {
            for( int i = admA.AUm() + 1; i <= admA.AUm() + 60; i++ ) {
                bh op = admE.ehh( i );
                if( op == null ) {
                    break;
                }
                if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, aC.class ) ) {
                    prohibited = true;
                    startMarkPos = i;
                } else if( prohibited ) {
                    endMarkPos = i;
                    if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, ah.class ) ) {
                        break;
                    }
                }
            }
            // At least two positions must separate the aC from the end mark, for example aC at 5
            // and end at 7.
            if( startMarkPos != 0 && endMarkPos - startMarkPos >= 2 ) {
                boolean canFit = false;
                int shapeStartI = endMarkPos;
                int shapeEndI = startMarkPos + 1;
                for( int i = startMarkPos + 1; i <= endMarkPos; i++ ) {
                    bh op = admE.ehh( i );
                    if( !com.belvovio.a.c.a.a.h.g.el.a_2.C( op, ar.class )
                            && !com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.f.class )
                            && !com.belvovio.a.c.a.a.h.g.el.a_2.C( op, S.class ) ) {
                        if( !com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.i.class )
                                && !com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.m.class )
                                && !com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.q.class ) ) {
                            if( ( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.b.class )
                                    || com.belvovio.a.c.a.a.h.g.el.a_2.C( op, ae.class )
                                    || com.belvovio.a.c.a.a.h.g.el.a_2.C( op, aq.class ) ) && i > shapeEndI ) {
                                shapeEndI = i;
                            }
                            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.d.class ) ) {
                                if( i > shapeEndI ) {
                                    shapeEndI = i;
                                }
                                if( canFit ) {
                                    break;
                                }
                            }
                        } else {
                            if( i < shapeStartI ) {
                                shapeStartI = i;
                            }
                            if( i > shapeEndI ) {
                                shapeEndI = i;
                            }
                            canFit = true;
                        }
                    } else if( i < shapeStartI ) {
                        shapeStartI = i;
                    }
                }
                // at least one line must be found
                if( canFit && shapeEndI - shapeStartI >= 1 && admI.size() <= 0 ) {
                    for( int i = shapeStartI; i <= shapeEndI; i++ ) {
                        nodes.addItem( admE.ehi( i ) );
                    }
                    int openCount = 0;
                    Iterator iterator = nodes.DyP();
                    while( iterator.hasNext() ) {
                        n.b entry = ( n.b )iterator.next();
                        if( com.belvovio.a.c.a.a.h.g.el.a_2.C( entry.adnB, com.belvovio.a.c.a.a.h.h.f.class ) ) {
                            openCount++;
                            continue;
                        }
                        if( com.belvovio.a.c.a.a.h.g.el.a_2.C( entry.adnB, com.belvovio.a.c.a.a.h.h.d.class ) ) {
                            openCount--;
                        }
                    }
                    if( openCount != 0 ) {
                        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d[] nodeList = { nodes };
                        d( nodeList );
                        nodes = nodeList[ 0 ];
                    }
                    shapes[ 0 ] = nodes;
                    return true;
                }
                shapes[ 0 ] = nodes;
                return false;
            }
            shapes[ 0 ] = nodes;
            return false;
        } catch( RuntimeException x ) {
            shapes[ 0 ] = nodes;
            admz.log( Level.INFO, "Exception occur", x );
            return false;
        }
    }

    /**
     * Backward mirror of the forward search within 60 positions before admA. The first ah met
     * marks startMark, and earlier operators move endMark back until an aC. The same
     * classification then runs from endMark to startMark - 1, and any exception counts as no
     * match, without logging.
     */
    private boolean c( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b>[] shapes ) {
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d nodes = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
        boolean prohibited = false;
        int startMark = 0;
        int endMark = 0;
        try {
            for( int i = admA.AUm() - 1; i >= admA.AUm() - 60; i-- ) {
                bh op = admE.ehh( i );
                if( op == null ) {
                    break;
                }
                if( op instanceof ah ) {
                    prohibited = true;
                    startMark = i;
                } else if( prohibited ) {
                    endMark = i;
                    if( op instanceof aC ) {
                        break;
                    }
                }
            }
            if( startMark != 0 && startMark - endMark >= 2 ) {
                boolean canFit = false;
                int shapeStartI = startMark - 1;
                int shapeEndI = endMark + 1;
                for( int i = endMark; i <= startMark - 1; i++ ) {
                    bh op = admE.ehh( i );
                    if( !( op instanceof ar ) && !( op instanceof com.belvovio.a.c.a.a.h.h.f ) && !( op instanceof S ) ) {
                        if( !( op instanceof com.belvovio.a.c.a.a.h.h.i )
                                && !( op instanceof com.belvovio.a.c.a.a.h.h.m )
                                && !( op instanceof com.belvovio.a.c.a.a.h.h.q ) ) {
                            if( ( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.b.class )
                                    || com.belvovio.a.c.a.a.h.g.el.a_2.C( op, ae.class )
                                    || com.belvovio.a.c.a.a.h.g.el.a_2.C( op, aq.class ) ) && i > shapeEndI ) {
                                shapeEndI = i;
                            }
                            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( op, com.belvovio.a.c.a.a.h.h.d.class ) ) {
                                if( i > shapeEndI ) {
                                    shapeEndI = i;
                                }
                                if( canFit ) {
                                    break;
                                }
                            }
                        } else {
                            if( i < shapeStartI ) {
                                shapeStartI = i;
                            }
                            if( i > shapeEndI ) {
                                shapeEndI = i;
                            }
                            canFit = true;
                        }
                    } else if( i < shapeStartI ) {
                        shapeStartI = i;
                    }
                }
                // at least one line must be found
                if( canFit && shapeEndI - shapeStartI >= 1 && admI.size() <= 0 ) {
                    for( int i = shapeStartI; i <= shapeEndI; i++ ) {
                        nodes.add( admE.ehi( i ) );
                    }
                    int openCount = 0;
                    Iterator iterator = nodes.DyP();
                    while( iterator.hasNext() ) {
                        n.b entry = ( n.b )iterator.next();
                        if( com.belvovio.a.c.a.a.h.g.el.a_2.C( entry.adnB, com.belvovio.a.c.a.a.h.h.f.class ) ) {
                            openCount++;
                            continue;
                        }
                        if( com.belvovio.a.c.a.a.h.g.el.a_2.C( entry.adnB, com.belvovio.a.c.a.a.h.h.d.class ) ) {
                            openCount--;
                        }
                    }
                    if( openCount != 0 ) {
                        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d[] nodeList = { nodes };
                        d( nodeList );
                        nodes = nodeList[ 0 ];
                    }
                    shapes[ 0 ] = nodes;
                    return true;
                }
                shapes[ 0 ] = nodes;
                return false;
            }
            shapes[ 0 ] = nodes;
            return false;
        } catch( Exception x ) {
            shapes[ 0 ] = nodes;
            return false;
        }
    }

    // remove unbalanced open and close tags
    private void d( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b>[] nodes ) {
        // h.f entries are given to the stack. An h.d met while the stack is empty is removed from
        // the list at once; otherwise AQO is called on the stack. Entries still on the stack at
        // the end are removed from the list.
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.i stack = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.i<>();
        for( n.b entry : ( n.b[] )nodes[ 0 ].toArray( new n.b[0] ) ) {
            if( com.belvovio.a.c.a.a.h.g.el.a_2.C( entry.adnB, com.belvovio.a.c.a.a.h.h.f.class ) ) {
                stack.pi( entry );
            } else if( com.belvovio.a.c.a.a.h.g.el.a_2.C( entry.adnB, com.belvovio.a.c.a.a.h.h.d.class ) ) {
                if( stack.size() > 0 ) {
                    stack.AQO();
                } else {
                    nodes[ 0 ].removeItem( entry );
                }
            }
        }
        Iterator iterator = stack.DyW();
        while( iterator.hasNext() ) {
            n.b entry = ( n.b )iterator.next();
            nodes[ 0 ].removeItem( entry );
        }
    }

    /**
     * Fit test. It walks the block, tracking translation x, y and scale multX, multY from ar
     * operands (4 and 5 for offsets, 0 and 3 for scales), then takes the rectangle from an h.q, or
     * from an h.m start and h.i end with height from S or 1.0. The result is mapped through
     * DlU().d for size and DlU().b for the corner, and accepted only when its height is above 0
     * and at most 0.2 of the text height, and boundsText2.f accepts it; with originH 10, heights
     * in (0, 2] pass.
     */
    private boolean a( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b>[] shapes, aW[] result ) {
        if( shapes != null && shapes[ 0 ].size() != 0 ) {
            double x = 0.0;
            double y = 0.0;
            double w = 0.0;
            double h = 0.0;
            double addedX = 0.0;
            double multX = 1.0;
            double multY = 1.0;
            double[] boundsText = aW( 0, DlJ().AUn().length() - 1, true );
            double originH = Math.abs( boundsText[ 3 ] - boundsText[ 1 ] );
            // boundsText2 is a band as tall as the text, centred on boundsText[1].
            aW boundsText2 = new aW( boundsText[ 0 ], boundsText[ 1 ] - originH / 2.0, boundsText[ 2 ],
                    boundsText[ 1 ] + originH / 2.0 );
            Iterator iterator = shapes[ 0 ].DyP();
            while( iterator.hasNext() ) {
                bh op = ( ( n.b )iterator.next() ).adnB;
                if( op instanceof ar ) {
                    // Offsets are scaled by the scale in effect before this operator's own scale
                    // is multiplied in. An ar with scale 2 and offset 3 followed by one with
                    // offset 1 gives x = 3 + 1 × 2 = 5.
                    x += ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 4 ) ).AXZ() * multX;
                    y += ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 5 ) ).AXZ() * multY;
                    multX *= ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 0 ) ).AXZ();
                    multY *= ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 3 ) ).AXZ();
                }
                if( op instanceof com.belvovio.a.c.a.a.h.h.q ) {
                    x += ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 0 ) ).AXZ() * multX;
                    y += ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 1 ) ).AXZ() * multY;
                    w = ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 2 ) ).AXZ() * multX;
                    h = ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 3 ) ).AXZ() * multY;
                    break;
                }
                if( op instanceof S ) {
                    h = ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 0 ) ).AXZ() * multY;
                }
                if( op instanceof com.belvovio.a.c.a.a.h.h.m ) {
                    addedX = ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 0 ) ).AXZ() * multX;
                    x += addedX;
                    y += ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 1 ) ).AXZ() * multY;
                }
                // With an h.m at x 5 and an h.i operand of 20, addedX is 5 and w is 15; h becomes
                // 1.0 when no positive height was set.
                if( op instanceof com.belvovio.a.c.a.a.h.h.i ) {
                    w = ( ( com.belvovio.a.c.a.a.h.g.ai.i )op.ASX().get( 0 ) ).AXZ() - addedX;
                    if( h <= 0.0 ) {
                        h = 1.0;
                    }
                }
                if( op instanceof an || op instanceof ao || op instanceof ap || op instanceof aq || op instanceof ae ) {
                    break;
                }
            }
            double unusedX = 0.0;
            double unusedY = 0.0;
            double unusedW = 0.0;
            double unusedH = 0.0;
            double[] newW = { 0.0 };
            double[] newH = { 0.0 };
            DlK().DlU().d( w, h, newW, newH );
            double scaledW = newW[ 0 ];
            double scaledH = newH[ 0 ];
            double[] newX = { 0.0 };
            double[] newY = { 0.0 };
            DlK().DlU().b( x, y, newX, newY );
            double posX = newX[ 0 ];
            double posY = newY[ 0 ];
            result[ 0 ] = new aW( posX, posY, posX + scaledW, posY + scaledH );
            if( result[ 0 ].getHeight() > 2.0 * originH ) {
                return false;
            }
            if( result[ 0 ].getHeight() > 0.2 * originH ) {
                return false;
            }
            if( result[ 0 ].getHeight() <= 0.0 ) {
                return false;
            }
            if( boundsText2.f( result[ 0 ] ) ) {
                return true;
            }
            return false;
        }
        Object unused = null;
        return false;
    }

    /**
     * Gives iM(true) to other runs in rect's top band. inner is rect inset by 1 on each side
     * horizontally and spanning ASu() ± CIh() / 5 vertically, so a CIh() of 10 gives ±2. A run
     * qualifies when it has no admI nodes, inner.f accepts its bounds, and its top plus half of
     * this run's height exceeds rect's vertical centre.
     */
    public void h( aW rect ) {
        double height = CIh();
        double shrink = height / 5.0;
        aW inner = new aW( rect.ASt() + 1.0, rect.ASu() - shrink, rect.ASv() - 1.0, rect.ASu() + shrink );
        double bcenter = ( rect.ASu() + rect.ASw() ) / 2.0;
        Iterator iterator = admE.CRF().DyP();
        while( iterator.hasNext() ) {
            g run = ( g )iterator.next();
            // skip self
            if( run == this ) {
                continue;
            }
            double[] bounds = run.aW( 0, run.DlJ().AUn().length() - 1, true );
            aW bounds2 = new aW( bounds[ 0 ], bounds[ 1 ], bounds[ 2 ], bounds[ 3 ] );
            double ycenter = bounds2.ASu() + height / 2.0;
            if( !run.AUV() && inner.f( bounds2 ) && ycenter > bcenter ) {
                run.iM( true );
            }
        }
    }

    /**
     * Gives iM(true) to runs touched by line. A run must have an XwD that passes at(..., CIh())
     * against this run's XwD, an intersection with line.CRd() at least half its own width, and the
     * line's middle between its top and one third of its height below that.
     */
    final void b( com.belvovio.a.c.a.a.h.g.ay.b line ) {
        double mid = ( line.CRd().ASu() + line.CRd().ASw() ) / 2.0;
        double box = CIh();
        Iterator iterator = admE.CRF().DyP();
        while( iterator.hasNext() ) {
            g run = ( g )iterator.next();
            // skip self and runs on other lines
            if( run == this || !com.belvovio.a.c.a.a.h.g.ez.a_2.at( XwD, run.XwD, box ) ) {
                continue;
            }
            double[] bounds = run.aW( 0, run.DlJ().AUn().length() - 1, true );
            aW bounds2 = new aW( bounds[ 0 ], bounds[ 1 ], bounds[ 2 ], bounds[ 3 ] );
            aW intersection = line.CRd().c( bounds2 );
            if( intersection == null || intersection.getWidth() < bounds2.getWidth() / 2.0 || mid < bounds2.ASu()
                    || mid > bounds2.ASu() + bounds2.getHeight() / 3.0 ) {
                continue;
            }
            run.iM( true );
        }
    }

    /**
     * Returns the first line whose CRd() height is between 0.0001 and 0.2 of the text height and
     * whose centre lies from the text's top to one third of the height below it. With height 12,
     * that means at most 2.4 high and centred within 4 of the top; null when none qualifies.
     */
    public final com.belvovio.a.c.a.a.h.g.ay.b k( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<com.belvovio.a.c.a.a.h.g.ay.b> lines ) {
        com.belvovio.a.c.a.a.h.g.ay.b matching = null;
        double[] boundsText = aW( 0, DlJ().AUn().length() - 1, true );
        aW boundsText2 = new aW( boundsText[ 0 ], boundsText[ 1 ], boundsText[ 2 ], boundsText[ 3 ] );
        double originH = boundsText2.getHeight();
        Iterator iterator = lines.DyP();
        while( iterator.hasNext() ) {
            com.belvovio.a.c.a.a.h.g.ay.b line = ( com.belvovio.a.c.a.a.h.g.ay.b )iterator.next();
            if( line.CRd().getHeight() < 0.0001 || line.CRd().getHeight() > originH * 0.2 ) {
                continue;
            }
            // y-center should match
            double lcenter = ( line.CRd().ASu() + line.CRd().ASw() ) / 2.0;
            if( !( lcenter < boundsText2.ASu() ) && !( lcenter > boundsText2.ASu() + originH / 3.0 ) ) {
                matching = line;
                break;
            }
        }
        return matching;
    }

    /**
     * Among lines at least 0.8 of the text height tall, skipping ones whose CRe().CRk().CPb() is a
     * p with AVC() of 0, picks the one whose area is closest to the text's area by aJ.zj of the
     * difference. Ties keep the earlier line, and null means none qualified.
     */
    public final com.belvovio.a.c.a.a.h.g.ay.b l( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<com.belvovio.a.c.a.a.h.g.ay.b> lines ) {
        com.belvovio.a.c.a.a.h.g.ay.b matching = null;
        double minDiff = Double.MAX_VALUE;
        double[] boundsText = aW( 0, DlJ().AUn().length() - 1, true );
        aW boundsText2 = new aW( boundsText[ 0 ], boundsText[ 1 ], boundsText[ 2 ], boundsText[ 3 ] );
        double originH = boundsText2.getHeight();
        double originA = aJ.zj( boundsText2.getHeight() * boundsText2.getWidth() );
        Iterator iterator = lines.DyP();
        while( iterator.hasNext() ) {
            com.belvovio.a.c.a.a.h.g.ay.b line = ( com.belvovio.a.c.a.a.h.g.ay.b )iterator.next();
            if( line.CRd().getHeight() < originH * 0.8 ) {
                continue;
            }
            p gray = com.belvovio.a.c.a.a.h.g.el.a_2.B( line.CRe().CRk().CPb(), p.class );
            if( gray != null && gray.AVC() == 0.0 ) {
                continue;
            }
            double diff = aJ.zj( line.CRd().getHeight() * line.CRd().getWidth() - originA );
            if( diff < minDiff ) {
                matching = line;
                minDiff = diff;
            }
        }
        return matching;
    }

    /**
     * Keeps lines near the text's top band, boundsText[1] ± originH / 5 (±2 for height 10). A
     * group is skipped when CRl() is true, when CRm() has neither bit 1 nor bit 2 set, or when
     * mid.f rejects CRi(). A line must have CRf() true, pass mid.f, and overlap the band by at
     * least 0.8 of aJ.cx of the two widths.
     */
    public final com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<com.belvovio.a.c.a.a.h.g.ay.b> m(
            com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<com.belvovio.a.c.a.a.h.g.ay.c> groups ) {
        com.belvovio.a.c.a.a.h.g.eK.a.a.a.d filtered = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
        double[] boundsText = aW( 0, DlJ().AUn().length() - 1, true );
        double originH = new aW( boundsText[ 0 ], boundsText[ 1 ], boundsText[ 2 ], boundsText[ 3 ] ).getHeight();
        aW mid = new aW( boundsText[ 0 ], boundsText[ 1 ] - originH / 5.0, boundsText[ 2 ], boundsText[ 1 ] + originH / 5.0 );
        Iterator iterator = groups.DyP();
        while( iterator.hasNext() ) {
            com.belvovio.a.c.a.a.h.g.ay.c entry = ( com.belvovio.a.c.a.a.h.g.ay.c )iterator.next();
            if( entry.CRl() || ( entry.CRm() & 2 ) == 0 && ( entry.CRm() & 1 ) == 0 || !mid.f( entry.CRi() ) ) {
                continue;
            }
            Iterator lineIterator = entry.CRj().DyP();
            while( lineIterator.hasNext() ) {
                com.belvovio.a.c.a.a.h.g.ay.b line = ( com.belvovio.a.c.a.a.h.g.ay.b )lineIterator.next();
                if( !line.CRf() || !mid.f( line.CRd() ) ) {
                    continue;
                }
                aW overlap = mid.c( line.CRd() );
                double minWidth = aJ.cx( mid.getWidth(), line.CRd().getWidth() );
                if( overlap.getWidth() < minWidth / 2.0 ) {
                    continue;
                }
                aJ.cx( originH, line.CRd().getHeight() );
                if( overlap.getWidth() < minWidth * 0.8 ) {
                    continue;
                }
                filtered.addItem( line );
            }
        }
        return filtered;
    }

    /**
     * Drops the line's CRg() nodes. The line is then removed from its group's CRj() list, or, when
     * it is the group's only line, the group gets auA(true) instead.
     */
    public final void c( com.belvovio.a.c.a.a.h.g.ay.b line ) {
        Iterator iterator = line.CRg().DyP();
        while( iterator.hasNext() ) {
            n.b entry = ( n.b )iterator.next();
            admE.f( entry );
        }
        if( line.CRe().CRj().size() > 1 ) {
            line.CRe().CRj().removeItem( line );
        } else {
            line.CRe().auA( true );
        }
    }

    public boolean AUV() {
        return admI.size() > 0;
    }

    public static double DlN() {
        return admS;
    }

    public boolean AUXX() {
        return XHw;
    }

    void iQ( boolean value ) {
        XHw = value;
    }

    public void b( n.b value ) {
        this.admJ = value;
    }

    /**
     * Sets up marked content for fontName and fontSize. When ax.bVC(fontName) is true, admE's
     * stored settings are reset to null or 0. When admE already has the same AOJ() and AUb(), only
     * its Dmh() node is dropped and a new ay node is made at J.a(admC).
     */
    public void ho( String fontName, int fontSize ) {
        // reset name and size
        if( ax.bVC( fontName ) ) {
            admE.b( null );
            admE.d( null );
            admE.bVP( null );
            admE.dQp( 0 );
            return;
        }
        if( ax.ot( admE.AOJ(), fontName ) && admE.AUb() == fontSize ) {
            // remove previous
            if( admE.Dmh() != null ) {
                admE.f( admE.Dmh() );
            }
            admE.d( admE.c( J.a( admC ), new ay() ) );
        } else {
            // Otherwise a tag node from B is placed at J.a(admB), folded through aJ.wl with the
            // position of the first node of each non-empty decoration list, and admE records the
            // name and size.
            int insertIndex = J.a( admB );
            if( admI != null && admI.size() > 0 ) {
                insertIndex = aJ.wl( insertIndex, J.a( admI.get_Item( 0 ) ) );
            }
            if( achi != null && achi.size() > 0 ) {
                insertIndex = aJ.wl( insertIndex, J.a( achi.get_Item( 0 ) ) );
            }
            if( admH != null && admH.Xpc.size() > 0 ) {
                insertIndex = aJ.wl( insertIndex, J.a( admH.Xpc.get_Item( 0 ) ) );
            }
            admE.b( B( insertIndex, fontName, fontSize ) );
            admE.d( admE.c( J.a( admC ), new ay() ) );
            admE.bVP( fontName );
            admE.dQp( fontSize );
        }
    }

    /**
     * Builds a bz.z tag from the bz.m of J.c(admE.adnr) with an MCID entry equal to mcid, which ho
     * fills with its fontSize argument, and hands an A holding fontName and the tag to admE.b at
     * index.
     */
    private n.b B( int index, String fontName, int mcid ) {
        com.belvovio.a.c.a.a.h.g.bz.f tag = new com.belvovio.a.c.a.a.h.g.bz.z(
                ( com.belvovio.a.c.a.a.h.g.bz.m )com.belvovio.a.c.a.a.h.g.el.a_2.B( J.c( admE.adnr ),
                        com.belvovio.a.c.a.a.h.g.bz.m.class ) );
        tag.c( "MCID", new com.belvovio.a.c.a.a.h.g.bz.D( mcid ) );
        return admE.b( index, new A( fontName, tag ) );
    }

    public abstract boolean hh( int[] indices );

    public abstract g ehd( int index );

    /**
     * Base hooks for subclasses: these do nothing or return false.
     */
    void a( com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<B> fonts ) {}

    void AQS() {}

    boolean Bo( double value ) {
        return false;
    }

    boolean bVC( String text ) {
        return false;
    }

    /**
     * Four checks in a fixed order, built from DlQ() and APT(). DlQ() must be non-null, since
     * BYu() is called on it.
     */
    protected com.belvovio.a.c.a.a.h.g.aC.e[] DlE() {
        com.belvovio.a.c.a.a.h.g.aC.e[] checks = new com.belvovio.a.c.a.a.h.g.aC.e[4];
        checks[ 0 ] = new com.belvovio.a.c.a.a.h.g.aC.b( admF.DlQ(), admF.APT() );
        checks[ 1 ] = new com.belvovio.a.c.a.a.h.g.aC.c( admF.DlQ().BYu() );
        checks[ 2 ] = new com.belvovio.a.c.a.a.h.g.aC.f( admF.DlQ() );
        checks[ 3 ] = new com.belvovio.a.c.a.a.h.g.aC.g( admF.DlQ() );
        return checks;
    }

    /**
     * ax.Z receives the template followed by the font's BYu(), the text and the standard font's
     * BYu(), and the result passes through a bh.n builder.
     */
    String a( B font, B standardFont, String text ) {
        com.belvovio.a.c.a.a.h.g.bh.n builder = new com.belvovio.a.c.a.a.h.g.bh.n();
        builder.ceS( ax.Z( "It is found font '{0}' contains not enough characters to display text '{1}'. It may be changed to standard font '{2}' if corresponding NoCharacterAction will specified in the options.",
                font.BYu(), text, standardFont.BYu() ) );
        return builder.toString();
    }

    /**
     * Static form of the same message for aj fonts, using getFontName() for both names.
     */
    public static String a( aj font, aj standardFont, String text ) {
        com.belvovio.a.c.a.a.h.g.bh.n builder = new com.belvovio.a.c.a.a.h.g.bh.n();
        builder.ceS( ax.Z( "It is found font '{0}' contains not enough characters to display text '{1}'. It may be changed to standard font '{2}' if corresponding NoCharacterAction will specified in the options.",
                font.getFontName(), text, standardFont.getFontName() ) );
        return builder.toString();
    }

    /**
     * Holder for one float set through bD. bD also sets Xlo, which a(b) requires before it acts,
     * and DlM returns a holder filled this way.
     */
    public static class b {
        private float XDF;
        boolean Xlo = false;
        boolean XmL = false;

        public float BLQ() {
            return XDF;
        }

        public void bD( float width ) {
            Xlo = true;
            XDF = width;
        }
    }

    /**
     * Box decoration state kept in admH: the shape and flag that AOz needs to rebuild the box,
     * plus Xpc with the nodes that were built.
     */
    private class a_2 {
        public com.belvovio.a.c.a.a.h.g.M.k acnA;
        public boolean XmL;
        public com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<n.b> Xpc = new com.belvovio.a.c.a.a.h.g.eK.a.a.a.d<>();
    }
}
