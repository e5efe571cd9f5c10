// Stand-in for OkGo (com.lzy.okgo), the HTTP client.
package com.lzy.okgo.callback;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Callback that turns the response body into T with fastjson. T is read from the generic superclass of the
 * app's subclass (new JsonCallBack<Bean>() {...}). Both methods run on the Android main thread.
 */
public abstract class JsonCallBack<T> {

    public JsonCallBack() {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        System.err.println("OkGo request failed: " + response);
    }

    /** Parses a response body into T (called on the worker thread). A String T gets the raw body. */
    @SuppressWarnings("unchecked")
    public T convertResponse(String body) throws Exception {
        Type type = bodyType();
        if (type == String.class) {
            return (T) body;
        }
        Object result = JSON.parseObject(body, type);
        if (result == null) {
            throw new IllegalStateException("empty response body");
        }
        return (T) result;
    }

    /** T as bound by the app's subclass, following type variables through intermediate subclasses. */
    private Type bodyType() {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> c = getClass();
        while (c != JsonCallBack.class) {
            Class<?> superClass = c.getSuperclass();
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = superClass.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    bindings.put(vars[i], bindings.getOrDefault(args[i], args[i]));
                }
            }
            c = superClass;
        }
        Type type = bindings.get(JsonCallBack.class.getTypeParameters()[0]);
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }
}
