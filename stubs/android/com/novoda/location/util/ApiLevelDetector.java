/*
 * STAND-IN for novoda's location library (not served by any registry): the library reads the
 * system's API level through it; the stand-in locator needs nothing of it.
 */
package com.novoda.location.util;

public class ApiLevelDetector {
}
