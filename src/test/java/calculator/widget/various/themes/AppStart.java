package calculator.widget.various.themes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: `mvn test -Dtest=AppStart -Dkeys=12+7=` opens the launcher activity the
 * manifest names, presses the keys on it and prints both displays, then places the widget and
 * sends it the same keys. Surefire's default run leaves this class out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String keys = System.getProperty("keys", "");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity app = Robolectric.buildActivity(launcher, launch).setup().get();
		Keys.press(app, keys);
		System.out.println("app    " + launcher.getSimpleName() + " keys: " + keys);
		print(app.getWindow().getDecorView());
		app.finish();

		Keys.reset();
		int id = Keys.placeWidget();
		Keys.send(keys);
		System.out.println("widget " + id + " keys: " + keys);
		print(Keys.widget(id));
	}

	private static void print(View root) {
		System.out.println("  lcd:      " + Keys.text(root, R.id.lcd));
		System.out.println("  smallLCD: " + Keys.text(root, R.id.smallLCD));
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("  toast:    " + ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
	}
}
