/*
 * Runs the app's launch once under Robolectric and records it: run builds the launcher activity
 * named by the manifest, captures it with show, clicks through the agreement and pumps the main
 * looper until the backend's answers are stored, then builds the activity that was started and
 * captures it too. show prints the visible text tree through dump and renders the decor view into
 * a PNG; get reads a reflected field so it can be used inside a lambda.
 */
package cn.org.privevio.wordtwo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telririx.doclib.utils.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test (surefire skips the name): the host's part of a start. The stub backend comes up,
 * the settings point at it, the launcher activity starts and its screen is printed; after 同意
 * and the backend's answers (the stored config is printed) the next screen is printed too, and
 * each is drawn into target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DemoRun {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must come before the activity is built so its first requests reach the stub server.
        System.out.println("backend: " + TestBackend.point(app).baseUrl());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(cls, launch).setup().get();
        show(start, 1);

        View agree = start.findViewById(R.id.btnAgreeYes);
        // Clicked only when shown; otherwise the flow goes on without it.
        if (agree.isShown()) {
            agree.performClick();
        }
        // The backend answers first (config and start), as on a device; then the clock runs to the
        // jump.
        java.lang.reflect.Field started = start.getClass().getDeclaredField("userLoginBean");
        started.setAccessible(true);
        TestBackend.idleUntil(() -> SharedUtils.getCustomerUrl(app).startsWith(TestBackend.server().baseUrl()) && get(started, start) != null);
        System.out.println("config stored: customer URL " + SharedUtils.getCustomerUrl(app));
        // Advances the main looper's clock 2.5 s so that a delayed jump posted there can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        TestBackend.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Activity home = Robolectric.buildActivity(Class.forName(shadowOf(start).getNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class)).setup().get();
        // About a second of idling and sleeping lets answers from background threads post back
        // before the capture.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        show(home, 2);
    }

    /**
     * Wraps the checked exception so it can be called inside a BooleanSupplier lambda.
     */
    private static Object get(java.lang.reflect.Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        System.out.println("--- " + activity.getClass().getSimpleName() + " ---");
        dump(activity.getWindow().getDecorView(), "");
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; without an existing target folder the stream throws
        // FileNotFoundException.
        File out = new File("target/screen-" + n + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen drawn into " + out.getPath());
    }

    private static void dump(View view, String indent) {
        // A hidden or gone view returns at once, so its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
