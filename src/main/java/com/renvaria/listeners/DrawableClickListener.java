package com.renvaria.listeners;

/**
 * Reports a tap on one of a text field's compound drawables.
 */
public interface DrawableClickListener {

    enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT }

    void onClick(DrawablePosition target);
}
