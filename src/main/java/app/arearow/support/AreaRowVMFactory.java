/*
 * Builds AreaRowVM objects through the no-argument constructor.
 */
package app.arearow.support;

import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM;

import inject.Provider;

public final class AreaRowVMFactory implements Provider {
    /**
     * Each call returns a separate new instance.
     */
    public static AreaRowVM create() {
        return new AreaRowVM();
    }
}
