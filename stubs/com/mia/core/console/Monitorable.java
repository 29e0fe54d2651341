/* Stand-in for the shared framework's marker interface of the objects whose work can be monitored. */
package com.mia.core.console;

/**
 * Marks an object whose long operations can report to a console.
 */
public interface Monitorable {
}
