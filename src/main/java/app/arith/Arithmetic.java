/*
 * Adds two ints, then multiplies the sum by a third.
 */
package app.arith;

public final class Arithmetic {

  public static int sumAndMultiply(int a, int b, int c) {
    // Example: (1 + 2) * 4 = 12; int overflow wraps silently.
    return (a + b) * c;
  }
}
