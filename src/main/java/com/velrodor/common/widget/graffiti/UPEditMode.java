package com.velrodor.common.widget.graffiti;

/**
 * What a touch on the picture editor does: nothing, or draw (doodle).
 */
public enum UPEditMode {
    NONE,
    DOODLE
}
