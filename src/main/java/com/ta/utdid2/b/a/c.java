/*
 * Keeps one set of preferences in two places, the app's private SharedPreferences and a store
 * under a named directory on external storage, and keeps the two copies in step. The constructor
 * opens both, compares their saved timestamps, copies one side over the other and then stamps t2
 * when needed. putString and remove write into both editors at once, and the writes only persist
 * when commit runs; commit stamps t, commits both editors and reopens the stores. Reads prefer the
 * local copy and fall back to the external one. Timestamps use key t by default, or t2 when
 * useSecondTimestamp is set.
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.f;

import java.io.File;
import java.util.Map;

public class c
{
    /**
     * The private app preferences are reopened from the context after every copy or commit so that
     * reads see the written data.
     */
    private android.content.SharedPreferences localPrefs = null;
    private b externalPrefs = null;
    /**
     * Editors are created lazily by prepareEditors and kept across commits, so pending puts
     * collect in them until commit.
     */
    private android.content.SharedPreferences.Editor localEditor = null;
    private b.a externalEditor = null;
    private String prefName = "";
    private String dirName = "";
    private boolean primary = false;
    /**
     * These flags are set only in the constructor, from the storage state at that time.
     * prepareEditors relies on externalWritable, so storage mounted later gets no external editor
     * there, though commit can still open the store.
     */
    private boolean externalReadable = false;
    private boolean externalWritable = false;
    private android.content.Context context = null;
    /**
     * The store is cached by openExternalStore, and commit uses it to reopen externalPrefs by
     * prefName.
     */
    private d externalStore = null;
    /**
     * When false, key t, written on every commit, decides the copy direction at start-up. When
     * true, key t2 decides instead and t is never written.
     */
    private boolean useSecondTimestamp = false;

    public c(android.content.Context context, String dirname, String prefName, boolean useLocalAsPrimary, boolean useSecondTimestamp)
    {
        this.primary = useLocalAsPrimary;
        this.useSecondTimestamp = useSecondTimestamp;
        this.prefName = prefName;
        this.dirName = dirname;
        this.context = context;
        
        // localTs stays 0 when context is null or no t has been saved, and the later checks read
        // that as an unstamped store.
        long localTs = 0;
        
        if (context != null)
        {
        	this.localPrefs = context.getSharedPreferences(prefName, android.content.Context.MODE_PRIVATE);
        	localTs = localPrefs.getLong("t", 0);
        }
        
        // 读取外部的Store的文件时间戳
        long externalTs = 0;
        
        // 查询外部存储的状态
        String extState = null;
        
        // Any exception while querying storage leaves extState null, which the next check treats
        // as neither readable nor writable.
        try
        {
        	extState = Environment.getExternalStorageState();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        
        if(!f.isEmpty(extState))
        {
	        // We can read and write the media
	        if (extState.equals(Environment.MEDIA_MOUNTED))
	        {
	            externalWritable = true;
	            externalReadable = true;
	        }
	        else if (extState.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
	        {
	            // Only readable;
	            externalReadable = true;
	            externalWritable = false;
	        }
	        else
	        {
	            // Not readable or writeable.
	            externalWritable = false;
	            externalReadable = false;
	        }
        }
        else
        {
        	externalWritable = false;
            externalReadable = false;
        }
        
                
        // Being readable is enough to open the external store. A null context or an empty dirName
        // keeps external storage out entirely and leaves externalTs at 0.
        if(externalReadable || externalWritable)
        {
        	// 只需要 可读或者可写
        	if(context != null && !f.isEmpty(dirName))
        	{
        		this.externalStore = this.openExternalStore(dirname);
        		if(this.externalStore != null)
        		{
        			// 外部存储的私有目录的可读写
        			try
        			{
        				// An exception anywhere in this block is caught and ignored, leaving the
        				// stores and externalTs as far as they got.
        				this.externalPrefs = this.externalStore.a(prefName, Context.MODE_PRIVATE);
                		
        				externalTs = this.externalPrefs.getLong("t", 0);
                		
                		// Example with t: local 500 and external 300 copies local to external,
                		// while local 300 and external 500 copies the other way. Equal values
                		// still copy local to external. Each store is reopened after being copied
                		// into.
                		if(!this.useSecondTimestamp)
                		{
    	            		if (localTs > externalTs) 
    	                {
    	            			// 复制本地到外部
    	            			this.copyPrefsToExternal(this.localPrefs, this.externalPrefs);
    	            			
    	            			this.externalPrefs = this.externalStore.a(prefName, android.content.Context.MODE_PRIVATE);
    	                    }
                            else if (localTs < externalTs) 
                            {
                                // 复制外部到本地
                            	this.copyExternalToPrefs(this.externalPrefs, this.localPrefs);
                                
                                this.localPrefs = context.getSharedPreferences(prefName, android.content.Context.MODE_PRIVATE) ;
                            }
                            else if (localTs == externalTs) 
                            {
                                this.copyPrefsToExternal(this.localPrefs, this.externalPrefs);
                                
                                this.externalPrefs = this.externalStore.a(prefName, android.content.Context.MODE_PRIVATE);
                            }
                		}
                		else
                		{
                			// 取得二级的时间戳，之后按二级时间戳比较
    	            		localTs = this.localPrefs.getLong("t2", 0);
                            // From here on, localTs and externalTs hold t2 values, and the
                            // early-return check below compares those rather than t. localPrefs is
                            // non-null here because context was checked above.
                            externalTs = this.externalPrefs.getLong("t2", 0);
	            			
	            			if (localTs < externalTs && localTs > 0)
	                        {
	                            // 复制本地到外部
	                            this.copyPrefsToExternal(this.localPrefs, this.externalPrefs);

	                            this.externalPrefs = this.externalStore.a(prefName, android.content.Context.MODE_PRIVATE);
	                        }
	                        else if (localTs > externalTs && externalTs > 0)
	                        {
	                            // 复制外部到本地
	                            this.copyExternalToPrefs(this.externalPrefs, this.localPrefs);

	                            this.localPrefs = context.getSharedPreferences(prefName, android.content.Context.MODE_PRIVATE);
	                        }
	                        else if (localTs == 0 && externalTs > 0)
	                        {
	                            // A store whose t2 is still 0 has never been stamped, so the
	                            // stamped side wins. For example, local 0 and external 800 fills
	                            // local from external, and the reverse case below fills external
	                            // from local.
	                            this.copyExternalToPrefs(this.externalPrefs, this.localPrefs);

	                            this.localPrefs = context.getSharedPreferences(prefName, android.content.Context.MODE_PRIVATE);
	                        }
	                        else if (externalTs == 0 && localTs > 0)
	                        {
	                            this.copyPrefsToExternal(this.localPrefs, this.externalPrefs);

	                            this.externalPrefs = this.externalStore.a(prefName, android.content.Context.MODE_PRIVATE);
	                        }
	                        else if (localTs == externalTs)
	                        {
	                            // Equal t2 values copy local to external.
	                            this.copyPrefsToExternal(this.localPrefs, this.externalPrefs);
	                            
	                            this.externalPrefs = this.externalStore.a(prefName, android.content.Context.MODE_PRIVATE);
	                        }                			
                		}
        			}
        			catch(Exception e)
        			{
        				
        			}
        		}
        	}
        }
        
        // The timestamps are not re-read after copying, so a copy above still falls through to
        // stamping. Example with t: local 500 and external 300 copies, then 500 differs from 300
        // and t2 is stamped below; local 500 and external 500 returns here. Two zero values never
        // return here.
        if (localTs == externalTs && (localTs != 0 ||  externalTs != 0)) 
        {
            // 无需处理
            return;
        }
        
        long nowTs = System.currentTimeMillis();

        // 两端的时间戳都为0的时候需要刷下
        if (!this.useSecondTimestamp || (this.useSecondTimestamp && localTs == 0 && externalTs == 0))
        {
        	if (this.localPrefs != null)
            {
                android.content.SharedPreferences.Editor putLocalTemp = this.localPrefs.edit();
                putLocalTemp.putLong("t2", nowTs);
                // This is committed at once and is separate from the shared localEditor that
                // putString uses.
                putLocalTemp.commit();
            }

            // 写下外部的二级时间戳
            try
            {
            	// externalPrefs is null when external storage was unavailable, so only the local
            	// side gets t2 then.
            	if (this.externalPrefs != null)
                {
    	            b.a putExternalTemp = this.externalPrefs.a();
    	            putExternalTemp.a("t2", nowTs);
    	            putExternalTemp.commit();
                }
            }
            catch(Exception e)
            {	
            	
            }
        }
    }
    
    /**
     * Returns null only when externalDir finds no storage root; otherwise the new store is also
     * cached in externalStore.
     */
    private d openExternalStore(String dirname)
    {
    	File root = this.externalDir(dirname);
    	
    	if(root != null)
    	{
    		this.externalStore = new d(root.getAbsolutePath());
    		return this.externalStore;
    	}
    	
    	return null;
    }
    
    private File externalDir(String dirname)
    {
    	// 外部存储的根目录
    	File extDir = Environment.getExternalStorageDirectory();
    	
    	if (extDir != null)
        {
    		// 拼串所在外部存储的dir的目录
    		String storeDir = String.format("%s%s%s", extDir.getAbsolutePath(), File.separator, dirname);
    		
    		// The path is the storage root, a separator and dirname; for example, root R and
    		// dirname D give R/D.
    		File dir = new File(storeDir);
    		
            if (!dir.exists())
            {
                // The directory is returned whether or not mkdirs succeeded.
                dir.mkdirs();
            }
            
            return dir;
        }
    	return null;
    }
    
    /**
     * Copies every local entry of type String, Integer, Long, Float or Boolean through one
     * external editor and commits once. Values of other types, such as string sets, are not
     * copied. Null arguments or a null editor make it do nothing.
     */
    private void copyPrefsToExternal(SharedPreferences from, b to) 
    {
        if (from != null && to != null) 
        {
        	b.a externalEditor = to.a();
            
            if (externalEditor != null)
            {
            	externalEditor.b();
            	
            	Map<String, ?> prefAll = from.getAll();
                
                for(Map.Entry<String, ?> entry : prefAll.entrySet())
                {
                	String key = entry.getKey();
                	
                	Object obj = entry.getValue();
                	
                	if(obj instanceof String)
                	{
                		externalEditor.a(key, (String)obj);
                	}
                	else if(obj instanceof Integer)
                	{
                		externalEditor.a(key, ((Integer)obj).intValue());
                	}
                	else if(obj instanceof Long)
                	{
                		externalEditor.a(key, ((Long)obj).longValue());
                	}
                	else if(obj instanceof Float)
                	{
                		externalEditor.a(key, ((Float)obj).floatValue());
                	}
                	else if(obj instanceof Boolean)
                	{
                		externalEditor.a(key, ((Boolean)obj).booleanValue());
                	}
                }
                
                externalEditor.commit();
            }
        }
    }
    
    /**
     * Mirrors copyPrefsToExternal in the other direction. Clearing first removes local keys that
     * are absent from the external store, so local ends up matching the external entries of the
     * five supported types.
     */
    private void copyExternalToPrefs(b from, SharedPreferences to) 
    {
        if (from != null && to != null) 
        {
        	android.content.SharedPreferences.Editor localEditor = to.edit();
            
            if (localEditor != null)
            {
            	localEditor.clear();
            	
            	Map<String, ?> prefAll = from.getAll();
            	
            	for(Map.Entry<String, ?> entry : prefAll.entrySet())
                {
                	String key = entry.getKey();
                	
                	Object obj = entry.getValue();
                	
                	if(obj instanceof String)
                	{
                		localEditor.putString(key, (String)obj);
                	}
                	else if(obj instanceof Integer)
                	{
                		localEditor.putInt(key, ((Integer)obj).intValue());
                	}
                	else if(obj instanceof Long)
                	{
                		localEditor.putLong(key, ((Long)obj).longValue());
                	}
                	else if(obj instanceof Float)
                	{
                		localEditor.putFloat(key, ((Float)obj).floatValue());
                	}
                	else if(obj instanceof Boolean)
                	{
                		localEditor.putBoolean(key, ((Boolean)obj).booleanValue());
                	}
                }
            	
            	localEditor.commit();
            }
        }
    }
    
    /**
     * Each editor is created once and then reused. The external editor needs externalWritable and
     * an open externalPrefs; without them, writes go to local only. The method ends by committing
     * when externalPrefs.isSynced() returns false, which also flushes any pending puts.
     */
    private void prepareEditors()
    {
    	if (this.localEditor == null)
    	{
    		if(this.localPrefs != null)
    		{
    			this.localEditor = this.localPrefs.edit();
    		}
    	}
    	
    	if (this.externalWritable && this.externalEditor == null)
        {
    		if (this.externalPrefs != null)
            {
    			this.externalEditor = this.externalPrefs.a();
            }
        }
        
        this.commitIfUnsynced();
    }
    
    /**
     * Returns false when there is no external store; otherwise it returns the isSynced value read
     * before any commit, so a true return means no commit was made.
     */
    private boolean commitIfUnsynced()
    {
    	if(this.externalPrefs != null)
    	{
    		boolean result = this.externalPrefs.isSynced();
    		if(!result)
    		{
    			this.commit();
    		}
    		return result;
    	}
    	return false;
    }
    
    /**
     * Returns false if either editor's commit fails, and local is always attempted first. The
     * editors stay set afterwards, so later puts reuse them.
     */
    public boolean commit()
    {
    	long nowTs = System.currentTimeMillis();
    	
    	boolean result = true;
    	
    	if(this.localEditor != null)
    	{
    		// Only t mode stamps the write time here, so the next start-up can compare t across
    		// both stores. In t2 mode the stamps come from the constructor only.
    		if(!this.useSecondTimestamp)
    		{
    			// 非二级时间戳
    			if(this.localPrefs != null)
    			{
    				this.localEditor.putLong("t", nowTs);
    			}
    		}
    		
    		if (!this.localEditor.commit())
            {
                result = false;
            }
    	}
    	
    	if(this.localPrefs != null)
    	{
    		if(this.context != null)
    		{
    			// Reopening keeps localPrefs pointing at the live data after the commit.
    			this.localPrefs = this.context.getSharedPreferences(this.prefName, android.content.Context.MODE_PRIVATE);
    		}
    	}
    	
    	String extState = null;
        
        try
        {
        	extState = Environment.getExternalStorageState();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    	
    	if(!f.isEmpty(extState))
        {
        	if (extState.equals(Environment.MEDIA_MOUNTED))
            {
    			// External storage that was mounted after construction is opened here on the first
    			// commit. In t mode, or with t2 still 0, local is copied out, carrying the values
    			// just committed above; otherwise an existing external t2 wins and is copied into
    			// local.
    			if(this.externalPrefs == null)
    			{
    				d store = this.openExternalStore(this.dirName);
    				if(store != null)
    				{
    					this.externalPrefs = store.a(this.prefName, android.content.Context.MODE_PRIVATE);	
    	    			if(!this.useSecondTimestamp || this.externalPrefs.getLong("t2", 0) == 0)
    	            	{
    	    				this.copyPrefsToExternal(this.localPrefs, this.externalPrefs);    					
    	            	}
    	            	else
    	            	{
    	            		this.copyExternalToPrefs(this.externalPrefs, this.localPrefs);
    	            	}
    	    			
    	    			// The new editor is not committed in this call; it collects later puts.
    	    			this.externalEditor = this.externalPrefs.a();
    				}
    			}
    			else
    			{
    				if (this.externalEditor != null)
                	{
                		boolean extResult = this.externalEditor.commit();                		
                		
                		if(!extResult)
                		{
                			result = false;
                		}
                	}
    			}                
            }
        	
        	// Reopening by prefName after each commit lets later reads see the stored data. On
        	// read-only media, only an already open store is reopened.
        	if(extState.equals(Environment.MEDIA_MOUNTED))
        	{
        		try
        		{
        			if(this.externalStore != null)
        			{
        				this.externalPrefs = this.externalStore.a(this.prefName, android.content.Context.MODE_PRIVATE);
        			}
        		}
        		catch(Exception e)
        		{
        			
        		}
        	}
        	else if(extState.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
        	{
        		if(this.externalPrefs != null)
        		{
        			try 
    	            {
        				if(this.externalStore != null)
        				{
        					this.externalPrefs = this.externalStore.a(this.prefName, android.content.Context.MODE_PRIVATE);
        				}
    	            }
    	            catch (Exception e) 
    	            {
    	            }
        		}
        	}
        }
    	
    	return result;
    }
    
    /**
     * Syncs first when the external store reports it is not synced. It then returns the local
     * value unless that is empty, in which case the external value is tried. For example, local ""
     * and external "abc" returns "abc"; an empty result means neither side holds a non-empty
     * value.
     */
    public String getString(String path)
    {
    	this.commitIfUnsynced();
    	
    	String strResult = "";
    	
    	if(this.localPrefs != null)
    	{
    		strResult = this.localPrefs.getString(path, "");
    		
    		if(!f.isEmpty(strResult))
    		{
    			return strResult;
    		}
    	}
    	
    	if(this.externalPrefs != null)
    	{
    		strResult = this.externalPrefs.getString(path, "");
    	}
    	
    	return strResult;
    }
    
    /**
     * Empty paths and the key t are ignored, since t holds the write time that drives syncing.
     * Values go into both editors without being committed, so a caller must call commit to persist
     * them.
     */
    public void putString(String path, String value)
    {
    	if(f.isEmpty(path))
    	{
    		return;
    	}
    	
    	if(path.equals("t"))
    	{
    		// 特殊共用key
    		return;
    	}
    	
    	
    	// 准备编辑器
    	this.prepareEditors();
    	
    	if(this.localEditor != null)
    	{
    		this.localEditor.putString(path, value);
    	}
    	
    	if(this.externalEditor != null)
    	{
    		this.externalEditor.a(path, value);
    	}
    }
    
    /**
     * Follows putString: t cannot be removed, and the removal is written to both editors but only
     * takes effect at commit.
     */
    public void remove(String path)
    {
    	if(f.isEmpty(path))
    	{
    		return;
    	}
    	
    	if(path.equals("t"))
    	{
    		// 特殊共用key
    		return;
    	}
    	
    	this.prepareEditors();
    	
    	if(this.localEditor != null)
    	{
    		this.localEditor.remove(path);
    	}
    	
    	if(this.externalEditor != null)
    	{
    		this.externalEditor.a(path);
    	}
    }
}
