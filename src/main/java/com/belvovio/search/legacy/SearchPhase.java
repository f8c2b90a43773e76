package com.belvovio.search.legacy;

/**
*  Search phase
*
* @deprecated This class is included in legacy assembly only and not recommended for developing new applications. Consider using API from <b>com.belvovio.search.options</b> namespace instead.
*/
@Deprecated
public final class SearchPhase extends com.belvovio.search.internal.c.a.ms.d.C
{
	/**
	*  Alias substitution
	*
	* @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	*/
	public static final int AliasSubstitution = 0;
	/**
	*  Keyboard layout correction
	*
	* @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	*/
	public static final int KeyboardLayoutCorrection = 1;
	/**
	*  Spelling correction
	*
	* @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	*/
	public static final int SpellingCorrection = 2;
	/**
	*  Homophone search
	*
	* @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	*/
	public static final int HomophoneSearch = 3;
	/**
	*  Synonym search
	*
	* @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	*/
	public static final int SynonymSearch = 4;
	/**
	*  Word forms search
	*
	* @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	*/
	public static final int WordFormsSearch = 5;
	/**
	*  Fuzzy search
	*
	* @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	*/
	public static final int FuzzySearch = 6;
	/**
	*  Wildcard matching
	*
	* @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	*/
	public static final int WildcardMatching = 7;
	/**
	*  Regular expression matching
	*
	* @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	*/
	public static final int RegexMatching = 8;
	
	/**
	 * The names and values registered below must stay in step with the int constants above.
	 * Nothing ties the two lists together, so a new or renumbered constant has to be changed in
	 * both places.
	 */
	static
	{
		com.belvovio.search.internal.c.a.ms.d.C.register(new com.belvovio.search.internal.c.a.ms.d.C.e(SearchPhase.class, Integer.class) {{
		    addConstant("AliasSubstitution", 0L);
		    addConstant("KeyboardLayoutCorrection", 1L);
		    addConstant("SpellingCorrection", 2L);
		    addConstant("HomophoneSearch", 3L);
		    addConstant("SynonymSearch", 4L);
		    addConstant("WordFormsSearch", 5L);
		    addConstant("FuzzySearch", 6L);
		    addConstant("WildcardMatching", 7L);
		    addConstant("RegexMatching", 8L);
		}});
	}
	
	/**
	 * The class only holds constants. The private constructor keeps it from being instantiated.
	 */
	private SearchPhase()
	{
	}
}
