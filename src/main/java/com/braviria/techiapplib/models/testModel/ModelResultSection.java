/*
 * Declares an empty class with no fields, methods or annotations.
 */
package com.braviria.techiapplib.models.testModel;

public class ModelResultSection{
}
