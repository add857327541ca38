/*
 * Offers the same queue contract as the timestamp-ordered queue, but its comparator treats every
 * command as equal. The heap therefore imposes no ordering, and poll returns whatever the heap
 * layout yields. All methods are synchronized on the instance, so the heap and the id map change
 * together. A command stays reachable by id, for callbacks and updated extras, until it is
 * dequeued.
 */
package uk.co.almelia.android.command.queue;

import android.os.Bundle;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

public class SynchronizedCommandQueue implements CommandQueue {

	private PriorityQueue<QueueCommand> queue = new PriorityQueue<QueueCommand>(10, new Comparator<QueueCommand>() {
        @Override
        public int compare(QueueCommand lhs, QueueCommand rhs) {
        	return compareUnordered(lhs, rhs);
        }

        public int compareUnordered(QueueCommand lhs, QueueCommand rhs) {
        	// Because 0 is returned for every pair, PriorityQueue makes no promise about which
        	// element poll returns first.
        	return 0;         
        }
    });

	private Map<Long, QueueCommand> commandsById = new HashMap<Long, QueueCommand>();

	public synchronized void configure(Map<String, String> configuration) {
	}

	public synchronized long enqueue(long id, String name, Bundle extras) {
		QueueCommand command = new QueueCommand();
	    command.id = id;
	    command.name = name;
	    command.extras = extras;
	    queue.add(command);
	    // A repeated id overwrites the map entry, and dequeuing any command with that id removes
	    // it.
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
