/*
 * Asks whether a custom or a stock kernel is running. Custom runs CustomKernelRunnable and Stock
 * runs StockKernelRunnable, and each of them then starts a KernelCheckTask.
 */
package eu.chainfire.usbhostdiagnostics;

final class KernelChoiceRunnable implements Runnable {
	final DiagActivity activity;
	
	KernelChoiceRunnable(DiagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
        activity.showDialog("Are you running a custom kernel or firmware, or a stock one ? When in doubt, select custom.",
                "Custom", new CustomKernelRunnable(this), "Stock", new StockKernelRunnable(this));
	}
}
