// Stand-in for the Motwin client SDK's logger (com.motwin.android.log.Logger): static logging
// helpers that forward to android.util.Log. Never throws, whatever the format or arguments.
package com.motwin.android.log;

import android.util.Log;

public final class Logger
{
    private static final String DEFAULT_TAG = "Motwin";

    private Logger()
    {
    }

    public static void v(String msg) { log(Log.VERBOSE, DEFAULT_TAG, msg, null); }
    public static void v(String tag, String format, Object... args) { log(Log.VERBOSE, tag, format, args); }
    public static void v(String format, Object... args) { log(Log.VERBOSE, DEFAULT_TAG, format, args); }

    public static void d(String msg) { log(Log.DEBUG, DEFAULT_TAG, msg, null); }
    public static void d(String tag, String format, Object... args) { log(Log.DEBUG, tag, format, args); }
    public static void d(String format, Object... args) { log(Log.DEBUG, DEFAULT_TAG, format, args); }

    public static void i(String msg) { log(Log.INFO, DEFAULT_TAG, msg, null); }
    public static void i(String tag, String format, Object... args) { log(Log.INFO, tag, format, args); }
    public static void i(String format, Object... args) { log(Log.INFO, DEFAULT_TAG, format, args); }

    public static void w(String msg) { log(Log.WARN, DEFAULT_TAG, msg, null); }
    public static void w(String tag, String format, Object... args) { log(Log.WARN, tag, format, args); }
    public static void w(String format, Object... args) { log(Log.WARN, DEFAULT_TAG, format, args); }

    public static void e(String msg) { log(Log.ERROR, DEFAULT_TAG, msg, null); }
    public static void e(String tag, String format, Object... args) { log(Log.ERROR, tag, format, args); }
    public static void e(String format, Object... args) { log(Log.ERROR, DEFAULT_TAG, format, args); }

    private static void log(int priority, String tag, String format, Object[] args)
    {
        try
        {
            String msg = format;
            if (args != null && args.length > 0 && format != null)
            {
                try
                {
                    msg = String.format(format, args);
                }
                catch (RuntimeException e)
                {
                    StringBuilder sb = new StringBuilder(format);
                    for (Object arg : args)
                    {
                        sb.append(' ').append(String.valueOf(arg));
                    }
                    msg = sb.toString();
                }
            }
            Throwable throwable = null;
            if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable)
            {
                throwable = (Throwable) args[args.length - 1];
            }
            String safeTag = tag == null ? DEFAULT_TAG : tag;
            String safeMsg = String.valueOf(msg);
            if (throwable != null)
            {
                safeMsg = safeMsg + '\n' + Log.getStackTraceString(throwable);
            }
            Log.println(priority, safeTag, safeMsg);
        }
        catch (Throwable ignored)
        {
            // logging must never break the caller
        }
    }
}
