/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.meizu.statsapp.v3;

public final class Placeholder {
  

}
