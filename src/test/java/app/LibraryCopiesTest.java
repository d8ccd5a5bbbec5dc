/*
 * Exercises three pieces against the library behaviour they follow: a view-inflation interceptor
 * chain ending in a reflective fallback, an accessibility clickable span that performs a node
 * action, and the coroutine intrinsics wrappers. Each test builds its own inputs under Robolectric
 * and checks results that the library would give.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import accessibility.AccessibilityClickableSpan;
import app.inflater.FallbackViewInterceptor;
import app.inflater.RealInterceptorChain;
import app.inflater.ReflectiveViewFactory;
import coroutines.CoroutineIntrinsicsKt;
import coroutines.CoroutineState;
import io.github.inflationx.viewpump.InflateRequest;
import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The copies of library internals behave as the library types they stand for.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {

    @Test
    public void interceptorChainRunsEachInterceptorThenTheReflectiveFallback() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        // Records the name it was asked for, then passes on a rewritten request naming a real
        // widget class, so the next interceptor sees a name the reflective factory can construct.
        Interceptor first = chain -> {
            seen.add(chain.request().name());
            return chain.proceed(chain.request().toBuilder().name("android.widget.TextView").build());
        };
        List<Interceptor> interceptors = Arrays.asList(first, new FallbackViewInterceptor());
        InflateRequest request = InflateRequest.builder().name("Unknown").context(context)
                .fallbackViewCreator(new ReflectiveViewFactory()).build();

        // The chain starts at index 0, so first runs, then FallbackViewInterceptor gets the
        // rewritten request.
        InflateResult result = new RealInterceptorChain(interceptors, 0, request).proceed(request);

        // first ran exactly once and saw the original name, not the rewritten one.
        assertEquals(Arrays.asList("Unknown"), seen);
        assertTrue(result.view() instanceof TextView);
        // The result carries the name of the request that reached the fallback, not the caller's
        // "Unknown".
        assertEquals("android.widget.TextView", result.name());
        // With only the fallback, "Unknown" names no class, so the result has a null view but
        // keeps the name and no exception is thrown.
        InflateResult missing = new RealInterceptorChain(Arrays.asList(new FallbackViewInterceptor()), 0, request).proceed(request);
        assertNull(missing.view());
        assertEquals("Unknown", missing.name());
    }

    @Test
    public void clickableSpanPerformsItsActionOnTheNodeWithItsSpanId() {
        List<Object> performed = new ArrayList<>();
        // Instead of acting on a real node, this subclass records the action and the span id
        // argument it receives.
        AccessibilityNodeInfoCompat node = new AccessibilityNodeInfoCompat(AccessibilityNodeInfo.obtain()) {
            @Override
            public boolean performAction(int action, Bundle arguments) {
                performed.add(action);
                performed.add(arguments.getInt(AccessibilityClickableSpan.SPAN_ID));
                return true;
            }
        };

        new AccessibilityClickableSpan(3, node, 42).onClick(new View(RuntimeEnvironment.getApplication()));

        // With constructor arguments (3, node, 42), the recorded action is 42 and the SPAN_ID
        // argument is 3.
        assertEquals(Arrays.asList(42, 3), performed);
    }

    @Test
    public void coroutineCreatedUninterceptedRunsTheBlockIntoItsCompletion() {
        List<Object> results = new ArrayList<>();
        Continuation<Object> completion = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                results.add(result);
            }
        };
        // The block returns "done" at once without suspending.
        Function1<Continuation<? super Object>, Object> block = continuation -> "done";

        Continuation<?> coroutine = CoroutineIntrinsicsKt.createCoroutineUnintercepted(block, completion);
        // Creating the coroutine does not run the block; only the resumeWith call below starts it.
        assertTrue(results.isEmpty());
        ((Continuation<Object>) coroutine).resumeWith(kotlin.Unit.INSTANCE);

        // The block's return value reaches the completion's resumeWith as the result.
        assertEquals(Arrays.asList("done"), results);
        // EmptyCoroutineContext has no interceptor, so intercepted returns the same continuation.
        assertSame(coroutine, CoroutineIntrinsicsKt.intercepted(coroutine));
        assertSame(CoroutineState.COROUTINE_SUSPENDED, CoroutineIntrinsicsKt.getCOROUTINE_SUSPENDED());
    }
}
