/*
 * Declares a single permission name as a string constant.
 */
package com.rockerhieu.emojicon;

public final class Manifest { 
    public static final class permission {
        public static final String teacher="getui.permission.GetuiService.com.xh.teacher";
    }
}
