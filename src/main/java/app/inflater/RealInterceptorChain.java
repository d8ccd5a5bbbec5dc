/*
 * Runs a list of ViewPump interceptors in list order. Each proceed call hands the request to the
 * interceptor at index and gives it a new chain one position further on. That interceptor may call
 * proceed again to go deeper, or return a result to stop.
 */
package app.inflater;

import io.github.inflationx.viewpump.InflateRequest;
import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RealInterceptorChain implements Interceptor.Chain {
    /**
     * Position of the interceptor that the next proceed call will run; it is fixed for this chain
     * object.
     */
    private final int index;
    private final List interceptors;
    private final InflateRequest currentRequest;

    public RealInterceptorChain(List<? extends Interceptor> interceptors, int index, InflateRequest request) {
        super();
        Intrinsics.checkParameterIsNotNull(interceptors, "interceptors");
        Intrinsics.checkParameterIsNotNull(request, "request");
        this.interceptors = interceptors;
        this.index = index;
        this.currentRequest = request;
    }

    @Override  // Interceptor.Chain
    public InflateRequest request() {
        return this.currentRequest;
    }

    @Override  // Interceptor.Chain
    public InflateResult proceed(InflateRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        // Going past the end means the last interceptor called proceed instead of returning a
        // result. For example, with two interceptors this is reached at index 2.
        if(this.index >= this.interceptors.size()) {
            throw new AssertionError("no interceptors added to the chain");
        }

        // The new chain carries the request passed in here, which may differ from this chain's
        // own, so later interceptors see any replacement.
        return ((Interceptor)this.interceptors.get(this.index)).intercept(new RealInterceptorChain(this.interceptors, this.index + 1, request));
    }
}
