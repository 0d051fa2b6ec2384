/*
 * Exposes the app's custom permission name as a constant string.
 */
package com.xh.homeschool;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String teacher="getui.permission.GetuiService.com.xh.teacher";
    }
}
