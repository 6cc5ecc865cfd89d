/*
 * Adapts QdCallback to a one-method lambda: onSuccess converts the raw data to the type found by
 * resultType and passes it to onResult, and onError logs the error and passes null. onResult
 * therefore sees null both for a failure and for a success without data, because convert returns
 * null for null data.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * A QdCallback for a caller that only wants the result, turned into its type T. An error is
 * logged and reaches onResult as null.
 */
@FunctionalInterface
public interface ApiCallback<T> extends QdRequest.QdCallback<Object> {

    void onResult(T data);

    @Override
    default void onSuccess(Object data, int status, String message) {
        onResult(convert(data, resultType()));
    }

    @Override
    default void onError(boolean isBiz, int status, String message) {
        LogUtil.error("ApiCallback", "onError: " + status + " " + message);
        onResult(null);
    }

    /**
     * T, read from the implementing class's own onResult (a Kotlin lambda is compiled as a class
     * for this, see pom.xml).
     */
    default Type resultType() {
        // Only the implementing class's own methods are searched. Bridge methods are skipped,
        // because a generic implementation also gets a bridge whose parameter type is Object.
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.getName().equals("onResult") && !method.isBridge() && method.getParameterCount() == 1) {
                // The generic parameter type keeps its type arguments, so a List<Foo> parameter
                // converts into Foo elements and not into plain maps.
                return method.getGenericParameterTypes()[0];
            }
        }
        // This throws inside onSuccess, so onResult is not called on that path.
        throw new IllegalStateException(getClass() + " does not say the type of its result");
    }

    /**
     * Turns a raw backend value (JSON, or what Gson made of it) into the given type.
     */
    static <R> R convert(Object data, Type type) {
        if (data == null) {
            return null;
        }
        // The data is written to a JSON tree and read back as the target type, so a map Gson built
        // earlier becomes, for example, a Result object. A new Gson is made on every call.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(data), type);
    }
}
