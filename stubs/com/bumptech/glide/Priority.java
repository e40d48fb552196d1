// Stand-in for Glide's Priority (Glide is served only as an Android AAR): load priorities.
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
