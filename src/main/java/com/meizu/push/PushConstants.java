/*
 * Empty final class that declares no members.
 */
package com.meizu.push;

public final class PushConstants {
}
