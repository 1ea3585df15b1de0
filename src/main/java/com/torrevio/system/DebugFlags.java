/*
 * Constant debug switch, off here; checks against it are compile-time constants.
 */
package com.torrevio.system;

/**
 * Debug switch.
 */
public final class DebugFlags {
	public static final boolean DEBUG = false;
}
