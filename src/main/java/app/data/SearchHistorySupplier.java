/*
 * Three no-argument suppliers share this class, and the id picks one. Id 0 loads the place search
 * history: it reads the history file as JSON, takes its "history" array and parses each object
 * into an entry. Id 1 builds an OkHttpClient with the decompress interceptor and an ApiInterceptor
 * added to the builder. Any other id returns Unit.
 */
package app.data;

import api.ApiInterceptor;

import common.Streams;

import app.http2.TransparentDecompressInterceptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchHistorySupplier implements Function0 {
    public final int $id;

    public SearchHistorySupplier(int id) {
        this.$id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                {
                    ArrayList list = new ArrayList<>();
                    File file = PlaceSearchHistory.file;
                    // A missing file is not an error; it just gives an empty list.
                    if (file.exists()) {
                        try {
                            String text = Streams.readText(new FileInputStream(file));
                            JSONArray jsonArray = new JSONObject(text).getJSONArray("history");
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                File historyFile = PlaceSearchHistory.file;
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Intrinsics.checkNotNullExpressionValue(jsonObject, "getJSONObject(...)");
                                list.add(PlaceSearchHistory.parseEntry(jsonObject));
                            }
                        } catch (IOException e) {
                            // Read and JSON errors are logged, not thrown; any entries parsed
                            // before the failure are still returned.
                            Logger.DEFAULT.error(e, "Failed to load place search history");
                        } catch (JSONException e) {
                            Logger.DEFAULT.error(e, "Failed to load place search history");
                        }
                    }
                    return list;
                }
            case 1:
                {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    builder.a(unit);
                    builder.b(unit);
                    builder.c(unit);
                    builder.d(unit);
                    TransparentDecompressInterceptor decompressInterceptor = TransparentDecompressInterceptor.INSTANCE;
                    ArrayList interceptors = builder.c;
                    interceptors.add(decompressInterceptor);
                    interceptors.add(new ApiInterceptor());
                    // The client is built only after both interceptors are in the builder's list.
                    return new OkHttpClient(builder);
                }
            default:
                return Unit.INSTANCE;
        }
    }
}
