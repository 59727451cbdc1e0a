// Stand-in for the RongCloud IM client SDK (not on Maven Central): the name a content class goes by
// on the wire of the IM stand-in server (io.rong.server.ImServer).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();
}
