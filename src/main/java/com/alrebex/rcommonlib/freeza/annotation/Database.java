package com.alrebex.rcommonlib.freeza.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Database {

	/**
	 * The name of the database file.
	 */
	String name();

	/**
	 * The version of the database.
	 */
	int version() default 1;

	/**
	 * The entities of the database.
	 */
	Class<?>[] entities();
}
