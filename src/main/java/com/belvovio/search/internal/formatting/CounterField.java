/*
 * Recognises a counter field instruction and keeps its parsed name as the field value, which write
 * passes to the field writer.
 */
package com.belvovio.search.internal.formatting;

final class CounterField extends FieldBase {
    private CounterField(String value) {
        super(value);
    }

    /**
     * Accepts only an instruction named counter whose arguments pass isCounterArgument and number
     * exactly one or three. Argument 0 must parse as a name, and with three arguments, argument 2
     * must be numeric. Any mismatch returns null rather than throwing.
     */
    static CounterField tryParse(FieldInstruction instruction) {
        if (!(("counter".equals(instruction.getName()) && CounterField.isCounterArgument(instruction.getArguments()) && (instruction.getArguments().getCount() == 1 || instruction.getArguments().getCount() == 3)))) {
            return null;
        }
        String name = FieldBase.parseName(instruction.getArguments().getArgument(0));
        if (name == null) {
            return null;
        }
        if (instruction.getArguments().getCount() == 3) {
            if (!FieldBase.isNumericArgument(instruction.getArguments().getArgument(2))) {
                return null;
            }
        }
        return new CounterField(name);
    }

    @Override
    final void write(FieldWriter writer) {
        writer.writeCounterField(this.getValue());
    }
}
