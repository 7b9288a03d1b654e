/*
 * Declares an empty class with no fields or methods.
 */
package com.ObneNo.activities.gui;

public class DrawRecycleView {
}
