/*
 * Checks the file helpers inside a JUnit temporary folder that is deleted after each test. String
 * writes append and create missing parent folders, and a byte write replaces bytes in place at an
 * offset. makeDirs creates only the parent folders of a path, and failures come back as false
 * instead of exceptions. getExtension must take the extension from the last path segment only.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void appendsWritesAtOffsetAndCopiesIntoNewFolders() throws Exception {
        String path = tmp.getRoot() + "/a/b/data.txt";
        assertTrue(FileUtils.FileWriter.writeString("hello", path, "UTF-8"));
        // The second write appends, giving "hello world".
        assertTrue(FileUtils.FileWriter.writeString(" world", path, "UTF-8"));
        // Offset 6 is the "w" of "world", so one byte is overwritten, not inserted.
        assertTrue(FileUtils.FileWriter.writeBytesAt("W".getBytes(StandardCharsets.UTF_8), 6, path));
        assertEquals("hello World", read(path));

        // A folder name containing a dot must still be created as a folder, while the last
        // segment, the file, is left uncreated.
        String copy = tmp.getRoot() + "/c.d/copy.txt";
        FileUtils.makeDirs(copy);
        assertTrue(new File(tmp.getRoot(), "c.d").isDirectory());
        assertFalse(new File(copy).exists());
        assertTrue(FileUtils.copyFile(path, copy));
        assertEquals("hello World", read(copy));
    }

    @Test
    public void failuresReturnFalse() {
        String root = tmp.getRoot().getPath();
        // A missing source gives false and must not leave an empty target behind.
        assertFalse(FileUtils.copyFile(root + "/none.txt", root + "/out.txt"));
        assertFalse(new File(root, "out.txt").exists());
        // An unknown charset name gives false rather than an exception.
        assertFalse(FileUtils.FileWriter.writeString("x", root + "/x.txt", "no-such-charset"));
        // Writing at an offset into a path that is a folder fails and gives false.
        assertFalse(FileUtils.FileWriter.writeBytesAt(new byte[]{1}, 0, root));
    }

    @Test
    public void extensionDropsQueryAndIgnoresDottedFolders() {
        // The query string is removed before the extension is taken.
        assertEquals("jpg", FileUtils.getExtension("http://host/x.jpg?w=1"));
        // A trailing slash leaves no file name, so the dot in an earlier folder is not used.
        assertNull(FileUtils.getExtension("/data/com.app/files/image/"));
        assertNull(FileUtils.getExtension("name."));
        assertNull(FileUtils.getExtension("noext"));
    }
}
