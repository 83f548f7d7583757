package com.dalrotra.pidgenius;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program: the manifest's launcher activity under Robolectric, with the back-end
 * stand-in running; follows the screens the app goes on to, then prints where it landed and
 * writes a PNG of it. Not part of the suite (its name matches none of surefire's includes):
 *   mvn -q test -Dtest=RunApp [-Dapp.seconds=8] [-Dapp.screen=target/screen.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        App.launch();
        App.idle(Integer.getInteger("app.seconds", 8) * 1000);
        Activity activity = App.current();
        System.out.println("Landed on " + App.describe(activity));

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        AtomicInteger copy = new AtomicInteger(-1);
        PixelCopy.request(activity.getWindow(), bitmap, copy::set, new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();
        if (copy.get() != PixelCopy.SUCCESS) throw new IllegalStateException("PixelCopy result " + copy.get());
        File png = new File(System.getProperty("app.screen", "target/screen.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }
}
