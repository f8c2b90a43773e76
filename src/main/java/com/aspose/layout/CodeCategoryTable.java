/*
 * Assigns a category number from 1 to 10 to integer codes through one shared instance. That
 * instance's 800-entry map is filled once, when the instance is created, by the ten add methods
 * that buildTable calls. A lookup checks the built-in map first and then the category table of an
 * optional Context. If both miss, it repeats the same two checks with the alias that CodeAliases
 * gives for the code. tryLookup reports a hit through a boolean and a one-element array, while
 * lookupValue turns a miss into 0, a value no built-in entry uses.
 */
package com.aspose.layout;

import com.belvovio.search.internal.common.base.types.private_.collections.Dictionary;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;

/**
 * Only one object of this class exists, because the private constructor leaves getInstance as the
 * only way to reach it. After construction, the shown code only reads its map, through
 * tryGetValue.
 */
class CodeCategoryTable
{
	/**
	 * Returns the category for code, or 0 when neither the code nor its alias has an entry
	 * anywhere. For example, code 188744529 returns 1 from the built-in map. Code 188744330 lies
	 * in the unassigned gap between 188744328 and 188744339, so it returns 0 unless the context
	 * table or the alias supplies a value.
	 */
	public final int lookupValue(Context context, int code)
	{
		// One-element array used as an out parameter, because tryLookup writes its result into
		// slot 0 instead of returning it.
		int[] outValue = new int[1];

		// tryLookup sets outValue[0] to 0 on every miss, so slot 0 holds a defined value whether
		// found is true or false.
		boolean found = tryLookup(context, code, outValue);

		// A caller of this method cannot tell a miss from a context-table entry whose value is 0.
		// Call tryLookup directly when that difference matters.
		return found ? outValue[0] : 0;
	}
	/**
	 * Every call returns the same object, which is created during class initialization, so callers
	 * may keep the reference or fetch it again each time.
	 */
	public static CodeCategoryTable getInstance()
	{
		return instance;
	}
	/**
	 * Created during class initialization. Its constructor fills table by calling the static
	 * buildTable, which reads no static field, so this line does not depend on the order of the
	 * static fields around it.
	 */
	private static final CodeCategoryTable instance = new CodeCategoryTable();
	/**
	 * Built per instance by buildTable. With only one instance it is built exactly once, and it
	 * holds 800 entries keyed by code, each with a value from 1 to 10.
	 */
	private final Dictionary<Integer, Integer> table = buildTable();
	/**
	 * Private, so no code outside this class can create a second instance or a second 800-entry
	 * map.
	 */
	private CodeCategoryTable()
	{
	}
	/**
	 * Adds 50 codes for category 1 in seven runs of consecutive keys: three runs of ten, two of
	 * seven and two of three.
	 */
	private static void addCategoryOne(Dictionary<Integer, Integer> table)
	{
		// Keys 188744529 to 188744538 belong to category 1. Category 2 follows directly at
		// 188744539 and category 3 at 188744569, so any key added near here must be checked
		// against those methods too.
		table.addItem(Integer.valueOf(188744529), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744530), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744531), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744532), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744533), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744534), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744535), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744536), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744537), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744538), Integer.valueOf(1));
		// Keys 205521019 to 205521021. The next key up, 205521022, belongs to category 5, and
		// 205521016 to 205521018 below this run are in no category.
		table.addItem(Integer.valueOf(205521019), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521020), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521021), Integer.valueOf(1));
		// Keys 205521062 to 205521068, which sit directly below category 2's run starting at
		// 205521069.
		table.addItem(Integer.valueOf(205521062), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521063), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521064), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521065), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521066), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521067), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521068), Integer.valueOf(1));
		// Keys 205521342 to 205521351. Category 2 continues this block at 205521352 and category 3
		// at 205521382.
		table.addItem(Integer.valueOf(205521342), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521343), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521344), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521345), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521346), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521347), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521348), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521349), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521350), Integer.valueOf(1));
		table.addItem(Integer.valueOf(205521351), Integer.valueOf(1));
		// Keys 188743786 to 188743788, directly above category 3's 188743783 to 188743785.
		table.addItem(Integer.valueOf(188743786), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188743787), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188743788), Integer.valueOf(1));
		// Keys 188743938 to 188743944 open a block with no gaps up to 188744016. In that block,
		// categories 1, 2, 3, the alternating keys of 7 and 4, then 5, 6 and 8 follow one another.
		table.addItem(Integer.valueOf(188743938), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188743939), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188743940), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188743941), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188743942), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188743943), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188743944), Integer.valueOf(1));
		// Keys 188744279 to 188744288. Categories 2 and 3 continue this block from 188744289 to
		// 188744328.
		table.addItem(Integer.valueOf(188744279), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744280), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744281), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744282), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744283), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744284), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744285), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744286), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744287), Integer.valueOf(1));
		table.addItem(Integer.valueOf(188744288), Integer.valueOf(1));
	}
	/**
	 * Adds 110 codes for category 2 in five runs: 188744539 to 188744568, 205521069 to 205521078,
	 * 205521352 to 205521381, 188743945 to 188743954, and 188744289 to 188744318.
	 */
	private static void addCategoryTwo(Dictionary<Integer, Integer> table)
	{
		// Thirty consecutive keys, 188744539 to 188744568, between category 1 ending at 188744538
		// and category 3 starting at 188744569.
		table.addItem(Integer.valueOf(188744539), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744540), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744541), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744542), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744543), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744544), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744545), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744546), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744547), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744548), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744549), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744550), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744551), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744552), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744553), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744554), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744555), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744556), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744557), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744558), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744559), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744560), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744561), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744562), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744563), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744564), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744565), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744566), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744567), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744568), Integer.valueOf(2));
		// Ten keys, 205521069 to 205521078. Category 1 ends just below at 205521068 and category 3
		// starts just above at 205521079.
		table.addItem(Integer.valueOf(205521069), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521070), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521071), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521072), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521073), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521074), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521075), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521076), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521077), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521078), Integer.valueOf(2));
		// Thirty keys, 205521352 to 205521381. So 205521381 returns 2, while 205521382, one
		// higher, already returns 3.
		table.addItem(Integer.valueOf(205521352), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521353), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521354), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521355), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521356), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521357), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521358), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521359), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521360), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521361), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521362), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521363), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521364), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521365), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521366), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521367), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521368), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521369), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521370), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521371), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521372), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521373), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521374), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521375), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521376), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521377), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521378), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521379), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521380), Integer.valueOf(2));
		table.addItem(Integer.valueOf(205521381), Integer.valueOf(2));
		// Ten keys, 188743945 to 188743954, between category 1 ending at 188743944 and category 3
		// starting at 188743955.
		table.addItem(Integer.valueOf(188743945), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188743946), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188743947), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188743948), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188743949), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188743950), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188743951), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188743952), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188743953), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188743954), Integer.valueOf(2));
		// Thirty keys, 188744289 to 188744318. The first, 188744289, comes directly after category
		// 1's last key in this block, 188744288.
		table.addItem(Integer.valueOf(188744289), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744290), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744291), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744292), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744293), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744294), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744295), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744296), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744297), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744298), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744299), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744300), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744301), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744302), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744303), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744304), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744305), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744306), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744307), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744308), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744309), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744310), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744311), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744312), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744313), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744314), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744315), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744316), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744317), Integer.valueOf(2));
		table.addItem(Integer.valueOf(188744318), Integer.valueOf(2));
	}
	/**
	 * Adds 50 codes for category 3, laid out like category 1: runs of ten, three, seven, ten,
	 * three, seven and ten consecutive keys.
	 */
	private static void addCategoryThree(Dictionary<Integer, Integer> table)
	{
		// Keys 188744569 to 188744578. After them, 188744579 to 188744588 are unassigned until
		// category 9 starts at 188744589.
		table.addItem(Integer.valueOf(188744569), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744570), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744571), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744572), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744573), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744574), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744575), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744576), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744577), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744578), Integer.valueOf(3));
		// Keys 205521013 to 205521015, directly above category 6's 205521008 to 205521012.
		table.addItem(Integer.valueOf(205521013), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521014), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521015), Integer.valueOf(3));
		// Keys 205521079 to 205521085, followed directly by category 4's 205521086 to 205521090.
		table.addItem(Integer.valueOf(205521079), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521080), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521081), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521082), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521083), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521084), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521085), Integer.valueOf(3));
		// Keys 205521382 to 205521391. The keys 205521392 to 205521401 are unassigned, and
		// category 5 starts at 205521402.
		table.addItem(Integer.valueOf(205521382), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521383), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521384), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521385), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521386), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521387), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521388), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521389), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521390), Integer.valueOf(3));
		table.addItem(Integer.valueOf(205521391), Integer.valueOf(3));
		// Keys 188743783 to 188743785, directly below category 1's 188743786.
		table.addItem(Integer.valueOf(188743783), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188743784), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188743785), Integer.valueOf(3));
		// Keys 188743955 to 188743961. From 188743962 on, keys alternate between category 7 on
		// even numbers and category 4 on odd numbers.
		table.addItem(Integer.valueOf(188743955), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188743956), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188743957), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188743958), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188743959), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188743960), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188743961), Integer.valueOf(3));
		// Keys 188744319 to 188744328. The keys 188744329 to 188744338 are unassigned, so a
		// built-in lookup of 188744330 misses.
		table.addItem(Integer.valueOf(188744319), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744320), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744321), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744322), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744323), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744324), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744325), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744326), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744327), Integer.valueOf(3));
		table.addItem(Integer.valueOf(188744328), Integer.valueOf(3));
	}
	/**
	 * Adds 20 codes for category 4: two runs of five consecutive keys and two runs of five spaced
	 * keys that interleave with other categories.
	 */
	private static void addCategoryFour(Dictionary<Integer, Integer> table)
	{
		// Keys 205521003 to 205521007, between category 7's last key 205521002 and category 6's
		// first key 205521008.
		table.addItem(Integer.valueOf(205521003), Integer.valueOf(4));
		table.addItem(Integer.valueOf(205521004), Integer.valueOf(4));
		table.addItem(Integer.valueOf(205521005), Integer.valueOf(4));
		table.addItem(Integer.valueOf(205521006), Integer.valueOf(4));
		table.addItem(Integer.valueOf(205521007), Integer.valueOf(4));
		// Keys 205521086 to 205521090, between category 3 ending at 205521085 and category 5
		// starting at 205521091.
		table.addItem(Integer.valueOf(205521086), Integer.valueOf(4));
		table.addItem(Integer.valueOf(205521087), Integer.valueOf(4));
		table.addItem(Integer.valueOf(205521088), Integer.valueOf(4));
		table.addItem(Integer.valueOf(205521089), Integer.valueOf(4));
		table.addItem(Integer.valueOf(205521090), Integer.valueOf(4));
		// Five keys spaced three apart, 188743733 to 188743745. Categories 7 and 8 hold the keys
		// one and two below each of them, so 188743733 gives 4, 188743732 gives 7 and 188743731
		// gives 8.
		table.addItem(Integer.valueOf(188743733), Integer.valueOf(4));
		table.addItem(Integer.valueOf(188743736), Integer.valueOf(4));
		table.addItem(Integer.valueOf(188743739), Integer.valueOf(4));
		table.addItem(Integer.valueOf(188743742), Integer.valueOf(4));
		table.addItem(Integer.valueOf(188743745), Integer.valueOf(4));
		// Five odd keys, 188743963 to 188743971. The even keys between them, 188743962 to
		// 188743970, belong to category 7.
		table.addItem(Integer.valueOf(188743963), Integer.valueOf(4));
		table.addItem(Integer.valueOf(188743965), Integer.valueOf(4));
		table.addItem(Integer.valueOf(188743967), Integer.valueOf(4));
		table.addItem(Integer.valueOf(188743969), Integer.valueOf(4));
		table.addItem(Integer.valueOf(188743971), Integer.valueOf(4));
	}
	/**
	 * Adds 100 codes for category 5 in seven runs of twenty or ten consecutive keys. The run
	 * 205521022 to 205521031 is written as 205521023 to 205521031, with 205521022 added after
	 * them.
	 */
	private static void addCategoryFive(Dictionary<Integer, Integer> table)
	{
		// Twenty keys, 188744649 to 188744668. The unassigned keys 188744619 to 188744648 come
		// before them.
		table.addItem(Integer.valueOf(188744649), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744650), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744651), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744652), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744653), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744654), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744655), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744656), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744657), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744658), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744659), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744660), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744661), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744662), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744663), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744664), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744665), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744666), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744667), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744668), Integer.valueOf(5));
		// Twenty keys, 205521402 to 205521421. The keys 205521422 to 205521441 are unassigned, and
		// category 6 begins at 205521442.
		table.addItem(Integer.valueOf(205521402), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521403), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521404), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521405), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521406), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521407), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521408), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521409), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521410), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521411), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521412), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521413), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521414), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521415), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521416), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521417), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521418), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521419), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521420), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521421), Integer.valueOf(5));
		// Keys 205521023 to 205521031. Together with 205521022, added a few lines below, they form
		// a run of ten.
		table.addItem(Integer.valueOf(205521023), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521024), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521025), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521026), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521027), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521028), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521029), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521030), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521031), Integer.valueOf(5));
		// Completes the run 205521022 to 205521031, which starts directly after category 1's last
		// key in this area, 205521021.
		table.addItem(Integer.valueOf(205521022), Integer.valueOf(5));
		// Ten keys, 205521091 to 205521100, followed directly by category 6 from 205521101.
		table.addItem(Integer.valueOf(205521091), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521092), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521093), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521094), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521095), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521096), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521097), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521098), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521099), Integer.valueOf(5));
		table.addItem(Integer.valueOf(205521100), Integer.valueOf(5));
		// Twenty keys, 188744339 to 188744358. The ten keys below them and the twenty keys above
		// them are unassigned.
		table.addItem(Integer.valueOf(188744339), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744340), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744341), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744342), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744343), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744344), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744345), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744346), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744347), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744348), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744349), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744350), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744351), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744352), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744353), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744354), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744355), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744356), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744357), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188744358), Integer.valueOf(5));
		// Ten keys, 188743752 to 188743761. The unassigned key 188743751 separates them from
		// category 8's 188743750.
		table.addItem(Integer.valueOf(188743752), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743753), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743754), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743755), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743756), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743757), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743758), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743759), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743760), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743761), Integer.valueOf(5));
		// Ten keys, 188743972 to 188743981. They come directly after category 4's 188743971 and
		// directly before category 6's 188743982.
		table.addItem(Integer.valueOf(188743972), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743973), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743974), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743975), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743976), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743977), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743978), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743979), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743980), Integer.valueOf(5));
		table.addItem(Integer.valueOf(188743981), Integer.valueOf(5));
	}
	/**
	 * Adds 160 codes for category 6 in seven runs: three of forty, two of fifteen and two of five
	 * consecutive keys.
	 */
	private static void addCategorySix(Dictionary<Integer, Integer> table)
	{
		// Forty keys, 188744689 to 188744728, directly below category 8's run starting at
		// 188744729.
		table.addItem(Integer.valueOf(188744689), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744690), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744691), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744692), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744693), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744694), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744695), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744696), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744697), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744698), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744699), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744700), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744701), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744702), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744703), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744704), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744705), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744706), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744707), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744708), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744709), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744710), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744711), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744712), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744713), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744714), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744715), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744716), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744717), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744718), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744719), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744720), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744721), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744722), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744723), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744724), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744725), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744726), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744727), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744728), Integer.valueOf(6));
		// Forty keys, 205521442 to 205521481. At 205521482 category 9 takes over, but only on
		// every second key.
		table.addItem(Integer.valueOf(205521442), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521443), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521444), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521445), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521446), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521447), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521448), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521449), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521450), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521451), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521452), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521453), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521454), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521455), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521456), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521457), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521458), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521459), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521460), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521461), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521462), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521463), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521464), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521465), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521466), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521467), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521468), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521469), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521470), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521471), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521472), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521473), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521474), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521475), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521476), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521477), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521478), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521479), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521480), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521481), Integer.valueOf(6));
		// Keys 205521008 to 205521012, between category 4 ending at 205521007 and category 3
		// starting at 205521013.
		table.addItem(Integer.valueOf(205521008), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521009), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521010), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521011), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521012), Integer.valueOf(6));
		// Fifteen keys, 205521101 to 205521115, followed directly by category 7 from 205521116.
		table.addItem(Integer.valueOf(205521101), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521102), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521103), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521104), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521105), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521106), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521107), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521108), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521109), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521110), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521111), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521112), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521113), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521114), Integer.valueOf(6));
		table.addItem(Integer.valueOf(205521115), Integer.valueOf(6));
		// Forty keys, 188744379 to 188744418. Category 9 starts right after at 188744419 and
		// covers only the odd keys.
		table.addItem(Integer.valueOf(188744379), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744380), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744381), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744382), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744383), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744384), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744385), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744386), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744387), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744388), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744389), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744390), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744391), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744392), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744393), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744394), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744395), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744396), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744397), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744398), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744399), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744400), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744401), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744402), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744403), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744404), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744405), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744406), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744407), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744408), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744409), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744410), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744411), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744412), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744413), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744414), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744415), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744416), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744417), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188744418), Integer.valueOf(6));
		// Keys 188743767 to 188743771. The keys 188743762 to 188743766 below them are unassigned,
		// and so are the keys above them up to 188743782.
		table.addItem(Integer.valueOf(188743767), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743768), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743769), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743770), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743771), Integer.valueOf(6));
		// Fifteen keys, 188743982 to 188743996. Category 8 follows without a gap from 188743997.
		table.addItem(Integer.valueOf(188743982), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743983), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743984), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743985), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743986), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743987), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743988), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743989), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743990), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743991), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743992), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743993), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743994), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743995), Integer.valueOf(6));
		table.addItem(Integer.valueOf(188743996), Integer.valueOf(6));
	}
	/**
	 * Adds 109 codes for category 9: one run of thirty consecutive keys and four runs that take
	 * only every second key.
	 */
	private static void addCategoryNine(Dictionary<Integer, Integer> table)
	{
		// Thirty consecutive keys, 188744589 to 188744618. Keys from 188744619 up to 188744648 are
		// unassigned.
		table.addItem(Integer.valueOf(188744589), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744590), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744591), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744592), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744593), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744594), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744595), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744596), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744597), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744598), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744599), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744600), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744601), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744602), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744603), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744604), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744605), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744606), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744607), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744608), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744609), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744610), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744611), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744612), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744613), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744614), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744615), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744616), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744617), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744618), Integer.valueOf(9));
		// Twenty-nine even keys, 205521482 to 205521538 in steps of two. An odd key in that range,
		// such as 205521483, has no built-in entry, and 205521540, two above the last one, is
		// category 10.
		table.addItem(Integer.valueOf(205521482), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521484), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521486), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521488), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521490), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521492), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521494), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521496), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521498), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521500), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521502), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521504), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521506), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521508), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521510), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521512), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521514), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521516), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521518), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521520), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521522), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521524), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521526), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521528), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521530), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521532), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521534), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521536), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521538), Integer.valueOf(9));
		// Ten even keys, 205521174 to 205521192. The odd keys between them, such as 205521175, are
		// not in the built-in map.
		table.addItem(Integer.valueOf(205521174), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521176), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521178), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521180), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521182), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521184), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521186), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521188), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521190), Integer.valueOf(9));
		table.addItem(Integer.valueOf(205521192), Integer.valueOf(9));
		// Thirty odd keys, 188744419 to 188744477. Even keys in that range, such as 188744420,
		// miss, and so does 188744478, just before category 8 starts at 188744479.
		table.addItem(Integer.valueOf(188744419), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744421), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744423), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744425), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744427), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744429), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744431), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744433), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744435), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744437), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744439), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744441), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744443), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744445), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744447), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744449), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744451), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744453), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744455), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744457), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744459), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744461), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744463), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744465), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744467), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744469), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744471), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744473), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744475), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744477), Integer.valueOf(9));
		// Ten even keys, 188744096 to 188744114. These are the lowest keys in the 188744xxx range
		// and the odd keys between them miss.
		table.addItem(Integer.valueOf(188744096), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744098), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744100), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744102), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744104), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744106), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744108), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744110), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744112), Integer.valueOf(9));
		table.addItem(Integer.valueOf(188744114), Integer.valueOf(9));
	}
	/**
	 * Holds one code, 205521540. It sits between category 9's last key 205521538 and category 8's
	 * first key in that area, 205521542, and 205521539 and 205521541 are unassigned.
	 */
	private static void addCategoryTen(Dictionary<Integer, Integer> table)
	{
		// With a null context, lookupValue for 205521540 returns 10, the largest value in the
		// built-in map.
		table.addItem(Integer.valueOf(205521540), Integer.valueOf(10));
	}
	/**
	 * Adds 20 codes for category 7, laid out like category 4: two runs of five consecutive keys
	 * and two runs of five spaced keys that interleave with categories 4 and 8.
	 */
	private static void addCategorySeven(Dictionary<Integer, Integer> table)
	{
		// Keys 205520998 to 205521002. They follow category 8's 205520993 to 205520997 and come
		// directly before category 4's 205521003.
		table.addItem(Integer.valueOf(205520998), Integer.valueOf(7));
		table.addItem(Integer.valueOf(205520999), Integer.valueOf(7));
		table.addItem(Integer.valueOf(205521000), Integer.valueOf(7));
		table.addItem(Integer.valueOf(205521001), Integer.valueOf(7));
		table.addItem(Integer.valueOf(205521002), Integer.valueOf(7));
		// Keys 205521116 to 205521120, between category 6 ending at 205521115 and category 8
		// starting at 205521121.
		table.addItem(Integer.valueOf(205521116), Integer.valueOf(7));
		table.addItem(Integer.valueOf(205521117), Integer.valueOf(7));
		table.addItem(Integer.valueOf(205521118), Integer.valueOf(7));
		table.addItem(Integer.valueOf(205521119), Integer.valueOf(7));
		table.addItem(Integer.valueOf(205521120), Integer.valueOf(7));
		// Five keys in steps of three, 188743732 to 188743744. Each one is one above a category 8
		// key and one below a category 4 key.
		table.addItem(Integer.valueOf(188743732), Integer.valueOf(7));
		table.addItem(Integer.valueOf(188743735), Integer.valueOf(7));
		table.addItem(Integer.valueOf(188743738), Integer.valueOf(7));
		table.addItem(Integer.valueOf(188743741), Integer.valueOf(7));
		table.addItem(Integer.valueOf(188743744), Integer.valueOf(7));
		// Five even keys, 188743962 to 188743970, which alternate with category 4's odd keys
		// 188743963 to 188743971.
		table.addItem(Integer.valueOf(188743962), Integer.valueOf(7));
		table.addItem(Integer.valueOf(188743964), Integer.valueOf(7));
		table.addItem(Integer.valueOf(188743966), Integer.valueOf(7));
		table.addItem(Integer.valueOf(188743968), Integer.valueOf(7));
		table.addItem(Integer.valueOf(188743970), Integer.valueOf(7));
	}
	/**
	 * Adds 180 codes for category 8, the largest group. Besides long runs, it includes short runs
	 * of two, three and five keys and the keys in steps of three that interleave with categories 7
	 * and 4.
	 */
	private static void addCategoryEight(Dictionary<Integer, Integer> table)
	{
		// Forty keys, 188744729 to 188744768, the highest run in this range, directly above
		// category 6's 188744728.
		table.addItem(Integer.valueOf(188744729), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744730), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744731), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744732), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744733), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744734), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744735), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744736), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744737), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744738), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744739), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744740), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744741), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744742), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744743), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744744), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744745), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744746), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744747), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744748), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744749), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744750), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744751), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744752), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744753), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744754), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744755), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744756), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744757), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744758), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744759), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744760), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744761), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744762), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744763), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744764), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744765), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744766), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744767), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744768), Integer.valueOf(8));
		// Forty keys, 205521542 to 205521581. They start two above category 10's single key
		// 205521540, and 205521541 between them is unassigned.
		table.addItem(Integer.valueOf(205521542), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521543), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521544), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521545), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521546), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521547), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521548), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521549), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521550), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521551), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521552), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521553), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521554), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521555), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521556), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521557), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521558), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521559), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521560), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521561), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521562), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521563), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521564), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521565), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521566), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521567), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521568), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521569), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521570), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521571), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521572), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521573), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521574), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521575), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521576), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521577), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521578), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521579), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521580), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521581), Integer.valueOf(8));
		// Short runs 205520904 to 205520905 and 205520926 to 205520928. These are the lowest keys
		// added by any method in the 2055209xx to 2055215xx range.
		table.addItem(Integer.valueOf(205520904), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205520905), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205520926), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205520927), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205520928), Integer.valueOf(8));
		// Keys 205520993 to 205520997, followed without a gap by category 7's 205520998 to
		// 205521002.
		table.addItem(Integer.valueOf(205520993), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205520994), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205520995), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205520996), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205520997), Integer.valueOf(8));
		// Twenty keys, 205521121 to 205521140, directly after category 7's 205521120.
		table.addItem(Integer.valueOf(205521121), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521122), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521123), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521124), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521125), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521126), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521127), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521128), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521129), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521130), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521131), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521132), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521133), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521134), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521135), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521136), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521137), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521138), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521139), Integer.valueOf(8));
		table.addItem(Integer.valueOf(205521140), Integer.valueOf(8));
		// Forty keys, 188744479 to 188744518. They start two above category 9's last odd key
		// 188744477, and 188744478 between them is unassigned.
		table.addItem(Integer.valueOf(188744479), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744480), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744481), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744482), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744483), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744484), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744485), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744486), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744487), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744488), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744489), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744490), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744491), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744492), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744493), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744494), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744495), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744496), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744497), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744498), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744499), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744500), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744501), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744502), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744503), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744504), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744505), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744506), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744507), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744508), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744509), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744510), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744511), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744512), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744513), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744514), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744515), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744516), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744517), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744518), Integer.valueOf(8));
		// Five keys in steps of three, 188743731 to 188743743. Each is the lowest of a triple
		// whose next two keys belong to categories 7 and 4.
		table.addItem(Integer.valueOf(188743731), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188743734), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188743737), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188743740), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188743743), Integer.valueOf(8));
		// Keys 188743746 to 188743750 continue straight on from category 4's 188743745.
		table.addItem(Integer.valueOf(188743746), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188743747), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188743748), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188743749), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188743750), Integer.valueOf(8));
		// Twenty keys, 188743997 to 188744016. They close the gap-free block that begins with
		// category 1 at 188743938.
		table.addItem(Integer.valueOf(188743997), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188743998), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188743999), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744000), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744001), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744002), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744003), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744004), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744005), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744006), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744007), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744008), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744009), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744010), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744011), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744012), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744013), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744014), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744015), Integer.valueOf(8));
		table.addItem(Integer.valueOf(188744016), Integer.valueOf(8));
	}
	/**
	 * Fills a new map from all ten add methods and returns it. It runs once per construction, and
	 * the private constructor means once in total.
	 */
	private static Dictionary<Integer, Integer> buildTable()
	{
		// Created as Dictionary2 but returned as Dictionary, the type that the table field and the
		// add methods use, so Dictionary2 must stay assignable to Dictionary.
		Dictionary2<Integer, Integer> result = new Dictionary2<>();
		// The call order decides no value, because no key is added by more than one of these
		// methods. Keep each new key in exactly one method so that this stays true.
		addCategoryEight(result);
		addCategoryOne(result);
		addCategoryTwo(result);
		addCategoryThree(result);
		addCategoryFour(result);
		addCategorySix(result);
		addCategorySeven(result);
		addCategoryFive(result);
		addCategoryNine(result);
		// Category 10 is added last and contributes one entry, which brings the total to 800
		// entries.
		addCategoryTen(result);
		return result;
	}
	/**
	 * On a hit, writes the category into outValue[0] and returns true; on a miss, writes 0 and
	 * returns false. outValue needs at least one element. For code c with alias a, the checks run
	 * in this order: built-in map for c, context table for c, built-in map for a, context table
	 * for a. The first hit wins.
	 */
	public final boolean tryLookup(Context context, int code, int[] outValue)
	{
		boolean found = false;
		// The assignment inside the condition returns true at once on a hit, so the alias is only
		// fetched after the code has missed in both tables.
		if ((found = tryLookupInTables(context, code, outValue)))
			return found;
		// Fall back to the alias of the code when the code itself has no entry.
		int alias = CodeAliases.getInstance().getAlias(code);
		// Only a positive alias starts the second search. A result of 0 or below counts as no
		// alias, and the method goes straight to the miss result.
		if (alias > 0)
		{
			// Runs the same two-table search as for the code, so a built-in entry for the alias
			// still wins over a context entry for it.
			if ((found = tryLookupInTables(context, alias, outValue)))
				return found;
		}
		// Leaves outValue[0] at 0 on the miss path, whether or not the alias search ran.
		outValue[0] = 0;
		return false;
	}
	/**
	 * Searches one code in two places and returns true as soon as either has it. The built-in map
	 * wins over the context table for the same code, so 188744529 yields 1 even if the context
	 * table maps it to another value.
	 */
	private boolean tryLookupInTables(Context context, int code, int[] outValue)
	{
		// Boxed copy of outValue[0], needed because tryGetValue fills an Integer array rather than
		// an int array.
		Integer[] tmp = new Integer[] { outValue[0] };

		// The int code is boxed to Integer for this call. On a hit, the stored value is placed in
		// tmp[0].
		boolean found = table.tryGetValue(code, tmp);
		{
			// On a hit, the boxed value is unboxed into outValue[0]. Built-in values are never
			// null, because every add call above stores a number from 1 to 10.
			if (found)
			{
				outValue[0] = tmp[0];
				return true;
			}
		}
		// A null context skips this step, so only the built-in map is searched. Otherwise the
		// context's own category table can answer codes the built-in map lacks, without adding
		// anything to the shared map.
		if (context != null && context.getCategoryTable().tryGetValue(code, tmp))
		{
			// Nothing in this class limits this value to the 1 to 10 range of the built-in map.
			outValue[0] = tmp[0];
			return true;
		}
		// Overwrites any earlier value in the slot, so a miss always reports 0 rather than
		// whatever the caller put in outValue[0] beforehand.
		outValue[0] = 0;
		return false;
	}
}
