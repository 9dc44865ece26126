/*
 * Reads and writes single typed values in Android SharedPreferences, either in the app's default
 * preference file through PreferenceManager or in a named file opened with MODE_PRIVATE. Each
 * getter passes its default to SharedPreferences, which returns it when the key is absent. Setters
 * and removeKey apply the edit with commit(), which writes synchronously and blocks the calling
 * thread until the write finishes. A value set here can be read at once by the matching getter for
 * the same file and key. The default-file methods and the filename overloads touch different files
 * unless the caller names the default file itself.
 */
package com.obrovel.driver.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * SharedPreference相关方法
 *
 */
public final class PrefUtils {

    //使用默认文件名的SharedPreference
    private PrefUtils() {
    }

    /**
     * Checks presence only, so it returns true for a key of any stored type.
     */
    public static boolean contains(Context context, String name) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(name);
    }

    /**
     * Types are not converted: if the key holds a value of another type, SharedPreferences throws
     * ClassCastException rather than returning defaultValue.
     */
    public static boolean getBoolean(Context context, String name, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, defaultValue);
    }

    /**
     * Returns without storing anything when context or name is null, and the caller gets no signal
     * of this. The success flag returned by commit() is discarded.
     */
    public static void setBoolean(Context context, String name, boolean value) {
        if (context == null || name == null) {
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * A key written with setInt cannot be read here. For example, a stored int 3 is not returned
     * as 3.0f; the read throws ClassCastException instead.
     */
    public static float getFloat(Context context, String name, float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(name, defaultValue);
    }

    public static void setFloat(Context context, String name, float value) {
        if (context == null || name == null) {
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(name, value);
        editor.commit();
    }

    /**
     * Write and read each key with the same type pair, such as setInt with getInt. Reading an int
     * key with getLong also throws.
     */
    public static int getInt(Context context, String name, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(name, defaultValue);
    }

    public static void setInt(Context context, String name, int value) {
        if (context == null || name == null) {
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public static long getLong(Context context, String name, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(name, defaultValue);
    }

    /**
     * Besides the context and name checks, this setter also returns early if edit() yields null, a
     * check the boolean and float setters do not make.
     */
    public static void setLong(Context context, String name, long value) {
        if (context == null || name == null) {
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }
        editor.putLong(name, value);
        editor.commit();
    }

    /**
     * Returns defaultValue both when the key was never written and when setString removed it by
     * storing null.
     */
    public static String getString(Context context, String name, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(name, defaultValue);
    }

    /**
     * Passing a null value removes the key, as the SharedPreferences editor contract defines, so a
     * later getString returns its default.
     */
    public static void setString(Context context, String name, String value) {
        if (context == null || name == null) {
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }

        editor.putString(name, value);
        editor.commit();
    }

    /**
     * Applies the removal with commit(). Removing a key that is absent leaves the file unchanged.
     */
    public static void removeKey(Context context, String key) {
        SharedPreferences.Editor sharedata = PreferenceManager.getDefaultSharedPreferences(context).edit();
        sharedata.remove(key);
        sharedata.commit();
    }

    /******************使用特定的文件名字*****************/
    public static boolean contains(String filename, Context context, String name) {
        // The framework returns one shared SharedPreferences instance per file name, and the file
        // is created on its first write, so reopening it on each call is cheap.
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE).contains(name);
    }

    public static boolean getBoolean(String filename, Context context, String name, boolean defaultValue) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getBoolean(name, defaultValue);
    }

    /**
     * Returns every key in the named file with the type it was stored as. The SharedPreferences
     * contract says callers must not modify the returned map.
     */
    public static Map<String, ?> getAll(String filename, Context context) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getAll();
    }

    /**
     * Follows the same steps as the default-file setter, but also returns early when filename is
     * null.
     */
    public static void setBoolean(String filename, Context context, String name, boolean value) {
        if (context == null || filename == null || name == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    public static float getFloat(String filename, Context context, String name, float defaultValue) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getFloat(name, defaultValue);
    }

    public static void setFloat(String filename, Context context, String name, float value) {
        if (context == null || name == null || filename == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(name, value);
        editor.commit();
    }

    public static int getInt(String filename, Context context, String name, int defaultValue) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getInt(name, defaultValue);
    }

    public static void setInt(String filename, Context context, String name, int value) {
        if (filename == null || context == null || name == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }

        editor.putInt(name, value);
        editor.commit();
    }

    public static long getLong(String filename, Context context, String name, long defaultValue) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getLong(name, defaultValue);
    }

    /**
     * Only context is null-checked here; filename and name go straight to getSharedPreferences and
     * putLong.
     */
    public static void setLong(String filename, Context context, String name, long value) {
        if (context == null) return;
        SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }

        editor.putLong(name, value);
        editor.commit();
    }

    public static String getString(String filename, Context context, String name, String defaultValue) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE).getString(name, defaultValue);
    }

    public static void setString(String filename, Context context, String name, String value) {
        if (context == null || filename == null || name == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }

        editor.putString(name, value);
        editor.commit();
    }

    /**
     * Works like the default-file removeKey, but on the named private file.
     */
    public static void removeKey(String filename, Context context, String key) {
        SharedPreferences.Editor sharedata = context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit();
        sharedata.remove(key);
        sharedata.commit();
    }
}
