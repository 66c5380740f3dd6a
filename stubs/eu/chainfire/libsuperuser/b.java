// Stand-in for the third-party root-shell library that the app calls as eu.chainfire.libsuperuser.b
// (its obfuscated names are kept). It runs the named shell for real: on a phone the root shell, here
// this machine's own su.
package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public final class b {
	/**
	 * Writes each command, then an exit, to the shell's standard input and returns the lines it
	 * printed on standard output, in order; null when the shell cannot be run.
	 */
	public static List<String> a(final String shell, final String[] commands) {
		try {
			final Process process = new ProcessBuilder(shell).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			final Writer stdin = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
			for (String command : commands) {
				stdin.write(command + "\n");
			}
			stdin.write("exit\n");
			stdin.close();

			final List<String> lines = new ArrayList<String>();
			final BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			String line;
			while ((line = stdout.readLine()) != null) {
				lines.add(line);
			}
			process.waitFor();
			return lines;
		} catch (Exception e) {
			return null;
		}
	}
}
