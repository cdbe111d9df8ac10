/*
 * Serializable wrapper around a list of MultiplexSportSettingsBean entries that starts empty;
 * setSports replaces the list reference as given.
 */
package com.brabetor.android.screen.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiplexSportSettingsListBean implements Serializable {

    private List<MultiplexSportSettingsBean> sports = new ArrayList<>();

    public MultiplexSportSettingsListBean() {
    }

    public List<MultiplexSportSettingsBean> getSports() {
        return sports;
    }

    public void setSports(List<MultiplexSportSettingsBean> sports) {
        this.sports = sports;
    }
    
   
}
