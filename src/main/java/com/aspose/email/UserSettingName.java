/*
 * Declares a fixed set of named setting values, numbered 0 to 99 with 97 left out, and sets them
 * all up once in a static initializer. An anonymous l.d object is built with this class and
 * Integer as its types. While it is being constructed, that object receives one addConstant call
 * per name, each pairing a zbla.a result with a long value in ascending order. The finished object
 * is then passed to l.a. No instance state is kept; everything happens during class
 * initialization.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class UserSettingName extends l
{
	/**
	 * The private, empty constructor stops every other class from creating instances, and nothing
	 * in this class calls it.
	 */
	private UserSettingName()
	{
	}

	// Registers the setting names with their numeric values.
	static
	{
		// The static block runs once, when the JVM initializes the class, so this object is built
		// and handed to l.a only one time, however often the class is used afterwards.
		l.a(new l.d(UserSettingName.class, Integer.class) {
			{
				// These calls sit in an instance initializer of the anonymous l.d subclass, so
				// they all run during that object's construction, before l.a receives it. Each int
				// literal is widened to long by its cast, so every value arrives as a long even
				// though Integer.class is the type given to l.d.
				addConstant(zbla.a(new byte[] {}), (long)0);
				addConstant(zbla.a(new byte[] {}), (long)1);
				addConstant(zbla.a(new byte[] {}), (long)2);
				addConstant(zbla.a(new byte[] {}), (long)3);
				addConstant(zbla.a(new byte[] {}), (long)4);
				addConstant(zbla.a(new byte[] {}), (long)5);
				addConstant(zbla.a(new byte[] {}), (long)6);
				addConstant(zbla.a(new byte[] {}), (long)7);
				addConstant(zbla.a(new byte[] {}), (long)8);
				addConstant(zbla.a(new byte[] {}), (long)9);
				addConstant(zbla.a(new byte[] {}), (long)10);
				addConstant(zbla.a(new byte[] {}), (long)11);
				addConstant(zbla.a(new byte[] {}), (long)12);
				addConstant(zbla.a(new byte[] {}), (long)13);
				addConstant(zbla.a(new byte[] {}), (long)14);
				addConstant(zbla.a(new byte[] {}), (long)15);
				addConstant(zbla.a(new byte[] {}), (long)16);
				addConstant(zbla.a(new byte[] {}), (long)17);
				addConstant(zbla.a(new byte[] {}), (long)18);
				addConstant(zbla.a(new byte[] {}), (long)19);
				addConstant(zbla.a(new byte[] {}), (long)20);
				addConstant(zbla.a(new byte[] {}), (long)21);
				addConstant(zbla.a(new byte[] {}), (long)22);
				addConstant(zbla.a(new byte[] {}), (long)23);
				// Up to 96, each value equals the number of addConstant calls before it; for
				// example, 24 comes after the 24 calls for 0 through 23.
				addConstant(zbla.a(new byte[] {}), (long)24);
				addConstant(zbla.a(new byte[] {}), (long)25);
				addConstant(zbla.a(new byte[] {}), (long)26);
				addConstant(zbla.a(new byte[] {}), (long)27);
				addConstant(zbla.a(new byte[] {}), (long)28);
				addConstant(zbla.a(new byte[] {}), (long)29);
				addConstant(zbla.a(new byte[] {}), (long)30);
				addConstant(zbla.a(new byte[] {}), (long)31);
				addConstant(zbla.a(new byte[] {}), (long)32);
				addConstant(zbla.a(new byte[] {}), (long)33);
				addConstant(zbla.a(new byte[] {}), (long)34);
				addConstant(zbla.a(new byte[] {}), (long)35);
				addConstant(zbla.a(new byte[] {}), (long)36);
				addConstant(zbla.a(new byte[] {}), (long)37);
				addConstant(zbla.a(new byte[] {}), (long)38);
				addConstant(zbla.a(new byte[] {}), (long)39);
				addConstant(zbla.a(new byte[] {}), (long)40);
				addConstant(zbla.a(new byte[] {}), (long)41);
				addConstant(zbla.a(new byte[] {}), (long)42);
				addConstant(zbla.a(new byte[] {}), (long)43);
				addConstant(zbla.a(new byte[] {}), (long)44);
				addConstant(zbla.a(new byte[] {}), (long)45);
				addConstant(zbla.a(new byte[] {}), (long)46);
				addConstant(zbla.a(new byte[] {}), (long)47);
				addConstant(zbla.a(new byte[] {}), (long)48);
				addConstant(zbla.a(new byte[] {}), (long)49);
				addConstant(zbla.a(new byte[] {}), (long)50);
				addConstant(zbla.a(new byte[] {}), (long)51);
				addConstant(zbla.a(new byte[] {}), (long)52);
				addConstant(zbla.a(new byte[] {}), (long)53);
				addConstant(zbla.a(new byte[] {}), (long)54);
				addConstant(zbla.a(new byte[] {}), (long)55);
				addConstant(zbla.a(new byte[] {}), (long)56);
				addConstant(zbla.a(new byte[] {}), (long)57);
				addConstant(zbla.a(new byte[] {}), (long)58);
				addConstant(zbla.a(new byte[] {}), (long)59);
				addConstant(zbla.a(new byte[] {}), (long)60);
				addConstant(zbla.a(new byte[] {}), (long)61);
				addConstant(zbla.a(new byte[] {}), (long)62);
				addConstant(zbla.a(new byte[] {}), (long)63);
				addConstant(zbla.a(new byte[] {}), (long)64);
				addConstant(zbla.a(new byte[] {}), (long)65);
				addConstant(zbla.a(new byte[] {}), (long)66);
				addConstant(zbla.a(new byte[] {}), (long)67);
				addConstant(zbla.a(new byte[] {}), (long)68);
				addConstant(zbla.a(new byte[] {}), (long)69);
				addConstant(zbla.a(new byte[] {}), (long)70);
				addConstant(zbla.a(new byte[] {}), (long)71);
				addConstant(zbla.a(new byte[] {}), (long)72);
				addConstant(zbla.a(new byte[] {}), (long)73);
				addConstant(zbla.a(new byte[] {}), (long)74);
				addConstant(zbla.a(new byte[] {}), (long)75);
				addConstant(zbla.a(new byte[] {}), (long)76);
				addConstant(zbla.a(new byte[] {}), (long)77);
				addConstant(zbla.a(new byte[] {}), (long)78);
				addConstant(zbla.a(new byte[] {}), (long)79);
				addConstant(zbla.a(new byte[] {}), (long)80);
				addConstant(zbla.a(new byte[] {}), (long)81);
				addConstant(zbla.a(new byte[] {}), (long)82);
				addConstant(zbla.a(new byte[] {}), (long)83);
				addConstant(zbla.a(new byte[] {}), (long)84);
				addConstant(zbla.a(new byte[] {}), (long)85);
				addConstant(zbla.a(new byte[] {}), (long)86);
				addConstant(zbla.a(new byte[] {}), (long)87);
				addConstant(zbla.a(new byte[] {}), (long)88);
				addConstant(zbla.a(new byte[] {}), (long)89);
				addConstant(zbla.a(new byte[] {}), (long)90);
				addConstant(zbla.a(new byte[] {}), (long)91);
				addConstant(zbla.a(new byte[] {}), (long)92);
				addConstant(zbla.a(new byte[] {}), (long)93);
				addConstant(zbla.a(new byte[] {}), (long)94);
				addConstant(zbla.a(new byte[] {}), (long)95);
				addConstant(zbla.a(new byte[] {}), (long)96);
				// The sequence jumps from 96 to 98, so no call here passes 97, and the 99 calls
				// cover the numbers 0 to 99 without that one.
				addConstant(zbla.a(new byte[] {}), (long)98);
				// 99 is the last and largest value. After this call the anonymous object is
				// complete and goes to l.a.
				addConstant(zbla.a(new byte[] {}), (long)99);
			}
		});
	}
}
