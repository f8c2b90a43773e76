package com.aspose.email;

/**
* Represents an options for EML files loading.
* 
**/
public class EmlLoadOptions extends LoadOptions
{
    private boolean lenient;
                
    /**
     Creates new instance of EmlLoadOptions
     
    */
    public EmlLoadOptions()
    {
         this.format = MessageFormat.getEml();
    }
        
    /**
     Property for using lenient mode
     
     @return value indicating whether lenient mode.
    */
    public final boolean getLenient()
    {
        return lenient;
    }

    /**
     Property for using lenient mode
     
     @param value value indicating whether lenient mode.
    */
    public final void setLenient(boolean value)
    {
        lenient = value;
    }
            
}
