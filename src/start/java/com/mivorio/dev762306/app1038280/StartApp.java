/*
 * Drives one launch the way a launcher would, asking the package manager for the launch intent
 * instead of naming an activity, so the run follows whatever the manifest declares. After setup it
 * drains the main looper in rounds, giving Glide's background decodes time to post back, until the
 * counted thumbnails reach the adapter's item count or the rounds run out. Then it draws the decor
 * view into a bitmap and writes it as a PNG.
 */
package com.mivorio.dev762306.app1038280;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Starts the app under Robolectric as a launcher would: the activity of the manifest's
 * MAIN/LAUNCHER intent. Prints the screen's title and how many thumbnails it shows, and saves
 * the screen as target/screen.png. The device's media store is the stand-in MediaStoreByPath.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so any media store query made while the screen
        // is created reaches this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreByPath());
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        final RecyclerView grid = activity.findViewById(R.id.recycler);
        int shown = 0;
        // At most 200 rounds of 25 ms, about five seconds; only attached children are counted, so
        // a grid with more items than fit on screen runs every round.
        for (int i = 0; i < 200 && shown < grid.getAdapter().getItemCount(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            // Recounted from zero each round, since drawables arrive one by one.
            shown = 0;
            for (int child = 0; child < grid.getChildCount(); child++) {
                final ImageView thumbnail = grid.getChildAt(child).findViewById(R.id.thumbnail);
                if (thumbnail != null && thumbnail.getDrawable() != null) {
                    shown++;
                }
            }
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + shown);

        final View screen = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
