/*
 * Adapts the generic textual view manager to Scriptor by keeping the find/replace dialog's
 * settings in the Scriptor properties. The dialog is created lazily on first request and seeded
 * from the stored find text, replace text and option flags. close copies the dialog's current
 * values back into the properties, so the next dialog built from them starts where this one ended.
 */
package scriptor.trans.view;

import com.mia.view.text.AbstractTextualViewManager;
import com.mia.view.text.FindReplaceDialog;

import scriptor.trans.ScriptorProperties;

public class BasicTextualViewManager extends AbstractTextualViewManager {
	/**
	 * Stays null until getFindReplaceDialog first runs; hasFindReplaceDialog tests it without
	 * forcing creation.
	 */
	private FindReplaceDialog findReplaceDialog ;

	public BasicTextualViewManager(ScriptorFrame scriptorFrame) {
		super(scriptorFrame) ;
	}

	public void close() {
		// Update de la confs

		ScriptorProperties scriptorProperties = getScriptorFrame().getScriptor().getProperties() ;
		// Calling getFindReplaceDialog here creates and seeds the dialog if it was never opened,
		// so the stored values are then written back unchanged.
		scriptorProperties.setFindText(getFindReplaceDialog().getFindWhat()) ;
		scriptorProperties.setReplaceText(getFindReplaceDialog().getReplaceWith()) ;
		scriptorProperties.setFindGlobal(getFindReplaceDialog().isGlobal()) ;
		scriptorProperties.setFindMatchCase(getFindReplaceDialog().isMatchCase()) ;
		scriptorProperties.setFindUp(getFindReplaceDialog().isUp()) ;
		scriptorProperties.setFindWholeWord(getFindReplaceDialog().isWholeWord()) ;
		scriptorProperties.setFindWrapSearches(getFindReplaceDialog().isWrapSearches()) ;
		scriptorProperties.setFindWildChars(getFindReplaceDialog().isWildCharsEnabled()) ;
	}

	@Override
	protected boolean hasFindReplaceDialog() {
		if(findReplaceDialog != null) {
			return true ;
		}
		
		return false ;
	}
	
	@Override
	public FindReplaceDialog getFindReplaceDialog() {
		// Seeding happens only at creation; later edits to the properties do not reach a dialog
		// that already exists.
		if(findReplaceDialog == null) {
			findReplaceDialog = new FindReplaceDialog(this.getFrame()) ;
			ScriptorProperties scriptorProperties = getScriptorFrame().getScriptor().getProperties() ;
			findReplaceDialog.setFindWhat(scriptorProperties.getFindText()) ;
			findReplaceDialog.setReplaceWith(scriptorProperties.getReplaceText()) ;
			findReplaceDialog.setWholeWord(scriptorProperties.getFindWholeWord()) ;
			findReplaceDialog.setMatchCase(scriptorProperties.getFindMatchCase()) ;
			findReplaceDialog.setWrapSearches(scriptorProperties.getFindWrapSearches()) ;
			findReplaceDialog.setWildChars(scriptorProperties.getFindWildChars()) ;
			findReplaceDialog.setGlobal(scriptorProperties.getFindGlobal()); 
			findReplaceDialog.setUp(scriptorProperties.getFindUp());
		}
		
		return findReplaceDialog;
	}
	
	private ScriptorFrame getScriptorFrame() {
		return (ScriptorFrame) this.getFrame() ;
	}
}
