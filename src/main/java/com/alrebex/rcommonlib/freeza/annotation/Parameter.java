package com.alrebex.rcommonlib.freeza.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The parameter annotation indicates the parameter name while processing the SQL expression.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Parameter {
	/**
	 * The parameter name of the query statement.
	 */
	String columnName();
}
