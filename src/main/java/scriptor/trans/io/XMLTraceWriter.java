/*
 * The writer emits the XML declaration and a trace root, then writeSteps recurses through each
 * step's children, adding two spaces of indent per level. Every attribute value passes through
 * escape first.
 */
package scriptor.trans.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import scriptor.trans.trace.TraceStep;

/**
 * Writes trace steps, with their children, as an XML document:
 * <code>&lt;trace&gt;&lt;step type="RuleStep" label="Rule r"&gt;...&lt;/step&gt;&lt;/trace&gt;</code>.
 */
public class XMLTraceWriter {

	/**
	 * Writes the steps to the stream, which is flushed but left open.
	 */
	public void fileOut(List steps, OutputStream out) throws IOException {
		// The encoding matches the declaration. The writer is flushed and not closed, so the
		// caller's stream stays open.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
		writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writer.println("<trace>");
		writeSteps(writer, steps, "  ");
		writer.println("</trace>");
		writer.flush();
		// PrintWriter swallows IOExceptions, so checkError after flush is how a failed write is
		// reported.
		if (writer.checkError()) {
			throw new IOException("Unable to write the trace");
		}
	}

	/*
	 * Private methods
	 */

	private void writeSteps(PrintWriter writer, List steps, String indent) {
		Iterator i = steps.iterator();
		while (i.hasNext()) {
			TraceStep step = (TraceStep) i.next();
			writer.print(indent + "<step type=\"" + escape(step.getClass().getSimpleName()) + "\" label=\"" + escape(String.valueOf(step)) + "\"");
			// A step without children is written self-closed; otherwise its children go one level
			// deeper before its closing tag.
			if (step.getChildren().isEmpty()) {
				writer.println("/>");
			} else {
				writer.println(">");
				writeSteps(writer, step.getChildren(), indent + "  ");
				writer.println(indent + "</step>");
			}
		}
	}

	private String escape(String text) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Escaping runs one character at a time, so text that is already escaped is escaped
			// again: &lt; becomes &amp;lt;.
			switch (c) {
			case '<':
				buffer.append("&lt;");
				break;
			case '>':
				buffer.append("&gt;");
				break;
			case '&':
				buffer.append("&amp;");
				break;
			case '"':
				buffer.append("&quot;");
				break;
			case '\'':
				buffer.append("&apos;");
				break;
			default:
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

}
