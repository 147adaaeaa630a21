/*
 * Declares an empty final class with no members, holding no values.
 */
package com.ralvatro.yhb;

public final class Attr {
}
