/*
 * An activity that shows one parent channel with a given set of subchannels in a single
 * ChannelView. createIntent turns the page items into a built ArticleStore and stores it with the
 * selected index as intent extras. onCreate reads them back, builds a ChannelView whose presenter
 * is created on demand by a factory, passes its settings in a Bundle, and loads it. Article taps
 * are routed with the channel attached, while channel updates, scroll-to-top and interval refresh
 * are turned off, and the view is active only between resume and pause.
 */
package com.lanrezo.online.modules.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.dependency.AppComponent;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.interfaces.ArticleModels;
import com.lanrezo.online.interfaces.ArticleSelectionCallback;
import com.lanrezo.online.interfaces.BackClickProvider;
import com.lanrezo.online.interfaces.ChannelSource;
import com.lanrezo.online.modules.home.adapters.ChannelAdapter;
import com.lanrezo.online.modules.home.adapters.channel.items.ChannelItem;
import com.lanrezo.online.modules.home.channel.ChannelPresenter;
import com.lanrezo.online.modules.home.channel.ChannelView;
import com.lanrezo.online.modules.home.pojo.ChannelItemData;
import com.lanrezo.online.modules.home.views.topics.model.ChannelPageItem;
import com.lanrezo.online.stores.channels.model.ArticleStore;
import com.lanrezo.online.stores.channels.model.ChannelSubchannel;
import com.lanrezo.online.tracking.breadcrumb.interfaces.ContentHolder;
import com.lanrezo.online.tracking.breadcrumb.interfaces.ContentListener;
import com.lanrezo.online.util.ActivityUtils;
import com.lanrezo.online.util.ArticleRouter;
import com.lanrezo.online.util.ConnectivityChecker;
import com.jakewharton.rxrelay.PublishRelay;

import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class SingleChannelActivity extends BaseActivity implements BackClickProvider, ContentHolder, ContentListener {

    private FrameLayout container;
    private ChannelView<ChannelItem> channelPresenter;
    private ContentListener contentListener;

    private static final String CHANNEL = "channel";
    private static final String POSITION = "position";

    /**
     * The position extra is the index of selectedItem in subchannels, or -1 when it is not in the
     * list.
     */
    public static Intent createIntent(Context context, String parentChannel, List<ChannelPageItem> subchannels, ChannelPageItem selectedItem) {
        ArticleStore channel = AppDependencies.getComponent().articles()
                .channel(parentChannel)
                .subchannels()
                .items(toChannelPageItems(subchannels))
                .build();
        Intent intent = new Intent(context, SingleChannelActivity.class);
        intent.putExtra(CHANNEL, channel);
        intent.putExtra(POSITION, subchannels.indexOf(selectedItem));
        return intent;
    }

    /**
     * Each page's id fills both of the first two ChannelSubchannel fields, and list order is kept.
     */
    private static List<ChannelSubchannel> toChannelPageItems(List<ChannelPageItem> pageItems) {
        List<ChannelSubchannel> channelItems = new LinkedList<>();
        for (ChannelPageItem page : pageItems) {
            channelItems.add(new ChannelSubchannel(page.getId(), page.getId(), page.getTitle()));
        }
        return channelItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_channel);

        configTaskTab(
                ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme()),
                getString(R.string.title_edit_recent_search)
        );

        AppComponent component = AppDependencies.getComponent();

        findViews();
        // The channel is read back as a Serializable, matching how createIntent stored it.
        ArticleStore channel = (ArticleStore) getIntent().getSerializableExtra(CHANNEL);

        // The listener built here captures the channel, so routed articles carry it.
        channelPresenter = createChannelView(component, this, createAdapterListener(channel));
        configureChannel(channelPresenter, channel);

        container.addView(channelPresenter);
    }

    /**
     * Properties must be set before load; the position comes from the intent with 0 as default,
     * and editorial layout is forced on tablets.
     */
    private void configureChannel(ChannelView<ChannelItem> channelView, ArticleStore channel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHANNEL, channel);
        bundle.putInt("index", 0);
        bundle.putBoolean("compactLayout", false);
        bundle.putInt(POSITION, getIntent().getIntExtra(POSITION, 0));
        bundle.putBoolean("forceEditorial", isTablet());
        channelView.setHomeButtonEnabled(true);
        channelView.setProperties(bundle);
        channelView.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The channel view is active only between resume and pause; on pause it is deactivated
        // before super.
        channelPresenter.setActive(true);

    }

    @Override
    protected void onPause() {
        channelPresenter.setActive(false);
        super.onPause();
    }

    private void findViews() {
        container = (FrameLayout) findViewById(R.id.container);
    }

    /**
     * The presenter is not built here: ChannelView gets a factory that builds one each time it
     * calls it, all sharing one channel source made with 0.
     */
    public static ChannelView<ChannelItem> createChannelView(
            AppComponent component,
            Activity activity,
            ChannelAdapter.ChannelAdapterListener adapterListener) {
        ChannelSource channelSource = component.getChannelSourceFactory().create(0);
        Func0<ChannelPresenter> channelProvider = () -> createChannelPresenter(component, activity, channelSource, adapterListener);
        return new ChannelView<>(activity,
                component,
                channelProvider);
    }

    private static ChannelPresenter createChannelPresenter(AppComponent component,
                                                           Activity activity,
                                                           ChannelSource channelSource,
                                                           ChannelAdapter.ChannelAdapterListener adapterListener) {
        ChannelPresenter channelPresenter = new ChannelPresenter(
                component, ActivityUtils.create(activity),
                ArticleRouter.create(activity), channelSource, adapterListener,
                ConnectivityChecker.create(activity));
        // The home button is enabled on the presenter as well as on the view in configureChannel.
        channelPresenter.setHomeButtonEnabled(true);
        return channelPresenter;
    }

    @Override
    public void onContentChanged(int index, Object value, String trackingPage) {
        // setContentListener must have been called first, since contentListener starts null.
        contentListener.onContentChanged(index, value, trackingPage);
    }

    @Override
    public void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    private void onNavigateUpClicked(View view) {
        onBackPressed();
    }

    @Override
    public View.OnClickListener getNavigationClickListener() {
        // Up navigation behaves the same as pressing back.
        return view -> onNavigateUpClicked(view);
    }

    /**
     * Article selection routes through ArticleRouter with the channel and reports it handled by
     * returning true.
     */
    private ChannelAdapter.ChannelAdapterListener createAdapterListener(ArticleStore channel) {
        return new ChannelAdapter.ChannelAdapterListener() {
            @Override
            public ArticleSelectionCallback getArticleSelectionCallback() {
                return (articleUrl, imageUrl, channelItemData, source) ->
                        selectArticle(channel, articleUrl, imageUrl, channelItemData, source);
            }

            private boolean selectArticle(ArticleStore channel, String articleUrl, String imageUrl, ChannelItemData channelItemData,
                                          ArticleModels.Source source) {
                ArticleRouter.create(SingleChannelActivity.this)
                        .route(articleUrl, imageUrl, channelItemData, null, source, channel);
                return true;
            }

            @Override
            public PublishRelay<String> getChannelUpdateSubscriber() {
                // A new relay is made on every call, so nothing outside the adapter sees values
                // pushed into it.
                return PublishRelay.create();
            }

            @Override
            public Observable<Integer> getScrollToTopObservable() {
                // An empty stream and false turn off scroll-to-top requests and interval channel
                // updates for this screen.
                return Observable.empty();
            }

            @Override
            public boolean isIntervalChannelUpdate() {
                return false;
            }
        };
    }

    @Override
    public String getSelectionSource() {
        // Reports "topic" as the source of selections made on this screen.
        return "topic";
    }

    @Override
    public int getThemeStyle() {
        return 0;
    }
}
