/*
 * Gson model for a reply with a success flag and a message; absent keys leave false and null.
 */
package com.rn.countryliqurenew;

import com.google.gson.annotations.SerializedName;

class ServerResponse {

    @SerializedName("success")
    boolean success;

    @SerializedName("message") String message;

    String getMessage() {
        return message;
    }

    boolean getSuccess() {
        return success;
    }
}
