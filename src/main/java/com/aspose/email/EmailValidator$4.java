/*
 * Fits EmailValidator.validate to the ValidationInvoker contract by passing all three arguments
 * unchanged to the validator held in its field.
 */
package com.aspose.email;

class EmailValidator$4 extends EmailValidator.ValidationInvoker {
        EmailValidator validator;
       @Override
       public void runValidation (String email, int depth, ValidationResult[] refParam0)  {
          validator.validate(email, depth, refParam0);
       }
    
}
