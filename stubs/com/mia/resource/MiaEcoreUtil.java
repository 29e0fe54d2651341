/* Stand-in for the shared framework's Ecore helpers. */
package com.mia.resource;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;

public final class MiaEcoreUtil {

	private MiaEcoreUtil() {
	}

	/**
	 * The label of an object: the value of its "name" attribute, else of its id attribute, else
	 * its class name followed by its path in its model, e.g. "DiskSourceRegion //@contents.2".
	 */
	public static String toString(EObject object) {
		if (object == null)
			return "null";
		if (object.eIsProxy())
			return object.eClass().getName() + " " + ((InternalEObject) object).eProxyURI();
		EStructuralFeature nameFeature = object.eClass().getEStructuralFeature("name");
		if (nameFeature instanceof EAttribute && !nameFeature.isMany()) {
			Object name = object.eGet(nameFeature);
			if (name != null && String.valueOf(name).length() > 0)
				return String.valueOf(name);
		}
		EAttribute idAttribute = object.eClass().getEIDAttribute();
		if (idAttribute != null && !idAttribute.isMany()) {
			Object id = object.eGet(idAttribute);
			if (id != null)
				return String.valueOf(id);
		}
		if (object.eResource() != null)
			return object.eClass().getName() + " " + object.eResource().getURIFragment(object);
		return object.eClass().getName();
	}

}
