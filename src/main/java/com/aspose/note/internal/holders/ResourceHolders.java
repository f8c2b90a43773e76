/*
 * Holds 141 lazily built ResourceNode values, one static field per index, and hands each out
 * through a matching static getter typed as Resource. Getter N reads only field cachedNodeN. While
 * that field is null, the getter calls Providers.sourceN(), takes value() from the result, wraps
 * it in a new ResourceNode and stores it. The fields are the only state and are shared
 * process-wide. No getter reads another getter's field, so the getters need no particular call
 * order. Nothing is instantiated, and every member is static.
 */
package com.aspose.note.internal.holders;

// Each getter builds its node on first use and caches it in the matching field.
public final class ResourceHolders
{
    /**
     * The private constructor blocks instantiation, so callers go through the static getters,
     * where all the state and behaviour live.
     */
    private ResourceHolders() {}
    /**
     * Field N caches the node for getter N and stays null until that getter first completes
     * without an exception. Package-private access lets code in this package read or assign a
     * field directly. A direct read before the getter has run sees null.
     */
    static ResourceNode cachedNode1;
    static ResourceNode cachedNode2;
    static ResourceNode cachedNode3;
    static ResourceNode cachedNode4;
    static ResourceNode cachedNode5;
    static ResourceNode cachedNode6;
    static ResourceNode cachedNode7;
    static ResourceNode cachedNode8;
    static ResourceNode cachedNode9;
    static ResourceNode cachedNode10;
    static ResourceNode cachedNode11;
    static ResourceNode cachedNode12;
    static ResourceNode cachedNode13;
    static ResourceNode cachedNode14;
    static ResourceNode cachedNode15;
    static ResourceNode cachedNode16;
    static ResourceNode cachedNode17;
    static ResourceNode cachedNode18;
    static ResourceNode cachedNode19;
    static ResourceNode cachedNode20;
    static ResourceNode cachedNode21;
    static ResourceNode cachedNode22;
    static ResourceNode cachedNode23;
    static ResourceNode cachedNode24;
    static ResourceNode cachedNode25;
    static ResourceNode cachedNode26;
    static ResourceNode cachedNode27;
    static ResourceNode cachedNode28;
    static ResourceNode cachedNode29;
    static ResourceNode cachedNode30;
    static ResourceNode cachedNode31;
    static ResourceNode cachedNode32;
    static ResourceNode cachedNode33;
    static ResourceNode cachedNode34;
    static ResourceNode cachedNode35;
    static ResourceNode cachedNode36;
    static ResourceNode cachedNode37;
    static ResourceNode cachedNode38;
    static ResourceNode cachedNode39;
    static ResourceNode cachedNode40;
    static ResourceNode cachedNode41;
    static ResourceNode cachedNode42;
    static ResourceNode cachedNode43;
    static ResourceNode cachedNode44;
    static ResourceNode cachedNode45;
    static ResourceNode cachedNode46;
    static ResourceNode cachedNode47;
    static ResourceNode cachedNode48;
    static ResourceNode cachedNode49;
    static ResourceNode cachedNode50;
    static ResourceNode cachedNode51;
    static ResourceNode cachedNode52;
    static ResourceNode cachedNode53;
    static ResourceNode cachedNode54;
    static ResourceNode cachedNode55;
    static ResourceNode cachedNode56;
    static ResourceNode cachedNode57;
    static ResourceNode cachedNode58;
    static ResourceNode cachedNode59;
    static ResourceNode cachedNode60;
    static ResourceNode cachedNode61;
    static ResourceNode cachedNode62;
    static ResourceNode cachedNode63;
    static ResourceNode cachedNode64;
    static ResourceNode cachedNode65;
    static ResourceNode cachedNode66;
    static ResourceNode cachedNode67;
    static ResourceNode cachedNode68;
    static ResourceNode cachedNode69;
    static ResourceNode cachedNode70;
    static ResourceNode cachedNode71;
    static ResourceNode cachedNode72;
    static ResourceNode cachedNode73;
    static ResourceNode cachedNode74;
    static ResourceNode cachedNode75;
    static ResourceNode cachedNode76;
    static ResourceNode cachedNode77;
    static ResourceNode cachedNode78;
    static ResourceNode cachedNode79;
    static ResourceNode cachedNode80;
    static ResourceNode cachedNode81;
    static ResourceNode cachedNode82;
    static ResourceNode cachedNode83;
    static ResourceNode cachedNode84;
    static ResourceNode cachedNode85;
    static ResourceNode cachedNode86;
    static ResourceNode cachedNode87;
    static ResourceNode cachedNode88;
    static ResourceNode cachedNode89;
    static ResourceNode cachedNode90;
    static ResourceNode cachedNode91;
    static ResourceNode cachedNode92;
    static ResourceNode cachedNode93;
    static ResourceNode cachedNode94;
    static ResourceNode cachedNode95;
    static ResourceNode cachedNode96;
    static ResourceNode cachedNode97;
    static ResourceNode cachedNode98;
    static ResourceNode cachedNode99;
    static ResourceNode cachedNode100;
    static ResourceNode cachedNode101;
    static ResourceNode cachedNode102;
    static ResourceNode cachedNode103;
    static ResourceNode cachedNode104;
    static ResourceNode cachedNode105;
    static ResourceNode cachedNode106;
    static ResourceNode cachedNode107;
    static ResourceNode cachedNode108;
    static ResourceNode cachedNode109;
    static ResourceNode cachedNode110;
    static ResourceNode cachedNode111;
    static ResourceNode cachedNode112;
    static ResourceNode cachedNode113;
    static ResourceNode cachedNode114;
    static ResourceNode cachedNode115;
    static ResourceNode cachedNode116;
    static ResourceNode cachedNode117;
    static ResourceNode cachedNode118;
    static ResourceNode cachedNode119;
    static ResourceNode cachedNode120;
    static ResourceNode cachedNode121;
    static ResourceNode cachedNode122;
    static ResourceNode cachedNode123;
    static ResourceNode cachedNode124;
    static ResourceNode cachedNode125;
    static ResourceNode cachedNode126;
    static ResourceNode cachedNode127;
    static ResourceNode cachedNode128;
    static ResourceNode cachedNode129;
    static ResourceNode cachedNode130;
    static ResourceNode cachedNode131;
    static ResourceNode cachedNode132;
    static ResourceNode cachedNode133;
    static ResourceNode cachedNode134;
    static ResourceNode cachedNode135;
    static ResourceNode cachedNode136;
    static ResourceNode cachedNode137;
    static ResourceNode cachedNode138;
    static ResourceNode cachedNode139;
    static ResourceNode cachedNode140;
    /**
     * Last cache field. Adding an index means adding a field, a getter and a Providers source
     * method with the same number, so the three stay paired as they are for all 141 here.
     */
    static ResourceNode cachedNode141;

    /**
     * Trace: while cachedNode1 is null, the first call runs Providers.source1().value(), wraps the
     * result in a new ResourceNode, stores it and returns it. A second call skips the provider and
     * returns that same object, so result1 == result2.
     */
    public static Resource getCachedNode1() {

        if (cachedNode1 == null) {
            cachedNode1 = new ResourceNode(Providers.source1().value());
        }
        return cachedNode1;
    }

    /**
     * If Providers.source2() or its value() throws, the exception propagates and cachedNode2 stays
     * null, so the next call attempts the build again.
     */
    public static Resource getCachedNode2() {

        if (cachedNode2 == null) {
            cachedNode2 = new ResourceNode(Providers.source2().value());
        }
        return cachedNode2;
    }

    /**
     * Declared to return Resource while storing a ResourceNode, so callers see only the Resource
     * type; ResourceNode must be assignable to Resource for this to compile.
     */
    public static Resource getCachedNode3() {

        if (cachedNode3 == null) {
            cachedNode3 = new ResourceNode(Providers.source3().value());
        }
        return cachedNode3;
    }

    /**
     * First call wraps Providers.source4().value(); later calls return cachedNode4.
     */
    public static Resource getCachedNode4() {

        if (cachedNode4 == null) {
            cachedNode4 = new ResourceNode(Providers.source4().value());
        }
        return cachedNode4;
    }

    /**
     * Calls Providers.source5() only while cachedNode5 is still null.
     */
    public static Resource getCachedNode5() {

        if (cachedNode5 == null) {
            cachedNode5 = new ResourceNode(Providers.source5().value());
        }
        return cachedNode5;
    }

    /**
     * Returns the identical cachedNode6 object after its first successful build.
     */
    public static Resource getCachedNode6() {

        if (cachedNode6 == null) {
            cachedNode6 = new ResourceNode(Providers.source6().value());
        }
        return cachedNode6;
    }

    /**
     * A throw during the build leaves cachedNode7 null, so later calls retry.
     */
    public static Resource getCachedNode7() {

        if (cachedNode7 == null) {
            cachedNode7 = new ResourceNode(Providers.source7().value());
        }
        return cachedNode7;
    }

    /**
     * If package code resets cachedNode8 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode8() {

        if (cachedNode8 == null) {
            cachedNode8 = new ResourceNode(Providers.source8().value());
        }
        return cachedNode8;
    }

    /**
     * First call wraps Providers.source9().value(); later calls return cachedNode9.
     */
    public static Resource getCachedNode9() {

        if (cachedNode9 == null) {
            cachedNode9 = new ResourceNode(Providers.source9().value());
        }
        return cachedNode9;
    }

    /**
     * Calls Providers.source10() only while cachedNode10 is still null.
     */
    public static Resource getCachedNode10() {

        if (cachedNode10 == null) {
            cachedNode10 = new ResourceNode(Providers.source10().value());
        }
        return cachedNode10;
    }

    /**
     * Returns the identical cachedNode11 object after its first successful build.
     */
    public static Resource getCachedNode11() {

        if (cachedNode11 == null) {
            cachedNode11 = new ResourceNode(Providers.source11().value());
        }
        return cachedNode11;
    }

    /**
     * A throw during the build leaves cachedNode12 null, so later calls retry.
     */
    public static Resource getCachedNode12() {

        if (cachedNode12 == null) {
            cachedNode12 = new ResourceNode(Providers.source12().value());
        }
        return cachedNode12;
    }

    /**
     * If package code resets cachedNode13 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode13() {

        if (cachedNode13 == null) {
            cachedNode13 = new ResourceNode(Providers.source13().value());
        }
        return cachedNode13;
    }

    /**
     * First call wraps Providers.source14().value(); later calls return cachedNode14.
     */
    public static Resource getCachedNode14() {

        if (cachedNode14 == null) {
            cachedNode14 = new ResourceNode(Providers.source14().value());
        }
        return cachedNode14;
    }

    /**
     * Calls Providers.source15() only while cachedNode15 is still null.
     */
    public static Resource getCachedNode15() {

        if (cachedNode15 == null) {
            cachedNode15 = new ResourceNode(Providers.source15().value());
        }
        return cachedNode15;
    }

    /**
     * Returns the identical cachedNode16 object after its first successful build.
     */
    public static Resource getCachedNode16() {

        if (cachedNode16 == null) {
            cachedNode16 = new ResourceNode(Providers.source16().value());
        }
        return cachedNode16;
    }

    /**
     * A throw during the build leaves cachedNode17 null, so later calls retry.
     */
    public static Resource getCachedNode17() {

        if (cachedNode17 == null) {
            cachedNode17 = new ResourceNode(Providers.source17().value());
        }
        return cachedNode17;
    }

    /**
     * If package code resets cachedNode18 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode18() {

        if (cachedNode18 == null) {
            cachedNode18 = new ResourceNode(Providers.source18().value());
        }
        return cachedNode18;
    }

    /**
     * First call wraps Providers.source19().value(); later calls return cachedNode19.
     */
    public static Resource getCachedNode19() {

        if (cachedNode19 == null) {
            cachedNode19 = new ResourceNode(Providers.source19().value());
        }
        return cachedNode19;
    }

    /**
     * Calls Providers.source20() only while cachedNode20 is still null.
     */
    public static Resource getCachedNode20() {

        if (cachedNode20 == null) {
            cachedNode20 = new ResourceNode(Providers.source20().value());
        }
        return cachedNode20;
    }

    /**
     * Returns the identical cachedNode21 object after its first successful build.
     */
    public static Resource getCachedNode21() {

        if (cachedNode21 == null) {
            cachedNode21 = new ResourceNode(Providers.source21().value());
        }
        return cachedNode21;
    }

    /**
     * A throw during the build leaves cachedNode22 null, so later calls retry.
     */
    public static Resource getCachedNode22() {

        if (cachedNode22 == null) {
            cachedNode22 = new ResourceNode(Providers.source22().value());
        }
        return cachedNode22;
    }

    /**
     * If package code resets cachedNode23 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode23() {

        if (cachedNode23 == null) {
            cachedNode23 = new ResourceNode(Providers.source23().value());
        }
        return cachedNode23;
    }

    /**
     * First call wraps Providers.source24().value(); later calls return cachedNode24.
     */
    public static Resource getCachedNode24() {

        if (cachedNode24 == null) {
            cachedNode24 = new ResourceNode(Providers.source24().value());
        }
        return cachedNode24;
    }

    /**
     * Calls Providers.source25() only while cachedNode25 is still null.
     */
    public static Resource getCachedNode25() {

        if (cachedNode25 == null) {
            cachedNode25 = new ResourceNode(Providers.source25().value());
        }
        return cachedNode25;
    }

    /**
     * Returns the identical cachedNode26 object after its first successful build.
     */
    public static Resource getCachedNode26() {

        if (cachedNode26 == null) {
            cachedNode26 = new ResourceNode(Providers.source26().value());
        }
        return cachedNode26;
    }

    /**
     * A throw during the build leaves cachedNode27 null, so later calls retry.
     */
    public static Resource getCachedNode27() {

        if (cachedNode27 == null) {
            cachedNode27 = new ResourceNode(Providers.source27().value());
        }
        return cachedNode27;
    }

    /**
     * If package code resets cachedNode28 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode28() {

        if (cachedNode28 == null) {
            cachedNode28 = new ResourceNode(Providers.source28().value());
        }
        return cachedNode28;
    }

    /**
     * First call wraps Providers.source29().value(); later calls return cachedNode29.
     */
    public static Resource getCachedNode29() {

        if (cachedNode29 == null) {
            cachedNode29 = new ResourceNode(Providers.source29().value());
        }
        return cachedNode29;
    }

    /**
     * Calls Providers.source30() only while cachedNode30 is still null.
     */
    public static Resource getCachedNode30() {

        if (cachedNode30 == null) {
            cachedNode30 = new ResourceNode(Providers.source30().value());
        }
        return cachedNode30;
    }

    /**
     * Returns the identical cachedNode31 object after its first successful build.
     */
    public static Resource getCachedNode31() {

        if (cachedNode31 == null) {
            cachedNode31 = new ResourceNode(Providers.source31().value());
        }
        return cachedNode31;
    }

    /**
     * A throw during the build leaves cachedNode32 null, so later calls retry.
     */
    public static Resource getCachedNode32() {

        if (cachedNode32 == null) {
            cachedNode32 = new ResourceNode(Providers.source32().value());
        }
        return cachedNode32;
    }

    /**
     * If package code resets cachedNode33 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode33() {

        if (cachedNode33 == null) {
            cachedNode33 = new ResourceNode(Providers.source33().value());
        }
        return cachedNode33;
    }

    /**
     * First call wraps Providers.source34().value(); later calls return cachedNode34.
     */
    public static Resource getCachedNode34() {

        if (cachedNode34 == null) {
            cachedNode34 = new ResourceNode(Providers.source34().value());
        }
        return cachedNode34;
    }

    /**
     * Calls Providers.source35() only while cachedNode35 is still null.
     */
    public static Resource getCachedNode35() {

        if (cachedNode35 == null) {
            cachedNode35 = new ResourceNode(Providers.source35().value());
        }
        return cachedNode35;
    }

    /**
     * Returns the identical cachedNode36 object after its first successful build.
     */
    public static Resource getCachedNode36() {

        if (cachedNode36 == null) {
            cachedNode36 = new ResourceNode(Providers.source36().value());
        }
        return cachedNode36;
    }

    /**
     * A throw during the build leaves cachedNode37 null, so later calls retry.
     */
    public static Resource getCachedNode37() {

        if (cachedNode37 == null) {
            cachedNode37 = new ResourceNode(Providers.source37().value());
        }
        return cachedNode37;
    }

    /**
     * If package code resets cachedNode38 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode38() {

        if (cachedNode38 == null) {
            cachedNode38 = new ResourceNode(Providers.source38().value());
        }
        return cachedNode38;
    }

    /**
     * First call wraps Providers.source39().value(); later calls return cachedNode39.
     */
    public static Resource getCachedNode39() {

        if (cachedNode39 == null) {
            cachedNode39 = new ResourceNode(Providers.source39().value());
        }
        return cachedNode39;
    }

    /**
     * Calls Providers.source40() only while cachedNode40 is still null.
     */
    public static Resource getCachedNode40() {

        if (cachedNode40 == null) {
            cachedNode40 = new ResourceNode(Providers.source40().value());
        }
        return cachedNode40;
    }

    /**
     * Returns the identical cachedNode41 object after its first successful build.
     */
    public static Resource getCachedNode41() {

        if (cachedNode41 == null) {
            cachedNode41 = new ResourceNode(Providers.source41().value());
        }
        return cachedNode41;
    }

    /**
     * A throw during the build leaves cachedNode42 null, so later calls retry.
     */
    public static Resource getCachedNode42() {

        if (cachedNode42 == null) {
            cachedNode42 = new ResourceNode(Providers.source42().value());
        }
        return cachedNode42;
    }

    /**
     * If package code resets cachedNode43 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode43() {

        if (cachedNode43 == null) {
            cachedNode43 = new ResourceNode(Providers.source43().value());
        }
        return cachedNode43;
    }

    /**
     * First call wraps Providers.source44().value(); later calls return cachedNode44.
     */
    public static Resource getCachedNode44() {

        if (cachedNode44 == null) {
            cachedNode44 = new ResourceNode(Providers.source44().value());
        }
        return cachedNode44;
    }

    /**
     * Calls Providers.source45() only while cachedNode45 is still null.
     */
    public static Resource getCachedNode45() {

        if (cachedNode45 == null) {
            cachedNode45 = new ResourceNode(Providers.source45().value());
        }
        return cachedNode45;
    }

    /**
     * Returns the identical cachedNode46 object after its first successful build.
     */
    public static Resource getCachedNode46() {

        if (cachedNode46 == null) {
            cachedNode46 = new ResourceNode(Providers.source46().value());
        }
        return cachedNode46;
    }

    /**
     * A throw during the build leaves cachedNode47 null, so later calls retry.
     */
    public static Resource getCachedNode47() {

        if (cachedNode47 == null) {
            cachedNode47 = new ResourceNode(Providers.source47().value());
        }
        return cachedNode47;
    }

    /**
     * If package code resets cachedNode48 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode48() {

        if (cachedNode48 == null) {
            cachedNode48 = new ResourceNode(Providers.source48().value());
        }
        return cachedNode48;
    }

    /**
     * First call wraps Providers.source49().value(); later calls return cachedNode49.
     */
    public static Resource getCachedNode49() {

        if (cachedNode49 == null) {
            cachedNode49 = new ResourceNode(Providers.source49().value());
        }
        return cachedNode49;
    }

    /**
     * Calls Providers.source50() only while cachedNode50 is still null.
     */
    public static Resource getCachedNode50() {

        if (cachedNode50 == null) {
            cachedNode50 = new ResourceNode(Providers.source50().value());
        }
        return cachedNode50;
    }

    /**
     * Returns the identical cachedNode51 object after its first successful build.
     */
    public static Resource getCachedNode51() {

        if (cachedNode51 == null) {
            cachedNode51 = new ResourceNode(Providers.source51().value());
        }
        return cachedNode51;
    }

    /**
     * A throw during the build leaves cachedNode52 null, so later calls retry.
     */
    public static Resource getCachedNode52() {

        if (cachedNode52 == null) {
            cachedNode52 = new ResourceNode(Providers.source52().value());
        }
        return cachedNode52;
    }

    /**
     * If package code resets cachedNode53 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode53() {

        if (cachedNode53 == null) {
            cachedNode53 = new ResourceNode(Providers.source53().value());
        }
        return cachedNode53;
    }

    /**
     * First call wraps Providers.source54().value(); later calls return cachedNode54.
     */
    public static Resource getCachedNode54() {

        if (cachedNode54 == null) {
            cachedNode54 = new ResourceNode(Providers.source54().value());
        }
        return cachedNode54;
    }

    /**
     * Calls Providers.source55() only while cachedNode55 is still null.
     */
    public static Resource getCachedNode55() {

        if (cachedNode55 == null) {
            cachedNode55 = new ResourceNode(Providers.source55().value());
        }
        return cachedNode55;
    }

    /**
     * Returns the identical cachedNode56 object after its first successful build.
     */
    public static Resource getCachedNode56() {

        if (cachedNode56 == null) {
            cachedNode56 = new ResourceNode(Providers.source56().value());
        }
        return cachedNode56;
    }

    /**
     * A throw during the build leaves cachedNode57 null, so later calls retry.
     */
    public static Resource getCachedNode57() {

        if (cachedNode57 == null) {
            cachedNode57 = new ResourceNode(Providers.source57().value());
        }
        return cachedNode57;
    }

    /**
     * If package code resets cachedNode58 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode58() {

        if (cachedNode58 == null) {
            cachedNode58 = new ResourceNode(Providers.source58().value());
        }
        return cachedNode58;
    }

    /**
     * First call wraps Providers.source59().value(); later calls return cachedNode59.
     */
    public static Resource getCachedNode59() {

        if (cachedNode59 == null) {
            cachedNode59 = new ResourceNode(Providers.source59().value());
        }
        return cachedNode59;
    }

    /**
     * Calls Providers.source60() only while cachedNode60 is still null.
     */
    public static Resource getCachedNode60() {

        if (cachedNode60 == null) {
            cachedNode60 = new ResourceNode(Providers.source60().value());
        }
        return cachedNode60;
    }

    /**
     * Returns the identical cachedNode61 object after its first successful build.
     */
    public static Resource getCachedNode61() {

        if (cachedNode61 == null) {
            cachedNode61 = new ResourceNode(Providers.source61().value());
        }
        return cachedNode61;
    }

    /**
     * A throw during the build leaves cachedNode62 null, so later calls retry.
     */
    public static Resource getCachedNode62() {

        if (cachedNode62 == null) {
            cachedNode62 = new ResourceNode(Providers.source62().value());
        }
        return cachedNode62;
    }

    /**
     * If package code resets cachedNode63 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode63() {

        if (cachedNode63 == null) {
            cachedNode63 = new ResourceNode(Providers.source63().value());
        }
        return cachedNode63;
    }

    /**
     * First call wraps Providers.source64().value(); later calls return cachedNode64.
     */
    public static Resource getCachedNode64() {

        if (cachedNode64 == null) {
            cachedNode64 = new ResourceNode(Providers.source64().value());
        }
        return cachedNode64;
    }

    /**
     * Calls Providers.source65() only while cachedNode65 is still null.
     */
    public static Resource getCachedNode65() {

        if (cachedNode65 == null) {
            cachedNode65 = new ResourceNode(Providers.source65().value());
        }
        return cachedNode65;
    }

    /**
     * Returns the identical cachedNode66 object after its first successful build.
     */
    public static Resource getCachedNode66() {

        if (cachedNode66 == null) {
            cachedNode66 = new ResourceNode(Providers.source66().value());
        }
        return cachedNode66;
    }

    /**
     * A throw during the build leaves cachedNode67 null, so later calls retry.
     */
    public static Resource getCachedNode67() {

        if (cachedNode67 == null) {
            cachedNode67 = new ResourceNode(Providers.source67().value());
        }
        return cachedNode67;
    }

    /**
     * If package code resets cachedNode68 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode68() {

        if (cachedNode68 == null) {
            cachedNode68 = new ResourceNode(Providers.source68().value());
        }
        return cachedNode68;
    }

    /**
     * First call wraps Providers.source69().value(); later calls return cachedNode69.
     */
    public static Resource getCachedNode69() {

        if (cachedNode69 == null) {
            cachedNode69 = new ResourceNode(Providers.source69().value());
        }
        return cachedNode69;
    }

    /**
     * Calls Providers.source70() only while cachedNode70 is still null.
     */
    public static Resource getCachedNode70() {

        if (cachedNode70 == null) {
            cachedNode70 = new ResourceNode(Providers.source70().value());
        }
        return cachedNode70;
    }

    /**
     * Returns the identical cachedNode71 object after its first successful build.
     */
    public static Resource getCachedNode71() {

        if (cachedNode71 == null) {
            cachedNode71 = new ResourceNode(Providers.source71().value());
        }
        return cachedNode71;
    }

    /**
     * A throw during the build leaves cachedNode72 null, so later calls retry.
     */
    public static Resource getCachedNode72() {

        if (cachedNode72 == null) {
            cachedNode72 = new ResourceNode(Providers.source72().value());
        }
        return cachedNode72;
    }

    /**
     * If package code resets cachedNode73 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode73() {

        if (cachedNode73 == null) {
            cachedNode73 = new ResourceNode(Providers.source73().value());
        }
        return cachedNode73;
    }

    /**
     * First call wraps Providers.source74().value(); later calls return cachedNode74.
     */
    public static Resource getCachedNode74() {

        if (cachedNode74 == null) {
            cachedNode74 = new ResourceNode(Providers.source74().value());
        }
        return cachedNode74;
    }

    /**
     * Calls Providers.source75() only while cachedNode75 is still null.
     */
    public static Resource getCachedNode75() {

        if (cachedNode75 == null) {
            cachedNode75 = new ResourceNode(Providers.source75().value());
        }
        return cachedNode75;
    }

    /**
     * Returns the identical cachedNode76 object after its first successful build.
     */
    public static Resource getCachedNode76() {

        if (cachedNode76 == null) {
            cachedNode76 = new ResourceNode(Providers.source76().value());
        }
        return cachedNode76;
    }

    /**
     * A throw during the build leaves cachedNode77 null, so later calls retry.
     */
    public static Resource getCachedNode77() {

        if (cachedNode77 == null) {
            cachedNode77 = new ResourceNode(Providers.source77().value());
        }
        return cachedNode77;
    }

    /**
     * If package code resets cachedNode78 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode78() {

        if (cachedNode78 == null) {
            cachedNode78 = new ResourceNode(Providers.source78().value());
        }
        return cachedNode78;
    }

    /**
     * First call wraps Providers.source79().value(); later calls return cachedNode79.
     */
    public static Resource getCachedNode79() {

        if (cachedNode79 == null) {
            cachedNode79 = new ResourceNode(Providers.source79().value());
        }
        return cachedNode79;
    }

    /**
     * Calls Providers.source80() only while cachedNode80 is still null.
     */
    public static Resource getCachedNode80() {

        if (cachedNode80 == null) {
            cachedNode80 = new ResourceNode(Providers.source80().value());
        }
        return cachedNode80;
    }

    /**
     * Returns the identical cachedNode81 object after its first successful build.
     */
    public static Resource getCachedNode81() {

        if (cachedNode81 == null) {
            cachedNode81 = new ResourceNode(Providers.source81().value());
        }
        return cachedNode81;
    }

    /**
     * A throw during the build leaves cachedNode82 null, so later calls retry.
     */
    public static Resource getCachedNode82() {

        if (cachedNode82 == null) {
            cachedNode82 = new ResourceNode(Providers.source82().value());
        }
        return cachedNode82;
    }

    /**
     * If package code resets cachedNode83 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode83() {

        if (cachedNode83 == null) {
            cachedNode83 = new ResourceNode(Providers.source83().value());
        }
        return cachedNode83;
    }

    /**
     * First call wraps Providers.source84().value(); later calls return cachedNode84.
     */
    public static Resource getCachedNode84() {

        if (cachedNode84 == null) {
            cachedNode84 = new ResourceNode(Providers.source84().value());
        }
        return cachedNode84;
    }

    /**
     * Calls Providers.source85() only while cachedNode85 is still null.
     */
    public static Resource getCachedNode85() {

        if (cachedNode85 == null) {
            cachedNode85 = new ResourceNode(Providers.source85().value());
        }
        return cachedNode85;
    }

    /**
     * Returns the identical cachedNode86 object after its first successful build.
     */
    public static Resource getCachedNode86() {

        if (cachedNode86 == null) {
            cachedNode86 = new ResourceNode(Providers.source86().value());
        }
        return cachedNode86;
    }

    /**
     * A throw during the build leaves cachedNode87 null, so later calls retry.
     */
    public static Resource getCachedNode87() {

        if (cachedNode87 == null) {
            cachedNode87 = new ResourceNode(Providers.source87().value());
        }
        return cachedNode87;
    }

    /**
     * If package code resets cachedNode88 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode88() {

        if (cachedNode88 == null) {
            cachedNode88 = new ResourceNode(Providers.source88().value());
        }
        return cachedNode88;
    }

    /**
     * First call wraps Providers.source89().value(); later calls return cachedNode89.
     */
    public static Resource getCachedNode89() {

        if (cachedNode89 == null) {
            cachedNode89 = new ResourceNode(Providers.source89().value());
        }
        return cachedNode89;
    }

    /**
     * Calls Providers.source90() only while cachedNode90 is still null.
     */
    public static Resource getCachedNode90() {

        if (cachedNode90 == null) {
            cachedNode90 = new ResourceNode(Providers.source90().value());
        }
        return cachedNode90;
    }

    /**
     * Returns the identical cachedNode91 object after its first successful build.
     */
    public static Resource getCachedNode91() {

        if (cachedNode91 == null) {
            cachedNode91 = new ResourceNode(Providers.source91().value());
        }
        return cachedNode91;
    }

    /**
     * A throw during the build leaves cachedNode92 null, so later calls retry.
     */
    public static Resource getCachedNode92() {

        if (cachedNode92 == null) {
            cachedNode92 = new ResourceNode(Providers.source92().value());
        }
        return cachedNode92;
    }

    /**
     * If package code resets cachedNode93 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode93() {

        if (cachedNode93 == null) {
            cachedNode93 = new ResourceNode(Providers.source93().value());
        }
        return cachedNode93;
    }

    /**
     * First call wraps Providers.source94().value(); later calls return cachedNode94.
     */
    public static Resource getCachedNode94() {

        if (cachedNode94 == null) {
            cachedNode94 = new ResourceNode(Providers.source94().value());
        }
        return cachedNode94;
    }

    /**
     * Calls Providers.source95() only while cachedNode95 is still null.
     */
    public static Resource getCachedNode95() {

        if (cachedNode95 == null) {
            cachedNode95 = new ResourceNode(Providers.source95().value());
        }
        return cachedNode95;
    }

    /**
     * Returns the identical cachedNode96 object after its first successful build.
     */
    public static Resource getCachedNode96() {

        if (cachedNode96 == null) {
            cachedNode96 = new ResourceNode(Providers.source96().value());
        }
        return cachedNode96;
    }

    /**
     * A throw during the build leaves cachedNode97 null, so later calls retry.
     */
    public static Resource getCachedNode97() {

        if (cachedNode97 == null) {
            cachedNode97 = new ResourceNode(Providers.source97().value());
        }
        return cachedNode97;
    }

    /**
     * If package code resets cachedNode98 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode98() {

        if (cachedNode98 == null) {
            cachedNode98 = new ResourceNode(Providers.source98().value());
        }
        return cachedNode98;
    }

    /**
     * First call wraps Providers.source99().value(); later calls return cachedNode99.
     */
    public static Resource getCachedNode99() {

        if (cachedNode99 == null) {
            cachedNode99 = new ResourceNode(Providers.source99().value());
        }
        return cachedNode99;
    }

    /**
     * Calls Providers.source100() only while cachedNode100 is still null.
     */
    public static Resource getCachedNode100() {

        if (cachedNode100 == null) {
            cachedNode100 = new ResourceNode(Providers.source100().value());
        }
        return cachedNode100;
    }

    /**
     * Returns the identical cachedNode101 object after its first successful build.
     */
    public static Resource getCachedNode101() {

        if (cachedNode101 == null) {
            cachedNode101 = new ResourceNode(Providers.source101().value());
        }
        return cachedNode101;
    }

    /**
     * A throw during the build leaves cachedNode102 null, so later calls retry.
     */
    public static Resource getCachedNode102() {

        if (cachedNode102 == null) {
            cachedNode102 = new ResourceNode(Providers.source102().value());
        }
        return cachedNode102;
    }

    /**
     * If package code resets cachedNode103 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode103() {

        if (cachedNode103 == null) {
            cachedNode103 = new ResourceNode(Providers.source103().value());
        }
        return cachedNode103;
    }

    /**
     * First call wraps Providers.source104().value(); later calls return cachedNode104.
     */
    public static Resource getCachedNode104() {

        if (cachedNode104 == null) {
            cachedNode104 = new ResourceNode(Providers.source104().value());
        }
        return cachedNode104;
    }

    /**
     * Calls Providers.source105() only while cachedNode105 is still null.
     */
    public static Resource getCachedNode105() {

        if (cachedNode105 == null) {
            cachedNode105 = new ResourceNode(Providers.source105().value());
        }
        return cachedNode105;
    }

    /**
     * Returns the identical cachedNode106 object after its first successful build.
     */
    public static Resource getCachedNode106() {

        if (cachedNode106 == null) {
            cachedNode106 = new ResourceNode(Providers.source106().value());
        }
        return cachedNode106;
    }

    /**
     * A throw during the build leaves cachedNode107 null, so later calls retry.
     */
    public static Resource getCachedNode107() {

        if (cachedNode107 == null) {
            cachedNode107 = new ResourceNode(Providers.source107().value());
        }
        return cachedNode107;
    }

    /**
     * If package code resets cachedNode108 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode108() {

        if (cachedNode108 == null) {
            cachedNode108 = new ResourceNode(Providers.source108().value());
        }
        return cachedNode108;
    }

    /**
     * First call wraps Providers.source109().value(); later calls return cachedNode109.
     */
    public static Resource getCachedNode109() {

        if (cachedNode109 == null) {
            cachedNode109 = new ResourceNode(Providers.source109().value());
        }
        return cachedNode109;
    }

    /**
     * Calls Providers.source110() only while cachedNode110 is still null.
     */
    public static Resource getCachedNode110() {

        if (cachedNode110 == null) {
            cachedNode110 = new ResourceNode(Providers.source110().value());
        }
        return cachedNode110;
    }

    /**
     * Returns the identical cachedNode111 object after its first successful build.
     */
    public static Resource getCachedNode111() {

        if (cachedNode111 == null) {
            cachedNode111 = new ResourceNode(Providers.source111().value());
        }
        return cachedNode111;
    }

    /**
     * A throw during the build leaves cachedNode112 null, so later calls retry.
     */
    public static Resource getCachedNode112() {

        if (cachedNode112 == null) {
            cachedNode112 = new ResourceNode(Providers.source112().value());
        }
        return cachedNode112;
    }

    /**
     * If package code resets cachedNode113 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode113() {

        if (cachedNode113 == null) {
            cachedNode113 = new ResourceNode(Providers.source113().value());
        }
        return cachedNode113;
    }

    /**
     * First call wraps Providers.source114().value(); later calls return cachedNode114.
     */
    public static Resource getCachedNode114() {

        if (cachedNode114 == null) {
            cachedNode114 = new ResourceNode(Providers.source114().value());
        }
        return cachedNode114;
    }

    /**
     * Calls Providers.source115() only while cachedNode115 is still null.
     */
    public static Resource getCachedNode115() {

        if (cachedNode115 == null) {
            cachedNode115 = new ResourceNode(Providers.source115().value());
        }
        return cachedNode115;
    }

    /**
     * Returns the identical cachedNode116 object after its first successful build.
     */
    public static Resource getCachedNode116() {

        if (cachedNode116 == null) {
            cachedNode116 = new ResourceNode(Providers.source116().value());
        }
        return cachedNode116;
    }

    /**
     * A throw during the build leaves cachedNode117 null, so later calls retry.
     */
    public static Resource getCachedNode117() {

        if (cachedNode117 == null) {
            cachedNode117 = new ResourceNode(Providers.source117().value());
        }
        return cachedNode117;
    }

    /**
     * If package code resets cachedNode118 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode118() {

        if (cachedNode118 == null) {
            cachedNode118 = new ResourceNode(Providers.source118().value());
        }
        return cachedNode118;
    }

    /**
     * First call wraps Providers.source119().value(); later calls return cachedNode119.
     */
    public static Resource getCachedNode119() {

        if (cachedNode119 == null) {
            cachedNode119 = new ResourceNode(Providers.source119().value());
        }
        return cachedNode119;
    }

    /**
     * Calls Providers.source120() only while cachedNode120 is still null.
     */
    public static Resource getCachedNode120() {

        if (cachedNode120 == null) {
            cachedNode120 = new ResourceNode(Providers.source120().value());
        }
        return cachedNode120;
    }

    /**
     * Returns the identical cachedNode121 object after its first successful build.
     */
    public static Resource getCachedNode121() {

        if (cachedNode121 == null) {
            cachedNode121 = new ResourceNode(Providers.source121().value());
        }
        return cachedNode121;
    }

    /**
     * A throw during the build leaves cachedNode122 null, so later calls retry.
     */
    public static Resource getCachedNode122() {

        if (cachedNode122 == null) {
            cachedNode122 = new ResourceNode(Providers.source122().value());
        }
        return cachedNode122;
    }

    /**
     * If package code resets cachedNode123 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode123() {

        if (cachedNode123 == null) {
            cachedNode123 = new ResourceNode(Providers.source123().value());
        }
        return cachedNode123;
    }

    /**
     * First call wraps Providers.source124().value(); later calls return cachedNode124.
     */
    public static Resource getCachedNode124() {

        if (cachedNode124 == null) {
            cachedNode124 = new ResourceNode(Providers.source124().value());
        }
        return cachedNode124;
    }

    /**
     * Calls Providers.source125() only while cachedNode125 is still null.
     */
    public static Resource getCachedNode125() {

        if (cachedNode125 == null) {
            cachedNode125 = new ResourceNode(Providers.source125().value());
        }
        return cachedNode125;
    }

    /**
     * Returns the identical cachedNode126 object after its first successful build.
     */
    public static Resource getCachedNode126() {

        if (cachedNode126 == null) {
            cachedNode126 = new ResourceNode(Providers.source126().value());
        }
        return cachedNode126;
    }

    /**
     * A throw during the build leaves cachedNode127 null, so later calls retry.
     */
    public static Resource getCachedNode127() {

        if (cachedNode127 == null) {
            cachedNode127 = new ResourceNode(Providers.source127().value());
        }
        return cachedNode127;
    }

    /**
     * If package code resets cachedNode128 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode128() {

        if (cachedNode128 == null) {
            cachedNode128 = new ResourceNode(Providers.source128().value());
        }
        return cachedNode128;
    }

    /**
     * First call wraps Providers.source129().value(); later calls return cachedNode129.
     */
    public static Resource getCachedNode129() {

        if (cachedNode129 == null) {
            cachedNode129 = new ResourceNode(Providers.source129().value());
        }
        return cachedNode129;
    }

    /**
     * Calls Providers.source130() only while cachedNode130 is still null.
     */
    public static Resource getCachedNode130() {

        if (cachedNode130 == null) {
            cachedNode130 = new ResourceNode(Providers.source130().value());
        }
        return cachedNode130;
    }

    /**
     * Returns the identical cachedNode131 object after its first successful build.
     */
    public static Resource getCachedNode131() {

        if (cachedNode131 == null) {
            cachedNode131 = new ResourceNode(Providers.source131().value());
        }
        return cachedNode131;
    }

    /**
     * A throw during the build leaves cachedNode132 null, so later calls retry.
     */
    public static Resource getCachedNode132() {

        if (cachedNode132 == null) {
            cachedNode132 = new ResourceNode(Providers.source132().value());
        }
        return cachedNode132;
    }

    /**
     * If package code resets cachedNode133 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode133() {

        if (cachedNode133 == null) {
            cachedNode133 = new ResourceNode(Providers.source133().value());
        }
        return cachedNode133;
    }

    /**
     * First call wraps Providers.source134().value(); later calls return cachedNode134.
     */
    public static Resource getCachedNode134() {

        if (cachedNode134 == null) {
            cachedNode134 = new ResourceNode(Providers.source134().value());
        }
        return cachedNode134;
    }

    /**
     * Calls Providers.source135() only while cachedNode135 is still null.
     */
    public static Resource getCachedNode135() {

        if (cachedNode135 == null) {
            cachedNode135 = new ResourceNode(Providers.source135().value());
        }
        return cachedNode135;
    }

    /**
     * Returns the identical cachedNode136 object after its first successful build.
     */
    public static Resource getCachedNode136() {

        if (cachedNode136 == null) {
            cachedNode136 = new ResourceNode(Providers.source136().value());
        }
        return cachedNode136;
    }

    /**
     * A throw during the build leaves cachedNode137 null, so later calls retry.
     */
    public static Resource getCachedNode137() {

        if (cachedNode137 == null) {
            cachedNode137 = new ResourceNode(Providers.source137().value());
        }
        return cachedNode137;
    }

    /**
     * If package code resets cachedNode138 to null, the next call rebuilds it.
     */
    public static Resource getCachedNode138() {

        if (cachedNode138 == null) {
            cachedNode138 = new ResourceNode(Providers.source138().value());
        }
        return cachedNode138;
    }

    /**
     * First call wraps Providers.source139().value(); later calls return cachedNode139.
     */
    public static Resource getCachedNode139() {

        if (cachedNode139 == null) {
            cachedNode139 = new ResourceNode(Providers.source139().value());
        }
        return cachedNode139;
    }

    /**
     * Calls Providers.source140() only while cachedNode140 is still null.
     */
    public static Resource getCachedNode140() {

        if (cachedNode140 == null) {
            cachedNode140 = new ResourceNode(Providers.source140().value());
        }
        return cachedNode140;
    }

    /**
     * Last getter: returns the identical cachedNode141 object after its first successful build
     * from Providers.source141().
     */
    public static Resource getCachedNode141() {

        if (cachedNode141 == null) {
            cachedNode141 = new ResourceNode(Providers.source141().value());
        }
        return cachedNode141;
    }
} // end ResourceHolders class
