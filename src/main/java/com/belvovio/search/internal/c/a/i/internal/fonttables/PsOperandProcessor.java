/*
 * Drives one token at a time: operators go to the interpreter and integer or real operands to the
 * operand stack. If the interpreter is an OutputRecorder, the raw bytes of each token it did not
 * mark done are copied to its output.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.external.core.platform.internal.helpers.TypeUtils;

// Operand Processor is responsible for
// - forwarding operators to the interpreter and operands to the operand stack
// - copying the bytes of tokens the interpreter did not handle to its output
class PsOperandProcessor extends PsProcessor {

    @Override
    protected void processToken(PsToken token) {
        PsTokenReader scanner = (PsTokenReader) token;
        // safeCast yields null when the interpreter is not an OutputRecorder; in that case nothing
        // is copied and the done flag is not used.
        OutputRecorder interpreter = TypeUtils.safeCast(getInterpreter(), OutputRecorder.class);

        int tokenStart = scanner.getPosition();
        if (interpreter != null) {
            // The flag is cleared for every token, so only an operator handler running for this
            // token can suppress the copy.
            interpreter.setDone(false);
        }

        switch (scanner.tokenType()) {
            case 0:
                String opName = scanner.readOperatorName();
                if (opName == null) {
                    handleMissingOperator(opName);
                } else {
                    getInterpreter().executeOperator(opName);
                }
                break;
            case 1:
                operandStack.pushInt(scanner.readInt());

                break;
            case 2:
                operandStack.pushReal(scanner.readReal());
                break;
            default:
                break;
        }

        int tokenEnd = scanner.getPosition();

        if (interpreter != null && !interpreter.isDone()) {
            // The range is inclusive because the read methods leave position on the token's last
            // byte; for 28, 0x01, 0x2C it copies all three bytes.
            for (int i = tokenStart; i <= tokenEnd; i++) {
                interpreter.getOutput().writeByte(scanner.getBuffer().byteAt(i));
            }
        }
    }

    @Override
    protected PsToken createToken(PsScanner scanner) {
        return new PsTokenReader(scanner);
    }
}
