/*
 * Marker interface with no members, implemented by DefultProcessThread.
 */
package jp.norneto.remiseapmdriver.Process;

public interface IProcessThread {
}
