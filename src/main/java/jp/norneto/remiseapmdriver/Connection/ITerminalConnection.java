/*
 * Empty marker type that the connection factory returns for each connection kind.
 */
package jp.norneto.remiseapmdriver.Connection;

public interface ITerminalConnection {
}
