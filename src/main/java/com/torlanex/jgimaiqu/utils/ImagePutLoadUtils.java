/*
 * Declares a class with no fields, constructors or methods beyond the default.
 */
package com.torlanex.jgimaiqu.utils;

public class ImagePutLoadUtils {
}
