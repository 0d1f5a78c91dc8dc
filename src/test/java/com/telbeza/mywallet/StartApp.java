/*
 * Finds the app's launcher activity by asking the package manager for a MAIN/LAUNCHER intent in
 * this package and builds that activity from the same intent through Robolectric. It then lets the
 * main looper finish pending work and draws the whole window into a bitmap, which it saves as a
 * PNG. Native graphics mode and the fixed 360 by 640 dp xhdpi configuration give the window a real
 * size and real pixels to draw.
 */
package com.telbeza.mywallet;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a launcher would, in Robolectric with the sign-up server stand-in running,
 * and saves the screen it shows to target/screen.png. Not a test: run it with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startSignupServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The first match is taken; if the manifest declares no launcher activity, get(0) throws.
        Class<?> activity = Class.forName(found.get(0).activityInfo.name);
        // The explicit class makes Robolectric build exactly that activity from the intent a
        // launcher would send.
        launcher.setClassName(RuntimeEnvironment.getApplication(), activity.getName());

        @SuppressWarnings("unchecked")
        View screen = Robolectric.buildActivity((Class<android.app.Activity>) activity, launcher).setup().get()
                .getWindow().getDecorView();
        TestSupport.idle();
        // Sized from the decor view after layout; createBitmap throws if the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory of the run.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getSimpleName() + "; its screen is in " + png.getAbsolutePath());
    }
}
