/*
 * Holds one shared static string constant, set once when the class loads.
 */
package app.eldaza.reminder;

public final class Tags {
    public static final String tag;

    static {
        tag = "a";
    }
}
