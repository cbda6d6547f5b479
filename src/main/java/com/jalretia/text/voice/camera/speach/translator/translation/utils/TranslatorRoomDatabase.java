/*
 * Hands out one lazily built Room database through getRoomDbInstance, with a separate history and
 * bookmark DAO for each of the text, voice, camera and chat screens. Room supplies the DAO
 * implementations; the text screen fetches the instance on every use rather than holding it.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.utils;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.bookmark.dao.CameraHistoryDao;
import app.bookmark.dao.CameraBookmarkDao;
import app.bookmark.dao.ChatBookmarkDao;
import app.bookmark.dao.ChatHistoryDao;
import app.bookmark.dao.TextHistoryDao;
import app.bookmark.dao.TextBookmarkDao;
import app.bookmark.dao.VoiceBookmarkDao;
import app.bookmark.dao.VoiceHistoryDao;

/**
 * The app's one Room database of translation history and bookmarks; TranslatorRoomDatabase_Impl
 * is its generated implementation. Every caller queries on the main thread.
 */
public abstract class TranslatorRoomDatabase extends RoomDatabase {
    /**
     * volatile makes the double-checked build in getRoomDbInstance publish a fully built instance
     * to other threads.
     */
    private static volatile TranslatorRoomDatabase instance;

    public abstract TextHistoryDao getTextHistoryDao();

    public abstract TextBookmarkDao getTextBookmarkDao();

    public abstract VoiceHistoryDao getVoiceHistoryDao();

    public abstract VoiceBookmarkDao getVoiceBookmarkDao();

    public abstract CameraHistoryDao getCameraHistoryDao();

    public abstract CameraBookmarkDao getCameraBookmarkDao();

    public abstract ChatHistoryDao getChatHistoryDao();

    public abstract ChatBookmarkDao getChatBookmarkDao();

    public static TranslatorRoomDatabase getRoomDbInstance(Context context) {
        // The outer check skips locking once the database is built; the inner check stops two
        // threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (TranslatorRoomDatabase.class) {
                if (instance == null) {
                    // Built with the application context, so the database does not keep a
                    // reference to whichever activity asked first; allowMainThreadQueries stops
                    // Room from throwing when a DAO runs on the UI thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            TranslatorRoomDatabase.class, "translator_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
