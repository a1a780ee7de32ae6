/*
 * Reads the size of the file system holding the app's files directory and returns it under two
 * keys.
 */
package com.nornera.android.common.private_;

import android.content.Context;
import android.os.StatFs;

import com.nornera.android.core.Core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Total and free bytes of the internal storage holding the app's data.
 */
public class StorageInfoCollector
{
  public StorageInfoCollector(Context context)
  {
    Core.init(context);
  }

  public Map<String, Serializable> collect()
  {
    Map<String, Serializable> data = new HashMap<>();
    // StatFs measures the whole partition holding getFilesDir, not only the app's files.
    StatFs stat = new StatFs(Core.getContext().getFilesDir().getAbsolutePath());
    data.put("storage_total", stat.getTotalBytes());
    // getAvailableBytes counts the bytes free for the app to use, which can be fewer than all free
    // blocks.
    data.put("storage_free", stat.getAvailableBytes());
    return data;
  }
}
