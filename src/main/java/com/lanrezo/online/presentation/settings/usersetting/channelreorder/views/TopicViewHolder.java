/*
 * Binds one topic row: it shows the title, tinting each word start in the title that matches the
 * current query, and sets up a selection icon. Clicking the icon flips the icon's own selected
 * state and then pushes a new UserTopicState, with a null query, through the adapter's selection
 * relay.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.views;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.UserTopicState;
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics.TopicsAdapter;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.TextUtils;

import java.util.Locale;

public class TopicViewHolder extends TopicsAdapter.BindableViewHolder {

    private final TextView topicTitle;
    private final ImageView selectionIcon;

    public TopicViewHolder(View itemView) {
        super(itemView);
        this.topicTitle = itemView.findViewById(R.id.topicTitle);
        this.selectionIcon = itemView.findViewById(R.id.selectionIcon);
    }

    @Override
    public void bind(Object element, TopicsAdapter adapter) {
        UserTopicState topicState = (UserTopicState) element;
        String topictitle = topicState.getUserTopic().title;
        String query = topicState.getQuery();
        // With an empty query the plain title is shown, so highlightQuery is never run.
        if (!TextUtils.isEmpty(query)) {
            SpannableStringBuilder spannableTopicTitle = highlightQuery(topictitle, query);
            topicTitle.setText(spannableTopicTitle);

        } else {
            topicTitle.setText(topictitle);
        }

        selectionIcon.setSelected(topicState.isSelected());
        selectionIcon.setOnClickListener(v -> {
            // The view's state is toggled first, so the state emitted on the next line carries the
            // new selection rather than the bound one.
            v.setSelected(!v.isSelected());
            adapter.getSelectionRelay().accept(new UserTopicState(topicState.getUserTopic(), null, v.isSelected()));

        });
    }

    // Highlights the query wherever it matches the start of a word in the title
    private SpannableStringBuilder highlightQuery(String originalString, String highlightString) {
        SpannableStringBuilder spannableTopicTitle = new SpannableStringBuilder(originalString);
        // Only the title is lowercased here; the query is passed to startsWith exactly as given.
        String lowerCaseTopic = originalString.toLowerCase(Locale.ENGLISH);
        int pos = 0;
        do {
            // pos is always 0 or the index just past a space, so each check tests the start of a
            // word.
            if (lowerCaseTopic.substring(pos).startsWith(highlightString)) {
                BackgroundColorSpan backgroundSpan = new BackgroundColorSpan
                        (ColorUtil.desaturateColor(itemView.getResources().getColor(R.color.news_blue), 0.5));
                spannableTopicTitle.setSpan(backgroundSpan, pos, (pos + highlightString.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // When no space follows, indexOf gives -1 and pos becomes 0, which ends the loop. For
            // "world news" and query "ne": pos 0 does not match, the space at 5 gives pos 6, and
            // "news" matches, so 6 to 8 is tinted; the next indexOf gives -1 and the loop stops.
            pos = lowerCaseTopic.indexOf(" ", pos + 1) + 1;
        } while (pos > 0);

        return spannableTopicTitle;
    }
}
