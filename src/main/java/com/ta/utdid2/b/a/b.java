/*
 * Keeps string-keyed values both in a Properties file and in a typed map in memory. The
 * constructor loads the file into the map, and getters read only that map. The editor returned by
 * a() copies the map and collects changes. On commit it writes the whole copy to the file and
 * swaps it in as the new map. isSynced rereads the file to tell whether it still matches.
 */
package com.ta.utdid2.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A file copy of preferences, read like SharedPreferences. Each value is kept in the file with
 * its type: s (String), i (int), l (long), f (float) or z (boolean), then ':' and the value.
 */
public class b
{
    private File file = null;
    /**
     * Never null. It stays empty when the file is missing or unreadable, and each successful
     * commit replaces it as a whole.
     */
    private Map<String, Object> values = new HashMap<String, Object>();

    public b(File file)
    {
        this.file = file;
        if (file.exists())
        {
            try
            {
                this.values = read();
            }
            catch (Exception e)
            {
                // A failed load keeps the empty map, so the copy starts as if the file were empty.
                e.printStackTrace();
            }
        }
    }

    private Map<String, Object> read() throws Exception
    {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(this.file))
        {
            props.load(in);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        for (String key : props.stringPropertyNames())
        {
            String text = props.getProperty(key);
            // Each text is one type letter, the ':' separator, then the value. For example, "i:5"
            // loads as Integer 5 and "s:abc" as "abc". Any letter other than i, l, f or z keeps
            // the rest as a String.
            String value = text.substring(2);
            switch (text.charAt(0))
            {
                // A value that does not parse as its type throws and aborts the whole read.
                case 'i': map.put(key, Integer.valueOf(value)); break;
                case 'l': map.put(key, Long.valueOf(value)); break;
                case 'f': map.put(key, Float.valueOf(value)); break;
                case 'z': map.put(key, Boolean.valueOf(value)); break;
                default: map.put(key, value);
            }
        }
        return map;
    }

    public long getLong(String key, long defValue)
    {
        Object value = this.values.get(key);
        // Only a stored Long matches, so a value written with the int setter is an Integer and
        // yields defValue.
        return value instanceof Long ? (Long) value : defValue;
    }

    public String getString(String key, String defValue)
    {
        Object value = this.values.get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public Map<String, ?> getAll()
    {
        // Returns a copy, so changes to it never reach the stored values.
        return new HashMap<String, Object>(this.values);
    }

    /**
     * Whether the file still holds what this copy loaded or last wrote.
     */
    public boolean isSynced()
    {
        try
        {
            // Compares the typed maps, so the file matches only when every value reparses to an
            // equal object of the same type. A missing file or a failed read counts as out of
            // sync.
            return this.file.exists() && read().equals(this.values);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public a a()
    {
        return new a();
    }

    /**
     * Editor of the file copy: changes reach the file on commit.
     */
    public class a
    {
        /**
         * Snapshot of the values taken when the editor is made. Commit writes this whole map, not
         * just the changes made here.
         */
        private Map<String, Object> edited = new HashMap<String, Object>(values);

        public a a(String key, String value)
        {
            this.edited.put(key, value);
            return this;
        }

        public a a(String key, int value)
        {
            this.edited.put(key, value);
            return this;
        }

        public a a(String key, long value)
        {
            this.edited.put(key, value);
            return this;
        }

        public a a(String key, float value)
        {
            this.edited.put(key, value);
            return this;
        }

        public a a(String key, boolean value)
        {
            this.edited.put(key, value);
            return this;
        }

        public a a(String key)
        {
            this.edited.remove(key);
            return this;
        }

        /**
         * Clears every key, so a commit right after writes a file with no entries.
         */
        public a b()
        {
            this.edited.clear();
            return this;
        }

        public boolean commit()
        {
            Properties props = new Properties();
            for (Map.Entry<String, Object> entry : this.edited.entrySet())
            {
                Object value = entry.getValue();
                // The type letter comes from the runtime class, e.g. long 7 becomes "l:7" and true
                // becomes "z:true". Anything else is written with "s" and read back as a String.
                String type = value instanceof Integer ? "i" : value instanceof Long ? "l"
                        : value instanceof Float ? "f" : value instanceof Boolean ? "z" : "s";
                props.setProperty(entry.getKey(), type + ":" + value);
            }
            try (OutputStream out = new FileOutputStream(file))
            {
                props.store(out, null);
                // values is replaced only after store returns. A failed write leaves the map
                // unchanged, and commit returns false.
                values = new HashMap<String, Object>(this.edited);
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
        }
    }
}
