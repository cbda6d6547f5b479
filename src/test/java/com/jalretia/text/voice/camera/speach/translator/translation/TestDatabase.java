package com.jalretia.text.voice.camera.speach.translator.translation;

import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase;

import java.lang.reflect.Field;

/** Robolectric gives each test a new app and data folder; the database singleton must follow. */
public final class TestDatabase {
    private TestDatabase() {
    }

    /**
     * Closes the cached database and clears the private "instance" field; does nothing when no
     * database was opened in this test.
     */
    public static void reset() throws ReflectiveOperationException {
        Field instance = TranslatorRoomDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        TranslatorRoomDatabase db = (TranslatorRoomDatabase) instance.get(null);
        if (db != null) {
            db.close();
            instance.set(null, null);
        }
    }
}
