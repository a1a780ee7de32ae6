package com.nornera.android.core.util;

import java.util.Iterator;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Queue;

public final class QueueUtils
{

  private QueueUtils()
  {
  }

  /**
   * Same elements in the same order of removal (queues such as ArrayDeque and PriorityQueue don't
   * define equals). A PriorityQueue iterates in no set order, so its copies are drained instead.
   */
  public static boolean areEqual(Queue<?> first, Queue<?> second)
  {
    if (first == second)
    {
      return true;
    }
    if (first == null || second == null || first.size() != second.size())
    {
      return false;
    }
    Iterator<?> a = removalOrder(first);
    Iterator<?> b = removalOrder(second);
    while (a.hasNext())
    {
      if (!Objects.equals(a.next(), b.next()))
      {
        return false;
      }
    }
    return true;
  }

  private static <T> Iterator<T> removalOrder(Queue<T> queue)
  {
    if (!(queue instanceof PriorityQueue))
    {
      return queue.iterator();
    }
    final PriorityQueue<T> copy = new PriorityQueue<>((PriorityQueue<T>) queue);
    return new Iterator<T>()
    {
      @Override
      public boolean hasNext()
      {
        return !copy.isEmpty();
      }

      @Override
      public T next()
      {
        return copy.poll();
      }
    };
  }
}
