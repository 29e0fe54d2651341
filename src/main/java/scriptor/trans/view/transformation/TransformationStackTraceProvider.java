/*
 * Turns an error into a monospaced HTML message for display. For an EvaluationException, when the
 * edition allows rule editing, the message lists each evaluation stack element with a numbered
 * link to its source. Any other error shows only its escaped toString. The constructor fills a map
 * from link text to stack element while it builds the message.
 */
package scriptor.trans.view.transformation;

import com.mia.view.text.HTMLMessageProvider;

import java.util.HashMap;
import java.util.Map;

import scriptor.trans.rules.EvaluationException;
import scriptor.trans.view.ScriptorFrame;

public class TransformationStackTraceProvider implements HTMLMessageProvider {
	
	private ScriptorFrame frame;
	
	private String message;
	
	/**
	 * Keys are the decimal strings from createLink ("0", "1", and so on); values are the linked
	 * stack elements.
	 */
	private Map links;
	
	private int linkCount = 0;
	
	public TransformationStackTraceProvider(ScriptorFrame frame, Throwable error) {
		this.frame = frame;
		this.message = "";
		this.links = new HashMap();
		if (error instanceof EvaluationException && frame.getScriptor().getEdition().canEditRules()) {
			message = getHTMLBody(createMessage((EvaluationException) error));
		} else {
			message = getHTMLBody(escape(error.toString()));
		}
	}
	
	private String getHTMLBody(String message) {
		StringBuilder html = new StringBuilder("<code><pre><font size='-1'>");
		html.append(message);
		html.append("</pre></code>");
		return html.toString();
	}
	
	/**
	 * String.valueOf turns null into the text "null". Ampersands are replaced first, so the
	 * entities produced for angle brackets are not escaped a second time.
	 */
	private String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private String createMessage(EvaluationException error) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(escape(error.getMessage()));
		EvaluationException.StackTraceElement[] elements = error.getStackTraceElements();
		for (int i = 0; i < elements.length; i++) {
			buffer.append("\n&nbsp;&nbsp;at&nbsp;");
			// A removed source prints a fixed text with no link, so it uses up no link number.
			if (elements[i].getSource().isRemoved()) {
				buffer.append("&lt;removed element&gt;");
			} else {
				buffer.append(elements[i].getSource().getKind() + " \"");
				buffer.append("<a href='" + createLink(elements[i]) + "'>");
				buffer.append(elements[i].getSource());
				buffer.append("</a>");
				buffer.append("\"");
			}
			
			if (elements[i].getLineNumber() != -1) {
				buffer.append(":" + elements[i].getLineNumber());
			}
		}
		String cause = error.getCauseStackTrace();
		if (cause.length() > 0) {
			buffer.append("\n\nCaused by: " + escape(cause));
		}
		return buffer.toString();
	}
	
	/**
	 * Each call takes the next counter value, so the first link is "0" and the second "1".
	 */
	private String createLink(Object linkTarget) {
		String linkDescription = String.valueOf(linkCount++);
		links.put(linkDescription, linkTarget);
		return linkDescription;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void openLink(String urlDescription) {
		Object target = links.get(urlDescription);
		if (target instanceof EvaluationException.StackTraceElement) {
			EvaluationException.StackTraceElement element = (EvaluationException.StackTraceElement) target;
		}
	}
	
	public String toString() {
		return getMessage();
	}
}
