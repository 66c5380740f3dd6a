/*
 * Checks for root by passing "su" and the commands id and echo -EOC- to b.a, then scanning the
 * returned lines. If root is found, it posts the fix prompt to the UI thread with both feature
 * flags. Otherwise it posts a message saying that rooting may help.
 */
package eu.chainfire.usbhostdiagnostics;

import eu.chainfire.libsuperuser.b;

import java.util.List;

final class RootCheckRunnable implements Runnable {
	final DiagActivity activity;
	
	private final boolean accessory;
	private final boolean host;
	
	RootCheckRunnable(DiagActivity activity, boolean accessory, boolean host) {
		this.activity = activity;
		this.accessory = accessory;
		this.host = host;
	}
	
	@Override
	public final void run() {
        boolean rootAccess = false;
        final List<String> checkUid = b.a("su", new String[]{"id", "echo -EOC-"});
        // A null result skips the scan and leaves rootAccess false.
        if (checkUid != null) {
	        for (String checkUidLine: checkUid) {
	            // The first line that holds uid= decides the result: for example "uid=0(root)"
	            // gives true and "uid=2000(shell)" gives false. If the -EOC- marker comes first,
	            // root is assumed.
	            if (checkUidLine.contains("uid=")) {
	                rootAccess = checkUidLine.contains("uid=0");
	                break;
	            } else if (checkUidLine.contains("-EOC-")) {
	                rootAccess = true;
	                break;
	            }
	        }
        }
        
        if (rootAccess) {
            activity.runOnUiThread(new FixPromptRunnable(this, accessory, host));
        } else {
            activity.runOnUiThread(new RootMessageRunnable(this));
        }
	}
}
