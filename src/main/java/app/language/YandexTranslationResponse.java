package app.language;

import java.util.List;

/**
 * The JSON body of a translate answer, read by Gson: a status code, the language pair and the
 * translated texts (callers use the first).
 */
public class YandexTranslationResponse {
    public int code;
    public String lang;
    public List<String> text;

    public int getCode() {
        return code;
    }

    public String getLang() {
        return lang;
    }

    public List<String> getText() {
        return text;
    }
}
