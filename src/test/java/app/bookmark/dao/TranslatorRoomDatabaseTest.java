/*
 * Checks that each of the six models built from twelve values stays in its own table. For each
 * model, one row is inserted, read back, updated, then deleted by id and by object, while every
 * other DAO, the two chat ones included, must stay empty. Reflection lets one loop drive every DAO
 * with the same calls, matched by method name and argument count.
 */
package app.bookmark.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalretia.text.voice.camera.speach.translator.translation.TestDatabase;
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import app.common.models.VoiceBookmarkModel;
import app.common.models.VoiceHistoryModel;
import app.common.models.TextHistoryModel;
import app.common.models.CameraHistoryModel;
import app.common.models.TextBookmarkModel;
import app.common.models.CameraBookmarkModel;

/** The database as the app opens it: getRoomDbInstance and its eight DAOs. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorRoomDatabaseTest {
    /**
     * Indexed in step with MODELS: getter i returns the DAO for MODELS[i]. The last two getters
     * have no model here and are only checked to stay empty.
     */
    private static final String[] GETTERS = {"getTextHistoryDao", "getTextBookmarkDao", "getVoiceHistoryDao",
            "getVoiceBookmarkDao", "getCameraHistoryDao", "getCameraBookmarkDao", "getChatHistoryDao", "getChatBookmarkDao"};
    private static final Class<?>[] MODELS = {TextHistoryModel.class, TextBookmarkModel.class, VoiceHistoryModel.class,
            VoiceBookmarkModel.class, CameraHistoryModel.class, CameraBookmarkModel.class};

    private final TranslatorRoomDatabase db = TranslatorRoomDatabase.getRoomDbInstance(RuntimeEnvironment.getApplication());

    @After
    public void closeDatabase() throws ReflectiveOperationException {
        TestDatabase.reset();
    }

    private Object dao(int i) throws Exception {
        // Calls the no-argument getter named GETTERS[i] on the shared database.
        return TranslatorRoomDatabase.class.getMethod(GETTERS[i]).invoke(db);
    }

    /**
     * Invokes the first public method with this name and argument count. Overloads with an equal
     * count are not told apart, and no match throws NoSuchMethodException.
     */
    private static Object call(Object dao, String name, Object... args) throws Exception {
        for (Method m : dao.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                return m.invoke(dao, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Object get(Object model, String getter) throws Exception {
        return model.getClass().getMethod(getter).invoke(model);
    }

    @Test
    public void twelveColumnTablesKeepTheirOwnRows() throws Exception {
        for (int i = 0; i < MODELS.length; i++) {
            Object dao = dao(i);
            // Eleven constructor values plus the id set below make the twelve columns. The seventh
            // value (9) comes back through getDestinationFlagImage, and the tenth (null) through
            // getDestinationTtsCode.
            Object model = MODELS[i].getConstructor(String.class, int.class, String.class, String.class, String.class,
                    String.class, int.class, String.class, String.class, String.class, boolean.class)
                    .newInstance("hello " + i, 7, "en", "English", "en-US", "hola", 9, "es", "Spanish", null, false);
            MODELS[i].getMethod("setId", long.class).invoke(model, 100L + i);
            call(dao, "insertSingle", model);

            for (int j = 0; j < GETTERS.length; j++) {
                // Only DAO i may hold a row. Earlier iterations delete their rows before ending,
                // so a count of 1 anywhere else means the insert reached another table.
                assertEquals(GETTERS[j] + " after " + GETTERS[i], j == i ? 1 : 0, ((List<?>) call(dao(j), "getAll")).size());
            }
            Object read = call(dao, "getById", 100L + i);
            assertEquals("hello " + i, get(read, "getOriginText"));
            assertEquals(9, get(read, "getDestinationFlagImage"));
            assertEquals(null, get(read, "getDestinationTtsCode"));
            assertFalse((Boolean) get(read, "isSaved"));

            // Flips isSaved on the row read back, so updateSingle must write that change under the
            // same id for the next read to see true.
            MODELS[i].getMethod("setSaved", boolean.class).invoke(read, true);
            call(dao, "updateSingle", read);
            assertTrue((Boolean) get(call(dao, "getById", 100L + i), "isSaved"));

            call(dao, "deleteById", 100L + i);
            assertTrue(((List<?>) call(dao, "getAll")).isEmpty());
            // model still carries id 100 + i from setId, so deleteSingle gets the row just
            // reinserted, and the table ends empty for the next iteration.
            call(dao, "insertSingle", model);
            call(dao, "deleteSingle", model);
            assertTrue(((List<?>) call(dao, "getAll")).isEmpty());
        }
    }
}
