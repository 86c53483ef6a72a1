/*
 * Serializable type with no fields or methods of its own.
 */
package com.braviria.techiapplib.models;

import java.io.Serializable;

public class Thumbnail implements Serializable {
}
