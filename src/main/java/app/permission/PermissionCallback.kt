package app.permission

/**
 * The result callback of [LocationPermissionFlow] as a fun interface, so a screen can pass a lambda
 * (`PermissionCallback { ... }`) where the flow takes a [LocationPermissionFlow.ResultCallback].
 */
fun interface PermissionCallback : LocationPermissionFlow.ResultCallback
