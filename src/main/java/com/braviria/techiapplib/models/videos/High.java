/*
 * An empty Serializable type with no fields of its own.
 */
package com.braviria.techiapplib.models.videos;

import java.io.Serializable;

public class High implements Serializable {
}
