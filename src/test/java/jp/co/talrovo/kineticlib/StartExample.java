package jp.co.talrovo.kineticlib;

import android.view.View;
import android.view.ViewGroup;

import jp.co.talrovo.stubs.ShadowKineticNativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs KineticActivity as Android would, with the engine stand-in, and prints what the
 * engine received and what the screen holds. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		ActivityController<KineticActivity> controller = Robolectric.buildActivity(KineticActivity.class);
		controller.setup();
		System.out.println("engine: " + ShadowKineticNativeInterface.calls);
		printViews(controller.get().getWindow().getDecorView(), "");
		ShadowKineticNativeInterface.clear();
		controller.pause().stop().destroy();
		System.out.println("engine: " + ShadowKineticNativeInterface.calls);
	}

	private static void printViews(View view, String indent) {
		System.out.println("screen: " + indent + view.getClass().getSimpleName());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printViews(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
