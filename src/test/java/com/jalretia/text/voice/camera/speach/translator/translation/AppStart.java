/*
 * Runs the app once from its launcher intent under Robolectric, walking splash, privacy, landing,
 * the permission prompt and a text translation. It prints each screen's visible text and saves a
 * 720x1280 PNG of it. Preferences survive between runs because the app's data directory is filled
 * from app/target/app-data before launch and copied back after, so on a later run the privacy
 * screen finishes by itself. Translation requests go to the endpoint returned by
 * TranslationStandInServer.start, which is set as a system property before the translation screen
 * opens.
 */
package com.jalretia.text.voice.camera.speach.translator.translation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppPrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import translation.standin.TranslationStandInServer;

import app.common.ViewIds;

/**
 * The README's start command: runs the app from its launcher under Robolectric as a user would,
 * through the permissions prompt to a text translation, prints each screen's visible text and writes its screenshot to app/target/screens. The app's data
 * (preferences) is kept in app/target/app-data between starts, so a second start skips the
 * privacy screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final Path APP_DATA = Path.of("app/target/app-data");
    private static final File SCREENS = new File("app/target/screens");

    @Test
    public void start() throws IOException {
        Path dataDir = RuntimeEnvironment.getApplication().getDataDir().toPath();
        // Restores the saved data before any activity starts, so the app reads the earlier run's
        // preferences. On a first run APP_DATA is absent and nothing is copied.
        copyTree(APP_DATA, dataDir);

        Activity screen = AppStartTest.launch();
        show(screen, "1-splash");
        // Six seconds of main-looper time let the splash's delayed start of the next screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        screen = AppStartTest.follow(screen);
        // After an earlier agreement the privacy screen finishes itself at once, so it is neither
        // shown nor tapped. Either way it has started the landing that the next follow picks up.
        if (screen instanceof AppPrivacyActivity && !screen.isFinishing()) {
            show(screen, "2-privacy");
            System.out.println("> tap: agree");
            screen.findViewById(ViewIds.cvAgree).performClick();
        }
        screen = AppStartTest.follow(screen);
        show(screen, "3-landing");
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt is only handled when the landing left a dialog showing.
        if (prompt != null && prompt.isShowing()) {
            System.out.println("== 4-permissions: the landing's prompt");
            show(prompt.getWindow().getDecorView(), "4-permissions");
            System.out.println("> tap: Allow; the system asks, tap: allow");
            ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Clicking Allow only makes the activity request permissions, which Robolectric does
            // not answer. The permissions the landing last requested are therefore granted here by
            // hand.
            shadowOf(RuntimeEnvironment.getApplication())
                    .grantPermissions(shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        }

        // Set before the translation screen opens so its requests go to the server started here.
        System.setProperty("translator.endpoint", TranslationStandInServer.start());
        System.out.println("> tap: Text Translation; type: good morning; tap: Translate");
        screen = Screens.openFromLanding(screen, "Text Translation");
        ((EditText) screen.findViewById(ViewIds.tvOriginText)).setText("good morning");
        Screens.tapTranslate(screen);
        show(screen, "5-text-translation");
        TranslationStandInServer.stop();

        // Copies the data directory back so the agreement and other preferences carry into the
        // next run.
        copyTree(dataDir, APP_DATA);
    }

    static void show(Activity activity, String name) throws IOException {
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        // Draws the whole window, including the status and decor views around the content.
        show(activity.getWindow().getDecorView(), name);
    }

    static void show(View root, String name) throws IOException {
        // Exact 720x1280 specs give every screenshot the same size whatever the device
        // configuration. The bitmap below matches that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        printText(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the output folder on first use; the PNG then overwrites any earlier file of the
        // same name.
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void printText(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // EditText and Button are TextViews too, so typed text and button labels print as well.
        // Empty text is skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so text prints roughly top to bottom as laid out in the
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void copyTree(Path from, Path to) throws IOException {
        // A missing source, as before the first run has saved anything, copies nothing.
        if (!Files.isDirectory(from)) {
            return;
        }
        // Files.walk lists a directory before its contents, so each directory is created before
        // files are copied into it. The root relativizes to an empty path and maps onto to itself.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // Existing files are overwritten; files found only in the target are left in
                    // place.
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
