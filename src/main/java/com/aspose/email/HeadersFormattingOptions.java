/*
 * Base class for save options that format message headers through a template text and a map from
 * template names to format strings. The constructor sets the default formats and the length limit,
 * then fills formatMap by reflection over the public static fields of MhtTemplateName and its
 * Contact and Task classes, and finally reads the whole template from a resource. getFormatMap and
 * getKnownNames return the fields themselves, so changes made through them are seen by every later
 * reader of this object.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.t.ResourceLoader;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.TextStreamReader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class HeadersFormattingOptions extends SaveOptions {
	private String defaultFormat;
	private String defaultValueFormat;
	private String beforeHeadersFormat;
	private String afterHeadersFormat;
	/**
	 * Name of the resource the constructor opens for the template; it is the same for every
	 * subclass.
	 */
	static final String templateResourceName = StringDecoder.a(new byte[] {});
	final b formatMap;
	private String template;
	/**
	 * Fixed at 256 by the constructor and read only through getMaxLength.
	 */
	private int maxLength;
	/**
	 * Package-private and starts empty.
	 */
	i<String> knownNames;

	public HeadersFormattingOptions() {
		// These defaults must be assigned before populateFormatMap runs, since it reads
		// getDefaultFormat and getDefaultValueFormat; calling it earlier would make it see null
		// values.
		this.defaultFormat = StringDecoder.a(new byte[] {});
		this.defaultValueFormat = StringDecoder.a(new byte[] {});
		this.beforeHeadersFormat = "";
		this.afterHeadersFormat = "";
		this.maxLength = 256;
		this.knownNames = new i<String>();
		// formatMap must exist before populateFormatMap adds to it.
		this.formatMap = new b();
		this.populateFormatMap();
		// Reads the template from the resource next to this class.
		TextStreamReader templateReader = new TextStreamReader(ResourceLoader.getInstance().openResource(
				com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.typeOf(this.getClass()),
				HeadersFormattingOptions.templateResourceName));
		// The finally block disposes the reader even if readToEnd throws; in that case template
		// stays unset and the exception leaves the constructor.
		try {
			this.template = templateReader.readToEnd();
		} finally {
			if (templateReader != null) {
				templateReader.dispose();
			}
		}
	}

	// Fills the format map from the public static fields of MhtTemplateName and its Contact and Task classes.
	private void populateFormatMap() {
		// getDeclaredFields also returns non-public members, so the loop keeps only fields that
		// are both static and public.
		Field[] declaredFields = MhtTemplateName.class.getDeclaredFields();
		List list = new ArrayList();
		for (Field field : declaredFields) {
			if (Modifier.isStatic(field.getModifiers())) {
				if (Modifier.isPublic(field.getModifiers())) {
					list.add(field);
				}
			}
		}
		// field.get(null) works because the fields are static; each value is cast to String, and
		// any failure, including a failed cast, is rethrown below as IllegalAccessError carrying
		// only the message.
		try {

			for (Field field : (List<Field>) list) {
				// Three field names get special handling in turn: the first maps the field's value
				// to the default format, the second is left out of the map, and the third is keyed
				// by the field's name instead of its value; every other field maps its value to
				// the T.a result of the default value format and that value.
				if (T.e(field.getName(), StringDecoder.a(new byte[] {}))) {
					this.formatMap.add((String) field.get(null), this.getDefaultFormat());
				} else if (T.e(field.getName(), StringDecoder.a(new byte[] {}))) {
					continue;
				} else if (T.e(field.getName(), StringDecoder.a(new byte[] {}))) {
					this.formatMap.add(field.getName(), StringDecoder.a(new byte[] {}));
				} else {
					this.formatMap.add((String) field.get(null), T.a(this.getDefaultValueFormat(),
							new Object[] { field.get(null) }));
				}
			}
		} catch (Exception e) {
			throw new IllegalAccessError(e.getMessage());
		}
		// Contact fields are added only when their value is not already a key, so entries from the
		// first pass win over later ones with the same value.
		Field[] contactFields = MhtTemplateName.Contact.class.getDeclaredFields();
		List publicContactFields = new ArrayList();
		for (Field field : contactFields) {
			if (Modifier.isStatic(field.getModifiers())) {
				if (Modifier.isPublic(field.getModifiers())) {
					publicContactFields.add(field);
				}
			}
		}
		try {
			for (Field field : (List<Field>) publicContactFields) {
				if (!this.formatMap.containsKey((String) field.get(null))) {
					this.formatMap.add((String) field.get(null), T.a(this.getDefaultValueFormat(),
							new Object[] { field.get(null) }));
				}
			}
		} catch (Exception e) {
			throw new IllegalAccessError(e.getMessage());
		}

		// Same rule for Task fields: values already present from the earlier passes keep their
		// existing format.
		Field[] taskFields = MhtTemplateName.Task.class.getDeclaredFields();
		List publicTaskFields = new ArrayList();
		for (Field field : taskFields) {
			if (Modifier.isStatic(field.getModifiers())) {
				if (Modifier.isPublic(field.getModifiers())) {
					publicTaskFields.add(field);
				}
			}
		}
		try {
			for (Field field : (List<Field>) publicTaskFields) {
				if (!this.formatMap.containsKey((String) field.get(null))) {
					this.formatMap.add((String) field.get(null), T.a(this.getDefaultValueFormat(),
							new Object[] { field.get(null) }));
				}
			}

		} catch (Exception e) {
			throw new IllegalAccessError(e.getMessage());
		}
	}

	public final int getMaxLength() {
		return this.maxLength;
	}

	public final String getTemplate() {
		return this.template;
	}

	public final String getDefaultFormat() {
		return this.defaultFormat;
	}

	public final String getDefaultValueFormat() {
		return this.defaultValueFormat;
	}

	public final String getBeforeHeadersFormat() {
		return this.beforeHeadersFormat;
	}

	public final String getAfterHeadersFormat() {
		return this.afterHeadersFormat;
	}

	/**
	 * Returns the live map, not a copy, so edits through it change this object's formatting.
	 */
	public final b getFormatMap() {
		return this.formatMap;
	}

	i<String> getKnownNames() {
		return this.knownNames;
	}
}
