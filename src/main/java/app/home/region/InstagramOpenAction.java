/*
 * Logs a drawer Instagram click and opens the Instagram page from the AboutConfig. It first aims a
 * profile link built from the page name at the Instagram app. When no activity in that package
 * resolves the link, it falls back to a plain VIEW of the configured url. It shows a short toast
 * if starting either intent throws ActivityNotFoundException.
 */
package app.home.region;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import analytics.Analytics;
import app.util.UrlCoder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import hu.torsalor.menetrend.config.entities.app.AboutConfig;
import hu.torsalor.menetrend.config.entities.common.InstagramPage;

public final class InstagramOpenAction implements Function0<Unit> {
    public final AboutConfig aboutConfig;
    public final MainDrawer this$0;

    public InstagramOpenAction(MainDrawer this$0, AboutConfig aboutConfig) {
        this.this$0 = this$0;
        this.aboutConfig = aboutConfig;
    }

    @Override // functions.Function0
    public final Unit invoke() {
        Analytics.INSTANCE.onButtonClick("drawer_instagram");
        InstagramPage instagram = this.aboutConfig.socialLinks.instagram;
        MainDrawer mainDrawer = this.this$0;
        mainDrawer.getClass();
        String username = instagram.name;
        Context context = mainDrawer.activity;
        // These three checks throw if the context, name or url is null, before any intent is
        // built.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(username, "name");
        String url = instagram.url;
        Intrinsics.checkNotNullParameter(url, "url");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://instagram.com/_u/".concat(UrlCoder.encode(username))));
        // setPackage limits resolution to the Instagram app, so resolveActivity returns null when
        // that app cannot take the link.
        intent.setPackage("com.instagram.android");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // The fallback names no package, so any app that can view the url may handle it.
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, 2131886790, 0).show();
        }

        return Unit.INSTANCE;
    }
}
