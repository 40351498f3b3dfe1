/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.renrono.acg.video.model;

public class MarkerOne {
}
