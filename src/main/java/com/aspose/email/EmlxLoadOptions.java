package com.aspose.email;

/**
* Represents an options for EMLX files loading.
* 
**/
public class EmlxLoadOptions extends LoadOptions
{
    /**
     Creates new instance of EmlxLoadOptions     
    */
    public EmlxLoadOptions()
    {
         this.format = MessageFormat.getEmlx();
    }
}
