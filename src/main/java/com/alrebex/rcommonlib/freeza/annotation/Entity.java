/*
 * Runtime-readable marker for entity classes, with an optional table name that stays empty unless
 * one is given.
 */
package com.alrebex.rcommonlib.freeza.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Entity {
	/**
	 * The table name.
	 */
	String tableName() default "";
}
