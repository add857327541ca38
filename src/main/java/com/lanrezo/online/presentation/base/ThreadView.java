/*
 * A diagnostic overlay that counts live threads by name prefix and shows green text over a
 * translucent black background. Once attached, it re-runs its refresh every two seconds on its
 * handler until it is detached. Each refresh enumerates threads into a fixed array, tallies them
 * per prefix group, updates each group's peak and recent-growth figures, and prints one line per
 * group plus a total of active and grouped threads.
 */
package com.lanrezo.online.presentation.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class ThreadView extends FrameLayout {


    /**
     * Static, so the peak and growth figures of each group are shared by every ThreadView
     * instance.
     */
    static final List<ThreadGroup> groups = new LinkedList<>();

    /**
     * Reused on every refresh. Thread.enumerate stops filling at 1024 entries, so any further
     * threads go uncounted.
     */
    final Thread[] array = new Thread[1024];
    final TextView textView;

    /**
     * Created with the no-argument constructor, so it runs the refresh on the looper of the thread
     * that builds the view.
     */
    final Handler handler = new Handler();

    static {
        groups.add(new ThreadGroup("RxCached", "RxCached"));
        groups.add(new ThreadGroup("RxComputation", "RxComputation"));
        groups.add(new ThreadGroup("pool-", "Pool-X-Thread-Y"));
        groups.add(new ThreadGroup("Thread-", "Thead-X"));
        groups.add(new ThreadGroup("OkHttp", "OkHttp"));
        groups.add(new ThreadGroup("DefaultDispatch", "DefaultDispatch"));
        groups.add(new ThreadGroup("Queue", "Queue"));
        groups.add(new ThreadGroup("Binder:", "Binder"));
        groups.add(new ThreadGroup("GLThread", "GLThread"));
        groups.add(new ThreadGroup("AdWorker", "AdWorker"));
        groups.add(new ThreadGroup("gads-", "gads"));
        groups.add(new ThreadGroup("Fetcher", "Prebid-F"));
        groups.add(new ThreadGroup("Demand", "Prebid-D"));

    }

    public ThreadView(final Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(0xff00ff00);
        setBackgroundColor(Color.argb(90, 0, 0, 0));
        addView(textView);

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(refreshThreadsStats);
    }


    private final Runnable refreshThreadsStats = new Runnable() {

        @Override
        public void run() {
            // Returns how many slots were filled, and only those are read below.
            final int total = Thread.enumerate(array);

            final int[] groupCount = new int[groups.size()];

            for (int i = 0; i < total; i++) {

                for (int g = 0; g < groups.size(); g++) {

                    final ThreadGroup threadGroup = groups.get(g);

                    // A thread is counted once in every group whose prefix it starts with. Threads
                    // that match no prefix appear only in the active total.
                    if (array[i].getName().startsWith(threadGroup.prefix)) {
                        groupCount[g]++;
                    }

                }

            }

            final StringBuilder stringBuilder = new StringBuilder();

            int counted = 0;

            for (int g = 0; g < groups.size(); g++) {

                final ThreadGroup threadGroup = groups.get(g);
                threadGroup.setCurrent(groupCount[g]);

                // Sums the per-group tallies to give the "=groups" figure, which shows how many
                // active threads fall under a known prefix.
                counted += groupCount[g];

                stringBuilder.append(threadGroup.name)
                        .append(":  ")
                        .append(groupCount[g])
                        .append(" <")
                        .append(threadGroup.getMax()).append(">");

                if (threadGroup.getIncrease() > 0) {
                    stringBuilder.append("  +").append(threadGroup.getIncrease());
                }

                stringBuilder.append("\n");
            }
            stringBuilder.append("== Active: ").append(total).append("  =groups: ").append(counted);
            textView.setText(stringBuilder.toString());
            // Reposts itself, so refreshing continues until onDetachedFromWindow removes the
            // callback.
            handler.postDelayed(refreshThreadsStats, 2000);
        }
    };

    static class ThreadGroup {

        final String prefix, name;

        private int current;
        private int max;
        private int increase;
        private int keepIncrease;

        ThreadGroup(final String prefix, final String name) {
            this.prefix = prefix;
            this.name = name;
        }

        /**
         * A rise adds to increase and arms keepIncrease at 5. Falls or steady counts then count it
         * down before clearing increase. For example, 3 then 5 sets increase to 2; the "+2"
         * survives five more non-rising refreshes and resets on the sixth, while another rise in
         * between adds on top.
         */
        public void setCurrent(final int current) {

            if (current > this.current) {
                increase += (current - this.current);
                keepIncrease = 5;
            } else {

                if (keepIncrease > 0) {
                    keepIncrease--;
                } else {
                    increase = 0;
                }
            }

            this.current = current;

            // Keeps a high-water mark that never drops, shown as "<max>".
            max = Math.max(current, max);
        }

        public int getCurrent() {
            return current;
        }

        public int getMax() {
            return max;
        }

        public int getIncrease() {
            return this.increase;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting refresh so it no longer runs after the view leaves the window.
        handler.removeCallbacks(refreshThreadsStats);
    }
}
