package com.welvoro.cdm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.loopj.android.http.AsyncHttpClient;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.MyApplication;
import com.welvoro.cdm.utils.LocalSaveUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.Backend;

/**
 * Base of the app's tests: the backend stand-in runs once per JVM and is reset before each test;
 * HTTP answers arrive on the main looper, which {@link #waitFor} idles until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The seeded user with two bound private piles, and one with none. */
    protected static final String PHONE_WITH_PILES = "13800000000";
    protected static final String PHONE_NO_PILES = "13900000000";

    protected Backend backend;
    protected MyApplication app;

    @Before
    public void startBackend() {
        backend = Backend.start();
        backend.reset();
        app = ApplicationProvider.getApplicationContext();
    }

    /** Logs a seeded user in the way the login screens leave it: the user data (with its token) and the account stored. */
    protected void loginAs(String phone) {
        LocalSaveUtils.saveUserInfo(app, backend.userByPhone(phone).toJSONString());
        LocalSaveUtils.saveLoginInfo(app, phone, "");
    }

    /** Idles the main looper until the condition holds; fails after 30 seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the backend has had `count` requests to a path ending in pathEnd and the app's loopj client has taken
     * every answer (none of its requests still running, so each answer is on the main looper), then idles the looper.
     */
    protected void loaded(String pathEnd, int count) {
        ThreadPoolExecutor pool;
        try {
            Field client = BaseActivity.class.getDeclaredField("httpClient");
            client.setAccessible(true);
            pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(count + " answers from " + pathEnd, () -> pool.getActiveCount() == 0 && backend.requests().stream()
                .filter(l -> l.split("\\?")[0].endsWith(pathEnd)).count() >= count);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails unless requests to a path ending in pathEnd reached the backend, none of them over plain http. */
    protected void assertOverTls(String pathEnd) {
        Predicate<String> to = l -> l.split("\\?")[0].endsWith(pathEnd);
        assertTrue("no request to " + pathEnd, backend.requests().stream().anyMatch(to));
        assertFalse(pathEnd + " went over plain http", backend.cleartext().stream().anyMatch(to));
    }

    protected static void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the app asked to start, after waiting for it. */
    protected Intent waitForStarted(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.isEnabled()) {
            throw new AssertionError(activity.getResources().getResourceEntryName(id) + " is disabled");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
