/*
 * Static logging front end over android.util.Log. Each level has an overload using the shared TAG
 * and one taking an explicit tag. Every level method writes only while the static debug flag is
 * true; printError logs regardless of that flag. Format strings are rendered through one reusable
 * Formatter per thread.
 */
package com.jalvirex.fxc.open.base.util;

import android.util.Log;

import java.util.Formatter;

public class Logger
{
	public static boolean debug = true;
	public static String TAG = "asos";
	/**
	 * A ThreadLocal gives each thread its own LogFormatter, so concurrent format calls never share
	 * a buffer.
	 */
	private final static ThreadLocal<LogFormatter> formatters = new ThreadLocal<LogFormatter>()
	{
		@Override
		protected LogFormatter initialValue()
		{
			return createFormatter();
		}

		protected LogFormatter createFormatter()
		{
			return new LogFormatter();
		}
	};

	public static String format(String format, Object... args)
	{
		return formatters.get().format(format, args);
	}

	/**
	 * Not gated by debug: errors with a throwable are always written under TAG.
	 */
	public static void printError(Throwable ex, String format, Object... args)
	{
		Log.e(TAG, format(format, args), ex);
	}

	public static void setDebug(boolean debug)
	{
		Logger.debug = debug;
	}

	public static void d(String msg)
	{
		if (Logger.debug)
			Log.d(TAG, msg);
	}

	public static void d(String tag, String msg)
	{
		if (Logger.debug)
			Log.d(tag, msg);
	}
	public static void i(String tag, String msg)
	{
		if (Logger.debug)
			Log.i(tag, msg);
	}
	public static void i(String msg)
	{
		if (Logger.debug)
			Log.i(TAG, msg);
	}
	public static void w(String msg)
	{
		if (Logger.debug)
			Log.w(TAG, msg);
	}
	public static void w(String tag , String msg)
	{
		if (Logger.debug)
			Log.w(tag, msg);
	}
	public static void e(String msg)
	{
		if (Logger.debug)
			Log.e(TAG, msg);
	}
	public static void e(String tag, String msg)
	{
		if (Logger.debug)
			Log.e(tag, msg);
	}
	public static void v(String msg)
	{
		if (Logger.debug)
			Log.v(TAG, msg);
	}
	public static void v(String tag, String msg)
	{
		if (Logger.debug)
			Log.v(tag, msg);
	}

	/**
	 * debug and error are aliases that forward to d and e and follow the same debug gate.
	 */
	public static void debug(String msg)
	{
		d(msg);
	}
	public static void error(String msg)
	{
		e(msg);
	}
	public static void error(String tag, String msg)
	{
		e(tag, msg);
	}

	private static class LogFormatter
	{
		private StringBuilder buffer;
		private Formatter formatter;

		public LogFormatter()
		{
			buffer = new StringBuilder();
			formatter = new Formatter(buffer);
		}

		public String format(String format, Object... args)
		{
			// The Formatter writes into buffer. The text is copied out, then the length is reset
			// to 0 so the next call starts from an empty buffer.
			formatter.format(format, args);
			final String message = buffer.toString();
			buffer.setLength(0);
			return message;
		}
	}
}
