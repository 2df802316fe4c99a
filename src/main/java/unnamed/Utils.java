package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;

import com.lanrino.ioioscript.IOIOScript;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Static helpers of the bridge and the controls */
public final class Utils
{
	/** Font Awesome icon characters by name */
	private static HashMap<String, String> faIcons;

	// A path not starting with "/" is taken under storagePath
	private static String fullPath(String path, String storagePath)
	{
		// Joined by plain concatenation, so storagePath must end with a slash: "a.txt" under
		// "/sdcard/" gives "/sdcard/a.txt".
		return path.startsWith("/") ? path : storagePath + path;
	}

	// The charset named, or UTF-8 when none is
	private static String charset(String charsetName)
	{
		return charsetName == null || charsetName.length() == 0 ? "UTF-8" : charsetName;
	}

	// Asset name of a path under "/assets/", else null
	private static String assetName(String path)
	{
		// substring(8) drops the eight characters of "/assets/": "/assets/fonts/x.ttf" gives
		// "fonts/x.ttf".
		return path.startsWith("/assets/") ? path.substring(8) : null;
	}

	/** Gets the app's label */
	public static String getAppName(Context c)
	{
		return c.getApplicationInfo().loadLabel(c.getPackageManager()).toString();
	}

	/** Loads a saved preference */
	public static String loadPref(Context c, String name, String dflt, String file)
	{
		return c.getSharedPreferences(file, Context.MODE_PRIVATE).getString(name, dflt);
	}

	/** Loads a font from the assets or the app's folder (null if missing) */
	public static Typeface loadTypeface(Context c, String path, String appPath)
	{
		// Any failure, including an unreadable font file, gives null rather than an exception.
		try
		{
			// An "/android_asset/" path is read the same as "/assets/", from the app's assets.
			String asset = assetName(path.replace("/android_asset/", "/assets/"));
			if (asset != null) return Typeface.createFromAsset(c.getAssets(), asset);
			// Relative paths go under appPath with a slash added, unlike fullPath.
			File f = new File(path.startsWith("/") ? path : appPath + "/" + path);
			return f.exists() ? Typeface.createFromFile(f) : null;
		}
		catch (Exception e) { return null; }
	}

	/** Replaces each [fa-name] in text with that Font Awesome icon */
	public static String convertFontAwesome(Context c, String text)
	{
		// The table is read once and kept; after a read failure it stays null, so the next call
		// tries again and this one returns the text unchanged.
		if (faIcons == null)
		{
			faIcons = new HashMap<String, String>();
			try
			{
				for (String line : readStream(c.getAssets().open("fonts/fontawesome.txt"), null).split("\n"))
				{
					String[] pair = line.split(" ");
					faIcons.put(pair[0], String.valueOf((char)Integer.parseInt(pair[1], 16)));
				}
			}
			catch (IOException e) { faIcons = null; return text; }
		}
		// Names are lower-case letters, digits and dashes; an unknown name leaves its [fa-...]
		// text in place.
		Matcher m = Pattern.compile("\\[fa-([a-z0-9-]+)\\]").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			String icon = faIcons.get(m.group(1));
			// quoteReplacement stops a $ or backslash in the replacement from being read as a
			// group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(icon != null ? icon : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static int dpToPx(float dp, Context c)
	{
		// The cast truncates: 4dp at density 1.5 gives 6, at density 1.33 gives 5 (from 5.32).
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
	}

	/** Writes text to the file fileName in filePath */
	public static void writeText(String filePath, String fileName, String content, String charsetName, String storagePath)
	{
		// Write errors are logged under Nxt and not passed to the caller.
		try
		{
			File f = new File(fullPath(filePath, storagePath), fileName);
			// Missing folders are created; if that fails, opening the file raises the IOException.
			f.getParentFile().mkdirs();
			byte[] bytes = content.getBytes(charset(charsetName));
			OutputStream out = new FileOutputStream(f);
			// Closed in finally, so a failed write still closes the file.
			try { out.write(bytes); }
			finally { out.close(); }
		}
		catch (IOException e) { Log.e("Nxt", "Can't write " + fileName, e); }
	}

	/** Writes text to a file */
	public static void saveText(String fileName, String content, String storagePath)
	{
		// The whole path goes as filePath with an empty file name, and the text is written as
		// UTF-8.
		writeText(fullPath(fileName, storagePath), "", content, null, storagePath);
	}

	/** Removes a file from the storage directories. */
	public static void deleteFile(String path, String storagePath)
	{
		// The result of delete is not checked, so a missing file is no error.
		new File(fullPath(path, storagePath)).delete();
	}

	public static int parseInt(String s)
	{
		// Surrounding spaces are allowed: " 12 " gives 12; null or other text throws.
		return Integer.parseInt(s.trim());
	}

	/** Parses an int, giving dflt for bad text */
	public static int parseIntOr(String s, int dflt)
	{
		// Catches Exception, so null gives dflt as well as bad text.
		try { return parseInt(s); }
		catch (Exception e) { return dflt; }
	}

	public static float parseFloat(String s)
	{
		return Float.parseFloat(s.trim());
	}

	/** Saves a bitmap as PNG or (else) JPEG, of quality 0-100 */
	public static void saveBitmap(Context c, String path, Bitmap b, String quality) throws IOException
	{
		path = fullPath(path, IOIOScript.storagePath);
		// Only a .png ending, in any case, picks PNG; Locale.ENGLISH keeps the lower-casing
		// independent of the device language.
		Bitmap.CompressFormat fmt = path.toLowerCase(Locale.ENGLISH).endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		OutputStream out = new FileOutputStream(path);
		// Quality text that does not parse gives 100; PNG, being lossless, ignores quality.
		b.compress(fmt, parseIntOr(quality, 100), out);
		out.close();
	}

	/** Lists the names in a folder (of the assets for "/assets/...") that contain type, at most max of them when max > 0 */
	public static String listFolder(AssetManager am, String folder, String type, String separator, boolean quote,
		int max, String storagePath, boolean sort, boolean full)
	{
		String asset = assetName(folder);
		String[] names = null;
		// A listing failure, or File.list giving null for a missing folder, is read as an empty
		// folder.
		try { names = asset != null ? am.list(asset) : new File(fullPath(folder, storagePath)).list(); }
		catch (IOException e) { Log.e("Nxt", "Can't list " + folder); }
		List<String> list = new ArrayList<String>();
		for (String name : names == null ? new String[0] : names)
			if (type == null || name.contains(type)) list.add(name);
		// Sorting comes before the cut, so max keeps the first names in sorted order.
		if (sort) Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
		StringBuilder sb = new StringBuilder();
		// max 0 or below means no limit; max 2 over five names gives the first two.
		for (int i = 0; i < list.size() && (max <= 0 || i < max); i++)
		{
			if (i > 0) sb.append(separator);
			// The prefix is folder as given, not the resolved storage path.
			String name = full ? folder + "/" + list.get(i) : list.get(i);
			sb.append(quote ? "\"" + name + "\"" : name);
		}
		return sb.toString();
	}

	// Copies in to out, closing both
	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		out.close();
		in.close();
	}

	// Copies a stream to a file in folder, keeping an existing one unless overwrite
	private static void copyStream(InputStream in, String folder, String name, boolean overwrite) throws IOException
	{
		File dest = new File(fullPath(folder, IOIOScript.storagePath), name);
		// An existing file is kept, and the source is closed without being read.
		if (dest.exists() && !overwrite) { in.close(); return; }
		dest.getParentFile().mkdirs();
		copy(in, new FileOutputStream(dest));
	}

	/** Copies a file into a folder */
	public static void copyFile(String src, String folder, boolean overwrite, Object listener, String options) throws IOException
	{
		// The copy keeps the source's file name.
		copyStream(new FileInputStream(src), folder, new File(src).getName(), overwrite);
	}

	/** Copies an asset into a folder */
	public static void copyAsset(AssetManager am, String assetPath, String folder, boolean overwrite, boolean recurse, String options) throws IOException
	{
		// The asset is copied under the last part of its path.
		copyStream(am.open(assetPath), folder, new File(assetPath).getName(), overwrite);
	}

	/** Sends a file to the named app, or through a chooser */
	public static void sendFile(Activity a, File file, String type, String packageName)
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType(type);
		i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// An empty package name counts as none and opens a chooser.
		if (packageName != null && packageName.length() > 0)
		{
			i.setPackage(packageName);
			a.startActivity(i);
		}
		else
			a.startActivity(Intent.createChooser(i, "Send " + file.getName()));
	}

	private static String readStream(InputStream in, String charsetName) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		// Decoded only after the whole stream is read, so a multi-byte character split across
		// buffer reads stays whole.
		return out.toString(charset(charsetName));
	}

	/** Reads a text file from storage, or else from the assets */
	public static String readText(AssetManager am, String path, String charsetName, String storagePath) throws IOException
	{
		String asset = assetName(path);
		File f = new File(fullPath(path, storagePath));
		// Absolute paths always come from storage; relative ones only when the file exists under
		// storagePath, else from the assets.
		if (asset == null && (path.startsWith("/") || f.exists()))
			return readStream(new FileInputStream(f), charsetName);
		return readStream(am.open(asset != null ? asset : path), charsetName);
	}

	public static boolean assetExists(AssetManager am, String name, String storagePath)
	{
		String asset = assetName(name);
		// Opening and closing the asset is the test; any IOException means it does not exist.
		try { am.open(asset != null ? asset : name).close(); return true; }
		catch (IOException e) { return false; }
	}

	public static boolean fileExists(String name, String storagePath)
	{
		return new File(fullPath(name, storagePath)).exists();
	}
}
