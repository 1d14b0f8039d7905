package com.renvaria.listeners;

/**
 * Lets a list report the measured height of one of its rows.
 */
public interface DynamicHeight {

    void HeightChange(int position, int height);
}
