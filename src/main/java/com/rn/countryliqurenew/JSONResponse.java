package com.rn.countryliqurenew;

/**
 * Gson body of search_items.php: the menus under "result".
 */
public class JSONResponse {

    private AndroidVersion[] result;

    public AndroidVersion[] getResult() {
        return result;
    }
}
