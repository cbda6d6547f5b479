package app.network;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one shared Retrofit instance for the Yandex translate endpoint on the first request and
 * returns that cached instance afterwards. It uses OkHttp with 30-second timeouts and Gson to
 * parse responses.
 */
public class YandexRetrofitProvider {

    /**
     * Retrofit requires the base URL to end in a slash; TranslationApi's relative path
     * tr.json/translate is appended after v1.5/.
     */
    private static final String YANDEX_BASE_URL = "https://translate.yandex.net/api/v1.5/";

    /**
     * Null until the first call builds it; every later call returns this same instance.
     */
    private static Retrofit retrofitInstance = null;

    /**
     * Callers must catch or declare the four checked exceptions in this signature.
     */
    public static Retrofit getYandexRetrofitInstance() throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException {
        if(retrofitInstance == null) {

            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            // The connect, read and write phases each wait at most 30 seconds before the call
            // fails.
            httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);

            // logging
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Nothing is logged: the request URL carries the API key and the user's text.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            httpClientBuilder.addInterceptor(logging);


            retrofitInstance = new Retrofit.Builder()
                    .baseUrl(YANDEX_BASE_URL)
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitInstance;
    }
}
