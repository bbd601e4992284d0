// Stand-in for the Android host (Robolectric plays it): `mvn -q test-compile exec:java` starts the
// portal stand-in, launches the manifest's launcher activity with an SD card mounted and the
// network up, starts the services it asks for, follows it until Main shows, and prints the
// screen reached and its visible texts.
package portal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric while the local portal server is up, and exits with 0 only if the
 * launch test passes. Unlike Android, services run only when an activity asks for them during its
 * setup, each with start id 1, and services requested later are never started.
 */
public class Start {
	public static void main(String[] args) throws Exception {
		PortalServer portal = new PortalServer(PortalServer.PORT);
		portal.start();
		Result result = JUnitCore.runClasses(Host.class);
		portal.stop();
		result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		@Test
		public void launch() throws Exception {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Context app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = null;
			long deadline = System.currentTimeMillis() + 30000;
			while (intent != null && System.currentTimeMillis() < deadline) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(cls, intent).setup().get();
				System.out.println("screen: " + cls.getSimpleName());
				for (Intent service; (service = shadowOf(screen).getNextStartedService()) != null;) {
					Robolectric.buildService(Class.forName(service.getComponent().getClassName())
							.asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
				}
				intent = null;
				while (intent == null && !screen.getClass().getSimpleName().equals("Main")
						&& System.currentTimeMillis() < deadline) {
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idle();
					intent = shadowOf(screen).getNextStartedActivity();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			print(screen.getWindow().getDecorView());
		}

		private static void print(View v) {
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				System.out.println("  " + ((TextView) v).getText());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					print(((ViewGroup) v).getChildAt(i));
				}
			}
		}
	}
}
