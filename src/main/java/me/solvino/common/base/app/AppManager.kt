/*
 * Records activities in one shared stack: adds push on top, removals take an activity out, and
 * each change is made while holding the write lock.
 */
package me.solvino.common.base.app

import android.app.Activity
import java.util.concurrent.locks.ReentrantReadWriteLock
import me.solvino.common.function.algorithm.util.ArrayStack

internal class AppManager private constructor() {

  companion object {
    @JvmStatic
    val instance by lazy { AppManager() }
  }

  private val activities = ArrayStack<Activity>()
  private val lock = ReentrantReadWriteLock()

  fun addActivity(activity: Activity) {
    try {
      lock.writeLock().lock(); activities.push(activity)
    } finally {
      lock.writeLock().unlock()
    }
  }

  @Suppress("UNUSED")
  fun removeActivity(activity: Activity): Boolean {
    lock.writeLock().lock()
    val removed = activities.remove(activity)
    lock.writeLock().unlock()
    return removed
  }
}
