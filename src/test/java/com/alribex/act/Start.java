/*
 * Resolves the launcher activities of the app's own package through the package manager and prints
 * each one that does not match. The match is loaded by class name, taken through setup, and its
 * main looper is drained before any output. The view dump comes from print, which walks the decor
 * view depth first, followed by the toast, the dialog and the log.
 */
package com.alribex.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the launcher activity named by -Dactivity under Robolectric, the app's host
 * here, and prints what its screen shows and the log. Without -Dactivity it lists the launchers.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = System.getProperty("activity", "");
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			if (!info.activityInfo.name.equals(name)) {
				System.out.println("launcher: " + info.activityInfo.name);
				continue;
			}
			Activity activity = Robolectric.buildActivity(
					Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
			// Idling the main looper runs work posted during startup, so toasts, dialogs and late
			// views are in place before printing.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			System.out.println("== screen of " + name);
			print(activity.getWindow().getDecorView(), "");
			// Only the most recent toast is reported.
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// A dialog that is already dismissed is skipped.
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
			}
			System.out.println("== log");
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				System.out.println(item.tag + ": " + item.msg);
			}
		}
	}

	/**
	 * Indents two spaces per level. Buttons print with their text because they are TextViews, and
	 * an ImageView prints only when it has a drawable, by intrinsic size, for example "ImageView
	 * 48x48".
	 */
	private static void print(View view, String indent) {
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			ImageView image = (ImageView) view;
			System.out.println(indent + "ImageView " + image.getDrawable().getIntrinsicWidth() + "x"
					+ image.getDrawable().getIntrinsicHeight());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
