/*
 * Builds a list of shell commands and passes it to b.a with "su", then shows the reboot message on
 * the UI thread. The commands remount /system writable and write a permission XML for each USB
 * feature, accessory or host, whose flag is false. FixThreadStarter runs this on a separate
 * thread.
 */
package eu.chainfire.usbhostdiagnostics;

import eu.chainfire.libsuperuser.b;

import java.util.ArrayList;

final class FixFirmwareRunnable implements Runnable {
	final FixThreadStarter parent;
	
	private final boolean accessory;
	private final boolean host;
	
	FixFirmwareRunnable(FixThreadStarter fixThreadStarter, boolean accessory, boolean host) {
		this.parent = fixThreadStarter;
		this.accessory = accessory;
		this.host = host;
	}
	
	@Override
	public final void run() {
        final ArrayList<String> cmds = new ArrayList<String>();
        cmds.add("mount -o rw,remount /system /system");
        // A false flag means the feature file is written; a true flag leaves that file alone.
        if (!accessory) {
            cmds.add("echo \"<permissions><feature name=\\\"android.hardware.usb.accessory\\\" /><library name=\\\"com.android.future.usb.accessory\\\" file=\\\"/system/framework/com.android.future.usb.accessory.jar\\\" /></permissions>\" > /system/etc/permissions/android.hardware.usb.accessory.xml");
            // Mode 644 makes the new file readable by everyone and writable only by its owner.
            cmds.add("chmod 644 /system/etc/permissions/android.hardware.usb.accessory.xml");
        }
        if (!host) {
            cmds.add("echo \"<permissions><feature name=\\\"android.hardware.usb.host\\\" /></permissions>\" > /system/etc/permissions/android.hardware.usb.host.xml");
            cmds.add("chmod 644 /system/etc/permissions/android.hardware.usb.host.xml");
        }
        if (cmds.size() > 0) {
            b.a("su", cmds.toArray(new String[cmds.size()]));
            // The parent chain leads back to the DiagActivity, and the dialog must be shown on its
            // UI thread.
            parent.parent.parent.activity.runOnUiThread(new RebootMessageRunnable(this));
        }
	}
}
