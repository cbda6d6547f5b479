/*
 * Drives the camera translation screen through Robolectric as a user would. Each test reaches it
 * from the landing via Screens and gives it a drawn picture, typed text or recognised speech. It
 * then checks the views, toasts, started intents and the rows kept in the Room database. Pictures
 * are drawn here as PNG files and returned to the screen as activity results. They then pass
 * through the real cropper before the screen reads them, and DecodingMedia replaces MediaStore's
 * bitmap loading. The translation server's address lives in the translator.endpoint system
 * property, set once for the class, and the database singleton is reset after every test.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_camera_translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalretia.text.voice.camera.speach.translator.translation.AppStartTest;
import com.jalretia.text.voice.camera.speach.translator.translation.R;
import com.jalretia.text.voice.camera.speach.translator.translation.Screens;
import com.jalretia.text.voice.camera.speach.translator.translation.TestDatabase;
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.common.ViewIds;
import app.common.models.CameraHistoryModel;
import translation.standin.TranslationStandInServer;

/** Camera translation from the landing: picture, crop, text recognition, translation, lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTranslationTest.DecodingMedia.class)
public class CameraTranslationTest {

    /** Robolectric's MediaStore hands back a blank bitmap; decode the picture as a device does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Called in place of MediaStore.Images.Media.getBitmap for every test in the class. The
         * stream is closed by try-with-resources. When the data is not a decodable image,
         * decodeStream returns null and that null is handed back unchanged.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Runs once before all tests, so every test shares this address.
     * aFailedTranslationHidesTheSpinnerAndSaysSo changes the property for one tap and then
     * restores it with the address from another start() call.
     */
    @BeforeClass
    public static void startServer() {
        System.setProperty("translator.endpoint", TranslationStandInServer.start());
    }

    /**
     * Runs after each test, whether it passed or failed, so every test begins with no database
     * instance cached. Reflection failures are thrown and fail the test.
     */
    @After
    public void closeDatabase() throws ReflectiveOperationException {
        TestDatabase.reset();
    }

    /** A white picture with the words in large black letters; none when words is empty. */
    private static void writePicture(OutputStream out, String words) throws IOException {
        // At 800 by 200 pixels the picture fits a short phrase at 64-pixel text. The baseline at
        // (40, 120) keeps the letters well inside the 200-pixel height.
        Bitmap bitmap = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        // With empty words nothing is drawn, which gives the all-white picture the photo test uses
        // to reach the no-text case.
        canvas.drawText(words, 40, 120, paint);
        // PNG is lossless and ignores the quality of 100, so the letters keep the edges drawn
        // above.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed here, including one opened by the content resolver, so the whole
        // file is written before the screen is told about it. Callers must therefore pass a fresh
        // stream on each call.
        out.close();
    }

    private static Activity openCamera() {
        // Granted before the landing is reached so the picture-source dialog's options act at
        // once. Without them, gallery only shows the grant-permission toast, as
        // landingAsksForPermissionsThenGalleryOpensThePicker checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity screen = Screens.openFromLanding("Camera Translation");
        assertTrue(screen instanceof CameraTranslationActivity);
        return screen;
    }

    /** Picks a picture with these words from the gallery, crops it and lets the screen read it. */
    private static Activity pickFromGallery(Activity screen, String words) throws IOException {
        // Written to the screen's cache folder and returned as a file Uri, which DecodingMedia
        // opens through the content resolver.
        File picture = new File(screen.getCacheDir(), "picked.png");
        writePicture(new FileOutputStream(picture), words);
        // After openCamera, the picture-source dialog is the latest dialog; its gallery image
        // starts the picker for a result.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.galleryIv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Request code 3 marks the gallery pick. The camera capture uses 4, and the origin and
        // destination language pickers use 1 and 2.
        assertEquals(3, pick.requestCode);
        // Only the picture's Uri goes back as data, with RESULT_OK. The screen is then expected to
        // start the crop that crop() handles.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return crop(screen);
    }

    private static Activity crop(Activity screen) {
        // Takes the crop request the screen started once the picture came back. The request must
        // carry the cropper library's request code and target CropImageActivity.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The real cropper runs on the same intent. setup takes it through create, start and
        // resume so that its menu tap can produce a result.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(ViewIds.crop_image_menu_crop).performClick();
        // The cropper's own result code and intent are delivered unchanged, so the screen reads
        // whatever cropped image the library produced.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Idling runs any main-looper work the result posted before the caller asserts.
        Screens.idle();
        return screen;
    }

    private static String shown(Activity screen, int id) {
        // Also works for the EditText origin field, since EditText is a TextView. An id absent
        // from the screen ends in a NullPointerException at getText.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }


    @Test
    public void readsATakenPhotoAndReportsAPictureWithoutText() throws IOException {
        Activity screen = openCamera();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Gives the package manager a resolvable camera app for ACTION_IMAGE_CAPTURE. Its names
        // only need to exist so the capture intent has an app to resolve to.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.app";
        cameraApp.activityInfo.name = "camera.app.Capture";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(capture, cameraApp);

        ShadowDialog.getLatestDialog().findViewById(ViewIds.cameraTv).performClick();
        ShadowActivity.IntentForResult take = shadowOf(screen).getNextStartedActivityForResult();
        // Request code 4 marks the capture. The screen chose the output Uri in EXTRA_OUTPUT, and
        // the test writes an empty picture there as a camera app would.
        assertEquals(4, take.requestCode);
        Uri photo = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(screen.getContentResolver().openOutputStream(photo), "");
        // Null data is what a camera returns when given EXTRA_OUTPUT, so the screen has to read
        // the photo from its own Uri.
        shadowOf(screen).receiveResult(take.intent, Activity.RESULT_OK, null);
        crop(screen);
        // Nothing was drawn, so the screen reports that the picture has no text and leaves the
        // origin field empty.
        assertEquals("No Text Found", ShadowToast.getTextOfLatestToast());
        assertEquals("", shown(screen, ViewIds.tvOriginText));
    }

    @Test
    public void translatesTheRecognisedTextAndKeepsHistory() throws IOException {
        Activity screen = openCamera();
        // Request code 2 is the destination picker. Picking Spanish there makes es the expected
        // prefix and flag code.
        Screens.pickLanguage(screen, ViewIds.tvDestinationLanguage, "Spanish", 2);
        pickFromGallery(screen, "GOOD MORNING");
        // Clicked directly instead of through Screens.tapTranslate so the state while translation
        // is still running can be checked: the spinner is visible and no result is shown yet.
        screen.findViewById(ViewIds.cvTranslate).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.progressBar).getVisibility());
        assertEquals("", shown(screen, ViewIds.tvDestinationText));
        Screens.waitFor(() -> screen.findViewById(ViewIds.progressBar).getVisibility() == View.GONE);
        // The expected result is the recognised text preceded by the target code in brackets. trim
        // allows whitespace around the recognised words.
        assertEquals("[es] GOOD MORNING", shown(screen, ViewIds.tvDestinationText).trim());
        // The database is new for this test, so the only camera history row is this translation.
        CameraHistoryModel row = TranslatorRoomDatabase.getRoomDbInstance(screen).getCameraHistoryDao().getAll().get(0);
        assertEquals("[es] GOOD MORNING", row.getDestinationText().trim());
        assertEquals("es", row.getDestinationFlagCode());
    }

    @Test
    public void typedTextActionsAndVoiceInput() {
        Activity screen = openCamera();
        // Closing the picture-source dialog leaves the typed-text controls free to tap.
        ShadowDialog.getLatestDialog().dismiss();
        // Request code 1 is the origin picker. English there becomes the en recognition language
        // asserted below.
        Screens.pickLanguage(screen, ViewIds.ivOriginLanguageDropdown, "English", 1);
        Screens.pickLanguage(screen, ViewIds.ivDestinationLanguage, "French", 2);
        screen.findViewById(ViewIds.ivSourceVoice).performClick();
        // Advances the main looper clock by 10 ms so work the mic tap posted within that time runs
        // before the newest recognizer is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("en", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // A bundle with no RESULTS_RECOGNITION list comes first, and the test still expects the
        // later real result to fill the origin field.
        recognizer.triggerOnResults(new Bundle());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("spoken words")));
        recognizer.triggerOnResults(results);
        assertEquals("spoken words", shown(screen, ViewIds.tvOriginText));

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Paste replaces the recognised words with the clipboard text, which then becomes the
        // origin of the French translation.
        clipboard.setText("thank you very much");
        screen.findViewById(ViewIds.ivSourcePaste).performClick();
        Screens.tapTranslate(screen);
        assertEquals("[fr] thank you very much", shown(screen, ViewIds.tvDestinationText));

        // Copy, share and speak each act on the translated text. The clipboard and the EXTRA_TEXT
        // of the started share intent receive it, and speaking shows a toast naming French.
        screen.findViewById(ViewIds.ivDestinationCopy).performClick();
        assertEquals("[fr] thank you very much", clipboard.getText().toString());
        screen.findViewById(ViewIds.ivDestinationShare).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("[fr] thank you very much"));
        screen.findViewById(ViewIds.ivDestinationSpeak).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("French"));

        TranslatorRoomDatabase db = TranslatorRoomDatabase.getRoomDbInstance(screen);
        // The bookmark is stored under the history row's id. One tap adds a bookmark with that id
        // and marks the history row saved; the second tap removes the bookmark and clears the
        // flag.
        long id = db.getCameraHistoryDao().getAll().get(0).getId();
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();
        assertEquals("thank you very much", db.getCameraBookmarkDao().getById(id).getOriginText());
        assertTrue(db.getCameraHistoryDao().getById(id).isSaved());
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();
        assertNull(db.getCameraBookmarkDao().getById(id));
        assertFalse(db.getCameraHistoryDao().getById(id).isSaved());

        // Clearing empties the origin field and shows the picture-pick card again.
        screen.findViewById(ViewIds.ivClearAll).performClick();
        assertEquals("", shown(screen, ViewIds.tvOriginText));
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.cvOcrPick).getVisibility());

    }

    @Test
    public void landingAsksForPermissionsThenGalleryOpensThePicker() {
        // No permissions are granted in this test, so the landing shows its permission prompt. The
        // prompt stays open while the camera screen is opened over it.
        Activity landing = AppStartTest.startToLanding();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        Screens.openFromLanding(landing, "Camera Translation");
        ShadowDialog.getLatestDialog().findViewById(ViewIds.galleryTv).performClick();
        // Without storage permission, gallery shows a toast instead of starting the picker.
        assertEquals("Please grant sorage permisison first.", ShadowToast.getTextOfLatestToast());

        // The prompt's positive button asks for exactly these four permissions in this order. The
        // list comparison fails on any other order or set.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        String[] asked = shadowOf(landing).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));
        // Once they are granted, opening the screen again shows exactly one more dialog, the
        // picture source. Its gallery option now starts the picker with code 3.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int shown = ShadowDialog.getShownDialogs().size();
        Activity screen = Screens.openFromLanding("Camera Translation");
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.galleryTv).performClick();
        assertEquals(3, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void historyAndBookmarkListsBookmarkOpenAndDeleteRows() {
        Activity screen = openCamera();
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) screen.findViewById(ViewIds.tvOriginText)).setText("where is the station");
        // One typed translation gives one history row, and bookmarking it below gives one bookmark
        // row. Both lists are read at adapter position 1, where the tests expect that single row.
        Screens.tapTranslate(screen);

        screen.findViewById(ViewIds.tvHistory).performClick();
        Activity history = AppStartTest.follow(screen);
        assertTrue(history instanceof CameraHistoryActivity);
        View row = Screens.row(history, 1);
        // The row's bookmark button saves it before the row itself is tapped to open the history
        // view.
        row.findViewById(ViewIds.bookmarkBtn).performClick();
        row.performClick();
        assertTrue(AppStartTest.follow(history) instanceof CameraHistoryViewActivity);

        // Back on the camera screen, the bookmark icon opens the bookmarks list, which now holds
        // the row saved from history.
        screen.findViewById(ViewIds.ivBookmark).performClick();
        Activity bookmarks = AppStartTest.follow(screen);
        assertTrue(bookmarks instanceof CameraBookmarkActivity);
        View saved = Screens.row(bookmarks, 1);
        assertEquals("where is the station", ((TextView) saved.findViewById(ViewIds.tvOriginText)).getText().toString());
        saved.performClick();
        Activity view = AppStartTest.follow(bookmarks);
        assertTrue(view instanceof CameraBookmarkViewActivity);
        assertEquals("where is the station", shown(view, ViewIds.tvOriginText));
        // No origin language was picked, so the stored origin flag is expected to be
        // R.drawable.us.
        assertEquals(R.drawable.us, TranslatorRoomDatabase.getRoomDbInstance(view).getCameraBookmarkDao().getAll().get(0).getOriginFlagImage());

        // The bookmarks row found earlier is still attached, so its delete button and the
        // confirmation's yes button remove the bookmark. The history row is then deleted the same
        // way.
        saved.findViewById(ViewIds.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertTrue(TranslatorRoomDatabase.getRoomDbInstance(view).getCameraBookmarkDao().getAll().isEmpty());
        Screens.row(history, 1).findViewById(ViewIds.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.yesBtn).performClick();
        assertTrue(TranslatorRoomDatabase.getRoomDbInstance(view).getCameraHistoryDao().getAll().isEmpty());
    }

    @Test
    public void aFailedTranslationHidesTheSpinnerAndSaysSo() {
        Activity screen = openCamera();
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) screen.findViewById(ViewIds.tvOriginText)).setText("good evening");
        // Appending /none to the address makes the translation request fail. The finally block
        // puts the working address back even if the wait times out, so later tests are not left
        // with the bad path.
        System.setProperty("translator.endpoint", TranslationStandInServer.start() + "/none");   // answers 404
        try {
            Screens.tapTranslate(screen);
        } finally {
            System.setProperty("translator.endpoint", TranslationStandInServer.start());
        }
        // The failure is reported as a toast, and the spinner is hidden, which is the condition
        // tapTranslate waited for.
        assertEquals("Translation failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyAndBookmarkViewsSpeakTheWholeTextAndStopWhenClosed() {
        Activity screen = openCamera();
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) screen.findViewById(ViewIds.tvOriginText)).setText("salt & pepper for the soup");
        // Translating and then bookmarking the text leaves both a history row and a bookmark row
        // to open.
        Screens.tapTranslate(screen);
        screen.findViewById(ViewIds.ivDestinationBookmark).performClick();
        screen.findViewById(ViewIds.tvHistory).performClick();
        Activity history = AppStartTest.follow(screen);
        Screens.row(history, 1).performClick();
        // The started intent is kept rather than followed, so Screens can open a fresh copy of the
        // history view from it for each speech check.
        Intent view = shadowOf(history).getNextStartedActivity();
        // The whole origin text goes in one request with its query encoded: spaces become %20 and
        // & becomes %26. This keeps the ampersand inside the q value instead of ending it.
        String url = Screens.spokenAddress(view, ViewIds.ivOriginLanguage);
        assertTrue(url, url.contains("q=salt%20%26%20pepper%20for%20the%20soup&tl="));
        // Closing the view while its speech thread is still making the player must leave that
        // player ended, not started.
        assertEquals(ShadowMediaPlayer.State.END, Screens.closedWhileSpeaking(view, ViewIds.ivDestinationLanguage));
        screen.findViewById(ViewIds.ivBookmark).performClick();
        Activity bookmarks = AppStartTest.follow(screen);
        // The bookmark view opened from position 1 gets the same close-while-speaking check on its
        // destination speak control.
        Screens.row(bookmarks, 1).performClick();
        Intent saved = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(ShadowMediaPlayer.State.END, Screens.closedWhileSpeaking(saved, ViewIds.ivDestinationLanguage));
    }
}
