/*
 * Detects whether a newly plugged USB device is seen, by up to three routes: the USB API device
 * count, the /dev/bus/usb count, and countSuUsbDevices. It takes a baseline for each available
 * route, then polls until every route shows more than its baseline or the user cancels the
 * progress dialog. All results go into fields on the activity. The task must be launched with
 * start rather than execute, so the handler is set before the background work posts to it.
 */
package eu.chainfire.usbhostdiagnostics;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;

final class UsbDetectTask extends AsyncTask<Integer, Boolean, Integer> {
	final DiagActivity activity;
	
    /**
     * Created in onPreExecute on the UI thread before doInBackground runs, so
     * DetectProgressRunnable and onPostExecute can rely on it.
     */
    ProgressDialog progressDialog = null;
    
    private Handler handler = null;
    /**
     * Guards cancelled: the cancel listener sets it on the UI thread and the polling loop reads it
     * in the background.
     */
    final Object lock = new Object();
    boolean cancelled = false;
    
    UsbDetectTask(DiagActivity activity) {
    	this.activity = activity;
    }
    
    private Integer detect() {
        // Baselines start at zero, so an unavailable route keeps a zero count.
        activity.usbBaseline = 0;
        activity.suBaseline = 0;
        activity.devBaseline = 0;

        // has-host
        activity.hasHostFeature = false;
        // Any exception leaves hasHostFeature false.
        try {
        	activity.hasHostFeature = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
        } catch (Exception e) {
        }
        
        // usb-api
        activity.hasUsbApi = false;
        try {
        	// All eight classes must load; a single missing class or any exception leaves
        	// hasUsbApi false.
        	activity.hasUsbApi = isClassPresent("android.hardware.usb.UsbAccessory") &&
        	isClassPresent("android.hardware.usb.UsbConstants") &&
        	isClassPresent("android.hardware.usb.UsbDevice") &&
        	isClassPresent("android.hardware.usb.UsbDeviceConnection") && 
        	isClassPresent("android.hardware.usb.UsbEndpoint") && 
        	isClassPresent("android.hardware.usb.UsbInterface") && 
        	isClassPresent("android.hardware.usb.UsbManager") && 
        	isClassPresent("android.hardware.usb.UsbRequest");
        } catch (Exception e) {
        }
        activity.usbApiDetected = false;
        if (activity.hasUsbApi) {
        	// Counted before the user plugs anything in; a later higher count means a new device.
        	activity.usbBaseline = activity.countUsbDevices();
        }
        
        // dev-bus
        activity.devBusExists = false;
        try {
	        activity.devBusExists = (new File("/dev/bus/usb")).exists();
        } catch (Exception e) {
        }
        activity.devDetected = false;
        if (activity.devBusExists) {
        	activity.devBaseline = activity.countDevBus();
        }
        
        // su-check
        activity.suAvailable =
                (new File("/system/bin/su")).exists() ||
                (new File("/system/xbin/su")).exists() ||
                (new File("/sbin/su")).exists();
        activity.suDetected = false;
        
        // baseline via su (wait after a first call to get this reasonably
        // accurate)
        if (activity.devBusExists && activity.suAvailable) {
        	activity.countSuUsbDevices();
        	try {
        		Thread.sleep(2500L);
        	} catch (Exception e) {
        	}
        	activity.suBaseline = activity.countSuUsbDevices();
        }
        
        // detect
        cancelled = false;
        // With neither the USB API nor /dev/bus/usb, no polling happens and detect returns 0.
        if (activity.hasUsbApi || activity.devBusExists) {
        	// Posted so the dialog is changed on the handler's thread while this background loop
        	// keeps running.
        	handler.post(new DetectProgressRunnable(this));
        	
        	// poll until every available check has seen a new device, or the user cancels
        	while (
        			(activity.hasUsbApi && !activity.usbApiDetected) ||
        			(activity.devBusExists && (
        					(activity.suAvailable && !activity.suDetected) ||
        					!activity.devDetected
        				)
        			)
        		) {
        		// usb-api
	        	if (activity.hasUsbApi && !activity.usbApiDetected) {
	        		// Example: a baseline of 1 and a new count of 2 gives 2 > 1, so the route is
	        		// detected and is not polled again.
	        		activity.usbApiDetected = activity.countUsbDevices() > activity.usbBaseline;
	        	}
	        	
	        	// su
	        	if (activity.devBusExists && activity.suAvailable && !activity.suDetected) {
	        		// Polled only when /dev/bus/usb exists, matching the condition under which the
	        		// su baseline was taken.
	        		activity.suDetected = activity.countSuUsbDevices() > activity.suBaseline;
	        	}
	        	
	        	// dev-bus
	        	if (activity.devBusExists && !activity.devDetected) {
	        		activity.devDetected = activity.countDevBus() > activity.devBaseline;
	        	}
	        	
        		try {
        			// Short pause between passes so the loop does not spin; an interrupt only ends
        			// the pause early.
        			Thread.sleep(32L);
        		} catch (Exception e) {
        		}
        		
        		synchronized (lock) {
        			// Checked once per pass, after the pause, so one more poll can run after the
        			// user presses back.
        			if (cancelled) break;
        		}
        	}
        }
        // Returns 1 only if the user cancelled and no route saw a new device; a cancel with
        // devDetected true gives 0, and so does a loop that ends without cancel.
        return ((cancelled && !activity.usbApiDetected && !activity.suDetected && !activity.devDetected) ? 1 : 0);
    }
    
    private static boolean isClassPresent(final String clazz) {
    	try {
    		// Any Exception, such as ClassNotFoundException, is reported as an absent class.
    		Class.forName(clazz);
    		return true;
    	} catch (Exception e) {
    		return false;
    	}
    }
    
    /**
     * The handler is stored before execute because detect posts to it from the background thread.
     */
    public final void start(Handler handler_) {
        this.handler = handler_;
        
        execute();
    }
    
    @Override
    protected final Integer doInBackground(final Integer... args) {
        return detect();
    }
    
    @Override
    protected final void onPostExecute(final Integer result) {
        // Dismissed before both branches, so the progress dialog never stays open after the task.
        progressDialog.dismiss();
        // A result of 1 means nothing was detected after a cancel, so the user is asked whether a
        // device was connected; Yes shows the results anyway.
        if (result == 1) {
            activity.showDialog("Did you connect a USB device ?",
                    "Yes", new ResultRunnable(this), "No", new NoDeviceRunnable(this));
        } else {
            DiagActivity.showResult(activity);
        }
    }
    
    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(activity.context);
        progressDialog.setTitle("USB Host Diagnostics");
        progressDialog.setMessage("Detecting ...");
        progressDialog.setIndeterminate(true);
        // Not cancelable during the baseline phase; DetectProgressRunnable turns on cancel once
        // polling starts.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
