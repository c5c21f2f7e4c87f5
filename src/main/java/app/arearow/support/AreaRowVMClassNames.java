/*
 * Supplies the fully qualified AreaRowVM class name as a fixed string.
 */
package app.arearow.support;

public final class AreaRowVMClassNames {
    public static String getClassName() {
        return "com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM"; }
}
