/*
 * Passes the AreaRowVM class name from AreaRowVMClassNames through ClassNameEncoder.encode and
 * returns the encoded string.
 */
package app.arearow.support;

import classkey.ClassNameEncoder;

import inject.Provider;

public final class AreaRowVMNameResolver implements Provider {

    public static String getResolvedClassName() {
       return ClassNameEncoder.encode(AreaRowVMClassNames.getClassName());
    }
}
