/*
 * Retrofit declaration of one GET call; key, text and lang become URL query parameters, and the
 * path resolves against the provider's base URL.
 */
package app.network;

import app.language.YandexTranslationResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TranslationApi {
     @GET("tr.json/translate")
     Call<YandexTranslationResponse> getTranslationResults(@Query("key") String apiKey, @Query("text") String stringToTranslate,
                                                          @Query("lang") String translateTo);

}
