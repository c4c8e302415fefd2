package com.syravel.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;

import testsupport.Async;
import testsupport.TestBackend;

/**
 * The start (README "Start"): does the host's part. It starts the backend stand-in, launches the
 * manifest's launcher activity as Android would, prints the texts shown on the first screen and
 * writes its screenshot to start.png in the build directory. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is taken from the package manager, as the home screen would, so no
        // activity class is named here; it is null when the manifest has no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Async.settle();
        // Each round really sleeps, so background threads can deliver, then advances the paused
        // main looper by the same 50 ms so delayed posts run; 40 rounds give about 2 s of each.
        for (int i = 0; i < 40; i++) {
            // lets layout frames and the image loader's pictures arrive
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + "; the first screen shows:");
        printTexts(decor);

        // The decor's size comes from the w360dp-h640dp qualifiers; NATIVE graphics mode is what
        // gives the drawn bitmap real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(buildDir(), "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** The build directory (target/ unless -Dbuild.dir), where the resources apk the tests read lies. */
    private static File buildDir() throws IOException {
        Properties config = new Properties();
        // A missing properties resource makes load fail on a null stream.
        try (InputStream in = Start.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // The resource apk's parent directory is used as the build directory.
        return new File(config.getProperty("android_resource_apk")).getParentFile();
    }
}
