/*
 * Empty class with no fields, methods or behavior of its own.
 */
package com.velrodor.common;

public class Placeholder {
}
