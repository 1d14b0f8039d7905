package com.renvaria.beans;

/**
 * Element type of the pickers' spare commonBeanArrayList fields. Nothing reads or writes its
 * members, so it has none.
 */
public class CommonBean {
}
