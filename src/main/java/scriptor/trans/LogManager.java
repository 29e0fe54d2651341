package scriptor.trans;

import com.mia.core.console.Console;

/**
 * The consoles the kernel writes to. The out console may be replaced for a while, e.g. by a
 * console that routes the output of a model I/O task.
 */
public class LogManager {

	/*
	 * Private attributes
	 */
	private Console outConsole;
	private Console errConsole;
	private Console evaluationConsole;

	public LogManager(Console out, Console err, Console evaluation) {
		this.outConsole = out;
		this.errConsole = err;
		this.evaluationConsole = evaluation;
	}

	public Console getOutConsole() {
		return outConsole;
	}

	public void setOutConsole(Console outConsole) {
		this.outConsole = outConsole;
	}

	public Console getErrConsole() {
		return errConsole;
	}

	public Console getEvaluationConsole() {
		return evaluationConsole;
	}

}
