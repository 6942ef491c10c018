/*
 * Handles a tap on an About-screen entry. It takes a LinkType, logs the constant's lowercased name
 * as a UI interaction, and then runs the action that matches. Most entries open a URL from the
 * AboutConfig web links through AboutActivity.openUrl. The others start feedback, store, share,
 * Facebook, Instagram or Twitter intents, or show an open-source licence page in a dialog. Each
 * intent launch here catches ActivityNotFoundException and shows a short toast instead of
 * crashing, and every call returns Unit.
 */
package app.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import analytics.Analytics;
import app.intents.IntentFactory;
import os.bundle.PayloadProvider;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.config.entities.app.AboutConfig;
import hu.torsalor.menetrend.config.entities.common.FacebookPage;
import hu.torsalor.menetrend.config.entities.common.InstagramPage;
import hu.torsalor.menetrend.config.entities.common.TwitterPage;
import hu.torsalor.menetrend.ui.secondary.about.AboutActivity;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;

public final class AboutItemHandler implements Function1 {
    /**
     * Host used as the Context for every intent, toast, string lookup and dialog, and passed to
     * openUrl.
     */
    public final AboutActivity activity;

    public final AboutConfig config;
    /**
     * Prebuilt store intent holder, read only by the entry with ordinal 6.
     */
    public final IntentFactory.MarketIntentInfo launcher;


    public AboutItemHandler(AboutActivity activity, AboutConfig config, IntentFactory.MarketIntentInfo launcher) {
        this.activity = activity;
        this.config = config;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke(Object p0) {
        IntentFactory.MarketIntentInfo launcher = this.launcher;
        LinkType it = (LinkType) p0;
        Intrinsics.checkNotNullParameter(it, "it");
        String name = it.name();
        Locale l = Locale.ROOT;
        // Locale.ROOT keeps the event name independent of the device language, e.g. MAPS is always
        // logged as maps.
        String s = name.toLowerCase(l);
        Intrinsics.checkNotNullExpressionValue(s, "toLowerCase(...)");
        // Logged before the switch, so the event is recorded even when the launch that follows
        // fails.
        Analytics.INSTANCE.logUiInteraction(s, null, null);
        // Dispatch is by ordinal, so the case numbers follow the declaration order of LinkType;
        // reordering or inserting constants shifts which action each entry runs.
        switch (it.ordinal()) {
            case 0:AboutActivity.openUrl(activity, config.webLinks.website); break;
            case 1:AboutActivity.openUrl(activity, config.webLinks.privacyPolicy);break;
            case 2:AboutActivity.openUrl(activity, config.webLinks.termsOfUse); break;
            case 3:AboutActivity.openUrl(activity, config.webLinks.developer); break;
            case 4:AboutActivity.openUrl(activity, config.webLinks.blog); break;
            case 5: {
                activity.getClass();
                Intent intent = IntentFactory.createFeedbackIntent(activity, null, false);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, 2131886798, 0).show();
                }
                break;
            }
            case 6: {
                activity.getClass();
                try {
                    activity.startActivity(launcher.getIntent());
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, 2131886790, 0).show();
                }
                break;
            }
            case 7: {
                // The store link is the details URL with the app's package name appended as the id
                // parameter.
                String url = "https://play.google.com/store/apps/details?id=".concat(activity.getPackageName());
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // The share text comes from a format string filled with two values: another string
                // resource and the store URL built above.
                intent.putExtra("android.intent.extra.TEXT", activity.getString(2131887049, new Object[]{activity.getString(2131886145), url}));
                // Wrapping the intent in a chooser makes the user pick the target app each time.
                Intent chooser = Intent.createChooser(intent, activity.getString(2131886670));
                Intrinsics.checkNotNullExpressionValue(chooser, "createChooser(...)");
                try {
                    activity.startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, 2131886803, 0).show();
                }
                break;
            }
            case 8: {
                activity.getClass();
                // The WebView is created before the page is loaded. The locale override below also
                // runs before loading, and only when PayloadProvider.defaultLocale is set; it is
                // applied to the application's base resources.
                WebView view = new WebView(activity);
                App app = App.getInstance();
                Intrinsics.checkNotNullExpressionValue(app, "getInstance(...)");
                Configuration configuration = app.getResources().getConfiguration();
                Intrinsics.checkNotNullExpressionValue(configuration, "getConfiguration(...)");
                if (PayloadProvider.defaultLocale != null) {
                    // A copy is changed, so the configuration obtained from the app is not
                    // modified in place.
                    Configuration configuration1 = new Configuration(configuration);
                    configuration1.locale = PayloadProvider.defaultLocale;
                    Resources resources = app.getBaseContext().getResources();
                    resources.updateConfiguration(configuration1, resources.getDisplayMetrics());
                }
                WebSettings settings = view.getSettings();
                Intrinsics.checkNotNullExpressionValue(settings, "getSettings(...)");
                // The asset is read as UTF-8 and shown at a default font size of 15.
                settings.setDefaultTextEncodingName("utf-8");
                settings.setDefaultFontSize(15);
                view.loadUrl("file:///android_asset/open_source_licenses.html");
                String title = activity.getString(2131886117);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The dialog is created from a bare builder and then given its title, WebView
                // content and button directly, before show.
                AlertDialog dialog = builder.create();
                dialog.setTitle(title);
                dialog.setView(view);
                // -1 is the positive button; its listener only dismisses the dialog.
                dialog.setButton(-1, activity.getString(2131886238), new DialogDismissListener(0));
                dialog.show();
                break;
            }
            case 9: AboutActivity.openUrl(activity, config.webLinks.maps); break;
            case 10: AboutActivity.openUrl(activity, config.webLinks.dataSources); break;
            case 11: {
                FacebookPage page = config.socialLinks.facebook;
                activity.getClass();
                Intent intent = IntentFactory.createFacebookIntent(activity, page.id, page.url, 0);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, 2131886790, 0).show();
                }
                break;
            }
            case 12: {
                InstagramPage page = config.socialLinks.instagram;
                activity.getClass();
                String name1 = page.name;
                Intrinsics.checkNotNullParameter(name1, "name");
                String url1 = page.url;
                Intrinsics.checkNotNullParameter(url1, "url");
                // Uri.encode escapes the page name before it is added to the path, e.g. a space
                // becomes %20.
                Uri uri = Uri.parse("https://instagram.com/_u/".concat(Uri.encode(name1)));
                // Prefer the Instagram app, fall back to the web page when it is not installed
                Intent appIntent = new Intent("android.intent.action.VIEW", uri);
                appIntent.setPackage("com.instagram.android");
                // resolveActivity returns null when no installed activity handles the
                // package-bound intent, and that triggers the switch to the plain web URL.
                if (appIntent.resolveActivity(activity.getPackageManager()) == null) {
                    appIntent = new Intent("android.intent.action.VIEW", Uri.parse(url1));
                }
                try {
                    activity.startActivity(appIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, 2131886790, 0).show();
                }
                break;
            }
            case 13: {
                TwitterPage page = config.socialLinks.twitter;
                activity.getClass();
                Intent intent = IntentFactory.createTwitterIntent(activity, page.id, page.url, 0);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, 2131886790, 0).show();
                }
                break;
            }
            // Reached for an ordinal above 13, that is, a LinkType constant with no case here.
            default:throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
