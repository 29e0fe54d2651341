/*
 * Replaces the attribute panel for Disk objects. When the inspected reference's metaclass is in
 * the package named Disk and is a DiskSourceRegion or a DiskFile, the viewport shows the file's
 * text in a read-only text area under a label instead of the usual attribute list. A source region
 * highlights its own slice of the owning file's content and moves the caret near that slice, while
 * a file highlights its whole content. Every other metaclass falls back to the inherited display,
 * as does a region with zero length or no owning file.
 */
package scriptor.transformation.view.browser.model;

import com.mia.view.browser.model.RefAttributeView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.eclipse.emf.ecore.EObject;

/**
 * <code>TransformationAttributeView</code> extends RefAttributeView 
 * to improve the display of disk source regions and disk files.
 */
public class TransformationAttributeView extends RefAttributeView {
    
	/**
	 * The name of the disk package. Do not translate it.
	 */
	private static final String DISK_MM_NAME = "Disk";
	
	/**
	 * The name of the disk source region metamodel element. Do not translate it.
	 */
	private static final String DISK_SOURCE_REGION_NAME = "DiskSourceRegion";
	
	/**
	 * The name of the disk file metamodel element. Do not translate it.
	 */
	private static final String DISK_FILE_NAME = "DiskFile";
	
	/**
	 * The highlight painter.
	 */
	private static final Highlighter.HighlightPainter HIGHLIGHT_PAINTER = new DefaultHighlighter.DefaultHighlightPainter(new Color(180, 180, 255));
    
	/**
	 * Constructor for <code>TransformationAttributeView</code>
	 */
    public TransformationAttributeView() {
        super();
    }
    
    /**
     * The package name is checked first, so a metaclass with one of these names in another package
     * keeps the inherited view.
     */
    @Override
    protected void updateAttributes() {
        // if the reference is a disk source region or a disk file
        if (getRefMetaObject() != null && getRefMetaObject().getEPackage().getName().equals(DISK_MM_NAME) && 
                (getRefMetaObject().getName().equals(DISK_SOURCE_REGION_NAME) || getRefMetaObject().getName().equals(DISK_FILE_NAME) ) ) {
            if (getRefMetaObject().getName().equals(DISK_SOURCE_REGION_NAME)) {
                // The length and startPosition features must hold Integer values; a null value
                // would throw when it is unboxed.
                int length = ((Integer) getObject().eGet(getRefMetaObject().getEStructuralFeature("length"))).intValue();
                int startPosition = ((Integer) getObject().eGet(getRefMetaObject().getEStructuralFeature("startPosition"))).intValue();
                EObject diskFile = (EObject) getObject().eGet(getRefMetaObject().getEStructuralFeature("unit"));
                // With nothing to highlight or no file to read, the inherited attribute list is
                // shown instead.
                if (length == 0 || diskFile == null) {
                    super.updateAttributes();
                    return;
                } else {
                    String fileContent = (String) diskFile.eGet(diskFile.eClass().getEStructuralFeature("content"));
                    JTextArea component = new JTextArea(fileContent, 4, 50);
                    component.setEditable(false); 
                    component.setFocusable(false); 
                    component.setMargin(new Insets(2,2,2,2));
                    component.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
                    try {
                        // The highlight covers offsets from startPosition up to, but not
                        // including, startPosition+length. If that range falls outside the text,
                        // the BadLocationException is swallowed and the text shows with no
                        // highlight.
                        component.getHighlighter().addHighlight(startPosition, startPosition+length, HIGHLIGHT_PAINTER);
                    } catch (BadLocationException e) {
                    }
                    JScrollPane scroll = new JScrollPane(component);
                    JPanel content = new JPanel(new BorderLayout(10,5));
                    content.add(new JLabel("content", JLabel.LEFT), BorderLayout.NORTH);
                    content.add(scroll, BorderLayout.CENTER);
                    // Setting the viewport's view puts the label and scroll pane in the place of
                    // the attribute list.
                    getViewport().setView(content);
                    // Places the caret past the region so that the scroll pane can bring the
                    // region into view, at most 200 characters beyond its start. A start of 1000
                    // gives 1130 for a length of 30 and 1200 for a length of 500, and either
                    // result is clamped to the file's length.
                    component.setCaretPosition(Math.min(startPosition+ Math.min(length+100,200), fileContent.length())); 
                    component.requestFocus();
                }
            } else if (getRefMetaObject().getName().equals(DISK_FILE_NAME)) {
                // A DiskFile keeps its text in its own content feature, which is read directly
                // from the inspected object.
                String fileContent = (String) getObject().eGet(getRefMetaObject().getEStructuralFeature("content"));
                JTextArea component = new JTextArea(fileContent);
                component.setEditable(false);
                component.setFocusable(false);
                component.setMargin(new Insets(2,2,2,2));
                component.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
                component.setEditable(false);
                try {
                    // The whole text is highlighted, from offset 0 to its length.
                    component.getHighlighter().addHighlight(0, fileContent.length(), HIGHLIGHT_PAINTER);
                } catch (BadLocationException e) {
                }
                JScrollPane scroll = new JScrollPane(component);
                JPanel content = new JPanel(new BorderLayout(10,5));
                content.add(new JLabel("content", JLabel.LEFT), BorderLayout.NORTH);
                content.add(scroll, BorderLayout.CENTER);
                getViewport().setView(content);
                component.requestFocus();
            }
        } else {
            super.updateAttributes();
        }
    }
}
