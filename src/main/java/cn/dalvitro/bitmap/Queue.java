/*
 * Declares a queue on top of Collection, with the same insert, inspect and remove methods as
 * java.util.Queue.
 */
package cn.dalvitro.bitmap;

import java.util.Collection;

 public interface Queue<E> extends Collection<E> {
		 public boolean    add(E object);
		 public E          element();
		 public boolean    offer(E object);
		 public E          peek();
		 public E          poll();
		 public E          remove();
}
