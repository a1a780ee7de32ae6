package com.nornera.android.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as kept alive for the whole process (not to be cleared).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface KeepAlive
{
}
