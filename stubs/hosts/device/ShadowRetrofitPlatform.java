/*
 * Host part: on a device Retrofit finds the Android platform (java.vm.name "Dalvik") and hands
 * every call's answer to the main thread, which the app's callbacks rely on (they start screens,
 * recreate StartActivity, touch views). Under Robolectric the JVM's name is not Dalvik, so Retrofit
 * would answer on OkHttp's threads, racing the main thread. This shadow gives Retrofit's platform
 * the device's main-thread callback executor; robolectric.properties applies it to every run.
 */
package device;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return mainThread::post;
    }
}
