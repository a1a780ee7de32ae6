/*
 * Converts a CellSnapshot to and from JSON for storage. The snapshot constructor copies its cells
 * and timestamp, parseToJSON writes them as a "cells" array and a "timestamp", and
 * toMobileNetworkScan rebuilds the snapshot. The read path is the no-arg constructor followed by
 * parseFromJSON.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Storage form of a CellSnapshot: its cells and the scan timestamp.
 */
public class MobileNetworkScanRecord implements JsonSerializable
{
  Collection<CellInfo> cells;
  long timestamp;

  public MobileNetworkScanRecord()
  {
  }

  public MobileNetworkScanRecord(CellSnapshot snapshot)
  {
    // Copying into a new list keeps later changes to the snapshot's collection out of the record.
    this.cells = new ArrayList<>(snapshot.getCells());
    this.timestamp = snapshot.getTimestamp();
  }

  public CellSnapshot toMobileNetworkScan()
  {
    // A record read from JSON without a "cells" key still has null cells, so an empty list is
    // passed instead.
    return new CellSnapshot(cells != null ? cells : new ArrayList<CellInfo>(), timestamp);
  }

  @Override
  public void parseFromJSON(JSONObject json) throws SerializationException
  {
    try
    {
      if (!json.isNull("cells"))
      {
        cells = new ArrayList<>();
        JSONArray array = json.getJSONArray("cells");
        for (int i = 0; i < array.length(); i++)
        {
          JSONObject cell = array.getJSONObject(i);
          // optInt returns 0 for a missing or non-numeric key, so a partial entry still parses;
          // for example {"cell_id": 7} gives a cell with id 7 and every other field 0.
          cells.add(new CellInfo.Builder()
            .setCellId(cell.optInt("cell_id"))
            .setAreaCode(cell.optInt("area_code"))
            .setMcc(cell.optInt("mcc"))
            .setMnc(cell.optInt("mnc"))
            .setSignalLevel(cell.optInt("signal_level"))
            .build());
        }
      }
      if (!json.isNull("timestamp"))
      {
        // Without a "timestamp" key the field keeps its default of 0.
        timestamp = json.getLong("timestamp");
      }
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  @Override
  public JSONObject parseToJSON() throws SerializationException
  {
    try
    {
      JSONObject json = new JSONObject();
      if (cells != null)
      {
        JSONArray array = new JSONArray();
        for (CellInfo cell : cells)
        {
          array.put(new JSONObject()
            .put("cell_id", cell.getCellId())
            .put("area_code", cell.getAreaCode())
            .put("mcc", cell.getMcc())
            .put("mnc", cell.getMnc())
            .put("signal_level", cell.getSignalLevel()));
        }
        json.put("cells", array);
      }
      // The timestamp is written even when cells is null, so it always survives a round trip.
      json.put("timestamp", timestamp);
      return json;
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
