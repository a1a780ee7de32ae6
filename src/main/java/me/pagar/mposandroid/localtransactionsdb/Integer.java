/*
 * Small int helpers for the package; bound(n, min, max) clamps n into that inclusive range.
 */
package me.pagar.mposandroid.localtransactionsdb;

class Integer {

    static int min(int a, int b) {
        return a < b ? a : b;
    }
    static int max(int a, int b) {
        return a > b ? a : b;
    }
    static int bound(int n, int min, int max) {
        return min(max(n, min), max);
    }
}
