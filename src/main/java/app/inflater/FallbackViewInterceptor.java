/*
 * Final interceptor: it builds the view with the request's fallback creator and never calls
 * proceed. The view it gets back, which may be null, is wrapped in an InflateResult.
 */
package app.inflater;

import io.github.inflationx.viewpump.InflateRequest;
import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class FallbackViewInterceptor implements Interceptor {
    @Override  // Interceptor
    public InflateResult intercept(Interceptor.Chain chain) {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        InflateRequest request = chain.request();
        View view = request.fallbackViewCreator().onCreateView(request.parent(), request.name(), request.context(), request.attrs());
        // If the creator returned null, the result falls back to the requested name; otherwise it
        // carries the created view's real class name.
        return new InflateResult(view, view != null ? view.getClass().getName() : request.name(), request.context(), request.attrs());
    }
}
