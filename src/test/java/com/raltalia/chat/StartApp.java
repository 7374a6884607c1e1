/*
 * Renders the home screen for viewing: MainActivity starts against a fresh stub backend, and the
 * test polls until a shown list holds data. It then lets the app run eight more seconds of looper
 * time. Last, it writes the decor view to target/screens/start.png and prints every shown text.
 * The backend is stopped in finally even if a step throws.
 */
package com.raltalia.chat;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalia.chat.ui.activity.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubBackend;

/**
 * Starts the app the way the launcher does, against the stand-in backend, and shows the home
 * screen: mvn -q test -Dtest=StartApp. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = StubBackend.start(0);
        AppConfig.BASE_URL = backend.url();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            // Gives up after 20 s of wall time and renders whatever is there; nothing is asserted.
            long end = System.currentTimeMillis() + 20000;
            while (!homeHasData(root) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Let the chat demo type its first lines.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

            // With these qualifiers the display is 720 by 1280 px; NATIVE graphics mode makes
            // draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screens/start.png");
            // Creates target/screens on the first run.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screen: " + out.getAbsolutePath());
            printTexts(root);
        } finally {
            backend.stop();
        }
    }

    private static boolean homeHasData(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.recyclerview && view.isShown()) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            // More than one item is required; a list with a single entry does not count.
            return adapter != null && adapter.getItemCount() > 1;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (homeHasData(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prints each non-empty shown text on its own line in depth-first order, skipping hidden
     * subtrees.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
