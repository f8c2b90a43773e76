package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class EmailValidator$5 extends b  {
    
    String email;
    int depth;
    ValidationResult[] refParam0;
    EmailValidator.ValidationInvoker invoker;      
    
    @Override
    public void a()   {
       invoker.runValidation(email, depth, refParam0);
      
        invoker.pushOutRefParams(new Object[] { refParam0 
            });
    }
}
