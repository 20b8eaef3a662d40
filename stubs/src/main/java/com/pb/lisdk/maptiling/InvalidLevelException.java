package com.pb.lisdk.maptiling;

/**
 * Stand-in for the tiling library's error for a level outside a tile definition.
 */
public class InvalidLevelException extends RuntimeException {

    public InvalidLevelException(String message) {
        super(message);
    }
}
