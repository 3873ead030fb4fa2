/*
 * Declares ViewHelper with no fields or methods.
 */
package app;

public class ViewHelper {
}
