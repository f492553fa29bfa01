/*
 * Starts the launcher activity under Robolectric with native graphics, moves the main looper's
 * clock ahead so delayed startup work runs, and then inspects the result. The order matters: the
 * window stack and the screenshot are read only after the idle. The printing loop walks the stack
 * with collectTexts, and saveScreen renders the decor view. The final assertion checks the window
 * on top, not the number of windows.
 */
package com.yy.im.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.framework.core.ui.AbstractWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command: launches ImLauncherActivity, lets the startup stages run, prints the window
 * stack with the texts each window shows and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached before the looper is advanced.
        try (ActivityController<ImLauncherActivity> controller =
                     Robolectric.buildActivity(ImLauncherActivity.class).setup()) {
            // The later stages run 1 to 10 seconds after the start.
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            ImLauncherActivity activity = controller.get();

            List<AbstractWindow> windows = activity.getWindowStack().getWindows();
            System.out.println("Window stack (bottom first): " + windows.size());
            for (AbstractWindow window : windows) {
                // Each window gets one line with its class, its name and whether its own
                // visibility is VISIBLE, followed by the text lines from its subtree.
                System.out.println("- " + window.getClass().getName() + " \"" + window.getName() + "\""
                        + (window.getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)"));
                // A fresh builder per window keeps each window's texts printed directly under that
                // window's line.
                StringBuilder texts = new StringBuilder();
                collectTexts(window, texts);
                System.out.print(texts);
            }
            // The decor view is the root of the whole activity window, so the screenshot shows
            // every stacked window as drawn together.
            View root = activity.getWindow().getDecorView();
            File png = saveScreen(root, new File("target/screen.png"));
            System.out.println("Screenshot: " + png.getAbsolutePath());

            AbstractWindow top = activity.getWindowStack().getCurrentWindow();
            assertNotNull(top);
            assertEquals("Start", top.getName());
        }
    }

    /**
     * Walks the tree depth-first, parent before children. A view that is INVISIBLE or GONE cuts
     * off its whole subtree, so a hidden window prints no text lines at all. Empty texts are
     * skipped, and any TextView subclass, such as a Button, counts.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append("    text: ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static File saveScreen(View root, File file) throws Exception {
        // A root that has not been laid out has zero size, and createBitmap rejects a zero
        // dimension. In that case the root is measured and laid out exactly at the display size,
        // for example 1080 by 1920 from the display metrics.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int w = root.getResources().getDisplayMetrics().widthPixels;
            int h = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill is drawn first, so transparent areas of the views come out white in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // mkdirs creates the target directory when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
