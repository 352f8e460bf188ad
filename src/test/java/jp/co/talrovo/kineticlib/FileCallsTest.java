/*
 * Checks the engine's file calls against the real external files directory. Each call answers 1 on
 * success and 0 on failure, which the test checks with files it writes and reads itself.
 */
package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileCallsTest extends EngineCase {

	@Test
	public void engineMakesCopiesAndRenamesRealFiles() throws Exception {
		String dir = engine.GetActivityExternalFilesDir() + "/save";
		assertEquals(1, engine.CreateDirectory(dir));
		// CreateDirectory makes only one level: a path two levels under a missing directory gives
		// 0.
		assertEquals(0, engine.CreateDirectory(dir + "/no/such"));
		assertEquals(0, engine.CheckFileExist(dir + "/slot1"));
		Files.write(Paths.get(dir, "slot1"), "level 3".getBytes("UTF-8"));
		assertEquals(1, engine.CheckFileExist(dir + "/slot1"));

		assertEquals(1, engine.CopyFile(dir + "/slot1", dir + "/slot2"));
		// RenameFile moves the file, so slot2 is gone and backup holds the bytes copied from
		// slot1.
		assertEquals(1, engine.RenameFile(dir + "/slot2", dir + "/backup"));
		assertFalse(new File(dir, "slot2").exists());
		assertEquals("level 3", new String(Files.readAllBytes(Paths.get(dir, "backup")), "UTF-8"));

		assertEquals(0, engine.CopyFile(dir + "/missing", dir + "/copy"));
		assertEquals(0, engine.RenameFile(dir + "/missing", dir + "/moved"));
	}
}
