/*
 * Flattens a TopicsState into one list of rows: an optional trending header and its topics, then
 * one header and its topics for each other group. Headers are plain strings and topics are
 * UserTopicState wrappers, and getItemViewType picks the row layout from that runtime type.
 * getCharacterForElement gives the quick-scroll bar a letter per row, and a shared relay carries
 * topic selections out to whoever subscribes.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.UserTopicState;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.views.GroupViewHolder;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.views.TopicViewHolder;
import com.lanrezo.online.repository.api.pojo.settings.TopicsData;
import com.lanrezo.online.repository.api.pojo.settings.UserTopic;
import com.lanrezo.online.repository.api.pojo.settings.UserTopicGroup;
import com.jakewharton.rxrelay2.PublishRelay;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.List;

/**
 * Adapter listing topic group titles and their selectable topics.
 */

public class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.BindableViewHolder> implements INameableAdapter {
    /**
     * Lets one adapter bind both row kinds: each holder casts the Object it gets to the type it
     * expects.
     */
    public static abstract class BindableViewHolder extends RecyclerView.ViewHolder {
        public BindableViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(Object item, TopicsAdapter adapter);
    }

    /**
     * The view-type constants must match what getItemViewType returns, because onCreateViewHolder
     * switches on them.
     */
    private static final int TOPIC = 0;
    private static final int TITLE = 1;

    /**
     * Mixed String headers and UserTopicState topics, in display order.
     */
    private final List<Object> mData = new LinkedList<>();

    private final Context mContext;
    /**
     * Rows before this index belong to the trending block and show '*' in the scroll indicator.
     */
    private int mFeaturedCount = 0;
    /**
     * getSelectionObservable and getSelectionRelay both return this single relay.
     */
    private final PublishRelay<UserTopicState> mSelectionRelay = PublishRelay.create();

    public TopicsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public BindableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TOPIC:
                return new TopicViewHolder(inflater.inflate(R.layout.view_topics_selectable, parent, false));
            default:
                return new GroupViewHolder(inflater.inflate(R.layout.channel_title, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BindableViewHolder holder, int position) {
        holder.bind(mData.get(position), this);
    }

    /**
     * Any row that is not a UserTopicState is treated as a header string.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.get(position) instanceof UserTopicState) {
            return TOPIC;
        }
        return TITLE;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Rebuilds every row from scratch and refreshes the whole list each time, so a new query or
     * selection recreates all the UserTopicState wrappers.
     */
    public void setData(TopicsState topicsState) {
        TopicsData data = topicsState.getDisplayedData();
        mData.clear();

        // Without displayed data the list stays empty, but the view is still told to refresh.
        if (data == null) {
            notifyDataSetChanged();
            return;
        }

        if (!data.trending.isEmpty()) {
            mData.add(mContext.getString(R.string.topics_trending));
            addAllTopics(topicsState, data.trending);
        }
        // For example, a trending header plus 3 topics fills 4 rows, so rows 0 to 3 count as
        // featured; with no trending block this is 0.
        mFeaturedCount = mData.size();
        // Each group's key becomes its header row, followed by that group's topics.
        for (UserTopicGroup newsItem : data.other) {
            mData.add(newsItem.key);
            addAllTopics(topicsState, newsItem.topics);
        }
        notifyDataSetChanged();
    }

    /**
     * Each topic is wrapped with the current query and its selected flag, so its row can be bound
     * without going back to the state.
     */
    private void addAllTopics(TopicsState topicsState, List<UserTopic> topics) {
        for (UserTopic topic : topics) {
            mData.add(new UserTopicState(topic, topicsState.getQuery(), topicsState.isSelected(topic)));
        }
    }

    /**
     * The featured check comes first, so trending rows show '*' rather than the first letter of
     * their header or titles.
     */
    @Override
    public Character getCharacterForElement(int element) {
        if (element < mFeaturedCount) {
            return '*';
        }
        if (mData.size() == 0) {
            return '*';
        }
        // Header rows use the first letter of the group key, and topic rows use the first letter
        // of the topic's short title.
        Object item = mData.get(element);
        if (item instanceof String) {
            return ((String) item).charAt(0);
        } else {
            return ((UserTopicState) item).getUserTopic().shortTitle.charAt(0);
        }
    }

    public Observable<UserTopicState> getSelectionObservable() {
        return mSelectionRelay;
    }

    public PublishRelay<UserTopicState> getSelectionRelay() {
        return mSelectionRelay;
    }
}
