/*
 * Checks that ScriptorClipboard's typed lookup returns the instances of a type, subclasses
 * included, in the order they were added, while the untyped lookup returns every element.
 */
package scriptor.trans.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class ScriptorClipboardTest {

	private static List list(Iterator i) {
		List result = new ArrayList();
		while (i.hasNext())
			result.add(i.next());
		return result;
	}

	@Test
	public void contentsOfATypeKeepItsInstancesInOrder() {
		ScriptorClipboard clipboard = new ScriptorClipboard();
		clipboard.add("a");
		// null is counted in the untyped contents, making five, but matches no type.
		clipboard.add(null);
		clipboard.addAll(Arrays.asList(new Object[] { Integer.valueOf(1), "b", Long.valueOf(2) }));
		// Integer and Long both match Number, and they come back in the order they were added.
		assertEquals(Arrays.asList(new Object[] { Integer.valueOf(1), Long.valueOf(2) }), list(clipboard.getContents(Number.class)));
		assertEquals(Arrays.asList(new Object[] { "a", "b" }), list(clipboard.getContents(String.class)));
		// A type with no instances gives an empty iterator.
		assertEquals(0, list(clipboard.getContents(Double.class)).size());
		assertEquals(5, list(clipboard.getContents()).size());
	}
}
