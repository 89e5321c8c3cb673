/*
 * Runs under Robolectric to check three core helpers. AsyncLoader does the callback's work off the
 * main looper and delivers the result on it. WhitelistObjectInputStream reads back only allowed
 * classes. DoubleCheck.provider calls its delegate once and does not wrap itself a second time.
 * readBack round-trips each value through Java serialization.
 */
package app.core;

import android.os.Looper;

import app.core.io.WhitelistObjectInputStream;
import app.di.internal.DoubleCheck;
import app.task.AsyncLoader;

import com.jaltenia.app.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CoreHelpersTest {

    @Test
    public void asyncLoaderWorksInTheBackgroundAndDeliversOnTheMainThread() {
        final List<String> seen = new ArrayList<>();
        // Each callback appends where it ran, so the expected string shows the argument the loader
        // passes in, that the work ran off the main looper, and that delivery ran on it.
        new AsyncLoader().execute(new AsyncLoader.Callback<String>() {
            @Override
            public String doInBackground(String entityURL) {
                return entityURL + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker");
            }

            @Override
            public void onResult(String result) {
                seen.add(result + (Looper.myLooper() == Looper.getMainLooper() ? "->main" : "->worker"));
            }
        });
        // Waits for the result, because delivery is asynchronous.
        Waits.until(() -> !seen.isEmpty());
        assertEquals("RxTask@worker->main", seen.get(0));
    }

    private static Object readBack(Object value, List<Class<?>> allowed) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        // Passes the allowed list as given; the last assertion of the whitelist test shows that
        // null admits any class.
        return new WhitelistObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()), allowed).readObject();
    }

    @Test
    public void whitelistAdmitsNumbersStringsArraysAndListedClassesOnly() throws Exception {
        // Only ArrayList is listed, yet a Long, a String, an int[] and the list's String element
        // all read back, so numbers, strings and arrays need no listing.
        List<Class<?>> allowed = Collections.singletonList(ArrayList.class);
        assertEquals(5L, readBack(5L, allowed));
        assertEquals("text", readBack("text", allowed));
        assertTrue(Arrays.equals(new int[]{1, 2}, (int[]) readBack(new int[]{1, 2}, allowed)));
        assertEquals(new ArrayList<>(Arrays.asList("a")), readBack(new ArrayList<>(Arrays.asList("a")), allowed));
        try {
            readBack(new Date(0), allowed);
            fail("Date is not listed");
        } catch (IOException expected) {
            // The rejection is an IOException whose message names the refused class.
            assertTrue(expected.getMessage().contains("java.util.Date"));
        }
        assertEquals(new Date(0), readBack(new Date(0), null));
    }

    @Test
    public void doubleCheckAsksItsDelegateOnce() {
        AtomicInteger calls = new AtomicInteger();
        Provider<Object> counting = () -> {
            calls.incrementAndGet();
            // Returning null checks that a null result is also kept, rather than making the
            // provider ask the delegate again.
            return null;
        };
        Provider<Object> provider = DoubleCheck.provider(counting);
        assertNull(provider.get());
        assertNull(provider.get());
        assertEquals(1, calls.get());
        // Passing an existing DoubleCheck back in returns that same provider rather than a second
        // wrapper.
        assertSame(provider, DoubleCheck.provider((DoubleCheck<Object>) provider));
        assertFalse(provider == counting);
    }
}
