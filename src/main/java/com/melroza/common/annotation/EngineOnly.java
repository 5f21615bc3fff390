/*
 * Marker annotation with default CLASS retention, so reflection cannot see it at runtime.
 */
package com.melroza.common.annotation;

public @interface EngineOnly {
}
