/*
 * Holds one public static launch counter, shared across the whole process, starting at zero.
 */
package vvc.minimoviemaker;

public class AppState {
    public static int launchCount;
}
