/*
 * Read-only view of a trace element plus its parent frame, forming a chain.
 */
package holder;

public interface StackFrame {

    StackTraceElement getTrace();

    StackFrame getParent();

}
