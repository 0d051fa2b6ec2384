// Stand-in for Rong IM (io.rong, IMLib 2), a cloud IM service not served by any registry: only the members this app calls.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a custom message type (its object name) and how it is stored/counted. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageTag {
	/** Stored and counted as unread. */
	int ISCOUNTED = 3;

	String value();

	int flag() default 0;
}
