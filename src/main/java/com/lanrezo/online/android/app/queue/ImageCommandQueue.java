/*
 * Holds image commands in a priority queue and hands them out one at a time: the lowest priority
 * value comes out first, and the oldest comes first among equal priorities. enqueue wraps each
 * command with its enqueue time and a priority taken from its data bundle, then stores it both in
 * the queue and in a map by id. The map lets setCallback and updateCallback reach a command that
 * is still waiting, and dequeue removes from both. Every method except setContext is synchronized
 * on this object.
 */
package com.lanrezo.online.android.app.queue;

import android.content.Context;
import android.os.Bundle;

import com.lanrezo.online.android.app.command.CommandPriority;
import uk.co.almelia.android.command.queue.CommandCallback;
import uk.co.almelia.android.command.queue.CommandQueue;
import uk.co.almelia.android.command.queue.CommandQueueListener;
import uk.co.almelia.android.command.queue.QueueCommand;
import uk.co.almelia.android.library.util.device.NetworkUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

public class ImageCommandQueue implements CommandQueue, CommandQueueListener {
    /**
     * Example: priority 0 enqueued at time 500 sorts before priority 1 enqueued at time 100, and
     * two priority-1 commands come out in enqueue order. The casts hold because enqueue only ever
     * adds QueuedImageRequest objects.
     */
    private PriorityBlockingQueue<QueueCommand> queue = new PriorityBlockingQueue<QueueCommand>(
            10, new Comparator<QueueCommand>() {
                @Override
                public int compare(QueueCommand lhs, QueueCommand rhs) {
                    // first try to just compare priority
                    QueuedImageRequest lhsPriority = (QueuedImageRequest)lhs;
                    QueuedImageRequest rhsPriority = (QueuedImageRequest)rhs;
                    
                    if(lhsPriority.priority < rhsPriority.priority) {
                        return -1;
                    } else if(lhsPriority.priority > rhsPriority.priority) {
                        return 1;
                    }
                    
                    // else oldest first
                    if (lhs.enqueueTime < rhs.enqueueTime) {
                        return -1;
                    } else if (lhs.enqueueTime > rhs.enqueueTime) {
                        return 1;
                    }
                    return 0;
                }
            });

    /**
     * Commands that have been enqueued but not yet dequeued, keyed by id, so a callback can be
     * attached while they wait.
     */
    private Map<Long, QueueCommand> pendingById = new HashMap<Long, QueueCommand>();

    private Context context;

    @Override
    public synchronized CommandCallback setCallback(long commandId,
            CommandCallback callback) {
        QueueCommand command = pendingById.get(commandId);
        if (command != null) {
            command.callback = callback;
        } else {
            // A null return tells the caller the command was already dequeued or never enqueued,
            // so no callback was attached.
            callback = null;
        }
        return callback;
    }
    
    @Override
    public synchronized CommandCallback updateCallback(long commandId,
            Bundle data, CommandCallback callback) {
        
        QueueCommand command = pendingById.get(commandId);
        if (command != null) {
            command.data = data;
            command.callback = callback;
        } 
        else {
            callback = null;
        }

        return callback;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void applyConfig(Map<String, String> config) {
        // no-op
    }

    @Override
    public synchronized long enqueue(long id, String action, Bundle data) {
        QueuedImageRequest request = new QueuedImageRequest();
        request.id = id;
        request.action = action;
        request.extras = data;
        // nanoTime is monotonic, which suits the oldest-first tie-break; it is not a wall-clock
        // time.
        request.enqueueTime = System.nanoTime();
        // If the bundle has no priority extra, MEDIUM's ordinal is used, and lower ordinals are
        // served sooner.
        request.priority = data.getInt("com.lanrezo.online.extra.IMAGE_PRIORITY", CommandPriority.MEDIUM.ordinal());
        queue.add(request);
        pendingById.put(id, request);
        return id;
    }

    @Override
    public synchronized QueueCommand dequeue() {
        // With no context set, the network check is skipped. With a context but no network,
        // nothing is polled, so commands stay queued for a later call.
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }

        QueueCommand next = queue.poll();
        if (next != null) {
            pendingById.remove(next.id);
        }
        return next;
    }
}
