/* Stand-in for the shared framework's history element marker. */
package com.mia.view;

/**
 * An entry of a navigation history. A status bar element may carry one, so that the element
 * shown in the status bar can be found again in the history.
 */
public interface HistoryElement {
}
