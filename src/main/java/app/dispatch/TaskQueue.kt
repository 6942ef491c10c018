/*
 * Queue of SchedulableTask items, with all behaviour inherited from TaskQueueBase.
 */
package app.dispatch

import app.scheduling.TaskQueueBase

class TaskQueue : TaskQueueBase<SchedulableTask>()
