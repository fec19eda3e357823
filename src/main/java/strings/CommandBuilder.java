package strings;

/** String helpers used to build FFmpeg command lines and time labels. */
public final class CommandBuilder {

    /** A builder holding a + b + c, for the caller to append the rest of a command. */
    public static StringBuilder concat(String a, String b, String c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    /** A builder holding a + b + c + d + e. */
    public static StringBuilder concat(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    /** prefix followed by value, e.g. prefixed(7, "0") is "07". */
    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }
}
