// Stand-in for the OkGo HTTP client. It sits on the boot class path (-Xbootclasspath/a), so it uses JDK classes only.
package java.source.okgo;

import java.source.okgo.request.PostRequest;

public final class OkGo {

    private OkGo() {
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * Runs the task on the Android main thread, as OkGo delivers its callbacks: android.os.Handler and
     * android.os.Looper are reached by reflection through the class loader of the app object that owns the
     * callback. Without Android (a plain JVM), the task runs at once on the calling thread.
     */
    public static void runOnMainThread(Object owner, Runnable task) {
        ClassLoader loader = owner.getClass().getClassLoader();
        Class<?> looperClass;
        try {
            looperClass = Class.forName("android.os.Looper", true, loader);
        } catch (ClassNotFoundException e) {
            task.run();
            return;
        }
        try {
            Object mainLooper = looperClass.getMethod("getMainLooper").invoke(null);
            Class<?> handlerClass = Class.forName("android.os.Handler", true, loader);
            Object handler = handlerClass.getConstructor(looperClass).newInstance(mainLooper);
            handlerClass.getMethod("post", Runnable.class).invoke(handler, task);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot post to the main looper", e);
        }
    }
}
