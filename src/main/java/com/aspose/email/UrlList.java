package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;

import java.util.Iterator;

public class UrlList implements g {

	private final i<Url> urls = new i<Url>();

	/**
	 * 
	 * Set Profile property
	 */
	public final void setProfile(String value) {
		Url url = new Url();
		url.setCategory(UrlCategory.getProfile());
		url.setHref(value);
		url.setPreferred(true);

		this.addUrl(url);
	}

	/**
	 * 
	 * Get HomePage property
	 */
	public final String getHomePage() {
		for (Iterator iterator = this.iterator(); iterator.hasNext();) {
			Url url = (Url) iterator.next();
			if (UrlCategory.areSameCategory(url.getCategory(), UrlCategory.getHomePage())
					&&
					url.isPreferred()) {
				return url.getHref();
			}
		}

		return null;
	}

	/**
	 * 
	 * Set HomePage property
	 */
	public final void setHomePage(String value) {
		Url url = new Url();
		url.setCategory(UrlCategory.getHomePage());
		url.setHref(value);
		url.setPreferred(true);

		this.addUrl(url);
	}

	/**
	 * 
	 * Get BusinessHomePage property
	 */
	public final String getBusinessHomePage() {
		for (Iterator iterator = this.iterator(); iterator.hasNext();) {
			Url url = (Url) iterator.next();
			if (UrlCategory.areSameCategory(url.getCategory(), UrlCategory.getBusinessHomePage())
					&&
					url.isPreferred()) {
				return url.getHref();
			}
		}

		return null;
	}

	/**
	 * 
	 * Set BusinessHomePage property
	 */
	public final void setBusinessHomePage(String value) {
		Url url = new Url();
		url.setCategory(UrlCategory.getBusinessHomePage());
		url.setHref(value);
		url.setPreferred(true);

		this.addUrl(url);
	}

	/**
	 * 
	 * Get Blog property
	 */
	public final String getBlog() {
		for (Iterator iterator = this.iterator(); iterator.hasNext();) {
			Url url = (Url) iterator.next();
			if (UrlCategory.areSameCategory(url.getCategory(), UrlCategory.getBlog())
					&&
					url.isPreferred()) {
				return url.getHref();
			}
		}

		return null;
	}

	/**
	 * 
	 * Set Blog property
	 */
	public final void setBlog(String value) {
		Url url = new Url();
		url.setCategory(UrlCategory.getBlog());
		url.setHref(value);
		url.setPreferred(true);

		this.addUrl(url);
	}

	/** <p> Appends a Url object to the list. </p> <p/>
	 * 
	 * @param url
	 *            -- Specifies Url object to add in the list. </p> */
	public final void addUrl(Url url) {
        if (url.isPreferred())
        {
            for (Url item : urls)
            {
                if (UrlCategory.areSameCategory(item.getCategory(), url.getCategory()))
                {
                    item.setPreferred(false);
                }
            }
        }

		this.urls.addItem(url);
	}

	/** <p> Inserts a Url object to the list at a specified
	 * index. </p> <p/>
	 * 
	 * @param index
	 *            -- Specifies zero-based index for the url to add in
	 *            the list. </p> <p/>
	 * @param url
	 *            -- Specifies the Url object to add in the list. </p>
	 */
	public final void insertUrl(int index, Url url) {
        if (url.isPreferred())
        {
            for (Url item : urls)
            {
                if (UrlCategory.areSameCategory(item.getCategory(), url.getCategory()))
                {
                    item.setPreferred(false);
                }
            }
        }

		this.urls.insertItem(index, url);
	}

	/**
	 * <p> Gets a Url object by specified index in the list. </p> */
	public final Url getUrlAt(int index) {
		return this.urls.get_Item(index);
	}

	/** <p> Sets a Url object by specified index in the list. </p>
	 * <p/>
	 * 
	 * @param index
	 *            -- Specifies zero-based index for the url to set
	 *            in the list. </p> <p/>
	 * @param url
	 *            -- Specifies Url object to set in the list. </p> */
	public final void setUrlAt(int index, Url url) {
        if (url.isPreferred())
        {
            for (Url item : urls)
            {
                if (item != url && UrlCategory.areSameCategory(item.getCategory(), url.getCategory()))
                {
                    item.setPreferred(false);
                }
            }
        }

		this.urls.set_Item(index, url);
	}

	/** <p> Returns boolean value that specifies whether the
	 * list contains a specified Url object. </p> <p/>
	 * 
	 * @param url
	 *            -- Specifies Url object to search for in the
	 *            list. </p> <p/>
	 * @return True if the specified Url object exists in the url collection;
	 *         otherwise, False. </p> */
	public final boolean containsUrl(Url url) {
		return this.urls.containsItem(url);
	}

	/** <p> Removes all the Url values from the list. </p> */
	@Override
	public final void clear() {
		this.urls.clear();
	}

	/** <p> Searches for a specified Url object and returns the zero-based index
	 * of its first occurrence in the list. </p> <p/>
	 * 
	 * @param url
	 *            -- The Url to locate in the list. </p> <p/>
	 * @return The zero-based index of the first occurrence of url in the entire
	 *         list, if found; otherwise, -1. </p> */
	public final int indexOfUrl(Url url) {
		return this.urls.indexOf(url);
	}

	/** <p> Removes a specified Url object from the list. </p> <p/>
	 * 
	 * @param url
	 *            -- The Url to remove from the list. </p> */
	public final boolean removeUrl(Url url) {
		return this.urls.removeItem(url);
	}

	/** <p> Removes an Url at a specified index in the list. </p>
	 * <p/>
	 * 
	 * @param index
	 *            -- The Url index to remove from the list. </p> */
	@Override
	public final void removeAt(int index) {
		this.urls.removeAt(index);
	}

	/** <p> Copies all Urls objects present in the list to a
	 * compatible array. </p> <p/>
	 * 
	 * @param array
	 *            — The one-dimensional array to copy Url objects from
	 *            the list. </p> <p/>
	 * @param arrayIndex
	 *            — The zero-based index in an array at which copying begins. </p> */
	public final void copyUrlsTo(Url[] array, int arrayIndex) {
		this.urls.copyToTArray(array, arrayIndex);
	}

	/** <p> Gets the number of Url values present in the list. </p>
	 * */
	@Override
	public final int size() {
		return this.urls.size();
	}

	/** <p> Gets a value that indicates whether the list is
	 * read-only. </p> */
	@Override
	public final boolean isReadOnly() {
		return this.urls.isReadOnly();
	}

	/** <p> Returns an enumerator over the urls of the list. </p> */
	@Override
	public final e<Url> nrb() {
		return this.urls.rNE();
	}

    public void appendUrl(Url item)
    {
        addUrl(item);
    }

    public boolean removeUrlValue(Url item)
    {
        return removeUrl(item);
    }

    public void insertUrlAt(int index, Url item)
    {
        insertUrl(index, item);
    }

    public int findUrlIndex(Url item)
    {
        return indexOfUrl(item);
    }

    public boolean hasUrl(Url item)
    {
        return containsUrl(item);
    }

    public void copyUrlsToArray(Url[] array, int arrayIndex)
    {
        copyUrlsTo(array, arrayIndex);
    }

    @Override
    public void set_Item(int index, Object item)
    {
        setUrlAt(index, (Url)item);
    }

    @Override
    public Object get_Item(int index)
    {
        return getUrlAt(index);
    }

    @Override
    public void insertItem(int index, Object item)
    {
        insertUrlAt(index, (Url)item);
    }

    @Override
    public int indexOfItem(Object item)
    {
        return findUrlIndex((Url)item);
    }

    @Override
    public boolean removeItem(Object item)
    {
        return removeUrlValue((Url)item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex)
    {
        copyUrlsToArray((Url[])array, arrayIndex);
    }

    @Override
    public boolean containsItem(Object item)
    {
        return hasUrl((Url)item);
    }

    @Override
    public void addItem(Object item)
    {
        appendUrl((Url)item);
    }

    @Override
    public h nrc() {
        return this.nrb();
    }

    @Override
    public Iterator iterator() {
        return this.nrb();
    }

}
