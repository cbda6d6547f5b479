/*
 * Converts a list of ConversationMessage objects to a JSON string and back through one shared Gson
 * instance, so Room can store the whole list in a single text column.
 */
package app.billing;

import androidx.room.TypeConverter;

import app.common.models.ConversationMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class ChatJsonConverter {
    public static Gson gson = new Gson();

    @TypeConverter
    public static String chatModelListToString(List<ConversationMessage> messages) {
        return gson.toJson(messages);
    }

    @TypeConverter
    public static List<ConversationMessage> stringToChatModelList(String data) {
        // A null column reads back as an immutable empty list, not as null.
        if (data == null) {
            return Collections.emptyList();
        }

        Type listType = new TypeToken<List<ConversationMessage>>() {
        }.getType();

        return gson.fromJson(data, listType);
    }
}
