package app.arearow.support;

import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM;

import theme.PrimaryColor;

public final class AreaRowVMSetters {

    /**
     * Writes the primaryColor field; value is stored unchecked, null included.
     */
    public static void setRowHandler(AreaRowVM object, PrimaryColor value) {
        object.primaryColor = value;
    }

    public static void setRowStyle(AreaRowVM object, Styles.Style value) {
        object.style = value;
    }
}
