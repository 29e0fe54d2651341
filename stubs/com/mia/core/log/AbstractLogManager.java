/* Stand-in for the shared framework's log manager base class. */
package com.mia.core.log;

import com.mia.core.console.Console;

/**
 * Holds the tool's out, error, evaluation and splash-screen consoles. Each one is created on first
 * use through its create method.
 */
public abstract class AbstractLogManager {

	/*
	 * Private attributes
	 */
	private Console outConsole;
	private Console errConsole;
	private Console evaluationConsole;
	private Console splashScreenConsole;

	protected AbstractLogManager() {
		super();
	}

	/*
	 * Abstract methods
	 */
	protected abstract Console createDefaultOutConsole();

	protected abstract Console createDefaultErrConsole();

	protected abstract Console createDefaultEvaluationConsole();

	protected abstract Console createDefaultIOConsole();

	protected abstract Console createDefaultSplashScreenConsole();

	/*
	 * Public methods
	 */
	public synchronized Console getOutConsole() {
		if (outConsole == null)
			outConsole = createDefaultOutConsole();
		return outConsole;
	}

	public synchronized Console getErrConsole() {
		if (errConsole == null)
			errConsole = createDefaultErrConsole();
		return errConsole;
	}

	public synchronized Console getEvaluationConsole() {
		if (evaluationConsole == null)
			evaluationConsole = createDefaultEvaluationConsole();
		return evaluationConsole;
	}

	public synchronized Console getSplashScreenConsole() {
		if (splashScreenConsole == null)
			splashScreenConsole = createDefaultSplashScreenConsole();
		return splashScreenConsole;
	}
}
