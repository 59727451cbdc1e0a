/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.velrodor.event;

class EventMarker {
}
