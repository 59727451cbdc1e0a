/*
 * Runtime-retained field annotation carrying a name string, such as "relative_path" on
 * SAFDownloadRequest.
 */
package com.velrodor.common.sandbox.annotion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SAFField {
    String value();
}
