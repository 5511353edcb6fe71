package com.soltania.lenovo.livegif;

import java.util.ArrayList;

/**
 * Shows the saved favourite at the grid position passed as "pos".
 */
public class fvdetails extends details {

    @Override
    protected ArrayList<String> images() {
        return favourite_Activity.fvimages;
    }
}
