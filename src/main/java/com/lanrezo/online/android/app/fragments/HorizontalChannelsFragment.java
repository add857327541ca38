package com.lanrezo.online.android.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.lanrezo.online.R;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.android.app.ui.ChannelClickListener;
import com.lanrezo.online.android.app.ui.HorizontalChannelsScrollView;
import uk.co.almelia.reporting.CrashReporter;
import uk.co.almelia.android.library.util.ui.ViewFinder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This fragment is supposed to contain a ScrollView with the list of collapsed
 * menu channels. It also has the main listener that does actions when a channel
 * is clicked.
 */
public class HorizontalChannelsFragment extends SherlockFragment {

    static final String TAG = LogTags.forClass(HorizontalChannelsFragment.class);
    private HorizontalChannelsScrollView channelsScrollView;
    /**
     * Weak, so the fragment never keeps its Activity alive. It is null before attach, after
     * detach, or when the Activity does not implement the listener.
     */
    WeakReference<ChannelSelectionListener> listenerRef;

    /*
     * {@inheritDoc}
     */
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);

        // take the reference to the listener that would need to know about
        // channel selection within this feature.
        if (activity instanceof ChannelSelectionListener) {
            final ChannelSelectionListener listener = (ChannelSelectionListener) activity;
            this.listenerRef = new WeakReference<ChannelSelectionListener>(listener);
        } else {
            // The fragment keeps working without a listener. Channel clicks then only reach the
            // crash log.
            Log.w(TAG, "The Activity that manages this Fragment is not a OnChannelSelectionListener!");
        }
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_channels_horizontal_view, null);
        // onViewCreated and onResume dereference channelsScrollView, so they depend on this
        // assignment having run first.
        channelsScrollView = ViewFinder.find(view, R.id.horizontalChannelsScrollView);
        return view;
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup the listener for when the user clicks a channel
        channelsScrollView.setChannelClickListener(new ChannelClickListener() {
            @Override
            public void onChannelSelected(final View view, final ChannelConf channelConf) {
                
                // Either the reference itself is null or get() returns null once the Activity is
                // collected. Both cases fall through to the logging branch instead of throwing.
                final ChannelSelectionListener listener = listenerRef != null ? listenerRef.get() : null;
                if ((channelConf != null) && (listener != null)) {                    
                    listener.onChannelSelected(HorizontalChannelsFragment.class, channelConf);
                } else {
                    CrashReporter.getInstance()
                            .log(TAG + "Conf here is " + channelConf + " and listener is " + listener);
                }
            }
        });
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        // populate the channels by loading them from the settings
        final List<ChannelConf> channels = AppSettings.from(getActivity()).getChannels();
        // Reloaded on every resume, so channel changes made elsewhere, such as in settings, appear
        // when the user returns.
        channelsScrollView.setChannelConfs(channels);
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing it sends any click after detach to the log branch rather than to the old
        // Activity.
        listenerRef = null;
    }
}
