/*
 * Holds queued commands in a priority heap ordered by the System.nanoTime stamp taken at enqueue,
 * so dequeue returns the oldest waiting command first. A map from id to command lets callers
 * attach a callback or updated extras while a command is still waiting. Every public method is
 * synchronized on the instance, so the heap and the map change together across threads. A command
 * leaves both structures when it is dequeued.
 */
package uk.co.almelia.android.command.queue;

import android.os.Bundle;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

public class InverseCommandQueue implements CommandQueue {

    /**
     * The initial capacity of 10 only sizes the backing array, and the heap grows as needed.
     * Commands with equal timestamps have no defined order relative to each other.
     */
    private PriorityQueue<QueueCommand> queue = new PriorityQueue<QueueCommand>(10, new Comparator<QueueCommand>() {
        @Override
        public int compare(QueueCommand lhs, QueueCommand rhs) {
            return compareTimestamps(lhs, rhs);
        }

        public int compareTimestamps(QueueCommand lhs, QueueCommand rhs) {
        	// Timestamps lower than the other (older entries) are placed at the top
        	return lhs.timestamp < rhs.timestamp ? -1 : (lhs.timestamp == rhs.timestamp ? 0 : 1);
        }
    });

    private Map<Long, QueueCommand> commandsById = new HashMap<Long, QueueCommand>();

    @Override
    public synchronized void configure(Map<String, String> configuration) {
    }

    @Override
    public synchronized long enqueue(long id, String name, Bundle extras) {

        QueueCommand command = new QueueCommand();

        command.id = id;
        command.name = name;
        command.extras = extras;
        // nanoTime measures elapsed time, so the ordering is unaffected by wall-clock changes.
        // Stamps can only be compared within one process.
        command.timestamp = System.nanoTime();

        queue.add(command);

        // A repeated id replaces the map entry while the earlier command stays in the heap.
        // Dequeuing either command then removes that id from the map.
        commandsById.put(command.id, command);
        return id;
    }

    @Override
    public synchronized QueueCommand dequeue() {

        QueueCommand command = queue.poll();

        if(command != null)
            commandsById.remove(command.id);

        return command;
    }

    @Override
    @SuppressWarnings("rawtypes")
	public synchronized CommandCallback setCallback(long id, CommandCallback callback) {

        // Returns the given callback while the command is still waiting. Returns null once it has
        // been dequeued or if it was never queued; for example, setCallback(7, cb) after 7 was
        // polled returns null.
        QueueCommand command = commandsById.get(id);

        if(command != null) {
            command.callback = callback;
        } else {
            callback = null;
        }

        return callback;
    }

	@Override
	@SuppressWarnings("rawtypes")
	public synchronized CommandCallback updateAndSetCallback(long id, Bundle extras, CommandCallback callback) {

		QueueCommand command = commandsById.get(id);

		if(command != null) {
			command.updatedExtras = extras;
			command.callback = callback;
		} else {
			callback = null;
		}

		return callback;
	}
}
