package com.belvovio.search.events;

/**
*  Search phase
*
* @deprecated This class is included in legacy assembly only and not recommended for developing new applications. Consider using API from <b>com.belvovio.search.options</b> namespace instead.
*/
public enum SearchPhase {
	/**
	 *  Alias substitution
	 *
	 * @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	 */
	AliasSubstitution,

	/**
	 *  Keyboard layout correction
	 *
	 * @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	 */
	KeyboardLayoutCorrection,

	/**
	 *  Spelling correction
	 *
	 * @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	 */
	SpellingCorrection,

	/**
	 *  Homophone search
	 *
	 * @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	 */
	HomophoneSearch,

	/**
	 *  Synonym search
	 *
	 * @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	 */
	SynonymSearch,

	/**
	 *  Word forms search
	 *
	 * @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	 */
	WordFormsSearch,

	/**
	 *  Fuzzy search
	 *
	 * @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	 */
	FuzzySearch,

	/**
	 *  Wildcard matching
	 *
	 * @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	 */
	WildcardMatching,

	/**
	 *  Regular expression matching
	 *
	 * @deprecated This enum member is included in legacy assembly only and not recommended for developing new applications.
	 */
	RegexMatching
}
