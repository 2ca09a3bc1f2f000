/*
 * Declares the IAMatrix4x4 type, which has no fields or methods.
 */
package inair.math;

public class IAMatrix4x4 {
}
