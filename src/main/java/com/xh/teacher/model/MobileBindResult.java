package com.xh.teacher.model;

/**
 * Same shape as AccountBaseResult, but a separate type that callers can tell apart.
 */
public class MobileBindResult extends AccountBaseResult {
}
