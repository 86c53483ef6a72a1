/*
 * An empty Serializable type with no fields of its own.
 */
package com.braviria.techiapplib.models;

import java.io.Serializable;

public class Large implements Serializable {
}
