/*
 * Passes a card's positive and negative button presses on to its owner.
 */
package com.torrafen.controllers.interfaces;

public interface IPictureCardClickListener {
    public void triggerPositiveButtonAction();

    public void triggerNegativeButtonAction();
}
