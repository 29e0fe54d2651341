package scriptor.trans.rules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * Keeps the transient links the evaluations create between model objects: for each source, the
 * targets of each link name. No transformation engine of this code fills it.
 */
public class TransLinkManager {

	/*
	 * Private attributes
	 */
	private Map links = new LinkedHashMap();

	/**
	 * The names of the links from the source (String items).
	 */
	public List getLinkNamesFromSource(EObject source) {
		Map sourceLinks = (Map) links.get(source);
		if (sourceLinks == null) {
			return Collections.EMPTY_LIST;
		}
		return new ArrayList(sourceLinks.keySet());
	}

	public List getTargetsForLink(String linkName, EObject source) {
		Map sourceLinks = (Map) links.get(source);
		if (sourceLinks == null || !sourceLinks.containsKey(linkName)) {
			return Collections.EMPTY_LIST;
		}
		return new ArrayList((List) sourceLinks.get(linkName));
	}

}
