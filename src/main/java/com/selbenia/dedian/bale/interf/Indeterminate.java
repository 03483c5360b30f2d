/*
 * Lets an indeterminate progress indicator have its animation speed scaled.
 */
package com.selbenia.dedian.bale.interf;

/**
 * Interface for an indeterminate progressbar
 */
public interface Indeterminate {

    void setAnimationSpeed(float scale);
}
