/*
 * Wraps an HTTP method name as a value object, with shared instances for GET, PUT, POST and
 * DELETE. Names are interned on construction, so equals can answer by reference for identical
 * strings before falling back to NullValue.equalsOption. op_Equality and op_Inequality add null
 * handling on top of equals. hashCode upper-cases the name, so the shared GET and a new
 * HttpMethod("get") hash alike.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IEquatable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;
import java.util.Locale;

/**
 * Represents HTTP method.
 */
public class HttpMethod implements IEquatable<HttpMethod>
{
    private static final HttpMethod getMethod = new HttpMethod("GET");
    private static final HttpMethod putMethod = new HttpMethod("PUT");
    private static final HttpMethod postMethod = new HttpMethod("POST");
    private static final HttpMethod deleteMethod = new HttpMethod("DELETE");
    private final String method;

    public HttpMethod(String method)
    {
        // Interning makes equal names the same String object, which is the case the reference
        // check in equals relies on.
        this.method = NullValue.intern(method);
    }

    public static HttpMethod getGet()
    {
        return HttpMethod.getMethod;
    }

    public static HttpMethod getPut()
    {
        return HttpMethod.putMethod;
    }

    public static HttpMethod getPost()
    {
        return HttpMethod.postMethod;
    }

    public static HttpMethod getDelete()
    {
        return HttpMethod.deleteMethod;
    }

    /**
     * Two nulls, or the same instance, are equal; exactly one null is unequal; otherwise equals
     * decides. So op_Equality(null, getGet()) returns false without calling equals.
     */
    public static boolean op_Equality(HttpMethod left, HttpMethod right)
    {
        if (ObjectUtil.referenceEquals(left, right))
        {
            return true;
        }
        if (ObjectUtil.referenceEquals(null, left) || ObjectUtil.referenceEquals(null, right))
        {
            return false;
        }
        return left.equals(right);
    }

    public static boolean op_Inequality(HttpMethod left, HttpMethod right)
    {
        return !op_Equality(left, right);
    }

    /**
     * Builds a new instance on every call, even for "GET", so results must be compared with equals
     * or op_Equality rather than by reference.
     */
    public static HttpMethod to_HttpMethod(String name)
    {
        return new HttpMethod(name);
    }

    public String getName()
    {
        return method;
    }

    public boolean equals(HttpMethod other)
    {
        if (ObjectUtil.referenceEquals(other, null))
        {
            return false;
        }
        if (ObjectUtil.referenceEquals(other, this))
        {
            return true;
        }
        if (ObjectUtil.referenceEquals(method, other.method))
        {
            return true;
        }

        return NullValue.equalsOption(this.method, other.method, (short) 5);
    }

    @Override
    public boolean equals(Object obj)
    {
        return equals(CastUtil.<HttpMethod>cast(obj, HttpMethod.class));
    }

    @Override
    public int hashCode()
    {
        // Locale.ROOT keeps the upper-casing independent of the default locale, so a name such as
        // "get" hashes the same everywhere.
        return method.toUpperCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString()
    {
        return method;
    }
}
