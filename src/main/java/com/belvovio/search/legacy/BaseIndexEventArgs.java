package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.L;
import com.belvovio.search.internal.c.a.ms.d.u;

/** 
 <p>Provides information about the change of an index status (deprecated class).</p>
 
 The class is deprecated.
*/
@Deprecated
public class BaseIndexEventArgs extends EventArgs
{
    /** 
     <p>Gets the moment of time when the index status was changed.</p> 
    */
    private u time = new u();
    
	public final u getTime()
    {
        return time.pz();
    }

    private void setTime(u value)
    {
        time = value.pz();
    }
    
    /** 
     <p>Gets the ID of the index.</p> 
    */
    private L indexId = new L();
    
	public final L getIndexId()
    {
        return indexId.pH();
    }

    private void setIndexId(L value)
    {
        indexId = value.pH();
    }
    
    /** 
     <p>Gets the location of the index.</p> 
    */
    private String indexFolder;
    
	public final String getIndexFolder()
    {
        return indexFolder;
    }

    private void setIndexFolder(String value)
    {
        indexFolder = value;
    }
    
    /** 
     <p>Gets a message describing an error, if any.</p> 
    */
    private String message;
    
	public final String getMessage()
    {
        return message;
    }

    private void setMessage(String value)
    {
        message = value;
    }
    
    /** 
     <p>Gets the index status.</p> 
    */
    private int status;
    
	public final int getStatus()
    {
        return status;
    }

    final void setStatus(int value)
    {
        status = value;
    }
    
    private com.belvovio.search.internal.c.a.ms.d.a.a.n<String> items;
    
	final void setItems(com.belvovio.search.internal.c.a.ms.d.a.a.n<String> value)
    {
        items = value;
    }

    /**
     * indexId must not be null, because calling pH on it would throw a NullPointerException. The
     * item list starts empty, so it is never null after construction.
     */
    BaseIndexEventArgs(L indexId, String indexFolder, int status, String message)
    {
        this.setTime(u.pt().pz());
        this.setIndexId(indexId.pH());
        this.setStatus(status);
        this.setIndexFolder(indexFolder);
        this.setMessage(message);
        this.setItems(new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>());
    }
}
