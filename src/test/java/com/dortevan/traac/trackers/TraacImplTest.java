/*
 * Tests TraacImpl with Recorder providers that keep each event they receive and count removals.
 * One test builds a tracker from start-up contexts, a user, an added context and a context-update
 * supplier. It then checks what each provider received and how the contexts are merged on the
 * returned event. The others check that disabled tracking, a null event and an empty name each
 * fail through TraacException without reaching a provider. The last covers adding providers,
 * looking them up by tag, removing them and releasing them with destroy.
 */
package com.dortevan.traac.trackers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevan.traac.TraacException;
import com.dortevan.traac.model.BusinessDomainObject;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.ContextType;
import com.dortevan.traac.model.EventCore;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.catalog.Contexts;
import com.dortevan.traac.model.catalog.Events;
import com.dortevan.traac.providers.ManagedAnalyticsProvider;
import com.dortevan.traac.providers.SimpleManagedProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

public class TraacImplTest {

    /**
     * Records each event passed to track and counts onRemoved calls. A Recorder tagged failing
     * throws on every track instead, so it acts as a broken provider.
     */
    private static class Recorder extends SimpleManagedProvider {
        final String tag;
        final List<EventCore> tracked = new ArrayList<>();
        int removed;

        Recorder(String tag) {
            this.tag = tag;
        }

        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public void track(String eventName, EventCore event) {
            if (tag.equals("failing")) {
                throw new IllegalStateException("vendor down");
            }
            tracked.add(event);
        }

        @Override
        public void onRemoved() {
            removed++;
        }
    }

    @Test
    public void eventGoesWithTheTrackersContextsToEveryProvider() {
        Recorder first = new Recorder("first");
        Recorder second = new Recorder("second");
        // The failing Recorder sits between the two working ones. The test requires track to still
        // return and both working providers to receive the event.
        TraacImpl traac = new TraacImpl(Arrays.<ManagedAnalyticsProvider>asList(first, new Recorder("failing"), second),
                Collections.singletonList(Contexts.fromMap(Collections.singletonMap("app", "Authenticator"))));
        // A user with all-null fields, checked below by identity rather than by content.
        BusinessDomainObject user = new BusinessDomainObject(null, null, null);
        traac.setUser(user);
        traac.addContext(Contexts.fromMap(Collections.singletonMap("environment", "PROD")));
        // Its platform context, with wifi=true, is expected to appear on the tracked event next to
        // the product context.
        traac.addContextUpdatesProvider(() -> new Context(ContextType.PLATFORM,
                Collections.singletonList(PiiKeyValue.builder().key("wifi").value(true).build()), null));

        EventCore event = traac.track(Events.fromName("Settings Page"));

        // Each working provider received exactly one event, equal to the one track returned.
        assertEquals(Collections.singletonList(event), first.tracked);
        assertEquals(Collections.singletonList(event), second.tracked);
        TreeMap<String, TreeSet<String>> contexts = new TreeMap<>();
        for (Context context : event.getContexts()) {
            TreeSet<String> values = new TreeSet<>();
            for (PiiKeyValue value : context.getMetadata()) {
                values.add(value.getKey() + "=" + value.getValue());
            }
            contexts.put(context.getContextType(), values);
            // Only the product context carries the user given to setUser; the platform context has
            // none.
            assertSame(context.getContextType().equals("product") ? user : null, context.getUser());
        }
        // same-type contexts merged by key; a metadata update keeps the product context's user
        assertEquals("{platform=[wifi=true], product=[app=Authenticator, environment=PROD]}", contexts.toString());
    }

    @Test
    public void activationPolicyAndInvalidEventsStopTracking() {
        Recorder provider = new Recorder("only");
        TraacImpl traac = new TraacImpl(Collections.<ManagedAnalyticsProvider>singletonList(provider));

        // The returned value matches the state just asked for in both calls: false after
        // disabling, true after enabling.
        assertFalse(traac.setTrackingEnabled(false));
        // While tracking is disabled, track fails with a TraacException whose cause is an
        // IllegalStateException.
        assertTrackFails(traac, Events.fromName("e"), IllegalStateException.class);
        assertTrue(traac.setTrackingEnabled(true));
        // A null event and an event with an empty name are both rejected, each with an
        // IllegalArgumentException as the cause.
        assertTrackFails(traac, null, IllegalArgumentException.class);
        assertTrackFails(traac, Events.fromName(""), IllegalArgumentException.class);
        // None of the three failed calls reached the provider.
        assertTrue(provider.tracked.isEmpty());

        traac.track(Events.fromName("e"));
        assertEquals(1, provider.tracked.size());
    }

    @Test
    public void providersAreManagedByTagAndRemovedOnDestroy() {
        Recorder first = new Recorder("first");
        Recorder second = new Recorder("second");
        TraacImpl traac = new TraacImpl(Collections.<ManagedAnalyticsProvider>singletonList(first));
        traac.add(second);
        // Providers are found by the value their getTag returns.
        assertSame(second, traac.getProvider("second"));

        // After removal, lookup by tag gives null and later events skip that provider.
        traac.remove(first);
        assertNull(traac.getProvider("first"));
        traac.track(Events.fromName("e"));
        assertTrue(first.tracked.isEmpty());

        // Across remove and destroy, first is counted once and second once. After destroy, no
        // provider is found by its tag.
        traac.destroy();
        assertEquals(1, first.removed);
        assertEquals(1, second.removed);
        assertNull(traac.getProvider("second"));
    }

    /**
     * Passes only if track throws a TraacException whose direct cause has exactly the given class,
     * not a subclass. A normal return reaches fail(), whose AssertionError is not caught here.
     */
    private static void assertTrackFails(TraacImpl traac, EventCore event, Class<?> cause) {
        try {
            traac.track(event);
            fail();
        } catch (TraacException expected) {
            assertEquals(cause, expected.getCause().getClass());
        }
    }
}
