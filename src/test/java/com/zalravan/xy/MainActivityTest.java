/*
 * Launches MainActivity under Robolectric and checks what it leaves: a dialog, one notification,
 * the splash image, a start of gdzw5, and a data file later launches don't overwrite.
 */
package com.zalravan.xy;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alribex.act.gdzw5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void splashFadesTheImageInThenOpensTheGamePage() {
		// setup() takes the activity through create, start and resume before any check.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(1, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		ViewGroup layout = activity.findViewById(android.R.id.content);
		// Assumes the splash image is the first child of the content view's first child; other
		// nesting breaks this cast.
		ImageView image = (ImageView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
		assertEquals(240, image.getDrawable().getIntrinsicWidth());
		// Robolectric runs the fade-in at once; at its end the game page starts
		assertEquals(gdzw5.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unpacksTheDataOnceAndLeavesExistingFilesAlone() throws Exception {
		File file = new File("/data/data/com.alribex.act.gdzw/Data/config.txt");
		// Clearing any earlier copy ensures this launch's unpacking wrote the expected text;
		// delete() just returns false when there is none.
		file.delete();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("level=1\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		FileOutputStream out = new FileOutputStream(file);
		out.write("level=9\n".getBytes("UTF-8"));
		out.close();
		// The second launch finds the file present and must keep the edited text.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("level=9\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
