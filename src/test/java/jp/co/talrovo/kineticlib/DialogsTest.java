/*
 * Checks that the engine's text dialogs show what the engine passed and that user input goes back
 * to the engine as native calls. Toasts and alerts are read through Robolectric shadows. Input
 * dialogs are filled in and their buttons clicked. The main looper is then run so the answer
 * reaches the recorded natives.
 */
package jp.co.talrovo.kineticlib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends EngineCase {

	@Test
	public void toastAndAlertShowTheText() {
		engine.disp_toast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		engine.show_alert_dialog("Server is busy");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Server is busy", shadowOf(alert).getMessage());
	}

	@Test
	public void typedNameReachesEngine() {
		engine.start_input_name("Hero");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is the EditText itself, already filled with the name the engine
		// passed.
		EditText name = (EditText) shadowOf(dialog).getView();
		assertEquals("Hero", name.getText().toString());
		name.setText("Taro");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The OK handler's call into the engine is recorded only once the main looper runs.
		idle();
		assertEquals(asList(1, "Taro"), asList(args("JniOnEndInputName")));
	}

	@Test
	public void editBoxOkSendsTextAndCancelReachesEngine() {
		// Arguments are title, starting text, an empty third value, then the OK, Cancel and Clear
		// labels; the second box leaves the last label empty.
		engine.open_edit_box("Comment", "Nice game", "", "OK", "Cancel", "Clear");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Comment", shadowOf(dialog).getTitle());
		EditText edit = (EditText) shadowOf(dialog).getView();
		assertEquals("Nice game", edit.getText().toString());
		edit.setText("Great game");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		engine.open_edit_box("Rename", "Player1", "", "決定", "やめる", "");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rename", shadowOf(dialog).getTitle());
		assertEquals("Player1", ((EditText) shadowOf(dialog).getView()).getText().toString());
		assertEquals("決定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Only the two button answers are recorded, so opening a box sends the engine nothing.
		assertEquals(asList("JniOnOkOnEditBox", "JniOnCancelOnEditBox"), natives());
		assertEquals("Great game", args("JniOnOkOnEditBox")[0]);
	}
}
