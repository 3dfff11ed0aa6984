package net.torritra.wisdomtree.net.request;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * 描述：网络请求的结果回调类
 */
public abstract class ResultCallback<T> {

    // Request请求结果
    public abstract void onResponse(T response);
    // 取消/请求异常
    public abstract void onFailure(Request request, Exception e);

    // 增加进度变化
    public void onProgress(float progress){}
    // 增加上传bytes变化
    public void onBytesProgress(long total, long current){}

    /**
     * The canonical type of T, resolved from the subclass's generic superclass when the callback
     * is constructed.
     */
    public Type type;

    /**
     * Shared callback that ignores both the result and the failure.
     */
    public static final ResultCallback<String> STRING_CALLBACK = new ResultCallback<String>() {
        @Override
        public void onResponse(String response) {
        }

        @Override
        public void onFailure(Request request, Exception e) {
        }

    };



    /**
     * Resolved eagerly: a raw subclass fails at construction, before any request is made.
     */
    public ResultCallback(){
        type = resolveType(getClass());
    }

    /**
     * Requires a direct subclass that states T, for example new ResultCallback<String>(){}. A raw
     * subclass throws "Missing type parameter.".
     */
    static Type resolveType(Class<?> viewType){
        Type superclass = viewType.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) superclass;
        // Only the first type argument is used, since ResultCallback declares a single parameter.
        return $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
    }
}
