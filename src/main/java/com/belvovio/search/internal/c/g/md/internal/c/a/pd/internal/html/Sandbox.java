package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Flags;

/**
 * The sandboxing flags enumeration.
 */
@Flags
public final class Sandbox extends EnumBase
{
	/**
	 * The sandbox is disabled.
	 */
	public static final int None = 0x00;

	/**
	 * Navigation
	 */
	public static final int Navigation = 0x01;

	/**
	 * This keyword makes the element unable to act as an auxillary browsing context.
	 */
	public static final int AuxiliaryNavigation = 0x02;

	/**
	 * This keyword makes the element unable to target navigation at the top level.
	 */
	public static final int TopLevelNavigation = 0x04;

	/**
	 * Enables or disables plugins.
	 */
	public static final int Plugins = 0x08;

	/**
	 * Enables or disables an origin
	 */
	public static final int Origin = 0x10;

	/**
	 * This flag sets restricts the element from submitting forms
	 */
	public static final int Forms = 0x20;

	/**
	 * Enables or disables the possibility to pointer-lock the source.
	 */
	public static final int PointerLock = 0x40;

	/**
	 * Disables or enables scripts.
	 */
	public static final int Scripts = 0x80;

	/**
	 * Disables or enables automatic features of the source.
	 */
	public static final int AutomaticFeatures = 0x100;

	/**
	 * Disables or enables display fullscreen features.
	 */
	public static final int Fullscreen = 0x200;

	/**
	 * Enables or disables document domain changes.
	 */
	public static final int DocumentDomain = 0x400;

	/**
	 * Allows loading images.
	 */
	public static final int Images = 0x800;

	/**
	 * Private, so the type is never instantiated and only its int constants are used.
	 */
	private Sandbox()
	{
		/* Nothing to do */
	}

	/**
	 * Each flag is a distinct power of two, so flags combine with bitwise OR; for example Scripts
	 * | Forms gives 0xA0. None is 0, meaning no flag is set. This block maps each value to its
	 * name, so a new flag needs both a constant and an addConstant line here.
	 */
	static
	{
		EnumBase.register(new EnumBase.Values(Sandbox.class, Integer.class)
		{
			{
				addConstant("None", None);
				addConstant("Navigation", Navigation);
				addConstant("AuxiliaryNavigation", AuxiliaryNavigation);
				addConstant("TopLevelNavigation", TopLevelNavigation);
				addConstant("Plugins", Plugins);
				addConstant("Origin", Origin);
				addConstant("Forms", Forms);
				addConstant("PointerLock", PointerLock);
				addConstant("Scripts", Scripts);
				addConstant("AutomaticFeatures", AutomaticFeatures);
				addConstant("Fullscreen", Fullscreen);
				addConstant("DocumentDomain", DocumentDomain);
				addConstant("Images", Images);
			}
		});
	}

}
