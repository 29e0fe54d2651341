package scriptor.trans.rules;

import com.mia.common.Manageable;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An error met while evaluating rules, with the stack of the rule elements being evaluated.
 */
public class EvaluationException extends Exception {

	/**
	 * A frame of the evaluation stack: the element evaluated and the line reached in it.
	 */
	public static class StackTraceElement {

		/*
		 * Private attributes
		 */
		private Manageable source;
		private int lineNumber;

		/**
		 * @param lineNumber the line in the source, or -1 if unknown
		 */
		public StackTraceElement(Manageable source, int lineNumber) {
			this.source = source;
			this.lineNumber = lineNumber;
		}

		public Manageable getSource() {
			return source;
		}

		public int getLineNumber() {
			return lineNumber;
		}

	}

	/*
	 * Private attributes
	 */
	private StackTraceElement[] stackTraceElements;

	/**
	 * @param elements the evaluation stack, innermost frame first
	 * @param cause the error that stopped the evaluation, or null
	 */
	public EvaluationException(String message, StackTraceElement[] elements, Throwable cause) {
		super(message, cause);
		this.stackTraceElements = elements == null ? new StackTraceElement[0] : elements.clone();
	}

	public StackTraceElement[] getStackTraceElements() {
		return stackTraceElements.clone();
	}

	/**
	 * The stack trace of the cause, or an empty string when there is no cause.
	 */
	public String getCauseStackTrace() {
		if (getCause() == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		getCause().printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

}
