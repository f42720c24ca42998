/*
 * Base for the answer to one request. A subclass fixes T, and getType reads that T back so the
 * reply's data can be parsed into it.
 */
package com.lordalia.stvgamesdk.plugin.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer of one request, on the main thread: the "data" of the server's reply as T, or the
 * error (a ResultException when the server refused the request).
 */
public abstract class JsonCallback<T> {

    public abstract void onResponse(T result);

    public abstract void onError(Exception e);

    /**
     * T, as the subclass names it.
     */
    Type getType() {
        Type type = getClass().getGenericSuperclass();
        // Only the direct superclass is read, so the class that extends JsonCallback must name T
        // itself. For example, new JsonCallback<VipInfo>(){} gives VipInfo, and a raw subclass
        // gives Object.
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }
}
