/*
 * Stand-in for the hellocharts chart library (the variant this code calls is not served): data classes keep what
 * is set on them; no drawing.
 */
package lecho.hellocharts.model;

public enum ValueShape {
    CIRCLE, SQUARE, DIAMOND
}
