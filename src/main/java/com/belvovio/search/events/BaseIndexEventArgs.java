package com.belvovio.search.events;

import com.belvovio.search.common.IndexStatus;
import com.belvovio.search.internal.compat.runtime.ms.System.Guid;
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
    private Guid indexId = Guid.Empty;
    
	public final Guid getIndexId()
    {
        return indexId.Clone();
    }

    private void setIndexId(Guid value)
    {
        indexId = value.Clone();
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
    private IndexStatus status;
    
	public final IndexStatus getStatus()
    {
        return status;
    }

    final void setStatus(IndexStatus value)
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
    public BaseIndexEventArgs(Guid indexId, String indexFolder, IndexStatus status, String message)
    {
        this.setTime(u.pt().pz());
        this.setIndexId(indexId);
        this.setStatus(status);
        this.setIndexFolder(indexFolder);
        this.setMessage(message);
        this.setItems(new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>());
    }
}
