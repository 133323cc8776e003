/*
 * Holds a single boolean-resource identifier as a mutable static int.
 */
package app.resources;

/** Resource identifiers. */
public abstract class BoolResIds {
    public static int bool_7f0a0011 = 2131361809;
}
