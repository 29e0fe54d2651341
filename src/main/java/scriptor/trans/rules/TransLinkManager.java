package scriptor.trans.rules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * Keeps the transient links the evaluations create between model objects: for each source, the
 * targets of each link name, in the order they were linked.
 */
public class TransLinkManager {

	/*
	 * Private attributes
	 */
	private Map links = new LinkedHashMap();

	/**
	 * Links the source to the target under the name.
	 */
	public synchronized void addLink(String linkName, EObject source, Object target) {
		Map sourceLinks = (Map) links.get(source);
		if (sourceLinks == null) {
			sourceLinks = new LinkedHashMap();
			links.put(source, sourceLinks);
		}
		List targets = (List) sourceLinks.get(linkName);
		if (targets == null) {
			targets = new ArrayList();
			sourceLinks.put(linkName, targets);
		}
		targets.add(target);
	}

	/**
	 * The names of the links from the source (String items).
	 */
	public synchronized List getLinkNamesFromSource(EObject source) {
		Map sourceLinks = (Map) links.get(source);
		if (sourceLinks == null) {
			return Collections.EMPTY_LIST;
		}
		return new ArrayList(sourceLinks.keySet());
	}

	public synchronized List getTargetsForLink(String linkName, EObject source) {
		Map sourceLinks = (Map) links.get(source);
		if (sourceLinks == null || !sourceLinks.containsKey(linkName)) {
			return Collections.EMPTY_LIST;
		}
		return new ArrayList((List) sourceLinks.get(linkName));
	}

}
