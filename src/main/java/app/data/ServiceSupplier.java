/*
 * Two no-argument suppliers share this class, with a Unit fallback for any other id. Id 0 reads
 * the comma-separated "testing_codes" preference and returns its trimmed, non-empty parts. Id 1
 * builds the Retrofit ApiService over the shared, lazily created OkHttpClient, with a Moshi
 * converter for JSON.
 */
package app.data;

import api.ApiService;

import hu.torsalor.menetrend.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import json.JsonProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ServiceSupplier implements Function0 {
    public final int $id;

    public ServiceSupplier(int id) {
        this.$id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                {
                    String string = App.getInstance().prefs.preferences.getString("testing_codes", "");
                    // A missing setting becomes an empty string; splitting "" yields one empty
                    // piece, which the length check below drops.
                    List list = StringsKt.split(string != null ? string : "", new String[]{","}, false, 0);
                    ArrayList codes = new ArrayList<>();
                    for (String code : (List<String>) list) {
                        String trimmed = StringsKt.trim(code).toString();
                        // For example, " a, ,b " gives "a" and "b"; blank pieces are skipped.
                        if (trimmed.length() > 0) {
                            codes.add(trimmed);
                        }
                    }
                    return codes;
                }
            case 1:
                {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    // The client comes from the holder's lazy, so it is created once and then
                    // reused.
                    OkHttpClient client = (OkHttpClient) ApiService.ApiServiceHolder.getClientLazy().getValue();
                    Objects.requireNonNull(client, "client == null");
                    builder.client(client);
                    // Retrofit rejects a base URL that does not end in "/", so keep the trailing
                    // slash. A run or test may point the app at another backend through the setting.
                    builder.baseUrl(System.getProperty("menetrend.api_base_url", "https://mobile.api.example/api/"));
                    MoshiConverterFactory converterFactory = MoshiConverterFactory.create(JsonProvider.getMoshi());
                    builder.addConverterFactory(converterFactory);
                    // create returns an ApiService implementation whose calls use the client, base
                    // URL and converter set above.
                    return (ApiService) builder.build().create(ApiService.class);
                }
            default:
                return Unit.INSTANCE;
        }
    }
}
