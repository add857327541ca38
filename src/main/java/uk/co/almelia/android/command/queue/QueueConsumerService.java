/*
 * Started service that takes command intents and files each one into the named queue, which it
 * gets from a registry built from meta-data. The first time a queue name is seen, it starts one
 * QueueProcessor for that name. onCreate reads two resource ids from manifest meta-data, one from
 * this service and one from CommandExecutorService, and builds the queue registry, the command
 * registry and a process-wide ExecutorPool. Running commands are counted through onCommandStarted
 * and onCommandEnded, and the service stops itself when the count falls back to zero. Every start
 * returns START_STICKY, so the system may recreate the service after killing it.
 */
package uk.co.almelia.android.command.queue;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import uk.co.almelia.android.command.CommandRegistry;
import uk.co.almelia.android.command.service.CommandExecutorService;

public class QueueConsumerService extends Service {
	private CommandQueueRegistry commandQueue;
	private static int requestCount = 0;
    private static final String logTag = QueueConsumerService.class.getName();
    /**
     * Static, so it outlives any one service instance. Nothing in this class removes entries, so
     * each queue name starts a processor at most once per process.
     */
    private static Map<String, QueueProcessor> activeQueues = new HashMap<String, QueueProcessor>();
    private int activeCommandCount;
    private final Object activeLock = new Object();
    private final Object configLock = new Object();
    CommandRegistry commandExecutor;
    /**
     * Shared across instances; initialize creates it only while it is still null.
     */
    static ExecutorPool executor;
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.initialize();
		// The counter is reset after initialize, so a new instance starts from zero even though
		// the static map of queues persists.
		this.activeCommandCount = 0;
	}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	requestCount++;
    	Log.i("EXECUTORS", "Request number " + requestCount);
    	// A sticky restart with no pending start delivers a null intent, which is ignored here.
    	if (intent != null) {
    		String queueName = intent.getStringExtra("uk.co.almelia.android.command.extra.QUEUE_NAME_EXTRA");
    		if (TextUtils.isEmpty(queueName)) {
    			Log.w(logTag, "Check your code. No queue name specified!!!");
    			return START_STICKY;
    		}
	    	CommandQueue queue = commandQueue.getQueue(queueName);
	        String command = intent.getStringExtra("uk.co.almelia.android.command.extra.COMMAND_NAME_EXTRA");
	        // -1 doubles as the missing-id marker, so a command whose id really is -1 is dropped.
	        long id = intent.getLongExtra("uk.co.almelia.android.command.extra.COMMAND_ID_EXTRA", -1);
	        if (id == -1) {
				Log.w(logTag, "Check your code. No id for this command");
				return START_STICKY;
			}

	    	if (queue == null) {
				Log.d(logTag, "The Queue is not present!!!");
			} else {
				// The whole extras bundle, including the queue name and command name entries, goes
				// into the queue.
				queue.enqueue(id, command, intent.getExtras());
				if (activeQueues.get(queueName) == null) {
					// One processor is started per queue name
					QueueProcessor processor = new QueueProcessor(this, queue);
					processor.start();
					activeQueues.put(queueName,processor);
					Log.d(logTag, "Active commands after start: " + this.activeCommandCount);
				}
			}
    	}

        return START_STICKY;
    }
     
    @Override
    public void onDestroy() {
		super.onDestroy();
		Log.d(logTag,"SERVICE DESTROYED ");
	}	

    private void initialize() {
        // Read from meta data
        ServiceInfo info = null;
        ServiceInfo commandExecutorInfo = null;

        try {
        	// I need two different infos
            info = getPackageManager().getServiceInfo(new ComponentName(getApplicationContext(), QueueConsumerService.class), PackageManager.GET_META_DATA);
            commandExecutorInfo = getPackageManager().getServiceInfo(new ComponentName(getApplicationContext(), CommandExecutorService.class), PackageManager.GET_META_DATA);
        } catch(PackageManager.NameNotFoundException e) {
            Log.e(logTag, "Error configuring CommandService", e);
            throw new IllegalStateException(e);
        }

        // For initialize the QueueConsumer
        int commandConfig = info.metaData == null ? -1 : info.metaData.getInt("uk.co.almelia.android.command.COMMAND_QUEUE_CONFIG", -1);
        if(commandConfig < 0) {
            IllegalStateException e = new IllegalStateException("Provide a value for the metadata uk.co.almelia.android.command.COMMAND_QUEUE_CONFIG");
            Log.e(logTag, "You must provide a value for the metadata uk.co.almelia.android.command.COMMAND_QUEUE_CONFIG", e);
            throw e;
        }
        this.commandQueue = CommandQueueRegistry.create(getApplicationContext(), commandConfig);
        
        Log.i(logTag, "QueueConsumerService successfully initialized!");
        // For initialize the command registry
        int executorConfig = commandExecutorInfo.metaData == null ? -1 : commandExecutorInfo.metaData.getInt("uk.co.almelia.android.command.COMMAND_CONFIG", -1);
        if(executorConfig < 0) {
            IllegalStateException e = new IllegalStateException("Provide a value for the metadata uk.co.almelia.android.command.COMMAND_CONFIG");
            Log.e(logTag, "You must provide a value for the metadata uk.co.almelia.android.command.COMMAND_CONFIG", e);
            throw e;
        }
        this.commandExecutor = CommandRegistry.create(getApplicationContext(), executorConfig);
        
        Log.i(logTag, "CommandService successfully initialized!");
        // avoid creating multiple executor pools for each request
        if (executor == null) {
        	executor = new ExecutorPool(this.getApplicationContext());
        }
        // requestCount is also incremented here, so the logged numbers count service creations as
        // well as start requests.
        Log.i("EXECUTORS", "The executors request are: " + (++requestCount));

    }
    
    /**
     * In order to know the number of active commands
     */
    public void onCommandStarted() {
    	synchronized(activeLock) {
    		this.activeCommandCount++;
    	}
    }
    
    /**
     * Decrements the number of active commands and stops the service when none remain
     */
    public void onCommandEnded() {
    	synchronized(activeLock) {
    		this.activeCommandCount--;
    		// The count only reaches zero at the right moment if every onCommandStarted is matched
    		// by exactly one onCommandEnded. Reaching zero stops the service at once.
    		if (this.activeCommandCount == 0) {
    			this.stopSelf();
    		}
    		Log.d(logTag, "Active commands after end: " + this.activeCommandCount);
    	}
    }

}
