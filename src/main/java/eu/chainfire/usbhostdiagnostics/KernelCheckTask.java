package eu.chainfire.usbhostdiagnostics;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * Decides whether the firmware lacks a USB feature that the kernel supports; if so the root check
 * follows, else the user is told that no problem was found.
 */
final class KernelCheckTask extends AsyncTask<Integer, Boolean, Boolean> {
	final DiagActivity activity;
	
    private Handler handler = null;
    
    KernelCheckTask(DiagActivity activity, byte mode) {
    	this.activity = activity;
    }
    
    private Boolean check() {
        activity.hasAccessoryFeature = false;
        try {
        	activity.hasAccessoryFeature = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_ACCESSORY);
        } catch (Exception e) {
        }
        
        final boolean kernelSupport = activity.customKernel || activity.devDetected || activity.suDetected;
        final boolean problem = kernelSupport && (!activity.hasAccessoryFeature || !activity.hasHostFeature);
        if (problem) {
        	handler.post(new ActivityRunnable(activity));
        }
        return problem;
    }
    
    /**
     * The handler must be set before execute(), since check() posts to it.
     */
    public final void start(Handler handler_) {
        this.handler = handler_;
        
        execute();
    }
    
    @Override
    protected final Boolean doInBackground(final Integer... args) {
        return check();
    }
    
    @Override
    protected final void onPostExecute(final Boolean problem) {
        if (!problem) {
            activity.showDialog("No firmware problem was found.", null, null, "OK", null);
        }
    }
}
