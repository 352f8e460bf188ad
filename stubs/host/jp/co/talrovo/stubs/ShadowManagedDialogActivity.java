package jp.co.talrovo.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test-host part, not app code: Robolectric's own Activity shadow builds managed dialogs through
 * onCreateDialog(int) and drops their Bundle. This shadow (named in robolectric.properties) lets
 * the activity's managed dialogs run as on a device: showDialog, dismissDialog and removeDialog
 * call Activity's own code, so onCreateDialog(int, Bundle) and onPrepareDialog(int, Dialog, Bundle)
 * get the arguments.
 */
@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(ActivityDialogs.class, realActivity).showDialog(id, args);
	}

	@Implementation
	protected void showDialog(int id) {
		reflector(ActivityDialogs.class, realActivity).showDialog(id, null);
	}

	@Implementation
	protected void dismissDialog(int id) {
		reflector(ActivityDialogs.class, realActivity).dismissDialog(id);
	}

	@Implementation
	protected void removeDialog(int id) {
		reflector(ActivityDialogs.class, realActivity).removeDialog(id);
	}

	@ForType(Activity.class)
	interface ActivityDialogs {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}
}
