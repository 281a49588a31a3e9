/*
 * Robolectric tests that drive c only through its public calls, reading results through a second
 * instance or through the raw SharedPreferences. setUp marks external storage mounted before each
 * test, so every c in the first three tests is built with storage available. The restore and
 * remove tests follow one sequence: commit, build a new c, wipe the prefs preferences with
 * loseLocal, then read through yet another c. The last test instead changes the mount state around
 * construction.
 */
package com.ta.utdid2.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * c keeps each value in the local SharedPreferences and in a file copy on external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Same folder and preferences name on every call; the bare store() calls are made only for
     * what building an instance does.
     */
    private c store() {
        return new c(context, "store-dir", "prefs", false, false);
    }

    /**
     * Empties the prefs preferences and commits synchronously, so any value a later store()
     * returns cannot have come from them.
     */
    private void loseLocal() {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void valueIsReadBackThroughANewStore() {
        c first = store();
        first.putString("id", "value-1");
        first.commit();
        assertEquals("value-1", store().getString("id"));
    }

    @Test
    public void externalCopyRestoresLostLocalValues() {
        c first = store();
        first.putString("id", "value-2");
        first.commit();
        // the copy takes the local timestamp t when the next c starts, as on the app's next start
        store();
        loseLocal();
        assertEquals("value-2", store().getString("id"));
    }

    @Test
    public void reservedAndEmptyKeysAreRefusedAndRemoveReachesBothSides() {
        c first = store();
        first.putString("t", "x");
        first.putString("", "x");
        first.putString("id", "value-3");
        first.commit();
        SharedPreferences local = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // An entry named t may remain here, as long as it is not the String x written above.
        assertFalse(local.getAll().get("t") instanceof String);
        assertFalse(local.contains(""));

        first.remove("id");
        first.commit();
        store();
        loseLocal();
        // After the removal, the wipe and the rebuild, the test expects the empty string rather
        // than null for the missing key.
        assertEquals("", store().getString("id"));
    }

    @Test
    public void unmountedStorageKeepsValuesLocal() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        c local = new c(context, "local-dir", "local-prefs", false, false);
        local.putString("id", "value-4");
        local.commit();
        assertEquals("value-4", local.getString("id"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "local-dir").exists());

        // storage mounted later, second-timestamp mode: the new empty copy must not clear local values
        c second = new c(context, "later-dir", "later-prefs", false, true);
        // Storage mounts between construction and putString, so the commit is the first step made
        // while storage is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        second.putString("id", "value-5");
        second.commit();
        assertEquals("value-5", second.getString("id"));
    }
}
