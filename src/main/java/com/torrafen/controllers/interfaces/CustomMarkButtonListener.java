package com.torrafen.controllers.interfaces;

import org.json.JSONObject;

public interface CustomMarkButtonListener {
    /**
     * userAnswer and marksAttained arrive as strings; parse marksAttained before comparing
     * numerically.
     */
    void onClick(int questionIndex, JSONObject questionObject, String userAnswer, String marksAttained);
}
