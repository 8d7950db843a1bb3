/*
 * Holds a single build-time flag that switches debug behaviour off.
 */
package dordalia.config;

public class Config {
    public static final boolean DEBUG = false;
}
