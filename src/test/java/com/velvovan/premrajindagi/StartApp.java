/*
 * Draws the started main window into a bitmap of its laid-out size, writes it out as a PNG, and
 * prints the file's absolute path.
 */
package com.velvovan.premrajindagi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velvovan.premrajindagi.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): launches MainActivity under Robolectric, the app's host here, as
 * Android launches it, and saves the window to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppTestSupport.startMain();

        View window = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs the window to have been laid
        // out already.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder is missing.
        File file = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + file.getAbsolutePath());
    }
}
