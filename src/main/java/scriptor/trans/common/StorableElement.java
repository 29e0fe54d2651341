package scriptor.trans.common;

/**
 * An element that can be saved, such as a model or a trace.
 */
public interface StorableElement {

	boolean canBeSaved();

}
