/*
 * Builds strings by appending parts to a StringBuilder.
 */
package app.strings;

public class TextJoiner {

    public static StringBuilder newBuilder(String part) {
        return new StringBuilder().append(part);
    }

    /**
     * Mutates the given builder: starting from newBuilder("a"), passing "b" and "c" returns "abc".
     */
    public static String appendAll(StringBuilder builder, String cs1, String cs2) {
        builder.append(cs1);
        builder.append(cs2);
        return builder.toString();
    }

}
