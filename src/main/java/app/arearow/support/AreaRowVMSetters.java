/*
 * Writes the primaryColor and style fields of an AreaRowVM directly, with no validation.
 */
package app.arearow.support;

import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM;

import theme.PrimaryColor;

public final class AreaRowVMSetters {

    /**
     * A null row throws NullPointerException, and a null value is stored as given.
     */
    public static void setRowPrimaryColor(AreaRowVM row, PrimaryColor value) {
        row.primaryColor = value;
    }

    public static void setRowStyle(AreaRowVM row, Styles.Style value) {
        row.style = value;
    }
}
