/*
 * Collects directories usable as writable external storage. The primary external storage directory
 * goes first when it is mounted and writable. Further mount points come from the output of the
 * shell "mount" command, kept only when their paths exist, are directories, are writable and
 * differ from the primary one. On any failure it shows a toast, closes the calling Activity if
 * there is one, and returns whatever paths it found up to that point.
 */
package com.jalvirex.fxc.open.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ExtSdCardPathFinder
{

	public static List<String> getExtSDCardPaths(Context context)
	{
		List<String> paths = new ArrayList<>();
		String extFileStatus = Environment.getExternalStorageState();
		File extFile = Environment.getExternalStorageDirectory();
		if (extFileStatus.endsWith(Environment.MEDIA_MOUNTED)
				&& extFile.exists() && extFile.isDirectory()
				&& extFile.canWrite())
		{
			paths.add(extFile.getAbsolutePath());
		}
		Process process = null;
		BufferedReader bufferedReader = null;
		try
		{
			// obtain executed result of command line code of 'mount',
			// to collect further writable storage paths from the result
			Runtime runtime = Runtime.getRuntime();
			// Each output line is read as space-separated fields; the second field is taken as the
			// mount path.
			process = runtime.exec("mount");
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			bufferedReader = new BufferedReader(isr);
			String line = null;
			while ((line = bufferedReader.readLine()) != null)
			{
				// A line must mention fat, fuse or storage to be considered. The checks below then
				// reject lines with any of the listed keywords.
				if (!line.contains("fat") && !line.contains("fuse")
						&& !line.contains("storage"))
				{
					continue;
				}
				if (line.contains("secure"))
					continue;
				if (line.contains("asec"))
					continue;
				if (line.contains("firmware"))
					continue;
				if (line.contains("shell"))
					continue;
				if (line.contains("obb"))
					continue;
				if (line.contains("legacy"))
					continue;
				if (line.contains("data"))
					continue;

				String[] info = line.split(" ");

				// Lines with fewer than two fields have no path and are skipped.
				if (1 >= info.length)
					continue;
				String path = info[1];
				if (path.contains("/") && !path.contains("data")
						&& !path.contains("Data"))
				{
					File file = new File(path);
					if (file.exists() && file.isDirectory()
							&& file.canWrite() //判断文件是否可写
							&& !path.equals(extFile.getAbsolutePath()))
					{
						paths.add(path);
					}
				}
			}      // end while
		}     // end try
		catch (Exception e)
		{
			Toast.makeText(context,"启动拍照失败，请检查是否sd卡文件读写权限",Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			// Finishing the Activity ends the screen that asked for storage; other kinds of
			// Context only get the toast.
			if (context instanceof Activity)
			{
				((Activity)context).finish();
			}
		}
		finally
		{
			if (bufferedReader != null)
			{
				try
				{
					bufferedReader.close();
				}
				catch (IOException ignored)
				{
				}
			}
			if (process != null)
			{
				try
				{
					// The process's output and error streams are closed before destroy() so no
					// pipe stays open after the command ends.
					process.getOutputStream().close();
					process.getErrorStream().close();
				}
				catch (IOException ignored)
				{
				}
				process.destroy();
			}
		}
		if (!paths.isEmpty())
		{
			Logger.e("DirectoryLoader.java...getPath()....path = " + paths.get(0));
		}
		return paths;
	}
}
