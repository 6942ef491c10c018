/*
 * Shows the details of one transit trip as a scrolling list: a header, load progress, status
 * messages, alerts, the stop timeline, optional booking, vehicle, agency and extra-info rows, and
 * a static map. A RefreshController sends trip-detail requests through the region's request
 * handler, and the answers arrive in onResult or onError. Those methods fill the views held by the
 * inner view holders and the keyed rows of TripDetailsAdapter. One MainHandler drives three timed
 * messages: 1 updates the vehicle age every second, 10 moves the timeline position, and 11 reloads
 * the trip every 15 seconds while auto refresh is on. onCreateView must build the view holders
 * before the adapter, because the adapter's constructor reads them, and it builds the refresher
 * last; onResume and onPause start and stop the timers.
 */
package agency.details;

import analytics.Analytics;
import app.ads3.AdManager;
import app.ads2.AlertSize;
import app.api.DateFormatUtils;
import app.api.RegionApi;
import app.ui.banner.ContentInsets;
import app.ui.banner.FragmentBanner;
import base.MapController;
import ui.binding.DetailsLayoutBinding;
import ui.binding.TripHeaderBinding;
import ui.binding.TripInfoBinding;
import app.elmebex.model.ElmebexRouteLine;
import app.elmebex.model.ElmebexVehicle;
import os.bundle.BundleExtensionsKt;
import app.map.listeners.ClickHandler;
import colors.ColorUtils;
import config.ConfigManager;
import ui.binding.TripProgressBinding;
import androidx.activity.result.contract.ActivityResultContracts;
import countdown.TripCountdownBinding;
import app.decor.SelectionDecoration;
import app.decor.TimelineDecoration;
import adapter.delegate.BaseViewHolder;
import adapter.delegate.DelegationAdapter;
import adapter.delegate.ItemChangeListener;
import app.departure.ComposeItemDelegate;
import app.departure.HeaderDelegate;
import app.departure.MapDelegate;
import app.departure.SpannableDelegate;
import app.departure.TextDelegate;
import app.departure.TextItemDelegate;
import app.departure.TripStopAdapter;
import app.departure.ViewHolderDelegate;
import app.display.AdItem;
import app.intents.EmptyStateController;
import app.messaging.CalendarExporter;
import handler.MainHandler;
import app.help.HelpManager;
import app.help.HelpSteps;
import app.help.SpotlightLayout;
import app.help.ToolbarUtils;
import app.feed.ids.RouteId;
import app.feed.ids.Schedule;
import app.feed.ids.StopId;
import ui.binding.TripActionBinding;
import adapter.items.ItemAdapter;
import adapter.items.ItemWrapper;
import adapter.items.LegendHolder;
import adapter.items.SectionItems;
import kotlin.jvm.internal.Intrinsics;
import androidx.activity.result.ActivityResultLauncher;
import links.LinkOpener;
import app.listeners.ListListener;
import app.listeners.ResultCallback;
import app.listeners.ServiceListener;
import maps.Attribution;
import app.adapter2.MembershipItemAdapter;
import app.model3.BookingDetailsData;
import app.model3.Separator;
import app.net.NetworkMonitor;
import ralreno.DividerItemDecoration;
import ralreno.SpaceItemDecoration;
import requests.TransitRequest;
import requests.TripDetailsRequest;
import androidx.core.content.ContextCompat;
import results.Result;
import results.SegmentResult;
import app.review2.MultiServiceCallback;
import app.routing.RequestCallback;
import app.routing.RequestHandler;
import app.segments.MessageList;
import app.segments.PathSegmentList;
import app.transit.simple.FareInfo;
import simple.SegmentRef;
import app.transit.simple.SimpleCustomField;
import statelayout.StateLayoutBinding;
import app.staticmap.AttributionDialogKt;
import app.staticmap.StaticMapBuilder;
import app.staticmap.StaticMapData;
import app.transit.simple.PlaceLocation;
import tasks.Task;
import textspan.TagTextSpan;
import app.util3.PointEquality;
import app.util3.TransitViews;
import app.transit.data.Route;
import app.transit.data.RouteSegment;
import app.transit.data.RouteStep;
import app.transit.data.ServiceAlert;
import app.vehicle.VehicleDetailsSheet;
import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eu.oblalix.codelib.recycler.layout_managers.StretchLinearLayoutManager;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.config.entities.app.ExperimentsConfig;
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;
import hu.torsalor.menetrend.helpers.transit.StopLoader;
import hu.torsalor.menetrend.ui.common.widget.recycler.TintedRecyclerView;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.main.ScreenStateBundleKt;
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;

import ui.binding.TripFragmentBinding;

import transit.impl.vegas.model.NativePathSegment;
import transit.impl.vegas.model.NativeRoute;
import transit.model.RouteLine;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Holds the screen's shared state. tripData is the last successful result, state carries the route
 * arguments and display choices, and dataLoaded tells onError whether a trip is already on screen.
 * Besides being the fragment, it is the callback for the request handler, the handler's messages,
 * the swipe refresh, the empty-state retry and the row delegates it is passed to.
 */
public class TripFragment extends MapController
        implements SwipeRefreshLayout.OnRefreshListener, MainHandler.Callback, EmptyStateController.EmptyStateListener,
        RequestCallback, ServiceListener, ListListener, Task, VehicleDetailsSheet.Listener,
        ResultCallback {
    public TripFragmentBinding binding;
    public EmptyStateController stateView;
    public HeaderViewHolder headerHolder;
    public ProgressViewHolder progressHolder;
    public CountdownViewHolder countdownHolder;
    public ActionViewHolder actionHolder;
    public InfoViewHolder infoHolder;
    public TripDetailsAdapter adapter;
    public StretchLinearLayoutManager layoutManager;
    public TimelineDecoration lineDecoration;
    public MainHandler handler;
    public RefreshController refresher;
    /**
     * True once a trip is on screen; reload sets it from tripData before each request, and onError
     * reads it.
     */
    public boolean dataLoaded;
    /**
     * Last successful result. It stays null until onResult first runs, and the calendar, share and
     * static-map actions and updatePosition do nothing while it is null or isError() is true.
     */
    public SegmentResult tripData;
    public TripState state;
    /**
     * Lets onResult scroll to the current stop for the first result only, so that later refreshes
     * leave the user's scroll position alone.
     */
    public boolean firstScroll = true;
    /**
     * Launches the system document picker for the calendar export; CalendarExporter receives the
     * chosen document.
     */
    public final ActivityResultLauncher<String> exportLauncher;

    /**
     * The launcher is registered in the constructor because AndroidX requires
     * registerForActivityResult to be called before the fragment reaches the created state.
     * setHasOptionsMenu(true) is needed for onCreateOptionsMenu and onOptionsItemSelected to be
     * called.
     */
    public TripFragment() {
        ActivityResultContracts.CreateDocument contract = new ActivityResultContracts.CreateDocument();
        exportLauncher = registerForActivityResult(contract, new CalendarExporter(this));
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here, before onCreateView and onResume post messages to it.
        handler = new MainHandler(this);
        Bundle arguments = getArguments();
        Intrinsics.checkNotNull(arguments, "arguments");
        // The arguments must exist, because checkNotNull throws otherwise, and they must decode to
        // TripRouteArgs for the cast to succeed.
        MainRoutes.TripRouteArgs route = (MainRoutes.TripRouteArgs) ScreenStateBundleKt.fromBundle(arguments);
        state = new TripState(route, savedInstanceState);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.trip, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trip_fragment, container, false);
        // Before each lookup, id is set to the view about to be checked. When a lookup returns
        // null, the NullPointerException at the end of this method therefore names the missing
        // view. The header, progress, countdown, action and info layouts below repeat the same
        // pattern, each with its own id variable.
        int id = R.id.error_view;
        View errorView = ViewBindings.findChildViewById(view, R.id.error_view);
        if (errorView != null) {
            DetailsLayoutBinding errorState = DetailsLayoutBinding.bind(errorView);
            id = R.id.recycler;
            TintedRecyclerView recycler = (TintedRecyclerView) ViewBindings.findChildViewById(view, R.id.recycler);
            if (recycler != null) {
                id = R.id.swipe_refresh;
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipe_refresh);
                if (swipeRefresh != null) {
                    id = R.id.view_favorite;
                    // view_favorite is only checked for presence; it is not kept in the binding.
                    if ((ImageView) ViewBindings.findChildViewById(view, R.id.view_favorite) != null) {
                        FrameLayout root = (FrameLayout) view;
                        binding = new TripFragmentBinding(root, errorState, recycler, swipeRefresh);
                        boolean hacks = MainActivity.nativeErrorReported;
                        // Applies the activity's last system-bar insets as padding, which requires
                        // the host to be MainActivity.
                        ContentInsets insets = ((MainActivity) getActivity()).lastAppliedInsets;
                        root.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                        stateView = new EmptyStateController(errorState, this);
                        // The controller starts in state 0, and onResult sets that state again
                        // once data arrives.
                        stateView.setState(0);
                        swipeRefresh.setColorSchemeResources(R.color.accent_blue, R.color.accent_yellow, R.color.accent_green, R.color.accent_red);
                        swipeRefresh.setOnRefreshListener(this);
                        // The layout manager stretches its rows and is given two columns.
                        layoutManager = new StretchLinearLayoutManager(inflater.getContext());
                        layoutManager.setStretchEnabled(true);
                        StretchLinearLayoutManager layoutManager = this.layoutManager;
                        Integer numColumns = 2;
                        layoutManager.setColumns(numColumns);
                        recycler.setLayoutManager(layoutManager);
                        recycler.setHasFixedSize(true);
                        recycler.setViewClippingEnabled(true);
                        SimpleItemAnimator animation = new DefaultItemAnimator();
                        // Turning off change animations means that rows which are rebound on every
                        // refresh or tick redraw in place rather than cross-fading.
                        animation.setSupportsChangeAnimations(false);
                        recycler.setItemAnimator(animation);
                        recycler.addItemDecoration(new SpaceItemDecoration(recycler.getContext()));
                        recycler.addItemDecoration(new SelectionDecoration(recycler.getContext()));
                        recycler.addItemDecoration(new DividerItemDecoration(recycler.getContext()));
                        Context context = recycler.getContext();
                        // rangeBuffer receives the stop range from fillRange. The two colors set
                        // here are replaced in onResult by the route color and the theme
                        // background. density is then overwritten with the pixel size of 1 dp, for
                        // example 3.0 on a 480 dpi screen.
                        TimelineDecoration decoration = new TimelineDecoration();
                        decoration.rangeBuffer = new int[2];
                        decoration.lineColor = 0xFFFF4040;
                        decoration.innerColor = 0xFFE8E8E8;
                        decoration.density = 1.0F;
                        decoration.density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, context.getResources().getDisplayMetrics());
                        (decoration.paint = new Paint()).setAntiAlias(true);
                        lineDecoration = decoration;
                        recycler.addItemDecoration(decoration);
                        // The header row is inflated against the recycler without being attached;
                        // the adapter places it through an ItemWrapper.
                        View header = inflater.inflate(R.layout.trip_header, recycler, false);
                        int id_item_icon = R.id.item_icon;
                        ImageView item_icon = (ImageView) ViewBindings.findChildViewById(header, R.id.item_icon);
                        if (item_icon != null) {
                            id_item_icon = R.id.item_name;
                            TextView item_name = (TextView) ViewBindings.findChildViewById(header, R.id.item_name);
                            if (item_name != null) {
                                id_item_icon = R.id.item_desc;
                                TextView item_desc = (TextView) ViewBindings.findChildViewById(header, R.id.item_desc);
                                if (item_desc != null) {
                                    id_item_icon = R.id.item_badge;
                                    ImageView item_badge = (ImageView) ViewBindings.findChildViewById(header, R.id.item_badge);
                                    if (item_badge != null) {
                                        id_item_icon = R.id.item_action;
                                        ImageView item_action = (ImageView) ViewBindings.findChildViewById(header, R.id.item_action);
                                        if (item_action != null) {
                                            id_item_icon = R.id.item_action_icon;
                                            ImageView item_action_icon = (ImageView) ViewBindings.findChildViewById(header, R.id.item_action_icon);
                                            if (item_action_icon != null) {
                                                id_item_icon = R.id.item_bottom;
                                                TextView item_bottom = (TextView) ViewBindings.findChildViewById(header, R.id.item_bottom);
                                                if (item_bottom != null) {
                                                    id_item_icon = R.id.item_text;
                                                    TextView item_text = (TextView) ViewBindings.findChildViewById(header, R.id.item_text);
                                                    if (item_text != null) {
                                                        TripHeaderBinding header_list = new TripHeaderBinding((RelativeLayout) header, item_icon, item_name, item_desc, item_badge, item_action, item_action_icon, item_bottom, item_text);
                                                        headerHolder = new HeaderViewHolder(header_list);
                                                        // Progress row. Its delay frame becomes the error
                                                        // layout that reload and onComplete show and hide.
                                                        View progress = inflater.inflate(R.layout.trip_progress, recycler, false);
                                                        int id_progress = R.id.delay;
                                                        View delay = ViewBindings.findChildViewById(progress, R.id.delay);
                                                        if (delay != null) {
                                                            FrameLayout delayLayout = (FrameLayout) delay;
                                                            StateLayoutBinding sub_title = new StateLayoutBinding(delayLayout, delayLayout);
                                                            ProgressBar error = (ProgressBar) ViewBindings.findChildViewById(progress, R.id.error);
                                                            if (error != null) {
                                                                if ((TextView) ViewBindings.findChildViewById(progress, R.id.progress_bar) != null) {
                                                                    RelativeLayout relativeLayout = (RelativeLayout) progress;
                                                                    TripProgressBinding state_view = new TripProgressBinding(relativeLayout, sub_title, error);
                                                                    progressHolder = new ProgressViewHolder(state_view);
                                                                    // Countdown row that shows the vehicle model, the
                                                                    // plate and how old the vehicle position is.
                                                                    View countdown = inflater.inflate(R.layout.trip_countdown, recycler, false);
                                                                    int id_timer = R.id.timer;
                                                                    if ((ImageView) ViewBindings.findChildViewById(countdown, R.id.timer) != null) {
                                                                        RelativeLayout alert = (RelativeLayout) countdown;
                                                                        TextView plain_text = (TextView) ViewBindings.findChildViewById(countdown, R.id.minutes);
                                                                        if (plain_text != null) {
                                                                            TextView vehicle = (TextView) ViewBindings.findChildViewById(countdown, R.id.license_plate);
                                                                            if (vehicle != null) {
                                                                                TextView date = (TextView) ViewBindings.findChildViewById(countdown, R.id.refresh);
                                                                                if (date != null) {
                                                                                    TripCountdownBinding item = new TripCountdownBinding(alert, alert, plain_text, vehicle, date);
                                                                                    countdownHolder = new CountdownViewHolder(item);
                                                                                    // Agency row; ActionViewHolder makes its container
                                                                                    // clickable.
                                                                                    View adaptive = inflater.inflate(R.layout.trip_action, recycler, false);
                                                                                    TextView description = (TextView) ViewBindings.findChildViewById(adaptive, R.id.description);
                                                                                    if (description != null) {
                                                                                        if ((ImageView) ViewBindings.findChildViewById(adaptive, R.id.timer) != null) {
                                                                                            RelativeLayout more = (RelativeLayout) adaptive;
                                                                                            TripActionBinding body = new TripActionBinding(more, description, more);
                                                                                            actionHolder = new ActionViewHolder(body);
                                                                                            // Extra-info row with four lines that bindInfoLine
                                                                                            // fills or hides.
                                                                                            View travel_class = inflater.inflate(R.layout.trip_info, recycler, false);
                                                                                            int id_learn = R.id.restriction;
                                                                                            TextView restriction = (TextView) ViewBindings.findChildViewById(travel_class, R.id.restriction);
                                                                                            if (restriction != null) {
                                                                                                id_learn = R.id.trip_short_name;
                                                                                                TextView short_name = (TextView) ViewBindings.findChildViewById(travel_class, R.id.trip_short_name);
                                                                                                if (short_name != null) {
                                                                                                    LinearLayout content = (LinearLayout) travel_class;
                                                                                                    id_learn = R.id.service_desc;
                                                                                                    TextView external_link = (TextView) ViewBindings.findChildViewById(travel_class, R.id.service_desc);
                                                                                                    if (external_link != null) {
                                                                                                        id_learn = R.id.bkk_utvonal;
                                                                                                        TextView bkk_utvonal = (TextView) ViewBindings.findChildViewById(travel_class, R.id.bkk_utvonal);
                                                                                                        if (bkk_utvonal != null) {
                                                                                                            TripInfoBinding payload = new TripInfoBinding(content, restriction, short_name, external_link, bkk_utvonal);
                                                                                                            infoHolder = new InfoViewHolder(payload);
                                                                                                            // The adapter is created only after all five holders
                                                                                                            // exist, because its constructor wraps headerHolder,
                                                                                                            // progressHolder, countdownHolder, actionHolder and
                                                                                                            // infoHolder into rows and delegates. Creating it
                                                                                                            // earlier would hand it nulls.
                                                                                                            recycler.setAdapter(adapter = new TripDetailsAdapter());
                                                                                                            LinkedHashMap instances = RegionApi.instances;
                                                                                                            // The request handler comes from the region in
                                                                                                            // state.regionId. The first reload starts before the
                                                                                                            // view is returned, while autoRefresh is still
                                                                                                            // false, so no repeat reload is scheduled until
                                                                                                            // onResume.
                                                                                                            RequestHandler loader = RegionApi.Companion.get(state.regionId).getChain();
                                                                                                            refresher = new RefreshController(loader, this);
                                                                                                            refresher.reload();
                                                                                                            return root;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            throw new NullPointerException("Missing required view with ID: ".concat(travel_class.getResources().getResourceName(id_learn)));
                                                                                        }
                                                                                    } else {
                                                                                        id_timer = R.id.description;
                                                                                    }
                                                                                    throw new NullPointerException("Missing required view with ID: ".concat(adaptive.getResources().getResourceName(id_timer)));
                                                                                }
                                                                                id_timer = R.id.refresh;
                                                                            } else {
                                                                                id_timer = R.id.license_plate;
                                                                            }
                                                                        } else {
                                                                            id_timer = R.id.minutes;
                                                                        }
                                                                    }
                                                                    throw new NullPointerException("Missing required view with ID: ".concat(countdown.getResources().getResourceName(id_timer)));
                                                                }
                                                                id_progress = R.id.progress_bar;
                                                            } else {
                                                                id_progress = R.id.error;
                                                            }
                                                        }
                                                        throw new NullPointerException("Missing required view with ID: ".concat(progress.getResources().getResourceName(id_progress)));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(id_item_icon)));
                    }
                }
            }
        }
        // Reached only when a lookup in trip_fragment fails; id then holds the view that was
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still in flight and then drops the refresher. handleMessage checks
        // refresher for null, so 10 and 11 messages that arrive after this are ignored.
        RefreshController refresher = this.refresher;
        TripDetailsRequest pendingRequest = refresher.pendingRequest;
        if (pendingRequest != null) {
            refresher.loader.cancel(pendingRequest);
        }
        this.refresher = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_show_transfers) {
            // XOR with true flips the flag. The new value is copied into the stop delegate, and
            // the whole stop range is reported changed so that each stop row rebinds with or
            // without transfers. With no parent listener attached, nothing is notified.
            state.showTransfers ^= true;
            TripDetailsAdapter tripAdapter = adapter;
            tripAdapter.stopAdapter.showTransfers = state.showTransfers;
            PathSegmentList stopItems = tripAdapter.stopItems;
            ItemChangeListener listener = stopItems.getParent();
            if (listener != null) {
                listener.onItemRangeChanged(stopItems, 0, stopItems.size(), null);
            }
            return true;
        }
        if (id == R.id.action_add_calendar) {
            if (tripData != null && !tripData.isError() && state.route != null) {
                RouteSegment.RouteLegSegment s = tripData.segment;
                // The event start defaults to the trip's start. The loop replaces it with the
                // departure of a leg whose stop id equals state.stopId and does not stop at the
                // first hit, so the last matching leg wins. When no leg matches, place stays null
                // and no location extra is sent.
                long startTime = s.getStartTime();
                String place = null;
                for (RouteStep formattedTime : s.getLegs()) {
                    if (formattedTime.getStop() != null && Objects.equals(formattedTime.getStop().getId(), state.stopId)) {
                        startTime = formattedTime.getDepartureTime();
                        place = formattedTime.getPlace().getName();
                    }
                }

                // ACTION_EDIT with the calendar item type asks a calendar app to open a prefilled
                // event: the title is "name (description)", the description is the trip text from
                // StopLoader, and an alarm is requested.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
                intent.putExtra(CalendarContract.Events.ALL_DAY, false);
                intent.putExtra(CalendarContract.Events.TITLE, state.route.getName() + " (" + state.route.getDescription() + ")");
                intent.putExtra(CalendarContract.Events.DESCRIPTION, StopLoader.describeTrip(requireContext(), s));
                intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);

                if (place != null) {
                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, place);
                }

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), R.string.error_no_calendar, Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
        if (id == R.id.action_export_calendar) {
            try {
                // The argument is the suggested file name. ActivityNotFoundException means no
                // document picker is available.
                exportLauncher.launch("menetrend.ics");
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this.requireContext(), R.string.error_no_filemgr, Toast.LENGTH_SHORT).show();
            }

            return true;
        } else if (id == R.id.action_share_text) {
            if (tripData != null && !tripData.isError()) {
                // The share actions run only for a loaded trip that is not an error; the text is
                // the same trip description that the calendar event uses.
                Context current = this.getContext();
                // Falls back to the application context when getContext() returns null.
                Context context = current == null ? App.getInstance() : current;
                RouteSegment.RouteLegSegment segment = tripData.segment;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, StopLoader.describeTrip(context, segment));
                this.getActivity().startActivity(Intent.createChooser(intent, this.getString(R.string.action_share)));
            }

            return true;
        } else if (id == R.id.action_share_image) {
            if (tripData != null && !tripData.isError()) {
                Context context = this.getContext();
                if (context == null) {
                    context = App.getInstance();
                }
                Uri stream = null;
                try {
                    // Renders the list as it is currently laid out. The bitmap has the recycler's
                    // size, is first filled with the theme background (0xFF999999 as the default)
                    // so that transparent areas become opaque, and then the recycler is drawn onto
                    // it. Only rows that are currently attached are drawn.
                    Bitmap image = Bitmap.createBitmap(binding.recycler.getWidth(), binding.recycler.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(image);
                    canvas.drawColor(PointEquality.getColorFromAttr(context, R.attr.colorBackground, 0xFF999999));
                    binding.recycler.draw(canvas);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "title");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // A new MediaStore image entry is inserted and the picture is written to its
                    // output stream. The share below runs whenever insert returned a Uri.
                    stream = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    OutputStream os = context.getContentResolver().openOutputStream(stream);
                    image.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (stream != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, stream);
                    // The read grant lets the receiving app open the content Uri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.getActivity().startActivity(Intent.createChooser(shareIntent, this.getString(R.string.action_share)));
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onStaticMapClicked() {
        // The interaction is logged before the platform check, so it is recorded even where maps
        // are unsupported.
        Analytics.INSTANCE.logUiInteraction("static_map", null, null);
        if (!CompatibilityUtils.isMapsSupportedByPlatform()) {
            return;
        }
        if (tripData != null && !tripData.isError()) {
            Route route = state.route;
            // Only NativeRoute routes open the map. The SegmentRef carries the segment and whether
            // it is a NativePathSegment, and the route's native id goes in as the seventh MapArgs
            // argument, with the remaining optional arguments null.
            if (route != null && route instanceof NativeRoute) {
                RouteSegment.RouteLegSegment segment = tripData.segment;
                SegmentRef segmentRef = new SegmentRef(segment, segment instanceof NativePathSegment);
                String regionId = state.regionId;
                int nativeId = state.route.getNativeId();
                Intrinsics.checkNotNullParameter(regionId, "regionId");
                MainRoutes.MapArgs args = new MainRoutes.MapArgs(regionId, "trip", null, null, null, segmentRef,
                        Integer.valueOf(nativeId), null, null, null, null, null);
                MainActivity.switchToView(getActivity(), args, null, false);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing autoRefresh first keeps reload and updateTimer from scheduling 11 and 10 again.
        // The three removals then drop the pending reload, the position update and the countdown
        // tick.
        refresher.autoRefresh = false;
        handler.removeMessages(11);
        handler.removeMessages(10);

        handler.removeMessages(1);
    }

    public final void onClick(View v) {
        refresher.reload();
    }

    @Override
    public final void onResume() {
        super.onResume();

        updateTitle();

        refresher.autoRefresh = true;
        // Time left until 15 s after the last refresh. For example, a refresh 6 s ago gives 15,000
        // − 6,000 = 9,000 ms, so message 11 fires in 9 s. At 15 s or more the value is zero or
        // negative and the trip reloads at once; reload then schedules the next one itself,
        // because autoRefresh is already true.
        int nextRefresh = (int) (refresher.lastRefreshTime + 15L * DateUtils.SECOND_IN_MILLIS - System.currentTimeMillis());

        if (nextRefresh <= 0) {
            refresher.reload();
        } else {
            handler.removeMessages(11);
            handler.sendEmptyMessageDelayed(11, nextRefresh);
        }
        // updateTimer starts the 10-message loop and the staleness check immediately, and the
        // countdown text is refreshed before the one-second tick (message 1) begins.
        refresher.updateTimer();
        if (countdownHolder != null) {
            countdownHolder.updateCountdown();
        }

        handler.sendEmptyMessageDelayed(1, DateUtils.SECOND_IN_MILLIS);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only the transfers choice is written here, under the key show_transfers; logParcelSize
        // measures the bundle for logging.
        outState.putBoolean("show_transfers", state.showTransfers);
        BundleExtensionsKt.logParcelSize(outState, this);
    }

    @Override
    public final void onRefresh() {
        Analytics.INSTANCE.onRefresh();
        refresher.reload();
    }

    @Override
    public final void onVehicleSelected(RouteId routeId, Schedule schedule) {
        String regionId = state.regionId;
        Intrinsics.checkNotNullParameter(regionId, "regionId");
        Intrinsics.checkNotNullParameter(routeId, "routeId");
        Intrinsics.checkNotNullParameter(schedule, "tripId");
        MainRoutes.TripRouteArgs screen = new MainRoutes.TripRouteArgs(regionId, routeId, schedule, null, null, null, null);
        MainActivity.switchToView(getActivity(), screen, null, false);
    }

    @Override
    public final void onResult(FareInfo info) {
        // The booking link is logged, then opened from the fare info's url.
        Analytics.INSTANCE.onButtonClick("booking_link");
        LinkOpener.open(requireActivity(), Uri.parse(info.url));
    }

    @Override
    public final void execute() {
        // The membership banner row calls this to open DonationActivity.
        Analytics.INSTANCE.onButtonClick("membership_banner");
        startActivity(new Intent(requireContext(), DonationActivity.class));
    }

    @Override
    public final void handleMessage(Message msg) {
        // What 1 is the fragment's own one-second countdown tick. Every other value goes to the
        // refresher, which acts on 10 and 11 and ignores the rest.
        if (msg.what != 1) {
            if (refresher != null) {
                refresher.handleMessage(msg);
            }
        } else {
            if (countdownHolder != null) {
                countdownHolder.updateCountdown();
            }

            // The tick reschedules itself only while isAdded() holds, so it stops on its own otherwise.
            if (isAdded()) {
                handler.sendEmptyMessageDelayed(1, DateUtils.SECOND_IN_MILLIS);
            }
        }
    }

    @Override
    public final void onError(TransitRequest job, int reason) {
        String message = null;
        if (dataLoaded) {
            if (reason != 0) {
                message = StopLoader.warningMessage(binding.recycler.getResources(), reason, true);
            }
            if (reason == 1001) {
                message = NetworkMonitor.isConnected()
                        ? binding.recycler.getContext().getString(R.string.timeout_error)
                        : binding.recycler.getContext().getString(R.string.network_error);
            }
            if (message != null) {
                adapter.statusItem.putMessage(2, message);
            } else {
                adapter.statusItem.removeItem(2);
            }
        } else {
            if (reason != 0) {
                message = StopLoader.warningMessage(binding.recycler.getResources(), reason, false);
            }
            if (reason == 1001) {
                message = binding.recycler.getContext().getString(R.string.load_error);
            }
            if (message != null) {
                EmptyStateController stateView = this.stateView;
                stateView.setState(3);
                stateView.binding.subtitleText.setText(message);
                binding.swipeRefresh.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onUpdate(ServiceAlert item) {
        // Alerts without a web URL are not opened.
        if (item.getHasWebUrl()) {
            LinkOpener.open(requireActivity(), Uri.parse(item.getUrl()));
        }
    }

    @Override
    public final void onLoaded(StaticMapData map, List<Attribution> attributions) {
        // Shows the map's attribution list in a dialog.
        AttributionDialogKt.showAttributions(getActivity(), map, attributions);
    }

    @Override
    public final void onResult(TransitRequest job, Result result) {
        SegmentResult data = (SegmentResult) result;

        adapter.statusItem.removeItem(2);
        dataLoaded = true;
        stateView.setState(0);
        binding.swipeRefresh.setVisibility(View.VISIBLE);
        tripData = data;

        // When timeEnabled is false, state.timeMillis keeps its earlier value, and the first
        // scroll below targets that time instead of now.
        if (state.timeEnabled) {
            state.timeMillis = System.currentTimeMillis();
        }
        RouteSegment.RouteLegSegment segment = data.segment;

        state.route = segment.getRouteLine().getRoute();
        state.routeLine = segment.getRouteLine();
        updateTitle();

        LegendHolder<StaticMapData> mapItem = adapter.mapItem;
        // The map row gets the markers, polylines and attributions built from this segment alone
        // and is shown from now on.
        StaticMapBuilder mapBuilder = new StaticMapBuilder(null);
        mapBuilder.addSegment(segment);
        mapItem.setItem(new StaticMapData(mapBuilder.getMarkers(), mapBuilder.getPolylines(), mapBuilder.getAttributions()));
        adapter.mapItem.setVisible(true);

        HeaderViewHolder header_list = headerHolder;
        // The summary joins the time interval, the duration in minutes and the distance with ", ".
        // The endpoints line uses the first and last place names, which requires the segment to
        // have at least one leg.
        header_list.binding.summaryText.setText(DateFormatUtils.formatTimeInterval(new Date(segment.getStartTime()), new Date(segment.getEndTime()))
                + ", " + DateFormatUtils.formatMinutesWithUnit(segment.getEndTime() - segment.getStartTime())
                + ", " + DateFormatUtils.formatDistance(segment.getDistance()));
        header_list.binding.endpointsText.setText(segment.getPlace(0).getName()
                + " - " + segment.getPlace(segment.getLegs().length - 1).getName());

        // Status slot 3 gets the incomplete-route note when the route line reports omitted stops.
        if (segment.getRouteLine().isSomeStopsOmitted()) {
            adapter.statusItem.putMessage(3, getString(R.string.route_incomplete));
        }

        Route route = segment.getRouteLine().getRoute();
        // A non-null data.flag takes precedence over route.isSelectable(). For example, a flag of
        // false hides the icon even on a selectable route.
        int selectable = data.flag != null ? data.flag ? View.VISIBLE : View.GONE : (route.isSelectable() ? View.VISIBLE : View.GONE);
        header_list.binding.selectableIcon.setVisibility(selectable);
        int favorite = route.isFavorite() ? View.VISIBLE : View.GONE;
        header_list.binding.favoriteIcon.setVisibility(favorite);
        int expressOnly = route.isExpressOnly() ? View.VISIBLE : View.GONE;
        header_list.binding.expressIcon.setVisibility(expressOnly);

        ImageView item_badge = header_list.binding.badgeIcon;
        // Index 3 shows the airplane badge. Index 1 shows the bike badge only with a vehicle whose
        // feed id starts with "DKV". Every other case hides the badge.
        if (data.index == 3) {
            item_badge.setImageResource(R.drawable.ic_airplane_24dp);
            item_badge.setVisibility(View.VISIBLE);
        } else if (data.index == 1 && data.geometry != null && data.geometry.getId().getFeedId().startsWith("DKV")) {
            item_badge.setImageResource(R.drawable.ic_bike_24dp);
            item_badge.setVisibility(View.VISIBLE);
        } else {
            item_badge.setVisibility(View.GONE);
        }

        TextView item_action = header_list.binding.vehicleText;
        // With a vehicle, the text is "model - plate" when both are non-empty, otherwise whichever
        // one exists, and otherwise the no-info string. Without a vehicle the line is hidden.
        if (data.geometry != null) {
            String strPrivate = data.geometry.getFormattedLicensePlate();
            String vehicleModel = data.geometry.getModel();
            if (!TextUtils.isEmpty(vehicleModel) && !TextUtils.isEmpty(strPrivate)) {
                item_action.setText(vehicleModel + " - " + data.geometry.getFormattedLicensePlate());
            } else if (!TextUtils.isEmpty(vehicleModel)) {
                item_action.setText(vehicleModel);
            } else if (!TextUtils.isEmpty(strPrivate)) {
                item_action.setText(strPrivate);
            } else {
                item_action.setText(R.string.route_no_info);
            }
            item_action.setVisibility(View.VISIBLE);
        } else {
            item_action.setVisibility(View.GONE);
        }

        TextView item_desc = header_list.binding.delayText;
        // count is turned into minutes by dividing by 60 and rounding, and magnitudes below 35
        // hide the label. For example, 95 gives round(1.58) = 2 minutes delayed in the warning
        // color, and −40 gives round(0.67) = 1 minute ahead in the success color. The theme
        // attributes supply the colors, with the literals as fallbacks.
        if (Math.abs(data.count) >= 35) {
            int minutes = Math.round(Math.abs(data.count) / 60.0f);
            if (data.count > 0) {
                item_desc.setText(item_desc.getResources().getQuantityString(R.plurals.delayed_min, minutes, minutes));
                TypedArray a = item_desc.getContext().obtainStyledAttributes(new int[]{R.attr.colorWarning});
                item_desc.setTextColor(a.getColor(0, 0xFFE53935));
                a.recycle();
            } else {
                item_desc.setText(item_desc.getResources().getQuantityString(R.plurals.ahead_min, minutes, minutes));
                TypedArray a = item_desc.getContext().obtainStyledAttributes(new int[]{R.attr.colorSuccess});
                item_desc.setTextColor(a.getColor(0, 0xFF43A047));
                a.recycle();
            }
            item_desc.setVisibility(View.VISIBLE);
        } else {
            item_desc.setVisibility(View.GONE);
        }

        // The phone-booking separator and the booking details row appear together, only for
        // segments that need a phone arrangement.
        adapter.phoneSeparator.setVisible(segment.isPhoneArrangement());
        if (segment.isPhoneArrangement()) {
            adapter.bookingDetails.showItem(new BookingDetailsData(R.string.dial_help_text, R.string.dial_help_action, segment.getAlerts()));
        } else {
            adapter.bookingDetails.clear();
        }
        // Both vehicle rows follow the presence of a vehicle. currentStop is set or cleared to
        // match, so updateCountdown and the one-second tick stop writing the age text when there
        // is no vehicle.
        adapter.vehicleSeparator.setVisible(data.geometry != null);
        adapter.countdown.setVisible(data.geometry != null);
        if (data.geometry != null) {
            countdownHolder.currentStop = data.geometry;
            String strPrivate = data.geometry.getFormattedLicensePlate();
            String vehicleModel = data.geometry.getModel();
            if (!TextUtils.isEmpty(vehicleModel)) {
                ((TextView) countdownHolder.binding.modelText).setText(vehicleModel);
            } else {
                ((TextView) countdownHolder.binding.modelText).setText(R.string.route_no_info);
            }
            if (!TextUtils.isEmpty(strPrivate)) {
                // The public description is used when the raw plate has at least 6 characters and
                // the model does not start with "MXA"; every other plate uses the nonpublic
                // wording.
                if (data.geometry.getLicensePlate() != null && data.geometry.getLicensePlate().length() >= 6 && (vehicleModel == null || !vehicleModel.startsWith("MXA"))) {
                    ((TextView) countdownHolder.binding.descriptionText).setText(getString(R.string.vehicle_description, strPrivate));
                } else {
                    ((TextView) countdownHolder.binding.descriptionText).setText(getString(R.string.vehicle_description_nonpublic, strPrivate));
                }
                ((TextView) countdownHolder.binding.descriptionText).setVisibility(View.VISIBLE);
            } else {
                ((TextView) countdownHolder.binding.descriptionText).setVisibility(View.GONE);
            }
            countdownHolder.updateCountdown();
        } else {
            countdownHolder.currentStop = null;
        }

        ActionViewHolder action = actionHolder;
        Route actionRoute = segment.getRouteLine().getRoute();
        ((TextView) action.binding.descriptionText).setText(actionRoute.getAgency().getName());

        // The separator and the info row use the same test, so they appear and disappear together.
        adapter.infoSeparator.setVisible(InfoViewHolder.hasTripInfo(data));
        adapter.infoItem.setVisible(InfoViewHolder.hasTripInfo(data));
        InfoViewHolder info = infoHolder;
        SimpleCustomField shortName = null;
        SimpleCustomField desc = null;
        SimpleCustomField vehicle = null;
        SimpleCustomField external_link = null;
        // The same scan as in hasTripInfo: fields with a null code are skipped, and when a code
        // appears twice the later field wins. Any of the four that is not found stays null, and
        // bindInfoLine then hides its line.
        for (SimpleCustomField customField : (List<SimpleCustomField>) data.extra) {
            if (customField.code == null) {
                continue;
            }
            switch (customField.code) {
                case "bkk-forgalmi-szam":
                    vehicle = customField;
                    break;
                case "trip-short-name":
                    shortName = customField;
                    break;
                case "service-desc":
                    desc = customField;
                    break;
                case "bkk-utvonal":
                    external_link = customField;
                    break;
                default:
                    break;
            }
        }
        TripInfoBinding infoBinding = info.binding;
        info.bindInfoLine(infoBinding.shortNameText, shortName);
        info.bindInfoLine(infoBinding.serviceDescText, desc);
        info.bindInfoLine(infoBinding.vehicleNumberText, vehicle);
        info.bindInfoLine(infoBinding.routeText, external_link);

        // The stop delegate receives the segment, the transfer stops and the selected stop.
        // selectedIndex is 0 unless a leg's stop id equals stopId, and then it is the first such
        // leg; for example, a match on the fourth leg gives 3.
        TripDetailsAdapter tripAdapter = adapter;
        StopId stopId = state.stopId;
        TripStopAdapter stops = tripAdapter.stopAdapter;
        stops.route = segment;
        stops.transferStops = data.grid;
        stops.selectedStopId = stopId;
        stops.selectedIndex = 0;
        if (stopId != null) {
            for (int i = 0; i < stops.route.getLegs().length; i++) {
                if (stops.route.getLegs()[i].getStop() != null && stops.selectedStopId.equals(stops.route.getLegs()[i].getStop().getId())) {
                    stops.selectedIndex = i;
                    break;
                }
            }
        }
        // setSegment runs after the stop delegate is configured, so the rows bind with the new
        // route and selection.
        tripAdapter.stopItems.setSegment(segment);
        // The timeline uses the theme background for the inner fill and the route color for the
        // line.
        lineDecoration.innerColor = TransitViews.readColorAttr(binding.recycler.getContext(), R.attr.colorBackground);
        lineDecoration.lineColor = ColorUtils.getRouteColor(state.route, 0xFF);

        // Picks the first leg whose arrival is at or after state.timeMillis, or 0 if there is
        // none, and scrolls there shifted by two rows, with row_add_trip_height as the offset from
        // the top. For example, arrivals at 10:00, 10:05 and 10:10 with a time of 10:03 give leg
        // 1, which is adapter position 3.
        if (firstScroll) {
            LinearLayoutManager layout = layoutManager;
            int linePosition = 0;
            for (int j = 0; j < segment.getLegs().length; j++) {
                if (segment.getLegs()[j].getArrivalTime() >= state.timeMillis) {
                    linePosition = j;
                    break;
                }
            }
            layout.scrollToPositionWithOffset(Math.max(0, linePosition + 2), binding.recycler.getResources().getDimensionPixelSize(R.dimen.row_add_trip_height));
            firstScroll = false;
        }

        // When isAdded() holds, progress is recomputed from the clock. Otherwise the values stored on
        // the result are drawn as they are.
        if (isAdded()) {
            updatePosition();
        } else {
            lineDecoration.bottomPosition = tripData.zoom;
            lineDecoration.topPosition = tripData.progress;
            binding.recycler.invalidateItemDecorations();
        }

        // The alert rows are replaced with this result's alerts.
        adapter.linkItems.setItems(Arrays.asList(data.alerts));
    }

    @Override
    public final void onLocationSelected(PlaceLocation stop) {
        // Opens the map overview for the tapped stop, passing the stop and its name as the ninth
        // and tenth MapArgs arguments.
        String regionId = state.regionId;
        String name = stop.getName();
        Intrinsics.checkNotNullParameter(regionId, "regionId");
        MainRoutes.MapArgs args = new MainRoutes.MapArgs(regionId, "overview",
                null, null, null, null, null, null, null, stop, name, null);
        MainActivity.switchToView(getActivity(), args, null, false);
    }

    @Override
    public final void onComplete(TransitRequest job) {
        // Hides the progress bar and the error layout of the progress row and stops the
        // pull-to-refresh spinner. It then re-checks staleness for tripData, which still holds the
        // earlier trip when this request failed.
        TripProgressBinding state_view = progressHolder.binding;
        ((ProgressBar) state_view.progressBar).setVisibility(View.INVISIBLE);
        ((FrameLayout) ((StateLayoutBinding) state_view.errorLayout).root).setVisibility(View.GONE);
        binding.swipeRefresh.setRefreshing(false);

        SegmentResult data = tripData;
        if (data != null) {
            showDelayStatus(data);
        }
    }

    @Override
    public final void onRetryClicked(View v) {
        // The empty state's retry button starts a new request.
        refresher.reload();
    }

    @Override
    public final void showHelp() {
        boolean hacks = MainActivity.nativeErrorReported;
        HelpManager helpManager = ((MainActivity) getActivity()).helpManager;
        // The help overlay for the "trip" key appears only when helpManager.shouldShow allows it.
        if (helpManager.shouldShow("trip")) {
            ActionMenuItemView optionsMenuView = ToolbarUtils.findMenuItem(((MainActivity) getActivity()).toolbar, R.id.action_show_transfers);
            ViewGroup toolbar = ((MainActivity) getActivity()).toolbar;
            int i = 0;
            View optionsSelectionView;
            // Finds the first toolbar menu child that is not a regular menu item, i.e. the overflow button
            search:
            while (true) {
                if (i >= toolbar.getChildCount()) {
                    optionsSelectionView = null;
                    break;
                }
                View child = toolbar.getChildAt(i);
                if (child instanceof ActionMenuView) {
                    ViewGroup menuView = (ActionMenuView) child;
                    for (int j = 0; j < menuView.getChildCount(); j++) {
                        optionsSelectionView = menuView.getChildAt(j);
                        if (!(optionsSelectionView instanceof ActionMenuItemView)) {
                            break search;
                        }
                    }
                }
                i++;
            }

            // Only the anchors that were found are added: first the transfers button, then the
            // overflow view. Each is a spotlight with an inset and no background drawable.
            ArrayList<SpotlightLayout> spotlights = new ArrayList<>();
            if (optionsMenuView != null) {
                SpotlightLayout spotlight = new SpotlightLayout();
                spotlight.anchorView = optionsMenuView;
                spotlight.inset = true;
                spotlight.backgroundDrawable = null;
                spotlights.add(spotlight);
            }
            if (optionsSelectionView != null) {
                SpotlightLayout selection = new SpotlightLayout();
                selection.anchorView = optionsSelectionView;
                selection.inset = true;
                selection.backgroundDrawable = null;
                spotlights.add(selection);
            }

            helpManager.show(new HelpSteps(R.layout.help_trip, spotlights), "trip", null);
        }
    }

    public final void showDelayStatus(SegmentResult item) {
        // Status slot 4 holds the traffic notice only for ElmebexRouteLine route lines. Slot 1
        // then receives at most one staleness message; the first case that matches returns, and
        // when none matches, slot 1 is removed.
        RouteLine routeLine = state.routeLine;
        if (routeLine != null && routeLine instanceof ElmebexRouteLine) {
            adapter.statusItem.putMessage(4, getString(R.string.traffic_notice));
        } else {
            adapter.statusItem.removeItem(4);
        }

        // Time since the result was created. Above 50 s it is shown in rounded minutes; for
        // example, 95,000 ms gives round(1.58) = 2 and 50,001 ms gives round(0.83) = 1.
        int phoneDelta = (int) (System.currentTimeMillis() - item.timestamp);
        if (phoneDelta > 50_000) {
            int intervals = (int) Math.round(phoneDelta / 60_000.0);
            if (intervals < 1) {
                intervals = 1;
            }

            adapter.statusItem.putMessage(1, binding.recycler.getContext().getResources().getQuantityString(
                    R.plurals.unresponsive_phone, intervals, intervals));
            return;
        }
        ElmebexVehicle vehicle = item.geometry;
        if (vehicle != null) {
            // Age of the vehicle position: its last update time in seconds is multiplied by 1000
            // and compared with the clock corrected by timestampOffset. Minutes are floored, so
            // for example 55,000 ms gives 0, which is raised to 1, and 130,000 ms gives 2.
            int apiDelta = (int) (System.currentTimeMillis() + MultiServiceCallback.timestampOffset - vehicle.getLastUpdateTime() * 1000L);
            if (apiDelta > 50_000) {
                int intervals = (int) Math.floor(apiDelta / 60_000.0);
                if (intervals < 1) {
                    intervals = 1;
                }

                adapter.statusItem.putMessage(1, binding.recycler.getContext().getResources().getQuantityString(
                        R.plurals.unresponsive_service, intervals, intervals));
                return;
            }
        }
        // With no vehicle, slot 1 gets the route_malformed text when the last leg is transit, the
        // first leg is realtime, and the current time is more than one minute after the last leg's
        // departure and more than one minute before the first leg's arrival.
        if (vehicle == null) {
            RouteSegment segment = item.segment;
            if (segment.getLastLeg() != null && segment.getFirstLeg() != null && segment.getLastLeg().isTransit() && segment.getFirstLeg().isRealtime()) {
                long routeStart = segment.getLastLeg().getDepartureTime();
                long routeEnd = segment.getFirstLeg().getArrivalTime();
                if (System.currentTimeMillis() > routeStart + DateUtils.MINUTE_IN_MILLIS && System.currentTimeMillis() < routeEnd - DateUtils.MINUTE_IN_MILLIS) {
                    adapter.statusItem.putMessage(1, binding.recycler.getContext().getString(R.string.route_malformed));
                    return;
                }
            }
        }
        adapter.statusItem.removeItem(1);
    }

    public final void updateTitle() {
        // Before the first result, state.route is null and the title is "...".
        Route route = state.route;
        if (route != null) {
            // The first title is the route name as a tag with white text on the toolbar title
            // color lowered by 0x90000000, for example 0xFF202020 becomes 0x6F202020, followed by
            // a space.
            SpannableStringBuilder builder = new SpannableStringBuilder(route.getName());
            TypedArray a = getActivity().obtainStyledAttributes(new int[]{R.attr.toolbarTitleColor});
            int titleBg = a.getColor(0, 0xFF202020) - 0x90000000;
            a.recycle();
            builder.setSpan(new TagTextSpan(getActivity(), 0xFFFFFFFF, titleBg), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");

            int color = ColorUtils.getRouteColor(route, 0xFF);
            // The second title is the route name tagged in the route's own text and background
            // colors, followed by two spaces and the loading text. Both titles and the route color
            // go to the banner, and the recycler is tinted with the same color.
            SpannableStringBuilder spanned = new SpannableStringBuilder();
            spanned.append(route.getName());
            spanned.setSpan(new TagTextSpan(getActivity(), route.getTextColor(), ColorUtils.getRouteColor(route, 0xFF)),
                    0, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned.append("  ");
            spanned.append(getString(R.string.now_loading));
            new FragmentBanner(this).showTitledPanel(builder, color, spanned);
            binding.recycler.setTintColor(color);
        } else {
            new FragmentBanner(this).showTitle("...");
        }
    }

    public final void updatePosition() {
        // state.timeMillis is updated even when no trip is loaded.
        state.timeMillis = System.currentTimeMillis();
        if (tripData != null && !tripData.isError()) {
            SegmentResult data = tripData;
            long now = state.timeMillis;
            RouteSegment segment = data.segment;
            int length = segment.getLegs().length;
            // Fractional index of the current position: last passed stop plus the share of the way to the next one
            float position = -1.0F;
            int i = 0;
            // Legs already reached set position to their index. At the first future leg, the share
            // of the way from the previous leg's departure is added. For example, arrivals at
            // 10:00, 10:05 and 10:10, with leg 1 departing at 10:05 and now 10:07, give 1 + 2/5 =
            // 1.4. The result is −1 before the first arrival and length − 1 after the last.
            while (i < length) {
                if (segment.getLegs()[i].getArrivalTime() <= now) {
                    position = i;
                    i++;
                    continue;
                }
                if (i > 0) {
                    long arrival = segment.getLegs()[i].getArrivalTime();
                    RouteStep[] legs = segment.getLegs();
                    i--;
                    float duration = arrival - legs[i].getDepartureTime();
                    position += (now - segment.getLegs()[i].getDepartureTime()) / duration;
                }
                break;
            }
            // The fraction is stored on the result, so that onResult can redraw the stored value
            // when isAdded() is false.
            data.progress = position;

            // zoom and progress become the two positions of the timeline decoration;
            // invalidateItemDecorations makes it redraw.
            lineDecoration.bottomPosition = tripData.zoom;
            lineDecoration.topPosition = tripData.progress;
            binding.recycler.invalidateItemDecorations();
        }
    }

    public final class HeaderViewHolder extends BaseViewHolder {
        /**
         * The header binding built once in onCreateView; onResult writes the summary, endpoints,
         * icons, vehicle and delay texts through it.
         */
        public final TripHeaderBinding binding;

        public HeaderViewHolder(TripHeaderBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public static final class ProgressViewHolder extends BaseViewHolder {
        /**
         * Shown at adapter position 1; reload makes its progress bar visible and onComplete hides
         * it again.
         */
        public final TripProgressBinding binding;

        public ProgressViewHolder(TripProgressBinding binding) {
            super((RelativeLayout) binding.root);
            this.binding = binding;
        }
    }

    public final class CountdownViewHolder extends BaseViewHolder {
        /**
         * The vehicle whose age the countdown shows. It is null when the trip has no vehicle, and
         * updateCountdown then leaves the text untouched.
         */
        public ElmebexVehicle currentStop;
        public final TripCountdownBinding binding;

        public CountdownViewHolder(TripCountdownBinding binding) {
            super((RelativeLayout) binding.root);
            this.binding = binding;

            // Taps on the whole countdown row go to a CountdownClickListener that holds this
            // holder.
            CountdownClickListener listener = new CountdownClickListener(this);
            ((RelativeLayout) binding.container).setOnClickListener(listener);
        }

        public final void updateCountdown() {
            if (currentStop == null) {
                return;
            }
            // Seconds since the vehicle's last update, using the same corrected clock as
            // showDelayStatus and rounded up, so 4.2 s shows as 5. Below 120 the text is in
            // seconds; from 120 up it is in whole minutes by integer division, so 125 s shows 2
            // minutes.
            int seconds = (int) Math.ceil((System.currentTimeMillis() + MultiServiceCallback.timestampOffset - currentStop.getLastUpdateTime() * 1000L) / 1000.0);
            if (seconds < 120) {
                ((TextView) binding.ageText).setText(getResources().getQuantityString(R.plurals.seconds, seconds, seconds));
            } else {
                ((TextView) binding.ageText).setText(getResources().getQuantityString(R.plurals.minutes, seconds / 60, seconds / 60));
            }
        }
    }

    public final class ActionViewHolder extends BaseViewHolder {
        public final TripActionBinding binding;
        /** The screen whose route's agency the row's tap shows (ClickHandler kind 1). */
        public final TripFragment fragment = TripFragment.this;

        public ActionViewHolder(TripActionBinding binding) {
            super((RelativeLayout) binding.root);
            this.binding = binding;

            ClickHandler listener = new ClickHandler(1, this);
            ((RelativeLayout) binding.container).setOnClickListener(listener);
        }
    }

    public final class InfoViewHolder extends BaseViewHolder {
        public final TripInfoBinding binding;

        public InfoViewHolder(TripInfoBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        /**
         * True when any of the four known codes is present. Fields with a null code are skipped,
         * and r.extra must be a list of SimpleCustomField.
         */
        public static boolean hasTripInfo(SegmentResult r) {
            SimpleCustomField shortName = null;
            SimpleCustomField desc = null;
            SimpleCustomField vehicle = null;
            SimpleCustomField external_link = null;
            for (SimpleCustomField customField : (List<SimpleCustomField>) r.extra) {
                if (customField.code == null) {
                    continue;
                }
                switch (customField.code) {
                    case "bkk-forgalmi-szam":
                        vehicle = customField;
                        break;
                    case "trip-short-name":
                        shortName = customField;
                        break;
                    case "service-desc":
                        desc = customField;
                        break;
                    case "bkk-utvonal":
                        external_link = customField;
                        break;
                    default:
                        break;
                }
            }
            return !(shortName == null && desc == null && vehicle == null && external_link == null);
        }

        @SuppressLint("SetTextI18n")
        public final void bindInfoLine(TextView view, SimpleCustomField customField) {
            if (customField != null) {
                view.setText(customField.name + ": " + customField.value);
                view.setVisibility(View.VISIBLE);

                if (customField.externalLink != null) {
                    view.setOnClickListener(new LinkClickListener(this, customField, 0));

                    // The relative drawables come in start, top, end, bottom order; only the end
                    // slot is replaced, so the layout's other drawables stay.
                    final Drawable[] drawables = view.getCompoundDrawablesRelative();
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0],
                            drawables[1], ContextCompat.getDrawable(view.getContext(), R.drawable.ic_open_24dp),
                            drawables[3]);
                } else {
                    view.setOnClickListener(null);

                    final Drawable[] drawables = view.getCompoundDrawablesRelative();
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0],
                            drawables[1], null, drawables[3]);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the list as one ItemAdapter of rows in a fixed order. The public keyed rows let
     * onResult fill, show and hide parts of the list without rebuilding it. It also answers the
     * spacing, header, divider and timeline decorations by looking up the item at a position.
     */
    public final class TripDetailsAdapter extends DelegationAdapter<ItemAdapter<Object>>
            implements SpaceItemDecoration.SpaceAdapter, SelectionDecoration.HeaderAdapter,
            DividerItemDecoration.DividerAdapter, TimelineDecoration.RangeFiller {
        public final MessageList statusItem;
        public final SectionItems<ServiceAlert> linkItems;
        public final PathSegmentList stopItems;
        public final LegendHolder<Separator> phoneSeparator;
        public final LegendHolder<BookingDetailsData> bookingDetails;
        public final LegendHolder<Separator> vehicleSeparator;
        public final LegendHolder<CountdownViewHolder> countdown;
        public final LegendHolder<Separator> infoSeparator;
        public final LegendHolder<InfoViewHolder> infoItem;
        public final LegendHolder<StaticMapData> mapItem;
        public final TripStopAdapter stopAdapter;

        public TripDetailsAdapter() {
            ExperimentsConfig experiments = ConfigManager.INSTANCE.getAppConfig().getAds().getExperiments();
            Boolean tripDetailsBanner;
            AdItem adItem;
            // The ad row exists only when the tripDetailsBanner experiment is true, ads may be
            // shown and the trip_details_banner ad unit is configured.
            if (experiments != null && (tripDetailsBanner = experiments.tripDetailsBanner) != null && tripDetailsBanner
                    && AdManager.shouldShowAds() && AdManager.hasAdUnit("trip_details_banner")) {
                adItem = new AdItem("trip_details_banner", AlertSize.LARGE, true);
            } else {
                adItem = null;
            }

            statusItem = new MessageList();
            linkItems = new SectionItems<>();
            stopItems = new PathSegmentList();
            LegendHolder<AdItem> adItemHolder = new LegendHolder<>(adItem, adItem != null);

            phoneSeparator = new LegendHolder<>(new Separator(R.string.phone_section_header, null), false);
            bookingDetails = new LegendHolder<>();

            vehicleSeparator = new LegendHolder<>(new Separator(R.string.position_section_header, null), true);
            // The countdown row starts visible, but each onResult hides it again when the trip has
            // no vehicle.
            countdown = new LegendHolder<>(countdownHolder, true);

            LegendHolder<Separator> routeSeparator = new LegendHolder<>(new Separator(R.string.route_section_header, null), true);
            ItemWrapper<ActionViewHolder> actionItem = new ItemWrapper<>(actionHolder);
            infoSeparator = new LegendHolder<>(new Separator(R.string.vehicle_section_header, null), true);
            infoItem = new LegendHolder<>(infoHolder, true);
            ItemWrapper<Separator> share = new ItemWrapper<>(new Separator(R.string.more_separator, null));
            // The map row starts empty and gets its data in onResult.
            mapItem = new LegendHolder<>();

            ItemAdapter<Object> itemAdapter = new ItemAdapter<>();
            // The header stays at position 0 and the progress row at position 1. isHeader and
            // hasDividerAt depend on these fixed positions, so rows added in front would shift
            // them.
            itemAdapter.add(new ItemWrapper<>(headerHolder));
            itemAdapter.add(new ItemWrapper<>(progressHolder));
            itemAdapter.add(statusItem);
            itemAdapter.add(linkItems);

            itemAdapter.add(stopItems);
            itemAdapter.add(adItemHolder);

            itemAdapter.add(phoneSeparator);
            itemAdapter.add(bookingDetails);

            itemAdapter.add(vehicleSeparator);
            itemAdapter.add(countdown);
            itemAdapter.add(routeSeparator);
            itemAdapter.add(actionItem);

            itemAdapter.add(infoSeparator);
            itemAdapter.add(infoItem);
            itemAdapter.add(share);

            itemAdapter.add(mapItem);

            setCollection(itemAdapter);

            stopAdapter = new TripStopAdapter(TripFragment.this);
            // The delegate starts with the restored transfers choice; onOptionsItemSelected keeps
            // it in sync afterwards.
            stopAdapter.showTransfers = state.showTransfers;

            // There is a delegate for each row type added to the collection above. The
            // ViewHolderDelegates reuse the single holders built in onCreateView, so each of those
            // rows exists only once.
            addDelegate(new ViewHolderDelegate<>(headerHolder));
            addDelegate(new ViewHolderDelegate<>(progressHolder));
            addDelegate(new HeaderDelegate());
            addDelegate(new TextItemDelegate());
            addDelegate(new SpannableDelegate(TripFragment.this));

            addDelegate(stopAdapter);

            addDelegate(new MembershipItemAdapter(TripFragment.this));
            addDelegate(new TextDelegate());

            addDelegate(new ComposeItemDelegate(TripFragment.this));

            addDelegate(new ViewHolderDelegate<>(countdownHolder));
            addDelegate(new ViewHolderDelegate<>(actionHolder));
            addDelegate(new ViewHolderDelegate<>(infoHolder));
            addDelegate(new MapDelegate(TripFragment.this));
        }

        @Override
        public final boolean isHeader(int position) {
            // Position 1, the progress row, and all separator and ad rows count as headers for
            // SelectionDecoration.
            Object item = ((ItemAdapter) getCollection()).get(position);
            return position == 1 || item instanceof Separator || item instanceof AdItem;
        }

        @Override
        public final void applyOffsets(int position, Rect outRect, View view, float density) {
            // Adds 12 dp of space above each separator row; for example, a density of 3.0 gives
            // round(36.0) = 36 px at the top.
            Object item = ((ItemAdapter) getCollection()).get(position);
            if (!(item instanceof Separator)) {
                return;
            }

            outRect.set(0, Math.round(24.0f * density / 2), 0, 0);
        }

        @Override
        public final boolean hasDividerAt(int position) {
            // Every row gets a divider except the header, the progress row and separators.
            Object item = ((ItemAdapter) getCollection()).get(position);
            return position != 0 && position != 1 && !(item instanceof Separator);
        }

        @Override
        public final void fillRange(int[] position) {
            // Fills the stop rows' first and last adapter positions for the timeline. For example,
            // stops starting at index 4 with 10 rows give 4 and 13; with no stops the end is one
            // less than the start.
            ItemAdapter adapter = (ItemAdapter) getCollection();
            position[0] = adapter.indexOf(stopItems);
            position[1] = position[0] + stopItems.size() - 1;
        }
    }

    /**
     * Owns the request lifecycle and the 10 and 11 timers. The fragment forwards those messages to
     * it, and it reads and writes the fragment's state, views and dataLoaded directly.
     */
    public final class RefreshController implements MainHandler.Callback {
        /**
         * Time of the last request start; onResume uses it to keep the 15-second rhythm across
         * pauses.
         */
        public long lastRefreshTime;
        public TripDetailsRequest pendingRequest;
        public boolean autoRefresh;
        public final RequestHandler loader;
        public final TripFragment owner;

        public RefreshController(RequestHandler loader, TripFragment owner) {
            this.loader = loader;
            this.owner = owner;
        }

        public final void reload() {
            // Only one request is in flight at a time: the previous one is cancelled before a new
            // one is built from the route, trip and stop ids and the options in state.
            if (pendingRequest != null) {
                loader.cancel(pendingRequest);
            }
            TripDetailsRequest request = pendingRequest = new TripDetailsRequest(state.routeId, state.tripId, state.stopId, state.options);
            lastRefreshTime = System.currentTimeMillis();
            // Stays set once a trip is shown, so onError puts a failed refresh in an inline message
            // rather than the full error state.
            dataLoaded = tripData != null;
            // Each reload restarts the 15 s wait, so a pull-to-refresh 10 s after the last reload
            // moves the next automatic one to 15 s after the pull.
            if (autoRefresh) {
                handler.removeMessages(11);
                handler.sendEmptyMessageDelayed(11, 15000L);
            }

            TripProgressBinding state_view = progressHolder.binding;
            ((ProgressBar) state_view.progressBar).setVisibility(View.VISIBLE);
            ((FrameLayout) ((StateLayoutBinding) state_view.errorLayout).root).setVisibility(View.GONE);

            // When enqueue returns false, the empty state moves to 1 unless the pull-to-refresh
            // spinner is showing, and the list is hidden.
            if (!loader.enqueue(request, owner, null)) {
                if (!binding.swipeRefresh.isRefreshing()) {
                    stateView.setState(1);
                }

                binding.swipeRefresh.setVisibility(View.GONE);
            }
        }

        public final void updateTimer() {
            // Moves the timeline to now. While auto refresh is on, the next update is scheduled in
            // 3000 − timeMillis % 2500 ms, which ranges from 501 to 3000 ms; for example, a
            // remainder of 1,000 gives 2,000 ms. Staleness is then re-checked for the shown trip.
            updatePosition();

            if (autoRefresh) {
                handler.removeMessages(10);
                handler.sendEmptyMessageDelayed(10, 3000L - state.timeMillis % 2500L);
            }
            SegmentResult data = tripData;
            if (data != null) {
                showDelayStatus(data);
            }
        }

        // 10: position update, 11: reload
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    reload();
                    break;
                case 10:
                    updateTimer();
                    break;
                default:
                    break;
            }
        }
    }
}
