/*
 * Runs as a Robolectric demo with no assertions, so it fails only on an exception. It writes one
 * string with putString and commit on one c, reads it back through a second c built with the same
 * four arguments, and prints the value read. It also prints a path: the folder named dir under
 * external storage, then a file named example inside it.
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Keeps a value under a folder name with c, reads it back through a new c, and prints where the
 * external copy lies (README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStore {

    @Test
    public void run() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        // -Dexample.dir and -Dexample.value replace the folder and the value; without them the run
        // uses example-store and hello.
        String dir = System.getProperty("example.dir", "example-store");
        c store = new c(context, dir, "example", false, false);
        store.putString("value", System.getProperty("example.value", "hello"));
        store.commit();
        System.out.println("read back: " + new c(context, dir, "example", false, false).getString("value"));
        System.out.println("external copy: " + new File(new File(Environment.getExternalStorageDirectory(), dir), "example"));
    }
}
