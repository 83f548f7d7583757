package com.dalrotra.pidgenius.diary.DragAndDropUtils;

/**
 * Position of one infusion site pointer as fractions of the avatar's width and height, -1 while
 * the pointer is not placed. Stored as JSON in the immunoglobulin diary entry's site.
 */
public class PointerModel {

    private float x;
    private float y;

    public PointerModel(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
