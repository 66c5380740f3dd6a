/*
 * Handles the Stock answer of the kernel question: it sets customKernel to false on the activity,
 * then starts a KernelCheckTask on the activity's handler.
 */
package eu.chainfire.usbhostdiagnostics;

final class StockKernelRunnable implements Runnable {
	final KernelChoiceRunnable parent;
	
	StockKernelRunnable(KernelChoiceRunnable kernelChoice) {
		parent = kernelChoice;
	}
	
	@Override
	public final void run() {
        parent.activity.customKernel = false;
        new KernelCheckTask(parent.activity, (byte) 0).start(parent.activity.handler);
	}
}
