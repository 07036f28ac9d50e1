package com.norletra.starssky;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the game as Android does and plays a script, one command a line (# comments):
 * wait MS, tap X Y, drag X1 Y1 X2 Y2, key back|menu, dialog yes|no|ok|details|N, shot FILE.
 * Run: mvn -q test -Dtest=Play -Dplay=FILE (without FILE: 3 s of the main menu into target/play.png).
 * The music plays as on a phone: GameTest has the host open every music file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play extends GameTest
{
	private AlertDialog mDialog;

	@Test
	public void play() throws Exception
	{
		ShadowLog.stream = System.out;
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();

		String file = System.getProperty("play");
		List<String> lines = file == null || file.isEmpty()
			? Arrays.asList("wait 3000", "shot target/play.png") : Files.readAllLines(Paths.get(file));
		report();
		for(String line : lines)
		{
			line = line.trim();
			if(line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			run(line.split("\\s+"));
			report();
		}
	}

	private void run(String[] c) throws Exception
	{
		switch(c[0])
		{
		case "wait":
			idle(Long.parseLong(c[1]));
			break;
		case "tap":
			tap(f(c[1]), f(c[2]));
			break;
		case "drag":
			drag(f(c[1]), f(c[2]), f(c[3]), f(c[4]));
			break;
		case "key":
			press(c[1].equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK);
			idle(50);
			break;
		case "dialog":
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if(dialog == null || !dialog.isShowing())
				System.out.println("no dialog on screen");
			else if(c[1].matches("\\d+"))
				shadowOf(dialog).clickOnItem(Integer.parseInt(c[1]));
			else
				dialog.getButton(c[1].equals("no") ? DialogInterface.BUTTON_NEGATIVE
					: c[1].equals("details") ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_POSITIVE).performClick();
			idle(50);
			break;
		case "shot":
			View screen = mActivity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try(FileOutputStream out = new FileOutputStream(c[1]))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + c[1]);
			break;
		default:
			System.out.println("unknown command: " + c[0]);
		}
	}

	private static float f(String s)
	{
		return Float.parseFloat(s);
	}

	// Prints a dialog that opened and the activities that were started.
	private void report()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if(dialog != null && dialog != mDialog && dialog.isShowing())
		{
			mDialog = dialog;
			System.out.println("dialog: title=" + shadowOf(dialog).getTitle() + " message=" + shadowOf(dialog).getMessage()
				+ " items=" + (dialog.getListView() == null ? "[]" : Arrays.toString(shadowOf(dialog).getItems())));
		}
		Intent intent;
		while((intent = shadowOf(mActivity).getNextStartedActivity()) != null)
			System.out.println("started: " + intent.getAction() + " " + intent.getDataString());
	}
}
