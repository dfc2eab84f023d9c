package com.lorreno.api.entity;

/**
 * A pan or tilt step: the operation code the open API takes and how long the motor turns, in
 * milliseconds.
 */
public enum PTZOperation {
    up(0),
    down(1),
    left(2),
    right(3);

    private final int operation;

    PTZOperation(int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }

    public long getDuration() {
        return 500;
    }
}
