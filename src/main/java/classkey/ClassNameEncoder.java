package classkey;

public final class ClassNameEncoder {

    /**
     * The view-model map key for a class: its fully qualified name, as the class reports it.
     */
    public static String encode(String className) {
        return className;
    }
}
