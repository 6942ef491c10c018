package hu.torsalor.menetrend.ui.main;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.config.ConfigUpdateWorker;
import hu.torsalor.menetrend.config.entities.app.ExperimentsConfig;
import hu.torsalor.menetrend.config.entities.app.OverlayConfig;
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;
import hu.torsalor.menetrend.helpers.transit.ContentManager;
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider;
import hu.torsalor.menetrend.ui.common.widget.ScrimInsetsFrameLayout;
import hu.torsalor.menetrend.ui.common.widget.StyleableToolbar;
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity;
import hu.torsalor.menetrend.updates.UpdateEvent;
import hu.torsalor.menetrend.updates.UpdateManager;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ads3.AdManager;
import app.ads2.AdHost;
import app.ads2.AlertSize;
import analytics.Analytics;
import android.animation.AnimatorListenerAdapter;
import app.updates2.CheckForUpdatesAsync;
import app.updates2.StoreUpdatesDelegate;
import appupdate.UpdateCheckStatus;
import compose.ThemeWrapperKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.appcompat.app.AppCompatActivity;
import base.MapController;
import app.billing.BillingManager;
import app.billing.ProLevel;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import androidx.core.graphics.ColorUtils;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import config.ConfigManager;
import app.error.ConsentManager;
import app.error.ShowUmpConsentFormIfRequiredAsyncAction;
import androidx.core.content.ContextCompat;
import kotlinx.coroutines.BuildersKt;
import databinding.ScrimBinding;
import app.api.DateFormatUtils;
import os.bundle.BundleExtensionsKt;
import app.staticmap.StaticMapManager;
import journey.ResultsView;
import app.home.region.MainDrawer;
import app.home.region.MainMenuViewModel;
import app.favorites3.Favorite;
import app.favorites3.FavoriteFolder;
import app.favorites2.FavoritesStore;
import favorites.FavoritesFragment;
import favorites.UiTask;
import app.transit.simple.Location2;
import geocode.GeoUriParser;
import handler.MainHandler;
import app.help.HelpManager;
import app.help.HelpOverlayView;
import history.HistoryBottomSheet;
import history.HistoryItem;
import coil.ImageLoader;
import coil.Coil;
import coil.request.ImageRequest;
import app.steps.ItineraryFragment;
import kotlin.NoWhenBranchMatchedException;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.localization.LocalizedString;
import app.factories.LocationProvider;
import mainscreen.ExternalIntentListener;
import mainscreen.FavoriteDialogListener;
import mainscreen.InstallDetectionCallback;
import mainscreen.MembershipBannerAction;
import mainscreen.NavHintRunnable;
import mainscreen.NavHistoryTitleLongClickListener;
import mainscreen.NavHistoryUpLongClickListener;
import mainscreen.OverlayClickListener;
import mainscreen.ResetContentListener;
import mainscreen.ScreenEntry;
import mainscreen.UndoDeleteListener;
import app.map.ActionClickListener;
import app.map.MapFragment;
import app.map.RouteMapFragment;
import kotlin.math.MathKt;
import app.ui.mobilitystations.MainScreenHost;
import hu.torsalor.menetrend.ui.main.mobilitystations.detail.MobilityStationDetailsFragment;
import mode.ContextualMode;
import app.news.NewsFragment;
import platform.compat.NotificationChannels;
import app.permission.NotificationPermissionFlow;
import kotlin.ranges.RangesKt;
import app.review.ConsiderShowingReviewScreen;
import app.review.ReviewHelper;
import app.review.StartedUsingAppTask;
import app.review.StoppedUsingAppTask;
import app.nornevo.RoutesFragment;
import app.ui.schedules.RouteSchedulesFragment;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import app.ui2.NearbyFragment;
import app.ui3.StopFragment;
import app.stops.StopsFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import theming.BannerStyle;
import app.ui.banner.ContentInsets;
import transit.impl.vegas.Database;
import transit.impl.vegas.Native;
import transit.impl.vegas.model.NativeDatabaseInfo;
import agency.details.TripFragment;
import app.updates.UpdateListener;
import ui.main.vehicles.VehiclesListFragment;
import androidx.viewbinding.ViewBindings;
import androidx.core.view.ViewCompat;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class MainActivity extends AppCompatActivity
		implements
		ScrimInsetsFrameLayout.InsetsCallback,
		MainHandler.Callback,
		HistoryBottomSheet.HistoryActions {
	public static final boolean DEBUG = false;

	/**
	 * Static, so the missing-native-library error goes to Sentry once per process rather than on
	 * every recreation of the activity.
	 */
	public static boolean nativeErrorReported;

	/**
	 * Region and database value this instance was built for: regionId is the current region at
	 * creation and dbVersion is the database info's getPageSize value. redirectIfRegionChanged
	 * compares them with the live values, and onSaveInstanceState stores them so that state
	 * restored for another region or database is thrown away.
	 */
	public String regionId;
	public int dbVersion;

	/**
	 * Message 1 resumes the banner ad; onStart and switchToView send it and onStop removes it.
	 * Message 2 is sent a minute after onResume and removed in onPause; it resets the location
	 * repository.
	 */
	public MainHandler helpHandler;

	public HelpManager helpManager;

	public StyleableToolbar toolbar;

	public MainDrawer drawerController;

	public ScrimInsetsFrameLayout insetsLayout;

	/**
	 * The theme's actionBarSize in pixels, added to the top inset while the toolbar is not GONE.
	 */
	public int toolbarHeight;

	/**
	 * Fragment of the top screenStack entry, found by tag in updateScreenState; null when the
	 * stack is empty, and also null if the tagged fragment is not in the fragment manager.
	 */
	public MapController currentFragment;

	public ScreenEntry currentEntry;

	public ViewGroup bannerContainer;
	public ImageButton bannerToggleButton;
	public AdHost bannerAd;

	public ComposeView composeView;

	/**
	 * Height of a normal-size ad, added to the bottom inset while the banner container is not
	 * GONE.
	 */
	public int bannerHeight;

	public ViewGroup snackbarContainer;
	/**
	 * Last undo snackbar. updateScreenState dismisses it on every screen change, so an undo never
	 * outlives the screen it belongs to.
	 */
	public Snackbar currentSnackbar;

	/**
	 * Kept between calls so that repeated content update failures reuse one indefinite snackbar
	 * instead of stacking new ones.
	 */
	public Snackbar retrySnackbar;

	/**
	 * Set through setBackHandler and cleared by onClosed. While it is set, Back finishes this mode
	 * instead of leaving the screen.
	 */
	public ContextualMode backHandler;
	// Cleared while a screen takes over the home button; then Home does nothing.
	public boolean upNavigationEnabled = true;
	public boolean keepLocationActive;

	/**
	 * Non-null while an announcement is on screen; Back then finishes the whole activity.
	 */
	public AnnouncementOverlay announcementOverlay;

	public final NotificationPermissionFlow notificationPermission =
			new NotificationPermissionFlow(this);

	public final StoreUpdatesDelegate updateChecker = new StoreUpdatesDelegate(this, this);

	/**
	 * windowInsets holds the raw system insets. lastAppliedInsets adds the toolbar and banner
	 * heights and is what fragments receive through applyInsets.
	 */
	public ContentInsets windowInsets = new ContentInsets();
	public ContentInsets lastAppliedInsets = new ContentInsets();

	public ScreenKind currentScreen = null;

	/**
	 * When true, onStart and switchToView do not post message 1, so neither of them resumes the
	 * banner ad.
	 */
	public boolean skipBannerCheck = false;

	/**
	 * Set by onSearchRequested and consumed by the next onPrepareOptionsMenu, which expands the
	 * search action view.
	 */
	public boolean searchRequested = false;

	/**
	 * Becomes true only after the region database loads in onCreate. Error screens leave it false,
	 * and onResume, onPostCreate and onSaveInstanceState skip their work in that case.
	 */
	public boolean dataReady = false;

	/**
	 * Registered in onResume and removed in onPause. When an update finishes, it copies
	 * ContentManager's updates-available flag into the drawer's view model.
	 */
	public final UpdateListener updatesListener =
			new UpdateListener() {
				@Override
				public final void onEvent(UpdateEvent event) {
					if (event instanceof UpdateEvent.Finished) {
						MainDrawer drawer = MainActivity.this.drawerController;
						if (drawer != null) {
							MainMenuViewModel viewModel = drawer.getViewModel();
							Boolean updatesAvailable = ContentManager.INSTANCE.isUpdatesAvailable();
							viewModel.updatesAvailable.setValue(updatesAvailable);
						}
					}
				}
			};

	/**
	 * Mirror of the fragment back stack whose last entry is the current screen. Entries are added
	 * in onAttachFragment or restored from the saved "fragments" list, and they are matched to
	 * fragments and back stack entries by tag.
	 */
	public ArrayList<ScreenEntry> screenStack = new ArrayList<>();

	/**
	 * Supplies the random 64-bit part of every fragment tag built in showScreen.
	 */
	public final Random random = new Random();

	/**
	 * Navigates from any screen by rewriting this activity's intent and handing it to handleIntent
	 * instead of starting a new activity. The copy drops every old extra and the data URI, so a
	 * stale geo URI or suggested region is not handled again. The route bundle, merged with
	 * extras, goes under "arguments", and replaceTop becomes one hop in handleIntent. If the
	 * region or database changed, redirectIfRegionChanged restarts the activity and the new intent
	 * is never set.
	 */
	public static void switchToView(Activity activity,
			MainRoutes route, Bundle extras, boolean replaceTop) {

		if (!(activity instanceof MainActivity)) {
			throw new RuntimeException("switchToView: provided activity is not a MainActivity");
		}

		Intent intent = new Intent(activity.getIntent());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Bundle extrasOld = intent.getExtras();
		if (extrasOld != null) {
			for (String key : extrasOld.keySet()) {
				intent.removeExtra(key);
			}
		}
		intent.setData(null);

		Bundle args = ScreenStateBundleKt.toBundle(route);
		if (extras != null) {
			args.putAll(extras);
		}

		intent.putExtra("kind", route.kind.key);
		intent.putExtra("replace_current", replaceTop);
		intent.putExtra("arguments", args);

		MainActivity mainActivity = (MainActivity) activity;
		if (!mainActivity.redirectIfRegionChanged(false)) {
			mainActivity.showOverlayIfNeeded();
			if (!mainActivity.skipBannerCheck) {
				// 150 ms after navigating, message 1 resumes the banner ad; any pending message 1
				// is removed first so only one fires.
				Handler handler = mainActivity.helpHandler;
				if (handler != null) {
					handler.removeMessages(1);
					mainActivity.helpHandler.sendEmptyMessageDelayed(1, 150L);
				}
			}

			mainActivity.setIntent(intent);
			mainActivity.handleIntent();
		}
	}

	/**
	 * Records each attached MapController fragment as a screen entry, using the tag and screen
	 * kind read from its arguments. Until onCreate assigns bannerContainer the main views do not
	 * exist, so earlier attaches are ignored, including fragments recreated during super.onCreate.
	 * Their entries come from the saved "fragments" list instead. A tag already in the stack is
	 * never added twice.
	 */
	@Override
	public final void onAttachFragment(Fragment fragment) {
		if (!(fragment instanceof MapController)) {
			return;
		}

		if (bannerContainer == null) {
			return;
		}

		Bundle arguments = fragment.getArguments();
		String uniqueFragmentTag = arguments.getString("unique_fragment_tag");
		String screenId = arguments.getString("screen_id");
		ScreenKind kind = ScreenKind.Companion.fromKind(screenId);

		ScreenEntry entry = new ScreenEntry(uniqueFragmentTag, kind, null);

		for (int i = 0; i < screenStack.size(); i++) {
			if (screenStack.get(i).tag.equals(entry.tag)) {
				return;
			}
		}

		screenStack.add(entry);
		updateScreenState();
	}

	/**
	 * Saves the current screen's favorite into folder 0 of the region store. It then writes group
	 * 0 and the new id into the fragment's arguments, because onPrepareOptionsMenu reads
	 * favorite_id to swap the save item for the remove item, hence invalidateOptionsMenu. The undo
	 * listener receives the folder, the id and those arguments. A screen that cannot be favorited
	 * and a null favorite both show the same toast.
	 */
	public final void addToFavorites() {
		if (!currentFragment.canFavorite()) {
			Toast.makeText(this, R.string.stop_need_a_stop_or_route, Toast.LENGTH_SHORT).show();
			return;
		}

		Favorite favorite = currentFragment.getFavorite();
		if (favorite == null) {
			Toast.makeText(this, R.string.stop_need_a_stop_or_route, Toast.LENGTH_SHORT).show();
			return;
		}

		FavoriteFolder folder = FavoritesStore.regionStore(regionId).getFolder(0L, null);
		folder.addItem(favorite);

		long itemId = favorite.getCommonProperties().id;
		Bundle args = currentFragment.getArguments();
		args.putLong("favorite_group", 0L);
		args.putLong("favorite_id", itemId);
		showActionSnackbar(R.string.favorites_saved,
				new UndoDeleteListener(this, folder, itemId, args));
		invalidateOptionsMenu();
	}

	/**
	 * Applies the window feature styles and lets the window draw the system bar backgrounds.
	 * Content is always laid out under the status bar, and also under the navigation bar unless
	 * the translucent_navigation preference (default true) is off. onCreate calls this both before
	 * and after setTheme so the styles sit on top of the final theme.
	 */
	@SuppressLint("InlinedApi")
	public final void setupTranslucentNavigation() {
		boolean translucentNavigation = App.getInstance().prefs.getBoolean("translucent_navigation", true);
		getTheme().applyStyle(R.style.WindowFeatures, true);
		getTheme().applyStyle(R.style.WindowTranslucentStatus, true);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		if (translucentNavigation) {
			getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		} else {
			getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

	/**
	 * Computes the insets fragments pad for: the raw window insets, plus toolbarHeight on top
	 * while the toolbar is shown and bannerHeight at the bottom while the banner is shown.
	 * Example: top 24 with a 56 px toolbar gives 80, and bottom 48 with a 50 px banner gives 98.
	 * Returns true only when the result differs from lastAppliedInsets and replaces it, so callers
	 * call applyInsets only on a real change.
	 */
	public final boolean updateInsetsIfChanged() {
		ContentInsets insets = windowInsets;
		int left = insets.left;
		int top = insets.top;
		int right = insets.right;
		int bottom = insets.bottom;
		if (toolbar.getVisibility() != View.GONE) {
			top += toolbarHeight;
		}
		if (bannerContainer != null && bannerContainer.getVisibility() != View.GONE) {
			bottom += bannerHeight;
		}

		if (lastAppliedInsets.left == left
				&& lastAppliedInsets.top == top
				&& lastAppliedInsets.right == right
				&& lastAppliedInsets.bottom == bottom) {
			return false;
		}

		lastAppliedInsets = new ContentInsets(left, top, right, bottom);
		return true;

	}

	/**
	 * Takes the current screen from the last screenStack entry, looking its fragment up by tag,
	 * and reports it to analytics. An empty stack clears all three current fields. Every change
	 * then refreshes the drawer indicator, banner and keep-screen-on flag, and drops the undo
	 * snackbar.
	 */
	public final void updateScreenState() {
		if (screenStack.size() > 0) {
			ScreenEntry entry = (ScreenEntry) CollectionsKt.last(screenStack);
			currentScreen = entry.kind;
			currentFragment = (MapController) getSupportFragmentManager().findFragmentByTag(entry.tag);
			currentEntry = entry;
			Analytics.setCurrentScreen(this, "main", entry.kind.key);
		} else {
			currentScreen = null;
			currentFragment = null;
			currentEntry = null;
		}

		updateDrawerLock();

		if (currentSnackbar != null) {
			currentSnackbar.dismiss();
			currentSnackbar = null;
		}

		updateBanner();
		updateKeepScreenOn();
		// Every screen except the routes list widens the drawer's drag edge to 1.75 times; this
		// method never sets it back.
		if (currentScreen == null || !currentScreen.equals(ScreenKind.ROUTES_LIST)) {
			if (drawerController != null) {
				drawerController.dragEdge.setEdgeSizeMultiplier(1.75F);
			}
		}

		// With more than two entries, the navigation history hint is posted until
		// nav_history_hint_shown_at holds a non-zero time. Posting waits until the nav button has
		// been laid out.
		if (screenStack.size() > 2) {
			View navButtonView = toolbar.getNavButtonView();
			if (App.getInstance().prefs.getLong(0L, "nav_history_hint_shown_at") == 0L && navButtonView != null) {
				navButtonView.post(new NavHintRunnable(this, 0, navButtonView));
			}
		}

		// The review prompt is considered only while no store update check or flexible update is
		// running, so the two prompts do not overlap.
		StoreUpdatesDelegate checker = updateChecker;
		if (checker == null || (!checker.checking && !checker.flexibleStarted)) {
			BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConsiderShowingReviewScreen(this));
		}
	}

	/**
	 * Fades the overlay out over 350 ms and removes its root view when the animation ends. The
	 * field is cleared at once, so showOverlayIfNeeded may inflate a new overlay while the old one
	 * is still fading.
	 */
	public final void dismissOverlay() {
		View root = announcementOverlay.binding.scrollView;
		root.animate().alpha(0.0F).setDuration(350L).setListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationEnd(Animator animator) {
				ViewGroup content = (ViewGroup) MainActivity.this.findViewById(android.R.id.content);
				if (content != null) {
					content.removeView(root);
				}
			}
		}).start();
		announcementOverlay = null;
	}

	/**
	 * A new snackbar is created and shown; an existing one only has its text reset, because it is
	 * already visible. Its retry action reruns the background content update check.
	 */
	public final void showRetrySnackbar() {
		Snackbar snackbar = retrySnackbar;
		boolean isNew = snackbar == null;
		if (snackbar == null) {
			retrySnackbar = Snackbar.make(snackbarContainer, getString(R.string.content_update_failed),
					Snackbar.LENGTH_INDEFINITE);
		} else {
			snackbar.setText(R.string.content_update_failed);
		}
		retrySnackbar.setAction(R.string.retry, v -> ContentManager.INSTANCE.runBackgroundUpdateCheckIfNeeded());
		if (isNew) {
			retrySnackbar.show();
		}
	}

	/**
	 * Fills the activity_main_error layout used by onCreate's failure branches with a message and
	 * optional retry and log buttons. The log button gets a listener carrying logContext even when
	 * hidden; the retry listener is left to the caller.
	 */
	public final void showErrorView(int messageRes, String logContext,
			boolean showRetryButton, boolean showLogButton) {
		TextView messageView = (TextView) findViewById(R.id.text);
		messageView.setText(messageRes);

		Button retryButton = (Button) findViewById(R.id.retry);
		retryButton.setVisibility(showRetryButton ? View.VISIBLE : View.GONE);

		Button logButton = (Button) findViewById(R.id.log);
		logButton.setVisibility(showLogButton ? View.VISIBLE : View.GONE);
		logButton.setOnClickListener(new ExternalIntentListener(this, logContext));
	}

	/**
	 * Returns true after restarting when this instance no longer matches. That happens when the
	 * current region differs from regionId, the region has a pending reload, or its loaded
	 * database reports a getPageSize different from dbVersion. For a region change, showMessage
	 * true keeps the extras (restartActivity receives !showMessage); the other two cases always
	 * clear them. A region with no loaded database passes the version test.
	 */
	public final boolean redirectIfRegionChanged(boolean showMessage) {
		if (!App.getInstance().getCurrentRegionId().equals(regionId)) {
			restartActivity(!showMessage);
			return true;
		}

		if (DatabaseProvider.pendingReloadRegions.containsKey(regionId)) {
			restartActivity(true);
			return true;
		}

		Database database = (Database) DatabaseProvider.databasesByRegion.get(regionId);
		NativeDatabaseInfo info;
		if (database != null) {
			info = database.getDatabaseInfo();
		} else {
			info = null;
		}
		if (info != null) {
			int version = dbVersion;
			if (info.getPageSize() != version) {
				restartActivity(true);
				return true;
			}
		}

		return false;
	}

	/**
	 * Finishes this instance and starts a copy of its intent with FLAG_ACTIVITY_SINGLE_TOP and no
	 * transition, so the swap looks instant. clearExtras removes every extra, so the new instance
	 * opens its default screen instead of repeating the last navigation.
	 */
	public final void restartActivity(boolean clearExtras) {
		finish();
		Intent intent = new Intent(getIntent());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if (clearExtras) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				for (String key : extras.keySet()) {
					intent.removeExtra(key);
				}
			}
		}

		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Turns the current intent into at most one screen change. A geo URI wins when the platform
	 * supports maps, otherwise the "kind" extra written by switchToView is used. An empty stack
	 * with neither falls back to favorites, and otherwise nothing happens. Favorites stays the
	 * root: when the push would replace the whole stack, favorites is shown first and the target
	 * goes on top of it.
	 */
	public final void handleIntent() {
		Intent intent = getIntent();
		Uri data = intent.getData();

		Location2 mapPoint = null;
		ScreenKind kind = null;
		Bundle args;

		if (data != null && data.getScheme() != null
				&& data.getScheme().equals("geo")
				&& CompatibilityUtils.isMapsSupportedByPlatform()) {

			// Group 1 holds the coordinates and group 2 the query string. In the query, "z" sets
			// the zoom and "q" is parsed as a further location into the same result.
			String uriString = data.toString();
			Matcher matcher = GeoUriParser.GEO_PATTERN.matcher(uriString);
			GeoUriParser.GeoResult geoResult;
			if (matcher.matches()) {
				geoResult = new GeoUriParser.GeoResult();
				String coordinates = matcher.group(1);
				String query = matcher.group(2);
				if (GeoUriParser.parseGeoUri(geoResult, coordinates)) {
					if (query != null) {
						String[] pairs = (String[]) ((Collection) StringsKt.split(query, new String[] { "&" }, false, 0))
								.toArray(new String[0]);
						for (String pair : pairs) {
							String[] keyValue = (String[]) ((Collection) StringsKt.split(pair, new String[] { "=" }, false, 0))
									.toArray(new String[0]);
							// A pair without "=" gets an empty value; for example, a bare "z" is
							// treated as z with no number.
							String paramKey = keyValue[0];
							String value;
							if (keyValue.length > 1) {
								value = keyValue[1];
							} else {
								value = "";
							}

							if (Intrinsics.areEqual(paramKey, "z")) {
								// A value that is not a number stays at negative infinity, rounds
								// to the smallest int and is clamped to 0. Examples: z=14.6 gives
								// 15, z=40 gives 31, z=abc gives 0.
								double zoomValue = Double.NEGATIVE_INFINITY;
								try {
									zoomValue = Double.parseDouble(value);
								} catch (NumberFormatException ignored) {
								}
								geoResult.zoom = RangesKt.coerceIn(MathKt.roundToInt(zoomValue), 0, 31);
							} else if (Intrinsics.areEqual(paramKey, "q")) {
								GeoUriParser.parseGeoUri(geoResult, value);
							}
						}
					}
				} else {
					geoResult = null;
				}
			} else {
				geoResult = null;
			}

			// A map point is passed only when both latitude and longitude are non-zero. The
			// address and zoom are passed either way, so a query-only URI still opens the map.
			if (geoResult != null) {
				double latitude = geoResult.latitude;
				if (latitude != 0.0) {
					double longitude = geoResult.longitude;
					if (longitude != 0.0) {
						mapPoint = new Location2(latitude, longitude);
					}
				}
				MainRoutes.MapArgs routeArgs = new MainRoutes.MapArgs(regionId, "overview",
						null, null, null, null, null, null, null,
						mapPoint,
						geoResult.address,
						geoResult.zoom);

				kind = ScreenKind.MAP;
				args = ScreenStateBundleKt.toBundle(routeArgs);
			} else {
				// An unparseable geo URI only shows a toast. kind stays null, so the extras below
				// may still choose a screen.
				Toast.makeText(this, "Unable to parse: " + data.toString(), Toast.LENGTH_LONG).show();
				args = null;
			}
		} else {
			args = null;
		}

		// hops is 1 when the caller asked to replace the top screen and 0 otherwise; it counts the
		// stack entries the push takes the place of.
		int hops;
		if (kind == null && intent.hasExtra("kind")) {
			String str = intent.getStringExtra("kind");
			kind = ScreenKind.Companion.fromKind(str);
			if (kind == null) {
				// An unknown kind key throws instead of silently showing nothing.
				throw new AssertionError("Failed to map screen kind " + str + " to screen id");
			}

			args = intent.getBundleExtra("arguments");
			hops = intent.getBooleanExtra("replace_current", false) ? 1 : 0;
		} else {
			hops = 0;
		}

		if (kind == null && screenStack.size() == 0) {
			MainRoutes.FavoritesArgs favoritesRoute = new MainRoutes.FavoritesArgs(regionId);
			kind = ScreenKind.FAVORITES;
			args = ScreenStateBundleKt.toBundle(favoritesRoute);
		}

		if (kind == null) {
			return;
		}

		// Empty stack with a geo URI: hops 0 and 0 <= 0, so favorites is committed without a back
		// stack entry and the map is pushed on top. Stack of 3 with replace_current: hops 1 and 3
		// > 1, so the top is popped and the new screen is added to the back stack. Stack of 1 with
		// replace_current: favorites is shown again as root, then the target is pushed.
		boolean atStackTop = screenStack.size() <= hops;
		if (atStackTop && !kind.equals(ScreenKind.FAVORITES)) {
			Bundle favoritesArgs = ScreenStateBundleKt.toBundle(new MainRoutes.FavoritesArgs(regionId));
			showScreen(ScreenKind.FAVORITES, favoritesArgs, hops != 0, false);
			showScreen(kind, args, false, true);
			return;
		}

		// Adds to the back stack only when entries remain below. The root screen is therefore
		// never a back stack entry, and Back from it leaves the activity.
		showScreen(kind, args, hops != 0, !atStackTop);
	}

	/**
	 * Creates the fragment for kind, tags it uniquely and commits a replace into
	 * fragment_container. The tag is the key, the time in hex (at least 8 digits) and 16 hex
	 * digits of a random long, separated by colons, so repeated visits to one kind get distinct
	 * tags. The switch uses kind.ordinal() and so depends on ScreenKind's declaration order; an
	 * ordinal above 14 throws. commitAllowingStateLoss lets this run after state is saved.
	 */
	public final void showScreen(ScreenKind kind, Bundle args, boolean replaceCurrent, boolean addToBackStack) {
		FragmentManager manager = getSupportFragmentManager();
		String tag = kind.key + ":" + String.format("%08x", Long.valueOf(System.currentTimeMillis())) + ":"
				+ String.format("%016x", Long.valueOf(random.nextLong()));
		// The tag goes into the arguments so that onAttachFragment can rebuild the screen entry
		// from the fragment alone.
		args.putString("unique_fragment_tag", tag);
		Fragment fragment;
		switch (kind.ordinal()) {
		case 0:
			fragment = new FavoritesFragment();
			break;
		case 1:
			fragment = new NewsFragment();
			break;
		case 2:
			fragment = new RoutesFragment();
			break;
		case 3:
			fragment = new StopsFragment();
			break;
		case 4:
			fragment = new NearbyFragment();
			break;
		case 5:
			fragment = new RouteSchedulesFragment();
			break;
		case 6:
			fragment = new StopFragment();
			break;
		case 7:
			fragment = new ResultsView();
			break;
		case 8:
			fragment = new ItineraryFragment();
			break;
		case 9:
			fragment = new TripFragment();
			break;
		case 10: {
			// An explicitly requested map implementation wins over the platform and user preference
			String preferred = args.getString("preferred_map_implementation");
			if ("v2".equals(preferred)) {
				fragment = new RouteMapFragment();
				break;
			}
			if ("v1".equals(preferred)) {
				fragment = new MapFragment();
				break;
			}
			if (CompatibilityUtils.shouldUseAlternativeMap()) {
				fragment = new RouteMapFragment();
				break;
			}
			// With no explicit choice and no platform need, the stored preference decides, and a
			// missing preference counts as v2.
			if ("v2".equals(App.getInstance().prefs.preferences.getString("preferred_map_implementation", "v2"))) {
				fragment = new RouteMapFragment();
				break;
			}
			fragment = new MapFragment();
			break;
		}
		case 11:
			fragment = new app.map.listeners.ItineraryFragment();
			break;
		case 12:
			fragment = new MainScreenHost();
			break;
		case 13:
			fragment = new MobilityStationDetailsFragment();
			break;
		case 14:
			fragment = new VehiclesListFragment();
			break;
		default:
			throw new NoWhenBranchMatchedException();
		}
		fragment.setArguments(args);
		// replaceCurrent pops the top back stack entry before the new transaction is built, so the
		// new screen takes its place.
		if (replaceCurrent) {
			manager.popBackStack();
		}
		androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Shows, rebinds or removes the configured announcement. Each test in the labelled block jumps
	 * out on failure, which falls through to dismissing any overlay on screen. The tests cover the
	 * begin and end times, the app version bounds compared against 12957, the SDK bounds, the
	 * edition list, and the subscription SKU list. Passing all of them rebinds an existing
	 * overlay, or inflates a new one once the cooldown has passed.
	 */
	public final void showOverlayIfNeeded() {
		OverlayConfig overlay = ConfigManager.INSTANCE.getAppConfig().getAnnouncement();

		check: {
			if (overlay == null) {
				break check;
			}
			// Current time in seconds, the unit the begin and end timestamps are compared in; a
			// timestamp of 0 leaves that side open.
			long now = System.currentTimeMillis() / 1000;

			long beginTimestamp = overlay.beginTimestamp;
			if (beginTimestamp != 0L && now < beginTimestamp) {
				break check;
			}
			long endTimestamp = overlay.endTimestamp;
			if (endTimestamp != 0L && now > endTimestamp) {
				break check;
			}
			Integer minAppVersion = overlay.minAppVersion;
			if (minAppVersion != null && 12957 < minAppVersion.intValue()) {
				break check;
			}
			Integer maxAppVersion = overlay.maxAppVersion;
			if (maxAppVersion != null && 12957 > maxAppVersion.intValue()) {
				break check;
			}
			Integer minAndroidVersion = overlay.minAndroidVersion;
			if (minAndroidVersion != null && Build.VERSION.SDK_INT < minAndroidVersion.intValue()) {
				break check;
			}
			Integer maxAndroidVersion = overlay.maxAndroidVersion;
			if (maxAndroidVersion != null && Build.VERSION.SDK_INT > maxAndroidVersion.intValue()) {
				break check;
			}

			String edition = BillingManager.INSTANCE.getCurrentProLevel().getShortName();
			CharSequence appEditions = overlay.appEditions;
			// A blank edition list matches every edition. Otherwise one comma-separated entry,
			// after trimming, must equal the current edition's short name; for example " free ,
			// pro" matches "pro".
			if (appEditions != null && StringsKt.trim(appEditions).toString().length() > 0) {
				Pattern pattern = Pattern.compile(",");
				Matcher matcher = pattern.matcher(appEditions);
				List list;
				if (!matcher.find()) {
					list = CollectionsKt.listOf(appEditions.toString());
				} else {
					ArrayList<String> parts = new ArrayList<>(10);
					int start = 0;
					do {
						parts.add(appEditions.subSequence(start, matcher.start()).toString());
						start = matcher.end();
					} while (matcher.find());
					parts.add(appEditions.subSequence(start, appEditions.length()).toString());
					list = parts;
				}
				Iterable iterable = (Iterable) list;
				// The split always yields at least one entry. The loop stops on a match, and
				// reaching the end of the list without one exits the check.
				if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
					break check;
				}
				Iterator iterator = iterable.iterator();
				do {
					if (!iterator.hasNext()) {
						break check;
					}
				} while (!Intrinsics.areEqual(StringsKt.trim((String) iterator.next()).toString(), edition));
			}

			String proSku = BillingManager.INSTANCE.getProSku();
			// Users on the ad-free tier without a pro SKU skip the subscription filter entirely.
			if (proSku != null || !BillingManager.INSTANCE.getCurrentProLevel().includesTier(ProLevel.AD_FREE)) {
				CharSequence subscriptionSkus = overlay.subscriptionSkus;
				// As with editions, a blank list matches everyone. Otherwise a trimmed entry must
				// equal the pro SKU, and a null SKU matches none.
				if (subscriptionSkus != null && StringsKt.trim(subscriptionSkus).toString().length() > 0) {
					Pattern pattern = Pattern.compile(",");
					Matcher matcher = pattern.matcher(subscriptionSkus);
					List list;
					if (!matcher.find()) {
						list = CollectionsKt.listOf(subscriptionSkus.toString());
					} else {
						ArrayList<String> parts = new ArrayList<>(10);
						int start = 0;
						do {
							parts.add(subscriptionSkus.subSequence(start, matcher.start()).toString());
							start = matcher.end();
						} while (matcher.find());
						parts.add(subscriptionSkus.subSequence(start, subscriptionSkus.length()).toString());
						list = parts;
					}
					Iterable iterable = (Iterable) list;
					if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
						break check;
					}
					Iterator iterator = iterable.iterator();
					do {
						if (!iterator.hasNext()) {
							break check;
						}
					} while (!Intrinsics.areEqual(StringsKt.trim((String) iterator.next()).toString(), proSku));
				}
			}

			AnnouncementOverlay overlayView = announcementOverlay;
			if (overlayView == null) {
				// The last-shown time is in milliseconds and cooldown in seconds. Example: with a
				// cooldown of 3600 and the overlay last shown 20 minutes ago, it returns without
				// showing or dismissing anything. The key includes the token, so a new token
				// starts with no cooldown.
				if (App.getInstance().prefs.getLong(0L, "announcement_overlay_last_shown_" + overlay.token)
						> System.currentTimeMillis() - overlay.cooldown * 1000L) {
					return;
				}

				ViewGroup content = (ViewGroup) findViewById(android.R.id.content);

				View root = LayoutInflater.from(this).inflate(R.layout.content_overlay, content, false);

				// Views are looked up one by one, and id tracks the one being sought so that the
				// exception names the first missing view.
				int id = R.id.button_details;
				Button confirm = (Button) ViewBindings.findChildViewById(root, R.id.button_details);
				if (confirm != null) {
					id = R.id.button_dismiss;
					Button cancel = (Button) ViewBindings.findChildViewById(root, R.id.button_dismiss);
					if (cancel != null) {
						id = R.id.icon;
						ImageView icon = (ImageView) ViewBindings.findChildViewById(root, R.id.icon);
						if (icon != null) {
							id = R.id.label;
							TextView label = (TextView) ViewBindings.findChildViewById(root, R.id.label);
							if (label != null) {
								ScrollView scroll = (ScrollView) root;
								ScrimBinding binding = new ScrimBinding(scroll, confirm, cancel, icon, label);

								// Added at full size to android.R.id.content, on top of the
								// activity layout.
								content.addView(scroll, new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT));

								AnnouncementOverlay instance = new AnnouncementOverlay(binding);
								announcementOverlay = instance;
								instance.bind(overlay);
								return;
							}
						}
					}
				}
				throw new NullPointerException("Missing required view with ID: "
						.concat(root.getResources().getResourceName(id)));
			}
			overlayView.bind(overlay);
			return;
		}

		// Reached when there is no announcement or any test failed.
		if (announcementOverlay != null) {
			dismissOverlay();
		}
	}

	/**
	 * Opens a bottom sheet of earlier screens, newest first, ending with a home item whose tag is
	 * null. The loop starts at count - 2 because the top back stack entry is the screen already
	 * showing. Titles come from the BannerStyle that applyTheme stored on the matching entry: its
	 * own title, else the palette's action bar title, else "-". An empty back stack opens the
	 * drawer when asked (returning true) or returns false.
	 */
	public final boolean showNavHistory(boolean openDrawerIfEmpty) {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (openDrawerIfEmpty) {
				MainDrawer drawer = drawerController;
				if (drawer != null) {
					drawer.drawerLayout.openDrawer(drawer.drawerComposeView);
					return true;
				}
			}
			return false;
		}

		ArrayList<HistoryItem> items = new ArrayList<>();
		for (int i = getSupportFragmentManager().getBackStackEntryCount() - 2; i >= 0; i--) {
			CharSequence title = null;
			FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(i);

			ScreenEntry matchingEntry = null;
			for (ScreenEntry candidate : screenStack) {
				if (candidate.tag.equals(backStackEntry.getName())) {
					matchingEntry = candidate;
					break;
				}
			}

			if (matchingEntry != null) {
				BannerStyle style = matchingEntry.style;
				if (style != null) {
					CharSequence customTitle = style.title;
					if (customTitle != null) {
						title = customTitle;
					} else {
						TypedArray typedArray = obtainStyledAttributes(new int[] { R.attr.isLightTheme });
						boolean useDarkColors = typedArray.getBoolean(0, false);
						typedArray.recycle();
						BannerStyle.BannerColors.ActionBarStyle actionBarStyle =
								(useDarkColors ? style.dark : style.light).actionBar;
						if (actionBarStyle != null) {
							title = actionBarStyle.title;
						}
					}
				}
			}

			String name = backStackEntry.getName();
			if (title == null) {
				title = "-";
			}
			items.add(new HistoryItem(title, name));
		}

		items.add(new HistoryItem(getString(R.string.nav_history_home), null));
		HistoryBottomSheet sheet = new HistoryBottomSheet();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("items", items);
		sheet.setArguments(bundle);
		sheet.show(getSupportFragmentManager(), "nav_history");
		return true;
	}

	public final void onDismiss() {
		// Flag 1 is POP_BACK_STACK_INCLUSIVE, so with a null name every back stack entry is popped
		// and only the root screen remains.
		getSupportFragmentManager().popBackStack(null, 1);
	}

	/**
	 * The snackbar is kept in currentSnackbar so that the next screen change dismisses it; its
	 * action is always labelled undo.
	 */
	public final void showActionSnackbar(int messageRes, View.OnClickListener listener) {
		Snackbar snackbar = Snackbar.make(snackbarContainer, getString(messageRes), Snackbar.LENGTH_LONG);
		snackbar.setAction(R.string.undo, listener);
		currentSnackbar = snackbar;
		snackbar.show();
	}

	/**
	 * With more than one screen entry, the drawer indicator is turned off so the toggle shows the
	 * up arrow; on the root screen it shows the drawer icon. syncState redraws the indicator for
	 * the new setting.
	 */
	public final void updateDrawerLock() {
		if (drawerController == null) {
			return;
		}

		boolean locked = false;
		if (currentEntry != null && screenStack.size() > 1) {
			locked = true;
		}

		drawerController.drawerToggle.setDrawerIndicatorEnabled(!locked);
		drawerController.drawerToggle.syncState();
	}

	/**
	 * Ads must be allowed, supported and shown on this platform, and a screen must be current.
	 * After that, news and map always show the banner, and the three experiment flags hide it on
	 * schedule, trip and mobility station details. Any other screen hides it for new users with
	 * fewer than two favorites during their first day and a half. The result is then applied to
	 * the container, ad view, toggle button and insets.
	 */
	public final void updateBanner() {
		int shouldShowValue;

		if (currentScreen != null && AdManager.shouldShowAds()
				&& CompatibilityUtils.isAdsSupportedByPlatform()
				&& CompatibilityUtils.shouldShowAdsOnPlatform()) {

			if (!currentScreen.equals(ScreenKind.NEWS)
					&& !currentScreen.equals(ScreenKind.MAP)) {
				ExperimentsConfig experiments = ConfigManager.INSTANCE.getAppConfig().getAds().getExperiments();
				Boolean schedulesBanner;
				Boolean tripDetailsBanner;
				Boolean mobilityStationDetailsBanner;
				if (experiments != null && (schedulesBanner = experiments.schedulesBanner) != null
						&& schedulesBanner
						&& currentScreen.equals(ScreenKind.SCHEDULE_DETAIL)) {
					shouldShowValue = 0;
				} else if (experiments != null && (tripDetailsBanner = experiments.tripDetailsBanner) != null
						&& tripDetailsBanner
						&& currentScreen.equals(ScreenKind.TRIP_DETAIL)) {
					shouldShowValue = 0;
				} else if (experiments != null
						&& (mobilityStationDetailsBanner = experiments.mobilityStationDetailsBanner) != null
						&& mobilityStationDetailsBanner
						&& currentScreen.equals(ScreenKind.MOBILITY_STATION_DETAILS)) {
					shouldShowValue = 0;
				} else {
					// New users without favorites see no banner during their first day and a half
					int favoritesCount = App.getInstance().prefs.preferences.getInt("favorites_count", -1);
					long installedAt = App.getInstance().prefs.getLong(System.currentTimeMillis(), "install_timestamp");
					// 8.64E7 is the number of milliseconds per day. A missing install time reads
					// as now, giving 0 days and no banner, and a missing favorites_count reads as
					// -1. Example: 36 hours after install, 1.5 is not below 1.5, so the banner
					// shows.
					double daysSinceInstall = (System.currentTimeMillis() - installedAt) / 8.64E7;
					if (favoritesCount < 2 && daysSinceInstall < 1.5) {
						shouldShowValue = 0;
					} else {
						shouldShowValue = 1;
					}
				}
			} else {
				shouldShowValue = 1;
			}
		} else {
			shouldShowValue = 0;
		}

		// When visibility already matches, only the toggle button is adjusted (hidden on map,
		// itinerary and news), and the ad view and insets are left untouched.
		if (shouldShowValue == (bannerContainer.getVisibility() != View.GONE ? 1 : 0)) {
			boolean showToggle = shouldShowValue != 0
					&& currentScreen != null
					&& !currentScreen.equals(ScreenKind.MAP)
					&& !currentScreen.equals(ScreenKind.ITINERARY)
					&& !currentScreen.equals(ScreenKind.NEWS);

			if (showToggle != (bannerToggleButton.getVisibility() != View.GONE)) {
				bannerToggleButton.setVisibility(showToggle ? View.VISIBLE : View.GONE);
			}
			return;
		}

		// The ad view is created once and reused. It is attached and resumed only when it has no
		// parent, so repeated calls never add it twice. In this branch the toggle is hidden only
		// on the map.
		if (shouldShowValue != 0) {
			if (bannerAd == null) {
				bannerAd = AdManager.createAdView(bannerContainer, "banner",
						AlertSize.NORMAL,
						new InstallDetectionCallback(this));
			}
			bannerContainer.setVisibility(View.VISIBLE);
			boolean showToggle = currentScreen != null && !currentScreen.equals(ScreenKind.MAP);

			if (showToggle) {
				bannerToggleButton.setVisibility(View.VISIBLE);
			} else {
				bannerToggleButton.setVisibility(View.GONE);
			}
			if (bannerAd != null && bannerAd.getAdView().getParent() == null) {
				bannerContainer.addView(bannerAd.getAdView());
				bannerAd.resume();
			}
		} else {

			// Hiding detaches the ad view but keeps bannerAd for later reuse, and removes any
			// pending resume message.
			if (bannerAd != null) {
				ViewGroup parent = (ViewGroup) bannerAd.getAdView().getParent();
				if (parent != null) {
					parent.removeView(bannerAd.getAdView());
				}
			}
			bannerContainer.setVisibility(View.GONE);
			bannerToggleButton.setVisibility(View.GONE);
			helpHandler.removeMessages(1);
		}
		// Banner visibility changes the bottom inset, so the current fragment receives the new
		// insets when they moved.
		if (updateInsetsIfChanged() && currentFragment != null) {
			currentFragment.applyInsets(lastAppliedInsets);
		}

	}

	/**
	 * Applies a screen's colors to the window, toolbar, system bars and task description. The
	 * style is also stored on the entry with that tag so showNavHistory can title it later. The
	 * palette is picked from the theme's isLightTheme attribute. A palette without an action bar
	 * style hides the toolbar, and a gradient style colors the first layer of toolbar_background.
	 * Insets are reapplied only when toolbar visibility changed.
	 */
	public final void applyTheme(String tag, BannerStyle bannerStyle) {
		ScreenEntry matchingEntry = null;
		for (ScreenEntry candidate : screenStack) {
			if (candidate.tag.equals(tag)) {
				matchingEntry = candidate;
				break;
			}
		}
		if (matchingEntry != null) {
			matchingEntry.style = bannerStyle;
		}

		TypedArray typedArray = obtainStyledAttributes(new int[] { R.attr.isLightTheme });
		boolean useDarkColors = typedArray.getBoolean(0, false);
		typedArray.recycle();

		BannerStyle.BannerColors colors = useDarkColors ? bannerStyle.dark : bannerStyle.light;
		getWindow().setBackgroundDrawable(new ColorDrawable(colors.content.color));
		boolean toolbarWasVisible = toolbar.getVisibility() != View.GONE;
		ActionBar actionBar = getSupportActionBar();
		BannerStyle.BannerColors.ActionBarStyle actionBarStyle = colors.actionBar;

		if (actionBarStyle != null) {
			toolbar.setVisibility(View.VISIBLE);
			actionBar.setTitle(actionBarStyle.title);
			actionBar.setSubtitle(actionBarStyle.subtitle);
			toolbar.setTintColor(actionBarStyle.tint);

			boolean gradient = actionBarStyle.gradient;
			int color = actionBarStyle.color;
			if (gradient) {
				LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.toolbar_background);
				((GradientDrawable) layerDrawable.getDrawable(0)).setColor(color);
				actionBar.setBackgroundDrawable(layerDrawable);
			} else {
				actionBar.setBackgroundDrawable(new ColorDrawable(color));
			}
		} else {
			toolbar.setVisibility(View.GONE);
		}

		BannerStyle.BannerColors.StatusBarColors statusBar = colors.statusBar;
		getWindow().setStatusBarColor(statusBar.color);
		BannerStyle.BannerColors.NavBarColors navBar = colors.navBar;
		getWindow().setNavigationBarColor(navBar.color);

		insetsLayout.setDefaultInsetForeground(new ColorDrawable(statusBar.insetColor));
		insetsLayout.setNavigationInsetForeground(new ColorDrawable(navBar.insetColor));

		// Task color: the fixed value when useDarkColors is true, else the action bar color forced
		// opaque with alpha 255, else theme_color.
		int color = useDarkColors
				? -14606047
				: actionBarStyle != null
						? ColorUtils.setAlphaComponent(actionBarStyle.color, 255)
						: ContextCompat.getColor(this, R.color.theme_color);

		setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.title_main), null, color));

		View insetsFrameLayout = insetsLayout;
		int sdk = Build.VERSION.SDK_INT;
		// 0x2000 is the light status bar flag (API 23 and up) and 0x10 the light navigation bar
		// flag (API 26 and up). Each is set or cleared from the palette's lightIcons, and all
		// other visibility bits are kept.
		if (sdk >= 23) {
			int systemUiVisibility = insetsFrameLayout.getSystemUiVisibility();

			int val = statusBar.lightIcons
					? systemUiVisibility | 0x2000
					: systemUiVisibility & ~0x2000;

			if (sdk >= 26) {
				val = navBar.lightIcons
						? val | 0x10
						: val & ~0x10;
			}
			insetsFrameLayout.setSystemUiVisibility(val);
		}

		boolean toolbarVisible = toolbar.getVisibility() != View.GONE;

		if (toolbarWasVisible != toolbarVisible && updateInsetsIfChanged()) {
			MapController fragment = currentFragment;
			if (fragment != null) {
				fragment.applyInsets(lastAppliedInsets);
			}
		}
	}

	/**
	 * Handles helpHandler's messages: 1 resumes the banner ad if one exists, 2 resets the first
	 * location repository, and any other value is ignored.
	 */
	@Override
	public final void handleMessage(Message message) {
		int what = message.what;
		if (what != 1) {
			if (what == 2) {
				LocationProvider.getFirstRepository().reset();
			}
		} else {
			AdHost ad = bannerAd;
			if (ad != null) {
				ad.resume();
			}
		}
	}

	/**
	 * The screen is kept on only on map and walk/bike details screens, and only while
	 * keep_screen_on is enabled. Every other case clears the flag, so leaving those screens turns
	 * it off.
	 */
	public final void updateKeepScreenOn() {
		if (currentScreen != null
				&& (currentScreen.equals(ScreenKind.MAP)
						|| currentScreen.equals(ScreenKind.WALKBIKE_DETAILS))) {

			if (App.getInstance().prefs.getBoolean("keep_screen_on", false)) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public final void setBackHandler(ContextualMode mode) {
		backHandler = mode;
	}

	/**
	 * A null tag, which is the home item, pops every entry. Otherwise the newest back stack entry
	 * with that name is found and popped to with flag 0, which leaves it on top.
	 */
	@Override
	public final void onItemSelected(HistoryItem item) {
		if (item.tag == null) {
			getSupportFragmentManager().popBackStack(null, 1);
		}

		for (int i = getSupportFragmentManager().getBackStackEntryCount(); i > 0; i--) {
			FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(i - 1);
			if (backStackEntry.getName() != null && backStackEntry.getName().equals(item.tag)) {
				getSupportFragmentManager().popBackStack(backStackEntry.getName(), 0);
				break;
			}
		}
	}

	public final void openDrawer() {
		MainDrawer drawer = drawerController;
		if (drawer != null) {
			drawer.drawerLayout.openDrawer(drawer.drawerComposeView);
		}
	}

	/**
	 * Back is consumed by the first case that applies, in this order: an announcement finishes the
	 * activity, a shown help overlay is hidden, an open drawer is closed, a contextual mode is
	 * finished. Only after all of these does the default behaviour pop the back stack or leave.
	 */
	@Override
	public final void onBackPressed() {
		if (announcementOverlay != null) {
			finish();
			return;
		}

		HelpManager help = helpManager;
		if (help != null && help.helpKey != null) {
			help.hide(true);
			return;
		}

		MainDrawer drawer = drawerController;
		if (drawer != null && drawer.drawerLayout.isDrawerOpen(drawer.drawerComposeView)) {
			drawerController.drawerLayout.closeDrawer(drawerController.drawerComposeView);
			return;
		}

		ContextualMode mode = backHandler;
		if (mode != null) {
			mode.finish();
			return;
		}

		super.onBackPressed();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (drawerController != null) {
			drawerController.drawerToggle.onConfigurationChanged(newConfig);
		}
		// Date formats are rebuilt from the new configuration so dates shown afterwards follow it.
		DateFormatUtils.initFormats(this);
	}

	/**
	 * Runs a chain of checks before building the main UI, and each failed check ends early with
	 * its own screen. Every early branch still calls super.onCreate, as the platform requires of
	 * an activity, and passes null so that no saved fragments are restored into a screen that will
	 * not host them.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		CompatibilityUtils utils = CompatibilityUtils.INSTANCE;
		// Any of the consent and permission conditions sends the user to onboarding. The activity
		// finishes first and both transitions are disabled, so no frame of this screen appears.
		if (!utils.isInFirebaseTestLab() && !ConsentManager.isTosAccepted()
				|| !utils.isInFirebaseTestLab()
						&& !BillingManager.INSTANCE.getCurrentProLevel().includesTier(ProLevel.AD_FREE)
						&& !ConsentManager.isConsentFormNeeded(false)
				|| !ConsentManager.ensurePermissionsRequested()) {
			super.onCreate(null);
			Intent intent = new Intent(this, OnboardingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(intent);
			overridePendingTransition(0, 0);
			return;
		}

		// A native library state other than 1 shows the error screen without retry or log buttons
		// and reports the init error once per process.
		if (Native.INSTANCE.getState() != 1) {
			super.onCreate(null);
			setTheme(R.style.ErrorTheme);
			setContentView(R.layout.activity_main_error);
			showErrorView(R.string.main_error_missing_native_lib, "missing native lib", false, false);
			if (!nativeErrorReported) {
				RuntimeException errorReport = new RuntimeException("main initializer error: missing native lib", Native.INSTANCE.getInitError());
				Sentry.captureException(errorReport);
				nativeErrorReported = true;
			}
			return;
		}

		ContentManager manager = ContentManager.INSTANCE;
		// A current region without its timetable (one picked on the region sheet) goes to
		// onboarding's download step as well.
		if (!manager.shouldRepositoryExists()
				|| !manager.isPackageInstalled(App.getInstance().getCurrentRegionId(), "databases/main.db")) {
			super.onCreate(null);
			Intent intent = new Intent(this, OnboardingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(intent);
			overridePendingTransition(0, 0);
			return;
		}

		// A suggested region is adopted only when its timetable package is installed; otherwise
		// every extra is dropped so the intent opens the default screen.
		String suggestedRegion = getIntent().getStringExtra("suggested_region_id");
		if (suggestedRegion != null) {
			if (manager.isPackageInstalled(suggestedRegion, "databases/main.db")) {
				App.getInstance().setCurrentRegionId(suggestedRegion);
			} else {
				Intent intent = getIntent();
				Bundle extras = intent.getExtras();
				if (extras != null) {
					for (String key : extras.keySet()) {
						intent.removeExtra(key);
					}
				}
				setIntent(intent);
			}
		}

		regionId = App.getInstance().getCurrentRegionId();
		// A failed database load shows the error screen with a retry button that resets content
		// and a log button. dataReady stays false.
		if (!DatabaseProvider.tryLoadDatabase(regionId)) {
			super.onCreate(null);
			setTheme(R.style.ErrorTheme);
			setContentView(R.layout.activity_main_error);
			showErrorView(R.string.error_opening_db, "db init failed, intmem", true, true);
			Button retryButton = (Button) findViewById(R.id.retry);
			retryButton.setOnClickListener(new ResetContentListener(this));
			RuntimeException errorReport = new RuntimeException("main initializer error: failed to load database");
			Sentry.captureException(errorReport);
			return;
		}

		ContentManager.INSTANCE.runBackgroundUpdateCheckIfNeeded();
		dataReady = true;

		Database database = (Database) DatabaseProvider.databasesByRegion.get(regionId);
		NativeDatabaseInfo info;
		if (database != null) {
			info = database.getDatabaseInfo();
		} else {
			info = null;
		}
		if (info == null) {
			throw new RuntimeException("initializeDatabase returned true but the in-memory database info is null");
		}
		// This value is the reference redirectIfRegionChanged compares against for the life of
		// this instance.
		dbVersion = info.getPageSize();

		// Saved state bound to another region or database value is dropped together with the
		// intent's extras, so neither stale screens nor stale navigation are restored.
		if (savedInstanceState != null) {
			String savedRegionId = savedInstanceState.getString("bound_to_region_id");
			int savedVersion = savedInstanceState.getInt("bound_to_db_version");
			int currentVersion = DatabaseProvider.getDatabase(regionId).getDatabaseInfo().getPageSize();
			// Saved state belongs to another region or database version, start from a clean intent
			if (!regionId.equals(savedRegionId) || currentVersion != savedVersion) {
				Intent intent = new Intent(getIntent());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle extras = intent.getExtras();
				if (extras != null) {
					for (String key : extras.keySet()) {
						intent.removeExtra(key);
					}
				}
				setIntent(intent);
				savedInstanceState = null;
			}
		}

		// Window styles and font size are applied before super.onCreate, then again once the final
		// theme is set, so they end up on top of it.
		setupTranslucentNavigation();
		getTheme().applyStyle(App.getInstance().fontSizeRes, true);
		super.onCreate(savedInstanceState);

		boolean darkTheme = App.getInstance().isDarkThemeFor(getResources().getConfiguration());
		setTheme(darkTheme ? R.style.MainAppTheme_Dark : R.style.MainAppTheme_Light);

		setupTranslucentNavigation();
		// The window background is read from the final theme's windowBackground attribute.
		TypedArray typedArray = obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		getWindow().setBackgroundDrawable(typedArray.getDrawable(0));
		typedArray.recycle();
		getTheme().applyStyle(App.getInstance().fontSizeRes, true);

		setContentView(R.layout.activity_main);
		helpHandler = new MainHandler(this);

		DateFormatUtils.initFormats(this);

		insetsLayout = (ScrimInsetsFrameLayout) findViewById(R.id.root);
		insetsLayout.setOnInsetsCallback(this);
		snackbarContainer = (ViewGroup) findViewById(R.id.container);

		toolbar = (StyleableToolbar) findViewById(R.id.toolbar);
		// The toolbar is offset by the current window insets on the left, top and right.
		FrameLayout.LayoutParams insetMargins = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
		insetMargins.leftMargin = this.windowInsets.left;
		insetMargins.topMargin = this.windowInsets.top;
		insetMargins.rightMargin = this.windowInsets.right;

		this.toolbar.setLayoutParams(insetMargins);
		this.toolbar.setNavigationContentDescription(getString(R.string.main_navigation_content_description));
		View navButton = this.toolbar.getNavButtonView();
		if (navButton != null) {
			// Long-pressing the nav button or the toolbar title opens the navigation history.
			navButton.setOnLongClickListener(new NavHistoryUpLongClickListener(this));
		}

		this.toolbar.setOnLongClickListener(new NavHistoryTitleLongClickListener(this));

		setSupportActionBar(this.toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setElevation(0.0F);
		}

		TypedArray typedArray2 = obtainStyledAttributes(new int[] { R.attr.actionBarSize });
		toolbarHeight = typedArray2.getDimensionPixelSize(0, 0);
		typedArray2.recycle();

		ActionBar actionBar2 = getSupportActionBar();
		if (actionBar2 != null) {
			actionBar2.setDisplayHomeAsUpEnabled(true);
			actionBar2.setDisplayShowHomeEnabled(true);
		}

		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ComposeView drawerEndView = (ComposeView) findViewById(R.id.right_drawer);
		drawerController =
				new MainDrawer(this, regionId, drawerLayout, drawerEndView);

		bannerContainer = (ViewGroup) findViewById(R.id.banner_container);

		ComposeView composeAdView = (ComposeView) bannerContainer.findViewById(R.id.compose_banner_container_map);
		composeView = composeAdView;
		MembershipBannerAction listener = new MembershipBannerAction(0, this);
		Function2<Composer, Integer, Unit> themeWrapper = (composer, changed) -> {
			ThemeWrapperKt.ThemeWrapper(listener, composer, 0);
			return Unit.INSTANCE;
		};
		composeAdView.setContent(themeWrapper);

		this.bannerToggleButton = (ImageButton) findViewById(R.id.banner_toggle);
		this.bannerToggleButton.setOnClickListener(new ActionClickListener(2, this));

		// The banner container is sized to the ad height plus the bottom inset, padded by the side
		// and bottom insets, and the toggle sits just above it. Example: a 50 px ad and a 48 px
		// bottom inset give a 98 px container and a toggle bottom margin of 98.
		Context context = bannerContainer.getContext();
		bannerHeight = AdManager.INSTANCE.getAdManager().getAdHeight(context, AlertSize.NORMAL);

		FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
		bannerParams.height = bannerHeight + this.windowInsets.bottom;

		bannerContainer.setLayoutParams(bannerParams);
		bannerContainer.setPadding(this.windowInsets.left, 0, this.windowInsets.right, this.windowInsets.bottom);
		FrameLayout.LayoutParams toggleMarginParams = (FrameLayout.LayoutParams) bannerToggleButton.getLayoutParams();
		toggleMarginParams.rightMargin = this.windowInsets.right;
		toggleMarginParams.bottomMargin = bannerParams.height;
		bannerToggleButton.setLayoutParams(toggleMarginParams);
		// Both start hidden so that updateBanner sees a real change and attaches the ad when it
		// should show. updateInsetsIfChanged then seeds lastAppliedInsets.
		bannerContainer.setVisibility(View.GONE);
		this.bannerToggleButton.setVisibility(View.GONE);
		updateBanner();
		updateInsetsIfChanged();

		HelpManager helpManager = new HelpManager();
		// The help preferences are static shared state and are loaded only on first use.
		if (HelpManager.prefs == null) {
			HelpManager.prefs = App.getInstance().getSharedPreferences("help-manager", Context.MODE_PRIVATE);
		}
		helpManager.activity = this;
		HelpOverlayView overlay = new HelpOverlayView(this);
		overlay.hidden = false;
		overlay.updater = new app.help.HighlightUpdater(overlay);
		overlay.setWillNotDraw(false);
		overlay.setClickable(true);
		overlay.setFocusable(true);
		overlay.setFocusableInTouchMode(true);
		overlay.setDrawingCacheEnabled(false);
		// Sizes scale with density. At 3 px per dp the stroke width is 3, the circle radius 9, and
		// the margin and corner radius 12. The fill paint uses CLEAR mode, so highlighted areas
		// are cut out of the overlay.
		float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F,
				overlay.getResources().getDisplayMetrics());
		overlay.highlightAlpha = 1.0F * density;
		overlay.circleRadius = 3.0F * density;
		overlay.highlightMargin = overlay.cornerRadius = density * 4.0F;
		overlay.fillPaint = new Paint();
		overlay.fillPaint.setColor(-1);
		overlay.fillPaint.setAntiAlias(true);
		overlay.fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		overlay.strokePaint = new Paint();
		overlay.strokePaint.setColor(-1);
		overlay.strokePaint.setAntiAlias(true);
		overlay.strokePaint.setStrokeWidth(overlay.highlightAlpha);
		overlay.inflateContent();
		helpManager.overlay = overlay;
		((ViewGroup) findViewById(android.R.id.content)).addView(overlay, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The help overlay is padded by the window insets and stays hidden until help is shown.
		ContentInsets insets = helpManager.activity.windowInsets;
		View view = helpManager.overlay;
		view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
		overlay.setVisibility(View.GONE);
		this.helpManager = helpManager;

		// On restore, the saved stack is used as it stands, because onAttachFragment ignored the
		// fragments recreated during super.onCreate. A fresh start from recents first drops the
		// navigation extras and data so an old navigation is not replayed, then handleIntent opens
		// the first screen.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("fragments")) {
				screenStack =
						savedInstanceState.getParcelableArrayList("fragments");
			} else {
				screenStack = new ArrayList<>();
			}
			updateScreenState();
		} else {
			boolean launchedFromRecents = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
			if (launchedFromRecents) {
				Intent currentIntent = getIntent();
				currentIntent.removeExtra("kind");
				currentIntent.removeExtra("arguments");
				currentIntent.removeExtra("replace_current");
				currentIntent.setData(null);
				setIntent(currentIntent);
			}

			handleIntent();

			// A widget click is logged only on a fresh launch, not when reopening from recents.
			if (getIntent().hasExtra("launched_from_app_widget") && !launchedFromRecents) {
				Analytics.logAppWidgetEvent("clicked");
			}
		}

		NotificationChannels.createChannels();
		NotificationPermissionFlow permissionFlow = notificationPermission;
		if (!NotificationPermissionFlow.areNotificationsEnabled(null)) {
			int sdk = Build.VERSION.SDK_INT;
			// Ask again for the notification permission at most every 60 days
			if (sdk >= 33 && App.getInstance().prefs.getLong(0L, "notification_permission_requested_at")
					< System.currentTimeMillis() - 5184000000L) {
				// The time is stored before the request is launched, so a declined request is not
				// repeated until 60 days have passed.
				App.getInstance().prefs.newEditor().putLong("notification_permission_requested_at", System.currentTimeMillis())
						.apply();

				if (sdk >= 33 && !NotificationPermissionFlow.areNotificationsEnabled(null)) {
					permissionFlow.pendingChannelId = null;
					permissionFlow.requestSent = true;
					permissionFlow.showSettings = false;
					permissionFlow.setRationaleResult(permissionFlow.shouldShowPermissionRationale());
					permissionFlow.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
				}
			}
		}

		ConsentManager.scheduleConsentSync();
		long configLastUpdated = App.getInstance().prefs.getLong(0L, "config_last_update_timestamp");
		// Config is refreshed when the stored config version differs from 12957 or the last update
		// is more than three hours old (10800000 ms). The worker waits for a connected network.
		if (App.getInstance().prefs.preferences.getInt("config_last_update_version", 0) != 12957
				|| configLastUpdated <= System.currentTimeMillis() - 10800000L) {
			LinkedHashSet tags = new LinkedHashSet<>();
			Set tagSet = Build.VERSION.SDK_INT >= 24 ? CollectionsKt.toSet(tags) : SetsKt.emptySet();
			Constraints constraints = new Constraints(NetworkType.CONNECTED,
					false,
					false,
					false,
					false,
					-1L,
					-1L,
					tagSet);

			OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ConfigUpdateWorker.class);
			builder.setConstraints(constraints);
			OneTimeWorkRequest request = builder.build();
			WorkManager.getInstance(App.getInstance()).enqueue(request);
		}

		// Users below the ad-free tier who have not postponed consent get the consent form check,
		// run on the main dispatcher.
		if (!BillingManager.INSTANCE.getCurrentProLevel().includesTier(ProLevel.AD_FREE)
				&& !ConsentManager.consentPostponed) {
			BuildersKt.launch(GlobalScope.INSTANCE,
					Dispatchers.getMain(),
					CoroutineStart.DEFAULT,
					new ShowUmpConsentFormIfRequiredAsyncAction(this));
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Empties both static map bitmap caches, each under its own lock, and destroys the banner ad.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		synchronized (StaticMapManager.renderJobsLock) {
			StaticMapManager.bitmapCache.evictAll();
		}
		synchronized (StaticMapManager.keyedBitmapsLock) {
			StaticMapManager.keyedBitmaps.evictAll();
		}
		if (bannerAd != null) {
			bannerAd.destroy();
		}
	}

	/**
	 * Long Back returns to favorites. It closes an open drawer; with a back stack it pops every
	 * entry and runs the pops at once, so the stack is empty before switchToView replaces the root
	 * with a new favorites screen. Without a back stack the current fragment may handle the press.
	 * Haptic feedback plays only when something reacted, and the event is always consumed.
	 */
	@Override
	public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyLongPress(keyCode, event);
		}

		Analytics.INSTANCE.logUiInteraction(
				"key_pressed",
				"back_long", null);

		boolean handled = false;
		MainDrawer drawer = drawerController;
		if (drawer != null && drawer.drawerLayout.isDrawerOpen(drawer.drawerComposeView)) {
			drawerController.drawerLayout.closeDrawer(drawerController.drawerComposeView);
			handled = true;
		}

		int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
		if (backStackEntryCount > 0) {
			getSupportFragmentManager().popBackStack(null, 1);
			getSupportFragmentManager().executePendingTransactions();
			switchToView(this, new MainRoutes.FavoritesArgs(regionId), null, true);
			handled = true;
		} else {
			MapController fragment = currentFragment;
			if (fragment != null) {
				handled = fragment.onLongPress();
			}
		}

		if (handled) {
			getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		}
		return true;
	}

	/**
	 * An intent with "ignore" set leaves the screen as it is. Otherwise it becomes the activity's
	 * intent; a suggested region is adopted when installed, and its extras are stripped when not.
	 * A region change restarts the activity, keeping extras when a region was suggested; otherwise
	 * the intent is handled in place.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("ignore", false)) {
			return;
		}

		setIntent(intent);

		String suggestedRegionId = intent.getStringExtra("suggested_region_id");
		if (suggestedRegionId != null) {
			if (ContentManager.INSTANCE.isPackageInstalled(suggestedRegionId, "databases/main.db")) {
				App.getInstance().setCurrentRegionId(suggestedRegionId);
			} else {
				Bundle extras = intent.getExtras();

				if (extras != null) {
					for (String key : extras.keySet()) {
						intent.removeExtra(key);
					}
				}
				setIntent(intent);
			}
		}

		if (redirectIfRegionChanged(suggestedRegionId != null)) {
			return;
		}

		handleIntent();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		Analytics.INSTANCE.onMenuItemClick(this, item);

		// Home does nothing while up navigation is disabled. Otherwise it closes an open drawer,
		// opens the drawer on the root screen, or pops back to the nearest lower entry that counts
		// as a parent of the current screen.
		if (item.getItemId() == android.R.id.home) {
			if (!upNavigationEnabled) {
				return true;
			}

			MainDrawer drawer = drawerController;
			if (drawer.drawerLayout.isDrawerOpen(drawer.drawerComposeView)) {
				drawerController.drawerLayout.closeDrawer(drawerController.drawerComposeView);
				return true;
			}

			if (screenStack.size() <= 1) {
				drawerController.drawerLayout.openDrawer(drawerController.drawerComposeView);
				return true;
			}

			// Walk back to the closest screen that is a logical parent of the current one
			String targetTag;
			// The switch uses currentScreen.ordinal(), and each case lists the kinds accepted as
			// parent. The walk goes down from the entry below the top until one matches. Kinds
			// without a case never match, so the walk ends at -1 and every entry is popped.
			// Example: for favorites, routes list, stop detail, then an ordinal 5 screen on top,
			// stop detail is checked first and matches.
			int foundIndex = screenStack.size() - 2;
			while (true) {
				if (foundIndex < 0) {
					targetTag = null;
					break;
				}

				ScreenEntry entry = screenStack.get(foundIndex);
				ScreenKind parent = entry.kind;
				switch (currentScreen.ordinal()) {
				case 5:
					if (!parent.equals(ScreenKind.ROUTES_LIST)
							&& !parent.equals(ScreenKind.STATIONS)
							&& !parent.equals(ScreenKind.STOP_DETAIL)
							&& !parent.equals(ScreenKind.ITINERARY)
							&& !parent.equals(ScreenKind.TRIP_DETAIL)) {
						foundIndex--;
						continue;
					}
					break;
				case 6:
					if (!parent.equals(ScreenKind.STOPS_LIST)
							&& !parent.equals(ScreenKind.STATIONS)
							&& !parent.equals(ScreenKind.SCHEDULE_DETAIL)
							&& !parent.equals(ScreenKind.STOP_DETAIL)
							&& !parent.equals(ScreenKind.ITINERARY)
							&& !parent.equals(ScreenKind.TRIP_DETAIL)
							&& !parent.equals(ScreenKind.MAP)) {
						foundIndex--;
						continue;
					}
					break;
				case 8:
				case 11:
					if (parent.equals(ScreenKind.DIRECTIONS)) {
						break;
					}
					foundIndex--;
					continue;
				case 9:
					if (!parent.equals(ScreenKind.SCHEDULE_DETAIL)
							&& !parent.equals(ScreenKind.STOP_DETAIL)
							&& !parent.equals(ScreenKind.ITINERARY)
							&& !parent.equals(ScreenKind.TRIP_DETAIL)
							&& !parent.equals(ScreenKind.MAP)
							&& !parent.equals(ScreenKind.VEHICLES_LIST)) {
						foundIndex--;
						continue;
					}
					break;
				case 10:
					if (!parent.equals(ScreenKind.ROUTES_LIST)
							&& !parent.equals(ScreenKind.STOPS_LIST)
							&& !parent.equals(ScreenKind.SCHEDULE_DETAIL)
							&& !parent.equals(ScreenKind.STOP_DETAIL)
							&& !parent.equals(ScreenKind.ITINERARY)
							&& !parent.equals(ScreenKind.TRIP_DETAIL)
							&& !parent.equals(ScreenKind.MOBILITY_STATIONS_LIST)
							&& !parent.equals(ScreenKind.MOBILITY_STATION_DETAILS)
							&& !parent.equals(ScreenKind.VEHICLES_LIST)) {
						foundIndex--;
						continue;
					}
					break;
				case 13:
					if (!parent.equals(ScreenKind.MOBILITY_STATIONS_LIST)
							&& !parent.equals(ScreenKind.MAP)) {
						foundIndex--;
						continue;
					}
					break;
				default:
					foundIndex--;
					continue;
				}
				targetTag = entry.tag;
				break;
			}

			if (targetTag != null) {
				// Flag 0 keeps the parent entry on top, while the null inclusive pop leaves only
				// the root.
				getSupportFragmentManager().popBackStack(targetTag, 0);
			} else {
				getSupportFragmentManager().popBackStack(null, 1);
			}
			return true;
		}

		if (item.getItemId() != R.id.action_save_to_favorites
				&& item.getItemId() != R.id.action_remove_from_favorites) {
			return super.onOptionsItemSelected(item);
		}

		// Both favorite menu items land here. A saved favorite gets the copy, edit and delete
		// dialog, and an unsaved one is added directly.
		if (currentFragment.getArguments().containsKey("favorite_id")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_favorites_options_title);
			CharSequence[] choices = new CharSequence[] {
					getString(R.string.favorites_copy),
					getString(R.string.favorites_edit),
					getString(R.string.favorites_delete)
			};

			FavoriteDialogListener listener =
					new FavoriteDialogListener(this);
			builder.setItems(choices, listener);
			builder.create().show();
		} else {
			addToFavorites();
		}
		return true;
	}

	/**
	 * Stops the review session timer: the time elapsed since onResume goes to a background task
	 * and the start time is cleared, so a second pause counts nothing. It also stops update
	 * events, cancels the pending location reset and stops location loading, all of which onResume
	 * starts again.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		if (bannerAd != null) {
			bannerAd.show();
		}

		Long startTime = ReviewHelper.sessionStartTime;
		if (startTime != null) {
			long elapsed = SystemClock.elapsedRealtime() - startTime;
			ReviewHelper.sessionStartTime = null;

			StoppedUsingAppTask task = new StoppedUsingAppTask(elapsed);
			BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
		}

		UpdateManager.listeners.remove(updatesListener);

		if (helpHandler != null) {
			helpHandler.removeMessages(2);
		}

		LocationProvider.getFirstRepository().setLoading(false);
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// dataReady false means an error screen, where the main layout and drawer were never
		// built.
		if (!dataReady) {
			return;
		}

		updateDrawerLock();
	}

	/**
	 * Hides the map item where the platform lacks maps. Save or remove is shown depending on
	 * whether the fragment's arguments hold favorite_id, and both are hidden when the screen
	 * cannot be favorited.
	 */
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		int mapItemId = R.id.action_map;
		MenuItem mapItem = menu.findItem(mapItemId);
		if (mapItem != null && !CompatibilityUtils.isMapsSupportedByPlatform()) {
			mapItem.setVisible(false);
		}

		int addItemId = R.id.action_save_to_favorites;
		int removeItemId = R.id.action_remove_from_favorites;
		MenuItem addItem = menu.findItem(addItemId);
		MenuItem removeItem = menu.findItem(removeItemId);

		if (addItem != null && removeItem != null) {
			if (currentFragment == null || !currentFragment.canFavorite()) {
				addItem.setVisible(false).setEnabled(false);
				removeItem.setVisible(false).setEnabled(false);
			} else {
				Bundle arguments = currentFragment.getArguments();
				boolean isSaved = arguments != null && arguments.containsKey("favorite_id");

				if (isSaved) {
					addItem.setVisible(false).setEnabled(false);
					removeItem.setVisible(true).setEnabled(true);
				} else {
					addItem.setVisible(true).setEnabled(true);
					removeItem.setVisible(false).setEnabled(false);
				}
			}
		}

		// A pending search request expands the search view after the current frame, or posts a
		// task when it is already expanded, then clears the request. Without a search item in the
		// menu the request stays pending.
		if (searchRequested) {
			MenuItem searchItem = menu.findItem(R.id.search);
			if (searchItem != null) {

				View decorView = getWindow().getDecorView();
				if (searchItem.isActionViewExpanded()) {
					decorView.post(new UiTask(3, searchItem));
				} else {
					decorView.post(searchItem::expandActionView);
				}
				searchRequested = false;
			}
		}

		return true;
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (screenStack.size() > 0) {
			ScreenEntry entry = (ScreenEntry) CollectionsKt.last(screenStack);
			Analytics.setCurrentScreen(this, "main", entry.kind.key);
		}

		// Location loading resumes here and stops in onPause. Message 2 resets the repository a
		// minute later unless a pause removes it first.
		LocationProvider.getFirstRepository().setLoading(true);
		if (keepLocationActive) {
			LocationProvider.getFirstRepository();
		}

		if (helpHandler != null) {
			helpHandler.sendEmptyMessageDelayed(2, 60000L);
		}

		UpdateManager.listeners.add(updatesListener);

		BillingManager.INSTANCE.considerUpdatingPurchasesInBackground();
		if (dataReady) {
			if (drawerController != null) {
				MainMenuViewModel viewModel = drawerController.getViewModel();
				Boolean updatesAvailable = ContentManager.INSTANCE.isUpdatesAvailable();
				viewModel.updatesAvailable.setValue(updatesAvailable);
				drawerController.getViewModel().updateMapImplementation();
			}
			showOverlayIfNeeded();
			updateBanner();
		}

		if (bannerAd != null) {
			bannerAd.load();
		}

		// The store update check is launched only while UpdateCheckStatus.checked is false.
		if (!UpdateCheckStatus.checked) {
			StoreUpdatesDelegate checker = updateChecker;
			if (checker != null) {
				BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
						new CheckForUpdatesAsync(checker));
			}
		}

		updateKeepScreenOn();

		// Starts the session timer that onPause reads. The start task runs once per process
		// because promptShown guards it.
		ReviewHelper.sessionStartTime = SystemClock.elapsedRealtime();
		if (!ReviewHelper.promptShown) {
			ReviewHelper.promptShown = true;
			StartedUsingAppTask task = new StartedUsingAppTask();
			BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
		}

		// This runs last in onResume, so a changed region or database restarts the activity even
		// after the resume work above.
		// An error screen (dataReady false) stays until its retry: it loaded no region, so a
		// restart would only show it again.
		if (dataReady) {
			redirectIfRegionChanged(false);
		}
	}

	/**
	 * Saves the stack together with the region and database value it belongs to; onCreate discards
	 * this state when either no longer matches. The field is then replaced by a copy, so later
	 * changes to the live stack do not alter the list the bundle holds. Error screens save none of
	 * these values.
	 */
	@Override
	public final void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		if (dataReady) {
			state.putParcelableArrayList("fragments", screenStack);
			screenStack = new ArrayList<>(screenStack);
			state.putString("bound_to_region_id", regionId);
			state.putInt("bound_to_db_version", dbVersion);
		}
		BundleExtensionsKt.logParcelSize(state, this);
	}

	/**
	 * Only the stops and routes lists handle the search key themselves: they set searchRequested
	 * and rebuild the menu, which expands the search view.
	 */
	@Override
	public final boolean onSearchRequested() {
		if (currentScreen != null
				&& (currentScreen.equals(ScreenKind.STOPS_LIST)
						|| currentScreen.equals(ScreenKind.ROUTES_LIST))) {

			Analytics.INSTANCE.logUiInteraction(
					"key_pressed", "search", null);

			searchRequested = true;
			invalidateOptionsMenu();
			return true;
		}

		return super.onSearchRequested();

	}

	/**
	 * Resumes the banner ad through message 1 unless skipBannerCheck is set, replacing any pending
	 * message 1.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		if (!skipBannerCheck) {
			Handler handler = helpHandler;
			if (handler != null) {
				handler.removeMessages(1);
				helpHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Drops pending ad resumes while the activity is stopped.
	 */
	@Override
	public final void onStop() {
		super.onStop();
		if (helpHandler != null) {
			helpHandler.removeMessages(1);
		}
	}

	/**
	 * Clears the contextual mode so Back goes back to its default order.
	 */
	public final void onClosed() {
		backHandler = null;
	}

	/**
	 * Holds the views of one inflated announcement and the config last bound to them. The confirm
	 * (details) and cancel (dismiss) buttons get their listeners once, here. bind can then be
	 * called again with a new config to refresh texts, visibility and colors in place.
	 */
	public final class AnnouncementOverlay {

		public final MainActivity activity = MainActivity.this;
		public OverlayConfig config;
		public final ScrimBinding binding;

		public AnnouncementOverlay(ScrimBinding binding) {
			this.binding = binding;

			binding.confirm.setOnClickListener(new OverlayClickListener(this));
			app.departure.OverlayClickListener dismissListener = new app.departure.OverlayClickListener(1, this);
			binding.cancel.setOnClickListener(dismissListener);
		}

		/**
		 * Parses colorStr with Color.parseColor, and a null or unparseable string leaves the view
		 * unchanged. With tint, a one-entry background tint list is set and the existing
		 * background drawable stays; without it, the background is replaced by the plain color.
		 */
		public static void applyBackgroundColor(View view, String colorStr, boolean tint) {
			if (colorStr == null) {
				return;
			}

			int color;
			try {
				color = Color.parseColor(colorStr);
			} catch (Exception e) {
				return;
			}
			if (tint) {
				int[][] states = {{0}};
				int[] colors = {color};
				ViewCompat.setBackgroundTintList(view, new ColorStateList(states, colors));
			} else {
				view.setBackgroundColor(color);
			}
		}

		/**
		 * The details button shows only when there is a details URL, and dismiss only when the
		 * announcement is dismissable. Labels fall back to built-in strings. The image loads
		 * asynchronously through Coil into the icon, and with no image the icon is hidden. Each
		 * color is optional, and an invalid one skips only its own step.
		 */
		public final void bind(OverlayConfig overlay) {
			config = overlay;

			ScrimBinding binding = this.binding;
			TextView label = binding.label;
			label.setText(overlay.summary.localize());
			Button confirm = binding.confirm;
			confirm.setVisibility(overlay.detailsUrl != null ? View.VISIBLE : View.GONE);
			Button cancel = binding.cancel;
			cancel.setVisibility(overlay.isDismissable ? View.VISIBLE : View.GONE);

			LocalizedString detailsLabel = overlay.detailsLabel;
			if (detailsLabel != null) {
				confirm.setText(detailsLabel.localize());
			} else {
				confirm.setText(R.string.announcement_details);
			}

			LocalizedString dismissLabel = overlay.dismissLabel;
			if (dismissLabel != null) {
				cancel.setText(dismissLabel.localize());
			} else {
				cancel.setText(R.string.hide_announcement);
			}

			ImageView icon = binding.icon;
			LocalizedString imageUrl = overlay.imageUrl;
			if (imageUrl != null) {
				ImageLoader loader = Coil.imageLoader(icon.getContext());
				ImageRequest.Builder requestBuilder = new ImageRequest.Builder(icon.getContext());
				requestBuilder.data(imageUrl.localize());
				requestBuilder.target(icon);
				loader.enqueue(requestBuilder.build());
			} else {
				icon.setVisibility(View.GONE);
			}

			String backgroundColor = overlay.backgroundColor;
			applyBackgroundColor(binding.scrollView, backgroundColor, false);

			String textColor = overlay.textColor;
			textColorBlock: {
				if (textColor != null) {
					int color;
					try {
						color = Color.parseColor(textColor);
					} catch (Exception e) {
						break textColorBlock;
					}
					label.setTextColor(color);
				}
			}

			applyBackgroundColor(cancel, overlay.dismissBackgroundColor, true);

			String dismissTextColor = overlay.dismissTextColor;
			dismissTextColorBlock: {
				if (dismissTextColor != null) {
					int color;
					try {
						color = Color.parseColor(dismissTextColor);
					} catch (Exception e) {
						break dismissTextColorBlock;
					}
					cancel.setTextColor(color);
				}
			}

			applyBackgroundColor(confirm, overlay.detailsBackgroundColor, true);

			String detailsTextColor = overlay.detailsTextColor;
			if (detailsTextColor != null) {
				int color;
				try {
					color = Color.parseColor(detailsTextColor);
				} catch (Exception e) {
					// This is the last step, so returning here has the same effect as the skips
					// for the other colors.
					return;
				}
				confirm.setTextColor(color);
			}
		}
	}
}
