/*
 * Reports a malformed command line and appends the expected-parameters usage text to its message.
 * The usage lists the reader and writer factories by their toString, taken from the environment
 * manager each time the message is built.
 */
package scriptor.trans.view;

import java.util.Iterator;

import scriptor.trans.Scriptor;

public class CommandLineParameterException extends Exception {

	private Scriptor scriptor ;

	protected Scriptor getScriptor() {
		return scriptor ;
	}

	public CommandLineParameterException(Scriptor scriptor, String message) {
		super(message) ;
		this.scriptor = scriptor ;
	}

	protected String getExpectedParametersDescription() {
		return CommandLineParameters.getExpectedParametersDescription(
			getIODescription(getScriptor().getEnvironmentManager().getAllReaderFactories().iterator()), 
			getIODescription(getScriptor().getEnvironmentManager().getAllWriterFactories().iterator())
		) ;
	}

	/**
	 * Joins the elements' toString values with "|": factories A, B, C give "A|B|C"; an empty
	 * iterator gives an empty string.
	 */
	private String getIODescription(Iterator elements) {
		StringBuffer stringBuffer = new StringBuffer() ;
		while(elements.hasNext()) {
			stringBuffer.append(elements.next().toString()) ;
			if(elements.hasNext()) {
				stringBuffer.append("|") ;
			}
		}
		return stringBuffer.toString() ;		
	}

	public String getMessage() {
		return (
			super.getMessage() +
			"\n\n" +
			getExpectedParametersDescription()
		) ;
	}
}
