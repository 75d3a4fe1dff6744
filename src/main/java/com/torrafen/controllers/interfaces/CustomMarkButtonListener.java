package com.torrafen.controllers.interfaces;

import org.json.JSONObject;

public interface CustomMarkButtonListener {
    /**
     * currentMark and limit arrive as strings; parse them before comparing numerically.
     */
    void onClick(int position, JSONObject data, String currentMark, String limit);
}
