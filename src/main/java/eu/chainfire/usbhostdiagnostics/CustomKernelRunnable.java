/*
 * Handles the Custom answer of the kernel question: it sets customKernel to true on the activity,
 * then starts a KernelCheckTask on the activity's handler.
 */
package eu.chainfire.usbhostdiagnostics;

final class CustomKernelRunnable implements Runnable {
	final KernelChoiceRunnable parent;
	
	CustomKernelRunnable(KernelChoiceRunnable kernelChoice) {
		parent = kernelChoice;
	}
	
	@Override
	public final void run() {
        parent.activity.customKernel = true;
        new KernelCheckTask(parent.activity, (byte) 0).start(parent.activity.handler);
	}
}
