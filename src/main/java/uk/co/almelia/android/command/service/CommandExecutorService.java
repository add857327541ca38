/*
 * IntentService that handles one intent at a time on its worker thread. For each intent it looks
 * up a Command by the name the intent carries and hands the command and the intent to a
 * CommandExecutor. The registry and the executor are built lazily on the first intent, from a
 * resource id in this service's manifest meta-data. A missing command name throws, while an
 * unknown name is only logged.
 */
package uk.co.almelia.android.command.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import uk.co.almelia.android.command.Command;
import uk.co.almelia.android.command.CommandRegistry;

public class CommandExecutorService extends IntentService {
	
    private static final String logTag = CommandExecutorService.class.getName();
    private CommandRegistry commandRegistry;
    /**
     * Set together with commandRegistry in ensureConfigured; both stay null until the first intent
     * arrives.
     */
    private CommandExecutor executor;
    
    public CommandExecutorService() {
        super("CommandExecutorService");
    }    
    
    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
        	// Configuration runs here rather than in a lifecycle callback, so a setup failure
        	// surfaces as an exception out of handling this intent.
        	this.ensureConfigured();
        	String commandName = intent.getStringExtra("uk.co.almelia.android.command.extra.COMMAND_NAME_EXTRA");
        	if (TextUtils.isEmpty(commandName)) {
				IllegalStateException ex = new IllegalStateException("Something wrong in configuration.No command in Intent!!");
				Log.e(logTag, "Something wrong in configuration. No command in Intent!!", ex);
				throw ex;
			}
            Command command = commandRegistry.getCommand(commandName);
            if (command != null) {
				executor.execute(command,intent);
				Log.d(logTag, "Command: "+ commandName +" executed!");
			} else {
				Log.w(logTag, "No command associated to name: " + commandName + "!! Check Configuration!!");
			}
	    }
    }
    
    /**
     * Lazily loads the command configuration from the service meta-data.
     */
    private void ensureConfigured() {
        // commandRegistry is the only guard. The executor is replaced before the meta-data read,
        // so a failed read leaves the registry null and the next intent builds both again.
        if(this.commandRegistry == null) {
            this.executor = new CommandExecutorImpl(getApplicationContext());           
            ServiceInfo info = null;

            try {
                info = getPackageManager().getServiceInfo(new ComponentName(getApplicationContext(), CommandExecutorService.class), PackageManager.GET_META_DATA);
            } catch(PackageManager.NameNotFoundException e) {
                Log.e(logTag, "Error configuring CommandService", e);
                throw new IllegalStateException(e);
            }

            // A missing meta-data bundle or key gives -1, which fails the check below.
            int executorConfig = info.metaData == null ? -1 : info.metaData.getInt("uk.co.almelia.android.command.COMMAND_CONFIG", -1);
            if(executorConfig < 0) {
                IllegalStateException e = new IllegalStateException("Provide a value for the metadata uk.co.almelia.android.command.COMMAND_CONFIG");
                Log.e(logTag, "You must provide a value for the metadata uk.co.almelia.android.command.COMMAND_CONFIG", e);
                throw e;
            }
            this.commandRegistry = CommandRegistry.create(getApplicationContext(), executorConfig);
            Log.i(logTag, "CommandService successfully initialized!");
        }
    }

}
