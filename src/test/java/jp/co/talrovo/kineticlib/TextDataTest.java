/*
 * Checks the engine's text and data helpers against fixed expected values in UTF-8. These cover
 * clipboard copy, URL and Base64 coding, gzip, and the SHA-256, HMAC-SHA-256 and incremental MD5
 * digests.
 */
package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextDataTest extends EngineCase {

	@Test
	public void copiedTextIsOnTheClipboard() {
		engine.copy_text_to_clipboard("招待コード ABC123");
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("招待コード ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void encodingsRoundTripAndDigestsMatch() {
		// This is form encoding: a space becomes +, the reserved & and = are escaped, and 日 is
		// escaped as its three UTF-8 bytes.
		assertEquals("a+b%26c%3D%E6%97%A5", engine.url_encode("a b&c=日"));
		assertEquals("a b&c=日", engine.url_decode("a+b%26c%3D%E6%97%A5"));
		assertEquals("YWJj", engine.base_64_encode(bytes("abc")));
		assertArrayEquals(bytes("abc"), engine.base_64_decode("YWJj"));
		byte[] save = bytes("save data save data save data");
		assertArrayEquals(save, engine.gzip_expand(engine.gzip_compress(save)));
		// Input that is not gzip expands to an empty array instead of throwing.
		assertEquals(0, engine.gzip_expand(bytes("not gzip")).length);

		String abc = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
		assertEquals(abc, engine.sha_256_encode("abc"));
		// The String and byte[] overloads give the same digest for the same UTF-8 text.
		assertEquals(abc, engine.sha_256_encode(bytes("abc")));
		assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
				engine.hmac_sha_256_encode(bytes("what do ya want for nothing?"), "Jefe"));
		// MD5 keeps state between calls: init starts a digest and each append adds bytes. So "a"
		// followed by "bc" must give the same digest as "abc" in one piece.
		engine.md5_init();
		engine.md5_append(bytes("a"));
		engine.md5_append(bytes("bc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", engine.md5_to_hex_string());
	}

	/**
	 * Converts text to UTF-8 bytes, the encoding every expected value here assumes.
	 */
	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
