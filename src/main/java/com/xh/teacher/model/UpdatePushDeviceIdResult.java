/*
 * A distinct result type that inherits everything from XhResult and adds nothing.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class UpdatePushDeviceIdResult extends XhResult {
}
