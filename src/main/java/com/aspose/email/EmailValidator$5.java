/*
 * A work item that runs a stored validation through its invoker and then hands the filled result
 * array to pushOutRefParams, so all four fields must be set before execute runs.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

class EmailValidator$5 extends WorkItem  {
    
    String email;
    int depth;
    ValidationResult[] refParam0;
    EmailValidator.ValidationInvoker invoker;      
    
    @Override
    public void execute()   {
       invoker.runValidation(email, depth, refParam0);
      
        invoker.pushOutRefParams(new Object[] { refParam0 
            });
    }
}
