/*
 * Tests the file calls against a temporary folder that each test sets as the storage path, so
 * relative names resolve there. Names under /assets, and names missing from storage, fall back to
 * the packaged assets. Each test writes or copies a file, then reads it back through the script
 * calls or straight from disk.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;

import com.lanrino.ioioscript.AppRun;
import com.lanrino.ioioscript.IOIOScript;

import java.io.*;
import java.nio.file.Files;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class FilesTest extends AppRun
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private String dir;

	/**
	 * Runs before each test; the storage path is static, so it is pointed at this test's fresh
	 * folder and given a trailing slash so names can be appended.
	 */
	@Before
	public void startApp()
	{
		start("/f.js");
		dir = tmp.getRoot().getPath();
		IOIOScript.storagePath = dir + "/";
	}

	private static String read(File f) throws Exception
	{
		return Files.readString(f.toPath());
	}

	@Test
	public void writesAndReadsText() throws Exception
	{
		// In ISO-8859-1, "hé" is two bytes; the write with an unknown charset name is expected to
		// leave those two bytes in place.
		ScriptBridge.writeFileContent("notes", "a.txt", "h\u00e9", "ISO-8859-1");
		ScriptBridge.writeFileContent("notes", "a.txt", "x", "bad");
		assertEquals(2, new File(dir, "notes/a.txt").length());
		assertEquals("h\u00e9", b.readAssetText("notes/a.txt", "ISO-8859-1"));
		ScriptBridge.saveFile(dir + "/b.txt", "line1\n\"2\"");
		assertEquals("line1\n\"2\"", b.readFileText("b.txt"));
		// A file missing from storage reads as null, while the fonts path, which is absent from
		// storage, is read from the assets.
		assertNull(b.readFileText("missing.txt"));
		assertTrue(b.readAssetText("/assets/fonts/fontawesome.txt", null).startsWith("glass f000"));
		assertTrue(b.readFileText("fonts/fontawesome.txt").startsWith("glass f000"));
	}

	@Test
	public void listsFolders() throws Exception
	{
		for (String n : new String[] { "b.js", "A.js", "c.txt" }) new File(dir, n).createNewFile();
		// Only names ending in .js are kept and AlphaSort orders them; the count 1 with FullPath
		// keeps one entry, with the folder prefixed.
		assertEquals("[\"A.js\",\"b.js\"]", b.listFiles(dir, ".js", 0, "alphasort"));
		assertEquals("[\"" + dir + "/A.js\"]", b.listFiles(dir, ".js", 1, "AlphaSort,FullPath"));
		assertEquals("[\"fontawesome.txt\"]", b.listFiles("/assets/fonts", ".txt", 0, ""));
		// A missing folder lists as an empty JSON array.
		assertEquals("[]", b.listFiles("nofolder", "", 0, ""));
	}

	@Test
	public void removesFilesAndGivesFolders() throws Exception
	{
		File f = tmp.newFile("x.txt"), g = tmp.newFile("y.txt");
		// removeFile takes a name under the storage path, and deleteFile takes a full path.
		ScriptBridge.removeFile("x.txt");
		ScriptBridge.deleteFile(g.getPath());
		assertFalse(f.exists() || g.exists());
		File db = tmp.newFile("my.db"), journal = tmp.newFile("my.db-journal");
		// Deleting a database also removes its -journal file, and a bare name is resolved in the
		// app's database folder.
		b.deleteDatabase(db.getPath());
		assertFalse(db.exists() || journal.exists());
		File appDb = a.getDatabasePath("app.db");
		appDb.getParentFile().mkdirs();
		appDb.createNewFile();
		assertEquals(appDb.getParent(), b.getDatabaseDirectory());
		b.deleteDatabase("app.db");
		assertFalse(appDb.exists());
		assertTrue(ScriptBridge.getStorageDirectory("Music").endsWith("Music"));
	}

	@Test
	public void copiesAssets() throws Exception
	{
		String fa = "fonts/fontawesome.txt";
		// isFileNotInStorage stays true until the asset has been copied out.
		assertTrue(b.isFileNotInStorage(fa));
		b.copyAssetFile(fa, "fonts", false);
		File copy = new File(dir, fa);
		assertTrue(read(copy).startsWith("glass f000"));
		assertTrue(b.isFileInAssets(fa));
		assertFalse(b.isFileNotInStorage(fa));
		Files.write(copy.toPath(), "mine".getBytes());
		// Without the overwrite flag an existing copy is kept; with it, the asset replaces the
		// copy.
		b.copyAssetFile(fa, "fonts", false);
		assertEquals("mine", read(copy));
		b.copyAssetFile(fa, "fonts", true);
		assertTrue(read(copy).startsWith("glass f000"));
	}

	@Test
	public void savesImagesAndSendsFiles() throws Exception
	{
		String png = new File("src/main/res/drawable/lego.png").getAbsolutePath();
		// The third argument is the quality, the target's extension selects PNG or JPEG, and a
		// relative target goes under the storage path.
		b.saveBitmap(dir + "/copy.png", png, "100");
		assertEquals(BitmapFactory.decodeFile(png).getPixel(1, 1), BitmapFactory.decodeFile(dir + "/copy.png").getPixel(1, 1));
		b.saveBitmap("copy.jpg", png, "50");
		assertEquals(16, BitmapFactory.decodeFile(dir + "/copy.jpg").getHeight());

		b.sendFile("copy.png", "image/png", "com.other.app");
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals("com.other.app", sent.getPackage());
		assertEquals("file://" + dir + "/copy.png", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		b.sendFile(dir + "/copy.png", "image/png", "");
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void fonts() throws Exception
	{
		assertNull(Utils.loadTypeface(a, "/assets/fonts/none.ttf", ""));
		assertNotNull(Utils.loadTypeface(a, "fontawesome-webfont.ttf", "src/main/assets/fonts"));
		assertNull(Utils.loadTypeface(a, "no.ttf", dir));
		// Known [fa-name] tags become their glyph, and unknown ones are left as written.
		assertEquals("\uf000 ok [fa-nosuch] \uf0c7", Utils.convertFontAwesome(a, "[fa-glass] ok [fa-nosuch] [fa-floppy-o]"));
	}
}
