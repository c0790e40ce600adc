/*
 * Holds the app's shared static state: the database handle and file names, SharedPreferences
 * storage for recent-category lists and a streaming-audio flag, and helpers for the external cache
 * folder. MainActivity copies the database into the files directory under dbName, and connectData
 * opens that same path. Recent lists are stored as JSON under the name of a prefRecents constant,
 * in the same preferences file as the config flag.
 */
package app.com.englishrules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import app.com.Data.dataProvider;
import app.com.Data.recent_cate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class appInfo {
	/**
	 * Replaced on every connectData call; screens read it after calling connectData.
	 */
	public static dataProvider db;
	public static String EXTERNAL_PATH = "VietEnglishRules";
	/**
	 * Names both the asset MainActivity copies and the file connectData opens; a new name makes
	 * MainActivity copy a fresh file on the next launch, because no file by that name exists yet.
	 */
	public static String dbName = "VietEnglishRules_20181224.db";

	public static void connectData(Context context) {
		String DB_FILEPATH = context.getFilesDir().getPath() + File.separator + dbName;
		db = new dataProvider(context, DB_FILEPATH, null, 1);
	}

	public static String getFileName(String path) {
		// Returns the text after the last '/', so "a/b/c.mp3" gives "c.mp3"; with no '/'
		// lastIndexOf is -1, so the whole string is returned.
		return path.substring(path.lastIndexOf('/') + 1, path.length());
	}

	//////////////////RECENTS///////////////////////////
	public enum prefRecents {
		VIET_ER_Menu1,
		VIET_ER_Menu2,
		VIET_ER_Menu3,
		VIET_ER_Menu4,
		VIET_ER_Menu5
	}

	public static String prefName = "VietEnglishRules";

	public static void saveRecentCategory(Context context, prefRecents key, List<recent_cate> l) {
		SharedPreferences p = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = p.edit();

		Gson gson = new Gson();
		String jsonFavorites = gson.toJson(l);
		edit.putString(key.toString(), jsonFavorites);
		// commit writes synchronously before returning.
		edit.commit();
	}

	public static List<recent_cate> readRecentCategory(Context context, prefRecents key) {
		SharedPreferences p = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		Gson gson = new Gson();

		List<recent_cate> a = null;
		String jsonFavorites = p.getString(key.toString(), "");
		Type type = new TypeToken<List<recent_cate>>() {
		}.getType();

		try {
			// A parse error is swallowed and null is returned, so callers must handle null.
			a = gson.fromJson(jsonFavorites, type);
		} catch (Exception ex) {
		}
		return a;
	}

	//////////////////////CONFIG/////////////////////////////////////
	public static String prefStreamingEnabled="VietEnglishRules_StreamingEnabled";
	public static boolean USING_STREAMING_AUDIO=true;
	public static void saveConfig(Context context) {
		SharedPreferences p = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = p.edit();

		// Stored as the int 1 or 0 rather than as a boolean.
		edit.putInt(prefStreamingEnabled, USING_STREAMING_AUDIO ? 1 : 0);
		edit.commit();
	}
	public static void readConfig(Context context) {
		SharedPreferences p = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

		// Without a stored value the default of true is kept.
		if (p.contains(prefStreamingEnabled))
			USING_STREAMING_AUDIO = p.getInt(prefStreamingEnabled,1)==1;
	}

	public static void deleteCache() {
		File dir = new File(Environment.getExternalStorageDirectory().toString() + "/" + EXTERNAL_PATH);
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// Deletes only direct children; File.delete does not remove a non-empty subdirectory.
			for (int i = 0; i < children.length; i++) {
				new File(dir, children[i]).delete();
			}
		}
	}

	/**
	 * Sums file lengths recursively through subfolders; a missing directory counts as 0.
	 */
	public static long dirSize(File dir) {
		if (dir.exists()) {
			long result = 0;
			File[] fileList = dir.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// Recursive call if it's a directory
				if (fileList[i].isDirectory()) {
					result += dirSize(fileList[i]);
				} else {
					// Sum the file size in bytes
					result += fileList[i].length();
				}
			}
			return result; // return the file size
		}
		return 0;
	}

	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) return bytes + " B";
		// exp is the largest power of unit not above bytes: 1536 with si false gives exp 1, prefix
		// "Ki" and "1.5 KiB", while 999 with si true returns "999 B" earlier.
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
}
