/*
 * Flattens a collection of CellInfo into a param map with a single key, "cells", holding one map
 * per cell with its id, area code, mcc, mnc and signal level under snake_case keys.
 */
package com.nornera.android.location.private_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Params of the cells of a mobile network scan.
 */
public class MobileNetworkInfoParams
{

    public static Map<String, Serializable> toParams(Collection<CellInfo> networkInfo)
    {
        // ArrayList and HashMap are used as concrete types because both are Serializable, as the
        // map's value type needs; an empty input gives an empty "cells" list.
        ArrayList<HashMap<String, Serializable>> cells = new ArrayList<>();
        for (CellInfo info : networkInfo)
        {
            HashMap<String, Serializable> cell = new HashMap<>();
            cell.put("cell_id", info.getCellId());
            cell.put("area_code", info.getAreaCode());
            cell.put("mcc", info.getMcc());
            cell.put("mnc", info.getMnc());
            cell.put("signal_level", info.getSignalLevel());
            cells.add(cell);
        }

        Map<String, Serializable> params = new HashMap<>();
        params.put("cells", cells);
        return params;
    }
}
