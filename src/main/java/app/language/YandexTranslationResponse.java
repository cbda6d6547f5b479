package app.language;

import java.util.List;

/**
 * The JSON body of a translate answer, read by Gson: the translated texts (callers use the first).
 */
public class YandexTranslationResponse {
    /**
     * Gson fills this by name. It stays null when the JSON has no text field.
     */
    public List<String> text;

    public List<String> getText() {
        return text;
    }
}
