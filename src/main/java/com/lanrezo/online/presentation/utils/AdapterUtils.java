/*
 * Edits an old list in place until it follows a new one, reporting each step to a RecyclerView
 * adapter as an insert, move, remove or optional change. The public overloads wrap a real adapter
 * in TestableAdapter so the core pass can run against any implementation. Items are matched with
 * equals, and because oldList is changed as the pass goes, each reported position matches the list
 * at that moment.
 */
package com.lanrezo.online.presentation.utils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import timber.log.Timber;

public class AdapterUtils {

    public static void notifyChanges(final RecyclerView.Adapter<?> adapter,
                                     List oldList, List newList) {
        notifyChanges(adapter, oldList, newList, false);
    }

    public static void notifyChanges(final RecyclerView.Adapter<?> adapter,
                                     List oldList, List newList,
                                     boolean alwaysNotifyModified) {
        TestableAdapter testableAdapter = new TestableAdapter() {
            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public void notifyItemInserted(int position) {
                adapter.notifyItemInserted(position);
            }

            @Override
            public void notifyItemMoved(int fromPosition, int toPosition) {
                adapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void notifyItemRemoved(int position) {
                adapter.notifyItemRemoved(position);
            }

            @Override
            public void notifyItemChanged(int position) {
                adapter.notifyItemChanged(position);
            }
        };

        notifyChanges(testableAdapter, oldList, newList, alwaysNotifyModified);
    }

    /**
     * oldList must be mutable. The loop bound is recomputed on every pass because oldList grows
     * and shrinks.
     */
    protected static void notifyChanges(TestableAdapter adapter,
                                        List oldList, List newList,
                                        boolean alwaysNotifyModified) {
        int leastMovedIndex = newList.size() - 1;
        for (int index = 0; index < Math.max(newList.size(), oldList.size()); ++index) {
            Object oldObject = oldList.size() > index ? oldList.get(index) : null;
            Object newObject = newList.size() > index ? newList.get(index) : null;

            // A new item absent from oldList is inserted at the same index, e.g. old [A,B] and new
            // [A,X,B] inserts X at 1.
            if (newObject != null && !oldList.contains(newObject)) {
                oldList.add(index, newObject);
                adapter.notifyItemInserted(index);
            } else if (oldObject != null && !oldObject.equals(newObject)) {
                // The old item still appears later in the new list, so the new item moves here
                // from its current old position, e.g. old [A,B] and new [B,A] moves B from 1 to 0,
                // leaving [B,A].
                if (newList.contains(oldObject) && newObject != null) {
                    int fromPosition = oldList.indexOf(newObject);
                    int toPosition = index;
                    leastMovedIndex = Math.min(leastMovedIndex, index);
                    Timber.d("notifyItemMoved:  %s  ->  %s   %s", fromPosition, toPosition, newObject);
                    oldList.remove(newObject);
                    oldList.add(index, newObject);
                    adapter.notifyItemMoved(fromPosition, toPosition);

                    // After the loop increment the scan resumes at index 1, so positions after the
                    // move are checked again.
                    index = 0;
                } else {
                    Timber.d("notifyItemRemoved:  %s", oldObject);
                    int positionStart = oldList.indexOf(oldObject);
                    oldList.remove(oldObject);
                    adapter.notifyItemRemoved(positionStart);
                    // Stepping back re-checks this index, which now holds the next old item, e.g.
                    // old [A,B,C] and new [A,C] removes B at 1 and then compares C with C at 1.
                    --index;
                }
            } else if (alwaysNotifyModified) {
                oldList.set(index, newObject);
                adapter.notifyItemChanged(index);
            }

        }
    }

    /**
     * Minimal adapter surface used by the diff pass, so the pass can be run without a RecyclerView
     * adapter.
     */
    public interface TestableAdapter {
        int getItemViewType(int position);

        void notifyItemInserted(int position);

        void notifyItemMoved(int fromPosition, int toPosition);

        void notifyItemRemoved(int position);

        void notifyItemChanged(int position);
    }
}
