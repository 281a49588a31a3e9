/*
 * Maps a preference name to a file in one folder. Each call opens a new b on that file, which
 * rereads it at that moment.
 */
package com.ta.utdid2.b.a;

import java.io.File;

/**
 * A store folder on external storage, holding one file copy per preference name.
 */
public class d
{
    private File folder = null;

    public d(String path)
    {
        this.folder = new File(path);
    }

    public b a(String name, int mode)
    {
        return new b(new File(this.folder, name));
    }
}
