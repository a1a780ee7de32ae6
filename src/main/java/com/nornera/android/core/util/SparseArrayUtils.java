/*
 * Compares two SparseArrays entry by entry, because SparseArray has no equals of its own.
 */
package com.nornera.android.core.util;

import android.util.SparseArray;

import java.util.Objects;

public final class SparseArrayUtils
{

  private SparseArrayUtils()
  {
  }

  /**
   * Same keys mapped to equal values (SparseArray doesn't define equals).
   */
  public static boolean areEqual(SparseArray<?> first, SparseArray<?> second)
  {
    if (first == second)
    {
      return true;
    }
    if (first == null || second == null || first.size() != second.size())
    {
      return false;
    }
    for (int i = 0; i < first.size(); i++)
    {
      // SparseArray keeps its keys in ascending order, so index i holds the same key in both
      // arrays when their key sets match. For {1:"a", 3:"b"} against {1:"a", 3:"c"}, i = 1 finds
      // equal keys but "b" differs from "c", so the result is false.
      if (first.keyAt(i) != second.keyAt(i) || !Objects.equals(first.valueAt(i), second.valueAt(i)))
      {
        return false;
      }
    }
    return true;
  }
}
