/*
 * Base config holding the debug flag that CommonMain.debug() reads, off by default.
 */
package com.melroza.common.config;

public abstract class CommonConfig {

    public boolean debug = false;

}
