/*
 * Imports an RTF field, handling a few token types itself and passing every other case to the base
 * field handler. Field-start and field-end events are chosen by the current token's type, and
 * field switches are chosen by control-word name. On a type-41 end the field end is read from the
 * list context and kept in fieldEnd. A later type-40 end hands that value back, so the type-41
 * group must close first or null is applied. createChild returns this same instance for groups of
 * type 41 and 42, so fieldEnd and separatorSeen carry across them.
 */
package com.belvovio.search.internal.formatting;

class FieldStateHandler extends BaseFieldHandler {
	private FieldEnd fieldEnd;
	private boolean separatorSeen;
	private static final com.belvovio.search.internal.border.internal.ControlWordTable fieldSwitches;
	
	final boolean isSeparatorSeen() {
		return this.separatorSeen;
	}
	
	@Override
	final void handleFieldStart(final ControlToken token) throws Exception {
		// Switches on the current token's type, not on the token passed in; that token is only
		// forwarded to the base handler.
		switch (this.getCurrentToken().getType()) {
			case 40: {
				this.getListContext().reset();
				break;
			}
			case 41: {
				this.separatorSeen = true;
				break;
			}
			case 42: {
				this.getListContext().setSeparator((FieldSeparatorInfo)null);
				break;
			}
			default: {
				super.handleFieldStart(token);
				break;
			}
		}
	}
	
	@Override
	final void handleFieldEnd() throws Exception {
		switch (this.getCurrentToken().getType()) {
			case 40: {
				this.getListContext().applyFieldEnd(this.fieldEnd);
				break;
			}
			case 41: {
				this.captureFieldEnd();
				break;
			}
			default: {
				super.handleFieldEnd();
				break;
			}
		}
	}
	
	@Override
	final void handleFieldSwitch(final ControlToken token) throws Exception {
		// Looks up the switch name in the table: index 0 marks the list context's form field dirty
		// and index 1 locks it, both only when a form field exists. Indexes 2 and 3 are reported
		// as unsupported, and any other result goes to the base handler.
		switch (FieldStateHandler.fieldSwitches.indexOf(token.getName())) {
			case 0: {
				if (this.getListContext().getFormField() != null) {
					this.getListContext().getFormField().isDirty(true);
					break;
				}
				break;
			}
			case 1: {
				if (this.getListContext().getFormField() != null) {
					this.getListContext().getFormField().isLocked(true);
					break;
				}
				break;
			}
			case 2:
			case 3: {
				this.importContext.reportUnsupportedElement(token.getName());
				break;
			}
			default: {
				super.handleFieldSwitch(token);
				break;
			}
		}
	}
	
	@Override
	final RtfDestination createChild(final RtfGroupEvent groupEvent) throws Exception {
		switch (groupEvent.getType()) {
			// Groups of types 32 to 39 each get a new FieldTextHandler.
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39: {
				return new FieldTextHandler(this.importContext);
			}
			case 41:
			case 42: {
				return this;
			}
			default: {
				return super.createChild(groupEvent);
			}
		}
	}
	
	private void captureFieldEnd() {
		this.fieldEnd = this.getListContext().readFieldEnd();
		this.getListContext().setFieldEnd(this.fieldEnd);
	}
	
	FieldStateHandler(final RtfImportContext rtfImportContext) {
		super(rtfImportContext);
		this.fieldEnd = null;
		this.separatorSeen = false;
	}
	
	static {
		fieldSwitches = new com.belvovio.search.internal.border.internal.ControlWordTable(new String[] { "\\flddirty", "\\fldlock", "\\fldedit", "\\fldpriv" });
	}
}
