/*
 * Holds one mutable static flag, false until something assigns it.
 */
package app.config;

public class AppConfig {
    public static boolean enabled;
}
