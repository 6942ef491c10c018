/*
 * Names two push service kinds, FCM and HMS, as enum values.
 */
package app.push

enum class PushService {

    FCM,
    HMS,
}
