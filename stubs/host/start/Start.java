package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start the app"), not a test: Robolectric is the app's host here. It
 * starts the backend stand-in, lets Robolectric create the real App from the manifest, launches the
 * manifest's launcher activity and each activity that it hands on to, runs the main looper, and saves
 * a screenshot of the last one to target/start.png. Nothing in it does the app's own work.
 * A link given on the command line (-Dstart.uri=geo:..., as a tap on it would send) starts the
 * manifest's activity that takes it, instead of the plain launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Before Robolectric creates the App: the app's backend base URL points at the stand-in. */
    @BeforeClass
    public static void startBackend() throws IOException {
        BackendServer.shared();
    }

    @Test
    public void start() throws IOException {
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String uri = System.getProperty("start.uri");
            if (uri != null && !uri.isEmpty()) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
                        .setPackage(app.getPackageName());
                ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
                intent.setClassName(target.packageName, target.name);
            }
            Activity activity = null;
            for (int hop = 0; intent != null && hop < 5; hop++) {
                System.out.println("start: " + intent.getComponent().getClassName());
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
                // As Android does, an activity that finishes in onCreate is neither started nor resumed.
                if (!controller.get().isFinishing()) {
                    controller.start().postCreate(null).resume().visible();
                }
                activity = controller.get();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
            }
            View view = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: " + activity.getClass().getName() + " shown, screenshot target/start.png");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
