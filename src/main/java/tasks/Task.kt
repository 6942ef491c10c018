/*
 * A unit of work started through its single execute method.
 */
package tasks

interface Task {
  fun execute()
}
